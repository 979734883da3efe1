/*
 * Turns stored garbage-collection schedule settings into int arrays and then into display labels.
 * searchWeek and searchWeekCustom parse comma-separated preference strings into arrays that use
 * -100 for empty or unparsed slots and 200 as an end marker. collextionCustom builds one label
 * block per custom slot. It splits each slot's array at the value 100 into weekday numbers and
 * week numbers, or collects a date list, and passes them through weekAppendText, weekNumAppendText
 * or collectionDaysLabel. The remaining helpers count unset items, read the previous month's
 * length and read the screen size class.
 */
package jp.co.selratia.yokohamagomi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

class UtillDatas {

	/**
	 * Returns the index of the first 32, the value collectionDaysLabel prints as the end-of-month
	 * label, or -1 if there is none.
	 */
	static int searchTagetDataDayofMonth(int[] trushDays){
		for (int i = 0; i < trushDays.length; i++){
			if (trushDays[i] == 32){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the index of the first 100, which collextionCustom uses to split weekday numbers
	 * from week numbers, or -1 if there is none.
	 */
	static int searchTagetData(int[] trushDays){
		for (int i = 0; i < trushDays.length; i++){
			if (trushDays[i] == 100){
				return i;
			}
		}
		return -1;
	}

	//カレンダー設定、回収日のNoSelectの数を返す
	static int searchNoSettingDatas(boolean[] startItemClickEnbles)
	{
		// Counts the false entries, so an empty array gives 0.
		int buttonBlankCount = 0;
		for (boolean clickEnbles : startItemClickEnbles) {
			if (!clickEnbles){
				buttonBlankCount += 1;
			}
		}
		return buttonBlankCount;
	}

	//先月の末日の取得(28～31日の算出)
	static int beforeLastDayOfManth()
	{
		Calendar cal = Calendar.getInstance();
		// Moving back one month and then asking for the actual maximum gives that month's length,
		// for example 28 or 29 when called in March.
		cal.add(Calendar.MONTH, -1);
		Log.d("beforeMoth:" , "(月)beforeMoth:" + cal.get(Calendar.MONTH));
		Log.d("beforeMoth:" , "(月末)beforeMaximum:" + cal.getActualMaximum(Calendar.DATE));
		return cal.getActualMaximum(Calendar.DATE);

	}

	static int[] searchWeekCustom(String str)
	{
		// The unset text returns a fixed four-slot array of -100 instead of parsing.
		if (str.equals("未設定")){
			return new int[] {-100,-100,-100,-100};
		}
		String[] strWeek = str.split(",");
		// Unlike searchWeek, the array is sized to the number of entries, so any count of entries
		// fits.
		int[] weekNums = new int[strWeek.length];

		//weekNumsを-100で全て初期化
		for (int i = 0; i < strWeek.length; i++) {
			weekNums[i] = -100;
		}

		int separatorCount = 0;
		for (int i = 0; i < strWeek.length; i++) {
			try {
				// A non-numeric entry keeps its -100 and only prints a stack trace.
				weekNums[i] = Integer.parseInt(strWeek[i]);
			} catch (NumberFormatException exception) {
				exception.printStackTrace();
			}
			if ((weekNums[i] > 7) && (weekNums[i] < 0) &&(weekNums[i] != -100)) {
				weekNums[i] = 100;
				separatorCount += 1;
			}
		}
		//1～32の値の数を数える
		int endOfMonthDayTimes = separatorCount;
		for (int i = separatorCount; i < weekNums.length; i++) {
			if (weekNums[i] >= 1 && weekNums[i]<= 32) {
				endOfMonthDayTimes += 1;
			}
		}

		//終端マーカーとして200を設定
		if (endOfMonthDayTimes < weekNums.length-1){
			weekNums[endOfMonthDayTimes + 1] = 200;
		}
		return weekNums;
	}

	//int型へ変換(曜日)
	static int[] searchWeek(String str)
	{
		if (str.equals("未設定")){
			return new int[] {-100,-100,-100,-100};
		}
		// Eleven fixed slots, so a string with more than eleven entries overflows this array.
		int[] weekNums = new int[]{-100, -100, -100, -100, -100, -100, -100, -100, -100, -100, -100};
		String[] strWeek = str.split(",");

		int separatorCount = 0;
		for (int i = 0; i < strWeek.length; i++) {
			try {
				weekNums[i] = Integer.parseInt(strWeek[i]);
			} catch (NumberFormatException exception) {
				exception.printStackTrace();
			}
			if ((weekNums[i] > 7) && (weekNums[i] < 0) && (weekNums[i] != -100)) {
				weekNums[i] = 100;
				separatorCount += 1;
			}
		}

		//1～7の値の数を数える
		int endOfMonthDayTimes = separatorCount;
		for (int i = separatorCount; i < weekNums.length; i++) {
			if (weekNums[i] >= 1 && weekNums[i]<= 7) {
				endOfMonthDayTimes += 1;
			}
		}
		//終端マーカーとして200を設定
		if (endOfMonthDayTimes < weekNums.length-1){
			weekNums[endOfMonthDayTimes + 1] = 200;
		}
		return weekNums;
	}


	//画面サイズの取得(size_large,size_xlarge)
	static int getScreenLayoutSize(Context context) {
		// Masking keeps only the size bits, for comparison with the SCREENLAYOUT_SIZE_* constants.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size;
	}

	//***ここから文字変換***

	//回収周期ごとの回収日ラベルを組み立てる
	static String collextionCustom(int[] collectionCycles,ArrayList<int[]> weekNumsArrayList,Context context){
		String daysCollect = "";
		// Shared across iterations and cleared at the end of each, so it only ever holds the
		// current slot's dates.
		ArrayList<Integer> daysList = new ArrayList<>();
		for (int i = 0; i < collectionCycles.length; i++) {

			int[] weekNums = new int[0];
			int[] days = new int[0];
			String daysCollectStr = "";
			String weekNumStr = "";
			// Cycle 2 is a date list with -1 entries dropped, -1 means the slot is unset, and any
			// other cycle is weekdays optionally followed by week numbers after a 100.
			if (collectionCycles[i] == 2){
				days = weekNumsArrayList.get(i);
				for (int day : days) {
					if (day != -1 ) {
						daysList.add(day);
					}
				}
			}else if (collectionCycles[i] != -1){
				// Without a 100 the whole stored array goes to weekAppendText, which overwrites
				// its values in place with name indices; with a 100, copies are passed instead.
				weekNums = weekNumsArrayList.get(i);
				int taged = searchTagetData(weekNumsArrayList.get(i));

				if (taged != -1){
					weekNums = Arrays.copyOfRange(weekNumsArrayList.get(i),0,taged);
					days = Arrays.copyOfRange(weekNumsArrayList.get(i), taged + 1, weekNumsArrayList.get(i).length);
				}

				weekNumStr = weekNumAppendText(days);
				daysCollectStr = weekAppendText(weekNums,context);
			}

			if (collectionCycles[i] != -1) {
				daysCollect += collectionYobiLabel(daysCollectStr, weekNumStr, daysList, collectionCycles[i], context, i);
				Log.d("myCollections", "(カスタム回収日)daysCollect:" + daysCollect);
			}
			Log.d("myCollections", "(カスタム回収日)daysCollect:" + Arrays.toString(daysList.toArray()));
			daysList.clear();
		}
		return daysCollect;
	}

	//名前、日、日付を繋ぐ
	private static String collectionYobiLabel(String daysCollectStr, String weekNumStr, ArrayList<Integer> daysList,int collectionCycles,Context context,int index){
		//yobiLabels → {毎週,週}
		String daysCollect = "";
		int[] yobiLabels = {R.string.EveryweekLabel,R.string.weekLabel};

		//カスタム名の設定キー
		int[] customNamesLabels = {R.string.key_set_cal_custom_name1,R.string.key_set_cal_custom_name2,R.string.key_set_cal_custom_name3};
		String customNamesStr = "";

		Context applicationContext = context.getApplicationContext();
		SharedPreferences preferences = null;

		// Index 0 to 2 picks the custom-name key, so more than three slots would overflow
		// customNamesLabels.
		if (collectionCycles != -1){
			//カスタム名の取得
			preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
			customNamesStr = preferences.getString(context.getString(customNamesLabels[index]), "");
			daysCollect += "\n" + customNamesStr + "\n";
		}

		switch(collectionCycles){
			//毎週
			case 0:
				daysCollect += context.getString(yobiLabels[0]) + " "+ daysCollectStr;
				break;
			//週
			case 1:
				// Cycle 1 puts the week numbers before the week label, for example "1,3" + label +
				// " " + weekday names.
				daysCollect += weekNumStr + context.getString(yobiLabels[1]) + " "+ daysCollectStr;
				break;
			//日付指定
			case 2:
				daysCollect += collectionDaysLabel(daysList, context);
				break;
		}
		daysCollect += "\n";
		return daysCollect;
	}


	static String collectionDaysLabel(ArrayList<Integer> daysList,Context context)
	{
		StringBuilder stringBuilder = new StringBuilder();

		for (int i = 0; i < daysList.size(); i++) {
			// Example: [5, 32] becomes "5・" followed by the end-of-month label; an empty list
			// gives "".
			if (daysList.get(i) == 32){
				stringBuilder.append(context.getString(R.string.endOfMonthLabel));
			}else {
				stringBuilder.append(daysList.get(i));
			}

			if (i != daysList.size()-1){
				stringBuilder.append("・");
			}
		}

		return stringBuilder.toString();
	}
	private static String weekAppendText(int[] weekNums,Context context){

		String weekStr;
		String[] WeekArray = context.getResources().getStringArray(R.array.weekNameLabel);
		ArrayList<String> weekAppendList = new ArrayList<>();
		for (int i = 0; i < weekNums.length; i++) {
			// Each entry must be 1 to 7; searchWeekNumber throws on any other value, such as -100
			// or 200.
			weekNums[i] = searchWeekNumber(weekNums[i]);
			weekAppendList.add(WeekArray[weekNums[i]]);
		}

		// WeekArray[6]の曜日を末尾に移す
		if (weekAppendList.contains(WeekArray[6])) {
			weekAppendList.remove(WeekArray[6]);
			weekAppendList.add(WeekArray[6]);
		}

		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < weekAppendList.size(); i++) {
			if (i != 0){
				stringBuilder.append(",");
			}
			stringBuilder.append(weekAppendList.get(i));
		}
		weekStr = stringBuilder.toString();

		return weekStr;
	}

	/**
	 * Joins the numbers with commas; an empty array gives "".
	 */
	static String weekNumAppendText(int[] weekNums){
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < weekNums.length; i++) {
			if (i != 0){
				stringBuilder.append(",");
			}
			stringBuilder.append(weekNums[i]);

		}
		return stringBuilder.toString();
	}

	//曜日番号(1～7)を曜日名配列のインデックスに置き換える
	static int searchWeekNumber(int num)
	{
		HashMap<Integer, Integer> weekIndexMap = new HashMap<>();
		weekIndexMap.put(1, 6);
		weekIndexMap.put(2, 0);
		weekIndexMap.put(3, 1);
		weekIndexMap.put(4, 2);
		weekIndexMap.put(5, 3);
		weekIndexMap.put(6, 4);
		weekIndexMap.put(7, 5);

		// Only keys 1 to 7 exist, so any other number unboxes a null and throws
		// NullPointerException.
		return weekIndexMap.get(num);
	}

}
