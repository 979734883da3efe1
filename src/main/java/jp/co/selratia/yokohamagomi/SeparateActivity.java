/*
 * Menu screen for waste separation categories: a top button closes the screen, and ten category
 * buttons each open SeparateSubActivity for one category. All eleven buttons share this activity
 * as their click listener, and onClick tells them apart by object identity. checkState maps the
 * pressed button to its eState_separate value and logs a Firebase button event. The plastic
 * button's image is chosen in onCreate from the transition state held by
 * StateOfTransitionToPlasticResource, so a change in that state only shows when the activity is
 * created again.
 */
package jp.co.selratia.yokohamagomi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import jp.co.selratia.yokohamagomi.model.StateOfTransition;
import jp.co.selratia.yokohamagomi.model.StateOfTransitionToPlasticResource;

public class SeparateActivity extends Activity implements View.OnClickListener {

    //==============================================================================================
// アクティビティライフサイクルメソッド

    //    ---------------------------------------------
/**
 * メソッド名：onCreate
 * 説明　　　：アクティビティの起動
 */
    //    ---------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_separate);

// ボタンの設置
        m_button_separate_top = findViewById(R.id.btn_top);
        // Each field must be assigned here before checkState compares clicked views against it.
        m_button_separate_combustible = findViewById(R.id.btn_separate_combustible);
        m_button_separate_unburnable = findViewById(R.id.btn_separate_unburnable);
        m_button_separate_battery = findViewById(R.id.btn_separate_battery);
        m_button_separate_spray = findViewById(R.id.btn_separate_spray);
        m_button_separate_plastic = findViewById(R.id.btn_separate_plastic);
        m_button_separate_metal = findViewById(R.id.btn_separate_metal);
        m_button_separate_can = findViewById(R.id.btn_separate_can);
        m_button_separate_cloth = findViewById(R.id.btn_separate_old_cloth);
        m_button_separate_paper = findViewById(R.id.btn_separate_old_paper);
        m_button_separate_bulky = findViewById(R.id.btn_separate_bulky_garbage);

        // All buttons share one listener, so adding a button means assigning its field,
        // registering it here and adding a branch in checkState.
        m_button_separate_top.setOnClickListener(this);
        m_button_separate_combustible.setOnClickListener(this);
        m_button_separate_unburnable.setOnClickListener(this);
        m_button_separate_battery.setOnClickListener(this);
        m_button_separate_spray.setOnClickListener(this);
        m_button_separate_plastic.setOnClickListener(this);
        m_button_separate_metal.setOnClickListener(this);
        m_button_separate_can.setOnClickListener(this);
        m_button_separate_cloth.setOnClickListener(this);
        m_button_separate_paper.setOnClickListener(this);
        m_button_separate_bulky.setOnClickListener(this);

//現在の状態によってプラスチックのボタン表示が変動する
        switchLayoutWidgets();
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
        // Also runs when the user comes back from SeparateSubActivity, so each return logs another
        // screen view.
        MyApplication.firebaseCurrentScreen(this, getResources().getString(R.string.google_analytics_sc_separate));
    }

    //    ---------------------------------------------
/**
 * メソッド名：onStop
 * 説明　　　：アクティビティの停止
 */
    //    ---------------------------------------------
    @Override
    public void onStop() {
        super.onStop();
    }

    //==============================================================================================

    private ImageButton m_button_separate_top;
    /**
     * Held as fields so onClick and checkState can compare the clicked view by reference. They
     * stay null until onCreate assigns them.
     */
    private ImageButton m_button_separate_combustible;
    private ImageButton m_button_separate_unburnable;
    private ImageButton m_button_separate_battery;
    private ImageButton m_button_separate_spray;
    private ImageButton m_button_separate_plastic;
    private ImageButton m_button_separate_metal;
    private ImageButton m_button_separate_can;
    private ImageButton m_button_separate_cloth;
    private ImageButton m_button_separate_paper;
    private ImageButton m_button_separate_bulky;

    //    ---------------------------------------------
/**
 * メソッド名：onClick
 * パラメータ：(View view)
 * 説明　　　：ボタンタップ
 * 戻り値　　：なし
 */
