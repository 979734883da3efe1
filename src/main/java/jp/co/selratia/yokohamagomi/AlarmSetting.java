/*
 * Turns weekday, week-of-month and day-of-month settings saved in the default SharedPreferences
 * into alarms that AlarmManager delivers to MyReceiver. Each instance is bound to one category
 * from 0 to 5. getAlarmWeek parses that category's settings into the pattern fields.
 * writeAlarmWeek reads those fields, so it must follow getAlarmWeek on the same instance, and it
 * stores slash-joined weekday, week and day strings back under alarm keys. alarmSet later reads
 * those strings with the on/off switches and the hour and minute preferences, and arms one alarm
 * per date, either on that day (mode 0) or on the day before (mode -1). Alarms are told apart only
 * by their intent type under request code 0, so arming a type again replaces it and alarmStop with
 * that type cancels it.
 */
package jp.co.selratia.yokohamagomi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Holds the parsed patterns between getAlarmWeek and writeAlarmWeek. alarmSet reads only
 * preferences and mCategory, and alarmStop reads only the context, so both also work on a fresh
 * instance.
 */
class AlarmSetting {
    private final Context mContext;
    /**
     * For categories 0 to 3 this holds the array built by searchWeek. During weeklyWrite it is
     * pointed in turn at mWeekPattern1, 2 and 3, so there it refers to those arrays rather than to
     * an array of its own.
     */
    private int[] mWeekPattern;
    /**
     * Selects the settings group in every switch of this class. A value outside 0 to 5 matches no
     * case, so getAlarmWeek, writeAlarmWeek and alarmSet then do nothing.
     */
    private final int mCategory;

    /**
     * These three slot arrays are filled only for categories 4 and 5, one array per slot, by
     * searchWeekCustom.
     */
    private int[] mWeekPattern1;
    private int[] mWeekPattern2;
    private int[] mWeekPattern3;

    // コンストラクター
    AlarmSetting(Context context,int category) {
        // Only stores the arguments. Nothing is read from preferences until getAlarmWeek or
        // alarmSet runs.
        mContext = context;
        mCategory = category;
    }


    //**************************************************
    //　AlarmSetting
    //  かねんゴミ・そのほか選択したゴミ
    //  を読み込み１データに変換する
    //
    //  対象キー
    //      リソースファイルに記述
    //**************************************************
    void getAlarmWeek() {
        SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(mContext);
        String strWeek;
        switch (mCategory) {
            // Categories 0 to 3 read one string each. A missing key yields the 未設定 default, which
            // searchWeek turns into four -100 entries.
            case 0:
                //======== かねんゴミ アラーム　=======
                strWeek = prefer.getString(mContext.getString(R.string.key_set_top_kanen),"未設定");
                //文字列を分解
                mWeekPattern = searchWeek(strWeek);
                break;
            case 1:
                //======== プラゴミ アラーム　=======
                strWeek = prefer.getString(mContext.getString(R.string.key_set_top_pla),"未設定");
                //文字列を分解
                mWeekPattern = searchWeek(strWeek);
                break;
            case 2:
                //======== 缶・びん ペットボトル アラーム　=======
                strWeek = prefer.getString(mContext.getString(R.string.key_set_top_can),"未設定");
                //文字列を分解
                mWeekPattern = searchWeek(strWeek);
                break;
            case 3:
                //======== 紙ゴミ アラーム　=======
                strWeek = prefer.getString(mContext.getString(R.string.key_set_top_paper),"未設定");
                //文字列を分解
                mWeekPattern = searchWeek(strWeek);
                break;
            case 4:
                //======== 資源ゴミ アラーム　=======
                strWeek = prefer.getString(mContext.getString(R.string.key_set_top_shigen1),"未設定");
                // Categories 4 and 5 read three slot strings. searchWeekCustom counts values from
                // 1 to 32 instead of 1 to 7, so day-of-month values also count when it places the
                // separator.
                mWeekPattern1 = searchWeekCustom(strWeek);
                strWeek = prefer.getString(mContext.getString(R.string.key_set_top_shigen2),"未設定");
                mWeekPattern2 = searchWeekCustom(strWeek);
                strWeek = prefer.getString(mContext.getString(R.string.key_set_top_shigen3),"未設定");
                mWeekPattern3 = searchWeekCustom(strWeek);

                //読み取りデータ取得
                int shigen1 = prefer.getInt(mContext.getString(R.string.key_set_cal_shigenFlg1), 0);
                int shigen2 = prefer.getInt(mContext.getString(R.string.key_set_cal_shigenFlg2), 0);
                int shigen3 = prefer.getInt(mContext.getString(R.string.key_set_cal_shigenFlg3), 0);

                break;
            case 5:
                //======== カスタム アラーム　=======
                // mWeekPattern1 ~ mWeekPattern3 にデータ格納
                strWeek = prefer.getString(mContext.getString(R.string.key_set_top_custom1),"未設定");
                mWeekPattern1 = searchWeekCustom(strWeek);
                strWeek = prefer.getString(mContext.getString(R.string.key_set_top_custom2),"未設定");
                mWeekPattern2 = searchWeekCustom(strWeek);
                strWeek = prefer.getString(mContext.getString(R.string.key_set_top_custom3),"未設定");
                mWeekPattern3 = searchWeekCustom(strWeek);

                //読み取りデータ取得
                int custom1 = prefer.getInt(mContext.getString(R.string.key_set_cal_customFlg1), 0);
                int custom2 = prefer.getInt(mContext.getString(R.string.key_set_cal_customFlg2), 0);
                int custom3 = prefer.getInt(mContext.getString(R.string.key_set_cal_customFlg3), 0);

                break;
        }

    }

