package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class Daback1 extends Dabacw1 {

    private final String filterName = "EarlyBird";

    public Bitmap thirdeffectcontext67(Bitmap src) {
        this.fiveeffectnumber20 = src.getWidth();
        this.fiveeffectnumber17 = src.getHeight();
        this.fiveeffectnumber19 = BitmapPixels.fromBitmap(src);
        // Read inside out: multiply with a solid layer, then contrast, saturation and tint, then
        // fiveeffectnumber26, and last a DARKEN blend with the fiveeffectnumber21 layer.
        return fiveeffectnumber35(fiveeffectnumber42(fiveeffectnumber21(), 100), fiveeffectnumber26(applyTint(applySaturation(applyContrast(blendMultiply(src, createBaseLayer()))))), PorterDuff.Mode.DARKEN);
    }

    private Bitmap createBaseLayer() {
        // Same size as the source, taken from the fields set above.
        Bitmap baseLayer = Bitmap.createBitmap(this.fiveeffectnumber20, this.fiveeffectnumber17, Bitmap.Config.ARGB_8888);
        baseLayer.eraseColor(-199722);
        return baseLayer;
    }

    private Bitmap blendMultiply(Bitmap background, Bitmap overlay) {
        // Drawing through a Canvas needs a mutable bitmap, so the source is copied.
        Bitmap output = background.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        // CLAMP repeats edge pixels if the overlay is smaller than the target.
        Shader shader = new BitmapShader(overlay, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        Canvas canvas = new Canvas();
        canvas.setBitmap(output);
        canvas.drawBitmap(background, 0.0f, 0.0f, null);
        // The rectangle covers the whole image, so every pixel is multiplied by the overlay.
        canvas.drawRect(0.0f, 0.0f, (float) background.getWidth(), (float) background.getHeight(), paint);
        return output;
    }

    private Bitmap applyContrast(Bitmap src) {
        // Each step re-reads pixels from its own input. The width and height fields must still
        // match it, as they come from the first source.
        this.fiveeffectnumber19 = BitmapPixels.fromBitmap(src);
        ContrastBrightnessFilter contrast = new ContrastBrightnessFilter();
        contrast.setContrast(-0.03f);
        contrast.setBrightness(0.01f);
        this.fiveeffectnumber19 = contrast.filterPixels(this.fiveeffectnumber19, this.fiveeffectnumber20, this.fiveeffectnumber17);
        return Bitmap.createBitmap(this.fiveeffectnumber19, 0, this.fiveeffectnumber20, this.fiveeffectnumber20, this.fiveeffectnumber17, Bitmap.Config.ARGB_8888);
    }

    private Bitmap applySaturation(Bitmap src) {
        this.fiveeffectnumber19 = BitmapPixels.fromBitmap(src);
        SaturationFilter saturation = new SaturationFilter();
        saturation.setSaturation(1.2f);
        saturation.setBrightness(1.1f);
        this.fiveeffectnumber19 = saturation.filterPixels(this.fiveeffectnumber19, this.fiveeffectnumber20, this.fiveeffectnumber17);
        return Bitmap.createBitmap(this.fiveeffectnumber19, 0, this.fiveeffectnumber20, this.fiveeffectnumber20, this.fiveeffectnumber17, Bitmap.Config.ARGB_8888);
    }

    private Bitmap applyTint(Bitmap src) {
        this.fiveeffectnumber19 = BitmapPixels.fromBitmap(src);
        TintFilter tint = new TintFilter();
        tint.setHue(0.92f);
        tint.setAmount(0.086f);
        this.fiveeffectnumber19 = tint.tintPixels(this.fiveeffectnumber19, this.fiveeffectnumber20, this.fiveeffectnumber17);
        return Bitmap.createBitmap(this.fiveeffectnumber19, 0, this.fiveeffectnumber20, this.fiveeffectnumber20, this.fiveeffectnumber17, Bitmap.Config.ARGB_8888);
    }
}
