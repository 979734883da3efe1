/*
 * Lets the user pick which calendar account to sync with. Account names come from CalendarControl
 * and are shown as a single-choice list, and a tapped name must be confirmed in a dialog before it
 * is saved. When there is no calendar account, a dialog offers the system add-account screen;
 * returning from that screen goes through onActivityResult, which rebuilds the list the same way
 * onCreate does. A confirmed choice stores the name with CalendarControl.writePref, sets
 * accountSetFlg in the default SharedPreferences and returns RESULT_OK. Every other way out leaves
 * the default result.
 */
package jp.co.selratia.yokohamagomi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

public class SelectAccountActivity extends Activity
        implements AdapterView.OnItemClickListener, View.OnClickListener {

//==============================================================================================
// アクティビティライフサイクルメソッド

    //    ---------------------------------------------
/**
 * メソッド名：onCreate
 * 説明　　　：アクティビティ起動
 */
    //    ---------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectaccount);
        ListView listView = findViewById(R.id.list_selectAccount);
        // リスナーを登録
        ImageButton backButton = findViewById(R.id.btn_selectAccount_back);
        // The back button is wired before the account check, so it still works when the early
        // return below leaves the list empty.
        backButton.setOnClickListener(this);

        // m_CalNames is read straight from a fresh CalendarControl, so the list reflects the
        // calendar accounts present at this moment.
        CalendarControl calendarControl = new CalendarControl(this);
        String[] calNames = calendarControl.m_CalNames;

//カレンダーアカウントがなければ、ダイアログを開いて付与する
        if (calendarControl.getIdNum() <= 0) {
            showNoAccountDialog();
            // Returning here leaves the ListView without an adapter. The list is only filled
            // later, in onActivityResult, after the user comes back from the account settings.
            return;
        }

//アカウントがあるならリストを作る
        if (calNames == null) {
            // An empty array keeps the adapter from receiving null. The list then shows no rows,
            // but the screen stays usable.
            calNames = new String[]{};
        }

// リストを表示
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_single_choice,
                calNames);
        // simple_list_item_single_choice draws a radio button on each row. It pairs with
        // CHOICE_MODE_SINGLE below, so only one row can be checked at a time.
        listView.setAdapter(adapter);
// 複数選択できないようにする
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
// リスナーをセット
        listView.setOnItemClickListener(this);

        int accountIndex = listView.getCheckedItemPosition();
    }

    //    ---------------------------------------------
/**
 * メソッド名：onResume
 * 説明　　　：onCreateからonPause間で必ず実行される
 */
    //    ---------------------------------------------
    @Override
    public void onResume() {

        super.onResume();
        // Runs on every resume, so the screen view is logged again each time the user returns from
        // the add-account settings.
        MyApplication.firebaseCurrentScreen(this, getResources().getString(R.string.google_analytics_sc_selectaccount));
    }

    //    ---------------------------------------------
/**
 * メソッド名：onStop
 * 説明　　　：アクティビティ終了
 */
    //    ---------------------------------------------
    @Override
    public void onStop() {
        super.onStop();
    }

    //==============================================================================================

//    ---------------------------------------------
/**
 * メソッド名：showNoAccountDialog
 * パラメータ：なし
 * 説明　　　：カレンダーアカウントがない時の動作
 * 戻り値　　：なし
 */
//    ---------------------------------------------
    public void showNoAccountDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.google_account_err_title);
        builder.setMessage(R.string.google_account_err_msg);
        builder.setPositiveButton(R.string.google_account_err_btn1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                eventTrack(R.string.google_analytics_la_ga_noaccountdialog_yesButton);

//Googleアカウント作成タップ
                // setting action ACTION_ADD_ACCOUNT
                Intent intent = new Intent(android.provider.Settings.ACTION_ADD_ACCOUNT);
                // this is category
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Started for a result, so that returning from the settings screen reaches
                // onActivityResult, which rebuilds the list.
                startActivityForResult(intent, 0);
            }
        });
        // Declining only logs the tap. The dialog closes and the activity stays open with an empty
        // list.
        builder.setNegativeButton(R.string.google_account_err_btn2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                eventTrack(R.string.google_analytics_la_ga_noaccountdialog_noButton);

            }
        });
        // Cancelling with the back key or a tap outside closes the dialog without logging either
        // button event.
        builder.setCancelable(true);
        builder.create().show();
    }

    //==============================================================================================
