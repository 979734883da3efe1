/*
 * Edits the pickup schedule of one of three slots, chosen with radio buttons, in one of two modes
 * set by the intent extra: a collect mode with a fixed name or a custom mode with an editable
 * name. Four boolean arrays are the selection model: 7 weekdays, 5 week numbers, 32 day buttons
 * whose last one stands for month end, and a weekly/monthly pair. Each change*Button call flips
 * one flag and its button image together. While the user moves between slots, each slot's unsaved
 * flags and name are kept as drafts in the private "settingTmp" preferences. A slot whose draft is
 * blank is instead rebuilt from its stored comma-separated schedule string. Confirming the set
 * dialog deletes the slot's stored schedule and calendar event, writes a new schedule string,
 * restarts the category's alarms through AlarmSetting, and adds a calendar event when calendar
 * sync is on for the category.
 */
package jp.co.selratia.yokohamagomi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The activity is its own click, text, radio-group and key listener: onClick dispatches on the
 * view id, and afterTextChanged re-checks the set button whenever the custom name changes.
 */
public class SettingCollectCustomActivity extends Activity implements View.OnClickListener, TextWatcher, RadioGroup.OnCheckedChangeListener, View.OnKeyListener {

	// 画面遷移時に受け取るデータのキー値
	public static final String k_collectStateKey = "collectState";

	// 画面復帰用のキー値
	static final String k_prefKeyWeekDay = "weekday";
	/**
	 * Together with k_prefKeyWeekDay, these name the four flag arrays in the Bundle written by
	 * onSaveInstanceState and read by onRestoreInstanceState.
	 */
	static final String k_prefKeyWeek = "week";
	static final String k_prefKeyWeekorMonth = "week_month";
	static final String k_prefKeyDays = "days";

	/**
	 * Sizes of the selection arrays; k_daysNum counts dates 1 to 31 plus one month-end button.
	 */
	public final int k_weekdayNum = 7;//曜日の個数
	public final int k_weekNum = 5;//週の個数
	public final int k_daysNum = 32;//日にちの個数

	/**
	 * Keys under which CalendarControl stores the calendar event id of each collect slot, indexed
	 * by slot; k_prefKeyCustom below does the same for custom slots.
	 */
	static final String[] k_prefKeyCollect = {"collect", "collect2", "collect3"};
	static final String[] k_prefKeyCustom = {"custom", "custom2", "custom3"};

	/**
	 * Calendar helper used to find the calendar id and to add and delete events; onActivityResult
	 * replaces it with a fresh instance before registering.
	 */
	CalendarControl m_calCon;

