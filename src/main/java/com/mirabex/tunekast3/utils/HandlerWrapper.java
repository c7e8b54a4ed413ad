/*
 * The closed check happens when the work runs, not when it is posted, so work queued before the
 * entity closed is still dropped.
 */
package com.mirabex.tunekast3.utils;

import android.content.Context;
import android.os.Handler;

/**
 * Posts work to a handler on behalf of an entity, and drops the work when the entity is closed by
 * the time it runs.
 */
public class HandlerWrapper {
    private final Handler handler;
    private final ClosableEntity entity;

    public HandlerWrapper(Context context, Handler handler, ClosableEntity entity) {
        this.handler = handler;
        this.entity = entity;
    }

    public boolean post(final Runnable runnable) {
        // Returns the handler's own post result, which is false when the handler could not queue
        // the wrapping runnable.
        return handler.post(new Runnable() {
            @Override
            public void run() {
                if (!entity.isClosed()) {
                    runnable.run();
                }
            }
        });
    }
}
