/*
 * Checks through the app's ContentResolver that MyProvider returns one settings row whose values
 * follow the latest inserts. It also checks that an insert carrying only some columns leaves the
 * other columns unchanged.
 */
package com.evrotia.goscreenlock.theme.changeful.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyProviderTest {

    /**
     * Reads the first row as an int, a float and a string in columns 0 to 2; the query must return
     * at least one row.
     */
    private static String row(ContentResolver resolver) {
        try (Cursor cursor = resolver.query(MyProvider.CONTENT_URI, null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0) + " " + cursor.getFloat(1) + " " + cursor.getString(2);
        }
    }

    @Test
    public void insertedSettingsAreQueriedBackAndOmittedOnesKept() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Before any insert the row already exists, reading 0, 1.0 and a null note.
        assertEquals("0 1.0 null", row(resolver));
        ContentValues values = new ContentValues();
        values.put("f_colorIndex", 4);
        values.put("f_bgColor", 0.5f);
        values.put("f_noteString", "note");
        resolver.insert(MyProvider.CONTENT_URI, values);
        assertEquals("4 0.5 note", row(resolver));

        values = new ContentValues();
        values.put("f_colorIndex", 7);
        resolver.insert(MyProvider.CONTENT_URI, values);
        assertEquals("7 0.5 note", row(resolver));
    }
}
