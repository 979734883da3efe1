/*
 * Drives the collection-day screens the way a user would and checks what ends up in the default
 * shared preferences, which alarms are armed and which calendar events are written. Each test
 * starts from AppState.fresh, writes the preference keys it needs, then builds activities with
 * Robolectric and follows the intents one screen starts into the next. The weekly overview is read
 * back from stored strings. Days are set from the ward and town lists, by hand per category, and
 * per slot on the schedule screen. Later tests check that a recreated or slot-switched screen
 * keeps unsaved choices.
 */
package jp.co.selratia.yokohamagomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Collection days: the weekly overview, by ward and town, by hand, schedules. */
@RunWith(RobolectricTestRunner.class)
public class CollectionDaysTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    /**
     * Runs before every test so no test sees another's stored days or armed alarms; prefs is taken
     * after the reset so it reads the same store the activities write.
     */
    @Before
    public void setUp() throws Exception {
        AppState.fresh();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Preference and alarm keys are string resources, so each lookup resolves through the
     * application context rather than a literal.
     */
    private String key(int id) {
        return context.getString(id);
    }

    /**
     * Uses the Robolectric shadow of the ImageView's drawable to get the resource id it was
     * created from, so icons can be compared as R.drawable ids instead of bitmaps.
     */
    private static int image(View screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Every save and clear on these screens asks first, so tests press the positive button of the
     * newest alert dialog to go through with it.
     */
    private static void confirm() {
        Dialogs.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void theOverviewShowsTheStoredDays() {
        // The strings are read the way the later assertions show, with weekdays as
        // java.util.Calendar numbers: "2,5" is Monday and Thursday, -1 pads an unused second day,
        // "5,100,1,3" with flag 1 is Thursday of weeks 1 and 3, and "10,32" with flag 2 is the
        // 10th and month end.
        prefs.edit().putString(key(R.string.key_set_top_kanen), "2,5").putString(key(R.string.key_set_top_pla), "3,-1")
                .putString(key(R.string.key_set_top_can), "6,-1")
                .putString(key(R.string.key_set_top_shigen1), "2").putInt(key(R.string.key_set_cal_shigenFlg1), 0)
                .putString(key(R.string.key_set_top_shigen2), "10,32").putInt(key(R.string.key_set_cal_shigenFlg2), 2)
                .putString(key(R.string.key_set_top_custom1), "5,100,1,3").putInt(key(R.string.key_set_cal_customFlg1), 1)
                .putString(key(R.string.key_set_cal_custom_name1), "瓶").commit();
        // setup() runs the activity through create, start and resume, so the overview is already
        // filled from prefs when its decor view is searched.
        View week = Robolectric.buildActivity(SettingSelectActivity.class).setup().get().getWindow().getDecorView();

        // Monday has both burnable and resource collection (shigen1 "2" with flag 0 is weekly
        // Monday), so the two-icon layout is shown, with the burnable icon first.
        assertEquals(View.VISIBLE, week.findViewById(R.id.twoSelectMon).getVisibility());
        assertEquals(R.drawable.myselection_moyasu, image(week, R.id.monType2_1));
        assertEquals(R.drawable.myselection_oldpaper, image(week, R.id.monType2_2));
        // Plastic on Tuesday is drawn with the pre_ drawable rather than a myselection_ one.
        assertEquals(R.drawable.pre_myselection_pla, image(week, R.id.tueType1));
        // No category falls on Wednesday, so its empty layout is the visible one.
        assertEquals(View.VISIBLE, week.findViewById(R.id.nonSelectWed).getVisibility());
        assertEquals(R.drawable.myselection_moyasu, image(week, R.id.thuType1));
        assertEquals(R.drawable.myselection_canbin, image(week, R.id.friType1));
        assertEquals(View.VISIBLE, week.findViewById(R.id.nonSelectSun).getVisibility());
        // Weekly resource days go into the grid, so only the non-weekly schedules appear in the
        // text: shigen2 as "10・月末", then the custom slot under its stored name 瓶 with its weeks
        // and weekday.
        assertEquals("資源集団回収日\n10・月末\n\n瓶\n1,3週目 木\n",
                ((TextView) week.findViewById(R.id.collectionShigenDays)).getText().toString());
    }

    @Test
    public void aTownsDaysAreStoredAndItsRemindersArmed() {
        prefs.edit().putBoolean(key(R.string.alarmKey_kanen_Today_ONOFF), true).commit();
        SettingAreaActivity wards = Robolectric.buildActivity(SettingAreaActivity.class).setup().get();
        ListView wardList = wards.findViewById(R.id.list_area);
        // The ward list has 18 rows; tapping row 3 must pass 3 as area_key to the town screen.
        assertEquals(18, wardList.getAdapter().getCount());
        shadowOf(wardList).performItemClick(3);
        Intent ward = shadowOf(wards).getNextStartedActivity();
        assertEquals(3, ward.getIntExtra("area_key", -1));

        // The town screen is built from the intent the ward screen started, so it lists ward 3's
        // towns.
        SettingAreaSubActivity towns = Robolectric.buildActivity(SettingAreaSubActivity.class, ward).setup().get();
        ListView townList = towns.findViewById(R.id.list_area);
        assertEquals(4, townList.getAdapter().getCount());
        assertEquals("か", ((TextView) towns.findViewById(R.id.lab_hinmokuname)).getText().toString());
        View index = towns.findViewById(R.id.bunrui_matome);
        // The touch lands at 6.5 times the height of area_index_a down the index, halfway into the
        // seventh entry if the entries share that height; that entry must scroll the list to town
        // position 2.
        float ma = towns.findViewById(R.id.area_index_a).getHeight() * 6.5f;
        index.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, ma, 0));
        assertEquals(2, townList.getSelectedItemPosition());

        // Tapping a town asks for confirmation, and only after confirm are the town's days for
        // burnable, plastic and cans written with the ward and town numbers.
        shadowOf(townList).performItemClick(1);
        confirm();
        assertEquals("2,5", prefs.getString(key(R.string.key_set_top_kanen), null));
        assertEquals("3,-1", prefs.getString(key(R.string.key_set_top_pla), null));
        assertEquals("6,-1", prefs.getString(key(R.string.key_set_top_can), null));
        assertEquals(3, prefs.getInt(key(R.string.keySelectedWardNumber), -1));
        assertEquals(1, prefs.getInt(key(R.string.keySelectedTownNumber), -1));
        // Only burnable has its Today reminder switched on, so both of its days are armed (type1
        // and type2) and plastic's reminder is not, even though plastic now has a day.
        List<String> armed = Alarms.armed();
        assertTrue(armed.contains(Alarms.name(R.string.alarm_kanen_Today_type1)));
        assertTrue(armed.contains(Alarms.name(R.string.alarm_kanen_Today_type2)));
        assertFalse(armed.contains(Alarms.name(R.string.alarm_pla_Today_type)));
    }

    @Test
    public void aTownWithOneBurnableDayKeepsNoDayOfARowTappedBeforeAndSyncs() {
        // A calendar account is installed and chosen and burnable sync is on, so saving a town
        // must also write a recurring event.
        Calendars.install();
        Calendars.chosen("me@example.com");
        prefs.edit().putBoolean(key(R.string.caldoukiKey_kanen_ONOFF), true).commit();
        Intent ward = new Intent(context, SettingAreaSubActivity.class).putExtra("area_key", 4);
        SettingAreaSubActivity towns = Robolectric.buildActivity(SettingAreaSubActivity.class, ward).setup().get();
        ListView townList = towns.findViewById(R.id.list_area);
        // The first town's dialog is declined, so nothing may be stored from it; the stored value
        // must come only from the town confirmed afterwards.
        shadowOf(townList).performItemClick(0);
        Dialogs.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        shadowOf(townList).performItemClick(2);
        confirm();
        // This town has a single burnable day, stored as "2," with an empty second place rather
        // than the -1 used elsewhere.
        assertEquals("2,", prefs.getString(key(R.string.key_set_top_kanen), null));
        // Monday (Calendar 2) becomes a weekly RRULE with BYDAY=MO in the first event written.
        assertEquals("FREQ=WEEKLY;INTERVAL=1;BYDAY=MO", Calendars.events().get(0).getAsString("rrule"));
    }

    /**
     * Opens the category menu, taps one category button and builds the hand-setting screen from
     * the intent that tap started, so the screen gets the same extras a user's tap gives it.
     */
    private SettingCollectSubActivity byHand(int category) {
        SettingCollectActivity menu = Robolectric.buildActivity(SettingCollectActivity.class).setup().get();
        menu.findViewById(category).performClick();
        return Robolectric.buildActivity(SettingCollectSubActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    @Test
    public void daysSetByHandAreStoredArmedAndCleared() {
        prefs.edit().putBoolean(key(R.string.alarmKey_kanen_Yesterday_ONOFF), true).commit();
        SettingCollectSubActivity burnable = byHand(R.id.btn_settingCollect_combustible);
        // With no day chosen, the set button starts disabled.
        assertFalse(burnable.findViewById(R.id.btn_SettingCollectSub_set).isEnabled());
        // Three days are tapped but the stored value below keeps only Monday and Thursday; the
        // Friday tap is not kept.
        for (int day : new int[]{R.id.btn_SettingCollectSub_mon, R.id.btn_SettingCollectSub_thu, R.id.btn_SettingCollectSub_fri}) {
            burnable.findViewById(day).performClick();
        }
        burnable.findViewById(R.id.btn_SettingCollectSub_set).performClick();
        confirm();
        assertEquals("2,5", prefs.getString(key(R.string.key_set_top_kanen), null));
        // The day-before reminder is on, so the second burnable day's day-before alarm (type2) is
        // armed on save.
        assertTrue(Alarms.armed().contains(Alarms.name(R.string.alarm_kanen_Yesday_type2)));

        SettingCollectSubActivity plastic = byHand(R.id.btn_settingCollect_plastic);
        // For plastic, tapping Monday then Tuesday stores only "3", so the second tap takes the
        // place of the first.
        plastic.findViewById(R.id.btn_SettingCollectSub_mon).performClick();
        plastic.findViewById(R.id.btn_SettingCollectSub_tue).performClick();
        plastic.findViewById(R.id.btn_SettingCollectSub_set).performClick();
        confirm();
        assertEquals("3", prefs.getString(key(R.string.key_set_top_pla), null));

        SettingCollectSubActivity again = byHand(R.id.btn_settingCollect_combustible);
        // Reopening burnable shows Monday with its set_btn_mon_2 drawable, so the screen restores
        // stored days when it opens.
        assertEquals(R.drawable.set_btn_mon_2, image(again.getWindow().getDecorView(), R.id.btn_SettingCollectSub_mon));
        // Clear plus confirm removes the key outright instead of storing an empty string.
        again.findViewById(R.id.btn_SettingCollectSub_clear).performClick();
        confirm();
        assertFalse(prefs.contains(key(R.string.key_set_top_kanen)));
    }

    /**
     * Opens the schedule screen for a kind from the menu, then checks the slot's radio button,
     * which switches the screen to that slot before any buttons are tapped.
     */
    private SettingCollectCustomActivity schedules(int kind, int slot) {
        SettingCollectActivity menu = Robolectric.buildActivity(SettingCollectActivity.class).setup().get();
        menu.findViewById(kind).performClick();
        SettingCollectCustomActivity screen = Robolectric.buildActivity(SettingCollectCustomActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        ((RadioButton) screen.findViewById(slot)).setChecked(true);
        return screen;
    }

    /**
     * Clicks the buttons in the given order; order matters, since kind and day buttons come before
     * okBtn.
     */
    private static void tap(SettingCollectCustomActivity screen, int... buttons) {
        for (int button : buttons) {
            screen.findViewById(button).performClick();
        }
    }

    @Test
    public void schedulesAreSetForEachSlotAndCleared() {
        prefs.edit().putBoolean(key(R.string.alarmKey_shigen_Today_ONOFF), true).commit();
        // Weekly mode with Monday and Thursday in slot 1 stores "2,5" with flag 0; the resource
        // Today reminder is on, so an alarm with suffix 1 must be armed.
        tap(schedules(R.id.btn_settingCollect_collect, R.id.cust_setting_rdo1), R.id.weekBtn, R.id.monbtn, R.id.thubtn, R.id.okBtn);
        confirm();
        assertEquals("2,5", prefs.getString(key(R.string.key_set_top_shigen1), null));
        assertEquals(0, prefs.getInt(key(R.string.key_set_cal_shigenFlg1), -1));
        assertTrue(Alarms.armed().contains(Alarms.name(R.string.alarm_shigen_Today_typeA) + "1"));

        // Wednesday with weeks 2 and 4 in slot 2 stores weekday, 100, then the week numbers, with
        // flag 1.
        tap(schedules(R.id.btn_settingCollect_collect, R.id.cust_setting_rdo2), R.id.wedbtn, R.id.weekNum2btn, R.id.weekNum4btn, R.id.okBtn);
        confirm();
        assertEquals("4,100,2,4", prefs.getString(key(R.string.key_set_top_shigen2), null));
        assertEquals(1, prefs.getInt(key(R.string.key_set_cal_shigenFlg2), -1));

        // The 5th plus month end in slot 3 stores "5,32" with flag 2.
        tap(schedules(R.id.btn_settingCollect_collect, R.id.cust_setting_rdo3), R.id.day5Btn, R.id.lastMonthBtn, R.id.okBtn);
        confirm();
        assertEquals("5,32", prefs.getString(key(R.string.key_set_top_shigen3), null));
        assertEquals(2, prefs.getInt(key(R.string.key_set_cal_shigenFlg3), -1));

        // A custom slot also saves the title text as its name and switches on the custom list flag
        // that other screens read.
        SettingCollectCustomActivity custom = schedules(R.id.btn_settingCollect_custom, R.id.cust_setting_rdo1);
        ((TextView) custom.findViewById(R.id.titleEdit)).setText("瓶");
        tap(custom, R.id.weekBtn, R.id.tuebtn, R.id.okBtn);
        confirm();
        assertEquals("3", prefs.getString(key(R.string.key_set_top_custom1), null));
        assertEquals("瓶", prefs.getString(key(R.string.key_set_cal_custom_name1), null));
        assertTrue(prefs.getBoolean(key(R.string.key_set_list_custom_ONOFF), false));

        // cancelBtn plus confirm on a saved slot removes its key, so slot 1 of resource is empty
        // again.
        tap(schedules(R.id.btn_settingCollect_collect, R.id.cust_setting_rdo1), R.id.cancelBtn);
        confirm();
        assertFalse(prefs.contains(key(R.string.key_set_top_shigen1)));
    }

    @Test
    public void aRecreatedScreenKeepsItsSelectionAndWhetherItCanBeSet() {
        SettingCollectActivity menu = Robolectric.buildActivity(SettingCollectActivity.class).setup().get();
        menu.findViewById(R.id.btn_settingCollect_combustible).performClick();
        ActivityController<SettingCollectSubActivity> burnable = Robolectric.buildActivity(SettingCollectSubActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        // One Monday tap leaves set disabled, and the recreated activity must still show it
        // disabled.
        burnable.get().findViewById(R.id.btn_SettingCollectSub_mon).performClick();
        assertFalse(burnable.recreate().get().findViewById(R.id.btn_SettingCollectSub_set).isEnabled());

        Calendars.install();
        Calendars.chosen("me@example.com");
        // The empty shigen1 string sets up slot 1 as having no days; resource sync is on with an
        // account chosen so saving writes an event.
        prefs.edit().putBoolean(key(R.string.caldoukiKey_shigen_ONOFF), true)
                .putString(key(R.string.key_set_top_shigen1), "").commit();
        menu.findViewById(R.id.btn_settingCollect_collect).performClick();
        ActivityController<SettingCollectCustomActivity> resource = Robolectric.buildActivity(SettingCollectCustomActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        // Wednesday alone is not enough to save, and recreating must keep ok disabled.
        tap(resource.get(), R.id.wedbtn);
        assertFalse(resource.recreate().get().findViewById(R.id.okBtn).isEnabled());
        // The week-2 tap happens after the first recreate and ok is tapped after a second one, so
        // both the Wednesday and the week choice must survive recreation for the save to store
        // "4,100,2".
        tap(resource.get(), R.id.weekNum2btn);
        tap(resource.recreate().get(), R.id.okBtn);
        confirm();
        assertEquals("4,100,2", prefs.getString(key(R.string.key_set_top_shigen1), null));
        // Flag 1 with Wednesday and week 2 becomes a monthly RRULE for the second Wednesday.
        assertEquals("FREQ=MONTHLY;INTERVAL=1;BYDAY=2WE", Calendars.events().get(0).getAsString("rrule"));
    }

    @Test
    public void switchingSlotsKeepsUnsavedEdits() {
        // Monday is tapped in slot 1 and never saved; switching to slot 2 must show it off, and
        // switching back must show it on, so each slot holds its own pending edits.
        SettingCollectCustomActivity screen = schedules(R.id.btn_settingCollect_collect, R.id.cust_setting_rdo1);
        tap(screen, R.id.monbtn);
        ((RadioButton) screen.findViewById(R.id.cust_setting_rdo2)).setChecked(true);
        assertEquals(R.drawable.customweekmon_off, image(screen.getWindow().getDecorView(), R.id.monbtn));
        ((RadioButton) screen.findViewById(R.id.cust_setting_rdo1)).setChecked(true);
        assertEquals(R.drawable.customweekmon_on, image(screen.getWindow().getDecorView(), R.id.monbtn));
    }
}
