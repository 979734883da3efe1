package jp.co.selratia.yokohamagomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import jp.co.selratia.yokohamagomi.model.ResidentialWardManager;

/** The home menu, the ward notice and the settings-reset notice. */
@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {

    private static final int[] MENU = {R.id.btn_top_Mic, R.id.btn_top_Separate, R.id.btn_top_Advice,
            R.id.btn_top_SettingCollect, R.id.btn_top_Info, R.id.btn_top_setting};
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppState.fresh();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private TopActivity start() {
        TopActivity activity = Robolectric.buildActivity(TopActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    /** A finger's touch down and up at the middle of the view, dispatched to its window. */
    private static void tap(TopActivity activity, int id) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuButtonsTurnOnWhenTheSplashEnds() {
        TopActivity activity = Robolectric.buildActivity(TopActivity.class).setup().get();
        for (int id : MENU) {
            assertFalse(activity.findViewById(id).isEnabled());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.findViewById(R.id.splash_layout).getVisibility());
        for (int id : MENU) {
            assertTrue(activity.findViewById(id).isEnabled());
        }
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel(activity.getString(R.string.appChannel)));
        assertTrue(prefs.getBoolean("updateKeys", false));
    }

    @Test
    public void eachButtonOpensItsScreenAtAFingersTouch() {
        TopActivity activity = start();
        Dialogs.press(Dialogs.titled(activity, R.string.NoticeOfSeparationExpansionDialogTitle), AlertDialog.BUTTON_POSITIVE);
        Dialogs.press(Dialogs.titled(activity, R.string.DialogTitleResetUserSetting), AlertDialog.BUTTON_POSITIVE);
        int[] buttons = {R.id.btn_top_Mic, R.id.btn_top_Separate, R.id.btn_top_Advice, R.id.btn_top_SettingCollect,
                R.id.btn_top_Info, R.id.btn_top_setting, R.id.btn_top_Disaster_Separate};
        Class<?>[] screens = {MicActivity.class, SeparateActivity.class, AdviceActivity.class, SettingSelectActivity.class,
                InfomationActivity.class, SettingAlarmActivity.class, DisasterSeparateActivity.class};
        shadowOf(activity).clearNextStartedActivities();
        for (int i = 0; i < buttons.length; i++) {
            tap(activity, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        tap(activity, R.id.btn_top_chatbot);
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(activity.getString(R.string.url_chatbot), tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void theOldKeysAreClearedOnlyOnce() {
        String paper = RuntimeEnvironment.getApplication().getString(R.string.key_set_top_paper);
        prefs.edit().putString(paper, "2").putBoolean("updateKeys", true).commit();
        start();
        assertEquals("2", prefs.getString(paper, null));

        prefs.edit().putBoolean("updateKeys", false).commit();
        start();
        assertFalse(prefs.contains(paper));
        assertTrue(prefs.getBoolean("updateKeys", false));
    }

    @Test
    public void theWardNoticeSetsNakaInTheThirdPeriod() {
        TopActivity activity = start();
        AlertDialog notice = Dialogs.titled(activity, R.string.NoticeOfSeparationExpansionDialogTitle);
        assertEquals(activity.getString(R.string.NoticeOfSeparationExpansionDialogMessagePeriod3),
                shadowOf(notice).getMessage().toString());
        Dialogs.press(notice, AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, prefs.getInt("SelectedResidentialWard", -1));
        assertEquals("中区", ResidentialWardManager.INSTANCE.getResidentialWardName());
    }

    @Test
    public void theResetNoticeClearsTheSettingsAndStoresTheVersions() {
        Context context = RuntimeEnvironment.getApplication();
        String kanen = context.getString(R.string.key_set_top_kanen);
        String reminder = context.getString(R.string.alarmKey_kanen_Today_ONOFF);
        prefs.edit().putString(kanen, "2,5").putBoolean(reminder, true)
                .putInt("key_area_select", 3).putInt("Key_position", 1).commit();
        AlarmSetting alarms = new AlarmSetting(context, 0);
        alarms.getAlarmWeek();
        alarms.writeAlarmWeek();
        alarms.alarmSet();
        Calendars.install();
        long calendar = Calendars.chosen("me@example.com");
        long event = new CalendarControl(Robolectric.buildActivity(TopActivity.class).get())
                .setEvent((int) calendar, CalendarControl.calCycle.WEEKLY, new String[]{"MO", "TH"}, null, "燃やすごみ");
        CalendarControl.writePrefEventId(context, "combustible", event);
        TopActivity activity = start();
        Dialogs.press(Dialogs.titled(activity, R.string.DialogTitleResetUserSetting), AlertDialog.BUTTON_POSITIVE);

        assertTrue(Alarms.scheduled().isEmpty());
        assertTrue(Calendars.events().isEmpty());

        assertFalse(prefs.contains(kanen));
        assertFalse(prefs.contains(reminder));
        assertFalse(prefs.contains("key_area_select"));
        assertFalse(prefs.contains("Key_position"));
        assertEquals(30L, prefs.getLong("VERSION_CODE", 0));
        assertEquals(1, prefs.getInt("CSV_VERSION", 0));
    }
}
