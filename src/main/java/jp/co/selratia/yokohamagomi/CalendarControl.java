/*
 * Reads the current user's owned Google-account calendars from the Android calendar provider, then
 * creates, updates, reads and deletes one all-day repeating event at a time in one of them. The
 * constructor fills three parallel arrays of calendar name, id and time zone, and every event
 * write looks up the time zone by calendar id in them. setEvent and setCustomEvent ask the
 * provider whether the event held in m_eventID still exists, then update it or insert a new one
 * and keep the new id. loadEvent also sets m_eventID and fills a map that getEventData reads.
 * Static helpers keep strings and event ids in a private shared-preferences file.
 */
package jp.co.selratia.yokohamagomi;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.text.TextUtils;
import android.util.Log;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

//
// カレンダー制御クラス
//
class CalendarControl {
    /**
     * The activity whose content resolver serves every provider call here except updateEventTitle,
     * which takes its own context.
     */
    private final Activity m_activity;
    /**
     * Written as the event time zone when no calendar list was loaded or the chosen calendar's
     * stored zone is null or empty.
     */
    private final String   m_defTimeZone = "Asia/Tokyo";

    /**
     * m_CalNames, m_CalIds and m_CalTimeZone are parallel, so index i in each describes the same
     * calendar. All three stay null until the calendar query returns at least one row.
     */
    String[]  m_CalNames = null;         // カレンダー名のリスト
    /**
     * Entries are taken from the provider as they are and may be null or empty, which the event
     * writers replace with m_defTimeZone.
     */
    private String[] m_CalTimeZone = null;
    private int  [ ]  m_CalIds     = null;   // カレンダーIDのリスト
    /**
     * Set from the cursor's row count before rows with a null name are dropped, so it can be
     * larger than the length of the arrays.
     */
    private int       m_IdNum      = 0;    // リストの要素数
    /**
     * Id of the event last inserted or loaded, and 0 before either. setEvent and setCustomEvent
     * look this id up to choose between an update and an insert.
     */
    private long     m_eventID = 0;
    /**
     * Holds DTSTART, TITLE and RRULE of the last loaded event, keyed by those provider column
     * names. A later load overwrites the same three keys.
     */
    private final HashMap<String, String > m_eventMap = new HashMap<>();

    // 繰返し周期
    public enum calCycle
    {
        /**
         * name() of each constant is written directly as the RRULE FREQ value, so the constants
         * must keep these exact iCalendar spellings.
         */
        WEEKLY, MONTHLY, YEARLY
    }

    // コンストラクタ
    CalendarControl(Activity parent) {
        m_activity = parent;
        // パーミッションの確認
        if (MyApplication.hasCalendarPermissions(parent)) {
            // Without calendar permission no query runs, so getIdNum returns 0, serchCalId returns
            // -1 and every event write falls back to m_defTimeZone.
            getAccountList(parent);
        }
    }

    /**
     * アカウント数獲得
     * @return  アカウント数
     */
    int getIdNum() {
        return m_IdNum;
    }

    /**
     * 受け取ったカレンダ名からIDを返す
     * @return  カレンダID
     */
    int serchCalId(String strCalname) {
        // Linear search in list order, so the first of two calendars with the same name wins. A
        // null strCalname throws NullPointerException once a list is loaded.
        if (m_CalNames != null) {
            for (int i = 0; i < m_CalNames.length; i++) {
                if (strCalname.equals(m_CalNames[i])) return m_CalIds[i];
            }
        }

        // Returned both when no calendar list was loaded and when no name matches.
        return -1;
    }

    /**
     * 読み込んだカレンダーイベントデータを取り出す
     */
    String getEventData(String key) {
        // Returns null before loadEvent has found a row and for any key other than the three
        // column names. DTSTART comes back as the millisecond value in text form.
        return m_eventMap.get(key);
    }

    /**
     * アカウントリスト取得
     */
    private void getAccountList(Activity activity) {
        // AccountListSet reads positions 0, 1 and 2 of this array as id, name and time zone, so
        // the order must not change.
        final String[] projection = new String[]{
                Calendars._ID,                               // 0
                Calendars.NAME,                              // 1
                Calendars.CALENDAR_TIME_ZONE               // 2
        };
        // The two placeholders are filled in order from selectionArgs.
        final String selection = "((" + Calendars.ACCOUNT_TYPE + " = ?) AND ("
                + Calendars.CALENDAR_ACCESS_LEVEL + " = ?))";
        // Only Google accounts whose calendars the user owns.
        final String[] selectionArgs = new String[]{"com.google", String.valueOf(Calendars.CAL_ACCESS_OWNER)};
        AccountListSet(activity, projection, selection, selectionArgs);
    }

