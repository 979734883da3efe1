/*
 * Shows a weekly summary of the saved collection settings and links to the collection and area
 * setting screens. Each time the screen resumes, myCollectionDate reads keys and flags from the
 * default SharedPreferences and fills a seven-slot Monday-to-Sunday list of type keys.
 * setImageViews then turns each slot into images and one of three row layouts. Resource collection
 * days and custom collection text are gathered separately into one text block, which stays hidden
 * when both are empty.
 */
package jp.co.selratia.yokohamagomi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import jp.co.selratia.yokohamagomi.model.StateOfTransition;
import jp.co.selratia.yokohamagomi.model.StateOfTransitionToPlasticResource;

/**
 *  カスタマイズ確認画面
 *
 */

public class SettingSelectActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_select);
		ImageButton imgCustomBtn = (ImageButton) findViewById(R.id.btn_select_custom);
		ImageButton imgAreaBtn = (ImageButton) findViewById(R.id.btn_select_area);
		ImageButton imgSelectBtn = (ImageButton) findViewById(R.id.btn_select);

		// 各ボタンの使用可否設定
		imgCustomBtn.setEnabled(true);
		// All three buttons are enabled in code, so the layout's own enabled state does not decide
		// whether they respond.
		imgAreaBtn.setEnabled(true);
		imgSelectBtn.setEnabled(true);

		// ボタンクリックリスナー
		imgCustomBtn.setOnClickListener(this);
		imgAreaBtn.setOnClickListener(this);
		imgSelectBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding here rather than in onCreate means settings saved on the child screens appear
		// as soon as the user returns.
		myCollectionDate();
	}

	/**
	 * SharedPreferencesから設定日とカスタマイズを取得
	 */
	private void myCollectionDate() {
		int[] typeResources = { R.string.key_set_top_kanen, R.string.key_set_top_can, R.string.key_set_top_pla };
		int[] shigenResources = { R.string.key_set_top_shigen1, R.string.key_set_top_shigen2,
				R.string.key_set_top_shigen3 };
		int[] customResources = { R.string.key_set_top_custom1, R.string.key_set_top_custom2,
				R.string.key_set_top_custom3 };

		// Each list always has exactly three entries in key order, with an empty array for any
		// unset key, so the fixed get(0..2) calls below stay in range.
		ArrayList<int[]> typeStrings = collectionListData(typeResources, false);
		ArrayList<int[]> shigenStrings = collectionListData(shigenResources, true);
		// Flags default to -1 when never saved; index i of this array describes
		// shigenStrings.get(i).
		int[] shigenDataGetArray = collectionTypeDataGet(true);
		ArrayList<int[]> customStrings = collectionListData(customResources, true);
		int[] customDataGetArray = collectionTypeDataGet(false);

		// 設定日カレンダーリスト作成(月~日曜日の要素になる)
		ArrayList<String[]> listdataName = new ArrayList<>();
		// 0番目:typeArrayListの値、1番目:shigenArrayListの値
		String[] monArray = { "", "" };
		// Slot 0 holds the main type key and slot 1 the shigen key for that weekday. An empty
		// string means nothing is set. Any non-empty value must be a key of setMapDatas, because
		// setImageViews unboxes the lookup result to int.
		listdataName.add(monArray);
		String[] tuesArray = { "", "" };
		listdataName.add(tuesArray);
		String[] wedArray = { "", "" };
		listdataName.add(wedArray);
		String[] thuArray = { "", "" };
		listdataName.add(thuArray);
		String[] friArray = { "", "" };
		listdataName.add(friArray);
		String[] satArray = { "", "" };
		listdataName.add(satArray);
		String[] sunArray = { "", "" };
		listdataName.add(sunArray);

		// 資源回収日のカレンダー作成
		ArrayList<Integer> daysCollect = new ArrayList<>();
		// 資源回収日・カスタマイズ回収テキスト初期化
		String shigenDays = "";
		String customDays = "";

		// type配列取り出し
		for (int i = 0; i < shigenDataGetArray.length; i++) {
			// Flag 2 adds every day of the entry to daysCollect, skipping duplicates, for the text
			// label. -1 means unset and is skipped. Any other flag marks weekday slots in the
			// image grid instead.
			switch (shigenDataGetArray[i]) {
			case 2: // 各資源回収日すべて選択された場合
				for (int e : shigenStrings.get(i))
					if (!daysCollect.contains(e))
						daysCollect.add(e);
				break;
			case -1:
				break;
			default: // type0かtype1か
				int[] shigen = new int[] {};
				int[] syoki = shigenStrings.get(i);
				// The entry is split at the index this returns. Values before it are days, values
				// after it go to weekNumAppendText to build the key suffix, and the value at the
				// index itself is dropped. With -1, the whole entry counts as days and the suffix
				// comes from an empty array.
				int flg = UtillDatas.searchTagetData(shigenStrings.get(i));
				if (flg != -1) {
					syoki = Arrays.copyOfRange(shigenStrings.get(i), 0, flg);
					shigen = Arrays.copyOfRange(shigenStrings.get(i), (flg + 1), shigenStrings.get(i).length);
				}
				int[] syokiRet = syoki;
				String shigenRet = UtillDatas.weekNumAppendText(shigen);
				setDatasShigen(syokiRet, shigenRet, listdataName);
				break;
			}
		}

		// 曜日ごとの種別を設定
		setDatas(typeStrings.get(2), "pla", listdataName);
		// Each call overwrites slot 0 set by earlier calls, so on a weekday shared by several
		// types moyasu wins over can, which wins over pla; this call order sets that priority.
		setDatas(typeStrings.get(1), "can", listdataName);
		setDatas(typeStrings.get(0), "moyasu", listdataName);

		Log.d("myCollections", "(一週間)listdataName:" + listdataName.size());

		// setImageViews indexes its id arrays by this 0-6 value, Monday first, matching the order
		// listdataName was built in.
		for (int index = 0; index < 7; index++) {
			setImageViews(index, listdataName);
		}

		// Sorted ascending before the label is built, because days were added in flag order rather
		// than by value.
		Collections.sort(daysCollect);
		Log.d("myCollections", "(資源回収日)daysCollect:" + daysCollect.size());

		shigenDays = UtillDatas.collectionDaysLabel(daysCollect, this);
		Log.d("myCollections", "(資源回収日形式)daysCollect:" + shigenDays);

		LinearLayout daysCollectLayout = findViewById(R.id.daysCollect);
		TextView textCollectRet =  findViewById(R.id.collectionShigenDays);
		// Hidden first on every refresh, so a block shown on an earlier resume disappears once
		// both texts are empty.
		daysCollectLayout.setVisibility(View.GONE);

		customDays = UtillDatas.collextionCustom(customDataGetArray, customStrings, this);

		if (!shigenDays.equals(""))
			shigenDays = getString(R.string.set_collectiondays) + "\n" + shigenDays;
		if (!customDays.equals("")) {
			boolean check = !shigenDays.equals("");
			if (check)
				shigenDays += "\n";
			shigenDays += customDays;
			// With no shigen text, shigenDays now equals customDays, and this removes its first
			// line break wherever it falls.
			if (!check)
				shigenDays = shigenDays.replaceFirst("\n", "");
		}

		if (!shigenDays.equals("") || !customDays.equals("")) {
			textCollectRet.setText(shigenDays);
			daysCollectLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 指定日のString配列":"の値を設定。
	 */
	private void setDatas(int[] monTimeArray, String text, ArrayList<String[]> listdata) {
		// searchWeekNumber maps each stored value to a 0-6 slot index; the array is changed in
		// place, so set stores the same reference back.
		for (int i : monTimeArray) {
			int week = UtillDatas.searchWeekNumber(i);
			String[] dataArray = listdata.get(week);
			dataArray[0] = text;
			listdata.set(week, dataArray);
		}
	}

	/**
	 * 指定日のString配列"shigen":"の値を設定。
	 */
	private void setDatasShigen(int[] monTimeArray, String text, ArrayList<String[]> listdata) {
		for (int i : monTimeArray) {
			int week = UtillDatas.searchWeekNumber(i);
			String[] dataArray = listdata.get(week);
			// An empty suffix gives the plain key "shigen"; otherwise the suffix is appended
			// directly, so a suffix "1,3" would give "shigen1,3", which must match a key in
			// setMapDatas.
			dataArray[1] = (text.equals("")) ? "shigen" : ("shigen" + text);
			listdata.set(week, dataArray);
		}
	}

	/**
	 * Returns one flag per key, in the order of the three key ids, with -1 for any key never
	 * saved; shigen true selects the shigenFlg keys, false the customFlg keys.
	 */
	private int[] collectionTypeDataGet(boolean shigen) {
		int[] typeStr = new int[] { R.string.key_set_cal_shigenFlg1, R.string.key_set_cal_shigenFlg2,
				R.string.key_set_cal_shigenFlg3 };
		int[] customStr = new int[] { R.string.key_set_cal_customFlg1, R.string.key_set_cal_customFlg2,
				R.string.key_set_cal_customFlg3 };
		typeStr = (shigen) ? typeStr : customStr;

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		int[] ret = new int[typeStr.length];
		for (int i = 0; i < typeStr.length; i++) {
			ret[i] = pref.getInt(getString(typeStr[i]), -1);
		}
		return ret;
	}

	/**
	 * Reads one string preference per key and treats the default "未設定" as unset, adding an empty
	 * array so indexes stay aligned with typeStr. typeStr may hold at most three ids because
	 * retStr is sized three. With custom false, the first key keeps two parsed values and the
	 * others keep one, so searchWeek must return at least that many.
	 */
	private ArrayList<int[]> collectionListData(int[] typeStr, boolean custom) {
		String[] retStr = new String[3];
		ArrayList<int[]> typeRet = new ArrayList<>();

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		for (int i = 0; i < typeStr.length; i++) {
			retStr[i] = pref.getString(getString(typeStr[i]), "未設定");
			if (!retStr[i].equals("未設定")) {
				if (custom) {
					typeRet.add(UtillDatas.searchWeekCustom(retStr[i]));
				} else {
					int[] temp = UtillDatas.searchWeek(retStr[i]);
					typeRet.add((i == 0) ? Arrays.copyOfRange(temp, 0, 2) : Arrays.copyOfRange(temp, 0, 1));
				}
			} else {
				typeRet.add(new int[] {});
			}
		}
		return typeRet;
	}

	// タイプと画像の紐付け
	private HashMap<String, Integer> setMapDatas() {
		// Rebuilt on every setImageViews call, seven times per refresh; the pla entry follows the
		// current plastic transition state.
		HashMap<String, Integer> mapDatas = new HashMap<>();
		mapDatas.put("moyasu", R.drawable.myselection_moyasu);
		mapDatas.put("pla", getPlasticCollectionImageResourceId());
		mapDatas.put("can", R.drawable.myselection_canbin);
		mapDatas.put("shigen", R.drawable.myselection_oldpaper);
		mapDatas.put("shigen1", R.drawable.myselection_oldpaper1);
		mapDatas.put("shigen2", R.drawable.myselection_oldpaper2);
		mapDatas.put("shigen3", R.drawable.myselection_oldpaper3);
		mapDatas.put("shigen4", R.drawable.myselection_oldpaper4);
		mapDatas.put("shigen5", R.drawable.myselection_oldpaper5);
		mapDatas.put("shigen1,2", R.drawable.myselection_oldpaper1_2);
		mapDatas.put("shigen1,3", R.drawable.myselection_oldpaper1_3);
		mapDatas.put("shigen1,4", R.drawable.myselection_oldpaper1_4);
		mapDatas.put("shigen1,5", R.drawable.myselection_oldpaper1_5);
		mapDatas.put("shigen2,3", R.drawable.myselection_oldpaper2_3);
		mapDatas.put("shigen2,4", R.drawable.myselection_oldpaper2_4);
		mapDatas.put("shigen2,5", R.drawable.myselection_oldpaper2_5);
		mapDatas.put("shigen3,4", R.drawable.myselection_oldpaper3_4);
		mapDatas.put("shigen3,5", R.drawable.myselection_oldpaper3_5);
		mapDatas.put("shigen4,5", R.drawable.myselection_oldpaper4_5);
		mapDatas.put("shigen1,2,3", R.drawable.myselection_oldpaper1_2_3);
		mapDatas.put("shigen1,2,4", R.drawable.myselection_oldpaper1_2_4);
		mapDatas.put("shigen1,2,5", R.drawable.myselection_oldpaper1_2_5);
		mapDatas.put("shigen1,3,4", R.drawable.myselection_oldpaper1_3_4);
		mapDatas.put("shigen1,3,5", R.drawable.myselection_oldpaper1_3_5);
		mapDatas.put("shigen1,4,5", R.drawable.myselection_oldpaper1_4_5);
		mapDatas.put("shigen2,3,4", R.drawable.myselection_oldpaper2_3_4);
		mapDatas.put("shigen2,3,5", R.drawable.myselection_oldpaper2_3_5);
		mapDatas.put("shigen2,4,5", R.drawable.myselection_oldpaper2_4_5);
		mapDatas.put("shigen3,4,5", R.drawable.myselection_oldpaper3_4_5);
		mapDatas.put("shigen1,2,3,4", R.drawable.myselection_oldpaper1_2_3_4);
		mapDatas.put("shigen1,2,3,5", R.drawable.myselection_oldpaper1_2_3_5);
		mapDatas.put("shigen1,2,4,5", R.drawable.myselection_oldpaper1_2_4_5);
		mapDatas.put("shigen1,3,4,5", R.drawable.myselection_oldpaper1_3_4_5);
		mapDatas.put("shigen2,3,4,5", R.drawable.myselection_oldpaper2_3_4_5);
		return mapDatas;
	}

	/**
	 * プラを使って選択中のイメージリソースIDを返す。
	 *
     * @return イメージリソースID
     */
	private int getPlasticCollectionImageResourceId() {
		// The same four states that pick the current plastic button artwork in
		// SettingCollectActivity pick the current image here; every other state uses the pre_
		// image.
		StateOfTransition state = StateOfTransitionToPlasticResource.INSTANCE.getStateOfTransition();
		switch (state) {
			case SECOND_PERIOD_AND_SUBSEQUENT_WARD:
			case FIRST_PERIOD_AND_UNKNOWN_WARD:
			case FIRST_PERIOD_AND_PRECEDING_WARD:
			case FIRST_PERIOD_AND_SUBSEQUENT_WARD:
				return R.drawable.myselection_pla;
			default:
				return R.drawable.pre_myselection_pla;
		}
	}

	/**
	 * 設定中のレイアウトに画像を表示するメソッド
	 * */
	private void setImageViews(int day, ArrayList<String[]> listdata) {
		// Every id array in this method is indexed by day, 0 for Monday through 6 for Sunday.
		int[] typeImageView = new int[] { R.id.monType1,
				R.id.tueType1,
				R.id.wedType1,
				R.id.thuType1,
				R.id.friType1,
				R.id.satType1,
				R.id.sunType1 };
		int[][] typeImageViews = new int[][]{
				{ R.id.monType2_1,
						R.id.tueType2_1,
						R.id.wedType2_1,
						R.id.thuType2_1,
						R.id.friType2_1,
						R.id.satType2_1,
						R.id.sunType2_1 },
				{ R.id.monType2_2,
						R.id.tueType2_2,
						R.id.wedType2_2,
						R.id.thuType2_2,
						R.id.friType2_2,
						R.id.satType2_2,
						R.id.sunType2_2 }};
		HashMap<String, Integer> mapDatas = setMapDatas();
		String[] setImages = listdata.get(day);

		int[] selectDays = new int[] { R.id.myselectMon,
				R.id.myselectTus,
				R.id.myselectWed,
				R.id.myselectThu,
				R.id.myselectFri,
				R.id.myselectSat,
				R.id.myselectSun };
		LinearLayout parents = findViewById(selectDays[day]);

		int[] viewStyleSet;
		int[] viewStyleSet240 = new int[] { 66, 88 };
		int[] viewStyleSet320 = new int[] { 88, 132 };

		// Layout sizes of 3 or more use minimum heights of 88 dp for one row and 132 dp for two;
		// smaller screens use 66 and 88 dp.
		if (UtillDatas.getScreenLayoutSize(this) >= 3) {
			viewStyleSet = viewStyleSet320;
		} else {
			viewStyleSet = viewStyleSet240;
		}

		int selectType;
		// 未選択時
		if (setImages[0].equals("") & setImages[1].equals("")) {
			// selectType counts the non-empty slots: 0 when both are empty, 2 when both are set, 1
			// when exactly one is.
			selectType = 0;

		} else if (!setImages[0].equals("") && !setImages[1].equals("")) {
			// typeが二種時
			selectType = 2;

		} else {
			selectType = 1;

		}

		// 共通 I
		int[] nonSelectDays = new int[] { R.id.nonSelectMon,
				R.id.nonSelectTus,
				R.id.nonSelectWed,
				R.id.nonSelectThu,
				R.id.nonSelectFri,
				R.id.nonSelectSat,
				R.id.nonSelectSun };
		int[] oneSelectDays = new int[] { R.id.oneSelectMon,
				R.id.oneSelectTus,
				R.id.oneSelectWed,
				R.id.oneSelectThu,
				R.id.oneSelectFri,
				R.id.oneSelectSat,
				R.id.oneSelectSun };
		LinearLayout nonSelectViewList = findViewById(nonSelectDays[day]);
		LinearLayout selectViewList = findViewById(oneSelectDays[day]);
		LinearLayout selectViewLists2 = findViewById(new int[] { R.id.twoSelectMon,
				R.id.twoSelectTus,
				R.id.twoSelectWed,
				R.id.twoSelectThu,
				R.id.twoSelectFri,
				R.id.twoSelectSat,
				R.id.twoSelectSun }[day]);
		// Exactly one of the three row layouts is left visible for the day, and only the two-slot
		// case uses the taller minimum height.
		switch (selectType) {
		case 0:
			parents.setMinimumHeight((int) convertDp2Px(viewStyleSet[0], this));
			nonSelectViewList.setVisibility(View.VISIBLE);
			selectViewList.setVisibility(View.GONE);
			selectViewLists2.setVisibility(View.GONE);
			break;
		case 2:
			parents.setMinimumHeight((int) convertDp2Px(viewStyleSet[1], this));
			nonSelectViewList.setVisibility(View.GONE);
			selectViewList.setVisibility(View.GONE);
			selectViewLists2.setVisibility(View.VISIBLE);
			ImageView typeImageView2_0 = findViewById(typeImageViews[0][day]);
			int typeRet2_0 = mapDatas.get(setImages[0]);
			if (typeRet2_0 != -1) {
				typeImageView2_0.setImageResource(typeRet2_0);
			} else {
				typeImageView2_0.setImageResource(0);
			}
			ImageView typeImageView2 = findViewById(typeImageViews[1][day]);

			int typeRet2 = mapDatas.get(setImages[1]);
			if (typeRet2 != -1) {
				typeImageView2.setImageResource(typeRet2);
			} else {
				typeImageView2.setImageResource(0);
			}
			break;
		case 1:
			parents.setMinimumHeight((int) convertDp2Px(viewStyleSet[0], this));
			nonSelectViewList.setVisibility(View.GONE);
			selectViewList.setVisibility(View.VISIBLE);
			selectViewLists2.setVisibility(View.GONE);
			ImageView typeImageView1 = findViewById(typeImageView[day]);
			// With one slot set, this picks slot 1 if it holds a shigen key and slot 0 otherwise.
			int typeRet = mapDatas.get(setImages[(setImages[1].equals("")) ? 0 : 1]);
			typeImageView1.setImageResource(typeRet);
			break;
		}
		// 共通 II
		parents.invalidate();
		selectViewList.invalidate();
		nonSelectViewList.invalidate();
		selectViewLists2.invalidate();
	}

	/**
	 * Multiplies by the display density, so 66 dp at density 2.0 gives 132 px; callers cast to
	 * int, which truncates any fraction.
	 */
	public static float convertDp2Px(float dp, Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		return dp * scale;
	}

	@Override
	public void onClick(View v) {
		Intent i;
		// Both setting screens are opened with request code 0, and onResume refreshes the summary
		// on return; btn_select only closes this screen.
		switch (v.getId()) {
		case R.id.btn_select_custom:
			i = new Intent(this, SettingCollectActivity.class);
            startActivityForResult(i, 0);
            break;
		case R.id.btn_select_area:
			i = new Intent(this, SettingAreaActivity.class);
            startActivityForResult(i, 0);
            break;
		case R.id.btn_select:
			finish();
            break;
		}
	}
}
