/*
 * Lets the user set, for one waste category picked by a list index, the on/off state and time of a
 * Yesterday alarm and a Today alarm plus a calendar-sync switch, and applies those choices when
 * the screen is left. onCreate maps the incoming index to a category number that selects a column
 * in every per-category key table. onResume loads the stored values into the toggles and pickers,
 * and onClick or the back key write them back through writePref, stop and re-set alarms via
 * AlarmSetting, and add or remove calendar events through CalendarControl. A weekday setting equal
 * to the "未設定" sentinel blocks alarms and sync; categories 4 and 5 count as set when any of their
 * three sub-settings is. Calendar access may first detour through a permission request or
 * SelectAccountActivity, with statusNum and temporary tmp_* preferences carrying the pending state
 * across that detour.
 */
package jp.co.selratia.yokohamagomi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.co.selratia.yokohamagomi.model.StateOfTransition;
import jp.co.selratia.yokohamagomi.model.StateOfTransitionToPlasticResource;

public class SettingAlarmSubActivity extends Activity implements View.OnClickListener {

    /**
     * Default shared preferences, assigned in onCreate and again in onClick; the permission
     * callback's account path writes through it, so onCreate must have run first.
     */
    private SharedPreferences m_gomidatapre;

    /**
     * Category number used as the column index into every per-category key table and array below,
     * so each of those must keep six entries in the same category order.
     */
    private int mCategory;

    /**
     * Header images indexed by list position, not by category number: five entries and no slot for
     * category 3, which is why onCreate reads it before shifting the index.
     */
    private List<Integer> headerTitleImageResourceIdList;

    // アラーム設定
    private AlarmSetting mAlarm;
    /**
     * mtgl1 mirrors row 0 of mOnoffKey, mtgl2 row 1, and mtgl3 the per-category flag in
     * setCaldoukiKey; they are looked up and given listeners in onResume, so onClick and toggleSet
     * rely on onResume having run.
     */
    private ToggleButton mtgl1;
    private ToggleButton mtgl2;
    private ToggleButton mtgl3;

    /**
     * Pickers hold indices, not times: the hour pickers run 0 to 23 and the index equals the hour,
     * while the minute pickers run 0 to 5 and are translated through mMinu_int and ChangeIndex.
     */
    private NumberPicker mZen_h;
    private NumberPicker mZen_m;
    private NumberPicker mTou_h;
    private NumberPicker mTou_m;
    /**
     * Result intent that collects the "Alarm" and "caldouki" extras on exit; it is final and
     * reused, so an extra put once stays in it for the rest of the activity's life.
     */
    private final Intent alarmdata = new Intent();
    /**
     * Result code passed to setResult; 0 is numerically the same as Activity.RESULT_CANCELED.
     */
    private final int NO_RESULT = 0;
    /**
     * Value put in both the "Alarm" and "caldouki" extras when the matching switch ends up off.
     */
    private final int OFF = 20;

    private final String[] mHour = {"00", "01", "02", "03", "04", "05", "06",
            "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17",
            "18", "19", "20", "21", "22", "23"};

    /**
     * Minute labels and stored minute values are parallel arrays: picker index 2 shows "20" and
     * writePref stores mMinu_int[2] = 20, while ChangeIndex maps 20 back to 2, so all three must
     * stay in step.
     */
    private final String[] mMinu = {"00", "10", "20", "30", "40", "50"};
    private final int[] mMinu_int = {0, 10, 20, 30, 40, 50};

    /**
     * Row 0 holds the Yesterday on/off keys and row 1 the Today keys; each column is a category in
     * the order kanen, pla, can, paper, shigen, custom, indexed by mCategory. The time and sync
     * key tables below use the same column order.
     */
    private final int[][] mOnoffKey = {
            // 前日表示設定
            {R.string.alarmKey_kanen_Yesterday_ONOFF,
                    R.string.alarmKey_pla_Yesterday_ONOFF,
                    R.string.alarmKey_can_Yesterday_ONOFF,
                    R.string.alarmKey_paper_Yesterday_ONOFF,
                    R.string.alarmKey_shigen_Yesterday_ONOFF,
                    R.string.alarmKey_custom_Yesterday_ONOFF},
            // 当日表示設定
            {R.string.alarmKey_kanen_Today_ONOFF,
                    R.string.alarmKey_pla_Today_ONOFF,
                    R.string.alarmKey_can_Today_ONOFF,
                    R.string.alarmKey_paper_Today_ONOFF,
                    R.string.alarmKey_shigen_Today_ONOFF,
                    R.string.alarmKey_custom_Today_ONOFF},
    };

    /**
     * Row 0 holds the hour keys and row 1 the minute keys for the Yesterday time, read by timeSet
     * and written by writePref; mTouTimeKey has the same shape for the Today time.
     */
    private final int[][] mZenTimeKey = {
            // 前日表示時刻（時）
            {R.string.alarmKey_kanen_Yesterday_ji,
                    R.string.alarmKey_pla_Yesterday_ji,
                    R.string.alarmKey_can_Yesterday_ji,
                    R.string.alarmKey_paper_Yesterday_ji,
                    R.string.alarmKey_shigen_Yesterday_ji,
                    R.string.alarmKey_custom_Yesterday_ji},
            // 前日表示時刻（分）
            {R.string.alarmKey_kanen_Yesterday_fun,
                    R.string.alarmKey_pla_Yesterday_fun,
                    R.string.alarmKey_can_Yesterday_fun,
                    R.string.alarmKey_paper_Yesterday_fun,
                    R.string.alarmKey_shigen_Yesterday_fun,
                    R.string.alarmKey_custom_Yesterday_fun},
    };

    private final int[][] mTouTimeKey = {
            // 当日表示時刻（時）
            {R.string.alarmKey_kanen_Today_ji,
                    R.string.alarmKey_pla_Today_ji,
                    R.string.alarmKey_can_Today_ji,
                    R.string.alarmKey_paper_Today_ji,
                    R.string.alarmKey_shigen_Today_ji,
                    R.string.alarmKey_custom_Today_ji},
            // 当日表示時刻（分）
            {R.string.alarmKey_kanen_Today_fun,
                    R.string.alarmKey_pla_Today_fun,
                    R.string.alarmKey_can_Today_fun,
                    R.string.alarmKey_paper_Today_fun,
                    R.string.alarmKey_shigen_Today_fun,
                    R.string.alarmKey_custom_Today_fun}
    };

    /**
     * Per-category sync flag: toggleSet loads it into mtgl3, the exit paths store false when sync
     * ends up off and true after events are registered.
     */
    private final int[] setCaldoukiKey = {
            R.string.caldoukiKey_kanen_ONOFF,
            R.string.caldoukiKey_pla_ONOFF,
            R.string.caldoukiKey_can_ONOFF,
            R.string.caldoukiKey_papaer_ONOFF,
            R.string.caldoukiKey_shigen_ONOFF,
            R.string.caldoukiKey_custom_ONOFF};

    /**
     * Toggle states captured when a click is handled; onRequestPermissionsResult reuses Todayonoff
     * and Yesdayonoff after the permission dialog, so they are set before statusNum in onClick.
     */
    private boolean Todayonoff, Yesdayonoff;
    private boolean caldoukionoff;

    // カテゴリごとの曜日設定キー
    private final int[] gomitype_date = {R.string.key_set_top_kanen,
            R.string.key_set_top_pla,
            R.string.key_set_top_can,
            R.string.key_set_top_paper,
            R.string.key_set_top_shigen,
            R.string.key_set_top_custom};

    // 資源物は三つあるのでSETTING時の判断に＆＆で判断をつける
    private final int[] gomiTypeShigen = {R.string.key_set_top_shigen1,
            R.string.key_set_top_shigen2,
            R.string.key_set_top_shigen3};

    // カスタムは三つあるのでSETTING時の判断に＆＆で判断をつける
    private final int[] gomiTypeCustom = {R.string.key_set_top_custom1,
            R.string.key_set_top_custom2,
            R.string.key_set_top_custom3};

    /**
     * Set while the warning opened from onClick is showing and cleared by its OK button, so
     * repeated taps do not stack dialogs; the warning shown from onResume does not use it.
     */
    private boolean btn_flg = false;
    /**
     * Records which path asked for calendar permission: 0 when no account name is stored yet, 1
     * when one is; -1 until onClick sets it. onRequestPermissionsResult resumes the matching path.
     */
    private int statusNum = -1;

