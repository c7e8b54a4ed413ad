package com.axhive.logging;

import android.util.Log;

/**
 * Stand-in for the maker's logging library, which is not served: writes to android.util.Log under
 * the class's simple name.
 */
public final class LogFactory {
    private static final LogFactory INSTANCE = new LogFactory();

    public static LogFactory get() {
        return INSTANCE;
    }

    public void i(Class<?> source, String message) {
        Log.i(source.getSimpleName(), message);
    }

    public void e(Class<?> source, String message) {
        Log.e(source.getSimpleName(), message);
    }
}
