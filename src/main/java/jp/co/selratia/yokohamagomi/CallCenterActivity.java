/*
 * Shows a call-center screen with two call buttons and a return button, and adjusts which text
 * blocks are visible by device language. Each call button stores which number it stands for in
 * m_selectedCallNum, logs an analytics event and opens a confirmation dialog. Only the dialog's
 * Yes button reads that field, and it hands the matching telephone URI to the dialer. The field
 * must therefore be set before showAlertDialog runs, and the dialog always acts on the last button
 * tapped.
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
import android.widget.TextView;

import java.util.Locale;

public class CallCenterActivity extends Activity
{
    public ImageButton m_callButton;

    public ImageButton m_callButton2;

    public ImageButton m_button_callCenter_return;

    /**
     * Index of the number to dial: 0 for the common button and 1 for the additional one.
     * callBulkyGarbageReceptionCenter reads it after the user confirms.
     */
    public int m_selectedCallNum = 0;

    /**
     * アクティビティ生成時
     *
     * @param savedInstanceState
     * @return なし
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callcenter);

        final Locale LANG = Locale.getDefault();
        // Only "ja" and "zh" change the layout. For any other language both text views keep the
        // visibility set in the layout file.
        if (LANG.getLanguage().equals("ja"))
        {
            findViewById(R.id.CallCenter_Text_Add).setVisibility(View.GONE);
            findViewById(R.id.CallCenter_Text_Space).setVisibility(View.VISIBLE);
        }
        else if (LANG.getLanguage().equals("zh"))
        {
            findViewById(R.id.CallCenter_Text_Add).setVisibility(View.VISIBLE);
            findViewById(R.id.CallCenter_Text_Space).setVisibility(View.VISIBLE);

            TextView tv = (TextView) findViewById(R.id.CallCenter_Text_Space);
            // For Chinese the spacer shows two blank lines instead of its layout text.
            tv.setText("\n\n");
        }

        m_callButton = (ImageButton) findViewById(R.id.btn_callCenter_common);
        m_callButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Set before the dialog opens, because the dialog's Yes handler has no other way
                // to know which button opened it.
                m_selectedCallNum = 0;
                // eventTrack appends "_" to the resource string, so the event name is that string
                // followed by an underscore.
                eventTrack(R.string.google_analytics_la_call_callButton);
                // ボタンを押した際にAlartDialog表示
                showAlertDialog();
            }
        });

        m_callButton2 = (ImageButton) findViewById(R.id.btn_callCenter_add);
        m_callButton2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                m_selectedCallNum = 1;
                eventTrack(R.string.google_analytics_la_call_callButton);
                // ボタンを押した際にAlartDialog表示
                showAlertDialog();
            }
        });
        m_button_callCenter_return = (ImageButton) findViewById(R.id.btn_return);
        m_button_callCenter_return.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    public void onResume()
    {
        super.onResume();
        // Reports the screen view each time the screen returns to the foreground, not only on
        // first creation.
        MyApplication.firebaseCurrentScreen(this, getResources().getString(R.string.google_analytics_sc_callcenter));
    }

    public void onStop()
    {
        super.onStop();
    }

    /**
     * アラートダイアログを表示する
     *
     * @param なし
     * @return なし
     */
    public void showAlertDialog()
    {
        new AlertDialog.Builder(this) // 呼び出すアクティビティ名を「CallCenterActivity」に指定
                .setTitle(R.string.callCenter_dialog_title) // タイトル
                .setMessage(R.string.callCenter_dialog_message) // 本文
                .setPositiveButton(R.string.callCenter_dialog_yes, new DialogInterface.OnClickListener() // YESボタン
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // Yes logs its own event and then dials. No only logs, so the dialog
                        // simply closes.
                        eventTrack(R.string.google_analytics_la_call_calldialog_yesButton);
                        callBulkyGarbageReceptionCenter();
                    }
                }).setNegativeButton(R.string.callCenter_dialog_no, new DialogInterface.OnClickListener()
        { // NOボタン
            public void onClick(DialogInterface dialog, int whichButton)
            {
                eventTrack(R.string.google_analytics_la_call_calldialog_noButton);
            }
        }).create().show(); // アラートダイアログの作成、表示
    }

    /**
     * 選択された受付センターに電話をかける
     *
     * @param なし
     * @return なし
     */
    public void callBulkyGarbageReceptionCenter()
    {
        Uri number = null;
        // Maps the stored index to a telephone resource string. The buttons above only ever assign
        // 0 or 1.
        switch (m_selectedCallNum)
        {
            case 0:
                number = Uri.parse(getString(R.string.tel_1));
                break;
            case 1:
                number = Uri.parse(getString(R.string.tel_2));
                break;
        }

        // Actionを設定
        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
        // ACTION_DIAL opens the dialer with the number filled in. The user still has to press
        // call, so no call permission is involved.
        startActivity(callIntent);
    }

    /**
     * GoogleAnalyticsのイベントトラッキング
     *
     * @param wordId
     */
    private void eventTrack(int wordId)
    {
        // トラッキング処理
        MyApplication.firebasePushButton(this, getResources().getString(wordId) + "_");
    }
}
