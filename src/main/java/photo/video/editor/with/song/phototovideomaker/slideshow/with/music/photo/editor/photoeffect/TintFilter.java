package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect;

import android.graphics.Color;

/**
 * Tint: each pixel is mixed with a fully saturated colour of the given hue (0..1 of the colour
 * wheel), the colour weighing the given amount (0..1), as a colour layer at that opacity would.
 */
public class TintFilter extends PixelFilter {
    private float amount;
    private float hue;
    private int color;

    public void setHue(float hue) {
        this.hue = hue;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int[] tintPixels(int[] inputPixels, int width, int height) {
        this.color = Color.HSVToColor(new float[]{this.hue * 360.0f, 1.0f, 1.0f});
        return filterPixels(inputPixels, width, height);
    }

    @Override
    public int filterPixel(int x, int y, int rgb) {
        return (rgb & 0xff000000) | (mix(rgb >> 16, this.color >> 16) << 16) | (mix(rgb >> 8, this.color >> 8) << 8) | mix(rgb, this.color);
    }

    private int mix(int c, int t) {
        return Math.round(((c & 0xff) * (1.0f - this.amount)) + ((t & 0xff) * this.amount));
    }
}
