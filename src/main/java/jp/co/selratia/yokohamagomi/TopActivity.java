/*
 * Shows the app's home screen. A splash layer fades out over the menu, and only then are the menu
 * buttons enabled and any pending notices shown. When the "updateKeys" flag is still false,
 * onCreate first stops old alarms, deletes old calendar events and removes legacy preference keys,
 * all before inflating the layout. When the splash ends, the screen may ask for a residential ward
 * if the ward group is UNKNOWN, offer a user-settings reset, and request notification permission.
 * Most menu buttons log an analytics event and then open another screen or a custom tab, and ward
 * choices are handed to ResidentialWardManager.
 */
package jp.co.selratia.yokohamagomi;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import java.util.Locale;

import jp.co.selratia.yokohamagomi.model.ResidentialWardGroup;
import jp.co.selratia.yokohamagomi.model.ResidentialWardManager;
import jp.co.selratia.yokohamagomi.model.TransitionPeriodManager;
import jp.co.selratia.yokohamagomi.model.TransitionPeriodType;
import jp.co.selratia.yokohamagomi.model.UserSettingResetter;
import jp.co.selratia.yokohamagomi.model.Ward;

/**
 * Implements AnimationListener so the splash fade calls back into onAnimationEnd, which is where
 * the menu becomes usable and the notices start.
 */
public class TopActivity extends AppCompatActivity implements Animation.AnimationListener {
    /**
     * Registered as a field initializer because an activity result launcher has to be registered
     * before the activity is started. It is launched from onAnimationEnd, and the grant result is
     * not acted on here.
     */
    private ActivityResultLauncher<String> requestPermissionLauncher =
        registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Both setup calls run on every onCreate, before any preference is read or the layout is
        // inflated.
        MyApplication myApplication = new MyApplication();
        // 通知チャンネルの作成
        myApplication.createChanneIfNeeded(getApplicationContext());
        // セキュリティプロバイダの設定
        myApplication.providerInstallerSetting(getApplicationContext());

        // The flag defaults to false, so a fresh install, or one whose reset never finished, runs
        // upDataDataResetCollection. That method writes true only at its very end.
        boolean updataDataFlg
                = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("updateKeys", false);
        if (!updataDataFlg) {
            upDataDataResetCollection();
        }

        setContentView(R.layout.activity_top);

        ImageButton btn_Mic = (ImageButton) findViewById(R.id.btn_top_Mic);
        ImageButton btn_Sepa = (ImageButton) findViewById(R.id.btn_top_Separate);
        ImageButton btn_Advice = (ImageButton) findViewById(R.id.btn_top_Advice);
        ImageButton btn_settingCollect = (ImageButton) findViewById(R.id.btn_top_SettingCollect);
        ImageButton btn_Info = (ImageButton) findViewById(R.id.btn_top_Info);
        ImageButton btn_setting = (ImageButton) findViewById(R.id.btn_top_setting);

        ImageButton btn_disasterSepa = (ImageButton) findViewById(R.id.btn_top_Disaster_Separate);
        ImageButton btn_chatbot = (ImageButton) findViewById(R.id.btn_top_chatbot);

