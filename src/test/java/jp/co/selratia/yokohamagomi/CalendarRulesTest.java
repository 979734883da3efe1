/*
 * Checks what CalendarControl stores in the calendar provider for each kind of schedule, and that
 * it reads an event back and updates it. Each test installs the provider with one chosen calendar,
 * and Calendars.events returns rows in _id order, so indexes follow insertion order. A control
 * that has written or loaded an event rewrites that event on its next setEvent, so separate events
 * go through separate controls.
 */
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

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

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
        // A fresh control, since reusing calendar would rewrite the event it just created.
        long nthWeek = new CalendarControl(Robolectric.buildActivity(Activity.class).setup().get())
                .setEvent(calendarId, CalendarControl.calCycle.MONTHLY, new String[]{"WE"}, new int[]{2, 4}, "資源集団回収");
        // With no weekdays and month days 5 and 20, setCustomEvent writes a BYMONTHDAY rule
        // instead of BYDAY.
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
        // The zone comes from the chosen calendar's row; the duration is one day.
        assertEquals("Asia/Tokyo", events.get(0).getAsString("eventTimezone"));
        assertEquals("P1D", events.get(0).getAsString("duration"));
    }

    @Test
    public void aLoadedEventIsReadBackAndUpdatedInPlace() {
        long id = calendar.setEvent(calendarId, CalendarControl.calCycle.WEEKLY, new String[]{"TU"}, null, "缶");
        CalendarControl again = new CalendarControl(Robolectric.buildActivity(Activity.class).setup().get());
        // loadEvent binds the control to an existing event, so getEventData reads its stored
        // columns.
        again.loadEvent(id);
        assertEquals("FREQ=WEEKLY;INTERVAL=1;BYDAY=TU", again.getEventData("rrule"));
        assertEquals("缶", again.getEventData("title"));

        // After loadEvent, setEvent returns the same id and rewrites the row rather than inserting
        // one.
        assertEquals(id, again.setEvent(calendarId, CalendarControl.calCycle.WEEKLY, new String[]{"FR"}, null, "缶"));
        List<ContentValues> events = Calendars.events();
        assertEquals(1, events.size());
        assertEquals("FREQ=WEEKLY;INTERVAL=1;BYDAY=FR", events.get(0).getAsString("rrule"));
    }

    @Test
    public void afterAnUpdateTheCalendarsAreStillFoundByNameAndTheirTimeZones() {
        long london = Calendars.seed("you@example.com", "com.google", 700, "Europe/London");
        CalendarControl control = new CalendarControl(Robolectric.buildActivity(Activity.class).setup().get());
        long id = control.setEvent((int) london, CalendarControl.calCycle.WEEKLY, new String[]{"MO"}, null, "缶");
        control.setEvent((int) london, CalendarControl.calCycle.WEEKLY, new String[]{"TU"}, null, "缶");
        assertEquals((int) london, control.serchCalId("you@example.com"));
        control.deleteEvent(id);
        // After the delete the new insert is the only event, and it takes the zone of the calendar
        // it is written into, not the chosen one's.
        control.setEvent((int) london, CalendarControl.calCycle.WEEKLY, new String[]{"TU"}, null, "缶");
        assertEquals("Europe/London", Calendars.events().get(0).getAsString("eventTimezone"));
    }

    /** Midnight UTC of the first day from today on that is the weekday in one of the weeks of its month. */
    private static long firstDay(int weekday, int... weeks) {
        Calendar day = Calendar.getInstance();
        // DAY_OF_WEEK_IN_MONTH counts days 1 to 7 as week 1, 8 to 14 as week 2, and so on; the
        // walk includes today. For WE and weeks {2}, starting on a third Wednesday walks to the
        // next month's second Wednesday.
        while (day.get(Calendar.DAY_OF_WEEK) != weekday
                || Arrays.stream(weeks).noneMatch(week -> week == day.get(Calendar.DAY_OF_WEEK_IN_MONTH))) {
            day.add(Calendar.DATE, 1);
        }
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear drops the time of day, so the result is midnight UTC on the found local date, the
        // form dtstart is compared in.
        utc.clear();
        utc.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        return utc.getTimeInMillis();
    }

    @Test
    public void aMonthlyEventStartsOnItsFirstDayAsAnAllDayDate() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // A zone where today is not the first day of its week of the month, so that the weekday
            // of yesterday comes next in the week after.
            TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
            // Days 1, 8, 15, 22 and 29 open a week of the month; on those, a zone 26 hours behind
            // is used so that its date is a different day.
            if (Calendar.getInstance().get(Calendar.DATE) % 7 == 1) {
                TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            }
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);
            int weekday = yesterday.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK numbers Sunday 1 to Saturday 7, so weekday - 1 indexes the codes.
            String code = new String[]{"SU", "MO", "TU", "WE", "TH", "FR", "SA"}[weekday - 1];
            // With today not opening a week, yesterday shares its week, so the thisWeek occurrence
            // has passed; the weekday next comes six days from today, in week nextWeek.
            int thisWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK_IN_MONTH);
            Calendar next = Calendar.getInstance();
            next.add(Calendar.DATE, 6);
            int nextWeek = next.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            // otherWeek differs from both: on the 10th, thisWeek 2 and the 16th's week 3 give 1;
            // if either is 1 and neither is 2, 2; if they are 1 and 2, 3.
            int otherWeek = thisWeek == 1 || nextWeek == 1 ? (thisWeek == 2 || nextWeek == 2 ? 3 : 2) : 1;

            calendar.setEvent(calendarId, CalendarControl.calCycle.MONTHLY, new String[]{code}, new int[]{thisWeek}, "古紙");
            new CalendarControl(Robolectric.buildActivity(Activity.class).setup().get())
                    .setEvent(calendarId, CalendarControl.calCycle.MONTHLY, new String[]{code}, new int[]{otherWeek, nextWeek}, "古布");
            List<ContentValues> events = Calendars.events();
            assertEquals(firstDay(weekday, thisWeek), (long) events.get(0).getAsLong("dtstart"));
            assertEquals(firstDay(weekday, otherWeek, nextWeek), (long) events.get(1).getAsLong("dtstart"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void daysSetByHandAreReadBackFromTheSyncedEvent() {
        long id = calendar.setEvent(calendarId, CalendarControl.calCycle.WEEKLY, new String[]{"MO", "TH"}, null, "燃やすごみ");
        // The event id is stored under the combustible key so the settings screen finds the synced
        // event; the unstarted activity only serves as a Context.
        CalendarControl.writePrefEventId(Robolectric.buildActivity(Activity.class).get(), "combustible", id);
        SettingCollectActivity menu = Robolectric.buildActivity(SettingCollectActivity.class).setup().get();
        menu.findViewById(R.id.btn_settingCollect_combustible).performClick();
        SettingCollectSubActivity screen = Robolectric.buildActivity(SettingCollectSubActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        int[] days = {R.id.btn_SettingCollectSub_mon, R.id.btn_SettingCollectSub_tue, R.id.btn_SettingCollectSub_thu};
        // Monday and Thursday from the rule show the _2 image, and Tuesday, absent from it, the _1
        // image.
        int[] images = {R.drawable.set_btn_mon_2, R.drawable.set_btn_tue_1, R.drawable.set_btn_thu_2};
        for (int i = 0; i < days.length; i++) {
            ImageView day = screen.findViewById(days[i]);
            assertEquals(images[i], shadowOf(day.getDrawable()).getCreatedFromResId());
        }
    }
}