    /**
     * Sets up layout, header and pickers, then stores the shifted category number under
     * set_alarm_setpositon, so that key holds the category rather than the list position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // The layout must be set before any findViewById call below and in NumberpickerInit.
        super.setContentView(R.layout.activity_setting_alarm_newsub);

        initHeaderTitleImageResourceIdList();

        // インテントを取得して、カテゴリーを取得
        Intent intent = getIntent();

        // ListIndexでカテゴリーを初期化
        mCategory = intent.getIntExtra("ListIndex", -1);
        // Buttonを取得
        ImageButton backButton = findViewById(R.id.btn_back);
        Log.d("mCategory", "beforemCategory:" + mCategory);
        // バックボタンリスナー設定
        backButton.setOnClickListener(this);
        // 見出し画像を設定
        ImageView header = (ImageView) findViewById(R.id.set_alarmsub_head);
        // Uses the raw list position before the shift, because the header list has five entries
        // and no paper slot; only positions 0 to 4 have an image.
        header.setImageResource(headerTitleImageResourceIdList.get(mCategory));
        // リスト位置3,4はカテゴリ番号では4,5（古紙の分ずらす）
        if (mCategory == 3 || mCategory == 4) {
            // Example: list position 3 becomes category 4 and position 4 becomes 5, while 0 to 2
            // stay; so every index that passes the header lookup ends as 0, 1, 2, 4 or 5, and the
            // paper column (3) of the key tables is not reached from this screen.
            mCategory++;
            Log.d("mCategory", "after:mCategory:" + mCategory);
        }
        // Only ranges and labels are set here; the stored times are loaded into these pickers
        // later by timeSet in onResume.
        NumberpickerInit();
        // SharedPreferencesを取得
        m_gomidatapre = PreferenceManager.getDefaultSharedPreferences(this
                .getApplicationContext());
        // SharedPreferences.Editorを取得
        Editor editor = m_gomidatapre.edit();
        // ポジションを書き込み
        editor.putInt(getString(R.string.set_alarm_setpositon), mCategory);
        // 書き込み終了(必須)
        editor.apply();
    }

    /**
     * Runs on every return to the screen, including after SelectAccountActivity or the permission
     * dialog, so it reloads all stored state and lets toggleSet settle the account-return cases.
     */
    protected void onResume() {
        // スーパークラスの処理を行う
        super.onResume();
        // トグルボタンをNULL判定
        if (mtgl1 == null) {
            // 前日画像ボタンを設定する
            mtgl1 = (ToggleButton) findViewById(R.id.set_alarm_detail_tgl1);
            // リスナー登録
            mtgl1.setOnClickListener(this);
        }
        if (mtgl2 == null) {
            // 当日画像ボタンを設定する
            mtgl2 = (ToggleButton) findViewById(R.id.set_alarm_detail_tgl2);
            // リスナー登録
            mtgl2.setOnClickListener(this);
        }

        if (mtgl3 == null) {
            // カレンダー同期画像ボタンを設定する
            mtgl3 = (ToggleButton) findViewById(R.id.set_alarm_detail_tgl3);
            // リスナー登録
            mtgl3.setOnClickListener(this);
        }

        // ナンバーピッカーの無効解除
        NumberpickerRes();
        // 時刻を設定
        timeSet();
        // Reads the category's weekday setting; its "未設定" default is the sentinel every later
        // check compares against.
        SharedPreferences m_gomidatapre = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());
        // 同期設定キー
        String Calendar_key = getString(gomitype_date[mCategory]);
        // 同期設定
        String caldoukidate = m_gomidatapre.getString(Calendar_key, "未設定");
        // 資源(4)とカスタム(5)は三つの設定のどれかが設定されていれば設定ありとする
        if (mCategory == 4 || mCategory == 5) {
            // For categories 4 and 5 the single key from gomitype_date is replaced by three
            // sub-keys read below.
            String Calendar_key1 = "";
            String Calendar_key2 = "";
            String Calendar_key3 = "";
            // 同期設定
            String caldoukidate1 = "";
            String caldoukidate2 = "";
            String caldoukidate3 = "";
            switch (mCategory) {
                case 4:
                    // caldoukidate takes the first sub-key's value, so when all three are unset it
                    // still equals "未設定" for the check after toggleSet.
                    Calendar_key = getString(gomiTypeShigen[0]);
                    Calendar_key1 = getString(gomiTypeShigen[0]);
                    Calendar_key2 = getString(gomiTypeShigen[1]);
                    Calendar_key3 = getString(gomiTypeShigen[2]);
                    // 同期設定
                    caldoukidate = m_gomidatapre.getString(Calendar_key, "未設定");
                    caldoukidate1 = m_gomidatapre.getString(Calendar_key1, "未設定");
                    caldoukidate2 = m_gomidatapre.getString(Calendar_key2, "未設定");
                    caldoukidate3 = m_gomidatapre.getString(Calendar_key3, "未設定");
                    break;
                case 5:
                    Calendar_key = getString(gomiTypeCustom[0]);
                    Calendar_key1 = getString(gomiTypeCustom[0]);
                    Calendar_key2 = getString(gomiTypeCustom[1]);
                    Calendar_key3 = getString(gomiTypeCustom[2]);
                    // 同期設定
                    caldoukidate = m_gomidatapre.getString(Calendar_key, "未設定");
                    caldoukidate1 = m_gomidatapre.getString(Calendar_key1, "未設定");
                    caldoukidate2 = m_gomidatapre.getString(Calendar_key2, "未設定");
                    caldoukidate3 = m_gomidatapre.getString(Calendar_key3, "未設定");
                    break;
            }

            // Example: sub-key 1 unset, sub-key 2 set, sub-key 3 unset gives "設定あり", so the
            // toggles load from preferences; only all three unset clears them.
            if (caldoukidate1.equals("未設定") && caldoukidate2.equals("未設定") && caldoukidate3.equals("未設定")) {

                // 曜日設定されてないカレンダー同期をOFF状態にする
                toggleSet("未設定");
            } else {

                // The replacement text only needs to differ from "未設定"; it goes to toggleSet and
                // then to the alarmKeyValue check.
                caldoukidate = "設定あり";
                toggleSet(caldoukidate);
            }
        } else {
            // 曜日設定されてないカレンダー同期をOFF状態にする
            toggleSet(caldoukidate);
        }
        // 登録
        Log.d("Setting_notice_Detail", "enabled set");
        // A new AlarmSetting is built on each resume for the current category and kept in mAlarm
        // for alarmSet and alarmStop on exit; getAlarmWeek always runs before the optional
        // writeAlarmWeek.
        mAlarm = new AlarmSetting(this, mCategory);
        mAlarm.getAlarmWeek();

