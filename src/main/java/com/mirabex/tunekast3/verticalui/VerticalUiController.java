/*
 * Holds the main activity, the Calculations and UiManager built from it, and one atlas cache, and
 * loads images into the vertical UI's views. checkAndLoadImage looks in the cache first and shows
 * a hit at once, on the calling thread. On a miss it sets the placeholder, then decodes the url on
 * one background thread shared by every controller. It stores the bitmap when asked, then posts
 * the showing back to the main looper. The cache is read on the calling thread and written on the
 * loader thread.
 */
package com.mirabex.tunekast3.verticalui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.ui.UiManager;
import com.mirabex.tunekast3.ui.utils.Calculations;
import com.axhive.logging.LogFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The vertical UI of the main screen: its activity, measures, theme and images.
 */
public class VerticalUiController {
    /**
     * Static and single-threaded, so the loads of all controllers run one at a time in the order
     * they were submitted, and a slow url holds up every later load.
     */
    private static final ExecutorService IMAGE_LOADER = Executors.newSingleThreadExecutor();
    private final MainActivity mainActivity;
    private final Calculations calculations;
    private final UiManager uiManager;
    private final AtlasCache carouselMasterAtlasCache = new AtlasCache();
    /**
     * Carries results from the loader thread back to the main thread, where views may be changed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VerticalUiController(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        this.calculations = new Calculations(mainActivity);
        this.uiManager = new UiManager(mainActivity);
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public Calculations getCalculations() {
        return calculations;
    }

    public UiManager getUiManager() {
        return uiManager;
    }

    public AtlasCache getCarouselMasterAtlasCache() {
        return carouselMasterAtlasCache;
    }

    /**
     * Shows the image stored in cache under logicalName where its md5 matches. Else the placeholder,
     * where given, shows while the url loads off the main thread; the loaded image is stored in the
     * cache under the name and md5 where store is set, and shown. onShown, where given, runs once the
     * image shows.
     */
    public void checkAndLoadImage(final String logicalName, final String url, final String md5, final ImageView imageView,
            final AtlasCache cache, Drawable placeholder, final Runnable onShown, final boolean store) {
        Bitmap cached = cache.get(logicalName, md5);
        if (cached != null) {
            show(imageView, cached, onShown);
            return;
        }
        if (placeholder != null) {
            imageView.setImageDrawable(placeholder);
        }
        IMAGE_LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap image;
                try (InputStream in = new URL(url).openStream()) {
                    image = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    // After a failed load the view keeps the placeholder, or whatever it showed
                    // before, and onShown never runs.
                    LogFactory.get().e(VerticalUiController.class, "image " + logicalName + " not loaded: " + e);
                    return;
                }
                // The md5 is the caller's key and is taken as given. A later call with the same
                // name and md5 then takes the cache path and shows the image without a download.
                if (store) {
                    cache.put(logicalName, md5, image);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(imageView, image, onShown);
                    }
                });
            }
        });
    }

    /**
     * Called directly on the caller's thread for a cache hit, or through mainHandler after a
     * download, so onShown runs after setImageBitmap on that same thread.
     */
    private void show(ImageView imageView, Bitmap image, Runnable onShown) {
        imageView.setImageBitmap(image);
        if (onShown != null) {
            onShown.run();
        }
    }
}
