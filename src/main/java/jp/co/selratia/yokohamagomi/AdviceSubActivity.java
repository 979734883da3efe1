/*
 * Shows one advice topic, chosen by the eState_advice value AdviceActivity puts in the launching
 * intent. onCreate sets the frame layout, wires the back button and, if extras exist, reads the
 * state into m_state and calls addMainLayout, which dispatches to one setContentOf method; each of
 * those replaces the content of a shared container through addContentLayout, sets the category
 * title image and wires any buttons. The old-paper topic switches between two pages in place, and
 * link buttons open a confirmation dialog before starting a view intent. m_state is reused
 * afterwards to derive analytics screen and event names.
 */
package jp.co.selratia.yokohamagomi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.selratia.yokohamagomi.model.StateOfTransition;
import jp.co.selratia.yokohamagomi.model.StateOfTransitionToPlasticResource;

///
/// 知恵袋サブ画面
///
public class AdviceSubActivity extends Activity {
	
	//************************************************************
    // パブリックメンバ
    //************************************************************

	//戻るボタン
	public ImageButton m_button_return;
	// ３Ｒ夢
	public ImageButton m_button_3r;
	// 家電
	public ImageButton m_button_recycle_home;
	// ＰＣ
	public ImageButton m_button_recycle_pc;
	// 土
	public ImageButton m_button_soil;
	
	/**
	 * Reassigned by every setContentOf method, because each inflated page brings its own view with
	 * the img_adv_sub_category id and the old one is removed with the previous page.
	 */
	public ImageView m_image_advsub_category;

	//使用済み紙2へボタン
	public ImageButton m_button_oldPaper_goto2;
	//使用済み紙1へボタン
	public ImageButton m_button_oldPaper_return;
	
	/**
	 * Key shared with AdviceActivity, which writes the topic enum under it before starting this
	 * screen.
	 */
	public static final String k_adviceStareKey = "adviceState";
	/**
	 * Set once in onCreate and kept while the old-paper pages switch, so both pages log under the
	 * same screen name and page two's return button can rebuild page one from it.
	 */
	public eState_advice m_state;

	/**
	 * Written by onUrlLinkButtonClick just before its dialog opens and read by textGetFromButton
	 * when a dialog button is pressed.
	 */
	public String m_selsectedButtonKey = null;

	/**
	 * This and the other icon and label views below are looked up only on the plastic page; they
	 * stay null for every other topic.
	 */
	private ImageView m_image_plastic_text;

	private ImageView m_image_combustible_label;

	//************************************************************
    // プライベートフィールド
    //************************************************************
	private ImageView m_image_combustible_icon;

	private ImageView m_image_plastic_icon;

	private ImageView m_image_plastic_label;

	//************************************************************
    // イベントハンドラ
    //************************************************************
	
	/**
     * 知恵袋サブ画面画面の状態
     */
    public enum eState_advice {
    	/**
    	 * AdviceActivity maps one topic button to each constant, and addMainLayout and
    	 * textGetFromState switch on them; a constant with no branch there would show an empty
    	 * container and get screen-name id 0.
    	 */
    	advSub_plastic,
    	advSub_oldPaper,
    	advSub_recycle,
    	advSub_soil,
    	advSub_material,
    	advSub_3r,
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_advicesub);
        
