/*
 * Helpers for the calendar provider: install registers the provider class under its authority and
 * grants calendar read and write; seed inserts a calendar row and returns its id; chosen seeds one
 * and stores its name as the app's account; events returns every event row.
 */
package jp.co.selratia.yokohamagomi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import calendarprovider.CalendarProvider;

/** A device with the calendar stand-in, calendar permission, and the calendars a test seeds. */
final class Calendars {
    static final Uri CALENDARS = Uri.parse("content://com.android.calendar/calendars");
    static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");

    private Calendars() {
    }

    static void install() {
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarProvider.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    static long seed(String name, String accountType, int accessLevel, String timeZone) {
        ContentValues calendar = new ContentValues();
        calendar.put("name", name);
        calendar.put("account_type", accountType);
        calendar.put("calendar_access_level", accessLevel);
        calendar.put("calendar_timezone", timeZone);
        Uri row = RuntimeEnvironment.getApplication().getContentResolver().insert(CALENDARS, calendar);
        // insert returns the new row's URI, whose last segment is its id.
        return Long.parseLong(row.getLastPathSegment());
    }

    /** Seeds an owner Google calendar and makes it the one the app syncs into. */
    static long chosen(String name) {
        long id = seed(name, "com.google", 700, "Asia/Tokyo");
        // Only the name is stored; CalendarControl.serchCalId finds the calendar from it.
        CalendarControl.writePref(RuntimeEnvironment.getApplication(), CalendarControl.k_calendarAccountName, name);
        return id;
    }

    static List<ContentValues> events() {
        Context context = RuntimeEnvironment.getApplication();
        List<ContentValues> rows = new ArrayList<>();
        // A null projection returns all columns, and sorting by _id gives insertion order.
        try (Cursor cursor = context.getContentResolver().query(EVENTS, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                // Each row is copied into its own ContentValues, so the list outlives the closed
                // cursor.
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                rows.add(row);
            }
        }
        return rows;
    }
}
