/*
 * build walks the JSON blocks in order and adds views to one vertical LinearLayout wrapped in a
 * ScrollView. A carousel becomes a horizontally scrolling row filled by CarouselBlockController, a
 * current_playing block becomes a single cell, and a more block becomes one cell per item. Every
 * cell goes through addCell, which inflates it, attaches its controller, data and event,
 * initializes it and adds it to the parent. Unknown block types are skipped, and a missing
 * required key throws JSONException out of build.
 */
package com.mirabex.tunekast3.verticalui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.controllers.CurrentMasterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the vertical UI from its layout data: a list of blocks, each a "carousel" of items, a
 * "current_playing" item or "more" items.
 */
public class BlockFactory {
    public static final int ITEM_TYPE_LOCAL_WEATHER = 12;
    public static final int ITEM_TYPE_LOCAL_TRAFFIC = 13;
    public static final int ITEM_TYPE_OTHER = 0;

    private final MainActivity mainActivity;
    private final VerticalUiController verticalUi;

    public BlockFactory(MainActivity mainActivity, VerticalUiController verticalUi) {
        this.mainActivity = mainActivity;
        this.verticalUi = verticalUi;
    }

    /**
     * Maps a menu item's local id to an item type: local_weather gives 12, local_traffic gives 13,
     * and anything else, null included, gives 0.
     */
    public static int getItemTypeFromLocalId(String localId) {
        if ("local_weather".equals(localId)) {
            return ITEM_TYPE_LOCAL_WEATHER;
        }
        return "local_traffic".equals(localId) ? ITEM_TYPE_LOCAL_TRAFFIC : ITEM_TYPE_OTHER;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public VerticalUiController verticalUi() {
        return verticalUi;
    }

    public View build(JSONArray blocks) throws JSONException {
        LinearLayout list = new LinearLayout(mainActivity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < blocks.length(); i++) {
            JSONObject block = blocks.getJSONObject(i);
            String type = block.getString("type");
            if ("carousel".equals(type)) {
                LinearLayout row = new LinearLayout(mainActivity);
                // The row is filled before it goes into the scroll view. pause_audio defaults to
                // false when absent, and all of the carousel's cells share this one
                // CarouselBlockData.
                new CarouselBlockController(this, new CarouselBlockData(block.getJSONArray("items"),
                        block.optBoolean("pause_audio"))).addCells(row);
                HorizontalScrollView carousel = new HorizontalScrollView(mainActivity);
                carousel.addView(row);
                list.addView(carousel);
            } else if ("current_playing".equals(type)) {
                JSONObject item = block.getJSONObject("item");
                // The cast holds only when the layout's root view is that class. The same JSON
                // item serves as both the cell's data and its displayable item.
                VerticalViewCurrentPlayingCell cell = (VerticalViewCurrentPlayingCell) addCell(
                        R.layout.vertical_view_current_playing_cell, list, new VerticalItemData(type, item), item);
                cell.setDisplayableItem(CurrentMasterFactory.fromLayoutData(item));
            } else if ("more".equals(type)) {
                JSONArray items = block.getJSONArray("items");
                for (int j = 0; j < items.length(); j++) {
                    JSONObject item = items.getJSONObject(j);
                    VerticalViewMoreCell cell = (VerticalViewMoreCell) addCell(R.layout.vertical_view_more_cell, list,
                            new VerticalItemData(item.optString("local_id"), item), item);
                    cell.setDestType(item.optString("type"));
                    cell.setUrl(item.optString("url"));
                    cell.setSrcUrl(item.optString("src_url"));
                    cell.setLine1(item.optString("line1"));
                    cell.setNextScreenTitle(item.optString("next_title"));
                    // extended is read only when present; the other fields fall back to empty
                    // strings through optString.
                    if (item.has("extended")) {
                        cell.setExtendedData(item.getString("extended"));
                    }
                    // The cell is marked ready only after every field has been set.
                    cell.setReady(true);
                }
            }
        }
        ScrollView screen = new ScrollView(mainActivity);
        screen.addView(list);
        return screen;
    }

    /** Inflates a cell into parent, hands it its controller, data and analytics event, and initializes it. */
    VerticalItemView addCell(int layoutId, ViewGroup parent, VerticalItemData data, JSONObject item) {
        // attachToRoot is false, so the cell itself is returned and is added below, after
        // initialize; the parent still supplies its layout params.
        VerticalItemView cell = (VerticalItemView) LayoutInflater.from(mainActivity).inflate(layoutId, parent, false);
        cell.controller = verticalUi;
        cell.data = data;
        cell.analyticsEvent = new AnalyticsEvent(item.optString("event"));
        // initialize runs before the cell is attached and before the callers' setters, so it sees
        // the controller, data and event but not the item fields.
        cell.initialize();
        parent.addView(cell);
        return cell;
    }
}
