package jp.co.selratia.yokohamagomi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** How CalendarControl writes a schedule into an event's RRULE, and how the app reads it back. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {
    private CalendarControl calendar;
    private int calendarId;

    @Before
    public void setUp() throws Exception {
        AppState.fresh();
        Calendars.install();
        calendarId = (int) Calendars.chosen("me@example.com");
        calendar = new CalendarControl(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void eachKindOfScheduleHasItsRrule() {
        long weekly = calendar.setEvent(calendarId, CalendarControl.calCycle.WEEKLY, new String[]{"MO", "TH"}, null, "燃やすごみ");
        long nthWeek = new CalendarControl(Robolectric.buildActivity(Activity.class).setup().get())
                .setEvent(calendarId, CalendarControl.calCycle.MONTHLY, new String[]{"WE"}, new int[]{2, 4}, "資源集団回収");
        long dates = new CalendarControl(Robolectric.buildActivity(Activity.class).setup().get())
                .setCustomEvent(calendarId, CalendarControl.calCycle.MONTHLY, new String[0], null, new int[]{5, 20}, "瓶");
        List<ContentValues> events = Calendars.events();
        assertEquals(3, events.size());
        assertEquals(weekly, (long) events.get(0).getAsLong("_id"));
        assertEquals("FREQ=WEEKLY;INTERVAL=1;BYDAY=MO,TH", events.get(0).getAsString("rrule"));
        assertEquals(nthWeek, (long) events.get(1).getAsLong("_id"));
        assertEquals("FREQ=MONTHLY;INTERVAL=1;BYDAY=2WE,4WE", events.get(1).getAsString("rrule"));
        assertEquals(dates, (long) events.get(2).getAsLong("_id"));
        assertEquals("FREQ=MONTHLY;INTERVAL=1;BYMONTHDAY=5,20", events.get(2).getAsString("rrule"));
        assertEquals("Asia/Tokyo", events.get(0).getAsString("eventTimezone"));
        assertEquals("P1D", events.get(0).getAsString("duration"));
    }

    @Test
    public void aLoadedEventIsReadBackAndUpdatedInPlace() {
        long id = calendar.setEvent(calendarId, CalendarControl.calCycle.WEEKLY, new String[]{"TU"}, null, "缶");
        CalendarControl again = new CalendarControl(Robolectric.buildActivity(Activity.class).setup().get());
        again.loadEvent(id);
        assertEquals("FREQ=WEEKLY;INTERVAL=1;BYDAY=TU", again.getEventData("rrule"));
        assertEquals("缶", again.getEventData("title"));

        assertEquals(id, again.setEvent(calendarId, CalendarControl.calCycle.WEEKLY, new String[]{"FR"}, null, "缶"));
        List<ContentValues> events = Calendars.events();
        assertEquals(1, events.size());
        assertEquals("FREQ=WEEKLY;INTERVAL=1;BYDAY=FR", events.get(0).getAsString("rrule"));
    }

    @Test
    public void daysSetByHandAreReadBackFromTheSyncedEvent() {
        long id = calendar.setEvent(calendarId, CalendarControl.calCycle.WEEKLY, new String[]{"MO", "TH"}, null, "燃やすごみ");
        CalendarControl.writePrefEventId(Robolectric.buildActivity(Activity.class).get(), "combustible", id);
        SettingCollectActivity menu = Robolectric.buildActivity(SettingCollectActivity.class).setup().get();
        menu.findViewById(R.id.btn_settingCollect_combustible).performClick();
        SettingCollectSubActivity screen = Robolectric.buildActivity(SettingCollectSubActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        int[] days = {R.id.btn_SettingCollectSub_mon, R.id.btn_SettingCollectSub_tue, R.id.btn_SettingCollectSub_thu};
        int[] images = {R.drawable.set_btn_mon_2, R.drawable.set_btn_tue_1, R.drawable.set_btn_thu_2};
        for (int i = 0; i < days.length; i++) {
            ImageView day = screen.findViewById(days[i]);
            assertEquals(images[i], shadowOf(day.getDrawable()).getCreatedFromResId());
        }
    }
}
