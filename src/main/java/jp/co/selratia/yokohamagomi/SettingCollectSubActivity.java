/*
 * Lets the user choose collection weekdays for one garbage category and, for the collect and
 * custom categories, also week-of-month numbers and a weekly or monthly cycle. The category comes
 * from the view id in the intent extra under k_collectStateKey, and every switch below keys on it.
 * onCreate builds the screen, wires the buttons, then restores the earlier choice from a calendar
 * event's RRULE or from a comma-separated schedule string in default SharedPreferences. Taps
 * toggle button images together with the m_check*Flag arrays, which hold the whole selection, and
 * checkSettingButtonEnabled re-evaluates the set button after each change. Confirming the set
 * dialog deletes the old schedule, writes the new one and its alarms, and adds a calendar event
 * when sync is on for that category.
 */
package jp.co.selratia.yokohamagomi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.selratia.yokohamagomi.model.StateOfTransition;
import jp.co.selratia.yokohamagomi.model.StateOfTransitionToPlasticResource;

/**
 * 設定画面の「収集日を変更する」の実装
 */
public class SettingCollectSubActivity extends Activity implements View.OnClickListener, TextWatcher{

	/**
	 * Intent extra key whose value is the view id of the category button that opened this screen;
	 * the default 0 used in onCreate matches no category.
	 */
	public static final String k_collectStateKey = "collectState";
	public final int k_weekdayNum = 7;
	public final int k_weekNum = 4;
	/**
	 * Indexed Sunday = 0 through Saturday = 6, the same order as the "SU".."SA" table used to
	 * parse an RRULE.
	 */
	private final ImageButton[] m_weekdayButton = new ImageButton[k_weekdayNum];
	/**
	 * Index 0..3 stands for week 1..4 of the month; these entries and m_weekMonthButton are set to
	 * null for every category other than collect and custom.
	 */
	private final ImageButton[] m_weekButton = new ImageButton[k_weekNum];
	/**
	 * Index 0 is the weekly button and index 1 the monthly button, matching m_checkWeekMonthFlag.
	 */
	private final ImageButton[] m_weekMonthButton = new ImageButton[2];
	/**
	 * Category view id, kept so that later handlers can choose keys, titles and rules without the
	 * intent.
	 */
	int m_stateId;
	private ImageButton m_clearButton;
	private ImageButton m_settingButton;
	private EditText  m_collectNameText;
	//押す事が出来る最大数
	int m_weekdayButtonSelectMax;
	/**
	 * Monthly schedules need exactly this many week numbers: weekSelectCheck stops a third pick,
	 * and checkSettingButtonEnabled requires at least this count.
	 */
	int m_weekButtonSelectMax = 2;

	/**
	 * Created in initCalendarControler and created again in onActivityResult; used to look up,
	 * load, write and delete calendar events.
	 */
	CalendarControl m_calCon;
	/**
	 * Selection state that the button images mirror; changeWeekdayButton and changeWeekButton flip
	 * a flag and its image together, so the two stay in step.
	 */
	boolean[] m_checkWeekdayFlag = new boolean[k_weekdayNum];
	boolean[] m_checkWeekFlag = new boolean[k_weekNum];
	/**
	 * At most one of the two is true after a tap, because clickWeekMonthButton deselects the other
	 * entry whenever one is selected.
	 */
	boolean[] m_checkWeekMonthFlag = new boolean[2];
	/**
	 * Holds the layout inflated for the category; initButton finds the weekday, week and name
	 * views inside it.
	 */
	private LinearLayout m_dispLayout;
	/**
	 * Preference keys under which CalendarControl stores each category's calendar event id.
	 */
	static final String k_prefKeyCan = "canBin";
	static final String k_prefKeyCollect = "collect";
	static final String k_prefKeyComb = "combustible";
	static final String k_prefKeyCustom = "custom";
	static final String k_prefKeyPla = "plastic";
	/**
	 * Bundle keys for the three flag arrays in onSaveInstanceState and onRestoreInstanceState.
	 */
	static final String k_prefKeyWeek = "week";
	static final String k_prefKeyWeekDay = "weekday";
	static final String k_prefKeyWeekorMonth = "week_month";


	/**
	 * Preference keys of the per-category calendar sync switch, indexed by gomitype; this screen
	 * uses indexes 0, 1, 2, 4 and 5.
	 */
	private final int setCaldoukiKey[] = {
			R.string.caldoukiKey_kanen_ONOFF,
			R.string.caldoukiKey_pla_ONOFF,
			R.string.caldoukiKey_can_ONOFF,
			R.string.caldoukiKey_papaer_ONOFF,
			R.string.caldoukiKey_shigen_ONOFF,
			R.string.caldoukiKey_custom_ONOFF
	};

	/**
	 * Set by setCalendar and read by setAlarmType as the index into its key table and as the
	 * AlarmSetting type, so setCalendar must assign it first; initCalendarControler and
	 * deleteEvent use local variables of the same name instead.
	 */
	private int gomitype = -1;

