/*
 * Decides once per process whether stored user settings must be wiped. It compares the app version
 * code and a CSV version read from the bundled Setting.plist asset against the values saved in
 * default shared preferences. getInstance builds the single instance and runs that check; when no
 * wipe is needed it stores the current versions at once. Otherwise callers see getNeedsReset()
 * return true and call reset(). That call deletes calendar events, cancels alarms and removes
 * collection-day, ward/town and custom-name preferences, then stores the versions and clears the
 * flag.
 */
package jp.co.selratia.yokohamagomi.model;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import java.io.InputStream;

import jp.co.selratia.yokohamagomi.MyApplication;
import jp.co.selratia.yokohamagomi.MyReceiver;
import jp.co.selratia.yokohamagomi.R;
import jp.co.selratia.yokohamagomi.plistparser.PListDict;
import jp.co.selratia.yokohamagomi.plistparser.PListParser;

/**
 * Keeps the check result and both pairs of version numbers, so update() persists exactly the
 * values checkIfNeedsReset() read.
 */
public class UserSettingResetter {
    /**
     * Lazily created single instance; getInstance is the only place that assigns it.
     */
    private static UserSettingResetter sharedInstance;
    private static final String settingPlistFilename = "Setting.plist";
    /**
     * True from the check until reset() finishes; update() alone does not clear it.
     */
    private boolean needsReset;
    /**
     * Versions last stored in preferences. They are 0 when the key is absent, which is how a first
     * launch is recognised.
     */
    private long currentAppVersion;
    private int currentCsvVersion;
    /**
     * Versions of the running package and of the bundled plist; they stay 0 if reading them
     * throws.
     */
    private long latestAppVersion;
    private int latestCsvVersion;
    /**
     * Preference keys shared by checkIfNeedsReset and update. The app version is stored as a long
     * and the CSV version as an int, so reads and writes must use matching getter and putter
     * types.
     */
    private static final String keyAppVersion = "VERSION_CODE";
    private static final String keyCsvVersion = "CSV_VERSION";
    /**
     * Assigned by getInstance right after construction, so nothing may use it before that
     * assignment.
     */
    private Context applicationContext;

    private UserSettingResetter() {
        needsReset = false;
    }

    /**
     * Returns the flag computed when the instance was created; only reset() changes it afterwards.
     */
    public boolean getNeedsReset() {
        return needsReset;
    }

