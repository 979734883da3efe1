/*
 * Shows a settings list with one row per garbage category, giving its day-before alarm time,
 * same-day alarm time and calendar-sync on/off text, all read from default shared preferences,
 * above a residential-ward section. onCreate first turns off any calendar-sync flag that is on
 * while calendar permission is missing, then builds the list adapter, picks a row layout from the
 * device language and sets up the ward widgets. Tapping a row stores its position and opens a
 * detail screen. On return from any child screen the list and ward text are rebuilt from
 * preferences, and a result code of 1 is passed up and closes this screen too.
 */
package jp.co.selratia.yokohamagomi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.selratia.yokohamagomi.model.ResidentialWardManager;
import jp.co.selratia.yokohamagomi.model.StateOfTransition;
import jp.co.selratia.yokohamagomi.model.StateOfTransitionToPlasticResource;

public class SettingAlarmActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Result code sent when the select button closes the screen; it has the same value, 0, as
     * Activity.RESULT_CANCELED.
     */
    private final int NO_RESULT = 0;
    private TextView residentialWardTitleText;
    private TextView residentialWardText;
    private Button residentialWardButton;
    private TextView alarmSettingTitleText;
    private ListView listview;

    /**
     * Calendar-sync flag keys by category index: 0 burnable, 1 plastic, 2 can, 3 paper, 4
     * resource, 5 custom. The day-before and same-day key arrays use this same index order.
     */
    private final int[] setCaldoukiKey = {
            R.string.caldoukiKey_kanen_ONOFF, R.string.caldoukiKey_pla_ONOFF, R.string.caldoukiKey_can_ONOFF,
            R.string.caldoukiKey_papaer_ONOFF, R.string.caldoukiKey_shigen_ONOFF, R.string.caldoukiKey_custom_ONOFF,
    };
    /**
     * Index into item_list: 0 for Japanese, 1 for Chinese, 2 for any other language. getView reads
     * it each time it inflates a row.
     */
    private int locale_Num =0;
    //アイテムにあわせたレイアウト表示 日本語/中国語/英語
    private final int[] item_list = {R.layout.item_list_alarm,R.layout.item_list_alarm_en,R.layout.item_list_alarm_en};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_alarm2);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs before makeAdapter, so a flag reset here already shows as off in the first list
        // built.
        for (int aSetCaldoukiKey : setCaldoukiKey) {
            boolean caldoukiSwitch = pref.getBoolean(getString(aSetCaldoukiKey), false);

            if (caldoukiSwitch && !MyApplication.hasCalendarPermissions(this)) {
                pref.edit().putBoolean(getString(aSetCaldoukiKey), false).apply();
            }
        }

        // 分別表示のListを表示
        listview = (ListView) findViewById(R.id.setting_alarm_list);
        // The resource given to the adapter is taken while locale_Num is still 0. Rows are
        // inflated by the overridden getView, which reads locale_Num itself.
        listview.setAdapter(makeAdapter());
        listview.setOnItemClickListener(this);

        ImageButton selectbtn = (ImageButton) findViewById(R.id.btn_select);
        selectbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes with code 0, so the parent does not take the close-the-chain path that
                // code 1 triggers in onActivityResult.
                setResult(NO_RESULT);
                finish();
            }
        });
        //現在の言語により表示レイアウト変更
        switch (Locale.getDefault().getLanguage()) {
            case "ja":
                locale_Num = 0;
                break;
            case "zh":
                locale_Num = 1;
                break;
            default:
                locale_Num = 2;
                break;
        }

        // 居住する区に関するウィジェットの初期化や表示を切り替える
        switchLayoutWidgets();
    }

    /**
     * 居住する区に関するウィジェットの初期化や表示を切り替える
     */
    private void switchLayoutWidgets() {
        // 居住する区に関するウィジェットの初期化や表示切り替え
        initResidentialWardParts();
    }

    /**
     * プラスチックの品目名を取得する
     *
     * @return 事前のもの or 正確なもの
     */
    private String getItemNameOfPlastic() {
        // The first-period states fall through into the SECOND_PERIOD_AND_SUBSEQUENT_WARD case and
        // get the plain plastic label. Any other state gets the preparation label.
        StateOfTransition stateOfTransition = StateOfTransitionToPlasticResource.INSTANCE.getStateOfTransition();
        String nameOfItem;
        switch (stateOfTransition) {
            // 移行第1期の場合
            case FIRST_PERIOD_AND_PRECEDING_WARD:
            case FIRST_PERIOD_AND_SUBSEQUENT_WARD:
            case FIRST_PERIOD_AND_UNKNOWN_WARD:
                // 第2期（後続区）の場合も第1期と同様
            case SECOND_PERIOD_AND_SUBSEQUENT_WARD:
                nameOfItem = getString(R.string.set_pla); // プラスチック
                break;
            // それ以外の場合
            default:
                nameOfItem = getString(R.string.pre_set_pla); // (準備)プラスチック
                break;
        }
        return nameOfItem;
    }

    /**
     * 居住する区に関するウィジェットの初期化や表示切り替え
     */
    private void initResidentialWardParts() {
        residentialWardTitleText = (TextView) findViewById(R.id.setting_alarm_textview_residential_ward_title);
        residentialWardText = (TextView) findViewById(R.id.setting_alarm_textview_residential_ward_selected);
        residentialWardButton = (Button) findViewById(R.id.setting_alarm_button_residential_ward_change);
        StateOfTransition stateOfTransition = StateOfTransitionToPlasticResource.INSTANCE.getStateOfTransition();
        // In the three third-period states the ward title, text and button become INVISIBLE, which
        // keeps their layout space. Every other state shows them.
        switch (stateOfTransition) {
            case THIRD_PERIOD_AND_PRECEDING_WARD:
            case THIRD_PERIOD_AND_SUBSEQUENT_WARD:
            case THIRD_PERIOD_AND_UNKNOWN_WARD:
                residentialWardTitleText.setVisibility(View.INVISIBLE);
                residentialWardText.setVisibility(View.INVISIBLE);
                residentialWardButton.setVisibility(View.INVISIBLE);
                break;
            default:
                residentialWardTitleText.setVisibility(View.VISIBLE);
                residentialWardText.setVisibility(View.VISIBLE);
                residentialWardButton.setVisibility(View.VISIBLE);
                break;
        }
        // The listener is attached in both cases. An INVISIBLE button receives no touches, so it
        // only fires while the button is shown.
        residentialWardButton.setOnClickListener(this::onResidentialWardButtonClick);
        updateResidentialWardText();
    }

    /**
     * 居住地（表示用文字列）を更新
     */
    private void updateResidentialWardText() {
        // Looks the view up again so this also works when called from onActivityResult after a
        // ward change.
        residentialWardText = (TextView) findViewById(R.id.setting_alarm_textview_residential_ward_selected);
        residentialWardText.setText(ResidentialWardManager.INSTANCE.getResidentialWardName());
    }

    /**
     * 居住する区設定ボタン がクリックされた時の処理
     */
    private void onResidentialWardButtonClick(View view) {
        Intent intent = new Intent(this, ResidentialWardSettingActivity.class);
        // Request code 100. onActivityResult does not look at request codes, so returning from
        // here also rebuilds the alarm list.
        startActivityForResult(intent, 100);
    }

    /**
     * Builds rows in a fixed order: burnable, plastic, can, resource, then custom only when its
     * list switch is on. ListView positions are therefore 0–3, or 0–4 with custom, and do not
     * match the key-array indices (resource is 4, custom is 5). onItemClick passes on these
     * positions, not the key indices.
     */
    private MyAdapter makeAdapter() {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        ArrayList<Data_setDay> data_setDays = new ArrayList<>();

        //詳しく設定のための前日のキーの値取得
        boolean data_kanen_Zen = pref.getBoolean(getString(R.string.alarmKey_kanen_Yesterday_ONOFF), false);
        // Index 0 selects the burnable entries in the key arrays of onoffStringZEN and
        // onoffStringTOU.
        String data_kanen_Zen1 = onoffStringZEN(data_kanen_Zen, 0);
        //詳しく設定のための当日のキーの値取得
        boolean data_kanen_Tou = pref.getBoolean(getString(R.string.alarmKey_kanen_Today_ONOFF), false);

        String data_kanen_Tou1 = onoffStringTOU(data_kanen_Tou, 0);

        String data_kanen_Caldouki1 = onoffStringCaldouki( 0);

        // データを入れる
        data_setDays.add(new Data_setDay(getString(R.string.set_kanen), data_kanen_Zen1, data_kanen_Tou1, data_kanen_Caldouki1));


        //詳しく設定のための前日のキーの値取得
        boolean data_pla_Zen = pref.getBoolean(getString(R.string.alarmKey_pla_Yesterday_ONOFF), false);
        String data_pla_Zen1 = onoffStringZEN(data_pla_Zen, 1);
        //詳しく設定のための当日のキーの値取得
        boolean data_pla_Tou = pref.getBoolean(getString(R.string.alarmKey_pla_Today_ONOFF), false);
        String data_pla_Tou1 = onoffStringTOU(data_pla_Tou, 1);
        String data_pla_Caldouki1 = onoffStringCaldouki( 1);
        // データを入れる

        data_setDays.add(new Data_setDay(getItemNameOfPlastic(), data_pla_Zen1, data_pla_Tou1, data_pla_Caldouki1));


        //詳しく設定のための前日のキーの値取得
        boolean data_can_Zen = pref.getBoolean(getString(R.string.alarmKey_can_Yesterday_ONOFF), false);
        String data_can_Zen1 = onoffStringZEN(data_can_Zen, 2);
        //詳しく設定のための当日のキーの値取得
        boolean data_can_Tou = pref.getBoolean(getString(R.string.alarmKey_can_Today_ONOFF), false);
        String data_can_Tou1 = onoffStringTOU(data_can_Tou, 2);
        String data_can_Caldouki1 = onoffStringCaldouki(2);
        // データを入れる
        data_setDays.add(new Data_setDay(getString(R.string.set_can), data_can_Zen1, data_can_Tou1, data_can_Caldouki1));


        //詳しく設定のための前日のキーの値取得
        boolean data_shigen_Zen = pref.getBoolean(getString(R.string.alarmKey_shigen_Yesterday_ONOFF), false);
        // Index 4 because index 3 is paper, which has no row in this list.
        String data_shigen_Zen1 = onoffStringZEN(data_shigen_Zen, 4);
        //詳しく設定のための当日のキーの値取得
        boolean data_shigen_Tou = pref.getBoolean(getString(R.string.alarmKey_shigen_Today_ONOFF), false);
        String data_shigen_Tou1 = onoffStringTOU(data_shigen_Tou, 4);
        String data_shigen_Caldouki1 = onoffStringCaldouki(4);
        // データを入れる
        data_setDays.add(new Data_setDay(getString(R.string.set_shigen), data_shigen_Zen1, data_shigen_Tou1, data_shigen_Caldouki1));

        //ここからカスタムを追加
        boolean key_custom = pref.getBoolean(getString(R.string.key_set_list_custom_ONOFF), false);
        // With the custom switch off the list has four rows and position 4 does not exist.
        if (key_custom) {
            //詳しく設定のための前日のキーの値取得
            boolean data_custom_Zen = pref.getBoolean(getString(R.string.alarmKey_custom_Yesterday_ONOFF), false);
            String data_custom_Zen1 = onoffStringZEN(data_custom_Zen, 5);
            //詳しく設定のための当日のキーの値取得
            boolean data_custom_Tou = pref.getBoolean(getString(R.string.alarmKey_custom_Today_ONOFF), false);
            String data_custom_Tou1 = onoffStringTOU(data_custom_Tou, 5);
            String data_custom_Caldouki1 = onoffStringCaldouki(5);
            // データを入れる
            data_setDays.add(new Data_setDay(getString(R.string.set_custom), data_custom_Zen1, data_custom_Tou1, data_custom_Caldouki1));
        }
        // アダプターを返す
        return new MyAdapter(this, item_list[locale_Num], data_setDays);
    }

    /**
     * Returns the on text only when the sync flag at setCaldoukiKey[num] is true. A missing key
     * counts as off. num must be 0–5 or the array access throws.
     */
    public String onoffStringCaldouki(int num) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        boolean calOnfOff = pref.getBoolean(getString(setCaldoukiKey[num]), false);
        if (calOnfOff) {
            return getString(R.string.set_alarm_on);
        }
        return getString(R.string.set_alarm_off);

    }

    /**
     * When the day-before switch is off, returns the off text without reading times. When it is
     * on, formats the stored hour and minute. Missing time keys default to 0, giving "00:00".
     */
    public String onoffStringZEN(boolean bool, int num) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        //前日時と分のキーに移行するための配列
        final int[] alarmKey_kanen_Yesterday_ji = {
                R.string.alarmKey_kanen_Yesterday_ji, R.string.alarmKey_pla_Yesterday_ji, R.string.alarmKey_can_Yesterday_ji,
                R.string.alarmKey_paper_Yesterday_ji, R.string.alarmKey_shigen_Yesterday_ji, R.string.alarmKey_custom_Yesterday_ji
        };
        final int[] alarmKey_kanen_Yesterday_fun = {
                R.string.alarmKey_kanen_Yesterday_fun, R.string.alarmKey_pla_Yesterday_fun, R.string.alarmKey_can_Yesterday_fun,
                R.string.alarmKey_paper_Yesterday_fun, R.string.alarmKey_shigen_Yesterday_fun, R.string.alarmKey_custom_Yesterday_fun
        };

        if (bool) {
            //文字列を常に変換
            String zenjitu_ji = timeStringMake(
                    pref.getInt(getString(alarmKey_kanen_Yesterday_ji[num]), 0),
                    pref.getInt(getString(alarmKey_kanen_Yesterday_fun[num]), 0));
            return zenjitu_ji;
        }
        String zenjitu_Off = getString(R.string.set_alarm_off);
        return zenjitu_Off;
    }

    /**
     * Same as onoffStringZEN but for the same-day keys. Missing time keys fall back to 30 and 70,
     * which timeStringMake renders as "30:70".
     */
    public String onoffStringTOU(boolean bool, int num) {

        //設定項目値分類満数分配列
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        final int[] alarmKey_kanen_Today_ji = {
                R.string.alarmKey_kanen_Today_ji, R.string.alarmKey_pla_Today_ji, R.string.alarmKey_can_Today_ji,
                R.string.alarmKey_paper_Today_ji, R.string.alarmKey_shigen_Today_ji, R.string.alarmKey_custom_Today_ji
        };
        final int[] alarmKey_kanen_Today_fun = {
                R.string.alarmKey_kanen_Today_fun, R.string.alarmKey_pla_Today_fun, R.string.alarmKey_can_Today_fun,
                R.string.alarmKey_paper_Today_fun, R.string.alarmKey_shigen_Today_fun, R.string.alarmKey_custom_Today_fun
        };

        if (bool) {
            String toujitu_ji = timeStringMake(
                    pref.getInt(getString(alarmKey_kanen_Today_ji[num]), 30),
                    pref.getInt(getString(alarmKey_kanen_Today_fun[num]), 70));
            return toujitu_ji;
        } else {
            String toujitu_Off = getString(R.string.set_alarm_off);
            return toujitu_Off;
        }
    }

    /**
     * Pads each value of 9 or less with a leading zero and joins the two with a colon. For
     * example, (7, 5) gives "07:05" and (12, 30) gives "12:30". Values above 99 are not cut down.
     */
    public String timeStringMake(int ji, int fun) {
        String return_ji;
        String return_fun;
        String ji_str = Integer.toString(ji);
        String fun_str = Integer.toString(fun);

        if (ji <= 9) {
            return_ji = "0" + ji;
        } else {
            return_ji = ji_str;
        }

        if (fun <= 9) {
            return_fun = "0" + fun;
        } else {
            return_fun = fun_str;
        }
        return return_ji + ":" + return_fun;
    }

    /**
     * ゴミの分類リストを選択したとき
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is both saved under "ClickItem" and sent as the "ListIndex" extra,
        // counted in makeAdapter's row order.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();

// エディターに値を設定
        editor.putInt("ClickItem", position);

        Intent intent = new Intent(SettingAlarmActivity.this, SettingAlarmSubActivity.class);
        intent.putExtra("ListIndex", position);

        // apply updates the in-memory preferences at once, so the child can read "ClickItem" as
        // soon as it starts, even though the disk write happens later.
        editor.apply();
        startActivityForResult(intent, 1);
    }

    /**
     * 子画面から戻ってきたときに呼ばれるメソッド
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Rebuilds the adapter for every return, whatever the request or result code, so changes
        // made in any child screen appear.
        super.onActivityResult(requestCode, resultCode, intent);
        listview.setAdapter(makeAdapter());
        // 居住する区を更新
        updateResidentialWardText();
        // Code 1 from a child is passed on as this screen's result and closes it, so a chain of
        // screens can unwind together.
        if (resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    /**
     * 分別ごとにアラーム時間のタイプを変更
     *
     */
    private class MyAdapter extends ArrayAdapter<Data_setDay> {

        /**
         * The same list object handed to the superclass, used by getView to fetch the row data.
         */
        List<Data_setDay> items;
        LayoutInflater inflater;

        MyAdapter(Context context, int resource, List<Data_setDay> objects) {
            super(context, resource, objects);
            items = objects;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        /**
         * Reuses convertView when given. Otherwise it inflates the language-specific row layout
         * without a parent. Then it fills the category name, three fixed captions and the three
         * precomputed status strings.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            if (view == null) {
                view = inflater.inflate(item_list[locale_Num], null);
            }
            // 更新
            Data_setDay item = items.get(position);

            TextView label_name = (TextView) view.findViewById(R.id.lab_hinmokuname);
            TextView label_yes = (TextView) view.findViewById(R.id.lab_yes);
            TextView label_yes_time = (TextView) view.findViewById(R.id.lab_yes_time);
            TextView label_to = (TextView) view.findViewById(R.id.lab_to);
            TextView label_to_time = (TextView) view.findViewById(R.id.lab_to_time);
            TextView label_caldouki = (TextView) view.findViewById(R.id.lab_caldouki);
            TextView label_caldouki_on_off = (TextView) view.findViewById(R.id.lab_caldouki_onoff);

            label_name.setText(item.gomi);
            label_yes.setText(getString(R.string.set_alarm_detail1));
            label_yes_time.setText(item.zenjitu);
            label_to.setText(getString(R.string.set_alarm_detail2));
            label_to_time.setText(item.toujitu);
            label_caldouki.setText(getString(R.string.set_alarm_detail3_lab));
            label_caldouki_on_off.setText(item.caldouki);

            return view;
        }

        /**
         * Returns 0 for every row. onItemClick uses the position, not this id.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

    }

    /**
     * Holds one row's ready-to-show strings. The constructor takes them in the order name, day
     * before, same day, sync, which differs from the order the fields are declared in.
     */
    static class Data_setDay {
        String gomi;
        String toujitu;
        String zenjitu;
        String caldouki;

        Data_setDay(String Gomi, String zenjitu, String toujitu, String caldouki) {
            super();
            gomi = Gomi;
            this.toujitu = toujitu;
            this.zenjitu = zenjitu;
            this.caldouki = caldouki;
        }
    }


}