	/**
	 * Preference keys of the saved schedule strings, indexed by gomitype in the same order as
	 * setCaldoukiKey.
	 */
	private final int gomitype_date[] = {
			R.string.key_set_top_kanen,
			R.string.key_set_top_pla,
			R.string.key_set_top_can,
			R.string.key_set_top_paper,
			R.string.key_set_top_shigen,
			R.string.key_set_top_custom
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// dispLayout must run before initButton, which finds its buttons inside m_dispLayout, and
		// initButton must run before initCalendarControler, whose restoring step toggles those
		// buttons and enables clear and set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settingcollectsub);
		Intent intent = getIntent();
		int gomid = intent.getIntExtra(k_collectStateKey,0);

		//idチェック
		checkId(gomid);
		m_stateId = gomid;
		//画面生成
		dispLayout(gomid);

		//ボタン初期化
		initButton(gomid, m_dispLayout);

		//カレンダーコントロール生成
		initCalendarControler(gomid);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics screen name is the string resource that checkId picks for the category.
		MyApplication.firebaseCurrentScreen(this, getResources().getString(checkId(m_stateId)));
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Inflates the category's content into the base frame, fills the weekday heading for the three
	 * fixed categories and sets m_weekdayButtonSelectMax, which later limits the taps and the set
	 * button.
	 */
	private void dispLayout(int stateId) {
		//言語切替え用
		Locale locale = Locale.getDefault();
		//Layoutを生成、baseFrameにaddViewする
		LinearLayout inflateLayout = null;
		TextView title = null;
		switch (stateId) {
		case R.id.btn_settingCollect_combustible :
			inflateLayout =
			(LinearLayout) getLayoutInflater().inflate(R.layout.settingcollect_common, null);
			ImageView categoryImg = (ImageView) inflateLayout.findViewById(R.id.image_settingCollect_categoryImg);
			categoryImg.setImageResource(R.drawable.set_img01);
			title = (TextView) inflateLayout.findViewById(R.id.txt_settingCollect_weekdayTitle);
			// Combustible allows two weekdays. In English the heading becomes prefix + " 2 " + the
			// plural suffix; in Japanese or Chinese it becomes prefix + "2" + suffix with no
			// spaces.
			m_weekdayButtonSelectMax = 2;
			//言語切替え
			if (locale.getLanguage().equals("ja")||locale.getLanguage().equals("zh")== true){
				//日本語・中国語だったらresの設定をそのまま連結する
				title.setText(getString(R.string.calendar_kaisyubi_mae)+
						m_weekdayButtonSelectMax +
						getString(R.string.calendar_kaisyubi_ushiro));
			}else{
				//それ以外（例：英語、韓国語）は空白を挟んで連結する
				if (m_weekdayButtonSelectMax > 1){
					//複数形の英語対応
					title.setText(getString(R.string.calendar_kaisyubi_mae)+
							" "+ m_weekdayButtonSelectMax +
							" "+
							getString(R.string.calendar_kaisyubi_ushiro_2_en));
				}else {
					title.setText(getString(R.string.calendar_kaisyubi_mae)+
							" "+ m_weekdayButtonSelectMax +
							" "+
							getString(R.string.calendar_kaisyubi_ushiro));
				}
			}
			// Calls the int overload below, which sets the header image and weights instead of a
			// window title string.
			setTitle(stateId);
			break;

		case R.id.btn_settingCollect_plastic :
			inflateLayout =
			(LinearLayout) getLayoutInflater().inflate(R.layout.settingcollect_common, null);
			ImageView categoryImg1 = (ImageView) inflateLayout.findViewById(R.id.image_settingCollect_categoryImg);
			// The plastic icon depends on the transition state, unlike the fixed images of the
			// other categories.
			categoryImg1.setImageResource(getPlasticIconImageResourceId());
			title = (TextView) inflateLayout.findViewById(R.id.txt_settingCollect_weekdayTitle);
			// Plastic and can allow only one weekday, so weekdaySelectCheck treats their weekday
			// buttons as a single choice.
			m_weekdayButtonSelectMax = 1;
			//言語切替え
			if (locale.getLanguage().equals("ja")||locale.getLanguage().equals("zh")== true){
				//日本語・中国語だったらresの設定をそのまま連結する
				title.setText(getString(R.string.calendar_kaisyubi_mae)+
						m_weekdayButtonSelectMax +
						getString(R.string.calendar_kaisyubi_ushiro));
			}else{
				//それ以外（例：英語、韓国語）は空白を挟んで連結する
				if (m_weekdayButtonSelectMax > 1){
					//複数形の英語対応
					title.setText(getString(R.string.calendar_kaisyubi_mae)+
							" "+ m_weekdayButtonSelectMax +
							" "+
							getString(R.string.calendar_kaisyubi_ushiro_2_en));
				}else {
					title.setText(getString(R.string.calendar_kaisyubi_mae)+
							" "+ m_weekdayButtonSelectMax +
							" "+
							getString(R.string.calendar_kaisyubi_ushiro));
				}

			}
			setTitle(stateId);
			break;

		case R.id.btn_settingCollect_can :
			inflateLayout =
			(LinearLayout) getLayoutInflater().inflate(R.layout.settingcollect_common, null);
			ImageView categoryImg2 = (ImageView) inflateLayout.findViewById(R.id.image_settingCollect_categoryImg);
			categoryImg2.setImageResource(R.drawable.set_img03);
			title = (TextView) inflateLayout.findViewById(R.id.txt_settingCollect_weekdayTitle);
			m_weekdayButtonSelectMax = 1;
			//言語切替え
			if (locale.getLanguage().equals("ja")||locale.getLanguage().equals("zh")== true){
				//日本語・中国語だったらresの設定をそのまま連結する
				title.setText(getString(R.string.calendar_kaisyubi_mae)+
						m_weekdayButtonSelectMax +
						getString(R.string.calendar_kaisyubi_ushiro));
			}else{
				//それ以外（例：英語、韓国語）は空白を挟んで連結する
				if (m_weekdayButtonSelectMax > 1){
					//複数形の英語対応
					title.setText(getString(R.string.calendar_kaisyubi_mae)+
							" "+ m_weekdayButtonSelectMax +
							" "+
							getString(R.string.calendar_kaisyubi_ushiro_2_en));
				}else {
					title.setText(getString(R.string.calendar_kaisyubi_mae)+
							" "+ m_weekdayButtonSelectMax +
							" "+
							getString(R.string.calendar_kaisyubi_ushiro));
				}

			}
			setTitle(stateId);
			break;

		// The custom and collect layouts have no weekday heading to fill; both allow two weekdays.
		case R.id.btn_settingCollect_custom :
			inflateLayout =
			(LinearLayout) getLayoutInflater().inflate(R.layout.settingcollect_custom, null);
			m_weekdayButtonSelectMax = 2;
			setTitle(stateId);
			break;

		case R.id.btn_settingCollect_collect :
			inflateLayout =
			(LinearLayout) getLayoutInflater().inflate(R.layout.include_customcollection, null);
			m_weekdayButtonSelectMax = 2;
			setTitle(stateId);
			break;

		}
		// Nothing is added when stateId matches none of the five categories, and m_dispLayout then
		// stays null.
		if(inflateLayout != null){
			FrameLayout baseFrame = (FrameLayout) findViewById(R.id.layout_settingCollectSub_baseFrame);
			baseFrame.addView(inflateLayout);
			m_dispLayout = inflateLayout;
		}

	}

	/**
	 * ユーザーの選択したプラスチック回収区の、回収日転換の状態に応じたヘッダータイトル画像のリソース ID を返す
	 *
	 * @return ユーザーの選択したプラスチック回収区の、回収日転換の状態に応じたヘッダータイトル画像のリソース ID
	 */
	private int getPlasticHeaderTitleImageResourceId() {
		// The four listed transition states share the current header image; every other state gets
		// the pre_ variant. The icon and event-name helpers below split the states in the same
		// way.
		StateOfTransition stateOfTransition = StateOfTransitionToPlasticResource.INSTANCE.getStateOfTransition();
		switch (stateOfTransition) {
			case FIRST_PERIOD_AND_PRECEDING_WARD:
			case FIRST_PERIOD_AND_SUBSEQUENT_WARD:
			case FIRST_PERIOD_AND_UNKNOWN_WARD:
			case SECOND_PERIOD_AND_SUBSEQUENT_WARD:
				return R.drawable.set_head_text02;
			default:
				return R.drawable.pre_set_head_text02;
		}
	}

	/**
	 * ユーザーの選択したプラスチック回収区の、回収日転換の状態に応じたアイコン画像のリソース ID を返す
	 *
	 * @return ユーザーの選択したプラスチック回収区の、回収日転換の状態に応じたアイコン画像のリソース ID
	 */
	private int getPlasticIconImageResourceId() {
		StateOfTransition stateOfTransition = StateOfTransitionToPlasticResource.INSTANCE.getStateOfTransition();
		switch (stateOfTransition) {
			case FIRST_PERIOD_AND_PRECEDING_WARD:
			case FIRST_PERIOD_AND_SUBSEQUENT_WARD:
			case FIRST_PERIOD_AND_UNKNOWN_WARD:
			case SECOND_PERIOD_AND_SUBSEQUENT_WARD:
				return R.drawable.set_img02;
			default:
				return R.drawable.pre_set_img02;
		}
	}

	/**
	 * ユーザーの選択したプラスチック回収区の、回収日転換の状態に応じたプラスチックゴミのアラーム・カレンダーの予定名を返す
	 *
	 * @return ユーザーの選択したプラスチック回収区の、回収日転換の状態に応じたプラスチックゴミのアラーム・カレンダーの予定名
	 */
	private String getPlasticCalendarEventName() {
		// Used by setCalendar as the title of the plastic calendar event.
		StateOfTransition stateOfTransition = StateOfTransitionToPlasticResource.INSTANCE.getStateOfTransition();
		switch (stateOfTransition) {
			case FIRST_PERIOD_AND_PRECEDING_WARD:
			case FIRST_PERIOD_AND_SUBSEQUENT_WARD:
			case FIRST_PERIOD_AND_UNKNOWN_WARD:
			case SECOND_PERIOD_AND_SUBSEQUENT_WARD:
				return getString(R.string.mic_sub_button_category_pura);
			default:
				return getString(R.string.pre_set_pla);
		}
	}

	/**
	 * カレンダーコントローラーの初期化
	 */
	private void initCalendarControler(int gomid) {
		int gomitype = -1;
		m_calCon = new CalendarControl(this);

		boolean oldregistflg = false;


		switch (gomid) {
		case R.id.btn_settingCollect_combustible:
			gomitype = 0;
			break;
		case R.id.btn_settingCollect_plastic:
			gomitype = 1;
			break;
		case R.id.btn_settingCollect_can:
			gomitype = 2;
			break;
		case R.id.btn_settingCollect_collect:
			gomitype = 4;
			break;
		case R.id.btn_settingCollect_custom:
			gomitype = 5;
			break;
		}

		// An empty account name means no calendar account is registered, so only the preference
		// string can be used.
		String AccountName = CalendarControl.readPref(this,CalendarControl.k_calendarAccountName);
		//まずアカウントが登録されているか確認します。
		if(AccountName.equals("") == false  ) {//アカウントが登録されている。
			//カレンダーのIDをselectでとってきます。
			long calId = m_calCon.serchCalId(AccountName);

			// A calendar id of -1 means the account's calendar was not found, and the preference
			// string is used instead.
			if(calId != -1){ //IDが取れた＝カレンダーのイベントから読み込む

				 oldregistflg = true;

			}else{//IDが取れなかった
				//preferenceに保存してあるデータを取得して、ボタン表示を再設定します。
				//カレンダーとの同期は取れていなかった
				 SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					// The default string returned when no schedule is saved marks "nothing saved",
					// and nothing is restored in that case.
					String savedSchedule = preference.getString(getString(gomitype_date[gomitype]),"未設定");

					if(savedSchedule.equals("未設定")== false){

						buttonReload_NotSync(gomid,savedSchedule,gomitype);


					}

			}
		}else{//アカウントが登録されていない。
			//preferenceに保存してあるデータを取得して、ボタン表示を再設定します。
			 SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			 String gomidata = preference.getString(getString(gomitype_date[gomitype]),"未設定");
			 if(gomidata.equals("未設定")== false){
				 buttonReload_NotSync(gomid,gomidata,gomitype);

			 }
		}



		// On the calendar path a stored event id of 0 means no event was written, so this also
		// falls back to the preference string.
		if(oldregistflg){ //カレンダーから読み込む場合

			String eventKey = "";
			switch (gomid) {
			case R.id.btn_settingCollect_combustible:	//燃えるゴミ回収日
				eventKey = k_prefKeyComb;
				break;
			case R.id.btn_settingCollect_plastic:	//プラスチック系ゴミ回収日
				eventKey = k_prefKeyPla;
				break;
			case R.id.btn_settingCollect_can:		//飲料缶回収日
				eventKey = k_prefKeyCan;
				break;
			case R.id.btn_settingCollect_collect:	//資源回収日
				eventKey = k_prefKeyCollect;
				break;
			case R.id.btn_settingCollect_custom:	//カスタム回収日
				eventKey = k_prefKeyCustom;
				break;
			}
			//イベントがあるか取得
			long eventId = CalendarControl.readPrefEventId(this, eventKey);
			if (eventId != 0) {
				m_calCon.loadEvent(eventId);

				//イベントのrrule取得
				String rrule = m_calCon.getEventData("rrule");
				// With no RRULE on the event nothing is restored, and the clear and set buttons
				// stay disabled.
				if (rrule != null) {
					buttonReloadForLoadData(gomid, rrule);
				}
			}
			else{
				//preferenceに保存データがあるか確認する。
				SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				String savedSchedule = preference.getString(getString(gomitype_date[gomitype]),"未設定");

				if(savedSchedule.equals("未設定")== false){
					Log.d("gomitype",gomitype +":" );
					buttonReload_NotSync(gomid,savedSchedule,gomitype);


				}
			}
	}
}


	/**
	 * ボタンの初期化
	 * @param gomid ゴミの種類
	 * @param inflateLayout 読み込むレイアウト
	 */
	private void initButton(int gomid, LinearLayout inflateLayout) {
		// Button ids in Sunday-first order; the array index becomes the weekday index used by all
		// flag arrays.
		int[] weekdayButtonId = {
				R.id.btn_SettingCollectSub_sun,
				R.id.btn_SettingCollectSub_mon,
				R.id.btn_SettingCollectSub_tue,
				R.id.btn_SettingCollectSub_wed,
				R.id.btn_SettingCollectSub_thu,
				R.id.btn_SettingCollectSub_fri,
				R.id.btn_SettingCollectSub_sat
		};

		int[] weekButtonId = {
				R.id.btn_SettingCollectSub_week1,
				R.id.btn_SettingCollectSub_week2,
				R.id.btn_SettingCollectSub_week3,
				R.id.btn_SettingCollectSub_week4
		};

		int[] weekMonthButtonId = {
				R.id.btn_SettingCollectSub_selectWeek,
				R.id.btn_SettingCollectSub_selectMonth
		};

		//戻るボタン初期化
		ImageButton backButton = (ImageButton) findViewById(R.id.btn_settingCollectSub_back);
		backButton.setOnClickListener(this);

		//クリアボタン初期化
		m_clearButton = (ImageButton) findViewById(R.id.btn_SettingCollectSub_clear);
		m_clearButton.setOnClickListener(this);
		// Clear stays disabled until a saved schedule is restored.
		m_clearButton.setEnabled(false);	//使用不可状態にしておく

		//設定ボタン初期化
		m_settingButton = (ImageButton) findViewById(R.id.btn_SettingCollectSub_set);
		m_settingButton.setOnClickListener(this);
		// Set stays disabled until a restore or checkSettingButtonEnabled enables it.
		m_settingButton.setEnabled(false);	//使用不可状態にしておく

		//曜日ボタン初期化
		for (int i = 0; i < k_weekdayNum; ++i){
			// Every category layout must contain all seven weekday buttons, because no null check
			// follows.
			m_weekdayButton[i] = (ImageButton) inflateLayout.findViewById(weekdayButtonId[i]);
			m_weekdayButton[i].setOnClickListener(this);

		}

		//週ボタン初期化
	  	if(gomid == R.id.btn_settingCollect_collect ||gomid == R.id.btn_settingCollect_custom){
		for (int i = 0; i < k_weekNum; ++i){

				m_weekButton[i] = (ImageButton) inflateLayout.findViewById(weekButtonId[i]);
				m_weekButton[i].setOnClickListener(this);

		}
	  	}else{
	  		for (int i = 0; i < k_weekNum; ++i){
	  			m_weekButton[i] = null;

	  		}
	  	}

		//毎週ボタン毎月ボタン初期化
		if(gomid == R.id.btn_settingCollect_collect ||gomid == R.id.btn_settingCollect_custom){
		for (int i = 0; i < m_weekMonthButton.length; ++i){

			m_weekMonthButton[i] = (ImageButton) inflateLayout.findViewById(weekMonthButtonId[i]);
			m_weekMonthButton[i].setOnClickListener(this);

		}

		}else{
			for (int i = 0; i < m_weekMonthButton.length; ++i){
				m_weekMonthButton[i]=null;

			}


		}


		// Only the custom layout has a name field; its text watcher re-checks the set button after
		// each edit.
		if (gomid == R.id.btn_settingCollect_custom) {

		//カスタムコレクション
		m_collectNameText = (EditText)inflateLayout.findViewById(R.id.edit_SettingCollectSub_collectName);
		m_collectNameText.addTextChangedListener(this);
		} else {
		//カスタムコレクション以外
		m_collectNameText = null;
		}


	}

	/**
	 * タイトルの設定
	 * @param stateId 読み込むレイアウトのタイプ
	 */
	@Override
	public void setTitle(int stateId){
		//タイトル設定
		ImageView title = (ImageView) findViewById(R.id.image_settingCollect_title);



		//言語切替え用
		float titleWeight = -1;
		// -1 marks "no category matched", which makes the method return before touching the layout
		// weights.
		float menuWeight = -1;
		float marginWeight = -1;
		Locale locale = Locale.getDefault();

		switch (stateId) {
		case R.id.btn_settingCollect_combustible :
			title.setImageResource(R.drawable.set_head_text01);
			marginWeight = 1.0F;
			titleWeight = 1.0F;
			menuWeight = 1.0F;
			break;

		case R.id.btn_settingCollect_plastic :
			title.setImageResource(getPlasticHeaderTitleImageResourceId());
			// Weights are relative: plastic gives the margin and the menu 0.55 each against 1.0
			// for the title, leaving more room for the title image.
			marginWeight = 0.55F;
			titleWeight = 1.0F;
			menuWeight = 0.55F;
			break;

		case R.id.btn_settingCollect_can :
			title.setImageResource(R.drawable.set_head_text03);
			marginWeight = 0.6F;
			titleWeight = 1.0F;
			menuWeight = 0.6F;
			break;

		case R.id.btn_settingCollect_custom :
			title.setImageResource(R.drawable.set_head_text06);
			marginWeight = 1.2F;
			titleWeight = 1.0F;
			menuWeight = 1.2F;
			break;

		case R.id.btn_settingCollect_collect :
			title.setImageResource(R.drawable.set_head_text05);

			//言語切替え
			if (locale.getLanguage().equals("ja")||locale.getLanguage().equals("zh")== true){
				//日本語・中国語の場合
				marginWeight = 0.9F;
				titleWeight = 1.0F;
				menuWeight = 0.9F;
			}else{
				//それ以外（例：英語、韓国語）の場合
				marginWeight = 0.55F;
				titleWeight = 1.0F;
				menuWeight = 0.55F;
			}

			break;
		}

		if(marginWeight == -1){	//収集日を変更する以外のとき
			return;
		}
		FrameLayout margin = (FrameLayout) findViewById(R.id.layout_settingCollect_margin1);
		// Weights are applied through fresh LinearLayout parameters, so both frames must sit
		// inside a LinearLayout.
		LinearLayout.LayoutParams layoutMargin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutMargin.weight = marginWeight;
		margin.setLayoutParams(layoutMargin);

		FrameLayout t = (FrameLayout) findViewById(R.id.layout_settingCollect_title);
		LinearLayout.LayoutParams layoutTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
		layoutTitle.weight = titleWeight;
		t.setLayoutParams(layoutTitle);

		LinearLayout.LayoutParams layoutMenu = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
		layoutMenu.weight = menuWeight;
		t.setLayoutParams(layoutMenu);

	}

	/**
	 * 表示内容再設定
	 * 非同期カレンダー
	 * @param gomid ゴミの種類
	 * @param savedSchedule preferenceに保存してある回収日データ
	 * @param gomityp ゴミの種類の番号
	 */
	private void buttonReload_NotSync(int gomid, String savedSchedule, int gomityp) {
		// Slots that the string does not fill keep -100, which the checks below treat like the 100
		// separator, meaning "no second weekday here".
		int dataStock[] ={-100,-100,-100,-100,-100,-100,-100,-100,-100,-100,-100};

		int week = -1;
		boolean group=false;



		List<Integer> daylist = new ArrayList<Integer>();
		List<Integer> weeklist = new ArrayList<Integer>();
		String[] split = savedSchedule.split(",");

		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


		for(int i = 0; i < split.length; i++){
			try{


			// A field that is not a number is logged and leaves -100 in its slot.
			dataStock[i] = Integer.parseInt(split[i]);

			}catch(NumberFormatException e){e.printStackTrace();}
		}


		switch (gomityp) {
		case 0://燃えるゴミ回収日

			// Subtracting 1 turns the stored 1-based weekday into a button index; combustible
			// stores two weekdays.
			daylist.add(dataStock[0] -1);
			daylist.add(dataStock[1] -1);
			break;
		case 1://プラスチック回収日
		case 2://缶・びん回収日


			daylist.add(dataStock[0] -1);
		break;
		case 4://資源回収日
			// The flag, written by setCalendar, is true for a weekly schedule; weekly strings
			// carry no week numbers, so group = true disables the week buttons and week = 0
			// selects the weekly button.
			boolean shigenFlg = preference.getBoolean(getString(R.string.key_set_cal_shigenFlg),false);
			if(shigenFlg == false){
				daylist.add(dataStock[0] -1);
				// Tells a one-weekday string from a two-weekday one: if the second field is the
				// 100 separator, the week numbers start at index 2, otherwise at index 3.
				if((dataStock[1] == 100)||(dataStock[1] == -100)){

				}else{
					daylist.add(dataStock[1] -1);
				}

				if((dataStock[1] == 100)||(dataStock[1] == -100)){
					weeklist.add(dataStock[2] -1);
					weeklist.add(dataStock[3] -1);
				}else{
					weeklist.add(dataStock[3] -1);
					weeklist.add(dataStock[4] -1);
				}


				week = 1;
				group = false;
			}else{
				daylist.add(dataStock[0] -1);
					if((dataStock[1] == 100)||(dataStock[1] == -100)){

							}else{
								daylist.add(dataStock[1] -1);
								}
				week = 0;
				group = true;
			}




	   break;
	case 5://カスタム

		// Same layout and rules as the collect case, but it reads the custom cycle flag.
		boolean customFlg = preference.getBoolean(getString(R.string.key_set_cal_customFlg),false);
		if(customFlg == false){

			//日
			daylist.add(dataStock[0] -1);
			if((dataStock[1] == 100)||(dataStock[1] == -100)){

				}else{
					daylist.add(dataStock[1] -1);
					}


			//週・月
			if((dataStock[1] == 100)||(dataStock[1] == -100)){
				weeklist.add(dataStock[2] -1);
				weeklist.add(dataStock[3] -1);
			}else{
				weeklist.add(dataStock[3] -1);
				weeklist.add(dataStock[4] -1);
				}



			week = 1;
			group = false;
		}else{
			//日
			daylist.add(dataStock[0] -1);
			if((dataStock[1] == 100)||(dataStock[1] == -100)){

				}else{
					daylist.add(dataStock[1] -1);
					}
			week = 0;
			group = true;
		}
		break;

	}




		// A saved schedule exists, so clearing it and saving it again are both allowed.
		m_clearButton.setEnabled(true);
		m_settingButton.setEnabled(true);
		Log.d("weekdayArray_num", daylist.toString()+"::" + daylist.size());
		//曜日ボタン変更
		for (int i=0; i< daylist.size(); i++){
			Log.i("checkdata",i +":" );
			// Works as a toggle on flags that are still all false, so each listed day becomes
			// selected; a -1 from a stored 0 is ignored.
			changeWeekdayButton(daylist.get(i));
		}

		if (gomid == R.id.btn_settingCollect_collect) {

		//週ボタン変更
			if(group == false){		//資源回収日とカスタムの週設定を判断する

			for (int i=0; i< weeklist.size(); i++){
				changeWeekButton(weeklist.get(i));
			}

			}
			else {	//週のボタンをすべて押せないようにする。
				// Week numbers have no meaning for a weekly schedule, so these buttons cannot be
				// pressed.
				for (ImageButton weekButton : m_weekButton) {
				weekButton.setEnabled(false);
				}
			}


			//毎週ボタン毎月ボタン変更

			changeWeekMonthButton(week);

			} else if (gomid == R.id.btn_settingCollect_custom) {

				//週ボタン変更
			if(group == false){		//資源回収日とカスタムの週設定を判断する

			for (int i=0; i< weeklist.size(); i++){
				changeWeekButton(weeklist.get(i));
			}

			}
			else {	//週のボタンをすべて押せないようにする。
			for (ImageButton weekButton : m_weekButton) {
				weekButton.setEnabled(false);
			}
			}


			//毎週ボタン毎月ボタン変更
			changeWeekMonthButton(week);

			// The saved custom name, or the default custom label when none is stored, is put back
			// into the name field; setText also fires afterTextChanged.
			String title = preference.getString(getString(R.string.key_set_cal_custom_name), getString(R.string.set_custom));
			 m_collectNameText.setText(title);
			}

		Log.d("buttonReload_NotSync","週：" + weeklist.toString() + "," +"曜日"  +daylist.toString()  );
	}


	/**
	 * 表示内容再設定
	 * カレンダーのイベントから
	 * @param gomid ゴミの種類
	 * @param rrule イベントの繰り返しルール
	 */
	private void buttonReloadForLoadData(int gomid, String rrule) {
		String[] data = rrule.split(";");
		String[] week = {"SU","MO","TU","WE","TH","FR","SA"};
		int cycle = -1;

		List<Integer> weekdayArray = new ArrayList<Integer>(); //曜日用

		List<Integer> weekNumArray = new ArrayList<Integer>(); //週用

		for (int i=0; i<data.length; ++i) {
			if (data[i].startsWith("BYDAY=")) {
				//BYDAYの場合
				String[] days = data[i].substring(6).split(",");
				for (int j=0; j<days.length; ++j){
					if(days[j].length() > 2){
						// Only the first character is parsed as the ordinal, and it is made
						// 0-based to match the week button indexes.
						int countnum = Integer.parseInt(days[j].substring(0, 1));
						countnum = countnum - 1;
						if(weekNumArray.contains(countnum) == false){
						weekNumArray.add(countnum);
						}

						for (int k=0; k<k_weekdayNum; ++k){
							if (week[k].equals(days[j].substring(1))) {
								if(weekdayArray.contains(k) == false){
								weekdayArray.add(k);
								break;
								}
							}
						}
					}else{
						for (int k=0; k<k_weekdayNum; ++k){
							if (week[k].equals(days[j])) {
								if(weekdayArray.contains(k) == false){
								weekdayArray.add(k);
								break;
								}
							}
						}
					}
				}
			}else if (data[i].startsWith("FREQ=")) {
				String freq = data[i].substring(5);
				// FREQ is compared with the calCycle enum names; any other value leaves cycle at
				// -1, and then neither weekly nor monthly is selected.
				if (freq.equals(CalendarControl.calCycle.WEEKLY.name())) {
					cycle = 0;
				}else if (freq.equals(CalendarControl.calCycle.MONTHLY.name())) {
					cycle = 1;
				}
			}
		}

		m_clearButton.setEnabled(true);
		m_settingButton.setEnabled(true);

		//曜日ボタン変更
		for (int i=0; i<weekdayArray.size(); ++i){
			changeWeekdayButton(weekdayArray.get(i));
		}

		if (gomid == R.id.btn_settingCollect_collect) {
			//週ボタン変更
			if (cycle == 1) {
				//毎月
				for (int i=0; i<weekNumArray.size(); ++i) {
					changeWeekButton(weekNumArray.get(i));
				}
			} else {
				//毎週
				for (int i=0; i<m_weekButton.length; ++i) {
					m_weekButton[i].setEnabled(false);
				}
			}

			//毎週ボタン毎月ボタン変更
			if (cycle >= 0) {
				changeWeekMonthButton(cycle);
			}
		} else if (gomid == R.id.btn_settingCollect_custom) {
			//週ボタン変更
			if (cycle == 1) {
				//毎月
				for (int i=0; i<weekNumArray.size(); ++i) {
					changeWeekButton(weekNumArray.get(i));
				}
			} else {
				//毎週
				for (int i=0; i<m_weekButton.length; ++i) {
					m_weekButton[i].setEnabled(false);
				}
			}

			//毎週ボタン毎月ボタン変更
			if (cycle >= 0) {
				changeWeekMonthButton(cycle);
			}
			//タイトル
			String title = m_calCon.getEventData("title");
			 m_collectNameText.setText(title);
			}

	}

	/**
	 * 表示内容再設定
	 * 保持していた選択状態から復元
	 * @param gomid ゴミの種類
	 */
	private void buttonReload(int gomid) {
		// Rebuilds the images from the flag arrays: it records the selected indexes, resets those
		// flags to false, then toggles them back on so that images and flags agree again.
		List<Integer> weekdayArray = new ArrayList<Integer>(); //曜日用
		List<Integer> weekNumArray = new ArrayList<Integer>(); //週用
		int week = -1;

		for (int i=0; i<m_checkWeekdayFlag.length; ++i) {
			if (m_checkWeekdayFlag[i]) {
				weekdayArray.add(i);
				m_checkWeekdayFlag[i] = false;
			}
		}
		for (int i=0; i<m_checkWeekFlag.length; ++i) {
			if (m_checkWeekFlag[i]) {
				weekNumArray.add(i);
				m_checkWeekFlag[i] = false;
			}
		}
		// For the weekly/monthly pair the last true entry wins; normally at most one is true.
		for (int i=0; i<m_checkWeekMonthFlag.length; ++i)
			if (m_checkWeekMonthFlag[i]) {
				if (i == 0) {
					m_checkWeekMonthFlag[i] = false;
					week = 0;
				} else if (i == 1) {
					m_checkWeekMonthFlag[i] = false;
					week = 1;
				}
			}

		//曜日ボタン復元
		for (int i=0; i<weekdayArray.size(); ++i){
			changeWeekdayButton(weekdayArray.get(i));
		}
		//週ボタン復元
		if (gomid == R.id.btn_settingCollect_collect) {
			// Week buttons are redrawn only for monthly schedules; weekly or no cycle leaves them
			// disabled, as after a weekly tap.
			if (week == 1) {
				//毎月
				for (int i=0; i<weekNumArray.size(); ++i){
					changeWeekButton(weekNumArray.get(i));
				}
			} else {
				//毎週
				for (int i=0; i<m_weekButton.length; ++i) {
					m_weekButton[i].setEnabled(false);
				}
			}

			//毎週ボタン毎月ボタン復元
			if (week >= 0) {
				changeWeekMonthButton(week);
			}
		} else if (gomid == R.id.btn_settingCollect_custom) {
			//週ボタン復元
			if (week == 1) {
				//毎月
				for (int i=0; i<weekNumArray.size(); ++i){
					changeWeekButton(weekNumArray.get(i));
				}
			} else {
				//毎週
				for (int i=0; i<m_weekButton.length; ++i) {
					m_weekButton[i].setEnabled(false);
				}
			}

			//毎週ボタン毎月ボタン復元
			if (week >= 0) {
				changeWeekMonthButton(week);
			}
		}
		// The set button follows the restored selection, as after a tap.
		checkSettingButtonEnabled();
	}


	/**
	 * 押下した曜日ボタンの画像変更
	 * @param num
	 */
	private void changeWeekdayButton(int num){
		int[] weekdayButtonImageArray = {
				R.drawable.set_btn_sun_1,
				R.drawable.set_btn_mon_1,
				R.drawable.set_btn_tue_1,
				R.drawable.set_btn_wed_1,
				R.drawable.set_btn_thu_1,
				R.drawable.set_btn_fri_1,
				R.drawable.set_btn_sat_1
		};

		int[] weekdayButtonImageArray2 = {
				R.drawable.set_btn_sun_2,
				R.drawable.set_btn_mon_2,
				R.drawable.set_btn_tue_2,
				R.drawable.set_btn_wed_2,
				R.drawable.set_btn_thu_2,
				R.drawable.set_btn_fri_2,
				R.drawable.set_btn_sat_2
		};

		// -1 comes from a stored weekday of 0 and k_weekdayNum from a stored 8; both are outside
		// 0..6 and are skipped.
		if (num == -1)
			return;
		if (num == k_weekdayNum){
			return;
		}
		if (m_checkWeekdayFlag[num]){	//押されていたら
			m_weekdayButton[num].setImageResource(weekdayButtonImageArray[num]);
			m_checkWeekdayFlag[num] = false;
		}else {
			m_weekdayButton[num].setImageResource(weekdayButtonImageArray2[num]);
			m_checkWeekdayFlag[num] = true;
		}
	}

	/**
	 * 押下した週ボタンの画像変更
	 * @param num
	 */
	private void changeWeekButton(int num){
		int[] weekButtonImageArray = {
				R.drawable.set_btn_1_1,
				R.drawable.set_btn_2_1,
				R.drawable.set_btn_3_1,
				R.drawable.set_btn_4_1,
		};

		int[] weekButtonImageArray2 = {
				R.drawable.set_btn_1_2,
				R.drawable.set_btn_2_2,
				R.drawable.set_btn_3_2,
				R.drawable.set_btn_4_2,
		};


		// Like the weekday case, -1 and k_weekNum are skipped as outside the 0..3 button range.
		if(num == -1)
			return;
		if (num == k_weekNum)
			return;
		if (m_checkWeekFlag[num]){
			m_weekButton[num].setImageResource(weekButtonImageArray[num]);
			m_checkWeekFlag[num] = false;
		}else {
			m_weekButton[num].setImageResource(weekButtonImageArray2[num]);
			m_checkWeekFlag[num] = true;
		}
	}

	/**
	 * 押下した毎週ボタン・毎月ボタンの画像変更
	 * @param num
	 */
	private boolean changeWeekMonthButton(int num){
		int[] weekMonthButtonImageArray1 = {
				R.drawable.image_set_menu_weekly_1,
				R.drawable.image_set_menu_monthly_1
		};

		int[] weekMonthButtonImageArray2 = {
				R.drawable.image_set_menu_weekly_2,
				R.drawable.image_set_menu_monthly_2
		};

		boolean select = false;
		if(m_checkWeekMonthFlag[num]){
			m_weekMonthButton[num].setImageResource(weekMonthButtonImageArray1[num]);
			m_checkWeekMonthFlag[num] = false;
		}else {
			m_weekMonthButton[num].setImageResource(weekMonthButtonImageArray2[num]);
			m_checkWeekMonthFlag[num] = true;
			select = true;
		}

		return select;
	}

	/**
	 * 現在の曜日ボタン選択数
	 * @return 選択数
	 */
	public int getWeekdaySelectNum() {
		int selectNum = 0;

		for (int i=0; i<m_checkWeekdayFlag.length; ++i) {
			if (m_checkWeekdayFlag[i])
				selectNum++;
		}
		return selectNum;
	}

	/**
	 * 曜日ボタンを押せるかチェック
	 * 燃えるゴミ・資源・カスタムは2日、プラ・カンは1日まで
	 * @return booleanで押せる(true)か押せないか(false)
	 */
	public boolean weekdaySelectCheck(int selected){
		boolean flag = false;

		if (m_weekdayButtonSelectMax == 1) {


			if (m_checkWeekdayFlag[selected]) {

				flag = true;


			}else{
			for (int i = 0; i < k_weekdayNum; ++i) {

				if(m_checkWeekdayFlag[i]) {
					changeWeekdayButton(i);

				}
			}
				flag = true;
			}


		}else{

			if (m_weekdayButtonSelectMax > getWeekdaySelectNum())
				flag = true;
			else if (m_checkWeekdayFlag[selected] == true)	//2つまで選択出来て、1つ選択後はどっちを消してもtrue
				flag = true;
		}


		return flag;
	}

	/**
	 * 押されたボタンで処理変更
	 * @param viewId
	 */
	private void clickWeekdayButton(int viewId) {
		switch (viewId) {
		case R.id.btn_SettingCollectSub_sun:
			if (weekdaySelectCheck(0))
				changeWeekdayButton(0);
			break;
		case R.id.btn_SettingCollectSub_mon:
			if (weekdaySelectCheck(1))
				changeWeekdayButton(1);
			break;
		case R.id.btn_SettingCollectSub_tue:
			if (weekdaySelectCheck(2))
				changeWeekdayButton(2);
			break;
		case R.id.btn_SettingCollectSub_wed:
			if (weekdaySelectCheck(3))
				changeWeekdayButton(3);
			break;
		case R.id.btn_SettingCollectSub_thu:
			if (weekdaySelectCheck(4))
				changeWeekdayButton(4);
			break;
		case R.id.btn_SettingCollectSub_fri:
			if (weekdaySelectCheck(5))
				changeWeekdayButton(5);
			break;
		case R.id.btn_SettingCollectSub_sat:
			if (weekdaySelectCheck(6))
				changeWeekdayButton(6);
			break;
		}
	}

	/**
	 * 現在の週ボタン選択数
	 * @return 選択数
	 */
	public int getWeekSelectNum() {
		int selectNum = 0;

		for (int i=0; i<m_checkWeekFlag.length; ++i) {
			if (m_checkWeekFlag[i])
				selectNum++;
		}
		return selectNum;
	}

	/**
	 * 週のボタンを押せるかチェック
	 * @return booleanで押せる(true)か押せないか(false)
	 */
	public boolean weekSelectCheck(int selected){


		boolean flag = false;

		if (m_weekButtonSelectMax == 1) {


			if (m_checkWeekFlag[selected]) {

				flag = true;


			}else{
			for (int i = 0; i < k_weekNum; ++i) {

				if(m_checkWeekFlag[i]) {
					changeWeekButton(i);

				}
			}
				flag = true;
			}


		}else{

			if (m_weekButtonSelectMax > getWeekSelectNum())
				flag = true;
			else if (m_checkWeekFlag[selected] == true)	//2つまで選択出来て、1つ選択後はどっちを消してもtrue
				flag = true;
		}


		return flag;
	}


	/**
	 * 押されたボタンで処理変更
	 * @param viewId
	 */
	private void clickWeekButton(int viewId) {
		switch (viewId) {
		case R.id.btn_SettingCollectSub_week1:
			if (weekSelectCheck(0))
				changeWeekButton(0);
			break;

		case R.id.btn_SettingCollectSub_week2:
			if (weekSelectCheck(1))
				changeWeekButton(1);
			break;

		case R.id.btn_SettingCollectSub_week3:
			if (weekSelectCheck(2))
				changeWeekButton(2);
			break;

		case R.id.btn_SettingCollectSub_week4:
			if (weekSelectCheck(3))
				changeWeekButton(3);
			break;

		}
	}

	/**
	 * 押されたボタンで処理変更
	 * @param viewId
	 */
	private void clickWeekMonthButton(int viewId) {
		if (viewId == R.id.btn_SettingCollectSub_selectWeek) {
			if (changeWeekMonthButton(0)) {
				if (m_checkWeekMonthFlag[1] == true) {
					changeWeekMonthButton(1);
				}
			}
		} else if(viewId == R.id.btn_SettingCollectSub_selectMonth) {
			if (changeWeekMonthButton(1)) {
				if (m_checkWeekMonthFlag[0] == true) {
					changeWeekMonthButton(0);
				}
			}
		}


		//毎週選択時は週ボタンを押せなくして選択を解除し、それ以外は押せるようにする
				if (m_checkWeekMonthFlag[0]){
					for (int i=0; i<m_weekButton.length; ++i) {
						m_weekButton[i].setEnabled(false);
						if (m_checkWeekFlag[i]){
							changeWeekButton(i);
						}
					}
				}else {
					for (int i=0; i<m_weekButton.length; ++i) {
						m_weekButton[i].setEnabled(true);
					}
				}
	}

	/**
	 * クリアボタン押下
	 */
	private void clickSettingClearButton(){
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(R.string.calendar_dialog_title);
		ad.setMessage(R.string.calendar_sakuzyo_dialog_message);
		ad.setPositiveButton(R.string.calendar_dialog_yes, new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SettingCollectSubActivity.this.eventTrack(checkId(m_stateId), ":" + getResources().getString(R.string.google_analytics_la_collectsub_deletedialog_yesButton));
				deleteEvent();
				finish();
			}
		});
		ad.setNegativeButton(R.string.calendar_dialog_no, new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SettingCollectSubActivity.this.eventTrack(checkId(m_stateId), ":" + getResources().getString(R.string.google_analytics_la_collectsub_deletedialog_noButton));
			}
		});
		ad.setCancelable(true);
		ad.create().show();
	}




	/**
	 * 設定ボタン押下
	 */
