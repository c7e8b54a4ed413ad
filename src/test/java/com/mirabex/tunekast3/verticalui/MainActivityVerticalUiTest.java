/*
 * Exercises the vertical UI cells inside a real MainActivity under Robolectric. Before each test
 * the activity is set up and a local receiver records the item-clicked and menu-clicked actions.
 * Cells are found by walking the decor view, and each click keeps the first broadcast it causes.
 * Titles, URLs and counts are those of the content the activity shows after setup. The tests cover
 * carousel clicks that pause the radio or an episode, image loading from the url and then the
 * cache, current-playing clicks, and the more cells' label, divider and menu broadcasts.
 */
package com.mirabex.tunekast3.verticalui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.controllers.AudioServiceController;
import com.mirabex.tunekast3.ui.MenuActions;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainActivityVerticalUiTest {
    /**
     * Action names are matched by their literal value, so renaming them on the sending side breaks
     * these tests.
     */
    private static final String ITEM_CLICKED = "com.mirabex.KWMXFM.sliderOrCurrentMasterItemClicked";
    private static final String MENU_CLICKED = "com.mirabex.KWMXFM.menuItemClicked";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    /**
     * Cleared before each click, so it holds only that click's broadcasts.
     */
    private final List<Intent> sent = new ArrayList<Intent>();

    @Before
    public void startMainActivity() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        IntentFilter filter = new IntentFilter(ITEM_CLICKED);
        filter.addAction(MENU_CLICKED);
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, filter);
    }

    /**
     * Depth-first over the decor view in child order, so list indices follow the layout order.
     */
    private <T extends View> List<T> cells(Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // A matching view is not searched further, so a cell nested inside a matching cell is not
        // found.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private Intent click(View view) {
        sent.clear();
        view.performClick();
        // Local broadcasts arrive through a main-looper handler, so the looper is drained before
        // reading; null means the click sent nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return sent.isEmpty() ? null : sent.get(0);
    }

    @Test
    public void carouselClickPausesPlayingRadioThenBroadcastsTheItem() {
        List<VerticalViewCarouselCell> carousel = cells(VerticalViewCarouselCell.class);
        // The content shows two carousel cells, and the first is the morning show, counted 1 of 2.
        assertEquals(2, carousel.size());
        VerticalViewCarouselCell cell = carousel.get(0);
        assertEquals("Morning Show", cell.getTitleView().getText().toString());
        assertEquals("1 / 2", cell.getCounterView().getText().toString());
        AudioServiceController audio = activity.getAudioServiceController();
        // Puts the service into the playing state with false as the second argument; the next test
        // passes true and expects the episode flag instead of the radio flag.
        audio.onServiceStateChanged(AudioServiceController.STATE_PLAYING, false);

        Intent intent = click(cell);
        assertEquals("web", intent.getStringExtra("action_type"));
        assertEquals("https://www.example.com/morning", intent.getStringExtra("action_url"));
        assertEquals("Morning Show", intent.getStringExtra("line1"));
        assertEquals("The Morning Show", intent.getStringExtra("line2"));
        // The image extras are sent as empty strings rather than left out.
        assertEquals("", intent.getStringExtra("img_url"));
        assertEquals("", intent.getStringExtra("img_md5"));
        assertEquals("carousel_morning_show", intent.getStringExtra("com.mirabex.KWMXFM.EXTRA_ANALYTIC_EVENT"));
        // The click itself pauses playback, and the cell's block data records which kind of
        // playback it paused.
        assertEquals(AudioServiceController.STATE_PAUSED, audio.getRawAudioServiceState());
        CarouselBlockData block = (CarouselBlockData) cell.getData().getData();
        assertTrue(block.isRadioWasPaused());
        assertFalse(block.isEpisodeWasPaused());
    }

    @Test
    public void carouselClickPausesAPlayingEpisodeWhenNoRadioPlays() {
        VerticalViewCarouselCell cell = cells(VerticalViewCarouselCell.class).get(1);
        AudioServiceController audio = activity.getAudioServiceController();
        audio.onServiceStateChanged(AudioServiceController.STATE_PLAYING, true);
        assertEquals("Details", click(cell).getStringExtra("line2"));
        assertEquals(AudioServiceController.STATE_PAUSED, audio.getRawAudioServiceState());
        CarouselBlockData block = (CarouselBlockData) cell.getData().getData();
        assertTrue(block.isEpisodeWasPaused());
        assertFalse(block.isRadioWasPaused());
    }

    @Test
    public void carouselImageLoadsFromItsUrlThenFromTheCache() throws Exception {
        VerticalViewCarouselCell cell = cells(VerticalViewCarouselCell.class).get(0);
        File image = folder.newFile("show.png");
        // A real 4x4 PNG on disk, which the controller's background loader opens through its file
        // URL.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
        cell.setImageLogicalName("morning_show");
        cell.setImgUrl(image.toURI().toString());
        // Any md5 works here: together with the logical name, it only keys the cache entry.
        cell.setImgMd5("5d41402abc4b2a76b9719d911017c592");
        cell.loadImageFromCache();
        // The load runs on the shared loader thread, so the test polls up to 500 times 10 ms
        // (about 5 seconds) and drains the main looper each time to run the posted show.
        for (int i = 0; i < 500 && cell.getImageView().getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BitmapDrawable loaded = (BitmapDrawable) cell.getImageView().getDrawable();
        assertNotNull(loaded);

        // With the file deleted and the view cleared, getting the very same Bitmap object back at
        // once proves the second show came from the cache, synchronously.
        assertTrue(image.delete());
        cell.getImageView().setImageDrawable(null);
        cell.loadImageFromCache();
        assertSame(loaded.getBitmap(), ((BitmapDrawable) cell.getImageView().getDrawable()).getBitmap());
    }

    @Test
    public void currentPlayingClickBroadcastsTheItemAndNothingWithoutOne() {
        VerticalViewCurrentPlayingCell cell = cells(VerticalViewCurrentPlayingCell.class).get(0);
        // The click goes to the cell's image view, which is what sends the item.
        Intent intent = click(cell.getImageView());
        assertEquals("episode", intent.getStringExtra("action_type"));
        assertEquals("https://www.example.com/now", intent.getStringExtra("action_url"));
        assertEquals("Now Playing", intent.getStringExtra("line1"));
        assertEquals("Live from the studio", intent.getStringExtra("line2"));

        // Once its data is cleared, the cell sends nothing when clicked.
        cell.clearBlockData();
        assertNull(click(cell));
    }

    @Test
    public void moreCellsSendTheirMenusOnceReady() {
        List<VerticalViewMoreCell> more = cells(VerticalViewMoreCell.class);
        VerticalViewMoreCell weather = more.get(0);
        TextView label = weather.findViewById(R.id.vertical_view_more_label);
        // The label is expected at 1.2 times the more-cell text size resource.
        float labelSize = activity.getResources().getDimension(R.dimen.vui_item_more_text_size) * 1.2f;
        assertEquals(labelSize, label.getTextSize(), 0.01f);
        ColorDrawable divider = (ColorDrawable) weather.findViewById(R.id.vertical_view_more_line).getBackground();
        assertEquals(activity.getColor(R.color.theme_color_100), divider.getColor());
        // A cell that is not ready sends nothing; the same cell sends its menu once it is ready.
        weather.setReady(false);
        assertNull(click(weather));
        weather.setReady(true);
        Intent intent = click(weather);
        // Weather and traffic send MenuActions names with station-profile URLs, while the third
        // cell also sends a title and extended data.
        assertEquals(MenuActions.WEATHER_MENU_NAME, intent.getStringExtra("com.mirabex.KWMXFM.menuItemExtras"));
        assertEquals(activity.getStationProfile().getWeatherUrl(), intent.getStringExtra("nxt_scrn_url"));

        intent = click(more.get(1));
        assertEquals(MenuActions.TRAFFIC_NAME, intent.getStringExtra("com.mirabex.KWMXFM.menuItemExtras"));
        assertEquals(activity.getStationProfile().getTrafficUrl(), intent.getStringExtra("nxt_scrn_url"));

        intent = click(more.get(2));
        assertEquals("news", intent.getStringExtra("com.mirabex.KWMXFM.menuItemExtras"));
        assertEquals("https://www.example.com/news", intent.getStringExtra("nxt_scrn_url"));
        assertEquals("News", intent.getStringExtra("nxt_scrn_title"));
        assertEquals("top-stories", intent.getSerializableExtra("EXTENDED_DATA"));
    }
}
