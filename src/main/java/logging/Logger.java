package logging;

import android.util.Log;

/** The app's log lines, under one tag. */
public final class Logger {
    private Logger() {
    }

    public static void warn(String message) {
        Log.w("TorreRa", message);
    }

    public static void log(String message) {
        Log.i("TorreRa", message);
    }
}
