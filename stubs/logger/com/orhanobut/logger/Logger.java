// Stand-in for Logger 1.x (com.orhanobut:logger 1.15): Logger writes through android.util.Log under the tag given to
// init(tag), with the calling methods (Settings.methodCount) before the message, unless the level is LogLevel.NONE.
// e(Throwable) without a message is kept because the app calls it so.
package com.orhanobut.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public final class Logger {
    private static final String DEFAULT_TAG = "PRETTYLOGGER";
    private static String tag = DEFAULT_TAG;
    private static Settings settings = new Settings();

    private Logger() {
    }

    public static Settings init() {
        return init(DEFAULT_TAG);
    }

    public static Settings init(String tag) {
        if (tag == null || tag.trim().isEmpty()) {
            throw new IllegalArgumentException("tag may not be null or empty");
        }
        Logger.tag = tag;
        settings = new Settings();
        return settings;
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    public static void d(Object object) {
        String message;
        if (object != null && object.getClass().isArray()) {
            message = Arrays.deepToString(new Object[]{object});
            message = message.substring(1, message.length() - 1);
        } else {
            message = String.valueOf(object);
        }
        log(Log.DEBUG, null, message);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    public static void e(Throwable throwable) {
        log(Log.ERROR, throwable, null);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        log(Log.ERROR, throwable, message, args);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public static void json(String json) {
        if (json == null || json.trim().isEmpty()) {
            d("Empty/Null json content");
            return;
        }
        try {
            json = json.trim();
            if (json.startsWith("{")) {
                d(new JSONObject(json).toString(2));
                return;
            }
            if (json.startsWith("[")) {
                d(new JSONArray(json).toString(2));
                return;
            }
            e("Invalid Json");
        } catch (JSONException e) {
            e(e.getCause() != null ? e.getCause().getMessage() + "\n" + json : e.getMessage() + "\n" + json);
        }
    }

    private static synchronized void log(int priority, Throwable throwable, String message, Object... args) {
        if (settings.logLevel == LogLevel.NONE) {
            return;
        }
        StringBuilder text = new StringBuilder();
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int first = 0;
        while (first < trace.length && !trace[first].getClassName().equals(Logger.class.getName())) {
            first++;
        }
        while (first < trace.length && trace[first].getClassName().equals(Logger.class.getName())) {
            first++;
        }
        for (int i = 0; i < settings.methodCount && first + i < trace.length; i++) {
            StackTraceElement element = trace[first + i];
            text.append(element.getClassName()).append('.').append(element.getMethodName())
                    .append(" (").append(element.getFileName()).append(':').append(element.getLineNumber()).append(")\n");
        }
        if (message != null) {
            text.append(args == null || args.length == 0 ? message : String.format(message, args));
        }
        if (throwable != null) {
            if (message != null) {
                text.append(" : ");
            }
            text.append(Log.getStackTraceString(throwable));
        }
        if (text.length() == 0) {
            text.append("Empty/NULL log message");
        }
        // Unlike the library, the text goes out in one Log.println call, with no box borders, no
        // thread line and no splitting of long messages into 4000-byte chunks, so logcat may cut
        // very long texts.
        Log.println(priority, tag, text.toString());
    }
}
