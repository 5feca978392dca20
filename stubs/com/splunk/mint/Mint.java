package com.splunk.mint;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash-report service's client, which no registry here serves. It reports
 * nothing; it only logs that a session started.
 */
public class Mint {

    public static void initAndStartSession(Context context, String apiKey) {
        // The API key is ignored, unlike in Splunk Mint.
        Log.i("Mint", "crash-report session started for " + context.getPackageName());
    }
}
