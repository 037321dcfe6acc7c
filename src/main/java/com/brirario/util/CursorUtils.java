/*
 * Closes a cursor unless it is null or already closed.
 */
package com.brirario.util;

import android.database.Cursor;

public class CursorUtils {

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