        // alarmKeyValue equals "未設定" exactly when the category has no weekday setting (for 4 and
        // 5, when none of the three is set); then writeAlarmWeek is skipped and the warning is
        // shown instead.
        String alarmKeyValue = caldoukidate;
        if (!alarmKeyValue.equals("未設定")) {
            // アラーム用書き込み
            mAlarm.writeAlarmWeek();
        }
        // アラーム設定に「未設定」が入っていたら警告を表示する。
        if (alarmKeyValue.equals("未設定")) {
            AlertDialog.Builder AlertDialog = new AlertDialog.Builder(this);
            // アラートダイアログのタイトル
            AlertDialog.setTitle(getString(R.string.calendar_dialog_title));
            // アラートダイアログのメッセージ
            AlertDialog.setMessage(getString(R.string.alarm_dialog_mes));
            // アラートダイアログのOKボタンの処理を登録
            AlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            // The OK listener is empty, so the dialog only informs; being non-cancelable, it
            // closes only through OK.
            Dialog dialog = AlertDialog.create();
            // Dialogを表示前に、キャンセルできないように
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * The switch uses enum ordinals, so reordering StateOfTransition changes which header is
     * chosen.
     */
    private void initHeaderTitleImageResourceIdList() {
        StateOfTransition stateOfTransition =
                StateOfTransitionToPlasticResource.INSTANCE.getStateOfTransition();
        // 遷移状態の並び順でプラスチックの見出し画像を切り替える
        switch (stateOfTransition.ordinal()) {
            // Ordinals 0, 1, 2 and 4 select set_alarm_head_pla for list position 1, and ordinals 3
            // and 5 to 8 select pre_set_alarm_head_pla; the other four images are the same in both
            // lists.
            case 0:
            case 1:
            case 2:
            case 4:
                headerTitleImageResourceIdList = Collections.unmodifiableList(Arrays.asList(
                        R.drawable.set_alarm_head_moyasu,
                        R.drawable.set_alarm_head_pla,
                        R.drawable.set_alarm_head_can,
                        R.drawable.set_alarm_head_shigen,
                        R.drawable.set_alarm_head_custom));
                break;
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
                headerTitleImageResourceIdList = Collections.unmodifiableList(Arrays.asList(
                        R.drawable.set_alarm_head_moyasu,
                        R.drawable.pre_set_alarm_head_pla,
                        R.drawable.set_alarm_head_can,
                        R.drawable.set_alarm_head_shigen,
                        R.drawable.set_alarm_head_custom));
                break;
            default:
                break;
        }
    }

    /**
     * Title for the category 1 calendar event: set_pla for the four listed states and pre_set_pla
     * for any other. This switch goes by constant name, so reordering the enum does not change it,
     * unlike the header list above.
     */
    private String getPlasticCalendarEventName() {
        StateOfTransition stateOfTransition =
                StateOfTransitionToPlasticResource.INSTANCE.getStateOfTransition();
        switch (stateOfTransition) {
            case FIRST_PERIOD_AND_PRECEDING_WARD:
            case FIRST_PERIOD_AND_SUBSEQUENT_WARD:
            case FIRST_PERIOD_AND_UNKNOWN_WARD:
            case SECOND_PERIOD_AND_SUBSEQUENT_WARD:
                return getString(R.string.set_pla);
            default:
                return getString(R.string.pre_set_pla);
        }
    }

    /**
     * Each picker works on indices 0 to length - 1 with string labels laid over them, so the value
     * it reports is the index: 24 hour entries and 6 minute entries in steps of 10.
     */
    private void NumberpickerInit() {
        mZen_h = (NumberPicker) findViewById(R.id.numPic_zen_h);
        mZen_h.setFocusable(true);
        mZen_h.setFocusableInTouchMode(true);
        mZen_h.setMaxValue(mHour.length - 1);
        mZen_h.setMinValue(0);
        mZen_h.setDisplayedValues(mHour);
        mZen_m = (NumberPicker) findViewById(R.id.numPic_zen_m);
        mZen_m.setFocusable(true);
        mZen_m.setFocusableInTouchMode(true);
        mZen_m.setMaxValue(mMinu.length - 1);
        mZen_m.setMinValue(0);
        mZen_m.setDisplayedValues(mMinu);
        mTou_h = (NumberPicker) findViewById(R.id.numPic_tou_h);
        mTou_h.setFocusable(true);
        mTou_h.setFocusableInTouchMode(true);
        mTou_h.setMaxValue(mHour.length - 1);
        mTou_h.setMinValue(0);
        mTou_h.setDisplayedValues(mHour);
        mTou_m = (NumberPicker) findViewById(R.id.numPic_tou_m);
        mTou_m.setFocusable(true);
        mTou_m.setFocusableInTouchMode(true);
        mTou_m.setMaxValue(mMinu.length - 1);
        mTou_m.setMinValue(0);
        mTou_m.setDisplayedValues(mMinu);
    }

    // 曜日設定されてないカレンダー同期をOFF状態にする
    private void toggleSet(String caldoukidate) {
        // 共有データの読み込み
        SharedPreferences setting = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());
        // トグルボタン3を設定
        mtgl3.setChecked(setting.getBoolean(getString(setCaldoukiKey[mCategory]), false));

        // With no weekday setting both alarm toggles are unchecked in the view only; preferences
        // are not changed here, but writePref on exit will store the unchecked state.
        if (caldoukidate.equals("未設定")) {
            mtgl1.setChecked(false);
            mtgl2.setChecked(false);
        } else {
            Log.d("mOnoffKey", "mOnoffKey0:" + getString(mOnoffKey[0][mCategory]));
            Log.d("mOnoffKey", "mOnoffKey0:" + getString(mOnoffKey[1][mCategory]));
            // 前日アラームON/OFF状態を読み込む
            boolean alarm_Yesdayonoff = setting.getBoolean(
                    getString(mOnoffKey[0][mCategory]), false);
            // 当日アラームON/OFF状態を読み込む
            boolean alarm_onoff = setting.getBoolean(getString(mOnoffKey[1][mCategory]),
                    false);

            Log.d("mOnoffKey", "mOnoffKey0:" + alarm_Yesdayonoff);
            Log.d("mOnoffKey", "mOnoffKey0:" + alarm_onoff);
            // 前日アラーム設定
            mtgl1.setChecked(setting.getBoolean(getString(mOnoffKey[0][mCategory]),
                    false));
            // 当日アラーム設定
            mtgl2.setChecked(setting.getBoolean(getString(mOnoffKey[1][mCategory]),
                    false));
        }

        // カレンダーのアカウント名を取得
        String emailName = CalendarControl.readPref(this, CalendarControl.k_calendarAccountName);
        // カレンダー同期の設定状態を読み込む
        boolean caldoukiFlg = setting.getBoolean(getString(setCaldoukiKey[mCategory]), false);

        // アカウント設定から戻ってきた場合
        if (setting.getBoolean("accountSetFlg", false)) {
            // Return from account selection with accountSetFlg true: only when the sync flag is
            // still false and an account name now exists are the toggles restored and mtgl3
            // checked; otherwise both flags stay in preferences.
            if (caldoukiFlg != true
                    && !emailName.equals("")) {

                // 保存しておいたアラーム状態で復帰する
                boolean tmp_alarmTo = setting.getBoolean("tmp_alarmTo", false);
                boolean tmp_alarmYes = setting.getBoolean("tmp_alarmYes", false);

                // The tmp_* flags were saved by onClick or the permission callback before opening
                // SelectAccountActivity. Each true flag re-reads the stored on/off key, which
                // writePref wrote just before leaving, so a toggle whose tmp flag is false keeps
                // the value set above.
                if (tmp_alarmTo == true
                        && tmp_alarmYes == true) {
                    mtgl1.setChecked(setting.getBoolean(getString(mOnoffKey[0][mCategory]), false));
                    mtgl2.setChecked(setting.getBoolean(getString(mOnoffKey[1][mCategory]), false));
                } else if (tmp_alarmYes == true) {
                    mtgl1.setChecked(setting.getBoolean(getString(mOnoffKey[0][mCategory]), false));
                } else if (tmp_alarmTo == true) {
                    mtgl2.setChecked(setting.getBoolean(getString(mOnoffKey[1][mCategory]), false));
                }

                // 一時フラグを削除
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                // Only tmp_alarmset and accountSetFlg are removed; tmp_alarmTo and tmp_alarmYes
                // stay until the next save overwrites them.
                sharedPreferences.edit().remove("tmp_alarmset").apply();

                // カレンダー同期をONにする
                mtgl3.setChecked(true);
                // フラグを削除しておく
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                sharedPreferences.edit().remove("accountSetFlg").apply();
            }
        } else if (setting.getBoolean("tmp_alarmset", false)
                && emailName.equals("")) {
            // アカウント未設定のまま戻ってきた場合、保存しておいたアラーム状態で復帰する
            boolean tmp_alarmTo = setting.getBoolean("tmp_alarmTo", false);
            // Return from account selection with no account chosen: tmp_alarmset is still true, so
            // the same restore runs, mtgl3 is forced off, and both flags are removed so this
            // branch does not run again on the next resume.
            boolean tmp_alarmYes = setting.getBoolean("tmp_alarmYes", false);

            if (tmp_alarmTo == true
                    && tmp_alarmYes == true) {
                mtgl1.setChecked(setting.getBoolean(getString(mOnoffKey[0][mCategory]), false));
                mtgl2.setChecked(setting.getBoolean(getString(mOnoffKey[1][mCategory]), false));
            } else if (tmp_alarmYes == true) {
                mtgl1.setChecked(setting.getBoolean(getString(mOnoffKey[0][mCategory]), false));
            } else if (tmp_alarmTo == true) {
                mtgl2.setChecked(setting.getBoolean(getString(mOnoffKey[1][mCategory]), false));
            }

            // 一時フラグを削除
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            sharedPreferences.edit().remove("tmp_alarmset").apply();

            // アカウントが無いのでカレンダー同期をOFFにする
            mtgl3.setChecked(false);
            // フラグを削除しておく
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            sharedPreferences.edit().remove("accountSetFlg").apply();
        }
    }