        // Each menu handler below follows the same pattern: log an analytics event through
        // eventTrack, then open its screen. Screens started for a result all share request code 0.
        btn_Mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 解析：マイクで質問ボタン
                eventTrack(R.string.google_analytics_la_top_micButton);
                Log.v("EXAMPLE", "micButton cliced !");
                Intent intent = new Intent(TopActivity.this, MicActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        btn_Sepa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 解析：分別を調べるボタン
                eventTrack(R.string.google_analytics_la_top_separateButton);
                Log.v("EXAMPLE", "separateButton cliced !");
                Intent intent = new Intent(TopActivity.this, SeparateActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        // Started with startActivity, so unlike the neighbouring buttons no result is requested
        // from this screen.
        btn_disasterSepa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 解析：災害時の分別ボタン
                eventTrack(R.string.google_analytics_la_top_disasterSeparateButton);
                Log.v("EXAMPLE", "disasterSeparateButton cliced !");
                Intent intent = new Intent(TopActivity.this, DisasterSeparateActivity.class);
                startActivity(intent);
            }
        });
        btn_Advice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 解析：アドバイスボタン
                eventTrack(R.string.google_analytics_la_top_adviceButton);
                Log.v("EXAMPLE", "adviceButton cliced !");
                Intent intent = new Intent(TopActivity.this, AdviceActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        btn_settingCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 解析：カレンダー設定ボタン
                eventTrack(R.string.google_analytics_la_top_settingCollectButton);
                Log.v("EXAMPLE", "settingCollectButton cliced !");
                Intent intent = new Intent(TopActivity.this, SettingSelectActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        // アラーム設定ボタン
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The alarm settings button is the only handler here that logs no analytics event
                // before opening its screen.
                Log.v("EXAMPLE", "settingButton cliced !");
                Intent intent = new Intent(TopActivity.this, SettingAlarmActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        // 基本情報ボタン
        btn_Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventTrack(R.string.google_analytics_la_top_infoButton);
                Log.v("EXAMPLE", "infoButton cliced !");
                Intent intent = new Intent(TopActivity.this, InfomationActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        btn_chatbot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventTrack(R.string.google_analytics_la_top_chatbotButton);
                Log.v("EXAMPLE", "chatbot cliced !");
                // The chatbot page opens in a Custom Tab rather than in an activity of this app.
                // Its URL comes from a string resource, and the toolbar is tinted with the
                // customtabsHeader colour.
                String url = getString(R.string.url_chatbot);
                CustomTabsIntent.Builder builder_mapUrl = new CustomTabsIntent.Builder();
                builder_mapUrl.setToolbarColor(ContextCompat.getColor(TopActivity.this, R.color.customtabsHeader));
                CustomTabsIntent customTabsIntent = builder_mapUrl.build();
                customTabsIntent.launchUrl(TopActivity.this, Uri.parse(url));
            }
        });

        // These six stay disabled so taps during the roughly two-second splash do nothing.
        // onAnimationEnd re-enables exactly these six, not the disaster or chatbot buttons.
        btn_Mic.setEnabled(false);
        btn_Sepa.setEnabled(false);
        btn_Advice.setEnabled(false);
        btn_settingCollect.setEnabled(false);
        btn_Info.setEnabled(false);
        btn_setting.setEnabled(false);

        // スプラッシュ表示
        splashAnimation();
    }


    @Override
    public void onResume() {
        // The screen name is reported on every resume, so returning from any child screen counts
        // as a new view of this screen.
        super.onResume();
        // スクリーンNameをFirebaseに送信
        MyApplication.firebaseCurrentScreen(this, getResources().getString(R.string.google_analytics_sc_top));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * スプラッシュアニメーションのメソッド
     */
    private void splashAnimation() {
        // 透明度(alpha値) 1→0
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        // Timing: the splash stays fully opaque for 1500 ms and then fades to transparent over 500
        // ms, so onAnimationEnd fires about 2000 ms after the start.
        alpha.setStartOffset(1500);
        alpha.setDuration(500);
        // fillAfter keeps the final alpha of 0 once the animation is over. Without it the view
        // would snap back to opaque until onAnimationEnd hides it.
        alpha.setFillAfter(true);
        alpha.setAnimationListener(this);
        LinearLayout splashView = findViewById(R.id.splash_layout);
        // Made visible before starting, so the splash covers the menu whatever visibility the
        // layout gives it.
        splashView.setVisibility(View.VISIBLE);
        splashView.startAnimation(alpha);
    }

    //スプラッシュアニメーションのリスナー
    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE takes the finished, transparent splash out of the layout so it no longer sits over
        // the buttons.
        LinearLayout splashView = (LinearLayout) findViewById(R.id.splash_layout);
        splashView.setVisibility(View.GONE);
        ImageButton btn_Mic = (ImageButton) findViewById(R.id.btn_top_Mic);
        ImageButton btn_Sepa = (ImageButton) findViewById(R.id.btn_top_Separate);
        ImageButton btn_Advice = (ImageButton) findViewById(R.id.btn_top_Advice);
        ImageButton btn_settingCollect = (ImageButton) findViewById(R.id.btn_top_SettingCollect);
        ImageButton btn_Info = (ImageButton) findViewById(R.id.btn_top_Info);
        ImageButton btn_setting = (ImageButton) findViewById(R.id.btn_top_setting);
        btn_Mic.setEnabled(true);
        btn_Sepa.setEnabled(true);
        btn_Advice.setEnabled(true);
        btn_settingCollect.setEnabled(true);
        btn_Info.setEnabled(true);
        btn_setting.setEnabled(true);
        // 分別拡大の案内ダイアログ
        ResidentialWardGroup residentialWardGroup = ResidentialWardManager.INSTANCE.getResidentialWardGroup();
        // The ward notice is shown only when the current residential ward group is UNKNOWN.
        if (residentialWardGroup == ResidentialWardGroup.UNKNOWN) {
            showNoticeOfSeparationExpansionDialog();
        }

        // ユーザー設定のリセット
        UserSettingResetter userSettingResetter = UserSettingResetter.getInstance();
        // This dialog and the ward notice can both open in the same pass. Each one is
        // non-cancelable and waits for its own button.
        if (userSettingResetter.getNeedsReset()) {
            showResetUserSettingDialog();
        }


        // 通知を許可
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED) {
            // Requested on every splash end where the permission is still not granted, after any
            // dialogs above have been shown.
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * Start and repeat events need no handling; only the end of the fade matters.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Resolves the event name from a string resource id, so callers pass R.string ids rather than
     * literal event names.
     */
    private void eventTrack(int id) {
        String strEventName = getResources().getString(id);
        MyApplication.firebasePushButton(this,strEventName);
    }

    /**
     * 以前使用されていたアラーム・カレンダー・キーの初期化をする
     */
    private void upDataDataResetCollection(){
        // Runs in order: alarms, calendar events, preference keys, then the flag. If anything
        // throws before the last step, the flag stays false and the whole reset runs again on the
        // next launch.
        Log.d("upDataDataReset", "upDataDataResetCollection:START");
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // アラームを削除
        AlarmSetting alarmSetting = new AlarmSetting(this, -1);
        // Twenty legacy alarm names: Today and Yesday variants for paper (types 1–2) and for
        // shigen and custom (types 1–4). That gives 2×2 + 2×4 + 2×4 = 20, and each is stopped by
        // its name.
        int[] alarmIDs = new int[]{
                R.string.alarm_paper_Today_type1,
                R.string.alarm_paper_Today_type2,
                R.string.alarm_paper_Yesday_type1,
                R.string.alarm_paper_Yesday_type2,
                R.string.alarm_shigen_Today_type1,
                R.string.alarm_shigen_Today_type2,
                R.string.alarm_shigen_Today_type3,
                R.string.alarm_shigen_Today_type4,
                R.string.alarm_shigen_Yesday_type1,
                R.string.alarm_shigen_Yesday_type2,
                R.string.alarm_shigen_Yesday_type3,
                R.string.alarm_shigen_Yesday_type4,
                R.string.alarm_custom_Today_type1,
                R.string.alarm_custom_Today_type2,
                R.string.alarm_custom_Today_type3,
                R.string.alarm_custom_Today_type4,
                R.string.alarm_custom_Yesday_type1,
                R.string.alarm_custom_Yesday_type2,
                R.string.alarm_custom_Yesday_type3,
                R.string.alarm_custom_Yesday_type4,};
        for (int id: alarmIDs){
            alarmSetting.alarmStop(getString(id));
        }


        // カレンダー削除
        // カレンダーアクセスに関する許可があるか確認する
        if (!MyApplication.hasCalendarPermissions(this)) {
            // カレンダー権限がなければ回収カレンダーの削除無理なのでここで終わり
        } else {
            // 削除処理となる
            String[] eventNames = new String[]{
                    "oldPaper",
                    "collect",
                    "custom",
            };
            // Each of the three stored event ids is read, its calendar event deleted, and only
            // then is the stored id removed. Reading must come first, because deletePrefEventId
            // clears the id that deleteEvent needs. Without calendar permission this whole block
            // is skipped and the stored ids are kept.
            for (String eventName : eventNames) {
                CalendarControl calendarControl = new CalendarControl(this);
                // イベントIDを取得
                long eventIDs = CalendarControl.readPrefEventId(this, eventName);

                // カレンダーのイベントを削除
                calendarControl.deleteEvent(eventIDs);

                // SharedPreferencesからイベントIDを削除
                CalendarControl.deletePrefEventId(this, eventName);
            }
        }

        // SPを削除
        SharedPreferences.Editor editor = sharedPref.edit();
        // The same editor is reused throughout. Each apply commits the edits pending so far, so
        // every removal lands in the default preferences.
        editor.remove(getString(R.string.key_set_top_paper)).apply();
        editor.remove(getString(R.string.key_set_top_shigen)).apply();
        editor.remove(getString(R.string.key_set_cal_shigenFlg)).apply();
        editor.remove(getString(R.string.key_set_top_custom)).apply();
        editor.remove(getString(R.string.key_set_cal_custom_name)).apply();
        editor.remove(getString(R.string.key_set_cal_customFlg)).apply();
        editor.remove(getString(R.string.key_set_list_custom_ONOFF)).apply();

        // Rows index the day (0 is Yesterday, 1 is Today) and columns the category in paper,
        // shigen, custom order. The loop below relies on every table here using that same column
        // order.
        int[][] alarmKeys = new int[][]{
                {
                        R.string.alarmKey_paper_Yesterday_ONOFF,
                        R.string.alarmKey_shigen_Yesterday_ONOFF,
                        R.string.alarmKey_custom_Yesterday_ONOFF,
                },
                {
                        R.string.alarmKey_paper_Today_ONOFF,
                        R.string.alarmKey_shigen_Today_ONOFF,
                        R.string.alarmKey_custom_Today_ONOFF,
                },
        };// 順番はpaper shigen customの順

        // Row 0 holds the hour (ji) keys and row 1 the minute (fun) keys for the Yesterday alarms.
        // alarmTodayKeys below has the same shape for Today.
        int[][] alarmYestKeys = new int[][]{
                {//時間
                        R.string.alarmKey_paper_Yesterday_ji,
                        R.string.alarmKey_shigen_Yesterday_ji,
                        R.string.alarmKey_custom_Yesterday_ji,
                },
                {//分
                        R.string.alarmKey_paper_Yesterday_fun,
                        R.string.alarmKey_shigen_Yesterday_fun,
                        R.string.alarmKey_custom_Yesterday_fun,
                },
        };
        int[][] alarmTodayKeys = new int[][]{
                {//時間
                        R.string.alarmKey_paper_Today_ji,
                        R.string.alarmKey_shigen_Today_ji,
                        R.string.alarmKey_custom_Today_ji,
                },
                {//分
                        R.string.alarmKey_paper_Today_fun,
                        R.string.alarmKey_shigen_Today_fun,
                        R.string.alarmKey_custom_Today_fun,
                },
        };
        // One calendar-link flag key per category, in the same column order as the tables above.
        int[] caleORalarm = new int[]{
                R.string.caldoukiKey_papaer_ONOFF,
                R.string.caldoukiKey_shigen_ONOFF,
                R.string.caldoukiKey_custom_ONOFF,
        };
        // アラーム・カレンダー連携のキーをdeleteするループ
        for (int i = 0; i < 3; i++) {
            // i walks the three category columns and removes seven keys each time, 21 in all. For
            // example, i = 1 clears every shigen time, on/off and calendar-link key.
            editor.remove(getString(alarmTodayKeys[0][i])).apply();
            editor.remove(getString(alarmTodayKeys[1][i])).apply();
            editor.remove(getString(alarmKeys[0][i])).apply();
            editor.remove(getString(alarmYestKeys[0][i])).apply();
            editor.remove(getString(alarmYestKeys[1][i])).apply();
            editor.remove(getString(alarmKeys[1][i])).apply();
            editor.remove(getString(caleORalarm[i])).apply();
        }


        // 次回以降deleteさせないようにするためのキー
        editor.putBoolean("updateKeys", true).apply();
        Log.d("upDataDataReset", "upDataDataResetCollection:END");
    }


    /**
     * 居住地区が不明の時の案内ダイアログの表示
     */
    private void showNoticeOfSeparationExpansionDialog() {
        // The message depends on the period: TYPE1 and TYPE2 get their own texts, and every other
        // period, including TYPE3, gets the Period3 text.
        String title = getString(R.string.NoticeOfSeparationExpansionDialogTitle);
        String message = null;
        TransitionPeriodType transitionPeriodType = TransitionPeriodManager.INSTANCE.getCurrentPeriodType();
        if (transitionPeriodType == TransitionPeriodType.TRANSITION_PERIOD_TYPE1) {
            message = getString(R.string.NoticeOfSeparationExpansionDialogMessagePeriod1);
        } else if (transitionPeriodType == TransitionPeriodType.TRANSITION_PERIOD_TYPE2) {
            message = getString(R.string.NoticeOfSeparationExpansionDialogMessagePeriod2);
        } else {
            message = getString(R.string.NoticeOfSeparationExpansionDialogMessagePeriod3);
        }
        String positive = "OK";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // In TYPE3 the OK button assigns Ward.NAKA directly without asking. In any other period it
        // opens the ward picker instead.
        builder.setPositiveButton(positive, (DialogInterface dialog, int which) -> {
            if (transitionPeriodType == TransitionPeriodType.TRANSITION_PERIOD_TYPE3) {
                postNotificationOfResidentialWardChanged(Ward.NAKA.getId());
            } else {
                showResidentialWardSelectDialog();
            }
        });
        // Non-cancelable, so back presses and outside taps cannot skip the notice; OK is the only
        // way out.
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    private void showResidentialWardSelectDialog() {
        String title = getString(R.string.ResidentialWardSelectDialogTitle);
        // The tapped position is passed to fromId as a ward id, so the order of getAllWardNames
        // has to match the ward ids.
        String[] wardNames = Ward.Companion.getAllWardNames().toArray(new String[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setItems(wardNames, (DialogInterface dialog, int which) -> showResidentialWardSelectConfirmDialog(which));
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    private void showResidentialWardSelectConfirmDialog(int which) {
        String title;
        String message;
        // If the position maps to no ward, the method returns without posting a change or showing
        // any dialog.
        Ward selectedWard = Ward.Companion.fromId(which);
        if (selectedWard == null) {
            return;
        }
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String wardNumberKey = getString(R.string.keySelectedWardNumber);
        // -1 is the default when no ward number has been stored yet.
        int savedWardNumber = sharedPref.getInt(wardNumberKey, -1);
        Ward savedSelectedWard = Ward.Companion.fromId(savedWardNumber);
        // A stored ward that matches the choice, or no stored ward at all, leads to the choice
        // being posted and confirmed. A stored ward that differs takes precedence over the choice.
        if (savedSelectedWard != null) {
            if (selectedWard.getId() == savedWardNumber) {
                postNotificationOfResidentialWardChanged(selectedWard.getId());
                title = getAlartTitle(selectedWard);
                message = getAlartMessage(selectedWard);
            } else {
                // Example: with ward 3 stored and position 5 tapped, ward 3 is posted, and the
                // dialog shows ward 3's title and message with the automatic-setting note
                // appended.
                postNotificationOfResidentialWardChanged(savedSelectedWard.getId());
                title = getAlartTitle(savedSelectedWard);
                message = getAlartMessage(savedSelectedWard) + getAlartMessageNote();
            }
        } else {
            postNotificationOfResidentialWardChanged(selectedWard.getId());
            title = getAlartTitle(selectedWard);
            message = getAlartMessage(selectedWard);
        }
        showAlertWithTitle(title, message);
    }

    /**
     * Every ward change made from these dialogs goes through this single call to
     * ResidentialWardManager.
     */
    private void postNotificationOfResidentialWardChanged(int id) {
        ResidentialWardManager.INSTANCE.handleResidentialWardChanged(id);
    }

    private void showAlertWithTitle(String title, String message){
        String positive = "OK";
        // The OK button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, null)
                .setCancelable(false)
                .show();
    }

    private String getAlartTitle(Ward ward) {
        String wardName = ward.getWardName();
        String title;
        String language = Locale.getDefault().getLanguage();
        // Japanese and Korean put the ward name before the title text, while other languages put
        // it after. For example, with language "ja" the title is wardName followed by the resource
        // string.
        if (language.startsWith("ja") || language.startsWith("ko")) {
            title = wardName + getString(R.string.ResidentialWardSelectConfirmDialogTitle);
        } else {
            title = getString(R.string.ResidentialWardSelectConfirmDialogTitle) + wardName;
        }
        return title;
    }

    private String getAlartMessage(Ward ward) {
        // Starts empty, so the message stays empty for a PRECEDING ward outside TYPE1 and TYPE2,
        // or for a ward in any group other than PRECEDING or SUBSEQUENT.
        String message = "";
        ResidentialWardGroup group = ward.getGroup();
        TransitionPeriodType transitionPeriodType = TransitionPeriodManager.INSTANCE.getCurrentPeriodType();
        if (group == ResidentialWardGroup.PRECEDING) {
            if (transitionPeriodType == TransitionPeriodType.TRANSITION_PERIOD_TYPE1) {
                message = getString(R.string.PrecedingWardSelectConfirmDialogMessagePeriod1);
            } else if (transitionPeriodType == TransitionPeriodType.TRANSITION_PERIOD_TYPE2) {
                message = getString(R.string.PrecedingWardSelectConfirmDialogMessagePeriod2);
            }
        } else if (group == ResidentialWardGroup.SUBSEQUENT) {
            message = getString(R.string.SubsequentWardSelectConfirmDialogMessage);
        }
        return message;
    }

    private String getAlartMessageNote() {
        return getString(R.string.NoteOnAutomaticResidentialWardSetting);
    }

    /**
     * 設定内容リセットのお知らせダイアログの表示
     */
    private void showResetUserSettingDialog() {
        String title = getString(R.string.DialogTitleResetUserSetting);
        String message = getString(R.string.DialogMessageResetUserSetting);
        String positive = getString(R.string.DialogButtonResetUserSetting);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);

        // Settings are reset only when the user taps this button. The dialog is non-cancelable, so
        // it cannot be dismissed any other way.
        builder.setPositiveButton(
                positive,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        UserSettingResetter.getInstance().reset();
                    }
                });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
