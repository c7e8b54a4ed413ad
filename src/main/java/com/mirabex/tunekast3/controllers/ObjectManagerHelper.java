/*
 * Screens register through the Builder. Create it with the activity, the shared helper and the
 * mode, optionally set the storage, then call prepareAll to record them under the helper's lock.
 */
package com.mirabex.tunekast3.controllers;

import android.app.Activity;

import com.mirabex.tunekast3.utils.StorageDAO;
import com.google.inject.Singleton;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the app's screens with the mode they were created in (3 new, 2 restored) and the storage
 * they use.
 */
@Singleton
public class ObjectManagerHelper {
    /**
     * Weak keys let a destroyed activity be garbage-collected without being unregistered; its
     * entry then drops out of the map.
     */
    private final Map<Activity, Integer> modes = new WeakHashMap<Activity, Integer>();
    private StorageDAO storageDAO;

    private synchronized void register(Activity activity, int mode, StorageDAO storageDAO) {
        modes.put(activity, mode);
        // Only one storage is kept. Each registration replaces it with the latest value, which is
        // null when setStorageDAO was not called.
        this.storageDAO = storageDAO;
    }

    public static class Builder {
        private final Activity activity;
        private final ObjectManagerHelper helper;
        private final int mode;
        private StorageDAO storageDAO;

        private Builder(Activity activity, ObjectManagerHelper helper, int mode) {
            this.activity = activity;
            this.helper = helper;
            this.mode = mode;
        }

        public static Builder create(Activity activity, ObjectManagerHelper helper, int mode) {
            return new Builder(activity, helper, mode);
        }

        public Builder setStorageDAO(StorageDAO storageDAO) {
            this.storageDAO = storageDAO;
            return this;
        }

        public void prepareAll() {
            helper.register(activity, mode, storageDAO);
        }
    }
}
