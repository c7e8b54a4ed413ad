/*
 * data is untyped: a carousel cell gets its CarouselBlockData and other cells get their
 * JSONObject, so readers must cast according to the type.
 */
package com.mirabex.tunekast3.verticalui;

/**
 * What a cell of the vertical UI shows: its type (a local id for menu items) and its block's data.
 */
public class VerticalItemData {
    private final String type;
    private final Object data;

    public VerticalItemData(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
