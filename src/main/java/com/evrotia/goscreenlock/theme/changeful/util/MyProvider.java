/*
 * Exposes three theme values, kept in a private SharedPreferences file, through a ContentProvider.
 * query ignores its URI, projection, selection and sort order and always returns a one-row cursor
 * in COLUMNS order. The values come from keys made by appending "_key" to each column name. insert
 * writes whichever of those columns are present in the ContentValues under the same keys; delete
 * and update return 0 and getType returns null.
 */
package com.evrotia.goscreenlock.theme.changeful.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class MyProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.evrotia.goscreenlock.theme.changeful.util.setting.myprovider");
    public static final String[] COLUMNS = {"f_colorIndex", "f_bgColor", "f_noteString"};
    private final String prefsName = "com.evrotia.goscreenlock.theme.changeful.themedate";

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SharedPreferences preferences = getContext().getApplicationContext()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Defaults for never-stored values are 0 for f_colorIndex, 1.0f for f_bgColor and null for
        // f_noteString.
        Object[] data = new Object[] {
                Integer.valueOf(preferences.getInt(COLUMNS[0] + "_key", 0)),
                Float.valueOf(preferences.getFloat(COLUMNS[1] + "_key", 1f)),
                preferences.getString(COLUMNS[2] + "_key", null)
        };
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        cursor.addRow(data);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SharedPreferences.Editor editor = getContext().getApplicationContext()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        // Each value must have the matching boxed type, Integer, Float or String; a Double under
        // f_bgColor, for example, makes the cast throw ClassCastException.
        if (values.get(COLUMNS[0]) != null) {
            editor.putInt(COLUMNS[0] + "_key", ((Integer) values.get(COLUMNS[0])));
        }
        if (values.get(COLUMNS[1]) != null) {
            editor.putFloat(COLUMNS[1] + "_key",  ((Float) values.get(COLUMNS[1])));
        }
        if (values.get(COLUMNS[2]) != null) {
            editor.putString(COLUMNS[2] + "_key",  ((String) values.get(COLUMNS[2])));
        }
        // commit writes synchronously before returning; insert then returns null instead of a row
        // URI.
        editor.commit();
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
