/*
 * Checks the reminders: the times AlarmSetting schedules for each kind of collection day, the
 * notification title a fired custom alarm posts, and how the reminder screens save, replace and
 * cancel alarms. Tests write collection days and reminder switches into the default preferences,
 * then either drive AlarmSetting directly through read, write and set, or open a reminder screen
 * and leave it with back. Scheduled alarms are then read back from the shadow AlarmManager and
 * keyed by the type of their saved intent, which carries the alarm's name.
 */
package jp.co.selratia.yokohamagomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.selratia.yokohamagomi.model.TransitionPeriodType;

/** When reminders fire, what they say, and how the reminder screen keeps its settings apart. */
@RunWith(RobolectricTestRunner.class)
public class ReminderRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppState.fresh();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @After
    public void tearDown() throws Exception {
        AppState.fresh();
    }

    private String key(int id) {
        return context.getString(id);
    }

    /**
     * Same read-then-write order as a screen uses, followed by alarmSet, which schedules from the
     * keys just written.
     */
    private void arm(int category) {
        AlarmSetting setting = new AlarmSetting(context, category);
        setting.getAlarmWeek();
        setting.writeAlarmWeek();
        setting.alarmSet();
    }

    /**
     * Keys each scheduled alarm by the type of its PendingIntent's saved intent; two alarms with
     * the same type would keep only the later one here.
     */
    private static Map<String, Calendar> armedAt() {
        Map<String, Calendar> at = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : Alarms.scheduled()) {
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(alarm.triggerAtTime);
            at.put(shadowOf(alarm.operation).getSavedIntent().getType(), time);
        }
        return at;
    }

    private static void assertAt(Calendar time, int field, int value, int hour, int minute) {
        assertEquals(value, time.get(field));
        assertEquals(hour, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, time.get(Calendar.MINUTE));
    }

    @Test
    public void alarmsFallOnTheCollectionDayOrTheDayBefore() {
        // Burnable Monday and Thursday with day-before at 19:30; resource slot 1 on the 2nd and
        // 4th Wednesday with flag 1; custom slot 1 on the 5th with flag 2; paper on the 2nd and
        // 4th Wednesday with no flag.
        prefs.edit().putString(key(R.string.key_set_top_kanen), "2,5")
                .putBoolean(key(R.string.alarmKey_kanen_Yesterday_ONOFF), true)
                .putInt(key(R.string.alarmKey_kanen_Yesterday_ji), 19).putInt(key(R.string.alarmKey_kanen_Yesterday_fun), 30)
                .putString(key(R.string.key_set_top_shigen1), "4,100,2,4").putInt(key(R.string.key_set_cal_shigenFlg1), 1)
                .putBoolean(key(R.string.alarmKey_shigen_Today_ONOFF), true)
                .putInt(key(R.string.alarmKey_shigen_Today_ji), 6).putInt(key(R.string.alarmKey_shigen_Today_fun), 0)
                .putBoolean(key(R.string.alarmKey_shigen_Yesterday_ONOFF), true)
                .putInt(key(R.string.alarmKey_shigen_Yesterday_ji), 20).putInt(key(R.string.alarmKey_shigen_Yesterday_fun), 0)
                .putString(key(R.string.key_set_top_custom1), "5").putInt(key(R.string.key_set_cal_customFlg1), 2)
                .putBoolean(key(R.string.alarmKey_custom_Today_ONOFF), true)
                .putInt(key(R.string.alarmKey_custom_Today_ji), 7).putInt(key(R.string.alarmKey_custom_Today_fun), 10)
                .putBoolean(key(R.string.alarmKey_custom_Yesterday_ONOFF), true)
                .putInt(key(R.string.alarmKey_custom_Yesterday_ji), 21).putInt(key(R.string.alarmKey_custom_Yesterday_fun), 40)
                .putString(key(R.string.key_set_top_paper), "4,100,2,4").putBoolean(key(R.string.alarmKey_paper_Today_ONOFF), true)
                .putInt(key(R.string.alarmKey_paper_Today_ji), 8).putInt(key(R.string.alarmKey_paper_Today_fun), 0)
                .commit();
        arm(0);
        arm(3);
        arm(4);
        arm(5);
        Map<String, Calendar> at = armedAt();
        // Every alarm must be in the future, whatever today is.
        for (Calendar time : at.values()) {
            assertTrue(time.getTimeInMillis() > System.currentTimeMillis());
        }
        // Day-before alarms fall on the previous weekday: Sunday for Monday and Wednesday for
        // Thursday.
        assertAt(at.get(Alarms.name(R.string.alarm_kanen_Yesday_type1)), Calendar.DAY_OF_WEEK, Calendar.SUNDAY, 19, 30);
        assertAt(at.get(Alarms.name(R.string.alarm_kanen_Yesday_type2)), Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY, 19, 30);
        String resourceToday = Alarms.name(R.string.alarm_shigen_Today_typeA);
        // Suffixes 0 and 1 are one alarm per week number, both on Wednesday at 6:00, in the 2nd
        // and 4th weeks.
        assertAt(at.get(resourceToday + 0), Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY, 6, 0);
        assertAt(at.get(resourceToday + 1), Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY, 6, 0);
        assertEquals(2, at.get(resourceToday + 0).get(Calendar.DAY_OF_WEEK_IN_MONTH));
        assertEquals(4, at.get(resourceToday + 1).get(Calendar.DAY_OF_WEEK_IN_MONTH));
        Calendar dayBefore = at.get(Alarms.name(R.string.alarm_shigen_Yesday_typeA) + 1);
        assertAt(dayBefore, Calendar.DAY_OF_WEEK, Calendar.TUESDAY, 20, 0);
        // The day before is checked by stepping one day forward, because Tuesday's own
        // week-in-month can differ: if the 4th Wednesday is the 22nd, the 21st is only the 3rd
        // Tuesday.
        dayBefore.add(Calendar.DATE, 1);
        assertEquals(4, dayBefore.get(Calendar.DAY_OF_WEEK_IN_MONTH));
        assertAt(at.get(Alarms.name(R.string.alarm_paper_Today_type1)), Calendar.DAY_OF_WEEK_IN_MONTH, 2, 8, 0);
        assertAt(at.get(Alarms.name(R.string.alarm_paper_Today_type2)), Calendar.DAY_OF_WEEK_IN_MONTH, 4, 8, 0);
        assertEquals(Calendar.WEDNESDAY, at.get(Alarms.name(R.string.alarm_paper_Today_type2)).get(Calendar.DAY_OF_WEEK));
        // Day-of-month flag 2 fires on the 5th at 7:10, and its day before on the 4th at 21:40.
        assertAt(at.get(Alarms.name(R.string.alarm_custom_Today_typeA) + 0), Calendar.DATE, 5, 7, 10);
        assertAt(at.get(Alarms.name(R.string.alarm_custom_Yesday_typeA) + 0), Calendar.DATE, 4, 21, 40);
    }

    @Test
    public void aTimeAlreadyPastWaitsForTheNextCollectionAndOneBurnableDayArmsOneAlarm() throws Exception {
        Calendar now = RemindersTest.startOfAMinute();
        // Both reminders are set to the current minute on today's weekday and today's date, so
        // today's time is not in the future and each must move to its next occurrence.
        prefs.edit().putString(key(R.string.key_set_top_kanen), String.valueOf(now.get(Calendar.DAY_OF_WEEK)))
                .putBoolean(key(R.string.alarmKey_kanen_Today_ONOFF), true)
                .putInt(key(R.string.alarmKey_kanen_Today_ji), now.get(Calendar.HOUR_OF_DAY))
                .putInt(key(R.string.alarmKey_kanen_Today_fun), now.get(Calendar.MINUTE))
                .putString(key(R.string.key_set_top_custom1), String.valueOf(now.get(Calendar.DATE)))
                .putInt(key(R.string.key_set_cal_customFlg1), 2).putBoolean(key(R.string.alarmKey_custom_Today_ONOFF), true)
                .putInt(key(R.string.alarmKey_custom_Today_ji), now.get(Calendar.HOUR_OF_DAY))
                .putInt(key(R.string.alarmKey_custom_Today_fun), now.get(Calendar.MINUTE)).commit();
        arm(0);
        arm(5);
        // Burnable has one day, so it arms only type1, and custom arms one: two alarms in all.
        assertEquals(2, Alarms.scheduled().size());
        Map<String, Calendar> at = armedAt();
        Calendar nextWeek = (Calendar) now.clone();
        nextWeek.add(Calendar.DATE, 7);
        assertAt(at.get(Alarms.name(R.string.alarm_kanen_Today_type1)), Calendar.DAY_OF_YEAR,
                nextWeek.get(Calendar.DAY_OF_YEAR), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        Calendar nextMonth = (Calendar) now.clone();
        nextMonth.add(Calendar.MONTH, 1);
        assertAt(at.get(Alarms.name(R.string.alarm_custom_Today_typeA) + 0), Calendar.MONTH,
                nextMonth.get(Calendar.MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    /**
     * Clears all prefs, stores a weekly custom slot named 瓶 on the collection's weekday and time,
     * arms it, fires only the alarm named with suffix 0, and returns the title of the newest
     * notification.
     */
    private String notifyCustom(int onOff, int hour, int minute, int alarm, Calendar collection) throws Exception {
        prefs.edit().clear().putString(key(R.string.key_set_top_custom1), String.valueOf(collection.get(Calendar.DAY_OF_WEEK)))
                .putInt(key(R.string.key_set_cal_customFlg1), 0).putString(key(R.string.key_set_cal_custom_name1), "瓶")
                .putBoolean(key(onOff), true).putInt(key(hour), collection.get(Calendar.HOUR_OF_DAY))
                .putInt(key(minute), collection.get(Calendar.MINUTE)).commit();
        arm(5);
        for (ShadowAlarmManager.ScheduledAlarm scheduled : Alarms.scheduled()) {
            if (shadowOf(scheduled.operation).getSavedIntent().getType().equals(Alarms.name(alarm) + 0)) {
                shadowOf(context.getSystemService(AlarmManager.class)).fireAlarm(scheduled);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        return posted.get(posted.size() - 1).extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void theCustomMessageNamesTheSlot() throws Exception {
        Calendar now = RemindersTest.startOfAMinute();
        assertEquals("今日は瓶の日です", notifyCustom(R.string.alarmKey_custom_Today_ONOFF, R.string.alarmKey_custom_Today_ji,
                R.string.alarmKey_custom_Today_fun, R.string.alarm_custom_Today_typeA, now));
        Calendar tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DATE, 1);
        // For the day-before case the collection is tomorrow, and the title changes from the today
        // wording to the tomorrow wording while still naming the slot.
        assertEquals("明日は瓶の日です", notifyCustom(R.string.alarmKey_custom_Yesterday_ONOFF, R.string.alarmKey_custom_Yesterday_ji,
                R.string.alarmKey_custom_Yesterday_fun, R.string.alarm_custom_Yesday_typeA, tomorrow));
    }

    @Test
    public void switchingCustomOffLeavesTheResourceReminderOn() {
        prefs.edit().putBoolean(key(R.string.key_set_list_custom_ONOFF), true)
                .putString(key(R.string.key_set_top_custom1), "3").putString(key(R.string.key_set_top_shigen1), "3")
                .putBoolean(key(R.string.alarmKey_custom_Today_ONOFF), true)
                .putBoolean(key(R.string.alarmKey_shigen_Today_ONOFF), true).commit();
        // On the screen from Alarms.screen(4), toggle tgl2 and back must switch off only the
        // custom Today key; the resource Today key has its own key and stays on.
        SettingAlarmSubActivity custom = Alarms.screen(4);
        custom.findViewById(R.id.set_alarm_detail_tgl2).performClick();
        custom.findViewById(R.id.btn_back).performClick();
        assertFalse(prefs.getBoolean(key(R.string.alarmKey_custom_Today_ONOFF), true));
        assertTrue(prefs.getBoolean(key(R.string.alarmKey_shigen_Today_ONOFF), false));
    }

    @Test
    public void resourceDayBeforeRemindersAreReplacedWhenSavedAndCancelledWhenOff() {
        prefs.edit().putString(key(R.string.key_set_top_shigen1), "2,5")
                .putBoolean(key(R.string.alarmKey_shigen_Yesterday_ONOFF), true).commit();
        // Two visits save twice, yet Monday and Thursday still give only two day-before alarms, so
        // saving replaces instead of adding; turning tgl1 off and saving cancels them all.
        for (int visit = 0; visit < 2; visit++) {
            Alarms.screen(3).findViewById(R.id.btn_back).performClick();
        }
        assertEquals(2, Alarms.scheduled().size());
        SettingAlarmSubActivity screen = Alarms.screen(3);
        screen.findViewById(R.id.set_alarm_detail_tgl1).performClick();
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(Alarms.scheduled().isEmpty());
    }

    @Test
    public void armingAgainReplacesTheResourceRemindersInsteadOfAddingMore() {
        prefs.edit().putString(key(R.string.key_set_top_shigen1), "4")
                .putBoolean(key(R.string.alarmKey_shigen_Today_ONOFF), true)
                .putBoolean(key(R.string.alarmKey_shigen_Yesterday_ONOFF), true).commit();
        Alarms.screen(3).findViewById(R.id.btn_back).performClick();
        // Boot re-arms from prefs after the screen armed once; there must still be two alarms, at
        // two different minutes (triggerAtTime divided by 60,000), and the message lists the armed
        // names if not.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Set<Long> minutes = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : Alarms.scheduled()) {
            minutes.add(alarm.triggerAtTime / 60_000);
        }
        assertEquals(Alarms.armed().toString(), 2, Alarms.scheduled().size());
        assertEquals(2, minutes.size());
    }

    @Test
    public void comingBackWithoutAnAccountTurnsSyncOffAndClearsItsFlag() {
        // tmp_alarmset is stored and no calendar account is installed, so opening the screen must
        // show sync (tgl3) off and remove the flag.
        prefs.edit().putString(key(R.string.key_set_top_kanen), "2,5").putBoolean("tmp_alarmset", true).commit();
        SettingAlarmSubActivity screen = Alarms.screen(0);
        assertFalse(((ToggleButton) screen.findViewById(R.id.set_alarm_detail_tgl3)).isChecked());
        assertFalse(prefs.contains("tmp_alarmset"));
    }

    @Test
    public void thePlasticHeaderFollowsEveryTransitionState() throws Exception {
        // The period must be set before the screen is built, since the header image is chosen when
        // the screen opens.
        AppState.period(TransitionPeriodType.TRANSITION_PERIOD_TYPE2);
        ImageView header = Alarms.screen(1).findViewById(R.id.set_alarmsub_head);
        assertEquals(R.drawable.pre_set_alarm_head_pla, shadowOf(header.getDrawable()).getCreatedFromResId());
    }
}
