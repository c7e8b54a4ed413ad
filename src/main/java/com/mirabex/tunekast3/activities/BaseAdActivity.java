/*
 * Makes ad requests run only while the activity is in front. A request added while the activity is
 * paused waits in the list until onResume posts it, and one added while it is resumed is posted at
 * once. The activity's monitor guards both the list and the flag, so addAdRequest can be called
 * off the main thread.
 */
package com.mirabex.tunekast3.activities;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Base of the activities that show ads. Ad requests are posted on the main looper while the
 * activity is resumed, and held while it is not, to be posted on the next resume.
 */
public abstract class BaseAdActivity extends BaseActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Always accessed under synchronized(this). */
    private final ArrayList<Runnable> adRequests = new ArrayList<Runnable>();
    private boolean resumed;

    public void addAdRequest(Runnable runnable) {
        synchronized (this) {
            if (resumed) {
                handler.post(runnable);
            } else {
                adRequests.add(runnable);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        synchronized (this) {
            resumed = true;
            // Requests are posted in the order they arrived. Clearing the list afterwards keeps
            // any of them from being posted again on a later resume.
            for (Runnable adRequest : adRequests) {
                handler.post(adRequest);
            }
            adRequests.clear();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        synchronized (this) {
            // Requests posted before this pause still run on the main looper; only requests added
            // after it wait.
            resumed = false;
        }
    }

    /** Whether the app's audio and this activity's own player are both silent. */
    protected abstract boolean isPlayerStopped();

    protected abstract String getMyName();
}
