/*
 * Turns system broadcasts and fired reminder alarms into either alarm re-registration or a posted
 * notification. Boot, date, time, time-zone and package-replaced actions lead to alarmRestart. An
 * intent with no action counts as a fired alarm, and its MIME type names it. That name is matched
 * exactly against typeid_Pattern or by prefix against typeid_customPattern, then mapped to a Type
 * category. Its weekday, week of month, date and minute are checked against default shared
 * preferences, and only a match reaches Notifi. onReceive fills the instance fields that later
 * steps read, so all steps must run within one onReceive call.
 */
package jp.co.selratia.yokohamagomi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Locale;

import jp.co.selratia.yokohamagomi.model.StateOfTransition;
import jp.co.selratia.yokohamagomi.model.StateOfTransitionToPlasticResource;
import jp.co.selratia.yokohamagomi.model.TransitionPeriodManager;

/**
 * Instance fields carry state between the steps of one onReceive call. The custom texts and
 * type_Name are set first, and type_Num is set just before a time check reads it.
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * MIME type of the received intent. It is the alarm name that check_gomiType,
     * checkCustomgomiType and timeOfJust compare against resource strings.
     */
    private String type_Name = null;
    /**
     * Position of the alarm name in typeid_Pattern on the exact-match path, or in
     * typeid_customPattern on the prefix path. It stays -1 until set, and the time checks index
     * those tables with it, so it must be set before they run.
     */
    private int type_Num = -1;
    /**
     * Template pieces from R.array.alarm_Tsuchi_custom. Entries 0 and 1 start the same-day and
     * day-before custom texts, and entries 2 and 3 end them, depending on which locale builder
     * runs.
     */
    private String[] message_customset;
    /**
     * Same-day text for custom alarms, built by the locale_ methods from message_customset and
     * message_custom_name.
     */
    private String message_custom_today;
    /**
     * Day-before text for custom alarms, built the same way as message_custom_today but starting
     * with template entry 1.
     */
    private String message_custom_yesday;
    /**
     * Label spliced into the custom texts. It is read from the general custom-name preference in
     * onReceive and replaced by a per-slot label in setCustomLabel.
     */
    private String message_custom_name;

    /**
     * Alarm names matched exactly, 28 entries in all. Positions carry meaning: typeJudge groups
     * them into Type categories by index range, and the Type_gomiid constants name single
     * positions. For example, index 8 is alarm_paper_Yesday_type1, so reordering this table
     * requires changing both typeJudge and Type_gomiid.
     */
    private final int [] typeid_Pattern = {
        R.string.alarm_kanen_Yesday_type1, R.string.alarm_kanen_Yesday_type2,
        R.string.alarm_kanen_Today_type1, R.string.alarm_kanen_Today_type2,
        R.string.alarm_pla_Yesday_type, R.string.alarm_pla_Today_type,
        R.string.alarm_can_Yesday_type, R.string.alarm_can_Today_type,
        R.string.alarm_paper_Yesday_type1, R.string.alarm_paper_Yesday_type2,
        R.string.alarm_paper_Today_type1, R.string.alarm_paper_Today_type2,
        R.string.alarm_shigen_Yesday_type1, R.string.alarm_shigen_Yesday_type2,
        R.string.alarm_shigen_Yesday_type3, R.string.alarm_shigen_Yesday_type4,
        R.string.alarm_shigen_Today_type1, R.string.alarm_shigen_Today_type2,
        R.string.alarm_shigen_Today_type3, R.string.alarm_shigen_Today_type4,
        R.string.alarm_custom_Yesday_type1, R.string.alarm_custom_Yesday_type2,
        R.string.alarm_custom_Yesday_type3, R.string.alarm_custom_Yesday_type4,
        R.string.alarm_custom_Today_type1, R.string.alarm_custom_Today_type2,
        R.string.alarm_custom_Today_type3, R.string.alarm_custom_Today_type4,
    };
    /**
     * Alarm names matched by prefix, so one string covers every name that starts with it.
     * Positions 0-2 are day-before and 3-5 same-day for shigen slots A to C, and 6-8 and 9-11 are
     * the same for custom. setCustomLabel, timeOfCustomJust and setTypeID all rely on these
     * positions.
     */
    private final int [] typeid_customPattern = {
        R.string.alarm_shigen_Yesday_typeA, R.string.alarm_shigen_Yesday_typeB,
        R.string.alarm_shigen_Yesday_typeC, R.string.alarm_shigen_Today_typeA,
        R.string.alarm_shigen_Today_typeB, R.string.alarm_shigen_Today_typeC,
        R.string.alarm_custom_Yesday_typeA, R.string.alarm_custom_Yesday_typeB,
        R.string.alarm_custom_Yesday_typeC, R.string.alarm_custom_Today_typeA,
        R.string.alarm_custom_Today_typeB, R.string.alarm_custom_Today_typeC,
    };

    /**
     * Runs for every broadcast. It prepares the message list and custom texts first. It then
     * either re-registers alarms for a listed system action or, when the action is null, evaluates
     * the intent as a fired alarm.
     */
    @Override
    public void onReceive(Context context, Intent data) {
        // System actions that can trigger alarmRestart. PACKAGE_REPLACED must stay at index 4
        // because the loop below refers to filter_array[4].
        String[] filter_array = {
                Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_DATE_CHANGED,
                Intent.ACTION_TIME_CHANGED,
                Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_PACKAGE_REPLACED,
        };
        // Called before getAlarmMessageList, which reads the transition state to choose between
        // the two message arrays.
        TransitionPeriodManager.INSTANCE.handleTransitionPeriodUpdateRequest();
        String[] message_array = getAlarmMessageList();

        final String actionType = data.getAction();
        final String dataType = data.getType();
        final String packageData = "package:" + context.getPackageName();
        Log.e("test", "data_test");
        Log.i("action", actionType + ":");

        // The templates and label must be loaded before the locale switch below builds the custom
        // texts from them.
        message_customset = context.getResources().getStringArray(R.array.alarm_Tsuchi_custom);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        message_custom_name = preferences.getString(context.getString(R.string.key_set_cal_custom_name), "カスタム");
        // Languages other than ja and zh reach default and get the spaced wording of locale_en.
        // Placing default between the cases does not change which case matches.
        switch (Locale.getDefault().getLanguage()) {
            case "ja":
                locale_jp();
                break;
            default:
                locale_en();
                break;
            case "zh":
                locale_zh();
                break;
        }

        Log.e("type_data", dataType + ":");
        // Stored for check_gomiType and the time checks, which read this field rather than a
        // parameter.
        type_Name = dataType;
        if (actionType != null) {
            // The listed actions are distinct, so at most one iteration matches.
            for (int k = 0; k < filter_array.length; k++) {
                if (actionType.equals(filter_array[k])) {
                    // For a package replacement, a data URI naming another package ends the loop
                    // without a restart. A null URI, or this app's own package URI, goes on to the
                    // type check.
                    if (actionType.equals(filter_array[4])) {
                        Uri uri = data.getData();
                        if (uri != null && !uri.toString().equals(packageData)) {
                            break;
                        }
                    }
                    // Re-registration requires a null MIME type, so an intent carrying a type is
                    // ignored here even when its action is listed.
                    if (data.getType() == null) {
                        alarmRestart(context);
                    }
                }
            }
        } else {
            Log.d("ver_4.1", "setNotifi :" + dataType);
            // An intent without an action is a fired alarm, and its MIME type is the alarm name to
            // look up.
            setNotification(dataType, context, message_array);
        }
    }

    /**
     * Chooses the notification texts from the transition state. The four listed states use
     * alarm_Tsuchi_message; every other state uses pre_alarm_Tsuchi_message. Both arrays are
     * indexed by Type category codes, and setNotification reads codes up to SHIGEN_TODAY (9), so
     * each array needs at least ten entries. Resources come from MyApplication.getAppContext()
     * rather than the receiver's context.
     */
    private String[] getAlarmMessageList() {
        StateOfTransition stateOfTransition =
                StateOfTransitionToPlasticResource.INSTANCE.getStateOfTransition();
        switch (stateOfTransition) {
            case FIRST_PERIOD_AND_PRECEDING_WARD:
            case FIRST_PERIOD_AND_SUBSEQUENT_WARD:
            case FIRST_PERIOD_AND_UNKNOWN_WARD:
            case SECOND_PERIOD_AND_SUBSEQUENT_WARD:
                return MyApplication.getAppContext().getResources().getStringArray(R.array.alarm_Tsuchi_message);
            default:
                return MyApplication.getAppContext().getResources().getStringArray(R.array.pre_alarm_Tsuchi_message);
        }
    }

    /**
     * Category codes. Codes 0-11 pair a day-before code (even) with a same-day code (odd) for each
     * kind, and serve both as the message_array index and as the notification id. Codes 101-113
     * are only notification ids for the three custom slots. They are kept apart from 0-11 so those
     * notifications do not replace each other.
     */
    private static class Type {
        private final static int KANEN_BEFORE = 0;
        private final static int KANEN_TODAY = 1;
        private final static int PLA_BEFORE = 2;
        private final static int PLA_TODAY = 3;
        private final static int CAN_BEFORE = 4;
        private final static int CAN_TODAY = 5;
        private final static int OLDPAPER_BEFORE = 6;
        private final static int OLDPAPER_TODAY = 7;
        private final static int SHIGEN_BEFORE = 8;
        private final static int SHIGEN_TODAY = 9;
        private final static int CUSTOM_BEFORE = 10;
        private final static int CUSTOM_TODAY = 11;
        private final static int CUSTOM_BEFORE1 = 101;
        private final static int CUSTOM_BEFORE2 = 102;
        private final static int CUSTOM_BEFORE3 = 103;
        private final static int CUSTOM_TODAY1 = 111;
        private final static int CUSTOM_TODAY2 = 112;
        private final static int CUSTOM_TODAY3 = 113;
    }

    /**
     * Positions in typeid_Pattern of the names that fire only in a given week of the month;
     * timeOfJust compares type_Num against them. Suffixes 1 and 2 pair with the first and second
     * listed week on the first weekday. Suffixes 3 and 4 pair with those same weeks on the second
     * weekday.
     */
    private static class Type_gomiid {
        private final static int shigenYesterday1 = 12;
        private final static int shigenYesterday2 = 13;
        private final static int shigenYesterday3 = 14;
        private final static int shigenYesterday4 = 15;
        private final static int shigenToday1= 16;
        private final static int shigenToday2 = 17;
        private final static int shigenToday3 = 18;
        private final static int shigenToday4 = 19;
        private final static int customYesterday1 = 20;
        private final static int customYesterday2 = 21;
        private final static int customYesterday3 = 22;
        private final static int customYesterday4 = 23;
        private final static int customToday1= 24;
        private final static int customToday2 = 25;
        private final static int customToday3 = 26;
        private final static int customToday4 = 27;
        private final static int oldpaperYesterday1 = 8;
        private final static int oldpaperYesterday2 = 9;
        private final static int oldpaperToday1= 10;
        private final static int oldpaperToday2 = 11;
    }

    /**
     * Resolves the alarm name to a category, picks its text and posts a notification only if the
     * matching time check passes. Exact names go through typeJudge, check_gomiType and timeOfJust,
     * and post with the category code as the id. Names that only match by prefix go through
     * typeCustomJudge, checkCustomgomiType, timeOfCustomJust and setTypeID. Example: the name of
     * alarm_paper_Yesday_type2 sits at index 9, giving category OLDPAPER_BEFORE (6), text
     * message_array[6], type_Num 9 and notification id 6.
     */
    private void setNotification(String dataName, Context context, String[] message_array) {
        String mes = "";

        if (dataName != null) {
            int typeVal = typeJudge(context, dataName);
            if (typeVal != -1) {
                switch (typeVal) {
                    case Type.KANEN_BEFORE:
                    case Type.PLA_BEFORE:
                    case Type.CAN_BEFORE:
                    case Type.OLDPAPER_BEFORE:
                    case Type.SHIGEN_BEFORE:
                        // Day-before texts for the fixed kinds come straight from message_array by
                        // category code.
                        mes = message_array[typeVal];
                        break;
                    case Type.CUSTOM_BEFORE:
                        // Custom text built in onReceive with the general custom label.
                        mes = message_custom_yesday;
                        break;
                    case Type.KANEN_TODAY:
                    case Type.PLA_TODAY:
                    case Type.CAN_TODAY:
                    case Type.OLDPAPER_TODAY:
                    case Type.SHIGEN_TODAY:
                        mes = message_array[typeVal];
                        break;
                    case Type.CUSTOM_TODAY:
                        mes = message_custom_today;
                        break;
                }

                // Sets the shared type_Num before timeOfJust reads it. It is the same index
                // typeJudge found, so it is never -1 here.
                type_Num = check_gomiType(context);
                Log.i("typeNum", type_Num + ":");
                // On a mismatch nothing is posted; the alarm is only logged.
                if (timeOfJust(context, typeVal)) {
                    Log.d("call", "calldata_setNotify :" + mes);
                    // The id is the category code, so all names of one category share an id and a
                    // newer notification replaces the older one.
                    Notifi(context, mes, typeVal);
                } else {
                    Log.e("call", "calldata_setNotifyNot :" + mes);
                }
            } else {
                // Names missing from typeid_Pattern get a prefix match against
                // typeid_customPattern. If both lookups return -1, the broadcast is dropped
                // without any notification.
                typeVal = typeCustomJudge(context, dataName);
                if (typeVal != -1) {
                    Log.e("call", "typeVal :" + typeVal);
                    int notificationKey;
                    switch (typeVal) {
                        case Type.SHIGEN_BEFORE:
                        case Type.SHIGEN_TODAY:
                            // Shigen slot alarms reuse the generic shigen texts at indices 8 and
                            // 9.
                            mes = message_array[typeVal];
                            break;
                        case Type.CUSTOM_BEFORE:
                        case Type.CUSTOM_TODAY:
                            // Rebuilds the custom texts with the matched slot's label before they
                            // are read below.
                            setCustomLabel(dataName, context);
                            switch (typeVal) {
                                case Type.CUSTOM_BEFORE:
                                    mes = message_custom_yesday;
                                    break;
                                case Type.CUSTOM_TODAY:
                                    mes = message_custom_today;
                                    break;
                            }
                            break;
                    }
                    // Index into typeid_customPattern, the same one typeCustomJudge found, so it
                    // lies in 0-11. timeOfCustomJust and setTypeID both read it.
                    type_Num = checkCustomgomiType(context);
                    Log.i("typeNum", type_Num + ":");
                    if (timeOfCustomJust(context, typeVal)) {
                        Log.d("call", "calldata_setNotify :" + mes);
                        // Shigen slots get id 8 or 9, and custom slots get 101-103 or 111-113, so
                        // the three custom slots keep separate notifications.
                        notificationKey = setTypeID(type_Num);
                        if (notificationKey != -1) {
                            Log.i("notificationKey", notificationKey + ":");
                            Notifi(context, mes, notificationKey);
                        }
                    } else {
                        Log.e("call", "calldata_setNotifyNot :" + mes);
                    }
                }
            }
        }
    }

    /**
     * Finds the prefix slot of dataName and swaps message_custom_name for that slot's label.
     * Positions 6 and 9 use key_set_cal_custom_name1, 7 and 10 use name2, and 8 and 11 use name3,
     * each with the same default as onReceive. It is only called for custom categories, whose
     * positions are 6-11, so one of the three cases always applies. The locale switch then
     * rebuilds both custom texts from the new label.
     */
    private void setCustomLabel(String dataName, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int customTypeNum = 0;
        for (int i = 0; i < typeid_customPattern.length; i++) {
            if (dataName.startsWith(context.getString(typeid_customPattern[i]))) {
                customTypeNum = i;
                break;
            }
        }
        switch (customTypeNum) {
            case 6:
            case 9:
                message_custom_name = preferences.getString(
                        context.getString(R.string.key_set_cal_custom_name1), "カスタム");
                break;
            case 7:
            case 10:
                message_custom_name = preferences.getString(
                        context.getString(R.string.key_set_cal_custom_name2), "カスタム");
                break;
            case 8:
            case 11:
                message_custom_name = preferences.getString(
                        context.getString(R.string.key_set_cal_custom_name3), "カスタム");
                break;
        }
        switch (Locale.getDefault().getLanguage()) {
            case "ja":
                locale_jp();
                break;
            default:
                locale_en();
                break;
            case "zh":
                locale_zh();
                break;
        }
    }

    /**
     * Returns the exact-match position of type_Name in typeid_Pattern, or -1. For the same name it
     * equals the index typeJudge finds internally.
     */
    private int check_gomiType(Context context) {
        int typeID = -1;
        for (int i = 0; i < typeid_Pattern.length; i++) {
            if (type_Name.equals(context.getString(typeid_Pattern[i]))) {
                typeID = i;
                break;
            }
        }
        return typeID;
    }

    /**
     * Returns the first position whose string is a prefix of type_Name, or -1. Array order decides
     * when two entries could both be prefixes.
     */
    private int checkCustomgomiType(Context context) {
        for (int i = 0; i < typeid_customPattern.length; i++) {
            if (type_Name.startsWith(context.getString(typeid_customPattern[i]))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps a name to its Type category via its position in typeid_Pattern, returning -1 when the
     * name is not in the table. Example: a name at position 14 lies in 12-15 and yields
     * SHIGEN_BEFORE (8), while position 5 yields PLA_TODAY (3).
     */
    private int typeJudge(Context context, String data) {
        int return_var = -1;
        int typeNum = -1;

        // The comparison is exact, so a name with an extra suffix falls through to
        // typeCustomJudge.
        for (int i = 0; i < typeid_Pattern.length; i++) {
            if (data.equals(context.getString(typeid_Pattern[i]))) {
                typeNum = i;
                break;
            }
        }
        switch (typeNum) {
            case 0:
            case 1:
                return_var = Type.KANEN_BEFORE;
                break;
            case 2:
            case 3:
                return_var = Type.KANEN_TODAY;
                break;
            case 4:
                return_var = Type.PLA_BEFORE;
                break;
            case 5:
                return_var = Type.PLA_TODAY;
                break;
            case 6:
                return_var = Type.CAN_BEFORE;
                break;
            case 7:
                return_var = Type.CAN_TODAY;
                break;
            case 8:
            case 9:
                return_var = Type.OLDPAPER_BEFORE;
                break;
            case 10:
            case 11:
                return_var = Type.OLDPAPER_TODAY;
                break;
            case 12:
            case 13:
            case 14:
            case 15:
                return_var = Type.SHIGEN_BEFORE;
                break;
            case 16:
            case 17:
            case 18:
            case 19:
                return_var = Type.SHIGEN_TODAY;
                break;
            case 20:
            case 21:
            case 22:
            case 23:
                return_var = Type.CUSTOM_BEFORE;
                break;
            case 24:
            case 25:
            case 26:
            case 27:
                return_var = Type.CUSTOM_TODAY;
                break;
        }
        return return_var;
    }

    /**
     * Prefix counterpart of typeJudge. Positions 0-2 yield SHIGEN_BEFORE, 3-5 SHIGEN_TODAY, 6-8
     * CUSTOM_BEFORE and 9-11 CUSTOM_TODAY, and no match yields -1. Only these four categories can
     * come out, and they are exactly the cases setNotification's second switch handles.
     */
    private int typeCustomJudge(Context context, String data) {
        int return_var = -1;
        int typeNum = -1;

        for (int i = 0; i < typeid_customPattern.length; i++) {
            if (data.startsWith(context.getString(typeid_customPattern[i]))) {
                typeNum = i;
                break;
            }
        }

        switch (typeNum) {
            case 0:
            case 1:
            case 2:
                return_var = Type.SHIGEN_BEFORE;
                break;
            case 3:
            case 4:
            case 5:
                return_var = Type.SHIGEN_TODAY;
                break;
            case 6:
            case 7:
            case 8:
                return_var = Type.CUSTOM_BEFORE;
                break;
            case 9:
            case 10:
            case 11:
                return_var = Type.CUSTOM_TODAY;
                break;
        }
        return return_var;
    }

    /**
     * Reads a slash-separated list of integers from the preference named by key. A missing value
     * gives the default {-1, -1}, and a piece that does not parse becomes -1, so "2/x" gives {2,
     * -1}. An empty stored string splits into one empty piece and gives {-1}.
     */
    private int[] strSplit(Context context, int key) {
        String str;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        str = preferences.getString(context.getString(key), "-1/-1");
        // Limit 0 drops trailing empty pieces, so "3/" yields {3}.
        String[] strArray = str.split("/", 0);
        int[] tmpNumber = new int[strArray.length];

        for (int i = 0; i < strArray.length; i++) {
            try {
                tmpNumber[i] = Integer.parseInt(strArray[i]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                tmpNumber[i] = -1;
            }
        }
        return tmpNumber;
    }

    /**
     * Works like strSplit, but a missing or empty value yields an empty array. Every loop in
     * checkAlarm then finds nothing for that list.
     */
    private int[] strSplitCustom(Context context, int key) {
        String str;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        str = preferences.getString(context.getString(key), "");
        if (str.equals("")) {
            return new int[0];
        }
        String[] strArray = str.split("/", 0);
        int[] tmpNumber = new int[strArray.length];

        for (int i = 0; i < strArray.length; i++) {
            try {
                tmpNumber[i] = Integer.parseInt(strArray[i]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                tmpNumber[i] = -1;
            }
        }
        return tmpNumber;
    }

    /**
     * Posts a notification on the app channel, with the message as title and ticker. Tapping it
     * opens TopActivity with FLAG_ACTIVITY_SINGLE_TOP and auto-cancels the notification. typeNum
     * is the notification id, so a later post with the same id replaces the visible one.
     */
    private void Notifi(Context context, String message, int typeNum) {
        Intent intent = new Intent(context, TopActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Every call uses request code 0 with an equal intent, so all notifications share one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context
                , 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Log.d("MyReceiver", "入ったか？");

        String appChannelId = context.getString(R.string.appChannel);
        Notification builder = new Notification.Builder(context, appChannelId)
                .setSmallIcon(R.drawable.yokohama_notifi).setColor(ContextCompat.getColor(context, R.color.notificationColor2)).setTicker(message)
                .setContentTitle(message).setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent).setAutoCancel(true).build();
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(typeNum, builder);
    }

    /**
     * Returns {hour, minute} for a category from preferences. Day-before keys of the five fixed
     * kinds default to 19:00, while same-day keys and both custom keys default to 0:00. An unknown
     * category leaves {0, 0}.
     */
    private int[] readTime(Context context, int type) {
        int[] data = new int[2];
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        switch (type) {
            case Type.KANEN_BEFORE:
                data[0] = preferences.getInt(context.getString(R.string.alarmKey_kanen_Yesterday_ji), 19);
                data[1] = preferences.getInt(context.getString(R.string.alarmKey_kanen_Yesterday_fun), 0);
                break;
            case Type.KANEN_TODAY:
                data[0] = preferences.getInt(context.getString(R.string.alarmKey_kanen_Today_ji), 0);
                data[1] = preferences.getInt(context.getString(R.string.alarmKey_kanen_Today_fun), 0);
                break;
            case Type.PLA_BEFORE:
                data[0] = preferences.getInt(context.getString(R.string.alarmKey_pla_Yesterday_ji), 19);
                data[1] = preferences.getInt(context.getString(R.string.alarmKey_pla_Yesterday_fun), 0);
                break;
            case Type.PLA_TODAY:
                data[0] = preferences.getInt(context.getString(R.string.alarmKey_pla_Today_ji), 0);
                data[1] = preferences.getInt(context.getString(R.string.alarmKey_pla_Today_fun), 0);
                break;
            case Type.CAN_BEFORE:
                data[0] = preferences.getInt(context.getString(R.string.alarmKey_can_Yesterday_ji), 19);
                data[1] = preferences.getInt(context.getString(R.string.alarmKey_can_Yesterday_fun), 0);
                break;
            case Type.CAN_TODAY:
                data[0] = preferences.getInt(context.getString(R.string.alarmKey_can_Today_ji), 0);
                data[1] = preferences.getInt(context.getString(R.string.alarmKey_can_Today_fun), 0);
                break;
            case Type.OLDPAPER_BEFORE:
                data[0] = preferences.getInt(context.getString(R.string.alarmKey_paper_Yesterday_ji), 19);
                data[1] = preferences.getInt(context.getString(R.string.alarmKey_paper_Yesterday_fun), 0);
                break;
            case Type.OLDPAPER_TODAY:
                data[0] = preferences.getInt(context.getString(R.string.alarmKey_paper_Today_ji), 0);
                data[1] = preferences.getInt(context.getString(R.string.alarmKey_paper_Today_fun), 0);
                break;
            case Type.SHIGEN_BEFORE:
                data[0] = preferences.getInt(context.getString(R.string.alarmKey_shigen_Yesterday_ji), 19);
                data[1] = preferences.getInt(context.getString(R.string.alarmKey_shigen_Yesterday_fun), 0);
                break;
            case Type.SHIGEN_TODAY:
                data[0] = preferences.getInt(context.getString(R.string.alarmKey_shigen_Today_ji), 0);
                data[1] = preferences.getInt(context.getString(R.string.alarmKey_shigen_Today_fun), 0);
                break;
            case Type.CUSTOM_BEFORE:
                data[0] = preferences.getInt(context.getString(R.string.alarmKey_custom_Yesterday_ji), 0);
                data[1] = preferences.getInt(context.getString(R.string.alarmKey_custom_Yesterday_fun), 0);
                break;
            case Type.CUSTOM_TODAY:
                data[0] = preferences.getInt(context.getString(R.string.alarmKey_custom_Today_ji), 0);
                data[1] = preferences.getInt(context.getString(R.string.alarmKey_custom_Today_fun), 0);
                break;
        }
        return data;
    }

    /**
     * Decides whether a fixed-kind alarm fires now. The stored hour and minute must equal the
     * current ones and the stored weekday must equal the reference day. For week-of-month kinds,
     * the week must also match the entry this name stands for. Index 0 of weekOfMonth and
     * dayOfWeek holds tomorrow's values and index 1 today's, since a day-before reminder checks
     * tomorrow. Requires type_Num to be a valid index into typeid_Pattern.
     */
    private boolean timeOfJust(Context context, int type) {
        Calendar calendar = Calendar.getInstance();
        int[] weekOfMonth = new int[2];
        int[] dayOfWeek = new int[2];
        // DAY_OF_WEEK_IN_MONTH is 1 for days 1-7, 2 for days 8-14 and so on, and DAY_OF_WEEK runs
        // from Sunday 1 to Saturday 7. Hour and minute are read before the calendar moves to
        // tomorrow.
        int todayWeek = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        int todayDay = calendar.get(Calendar.DAY_OF_WEEK);
        int fun = calendar.get(Calendar.MINUTE);
        int ji = calendar.get(Calendar.HOUR_OF_DAY);

        // Adding a day also rolls month and year, so on the last day of a month tomorrow's
        // DAY_OF_WEEK_IN_MONTH is 1.
        calendar.add(Calendar.DATE, 1);
        weekOfMonth[0] = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        weekOfMonth[1] = todayWeek;
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        // Only row 0 of each table is filled below; the other rows keep -1.
        int[][] syuAlarm = {
                {-1, -1, -1, -1, -1},
                {-1, -1, -1, -1, -1},
                {-1, -1, -1, -1, -1},
        };
        int[][] yobiAlarm = {
                {-1, -1},
                {-1, -1},
                {-1, -1},
        };
        int[] time;
        // Stays true for kinds that do not compute it; only shigen and custom read it.
        boolean hasSecondWeekday = true;
        int type_tmp = -1;
        int gomi_flag_type = -1;
        dayOfWeek[0] = day;
        dayOfWeek[1] = todayDay;
        // Mode preferences: when true, the kind repeats every week on its weekdays and the
        // week-of-month list is ignored.
        int[] gomi_flag = {
                R.string.key_set_cal_shigenFlg,
                R.string.key_set_cal_customFlg,
        };

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        time = readTime(context, type);
        String tmp = type_Name;
        // type_Num came from an exact match on type_Name, so tmp_t holds the same text as tmp.
        String tmp_t = context.getString(typeid_Pattern[type_Num]);
        Log.d("tmp", tmp_t + ":");
        // type_tmp is the category minus its kind's base code: 0 for day-before and 1 for
        // same-day. It selects tomorrow's or today's values below. Example: PLA_TODAY is 3, and 3
        // - 2 = 1, so today's weekday is compared.
        switch (type) {
            case Type.KANEN_BEFORE:
            case Type.KANEN_TODAY:
                type_tmp = type;
                syuAlarm[0] = strSplit(context, R.string.alarmKey_kanen_strSyu);
                yobiAlarm[0] = strSplit(context, R.string.alarmKey_kanen_strYobi);
                break;
            case Type.PLA_BEFORE:
            case Type.PLA_TODAY:
                type_tmp = type - 2;
                syuAlarm[0] = strSplit(context, R.string.alarmKey_pla_strSyu);
                yobiAlarm[0] = strSplit(context, R.string.alarmKey_pla_strYobi);
                break;
            case Type.CAN_BEFORE:
            case Type.CAN_TODAY:
                type_tmp = type - 4;
                syuAlarm[0] = strSplit(context, R.string.alarmKey_can_strSyu);
                yobiAlarm[0] = strSplit(context, R.string.alarmKey_can_strYobi);
                break;
            case Type.OLDPAPER_BEFORE:
            case Type.OLDPAPER_TODAY:
                type_tmp = type - 6;
                syuAlarm[0] = strSplit(context, R.string.alarmKey_paper_strSyu);
                yobiAlarm[0] = strSplit(context, R.string.alarmKey_paper_strYobi);
                break;
            case Type.SHIGEN_BEFORE:
            case Type.SHIGEN_TODAY:
                type_tmp = type - 8;
                gomi_flag_type = 0;
                syuAlarm[0] = strSplit(context, R.string.alarmKey_shigen_strSyu);
                yobiAlarm[0] = strSplit(context, R.string.alarmKey_shigen_strYobi);
                // The second weekday counts only if the list has a second entry and that entry is
                // not -100.
                hasSecondWeekday = (yobiAlarm[0].length != 1 && yobiAlarm[0][1] != -100);
                break;
            case Type.CUSTOM_BEFORE:
            case Type.CUSTOM_TODAY:
                type_tmp = type - 10;
                gomi_flag_type = 1;
                syuAlarm[0] = strSplit(context, R.string.alarmKey_custom_strSyu);
                yobiAlarm[0] = strSplit(context, R.string.alarmKey_custom_strYobi);
                hasSecondWeekday = (yobiAlarm[0].length != 1 && yobiAlarm[0][1] != -100);
                break;
            default:
                syuAlarm[0][0] = -1;
                yobiAlarm[0][0] = -1;
                type_tmp = -1;
                break;
        }

        switch (type) {
            case Type.KANEN_BEFORE:
            case Type.KANEN_TODAY:
                // Either of two weekdays fires the alarm at the stored time, in any week.
                if (yobiAlarm[0][0] == dayOfWeek[type_tmp] && time[0] == ji && time[1] == fun) {
                    return tmp.equals(tmp_t);
                } else if (yobiAlarm[0][1] == dayOfWeek[type_tmp]) {
                    if (time[0] == ji && time[1] == fun) {
                        return tmp.equals(tmp_t);
                    }
                }
                break;
            case Type.PLA_BEFORE:
            case Type.PLA_TODAY:
            case Type.CAN_BEFORE:
            case Type.CAN_TODAY:
                // A single weekday at the stored time, in any week.
                if (yobiAlarm[0][0] == dayOfWeek[type_tmp] && time[0] == ji && time[1] == fun) {
                    if (tmp.equals(tmp_t)) {
                        Log.e("Test", "root1 type:" + type);
                        return true;
                    }
                }
                break;
            case Type.OLDPAPER_BEFORE:
            case Type.OLDPAPER_TODAY:
                if (yobiAlarm[0][0] == dayOfWeek[type_tmp] && time[0] == ji && time[1] == fun) {
                    // The week of the month decides which of the two stored names may fire.
                    // Example: with weeks "2/4" on the second Tuesday, the same-day check finds
                    // weekOfMonth[1] = 2 = syuAlarm[0][0]. Only position 10 (oldpaperToday1)
                    // returns true; position 11 returns false until the fourth week.
                    if (syuAlarm[0][0] == weekOfMonth[type_tmp]) {
                        if (type_tmp == 0 && type_Num == Type_gomiid.oldpaperYesterday1) {
                            return true;
                        } else {
                            return type_tmp == 1 && type_Num == Type_gomiid.oldpaperToday1;
                        }
                    } else if (syuAlarm[0][1] == weekOfMonth[type_tmp]) {
                        if (type_tmp == 0 && type_Num == Type_gomiid.oldpaperYesterday2) {
                            return true;
                        } else {
                            return type_tmp == 1 && type_Num == Type_gomiid.oldpaperToday2;
                        }
                    }
                }
                break;
            case Type.SHIGEN_BEFORE:
            case Type.SHIGEN_TODAY:
                // With two weekdays there are four week-specific names. Names 1 and 2 cover the
                // first and second listed week on the first weekday, and names 3 and 4 cover those
                // weeks on the second weekday.
                if (hasSecondWeekday) {
                    if (yobiAlarm[0][0] == dayOfWeek[type_tmp] && time[0] == ji && time[1] == fun) {
                        // Weekly mode: any name of this category fires on the matching weekday at
                        // the matching time.
                        if (preferences.getBoolean(context.getString(gomi_flag[gomi_flag_type]), false)) {
                            if (type_tmp == 0 && tmp.equals(tmp_t)) {
                                return true;
                            } else {
                                return type_tmp == 1 && tmp.equals(tmp_t);
                            }
                        } else if (syuAlarm[0][0] == weekOfMonth[type_tmp]) {
                            if (type_tmp == 0 && type_Num == Type_gomiid.shigenYesterday1) {
                                return true;
                            } else {
                                return type_tmp == 1 && type_Num == Type_gomiid.shigenToday1;
                            }
                        } else if (syuAlarm[0][1] == weekOfMonth[type_tmp]) {
                            if (type_tmp == 0 && type_Num == Type_gomiid.shigenYesterday2) {
                                return true;
                            } else {
                                return type_tmp == 1 && type_Num == Type_gomiid.shigenToday2;
                            }
                        }
                    } else if (yobiAlarm[0][1] == dayOfWeek[type_tmp]) {
                        if (time[0] == ji && time[1] == fun) {
                            if (preferences.getBoolean(context.getString(gomi_flag[gomi_flag_type]), false)) {
                                if (type_tmp == 0 && tmp.equals(tmp_t)) {
                                    return true;
                                } else {
                                    return type_tmp == 1 && tmp.equals(tmp_t);
                                }
                            } else if (syuAlarm[0][0] == weekOfMonth[type_tmp]) {
                                if (type_tmp == 0 && type_Num == Type_gomiid.shigenYesterday3) {
                                    return true;
                                } else {
                                    return type_tmp == 1 && type_Num == Type_gomiid.shigenToday3;
                                }
                            } else if (syuAlarm[0][1] == weekOfMonth[type_tmp]) {
                                if (type_tmp == 0 && type_Num == Type_gomiid.shigenYesterday4) {
                                    return true;
                                } else {
                                    return type_tmp == 1 && type_Num == Type_gomiid.shigenToday4;
                                }
                            }
                        }
                    }
                } else {
                    // With a single weekday, only the names with suffix 1 and 2 can fire.
                    if (yobiAlarm[0][0] == dayOfWeek[type_tmp] && time[0] == ji && time[1] == fun) {
                        if (preferences.getBoolean(context.getString(gomi_flag[gomi_flag_type]) ,false)) {
                            if (type_tmp == 0 && tmp.equals(tmp_t)) {
                                return true;
                            } else {
                                return type_tmp == 1 && tmp.equals(tmp_t);
                            }
                        } else if (syuAlarm[0][0] == weekOfMonth[type_tmp]) {
                            if (type_tmp == 0 && type_Num == Type_gomiid.shigenYesterday1) {
                                return true;
                            } else {
                                return type_tmp == 1 && type_Num == Type_gomiid.shigenToday1;
                            }
                        } else if (syuAlarm[0][1] == weekOfMonth[type_tmp]) {
                            if (type_tmp == 0 && type_Num == Type_gomiid.shigenYesterday2) {
                                return true;
                            } else {
                                return type_tmp == 1 && type_Num == Type_gomiid.shigenToday2;
                            }
                        }
                    }
                }
                break;
            case Type.CUSTOM_BEFORE:
            case Type.CUSTOM_TODAY:
                // Same rules as the shigen branch, using the custom mode flag and the custom
                // position constants.
                if (hasSecondWeekday) {
                    if (yobiAlarm[0][0] == dayOfWeek[type_tmp] && time[0] == ji && time[1] == fun) {
                        if (preferences.getBoolean(context.getString(gomi_flag[gomi_flag_type]), false)) {
                            if (type_tmp == 0 && tmp.equals(tmp_t)) {
                                return true;
                            } else {
                                return type_tmp == 1 && tmp.equals(tmp_t);
                            }
                        } else if (syuAlarm[0][0] == weekOfMonth[type_tmp]) {
                            if (type_tmp == 0 && type_Num == Type_gomiid.customYesterday1) {
                                return true;
                            } else {
                                return type_tmp == 1 && type_Num == Type_gomiid.customToday1;
                            }
                        } else if (syuAlarm[0][1] == weekOfMonth[type_tmp]) {
                            if (type_tmp == 0 && type_Num == Type_gomiid.customYesterday2) {
                                return true;
                            } else {
                                return type_tmp == 1 && type_Num == Type_gomiid.customToday2;
                            }
                        }
                    } else if (yobiAlarm[0][1] == dayOfWeek[type_tmp]) {
                        if (time[0] == ji && time[1] == fun) {
                            if (preferences.getBoolean(context.getString(gomi_flag[gomi_flag_type]), false)) {
                                if (type_tmp == 0 && tmp.equals(tmp_t)) {
                                    return true;
                                } else {
                                    return type_tmp == 1 && tmp.equals(tmp_t);
                                }
                            } else if (syuAlarm[0][0] == weekOfMonth[type_tmp]) {
                                if (type_tmp == 0 && type_Num == Type_gomiid.customYesterday3) {
                                    return true;
                                } else {
                                    return type_tmp == 1 && type_Num == Type_gomiid.customToday3;
                                }
                            } else if (syuAlarm[0][1] == weekOfMonth[type_tmp]) {
                                if (type_tmp == 0 && type_Num == Type_gomiid.customYesterday4) {
                                    return true;
                                } else {
                                    return type_tmp == 1 && type_Num == Type_gomiid.customToday4;
                                }
                            }
                        }
                    }
                } else {
                    if (yobiAlarm[0][0] == dayOfWeek[type_tmp] && time[0] == ji && time[1] == fun) {
                        if (preferences.getBoolean(context.getString(gomi_flag[gomi_flag_type]), false)) {
                            if (type_tmp == 0 && tmp.equals(tmp_t)) {
                                return true;
                            } else {
                                return type_tmp == 1 && tmp.equals(tmp_t);
                            }
                        } else if (syuAlarm[0][0] == weekOfMonth[type_tmp]) {
                            if (type_tmp == 0 && type_Num == Type_gomiid.customYesterday1) {
                                return true;
                            } else {
                                return type_tmp == 1 && type_Num == Type_gomiid.customToday1;
                            }
                        } else if (syuAlarm[0][1] == weekOfMonth[type_tmp]) {
                            if (type_tmp == 0 && type_Num == Type_gomiid.customYesterday2) {
                                return true;
                            } else {
                                return type_tmp == 1 && type_Num == Type_gomiid.customToday2;
                            }
                        }
                    }
                }
                break;
        }
        // Reached when no weekday, time or week condition matched.
        return false;
    }

    /**
     * Checks a shigen or custom slot alarm. The current minute must equal the category's stored
     * time, and checkAlarm then tests the slot's own weekday, week and date lists under the slot's
     * mode flag. Slot lists come from strSplitCustom, so an unset list is empty. Index 0 again
     * holds tomorrow's values and index 1 today's. Requires type_Num to be a valid index into
     * typeid_customPattern.
     */
    private boolean timeOfCustomJust(Context context, int type) {
        Calendar calendar = Calendar.getInstance();
        int[] weekOfMonth = new int[2];
        int[] dayOfWeek = new int[2];
        // Day-of-month values feed the date mode of checkAlarm.
        int[] dayOfMonth = new int[2];
        int todayWeek = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        int todayDay = calendar.get(Calendar.DAY_OF_WEEK);
        int todayDate = calendar.get(Calendar.DAY_OF_MONTH);
        int fun = calendar.get(Calendar.MINUTE);
        int ji = calendar.get(Calendar.HOUR_OF_DAY);


        calendar.add(Calendar.DATE, 1);
        weekOfMonth[0] = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        weekOfMonth[1] = todayWeek;
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        int date = calendar.get(Calendar.DAY_OF_MONTH);

        int[][] syuAlarm = {
                new int[]{-1, -1, -1, -1, -1},
                new int[]{-1, -1, -1, -1, -1},
                new int[]{-1, -1, -1, -1, -1},
        };
        int[][] yobiAlarm = {
                new int[]{-1, -1},
                new int[]{-1, -1},
                new int[]{-1, -1},
        };
        int[][] dayAlarm = {
                new int[]{-1, -1},
                new int[]{-1, -1},
                new int[]{-1, -1},
        };
        int[] time;
        int type_tmp = -1;
        dayOfWeek[0] = day;
        dayOfWeek[1] = todayDay;
        dayOfMonth[0] = date;
        dayOfMonth[1] = todayDate;
        // Per-slot mode preferences, read as int. Mode 0 fires weekly by weekday, mode 1 on a
        // weekday in the listed weeks of the month, and mode 2 on listed dates, as decided in
        // checkAlarm.
        int[][] gomi_flag = {
                {
                        R.string.key_set_cal_shigenFlg1,
                        R.string.key_set_cal_shigenFlg2,
                        R.string.key_set_cal_shigenFlg3,
                },
                {
                        R.string.key_set_cal_customFlg1,
                        R.string.key_set_cal_customFlg2,
                        R.string.key_set_cal_customFlg3,
                },
        };

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // All three slots of a kind share the single stored hour and minute of its category.
        time = readTime(context, type);
        Log.d("tmp", context.getString(typeid_customPattern[type_Num]) + ":");
        switch (type) {
            case Type.SHIGEN_BEFORE:
            case Type.SHIGEN_TODAY:
                type_tmp = type - 8;
                syuAlarm[0] = strSplitCustom(context, R.string.alarmKey_shigen_strSyu1);
                yobiAlarm[0] = strSplitCustom(context, R.string.alarmKey_shigen_strYobi1);
                dayAlarm[0] = strSplitCustom(context, R.string.alarmKey_shigen_strDay1);
                syuAlarm[1] = strSplitCustom(context, R.string.alarmKey_shigen_strSyu2);
                yobiAlarm[1] = strSplitCustom(context, R.string.alarmKey_shigen_strYobi2);
                dayAlarm[1] = strSplitCustom(context, R.string.alarmKey_shigen_strDay2);
                syuAlarm[2] = strSplitCustom(context, R.string.alarmKey_shigen_strSyu3);
                yobiAlarm[2] = strSplitCustom(context, R.string.alarmKey_shigen_strYobi3);
                dayAlarm[2] = strSplitCustom(context, R.string.alarmKey_shigen_strDay3);
                break;
            case Type.CUSTOM_BEFORE:
            case Type.CUSTOM_TODAY:
                type_tmp = type - 10;
                syuAlarm[0] = strSplitCustom(context, R.string.alarmKey_custom_strSyu1);
                yobiAlarm[0] = strSplitCustom(context, R.string.alarmKey_custom_strYobi1);
                dayAlarm[0] = strSplitCustom(context, R.string.alarmKey_custom_strDay1);
                syuAlarm[1] = strSplitCustom(context, R.string.alarmKey_custom_strSyu2);
                yobiAlarm[1] = strSplitCustom(context, R.string.alarmKey_custom_strYobi2);
                dayAlarm[1] = strSplitCustom(context, R.string.alarmKey_custom_strDay2);
                syuAlarm[2] = strSplitCustom(context, R.string.alarmKey_custom_strSyu3);
                yobiAlarm[2] = strSplitCustom(context, R.string.alarmKey_custom_strYobi3);
                dayAlarm[2] = strSplitCustom(context, R.string.alarmKey_custom_strDay3);
                break;
            default:
                syuAlarm[0][0] = -1;
                yobiAlarm[0][0] = -1;
                dayAlarm[0][0] = -1;
                type_tmp = -1;
                break;
        }

        // The prefix position of the alarm name picks the slot. For shigen, 0 or 3 is slot 1, 1 or
        // 4 is slot 2, and 2 or 5 is slot 3; custom follows the same pattern with 6-11. A position
        // from the other kind matches no case and yields false.
        int typeNo = checkCustomgomiType(context);
        switch (type) {
            case Type.SHIGEN_BEFORE:
            case Type.SHIGEN_TODAY:
                if (time[0] == ji && time[1] == fun) {
                    switch (typeNo) {
                        case 0:
                        case 3:
                            return checkAlarm(preferences.getInt(context.getString(gomi_flag[0][0]), 0),
                                    yobiAlarm[0],
                                    syuAlarm[0],
                                    dayAlarm[0],
                                    dayOfWeek[type_tmp],
                                    weekOfMonth[type_tmp],
                                    dayOfMonth[type_tmp]);
                        case 1:
                        case 4:
                            return checkAlarm(preferences.getInt(context.getString(gomi_flag[0][1]), 0),
                                    yobiAlarm[1],
                                    syuAlarm[1],
                                    dayAlarm[1],
                                    dayOfWeek[type_tmp],
                                    weekOfMonth[type_tmp],
                                    dayOfMonth[type_tmp]);
                        case 2:
                        case 5:
                            return checkAlarm(preferences.getInt(context.getString(gomi_flag[0][2]), 0),
                                    yobiAlarm[2],
                                    syuAlarm[2],
                                    dayAlarm[2],
                                    dayOfWeek[type_tmp],
                                    weekOfMonth[type_tmp],
                                    dayOfMonth[type_tmp]);
                    }
                }
                break;
            case Type.CUSTOM_BEFORE:
            case Type.CUSTOM_TODAY:
                if (time[0] == ji && time[1] == fun) {
                    switch (typeNo) {
                        case 6:
                        case 9:
                            return checkAlarm(preferences.getInt(context.getString(gomi_flag[1][0]), 0),
                                    yobiAlarm[0],
                                    syuAlarm[0],
                                    dayAlarm[0],
                                    dayOfWeek[type_tmp],
                                    weekOfMonth[type_tmp],
                                    dayOfMonth[type_tmp]);
                        case 7:
                        case 10:
                            return checkAlarm(preferences.getInt(context.getString(gomi_flag[1][1]), 0),
                                    yobiAlarm[1],
                                    syuAlarm[1],
                                    dayAlarm[1],
                                    dayOfWeek[type_tmp],
                                    weekOfMonth[type_tmp],
                                    dayOfMonth[type_tmp]);
                        case 8:
                        case 11:
                            return checkAlarm(preferences.getInt(context.getString(gomi_flag[1][2]), 0),
                                    yobiAlarm[2],
                                    syuAlarm[2],
                                    dayAlarm[2],
                                    dayOfWeek[type_tmp],
                                    weekOfMonth[type_tmp],
                                    dayOfMonth[type_tmp]);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Tests one slot against the reference day. Mode 0 fires on any listed weekday, and mode 1
     * needs the week of month in syuAlarm and the weekday in yobiAlarm. Mode 2 needs the day of
     * month in dayAlarm, and any other mode never fires. Example: mode 1 with weeks {1, 3} and
     * weekday {2} returns true on the third Monday, since week count 3 and Calendar Monday 2 both
     * match. Example: mode 2 with dates {15} fires a day-before alarm on the 14th, because
     * tomorrow's date is passed.
     */
    private boolean checkAlarm(int flag, int[] yobiAlarm, int[] syuAlarm, int[] dayAlarm, int todayDay, int todayWeekCount, int todayDate) {
        boolean checkResult;
        if (flag == 0) {
            checkResult = false;
            for (int val : yobiAlarm) {
                if (val == todayDay) {
                    checkResult = true;
                    break;
                }
            }
            return checkResult;
        } else if (flag == 1) {
            checkResult = false;
            // The inner break only leaves the weekday loop, but once checkResult is true no later
            // week can reset it.
            for (int week : syuAlarm) {
                if (week == todayWeekCount) {
                    for (int val : yobiAlarm) {
                        if (val == todayDay) {
                            checkResult = true;
                            break;
                        }
                    }
                }
            }
            return checkResult;
        } else if (flag == 2) {
            checkResult = false;
            for (int val : dayAlarm) {
                if (val == todayDate) {
                    checkResult = true;
                    break;
                }
            }
            return checkResult;
        } else {
            return false;
        }
    }

    /**
     * Re-registers reminder kinds after system events. For each of the six positions, if that
     * kind's day-before or same-day switch is on, a new AlarmSetting for that position is created
     * and alarmSet is called. Kinds with both switches off are skipped.
     */
    private void alarmRestart(Context context) {
        AlarmSetting[] alarm = new AlarmSetting[6];
        // Row 0 holds day-before switches and row 1 same-day switches in the same kind order, so
        // column i names one kind in both rows.
        int[][] alarmPreference = {
                {
                        R.string.alarmKey_kanen_Yesterday_ONOFF,
                        R.string.alarmKey_pla_Yesterday_ONOFF,
                        R.string.alarmKey_can_Yesterday_ONOFF,
                        R.string.alarmKey_paper_Yesterday_ONOFF,
                        R.string.alarmKey_shigen_Yesterday_ONOFF,
                        R.string.alarmKey_custom_Yesterday_ONOFF,
                },
                {
                        R.string.alarmKey_kanen_Today_ONOFF,
                        R.string.alarmKey_pla_Today_ONOFF,
                        R.string.alarmKey_can_Today_ONOFF,
                        R.string.alarmKey_paper_Today_ONOFF,
                        R.string.alarmKey_shigen_Today_ONOFF,
                        R.string.alarmKey_custom_Today_ONOFF,
                },
        };
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        for (int i = 0; i <= 5; i++) {   //アラームの種類の数
            if (preferences.getBoolean(context.getString(alarmPreference[0][i]), false) || preferences.getBoolean(context.getString(alarmPreference[1][i]), false)) {
                alarm[i] = new AlarmSetting(context, i);
                alarm[i].alarmSet();
            }
        }
    }

    /**
     * Joins prefix, label and suffix 2 without spaces, using the same suffix for both texts. Needs
     * at least three template entries.
     */
    private void locale_jp() {
        message_custom_today = message_customset[0] + message_custom_name + message_customset[2];
        message_custom_yesday = message_customset[1] + message_custom_name + message_customset[2];
    }

    /**
     * The same-day text puts spaces around the label and ends with entry 3. The day-before text
     * has a space only before the label and ends with entry 2. Needs four template entries.
     */
    private void locale_en() {
        message_custom_today = message_customset[0] + " " + message_custom_name + " " + message_customset[3];
        message_custom_yesday = message_customset[1] + " " + message_custom_name + message_customset[2];
    }

    /**
     * Uses the same entries as locale_en, without spaces.
     */
    private void locale_zh() {
        message_custom_today = message_customset[0] + message_custom_name + message_customset[3];
        message_custom_yesday = message_customset[1] + message_custom_name + message_customset[2];
    }

    /**
     * Maps a typeid_customPattern position to a notification id. All shigen slots share the
     * generic ids 8 and 9, while each custom slot gets its own id. Any other value gives -1, and
     * the caller then posts nothing.
     */
    private int setTypeID(int typeNum) {
        int typeID = -1;
        switch(typeNum) {
            case 0:
            case 1:
            case 2:
                typeID = Type.SHIGEN_BEFORE;
                break;
            case 3:
            case 4:
            case 5:
                typeID = Type.SHIGEN_TODAY;
                break;
            case 6:
                typeID = Type.CUSTOM_BEFORE1;
                break;
            case 7:
                typeID = Type.CUSTOM_BEFORE2;
                break;
            case 8:
                typeID = Type.CUSTOM_BEFORE3;
                break;
            case 9:
                typeID = Type.CUSTOM_TODAY1;
                break;
            case 10:
                typeID = Type.CUSTOM_TODAY2;
                break;
            case 11:
                typeID = Type.CUSTOM_TODAY3;
                break;
        }
        return typeID;
    }
}
