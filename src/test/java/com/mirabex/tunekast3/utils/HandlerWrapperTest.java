/*
 * Checks that HandlerWrapper runs posted work only while its ClosableEntity reports open. The
 * first post runs when the looper drains. The second is posted while the entity is open, but the
 * entity closes before the drain, so runs stays at 1. This shows closure is checked when the work
 * runs, not when it is posted.
 */
package com.mirabex.tunekast3.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HandlerWrapperTest {
    private boolean closed;
    private int runs;

    @Test
    public void dropsWorkWhoseEntityClosedBeforeItRan() {
        HandlerWrapper wrapper = new HandlerWrapper(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()),
                new ClosableEntity() {
                    @Override
                    public boolean isClosed() {
                        return closed;
                    }
                });
        Runnable work = new Runnable() {
            @Override
            public void run() {
                runs++;
            }
        };
        wrapper.post(work);
        shadowOf(Looper.getMainLooper()).idle();
        wrapper.post(work);
        closed = true;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs);
    }
}
