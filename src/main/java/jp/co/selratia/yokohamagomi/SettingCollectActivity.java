/*
 * Shows the collection settings menu, where six image buttons share one click handler that either
 * closes the screen or records an analytics button event and opens a detail screen. The buttons
 * held in m_button_collect_collect and m_button_collect_custom open SettingCollectCustomActivity.
 * The combustible, plastic and can buttons open SettingCollectSubActivity. Both screens receive
 * the clicked view's id under the extra "collectState". When the screen is created, the plastic
 * button's image is picked from the shared plastic transition state.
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

/**
 * <p> 回収設定画面
 */
public class SettingCollectActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Kept in a field, like the collect and custom buttons, because onClick tells these buttons
	 * apart by reference; the other three are reached only through the final else branch.
	 */
	private ImageButton m_button_collect_top;
	/** 資源回収ボタン */
	ImageButton m_button_collect_collect;
	/** カスタマイズ回収ボタン */
	ImageButton m_button_collect_custom;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingcollect);

		m_button_collect_top = (ImageButton)findViewById(R.id.btn_top);
        ImageButton b1 = (ImageButton)findViewById(R.id.btn_settingCollect_combustible);
        ImageButton b2 = (ImageButton)findViewById(R.id.btn_settingCollect_plastic);
        ImageButton b3 = (ImageButton)findViewById(R.id.btn_settingCollect_can);
        m_button_collect_collect = (ImageButton)findViewById(R.id.btn_settingCollect_collect);
        m_button_collect_custom = (ImageButton)findViewById(R.id.btn_settingCollect_custom);
        
		m_button_collect_top.setOnClickListener(this);
		b1.setOnClickListener(this);
		b2.setOnClickListener(this);
		b3.setOnClickListener(this);
		m_button_collect_collect.setOnClickListener(this);
		m_button_collect_custom.setOnClickListener(this);

		// Runs once per creation after the listeners are set, so the plastic image reflects the
		// transition state at the moment the screen is built.
		switchLayoutWidgets();
    }
    
    @Override
    public void onClick(View V) {
    	
    	if (V == m_button_collect_top) {
    		finish();
    	} else if (V == m_button_collect_collect || V == m_button_collect_custom) {
    		checkId(V);
    		Intent intent = new Intent(SettingCollectActivity.this, SettingCollectCustomActivity.class);
			// The extra carries the raw view id, so the receiving screen has to compare it against
			// these same R.id values.
			intent.putExtra("collectState", V.getId());
			startActivityForResult(intent, 0);
    	} else {
    		checkId(V);
    		Intent intent = new Intent(SettingCollectActivity.this, SettingCollectSubActivity.class);
    		intent.putExtra("collectState", V.getId());
			startActivityForResult(intent, 0);
		}
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	MyApplication.firebaseCurrentScreen(this, getResources().getString(R.string.google_analytics_sc_settingcollect));
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * プラスチックボタン切替
     */
	private void switchLayoutWidgets() {
		StateListDrawable stateListDrawable = new StateListDrawable();
		StateOfTransition state = StateOfTransitionToPlasticResource.INSTANCE.getStateOfTransition();

		// The four listed states use the current plastic artwork; any other state falls to the
		// default branch and the pre_ artwork.
		switch (state) {
			case FIRST_PERIOD_AND_PRECEDING_WARD:
			case SECOND_PERIOD_AND_SUBSEQUENT_WARD:
			case FIRST_PERIOD_AND_SUBSEQUENT_WARD:
			case FIRST_PERIOD_AND_UNKNOWN_WARD: {
				stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
						ContextCompat.getDrawable(this, R.drawable.syuusyuu_plastic_group_r));
				// The empty state set matches every state, so it must be added after the pressed
				// entry; a StateListDrawable uses the first matching entry, and reversing the
				// order would hide the pressed image.
				stateListDrawable.addState(new int[]{},
						ContextCompat.getDrawable(this, R.drawable.syuusyuu_plastic_group));
				break;
			}
			default:
				stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
						ContextCompat.getDrawable(this, R.drawable.pre_syuusyuu_plastic_group_r));
				stateListDrawable.addState(new int[]{},
						ContextCompat.getDrawable(this, R.drawable.pre_syuusyuu_plastic_group));
				break;
		}
		((ImageButton)findViewById(R.id.btn_settingCollect_plastic)).setImageDrawable(stateListDrawable);

	}
	
	/**
	 * @param id アナリティクスの検索に使用する文字列のリソースID
	 */
	private void eventTrack(int id) {
		String label = this.getResources().getString(id);
		MyApplication.firebasePushButton(this, label);
	}
	
	/**
	 * 渡されたViewのIDと一致するアナリティクス検索用のラベルのリソースIDを
	 * 引数とし、eventTrackメソッドを呼び出す
	 */
	private void checkId(View V) {
		// Ids with no case here, such as btn_top, send no event.
		switch (V.getId()) {
		case R.id.btn_settingCollect_combustible:
			this.eventTrack(R.string.google_analytics_la_collect_combustibleButton);
			break;
		case R.id.btn_settingCollect_plastic:
			this.eventTrack(R.string.google_analytics_la_collect_plasticButton);
			break;
		case R.id.btn_settingCollect_can:
			this.eventTrack(R.string.google_analytics_la_collect_canButton);
			break;
		case R.id.btn_settingCollect_collect:
			this.eventTrack(R.string.google_analytics_la_collect_collectButton);
			break;
		case R.id.btn_settingCollect_custom:
			this.eventTrack(R.string.google_analytics_la_collect_customButton);
			break;
		}
	}
}
