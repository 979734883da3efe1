/*
 * Stand-in for the device's calendar provider (content://com.android.calendar), which belongs to
 * the device and which Robolectric doesn't have. It keeps the calendars and events tables that
 * CalendarControl uses in an in-memory SQLite database: query with a selection and its
 * arguments, insert, update, and delete, on a table or on one event by id. It holds no data until
 * a caller inserts it. Register it with
 *
 *     Robolectric.setupContentProvider(CalendarProvider.class, CalendarProvider.AUTHORITY);
 */
package calendarprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CalendarProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.calendar";
    private static final String[] TABLES = {"Calendars", "Events"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "calendars", 0);
        MATCHER.addURI(AUTHORITY, "events", 1);
        MATCHER.addURI(AUTHORITY, "events/#", 3);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, account_type TEXT,"
                + " calendar_access_level INTEGER, calendar_timezone TEXT)");
        db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                + " dtstart INTEGER, eventTimezone TEXT, rrule TEXT, duration TEXT, allDay INTEGER, hasAlarm INTEGER)");
        return true;
    }

    private static String table(Uri uri) {
        int match = MATCHER.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return TABLES[match % 2];
    }

    /** Narrows the selection to the row a URI such as events/12 names. */
    private static String where(Uri uri, String selection) {
        return MATCHER.match(uri) < 2 ? selection : DatabaseUtils.concatenateWhere(selection, "_id = ?");
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return MATCHER.match(uri) < 2 ? selectionArgs
                : DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