    /**
     * 取得したアカウントをメンバ変数に格納
     */
    private void AccountListSet(Activity activity, String[] projection, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            Uri.parse("content://com.android.calendar/calendars").buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true");
            // A null sort order leaves the row order, and so the order of the arrays, to the
            // provider.
            cursor = activity.getContentResolver().query(Uri.parse("content://com.android.calendar/calendars"), projection, selection, selectionArgs, null);

            // Use the cursor to step through the returned records
            if (cursor != null && cursor.moveToFirst()) {
                ArrayList<String > cal = new ArrayList<>();         // 動的リスト
                ArrayList<Integer> id  = new ArrayList<>();         // IDリスト
                ArrayList<String> timeZone = new ArrayList<>();
                m_IdNum    = cursor.getCount();

                // Get the field values
                int _id       = cursor.getColumnIndex(projection[0]);
                int dispname  = cursor.getColumnIndex(projection[1]);
                int timezone  = cursor.getColumnIndex(projection[2]);

                // Listに名前とIDをストック
                do {
                    // A row with a null name is skipped for all three lists together, so the
                    // arrays stay aligned by index.
                    if(cursor.getString(dispname) != null)
                    {
                        cal.add(cursor.getString(dispname));          // カレンダー名を取得
                        id.add(cursor.getInt(_id));                   // IDを取得
                        timeZone.add(cursor.getString(timezone));   //TimeZoneを取得
                    }
                } while ( cursor.moveToNext() );

                // Copies the boxed ids into a plain int array. Its length equals that of
                // m_CalNames.
                m_CalIds = new int[id.size()];
                for (int i = 0; i < id.size(); i++)
                {
                    m_CalIds[i] = id.get(i);
                }

                m_CalNames = cal.toArray( new String[0] );  // メンバにリスト格納
                m_CalTimeZone = timeZone.toArray( new String[0] );  // メンバにリスト格納
            }

        } catch (SecurityException e) {
            Log.e("CalendarControl", "AccountListSet SecurityException: Calendar read permission not granted: ", e);
        } catch (IllegalArgumentException e) {
            Log.e("CalendarControl", "AccountListSet IllegalArgumentException: Invalid URI or query parameters: ", e);
        } catch (Exception e) {
            Log.e("CalendarControl", "AccountListSet Unexpected error occurred: ", e);
        } finally {
            // The cursor is closed on every path, including after a caught exception.
            if (cursor != null) {
                cursor.close();  // カーソルを閉じる
            }
        }
    }

    ////////////
    // カスタムイベント更新
    ////////////
    private void updateCustomEvent(long eID, int nSelectCalID, CalendarControl.calCycle calcycle, String[] dayPats, int[] weeks, int[] days, String strTitle )
    {
        // Rewrites every field of event eID and picks the rule form from dayPats alone. A
        // non-empty dayPats gives a BYDAY rule from dayPats and weeks. An empty one gives a
        // BYMONTHDAY rule from days, which must then be non-null and non-empty. dayPats itself
        // must never be null.
        ContentValues values = new ContentValues();
        long start            = 0; // 開始日指定
        String type   = calcycle.name();
        Uri baseUri = Uri.parse("content://com.android.calendar/events"); // イベントのUri

        if(1 <= dayPats.length) {
            String dayPat         = makeWeekdayRule(dayPats, weeks);
            start    = setStartTime(dayPats, weeks);

            // Example: MONTHLY with dayPats {"MO"} and weeks {2} stores
            // FREQ=MONTHLY;INTERVAL=1;BYDAY=2MO, the second Monday of each month.
            values.put(CalendarContract.Events.RRULE, "FREQ=" + type + ";INTERVAL=" + 1 + ";BYDAY=" + dayPat);
        }
        else
        {
            String dayPat         = makeDaysRule(days);
            start    = setStartTimeDays(days);

            // Example: MONTHLY with days {1, 15} stores FREQ=MONTHLY;INTERVAL=1;BYMONTHDAY=1,15.
            values.put(CalendarContract.Events.RRULE, "FREQ=" + type + ";INTERVAL=" + 1 + ";BYMONTHDAY=" + dayPat);
        }

        values.put(CalendarContract.Events.CALENDAR_ID     , nSelectCalID     ); // カレンダー Id
        values.put(CalendarContract.Events.TITLE           , strTitle   );            // タイトル
        values.put(CalendarContract.Events.DTSTART         , start      );            // 開始日

        // The chosen calendar's time zone, or the first one's when its id is not listed.
        int idx = 0;
        // The last matching index wins. An id that is not listed leaves idx at 0, so the first
        // calendar's time zone is used.
        for (int i = 0; null != m_CalIds && i < m_CalIds.length; i++) {
            if (nSelectCalID == m_CalIds[i]) {
                idx = i;
            }
        }
        if(null != m_CalTimeZone)
        {
            if (!TextUtils.isEmpty(m_CalTimeZone[idx])) {
                values.put(CalendarContract.Events.EVENT_TIMEZONE, m_CalTimeZone[idx]);
            }
            else
            {
                values.put(CalendarContract.Events.EVENT_TIMEZONE, m_defTimeZone);                   // タイムゾーン
            }
        }
        else {
            values.put(CalendarContract.Events.EVENT_TIMEZONE, m_defTimeZone);       // タイムゾーン
        }

        // Each occurrence is one whole day. A repeating event in the calendar provider is given a
        // DURATION rather than an end time.
        values.put(CalendarContract.Events.DURATION        , "P1D"      );            // 期間(1HRは1時間，1DAYは24時間)
        values.put(CalendarContract.Events.ALL_DAY         , 1          );            // 終日イベント(1=Yes, 0=No)
        // No reminder rows are added, so the event raises no alarm.
        values.put(CalendarContract.Events.HAS_ALARM       , "0"        );            // アラームの有無(1=あり, 0=なし)

        // Updates by the id appended to the URI with no selection. The returned row count is
        // ignored, so a missing event goes unnoticed.
        Uri updateUri = ContentUris.withAppendedId(baseUri, eID);
        m_activity.getContentResolver().update(updateUri, values, null, null);

    }

    ////////////
    // イベント更新
    ////////////
    private void updateEvent(long eID, int nSelectCalID, CalendarControl.calCycle calcycle, String[] dayPats, int[] weeks, String strTitle )
    {
        // Rewrites event eID with a weekday (BYDAY) rule only. It is the weekday branch of
        // updateCustomEvent with the same time-zone lookup and fixed all-day fields.
        ContentValues values = new ContentValues();
        String type   = calcycle.name();
        Uri baseUri = Uri.parse("content://com.android.calendar/events"); // イベントのUri

        // dayPats needs at least one entry, because makeWeekdayRule cuts the trailing comma and
        // fails on an empty result.
        String dayPat         = makeWeekdayRule(dayPats, weeks);
        long start    = setStartTime(dayPats, weeks);

        values.put(CalendarContract.Events.CALENDAR_ID     , nSelectCalID     ); // カレンダー Id
        values.put(CalendarContract.Events.TITLE           , strTitle   );            // タイトル
        values.put(CalendarContract.Events.DTSTART         , start      );            // 開始日

        // Same as in updateCustomEvent: the chosen calendar's time zone.
        int idx = 0;
        for (int i = 0; null != m_CalIds && i < m_CalIds.length; i++) {
            if (nSelectCalID == m_CalIds[i]) {
                idx = i;
            }
        }
        if(null != m_CalTimeZone)
        {
            if (!TextUtils.isEmpty(m_CalTimeZone[idx])) {
                values.put(CalendarContract.Events.EVENT_TIMEZONE, m_CalTimeZone[idx]);
            }
            else
            {
                values.put(CalendarContract.Events.EVENT_TIMEZONE, m_defTimeZone);                   // タイムゾーン
            }
        }
        else {
            values.put(CalendarContract.Events.EVENT_TIMEZONE, m_defTimeZone);       // タイムゾーン
        }

        values.put(CalendarContract.Events.RRULE, "FREQ=" + type + ";INTERVAL=" + 1 + ";BYDAY=" + dayPat); //繰回
        values.put(CalendarContract.Events.DURATION        , "P1D"      );            // 期間(1HRは1時間，1DAYは24時間)
        values.put(CalendarContract.Events.ALL_DAY         , 1          );            // 終日イベント(1=Yes, 0=No)
        values.put(CalendarContract.Events.HAS_ALARM       , "0"        );            // アラームの有無(1=あり, 0=なし)

        Uri updateUri = ContentUris.withAppendedId(baseUri, eID);
        m_activity.getContentResolver().update(updateUri, values, null, null);

    }

    ////////////
    // 新規イベント
    ////////////
    private long setNewEvent(int nSelectCalID, CalendarControl.calCycle calcycle, String[] dayPats, int[] weeks, String strTitle )
    {
        // Inserts a new all-day weekday-rule event with the same fields updateEvent writes, and
        // returns the id the provider assigns.
        String type    = calcycle.name();

        Uri baseUri = Uri.parse("content://com.android.calendar/events"); // イベントにデータを挿入するための Uri
        ContentValues values = new ContentValues();                    // 挿入するデータ
        ContentResolver cr  = m_activity.getContentResolver();         // データ挿入用
        int idx = 0;

        String dayPat         = makeWeekdayRule(dayPats, weeks);
        long start = setStartTime(dayPats, weeks);

        values.put(CalendarContract.Events.CALENDAR_ID     , nSelectCalID     ); // カレンダー Id
        values.put(CalendarContract.Events.TITLE           , strTitle   );            // タイトル
        values.put(CalendarContract.Events.DTSTART         , start        );            // 開始日

        if(null != m_CalIds)
        {
            for(int i=0 ; i< m_CalIds.length ; i++)
            {
                if(nSelectCalID == m_CalIds[i])
                {
                    idx = i;
                }
            }
        }
        if(null != m_CalTimeZone)
        {
            if (!TextUtils.isEmpty(m_CalTimeZone[idx])) {
                values.put(CalendarContract.Events.EVENT_TIMEZONE, m_CalTimeZone[idx]);
            }
            else
            {
                values.put(CalendarContract.Events.EVENT_TIMEZONE, m_defTimeZone);                   // タイムゾーン
            }
        }
        else {
            values.put(CalendarContract.Events.EVENT_TIMEZONE, m_defTimeZone);       // タイムゾーン
        }

        values.put(CalendarContract.Events.RRULE, "FREQ=" + type + ";INTERVAL=" + 1 + ";BYDAY=" + dayPat);        // 繰回
        values.put(CalendarContract.Events.DURATION        , "P1D"      );            // 期間(1HRは1時間，1DAYは24時間)
        values.put(CalendarContract.Events.ALL_DAY         , 1          );            // 終日イベント(1=Yes, 0=No)
        values.put(CalendarContract.Events.HAS_ALARM       , "0"        );            // アラームの有無(1=あり, 0=なし)

        // The returned URI ends with the new row's id as its last path segment.
        Uri pushUri = cr.insert(baseUri, values);

        String id = pushUri.getLastPathSegment();
        // When no id segment is present, m_eventID keeps its previous value, and that value is
        // returned.
        if(null != id) {
            m_eventID = Long.parseLong(id               );    // イベントIDの取得
        }

        return m_eventID;

    }

    ////////////
    // カスタム新規イベント１
    ////////////
    private long setNewCustomEvent1(int nSelectCalID, CalendarControl.calCycle calcycle, String[] dayPats, int[] weeks, String strTitle )
    {
        // Builds and inserts the same weekday-rule event as setNewEvent. setCustomEvent calls it
        // when no month days are given.
        String type    = calcycle.name();

        Uri baseUri = Uri.parse("content://com.android.calendar/events"); // イベントにデータを挿入するための Uri
        ContentValues values = new ContentValues();                    // 挿入するデータ
        ContentResolver cr  = m_activity.getContentResolver();         // データ挿入用
        int idx = 0;

        String dayPat         = makeWeekdayRule(dayPats, weeks);
        long start = setStartTime(dayPats, weeks);

        values.put(CalendarContract.Events.CALENDAR_ID     , nSelectCalID     ); // カレンダー Id
        values.put(CalendarContract.Events.TITLE           , strTitle   );            // タイトル
        values.put(CalendarContract.Events.DTSTART         , start        );            // 開始日

        if(null != m_CalIds)
        {
            for(int i=0 ; i< m_CalIds.length ; i++)
            {
                if(nSelectCalID == m_CalIds[i])
                {
                    idx = i;
                }
            }
        }
        if(null != m_CalTimeZone)
        {
            if (!TextUtils.isEmpty(m_CalTimeZone[idx])) {
                values.put(CalendarContract.Events.EVENT_TIMEZONE, m_CalTimeZone[idx]);
            }
            else
            {
                values.put(CalendarContract.Events.EVENT_TIMEZONE, m_defTimeZone);                   // タイムゾーン
            }
        }
        else {
            values.put(CalendarContract.Events.EVENT_TIMEZONE, m_defTimeZone);       // タイムゾーン
        }

        values.put(CalendarContract.Events.RRULE, "FREQ=" + type + ";INTERVAL=" + 1 + ";BYDAY=" + dayPat);        // 繰回
        values.put(CalendarContract.Events.DURATION        , "P1D"      );            // 期間(1HRは1時間，1DAYは24時間)
        values.put(CalendarContract.Events.ALL_DAY         , 1          );            // 終日イベント(1=Yes, 0=No)
        values.put(CalendarContract.Events.HAS_ALARM       , "0"        );            // アラームの有無(1=あり, 0=なし)

        Uri pushUri = cr.insert(baseUri, values);

        String id = pushUri.getLastPathSegment();
        if(null != id) {
            m_eventID = Long.parseLong(id               );    // イベントIDの取得
        }

        return m_eventID;

    }

    ////////////
    // カスタム新規イベント２
    ////////////
    private long setNewCustomEvent2(int nSelectCalID, CalendarControl.calCycle calcycle, int[] days, String strTitle )
    {
        // Inserts a month-day event: the rule uses BYMONTHDAY from days, and the start comes from
        // setStartTimeDays instead of the weekday search.
        String type    = calcycle.name();

        Uri baseUri = Uri.parse("content://com.android.calendar/events"); // イベントにデータを挿入するための Uri
        ContentValues values = new ContentValues();                    // 挿入するデータ
        ContentResolver cr  = m_activity.getContentResolver();         // データ挿入用
        int idx = 0;

        String dayPat         = makeDaysRule(days);
        long start = setStartTimeDays(days);

        values.put(CalendarContract.Events.CALENDAR_ID     , nSelectCalID     ); // カレンダー Id
        values.put(CalendarContract.Events.TITLE           , strTitle   );            // タイトル
        values.put(CalendarContract.Events.DTSTART         , start        );            // 開始日

        if(null != m_CalIds)
        {
            for(int i=0 ; i< m_CalIds.length ; i++)
            {
                if(nSelectCalID == m_CalIds[i])
                {
                    idx = i;
                }
            }
        }
        if(null != m_CalTimeZone)
        {
            if (!TextUtils.isEmpty(m_CalTimeZone[idx])) {
                values.put(CalendarContract.Events.EVENT_TIMEZONE, m_CalTimeZone[idx]);
            }
            else
            {
                values.put(CalendarContract.Events.EVENT_TIMEZONE, m_defTimeZone);                   // タイムゾーン
            }
        }
        else {
            values.put(CalendarContract.Events.EVENT_TIMEZONE, m_defTimeZone);       // タイムゾーン
        }

        values.put(CalendarContract.Events.RRULE, "FREQ=" + type + ";INTERVAL=" + 1 + ";BYMONTHDAY=" + dayPat);        // 繰回
        values.put(CalendarContract.Events.DURATION        , "P1D"      );            // 期間(1HRは1時間，1DAYは24時間)
        values.put(CalendarContract.Events.ALL_DAY         , 1          );            // 終日イベント(1=Yes, 0=No)
        values.put(CalendarContract.Events.HAS_ALARM       , "0"        );            // アラームの有無(1=あり, 0=なし)

        Uri pushUri = cr.insert(baseUri, values);

        String id = pushUri.getLastPathSegment();
        if(null != id) {
            m_eventID = Long.parseLong(id               );    // イベントIDの取得
        }

        return m_eventID;

    }

    /**
     * イベントのセット
     * @param nSelectCalID カレンダID
     * @param calcycle 周期（毎月，毎週）
     * @param dayPats 指定する曜日等(月，火等　毎週のみ)
     * @param weeks 指定する曜日の回数（第一月曜日の第一は1、第二月曜の第二は2 毎月のみ）
     * @param strTitle タイトル
     */
    long setEvent(int nSelectCalID, CalendarControl.calCycle calcycle, String[] dayPats, int[] weeks,  String strTitle )
    {
        // Looks up m_eventID, which is 0 on a fresh object. When that row exists it is rewritten
        // in place. Otherwise a new event is inserted and its id becomes m_eventID, which is
        // returned either way.
        Uri uri = ContentUris.withAppendedId(
                Uri.parse("content://com.android.calendar/events"), m_eventID); // 登録済みイベントのUri
        final String[] projection = new String[]{

                CalendarContract.Events.DTSTART,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.RRULE
        };
        Cursor cursor = m_activity.getContentResolver().query(uri, projection
                , null, null, CalendarContract.Events.DTSTART + " asc");
        // The result of moveToFirst is not used; only getCount decides between the update and the
        // insert.
        cursor.moveToFirst();

        if(0 < cursor.getCount()) {

            // An update keeps the same event id, so the id returned matches the one looked up.
            updateEvent(m_eventID, nSelectCalID,  calcycle, dayPats, weeks,strTitle);
        }
        else {
            m_eventID = setNewEvent(nSelectCalID,  calcycle, dayPats, weeks,strTitle);
        }
        cursor.close();

        return m_eventID;
    }

    /**
     * カスタムイベントのセット（daysがnullでない場合は日指定になる）
     * @param nSelectCalID カレンダID
     * @param calcycle 周期（毎月，毎週）
     * @param dayPats 指定する曜日等(月，火等　毎週のみ)
     * @param weeks 指定する曜日の回数（第一月曜日の第一は1、第二月曜の第二は2 毎月のみ）
     * @param days 指定する日(1か15日等毎月の指定日 毎月のみ）
     * @param strTitle タイトル
     */
    long setCustomEvent(int nSelectCalID, CalendarControl.calCycle calcycle, String[] dayPats, int[] weeks, int[] days, String strTitle )
    {
        // Works like setEvent but also accepts month days. The insert branch chooses by days being
        // null, while the update branch chooses by dayPats length. To update with days, a caller
        // must therefore pass an empty dayPats array.
        Uri uri = ContentUris.withAppendedId(
                Uri.parse("content://com.android.calendar/events"), m_eventID); // 登録済みイベントのUri
        final String[] projection = new String[]{

                CalendarContract.Events.DTSTART,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.RRULE
        };
        Cursor cursor = m_activity.getContentResolver().query(uri, projection
                , null, null, CalendarContract.Events.DTSTART + " asc");
        cursor.moveToFirst();

        if(0 < cursor.getCount()) {

            updateCustomEvent(m_eventID, nSelectCalID,  calcycle, dayPats, weeks, days, strTitle);
        }
        else {
            if(null == days) {
                m_eventID = setNewCustomEvent1(nSelectCalID, calcycle, dayPats, weeks, strTitle);
            }
            else {
                m_eventID = setNewCustomEvent2(nSelectCalID, calcycle, days, strTitle);
            }
        }
        cursor.close();

        return m_eventID;
    }

    // イベントデリート
    void deleteEvent(final long eventid)
    {
        // Deletes by id only. m_eventID is left unchanged, so a later setEvent finds no row for it
        // and inserts a new event.
        Uri uri = ContentUris.withAppendedId(
                Uri.parse("content://com.android.calendar/events"), eventid); // 削除するイベントのUri
        m_activity.getContentResolver().delete(uri, null, null);
    }

    /**
     * イベントのロード
     * @param eid イベントID
     */
    void loadEvent(long eid)
    {
        // Reads one event by id into m_eventMap and makes eid the current event, but only when the
        // row exists.
        Uri uri = ContentUris.withAppendedId(
                Uri.parse("content://com.android.calendar/events"), eid); // 読み込むイベントのUri
        final String[] projection = new String[]{

                CalendarContract.Events.DTSTART,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.RRULE
        };
        Cursor cursor = m_activity.getContentResolver().query(uri, projection
                , null, null, CalendarContract.Events.DTSTART + " asc");

        final int dtstartindex = cursor.getColumnIndex(CalendarContract.Events.DTSTART);
        final int titleindex   = cursor.getColumnIndex(CalendarContract.Events.TITLE  );
        final int rruleindex   = cursor.getColumnIndex(CalendarContract.Events.RRULE);

        cursor.moveToFirst();

        // An id URI matches at most one row, so the loop body runs once. When no row is found,
        // both the map and m_eventID keep their old values.
        if(0 < cursor.getCount()) {
            // データを一つずつ取得する
            do {
                m_eventMap.put(projection[0], cursor.getString(dtstartindex));
                m_eventMap.put(projection[1], cursor.getString(titleindex));
                m_eventMap.put(projection[2], cursor.getString(rruleindex))  ;
            } while (cursor.moveToNext());

            m_eventID = eid;
        }
        cursor.close();
    }

    // イベント名更新
    public void updateEventTitle(Context context, long eventId, String newTitle) {
        // Uses the given context, not m_activity. Failures are only logged and the caller gets no
        // result.
        ContentResolver cr = context.getContentResolver();
        // CalendarContract.Events.CONTENT_URI is the same events URI that the other methods build
        // from the literal string.
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, newTitle);

        try {
            // The row count is 0 when no event has this id, and that case is logged as a failure.
            int rows = cr.update(uri, values, null, null);
            if (rows > 0) {
                Log.d("CalendarControl", "イベント名変更成功");
            } else {
                Log.d("CalendarControl", "イベント名変更失敗");
            }
        } catch (Exception e) {
            Log.d("CalendarControl", "イベント名変更例外: " + e.getMessage());
        }
    }

    // 曜日指定のイベントの繰返パターン生成
    private String makeWeekdayRule(String[] dayPats, int[] weeks)
    {
        // Emits one entry per weekday and, inside it, one per weeks value, in weekday-major order.
        // Example: dayPats {"MO", "TH"} with weeks {1, 3} gives "1MO,3MO,1TH,3TH". A weeks value
        // outside 1 to 5 gives the bare code, and null weeks gives "MO,TH".
        StringBuilder rrule = new StringBuilder();

        for(int i=0; i<dayPats.length; i++) {
            if(null != weeks) {
                for (int j = 0; j < weeks.length; j++) {
                    if (weeks[j] > 0 && weeks[j] < 6) {
                        rrule.append(weeks[j]).append(dayPats[i]);
                    } else {
                        rrule.append(dayPats[i]);
                    }
                    rrule.append(",");
                }
            }
            else
            {
                rrule.append(dayPats[i]);
                rrule.append(",");
            }
        }

        // Drops the trailing comma. An empty dayPats, or an empty non-null weeks, leaves the
        // builder empty, and substring(0, -1) then throws StringIndexOutOfBoundsException.
        String rule = rrule.substring(0, rrule.length()-1);

        return rule;
    }


    // 毎月指定のイベントの繰返パターン生成
    private String makeDaysRule(int[] dayPats)
    {
        // Joins the day numbers with commas, for example {1, 15} gives "1,15". An empty array
        // throws, as in makeWeekdayRule.
        StringBuilder rrule = new StringBuilder();

        for(int i=0; i<dayPats.length; i++) {
            rrule.append(dayPats[i]);
            rrule.append(",");
        }

        String rule = rrule.substring(0, rrule.length()-1);

        return rule;
    }

    // 開始日の設定
    private long setStartTime(String[] dayPats, int[] weeks)
    {
        // Start day for a weekday rule: now plus diff days to the first selected weekday. If
        // weeks is given and that day's block is not in it, the first later day matching both
        // weeks and a selected weekday is used instead. It is returned as midnight UTC of that
        // date, the start the provider keeps for an all-day event.
        long startMills = 0;

        // Moved to the candidate day only when weeks is given, and then read for its week-of-month
        // block and weekday.
        Calendar cal = Calendar.getInstance();
        // Position w holds the code whose Calendar.DAY_OF_WEEK value is w + 1, so SU is 1 and SA
        // is 7.
        String[] DAY_OF_WEEK   = {
                "SU",
                "MO",
                "TU",
                "WE",
                "TH",
                "FR",
                "SA",
        };
        int[] DAY_OF_WEEK_NUM = { 1, 2, 3, 4, 5, 6, 7};

        // DAY_STAT[i] receives the Calendar weekday number of dayPats[i], or stays 0 for a code
        // that is not in the table.
        int [] DAY_STAT = new int[dayPats.length];

        // Extra days added on top of diff while searching for a day that fits both weeks and the
        // weekdays.
        int nowWeek = 0;
        int diff = 0;
        boolean bStat = false;
        int day = 0;


        // 現在の曜日（SU-SA）を取得
        long crrTime = System.currentTimeMillis();
        Calendar cal_c = Calendar.getInstance();
        // 1 for Sunday up to 7 for Saturday, in the device's default time zone.
        day = cal_c.get(Calendar.DAY_OF_WEEK );
        Arrays.fill(DAY_STAT, 0, dayPats.length, 0);

        // 選択した曜日を曜日番号に変換
        for( int w=0 ; w < DAY_OF_WEEK.length ; w++ ) {
            for(int i=0 ;i < dayPats.length ; i++ ) {
                if (dayPats[i].equals(DAY_OF_WEEK[w]))
                {
                    DAY_STAT[i] = DAY_OF_WEEK_NUM[w];
                }
            }
        }

        // 選択した曜日から開始日までの日数を算出
        int cntNum = 0;   // 指定された曜日配列の参照位置
        // Scans Sunday to Saturday and matches dayPats in order, so dayPats must be in that order.
        // Example: on Wednesday (day 4) with {"MO", "FR"}, Monday is skipped because Friday (6) is
        // still ahead, which gives diff 5 - 3 = 2. With {"MO"} alone, diff is (7 - 4) + 1 + 1 = 5,
        // the next Monday.
        for( int d = 0; d < DAY_OF_WEEK.length; d++){     // 毎週回して
            if (!dayPats[cntNum].equals(DAY_OF_WEEK[d])) continue;
            cntNum++;
            // 次の指定曜日が今日以降なら、そちらを候補にする
            if (cntNum < dayPats.length && d < day - 1 && DAY_STAT[cntNum] >= day) continue;
            // A weekday later in the week gives the gap within this week, an earlier one wraps
            // into next week, and today gives 0.
            if(day - 1 < d) diff = (d-(day-1));
            else if(day - 1 > d) diff = (7-day)+d+1;
            else diff = 0;
            break;
        }


        // 週の回数指定がある場合の処理
        if(null != weeks)
        {
            // Keeps the current time of day. allDayStart later reduces the result to its date.
            cal.setTimeInMillis(crrTime + (86400000L * diff));
            // 指定された回数と選択曜日の妥当性をチェック
            for(int j=0 ; j < weeks.length ; j++) {
                // DAY_OF_WEEK_IN_MONTH counts 7-day blocks from the 1st, so the 15th gives 3. This
                // tests the block of the computed start day.
                if (weeks[j] == cal.get(Calendar.DAY_OF_WEEK_IN_MONTH))
                {
                    // 月の第何週まで選択された曜日が当てはまるか確認
                    bStat = true;
                }
            }

            // 選択された曜日の日付が指定された曜日の数に合致しなければ
            if(false == bStat)
            {
                // Begins from the weekday found above and, in the loop, moves one day at a time.
                // Example: weeks {2} with {"MO"}, where the first Monday falls on the 3rd (block
                // 1), the search stops at Monday the 10th (block 2).
                startMills = crrTime + (86400000L * (diff+nowWeek));
                cal.setTime(new Date(startMills));  // 一旦設定
                Date date;

                if (weeks[0] != cal.get(Calendar.DAY_OF_WEEK_IN_MONTH)) {
                    // The loop exits only when a single day is both in a listed block and on a
                    // selected weekday.
                    while (true) {
                        // 一日ずつ進めて適切な開始日を探す
                        nowWeek++;

                        // Each offset is measured from crrTime, so every pass moves the candidate
                        // exactly one day further.
                        startMills = crrTime + (86400000L * (diff+nowWeek));
                        date = new Date(startMills);     // ここで抽出
                        cal.setTime(date);  // 一旦設定

                        // 指定された回数に一致するか確認
                        for(int j=0 ; j < weeks.length ; j++) {
                            if (weeks[j] == cal.get(Calendar.DAY_OF_WEEK_IN_MONTH))
                            {
                                bStat = true;
                            }
                        }

                        // 選択された曜日で一致するか確認
                        boolean bDay = false;
                        for(int i=0 ;i < DAY_STAT.length ; i++)
                        {
                            if (DAY_STAT[i] == cal.get(Calendar.DAY_OF_WEEK)) {
                                bDay = true;
                            }
                        }

                        // 両方一致したらループを抜ける
                        if( bDay && bStat )
                        {
                            break;
                        }
                        // Cleared so that the next day's block is tested on its own.
                        bStat = false;
                    }
                }

                // Returns the day the search found; the final return below is reached only when no
                // search was needed.
                return allDayStart(cal.getTimeInMillis());
            }
        }

        // Reached when weeks is null or the first candidate already lies in a listed block, so
        // nowWeek is still 0 here.
        startMills = crrTime + (86400000L * (diff+nowWeek));

        return allDayStart(startMills);
    }

    // 終日イベントの開始日: the local date of mills at 00:00 UTC
    private long allDayStart(long mills) {
        // Keeps only the date in the default zone and rebuilds it at 00:00 UTC. Example: 02:00 on
        // the 5th in Asia/Tokyo, which is 17:00 UTC on the 4th, gives 00:00 UTC on the 5th.
        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(mills);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes hour, minute, second and millisecond, so only the year, month and date
        // set next remain.
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DATE));
        return utc.getTimeInMillis();
    }

    private void getStartMills(long startMills, String title){
        //データの取得
        Date afterDay = new Date(startMills);

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss SSS");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // 毎月日付指定の場合の開始日登録
    private long setStartTimeDays(int[] days)
    {
        // Finds the first listed day of the month that is today or later, moving on month by
        // month. The first hit in list order wins, so days should be ascending. Example: on the
        // 20th with {1, 15}, both days are past, so the next month's 1st is returned, as midnight
        // UTC of that date.
        long startMills = 0;

        // One entry per tested day, recording whether it counts as today or later. The inner loop
        // ends as soon as any entry is true.
        ArrayList<Boolean> bStat = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        // Updated whenever cal moves to another month.
        int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH); //今月の最大日数
        // Fixed at the current time and used as the reference for today or later.
        Calendar afterStatus = Calendar.getInstance();

        boolean bNextMonth;
        int nCount = 0;

        while (true) {
            nCount = 0;
            bNextMonth = false;
            while (false == bStat.contains(true) && nCount < days.length) {

                // A listed day beyond this month's length, such as 31 in April, moves the search
                // to the next month and restarts from the first listed day.
                if (cal.getActualMaximum(Calendar.DAY_OF_MONTH) < days[nCount]) {
                    cal.add(Calendar.MONTH, 1);
                    maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                    nCount = 0;
                }

                // 指定された日をセット
                cal.set(Calendar.DATE, days[nCount]);

                if (cal.get(Calendar.DATE) > maxDay) {
                    continue;
                }

                // 指定日が当日より後かを判定
                bStat.add(cal.after(afterStatus));

                // 指定日が当日と一致する場合は対象とする
                if(days[nCount] == afterStatus.get(Calendar.DATE ) && false == bStat.get(bStat.size()-1))
                {
                    bStat.set(bStat.size()-1, true);
                }

                // 月内に条件に合致する選択された日があるかの判定
                if (false == bStat.get(bStat.size() - 1)) {
                    // When the last listed day is also past, the search moves one month on and
                    // starts again from the first listed day.
                    if( nCount == days.length-1 && false == bStat.contains(true))
                    {
                        // 翌月で改めて調べる
                        cal.add(Calendar.MONTH, 1);
                        maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                        bNextMonth = true;
                        break;
                    }

                    //当日より前になる場合は次の選択された日を調べる
                    nCount++;
                }
            }

            // With a hit, or with an empty days array (which yields today's date), the outer loop
            // ends and cal holds the start day.
            if (false == bNextMonth) break;
        }

        // Converted to midnight UTC of cal's date, like the weekday start.
        startMills = allDayStart(cal.getTimeInMillis());

        getStartMills(startMills,"checkAfterStatus StartEvent"); // タイトル

        return startMills;
    }

    // PREF書き込み
    static void writePref(Context context, String rubbish, String date)
    {
        // PREF書き込み
        SharedPreferences  sharedPref = context.getSharedPreferences( k_calendarPrefKey, Context.MODE_PRIVATE);
        // Stores date under key rubbish in the CALENDARPREF file. apply() updates the in-memory
        // copy at once and writes to disk in the background, so readPref sees the new value right
        // away.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(rubbish, date); //文字列をセットすれば文字列が保存される仕組み
        editor.apply();
    }

    // PREF読み込み
    static String readPref(Context context, String rubbish)
    {
        SharedPreferences sharedPref = context.getSharedPreferences( k_calendarPrefKey, Context.MODE_PRIVATE);
        // Returns an empty string when the key is absent.
        return sharedPref.getString(rubbish, "");//第2引数は初期値 KEY名がrubbishのKEYが見つからなかった場合は第2引数をセット
    }

    // イベント登録時のイベントIDの書き込み
    static void writePrefEventId(Context context, String rubbish, long eventId)
    {
        SharedPreferences  sharedPref = context.getSharedPreferences( k_calendarPrefKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Stores the id as a long, so it must be read back with readPrefEventId and not readPref.
        editor.putLong(rubbish, eventId); //イベントIDを保存
        editor.apply();
    }

    // イベント登録時のイベントIDの読み込み
    static long readPrefEventId(Context context, String delEventId)
    {
        SharedPreferences sharedPref = context.getSharedPreferences( k_calendarPrefKey, Context.MODE_PRIVATE);
        // Returns 0 when the key is absent, the same value m_eventID has before any event exists.
        return sharedPref.getLong(delEventId, 0);//第2引数は初期値 KEY名がdelEventIdのKEYが見つからなかった場合は第2引数をセット
    }

    // イベントIDの削除
    static void deletePrefEventId(Context context, String rubbish)
    {
        SharedPreferences  sharedPref = context.getSharedPreferences( k_calendarPrefKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Removes the key whatever type its value has.
        editor.remove(rubbish) ; // データを削除
        editor.apply();
    }

    /**
     * File name shared by all five static preference helpers.
     */
    private static final String k_calendarPrefKey = "CALENDARPREF";

    /**
     * The same weekday codes, in the same Sunday-first order, that setStartTime and
     * makeWeekdayRule accept in dayPats.
     */
    static final String[] k_weekdayName = {"SU","MO","TU","WE","TH","FR","SA"};

    // GoogleカレンダーのアカウントID
    static String k_calendarAccountName = "ACCOUNTNAME";
}
