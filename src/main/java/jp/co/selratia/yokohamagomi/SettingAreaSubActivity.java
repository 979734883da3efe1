/*
 * Lets the user pick a town within one ward and saves that town's weekly garbage collection days.
 * onCreate reads the ward's CSV asset chosen by the "area_key" extra, turns each line into a
 * yGomi_Data row and shows the rows in a ListView, with a kana index strip that jumps the list and
 * a label that follows the top visible row. Tapping a row parses its Monday–Saturday labels into
 * day numbers. After the user confirms, dataSave writes them to the default SharedPreferences,
 * updates the residential ward, sets an alarm for each garbage kind and, where calendar sync is on
 * and permitted, replaces the calendar events. mTmpPosition, shared with the adapter, marks the
 * saved town in red.
 */
package jp.co.selratia.yokohamagomi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import jp.co.selratia.yokohamagomi.model.ResidentialWardManager;
import jp.co.selratia.yokohamagomi.model.StateOfTransition;
import jp.co.selratia.yokohamagomi.model.StateOfTransitionToPlasticResource;
import jp.co.selratia.yokohamagomi.model.Ward;

/**
 * Serves as its own listener for row taps, index-strip touches, the select button and list
 * scrolling, so every handler works on the same fields below.
 */
public class SettingAreaSubActivity extends Activity implements AdapterView.OnItemClickListener,
        View.OnTouchListener, View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Set up in initList and nulled in onDestroy; onResume checks it for null to decide whether to
     * rebuild the list.
     */
    private ListView mTyomeiList;
    /**
     * One CSV line: index is the kana reading used for the index jump and the scroll label, name
     * is the text shown in the list, and mon to sat hold each weekday's collection label, compared
     * later against the setCSV_* strings. There is no Sunday field.
     */
    public static class yGomi_Data{

        String index;
        public String name;
        String mon;
        String tue;
        String wed;
        String thu;
        String fri;
        String sat;

        yGomi_Data(String index, String name, String mon, String tue, String wed, String thu, String fri, String sat){
            this.index = index;
            this.name = name;
            this.mon = mon;
            this.tue = tue;
            this.wed =wed;
            this.thu = thu;
            this.fri = fri;
            this.sat = sat;
        }
    }

    /**
     * Rows in file order, so a list position is also an index into this list and the value stored
     * under "Key_position".
     */
    ArrayList<yGomi_Data> mTyomei;
    /**
     * Asset file names picked by csvIndex; the 18 entries allow indexes 0 to 17 only.
     */
    final String[] CSVdata = {
            "Tsurumi.csv",
            "Kanagawa.csv",
            "Nishi.csv",
            "Naka.csv",
            "Minami.csv",
            "Kounan.csv",
            "Hodogaya.csv",
            "Asahi.csv",
            "Isogo.csv",
            "Kanazawa.csv",
            "Kouhoku.csv",
            "Midori.csv",
            "Aoba.csv",
            "Tsuduki.csv",
            "Totsuka.csv",
            "Sakae.csv",
            "Izumi.csv",
            "Seya.csv"
    };
    //対象となるＣＳＶデータ番号
    private int csvIndex;

    // 燃えるゴミの曜日格納変数
    private final int[] mkanen = new int[]{-1, -1};
    // プラスチックの曜日格納変数
    private int mpla;
    // カンビンの曜日格納変数
    private int mcan;

    /*
     * 収集曜日の種類の値が入っているR.stringの配列
      * 0 - 燃えるゴミ
      * 1 - プラスチック
     * 2 - カンビン
     */
    final int[] setkaisyutype = {
            R.string.set_alarm_kanen_Flg,
            R.string.set_alarm_pla_Flg,
            R.string.set_alarm_can_Flg
    };

    // prefが登録してあるキー Kanen:燃えるゴミ, pla:プラスチック, can:カンビン
    private final String[] gomiEventKey = {"combustible", "plastic", "canBin"};
    // 収集曜日の種類の値が入っているR.stringの配列
    // 0 - 燃えるゴミ
    // 1 - プラスチック
    // 2 - カンビン
    private final int[] gomi_type = {
            R.string.key_set_top_kanen,
            R.string.key_set_top_pla,
            R.string.key_set_top_can
    };

    // カレンダーイベント用ゴミ種類名リソースデータ
    private final int[] gomitypelab = {
            R.string.set_kanen,
            R.string.set_pla,
            R.string.set_can
    };

    // カレンダー同期ボタンの値が入っているR.stringの配列
    private final int[] setCaldoukiKey = {
            R.string.caldoukiKey_kanen_ONOFF,
            R.string.caldoukiKey_pla_ONOFF,
            R.string.caldoukiKey_can_ONOFF
    };

    ArrayAdapter<yGomi_Data> arrayAdapter;

    // 各種インデックスの値の格納変数
    private TextView text_index;

    /*
	 * インデックス文字の格納用
	 */
    private int[] mBunruiChr = new int[]{
            R.string.search_index_a,
            R.string.search_index_k,
            R.string.search_index_s,
            R.string.search_index_t,
            R.string.search_index_n,
            R.string.search_index_h,
            R.string.search_index_m,
            R.string.search_index_y,
            R.string.search_index_r,
            R.string.search_index_w
    };

    /**
     * Width of every CHAR_TABLE_JAPANESE row and the bound of the innermost loop in
     * getBunruiIndex.
     */
    private static final int JAPANESE_CHARS_PER_ROW = 5;

    /**
     * 五十音の文字を含んだ二次元配列
     *
     * {{あ,い,う,え,お},{か,き,く,け,こ},{さ,し,す,せ,そ},
     * {た,ち,つ,て,と},{な,に,ぬ,ね,の},{は,ひ,ふ,へ,ほ},
     * {ま,み,む,め,も},{や,i,ゆ,e,よ},{ら,り,る,れ,ろ},{わ,i,u,を,ん}}
     */
    private static final char[][] CHAR_TABLE_JAPANESE = {
            {
                    'あ', 'い', 'う', 'え', 'お',
            },
            {
                    'か', 'き', 'く', 'け', 'こ',
            },
            {
                    'さ', 'し', 'す', 'せ', 'そ',
            },
            {
                    'た', 'ち', 'つ', 'て', 'と',
            },
            {
                    'な', 'に', 'ぬ', 'ね', 'の',
            },
            {
                    'は', 'ひ', 'ふ', 'へ', 'ほ',
            },
            {
                    'ま', 'み', 'む', 'め', 'も',
            },
            {
                    'や', 'i', 'ゆ', 'e', 'よ',
            },
            {
                    'ら', 'り', 'る', 'れ', 'ろ',
            },
            {
                    'わ', 'i', 'u', 'を', 'ん',
            },
    };

    /*
	 * インデックス文字ごとのリスト位置の格納用
	 */
    private int[] mBunruiChrIndex;
    /**
     * Town position read from "Key_position"; setListView uses it only when the saved area equals
     * csvIndex.
     */
    private int mPosition = 0;
    /**
     * Row the adapter draws in red; -1 means no row is highlighted.
     */
    private int mTmpPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_area_sub);
        Log.i("Cycle", "onCreate");
        // Must exist before getGomiList appends rows to it.
        mTyomei = new ArrayList<yGomi_Data>();
        //Intentを使って区の情報を持ってくる
        Intent intent = getIntent();
        //区情報のIntenntのデータを持ってくる
        csvIndex = intent.getIntExtra("area_key", 0);

        // Lines, then comma fields, then rows; initList depends on mTyomei being filled by this
        // point.
        ArrayList<String> lineCSV = getLineCSVData();
        ArrayList<String[]> splitCSV = makeLineSeparateCSVData(lineCSV);
        getGomiList(splitCSV);


        ImageButton btn_area = findViewById(R.id.btn_select);
        btn_area.setOnClickListener(this);
        text_index = (TextView) findViewById(R.id.lab_hinmokuname);

        initList();
    }

    /**
     * Picks the plastic event title from the current transition state: the four listed states get
     * set_pla, and every other state gets pre_set_pla.
     */
    private String getPlasticCalendarEventName() {
        StateOfTransition stateOfTransition = StateOfTransitionToPlasticResource.INSTANCE.getStateOfTransition();
        switch (stateOfTransition) {
            case FIRST_PERIOD_AND_PRECEDING_WARD:
            case FIRST_PERIOD_AND_SUBSEQUENT_WARD:
            case FIRST_PERIOD_AND_UNKNOWN_WARD:
            case SECOND_PERIOD_AND_SUBSEQUENT_WARD:
                return getString(R.string.set_pla);
        }
        return getString(R.string.pre_set_pla);
    }

    /*
     * リストの初期設定を行う
     */
    private void initList() {
        // One slot for each of the ten index rows, parallel to mBunruiChr and the rows of
        // CHAR_TABLE_JAPANESE.
        mBunruiChrIndex = new int[mBunruiChr.length];
        //インデックス文字の場所を取得しに行く
        //mTyomeiに町名のデータが入っています。
        getBunruiIndex();

        // 指定エリア情報を取得する
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Read before setListView, which decides whether this saved position is still valid for
        // the ward.
        mPosition = pref.getInt("Key_position", 0);

        mTyomeiList = (ListView) findViewById(R.id.list_area);
        mTyomeiList.setOnItemClickListener(this);

        mTyomeiList.setOnScrollListener(this);

        LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.bunrui_matome);
        // Touches on the kana strip go to onTouch, which maps the touch height to a row.
        mLinearLayout.setOnTouchListener(this);

        // リスト表示
        setListView();
    }

    /*
     * 分類別リストのインデックス文字の格納された場所を確認する
     * インデックス文字とリスト情報（mTyomei）の位置を関連付ける
     */
    private void getBunruiIndex() {

        // Tells whether the current kana row has found its first town.
        boolean flg;

        //インデックスのループ
        for (int i = 0; i < mBunruiChr.length; i++) {

            flg = false;

            //リストのループ
            //リストのインデックスの位置を調べる
            for (int j = 0; j < mTyomei.size(); j++) {

                // Compared by prefix with the table characters only, so a reading that starts with
                // a voiced kana such as が does not match the か row.
                final String index = mTyomei.get(j).index;

                //それぞれのインデックスごとに判定
                for (int k = 0; k < JAPANESE_CHARS_PER_ROW; k++) {
                    final String kana = String.valueOf(CHAR_TABLE_JAPANESE[i][k]);
                    // indexOf equal to 0 means the reading starts with this kana.
                    if (index.indexOf(kana) == 0) {
                        mBunruiChrIndex[i] = j;
                        // Pushing j to the size ends the town loop, so the earliest town in list
                        // order is kept. Example: if towns 0–3 start with あ and town 4 with か, row
                        // 1 stores 4.
                        j = mTyomei.size();
                        flg = true;
                    }
                }
                // Runs after every town that fails to match, so a row that never matches ends at
                // -1 and onTouch ignores it.
                if (flg == false) {
                    mBunruiChrIndex[i] = -1;
                }
            }
        }
    }

    /**
     * 行政区のリストを設定する。
     */
    private void setListView() {
        // True when the ward shown is not the ward saved under "key_area_select", for example on
        // the first visit or after switching wards.
        boolean firstTryFlg = false;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // 未選択ルート経由で使用するための行政区の変化確認フラグ。
        if (csvIndex != pref.getInt("key_area_select", -1)) {
            firstTryFlg = true;
        }

        // The adapter reads mTmpPosition on every getView, so mTmpPosition is set before the list
        // is drawn.
        arrayAdapter = new ReadDetailAdapter(this, mTyomei);

        if (firstTryFlg) {
            Log.d("SettingDayTown2Activity", "setListView未選択ルート");
            // 未選択ルート経由は未選択値を代入
            mTmpPosition = -1;
            // 未選択ルート経由では保存しているチェックを削除
            SharedPreferences.Editor edit = pref.edit();
            // Clears the saved town check because the saved position belongs to another ward.
            edit.putBoolean("key_SetTown_First", false);
            edit.apply();
        } else {
            mTmpPosition = mPosition;
        }

        // Attaching the adapter is what draws the rows; setListView runs on every initList call.
        mTyomeiList.setAdapter(arrayAdapter);
        Log.d("mPosition", "testtttttt:" + mPosition);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        //Y軸の距離
        final int y = (int) event.getY();
        //X軸の距離
        final int x = (int) event.getX();

        //インデックス領域の場所を取得
        LinearLayout llt1 = (LinearLayout) findViewById(R.id.bunrui_matome);
        //インデックス領域の縦の値
        final int indexHeight = llt1.getHeight();
        //インデックス領域の横の値
        final int indexWidth = llt1.getWidth();
        // Stays -1 only when no band matches; a touch inside the strip normally lands in one of
        // the ten bands.
        int bunrui = -1;

        //押された場所がインデックス領域内にあるかを判定
        if ((x >= 0 && x <= indexWidth) && (y >= 0 && y <= indexHeight)) {


            //五十音インデックス一文字の高さを取得
            final int charHeight = findViewById(R.id.area_index_a).getHeight();
            //実際の縦の場所を元に、どの文字が選択されたか判断
            if (y < charHeight) {
                bunrui = 0;
            }
            if (charHeight <= y && y < charHeight * 2) {
                bunrui = 1;
            }
            if (charHeight * 2 <= y && y < charHeight * 3) {
                bunrui = 2;
            }
            if (charHeight * 3 <= y && y < charHeight * 4) {
                bunrui = 3;
            }
            if (charHeight * 4 <= y && y < charHeight * 5) {
                bunrui = 4;
            }
            if (charHeight * 5 <= y && y < charHeight * 6) {
                bunrui = 5;
            }
            if (charHeight * 6 <= y && y < charHeight * 7) {
                bunrui = 6;
            }
            if (charHeight * 7 <= y && y < charHeight * 8) {
                bunrui = 7;
            }
            if (charHeight * 8 <= y && y < charHeight * 9) {
                bunrui = 8;
            }
            // The last band stretches to the bottom of the strip, so any extra height beyond nine
            // letters counts as わ.
            if (charHeight * 9 <= y && y <= indexHeight) {
                bunrui = 9;
            }
            //インデックスに対応するリスト位置があれば、その位置を選択する
            if (bunrui != -1) {
                final int index = mBunruiChrIndex[bunrui];
                if (index != -1) {
                    // Jumps to the first town of that kana row; rows with no towns leave the list
                    // where it is.
                    mTyomeiList.setSelection(index);
                }
            }

            // Consumes touches inside the strip so the layout keeps receiving the rest of the
            // gesture; touches outside return false.
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {

        super.onResume();
        Log.i("Cycle", "onResume");
        //区情報のLISTが、保存されているかを確認
        if (mTyomeiList == null || mBunruiChr == null || mBunruiChrIndex == null) {

            Log.i("setList", "setList");
            //保存されたものもなければ再度リストの初期設定を行う
            initList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("Cycle", "onPause");
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Clearing these lets onResume tell that the list has to be set up again.
        mTyomeiList = null;
        mBunruiChr = null;
        mBunruiChrIndex = null;
    }

    /*
     * ＣＳＶデータの値（一行）を取得する
     */
    public ArrayList<String> getLineCSVData() {
        Resources resouces = this.getResources();
        AssetManager am = resouces.getAssets();


        ArrayList<String> AryLineCSV = new ArrayList<String>();

        try {	//csvファイルの読み込み
            // csvIndex must be 0–17. The reader uses the platform default charset, and every line
            // is kept, including a header if the file has one.
            InputStream is = am.open(CSVdata[csvIndex]);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);

            String line;
            while ((line = br.readLine()) != null) {
                AryLineCSV.add(line);
            }
            br.close();
            // The reader is closed only on this path; an exception skips close.
            return AryLineCSV;

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returned only when opening or reading the asset throws IOException.
        return null;
    }

    public ArrayList<String[]> makeLineSeparateCSVData(
            ArrayList<String> AryLineCSV) {

        // 一行毎に取得したデータを項目ごとに分ける
        ArrayList<String[]> AryCSVSeparate = new ArrayList<String[]>();
        for (int i = 0; i < AryLineCSV.size(); i++) {
            // String.split drops trailing empty fields, so a line that ends in empty columns
            // yields fewer than eight elements.
            String[] str = AryLineCSV.get(i).split(",");
            AryCSVSeparate.add(str);
        }
        return AryCSVSeparate;
    }

    //リスト化した番号をゴミ情報リストの中に含みます
    public void getGomiList(ArrayList<String[]> AryCSVSeparate) {

        for (int i = 0; i < AryCSVSeparate.size(); i++) {
            String[] str = AryCSVSeparate.get(i);
            // Each line needs at least eight fields, in the order reading, name, then Monday to
            // Saturday; a shorter line throws ArrayIndexOutOfBoundsException.
            mTyomei.add(new yGomi_Data(str[0], str[1], str[2], str[3], str[4], str[5], str[6], str[7]));
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_select:
                // Leaves the screen without saving; saving happens only through the confirm
                // dialog.
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        // 収集曜日のレイアウト

        final String gominame[] = {
                "なし",
                mTyomei.get(position).mon,
                mTyomei.get(position).tue,
                mTyomei.get(position).wed,
                mTyomei.get(position).thu,
                mTyomei.get(position).fri,
                mTyomei.get(position).sat
        };

        int kanencnt = 0;
        // Starts from no days, so nothing from a row tapped before stays.
        mkanen[0] = -1;
        mkanen[1] = -1;
        mpla = 0;
        mcan = 0;
        // 曜日を格納する
        for (int i = 0; i < 7; i++) {
            // Labels that match none of the three kinds are ignored.
            if (!gominame[i].equals("なし")) {
                // 燃えるごみ
                if (gominame[i].equals(getString(R.string.setCSV_kanen))) {
                    // mkanen has two slots, so a row may list combustible garbage on at most two
                    // days. Example: combustible on Monday and Thursday gives {2, 5}.
                    mkanen[kanencnt] = i + 1;
                    kanencnt++;
                }
                // プラ
                else if (gominame[i].equals(getString(R.string.setCSV_pla))) {
                    // A later matching weekday overwrites an earlier one, so only the last plastic
                    // day is kept; 0 means none.
                    mpla = i + 1;
                }
                // カン・ビン
                else if (gominame[i].equals(getString(R.string.setCSV_can))) {
                    mcan = i + 1;
                }
            }
        }

        // The day fields above are filled now, and dataSave reads them only after the user taps
        // OK.
        yGomi_Data detail = mTyomei.get(position);

        // 選択時の確認ダイアログ
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle(R.string.calendar_dialog_title);
        dialog.setMessage(detail.name + getString(R.string.set_areasub_touroku_dialog_message));

        // リスナ定義
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int button) {

                // Only the positive button saves; the negative button and a cancel just close the
                // dialog.
                switch (button) {
                    // OKが押されたとき
                    case DialogInterface.BUTTON_POSITIVE:
                        dataSave(position);
                        break;
                    // キャンセルが押されたとき
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        // ダイアログ項目を設定
        dialog.setPositiveButton(R.string.calendar_dialog_yes, listener);
        dialog.setNegativeButton(R.string.calendar_dialog_no, listener);

        // キャンセルを有効にする
        dialog.setCancelable(true);

        // ダイアログを表示
        AlertDialog dialogShow = dialog.create();
        dialogShow.show();

    }

    private void dataSave(int position) {
        // 地域情報保存用
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // All values below go into one editor and are applied together before the alarm and
        // calendar steps read them.
        SharedPreferences.Editor edit = pref.edit();

        // 選択したエリアのポジションを保持しておく
        edit.putInt("Key_position", position);
        // 選択した地域を保存
        edit.putInt("key_area_select", csvIndex);

        // 燃えるごみ 収集日 保存
        edit.putString(getString(R.string.key_set_top_kanen), mkanen[0] + ",");
        if (mkanen[1] != -1) {
            edit.putString(getString(R.string.key_set_top_kanen), mkanen[0] + "," + mkanen[1]);
        }
        // プラ 収集日 保存
        edit.putString(getString(R.string.key_set_top_pla), mpla + "," + "-1");
        // カン・ビン 収集日 保存
        edit.putString(getString(R.string.key_set_top_can), mcan + "," + "-1");

        // 各ゴミ種類の思い出しボタンを設定する。
        for (int i = 0; i < setkaisyutype.length; i++) {
            // Turns on the reminder flag for all three kinds every time a town is saved.
            edit.putBoolean(getString(setkaisyutype[i]), true);
        }

        Log.d("setkaisyutype", String.valueOf(true));

        // apply updates the in-memory preferences at once, so getcaldoukiDate's pref.getString
        // below already sees the new days.
        edit.apply();
        Log.e("gomitype_kanen", "Kanen:" + mkanen[0] + " : " + mkanen[1]);
        Log.e("gomitype_pla", "pla:" + mpla);
        Log.e("gomitype_can", "can:" + mcan);

        // Runs before the alarm and calendar loop, which covers the three kinds indexed 0, 1 and 2
        // in the same order as the key arrays.
        updateResidentialWardIfNeeded();

        // アラーム設定クラス生成
        AlarmSetting alarmSetting;

        boolean hasCalendarPermissions = MyApplication.hasCalendarPermissions(this);
        int calendarSyncRequestedCount = 0;

        for (int i = 0; i < gomiEventKey.length; i++) {

            // Sync is set per kind through setCaldoukiKey; without permission the calendar step is
            // skipped but the request is still counted.
            if (pref.getBoolean(getString(setCaldoukiKey[i]), false)) {
                if (hasCalendarPermissions) {
                    getcaldoukiDate(i);
                }
                calendarSyncRequestedCount++;
            } else {
                Log.e("not_caldouki", "アラーム設定（週曜日）のみ");
            }

            // アラーム設定をする
            alarmSetting = new AlarmSetting(SettingAreaSubActivity.this, i);
            alarmSetting.getAlarmWeek();

            alarmSetting.writeAlarmWeek();
            alarmSetting.alarmSet();

            // 最終アラーム設定時に表示
            if (i == setCaldoukiKey.length - 1) {
                // カレンダー許可取得チェック
                if (!hasCalendarPermissions) {
                    if (0 < calendarSyncRequestedCount) {
                        MyApplication.showCalendarAccessDeniedMessage(this);
                    }
                }
            }

        }

        // Moves the red highlight to the saved town; notifyDataSetChanged redraws the rows so the
        // old highlight clears.
        mTmpPosition = position;
        arrayAdapter.notifyDataSetChanged();

    }

    /**
     * 住んでいる行政区が変化している場合は新しい行政区に更新する。
     */
    private void updateResidentialWardIfNeeded() {
        // Ward ids are looked up from csvIndex; an unknown index leaves the residential ward
        // unchanged.
        Ward ward = Ward.Companion.fromId(csvIndex);
        if (ward == null) {
            return;
        }
        int wardId = ward.getId();
        // The manager is notified only when the ward actually changes.
        if (wardId != ResidentialWardManager.INSTANCE.getResidentialWardId()) {
            ResidentialWardManager.INSTANCE.handleResidentialWardChanged(wardId);
        }
    }

    /*
     * 変数に入っているコードからTextViewに文字をセットする
     */
    public void setIndex(TextView target, char word) {

        // Maps a reading's first character, including voiced and half-voiced forms, to its
        // index-row label. Characters not listed, such as を, ん or katakana, leave the label as it
        // was.
        switch (word) {
            //あ行
            case 'あ':
            case 'い':
            case 'う':
            case 'え':
            case 'お':
                target.setText("あ");
                break;
            //か行
            case 'か':
            case 'が':
            case 'き':
            case 'ぎ':
            case 'く':
            case 'ぐ':
            case 'け':
            case 'げ':
            case 'こ':
            case 'ご':
                target.setText("か");
                break;
            //さ行
            case 'さ':
            case 'ざ':
            case 'し':
            case 'じ':
            case 'す':
            case 'ず':
            case 'せ':
            case 'ぜ':
            case 'そ':
            case 'ぞ':
                target.setText("さ");
                break;
            //た行
            case 'た':
            case 'だ':
            case 'ち':
            case 'ぢ':
            case 'つ':
            case 'づ':
            case 'て':
            case 'で':
            case 'と':
            case 'ど':
                target.setText("た");
                break;
            //な行
            case 'な':
            case 'に':
            case 'ぬ':
            case 'ね':
            case 'の':
                target.setText("な");
                break;
            //は行
            case 'は':
            case 'ば':
            case 'ぱ':
            case 'ひ':
            case 'び':
            case 'ぴ':
            case 'ふ':
            case 'ぶ':
            case 'ぷ':
            case 'へ':
            case 'べ':
            case 'ぺ':
            case 'ほ':
            case 'ぼ':
            case 'ぽ':
                target.setText("は");
                break;
            //ま行
            case 'ま':
            case 'み':
            case 'む':
            case 'め':
            case 'も':
                target.setText("ま");
                break;
            //や行
            case 'や':
            case 'ゆ':
            case 'よ':
                target.setText("や");
                break;
            //ら行
            case 'ら':
            case 'り':
            case 'る':
            case 'れ':
            case 'ろ':
                target.setText("ら");
                break;
            //わ行
            case 'わ':
                target.setText("わ");
                break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 一番上に表示される項目のインデックス文字を表示
        yGomi_Data detail = mTyomei.get(firstVisibleItem);
        if (!detail.index.equals("")) {
            setIndex(text_index, detail.index.charAt(0));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }


    private void getcaldoukiDate(final int i) {
        // 登録してあるキー Kanen:燃えるゴミ, pla:プラスチック, can:カンビン
        final String[] KEY = {"combustible", "plastic", "canBin"};

        // カレンダークラス
        CalendarControl calendarControl = new CalendarControl(SettingAreaSubActivity.this);

        // カレンダー登録帳簿名読み込み
        String regPoint = CalendarControl.readPref(SettingAreaSubActivity.this, CalendarControl.k_calendarAccountName);

        // 指定ゴミのみ設定状況調査
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // "取得エラー" marks a kind whose days were never saved.
        String day = pref.getString(getString(gomi_type[i]), "取得エラー");

        boolean hasRegPoint = false;

        // カレンダー登録帳簿名が未定義の場合、calendarの登録確認を飛ばす
        if (regPoint.equals("")) {
            if (!day.equals("取得エラー")) {
                // アラームに設定を投げるための一度目の読み込み
                CalendarControl.deletePrefEventId(SettingAreaSubActivity.this, CalendarControl.k_calendarAccountName);
                SharedPreferences.Editor edit = pref.edit();
                edit.putInt(SettingAreaSubActivity.this.getString(R.string.set_alarm_setpositon), i);
                edit.apply();
            } else {
                Log.e("getcakdoukiDate", "週曜日設定未設定の為何もしない");
            }

        } else if ((regPoint.equals("") == false)) {

            // An account counts only if serchCalId returns an id other than -1; hasRegPoint stays
            // false otherwise.
            if (calendarControl.serchCalId(regPoint) != -1) {
                hasRegPoint = true;
            }
        }

        if (hasRegPoint == true) {
            // caldouki設定時は、各ゴミ種類のイベントIDを取得する
            long EventID = CalendarControl.readPrefEventId(SettingAreaSubActivity.this, KEY[i]);
            if (day.equals("取得エラー")) {
                Log.d("getcakdoukiDate", "収集曜日設定が取れません");
            } else if (EventID == 0) {
                // イベントIDが無い場合
                caldouki_ON_setNewEvent(regPoint, day, i);
                Log.d("getcakdoukiDate", "登録処理に入ります");

                // イベントIDが有る場合
            } else {
                // イベントを取得する
                calendarControl.loadEvent(EventID);
                // イベントの繰り返し設定を取得する
                String eventRRule = calendarControl.getEventData("rrule");

                // カレンダーにすでに入っている場合は一度だけ消す。
                deleteEvent(i);

                if (eventRRule != null) {
                    Log.d("getcakdoukiDate", "データ更新の為に一度削除します。");
                    caldouki_ON_setNewEvent(regPoint, day, i);
                    Log.d("getcakdoukiDate", "設定された週と曜日で再度登録処理に入ります");
                }

            }
        }

    }

    /*
     * カレンダー同期ON時に日時設定する
     */
    private void caldouki_ON_setNewEvent(String refid, String gominame, int setPosition) {
        CalendarControl calendarControl = new CalendarControl(SettingAreaSubActivity.this);
        // 設定イベント格納・時間格納・繰り返し間隔
        ArrayList<String> setEventDays = new ArrayList<String>();
        // Up to eleven parsed day numbers; -100 marks a slot with no number.
        int[] pos = {
                -100,
                -100,
                -100,
                -100,
                -100,
                -100,
                -100,
                -100,
                -100,
                -100,
                -100
        };

        // Indexed by day number minus 1, so 1 gives "SU" and 7 gives "SA".
        String[] STR_Week = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
        // 設定カレンダーIDの取得
        int calId = calendarControl.serchCalId(refid);
        if (calId == -1) {
            // 失敗
            return;
        }

        String title = "";
        CalendarControl.calCycle cycle = null;
        String posdata = "gominame:" + setPosition + ":" + gominame;
        Log.d("", posdata);
        // Example: "2,5" gives {2, 5}; "2," gives {"2"} because split drops the trailing empty
        // field; "3,-1" gives {3, -1}.
        String str[] = gominame.split(",");
        // 各ゴミ種類によって収集日を設定する
        for (int i = 0; i < str.length; i++) {
            try {
                // A field that is not a number leaves -100 in its slot.
                pos[i] = Integer.parseInt(str[i]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        switch (setPosition) {
            // 燃えるゴミの場合
            case 0:
                title = getString(gomitypelab[setPosition]);
                // pos[0] must be 1–7; any other value indexes outside STR_Week and throws.
                setEventDays.add((STR_Week[pos[0] - 1]));
                // A town with one combustible day is stored as "d,", which leaves -100 here.
                if (pos[1] != -100) {
                    setEventDays.add((STR_Week[pos[1] - 1]));
                }

                cycle = CalendarControl.calCycle.WEEKLY;

                break;

            case 1:
                // Plastic is the only kind whose title depends on the transition state.
                title = getPlasticCalendarEventName();
                setEventDays.add((STR_Week[pos[0] - 1]));
                cycle = CalendarControl.calCycle.WEEKLY;

                break;

            case 2:
                title = getString(gomitypelab[setPosition]);
                setEventDays.add((STR_Week[pos[0] - 1]));
                cycle = CalendarControl.calCycle.WEEKLY;
                break;

        }

        String key = gomiEventKey[setPosition];

        // String型にして該当日のイベントをカレンダーに登録
        String[] array = setEventDays.toArray(new String[0]);
        Log.d("SettingAreaSubActivity", "カレンダーイベント登録: " + title);
        // Every kind repeats WEEKLY on the listed weekdays; an id of 0 from setEvent counts as
        // failure and is not stored.
        long EventID = calendarControl.setEvent(calId, cycle, array, null, title);
        if (key != null && EventID != 0) {
            CalendarControl.writePrefEventId(SettingAreaSubActivity.this, key, EventID);
            Log.d("caldouki_ON_setNewEvent", "OK");
        }
    }

    /*
     * 登録済みのカレンダーイベントを削除する
     */
    private void deleteEvent(int i) {
        // 登録してあるキー Kanen:燃えるゴミ, pla:プラスチック, can:カンビン
        final String[] KEY = {"combustible", "plastic", "canBin"};
        // カレンダークラス
        CalendarControl calendarControl = new CalendarControl(SettingAreaSubActivity.this);

        // 各ゴミ種類のイベントIDを取得する
        long EventID = CalendarControl.readPrefEventId(SettingAreaSubActivity.this, KEY[i]);
        // Removes the calendar event first, then the saved id, so a later getcaldoukiDate sees id
        // 0 and creates a new event.
        calendarControl.deleteEvent(EventID);
        CalendarControl.deletePrefEventId(SettingAreaSubActivity.this, KEY[i]);

    }

    /**
     * Draws each town name with fixed vertical margins and paints the row at mTmpPosition red.
     */
    public class ReadDetailAdapter extends ArrayAdapter<yGomi_Data> {

        Context context;

        LayoutInflater inflater;

        ReadDetailAdapter(Context context, List<yGomi_Data> Items) {
            super(context, 0, Items);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            yGomi_Data detail = getItem(position);

            ViewHolder holder;

            // 新規作成時
            if (convertView == null) {
                // XMLからViewを作成
                convertView = inflater.inflate(R.layout.list_town_item, null);

                holder = new ViewHolder();
                holder.text_char = (TextView) convertView.findViewById(R.id.town_list_Text1);

                // タグをViewに登録
                convertView.setTag(holder);

            } else {
                // Viewからタグに登録したViewHolderを取り出す
                holder = (ViewHolder) convertView.getTag();
            }

            // データを設定する

            holder.text_char.setText(detail.name);

            // 余白の設定
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.text_char
                    .getLayoutParams();

            // Margins are applied only when the text view has layout parameters to change.
            if (mlp != null) {
                mlp.setMargins(0, (int) getResources().getDimension(R.dimen.topnonwaku_vertical_margin), 0,
                        (int) getResources().getDimension(R.dimen.topnonwaku_vertical_margin));
                holder.text_char.setLayoutParams(mlp);
            }

            // デザインを設定
            convertView.setBackgroundResource(R.drawable.list_select);
            // Both colors are set on every call because a recycled row keeps the red of the row it
            // showed before.
            if (position == mTmpPosition) {
                holder.text_char.setTextColor(android.graphics.Color.RED);
            } else {
                holder.text_char.setTextColor(android.graphics.Color.BLACK);
            }

            return convertView;
        }

        private class ViewHolder {
            TextView text_char;
        }
    }

}
