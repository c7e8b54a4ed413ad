/*
 * Adapts a JSON item from the layout data to the interface that the current-playing cell reads.
 * Nothing is copied: each getter reads its key from the JSONObject on every call, so later changes
 * to the object show through.
 */
package com.mirabex.tunekast3.controllers;

import org.json.JSONObject;

/**
 * Makes what the current-playing cell shows.
 */
public class CurrentMasterFactory {

    /**
     * Each method maps to one key of the item: type, url, title, description, img_url and img_md5,
     * in that order.
     */
    public interface CurrentPlayingDisplayableItem {
        String playDisplayableGetCellAtmType();

        String playDisplayableGetCellAtmUrl();

        String playDisplayableGetTitle();

        String playDisplayableGetDescription();

        String playDisplayableGetCellImageUrl();

        String playDisplayableGetCellImageMd5();
    }

    /** The item of a current-playing entry of the layout data. */
    public static CurrentPlayingDisplayableItem fromLayoutData(final JSONObject item) {
        return new CurrentPlayingDisplayableItem() {
            public String playDisplayableGetCellAtmType() {
                // optString gives an empty string rather than throwing when the key is missing.
                return item.optString("type");
            }

            public String playDisplayableGetCellAtmUrl() {
                return item.optString("url");
            }

            public String playDisplayableGetTitle() {
                return item.optString("title");
            }

            public String playDisplayableGetDescription() {
                return item.optString("description");
            }

            public String playDisplayableGetCellImageUrl() {
                return item.optString("img_url");
            }

            public String playDisplayableGetCellImageMd5() {
                return item.optString("img_md5");
            }
        };
    }
}
