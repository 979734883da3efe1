/*
 * Checks the pure parsing and labelling helpers in UtillDatas and the way AlarmSetting turns
 * stored day strings into its alarm-key strings, with no screens involved. The first tests pass
 * literal arrays and strings. The last test writes day strings for several categories into the
 * default preferences, then lets AlarmSetting read and rewrite them one category at a time and
 * reads back the keys it wrote.
 */
package jp.co.selratia.yokohamagomi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** How collection-day strings are read (UtillDatas) and turned into the reminders' keys (AlarmSetting). */
@RunWith(RobolectricTestRunner.class)
public class CollectionRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Test
    public void dayStringsAreParsedWithTheirMarkers() {
        // searchWeek returns the parsed days followed by a fixed fill: -100 in unused places and
        // 200 at index 3, 11 entries in all; a non-numeric string gives just four -100s.
        assertArrayEquals(new int[]{2, 5, -100, 200, -100, -100, -100, -100, -100, -100, -100}, UtillDatas.searchWeek("2,5"));
        assertArrayEquals(new int[]{-100, -100, -100, -100}, UtillDatas.searchWeek("未設定"));
        assertArrayEquals(new int[]{4, 100, 2, 4}, UtillDatas.searchWeekCustom("4,100,2,4"));
        // In searchWeekCustom a non-numeric piece becomes -100 and the last place holds 200, so
        // "3,x,x" gives {3, -100, 200}.
        assertArrayEquals(new int[]{3, -100, 200}, UtillDatas.searchWeekCustom("3,x,x"));
        assertEquals(1, UtillDatas.searchTagetData(new int[]{4, 100, 2}));
        assertEquals(1, UtillDatas.searchTagetDataDayofMonth(new int[]{5, 32}));
        assertEquals(6, UtillDatas.searchWeekNumber(1));
        assertEquals(0, UtillDatas.searchWeekNumber(2));
        // 32 is printed as the month-end label after the plain day number, joined with "・".
        assertEquals("5・月末", UtillDatas.collectionDaysLabel(new ArrayList<>(Arrays.asList(5, 32)), context));
    }

    @Test
    public void customSchedulesAreLabelledByTheirKind() {
        prefs.edit().putString(context.getString(R.string.key_set_cal_custom_name1), "瓶")
                .putString(context.getString(R.string.key_set_cal_custom_name2), "缶")
                .putString(context.getString(R.string.key_set_cal_custom_name3), "本").commit();
        // Each index in the first array picks the stored name and the days entry for that slot;
        // {1, 2} is weekly and prints the day for 2 before the day for 1.
        ArrayList<int[]> days = new ArrayList<>(Arrays.asList(new int[]{1, 2}, new int[]{4, 100, 2, 4}, new int[]{15, 32}));
        assertEquals("\n瓶\n毎週 月,日\n\n缶\n2,4週目 水\n\n本\n15・月末\n",
                UtillDatas.collextionCustom(new int[]{0, 1, 2}, days, context));
        // With every index -1, no slot is labelled and the result is the empty string, not a bare
        // newline.
        assertEquals("", UtillDatas.collextionCustom(new int[]{-1, -1, -1}, days, context));
    }

    /**
     * getAlarmWeek must run before writeAlarmWeek: the first reads the category's stored days and
     * the second writes the alarm keys from them.
     */
    private String written(int category, int key) {
        AlarmSetting setting = new AlarmSetting(context, category);
        setting.getAlarmWeek();
        setting.writeAlarmWeek();
        return prefs.getString(context.getString(key), null);
    }

    @Test
    public void eachKindOfDaysWritesItsAlarmKeys() {
        prefs.edit().putString(context.getString(R.string.key_set_top_kanen), "2,5")
                .putString(context.getString(R.string.key_set_top_pla), "3,-1")
                .putString(context.getString(R.string.key_set_top_paper), "4,-100,1,3")
                .putString(context.getString(R.string.key_set_top_shigen1), "2,5")
                .putString(context.getString(R.string.key_set_top_shigen2), "4,100,2,4")
                .putInt(context.getString(R.string.key_set_cal_shigenFlg2), 1)
                .putString(context.getString(R.string.key_set_top_shigen3), "5,32")
                .putInt(context.getString(R.string.key_set_cal_shigenFlg3), 2).commit();
        // Burnable "2,5" writes its weekdays slash-joined; with no week numbers its week key is
        // "-1/-1".
        assertEquals("2/5", written(0, R.string.alarmKey_kanen_strYobi));
        assertEquals("-1/-1", written(0, R.string.alarmKey_kanen_strSyu));
        assertEquals("3", written(1, R.string.alarmKey_pla_strYobi));
        // Paper "4,-100,1,3" splits into weekday "4" and weeks "1/3".
        assertEquals("4", written(3, R.string.alarmKey_paper_strYobi));
        assertEquals("1/3", written(3, R.string.alarmKey_paper_strSyu));
        // shigen1 has no flag stored and is written as weekly, with an empty week key; flag 1 on
        // shigen2 splits weekday and weeks.
        assertEquals("2/5", written(4, R.string.alarmKey_shigen_strYobi1));
        assertEquals("", written(4, R.string.alarmKey_shigen_strSyu1));
        assertEquals("4", written(4, R.string.alarmKey_shigen_strYobi2));
        assertEquals("2/4", written(4, R.string.alarmKey_shigen_strSyu2));
        // Flag 2 on shigen3 writes only the day "5", dropping the month-end 32, and leaves its
        // weekday key empty.
        assertEquals("5", written(4, R.string.alarmKey_shigen_strDay3));
        assertEquals("", written(4, R.string.alarmKey_shigen_strYobi3));
    }
}
