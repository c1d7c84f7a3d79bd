/*
 * Builds a layered photo look by passing the source through a chain of steps, each of which
 * returns a new bitmap. The contrast, saturation and tint steps share the same pattern. Each reads
 * its input into the inherited workPixels, runs one pixel filter, and rebuilds an ARGB_8888 bitmap
 * using srcWidth and srcHeight. For that reason apply must set those fields first, and every
 * step's input must have the source's size.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class EarlyBirdFilter extends LayeredFilter {

    private final String filterName = "EarlyBird";

    public Bitmap apply(Bitmap src) {
        this.srcWidth = src.getWidth();
        this.srcHeight = src.getHeight();
        this.workPixels = BitmapPixels.fromBitmap(src);
        // Read inside out: multiply with a solid layer, then contrast, saturation and tint, then
        // applyVignette, and last a DARKEN blend with the faded solidLayer.
        return blendLayers(fadeLayer(solidLayer(), 100), applyVignette(applyTint(applySaturation(applyContrast(blendMultiply(src, createBaseLayer()))))), PorterDuff.Mode.DARKEN);
    }

    private Bitmap createBaseLayer() {
        Bitmap baseLayer = Bitmap.createBitmap(this.srcWidth, this.srcHeight, Bitmap.Config.ARGB_8888);
        // The source-sized layer is filled with one fixed packed ARGB colour.
        baseLayer.eraseColor(-199722);
        return baseLayer;
    }

    private Bitmap blendMultiply(Bitmap background, Bitmap overlay) {
        // The copy is made mutable because a Canvas can only draw into a mutable bitmap.
        Bitmap output = background.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        // CLAMP only matters when the overlay is smaller than the rectangle. Here the overlay is
        // built at the source's size.
        Shader shader = new BitmapShader(overlay, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        Canvas canvas = new Canvas();
        canvas.setBitmap(output);
        canvas.drawBitmap(background, 0.0f, 0.0f, null);
        // The rectangle covers the whole output, and the MULTIPLY xfermode multiplies each pixel
        // by the overlay pixel in the same position.
        canvas.drawRect(0.0f, 0.0f, background.getWidth(), background.getHeight(), paint);
        return output;
    }

    private Bitmap applyContrast(Bitmap src) {
        this.workPixels = BitmapPixels.fromBitmap(src);
        ContrastBrightnessFilter contrast = new ContrastBrightnessFilter();
        contrast.setContrast(-0.03f);
        contrast.setBrightness(0.01f);
        this.workPixels = contrast.filterPixels(this.workPixels, this.srcWidth, this.srcHeight);
        return Bitmap.createBitmap(this.workPixels, 0, this.srcWidth, this.srcWidth, this.srcHeight, Bitmap.Config.ARGB_8888);
    }

    private Bitmap applySaturation(Bitmap src) {
        this.workPixels = BitmapPixels.fromBitmap(src);
        SaturationFilter saturation = new SaturationFilter();
        saturation.setSaturation(1.2f);
        saturation.setBrightness(1.1f);
        this.workPixels = saturation.filterPixels(this.workPixels, this.srcWidth, this.srcHeight);
        return Bitmap.createBitmap(this.workPixels, 0, this.srcWidth, this.srcWidth, this.srcHeight, Bitmap.Config.ARGB_8888);
    }

    private Bitmap applyTint(Bitmap src) {
        this.workPixels = BitmapPixels.fromBitmap(src);
        TintFilter tint = new TintFilter();
        tint.setHue(0.92f);
        tint.setAmount(0.086f);
        // This step calls tintPixels rather than filterPixels.
        this.workPixels = tint.tintPixels(this.workPixels, this.srcWidth, this.srcHeight);
        return Bitmap.createBitmap(this.workPixels, 0, this.srcWidth, this.srcWidth, this.srcHeight, Bitmap.Config.ARGB_8888);
    }
}
