/*
 * Reads the bundled JSON asset as UTF-8 text and parses it as an array of blocks, which
 * BlockFactory turns into the content view. The VerticalUiController made here is shared by every
 * cell the factory builds.
 */
package com.mirabex.tunekast3.activities;

import android.os.Bundle;

import com.mirabex.tunekast3.verticalui.BlockFactory;
import com.mirabex.tunekast3.verticalui.VerticalUiController;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's main screen: the vertical UI, built from the layout data bundled with the app.
 */
public class MainActivity extends BaseActivity {
    private static final String LAYOUT_DATA_ASSET = "vertical_ui.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BlockFactory factory = new BlockFactory(this, new VerticalUiController(this));
        try (InputStream in = getAssets().open(LAYOUT_DATA_ASSET)) {
            setContentView(factory.build(new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8))));
        } catch (IOException | JSONException e) {
            // Unreadable or malformed layout data is fatal: there is no fallback screen, so the
            // exception ends activity creation.
            throw new IllegalStateException("Bad layout data " + LAYOUT_DATA_ASSET, e);
        }
    }
}
