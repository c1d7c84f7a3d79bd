/*
 * Robolectric tests of the photo effects. Each FilterType is rendered from a noisy synthetic
 * picture, and the result is compared with the source and with every earlier result. Gray, Sepia,
 * Invert and Brighten are checked against colour rules, and a CurvesFilter is checked at its
 * control points. The cache-clearing task is run on a deleted folder, and a tap on a tile of the
 * frame editor's effect strip is followed until the preview shows that effect. The helpers photo,
 * px and fx build the input, flatten pixels and render one effect; fx builds a new EffectManager
 * for each call.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.io.File;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.FrameEditorActivity;
import photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.PhotoVideoApplication;
import photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.PhotoVideoApplication.FilterType;
import photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.R;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    /** Gradients with noise: every channel takes many levels. */
    private static Bitmap photo(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The fixed seed gives the same picture on each run. The noise keeps neighbouring pixels
        // apart, and % 256 wraps each ramp into 0..255; for example, the red of (10, 0) is (40 +
        // 0..19) % 256.
        Random rnd = new Random(1);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                b.setPixel(x, y, Color.rgb((x * 4 + rnd.nextInt(20)) % 256, (y * 5 + rnd.nextInt(20)) % 256, ((x + y) * 2 + rnd.nextInt(30)) % 256));
        return b;
    }

    private static int[] px(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        // The stride equals the width and the offset is 0, so p[y * w + x] holds pixel (x, y).
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    /** As FrameEditorActivity renders: an EffectManager of the picture's size with the picture as source. */
    private static Bitmap fx(Bitmap src, FilterType type) {
        EffectManager d = new EffectManager(RuntimeEnvironment.getApplication(), 0, src.getWidth(), src.getHeight());
        d.setSourceBitmap(src);
        return d.applyEffect(type, "0");
    }

    @Test
    public void everyEffectGivesItsOwnPictureOfThePhotosSize() {
        Bitmap src = photo(64, 48);
        int[] orig = px(src);
        Map<FilterType, int[]> seen = new LinkedHashMap<>();
        // Original must hand back the very source object, not a copy, which is why the loop below
        // skips it.
        assertSame(src, fx(src, FilterType.Original));
        for (FilterType t : FilterType.values()) {
            if (t == FilterType.Original) continue;
            Bitmap b = fx(src, t);
            assertNotNull(t.name(), b);
            assertEquals(t.name(), 64, b.getWidth());
            assertEquals(t.name(), 48, b.getHeight());
            int[] p = px(b);
            assertFalse(t + " leaves the photo as it is", Arrays.equals(orig, p));
            // Each effect is compared with all effects rendered before it. Only the pair
            // DXeffect23 and DXeffect22 is exempt from having to differ.
            for (Map.Entry<FilterType, int[]> e : seen.entrySet())
                if (!(t == FilterType.DXeffect23 && e.getKey() == FilterType.DXeffect22))
                    assertFalse(t + " looks like " + e.getKey(), Arrays.equals(e.getValue(), p));
            seen.put(t, p);
        }
        // Run after every render, this check fails if any effect drew into the source bitmap.
        assertArrayEquals("the source is left untouched", orig, px(src));
    }

    @Test
    public void effectRules() {
        Bitmap src = photo(64, 48);
        int[] orig = px(src);
        // Passes only if inversion loses nothing on any channel, so applying it twice returns the
        // exact pixels.
        assertArrayEquals("invert twice", orig, px(fx(fx(src, FilterType.Invert), FilterType.Invert)));
        for (int c : px(fx(src, FilterType.Gray)))
            assertTrue(Integer.toHexString(c), Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
        for (int c : px(fx(src, FilterType.Sepia)))
            assertTrue(Integer.toHexString(c), Color.red(c) >= Color.green(c) && Color.green(c) >= Color.blue(c));
        // mean sums the three channels, so +10 is a rise of the per-pixel channel total, not of
        // each channel.
        assertTrue("brighten", mean(px(fx(src, FilterType.Brighten))) > mean(orig) + 10);

        // Curves scaled as AmaroFilter scales them: (v * 100 / 255) / 100, one curve per channel (r, g, b).
        float[][] in = {{0, 15, 83, 170, 255}, {0, 49, 115, 189, 255}, {1, 57, 108, 215, 255}};
        float[][] out = {{26, 43, 148, 208, 251}, {0, 72, 188, 224, 255}, {29, 124, 175, 216, 247}};
        ChannelCurve[] curves = new ChannelCurve[3];
        for (int c = 0; c < 3; c++) {
            curves[c] = new ChannelCurve();
            curves[c].inputLevels = new float[5];
            curves[c].outputLevels = new float[5];
            for (int i = 0; i < 5; i++) {
                // Scaling by 100 and then dividing by 100 is v / 255; for example, 170 becomes
                // about 0.667.
                curves[c].inputLevels[i] = in[c][i] * 100f / 255f / 100f;
                curves[c].outputLevels[i] = out[c][i] * 100f / 255f / 100f;
            }
        }
        CurvesFilter filter = new CurvesFilter();
        filter.setCurves(curves);
        int[] pts = new int[5];
        // Pixel i carries the i-th input level of each channel, so pixel 2 is rgb(83, 115, 108).
        for (int i = 0; i < 5; i++) pts[i] = Color.rgb((int) in[0][i], (int) in[1][i], (int) in[2][i]);
        // The array is read as an image 5 pixels wide and 1 pixel high.
        int[] mapped = filter.filterPixels(pts, 5, 1);
        // Each control point must map exactly to its output levels; for example, pixel 2 must
        // become rgb(148, 188, 175).
        for (int i = 0; i < 5; i++)
            assertEquals("point " + i, Color.rgb((int) out[0][i], (int) out[1][i], (int) out[2][i]), mapped[i]);
    }

    @Test
    public void clearingACacheFolderThatIsGoneDoesNothing() {
        // Marking storage as mounted lets the external storage directory be used in the test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EffectManager d = new EffectManager(RuntimeEnvironment.getApplication(), 0, 1, 1);
        // The delete succeeds only if the folder exists and is empty, so the constructor must have
        // created it.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "CirclePhotoCollage/filters/cache").delete());
        // Called directly on the test thread; the test passes if no exception escapes.
        d.new ClearCacheTask().doInBackground();
    }

    private static double mean(int[] p) {
        double s = 0;
        for (int c : p) s += Color.red(c) + Color.green(c) + Color.blue(c);
        // Gives the mean channel total per pixel, in the range 0..765.
        return s / p.length;
    }

    @Test
    public void tappedStripTileShowsThePhotoWithThatEffect() throws Exception {
        // These static fields are read when the activity is built, so they are set before
        // buildActivity.
        PhotoVideoApplication.sharedBitmap = photo(300, 300);
        PhotoVideoApplication.pathNames = new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg"};
        PhotoVideoApplication.pageIndex = 1;
        PhotoVideoApplication.imagePaths = new ArrayList<>();
        PhotoVideoApplication.width = 480;
        FrameEditorActivity activity = Robolectric.buildActivity(FrameEditorActivity.class).setup().get();
        activity.onOpenFrame(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Xmlcontext87).getVisibility());
        FilterScrollView strip = activity.findViewById(R.id.Xmlcontext102);
        ViewGroup tiles = (ViewGroup) strip.getChildAt(0);
        // Asserts that the strip's inner group holds exactly 68 tiles.
        assertEquals(68, tiles.getChildCount());

        // The frame renderer's source is the capture of the preview, the photo as shown.
        Bitmap expected = fx(FrameEditorActivity.captureBitmap(activity.findViewById(R.id.Xmlcontext75)), FilterType.Invert);
        // Each tile is found by its position and its clickable view by an id equal to the effect's
        // ordinal. performClick returns true only when a click listener is set.
        assertTrue(tiles.getChildAt(FilterType.Invert.ordinal()).findViewById(FilterType.Invert.ordinal()).performClick());
        ImageView photoView = activity.findViewById(R.id.Xmlcontext76);
        int[] shown = null;
        // Polls for up to 60 seconds, sleeping 20 ms between passes. Idling the main looper runs
        // anything posted to the main thread.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap b = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
            // Pixels are compared only once the shown bitmap has the expected size; otherwise
            // shown is null.
            shown = b.getWidth() == expected.getWidth() && b.getHeight() == expected.getHeight() ? px(b) : null;
            if (shown != null && Arrays.equals(shown, px(expected))) break;
        }
        // If no pass ever matched, shown is null or stale and this fails.
        assertArrayEquals(px(expected), shown);
    }
}