//    ---------------------------------------------
    @Override
    public void onClick(View view){

        Intent intent = null;
        SeparateSubActivity.eState_separate state_separate;
        // The top button finishes without starting anything and without logging an event.
        if (view == m_button_separate_top){
            finish();
        }else {
            // checkState returns null for a view that matches none of its buttons; in that case
            // the extra carries null.
            state_separate = checkState(view);

            intent = new Intent(SeparateActivity.this, SeparateSubActivity.class);
            // The enum is put in as a Serializable extra under the key separateState, so the
            // receiving activity has to read that same key.
            intent.putExtra("separateState", state_separate);
            startActivityForResult(intent, 0);
        }
    }

    //==============================================================================================

    // 移行状態に応じてプラスチックボタンの画像を切り替える
    private void switchLayoutWidgets() {
// ボタンのアニメーションを付ける
        StateListDrawable states_dashikata_plastic = new StateListDrawable();
        StateOfTransition stateOfTransition = StateOfTransitionToPlasticResource.INSTANCE.getStateOfTransition();
        // The four listed states share the regular plastic images. Every other state falls through
        // to default and gets the pre_ images.
        switch(stateOfTransition) {
            case FIRST_PERIOD_AND_UNKNOWN_WARD:
            case FIRST_PERIOD_AND_PRECEDING_WARD:
            case FIRST_PERIOD_AND_SUBSEQUENT_WARD:
            case SECOND_PERIOD_AND_SUBSEQUENT_WARD: {
                // 押下時の画像
                states_dashikata_plastic.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(this, R.drawable.dashikata_btn_plastic_r));
                // 通常時の画像
                states_dashikata_plastic.addState(new int[]{}, ContextCompat.getDrawable(this, R.drawable.dashikata_btn_plastic));
                break;
            }
            default: {
                // 押下時の画像(移行前)
                states_dashikata_plastic.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(this, R.drawable.pre_dashikata_btn_plastic_r));
                // 通常時の画像(移行前)
                states_dashikata_plastic.addState(new int[]{}, ContextCompat.getDrawable(this, R.drawable.pre_dashikata_btn_plastic));
                break;
            }
        }
        // Looks the button up again rather than relying on the field, which onCreate has already
        // set to this same view.
        m_button_separate_plastic = findViewById(R.id.btn_separate_plastic);
        // StateListDrawable uses the first added state that matches. The pressed image is
        // therefore added before the empty state set, which matches every state; in the reverse
        // order the pressed image would never show.
        m_button_separate_plastic.setImageDrawable(states_dashikata_plastic);
    }

    //==============================================================================================

    //　　　　　　  -------------------------------------------------------------------
/**
* メソッド名 ： checkState
* パラメータ ：(View v)
* 意味     ： ボタン状態チェック
* 戻り値   ： state_separate(SeparateSubActivity内で宣言のenum)
*/
//　　  　　   -------------------------------------------------------------------
    public SeparateSubActivity.eState_separate checkState(View v) {
        SeparateSubActivity.eState_separate state_separate = null;

        // Checks run in order, and each branch logs its own event before picking its value. For
        // example, the old-cloth button logs clothButton and returns sepSub_oldCloth.
        if (v == m_button_separate_combustible) {
            eventTrack(R.string.google_analytics_la_sep_combustibleButton);


            state_separate = SeparateSubActivity.eState_separate.sepSub_combustible;

        } else if (v == m_button_separate_unburnable) {
            eventTrack(R.string.google_analytics_la_sep_unburnableButton);

            state_separate = SeparateSubActivity.eState_separate.sepSub_unburnable;

        } else if (v == m_button_separate_battery) {
            eventTrack(R.string.google_analytics_la_sep_batteryButton);

            state_separate = SeparateSubActivity.eState_separate.sepSub_battery;

        } else if (v == m_button_separate_spray) {
            eventTrack(R.string.google_analytics_la_sep_sprayButton);

            state_separate = SeparateSubActivity.eState_separate.sepSub_spray;

        } else if (v == m_button_separate_plastic) {
            eventTrack(R.string.google_analytics_la_sep_plasticButton);

            state_separate = SeparateSubActivity.eState_separate.sepSub_plastic;

        } else if (v == m_button_separate_metal) {
            eventTrack(R.string.google_analytics_la_sep_metalButton);

            state_separate = SeparateSubActivity.eState_separate.sepSub_metal;

        } else if (v == m_button_separate_can) {
            eventTrack(R.string.google_analytics_la_sep_canButton);

            state_separate = SeparateSubActivity.eState_separate.sepSub_can;

        } else if (v == m_button_separate_cloth) {
            eventTrack(R.string.google_analytics_la_sep_clothButton);

            state_separate = SeparateSubActivity.eState_separate.sepSub_oldCloth;

        } else if (v == m_button_separate_paper) {
            eventTrack(R.string.google_analytics_la_sep_paperButton);

            state_separate = SeparateSubActivity.eState_separate.sepSub_oldPaper;

        } else if (v == m_button_separate_bulky) {
            eventTrack(R.string.google_analytics_la_sep_bulkyButton);

            state_separate = SeparateSubActivity.eState_separate.sepSub_bulkyGarbage;
        }
        // A view that matches no branch returns null without logging anything.
        return state_separate;
    }

    //==============================================================================================
// Firebaseトラックイベント

    private void eventTrack(int firebaseName) {

        // Resolves the resource ID to its text and sends it as the button name through
        // MyApplication.firebasePushButton.
        MyApplication.firebasePushButton(SeparateActivity.this, getResources().getString(firebaseName));

    }


}
