/*
 * addCells reads the image size once, then for each JSON item builds a cell through the factory's
 * addCell, fills it from the item and finally asks it to load its image from cache. Every cell
 * points back to this controller and shares the block's CarouselBlockData as its data.
 */
package com.mirabex.tunekast3.verticalui;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.mirabex.tunekast3.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills a carousel block with a cell for each of its items.
 */
public class CarouselBlockController {
    private final BlockFactory factory;
    private final CarouselBlockData blockData;

    public CarouselBlockController(BlockFactory factory, CarouselBlockData blockData) {
        this.factory = factory;
        this.blockData = blockData;
    }

    public BlockFactory getFactory() {
        return factory;
    }

    void addCells(ViewGroup row) throws JSONException {
        JSONArray items = blockData.getItems();
        int imageSize = factory.verticalUi().getCalculations().dimenInPixels(R.dimen.vertical_carousel_image_size);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String title = item.optString("title");
            VerticalViewCarouselCell cell = (VerticalViewCarouselCell) factory.addCell(R.layout.vertical_view_carousel_cell,
                    row, new VerticalItemData("carousel", blockData), item);
            cell.setCarouselController(this);
            cell.setTitleText(title);
            // The counter is 1-based: the second of five items gets (2, 5).
            cell.setCounterText(i + 1, items.length());
            cell.setUrl(item.optString("url"));
            cell.setDestType(item.optString("type"));
            cell.setLine1(item.optString("line1"));
            // The item's line2 supplies the title of the next screen.
            cell.setNextScreenTitle(item.optString("line2"));
            cell.setImageLogicalName(item.optString("img_name"));
            cell.setImgUrl(item.optString("img_url"));
            cell.setImgMd5(item.optString("img_md5"));
            // Images are square: the one dimension is used for both width and height.
            cell.setImageSize(imageSize, imageSize);
            cell.setPauseAudio(blockData.isPauseAudio());
            // Captions show only for items with a non-empty title.
            cell.showCaptions(!TextUtils.isEmpty(title));
            // Called last, so every image field is set before the cache lookup.
            cell.loadImageFromCache();
        }
    }
}
