/*
 * An image counts as current only while its md5 matches: get with a different md5 returns null,
 * and put replaces both entries. For example, after put("logo", "a1", bmp), get("logo", "b2")
 * gives null and get("logo", "a1") gives bmp. Both maps share one lock.
 */
package com.mirabex.tunekast3.verticalui;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Images kept by logical name, with the md5 that each was stored under.
 */
public class AtlasCache {
    private final Map<String, String> md5s = new HashMap<String, String>();
    private final Map<String, Bitmap> images = new HashMap<String, Bitmap>();

    /** The image stored under the name, where it was stored with this md5; else null. */
    public synchronized Bitmap get(String logicalName, String md5) {
        return md5 != null && md5.equals(md5s.get(logicalName)) ? images.get(logicalName) : null;
    }

    public synchronized void put(String logicalName, String md5, Bitmap image) {
        md5s.put(logicalName, md5);
        images.put(logicalName, image);
    }
}
