package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect;

/**
 * Saturation: each channel moves away from (factor above 1) or toward (below 1) the pixel's
 * luminance, then all three are scaled by the brightness factor. 1 and 1 leave the pixel as it is.
 */
public class SaturationFilter extends PixelFilter {
    private float brightness = 1.0f;
    private float saturation = 1.0f;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    public int filterPixel(int x, int y, int rgb) {
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;
        float lum = (0.299f * r) + (0.587f * g) + (0.114f * b);
        return (rgb & 0xff000000) | (channel(r, lum) << 16) | (channel(g, lum) << 8) | channel(b, lum);
    }

    private int channel(int c, float lum) {
        return ChannelClamp.clamp(Math.round((lum + ((c - lum) * this.saturation)) * this.brightness));
    }
}
