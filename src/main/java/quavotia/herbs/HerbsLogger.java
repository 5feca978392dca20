/*
 * Static helpers that write info and error lines to the Android log under the fixed tag HERBSAPP,
 * optionally with an exception whose stack trace Log.e appends.
 */
package quavotia.herbs;

import android.util.Log;

public class HerbsLogger {

    final static String TAG = "HERBSAPP";

    public static void Inf(String stringToLog) {
        Log.i(TAG, stringToLog);
    }

    public static void Err(String stringToLog) {
        Log.e(TAG, stringToLog);
    }

    public static void Err(String stringToLog, Exception e) {
        Log.e(TAG, stringToLog, e);
    }
}