    // 時間設定
    private void timeSet() {

        // 共有データの読み込み
        SharedPreferences setting = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());
        // 前日時刻の時を取得
        int AlarmYesdayHour = setting.getInt(
                getString(mZenTimeKey[0][mCategory]), 0);
        // 前日時刻の分を取得
        int AlarmYesdayMin = setting.getInt(
                getString(mZenTimeKey[1][mCategory]), 0);
        // 前日アラーム時刻の時を設定
        mZen_h.setValue(AlarmYesdayHour);
        // 前日アラーム時刻の分を設定
        mZen_m.setValue(ChangeIndex(AlarmYesdayMin));
        // 当日時刻の時を取得
        int AlarmTodayHour = setting.getInt(
                getString(mTouTimeKey[0][mCategory]), 0);
        // 当日時刻の分を取得
        int AlarmTodayMin = setting.getInt(getString(mTouTimeKey[1][mCategory]),
                0);
        // 当日アラーム時刻の時を設定
        mTou_h.setValue(AlarmTodayHour);
        // 当日アラーム時刻の分を設定
        mTou_m.setValue(ChangeIndex(AlarmTodayMin));
    }

    /**
     * FOCUS_BLOCK_DESCENDANTS keeps focus on each picker itself instead of its inner text field,
     * so values change by scrolling rather than typed input; the pickers are then enabled.
     */
    private void NumberpickerRes() {
        mZen_h.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mZen_m.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mTou_h.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mTou_m.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mZen_h.setEnabled(true);
        mZen_m.setEnabled(true);
        mTou_h.setEnabled(true);
        mTou_m.setEnabled(true);
    }

    /**
     * A toggle tap only checks preconditions and may start the account or permission flow; the
     * back button writes preferences, reschedules alarms, updates calendar events and finishes.
     * Outside the back button, only the account path saves anything, calling writePref before
     * leaving.
     */
    @Override
    public void onClick(View v) {
        // SharedPreferencesを取得
        SharedPreferences setting = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());
        // Single-key weekday setting; for 4 and 5 the toggle path recomputes it from the three
        // sub-keys, and the back-button path does not use it.
        String Calendar_key = getString(gomitype_date[mCategory]);
        String caldoukidate = setting.getString(Calendar_key, "未設定");
        // Permission state is sampled once per click and used by both the toggle path and the
        // back-button path.
        boolean permissionCheckFlg = MyApplication.hasCalendarPermissions(this);

        if (v.getId() == R.id.set_alarm_detail_tgl1
                || v.getId() == R.id.set_alarm_detail_tgl2
                || v.getId() == R.id.set_alarm_detail_tgl3) {

            // 当日トグルボタンの状態（ON/OFF）を取得
            Todayonoff = mtgl2.isChecked();
            // 前日トグルボタンの状態（ON/OFF）を取得
            Yesdayonoff = mtgl1.isChecked();
            caldoukionoff = mtgl3.isChecked();
            // 資源(4)とカスタム(5)は三つの設定のどれかが設定されていれば設定ありとする
            if (mCategory == 4 || mCategory == 5) {
                String Calendar_key1 = "";
                String Calendar_key2 = "";
                String Calendar_key3 = "";
                // 同期設定
                String caldoukidate1 = "";
                String caldoukidate2 = "";
                String caldoukidate3 = "";
                switch (mCategory) {
                    case 4:
                        Calendar_key1 = getString(gomiTypeShigen[0]);
                        Calendar_key2 = getString(gomiTypeShigen[1]);
                        Calendar_key3 = getString(gomiTypeShigen[2]);
                        // 同期設定
                        caldoukidate1 = setting.getString(Calendar_key1, "未設定");
                        caldoukidate2 = setting.getString(Calendar_key2, "未設定");
                        caldoukidate3 = setting.getString(Calendar_key3, "未設定");
                        break;
                    case 5:
                        Calendar_key1 = getString(gomiTypeCustom[0]);
                        Calendar_key2 = getString(gomiTypeCustom[1]);
                        Calendar_key3 = getString(gomiTypeCustom[2]);
                        // 同期設定
                        caldoukidate1 = setting.getString(Calendar_key1, "未設定");
                        caldoukidate2 = setting.getString(Calendar_key2, "未設定");
                        caldoukidate3 = setting.getString(Calendar_key3, "未設定");
                        break;
                }

                if (caldoukidate1.equals("未設定") && caldoukidate2.equals("未設定") && caldoukidate3.equals("未設定")) {

                    caldoukidate = "未設定";
                } else {

                    caldoukidate = "設定あり";
                }
            }

            // Example: with no weekday setting, if mtgl2 is checked while mtgl1 is off,
            // Yesdayonoff is false and Todayonoff true, so mtgl2 is unchecked again. If both are
            // checked, only mtgl1 is cleared in this click; mtgl3 stays as tapped.
            if (caldoukidate.equals("未設定")) {
                // 前日トグルボタンがONの時
                if (Yesdayonoff == true) {
                    mtgl1.setChecked(false);
                    // 当日トグルボタンがONの時
                } else if (Todayonoff == true) {
                    mtgl2.setChecked(false);
                }
                if (!btn_flg) {
                    btn_flg = true;
                    // SharedPreferencesを取得
                    m_gomidatapre = PreferenceManager
                            .getDefaultSharedPreferences(this.getApplicationContext());
                    AlertDialog.Builder AlertDialog = new AlertDialog.Builder(this);
                    // アラートダイアログのタイトル
                    AlertDialog.setTitle(getString(R.string.calendar_dialog_title));
                    // アラートダイアログのメッセージ
                    AlertDialog.setMessage(getString(R.string.alarm_dialog_mes));
                    // アラートダイアログのOKボタンの処理を登録
                    AlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            btn_flg = false;
                        }
                    });
                    Dialog dialog = AlertDialog.create();
                    // Dialogを表示前に、キャンセルできないように
                    dialog.setCancelable(false);
                    dialog.show();
                }
            } else {
                Log.d("Todayonoff", "Todayonoff:" + Todayonoff);
                Log.d("Yesdayonoff", "Yesdayonoff:" + Yesdayonoff);
                // Only a click made while mtgl3 is checked reaches the account and permission
                // checks; with an account and permission already present nothing happens until the
                // exit path registers the events.
                if (caldoukionoff == true) {
                    // カレンダーのアカウント名を取得
                    String emailName = CalendarControl.readPref(this, CalendarControl.k_calendarAccountName);
                    // SharedPreferencesを取得
                    m_gomidatapre = PreferenceManager
                            .getDefaultSharedPreferences(this.getApplicationContext());
                    if (emailName.equals("")) {
                        // アカウント未設定の場合はアカウント選択へ
                        // 権限が無い場合は先に権限を要求する
                        Log.d("accountSet", "アカウント設定を行う。");
                        // Before leaving for SelectAccountActivity the current toggle states go to
                        // tmp_alarmTo and tmp_alarmYes, tmp_alarmset is raised and writePref
                        // stores pickers and toggles, so toggleSet can restore them on the next
                        // resume.
                        if (permissionCheckFlg) {
                            // SharedPreferences.Editorを取得
                            Editor editor = m_gomidatapre.edit();

                            // 現在のアラーム状態を一時保存
                            editor.putBoolean("tmp_alarmTo", Todayonoff);
                            editor.putBoolean("tmp_alarmYes", Yesdayonoff);
                            editor.putBoolean("tmp_alarmset", true);
                            // 書き込み終了(必須)
                            editor.apply();
                            // アラーム設定を書き込み
                            writePref();
                            // onActivityResult does not check request code 0; it reacts to any
                            // RESULT_OK.
                            Intent intent = new Intent(this, SelectAccountActivity.class);
                            startActivityForResult(intent, 0);
                        } else {
                            // statusNum 0 tells onRequestPermissionsResult to replay the
                            // save-and-select-account steps above once permission is granted.
                            statusNum = 0;
                            MyApplication.requestCalendarPermissions(this);
                        }
                    } else if (!permissionCheckFlg) {
                        // アカウント設定済みで権限が無い場合は権限を要求する
                        statusNum = 1;
                        // statusNum 1 tells the grant handler to register events and set the sync
                        // flag directly, since an account name is already stored.
                        MyApplication.requestCalendarPermissions(this);
                    }
                }
            }
        }
        // onKeyDown repeats this same exit sequence for the hardware back key, so a change here
        // usually belongs there too.
        if (v.getId() == R.id.btn_back) {
            // SharedPreferences.Editorを取得
            Editor editor = setting.edit();
            // 当日ボタンの状態を取得
            Todayonoff = mtgl2.isChecked();
            // 前日ボタンの状態を取得
            Yesdayonoff = mtgl1.isChecked();
            // カレンダー同期ボタンの状態を取得
            caldoukionoff = mtgl3.isChecked();
            // 当日ボタンがOFFの時
            if (Todayonoff == false) {
                // Either branch calls writePref, which stores the pickers and both toggle states,
                // then cancels the category's existing Today alarms; only the ON branch then calls
                // alarmSet, so stale alarms are cancelled before any new ones are set.
                alarmdata.putExtra("Alarm", OFF);
                // ONOFFキーのデータに
                editor.putBoolean(getString(mOnoffKey[1][mCategory]), false);
                // 書き込み終了(必須)
                editor.apply();
                // アラーム設定を書き込み
                writePref();
                // 当日アラームを停止
                alarmStopToday();
            } else {
                // アラーム設定を書き込み
                writePref();
                // 当日アラームを停止
                alarmStopToday();
                // アラームセット
                mAlarm.alarmSet();
            }

            // 前日ボタンがOFFの時
            if (Yesdayonoff == false) {
                // Same steps for Yesterday. When both toggles are on, mAlarm.alarmSet runs twice,
                // once after each stop; "Alarm" is set to OFF when either toggle is off.
                alarmdata.putExtra("Alarm", OFF);
                editor.putBoolean(getString(mOnoffKey[0][mCategory]), false);
                // 書き込み終了(必須)
                editor.apply();
                // アラーム設定を書き込み
                writePref();
                // 前日アラームを停止
                alarmStopYesterday();
            } else {
                // アラーム設定を書き込み
                writePref();
                // 前日アラームを停止
                alarmStopYesterday();
                // アラームセット
                mAlarm.alarmSet();
            }

            // SharedPreferencesを取得
            Editor editor_cal = PreferenceManager
                    .getDefaultSharedPreferences(this.getApplicationContext())
                    .edit();
            // Without calendar permission no events are touched and the stored sync flag keeps its
            // value, but the result still reports sync as OFF.
            if (permissionCheckFlg) {
                // カレンダー同期ボタンがOFFの時
                if (caldoukionoff == false) {
                    // 資源(4)とカスタム(5)は三つ分処理する
                    if (mCategory == 4 || mCategory == 5) {
                        // Categories 4 and 5 keep three separate events, one for each sub-setting
                        // position 0 to 2, each under its own stored ID name.
                        for (int i = 0; i < 3; i++) {
                            deleteEventCustom(i);
                        }
                    } else {
                        // カレンダーからイベントを削除
                        deleteEvent();
                    }
                    // 同期OFFを返す
                    alarmdata.putExtra("caldouki", OFF);
                    // 同期キーを書き込み
                    editor_cal.putBoolean(getString(setCaldoukiKey[mCategory]), false);
                    // 書き込み終了(必須)
                    editor_cal.apply();
                } else {
                    // 資源(4)とカスタム(5)は三つ分処理する
                    if (mCategory == 4 || mCategory == 5) {
                        // Registration only adds or repairs events whose weekday setting is
                        // present, yet the sync flag is stored as true either way.
                        for (int i = 0; i < 3; i++) {
                            getcaldoukiDateCustom(mCategory, i);
                        }
                    } else {
                        // カレンダーイベントの登録を行う
                        getcaldoukiDate(mCategory);
                    }
                    // 同期キーを書き込み
                    editor_cal.putBoolean(getString(setCaldoukiKey[mCategory]), true);
                    // 書き込み終了(必須)
                    editor_cal.commit();
                }
            } else {
                // 同期OFFを返す
                alarmdata.putExtra("caldouki", OFF);
            }
            // デバッグログを出力
            Log.d("onClick", "呼ばれた");
            // 「戻る」処理
            setResult(NO_RESULT, alarmdata);
            // アクティビティを終了
            finish();
        }
    }

    /**
     * Only KEYCODE_BACK is handled; returning true skips the default back handling, so finish
     * comes from here. Any other key returns false without calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 共有データの読み込み
        SharedPreferences setting = PreferenceManager
                .getDefaultSharedPreferences(this);
        // SharedPreferences.Editorを取得
        Editor editor = setting.edit();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 当日ボタンの状態を取得
                Todayonoff = mtgl2.isChecked();
                // 前日ボタンの状態を取得
                Yesdayonoff = mtgl1.isChecked();
                caldoukionoff = mtgl3.isChecked();
                // 当日ボタンがOFFの時
                if (Todayonoff == false) {
                    alarmdata.putExtra("Alarm", OFF);
                    // ONOFFキーのデータに
                    editor.putBoolean(getString(mOnoffKey[1][mCategory]), false);
                    // 書き込み終了(必須)
                    editor.apply();
                    // アラーム設定を書き込み
                    writePref();
                    // 当日アラームを停止
                    alarmStopToday();
                } else {
                    // アラーム設定を書き込み
                    writePref();
                    // 当日アラームを停止
                    alarmStopToday();
                    // アラームセット
                    mAlarm.alarmSet();
                }
                // 前日ボタンがOFFの時
                if (Yesdayonoff == false) {
                    alarmdata.putExtra("Alarm", OFF);
                    editor.putBoolean(getString(mOnoffKey[0][mCategory]), false);
                    // 書き込み終了(必須)
                    editor.apply();
                    // アラーム設定を書き込み
                    writePref();
                    // 前日アラームを停止
                    alarmStopYesterday();
                } else {
                    // アラーム設定を書き込み
                    writePref();
                    // 前日アラームを停止
                    alarmStopYesterday();
                    // アラームセット
                    mAlarm.alarmSet();
                }
                // SharedPreferencesを取得
                Editor editor_cal = PreferenceManager
                        .getDefaultSharedPreferences(this.getApplicationContext())
                        .edit();
                if (MyApplication.hasCalendarPermissions(this)) {
                    // カレンダー同期ボタンがOFFの時
                    if (caldoukionoff == false) {
                        // 資源(4)とカスタム(5)は三つ分処理する
                        if (mCategory == 4 || mCategory == 5) {
                            for (int i = 0; i < 3; i++) {
                                deleteEventCustom(i);
                            }
                        } else {
                            // カレンダーからイベントを削除
                            deleteEvent();
                        }
                        // 同期OFFを返す
                        alarmdata.putExtra("caldouki", OFF);
                        // 同期キーを書き込み
                        editor_cal.putBoolean(getString(setCaldoukiKey[mCategory]), false);
                        // 書き込み終了(必須)
                        editor_cal.apply();
                    } else {
                        // 資源(4)とカスタム(5)は三つ分処理する
                        if (mCategory == 4 || mCategory == 5) {
                            for (int i = 0; i < 3; i++) {
                                getcaldoukiDateCustom(mCategory, i);
                            }
                        } else {

                            // カレンダーイベントの登録を行う
                            getcaldoukiDate(mCategory);
                        }
                        // 同期キーを書き込み
                        editor_cal.putBoolean(getString(setCaldoukiKey[mCategory]), true);
                        // 書き込み終了(必須)
                        editor_cal.commit();
                    }
                } else {
                    // 同期OFFを返す
                    alarmdata.putExtra("caldouki", OFF);
                }
                Log.d("onKeyDown", "呼ばれた");
                //「戻る」処理
                setResult(NO_RESULT, alarmdata);
                //アクティビティを終了
                finish();
                return true;
        }
        return false;
    }

    // 前日アラームを停止
    public void alarmStopYesterday() {
        // 前日アラームを停止
        switch (mCategory) {
            // Categories 0 and 3 have two fixed alarm names and 1 and 2 have one; 4 and 5 have a
            // variable number per group, tracked by count keys in preferences.
            case 0:
                mAlarm.alarmStop(getString(R.string.alarm_kanen_Yesday_type1));
                mAlarm.alarmStop(getString(R.string.alarm_kanen_Yesday_type2));
                break;
            case 1:
                mAlarm.alarmStop(getString(R.string.alarm_pla_Yesday_type));
                break;
            case 2:
                mAlarm.alarmStop(getString(R.string.alarm_can_Yesday_type));
                break;
            case 3:
                mAlarm.alarmStop(getString(R.string.alarm_paper_Yesday_type1));
                mAlarm.alarmStop(getString(R.string.alarm_paper_Yesday_type2));
                break;
            case 4: {
                // 存在する資源の種類数
                int[] typeCountResID = new int[]{R.string.alarm_shigen_Yesday_typeCntA, R.string.alarm_shigen_Yesday_typeCntB, R.string.alarm_shigen_Yesday_typeCntC};
                int[] typeResID = new int[]{R.string.alarm_shigen_Yesday_typeA, R.string.alarm_shigen_Yesday_typeB, R.string.alarm_shigen_Yesday_typeC};
                SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
                SharedPreferences.Editor editor = sh.edit();
                for (int i = 0; i < typeCountResID.length; i++) {
                    // Example: if the count key for group A holds 2, the alarms named typeName +
                    // "0" and typeName + "1" are stopped; a missing count reads as 0 and stops
                    // nothing. Removing the count key afterwards makes a second call a no-op for
                    // that group.
                    int typeCount = sh.getInt(getString(typeCountResID[i]), 0);
                    String typeName = getString(typeResID[i]);

                    //typeName+jのアラームをすべてキャンセル
                    for (int j = 0; j < typeCount; j++) {
                        mAlarm.alarmStop(typeName + j);
                    }
                    editor.remove(getString(typeCountResID[i])).apply();
                }
                break;
            }
            case 5: {
                // 存在するカスタムの種類数
                int[] typeCountResID = new int[]{R.string.alarm_custom_Yesday_typeCntA, R.string.alarm_custom_Yesday_typeCntB, R.string.alarm_custom_Yesday_typeCntC};
                // Same count-driven cancellation as category 4, using the custom count and name
                // keys.
                int[] typeResID = new int[]{R.string.alarm_custom_Yesday_typeA, R.string.alarm_custom_Yesday_typeB, R.string.alarm_custom_Yesday_typeC};
                SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
                SharedPreferences.Editor editor = sh.edit();
                for (int i = 0; i < typeCountResID.length; i++) {
                    int typeCount = sh.getInt(getString(typeCountResID[i]), 0);
                    String typeName = getString(typeResID[i]);

                    //typeName+jのアラームをすべてキャンセル
                    for (int j = 0; j < typeCount; j++) {
                        mAlarm.alarmStop(typeName + j);
                    }
                    editor.remove(getString(typeCountResID[i])).apply();
                }
                break;
            }
        }
    }

    // 当日アラームを停止
    public void alarmStopToday() {
        // 当日アラームを停止
        switch (mCategory) {
            // Mirror of alarmStopYesterday with the Today alarm names and count keys; the count
            // keys removed here are separate from the Yesterday ones.
            case 0:
                mAlarm.alarmStop(getString(R.string.alarm_kanen_Today_type1));
                mAlarm.alarmStop(getString(R.string.alarm_kanen_Today_type2));
                break;
            case 1:
                mAlarm.alarmStop(getString(R.string.alarm_pla_Today_type));
                break;
            case 2:
                mAlarm.alarmStop(getString(R.string.alarm_can_Today_type));
                break;
            case 3:
                mAlarm.alarmStop(getString(R.string.alarm_paper_Today_type1));
                mAlarm.alarmStop(getString(R.string.alarm_paper_Today_type2));
                break;
            case 4: {
                // 存在する資源の種類数
                int[] typeCountResID = new int[]{R.string.alarm_shigen_Today_typeCntA, R.string.alarm_shigen_Today_typeCntB, R.string.alarm_shigen_Today_typeCntC};
                int[] typeResID = new int[]{R.string.alarm_shigen_Today_typeA, R.string.alarm_shigen_Today_typeB, R.string.alarm_shigen_Today_typeC};
                SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
                SharedPreferences.Editor editor = sh.edit();
                for (int i = 0; i < typeCountResID.length; i++) {
                    int typeCount = sh.getInt(getString(typeCountResID[i]), 0);
                    String typeName = getString(typeResID[i]);

                    //typeName+jのアラームをすべてキャンセル
                    for (int j = 0; j < typeCount; j++) {
                        mAlarm.alarmStop(typeName + j);
                    }
                    editor.remove(getString(typeCountResID[i])).apply();
                }
                break;
            }
            case 5: {
                // 存在するカスタムの種類数
                int[] typeCountResID = new int[]{R.string.alarm_custom_Today_typeCntA, R.string.alarm_custom_Today_typeCntB, R.string.alarm_custom_Today_typeCntC};
                int[] typeResID = new int[]{R.string.alarm_custom_Today_typeA, R.string.alarm_custom_Today_typeB, R.string.alarm_custom_Today_typeC};
                SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
                SharedPreferences.Editor editor = sh.edit();
                for (int i = 0; i < typeCountResID.length; i++) {
                    int typeCount = sh.getInt(getString(typeCountResID[i]), 0);
                    String typeName = getString(typeResID[i]);

                    //typeName+jのアラームをすべてキャンセル
                    for (int j = 0; j < typeCount; j++) {
                        mAlarm.alarmStop(typeName + j);
                    }
                    editor.remove(getString(typeCountResID[i])).apply();
                }
                break;
            }
        }
    }

    // 書き込み
    public void writePref() {
        // 共有設定の呼び出し
        Editor editor = PreferenceManager.getDefaultSharedPreferences(
                this.getApplicationContext()).edit();
        // 前日アラーム時刻（時）の設定値を取得
        int AlarmZen_h = mZen_h.getValue();
        // 前日アラーム時刻（分）の設定値を取得
        int AlarmZen_m = mMinu_int[mZen_m.getValue()];
        // 当日アラーム時刻（時）の設定値を取得
        int AlarmTou_h = mTou_h.getValue();
        // 当日アラーム時刻（分）の設定値を取得
        int AlarmTou_m = mMinu_int[mTou_m.getValue()];

        // onoffの値を取得
        boolean Alarm_Yesdayonoff = mtgl1.isChecked();
        // Toggle states are written with the times, so every writePref call also persists whatever
        // mtgl1 and mtgl2 show at that moment. Example: minute picker index 3 is stored as
        // mMinu_int[3] = 30, and hour index 7 as 7.
        boolean Alarm_Todayonoff = mtgl2.isChecked();

        // 前日アラームのON/OFFを書き込み
        editor.putBoolean(getString(mOnoffKey[0][mCategory]), Alarm_Yesdayonoff);
        // 当日アラームのON/OFFを書き込み
        editor.putBoolean(getString(mOnoffKey[1][mCategory]), Alarm_Todayonoff);
        // 前日アラーム時刻（時）の設定値を書き込み
        editor.putInt(getString(mZenTimeKey[0][mCategory]), AlarmZen_h);
        // 前日アラーム時刻（分）の設定値を書き込み
        editor.putInt(getString(mZenTimeKey[1][mCategory]), AlarmZen_m);
        // 当日アラーム時刻（時）の設定値を書き込み
        editor.putInt(getString(mTouTimeKey[0][mCategory]), AlarmTou_h);
        // 当日アラーム時刻（分）の設定値を書き込み
        editor.putInt(getString(mTouTimeKey[1][mCategory]), AlarmTou_m);

        // 変更を確定
        editor.apply();
    }

    /**
     * Registers or repairs the calendar event for category i when its weekday setting exists.
     * gomityppre must stay index-aligned with the same arrays in caldouki_ON_setNewEvent and
     * deleteEvent, since the event ID is stored and read under these names.
     */
    private void getcaldoukiDate(int i) {
        final String gomityppre[] = {"combustible", "plastic", "canBin", "oldPaper", "collect", "custom",};
        CalendarControl cc = new CalendarControl(this);
        String accountName = cc.readPref(this, cc.k_calendarAccountName);
        // SharedPreferencesを取得
        SharedPreferences m_gomidatapre = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());
        // 同期設定キー
        String Calendar_key = getString(gomitype_date[i]);
        // 同期設定
        String caldoukidate = m_gomidatapre.getString(Calendar_key, "未設定");
        boolean insertFlg = false;

        // Both branches reach the same result: insertFlg is true exactly when the weekday setting
        // is not "未設定", whether or not an account name is stored.
        if (!accountName.equals("")) {
            if (caldoukidate.equals("未設定")) {
                Log.e("getcakdoukiDate", "週曜日設定未設定の為何もしない");
            } else {
                insertFlg = true;
            }
        } else {
            if (caldoukidate.equals("未設定")) {
                Log.e("getcakdoukiDate", "週曜日設定未設定の為何もしない");
            } else {
                insertFlg = true;
            }
        }

        if (insertFlg) {
            // 保存済みのイベントIDを取得
            long calendarCode = cc.readPrefEventId(this, gomityppre[i]);
            // A stored ID of 0 means no event yet: any old event is deleted and a new one created.
            // A non-zero ID is loaded, and the event is recreated only when it has no "rrule"
            // value; an event with a recurrence is left untouched.
            if (calendarCode == 0L) {
                // 一度　イベント削除
                deleteEvent();

                // カレンダーイベントの登録を行う
                caldouki_ON_setNewEvent(accountName, caldoukidate);
                Log.d("getcakdoukiDate", "登録処理に入ります");
            } else {
                cc.loadEvent(calendarCode);
                // 繰り返し設定が無ければ登録し直す
                if (cc.getEventData("rrule") == null) {
                    // 一度　イベント削除
                    deleteEvent();

                    // カレンダーイベントの登録を行う
                    caldouki_ON_setNewEvent(accountName, caldoukidate);
                    Log.d("getcakdoukiDate", "登録処理に入ります");
                }
            }
        }
    }

    // カスタムイベントの登録
    private void getcaldoukiDateCustom(int mCategory, int position) {
        // gomityppree serves category 4 and gomityppre category 5; their entries are the ID names
        // that deleteEventCustom and caldouki_ON_setNewEventCustom use for positions 0 to 2.
        final String gomityppree[] = {"collect", "collect2", "collect3",};
        final String gomityppre[] = {"custom", "custom2", "custom3",};
        CalendarControl cc = new CalendarControl(this);
        // Start as empty arrays that the switch fills for 4 or 5, the only categories this method
        // is called with.
        int[] gomiType = new int[0];
        String[] gomityp = new String[0];

        String accountName = cc.readPref(this, cc.k_calendarAccountName);
        SharedPreferences m_gomidatapre = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());
        // 同期設定キー
        switch (mCategory) {
            case 4:
                gomiType = gomiTypeShigen;
                gomityp = gomityppree;
                break;
            case 5:
                gomiType = gomiTypeCustom;
                gomityp = gomityppre;
                break;
        }
        // 同期設定
        String caldoukidate = m_gomidatapre.getString(getString(gomiType[position]), "未設定");
        boolean insertFlg = false;

        // As in getcaldoukiDate, insertFlg depends only on the sub-setting, not on the account
        // name.
        if (!accountName.equals("")) {
            if (caldoukidate.equals("未設定")) {
                Log.e("getcakdoukiDate", "週曜日設定未設定の為何もしない");
            } else {
                insertFlg = true;
            }
        } else {
            if (caldoukidate.equals("未設定")) {
                Log.e("getcakdoukiDate", "週曜日設定未設定の為何もしない");
            } else {
                insertFlg = true;
            }
        }

        if (insertFlg) {
            // 保存済みのイベントIDを取得
            long calendarCode = cc.readPrefEventId(this, gomityp[position]);
            // Same reuse rule as getcaldoukiDate with one more case: a stored ID of -1 is skipped
            // entirely, so no event is created or deleted for that position.
            if (calendarCode == 0L) {
                // 一度　イベント削除
                deleteEventCustom(position);
                // カレンダーイベントの登録を行う
                caldouki_ON_setNewEventCustom(accountName, caldoukidate, position);
                Log.d("getcakdoukiDate", "登録処理に入ります");
            } else if (calendarCode != -1L) {
                cc.loadEvent(calendarCode);
                // 繰り返し設定が無ければ登録し直す
                if (cc.getEventData("rrule") == null) {
                    // 一度　イベント削除
                    deleteEventCustom(position);
                    // カレンダーイベントの登録を行う
                    caldouki_ON_setNewEventCustom(accountName, caldoukidate, position);
                    Log.d("getcakdoukiDate", "登録処理に入ります");
                }
            }
        }
    }

    // カレンダーに新規でイベントの登録を行う
    private void caldouki_ON_setNewEvent(String accountName, String caldoukiValue) {
        // Builds one repeating event from the comma-separated weekday setting and stores its ID
        // under gomityppre[mCategory], where getcaldoukiDate and deleteEvent look it up.
        CalendarControl cc = new CalendarControl(this);
        CalendarControl.calCycle wf = null;
        ArrayList<String> week = new ArrayList<>();// 曜日の一覧
        ArrayList<Integer> day = new ArrayList<>();// 週番号の一覧
        // 設定値を数値に変換して保持（未使用分は-100）
        int[] keep = new int[]{-100, -100, -100, -100, -100, -100, -100, -100, -100, -100, -100};
        // Weekday codes in Sunday-first order, so a stored value v maps to w[v - 1]: 1 gives SU
        // and 7 gives SA.
        String[] w = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};// 曜日コード
        // カレンダーに登録するイベント名
        String[] gominame = {getString(R.string.set_kanen),
                "",
                getString(R.string.set_can),
                getString(R.string.set_paper),
                getString(R.string.set_shigen),
                getString(R.string.set_custom)};
        //ゴミ問い合わせのリクエストコードに対応した名称の取得
        final String gomityppre[] = new String[]{"combustible", "plastic", "canBin", "oldPaper", "collect", "custom",};
        // 共有データの読み込み
        SharedPreferences setting = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());
        String calendarName;

        // カレンダーIDを取得
        int indexNum = cc.serchCalId(accountName);
        // Without a matching calendar for the account nothing is registered and no ID is stored.
        if (indexNum == -1) {
            return;
        }

        Log.d("", "gominame:" + mCategory + ":" + caldoukiValue);

        // Example: "2,5" parses to keep[0] = 2 and keep[1] = 5, leaving the other nine slots at
        // -100. A field that is not a number is skipped and stays -100; the setting may have at
        // most 11 fields, the length of keep.
        String[] dateWeek = caldoukiValue.split(",");
        for (int i = 0; i < dateWeek.length; i++) {
            try {
                keep[i] = Integer.parseInt(dateWeek[i]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        switch(mCategory) {
            // Example: keep values 2 and 5 add MO and TH and make a weekly event; categories 1 and
            // 2 use keep[0] only.
            case 0:
                calendarName = gominame[0];
                week.add(w[keep[0] - 1]);
                week.add(w[keep[1] - 1]);
                wf = CalendarControl.calCycle.WEEKLY;
                break;
            case 1:
                // Category 1 takes its title from the transition state instead of gominame, whose
                // slot 1 is empty.
                calendarName = getPlasticCalendarEventName();
                week.add(w[keep[0] - 1]);
                wf = CalendarControl.calCycle.WEEKLY;
                break;
            case 2:
                calendarName = gominame[2];
                week.add(w[keep[0] - 1]);
                wf = CalendarControl.calCycle.WEEKLY;
                break;
            case 3:
                // Category 3 is monthly: keep[0] gives the weekday, keep[1] is skipped, and
                // keep[2] and keep[3] are passed as week numbers.
                calendarName = gominame[3];
                week.add(w[keep[0] - 1]);
                day.add(keep[2]);
                day.add(keep[3]);
                wf = CalendarControl.calCycle.MONTHLY;
                break;
            case 4:
                calendarName = gominame[4];
                String key_shiens = getString(R.string.key_set_cal_shigenFlg);
                // 共有データの読み込み
                SharedPreferences setting2 = PreferenceManager
                        .getDefaultSharedPreferences(this.getApplicationContext());
                // A true flag under key_set_cal_shigenFlg makes a weekly event on one or two
                // weekdays; false makes a monthly one with two week numbers.
                boolean shigen1 = setting2.getBoolean(key_shiens, false);
                if (shigen1 == true) {
                    week.add(w[keep[0] - 1]);
                    if (keep[1] != 100 && keep[1] != -100) {// 二つ目の曜日がある場合
                        week.add(w[keep[1] - 1]);
                    }
                    wf = CalendarControl.calCycle.WEEKLY;
                } else {
                    // keep[1] of 100, or -100 when absent, means a single weekday. Example:
                    // "3,100,2,4" gives week [TU] and week numbers 2 and 4; "3,6,0,2,4" gives [TU,
                    // FR] and reads the numbers from keep[3] and keep[4], skipping keep[2].
                    week.add(w[keep[0] - 1]);
                    if (keep[1] != 100 && keep[1] != -100) {// 二つ目の曜日がある場合
                        week.add(w[keep[1] - 1]);
                    }
                    if (keep[1] != 100 && keep[1] != -100) {// 二つ目の曜日がある場合は週番号が一つ後ろ
                        day.add(keep[3]);
                        day.add(keep[4]);
                    } else {
                        day.add(keep[2]);
                        day.add(keep[3]);
                    }
                    wf = CalendarControl.calCycle.MONTHLY;
                }
                break;
            case 5:
                // Category 5 uses the stored custom name, "カスタム" when none, follows the same
                // weekly or monthly rules as category 4 under key_set_cal_customFlg, and sets
                // key_set_list_custom_ONOFF to true.
                calendarName = setting.getString(getString(R.string.key_set_cal_custom_name), "カスタム");
                String key_custom = getString(R.string.key_set_cal_customFlg);
                boolean custom = setting.getBoolean(key_custom, false);
                if (custom == true) {
                    week.add(w[keep[0] - 1]);
                    if (keep[1] != 100 && keep[1] != -100) {// 二つ目の曜日がある場合
                        week.add(w[keep[1] - 1]);
                    }
                    wf = CalendarControl.calCycle.WEEKLY;
                } else {
                    week.add(w[keep[0] - 1]);
                    if (keep[1] != 100 && keep[1] != -100) {// 二つ目の曜日がある場合
                        week.add(w[keep[1] - 1]);
                    }
                    if (keep[1] != 100 && keep[1] != -100) {// 二つ目の曜日がある場合は週番号が一つ後ろ
                        day.add(keep[3]);
                        day.add(keep[4]);
                    } else {
                        day.add(keep[2]);
                        day.add(keep[3]);
                    }
                    wf = CalendarControl.calCycle.MONTHLY;
                }
                setting.edit().putBoolean(getString(R.string.key_set_list_custom_ONOFF),
                        true).apply();
                break;
             default:
                 calendarName = "";
                 break;
        }
        // errName is this category's ID name; it is only written when setEvent returns a non-zero
        // ID.
        String errName = gomityppre[mCategory];
        String[] week_after = week.toArray(new String[0]);
        int[] day_after = null;
        // day_after stays null for categories 0 to 2 and for any weekly event; only monthly events
        // for 3, 4 and 5 pass week numbers.
        if (mCategory != 0 && mCategory != 1 && mCategory != 2) {
            // 毎週以外は週番号の設定登録を行う
            if (wf != CalendarControl.calCycle.WEEKLY) {
                day_after = new int[day.size()];
                for(int i=0;i < day.size();i++) {
                    day_after[i]=day.get(i);
                }
            }
        }
        Log.d("SettingAlarmSubActivity", "カレンダーイベント登録: " + calendarName);
        long calId = cc.setEvent(indexNum, wf, week_after, day_after, calendarName);
        // A zero ID counts as no event created, so nothing is stored.
        if (calId != 0) {
            // 書き込み処理を入れる
            CalendarControl.writePrefEventId(this, errName, calId);
            Log.d("caldouki_ON_setNewEvent", "OK");
        }
    }

    // カスタムイベントの登録
    private void caldouki_ON_setNewEventCustom(String accountName, String caldoukiValue, int position) {

        // Builds the event for one sub-setting position (0 to 2) of category 4 or 5. Unlike
        // caldouki_ON_setNewEvent, keep is sized to the field count, and the cycle kind comes from
        // an integer flag stored per position.
        CalendarControl cc = new CalendarControl(this);
        CalendarControl.calCycle wf = null;
        String[] week = new String[0];
        int[] day = null;
        int[] dayOfMonth = null;

        // 設定値を数値に変換して保持
        int[] keep = null;
        String[] w = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
        // カレンダーに登録するイベント名
        String gominame = "";

        //ゴミ問い合わせのリクエストコードに対応した名称の取得
        String gomityp = "";

        final String gomityppree[] = {"collect", "collect2", "collect3",};
        final String gomityppre[] = {"custom", "custom2", "custom3",};

        // 資源設定ごとの周期種別キー
        final int[] shigenOnoffKeys = {R.string.key_set_cal_shigenFlg1,
                R.string.key_set_cal_shigenFlg2,
                R.string.key_set_cal_shigenFlg3};

        // カスタム設定ごとの周期種別キー
        final int[] customOnoffKeys = {R.string.key_set_cal_customFlg1,
                R.string.key_set_cal_customFlg2,
                R.string.key_set_cal_customFlg3};

        // カスタムカレンダーに登録する名称のキー
        final int customEventNameKeys[] = {R.string.key_set_cal_custom_name1,
                R.string.key_set_cal_custom_name2,
                R.string.key_set_cal_custom_name3};

        // 共有データの読み込み
        SharedPreferences setting = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());
        int indexFlg = -1;

        // カレンダーIDを取得
        int indexNum = cc.serchCalId(accountName);
        if (indexNum == -1) {
            return;
        }

        Log.d("", "gominame:" + mCategory + ":" + caldoukiValue);

        String[] dateWeek = caldoukiValue.split(",");
        // Example: "1,4" gives keep {1, 4}; a non-numeric field leaves 0 in its slot, since keep
        // is not pre-filled.
        keep = new int[dateWeek.length];
        for (int i = 0; i < dateWeek.length; i++) {
            try {
                keep[i] = Integer.parseInt(dateWeek[i]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        switch (mCategory) {
            case 4:
                gominame = getString(R.string.set_shigen);
                // ポジションの0、1、2で切り替わる
                gomityp = gomityppree[position];
                // A missing flag reads as -1, which matches no case below, so wf stays null and no
                // event is created.
                indexFlg = setting.getInt(getString(shigenOnoffKeys[position]), -1);
                break;
            case 5:
                // Title for this custom position, empty when none is stored.
                gominame = setting.getString(getString(customEventNameKeys[position]), "");
                gomityp = gomityppre[position];
                indexFlg = setting.getInt(getString(customOnoffKeys[position]), -1);

                SharedPreferences.Editor editor = setting.edit();
                editor.putBoolean(getString(R.string.key_set_list_custom_ONOFF), true);
                editor.apply();
                break;
        }

        switch (indexFlg) {
            // Flag 0: every field is a weekday code. Example: keep {1, 4} gives week [SU, WE] and
            // a weekly event; an empty keep leaves wf null.
            case 0:
                week = new String[keep.length];
                for (int a = 0; a < keep.length; a++) {
                    week[a] = w[keep[a] - 1];
                }
                if (keep.length != 0) {
                    wf = CalendarControl.calCycle.WEEKLY;
                }
                break;
            case 1: {
                // Flag 1: the returned position splits keep; values before it become weekday
                // codes, values after it become day, and the value at the position itself is
                // dropped. Example: keep {2, 5, x, 1, 3} with position 2 gives week [MO, TH] and
                // day {1, 3}. A result of -1 leaves wf null.
                int posKeep = UtillDatas.searchTagetData(keep);
                if (posKeep != -1) {
                    wf = CalendarControl.calCycle.MONTHLY;
                    int[] weekKeep = Arrays.copyOfRange(keep, 0, posKeep);
                    int[] dayKeep = Arrays.copyOfRange(keep, posKeep + 1, keep.length);
                    week = new String[weekKeep.length];
                    for (int i = 0; i < week.length; i++) {
                        week[i] = w[weekKeep[i] - 1];
                    }
                    day = new int[dayKeep.length];
                    System.arraycopy(dayKeep, 0, day, 0, dayKeep.length);
                }
                break;
            }
            case 2: {
                // Flag 2: keep is cut at the returned index, when it is not -1, and the remaining
                // values become dayOfMonth. YEARLY only marks that a cycle was chosen, since the
                // call below passes MONTHLY in its place.
                int dayPos1stIndex = UtillDatas.searchTagetDataDayofMonth(keep);
                if (dayPos1stIndex != -1) {
                    keep = Arrays.copyOfRange(keep, 0, dayPos1stIndex);
                }
                dayOfMonth = new int[keep.length];
                System.arraycopy(keep, 0, dayOfMonth, 0, keep.length);
                if (dayOfMonth.length != 0) {
                    wf = CalendarControl.calCycle.YEARLY;
                }
            }
        }
        String errName = gomityp;
        if (wf != null) {
            long calId;
            // The arrays passed depend on the flag: flag 0 gives a week array and null day, flag 1
            // week and day, flag 2 an empty week, null day and dayOfMonth. The ID is stored only
            // when it is non-zero.
            calId = cc.setCustomEvent(indexNum, wf == CalendarControl.calCycle.YEARLY ? CalendarControl.calCycle.MONTHLY : wf, week, day, dayOfMonth, gominame);
            if (errName != null && calId != 0) {
                // 書き込み処理を入れる
                CalendarControl.writePrefEventId(this, errName, calId);
                Log.d("caldouki_ON_setNewEvent", "OK");
            }
        }
    }

    /**
     * Only request code 2222 is handled. Empty permission or result arrays are ignored, any denial
     * shows the denied message and stops, and only when every permission is granted does the path
     * recorded in statusNum resume.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // カレンダー権限の要求
            case 2222:
                if (permissions.length == 0) {
                    break;
                }
                if (grantResults.length == 0) {
                    break;
                }
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        Log.d("SettingAlarmSubActivity", "onRequestPermissionsResult: パーミッションが拒否された");
                        MyApplication.showCalendarAccessDeniedMessage(this);
                        return;
                    }
                }
                Log.d("SettingAlarmSubActivity", "onRequestPermissionsResult: すべてのパーミッションが付与されている");
                switch (statusNum) {
                    // Path 0 repeats onClick's no-account steps: save the tmp_* keys, call
                    // writePref, open SelectAccountActivity. It stores the Todayonoff and
                    // Yesdayonoff captured in onClick, while writePref reads the toggles' current
                    // state.
                    case 0: {
                        // SharedPreferences.Editorを取得
                        Editor editor = m_gomidatapre.edit();

                        // 現在のアラーム状態を一時保存
                        editor.putBoolean("tmp_alarmTo", Todayonoff);
                        editor.putBoolean("tmp_alarmYes", Yesdayonoff);
                        editor.putBoolean("tmp_alarmset", true);
                        // 書き込み終了(必須)
                        editor.apply();
                        // アラーム設定を書き込み
                        writePref();
                        Intent intent = new Intent(this, SelectAccountActivity.class);
                        startActivityForResult(intent, 0);
                        break;
                    }
                    // Path 1 registers the category's events and marks sync on immediately,
                    // without waiting for the exit path.
                    case 1: {
                        // 資源(4)とカスタム(5)は三つ分処理する
                        if (mCategory == 4 || mCategory == 5) {
                            for (int j = 0; j < 3; j++) {
                                getcaldoukiDateCustom(mCategory, j);
                            }
                        } else {
                            // カレンダーイベントの登録を行う
                            getcaldoukiDate(mCategory);
                        }
                        // SharedPreferencesを取得
                        Editor editor_cal = PreferenceManager
                                .getDefaultSharedPreferences(this.getApplicationContext())
                                .edit();
                        // 同期キーを書き込み
                        editor_cal.putBoolean(getString(setCaldoukiKey[mCategory]), true);
                        // 書き込み終了(必須)
                        editor_cal.apply();
                    }
                }
                break;
        }
    }

    /**
     * Any request code counts. On RESULT_OK with still no stored account name, mtgl3 is unchecked;
     * other results leave it as is, and toggleSet in the following onResume handles the tmp and
     * account flags.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // カレンダーのアカウント名を取得
            CalendarControl cc = new CalendarControl(this);
            String emailName = cc.readPref(this, cc.k_calendarAccountName);
            if (emailName.equals("")) {
                mtgl3.setChecked(false);
            }
        }
    }

    /**
     * Deletes the event whose ID is stored under this category's name and then removes that stored
     * ID, whatever the ID value; the name array must match getcaldoukiDate and
     * caldouki_ON_setNewEvent.
     */
    private void deleteEvent() {
        final String gomityppre[] = new String[]{"combustible", "plastic", "canBin", "oldPaper", "collect", "custom",};
        CalendarControl cc = new CalendarControl(this);

        String gomityp = gomityppre[mCategory];
        long calId = cc.readPrefEventId(this, gomityp);
        cc.deleteEvent(calId);

        cc.deletePrefEventId(this, gomityp);
    }

    /**
     * Picks the ID names by mCategory, collect* for 4 and custom* for 5, and does nothing when the
     * stored ID is -1; callers use it only for categories 4 and 5.
     */
    private void deleteEventCustom(int position) {
        final String gomityppre[] = new String[]{"custom", "custom2", "custom3",};
        final String gomityppree[] = new String[]{"collect", "collect2", "collect3",};
        String[] gomityp = new String[0];

        CalendarControl cc = new CalendarControl(this);

        // 同期設定キー
        switch (mCategory) {
            case 4:
                gomityp = gomityppree;
                break;
            case 5:
                gomityp = gomityppre;
                break;
        }
        long calId = cc.readPrefEventId(this, gomityp[position]);
        if (calId != -1L) {
            cc.deleteEvent(calId);
            cc.deletePrefEventId(this, gomityp[position]);
        }

    }

    // 分の値をピッカーの位置に変換
    public int ChangeIndex(int index) {
        // Inverse of mMinu_int: 30 gives index 3. Any value other than 10, 20, 30, 40 or 50,
        // including 0 and a missing key's default, gives index 0, shown as "00".
        switch (index) {
            case 10:
                index = 1;
                break;
            case 20:
                index = 2;
                break;
            case 30:
                index = 3;
                break;
            case 40:
                index = 4;
                break;
            case 50:
                index = 5;
                break;
            default:
                index = 0;
                break;
        }
        return index;
    }

}
