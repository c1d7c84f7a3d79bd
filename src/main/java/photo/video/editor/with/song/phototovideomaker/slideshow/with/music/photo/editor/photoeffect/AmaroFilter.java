/*
 * Applies a fixed colour grade to a bitmap and returns the result. apply reads the source pixels
 * and sends them through a three-channel CurvesFilter built from fixed point pairs. It turns the
 * filtered array back into an ARGB_8888 bitmap and blends it with solidLayer, choosing the blend
 * mode by platform level. The inherited fields srcWidth, srcHeight, workPixels and workBitmap are
 * all set at the start of apply, before any inherited helper is called.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;

public class AmaroFilter extends LayeredFilter {

    private final String filterName = "Amaro";

    @SuppressLint({"NewApi"})
    public Bitmap apply(Bitmap bitmap) {
        this.srcWidth = bitmap.getWidth();
        this.srcHeight = bitmap.getHeight();
        this.workPixels = BitmapPixels.fromBitmap(bitmap);
        // The filter returns an array that replaces workPixels, and that array is what the next
        // line turns into the bitmap.
        this.workPixels = buildCurves().filterPixels(this.workPixels, this.srcWidth, this.srcHeight);
        // srcWidth is passed as the row stride, so the filtered array must hold exactly srcWidth
        // times srcHeight pixels, laid out in rows.
        this.workBitmap = Bitmap.createBitmap(this.workPixels, 0, this.srcWidth, this.srcWidth, this.srcHeight, Bitmap.Config.ARGB_8888);
        Bitmap solidLayer = solidLayer();
        // OVERLAY is used from HONEYCOMB onward, and MULTIPLY on older platforms.
        PorterDuff.Mode mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? PorterDuff.Mode.OVERLAY : PorterDuff.Mode.MULTIPLY;
        return blendLayers(solidLayer, this.workBitmap, mode);
    }

    private CurvesFilter buildCurves() {
        CurvesFilter curvesFilter = new CurvesFilter();
        // Three curves of 13 point pairs each. Each loop indexes both arrays by
        // inputLevels's length, so the two arrays of a curve must stay the same length.
        ChannelCurve[] photoshopColorCurveArr = new ChannelCurve[]{new ChannelCurve(), new ChannelCurve(), new ChannelCurve()};
        // The three curves are stored by array index and handed to setCurves in that order, so
        // swapping the blocks below swaps which curve lands at which index.
        ChannelCurve photoshopColorCurve = photoshopColorCurveArr[0];
        photoshopColorCurve.outputLevels = new float[]{26.0f, 43.0f, 64.0f, 114.0f, 148.0f, 177.0f, 193.0f, 202.0f, 208.0f, 218.0f, 229.0f, 241.0f, 251.0f};
        photoshopColorCurve.inputLevels = new float[]{0.0f, 15.0f, 32.0f, 65.0f, 83.0f, 109.0f, 127.0f, 146.0f, 170.0f, 195.0f, 215.0f, 234.0f, 255.0f};
        // scale curve points from 0..255 to 0..1
        for (int i = 0; i < photoshopColorCurve.inputLevels.length; i++) {
            // Multiplying by 100 and dividing by 100 cancel out, so this is simply a divide by
            // 255. For example, 255 becomes 1.0 and 127 becomes about 0.498.
            photoshopColorCurve.inputLevels[i] = ((photoshopColorCurve.inputLevels[i] * 100.0f) / 255.0f) / 100.0f;
            photoshopColorCurve.outputLevels[i] = ((photoshopColorCurve.outputLevels[i] * 100.0f) / 255.0f) / 100.0f;
        }
        photoshopColorCurve = photoshopColorCurveArr[1];
        photoshopColorCurve.outputLevels = new float[]{0.0f, 32.0f, 72.0f, 123.0f, 147.0f, 188.0f, 205.0f, 210.0f, 222.0f, 224.0f, 235.0f, 246.0f, 255.0f};
        photoshopColorCurve.inputLevels = new float[]{0.0f, 26.0f, 49.0f, 72.0f, 89.0f, 115.0f, 147.0f, 160.0f, 177.0f, 189.0f, 215.0f, 234.0f, 255.0f};
        for (int i2 = 0; i2 < photoshopColorCurve.inputLevels.length; i2++) {
            photoshopColorCurve.inputLevels[i2] = ((photoshopColorCurve.inputLevels[i2] * 100.0f) / 255.0f) / 100.0f;
            photoshopColorCurve.outputLevels[i2] = ((photoshopColorCurve.outputLevels[i2] * 100.0f) / 255.0f) / 100.0f;
        }
        photoshopColorCurve = photoshopColorCurveArr[2];
        photoshopColorCurve.outputLevels = new float[]{29.0f, 72.0f, 124.0f, 147.0f, 162.0f, 175.0f, 184.0f, 189.0f, 195.0f, 203.0f, 216.0f, 237.0f, 247.0f};
        // This curve starts at input 1 rather than 0.
        photoshopColorCurve.inputLevels = new float[]{1.0f, 30.0f, 57.0f, 74.0f, 87.0f, 108.0f, 130.0f, 152.0f, 172.0f, 187.0f, 215.0f, 239.0f, 255.0f};
        for (int i3 = 0; i3 < photoshopColorCurve.inputLevels.length; i3++) {
            photoshopColorCurve.inputLevels[i3] = ((photoshopColorCurve.inputLevels[i3] * 100.0f) / 255.0f) / 100.0f;
            photoshopColorCurve.outputLevels[i3] = ((photoshopColorCurve.outputLevels[i3] * 100.0f) / 255.0f) / 100.0f;
        }
        // setCurves receives the already scaled 0 to 1 values, so the points must not be scaled a
        // second time.
        curvesFilter.setCurves(photoshopColorCurveArr);
        return curvesFilter;
    }
}