private void clickSettingButton(){
	AlertDialog.Builder ad = new AlertDialog.Builder(this);
	ad.setTitle(R.string.calendar_dialog_title);
	ad.setMessage(getString(R.string.calendar_touroku_dialog_message));
	ad.setPositiveButton(R.string.calendar_dialog_yes, new AlertDialog.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			SettingCollectSubActivity.this.eventTrack(checkId(m_stateId), ":" + getResources().getString(R.string.google_analytics_la_collectsub_registdialog_yesButton));
			// パーミッションチェック
			String accountName = "";
			if (MyApplication.hasCalendarPermissions(SettingCollectSubActivity.this)) {
				// 権限があればアカウント名を取得

				accountName =
					CalendarControl.readPref(SettingCollectSubActivity.this, CalendarControl.k_calendarAccountName);
			}

			//既存のものを削除
			deleteEvent();

			// setCalendar returns true only when sync is on for the category but calendar
			// permission is missing.
			if (setCalendar(accountName)) {
				// パーミッションエラーの通知を表示する
				MyApplication.showCalendarAccessDeniedMessage(SettingCollectSubActivity.this);
			}
			finish();
		}
	});
	ad.setNegativeButton(R.string.calendar_dialog_no, new AlertDialog.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			SettingCollectSubActivity.this.eventTrack(checkId(m_stateId), ":" + getResources().getString(R.string.google_analytics_la_collectsub_registdialog_noButton));
		}
	});
	ad.setCancelable(true);
	ad.create().show();
}

