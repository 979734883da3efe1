/*
 * Helpers over the shadow AlarmManager and the reminder screens: armed lists each scheduled
 * alarm's name, the MIME type of the intent saved in its PendingIntent, in scheduled order with
 * duplicates kept, and name resolves a string resource to compare with it.
 */
package jp.co.selratia.yokohamagomi;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

/** The reminders the AlarmManager holds, by their alarm names (the broadcast's MIME type). */
final class Alarms {
    private Alarms() {
    }

    static List<ShadowAlarmManager.ScheduledAlarm> scheduled() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    static List<String> armed() {
        List<String> names = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled()) {
            names.add(shadowOf(alarm.operation).getSavedIntent().getType());
        }
        return names;
    }

    /** Opens one row's reminder screen the way the reminder overview does. */
    static SettingAlarmSubActivity screen(int row) {
        // Robolectric only records the intent the overview starts for the clicked row, so the
        // reminder screen is built from that intent.
        SettingAlarmActivity overview = Robolectric.buildActivity(SettingAlarmActivity.class).setup().get();
        shadowOf((ListView) overview.findViewById(R.id.setting_alarm_list)).performItemClick(row);
        return Robolectric.buildActivity(SettingAlarmSubActivity.class, shadowOf(overview).getNextStartedActivity())
                .setup().get();
    }

    static String name(int alarm) {
        return RuntimeEnvironment.getApplication().getString(alarm);
    }
}