    //　WeekPattern1~3 をSplitで分解してIntArrayに格納
    private int [] searchWeekCustom(String strWeek) {
        String []split_str;
        int [] week;

        int cntWeek = 0;

        // The 未設定 default gives four -100 entries. Throughout this class -100 marks an unset
        // position, and addDatas drops it when joining.
        if (strWeek.equals( "未設定")) {
            int[] week2 = new  int[]{-100,-100,-100,-100}; //-100 は未設定 nullかも;
            return week2;
        }

        // 　分割して int[]に変換
        split_str = strWeek.split(",");
        // The array is sized to the token count and prefilled with -100, so a token that
        // Integer.parseInt rejects stays -100 rather than 0. An empty middle token, as in "2,,5",
        // is one such token. split drops trailing empty tokens, so they never reach the array.
        week = new int[split_str.length];
        for (int i = 0; i < split_str.length; i++) {
            week[i] = -100;
        }
        for (int i = 0; i < split_str.length; i++) {
            try {
                week[i] = Integer.parseInt(split_str[i]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (week[i] > 7 && week[i] < 0 && week[i] != -100) { //削除　-100は未設定のため処理しない
                week[i] = 100;// 100は削除データ
                cntWeek++;
            }
        }
        // Counts the entries from 1 to 32. The count decides where the 200 separator goes.
        for (int i=cntWeek; i < week.length; i++) {
            if ((week[i] >= 1) && (week[i] <= 32)) {
                cntWeek++;
            }
        }
        // Writes 200 one index past the count when that index lies inside the array. For example,
        // tokens "0,0,0,2" count one value and become {0,0,200,2}. Tokens "2,5" count two, the
        // array has length 2, and no separator is added.
        if (cntWeek < week.length - 1) {
            week[cntWeek + 1] = 200; //区切りデータ＝＞200
        }
        return week;
    }
    //　WeekPattern1~3 をSplitで分解してIntArrayに格納　
    // mWeekPattern に格納
    private int [] searchWeek(String strWeek) {
        String []split_str;
        int [] week;

        int cntWeek = 0;

        if (strWeek.equals( "未設定")) {
            int[] week2 = new  int[]{-100,-100,-100,-100}; //-100 は未設定 nullかも;
            return week2;
        }

        // This fixed 11-slot array is prefilled with -100. At most 11 comma-separated values fit,
        // and a twelfth throws ArrayIndexOutOfBoundsException. The result therefore has 11
        // entries, or 4 in the 未設定 case.
        week = new int[]{-100,-100,-100,-100,-100,-100,-100,-100,-100,-100,-100}; //-100 は未設定 nullかも
        // 　分割して int[]に変換
        split_str = strWeek.split(",");
        for (int i = 0; i < split_str.length; i++) {
            try {
                week[i] = Integer.parseInt(split_str[i]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (week[i] > 7 && week[i] < 0 && week[i] != -100) { //削除　-100は未設定
                week[i] = 100;// 100は削除データ
                cntWeek++;
            }
        }
        // 1〜7の曜日データを数える
        for (int i=cntWeek; i < week.length; i++) {
            // Only values from 1 to 7 count here, unlike the 32 limit in searchWeekCustom.
            if ((week[i] >= 1) && (week[i] <= 7)) {
                cntWeek++;
            }
        }
        // Trace for "2,5": the array becomes {2,5,-100,...}, two values count, and index 3
        // receives 200, giving {2,5,-100,200,-100,...}. A single "3" counts one value, so index 2
        // receives 200 and index 1 stays -100.
        if (cntWeek < week.length - 1) {
            week[cntWeek + 1] = 200; //区切りデータ＝＞200
        }
        return week;

    }

    // セッティングした設定を書き込み
    void writeAlarmWeek() {

        // Each writer reads the arrays set by getAlarmWeek, so calling this first leaves them null
        // and throws NullPointerException. Categories 1 and 2 share weeklyWrite_1day and
        // categories 4 and 5 share weeklyWrite; the argument selects which set of keys is used.
        switch (mCategory) {
            case 0:     // かねん
                weeklyWrite_kanen();
                break;
            case 1:     // プラ
                weeklyWrite_1day(0);
                break;
            case 2:     // 缶　びん
                weeklyWrite_1day(1);
                break;
            case 3:     // 紙
                weeklyWrite_paper();
                break;
            case 4:     // 資源
                weeklyWrite(0);
                break;
            case 5:     // カスタム
                weeklyWrite(1);
                break;
        }
    }

    private void weeklyWrite_kanen(){
        String strSpit_yobi = "";
        String strSpit_syu = "";
        // Keeps only the first two entries. After the searchWeek trace for "2,5" this stores
        // "2/5". A single weekday stores "3/-100", and alarmSet tests for that -100 before arming
        // a second alarm. The week string is fixed at "-1/-1".
        strSpit_yobi = mWeekPattern[0] + "/" + mWeekPattern[1];
        strSpit_syu = "-1/-1";
        SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefer.edit();  // 値の書き込み
        //═══================週　保存===================//
        editor.putString(mContext.getString(R.string.alarmKey_kanen_strYobi), strSpit_yobi);
        editor.putString(mContext.getString(R.string.alarmKey_kanen_strSyu), strSpit_syu);
        editor.apply();

    }
    //昨日今日-------------------------------------------
    // @ mCategory：　プラゴミ　缶びんペットボトル
    private void weeklyWrite_1day(int mCategory){
        String strSpit_yobi = "";
        String strSpit_syu = "-1";
        // The parameter shadows the field and is only an index into these pairs: 0 selects the pla
        // keys and 1 the can keys.
        int[] pattern_yobi = {R.string.alarmKey_pla_strYobi,R.string.alarmKey_can_strYobi};
        int[] pattern_syu = {R.string.alarmKey_pla_strSyu,R.string.alarmKey_can_strSyu};
        // Only the first parsed weekday is kept. The week string written is fixed at "-1/-1",
        // because the "-1" set above is overwritten.
        strSpit_yobi = mWeekPattern[0] + "";
        strSpit_syu = "-1/-1";
        SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefer.edit();  // 値の書き込み
        //═══================週　保存===================//
        editor.putString(mContext.getString(pattern_yobi[mCategory]), strSpit_yobi);
        editor.putString(mContext.getString(pattern_syu[mCategory]), strSpit_syu);
        editor.apply();
    }
    // 紙専用書き込み
    private void weeklyWrite_paper(){
        String strSpit_yobi = "";
        String strSpit_syu = "";
        // Position 0 is stored as the weekday, and positions 2 and 3 become the two week-of-month
        // numbers; position 1 is not written. For example, tokens "3,0,1,3" store "3" and "1/3",
        // which alarmSet reads back as setting[0] and setting[3].
        strSpit_yobi = mWeekPattern[0] + "";
        strSpit_syu = mWeekPattern[2] + "/" + mWeekPattern[3];
        SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefer.edit();  // 値の書き込み
        //═══================週　保存===================//
        editor.putString(mContext.getString(R.string.alarmKey_paper_strSyu), strSpit_syu);
        editor.putString(mContext.getString(R.string.alarmKey_paper_strYobi), strSpit_yobi);

        editor.apply();
    }

    /**
     * Joins values with "/", dropping removeData, 100 and -100. Example: {2,5,-100,200,-100} with
     * removeData 200 gives "2/5", and {-100,3} gives "3".
     */
    private String addDatas( int [] weeks, int removeData) {
        String str = "";
        for (int i=0; i < weeks.length; i++) {
            if ((weeks[i] !=removeData) && (weeks[i]!=100) && (weeks[i] != -100) ) { //removeDataを除く 100を除く -100を除く
                if (!str.equals("")) {
                    str += "/";
                }
                str += weeks[i];
            }
        }
        return str;
    }

    /**
     * This assigns a reference, not a copy, so mWeekPattern then refers to the chosen slot array.
     * Any i other than 0 to 2 leaves it unchanged.
     */
    private void setmWeekPatternData(int i) {
        switch (i) {
            case 0:
                mWeekPattern = mWeekPattern1;
                break;
            case 1:
                mWeekPattern = mWeekPattern2;
                break;
            case 2:
                mWeekPattern = mWeekPattern3;
                break;
        }
    }

    /**
     * category_i 0 selects the first row of each key table (category 4) and 1 the second row
     * (category 5). The flag keys are the same ones getAlarmWeek reads for those categories.
     */
    private void weeklyWrite(int category_i) {

        SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(mContext);
        int[][] SP_strYobi = {{R.string.alarmKey_shigen_strYobi1,R.string.alarmKey_shigen_strYobi2,R.string.alarmKey_shigen_strYobi3},
                {R.string.alarmKey_custom_strYobi1,R.string.alarmKey_custom_strYobi2,R.string.alarmKey_custom_strYobi3}};
        int[][] SP_strSyu = {{R.string.alarmKey_shigen_strSyu1,R.string.alarmKey_shigen_strSyu2,R.string.alarmKey_shigen_strSyu3},
                {R.string.alarmKey_custom_strSyu1,R.string.alarmKey_custom_strSyu2,R.string.alarmKey_custom_strSyu3}};
        int[][] SP_strDay = {{R.string.alarmKey_shigen_strDay1,R.string.alarmKey_shigen_strDay2,R.string.alarmKey_shigen_strDay3},
                {R.string.alarmKey_custom_strDay1,R.string.alarmKey_custom_strDay2,R.string.alarmKey_custom_strDay3}};
        int[][] SP_CalFlg = {{R.string.key_set_cal_shigenFlg1,R.string.key_set_cal_shigenFlg2,R.string.key_set_cal_shigenFlg3},
                {R.string.key_set_cal_customFlg1,R.string.key_set_cal_customFlg2, R.string.key_set_cal_customFlg3}};

        String strSpit_yobi = "";
        String strSpit_syu= "";
        String strSpit_day= "";

        SharedPreferences.Editor editor = prefer.edit();  // 値の書き込み
        // Every slot gets all three strings rewritten, with the unused ones set empty. A slot
        // whose flag changed therefore leaves no old value that shigenCustomAlarmSetting would
        // read later.
        for (int i = 0; i < 3; i++) {
            setmWeekPatternData(i);

            int shigenFlg = prefer.getInt(mContext.getString(SP_CalFlg[category_i][i]), 0);

            if (shigenFlg == 0) {
                //曜日のみ
                strSpit_yobi = addDatas(mWeekPattern, 200);
                strSpit_syu = "";
                strSpit_day = "";

            } else if (prefer.getInt(mContext.getString(SP_CalFlg[category_i][i]), 0) == 1) {
                //第のみ　週と曜日に分解1-3まで　int [] mWeekPattern;
                //-100継続
                int calRidx = UtillDatas.searchTagetData(mWeekPattern);
                if (calRidx != -1) {
                    int[] calpattern_yobi = Arrays.copyOfRange(mWeekPattern, 0, calRidx);
                    int[] calpattern_syu = Arrays.copyOfRange(mWeekPattern, calRidx + 1, mWeekPattern.length);
                    strSpit_yobi = addDatas(calpattern_yobi, 200);
                    strSpit_syu = addDatas(calpattern_syu, 200);
                } else {
                    strSpit_yobi = "";
                    strSpit_syu = "";
                }

                strSpit_day = "";
            } else if (prefer.getInt(mContext.getString(SP_CalFlg[category_i][i]), 0) == 2) {
                //日付のみ mWeekPattern
                strSpit_yobi = "";
                strSpit_syu = "";
                // Flag 2, days of the month: 32 is dropped along with 100 and -100, so a slot
                // parsed from "10,25" is stored as "10/25".
                strSpit_day = addDatas(mWeekPattern,32);
            } else {
                //flg 無効
                strSpit_yobi = "";
                strSpit_syu = "";
                strSpit_day = "";

            }

            // Each apply on the shared editor commits every edit made on it so far.
            // SharedPreferences updates its in-memory values at once, so a later alarmSet in this
            // process reads the new strings.
            editor.putString(mContext.getString(SP_strSyu[category_i][i]), strSpit_syu).apply();
            editor.putString(mContext.getString(SP_strYobi[category_i][i]), strSpit_yobi).apply();
            editor.putString(mContext.getString(SP_strDay[category_i][i]), strSpit_day).apply();
        }
        //ログ
        getSyuYobiDayLog();
    }

    void alarmSet() {
        SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefer.edit();  // 値の書き込み
        // [0]曜日/日 [1]時 [2]分 [3]週
        int [] setting = new int[4];

        // setting starts all zero. For categories 0 to 2, setting[3] stays 0, so nextCollection
        // applies no week-of-month test to those alarms.
        switch (mCategory) {
            //======== かねん アラーム　=======
            case 0:
                // kanen 今日
                if (prefer.getBoolean(mContext.getString(R.string.alarmKey_kanen_Today_ONOFF),false)) {
                    Log.d("alarmDebug",prefer.getString(mContext.getString(R.string.alarmKey_kanen_strYobi),"2/5"));
                    //セーブデータ取得
                    int [] patternStr = strSplit(prefer.getString(
                            mContext.getString(R.string.alarmKey_kanen_strYobi),"2/5"));
                    // Only the first two stored weekdays are used, each under its own type, so two
                    // weekdays give two independent alarms.
                    setting[0] = patternStr[0];
                    setting[1] = prefer.getInt(mContext.getString(R.string.alarmKey_kanen_Today_ji),19);
                    setting[2] = prefer.getInt(mContext.getString(R.string.alarmKey_kanen_Today_fun),30);
                    //アラームセッティング
                    alarmStart(setting, mContext.getString(R.string.alarm_kanen_Today_type1),0);
                    //D  A single weekday leaves -100 here, and then no second alarm is set.
                    setting[0] = patternStr[1];
                    if (setting[0] != -100) {
                        alarmStart(setting, mContext.getString(R.string.alarm_kanen_Today_type2),0);
                    }
                }
                // kanen 昨日
                if(prefer.getBoolean(mContext.getString(R.string.alarmKey_kanen_Yesterday_ONOFF),false)) {
                    int [] patternStr = strSplit(prefer.getString(
                            mContext.getString(R.string.alarmKey_kanen_strYobi),"2/5"));
                    // The day-before alarm reads the same weekday string, with its own hour,
                    // minute and type, and passes mode -1. alarmStart then shifts setting[0] back
                    // one day.
                    setting[0] = patternStr[0];
                    setting[1] = prefer.getInt(mContext.getString(R.string.alarmKey_kanen_Yesterday_ji),19);
                    setting[2] = prefer.getInt(mContext.getString(R.string.alarmKey_kanen_Yesterday_fun),30);
                    alarmStart(setting, mContext.getString(R.string.alarm_kanen_Yesday_type1), -1);
                    // setting[0] is reassigned from patternStr before the second call. This undoes
                    // the in-place shift that alarmStart made for mode -1.
                    setting[0] = patternStr[1];
                    if (setting[0] != -100) {
                        alarmStart(setting, mContext.getString(R.string.alarm_kanen_Yesday_type2), -1);
                    }
                }
                break;
            //=======================PLA  ====================================
            case 1:
                // pla　今日
                if (prefer.getBoolean(mContext.getString(R.string.alarmKey_pla_Today_ONOFF),false)){
                    // Only the first stored weekday is armed. With the default "6/6" that is 6.
                    int week = strSplit(prefer.getString(
                            mContext.getString(R.string.alarmKey_pla_strYobi),"6/6"))[0];
                    setting[0] = week;
                    setting[1] = prefer.getInt(mContext.getString(R.string.alarmKey_pla_Today_ji),19);
                    setting[2] = prefer.getInt(mContext.getString(R.string.alarmKey_pla_Today_fun),30);
                    alarmStart(setting, mContext.getString(R.string.alarm_pla_Today_type),0);
                }
                // pla　昨日
                if(prefer.getBoolean(mContext.getString(R.string.alarmKey_pla_Yesterday_ONOFF),false)) {
                    int week = strSplit(prefer.getString(
                            mContext.getString(R.string.alarmKey_pla_strYobi),"6/6"))[0];
                    setting[0] = week;
                    setting[1] = prefer.getInt(mContext.getString(R.string.alarmKey_pla_Yesterday_ji),19);
                    setting[2] = prefer.getInt(mContext.getString(R.string.alarmKey_pla_Yesterday_fun),30);
                    alarmStart(setting, mContext.getString(R.string.alarm_pla_Yesday_type), -1);
                }
                break;
            //=======================CAN  ====================================
            case 2:
                // AvCan　今日
                if (prefer.getBoolean(mContext.getString(R.string.alarmKey_can_Today_ONOFF),false)){
                    // As with plastic, only the first weekday is armed. The default "4/4" gives 4.
                    int week = strSplit(prefer.getString(
                            mContext.getString(R.string.alarmKey_can_strYobi),"4/4"))[0];
                    setting[0] = week;
                    setting[1] = prefer.getInt(mContext.getString(R.string.alarmKey_can_Today_ji),19);
                    setting[2] = prefer.getInt(mContext.getString(R.string.alarmKey_can_Today_fun),30);
                    alarmStart(setting, mContext.getString(R.string.alarm_can_Today_type),0);
                }
                // AvCan　昨日
                if(prefer.getBoolean(mContext.getString(R.string.alarmKey_can_Yesterday_ONOFF),false)) {
                    int week = strSplit(prefer.getString(
                            mContext.getString(R.string.alarmKey_can_strYobi),"4/4"))[0];
                    setting[0] = week;
                    setting[1] = prefer.getInt(mContext.getString(R.string.alarmKey_can_Yesterday_ji),19);
                    setting[2] = prefer.getInt(mContext.getString(R.string.alarmKey_can_Yesterday_fun),30);
                    alarmStart(setting, mContext.getString(R.string.alarm_can_Yesday_type), -1);
                }
                break;
            //=======================PAPER  ====================================
            case 3:
                // paper　今日
                if(prefer.getBoolean(mContext.getString(R.string.alarmKey_paper_Today_ONOFF),false)) {
                    //第/曜日
                    int[] patternStr = strSplit(prefer.getString(
                            mContext.getString(R.string.alarmKey_paper_strYobi),"3/3"));
                    // The week string must hold at least two values, or patternStr2[1] below
                    // throws ArrayIndexOutOfBoundsException. The default "3/3" gives weeks 3 and
                    // 3.
                    int[] patternStr2 = strSplit(prefer.getString(
                            mContext.getString(R.string.alarmKey_paper_strSyu),"3/3"));

                    // setting[3] carries the week number from the second string, and alarmStart
                    // schedules each alarm on that week's weekday of the month.
                    setting[0] = patternStr[0];
                    setting[1] = prefer.getInt(mContext.getString(R.string.alarmKey_paper_Today_ji),19);
                    setting[2] = prefer.getInt(mContext.getString(R.string.alarmKey_paper_Today_fun),30);
                    // 第
                    setting[3] = patternStr2[0];
                    alarmStart(setting, mContext.getString(R.string.alarm_paper_Today_type1),0);
                    setting[3] = patternStr2[1];
                    alarmStart(setting, mContext.getString(R.string.alarm_paper_Today_type2),0);
                }
                // paper　昨日
                if(prefer.getBoolean(mContext.getString(R.string.alarmKey_paper_Yesterday_ONOFF),false)) {
                    //第/曜日
                    int[] patternStr = strSplit(prefer.getString(
                            mContext.getString(R.string.alarmKey_paper_strYobi),"3/3"));
                    int[] patternStr2 = strSplit(prefer.getString(
                            mContext.getString(R.string.alarmKey_paper_strSyu),"3/3"));

                    setting[0] = patternStr[0];
                    setting[1] = prefer.getInt(mContext.getString(R.string.alarmKey_paper_Yesterday_ji),19);
                    setting[2] = prefer.getInt(mContext.getString(R.string.alarmKey_paper_Yesterday_fun),30);
                    // 第
                    setting[3] = patternStr2[0];
                    Log.i("time",setting[0] + ":");
                    alarmStart(setting, mContext.getString(R.string.alarm_paper_Yesday_type1), -1);
                    // alarmStart shifted setting[0] back in place for mode -1, so the weekday is
                    // restored here. Without this, the second day-before alarm would fall two days
                    // before its date.
                    setting[0] = patternStr[0];
                    Log.i("time2",setting[0]+ ":");
                    setting[3] = patternStr2[1];
                    alarmStart(setting, mContext.getString(R.string.alarm_paper_Yesday_type2), -1);
                }
                break;
            //=======================SiGEN  ====================================
            case 4: {
                // Slot index i ties together a flag key, one entry in each SP_ShkSyuYobiKey row
                // (weekday, week, day) and a type prefix for its alarms.
                int[] SP_Cal = {R.string.key_set_cal_shigenFlg1,R.string.key_set_cal_shigenFlg2,R.string.key_set_cal_shigenFlg3};
                int[][] SP_ShkSyuYobiKey = {{R.string.alarmKey_shigen_strYobi1,R.string.alarmKey_shigen_strYobi2,R.string.alarmKey_shigen_strYobi3}
                        ,{R.string.alarmKey_shigen_strSyu1,R.string.alarmKey_shigen_strSyu2,R.string.alarmKey_shigen_strSyu3}
                        ,{R.string.alarmKey_shigen_strDay1,R.string.alarmKey_shigen_strDay2,R.string.alarmKey_shigen_strDay3}};
                int[] SP_TodayType = {R.string.alarm_shigen_Today_typeA,R.string.alarm_shigen_Today_typeB,R.string.alarm_shigen_Today_typeC};
                int[] SP_YesdayType = {R.string.alarm_shigen_Yesday_typeA,R.string.alarm_shigen_Yesday_typeB,R.string.alarm_shigen_Yesday_typeC};
                // 資源　今日
                if (prefer.getBoolean(mContext.getString(R.string.alarmKey_shigen_Today_ONOFF),false)){

                    // Hour and minute are set once and shared by all three slots.
                    // shigenCustomAlarmSetting then fills setting[0] and setting[3] for each
                    // alarm.
                    setting[1] = prefer.getInt(mContext.getString(R.string.alarmKey_shigen_Today_ji),19);
                    setting[2] = prefer.getInt(mContext.getString(R.string.alarmKey_shigen_Today_fun),30);
                    for(int i = 0; i < 3; i++ ) {//戸別　連合　西部
                        int shigenFlg = prefer.getInt(mContext.getString(SP_Cal[i]), 0);
                        String StrSprit = mContext.getString(SP_TodayType[i]);
                        //文字列が空だったら処理しない
                        if (!StrSprit.equals("")) {
                            // true selects the shigen count keys in alarmCountKeyIndex, and mode 0
                            // selects the on-the-day ones.
                            shigenCustomAlarmSetting(true, prefer, 0, setting,
                                    shigenFlg, StrSprit, i, SP_ShkSyuYobiKey);
                        }
                    }

                }
                // 資源　昨日
                if(prefer.getBoolean(mContext.getString(R.string.alarmKey_shigen_Yesterday_ONOFF),false)) {
                    setting[1] = prefer.getInt(mContext.getString(R.string.alarmKey_shigen_Yesterday_ji),19);
                    setting[2] = prefer.getInt(mContext.getString(R.string.alarmKey_shigen_Yesterday_fun),30);

                    for(int i = 0; i < 3; i++ ){//戸別　連合　西部
                        int shigenFlg = prefer.getInt(mContext.getString(SP_Cal[i]), 0);
                        String StrSprit = mContext.getString(SP_YesdayType[i]);
                        if (!StrSprit.equals("")) {

                            // mode -1 selects the day-before count keys. alarmCustomStart also
                            // shifts each weekday or day back by one.
                            shigenCustomAlarmSetting(true, prefer, -1, setting, shigenFlg, StrSprit, i, SP_ShkSyuYobiKey);
                        }
                    }
                }
                break;
            }
            //--------------------------------------------------------
            case 5: {
                int[] SP_Cal = {R.string.key_set_cal_customFlg1,R.string.key_set_cal_customFlg2,R.string.key_set_cal_customFlg3};
                int[][] SP_ShkSyuYobiKey = {{R.string.alarmKey_custom_strYobi1,R.string.alarmKey_custom_strYobi2,R.string.alarmKey_custom_strYobi3}
                        ,{R.string.alarmKey_custom_strSyu1,R.string.alarmKey_custom_strSyu2,R.string.alarmKey_custom_strSyu3}
                        ,{R.string.alarmKey_custom_strDay1,R.string.alarmKey_custom_strDay2,R.string.alarmKey_custom_strDay3}};
                int[] SP_TodayType = {R.string.alarm_custom_Today_typeA,R.string.alarm_custom_Today_typeB,R.string.alarm_custom_Today_typeC};
                int[] SP_YesdayType = {R.string.alarm_custom_Yesday_typeA,R.string.alarm_custom_Yesday_typeB,R.string.alarm_custom_Yesday_typeC};
                // custom　今日
                if (prefer.getBoolean(mContext.getString(R.string.alarmKey_custom_Today_ONOFF),false)){
                    setting[1] = prefer.getInt(mContext.getString(R.string.alarmKey_custom_Today_ji),19);
                    setting[2] = prefer.getInt(mContext.getString(R.string.alarmKey_custom_Today_fun),30);

                    for(int i = 0; i < 3; i++ ){
                        int shigenFlg = prefer.getInt(mContext.getString(SP_Cal[i]),0);
                        String StrSprit = mContext.getString(SP_TodayType[i]);
                        if (!StrSprit.equals("")) {
                            // false selects the custom count keys. Apart from that, this runs like
                            // the shigen loop with the custom key tables.
                            shigenCustomAlarmSetting(false, prefer, 0, setting, shigenFlg, StrSprit, i, SP_ShkSyuYobiKey);
                        }
                    }
                }
                // custom　昨日
                if(prefer.getBoolean(mContext.getString(R.string.alarmKey_custom_Yesterday_ONOFF),false)) {
                    setting[1] = prefer.getInt(mContext.getString(R.string.alarmKey_custom_Yesterday_ji),19);
                    setting[2] = prefer.getInt(mContext.getString(R.string.alarmKey_custom_Yesterday_fun),30);

                    for(int i = 0; i < 3; i++ ){
                        int shigenFlg = prefer.getInt(mContext.getString(SP_Cal[i]), 0);
                        String StrSprit = mContext.getString(SP_YesdayType[i]);
                        if (!StrSprit.equals("")) {
                            shigenCustomAlarmSetting(false, prefer, -1, setting, shigenFlg, StrSprit, i, SP_ShkSyuYobiKey);
                        }
                    }
                }
                break;
            }
            //-------------------------------------------------------
        }

        editor.apply();
    }

    private int[] strSplit(String str){
        //ここで分割してる patternStr[0][1][2]
        String[] split_str;
        int [] patternStr;
        // A limit of 0 drops trailing empty strings. Any other piece that is not a number,
        // including an empty input, makes Integer.parseInt throw NumberFormatException. "2/5"
        // gives {2,5}, and "3/-100" gives {3,-100}.
        split_str = str.split( "/" , 0);
        patternStr = new  int[split_str.length];
        for (int j = 0; j < split_str.length; j++) {
            patternStr[j] = Integer.parseInt(split_str[j]);
        }
        return patternStr;
    }

    private void alarmStart(int[] setting,String Type,int mode) {
        // @ mode: 昨日ー１　今日０
        Intent intent = new Intent(mContext, MyReceiver.class);
        //Clickした場所によりtype変更
        intent.setType(Type);
        Log.d("type",intent.getType());

        Calendar calendar = Calendar.getInstance();
        //時間設定
        Log.d("time","/曜日" + setting[0] + "/時" + setting[1] +"/分" + setting[2] + "/週"+ setting[3]);
        // Mode -1 moves the weekday back one in Calendar numbering, where 1 is Sunday and 7 is
        // Saturday: 2 becomes 1, and 1 wraps to 7. The caller's array is changed in place.
        if (mode == -1) {
            // 昨日の場合１日－１
            if (setting[0] == 1) {
                setting[0] = 7;
            }else {
                setting[0] = setting[0] -1;
            }
        }
        // DAY_OF_WEEK is set within the calendar's current week, so nextCollection moves it on.
        calendar.set(Calendar.DAY_OF_WEEK,setting[0]);
        calendar.set(Calendar.HOUR_OF_DAY,setting[1]);
        calendar.set(Calendar.MINUTE,setting[2]);
        // Seconds are zeroed, but milliseconds keep the current value from Calendar.getInstance.
        calendar.set(Calendar.SECOND,0);
        nextCollection(calendar, setting[3], mode);

        //アラームセット
        processingAlarmManager(intent, calendar,0);
    }
    /**
     * Moves a weekday alarm on a week at a time until it lies ahead of now and, when week is 1 to
     * 5, its collection day (the next day for mode -1) is that week of the month, as MyReceiver
     * checks it.
     */
    private void nextCollection(Calendar calendar, int week, int mode) {
        // day follows the date being reminded of. For mode -1 it is one day after the alarm, for
        // mode 0 it is the same day, and both move together in steps of 7 days.
        Calendar day = (Calendar) calendar.clone();
        day.add(Calendar.DATE, -mode);
        // Example: week 2, mode 0, today Wednesday the 3rd, and a Monday alarm starting on Monday
        // the 1st. The time test fails first, and the 8th is the month's second Monday, so the
        // loop stops there. With mode -1 and week 1, a Sunday alarm on the 30th is accepted
        // because its day is Monday the 1st. A week outside 1 to 5 skips the month test.
        while (calendar.getTimeInMillis() <= System.currentTimeMillis()
                || (week >= 1 && week <= 5 && day.get(Calendar.DAY_OF_WEEK_IN_MONTH) != week)) {
            calendar.add(Calendar.DATE, 7);
            day.add(Calendar.DATE, 7);
        }
    }

    //================AlarmManager===================
    //全種類
    private void processingAlarmManager(Intent intent, Calendar calendar, int REQUEST_CODE) {

        // アラームマネージャーを取得.
        AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // アラームマネージャーがnullの場合は終了.
        if (manager == null) return;

        //　時間
        long msec = calendar.getTimeInMillis();

        //　インテントからpendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        //　すでにアラームが存在すれば削除
        pendingIntent.cancel();
        // The FLAG_CANCEL_CURRENT PendingIntent and any alarm using it are cancelled before a new
        // PendingIntent is created. This removes an earlier alarm with the same type and request
        // code. PendingIntent matching compares the component and the type, so alarms with
        // different types do not replace each other.
        manager.cancel(pendingIntent);
        PendingIntent PIntent = PendingIntent.getBroadcast(mContext, REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // 正確なアラームが許可されていればロック中でも動作する正確なアラーム
        if (canScheduleExactAlarms()) {
            // Exact timing is used when allowed. Otherwise setAndAllowWhileIdle still fires in
            // idle mode but lets the system delay the alarm.
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, msec, PIntent);
        } else {
            manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, msec, PIntent);
        }
    }

    private boolean canScheduleExactAlarms() {
        AlarmManager am = ((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE));

        // 12以上
        if (Build.VERSION.SDK_INT >= 31) {
            // From API level 31 the exact-alarm permission must be checked. Earlier levels allow
            // exact alarms without it, so they return true.
            if (am.canScheduleExactAlarms()) {
                return true;
            }else{
                return false;
            }
        }
        return true;
    }

    // 独自案件の処理　　アラームタイプ識別追加
    //day 1-6 ~31
    //twekOrder 0-6
    private void alarmCustomStart(int[] setting,String Type,int mode, boolean isDayOfWeek) {

        //mode == "今日"なら 0 "昨日"なら -1

        Intent intent = new Intent(mContext, MyReceiver.class);
        //Clickした場所によりtype変更
        intent.setType(Type);

        // Works like alarmStart but handles either a weekday or a day of the month. With mode -1,
        // setting[0] is changed in the caller's array.
        Log.d("timetype",intent.getType());

        Calendar calendar = Calendar.getInstance();

        // A weekday alarm goes through nextCollection, which honours setting[3]. A day-of-month
        // alarm steps forward one month at a time instead.
        if (isDayOfWeek) {
            if (mode == -1) {
                // 昨日の場合１日－１
                if (setting[0] == 1) {
                    setting[0] = 7;
                }else {
                    setting[0] = setting[0] -1;
                }
            }
            //時間設定
            Log.d("time","/曜日" + setting[0] + "/時" + setting[1] +"/分" + setting[2] + "/週"+ setting[3]);
            calendar.set(Calendar.DAY_OF_WEEK,setting[0]);
        } else {
            //曜日＋　時・分===========
            Log.d("time","nowTime:" + calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH)+1) + "/"
                    + calendar.get(Calendar.DAY_OF_MONTH));

            // 日・時・分========
            if (mode == -1) {
                // 昨日の場合１日－１
                if (setting[0] == 1) {
                    // For day 1 with mode -1, the value comes from
                    // UtillDatas.beforeLastDayOfManth. Other days subtract one, so 15 becomes 14,
                    // changed in the caller's array.
                    setting[0] = UtillDatas.beforeLastDayOfManth();
                }else {
                    //setting[0] != 1の場合通常通りー１
                    setting[0] = setting[0] -1;
                }
            }
            Log.d("time","/日" + setting[0] + "/時" + setting[1] +"/分" + setting[2]);

            // DATE is set within the calendar's current month, and a day already past moves on a
            // month below.
            calendar.set(Calendar.DATE,setting[0]);
        }

        calendar.set(Calendar.HOUR_OF_DAY,setting[1]);
        calendar.set(Calendar.MINUTE,setting[2]);
        calendar.set(Calendar.SECOND,0);
        if (isDayOfWeek) {
            nextCollection(calendar, setting[3], mode);
        } else {
            // Example: day 5 while today is the 10th becomes the 5th of next month. A day later in
            // the current month, such as the 20th, stays in this month.
            while (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                calendar.add(Calendar.MONTH, 1);
            }
        }

        //アラームセット
        processingAlarmManager(intent, calendar,0);
        Log.i("intent",intent.toString() + ":");
    }

    /**
     * Cancels the alarm armed with the same type by rebuilding the intent with MyReceiver, that
     * type and request code 0, matching what processingAlarmManager registered. Alarms from
     * shigenCustomAlarmSetting carry the prefix plus a counter, so each needs its own call with
     * that full type.
     */
    void alarmStop(String bgmType) {
        Log.w("alarmStop type",bgmType);

        Intent intent = new Intent(mContext, MyReceiver.class);
        intent.setType(bgmType);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager pManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        pManager.cancel(pendingIntent);
    }

    /**
     * Schedules one alarm per stored value for one slot. mode is 0 for today or -1 for the day
     * before, and aidx 0 to 2 picks the slot. Each alarm's type is StrSprit plus a counter from 0
     * (prefix+"0", prefix+"1", …), so the alarms do not replace each other, while arming again
     * replaces the same alarms. The final count is stored for the stops.
     */
    private void shigenCustomAlarmSetting(boolean isShigen, SharedPreferences prefer, int mode, int[] setting, int shigenFlg, String StrSprit, int aidx, int[][] SP_ShkSyuYobiKey) {
        String strYobi = prefer.getString(mContext.getString(SP_ShkSyuYobiKey[0][aidx]),"");
        String strSyu = prefer.getString(mContext.getString(SP_ShkSyuYobiKey[1][aidx]),"");
        String strDay = prefer.getString(mContext.getString(SP_ShkSyuYobiKey[2][aidx]),"");

        // With all three strings empty the method returns before storing a count, so the
        // previously stored count stays.
        if (strYobi.equals("") && strSyu.equals("") && strDay.equals("")) {
            //null処理
            return;
        }
        // Empty strings stay as zero-length arrays. strSplit then never sees an empty string, and
        // the loops below run zero times for them.
        int[] syuPattern = new int[0];
        int[] yobiPattern = new int[0];
        int[] dayPattern = new int[0];
        if (!strYobi.equals("")) {
            yobiPattern = strSplit(strYobi);
        }
        if (!strSyu.equals("")) {
            syuPattern = strSplit(strSyu);
        }
        if (!strDay.equals("")) {
            dayPattern = strSplit(strDay);
        }

        // 今日・昨日 別のカウントとタイプキー
        int[] alarmCnt = alarmCountKeyIndex( mode, isShigen, prefer,aidx);
        // Only the key from alarmCountKeyIndex is used here, and counting restarts at 0 on every
        // call. The types from the previous run are therefore reused from 0 upward and replace the
        // old alarms.
        int cnt = 0;
        int countKey = alarmCnt[1];
        switch (shigenFlg) {
            case 0:
                // setting[0] is reassigned on every pass, so the in-place decrement for mode -1
                // never accumulates. Week 0 is every week.
                setting[3] = 0;
                for (int a = 0; a < yobiPattern.length; a++) {
                    setting[0] = yobiPattern[a];
                    alarmCustomStart(setting, StrSprit + cnt, mode, true);
                    cnt++;
                }

                break;
            case 1:

                // One alarm per week and weekday pair, on that week of the month. Weeks "1/3" and
                // weekdays "2/5" give four alarms and advance the counter by 4.
                for (int i = 0; i < syuPattern.length; i++) {
                    setting[3] = syuPattern[i];

                    for (int a = 0; a < yobiPattern.length; a++) {
                        setting[0] = yobiPattern[a];
                        alarmCustomStart(setting, StrSprit + cnt, mode, true);
                        cnt++;
                    }
                }
                break;
            case 2:

                // Flag 2: each stored day of the month gets one alarm through the day-of-month
                // path, which ignores setting[3].
                for (int a = 0; a < dayPattern.length; a++) {
                    setting[0] = dayPattern[a];
                    alarmCustomStart(setting, StrSprit + cnt, mode, false);
                    cnt++;
                }
            break;

        }
        // The count is written even when no alarm was set. An unknown flag, for example, stores 0.
        prefer.edit().putInt(mContext.getString(countKey), cnt).apply();
    }

    /**
     * Returns {saved count, count key resource id}. mode must be 0 or -1; any other value leaves
     * countKey at -1, and getString then throws Resources.NotFoundException.
     */
    private int [] alarmCountKeyIndex( int mode, boolean isShigen, SharedPreferences prefer, int aidx) {

        // Rows 0 and 1 are shigen on the day and the day before, and rows 2 and 3 are custom on
        // the day and the day before. aidx must be 0 to 2, or the lookups throw
        // ArrayIndexOutOfBoundsException.
        int[][] SP_strSpit = {{R.string.alarm_shigen_Today_typeA,R.string.alarm_shigen_Today_typeB,R.string.alarm_shigen_Today_typeC},
                {R.string.alarm_shigen_Yesday_typeA,R.string.alarm_shigen_Yesday_typeB,R.string.alarm_shigen_Yesday_typeC},
                {R.string.alarm_custom_Today_typeA,R.string.alarm_custom_Today_typeB,R.string.alarm_custom_Today_typeC},
                {R.string.alarm_custom_Yesday_typeA,R.string.alarm_custom_Yesday_typeB,R.string.alarm_custom_Yesday_typeC}};
        // The on-the-day count keys have one row per group: row 0 for shigen and row 1 for custom.
        // The day-before keys are in the two flat arrays below.
        int[][] SP_TodayCntKey = {{R.string.alarm_shigen_Today_typeCntA,R.string.alarm_shigen_Today_typeCntB,R.string.alarm_shigen_Today_typeCntC},
                {R.string.alarm_custom_Today_typeCntA,R.string.alarm_custom_Today_typeCntB,R.string.alarm_custom_Today_typeCntC}};
        int[] SP_ShigenYesdayCntKey = {R.string.alarm_shigen_Yesday_typeCntA,R.string.alarm_shigen_Yesday_typeCntB,R.string.alarm_shigen_Yesday_typeCntC};
        int[] SP_CustomYesdayCntKey = {R.string.alarm_custom_Yesday_typeCntA,R.string.alarm_custom_Yesday_typeCntB,R.string.alarm_custom_Yesday_typeCntC};

        int cnt = 0;
        int typeStr = -1;
        int countKey = -1;
        switch (mode) {
            case 0:
                if (isShigen) {
                    typeStr = SP_strSpit[0][aidx];
                    countKey = SP_TodayCntKey[0][aidx];
                }else {
                    typeStr = SP_strSpit[2][aidx];
                    countKey = SP_TodayCntKey[1][aidx];
                }
                break;
            case -1:
                if (isShigen) {
                    typeStr = SP_strSpit[1][aidx];
                    countKey = SP_ShigenYesdayCntKey[aidx];
                }else {
                    typeStr = SP_strSpit[3][aidx];
                    countKey = SP_CustomYesdayCntKey[aidx];
                }
                break;
        }
        // Returns the count stored by the previous run, or 0 when none was stored, together with
        // the key the caller writes the new count to.
        cnt = prefer.getInt(mContext.getString(countKey),0);
        return new int[]{cnt,countKey};
    }

    private void getSyuYobiDayLog(){
    }

}