	/*==============================================================
	 * 初期化
	 ==============================================================*/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settingcollectcustom);

		// 項目選択画面のIDを取得
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing, and 0 is not a generated view id, so then
		// neither mode branch in dispLayout or setTitle runs.
		int viewId = intent.getIntExtra(k_collectStateKey, 0);

		// 項目選択画面のIDを確認
		checkId(viewId);

		m_stateId = viewId;
		m_calCon = new CalendarControl(this);

		// Removes the drafts of all three slots, four arrays each, so every creation starts with
		// no leftover drafts; initView later writes them back as all-false flags.
		for(int i=0; i<4; i++) {
			clearArray(collectionkey1[i]);
			clearArray(collectionkey2[i]);
			clearArray(collectionkey3[i]);
		}

		// The form must be inflated first, because initButton looks up its buttons inside the
		// inflated ScrollView.
		dispLayout(m_stateId);
		// initButton ends by checking the first radio button, and the radio group listener then
		// loads slot 0 into the form through onCheckedChanged.
		initButton(m_dispLayout);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the screen name of the current mode; checkId maps the mode id to its string
		// resource.
		MyApplication.firebaseCurrentScreen(SettingCollectCustomActivity.this, getResources().getString(checkId(m_stateId)));
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK from the alarm screen (request code 0) registers the current selection in
		// the calendar and closes this screen, as the set button does. This happens only when a
		// calendar account name is stored and the selection can be set.
		if(resultCode == RESULT_OK) {
			String accName = CalendarControl.readPref(SettingCollectCustomActivity.this, CalendarControl.k_calendarAccountName);
			// An empty account name or a disabled set button skips registration and leaves this
			// screen open.
			if(!accName.equals("") && m_OKButton.isEnabled()) {
				m_calCon = new CalendarControl(SettingCollectCustomActivity.this);
				// The old schedule and event are removed before the new ones are written, in the
				// same order as the set dialog uses.
				deleteEvent();
				// setCalendar returns true only when calendar sync is on for the category but
				// calendar permission is missing.
				if(setCalendar(accName)) {
					MyApplication.showCalendarAccessDeniedMessage(this);
				}
				finish();
			}
		}
	}

	/**
	 * Writes the current flags, all false right after creation, into every draft slot. Without
	 * this, getArray would return null for a slot not yet visited, since onCreate removed every
	 * draft key.
	 */
	private void initView() {
		saveArray(m_checkWeekMonthFlag,collectionkey1[0]);
		saveArray(m_checkWeekMonthFlag,collectionkey2[0]);
		saveArray(m_checkWeekMonthFlag,collectionkey3[0]);

		saveArray(m_checkWeekFlag,collectionkey1[1]);
		saveArray(m_checkWeekFlag,collectionkey2[1]);
		saveArray(m_checkWeekFlag,collectionkey3[1]);

		saveArray(m_checkWeekdayFlag,collectionkey1[2]);
		saveArray(m_checkWeekdayFlag,collectionkey2[2]);
		saveArray(m_checkWeekdayFlag,collectionkey3[2]);

		saveArray(m_checkDayFlag,collectionkey1[3]);
		saveArray(m_checkDayFlag,collectionkey2[3]);
		saveArray(m_checkDayFlag,collectionkey3[3]);
	}

	/**
	 * Loads the selected slot into the form, which onCheckedChanged has just cleared. When
	 * checkDatasStatus reports a blank draft, the stored schedule string is read from default
	 * preferences and drawn. Otherwise the draft in settingTmp is drawn.
	 */
	private void initCollectionSetting(int stateId) {
		boolean flg = checkDatasStatus(beforeSettingBtn,m_stateId);

		if(!flg) {
			buttonReload_NotSetting();//ボタン再構築
		} else {
			//文字列処理
			int syoriId1 = -1;
			final int[] keyGomilabelName = {
					R.string.key_set_cal_custom_name1
					,R.string.key_set_cal_custom_name2
					,R.string.key_set_cal_custom_name3
			};
			if (stateId == R.id.btn_settingCollect_collect){
				labelData[beforeSettingBtn] = getString(R.string.set_shigen);
				switch (beforeSettingBtn) {
					case 0:
						syoriId1 =0;
						break;
					case 1:
						syoriId1 =1;
						break;
					case 2:
						syoriId1 =2;
						break;
					default:
				}
			} else if (stateId == R.id.btn_settingCollect_custom){
				switch (beforeSettingBtn) {
					case 0:
						syoriId1 =3;
						break;
					case 1:
						syoriId1 =4;
						break;
					case 2:
						syoriId1 =5;
						break;
					default:
				}
				// The custom label is the stored name of this slot, or empty when no name is
				// stored.
				labelData[beforeSettingBtn] = "";
				//文字列処理
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				labelData[beforeSettingBtn] = prefs.getString(getString(keyGomilabelName[beforeSettingBtn]), "");
			}

			//SharedPreferencesからボタンの状態を取得して復元
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// The default string marks a missing schedule. Such a slot, like one whose string is
			// empty, keeps the blank form.
			String ret = prefs.getString(getString(gomitype_date[syoriId1]), "未設定");
			// An empty schedule, stored by an empty registration, is drawn as nothing too.
			if(!ret.equals("未設定") && !ret.equals("")) {
				// After drawing, setPref copies the restored flags into the slot's draft so that
				// leaving and returning shows them again.
				buttonReload_NotSync(ret, syoriId1);
				setPref(syoriId1);
			}
		}
	}

	/**
	 * Only ids 0 to 2 copy the flags into draft slots 1 to 3. Custom ids 3 to 5 reach the default
	 * case and save nothing.
	 */
	public void setPref(int syoriId1) {
		switch (syoriId1) {
			case 0:
				saveArray(m_checkWeekMonthFlag,collectionkey1[0]);
				saveArray(m_checkWeekFlag,collectionkey1[1]);
				saveArray(m_checkWeekdayFlag,collectionkey1[2]);
				saveArray(m_checkDayFlag,collectionkey1[3]);
				break;
			case 1:
				saveArray(m_checkWeekMonthFlag,collectionkey2[0]);
				saveArray(m_checkWeekFlag,collectionkey2[1]);
				saveArray(m_checkWeekdayFlag,collectionkey2[2]);
				saveArray(m_checkDayFlag,collectionkey2[3]);
				break;
			case 2:
				saveArray(m_checkWeekMonthFlag,collectionkey3[0]);
				saveArray(m_checkWeekFlag,collectionkey3[1]);
				saveArray(m_checkWeekdayFlag,collectionkey3[2]);
				saveArray(m_checkDayFlag,collectionkey3[3]);
				break;
			default:
				break;
		}

	}

	/**
	 * Saves the four flag arrays so that a recreated activity can redraw the selection.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 各ボタンの状態をBundleに保存
		outState.putBooleanArray(k_prefKeyWeekDay, m_checkWeekdayFlag);
		outState.putBooleanArray(k_prefKeyWeek, m_checkWeekFlag);
		outState.putBooleanArray(k_prefKeyWeekorMonth, m_checkWeekMonthFlag);
		outState.putBooleanArray(k_prefKeyDays, m_checkDayFlag);
	}

	/**
	 * Runs after onCreate, so the form already shows a slot loaded through the radio listener.
	 * Toggling each set flag first turns those buttons and flags off. The saved arrays then
	 * replace the fields, and buttonReload draws them.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// 各ボタンの状態を復元
		for(int k=0; k<m_checkWeekdayFlag.length; k++) {
			if(m_checkWeekdayFlag[k]) changeWeekdayButton(k);
		}
		for(int k=0; k<m_checkWeekFlag.length; k++) {
			if(m_checkWeekFlag[k]) changeWeekButton(k);
		}
		// m_weekMonthButton is null only until initButton has run.
		if(m_weekMonthButton != null) {
			if(m_checkWeekMonthFlag[0]) changeWeekMonthButton();
		}
		for(int k=0; k<m_checkDayFlag.length; k++) {
			if(m_checkDayFlag[k]) changeDayButton(k);
		}

		// The Bundle arrays replace the field arrays outright, so their lengths come from the
		// saved state.
		m_checkWeekdayFlag = savedInstanceState.getBooleanArray(k_prefKeyWeekDay);
		m_checkWeekFlag = savedInstanceState.getBooleanArray(k_prefKeyWeek);
		m_checkWeekMonthFlag = savedInstanceState.getBooleanArray(k_prefKeyWeekorMonth);
		m_checkDayFlag = savedInstanceState.getBooleanArray(k_prefKeyDays);
		buttonReload(m_stateId);
	}


	/**
	 * Draws the arrays now held in the fields. Each set flag is recorded and cleared, then the
	 * recorded ones are toggled back on so that flags and images agree. Weeks and days are drawn
	 * only when the monthly flag was set.
	 */
	private void buttonReload(int stateId) {

		// -1 means neither flag, 0 weekly, 1 monthly. With both flags set, the loop ends on k = 1,
		// so monthly wins.
		int weekMonthNum = -1;//毎週/毎月の選択状態

		ArrayList<Integer> weekdaySelectNum = new ArrayList<Integer>();
		ArrayList<Integer> weekSelectNum = new ArrayList<Integer>();
		ArrayList<Integer> daySelectNum = new ArrayList<Integer>();

		// 選択されている曜日を退避
		for(int k=0; k<m_checkWeekdayFlag.length; k++) {
			if(m_checkWeekdayFlag[k]){
				weekdaySelectNum.add(k);
				m_checkWeekdayFlag[k] = !m_checkWeekdayFlag[k];
			}
		}
		// 選択されている週を退避
		for(int k=0; k<m_checkWeekFlag.length; k++) {
			if(m_checkWeekFlag[k]){
				weekSelectNum.add(k);
				m_checkWeekFlag[k] = !m_checkWeekFlag[k];
			}
		}
		// 毎週/毎月の選択を退避
		for(int k=0; k<m_checkWeekMonthFlag.length; k++) {
			if(m_checkWeekMonthFlag[k]){
				if(k ==0){
					m_checkWeekMonthFlag[k] = !m_checkWeekMonthFlag[k];
					weekMonthNum = 0;
				} else if(k==1){
					m_checkWeekMonthFlag[k] = !m_checkWeekMonthFlag[k];
					weekMonthNum = 1;
				}
			}
		}
		// 選択されている日を退避
		for(int t=0; t<m_checkDayFlag.length; t++) {
			if(m_checkDayFlag[t]){
				daySelectNum.add(t);
				m_checkDayFlag[t] = !m_checkDayFlag[t];
			}
		}

		for(int k=0; k<weekdaySelectNum.size(); k++) {
			changeWeekdayButton(weekdaySelectNum.get(k));
		}
		if(stateId == R.id.btn_settingCollect_collect){

			// Any state other than monthly disables the five week buttons and drops the recorded
			// weeks and days. A weekly state is drawn below by toggling the cleared weekly flag,
			// which sets it again and shows the weekly image. Both mode branches run the same
			// steps.
			if ( weekMonthNum != 1){
				for(int i=0; i<m_weekButton.length; i++) {
					m_weekButton[i].setEnabled(false);
				}
			}else {
				for(int k=0; k<weekSelectNum.size(); k++) {
					changeWeekButton(weekSelectNum.get(k));
				}
				for(int k=0; k<daySelectNum.size(); k++) {
					changeDayButton(daySelectNum.get(k));
				}

			}

			// ボタンの選択状態とデータの実体とを一致させる
			if(weekMonthNum == 0) changeWeekMonthButton();
		}
		else if(stateId == R.id.btn_settingCollect_custom){
			if ( weekMonthNum != 1){

				for(int i=0; i<m_weekButton.length; i++) {
					m_weekButton[i].setEnabled(false);
				}
			}else {

				for(int k=0; k<weekSelectNum.size(); k++) {
					changeWeekButton(weekSelectNum.get(k));
				}
				for(int k=0; k<daySelectNum.size(); k++) {
					changeDayButton(daySelectNum.get(k));
				}

			}

			// ボタンの選択状態とデータの実体とを一致させる
			if(weekMonthNum == 0) changeWeekMonthButton();

		}
		// OK follows the restored selection, as after a tap.
		checkSettingButtonEnabled();

	}

	/*==============================================================
	 * 画面レイアウト制御
	 ==============================================================*/

	/* レイアウトを生成 */
	private void dispLayout(int stateId) {
		// Inflates the shared form, sets up the name field and the selection limits by mode, and
		// adds the form to the base frame. Any other mode id only inflates and adds the form.
		ScrollView dispLayout = null;

		LayoutInflater inflater = getLayoutInflater();

		dispLayout = (ScrollView)inflater.inflate(R.layout.include_customcollection2, null);

		m_collectNameText = (EditText) dispLayout.findViewById(R.id.titleEdit);

		m_collectNameText.setOnKeyListener(new View.OnKeyListener() {//キーイベントは消費しない
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				return false;
			}
		});


		if(stateId == R.id.btn_settingCollect_collect) {
			m_collectNameText.setText(R.string.set_shigen);
			m_collectNameText.setEnabled(false);//editText編集不可
			// Each limit equals its array length, so the *SelectCheck methods never take their
			// limit-of-1 branch and pass every tap.
			m_weekdayButtonSelectMax = k_weekdayNum;
			m_weekButtonSelectMax = k_weekNum;
			m_dayButtonSelectMax = k_daysNum;
			setTitle(stateId);
			labelData = new String[]{getString(R.string.set_shigen),getString(R.string.set_shigen), getString(R.string.set_shigen)};
			notSettingLabelDatas = new String[]{getString(R.string.set_shigen),getString(R.string.set_shigen), getString(R.string.set_shigen)};
			// Collect mode keeps the keyboard hidden because the name field is disabled there.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		else if(stateId == R.id.btn_settingCollect_custom) {
			m_collectNameText.setEnabled(true);
			m_collectNameText.setFocusable(true);
			// In custom mode every edit of the name re-checks the set button through
			// afterTextChanged.
			m_collectNameText.addTextChangedListener(this);
			m_weekdayButtonSelectMax = k_weekdayNum;
			m_weekButtonSelectMax = k_weekNum;
			m_dayButtonSelectMax = k_daysNum;
			setTitle(stateId);
			labelData = new String[] {"", "", ""};
			notSettingLabelDatas = new String[]{"", "", ""};
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(m_collectNameText,0);
		}

		// Viewの追加
		FrameLayout layoutRoot_sub = (FrameLayout)findViewById(R.id.layout_settingCollectSub_baseFrame);
		// m_dispLayout keeps the form so that initButton can search it for the buttons.
		layoutRoot_sub.addView(dispLayout);
		m_dispLayout = dispLayout;
	}

	/* ボタン初期化 */
	private void initButton(ScrollView dispLayout) {
		// Button id tables in flag order: index k of each table is flag index k. Weekdays start on
		// Sunday, and the last day entry is the month-end button.
		final int[] kVal_weekday = {
				R.id.sunbtn
				,R.id.monbtn
				,R.id.tuebtn
				,R.id.wedbtn
				,R.id.thubtn
				,R.id.fribtn
				,R.id.satbtn
		};

		final int[] kVal_week = {
				R.id.weekNum1btn
				,R.id.weekNum2btn
				,R.id.weekNum3btn
				,R.id.weekNum4btn
				,R.id.weekNum5btn
		};

		final int[] kVal_days = {
				R.id.day1Btn
				,R.id.day2Btn
				,R.id.day3Btn
				,R.id.day4Btn
				,R.id.day5Btn
				,R.id.day6Btn
				,R.id.day7Btn
				,R.id.day8Btn
				,R.id.day9Btn
				,R.id.day10Btn
				,R.id.day11Btn
				,R.id.day12Btn
				,R.id.day13Btn
				,R.id.day14Btn
				,R.id.day15Btn
				,R.id.day16Btn
				,R.id.day17Btn
				,R.id.day18Btn
				,R.id.day19Btn
				,R.id.day20Btn
				,R.id.day21Btn
				,R.id.day22Btn
				,R.id.day23Btn
				,R.id.day24Btn
				,R.id.day25Btn
				,R.id.day26Btn
				,R.id.day27Btn
				,R.id.day28Btn
				,R.id.day29Btn
				,R.id.day30Btn
				,R.id.day31Btn
				,R.id.lastMonthBtn
		};

		// ボタンにリスナーを設定
		ImageButton backBtn = (ImageButton)findViewById(R.id.btn_settingCollectSub_back);
		// The back and alarm buttons are looked up in the activity layout, the others in the
		// inflated form.
		backBtn.setOnClickListener(this);

		ImageButton alarmBtn = (ImageButton)findViewById(R.id.btn_alarm);
		alarmBtn.setOnClickListener(this);

		m_OKButton = (ImageButton) dispLayout.findViewById(R.id.okBtn);
		m_OKButton.setOnClickListener(this);
		// The set button starts disabled. checkSettingButtonEnabled and the slot loaders turn it
		// on.
		m_OKButton.setEnabled(false);

		m_CancelButton = (ImageButton) dispLayout.findViewById(R.id.cancelBtn);
		m_CancelButton.setOnClickListener(this);
		m_CancelButton.setEnabled(true);


		for(int k=0; k<k_weekdayNum; k++) {
			m_weekdayButton[k] = (ImageButton) dispLayout.findViewById(kVal_weekday[k]);
			m_weekdayButton[k].setOnClickListener(this);
		}

		for(int k=0; k<k_weekNum; k++) {
			m_weekButton[k] = (ImageButton) dispLayout.findViewById(kVal_week[k]);
			m_weekButton[k].setOnClickListener(this);
		}

		m_weekMonthButton = (ImageButton) dispLayout.findViewById(R.id.weekBtn);
		m_weekMonthButton.setOnClickListener(this);
		for(int k=0; k<k_daysNum; k++) {
			m_daysButton[k] = (ImageButton) dispLayout.findViewById(kVal_days[k]);
			m_daysButton[k].setOnClickListener(this);
		}

		// Must run before the first radio check below, whose listener saves and loads drafts.
		initView();

		RadioGroup radioGroup = (RadioGroup)dispLayout.findViewById(R.id.radio_group_settin);
		radioGroup.setOnCheckedChangeListener(this);

		// ラジオボタンの背景を初期化
		RadioButton rb1 = (RadioButton)findViewById(R.id.cust_setting_rdo1);
		RadioButton rb2 = (RadioButton)findViewById(R.id.cust_setting_rdo2);
		RadioButton rb3 = (RadioButton)findViewById(R.id.cust_setting_rdo3);
		// All three radio backgrounds are reset to off here; onCheckedChanged sets the chosen one
		// to on.
		rb1.setBackgroundResource(R.drawable.customselect1btn_off);
		rb2.setBackgroundResource(R.drawable.customselect2btn_off);
		rb3.setBackgroundResource(R.drawable.customselect3btn_off);
		// 1番目を選択状態にする
		rb1.setChecked(true);
	}

	/* 画面タイトル表示 */
	@Override
	public void setTitle(int stateId) {
		// Overrides Activity.setTitle(int) but takes a mode id, not a string resource. It picks
		// the title image and the layout weights of the margin and title frames. Collect mode uses
		// 0.90 for Japanese or Chinese locales and 0.55 otherwise, and custom mode uses 1.2. Any
		// other id leaves the weights at -1 and returns before changing a layout.
		ImageView imageView = null;
		float layoutWeightA = -1.0f;
		float layoutWeightB = -1.0f;
		float layoutWeightTitle = 1.0f;
		LinearLayout.LayoutParams linerParams = null;

		Locale locale = Locale.getDefault();
		imageView = (ImageView)findViewById(R.id.image_settingCollect_title);

		// タイトル表示
		if(stateId == R.id.btn_settingCollect_collect) {
			// レイアウト制御数値を設定
			if (locale.getLanguage().equals("ja") || locale.getLanguage().equals("zh")) {
				layoutWeightA = 0.90f;
			} else {
				layoutWeightA = 0.55f;
			}
			layoutWeightB = layoutWeightA;

			// 画像を指定
			imageView.setImageResource(R.drawable.set_head_text05);

		}
		else if(stateId == R.id.btn_settingCollect_custom) {

			// 画像を指定
			imageView.setImageResource(R.drawable.set_head_text06);

			// レイアウト制御数値を設定
			layoutWeightA = 1.2f;
			layoutWeightB = 1.2f;
		}

		// ０未満であれば数値が設定されていないので以後処理しない
		if(layoutWeightA < 0) return;

		// 枠と画像のサイズ比率をセット
		FrameLayout marginLayout = (FrameLayout) findViewById(
				R.id.layout_settingCollect_margin1
				);
		linerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT
				);
		linerParams.weight = layoutWeightA;
		marginLayout.setLayoutParams(linerParams);

		FrameLayout titleLayout = (FrameLayout) findViewById(
				R.id.layout_settingCollect_title
				);
		linerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT
				);
		linerParams.weight = layoutWeightTitle;
		titleLayout.setLayoutParams(linerParams);

		linerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT
				);
		linerParams.weight = layoutWeightB;
		titleLayout.setLayoutParams(linerParams);
	}

	/**
	 * Draws the current slot's draft from settingTmp. Each flag is inverted and then toggled,
	 * which leaves it at its stored value and sets the matching image. For example, a stored true
	 * is made false, and the toggle then shows the on image and sets it true again.
	 */
	private void buttonReload_NotSetting() {
		String[] tmpkey = new String[4];
		switch (beforeSettingBtn) {
			case 0:
				tmpkey = collectionkey1;
				break;
			case 1:
				tmpkey = collectionkey2;
				break;
			case 2:
				tmpkey = collectionkey3;
				break;
			default:
				break;
		}
		// Debug log of the four draft arrays of this slot.
		Log.d("getCollectionData_"+beforeSettingBtn,"毎週:"+Arrays.toString(getArray(tmpkey[0])));
		Log.d("getCollectionData_"+beforeSettingBtn,"週番号:"+Arrays.toString(getArray(tmpkey[1])));
		Log.d("getCollectionData_"+beforeSettingBtn,"曜日:"+Arrays.toString(getArray(tmpkey[2])));
		Log.d("getCollectionData_"+beforeSettingBtn,"回収日:"+Arrays.toString(getArray(tmpkey[3])));

		// These arrays come from the stored strings, so they replace the field arrays and take the
		// stored lengths.
		m_checkWeekMonthFlag = getArray(tmpkey[0]);
		m_checkWeekFlag = getArray(tmpkey[1]);
		m_checkWeekdayFlag = getArray(tmpkey[2]);
		m_checkDayFlag = getArray(tmpkey[3]);

		// 保存された状態をボタンに反映
		for(int i=0; i<k_weekdayNum; i++) {
			m_checkWeekdayFlag[i] = !m_checkWeekdayFlag[i];
			changeWeekdayButton(i);
		}

		for(int k=0; k<k_weekNum; k++) {
			m_checkWeekFlag[k] = !m_checkWeekFlag[k];
			changeWeekButton(k);
		}

		for(int i=0; i<k_daysNum; i++) {
			m_checkDayFlag[i] = !m_checkDayFlag[i];
			changeDayButton(i);
		}

		// The week and day toggles above have rewritten the monthly flag, but the weekly flag is
		// still the stored one. Inverting it before the toggle restores it with its image; when
		// weekly was stored off, the toggle clears both flags.
		m_checkWeekMonthFlag[0] = !m_checkWeekMonthFlag[0];
		m_checkWeekMonthFlag[1] = !m_checkWeekMonthFlag[1];
		changeWeekMonthButton();



		//名称
		m_collectNameText.setText(notSettingLabelDatas[beforeSettingBtn]);
		// In custom mode, the setText above has already run checkSettingButtonEnabled through the
		// text watcher. A non-empty draft name then enables the set button whatever the selection.
		if(!notSettingLabelDatas[beforeSettingBtn].equals("")){
			m_CancelButton.setEnabled(true);
			m_OKButton.setEnabled(true);
		}

		Log.d("enable","m_CancelButton: "+m_CancelButton.isEnabled());
		Log.d("enable","m_OKButton: "+m_OKButton.isEnabled());


	}


	/**
	 * Parses a stored schedule string and turns on the listed buttons. The layout is the one
	 * setAlarmType writes: 1-based weekdays, then either the marker 100 followed by 1-based week
	 * numbers, or 1-based day numbers with 32 for month end. The stored type of beforeBtn chooses
	 * the split: 0 means weekdays only, 1 means weekdays and weeks, and any other value means
	 * days.
	 */
	private void buttonReload_NotSync(String ret, int beforeBtn) {
		ArrayList<Integer> weekdaySelectNum = new ArrayList<Integer>();
		ArrayList<Integer> weekSelectNum = new ArrayList<Integer>();
		ArrayList<Integer> daySelectNum = new ArrayList<Integer>();

		final int separator = 100;
		final String[] retAry = ret.split(",");
		int[] intAry = new int[retAry.length];
		// Entries that fail to parse keep -100, and the loops treat them like the 100 marker.
		Arrays.fill(intAry,-100);

		final int[] gomisynukey = {
				R.string.key_set_cal_shigenFlg1
				,R.string.key_set_cal_shigenFlg2
				,R.string.key_set_cal_shigenFlg3
				,R.string.key_set_cal_customFlg1
				,R.string.key_set_cal_customFlg2
				,R.string.key_set_cal_customFlg3
		};


		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		//文字列*int化
		for(int k=0; k<retAry.length; k++) {
			try {
				intAry[k] = Integer.parseInt(retAry[k]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		//種類取得
		int synuType = 0;


		switch (beforeBtn) {
			case 0:
				synuType =
						prefs.getInt(getString(gomisynukey[0]), 0);
				break;
			case 1:
				synuType =
						prefs.getInt(getString(gomisynukey[1]), 0);
				break;
			case 2:
				synuType =
						prefs.getInt(getString(gomisynukey[2]), 0);
				break;
			case 3:
			{
				synuType = prefs.getInt(getString(gomisynukey[3]), 0);
			}
			break;
			case 4:
			{
				synuType = prefs.getInt(getString(gomisynukey[4]), 0);
			}
			break;
			case 5:
			{
				synuType = prefs.getInt(getString(gomisynukey[5]), 0);
			}
			break;
			default: break;
		}


		//判定処理に合わせて選択されたボタンをリストに追加する
		if(synuType == 0){//曜日

			weekdaySelectNum.add(intAry[0]-1);
			for(int k=1; k<intAry.length; k++){
				if(intAry[k]!=separator && intAry[k]!=-100 ){
					weekdaySelectNum.add(intAry[k]-1);
				}
			}

		} else if(synuType == 1){//週

			// Example: "2,5,100,2,4" gives weekday indices 1 and 4. The marker at position 2 sets
			// chk to 3, so weeks 2 and 4 become indices 1 and 3.
			int chk = 0;
			weekdaySelectNum.add(intAry[0]-1);
			for(int k=1; k<intAry.length; k++){
				if(intAry[k]==separator || intAry[k]==-100 ){
					chk = k +1;
					break;
				} else {
					weekdaySelectNum.add(intAry[k]-1);
				}
			}

			weekSelectNum.add(intAry[chk] -1);
			for(int k=chk +1; k<intAry.length; k++){
				if(intAry[k]==separator || intAry[k]==-100 ){
					break;
				} else {
					weekSelectNum.add(intAry[k]-1);
				}
			}

		} else {//日

			// Day numbers 1 to 32 become indices 0 to 31, where 31 is the month-end button.
			daySelectNum.add(intAry[0]-1);
			for(int k=1; k<intAry.length; k++){
				if(intAry[k]!=separator && intAry[k]!=-100 ){
					daySelectNum.add(intAry[k]-1);
				}
			}

		}

		//保存されたデータを見てボタンを戻す

		for(int k=0; k<weekdaySelectNum.size(); k++) {
			// The form was cleared before this runs, so each toggle turns a button on; each toggle
			// ignores index -1.
			changeWeekdayButton(weekdaySelectNum.get(k));
		}

		for(int k=0; k<weekSelectNum.size(); k++) {
			changeWeekButton(weekSelectNum.get(k));
		}

		for(int k=0; k<daySelectNum.size(); k++) {
			changeDayButton(daySelectNum.get(k));
		}
		// Both flags are set so that the toggle below clears them. A schedule with no weeks and no
		// days clears the weekly flag first instead, so the toggle leaves weekly on with its
		// image.
		m_checkWeekMonthFlag[0] = true;
		m_checkWeekMonthFlag[1] = true;

		if(daySelectNum.size() == 0 && weekSelectNum.size() ==0){
			m_checkWeekMonthFlag[0] = false;
		}

		changeWeekMonthButton();


		//名称
		m_collectNameText.setText(labelData[beforeSettingBtn]);
		// A restored schedule always enables the set button, even in custom mode with an empty
		// label.
		m_CancelButton.setEnabled(true);
		m_OKButton.setEnabled(true);
		Log.d("enable","m_CancelButton: "+m_CancelButton.isEnabled());
		Log.d("enable","m_OKButton: "+m_OKButton.isEnabled());

	}



	/*==============================================================
	 * 選択状態の確認
	 ==============================================================*/

	// 一時保存データが全て未設定かを確認する
	private boolean checkDatasStatus(int beforeSettingBtn, int m_stateId){
		// Returns true when each draft array of the slot yields a count equal to its length (2, 5,
		// 7 and 32). In custom mode a non-empty draft name makes it false. False makes
		// initCollectionSetting draw the draft instead of the stored schedule. The parameters
		// shadow the fields of the same names, and the caller passes those fields.
		boolean result = true;

		String[] tmpkey = new String[4];
		switch (beforeSettingBtn) {
			case 0:
				tmpkey = collectionkey1;
				break;
			case 1:
				tmpkey = collectionkey2;
				break;
			case 2:
				tmpkey = collectionkey3;
				break;
			default:
				break;
		}

		//毎週と毎月を取得
		int weekMonthCount = UtillDatas.searchNoSettingDatas(getArray(tmpkey[0]));
		//週番号
		int weekCount = UtillDatas.searchNoSettingDatas(getArray(tmpkey[1]));
		//曜日
		int weekdayCount = UtillDatas.searchNoSettingDatas(getArray(tmpkey[2]));
		//回収日
		int dayCount = UtillDatas.searchNoSettingDatas(getArray(tmpkey[3]));


		if(weekMonthCount==2 && weekCount==5 && weekdayCount==7 && dayCount==32){
			// カスタムで名称が入力済みの場合は一時保存データを使う
			if(m_stateId == R.id.btn_settingCollect_custom && !notSettingLabelDatas[beforeSettingBtn].equals("")){
				result = false;
			}
		} else result = false;

		return result;
	}

	//単数選択ボタン
	private void changeWeekdayButton(int index) {

		// kOnRes holds the off images shown when an on flag is switched off, and kOffRes the on
		// images shown when an off flag is switched on; changeWeekButton and changeDayButton use
		// the same pairing.
		final int[] kOnRes_weekday = {
				R.drawable.customweeksun_off
				,R.drawable.customweekmon_off
				,R.drawable.customweektue_off
				,R.drawable.customweekwed_off
				,R.drawable.customweekthu_off
				,R.drawable.customweekfri_off
				,R.drawable.customweeksat_off
		};
		final int[] kOffRes_weekday = {
				R.drawable.customweeksun_on
				,R.drawable.customweekmon_on
				,R.drawable.customweektue_on
				,R.drawable.customweekwed_on
				,R.drawable.customweekthu_on
				,R.drawable.customweekfri_on
				,R.drawable.customweeksat_on
		};

		// Index -1 and 7 are ignored.
		if(index != -1 && index!=7) {
		if(m_checkWeekdayFlag[index] ) {
			m_weekdayButton[index].setImageResource(kOnRes_weekday[index]);
			m_checkWeekdayFlag[index] = false;
		}
		else {
			m_weekdayButton[index].setImageResource(kOffRes_weekday[index]);
			m_checkWeekdayFlag[index] = true;
		}
		}
	}

	//単数選択ボタン
		private void changeWeekButton(int index) {

		final int[] kOnRes_week = {
				R.drawable.customsyu1_off
				,R.drawable.customsyu2_off
				,R.drawable.customsyu3_off
				,R.drawable.customsyu4_off
				,R.drawable.customsyu5_off
		};
		final int[] kOffRes_week = {
				R.drawable.customsyu1_on
				,R.drawable.customsyu2_on
				,R.drawable.customsyu3_on
				,R.drawable.customsyu4_on
				,R.drawable.customsyu5_on
		};


			// Index -1 and 5 are ignored. Any toggle, on or off, sets the monthly flag.
			if(index != -1 && index!=5) {
		if(m_checkWeekFlag[index] ) {
			m_weekButton[index].setImageResource(kOnRes_week[index]);
			m_checkWeekFlag[index] = false;
		}
		else {
			m_weekButton[index].setImageResource(kOffRes_week[index]);
			m_checkWeekFlag[index] = true;
		}

		// 毎週or毎月ボタンも同期(週が選択されたので)
		m_checkWeekMonthFlag[1] = true;

			}

	}

	/*==============================================================
	 * ボタン操作イベントとその実行
	 ==============================================================*/

	//切り替えボタンを押した
	private void changeWeekMonthButton() {
		// Flips the weekly flag and its image. Turning weekly off also clears the monthly flag;
		// turning it on leaves the monthly flag as it was.
		if(m_checkWeekMonthFlag[0] ) {
			m_weekMonthButton.setImageResource(R.drawable.image_set_menu_weekly_1);
			m_checkWeekMonthFlag[0] = false;
			// 毎月の選択も解除
			m_checkWeekMonthFlag[1] = false;
		}
		else {
			m_weekMonthButton.setImageResource(R.drawable.image_set_menu_weekly_2);
			m_checkWeekMonthFlag[0] = true;
		}
	}





	//日ボタン
	private void changeDayButton(int index) {

		final int[] kOnRes_days = {
				R.drawable.custom_btn_month_1
				,R.drawable.custom_btn_month_2
				,R.drawable.custom_btn_month_3
				,R.drawable.custom_btn_month_4
				,R.drawable.custom_btn_month_5
				,R.drawable.custom_btn_month_6
				,R.drawable.custom_btn_month_7
				,R.drawable.custom_btn_month_8
				,R.drawable.custom_btn_month_9
				,R.drawable.custom_btn_month_10
				,R.drawable.custom_btn_month_11
				,R.drawable.custom_btn_month_12
				,R.drawable.custom_btn_month_13
				,R.drawable.custom_btn_month_14
				,R.drawable.custom_btn_month_15
				,R.drawable.custom_btn_month_16
				,R.drawable.custom_btn_month_17
				,R.drawable.custom_btn_month_18
				,R.drawable.custom_btn_month_19
				,R.drawable.custom_btn_month_20
				,R.drawable.custom_btn_month_21
				,R.drawable.custom_btn_month_22
				,R.drawable.custom_btn_month_23
				,R.drawable.custom_btn_month_24
				,R.drawable.custom_btn_month_25
				,R.drawable.custom_btn_month_26
				,R.drawable.custom_btn_month_27
				,R.drawable.custom_btn_month_28
				,R.drawable.custom_btn_month_29
				,R.drawable.custom_btn_month_30
				,R.drawable.custom_btn_month_31
				,R.drawable.custom_btn_month_end

		};
		final int[] kOffRes_days = {
				R.drawable.custom_btn_month_1_r
				,R.drawable.custom_btn_month_2_r
				,R.drawable.custom_btn_month_3_r
				,R.drawable.custom_btn_month_4_r
				,R.drawable.custom_btn_month_5_r
				,R.drawable.custom_btn_month_6_r
				,R.drawable.custom_btn_month_7_r
				,R.drawable.custom_btn_month_8_r
				,R.drawable.custom_btn_month_9_r
				,R.drawable.custom_btn_month_10_r
				,R.drawable.custom_btn_month_11_r
				,R.drawable.custom_btn_month_12_r
				,R.drawable.custom_btn_month_13_r
				,R.drawable.custom_btn_month_14_r
				,R.drawable.custom_btn_month_15_r
				,R.drawable.custom_btn_month_16_r
				,R.drawable.custom_btn_month_17_r
				,R.drawable.custom_btn_month_18_r
				,R.drawable.custom_btn_month_19_r
				,R.drawable.custom_btn_month_20_r
				,R.drawable.custom_btn_month_21_r
				,R.drawable.custom_btn_month_22_r
				,R.drawable.custom_btn_month_23_r
				,R.drawable.custom_btn_month_24_r
				,R.drawable.custom_btn_month_25_r
				,R.drawable.custom_btn_month_26_r
				,R.drawable.custom_btn_month_27_r
				,R.drawable.custom_btn_month_28_r
				,R.drawable.custom_btn_month_29_r
				,R.drawable.custom_btn_month_30_r
				,R.drawable.custom_btn_month_31_r
				,R.drawable.custom_btn_month_end_r
		};
		// Index -1 and 32 are ignored. After the flip, the monthly flag follows whether any day is
		// on, so turning off the last day clears it.
		if(index != -1 && index !=32) {

		if(m_checkDayFlag[index] ) {
			m_daysButton[index].setImageResource(kOnRes_days[index]);
			m_checkDayFlag[index] = false;
		}
		else {
			m_daysButton[index].setImageResource(kOffRes_days[index]);
			m_checkDayFlag[index] = true;
		}

		// 毎週or毎月ボタンも同期(日が選択されたので)
		m_checkWeekMonthFlag[1] = (1 <= getDaySelectNum());

		}

	}


	/*==============================================================
	 * 選択数の取得
	 ==============================================================*/

	/* 選択されている曜日数を取得 */
	public int getWeekdaySelectNum() {
		// Counts the set weekday flags; the two methods below count weeks and days the same way,
		// and checkSettingButtonEnabled and the select checks read these counts.
		int ret = 0;
		for(int k=0; k<m_checkWeekdayFlag.length; k++) {
			if(m_checkWeekdayFlag[k]) ret++;
		}
		return ret;
	}

	/* 選択されている週数を取得 */
	public int getWeekSelectNum() {
		int ret = 0;
		for(int k=0; k<m_checkWeekFlag.length; k++) {
			if(m_checkWeekFlag[k]) ret++;
		}
		return ret;
	}

	/* 選択されている日数を取得 */
	public int getDaySelectNum() {
		int ret = 0;
		for(int k=0; k<m_checkDayFlag.length; k++) {
			if(m_checkDayFlag[k]) ret++;
		}
		return ret;
	}

	/*==============================================================
	 * ボタン選択の制限
	 ==============================================================*/

	/* 週数の選択制限を確認 */
	public boolean weekSelectCheck(int checkIndex) {
		// Decides whether a tap may toggle week checkIndex. With a limit of 1, a tap on an off
		// button first turns the other on buttons off, so the tap becomes a switch. Otherwise the
		// tap passes while the count is below the limit or when the button is already on, so
		// turning a button off is always allowed.
		boolean ret = false;

		// 選択上限が1の場合
		if(m_weekButtonSelectMax == 1) {
			// 既に選択済みなら何もせず
			if(m_checkWeekFlag[checkIndex]) ret = true;
			// 選択されていなければ全て外し、チェックボタンを選択
			else {
				for(int j=0; j<k_weekNum; j++) {
					if(m_checkWeekFlag[j]) changeWeekButton(j);
				}
				ret = true;
			}
		}
		// 上限未満または選択済みなら選択可
		else {
			if((m_weekButtonSelectMax > getWeekSelectNum()) || m_checkWeekFlag[checkIndex]) {
				ret = true;
			}
		}

		return ret;
	}

	/* 曜日の選択制限を確認 */
	public boolean weekdaySelectCheck(int checkIndex) {
		// Same rule as weekSelectCheck, applied to the seven weekday flags.
		boolean ret = false;

		// 選択上限が1の場合
		if(m_weekdayButtonSelectMax == 1) {
			// 既に選択済みなら何もせず
			if(m_checkWeekdayFlag[checkIndex]) ret = true;
			// 選択されていなければ全て外し、チェックボタンを選択
			else {
				for(int j=0; j<k_weekdayNum; j++) {
					if(m_checkWeekdayFlag[j]) changeWeekdayButton(j);
				}
				ret = true;
			}
		}
		// 上限未満または選択済みなら選択可
		else {
			if((m_weekdayButtonSelectMax > getWeekdaySelectNum()) || m_checkWeekdayFlag[checkIndex]){
				ret = true;
			}
	}

		return ret;
	}

	/* 日数の選択制限を確認 */
	public boolean daySelectCheck(int checkIndex) {
		// Same rule as weekSelectCheck, applied to the 32 day flags.
		boolean ret = false;

		// 選択上限が1の場合
		if(m_dayButtonSelectMax == 1) {
			// 既に選択済みなら何もせず
			if(m_checkDayFlag[checkIndex]) ret = true;
			// 選択されていなければ全て外し、チェックボタンを選択
			else {
				for(int j=0; j<k_daysNum; j++) {
					if(m_checkDayFlag[j]) changeDayButton(j);
				}
				ret = true;
			}
		}
		// 上限未満または選択済みなら選択可
		else {
			if((m_dayButtonSelectMax > getDaySelectNum()) || m_checkDayFlag[checkIndex]) {
				ret = true;
			}
		}

		return ret;
	}

	/*==============================================================
	 * ボタン押下イベントとその処理
	 ==============================================================*/

	/* 曜日ボタン（日月火水木金土の順） */
	private void clickWeekdayButton(int viewId) {
		// Toggles the tapped weekday, then turns every day button off; the selected weeks are
		// kept.
		switch(viewId) {
			case R.id.sunbtn:
				if(weekdaySelectCheck(0))
					changeWeekdayButton(0);
					break;

			case R.id.monbtn:
				if(weekdaySelectCheck(1))
					changeWeekdayButton(1);
					break;

			case R.id.tuebtn:
				if(weekdaySelectCheck(2))
					changeWeekdayButton(2);
					break;

			case R.id.wedbtn:
				if(weekdaySelectCheck(3))
					changeWeekdayButton(3);
					break;

			case R.id.thubtn:
				if(weekdaySelectCheck(4))
					changeWeekdayButton(4);
					break;

			case R.id.fribtn:
				if(weekdaySelectCheck(5))
					changeWeekdayButton(5);
					break;

			case R.id.satbtn:
				if(weekdaySelectCheck(6))
					changeWeekdayButton(6);
					break;
		}

		// Selecting or clearing a weekday always clears all days, so a weekday schedule and a date
		// schedule are never on together.
		for(int i=0; i<k_daysNum; i++) {
			if(m_checkDayFlag[i]) changeDayButton(i);
		}
	}

	/* 週ボタン */
	private void clickWeekButton(int viewId) {
		// 毎週の選択を解除
		m_checkWeekMonthFlag[0] = true;
		// Setting the weekly flag before the toggle makes it clear both weekly and monthly flags,
		// so tapping a week leaves weekly mode. Day buttons are cleared as well.
		changeWeekMonthButton();

		// 日の選択を解除
		for(int i=0; i<k_daysNum; i++) {
			if(m_checkDayFlag[i]) changeDayButton(i);
		}
		switch(viewId) {
			case R.id.weekNum1btn:
				if(weekSelectCheck(0))
					changeWeekButton(0);
					break;

			case R.id.weekNum2btn:
				if(weekSelectCheck(1))
					changeWeekButton(1);
					break;

			case R.id.weekNum3btn:
				if(weekSelectCheck(2))
					changeWeekButton(2);
					break;

			case R.id.weekNum4btn:
				if(weekSelectCheck(3))
					changeWeekButton(3);
					break;

				case R.id.weekNum5btn:
				if(weekSelectCheck(4))
					changeWeekButton(4);
					break;
		}

		// 選択されている数が上限と等しい場合、毎週に切り替え
		if(getWeekSelectNum() == 5) {
			// Choosing all five weeks switches to weekly: the cleared flag is toggled on with its
			// image, and every week button is turned off by setting its flag and toggling it.
			m_checkWeekMonthFlag[0] = false;
			changeWeekMonthButton();
			for(int t=0; t<k_weekNum; t++) {
				m_checkWeekFlag[t] = true;
				changeWeekButton(t);
			}
		}

	}

	/* 毎週or毎月ボタン */
	private void clickWeekMonthButton(int viewId) {
		// 毎週に切り替え
		if(viewId == R.id.weekBtn) {
			// Flips weekly mode and turns off all weeks and days by setting each flag and then
			// toggling it. The day loop runs last, so the monthly flag ends false, and
			// checkSettingButtonEnabled sets it again when neither flag is on.
			changeWeekMonthButton();
			for(int k=0; k<k_weekNum; k++) {
				m_checkWeekFlag[k] = true;
				changeWeekButton(k);
			}
			for(int k=0; k<k_daysNum; k++) {
				m_checkDayFlag[k] = true;
				changeDayButton(k);
			}
		}
	}

	/* 日数ボタン */
	private void clickDaysButton(int viewId) {
		// 毎週の選択と、週・曜日の選択を全て解除
		m_checkWeekMonthFlag[0] = true;
		// Leaves weekly mode and turns off all weeks and weekdays before the tapped day is
		// toggled, so a date choice replaces any weekday schedule.
		changeWeekMonthButton();
		for(int k=0; k<k_weekNum; k++) {
			m_checkWeekFlag[k] = true;
			changeWeekButton(k);
		}
		for(int k=0; k<k_weekdayNum; k++) {
			m_checkWeekdayFlag[k] = true;
			changeWeekdayButton(k);
		}

		final int[] kVal_days = {
				R.id.day1Btn
				,R.id.day2Btn
				,R.id.day3Btn
				,R.id.day4Btn
				,R.id.day5Btn
				,R.id.day6Btn
				,R.id.day7Btn
				,R.id.day8Btn
				,R.id.day9Btn
				,R.id.day10Btn
				,R.id.day11Btn
				,R.id.day12Btn
				,R.id.day13Btn
				,R.id.day14Btn
				,R.id.day15Btn
				,R.id.day16Btn
				,R.id.day17Btn
				,R.id.day18Btn
				,R.id.day19Btn
				,R.id.day20Btn
				,R.id.day21Btn
				,R.id.day22Btn
				,R.id.day23Btn
				,R.id.day24Btn
				,R.id.day25Btn
				,R.id.day26Btn
				,R.id.day27Btn
				,R.id.day28Btn
				,R.id.day29Btn
				,R.id.day30Btn
				,R.id.day31Btn
				,R.id.lastMonthBtn
		};

		for(int k=0; k<k_daysNum; k++) {
			// Maps the view id to its flag index by scanning a table in the same order as
			// initButton.
			if(kVal_days[k] == viewId) {
				if(daySelectCheck(k)) changeDayButton(k);
			}
		}
	}

	/* 設定ボタンの有効/無効を更新 */
	private void checkSettingButtonEnabled() {

		// If neither flag is set, monthly is set first. Weekly needs at least one weekday, and
		// monthly needs at least one weekday and one week. Any selected day enables the button on
		// its own. Custom mode also needs a non-empty name. Example: monthly with Tuesday and no
		// week stays disabled; adding week 2 enables it.
		boolean buttonEnabled = false;

		// 毎週or毎月どちらの選択も無い場合、毎月を選択
		if((!m_checkWeekMonthFlag[0]) && (!m_checkWeekMonthFlag[1])) m_checkWeekMonthFlag[1] = true;

		if(m_stateId == R.id.btn_settingCollect_collect) {
			// 毎週が選択されている場合
			if(m_checkWeekMonthFlag[0]) {
				buttonEnabled = (1 <= getWeekdaySelectNum());
			}
			// 毎月が選択されている場合
			else if(m_checkWeekMonthFlag[1]) {
				buttonEnabled = (1 <= getWeekdaySelectNum())
						&& (1 <= getWeekSelectNum());
			}

			if(1 <= getDaySelectNum()) {
				buttonEnabled = true;
			}

		}
		else if(m_stateId == R.id.btn_settingCollect_custom) {
			if(m_collectNameText.getText().toString().length() > 0) {
				// 毎週が選択されている場合
				if(m_checkWeekMonthFlag[0]) {
					buttonEnabled = (1 <= getWeekdaySelectNum());
				}
				// 毎月が選択されている場合
				else if(m_checkWeekMonthFlag[1]) {
					buttonEnabled = (1 <= getWeekdaySelectNum())
							&& (1 <= getWeekSelectNum());
				}

				if(1 <= getDaySelectNum()) {
					buttonEnabled = true;
				}
			}
		}

		m_OKButton.setEnabled(buttonEnabled);

	}

	/**
	 * Clears the form by setting each flag and then toggling it, so it ends off with its off
	 * image. Both week-mode flags are set before their toggle so that it clears them and shows the
	 * weekly_1 image. Only custom mode empties the name. The set button ends disabled.
	 */
	private void clickCancelButton() {
		Log.d("clickCancelButton","                   ");
		if(m_stateId == R.id.btn_settingCollect_custom) {
			m_collectNameText.setText("");
		}

		// 全解除
		for(int j=0; j<k_daysNum; j++) {
			m_checkDayFlag[j] = true;
			changeDayButton(j);
		}

		for(int k=0; k<k_weekNum; k++) {
			m_checkWeekFlag[k] = true;
			changeWeekButton(k);
		}

		// 切り替えボタンを戻す
		m_checkWeekMonthFlag[0] = true;
		m_checkWeekMonthFlag[1] = true;
		changeWeekMonthButton();

		// 全解除
		for(int i=0; i<k_weekdayNum; i++) {
			m_checkWeekdayFlag[i] = true;
			changeWeekdayButton(i);
		}

		m_CancelButton.setEnabled(true);
		m_OKButton.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		Log.d("onClick","                   ");
		// Every selection tap is followed by checkSettingButtonEnabled. Cancel and set first log
		// an analytics event, then open a confirmation dialog.
		int viewId = v.getId();

		switch(viewId) {
			case R.id.btn_settingCollectSub_back:
				finish();
				break;

			case R.id.btn_alarm:
				Intent intentAlarm = new Intent(this, SettingAlarmActivity.class);
				startActivityForResult(intentAlarm, 0);
				break;

			// 曜日系
			case R.id.fribtn:
			case R.id.monbtn:
			case R.id.satbtn:
			case R.id.sunbtn:
			case R.id.thubtn:
			case R.id.tuebtn:
			case R.id.wedbtn:
				clickWeekdayButton(viewId);
				checkSettingButtonEnabled();
				break;

			// 週系
			case R.id.weekNum1btn:
			case R.id.weekNum2btn:
			case R.id.weekNum3btn:
			case R.id.weekNum4btn:
			case R.id.weekNum5btn:
				clickWeekButton(viewId);
				checkSettingButtonEnabled();
				break;

			// 毎週or毎月選択ボタン
			case R.id.weekBtn:
				clickWeekMonthButton(viewId);
				checkSettingButtonEnabled();
				break;

			// 日にち
			case R.id.day1Btn:
			case R.id.day2Btn:
			case R.id.day3Btn:
			case R.id.day4Btn:
			case R.id.day5Btn:
			case R.id.day6Btn:
			case R.id.day7Btn:
			case R.id.day8Btn:
			case R.id.day9Btn:
			case R.id.day10Btn:
			case R.id.day11Btn:
			case R.id.day12Btn:
			case R.id.day13Btn:
			case R.id.day14Btn:
			case R.id.day15Btn:
			case R.id.day16Btn:
			case R.id.day17Btn:
			case R.id.day18Btn:
			case R.id.day19Btn:
			case R.id.day20Btn:
			case R.id.day21Btn:
			case R.id.day22Btn:
			case R.id.day23Btn:
			case R.id.day24Btn:
			case R.id.day25Btn:
			case R.id.day26Btn:
			case R.id.day27Btn:
			case R.id.day28Btn:
			case R.id.day29Btn:
			case R.id.day30Btn:
			case R.id.day31Btn:
			case R.id.lastMonthBtn:
				clickDaysButton(viewId);
				checkSettingButtonEnabled();
				break;

			// 設定系
			case R.id.cancelBtn:
				eventTrack(checkId(m_stateId), ":"+getResources().getString(R.string.google_analytics_la_collectsub_clearButton));
				clickSettingClearButton();
				break;
			case R.id.okBtn:
				eventTrack(checkId(m_stateId), ":"+getResources().getString(R.string.google_analytics_la_collectsub_settingButton));
				clickSettingButton();
				break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		// Only custom mode registers this watcher, so the name length is checked only there.
		checkSettingButtonEnabled();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves the key event to the view's default handling.
		return false;
	}

	// カレンダーに設定を登録
	private boolean setCalendar(String accName) {
		// Stores the slot's name and type, rebuilds the schedule string and alarms through
		// setAlarmType, and, when calendar sync is on for the category, adds a calendar event and
		// stores its id. Returns true only when sync is on but calendar permission is missing.
		// Every other path returns false, including the one where no calendar id is found.
		ArrayList<String> synunameAry = new ArrayList<String>();

		final int[] gomisynukey = {
				R.string.key_set_cal_shigenFlg1
				,R.string.key_set_cal_shigenFlg2
				,R.string.key_set_cal_shigenFlg3
				,R.string.key_set_cal_customFlg1
				,R.string.key_set_cal_customFlg2
				,R.string.key_set_cal_customFlg3
		};
		ArrayList<Integer> weekdayAry = new ArrayList<Integer>();
		String gomiName = "";

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor edit = prefs.edit();

		for(int k=0; k<m_checkWeekdayFlag.length; k++) {
			if(m_checkWeekdayFlag[k]) {
				synunameAry.add(CalendarControl.k_weekdayName[k]);
				weekdayAry.add(k);
			}
		}
		// Weeks and days are 1-based arrays, and each is null when nothing of that kind is chosen.
		String[] weekdays = synunameAry.toArray(new String[0]);
		int[] weeks = changeWeekNumState();
		int[] days = changeDayState();
		CalendarControl.calCycle cycle = changeWeekMonthCycle();
		int syuruiType = 0;
		String prefKey = null;
		long eventID = 0;

		if (cycle == CalendarControl.calCycle.WEEKLY){
			syuruiType = 0;
		}else if(cycle == CalendarControl.calCycle.MONTHLY){
			syuruiType = 1;
		}else if(cycle == CalendarControl.calCycle.YEARLY){
			syuruiType = 2;
		}else {
			// Nothing selected: no calendar event.
			syuruiType = -1;
		}
		if(m_stateId == R.id.btn_settingCollect_collect) {

			gomiName = getString(R.string.calendar_category_shigen);
			prefKey = k_prefKeyCollect[beforeSettingBtn];
			// The type stored here is replaced by setAlarmType below, which derives it from the
			// weeks and days.
			edit.putInt(getString(gomisynukey[beforeSettingBtn]),syuruiType);

			gomitype = 4;

		}
		else {
			gomiName = m_collectNameText.getText().toString();
			prefKey = k_prefKeyCustom[beforeSettingBtn];
			gomitype = 5;
			final int[] keyGomilabelName = {
					R.string.key_set_cal_custom_name1
					,R.string.key_set_cal_custom_name2
					,R.string.key_set_cal_custom_name3
			};

			labelData[beforeSettingBtn]=gomiName;
			// Custom mode also stores the slot's name and the category label, and switches the
			// custom category on.
			edit.putString(getString(keyGomilabelName[beforeSettingBtn]),gomiName);
			edit.putString(getString(R.string.key_set_cal_custom_name),getString(R.string.set_custom));
			edit.putBoolean(getString(R.string.key_set_list_custom_ONOFF), true);

			// Custom type keys sit after the three collect keys, hence the +3.
			edit.putInt(getString(gomisynukey[beforeSettingBtn+3]),syuruiType);

		}

		edit.apply();


		// Runs after apply, so its own writes of the schedule string and type come last.
		setAlarmType(m_stateId == R.id.btn_settingCollect_collect,weekdayAry,weeks,days);


		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// gomitype was just set to 4 or 5, which selects the collect or the custom sync switch.
		boolean calupflag = prefs.getBoolean(getString(setCaldoukiKey[gomitype]), false);

		if(calupflag) {

			if(!MyApplication.hasCalendarPermissions(this)) return true;

			int calID = -1;
			calID = m_calCon.serchCalId(accName);
			// -1 means no calendar matched the account; the method then returns without storing an
			// event id.
			if(calID == -1) return false;
			switch(syuruiType){
				case 0:
					// 設定に応じてカレンダーに登録
					eventID = m_calCon.setCustomEvent(calID, cycle, weekdays, weeks, days, gomiName);
					break;
				case 1:
					// 設定に応じてカレンダーに登録
					eventID = m_calCon.setCustomEvent(calID, cycle, weekdays, weeks, days, gomiName);
					break;
				case 2:
					// 日指定は毎月として登録
					cycle =	CalendarControl.calCycle.MONTHLY ;

					// 月末指定は除外する
					if(checkDayOfMonthCheck(days)){
						// changeDayState lists days in ascending order, so a month-end 32 is
						// always the last entry. Example: days {15, 32} become {15}, while {32}
						// alone becomes empty and no event is made.
						days = Arrays.copyOfRange(days, 0, days.length-1);
					}
					if(1 <= days.length) {
						eventID = m_calCon.setCustomEvent(calID, cycle, weekdays, weeks, days, gomiName);
					} else {
						eventID = -1;
					}
					break;
				default:
					eventID = -1;
					break;
			}

			// An id of -1 is still stored here; only 0 is skipped.
			if(prefKey != null && eventID != 0) CalendarControl.writePrefEventId(SettingCollectCustomActivity.this, prefKey, eventID);

		}
		return false;
	}

	boolean checkDayOfMonthCheck(int[] days){
		// True when the month-end entry 32 is among the days.
		boolean result = false;

		for (int i:days
		) {
			if(i ==32){
				result = true;
				break;
			}
		}

		return result;
	}

	// 選択中の項目の設定とカレンダーのイベントを削除
	private void deleteEvent() {
		// 選択中の項目よりイベントIDのキーを取得
		String prefKey = "";
		// Removes the current slot's schedule string and type, and in custom mode its name. When
		// no custom schedule string is left in any slot, the custom category is switched off. With
		// sync on and permission granted, the stored event is deleted from the calendar and its id
		// from preferences.
		int syoriId = -1;

		if(m_stateId == R.id.btn_settingCollect_collect) {
			gomitype = 4;
			prefKey = k_prefKeyCollect[beforeSettingBtn];

			switch (beforeSettingBtn) {
				case 0:
					syoriId =0;
					break;
				case 1:
					syoriId =1;
					break;
				case 2:
					syoriId =2;
					break;
				default: break;

			}
		}
		else if(m_stateId == R.id.btn_settingCollect_custom) {
			gomitype = 5;
			prefKey = k_prefKeyCustom[beforeSettingBtn];
			switch (beforeSettingBtn) {
				case 0:
					syoriId =3;
					break;
				case 1:
					syoriId =4;
					break;
				case 2:
					syoriId =5;
					break;
				default: break;

			}
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefs.edit().remove(getString(gomitype_date[syoriId])).apply();
		final int[] gomisynukey = {
				R.string.key_set_cal_shigenFlg1
				,R.string.key_set_cal_shigenFlg2
				,R.string.key_set_cal_shigenFlg3
				,R.string.key_set_cal_customFlg1
				,R.string.key_set_cal_customFlg2
				,R.string.key_set_cal_customFlg3
		};

		prefs.edit().remove(getString(gomisynukey[syoriId])).apply();

		if (m_stateId==R.id.btn_settingCollect_custom){
			final int[] keyGomilabelName = {
					R.string.key_set_cal_custom_name1
					,R.string.key_set_cal_custom_name2
					,R.string.key_set_cal_custom_name3
			};
			prefs.edit().remove(getString(keyGomilabelName[beforeSettingBtn])).apply();
		}

		//カスタムのみ　全部リセットされていれば選択画面からカスタムを消す
		if (prefKey.equals(k_prefKeyCustom[beforeSettingBtn])){
			int isClearAll = 0;
			if(!prefs.contains(getString(R.string.key_set_top_custom1))){
				isClearAll +=1;
			}
			if(!prefs.contains(getString(R.string.key_set_top_custom2))){
				isClearAll +=1;
			}
			if(!prefs.contains(getString(R.string.key_set_top_custom3))) {
				isClearAll += 1;
			}
			if (isClearAll == 3){
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(getString(R.string.key_set_list_custom_ONOFF), false);
				edit.apply();
			}
		}

		// カレンダー同期ON
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean calupflag = prefs.getBoolean(getString(setCaldoukiKey[gomitype]), false);

		// カレンダーと同期ONの場合はカレンダーからイベントを削除
		if(calupflag) {
			// permission
			if(!MyApplication.hasCalendarPermissions(this)) return;

			long eventID = CalendarControl.readPrefEventId(SettingCollectCustomActivity.this, prefKey);
			// Both 0 and -1 mean that no event id was stored.
			if(eventID != -1 && eventID != 0) {
				m_calCon.deleteEvent(eventID);
				CalendarControl.deletePrefEventId(SettingCollectCustomActivity.this, prefKey);
			}

		}
	}

	// アラーム登録
	private void setAlarmType(boolean isShigen,ArrayList<Integer> weekdayNums,int[] weekNums,int[] daysNums) {
		// Builds the schedule string, stores it with its type under the slot's key, then stops the
		// category's alarms and sets them again from the new settings. Example: Monday and
		// Thursday with weeks 2 and 4 give "2,5,100,2,4" and type 1. Days 5 and 20 alone give
		// "5,20" and type 2. Weekdays alone give type 0.
		ArrayList<Integer> weeksNum_i = new ArrayList<Integer>();
		ArrayList<Integer> daysNum_i = new ArrayList<Integer>();
		final int[] keyGomiType = {
				R.string.key_set_top_custom1
				,R.string.key_set_top_custom2
				,R.string.key_set_top_custom3
		};
		final int[] keyshigenType = {
				R.string.key_set_top_shigen1
				,R.string.key_set_top_shigen2
				,R.string.key_set_top_shigen3
		};
		final int[] gomisynukey = {
				R.string.key_set_cal_shigenFlg1
				,R.string.key_set_cal_shigenFlg2
				,R.string.key_set_cal_shigenFlg3
				,R.string.key_set_cal_customFlg1
				,R.string.key_set_cal_customFlg2
				,R.string.key_set_cal_customFlg3
		};

		ArrayList<Integer> weekdayNums_i = new ArrayList<Integer>(weekdayNums);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor edit = prefs.edit();

		if (weekNums != null){
			for(int i:weekNums){
				weeksNum_i.add(i);
			}
		}
		if (daysNums != null){
			for(int i:daysNums){
				daysNum_i.add(i);
			}
		}

		StringBuilder builder = new StringBuilder();
		int syuruiType = 0;
		//曜日の処理
		for(int k=0; k<weekdayNums_i.size(); k++) {
			// Weekday indices 0 to 6 are stored as 1 to 7.
			String text = String.valueOf(weekdayNums_i.get(k).intValue() +1);
			if(!text.equals("-1")) {
				if(k != 0) builder.append(",");
				builder.append(text);
			}
		}
		//週の処理 先頭に区切りとして100を入れる
		for(int k=0; k<weeksNum_i.size(); k++) {
			if(k==0){
				// The marker 100 separates weekdays from week numbers; buttonReload_NotSync splits
				// the string on it.
				builder.append(",100");
			}

			String text = String.valueOf(weeksNum_i.get(k).intValue() );
			if(!text.equals("-1")) {

				builder.append(",");
				builder.append(text);

			}
		}

		//日にちの処理
		for(int k=0; k<daysNum_i.size(); k++) {

			String text = String.valueOf(daysNum_i.get(k).intValue() );
			if(!text.equals("-1")) {
				if(k != 0) builder.append(",");
				builder.append(text);
			}
		}

		//判定処理
		if(daysNum_i.size()== 0){
			// Days take precedence: any day gives type 2, otherwise any week gives type 1,
			// otherwise the type stays 0.
			if(weeksNum_i.size() != 0){
				syuruiType = 1; //週
			}
		} else {
			syuruiType = 2;	//日
		}

		String resText = builder.toString();
		if(isShigen) {
			edit.putString(getString(keyshigenType[beforeSettingBtn]),resText).apply();
			edit.putInt(getString(gomisynukey[beforeSettingBtn]),syuruiType).apply();
			gomitype = 4;
		}
		else{
			edit.putString(getString(keyGomiType[beforeSettingBtn]),resText).apply();
			edit.putInt(getString(gomisynukey[beforeSettingBtn+3]),syuruiType).apply();
			gomitype = 5;

		}

		// The category's old alarms are stopped before AlarmSetting reads the new settings and
		// sets the alarms again.
		stopAlarm(gomitype);

		//アラーム登録
		AlarmSetting alarmSetting = new AlarmSetting(this, gomitype);
		alarmSetting.getAlarmWeek();
		alarmSetting.writeAlarmWeek();
		alarmSetting.alarmSet();

	}

	private int[] changeDayState() {
		// Returns the selected day indices as 1-based numbers in ascending order, with 32 for
		// month end, or null when no day is on.
		int[] result = null;

		ArrayList<Integer> days = new ArrayList<Integer>();

		// 選択されている日を1始まりで取得
		for(int i=0; i<m_checkDayFlag.length; i++) {
			if(m_checkDayFlag[i]) {
				days.add((i+1)-0);
			}
		}

		if(days.size() == 0) return result;

		result = new int[days.size()];
		for(int i=0; i<days.size(); i++) result[i] = days.get(i).intValue();

		return result;
	}

	private int[] changeWeekNumState() {
		// Returns the selected week indices as 1-based numbers in ascending order, or null when no
		// week is on.
		int[] result = null;

		ArrayList<Integer> weeks = new ArrayList<Integer>();

		// 選択されている週を1始まりで取得
		for(int i=0; i<m_checkWeekFlag.length; i++) {
			if(m_checkWeekFlag[i]) {
				weeks.add((i+1+0));
			}
		}

		if(weeks.size() == 0) return result;

		result = new int[weeks.size()];
		for(int i=0; i<weeks.size(); i++) result[i] = weeks.get(i).intValue();

		return result;
	}
	private CalendarControl.calCycle changeWeekMonthCycle() {
		CalendarControl.calCycle result = null;

		// WEEKLY when the weekly flag is set, else MONTHLY when any weekday is chosen, else YEARLY
		// when only days are chosen, else null. setCalendar maps WEEKLY to type 0, MONTHLY to 1,
		// YEARLY to 2, and null to no event.
		if(m_checkWeekMonthFlag[0]) result = CalendarControl.calCycle.WEEKLY;
		else if(1 <= getWeekdaySelectNum()) result = CalendarControl.calCycle.MONTHLY;
		else if(1 <= getDaySelectNum()) result = CalendarControl.calCycle.YEARLY;

		return result;
	}

	private void clickSettingClearButton() {
		// 削除確認ダイアログを表示する

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Yes clears the form, deletes the slot's stored schedule and calendar event, and closes
		// the screen. No only logs the choice.
		builder.setTitle(R.string.calendar_dialog_title);
		builder.setMessage(R.string.calendar_sakuzyo_dialog_message);
		builder.setPositiveButton(R.string.calendar_dialog_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				eventTrack(checkId(m_stateId), ":"+getResources().getString(R.string.google_analytics_la_collectsub_deletedialog_yesButton));

				// 設定情報を消去、カレンダーに登録されているイベントを削除
				clickCancelButton();
				deleteEvent();

				// 画面を終了
				finish();
			}
		});

		builder.setNegativeButton(R.string.calendar_dialog_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				eventTrack(checkId(m_stateId), ":"+getResources().getString(R.string.google_analytics_la_collectsub_deletedialog_noButton));
			}
		});

		builder.setCancelable(true);
		AlertDialog al = builder.create();
		al.show();

		return;
	}
	private void clickSettingButton() {
		// 登録確認ダイアログを表示する
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.calendar_dialog_title);
		builder.setMessage(getString(R.string.calendar_touroku_dialog_message));
		builder.setPositiveButton(R.string.calendar_dialog_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				eventTrack(checkId(m_stateId), ":"+getResources().getString(R.string.google_analytics_la_collectsub_registdialog_yesButton));
				// 設定情報をカレンダーに登録する
				String accName = "";

				// 登録アカウント名読み込み
				if(MyApplication.hasCalendarPermissions(SettingCollectCustomActivity.this)){
					// Without calendar permission the account name stays empty. deleteEvent always
					// runs before setCalendar, so the old event is gone before the new one is
					// added.
					accName = CalendarControl.readPref(SettingCollectCustomActivity.this, CalendarControl.k_calendarAccountName);
				}

				deleteEvent();

				if(setCalendar(accName)) {
					MyApplication.showCalendarAccessDeniedMessage(SettingCollectCustomActivity.this);
				}

				finish();
			}
		});

		builder.setNegativeButton(R.string.calendar_dialog_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				eventTrack(checkId(m_stateId), ":"+getResources().getString(R.string.google_analytics_la_collectsub_registdialog_noButton));
			}
		});

		builder.setCancelable(true);
		AlertDialog al = builder.create();
		al.show();

		return;
	}

	private void eventTrack(int dispId, String actId) {
		// Drops the last two characters of the screen name string and appends the action label.
		MyApplication.firebasePushButton(SettingCollectCustomActivity.this, getResources().getString(dispId).substring(0,getResources().getString(dispId).length()-2)+actId);
	}

	/**
	 * Mode id from the intent; every mode decision compares it with the collect and custom button
	 * ids.
	 */
	int m_stateId;
	/**
	 * Category index: 4 for collect, 5 for custom. setCalendar, deleteEvent and setAlarmType set
	 * it; it indexes setCaldoukiKey and is passed to AlarmSetting.
	 */
	private int gomitype = -1;
	private ImageButton m_CancelButton;
	private ImageButton m_OKButton;

	private EditText m_collectNameText;
	private ImageButton m_weekMonthButton;
	/**
	 * The button arrays line up index for index with the flag arrays below.
	 */
	private final ImageButton[] m_weekdayButton = new ImageButton[k_weekdayNum];//[7]
	private final ImageButton[] m_weekButton = new ImageButton[k_weekNum];//[5]
	private final ImageButton[] m_daysButton = new ImageButton[k_daysNum];//[32]

	private ScrollView m_dispLayout;

	/**
	 * Selection model, where true means on. m_checkWeekMonthFlag[0] is weekly and [1] is monthly.
	 */
	boolean[] m_checkWeekdayFlag	= new boolean[k_weekdayNum];//[7]
	boolean[] m_checkWeekFlag		= new boolean[k_weekNum];//[5]
	boolean[] m_checkDayFlag		= new boolean[k_daysNum];//[32]
	boolean[] m_checkWeekMonthFlag	= new boolean[2];

	//デフォルトは０　この場合は選択できない
	int m_weekdayButtonSelectMax = 0;
	int m_weekButtonSelectMax = 0;
	int m_dayButtonSelectMax = 0;

	/**
	 * Calendar sync switch keys by category index; only indices 4 and 5 are used here.
	 */
	private final int[] setCaldoukiKey = {
			R.string.caldoukiKey_kanen_ONOFF
			,R.string.caldoukiKey_pla_ONOFF
			,R.string.caldoukiKey_can_ONOFF
			,R.string.caldoukiKey_papaer_ONOFF
			,R.string.caldoukiKey_shigen_ONOFF
			,R.string.caldoukiKey_custom_ONOFF};


	/**
	 * Stored schedule string keys: 0 to 2 for collect slots and 3 to 5 for custom slots.
	 * setAlarmType writes to the same keys, and deleteEvent removes them.
	 */
	final private int[] gomitype_date = {
			R.string.key_set_top_shigen1
			,R.string.key_set_top_shigen2
			,R.string.key_set_top_shigen3
			,R.string.key_set_top_custom1
			,R.string.key_set_top_custom2
			,R.string.key_set_top_custom3
	};



	/**
	 * Draft names per slot, written by saveCollectionData when a slot is left.
	 */
	private String[] notSettingLabelDatas = new String[3];
	/**
	 * Names of registered schedules per slot, shown by buttonReload_NotSync.
	 */
	private String[] labelData = new String[3];

	/**
	 * Current slot, 0 to 2; only onCheckedChanged changes it.
	 */
	private int beforeSettingBtn = 0;
	private int beforeSettingBtnId = R.id.cust_setting_rdo1;

	/**
	 * Draft keys in settingTmp for slot 1, in the order weekly/monthly, week, weekday, day, which
	 * is how the saveArray and getArray calls index them; the two arrays below do the same for
	 * slots 2 and 3.
	 */
	final private String[] collectionkey1 = {
			"collectionKey1WeekMonth"//毎週か毎月か
			,"collectionKey1WeekNum"//週番号
			,"collectionKey1WeekDay"	//曜日
			,"collectionkey1Days"	//日付
	};
	final private String[] collectionkey2 = {
			"collectionKey2WeekMonth"//毎週か毎月か
			,"collectionKey2WeekNum"//週番号
			,"collectionKey2WeekDay"	//曜日
			,"collectionkey2Days"	//日付
	};
	final private String[] collectionkey3 = {
			"collectionKey3WeekMonth"//毎週か毎月か
			,"collectionKey3WeekNum"//週番号
			,"collectionKey3WeekDay"	//曜日
			,"collectionkey3Days"	//日付
	};



	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {


		// ラジオボタンの背景を初期化
		RadioButton rb1 = (RadioButton)findViewById(R.id.cust_setting_rdo1);
		RadioButton rb2 = (RadioButton)findViewById(R.id.cust_setting_rdo2);
		RadioButton rb3 = (RadioButton)findViewById(R.id.cust_setting_rdo3);
		rb1.setBackgroundResource(R.drawable.customselect1btn_off);
		rb2.setBackgroundResource(R.drawable.customselect2btn_off);
		rb3.setBackgroundResource(R.drawable.customselect3btn_off);



		// Saves the old slot's draft before the form is cleared and the slot index changes.
		// Clearing first would save an empty draft, and changing the index first would save into
		// the new slot.
		saveCollectionData(beforeSettingBtn);
		clickCancelButton();

		switch (checkedId) {


			case R.id.cust_setting_rdo1:
				rb1.setBackgroundResource(R.drawable.customselect1btn_on);
				beforeSettingBtn = 0;
				beforeSettingBtnId = R.id.cust_setting_rdo1;
				break;
			case R.id.cust_setting_rdo2:
				rb2.setBackgroundResource(R.drawable.customselect2btn_on);
				beforeSettingBtn = 1;
				beforeSettingBtnId = R.id.cust_setting_rdo2;
				break;
			case R.id.cust_setting_rdo3:
				rb3.setBackgroundResource(R.drawable.customselect3btn_on);
				beforeSettingBtn = 2;
				beforeSettingBtnId = R.id.cust_setting_rdo3;
				break;
			default:
				break;
		}
		// Loads the new slot into the cleared form.
		initCollectionSetting(m_stateId);

	}




	private void saveCollectionData(int tmpkey){

		if (tmpkey != -1){
			// Stores the name field text as the slot's draft name, then the four flag arrays under
			// the slot's draft keys.
			notSettingLabelDatas[tmpkey] = m_collectNameText.getText().toString();

			switch (tmpkey) {
				case 0:
					saveArray(m_checkWeekMonthFlag,collectionkey1[0]);
					saveArray(m_checkWeekFlag,collectionkey1[1]);
					saveArray(m_checkWeekdayFlag,collectionkey1[2]);
					saveArray(m_checkDayFlag,collectionkey1[3]);
					break;
				case 1:
					saveArray(m_checkWeekMonthFlag,collectionkey2[0]);
					saveArray(m_checkWeekFlag,collectionkey2[1]);
					saveArray(m_checkWeekdayFlag,collectionkey2[2]);
					saveArray(m_checkDayFlag,collectionkey2[3]);
					break;
				case 2:
					saveArray(m_checkWeekMonthFlag,collectionkey3[0]);
					saveArray(m_checkWeekFlag,collectionkey3[1]);
					saveArray(m_checkWeekdayFlag,collectionkey3[2]);
					saveArray(m_checkDayFlag,collectionkey3[3]);
					break;
				default: break;
			}
		}

	}
	private void saveLog(){
		// Debug log of the labels and of the drafts of all three slots.
		Log.d("saveCollectionData","タイトル:"+Arrays.toString(labelData));
		Log.d("allSave_1","毎週:"+Arrays.toString(getArray(collectionkey1[0])));
		Log.d("allSave_1","週番号:"+Arrays.toString(getArray(collectionkey1[1])));
		Log.d("allSave_1","曜日:" +Arrays.toString(getArray(collectionkey1[2])));
		Log.d("allSave_1","回収日:"+Arrays.toString(getArray(collectionkey1[3])));
		Log.d("allSave_2","毎週:"+Arrays.toString(getArray(collectionkey2[0])));
		Log.d("allSave_2","週番号:"+Arrays.toString(getArray(collectionkey2[1])));
		Log.d("allSave_2","曜日:" +Arrays.toString(getArray(collectionkey2[2])));
		Log.d("allSave_2","回収日:"+Arrays.toString(getArray(collectionkey2[3])));
		Log.d("allSave_3","毎週:"+Arrays.toString(getArray(collectionkey3[0])));
		Log.d("allSave_3","週番号:"+Arrays.toString(getArray(collectionkey3[1])));
		Log.d("allSave_3","曜日:" +Arrays.toString(getArray(collectionkey3[2])));
		Log.d("allSave_3","回収日:"+Arrays.toString(getArray(collectionkey3[3])));

	}


	//配列保存
	private void saveArray(boolean[] tempValue, String name) {
		// Example: {true, false} is stored as "true,false", after the trailing comma is cut off.
		StringBuilder builder = new StringBuilder();

		// デリミタカンマでつないでいく
		for(boolean b : tempValue){
			builder.append(b)
					.append(",");
		}
		String tempstring = builder.toString();

		String prefsName = "settingTmp";

		tempstring =tempstring.substring(0, tempstring.length()-1);

		SharedPreferences spref = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = spref.edit();
		edit.putString(name, tempstring).apply();

	}

	//配列取得
	private boolean[] getArray(String name) {
		// Returns null for a missing or empty value; otherwise the array has as many entries as
		// the stored string has fields.
		boolean[] checkflag = null;
		String prefsName = "settingTmp";
		SharedPreferences spref = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		String tempS = spref.getString(name, "");

		if(tempS.length() != 0) {

			// カンマを区切り文字と認識して分割、即変換
			String[] tempStringArray = tempS.split(",");
			checkflag = new boolean[tempStringArray.length];
			for(int i=0; i<checkflag.length; i++) {
				checkflag[i] =  Boolean.parseBoolean(tempStringArray[i]);
			}
		}

		return checkflag;
	}

	//配列消去
	private void clearArray(String name) {
		// Removes one draft key from settingTmp.
		String prefsName = "settingTmp";
		SharedPreferences spref = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = spref.edit();
		edit.remove(name).apply();

		boolean flg = spref.contains(name);
	}

	private void stopAlarm(int gomiIndex){

		// For each of three types, reads how many alarms were counted in the Today and Yesday key
		// sets, stops the alarms keyed by the type key followed by 0 up to that count minus one,
		// and removes the count. Index 4 uses the collect keys, and any other index uses the
		// custom keys. Example: a count of 3 stops key0, key1 and key2.
		Log.d("stopAlarm","stopAlarmAllclear:"+gomiIndex);
		AlarmSetting alarmSetting = new AlarmSetting(this, gomiIndex);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor edit = prefs.edit();

		if(gomiIndex==4){

			final int[] countshuyouKeyToday = {
					R.string.alarm_shigen_Today_typeCntA
					,R.string.alarm_shigen_Today_typeCntB
					,R.string.alarm_shigen_Today_typeCntC

			};
			final int[] typeKeyToday = {
					R.string.alarm_shigen_Today_typeA
					,R.string.alarm_shigen_Today_typeB
					,R.string.alarm_shigen_Today_typeC
			};

			for(int s=0; s<3; s++) {
				int value = prefs.getInt(getString(countshuyouKeyToday[s]), 0);
				String key1 = getString(typeKeyToday[s]);
				for (int l=0; l<value; l++){
					alarmSetting.alarmStop(key1 + l);
				}
				edit.remove(getString(countshuyouKeyToday[s])).apply();
			}

			final int[] countshuyouKeyYesterday = {
					R.string.alarm_shigen_Yesday_typeCntA
					,R.string.alarm_shigen_Yesday_typeCntB
					,R.string.alarm_shigen_Yesday_typeCntC

			};
			final int[] typeKeyYesterday = {
					R.string.alarm_shigen_Yesday_typeA
					,R.string.alarm_shigen_Yesday_typeB
					,R.string.alarm_shigen_Yesday_typeC
			};

			for(int s=0; s<3; s++) {
				int value = prefs.getInt(getString(countshuyouKeyYesterday[s]), 0);
				String key1 = getString(typeKeyYesterday[s]);
				for (int l=0; l<value; l++){
					alarmSetting.alarmStop(key1 + l);
				}
				edit.remove(getString(countshuyouKeyYesterday[s])).apply();
			}

		} else {
			final int[] countCustomKeyToday = {
					R.string.alarm_custom_Today_typeCntA
					,R.string.alarm_custom_Today_typeCntB
					,R.string.alarm_custom_Today_typeCntC

			};
			final int[] typeCustomKeyToday = {
					R.string.alarm_custom_Today_typeA
					,R.string.alarm_custom_Today_typeB
					,R.string.alarm_custom_Today_typeC
			};

			for(int s=0; s<3; s++) {
				int value = prefs.getInt(getString(countCustomKeyToday[s]), 0);
				String key1 = getString(typeCustomKeyToday[s]);
				for (int l=0; l<value; l++){
					alarmSetting.alarmStop(key1 + l);
				}
				edit.remove(getString(countCustomKeyToday[s])).apply();

			}
			final int[] countCustomKeyYesterday = {
					R.string.alarm_custom_Yesday_typeCntA
					,R.string.alarm_custom_Yesday_typeCntB
					,R.string.alarm_custom_Yesday_typeCntC

			};
			final int[] typeCustomKeyYesterday = {
					R.string.alarm_custom_Yesday_typeA
					,R.string.alarm_custom_Yesday_typeB
					,R.string.alarm_custom_Yesday_typeC
			};

			for(int s=0; s<3; s++) {
				int value = prefs.getInt(getString(countCustomKeyYesterday[s]), 0);
				String key1 = getString(typeCustomKeyYesterday[s]);
				for (int l=0; l<value; l++){
					alarmSetting.alarmStop(key1 + l);
				}
				edit.remove(getString(countCustomKeyYesterday[s])).apply();
			}

		}

	}

	private int checkId(int viewId) {
		// Maps a mode id to its analytics screen name string; any other id returns 0.
		int ret = 0;

		switch(viewId) {
			case R.id.btn_settingCollect_collect:
				ret = R.string.google_analytics_sc_collectsub_collect;
				break;

			case R.id.btn_settingCollect_custom:
				ret = R.string.google_analytics_sc_collectsub_custom;
				break;
		}

		return ret;
	}
}
