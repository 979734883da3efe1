/*
 * Shows a disaster-related screen with a web button and a top button. The web button asks for
 * confirmation before opening a URL in an external viewer, and the top button closes the screen. A
 * single onClick serves both buttons by comparing the clicked view with the stored references.
 * Each dialog choice is logged as an analytics event whose name is built from the screen name plus
 * a suffix.
 */
package jp.co.selratia.yokohamagomi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class DisasterSeparateActivity extends Activity implements View.OnClickListener
{
    private ImageButton m_button_web;
    private ImageButton m_button_top;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disasterseparate);

        m_button_web = (ImageButton) findViewById(R.id.disasterseparatesub_btn);
        m_button_top = (ImageButton) findViewById(R.id.btn_top);

        m_button_web.setOnClickListener(this);
        m_button_top.setOnClickListener(this);
    }

    public void onResume() {
        super.onResume();
        MyApplication.firebaseCurrentScreen(this, getResources().getString(R.string.google_analytics_sc_disaster));
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * OnClick時イベント
     *
     * @return なし
     */
    public void onClick(View v)
    {
        // This is an identity comparison against the two stored buttons, so clicks from any other
        // view do nothing.
        if (v == m_button_top)
        {
            finish();
        }
        else if (v == m_button_web)
        {
            // ボタンを押した際にAlartDialog表示
            showAlertDialog();
        }
    }

    /**
     * アラートダイアログを表示する
     *
     * @param なし
     * @return なし
     */
    public void showAlertDialog()
    {
        new AlertDialog.Builder(this)
                .setTitle(R.string.adviceSub_dialog_title) // タイトル
                .setMessage(R.string.adviceSub_dialog_message) // 本文
                .setPositiveButton(R.string.adviceSub_dialog_yes, new android.content.DialogInterface.OnClickListener() // YESボタン
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // The label gets a ":" prefix here, and eventTrack joins it to the trimmed
                        // screen name.
                        eventTrack(":" + getResources().getString(R.string.google_analytics_la_dis_webdialog_yesButton));
                        startWebBrowser();
                    }
                }).setNegativeButton(R.string.adviceSub_dialog_no, new android.content.DialogInterface.OnClickListener()
        { // NOボタン
            public void onClick(DialogInterface dialog, int whichButton)
            {
                eventTrack(":" + getResources().getString(R.string.google_analytics_la_dis_webdialog_noButton));
            }
        }).create().show(); // アラートダイアログの作成、表示
    }

    /**
     * httpアドレス開く
     *
     * @param なし
     * @return なし
     */
    public void startWebBrowser()
    {
        Uri uri = Uri.parse(getString(R.string.url_disaster));
        // ACTION_VIEW hands the URL to whichever app handles web links, normally a browser.
        final Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);
    }
    /**
     * GoogleAnalyticsのイベントトラッキング
     *
     * @param subName
     */
    private void eventTrack(String subName)
    {
        String main = getResources().getString(R.string.google_analytics_sc_disaster);
        // Drops the last two characters of the screen name and appends the suffix. For example,
        // screen name "ABCDE" with subName ":yes" gives "ABC:yes". A screen name shorter than two
        // characters makes substring throw.
        String label = main.substring(0,main.length()-2)+subName;
        MyApplication.firebasePushButton(this, label);
    }
}