        // 戻るボタン
        m_button_return = (ImageButton) findViewById(R.id.btn_advicesub_return);
        // The back button is wired before any topic page is added, so it works even when no extras
        // arrive and the container stays empty.
        m_button_return.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // この画面を閉じる
                        finish();
                    }
                }
            );
        
        Bundle extras = getIntent().getExtras();
        // Without extras no page is inflated and m_state stays null.
        if(extras != null){
        	// The enum comes back as the Serializable stored by AdviceActivity and is cast back to
        	// eState_advice.
        	m_state = (eState_advice)extras.get(k_adviceStareKey);
        	addMainLayout(m_state);
        }
    }
    
    @Override
    public void onResume() {
    	// Sends the topic's screen name, taken from textGetFromState(m_state), each time the
    	// screen comes to the front.
    	super.onResume();

        // GoogleAnalytics 遷移先のスクリーンID送信
        MyApplication.firebaseCurrentScreen(this, getResources().getString(textGetFromState(m_state)));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

	//************************************************************
    // プライベートメソッド
    //************************************************************

    /**
     * スクリーンを追加表示する
     */
    public void addMainLayout(eState_advice state) {
    	
    	// Each case inflates one page; for old paper this always shows page one, which is why page
    	// two's return button calls back into this method.
    	switch (state) {
    	
    	case advSub_plastic :
    		setContentOfSeparatePlastic();    // 純プラスチックは分別すれば資源に！
    		break;
    	case advSub_oldPaper :
    		setContentOfUsedSeparatePaper1(); // 使用済みの紙の分別はこうしましょう－その１
    		break;
    	case advSub_recycle :
    		setContentOfRecyclingHouseholdAppliancesAndPC(); // 家電・ＰＣのリサイクル
    		break;
    	case advSub_soil :
    		setContentOfReduceGarbageUsingSoil(); // 土を使ってごみを減らす
    		break;
    	case advSub_material :
    		setContentOfResourceGroupCollection(); // 資源集団回収
    		break;
    	case advSub_3r :
    		setContentOfPlanPlastic53(); // ３Ｒ夢プラン（５３）
    		break;
    	default:
    		break;
    	
    	}
    }
    
    /**
     * 「純プラスチックは分別すれば資源に！」画面を表示
     */
    private void setContentOfSeparatePlastic() {
    	
    	// Inflated first so that the findViewById calls below find the plastic page's views inside
    	// the container.
    	addContentLayout(R.layout.advicesub_pla);
    	
    	m_image_advsub_category = (ImageView) findViewById(R.id.img_adv_sub_category);
    	
    	// 新ウースウィジットを取得
		m_image_plastic_text = (ImageView) findViewById(R.id.adviceSub_img_text_pla);
		m_image_combustible_icon = (ImageView) findViewById(R.id.adviceSub_img_icon_combustible);
		m_image_combustible_label = (ImageView) findViewById(R.id.adviceSub_img_label_combustible);
		m_image_plastic_icon = (ImageView) findViewById(R.id.adviceSub_img_icon_pla);
		m_image_plastic_label = (ImageView) findViewById(R.id.adviceSub_img_label_pla);

		// The same transition state that picks the menu button image also picks the page images
		// here: the four listed states use chie_p1 images, every other state the pre_chie_p1
		// images.
		StateOfTransition state = StateOfTransitionToPlasticResource.INSTANCE.getStateOfTransition();
		switch (state) {
            case FIRST_PERIOD_AND_PRECEDING_WARD:
			case FIRST_PERIOD_AND_SUBSEQUENT_WARD:
            case FIRST_PERIOD_AND_UNKNOWN_WARD:
            case SECOND_PERIOD_AND_SUBSEQUENT_WARD:

                m_image_advsub_category.setImageResource(R.drawable.chie_p1_text01);
                m_image_plastic_text.setImageResource(R.drawable.chie_p1_text02);
				m_image_combustible_icon.setImageResource(R.drawable.chie_p1_img01);
				m_image_combustible_label.setImageResource(R.drawable.chie_p1_btn01);
				m_image_plastic_icon.setImageResource(R.drawable.chie_p1_img02);
				m_image_plastic_label.setImageResource(R.drawable.chie_p1_btn02);

                // Only this branch changes weights; the params are cast to
                // LinearLayout.LayoutParams, so each of these views must sit in a LinearLayout,
                // and the default branch keeps the weights from the layout file.
                LinearLayout.LayoutParams params;
                params = (LinearLayout.LayoutParams) m_image_plastic_text.getLayoutParams();
                params.weight = 0.6f;
                m_image_plastic_text.setLayoutParams(params);

                LinearLayout layoutOfIcons = (LinearLayout) findViewById(R.id.linear_layout_of_icons);
                params = (LinearLayout.LayoutParams) layoutOfIcons.getLayoutParams();
                params.weight = 0.64f;
                layoutOfIcons.setLayoutParams(params);

                LinearLayout layoutOfLabels = (LinearLayout) findViewById(R.id.linear_layout_of_labels);
                params = (LinearLayout.LayoutParams) layoutOfLabels.getLayoutParams();
                params.weight = 0.865f;
                layoutOfLabels.setLayoutParams(params);
				break;
			default:
                m_image_advsub_category.setImageResource(R.drawable.pre_chie_p1_text01);
                m_image_plastic_text.setImageResource(R.drawable.pre_chie_p1_text02);
				m_image_combustible_icon.setImageResource(R.drawable.pre_chie_p1_img01);
				m_image_combustible_label.setImageResource(R.drawable.pre_chie_p1_btn01);
				m_image_plastic_icon.setImageResource(R.drawable.pre_chie_p1_img02);
				m_image_plastic_label.setImageResource(R.drawable.pre_chie_p1_btn02);
				break;
		}
	    	
    }
    
    /**
     * 「使用済みの紙の分別はこうしましょう－その１」画面を表示
     */
    private void setContentOfUsedSeparatePaper1() {
    	
    	// Clears the container first, so going to page two and back replaces the page instead of
    	// stacking pages.
    	addContentLayout(R.layout.advicesub_paper1);
    	
    	m_image_advsub_category = (ImageView) findViewById(R.id.img_adv_sub_category);
    	m_image_advsub_category.setImageResource(R.drawable.chie_p2_1_text01);
        
    	//ボタン「その２へ」の動作設定
        m_button_oldPaper_goto2 = (ImageButton) findViewById(R.id.adviceSub_btn_olopaper_goto2);
        // The method reference swaps page two into the same container; this button is removed
        // along with page one.
        m_button_oldPaper_goto2.setOnClickListener(this::onTransitionToOldPaper2ButtonClick);
        
    }
    
    /**
     * 「使用済みの紙の分別はこうしましょう－その２」画面を表示
     */
    private void setContentOfUsedSeparatePaper2() {
    	
    	addContentLayout(R.layout.advicesub_paper2);
    	
    	m_image_advsub_category = (ImageView) findViewById(R.id.img_adv_sub_category);
    	m_image_advsub_category.setImageResource(R.drawable.chie_p2_2_text01);
    	
        // 「その１へ」の動作設定
        m_button_oldPaper_return = (ImageButton) findViewById(R.id.adviceSub_btn_oldpaper_return);
        // Goes back through addMainLayout rather than straight to page one, relying on m_state
        // still being advSub_oldPaper.
        m_button_oldPaper_return.setOnClickListener(this::onReturnToOldPaper1ButtonClick);
        
    }
    
    /**
     * 「家電・ＰＣのリサイクル」画面を表示
     */
    private void setContentOfRecyclingHouseholdAppliancesAndPC() {
        
        addContentLayout(R.layout.advicesub_recycle);
    	
    	m_image_advsub_category = (ImageView) findViewById(R.id.img_adv_sub_category);
    	m_image_advsub_category.setImageResource(R.drawable.chie_p3_text01);
    	
        //ボタン家電の動作設定
        m_button_recycle_home = (ImageButton) findViewById(R.id.adviceSub_btn_recycleHome);
        // Both recycling buttons share one handler, which tells them apart by view id.
        m_button_recycle_home.setOnClickListener(this::onUrlLinkButtonClick);
        
        //ボタンＰＣの動作設定
        m_button_recycle_pc = (ImageButton) findViewById(R.id.adviceSub_btn_recyclePC);
        m_button_recycle_pc.setOnClickListener(this::onUrlLinkButtonClick);
        
    }
    
    
    /**
     * 「土を使ってごみを減らす」画面を表示
     */
    private void setContentOfReduceGarbageUsingSoil() {
        
        addContentLayout(R.layout.advicesub_soil);
        
    	m_image_advsub_category = (ImageView) findViewById(R.id.img_adv_sub_category);
    	m_image_advsub_category.setImageResource(R.drawable.chie_p5_text01);
    	
        //ボタンの動作設定
        m_button_soil = (ImageButton) findViewById(R.id.adviceSub_btn_soil);
        m_button_soil.setOnClickListener(this::onUrlLinkButtonClick);
        
    }
    
    
    /**
     * 「資源集団回収」画面を表示
     */
    private void setContentOfResourceGroupCollection() {
        
        // This topic has no buttons, only the title image.
        addContentLayout(R.layout.advicesub_material);
    	
    	m_image_advsub_category = (ImageView) findViewById(R.id.img_adv_sub_category);
    	m_image_advsub_category.setImageResource(R.drawable.chie_p6_text01);
    	
    }
    
    
    /**
     * 「３Ｒ夢プラン（５３）」画面を表示
     */
    private void setContentOfPlanPlastic53() {
    	
    	addContentLayout(R.layout.advicesub_3r);
    	
    	m_image_advsub_category = (ImageView) findViewById(R.id.img_adv_sub_category);
    	m_image_advsub_category.setImageResource(R.drawable.chie_p7_text01);
    	
        //ボタンの動作設定
        m_button_3r = (ImageButton) findViewById(R.id.adviceSub_btn_3R);
        m_button_3r.setOnClickListener(this::onUrlLinkButtonClick);
        
    }


    /**
     * ボタン「その２へ」を押したときの処理
     * @param view
     */
    private void onTransitionToOldPaper2ButtonClick(View view) {
        // GoogleAnalytics 知恵袋サブボタン 送信
        eventTrack(textGetFromState(m_state), ":" + getResources().getString(R.string.google_analytics_la_advsub_oldPaper_goto2Button));

        // 「その２」画面を表示
        setContentOfUsedSeparatePaper2();

    }

    /**
     * ボタン「その１へ」を押したときの処理
     * @param view
     */
    private void onReturnToOldPaper1ButtonClick(View view) {
        // GoogleAnalytics 知恵袋サブボタン 送信
        eventTrack(textGetFromState(m_state), ":" + getResources().getString(R.string.google_analytics_la_advsub_oldPaper_returnButton));

        //
        // 「使用済みの紙の分別はこうしましょう－その１」画面を表示
        //
        addMainLayout(m_state);
    }

    /**
     * URLリンクボタンを押したときの処理
     * @param view
     */
    private void onUrlLinkButtonClick(View view) {

        String url;

        // Each known button id sets the key used later in analytics and picks its URL string
        // resource; e.g. the soil button sets "soil" and url_soil.
        switch (view.getId()) {
            case R.id.adviceSub_btn_3R:
                m_selsectedButtonKey = "3r";
                url = getString(R.string.url_pla53);
                break;
            case R.id.adviceSub_btn_recycleHome:
                m_selsectedButtonKey = "recycle_home";
                url = getString(R.string.url_recycle_home);
                break;
            case R.id.adviceSub_btn_recyclePC:
                m_selsectedButtonKey = "recycle_pc";
                url = getString(R.string.url_recycle_pc);
                break;
            case R.id.adviceSub_btn_soil:
                m_selsectedButtonKey = "soil";
                url = getString(R.string.url_soil);
                break;
            // Any other id returns without a dialog and leaves the previous key in place.
            default:
                return;
        }

        // Nothing opens until the user confirms. Both dialog buttons log through eventTrack, which
        // takes the screen-name string for m_state, cuts its last two characters and appends the
        // suffix; the suffix is ':', the yes or no label, '_' and textGetFromButton(), so the yes
        // button on the soil page ends with the yes label, '_' and 土. The screen-name string must
        // be at least two characters long for the cut to work.
        new AlertDialog.Builder(AdviceSubActivity.this)
                .setTitle(R.string.adviceSub_dialog_title)
                .setMessage(R.string.adviceSub_dialog_message)
                .setPositiveButton(R.string.adviceSub_dialog_yes, (dialog, id) -> {
                    // GoogleAnalytics 知恵袋サブボタン 送信 Web遷移警告「する」
                    eventTrack(textGetFromState(m_state), ":" + getResources().getString(R.string.google_analytics_la_advsub_webdialog_yesButton) + "_" + textGetFromButton());
                    // ACTION_VIEW asks the system for an app that can show the parsed URL.
                    Uri uri = Uri.parse(url);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                })
                .setNegativeButton(R.string.adviceSub_dialog_no, (dialog, id) -> {
                    // GoogleAnalytics 知恵袋サブボタン 送信 Web遷移警告「しない」
                    eventTrack(textGetFromState(m_state), ":" + getResources().getString(R.string.google_analytics_la_advsub_webdialog_noButton) + "_" + textGetFromButton());
                }).show();
    }

    /**
     * メインレイアウト領域にに追加表示する
     * @param layoutRscId
     */
    private void addContentLayout(int layoutRscId) {
    	// Every page is inflated into this one container; removeAllViews first drops the previous
    	// page, so at most one page is shown and its view ids stay unique for findViewById.
    	ViewGroup container = findViewById(R.id.advicesub_main_inflate_point);
    	container.removeAllViews();
    	// Passing the container as root attaches the inflated views to it directly.
    	getLayoutInflater().inflate(layoutRscId, container);
	}
    
    //**************************************************

    /**
     * GoogleAnalytics に イベントトラック を送信する
     * @param eventName 送信対象文字列リソースID
     * @param additionalSuffix アクション名のサフィックス文字列
     */
    private void eventTrack(int eventName, String additionalSuffix) {

        // スクリーンごとのボタン識別コードの作成、送信
        MyApplication.firebasePushButton(this,
                (getResources().getString(eventName).substring(0, getResources().getString(eventName).length() - 2) + additionalSuffix));
    }

    /**
     * 対象ステートに対する事象名を返す
     * @param state 対象ステート
     * @return 事象名
     */
    private int textGetFromState(eState_advice state) {
        // Stays 0 when state is null or not one of the six constants.
        int eventName = 0;
        if(state == eState_advice.advSub_plastic) {
            // 純プラは資源に！
            eventName = R.string.google_analytics_sc_advsub_plastic;

        } else if(state == eState_advice.advSub_oldPaper) {
            // 紙の分別
            eventName = R.string.google_analytics_sc_advsub_paper;

        } else if(state == eState_advice.advSub_recycle) {
            // 家電ＰＣのリサイクル
            eventName = R.string.google_analytics_sc_advsub_recycle;

        } else if(state == eState_advice.advSub_soil) {
            // 土を使ってゴミを減らす
            eventName = R.string.google_analytics_sc_advsub_soil;

        } else if(state == eState_advice.advSub_material) {
            // 資源集団回収
            eventName = R.string.google_analytics_sc_advsub_material;

        } else if(state == eState_advice.advSub_3r) {
            // ３Ｒ夢プラン
            eventName = R.string.google_analytics_sc_advsub_3r;

        }
        return eventName;
    }

    /**
     * 押されたボタンに対する事象名を返す
     * @return 事象名
     */
    private String textGetFromButton() {

        // Reached only from the dialog callbacks, after onUrlLinkButtonClick has set the key for
        // the button that opened the dialog.
        switch (m_selsectedButtonKey) {
            case "recycle_home":
                return "家電";

            case "recycle_pc":
                return "PC";

            case "soil":
                return "土";

            case "3r":
                return "３Ｒ夢";

            // Unknown keys add nothing, leaving the event name ending in '_'.
            default:
                return "";
        }
    }

}
