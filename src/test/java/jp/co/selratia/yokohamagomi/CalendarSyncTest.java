/*
 * Drives the screens that tie settings to the calendar: choosing the account, switching one
 * category's sync, picking a town and picking a ward. Each test starts from AppState.fresh with
 * the provider installed and no calendars, and reads the app's default SharedPreferences under
 * keys resolved from string resources by key. confirm presses the positive button of the latest
 * alert.
 */
package jp.co.selratia.yokohamagomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Calendar sync: choosing the calendar, a category's sync, a town's days, the ward. */
@RunWith(RobolectricTestRunner.class)
public class CalendarSyncTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppState.fresh();
        Calendars.install();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private String key(int id) {
        return context.getString(id);
    }

    private static void confirm() {
        Dialogs.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void ownerGoogleCalendarsAreListedAndTheChosenOneStored() {
        // Of three calendars only the first is listed: the 200 access level drops the second and
        // the LOCAL account type the third.
        Calendars.seed("me@example.com", "com.google", 700, "Asia/Tokyo");
        Calendars.seed("holidays", "com.google", 200, "Asia/Tokyo");
        Calendars.seed("phone", "LOCAL", 700, "Asia/Tokyo");
        SelectAccountActivity screen = Robolectric.buildActivity(SelectAccountActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_selectAccount);
        assertEquals(1, list.getAdapter().getCount());
        // Items are the calendar names themselves.
        assertEquals("me@example.com", list.getAdapter().getItem(0));

        // A click only asks; the name is stored, the result set to OK and the screen finished once
        // the dialog is confirmed.
        shadowOf(list).performItemClick(0);
        confirm();
        assertEquals("me@example.com", CalendarControl.readPref(context, CalendarControl.k_calendarAccountName));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutACalendarItOffersToAddAnAccountAndListsItOnReturn() {
        SelectAccountActivity screen = Robolectric.buildActivity(SelectAccountActivity.class).setup().get();
        // With no calendar the screen opens an error dialog on start, found by its title; its
        // positive button requests the add-account settings screen for a result.
        Dialogs.press(Dialogs.titled(context, R.string.google_account_err_title), AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult addAccount = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ADD_ACCOUNT, addAccount.intent.getAction());
        // Android hands a result back only to a request made with a request code of 0 or more.
        assertTrue(addAccount.requestCode >= 0);

        // A calendar seeded after the request appears once the result is delivered, so the list is
        // rebuilt on return.
        Calendars.seed("new@example.com", "com.google", 700, "Asia/Tokyo");
        shadowOf(screen).receiveResult(addAccount.intent, Activity.RESULT_OK, null);
        assertEquals(1, ((ListView) screen.findViewById(R.id.list_selectAccount)).getAdapter().getCount());
    }

    /**
     * Opens the first reminder row, optionally flips its calendar-sync toggle, and leaves by the
     * back button, where the sync is expected to take effect.
     */
    private void leaveSyncSetting(boolean switchSync) {
        SettingAlarmSubActivity screen = Alarms.screen(0);
        if (switchSync) {
            screen.findViewById(R.id.set_alarm_detail_tgl3).performClick();
        }
        screen.findViewById(R.id.btn_back).performClick();
    }

    @Test
    public void syncOnWritesTheCategorysRecurringEventAndOffDeletesIt() {
        long calendar = Calendars.chosen("me@example.com");
        // The stored days "2,5" come out as MO,TH, the Calendar.DAY_OF_WEEK numbering where Sunday
        // is 1.
        prefs.edit().putString(key(R.string.key_set_top_kanen), "2,5").commit();
        leaveSyncSetting(true);
        List<ContentValues> events = Calendars.events();
        assertEquals(1, events.size());
        assertEquals("FREQ=WEEKLY;INTERVAL=1;BYDAY=MO,TH", events.get(0).getAsString("rrule"));
        assertEquals("燃やすごみ", events.get(0).getAsString("title"));
        assertEquals(calendar, (long) events.get(0).getAsLong("calendar_id"));
        // The new event's id is kept under the combustible key, and the sync flag under its own
        // key.
        assertEquals((long) events.get(0).getAsLong("_id"), CalendarControl.readPrefEventId(context, "combustible"));
        assertTrue(prefs.getBoolean(key(R.string.caldoukiKey_kanen_ONOFF), false));

        // Flipping the toggle again deletes the event and resets the stored id to 0.
        leaveSyncSetting(true);
        assertTrue(Calendars.events().isEmpty());
        assertEquals(0, CalendarControl.readPrefEventId(context, "combustible"));
    }

    @Test
    public void choosingATownWithSyncOnWritesItsThreeWeeklyEvents() {
        Calendars.chosen("me@example.com");
        // Sync is already on for three categories, so choosing a town writes one event for each.
        prefs.edit().putBoolean(key(R.string.caldoukiKey_kanen_ONOFF), true).putBoolean(key(R.string.caldoukiKey_pla_ONOFF), true)
                .putBoolean(key(R.string.caldoukiKey_can_ONOFF), true).commit();
        // area_key picks which list of towns the screen shows; row 1 is chosen from it.
        Intent naka = new Intent(context, SettingAreaSubActivity.class).putExtra("area_key", 3);
        SettingAreaSubActivity towns = Robolectric.buildActivity(SettingAreaSubActivity.class, naka).setup().get();
        shadowOf((ListView) towns.findViewById(R.id.list_area)).performItemClick(1);
        confirm();
        List<ContentValues> events = Calendars.events();
        assertEquals(3, events.size());
        // Events follow insertion order; the plastic event's title is the pre_set_pla string.
        assertEquals("燃やすごみ", events.get(0).getAsString("title"));
        assertEquals("FREQ=WEEKLY;INTERVAL=1;BYDAY=MO,TH", events.get(0).getAsString("rrule"));
        assertEquals(key(R.string.pre_set_pla), events.get(1).getAsString("title"));
        assertEquals("FREQ=WEEKLY;INTERVAL=1;BYDAY=TU", events.get(1).getAsString("rrule"));
        assertEquals("FREQ=WEEKLY;INTERVAL=1;BYDAY=FR", events.get(2).getAsString("rrule"));
    }

    @Test
    public void theWardIsSavedAndThePlasticEventRenamed() {
        long calendar = Calendars.chosen("me@example.com");
        // A plastic event with another title is inserted directly and registered under the plastic
        // key, as if an earlier sync had written it.
        ContentValues event = new ContentValues();
        event.put("calendar_id", calendar);
        event.put("title", "プラスチック製容器包装");
        long eventId = Long.parseLong(context.getContentResolver().insert(Calendars.EVENTS, event).getLastPathSegment());
        CalendarControl.writePrefEventId(context, "plastic", eventId);
        prefs.edit().putBoolean(key(R.string.caldoukiKey_pla_ONOFF), true).commit();

        ResidentialWardSettingActivity screen = Robolectric.buildActivity(ResidentialWardSettingActivity.class).setup().get();
        // Row 5 is stored as the ward's position and named 港南区 in the dialog title; with plastic
        // sync on, the event's title becomes the pre_set_pla string.
        shadowOf((ListView) screen.findViewById(R.id.residential_ward_setting_list_ward)).performItemClick(5);
        assertEquals("港南区" + key(R.string.ResidentialWardUpdatedDialogTitle),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(5, prefs.getInt("SelectedResidentialWard", -1));
        assertEquals(key(R.string.pre_set_pla), Calendars.events().get(0).getAsString("title"));
    }

    @Test
    public void aWardOtherThanTheOneWhoseDaysAreSetIsRefused() {
        // keySelectedWardNumber 3 records the ward the collection days belong to; choosing row 0
        // shows an error whose message names 中区, and no ward is saved.
        prefs.edit().putInt(key(R.string.keySelectedWardNumber), 3).commit();
        ResidentialWardSettingActivity screen = Robolectric.buildActivity(ResidentialWardSettingActivity.class).setup().get();
        shadowOf((ListView) screen.findViewById(R.id.residential_ward_setting_list_ward)).performItemClick(0);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(key(R.string.ResidentialWardUpdateErrorDialogTitle), shadowOf(error).getTitle().toString());
        assertEquals(key(R.string.ResidentialWardUpdateErrorDialogMessagePrefix) + "中区"
                + key(R.string.ResidentialWardUpdateErrorDialogMessageSuffix), shadowOf(error).getMessage().toString());
        assertFalse(prefs.contains("SelectedResidentialWard"));
    }
}