/**
 * 設定ボタンが押せるかチェック
 * 必要な選択が揃っている時のみtrue
 */
private void checkSettingButtonEnabled(){
	boolean flag = false;
	if((m_stateId == R.id.btn_settingCollect_combustible) ||
	   (m_stateId == R.id.btn_settingCollect_plastic) ||
	   (m_stateId == R.id.btn_settingCollect_can)){
		//ほかのゴミ回収状態
		if (m_weekdayButtonSelectMax > getWeekdaySelectNum()){
		}
		else
			flag = true;
	}
	else if (m_stateId == R.id.btn_settingCollect_collect){
		//資源
	if (m_checkWeekMonthFlag[0]){
		//毎週の時
		if (1 > getWeekdaySelectNum()){
		}
		else
			flag = true;
		}
	else if (m_checkWeekMonthFlag[1]){
		//毎月
		if ((1 > getWeekdaySelectNum()) ||
			(m_weekButtonSelectMax > getWeekSelectNum())) {

		}
		else
			flag = true;
		}
	}
	else if (m_stateId == R.id.btn_settingCollect_custom){
		//カスタムコレクション
		String titleStr = m_collectNameText.getText().toString();
		if (m_checkWeekMonthFlag[0]){
			//毎週
			if ((1 > getWeekdaySelectNum())){
				//曜日選択が出来ていない
			} else if (titleStr.length() <= 0){
				//タイトルが無入力だったら
			} else
				flag = true;
		} else if (m_checkWeekMonthFlag[1]){
			//毎月
			if ((1 > getWeekdaySelectNum())||
				(m_weekButtonSelectMax > getWeekSelectNum())) {
				//曜日選択、または週選択が出来ていない

			} else if (titleStr.length() <= 0){
				//タイトルが無入力だったら

			} else
				flag = true;
		}
	}
	m_settingButton.setEnabled(flag);
}

