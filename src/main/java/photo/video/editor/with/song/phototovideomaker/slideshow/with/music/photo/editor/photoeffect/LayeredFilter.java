package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/** Base of the layered filters (EarlyBirdFilter, AmaroFilter): size, pixels and the layer steps they share. */
public class LayeredFilter {
    /** Colour of the solid layer, a muted warm mid-tone. */
    private static final int LAYER_COLOR = 0xFF8C8070;

    protected int srcHeight;
    protected Bitmap workBitmap;
    protected int[] workPixels;
    protected int srcWidth;

    /** A solid layer of the size held in the width and height fields. */
    public Bitmap solidLayer() {
        Bitmap layer = Bitmap.createBitmap(this.srcWidth, this.srcHeight, Bitmap.Config.ARGB_8888);
        layer.eraseColor(LAYER_COLOR);
        return layer;
    }

    /** Darkens the edges (a vignette) over the size held in the width and height fields. */
    public Bitmap applyVignette(Bitmap src) {
        this.workPixels = vignette(this.srcWidth, this.srcHeight, 0.5f).filterPixels(BitmapPixels.fromBitmap(src), this.srcWidth, this.srcHeight);
        Bitmap output = Bitmap.createBitmap(this.srcWidth, this.srcHeight, Bitmap.Config.ARGB_8888);
        output.setPixels(this.workPixels, 0, this.srcWidth, 0, 0, this.srcWidth, this.srcHeight);
        return output;
    }

    /** Draws top over a copy of base with the given blend mode. */
    public Bitmap blendLayers(Bitmap base, Bitmap top, PorterDuff.Mode mode) {
        Bitmap output = base.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(mode));
        new Canvas(output).drawBitmap(top, 0.0f, 0.0f, paint);
        return output;
    }

    /** The layer drawn at the given opacity, 0..255, on a transparent bitmap of its size. */
    public Bitmap fadeLayer(Bitmap layer, int alpha) {
        Bitmap output = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        new Canvas(output).drawBitmap(layer, 0.0f, 0.0f, paint);
        return output;
    }

    /** Scales each pixel by 1 - strength * d^2, d being 0 at the centre and 1 at the corners. */
    static PixelFilter vignette(int width, int height, final float strength) {
        final float cx = width / 2.0f;
        final float cy = height / 2.0f;
        return new PixelFilter() {
            @Override
            public int filterPixel(int x, int y, int rgb) {
                float dx = (x - cx) / cx;
                float dy = (y - cy) / cy;
                float k = 1.0f - ((strength * ((dx * dx) + (dy * dy))) / 2.0f);
                return (rgb & 0xff000000) | (Math.round(((rgb >> 16) & 0xff) * k) << 16) | (Math.round(((rgb >> 8) & 0xff) * k) << 8) | Math.round((rgb & 0xff) * k);
            }
        };
    }
}
