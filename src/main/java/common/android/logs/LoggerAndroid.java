/*
 * Backs Logger with Logcat. Logger builds the message text and picks the level; this class only
 * maps the level to a Log call.
 */
package common.android.logs;

import android.util.Log;

import common.basic.logs.Logger;

/**
 * Writes to android.util.Log under one tag, e.g. "NB".
 */
public class LoggerAndroid extends Logger {
    /**
     * Every line is written under this tag, so filtering Logcat on it shows all of the app's logs.
     */
    private final String tag;

    public LoggerAndroid(String tag) {
        this.tag = tag;
    }

    /**
     * "E" goes to Log.e, "D" to Log.d, anything else to Log.i.
     */
    @Override
    protected void write(String level, String message) {
        if ("E".equals(level)) {
            Log.e(tag, message);
        } else if ("D".equals(level)) {
            Log.d(tag, message);
        } else {
            Log.i(tag, message);
        }
    }
}