/**保存済みの回収日と違う曜日を選んでいたら
 * true　同じ曜日ならfalseを出す
 *
 * @param savedSchedule 保存済みの回収日データ
 * @param gomityp ゴミの種類の番号
 * @param daylist 選択された曜日
 */
private boolean clickGarbagecollectiondate(String savedSchedule, int gomityp,List<Integer> daylist) {
		int dataStock[] ={-100,-100,-100,-100,-100,-100,-100,-100,-100,-100,-100};
		boolean groupFlg = false;

		String[] split = savedSchedule.split(",");
		for(int i = 0; i < split.length; i++){
			try{

			dataStock[i] = Integer.parseInt(split[i]);

			}catch(NumberFormatException e){e.printStackTrace();}
		}

		int gomi1 = -1;
		int gomi2 = -1;

		switch (gomityp) {
		case 0://燃えるゴミ回収日
			gomi1 = dataStock[0] -1;
			gomi2 = dataStock[1] -1;
			// Combustible compares both days in order, so daylist must hold two entries, which the
			// set-button rule guarantees.
			if((gomi1 == daylist.get(0)) && ( gomi2 == daylist.get(1))){

			}else{
				groupFlg = true;
			}

			break;
		case 1://プラスチック回収日
		case 2://缶・びん回収日


			gomi1 = dataStock[0] - 1;
			if(gomi1 == daylist.get(0)){

			}else{
				groupFlg = true;
			}

		break;

	}

	return groupFlg;

}


