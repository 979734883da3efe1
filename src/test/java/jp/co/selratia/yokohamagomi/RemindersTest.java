/*
 * Drives the reminder screens and broadcasts under Robolectric, then checks what they leave
 * behind: preference values, alarms held by the shadow AlarmManager and notifications held by the
 * shadow NotificationManager. Each test seeds the default shared preferences, builds a screen or
 * calls AlarmSetting directly, and reads the armed alarms through Alarms.scheduled().
 * armBurnableToday and fire work as a pair: the first stores collection days and a time and
 * schedules alarms, and the second fires the matching alarms and drains the main looper so the
 * receiver runs. Preferences are written with commit() so they are stored before any screen or
 * receiver reads them.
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
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

/** Reminders: the overview, one category's times, the notification, re-arming. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppState.fresh();
        // These are the same default preferences the app screens read, so values put here reach
        // them.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Preference keys are string resources, so the tests resolve them by id just as the app does.
     */
    private String key(int id) {
        return context.getString(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theOverviewShowsEachCategorysTimesAndSync() {
        // Burnable gets only a yesterday reminder at 19:00 and plastic only a today reminder at
        // 07:30, so each row shows one time and OFF for the other.
        prefs.edit().putBoolean(key(R.string.alarmKey_kanen_Yesterday_ONOFF), true)
                .putInt(key(R.string.alarmKey_kanen_Yesterday_ji), 19).putInt(key(R.string.alarmKey_kanen_Yesterday_fun), 0)
                .putBoolean(key(R.string.alarmKey_pla_Today_ONOFF), true)
                .putInt(key(R.string.alarmKey_pla_Today_ji), 7).putInt(key(R.string.alarmKey_pla_Today_fun), 30).commit();
        SettingAlarmActivity overview = Robolectric.buildActivity(SettingAlarmActivity.class).setup().get();
        ListView list = overview.findViewById(R.id.setting_alarm_list);
        // The list has four category rows by default; the custom row is added only once
        // key_set_list_custom_ONOFF is true, making five.
        assertEquals(4, list.getAdapter().getCount());
        View burnable = list.getAdapter().getView(0, null, list);
        assertEquals("燃やすごみ", text(burnable, R.id.lab_hinmokuname));
        assertEquals("19:00", text(burnable, R.id.lab_yes_time));
        assertEquals("OFF", text(burnable, R.id.lab_to_time));
        assertEquals("OFF", text(burnable, R.id.lab_caldouki_onoff));
        View plastic = list.getAdapter().getView(1, null, list);
        assertEquals(context.getString(R.string.pre_set_pla), text(plastic, R.id.lab_hinmokuname));
        assertEquals("07:30", text(plastic, R.id.lab_to_time));
        assertEquals(View.INVISIBLE, overview.findViewById(R.id.setting_alarm_button_residential_ward_change).getVisibility());

        prefs.edit().putBoolean(key(R.string.key_set_list_custom_ONOFF), true).commit();
        // A new screen is built because the list is filled when the screen is created, so the
        // earlier screen would not show the preference change.
        list = Robolectric.buildActivity(SettingAlarmActivity.class).setup().get().findViewById(R.id.setting_alarm_list);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("カスタム", text(list.getAdapter().getView(4, null, list), R.id.lab_hinmokuname));
    }

    @Test
    public void aReminderIsArmedAtItsTimeAndCancelledWhenSwitchedOff() {
        // Collection days are Calendar.DAY_OF_WEEK numbers, so "2,5" means Monday and Thursday,
        // the two days checked below.
        prefs.edit().putString(key(R.string.key_set_top_kanen), "2,5").commit();
        SettingAlarmSubActivity screen = Alarms.screen(0);
        // The tgl2 toggle switches today's reminder on; a second click later switches it off.
        screen.findViewById(R.id.set_alarm_detail_tgl2).performClick();
        ((NumberPicker) screen.findViewById(R.id.numPic_tou_h)).setValue(7);
        ((NumberPicker) screen.findViewById(R.id.numPic_tou_m)).setValue(3);
        // Leaving by the back button is what saves the settings and arms the alarms, after which
        // the screen is finishing.
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());

        // One alarm is armed per collection day. Picker value 3 comes out as minute 30, so the
        // minute picker holds steps rather than raw minutes.
        List<ShadowAlarmManager.ScheduledAlarm> alarms = Alarms.scheduled();
        assertEquals(2, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            // Alarms are told apart by the type of their saved intent: the type1 alarm must land
            // on Monday and the other on Thursday.
            String name = shadowOf(alarm.operation).getSavedIntent().getType();
            int day = name.equals(Alarms.name(R.string.alarm_kanen_Today_type1)) ? Calendar.MONDAY : Calendar.THURSDAY;
            assertEquals(day, at.get(Calendar.DAY_OF_WEEK));
            assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(30, at.get(Calendar.MINUTE));
        }

        // A new screen reads the saved on state, so one click turns the reminder off, and going
        // back must cancel both alarms.
        screen = Alarms.screen(0);
        screen.findViewById(R.id.set_alarm_detail_tgl2).performClick();
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(Alarms.scheduled().isEmpty());
        // The default of true makes this check fail if the key is missing rather than written as
        // false.
        assertFalse(prefs.getBoolean(key(R.string.alarmKey_kanen_Today_ONOFF), true));
    }

    @Test
    public void withoutCollectionDaysTheReminderCannotBeSwitchedOn() {
        // With no collection days stored, opening the screen shows the alarm_dialog_mes dialog,
        // and the toggle does not stay checked when clicked.
        SettingAlarmSubActivity screen = Alarms.screen(0);
        assertEquals(context.getString(R.string.alarm_dialog_mes),
                shadowOf(Dialogs.titled(context, R.string.calendar_dialog_title)).getMessage().toString());
        screen.findViewById(R.id.set_alarm_detail_tgl1).performClick();
        assertFalse(((android.widget.ToggleButton) screen.findViewById(R.id.set_alarm_detail_tgl1)).isChecked());
    }

    /** Arms today's burnable reminder at the given time, for today and the day after tomorrow. */
    /** Now, at least ten seconds before the minute turns: the receiver compares hours and minutes. */
    static Calendar startOfAMinute() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        // For example, at 12:00:55 it sleeps 61 − 55 = 6 seconds and returns at about 12:01:01,
        // leaving most of a minute before the hour and minute change.
        if (now.get(Calendar.SECOND) >= 50) {
            Thread.sleep((61 - now.get(Calendar.SECOND)) * 1000L);
            now = Calendar.getInstance();
        }
        return now;
    }

    private Calendar armBurnableToday(int minutesFromNow) throws InterruptedException {
        Calendar now = startOfAMinute();
        Calendar at = (Calendar) now.clone();
        at.add(Calendar.MINUTE, minutesFromNow);
        // The second day is (d + 1) % 7 + 1, which is two days after today with wrap-around: d = 7
        // (Saturday) gives 2 (Monday), and d = 3 gives 5.
        prefs.edit().putString(key(R.string.key_set_top_kanen), now.get(Calendar.DAY_OF_WEEK) + ","
                        + ((now.get(Calendar.DAY_OF_WEEK) + 1) % 7 + 1))
                .putBoolean(key(R.string.alarmKey_kanen_Today_ONOFF), true)
                .putInt(key(R.string.alarmKey_kanen_Today_ji), at.get(Calendar.HOUR_OF_DAY))
                .putInt(key(R.string.alarmKey_kanen_Today_fun), at.get(Calendar.MINUTE)).commit();
        // Index 0 goes with the kanen keys just written. The calls are made in the order
        // getAlarmWeek, writeAlarmWeek, alarmSet, after which the tests expect two alarms, one per
        // stored day.
        AlarmSetting setting = new AlarmSetting(context, 0);
        setting.getAlarmWeek();
        setting.writeAlarmWeek();
        setting.alarmSet();
        return at;
    }

    /**
     * Fires only the alarms whose intent type matches the named alarm. It then idles the main
     * looper so the receiver handles the broadcast before the posted notifications are collected.
     */
    private List<Notification> fire(int alarmName) {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : Alarms.scheduled()) {
            if (shadowOf(alarm.operation).getSavedIntent().getType().equals(Alarms.name(alarmName))) {
                shadowOf(alarmManager).fireAlarm(alarm);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void theAlarmsBroadcastNotifiesOnlyAtItsDayAndTime() throws Exception {
        // The time is set an hour ahead, so when the alarm fires now its hour does not match and
        // nothing is posted.
        armBurnableToday(60);
        assertTrue(fire(R.string.alarm_kanen_Today_type1).isEmpty());

        // With the time set to the current minute, the same alarm posts exactly one notification,
        // titled with element 1 of pre_alarm_Tsuchi_message.
        armBurnableToday(0);
        List<Notification> posted = fire(R.string.alarm_kanen_Today_type1);
        assertEquals(1, posted.size());
        assertEquals(context.getResources().getStringArray(R.array.pre_alarm_Tsuchi_message)[1],
                posted.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    /**
     * Cancels every scheduled pending intent, so each broadcast below must re-arm from zero.
     */
    private void cancelAll() {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : Alarms.scheduled()) {
            alarmManager.cancel(alarm.operation);
        }
    }

    @Test
    public void bootAndTimeBroadcastsReArmTheRemindersThatAreOn() throws Exception {
        armBurnableToday(0);
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_TIME_CHANGED}) {
            // The alarms are cancelled first, so a count of 2 can come only from this broadcast.
            cancelAll();
            context.sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(action, 2, Alarms.scheduled().size());
        }
        cancelAll();
        // A package-replaced broadcast for another package leaves the alarms cancelled; only this
        // app's own package URI re-arms them. onReceive is called directly here rather than
        // through sendBroadcast.
        new MyReceiver().onReceive(context, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:another.app")));
        assertTrue(Alarms.scheduled().isEmpty());
        new MyReceiver().onReceive(context,
                new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + context.getPackageName())));
        assertEquals(2, Alarms.scheduled().size());
    }
}
