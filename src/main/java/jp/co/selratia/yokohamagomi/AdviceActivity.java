/*
 * Shows the advice menu: six topic buttons open AdviceSubActivity with the matching eState_advice
 * value in the intent, and a seventh button closes the screen. onCreate looks up the buttons,
 * registers this activity as their shared click listener, then swaps the plastic button's images
 * according to StateOfTransitionToPlasticResource. Each topic click goes first through checkState,
 * which logs a button event and picks the state, and then onClick builds the intent. onResume logs
 * the screen name each time the screen comes to the front.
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

///
/// 知恵袋メイン画面
///
public class AdviceActivity extends Activity implements View.OnClickListener {

    //************************************************************
    // プライベートフィールド
    //************************************************************

    private ImageButton	m_button_advice_material; // 資源集団回収ボタン
    private ImageButton	m_button_advice_recycle;  // 家電・ＰＣボタン
    private ImageButton	m_button_advice_top;	  // 戻るボタン
    private ImageButton	m_button_advice_plastic;  // 純プラボタン
    private ImageButton	m_button_advice_soil;	  // 土ボタン
    private ImageButton	m_button_advice_paper;    // 使用済み紙ボタン
    private ImageButton	m_button_advice_3r;	      // ３Ｒ夢ボタン

    //************************************************************
    // イベントハンドラ
    //************************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // レイアウトセット
        setContentView(R.layout.activity_advice);

        // ボタンオブジェクトの取得
		m_button_advice_top = (ImageButton) findViewById(R.id.btn_top);
        m_button_advice_plastic = (ImageButton) findViewById(R.id.btn_advice_top_plastic);
        m_button_advice_paper = (ImageButton) findViewById(R.id.btn_advice_top_old_paper);
        m_button_advice_recycle = (ImageButton) findViewById(R.id.btn_advice_top_recycle);
        m_button_advice_soil = (ImageButton) findViewById(R.id.btn_advice_top_soil);
        m_button_advice_material = (ImageButton) findViewById(R.id.btn_advice_top_material);
        m_button_advice_3r = (ImageButton) findViewById(R.id.btn_advice_top_3r);

		// A single listener, this activity, serves all seven buttons; onClick tells them apart by
		// comparing the view reference with these fields, so each field must hold the exact view
		// that was registered.
		m_button_advice_top.setOnClickListener(this);
        m_button_advice_plastic.setOnClickListener(this);
        m_button_advice_paper.setOnClickListener(this);
        m_button_advice_recycle.setOnClickListener(this);
        m_button_advice_soil.setOnClickListener(this);
        m_button_advice_material.setOnClickListener(this);
        m_button_advice_3r.setOnClickListener(this);
        
        // Must run after setContentView, since it looks up the plastic button in the inflated
        // layout and replaces its images.
        switchLayoutWidgets();
    }

    @Override
	public void onClick(View view) {
    	
    	// The back button only finishes this screen; any other clicked view is treated as a topic
    	// button.
    	if(view == m_button_advice_top) {
    		this.finish();
  		} else {
            // checkState both sends the analytics button event and returns the topic; for a view
            // outside the six topic buttons it returns null, and that null is what goes into the
            // extra.
            AdviceSubActivity.eState_advice m_state = checkState(view);

            // インテント生成
  			Intent intent = new Intent(this, AdviceSubActivity.class);
  			
            // The enum travels as a Serializable extra under the key that AdviceSubActivity reads
            // back in its onCreate.
            intent.putExtra(AdviceSubActivity.k_adviceStareKey, m_state);

  			// インテントサブアクティビティの起動
  			startActivityForResult(intent, 0);
    	}
	}

    @Override
    public void onResume() {
        // Runs on every return to the foreground, including coming back from AdviceSubActivity, so
        // the advice screen name is sent again each time.
        super.onResume();

        // GoogleAnalytics 遷移先のスクリーンID送信
        MyApplication.firebaseCurrentScreen(this, getResources().getString(R.string.google_analytics_sc_advice));
    }

    @Override
	public void onStop() {
        super.onStop();
    }


    //************************************************************
    // プライベートメソッド
    //************************************************************

    public AdviceSubActivity.eState_advice checkState(View view) {
        // Stays null if the view matches none of the six topic buttons, and no event is sent in
        // that case.
        AdviceSubActivity.eState_advice m_state = null;

        // Each branch logs its own button label before choosing the state, so one click sends one
        // event; e.g. the old-paper button sends the paperButton label and yields advSub_oldPaper.
        if(view == m_button_advice_plastic) {
            // GoogleAnalytics 知恵袋ボタン 送信
            eventTrack(R.string.google_analytics_la_adv_plasticButton);

            m_state  = AdviceSubActivity.eState_advice.advSub_plastic;
        } else if(view == m_button_advice_paper) {
            // GoogleAnalytics 知恵袋ボタン 送信
            eventTrack(R.string.google_analytics_la_adv_paperButton);

            m_state  = AdviceSubActivity.eState_advice.advSub_oldPaper;
        } else if(view == m_button_advice_recycle) {
            // GoogleAnalytics 知恵袋ボタン 送信
            eventTrack(R.string.google_analytics_la_adv_recycleButton);

            m_state  = AdviceSubActivity.eState_advice.advSub_recycle;
        } else if(view == m_button_advice_soil) {
            // GoogleAnalytics 知恵袋ボタン 送信
            eventTrack(R.string.google_analytics_la_adv_soilButton);

            m_state  = AdviceSubActivity.eState_advice.advSub_soil;
        } else if(view == m_button_advice_material) {
            // GoogleAnalytics 知恵袋ボタン 送信
            eventTrack(R.string.google_analytics_la_adv_materialButton);

            m_state  = AdviceSubActivity.eState_advice.advSub_material;
        } else if(view == m_button_advice_3r) {
            // GoogleAnalytics 知恵袋ボタン 送信
            eventTrack(R.string.google_analytics_la_adv_3rButton);

            m_state  = AdviceSubActivity.eState_advice.advSub_3r;
        }

        return m_state;
    }

    /**
     * 対象ウース・ステートに基づきウィジットを切り替える
     */
    private void switchLayoutWidgets() {
        StateListDrawable drawable = new StateListDrawable();

        StateOfTransition state = StateOfTransitionToPlasticResource.INSTANCE.getStateOfTransition();
        // The four listed states share the chie_btn01 images; every other state, through default,
        // uses the pre_chie_btn01 images.
        switch (state) {
            case FIRST_PERIOD_AND_PRECEDING_WARD:
            case FIRST_PERIOD_AND_SUBSEQUENT_WARD:
            case FIRST_PERIOD_AND_UNKNOWN_WARD:
            case SECOND_PERIOD_AND_SUBSEQUENT_WARD:
                // The pressed entry is added before the empty state set because StateListDrawable
                // uses the first entry that matches, and an empty set matches every state; in the
                // reverse order the pressed image would never show.
                drawable.addState(new int[]{ android.R.attr.state_pressed }, ContextCompat.getDrawable(this, R.drawable.chie_btn01_r));
                drawable.addState(new int[]{}, ContextCompat.getDrawable(this, R.drawable.chie_btn01));
                break;
            default:
                drawable.addState(new int[]{ android.R.attr.state_pressed }, ContextCompat.getDrawable(this, R.drawable.pre_chie_btn01_r));
                drawable.addState(new int[]{}, ContextCompat.getDrawable(this, R.drawable.pre_chie_btn01));
                break;
        }

        // Looks the button up again by id and sets the drawable as its image, so one
        // StateListDrawable gives both the pressed and the released look.
        m_button_advice_plastic = (ImageButton) findViewById(R.id.btn_advice_top_plastic);
        m_button_advice_plastic.setImageDrawable(drawable);
    }

    // イベントトラックの送信(文字列のみ)
    private void eventTrack(int id) {
        // ボタン識別コードの送信
        MyApplication.firebasePushButton(this, getResources().getString(id));
    }
}
