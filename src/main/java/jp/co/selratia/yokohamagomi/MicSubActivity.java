/*
 * Shows the detail of one search result that arrives in an Intent bundle: the item name, either a
 * button for its disposal category or the raw description, and a point text with an optional
 * recycle button. onCreate stores the matched category's position in disposeButtonTextList in
 * m_buttonTextNum, so the list must be built before the matching loop. That position later decides
 * whether clickSeparateButton opens SeparateSubActivity or a web page. Clicks on all three buttons
 * arrive through onClick, which also sends analytics events tagged with the item name kept in
 * m_text.
 */
package jp.co.selratia.yokohamagomi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.co.selratia.yokohamagomi.model.StateOfTransitionToPlasticResource;

public class MicSubActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Callers put the four detail strings inside a Bundle, and that Bundle goes into the Intent
	 * under k_micIntentKey, not as top-level extras.
	 */
	public static final String k_micDetailTitleKey = "detailTitle";
	public static final String k_micDetailDescKey = "detailDesc";
	public static final String k_micDetailPointKey = "detailPoint";
	public static final String k_micRecycleMarkKey = "recycleMark";
	public static final String k_micIntentKey = "micDataKey";

	// 分別タブインテントに乗せる変数
	private int m_buttonTextNum = -1;
	// Firebase送信用の変数
	private String m_text = "";
	/**
	 * Twelve category labels in a fixed order. Each index is also the key clickSeparateButton
	 * uses, so reordering entries changes where the button leads.
	 */
	private List<String> disposeButtonTextList;

	@Override
	public void onCreate(final Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.activity_micsub);
		initDisposeButtonTextList();
		final ImageButton returnButton = (ImageButton)this.findViewById(R.id.btn_micSub_return);
		final TextView nameText = (TextView)this.findViewById(R.id.text_micSub_name);
		final TextView separateText = (TextView)this.findViewById(R.id.text_micSub_separate);
		final Button separateButton = (Button)this.findViewById(R.id.btn_micSub_gotoSeparate);
		final ImageView pointImage = (ImageView)this.findViewById(R.id.image_micSub_point);
		final TextView pointText = (TextView)this.findViewById(R.id.text_micSub_point);
		final Button recycleButton = (Button)this.findViewById(R.id.btn_micsub_recycle);

		returnButton.setOnClickListener(this);
		separateButton.setOnClickListener(this);
		recycleButton.setOnClickListener(this);

		final String micTitle;
		final String micDesc;
		final String micRecycleMark;
		final String micPoint;
		final Intent intent = this.getIntent();
		// A missing bundle leaves all four strings empty: the name is blank, the empty description
		// is shown as text, and the recycle button and point image are hidden.
		final Bundle bundle = intent.getBundleExtra(k_micIntentKey);
		if (bundle != null) {
			micTitle = bundle.getString(k_micDetailTitleKey, "");
			micDesc = bundle.getString(k_micDetailDescKey, "");
			micPoint = bundle.getString(k_micDetailPointKey, "");
			micRecycleMark = bundle.getString(k_micRecycleMarkKey, "");
		}else{
			micTitle = "";
			micDesc = "";
			micPoint = "";
			micRecycleMark = "";
		}
		nameText.setText(micTitle);
		// Kept for the screen name reported in onResume and for every event label this screen
		// sends.
		m_text = micTitle;

		boolean flg = false;
		// Picks the first label, in list order, that occurs anywhere in the description. For
		// example, if the labels at index 0 and index 5 both appear, index 0 wins. With no match,
		// m_buttonTextNum stays -1 and flg stays false.
		for (int i = 0; i < disposeButtonTextList.size(); i++) {

			if (micDesc.contains(disposeButtonTextList.get(i))) {
				m_buttonTextNum = i;
				flg = true;
				break;
			}
		}
		if (flg == true) {
			separateButton.setVisibility(View.VISIBLE);
			separateButton.setText(disposeButtonTextList.get(m_buttonTextNum));
			separateText.setVisibility(View.INVISIBLE);
		} else {
			separateButton.setVisibility(View.INVISIBLE);
			separateText.setVisibility(View.VISIBLE);
			separateText.setText(micDesc);
		}

		// Four cases, by whether the point is empty and whether the recycle mark is exactly "◎".
		// The recycle button is shown only with the mark, and then the recycle notice follows the
		// point on a new line, or stands alone when the point is empty. With neither a point nor
		// the mark, the point image is hidden too.
		if (micPoint.equals("")) {
			if (micRecycleMark.equals("◎")){
				pointText.setText(getString(R.string.separateSub_RecycleMark));
				recycleButton.setVisibility(View.VISIBLE);
			}
			else{
				recycleButton.setVisibility(View.INVISIBLE);
				pointImage.setVisibility(View.INVISIBLE);
			}
		} else {
			if (micRecycleMark.equals("◎")) {
				recycleButton.setVisibility(View.VISIBLE);
				pointText.setText(micPoint + "\n" + getString(R.string.separateSub_RecycleMark));
			}
			else {
				recycleButton.setVisibility(View.INVISIBLE);
				pointText.setText(micPoint);
			}
		}
	}
	@Override
	public void onResume(){
		// Runs on every return to the screen, so the screen name built from m_text is reported
		// again each time.
		super.onResume();
		// Google Analytics
		MyApplication.firebaseCurrentScreen(this,getResources().getString(R.string.google_analytics_sc_micsub) + "_" + m_text + "画面");
	}

	/**
	 * 公的分別区分ボタンのテキストリストを初期化します。
	 */
	private void initDisposeButtonTextList() {
		String[] disposeButtonTextArray;
		// Only the fifth label (index 4) differs between branches.
		// SECOND_PERIOD_AND_PRECEDING_WARD and any state not listed use the pre_ plastic string,
		// and the other named states use the plain one.
		switch (StateOfTransitionToPlasticResource.INSTANCE.getStateOfTransition()) {
			case SECOND_PERIOD_AND_PRECEDING_WARD:
				disposeButtonTextArray = new String[] {
						getString(R.string.mic_sub_button_category_moyasu),
						getString(R.string.mic_sub_button_category_moenai),
						getString(R.string.mic_sub_button_category_kandenchi),
						getString(R.string.mic_sub_button_category_supurei),
						getString(R.string.pre_mic_sub_button_category_pura),
						getString(R.string.mic_sub_button_category_kinzoku),
						getString(R.string.mic_sub_button_category_kanbin),
						getString(R.string.mic_sub_button_category_furununo),
						getString(R.string.mic_sub_button_category_koshi),
						getString(R.string.mic_sub_button_category_sodai),
						getString(R.string.mic_sub_button_category_kaden),
						getString(R.string.mic_sub_button_category_pasokon)
				};
				break;
			case SECOND_PERIOD_AND_SUBSEQUENT_WARD:
				disposeButtonTextArray = new String[] {
						getString(R.string.mic_sub_button_category_moyasu),
						getString(R.string.mic_sub_button_category_moenai),
						getString(R.string.mic_sub_button_category_kandenchi),
						getString(R.string.mic_sub_button_category_supurei),
						getString(R.string.mic_sub_button_category_pura),
						getString(R.string.mic_sub_button_category_kinzoku),
						getString(R.string.mic_sub_button_category_kanbin),
						getString(R.string.mic_sub_button_category_furununo),
						getString(R.string.mic_sub_button_category_koshi),
						getString(R.string.mic_sub_button_category_sodai),
						getString(R.string.mic_sub_button_category_kaden),
						getString(R.string.mic_sub_button_category_pasokon)
				};
				break;
			case FIRST_PERIOD_AND_PRECEDING_WARD:
			case FIRST_PERIOD_AND_SUBSEQUENT_WARD:
			case FIRST_PERIOD_AND_UNKNOWN_WARD:
				disposeButtonTextArray = new String[] {
						getString(R.string.mic_sub_button_category_moyasu),
						getString(R.string.mic_sub_button_category_moenai),
						getString(R.string.mic_sub_button_category_kandenchi),
						getString(R.string.mic_sub_button_category_supurei),
						getString(R.string.mic_sub_button_category_pura),
						getString(R.string.mic_sub_button_category_kinzoku),
						getString(R.string.mic_sub_button_category_kanbin),
						getString(R.string.mic_sub_button_category_furununo),
						getString(R.string.mic_sub_button_category_koshi),
						getString(R.string.mic_sub_button_category_sodai),
						getString(R.string.mic_sub_button_category_kaden),
						getString(R.string.mic_sub_button_category_pasokon)
				};
				break;
			default:
				disposeButtonTextArray = new String[] {
						getString(R.string.mic_sub_button_category_moyasu),
						getString(R.string.mic_sub_button_category_moenai),
						getString(R.string.mic_sub_button_category_kandenchi),
						getString(R.string.mic_sub_button_category_supurei),
						getString(R.string.pre_mic_sub_button_category_pura),
						getString(R.string.mic_sub_button_category_kinzoku),
						getString(R.string.mic_sub_button_category_kanbin),
						getString(R.string.mic_sub_button_category_furununo),
						getString(R.string.mic_sub_button_category_koshi),
						getString(R.string.mic_sub_button_category_sodai),
						getString(R.string.mic_sub_button_category_kaden),
						getString(R.string.mic_sub_button_category_pasokon)
				};
		}
		disposeButtonTextList = Collections.unmodifiableList(Arrays.asList(disposeButtonTextArray));
	}

	/**
	 * 分別ボタンのクリックイベントに対する処理を行います。
	 */
	@SuppressWarnings("ConstantConditions")
	private void clickSeparateButton() {
		// An index below the number of eState_separate values maps by position to an enum
		// constant, so the first labels must follow that enum's declaration order. Higher indices
		// are handled only when they are 10 or 11. The -1 left by a failed match does nothing.
		final SeparateSubActivity.eState_separate[] options = SeparateSubActivity.eState_separate.values();
		if (m_buttonTextNum >= 0 && m_buttonTextNum < options.length) {
			final Intent intent = new Intent(MicSubActivity.this, SeparateSubActivity.class);
			intent.putExtra("separateState", options[m_buttonTextNum]);
			startActivityForResult(intent, 0);
		} else if (m_buttonTextNum >= options.length && m_buttonTextNum < disposeButtonTextList.size()) {
			String url = null;
			// For example, index 10 opens url_recycle_home and index 11 opens url_recycle_pc in
			// whatever app handles ACTION_VIEW for that URI. Any other index in this range does
			// nothing.
			if (m_buttonTextNum == 10) {
				url = getString(R.string.url_recycle_home);
			} else if (m_buttonTextNum == 11) {
				url = getString(R.string.url_recycle_pc);
			}
			if (url != null) {
				final Uri uri = Uri.parse(url);
				final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(final View v) {
		// Each analytics label is "_" + item name + ":" + a per-button string, which eventTrack
		// then prefixes with the screen string.
		switch (v.getId()) {
			case R.id.btn_micSub_return:
				finish();
				break;
			case R.id.btn_micSub_gotoSeparate:
				eventTrack("_" + m_text + ":" + getResources().getString(R.string.google_analytics_la_micsub_gotoseparateButton));
				clickSeparateButton();
				break;
			case R.id.btn_micsub_recycle:
				eventTrack("_" + m_text + ":" + getResources().getString(R.string.google_analytics_la_micsub_recycleButton));
				showAlertDialog(getString(R.string.url_recycle_micsub));
				break;
		}
	}

	/**
	 * Create a AlertDialog and show WebSite
	 * @param url WebSite URL
	 */
	public void showAlertDialog(final String url) {
		// Both answers send an analytics event, but only the positive one parses url and starts an
		// ACTION_VIEW intent, so the app is left only after the user confirms.
		new AlertDialog.Builder(this)
				.setTitle(R.string.adviceSub_dialog_title)
				.setMessage(R.string.adviceSub_dialog_message)
				.setPositiveButton(R.string.adviceSub_dialog_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						eventTrack("_" + m_text + ":" + getResources().getString(R.string.google_analytics_la_micsub_webdialog_yesButton));
						final Uri uri = Uri.parse(url);
						final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}

				})
				.setNegativeButton(R.string.adviceSub_dialog_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						eventTrack("_" + m_text + ":" + getResources().getString(R.string.google_analytics_la_micsub_webdialog_noButton));
					}
				})
				.create().show();
	}
	/***
	 *イベント追跡処理
	 * @param param 発火させるパラメータ
	 */
	private void eventTrack(String param){
		// Puts the micsub screen string in front of every event label, so all events from this
		// screen share one stem.
		MyApplication.firebasePushButton(this, getResources().getString(R.string.google_analytics_sc_micsub)+param);
	}
}
