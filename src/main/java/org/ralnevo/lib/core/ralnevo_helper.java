/*
 * Writes debug log lines as "method: message" under the given tag.
 */
package org.ralnevo.lib.core;

import android.util.Log;

public class ralnevo_helper {
    public static void printLog(String tag, String method, String message) {
        Log.d(tag, method + ": " + message);
    }
}
