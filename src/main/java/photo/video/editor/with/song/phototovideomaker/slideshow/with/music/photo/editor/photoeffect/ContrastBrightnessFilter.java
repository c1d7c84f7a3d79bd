package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect;

/**
 * Contrast and brightness as one lookup table. Both are offsets from no change (0): a level v in
 * 0..1 becomes (v - 0.5) * (1 + contrast) + 0.5 + brightness.
 */
public class ContrastBrightnessFilter extends LookupTableFilter {
    private float brightness;
    private float contrast;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected float mapLevel(float f) {
        return ((f - 0.5f) * (1.0f + this.contrast)) + 0.5f + this.brightness;
    }
}
