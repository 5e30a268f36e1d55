/*
 * Reads the int under "position" from the private "PositionStore" preferences file; this class
 * only reads it.
 */
package com.ixlerel.dev1054586.app1182486;

import android.content.Context;

/** The grid position kept in the app's preferences. */
public final class PositionStore {
    /** Returns the stored position, or -1 when none is stored. */
    public static int getPosition(Context context) {
        return context.getSharedPreferences("PositionStore", Context.MODE_PRIVATE).getInt("position", -1);
    }
}
