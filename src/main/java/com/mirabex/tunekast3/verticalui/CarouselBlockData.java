/*
 * One instance is shared by all the cells of a carousel, so the paused flags record audio paused
 * by any cell's click for the block as a whole. The flags start false and are changed only through
 * the setters.
 */
package com.mirabex.tunekast3.verticalui;

import org.json.JSONArray;

/**
 * A carousel block's data: its items, whether their clicks pause audio, and what a click paused.
 */
public class CarouselBlockData {
    private final JSONArray items;
    private final boolean pauseAudio;
    private boolean radioWasPaused;
    private boolean episodeWasPaused;

    public CarouselBlockData(JSONArray items, boolean pauseAudio) {
        this.items = items;
        this.pauseAudio = pauseAudio;
    }

    public JSONArray getItems() {
        return items;
    }

    public boolean isPauseAudio() {
        return pauseAudio;
    }

    public boolean isRadioWasPaused() {
        return radioWasPaused;
    }

    public void setRadioWasPaused(boolean radioWasPaused) {
        this.radioWasPaused = radioWasPaused;
    }

    public boolean isEpisodeWasPaused() {
        return episodeWasPaused;
    }

    public void setEpisodeWasPaused(boolean episodeWasPaused) {
        this.episodeWasPaused = episodeWasPaused;
    }
}
