/*
 * Writes one info log line per checkpoint. For example, code 3 from MainActivity with args "a" and
 * 1 logs "checkpoint 3 at MainActivity [a, 1]".
 */
package com.mirabex.tunekast3.modules;

import android.app.Activity;

import com.axhive.logging.LogFactory;

import java.util.Arrays;

/**
 * Logs the checkpoints that a screen reaches, for tests that follow a run through the log.
 */
public class TestingHelper {

    public void test(int code, Activity activity, Object... args) {
        LogFactory.get().i(TestingHelper.class,
                "checkpoint " + code + " at " + activity.getClass().getSimpleName() + " " + Arrays.toString(args));
    }
}
