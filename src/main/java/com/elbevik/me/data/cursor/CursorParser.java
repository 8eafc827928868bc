/*
 * Lets a bean fill its fields from the current cursor row.
 */
package com.elbevik.me.data.cursor;

import android.database.Cursor;

public interface CursorParser {

    boolean parseCussor(Cursor cursor);

}