    /**
     * The first call reads the application context and decides whether a reset is needed. If not,
     * it writes the current versions right away so the next launch compares against them. If a
     * reset is needed, the old versions stay stored until reset() runs, so a process that ends
     * first makes the same decision again on the next start. Later calls return the same instance
     * without re-checking.
     */
    public static UserSettingResetter getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new UserSettingResetter();
            sharedInstance.applicationContext = MyApplication.getAppContext();
            sharedInstance.checkIfNeedsReset();
            if (!sharedInstance.needsReset) {
                sharedInstance.update();
            }
        }
        return sharedInstance;
    }

    /**
     * Order matters: calendar and alarm cleanup read stored event IDs and alarm counts before
     * removing those keys. update() runs last so the new versions are saved only after the wipe,
     * and the flag is cleared at the very end.
     */
    public void reset() {
        resetCalendarSync();
        resetAlarmSettings();
        resetCollectionDaySettings();
        update();
        this.needsReset = false;
    }

    /**
     * Reads the four version numbers, then picks the case. Stored app and CSV versions both 0
     * means nothing was ever stored, so reset. Otherwise reset only when both versions rose:
     * stored 5/3 against latest 6/4 resets, while latest 6/3 or 5/4 does not.
     */
    private void checkIfNeedsReset() {
        // Any failure is printed and swallowed, such as missing package info, a missing asset, a
        // non-numeric CSV_VERSION or a non-dictionary root. Fields read before the failure keep
        // their values, the rest stay 0, and the decision below still runs.
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            currentAppVersion = prefs.getLong(keyAppVersion, 0);
            currentCsvVersion = prefs.getInt(keyCsvVersion, 0);
            PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
            // getLongVersionCode combines the major and minor version codes into one long,
            // matching the long type used for the stored value.
            latestAppVersion = packageInfo.getLongVersionCode();
            // try-with-resources closes the asset stream even when parsing throws.
            try (InputStream inputRoot = applicationContext.getAssets().open(settingPlistFilename)) {
                PListDict settingPListDict = (PListDict) PListParser.parse(inputRoot);
                // The plist root is cast to a dictionary and CSV_VERSION is read as a string and
                // parsed, e.g. "12" gives 12.
                latestCsvVersion = Integer.parseInt(settingPListDict.getString(keyCsvVersion));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Checked first, so a first launch resets even when the version reads failed.
        if (isApplicationInstalled()) {
            needsReset = true;
            return;
        }
        // Both versions must rise. When the latest values could not be read they stay 0, neither
        // comparison holds, and no reset follows.
        if (isApplicationUpdated() && isCsvUpdated()) {
            needsReset = true;
            return;
        }
        needsReset = false;
    }

    /**
     * True only when both stored values are 0; update() always writes the two together.
     */
    private boolean isApplicationInstalled() {
        return currentAppVersion == 0 && currentCsvVersion == 0;
    }

    /**
     * Strict comparison: an equal or lower version code does not count as an update.
     */
    private boolean isApplicationUpdated() {
        return currentAppVersion < latestAppVersion;
    }

    private boolean isCsvUpdated() {
        return currentCsvVersion < latestCsvVersion;
    }

    /**
     * Copies the latest values into the current fields and stores them; apply() writes
     * asynchronously. If a read failed, the 0 left in a latest field is the value that gets
     * stored.
     */
    private void update() {
        currentAppVersion = latestAppVersion;
        currentCsvVersion = latestCsvVersion;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(keyAppVersion, latestAppVersion);
        editor.putInt(keyCsvVersion, latestCsvVersion);
        editor.apply();
    }

    // カレンダー同期に関する設定をリセットする
    private void resetCalendarSync() {
        // Without both calendar permissions nothing in this step runs, so stored event IDs and
        // sync switches survive the reset.
        if (!isCalendarPermissionGranted()) {
            return;
        }
        removeNormalCalendar();
        removeGroupCalendar();
        removeCustomCalendar();
        removeCalendarSyncSwitch();
    }

    // カレンダーの権限があるかチェックする
    private boolean isCalendarPermissionGranted() {
        // Both read and write access are required; the first denied one returns false.
        String[] permissions = {
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR};
        for (String permission : permissions) {
            int per = ContextCompat.checkSelfPermission(applicationContext, permission);
            if (per == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    // 一般ゴミのスケジュールを削除する
    private void removeNormalCalendar() {
        // Each key holds a calendar event ID in the private CALENDARPREF file, and a missing key
        // yields 0. The keys "collect" and "custom" also appear in the group and custom lists.
        // They are removed here first, so those later loops read 0 for them.
        String [] keys = {"combustible", "plastic", "canBin", "oldPaper", "collect", "custom"};
        SharedPreferences shared = applicationContext.getSharedPreferences("CALENDARPREF", Context.MODE_PRIVATE);
        for (String key : keys) {
            long eventID = shared.getLong(key, 0);
            applicationContext.getContentResolver().delete(ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), eventID), null, null);
            // Removing the key after the delete means a later run reads 0 instead of the old ID.
            shared.edit().remove(key).apply();
        }
    }

    // グループゴミのスケジュールを削除する
    private void removeGroupCalendar() {
        // Same delete-then-remove pattern as removeNormalCalendar over three keys; "collect" was
        // already cleared there, so its lookup returns 0.
        String [] keys = {"collect", "collect2", "collect3"};
        SharedPreferences shared = applicationContext.getSharedPreferences("CALENDARPREF", Context.MODE_PRIVATE);
        for (String key : keys) {
            long eventID = shared.getLong(key, 0);
            applicationContext.getContentResolver().delete(ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), eventID), null, null);
            shared.edit().remove(key).apply();
        }
    }

    private void removeCustomCalendar() {
        // Same pattern for the custom keys; "custom" was already cleared by removeNormalCalendar,
        // so its lookup returns 0.
        String [] keys = {"custom", "custom2", "custom3"};
        SharedPreferences shared = applicationContext.getSharedPreferences("CALENDARPREF", Context.MODE_PRIVATE);
        for (String key : keys) {
            long eventID = shared.getLong(key, 0);
            applicationContext.getContentResolver().delete(ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), eventID), null, null);
            shared.edit().remove(key).apply();
        }
    }

    /**
     * Removes the six sync switches from the default preferences, a separate file from
     * CALENDARPREF; one apply() commits all six.
     */
    private void removeCalendarSyncSwitch() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(applicationContext.getString(R.string.caldoukiKey_kanen_ONOFF));
        editor.remove(applicationContext.getString(R.string.caldoukiKey_pla_ONOFF));
        editor.remove(applicationContext.getString(R.string.caldoukiKey_can_ONOFF));
        editor.remove(applicationContext.getString(R.string.caldoukiKey_papaer_ONOFF));
        editor.remove(applicationContext.getString(R.string.caldoukiKey_shigen_ONOFF));
        editor.remove(applicationContext.getString(R.string.caldoukiKey_custom_ONOFF));
        editor.apply();
    }

    // 通知に関する設定をリセットする
    private void resetAlarmSettings() {
        // Alarms are cancelled first, before removeAlarmSettings deletes their on/off and time
        // keys.
        removeNormalAlarmSettings();
        removeGropuAlarmSettings();
        removeCustomAlarmSettings();
        removeAlarmSettings();
    }

    /**
     * Cancels the twelve fixed alarm types, each identified only by its string.
     */
    private void removeNormalAlarmSettings() {
        cancelAlarm(applicationContext.getString(R.string.alarm_kanen_Today_type1));
        cancelAlarm(applicationContext.getString(R.string.alarm_kanen_Today_type2));
        cancelAlarm(applicationContext.getString(R.string.alarm_kanen_Yesday_type1));
        cancelAlarm(applicationContext.getString(R.string.alarm_kanen_Yesday_type2));
        cancelAlarm(applicationContext.getString(R.string.alarm_pla_Today_type));
        cancelAlarm(applicationContext.getString(R.string.alarm_pla_Yesday_type));
        cancelAlarm(applicationContext.getString(R.string.alarm_can_Today_type));
        cancelAlarm(applicationContext.getString(R.string.alarm_can_Yesday_type));
        cancelAlarm(applicationContext.getString(R.string.alarm_paper_Today_type1));
        cancelAlarm(applicationContext.getString(R.string.alarm_paper_Today_type2));
        cancelAlarm(applicationContext.getString(R.string.alarm_paper_Yesday_type1));
        cancelAlarm(applicationContext.getString(R.string.alarm_paper_Yesday_type2));
    }

    /**
     * Six blocks, each reading a count, cancelling that many alarms named by type key plus index,
     * then deleting the count. A count of 3 cancels typeKey+"0", typeKey+"1" and typeKey+"2". A
     * missing count reads 0 and cancels nothing.
     */
    private void removeGropuAlarmSettings() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor editor = prefs.edit();
        String cntKey, typeKey;
        int cnt;
        {
            cntKey = applicationContext.getString(R.string.alarm_shigen_Today_typeCntA);
            cnt = prefs.getInt(cntKey, 0);
            typeKey = applicationContext.getString(R.string.alarm_shigen_Today_typeA);
            // Cancelling must come before the remove below, because the count is the only record
            // of how many indexed alarms exist.
            for (int i = 0; i < cnt; i++) {
                cancelAlarm(typeKey + i);
            }
            // The one editor accumulates removals, so each apply() commits every removal queued so
            // far.
            editor.remove(cntKey).apply();
        }
        {
            cntKey = applicationContext.getString(R.string.alarm_shigen_Today_typeCntB);
            cnt = prefs.getInt(cntKey, 0);
            typeKey = applicationContext.getString(R.string.alarm_shigen_Today_typeB);
            for (int i = 0; i < cnt; i++) {
                cancelAlarm(typeKey + i);
            }
            editor.remove(cntKey).apply();
        }
        {
            cntKey = applicationContext.getString(R.string.alarm_shigen_Today_typeCntC);
            cnt = prefs.getInt(cntKey, 0);
            typeKey = applicationContext.getString(R.string.alarm_shigen_Today_typeC);
            for (int i = 0; i < cnt; i++) {
                cancelAlarm(typeKey + i);
            }
            editor.remove(cntKey).apply();
        }
        {
            cntKey = applicationContext.getString(R.string.alarm_shigen_Yesday_typeCntA);
            cnt = prefs.getInt(cntKey, 0);
            typeKey = applicationContext.getString(R.string.alarm_shigen_Yesday_typeA);
            for (int i = 0; i < cnt; i++) {
                cancelAlarm(typeKey + i);
            }
            editor.remove(cntKey).apply();
        }
        {
            cntKey = applicationContext.getString(R.string.alarm_shigen_Yesday_typeCntB);
            cnt = prefs.getInt(cntKey, 0);
            typeKey = applicationContext.getString(R.string.alarm_shigen_Yesday_typeB);
            for (int i = 0; i < cnt; i++) {
                cancelAlarm(typeKey + i);
            }
            editor.remove(cntKey).apply();
        }
        {
            cntKey = applicationContext.getString(R.string.alarm_shigen_Yesday_typeCntC);
            cnt = prefs.getInt(cntKey, 0);
            typeKey = applicationContext.getString(R.string.alarm_shigen_Yesday_typeC);
            for (int i = 0; i < cnt; i++) {
                cancelAlarm(typeKey + i);
            }
            editor.remove(cntKey).apply();
        }
    }

    /**
     * Mirrors removeGropuAlarmSettings for the custom alarm counts and types, with the same
     * cancel-before-remove order.
     */
    private void removeCustomAlarmSettings() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor editor = prefs.edit();
        String cntKey, typeKey;
        int cnt;
        {
            cntKey = applicationContext.getString(R.string.alarm_custom_Today_typeCntA);
            cnt = prefs.getInt(cntKey, 0);
            typeKey = applicationContext.getString(R.string.alarm_custom_Today_typeA);
            for (int i = 0; i < cnt; i++) {
                cancelAlarm(typeKey + i);
            }
            editor.remove(cntKey).apply();
        }
        {
            cntKey = applicationContext.getString(R.string.alarm_custom_Today_typeCntB);
            cnt = prefs.getInt(cntKey, 0);
            typeKey = applicationContext.getString(R.string.alarm_custom_Today_typeB);
            for (int i = 0; i < cnt; i++) {
                cancelAlarm(typeKey + i);
            }
            editor.remove(cntKey).apply();
        }
        {
            cntKey = applicationContext.getString(R.string.alarm_custom_Today_typeCntC);
            cnt = prefs.getInt(cntKey, 0);
            typeKey = applicationContext.getString(R.string.alarm_custom_Today_typeC);
            for (int i = 0; i < cnt; i++) {
                cancelAlarm(typeKey + i);
            }
            editor.remove(cntKey).apply();
        }
        {
            cntKey = applicationContext.getString(R.string.alarm_custom_Yesday_typeCntA);
            cnt = prefs.getInt(cntKey, 0);
            typeKey = applicationContext.getString(R.string.alarm_custom_Yesday_typeA);
            for (int i = 0; i < cnt; i++) {
                cancelAlarm(typeKey + i);
            }
            editor.remove(cntKey).apply();
        }
        {
            cntKey = applicationContext.getString(R.string.alarm_custom_Yesday_typeCntB);
            cnt = prefs.getInt(cntKey, 0);
            typeKey = applicationContext.getString(R.string.alarm_custom_Yesday_typeB);
            for (int i = 0; i < cnt; i++) {
                cancelAlarm(typeKey + i);
            }
            editor.remove(cntKey).apply();
        }
        {
            cntKey = applicationContext.getString(R.string.alarm_custom_Yesday_typeCntC);
            cnt = prefs.getInt(cntKey, 0);
            typeKey = applicationContext.getString(R.string.alarm_custom_Yesday_typeC);
            for (int i = 0; i < cnt; i++) {
                cancelAlarm(typeKey + i);
            }
            editor.remove(cntKey).apply();
        }
    }

    /**
     * PendingIntent lookup compares Intents by component and type, ignoring extras, and also by
     * request code. So only an alarm set with MyReceiver, this exact type string and request code
     * 0 is matched. If none exists, getBroadcast creates one that is cancelled at once. Cancelling
     * the PendingIntent and removing it from AlarmManager stops any matching alarm.
     */
    private void cancelAlarm(String alarmType)
    {
        AlarmManager manager = (AlarmManager)applicationContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(applicationContext, MyReceiver.class);
        // The type string is what tells the alarms apart, since every one uses the same receiver
        // and request code.
        intent.setType(alarmType);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pendingIntent.cancel();
        manager.cancel(pendingIntent);
    }

    /**
     * Removes the on/off switch and two time keys for each of twelve alarm kinds: six categories,
     * each with a Yesterday and a Today variant. All removals go through one editor.
     */
    private void removeAlarmSettings() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor editor = prefs.edit();
        {
            String onoffKey = applicationContext.getString(R.string.alarmKey_kanen_Yesterday_ONOFF);
            String jiKey = applicationContext.getString(R.string.alarmKey_kanen_Yesterday_ji);
            String funKey = applicationContext.getString(R.string.alarmKey_kanen_Yesterday_fun);
            editor.remove(onoffKey);
            editor.remove(jiKey);
            editor.remove(funKey);
            // Each later apply() commits everything queued on the shared editor so far, including
            // earlier blocks.
            editor.apply();
        }
        {
            String onoffKey = applicationContext.getString(R.string.alarmKey_kanen_Today_ONOFF);
            String jiKey = applicationContext.getString(R.string.alarmKey_kanen_Today_ji);
            String funKey = applicationContext.getString(R.string.alarmKey_kanen_Today_fun);
            editor.remove(onoffKey);
            editor.remove(jiKey);
            editor.remove(funKey);
            editor.apply();
        }
        {
            String onoffKey = applicationContext.getString(R.string.alarmKey_pla_Yesterday_ONOFF);
            String jiKey = applicationContext.getString(R.string.alarmKey_pla_Yesterday_ji);
            String funKey = applicationContext.getString(R.string.alarmKey_pla_Yesterday_fun);
            editor.remove(onoffKey);
            editor.remove(jiKey);
            editor.remove(funKey);
            editor.apply();
        }
        {
            String onoffKey = applicationContext.getString(R.string.alarmKey_pla_Today_ONOFF);
            String jiKey = applicationContext.getString(R.string.alarmKey_pla_Today_ji);
            String funKey = applicationContext.getString(R.string.alarmKey_pla_Today_fun);
            editor.remove(onoffKey);
            editor.remove(jiKey);
            editor.remove(funKey);
            editor.apply();
        }
        {
            String onoffKey = applicationContext.getString(R.string.alarmKey_can_Yesterday_ONOFF);
            String jiKey = applicationContext.getString(R.string.alarmKey_can_Yesterday_ji);
            String funKey = applicationContext.getString(R.string.alarmKey_can_Yesterday_fun);
            editor.remove(onoffKey);
            editor.remove(jiKey);
            editor.remove(funKey);
            editor.apply();
        }
        {
            String onoffKey = applicationContext.getString(R.string.alarmKey_can_Today_ONOFF);
            String jiKey = applicationContext.getString(R.string.alarmKey_can_Today_ji);
            String funKey = applicationContext.getString(R.string.alarmKey_can_Today_fun);
            editor.remove(onoffKey);
            editor.remove(jiKey);
            editor.remove(funKey);
            editor.apply();
        }
        {
            String onoffKey = applicationContext.getString(R.string.alarmKey_paper_Yesterday_ONOFF);
            String jiKey = applicationContext.getString(R.string.alarmKey_paper_Yesterday_ji);
            String funKey = applicationContext.getString(R.string.alarmKey_paper_Yesterday_fun);
            editor.remove(onoffKey);
            editor.remove(jiKey);
            editor.remove(funKey);
            editor.apply();
        }
        {
            String onoffKey = applicationContext.getString(R.string.alarmKey_paper_Today_ONOFF);
            String jiKey = applicationContext.getString(R.string.alarmKey_paper_Today_ji);
            String funKey = applicationContext.getString(R.string.alarmKey_paper_Today_fun);
            editor.remove(onoffKey);
            editor.remove(jiKey);
            editor.remove(funKey);
            editor.apply();
        }
        {
            String onoffKey = applicationContext.getString(R.string.alarmKey_shigen_Yesterday_ONOFF);
            String jiKey = applicationContext.getString(R.string.alarmKey_shigen_Yesterday_ji);
            String funKey = applicationContext.getString(R.string.alarmKey_shigen_Yesterday_fun);
            editor.remove(onoffKey);
            editor.remove(jiKey);
            editor.remove(funKey);
            editor.apply();
        }
        {
            String onoffKey = applicationContext.getString(R.string.alarmKey_shigen_Today_ONOFF);
            String jiKey = applicationContext.getString(R.string.alarmKey_shigen_Today_ji);
            String funKey = applicationContext.getString(R.string.alarmKey_shigen_Today_fun);
            editor.remove(onoffKey);
            editor.remove(jiKey);
            editor.remove(funKey);
            editor.apply();
        }
        {
            String onoffKey = applicationContext.getString(R.string.alarmKey_custom_Yesterday_ONOFF);
            String jiKey = applicationContext.getString(R.string.alarmKey_custom_Yesterday_ji);
            String funKey = applicationContext.getString(R.string.alarmKey_custom_Yesterday_fun);
            editor.remove(onoffKey);
            editor.remove(jiKey);
            editor.remove(funKey);
            editor.apply();
        }
        {
            String onoffKey = applicationContext.getString(R.string.alarmKey_custom_Today_ONOFF);
            String jiKey = applicationContext.getString(R.string.alarmKey_custom_Today_ji);
            String funKey = applicationContext.getString(R.string.alarmKey_custom_Today_fun);
            editor.remove(onoffKey);
            editor.remove(jiKey);
            editor.remove(funKey);
            editor.apply();
        }
    }

    // ゴミの日に関する設定をリセットする
    private void resetCollectionDaySettings() {
        // removeNormalCollectionDaySetting already removes the shigen and custom collection-day
        // keys along with the other categories.
        removeNormalCollectionDaySetting();
        removeGroupCollectionDaySetting();
        removeCustomCollectionDaySetting();
        removeWardAndTownSetting();
        removeOtherSetting();
    }

    // 一般ゴミのゴミ出し日を削除する
    private void removeNormalCollectionDaySetting() {
        // Removes top-screen and calendar-flag keys for all ten category slots, plus the strSyu,
        // strYobi and strDay keys per category. All are committed by the single apply() at the
        // end.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(applicationContext.getString(R.string.key_set_top_kanen));
        editor.remove(applicationContext.getString(R.string.key_set_top_pla));
        editor.remove(applicationContext.getString(R.string.key_set_top_can));
        editor.remove(applicationContext.getString(R.string.key_set_top_paper));
        editor.remove(applicationContext.getString(R.string.key_set_top_shigen1));
        editor.remove(applicationContext.getString(R.string.key_set_top_shigen2));
        editor.remove(applicationContext.getString(R.string.key_set_top_shigen3));
        editor.remove(applicationContext.getString(R.string.key_set_top_custom1));
        editor.remove(applicationContext.getString(R.string.key_set_top_custom2));
        editor.remove(applicationContext.getString(R.string.key_set_top_custom3));

        editor.remove(applicationContext.getString(R.string.key_set_cal_shigenFlg1));
        editor.remove(applicationContext.getString(R.string.key_set_cal_shigenFlg2));
        editor.remove(applicationContext.getString(R.string.key_set_cal_shigenFlg3));
        editor.remove(applicationContext.getString(R.string.key_set_cal_customFlg1));
        editor.remove(applicationContext.getString(R.string.key_set_cal_customFlg2));
        editor.remove(applicationContext.getString(R.string.key_set_cal_customFlg3));
        editor.remove(applicationContext.getString(R.string.alarmKey_kanen_strSyu));
        editor.remove(applicationContext.getString(R.string.alarmKey_kanen_strYobi));
        editor.remove(applicationContext.getString(R.string.alarmKey_pla_strSyu));
        editor.remove(applicationContext.getString(R.string.alarmKey_pla_strYobi));
        editor.remove(applicationContext.getString(R.string.alarmKey_can_strSyu));
        editor.remove(applicationContext.getString(R.string.alarmKey_can_strYobi));
        editor.remove(applicationContext.getString(R.string.alarmKey_paper_strSyu));
        editor.remove(applicationContext.getString(R.string.alarmKey_paper_strYobi));
        editor.remove(applicationContext.getString(R.string.alarmKey_shigen_strSyu1));
        editor.remove(applicationContext.getString(R.string.alarmKey_shigen_strYobi1));
        editor.remove(applicationContext.getString(R.string.alarmKey_shigen_strDay1));
        editor.remove(applicationContext.getString(R.string.alarmKey_shigen_strSyu2));
        editor.remove(applicationContext.getString(R.string.alarmKey_shigen_strYobi2));
        editor.remove(applicationContext.getString(R.string.alarmKey_shigen_strDay2));
        editor.remove(applicationContext.getString(R.string.alarmKey_shigen_strSyu3));
        editor.remove(applicationContext.getString(R.string.alarmKey_shigen_strYobi3));
        editor.remove(applicationContext.getString(R.string.alarmKey_shigen_strDay3));
        editor.remove(applicationContext.getString(R.string.alarmKey_custom_strSyu1));
        editor.remove(applicationContext.getString(R.string.alarmKey_custom_strYobi1));
        editor.remove(applicationContext.getString(R.string.alarmKey_custom_strDay1));
        editor.remove(applicationContext.getString(R.string.alarmKey_custom_strSyu2));
        editor.remove(applicationContext.getString(R.string.alarmKey_custom_strYobi2));
        editor.remove(applicationContext.getString(R.string.alarmKey_custom_strDay2));
        editor.remove(applicationContext.getString(R.string.alarmKey_custom_strSyu3));
        editor.remove(applicationContext.getString(R.string.alarmKey_custom_strYobi3));
        editor.remove(applicationContext.getString(R.string.alarmKey_custom_strDay3));
        editor.apply();
    }

    // 選択行政区と街の設定をリセットする
    private void removeWardAndTownSetting() {
        // Removes the selected ward and town numbers, so later reads of those keys fall back to
        // the reader's default value.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(applicationContext.getString(R.string.keySelectedWardNumber));
        editor.remove(applicationContext.getString(R.string.keySelectedTownNumber));
        editor.apply();
    }

    /**
     * Removes the four custom names and the list on/off switch; one apply() commits all five.
     */
    private void removeOtherSetting() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(applicationContext.getString(R.string.key_set_cal_custom_name));
        editor.remove(applicationContext.getString(R.string.key_set_cal_custom_name1));
        editor.remove(applicationContext.getString(R.string.key_set_cal_custom_name2));
        editor.remove(applicationContext.getString(R.string.key_set_cal_custom_name3));
        editor.remove(applicationContext.getString(R.string.key_set_list_custom_ONOFF));
        editor.apply();
    }

    // グループゴミのゴミ出し日を削除する
    private void removeGroupCollectionDaySetting() {}

    // ユーザー登録のゴミのゴミ出し日を削除する
    private void removeCustomCollectionDaySetting() {}
}