//    ---------------------------------------------
/**
 * メソッド名：onActivityResult
 * パラメータ：(int requestCode, int resultCode, Intent data)
 * 説明　　　：startActivityForResultの結果を受け取り、リストを作り直す
 * 戻り値　　：なし
 */
//    ---------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request or result code and ignores data. It re-reads the accounts so that
        // one just added in settings appears. If there is still no account, the no-account dialog
        // opens again, and this repeats each time the user returns from settings without adding
        // one.
        ListView listView = findViewById(R.id.list_selectAccount);
        CalendarControl calendarControl = new CalendarControl(this);
        String[] calNames = calendarControl.m_CalNames;

//カレンダーアカウントがなければ、ダイアログを開いて付与する
        if (calendarControl.getIdNum() <= 0) {
            showNoAccountDialog();
            return;
        }

//アカウントがあるならリストを作る
        if (calNames == null) {
            calNames = new String[]{};
        }

// リストを表示
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_single_choice, calNames);
        listView.setAdapter(adapter);
// 複数選択できないようにする
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
// リスナーをセット
        listView.setOnItemClickListener(this);

        int accountIndex = listView.getCheckedItemPosition();

    }

    //==============================================================================================

    //    ---------------------------------------------
/*
 * メソッド名　：onItemClick
 * パラメータ　：(AdapterView<?> parent, View view, int position, long id)
 * 説明　　　 ：リストタップ
 * 戻り値　　　：無し
 */
//    ---------------------------------------------
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        // The preferences and the tapped name are captured as finals because the dialog's listener
        // runs later, after this method has returned.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final ListView listView = (ListView) parent; //押されたリスト
        final String selectStr = (String) listView.getItemAtPosition(position); //選ばれた文字列

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.calendar_dialog_title);
        builder.setMessage(R.string.calendar_IDdouki_dialog_message);
        builder.setPositiveButton(R.string.calendar_dialog_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                eventTrack(R.string.google_analytics_la_ga_syncaccountdialog_yesButton);

                // Without both calendar permissions nothing is saved and no result is set, yet the
                // activity still finishes below, so the caller gets the default RESULT_CANCELED.
                if (MyApplication.hasCalendarPermissions(SelectAccountActivity.this)) {

                    CalendarControl.writePref(SelectAccountActivity.this,
                            CalendarControl.k_calendarAccountName,
                            selectStr);

                    Intent intent = new Intent();

                    setResult(RESULT_OK, intent);

                    SharedPreferences.Editor editor = prefs.edit();
                    // apply writes to disk in the background, but other readers of these
                    // preferences see the new value in memory at once.
                    editor.putBoolean("accountSetFlg", true);
                    editor.apply();
                }
                finish();
            }
        });

        // Choosing no only logs the tap and keeps the list open, so another account can be picked.
        builder.setNegativeButton(R.string.calendar_dialog_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                eventTrack(R.string.google_analytics_la_ga_syncaccountdialog_noButton);
            }
        });
        builder.setCancelable(true);
        builder.create().show();
    }

    //==============================================================================================

    //    ---------------------------------------------
/**
 * メソッド名：onClick
 * パラメータ：(View view)
 * 説明　　　：ボタンタップ
 * 戻り値　　：なし
 */
//    ---------------------------------------------
    @Override
    public void onClick(View view) {

        // Matches by resource ID, so any other view that reaches this listener is ignored.
        if (view.getId() == R.id.btn_selectAccount_back) {
//現在はfinishと戻るボタンは機能は同じ。finish：このアクティビティを破棄
            eventTrack(R.string.google_analytics_la_ga_returnButton);

            finish();
        }
    }

    //==============================================================================================
// Firebaseトラックイベント

    private void eventTrack(int firebaseName) {
        // Turns the string resource ID into its text and sends it as the button name through
        // MyApplication.firebasePushButton.
        MyApplication.firebasePushButton(SelectAccountActivity.this, getResources().getString(firebaseName));

    }

}
