/*
 * Status codes are plain ints, so listeners pass and return them without conversion; print turns
 * any code into a readable name for the log.
 */
package com.mirabex.tunekast3.utils.ads;

/**
 * The statuses that an {@link AdStatusListener} is told.
 */
public final class Status {
    public static final int RECEIVED = 1;
    public static final int FAILED_TO_RECEIVE = 2;
    public static final int FAILED_TO_SHOW = 4;
    public static final int STARTED = 5;
    public static final int CLOSED = 6;
    public static final int NO_MORE_PROVIDERS = 9;

    /** The status's name, for the log. */
    public static String print(int status) {
        switch (status) {
        case RECEIVED:
            return "RECEIVED";
        case FAILED_TO_RECEIVE:
            return "FAILED_TO_RECEIVE";
        case FAILED_TO_SHOW:
            return "FAILED_TO_SHOW";
        case STARTED:
            return "STARTED";
        case CLOSED:
            return "CLOSED";
        case NO_MORE_PROVIDERS:
            return "NO_MORE_PROVIDERS";
        default:
            // Unlisted codes still print; for example, 7 prints as STATUS_7.
            return "STATUS_" + status;
        }
    }
}