/**
 * カレンダーセット
 * @param accountName アカウント名
 */
private boolean setCalendar(String accountName){
	//選択された曜日
	List<String> weekdayArray = new ArrayList<String>();//カレンダー用
	List<Integer> gomiArray = new ArrayList<Integer>();		//ゴミ用
	SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	 SharedPreferences.Editor editor = preference.edit();

	// gomiArray gets Sunday-first indexes for the alarms, and weekdayArray the matching
	// CalendarControl day names for the event.
	for (int i=0; i<k_weekdayNum; ++i){	//カレンダー用のテンポラリ
		if (m_checkWeekdayFlag[i]){
			weekdayArray.add(CalendarControl.k_weekdayName[i]);
			gomiArray.add(i);
		}
	}

	String title = "";
	String eventKey = null;
	CalendarControl.calCycle cycle = null;
	int[] weekNum = null;
// The three fixed categories are always weekly with no week numbers; collect and custom take both
// from the buttons.
if (m_stateId == R.id.btn_settingCollect_combustible) {
	title = getString(R.string.mic_sub_button_category_moyasu);
	cycle = CalendarControl.calCycle.WEEKLY;
	eventKey = k_prefKeyComb;
	gomitype = 0;
} else if (m_stateId == R.id.btn_settingCollect_plastic) {
	title = getPlasticCalendarEventName();
	cycle = CalendarControl.calCycle.WEEKLY;
	eventKey = k_prefKeyPla;
	gomitype = 1;
} else if (m_stateId == R.id.btn_settingCollect_can) {
	title = getString(R.string.mic_sub_button_category_kanbin);
	cycle = CalendarControl.calCycle.WEEKLY;
	eventKey = k_prefKeyCan;
	gomitype = 2;
} else if (m_stateId == R.id.btn_settingCollect_collect) {
	title = getString(R.string.calendar_category_shigen);
	weekNum = changeWeekNumState();
	cycle = changeWeekMonthCycle();
	eventKey = k_prefKeyCollect;
	gomitype = 4;

	boolean shigenFlg = false;
		if(CalendarControl.calCycle.WEEKLY == cycle){
					shigenFlg = true;
				}

	// True means weekly; buttonReload_NotSync reads this flag to decide whether week numbers
	// follow in the saved string.
	editor.putBoolean(getString(R.string.key_set_cal_shigenFlg), shigenFlg);



} else if (m_stateId == R.id.btn_settingCollect_custom) {

	title = m_collectNameText.getText().toString();
	weekNum = changeWeekNumState();
	cycle = changeWeekMonthCycle();
	eventKey = k_prefKeyCustom;
	gomitype = 5;

	//カスタムのテンポラリへ入れる
	editor.putString(getString(R.string.key_set_cal_custom_name), title);
	// Turns the custom entry on in the list; deleteEvent turns it off again.
	editor.putBoolean(getString(R.string.key_set_list_custom_ONOFF), true);

	boolean customFlg = false;
		if(CalendarControl.calCycle.WEEKLY == cycle){
			customFlg = true;
		}

	editor.putBoolean(getString(R.string.key_set_cal_customFlg), customFlg);


}
// The cycle flags and custom name are applied here, before the schedule comparison reads the
// preferences back.
editor.apply();

	//場所選択処理

	if((preference.contains("Key_position")==true)&& (preference.contains("key_area_select") ==true) ){



		// Only when both the position key and the area key exist: for categories 0 to 2, a weekday
		// choice that differs from the saved schedule removes both keys.
		if((gomitype == 0) ||(gomitype == 1) ||(gomitype == 2)){

			String savedSchedule = preference.getString(getString(gomitype_date[gomitype]),"未設定");
			// The comparison gets its own copy of the weekday indexes, so gomiArray is left as it
			// is for setAlarmType.
			List<Integer> gomiArray2 = new ArrayList<Integer>(gomiArray);

			boolean gomiflg = clickGarbagecollectiondate(savedSchedule,gomitype,gomiArray2);


			if(gomiflg){
				//回収日を変更したら場所選択とエリア選択も削除
				preference.edit().remove("Key_position").apply();
				preference.edit().remove("key_area_select").apply();
			}


		}
	}


	//アラーム登録
	setAlarmType(gomiArray,weekNum);	//アラーム登録

		// Stays false when sync is off or no calendar id is found; it becomes true only when
		// permission is missing.
		boolean caldoukioff = false;
		//カレンダー同期が入っていなかったらカレンダー処理はしない
		if(preference.getBoolean(getString(setCaldoukiKey[gomitype]), false)){

			if (MyApplication.hasCalendarPermissions(this)) {
				//カレンダーセット1
				int calId = m_calCon.serchCalId(accountName);
				if (calId == -1) {
					return caldoukioff ;
				}

				Log.d("SettingCollectSubActivity", "カレンダーイベント登録: " + title);

				//カレンダーセット2
				long eventId =
						m_calCon.setEvent(calId, cycle,
								weekdayArray.toArray(new String[]{}), weekNum, title);
				//登録した情報を保持する
				if (eventKey != null && eventId != 0) {
					// An event id of 0 is treated as "not written", and then no id is stored for
					// the key.
					CalendarControl.writePrefEventId(this, eventKey, eventId);
				}
			} else {
				caldoukioff = true;
			}
		}

		return caldoukioff ;
	}

	/**
	 * 引数からアラームのタイプを決定する
	 * @param weekdayArray 曜日リスト
	 * @param weekNum 週ボタンリスト
	 */
	 private void setAlarmType(List<Integer> weekdayArray, int[] weekNum) {
		 List<Integer> weekNumArray = new ArrayList<Integer>();
		 String savedSchedule ="-1";
		 int[] saveKey = { //セーブキー
				 R.string.key_set_top_kanen,		//0
				 R.string.key_set_top_pla,			//1
				 R.string.key_set_top_can,			//2
				 R.string.key_set_top_paper,		//3
				 R.string.key_set_top_shigen,		//4
				 R.string.key_set_top_custom,		//5
		 };

		 List<Integer> daylist = new ArrayList<Integer>(weekdayArray);

		 SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		 SharedPreferences.Editor editor = preference.edit();

		 //週番号リスト作成
		 if(weekNum != null){
			 for (int i = 0; i< weekNum.length; i++){
				 weekNumArray.add(weekNum[i]);
			 }
		 }
		 Log.d("weekdayArray",daylist.toString());
		 Log.d("weekNumArray",weekNumArray.toString());

		//アラームタイプ
		 StringBuilder sb = new StringBuilder();
		 for(int i =0; i < daylist.size(); i++){
			 // The "-1" value only marks the first entry so that no leading comma is written; it
			 // is reset before the week loop for the same purpose.
			 if(savedSchedule.equals("-1") == true){
				 savedSchedule = String.valueOf(daylist.get(i) + 1);
				 sb.append(savedSchedule);
			 }else{
				 savedSchedule = String.valueOf(daylist.get(i) + 1);
				 sb.append(",");
				 sb.append(savedSchedule);
			 }
		 }

		 savedSchedule = "-1";
		 for(int i =0; i < weekNumArray.size(); i++){
			 if(savedSchedule.equals("-1") == true){
				 // The 100 separator is written once, before the first week number, and is what
				 // buttonReload_NotSync looks for in the second or third field.
				 sb.append(",100,");
				 savedSchedule = String.valueOf(weekNumArray.get(i));
				 sb.append(savedSchedule);
			 }else{
				 savedSchedule = String.valueOf(weekNumArray.get(i));
				 sb.append(",");
				 sb.append(savedSchedule);
			 }
		 }

		 savedSchedule = sb.toString();
		 editor.putString(getString(saveKey[gomitype]), savedSchedule);
		 editor.apply();

		 // The string is applied before AlarmSetting is created, and the three calls are made in
		 // this order for the current gomitype.
		 AlarmSetting alarmSetting = new AlarmSetting(this, gomitype);
		 alarmSetting.getAlarmWeek();
		 alarmSetting.writeAlarmWeek();
		 alarmSetting.alarmSet();

	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only the flag arrays are saved; the views themselves are rebuilt by onCreate when the
		// activity is recreated.
		outState.putBooleanArray(k_prefKeyWeekDay, m_checkWeekdayFlag);
		outState.putBooleanArray(k_prefKeyWeek, m_checkWeekFlag);
		outState.putBooleanArray(k_prefKeyWeekorMonth, m_checkWeekMonthFlag);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate has already restored a selection, so those selections are first
		// toggled off to reset the images and flags before the saved arrays take their place.
		super.onRestoreInstanceState(savedInstanceState);

		for (int i=0; i<m_checkWeekdayFlag.length; ++i) {
			if (m_checkWeekdayFlag[i]){
				changeWeekdayButton(i);
			}
		}
		for (int i=0; i<m_checkWeekFlag.length; ++i) {
			if (m_checkWeekFlag[i]){
				changeWeekButton(i);
			}
		}
		for (int i=0; i<m_checkWeekMonthFlag.length; ++i)
			if (m_checkWeekMonthFlag[i]) {
				changeWeekMonthButton(i);
			}

		// The saved arrays replace the field arrays, and buttonReload then redraws from them.
		m_checkWeekdayFlag = savedInstanceState.getBooleanArray(k_prefKeyWeekDay);
		m_checkWeekFlag = savedInstanceState.getBooleanArray(k_prefKeyWeek);
		m_checkWeekMonthFlag = savedInstanceState.getBooleanArray(k_prefKeyWeekorMonth);

		//再設定
		buttonReload(m_stateId);
	}

	/**
	 * 週ボタンの状態をintに変換
	 * @return 変換テーブル
	 */
	private int[] changeWeekNumState() {
		List<Integer> enableArray = new ArrayList<Integer>();
		int[] ret = null;

		for (int i=0; i<m_checkWeekFlag.length; ++i) {
			if (m_checkWeekFlag[i]) {
				enableArray.add(i + 1);
			}
		}
		if (enableArray.size() == 0) {
			return ret;
		} else {
			ret = new int[enableArray.size()];
			for (int i=0; i<enableArray.size(); ++i){
				ret[i] = enableArray.get(i);
			}
		}

		return ret;
	}

	/**
	 * 毎月か毎週かの状態をcalCycleに変換
	 * @return 選択されていなければnull
	 */
	private CalendarControl.calCycle changeWeekMonthCycle() {
		CalendarControl.calCycle enablecycle = null;

		if (m_checkWeekMonthFlag[0]) {
			//毎週
			enablecycle = CalendarControl.calCycle.WEEKLY;
		} else if (m_checkWeekMonthFlag[1]) {
			//毎月
			enablecycle = CalendarControl.calCycle.MONTHLY;
		}

		return enablecycle;
	}

	/**
	 * イベントの削除、ゴミの種類判断
	 */
	private void deleteEvent() {
		//ゴミの種類
		int gomitype = -1;
		String eventKey = "";
		switch (m_stateId) {
		case R.id.btn_settingCollect_combustible:	//燃えるゴミ
			eventKey = k_prefKeyComb;
			gomitype = 0;
			break;
		case R.id.btn_settingCollect_plastic:	//プラスチック
			eventKey = k_prefKeyPla;
			gomitype = 1;
			break;
		case R.id.btn_settingCollect_can:	//カンビン
			eventKey = k_prefKeyCan;
			gomitype = 2;
			break;
		case R.id.btn_settingCollect_collect:	//資源
			eventKey = k_prefKeyCollect;
			gomitype = 4;
			break;
		case R.id.btn_settingCollect_custom:	//カスタムコレクション
			eventKey = k_prefKeyCustom;
			gomitype = 5;
			break;
		}
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Removing this key first means that for categories 0 to 2 the check below always finds an
		// unset schedule, so the position and area keys are removed.
		preference.edit().remove(getString(gomitype_date[gomitype])).apply();
		if(eventKey.equals(k_prefKeyCustom)){
			//カスタムコレクションSwichオフ
			SharedPreferences preference2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor2 = preference2.edit();
			editor2.putBoolean(getString(R.string.key_set_list_custom_ONOFF),false);
			editor2.apply();

		}


		//場所選択からの削除
		boolean oldflg = false;
			if((preference.contains("Key_position")==true)&& (preference.contains("key_area_select") ==true) ){

				String k1 =	preference.getString(getString(gomitype_date[0]),"未設定");
				String k2 =	preference.getString(getString(gomitype_date[1]),"未設定");
				String k3 =	preference.getString(getString(gomitype_date[2]),"未設定");

				// If any of the combustible, plastic or can schedules is unset, both the position
				// and area selections are removed.
				if(k1.equals("未設定") || k2.equals("未設定") ||k3.equals("未設定")){	//どれか一つでも未設定なら全部消す。
							oldflg = true;
							}
					}

			if(oldflg){
				preference.edit().remove("Key_position").apply();
				preference.edit().remove("key_area_select").apply();

				}

			//カレンダーセットがあるか
			 boolean caldoukioff = preference.getBoolean(getString(setCaldoukiKey[gomitype]), false);
			 if(caldoukioff){
				 // パーミッションチェック
				 if (MyApplication.hasCalendarPermissions(this)) {
					 //削除
						long eventId = CalendarControl.readPrefEventId(this, eventKey);
						// The stored event id is deleted from the calendar first and then from the
						// preferences.
						m_calCon.deleteEvent(eventId);
						CalendarControl.deletePrefEventId(this, eventKey);
				 }
			 }

	}

	/**
	 * The request code is not checked; any OK result with a stored account name saves the current
	 * selection to the calendar and closes the screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// アカウント選択ダイアログの結果を取得
		if (resultCode == Activity.RESULT_OK) {
			String accountName = CalendarControl.readPref(this, CalendarControl.k_calendarAccountName);
			if (!accountName.equals("")) {
				// アカウント設定してあれば
				m_calCon = new CalendarControl(this);
				if (setCalendar(accountName)) {
					// パーミッションエラーの通知を表示する
					MyApplication.showCalendarAccessDeniedMessage(this);
				}
				finish();
			}

		}
	}

	@Override
	public void onClick(View view) {
		// Each selection change is followed by checkSettingButtonEnabled, so the set button always
		// reflects the latest flags.
		switch (view.getId()) {
		case R.id.btn_settingCollectSub_back:
			finish();
			break;

		case R.id.btn_SettingCollectSub_sun:
		case R.id.btn_SettingCollectSub_mon:
		case R.id.btn_SettingCollectSub_tue:
		case R.id.btn_SettingCollectSub_wed:
		case R.id.btn_SettingCollectSub_thu:
		case R.id.btn_SettingCollectSub_fri:
		case R.id.btn_SettingCollectSub_sat:
			clickWeekdayButton(view.getId());
			checkSettingButtonEnabled();
			break;

		case R.id.btn_SettingCollectSub_week1:
		case R.id.btn_SettingCollectSub_week2:
		case R.id.btn_SettingCollectSub_week3:
		case R.id.btn_SettingCollectSub_week4:
			clickWeekButton(view.getId());
			checkSettingButtonEnabled();
			break;

		case R.id.btn_SettingCollectSub_selectWeek:
		case R.id.btn_SettingCollectSub_selectMonth:
			clickWeekMonthButton(view.getId());
			checkSettingButtonEnabled();
			break;

		case R.id.btn_SettingCollectSub_set:
			eventTrack(checkId(m_stateId), ":" + getResources().getString(R.string.google_analytics_la_collectsub_settingButton));
			clickSettingButton();
			break;

		case R.id.btn_SettingCollectSub_clear:
			eventTrack(checkId(m_stateId), ":" + getResources().getString(R.string.google_analytics_la_collectsub_clearButton));
			clickSettingClearButton();
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Edits to the custom name can change whether set is allowed, because custom requires a
		// non-empty name.
		checkSettingButtonEnabled();
	}

	/**
	 * ボタンを押したことをアナリティクスに記録
	 * @param id
	 */
	private void eventTrack(int id, String string) {
		// The last two characters of the category's screen-name string are dropped before the
		// label is appended; a string shorter than two characters would make substring throw.
		MyApplication.firebasePushButton(this, getResources().getString(id).substring(0,getResources().getString(id).length()-2) + string);
	}

	/**
	 * IDチェック
	 * @param id
	 * @return
	 */
	private int checkId(int id){
		int resId = 0;
		switch (id) {
		case R.id.btn_settingCollect_combustible :
			resId = R.string.google_analytics_sc_collectsub_combustible;
			break;
		case R.id.btn_settingCollect_plastic :
			resId = R.string.google_analytics_sc_collectsub_plastic;
			break;
		case R.id.btn_settingCollect_can :
			resId = R.string.google_analytics_sc_collectsub_can;
			break;
		case R.id.btn_settingCollect_collect :
			resId = R.string.google_analytics_sc_collectsub_collect;
			break;
		case R.id.btn_settingCollect_custom :
			resId = R.string.google_analytics_sc_collectsub_custom;
			break;
		}
		return resId;
	}

}
