/*
 * Maps each colour channel through a 256-entry table that is built on the first call to
 * filterPixels or mappedLevels. buildLuts uses one shared table for all three channels, filled
 * from mapLevel, which returns 0 here.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect;

public abstract class LookupTableFilter extends PixelFilter {
    protected int[] lutBlue;
    protected int[] lutGreen;
    protected int[] lutRed;
    protected boolean lutsBuilt = false;

    public LookupTableFilter() {
        this.usesLookupTable = true;
    }

    @Override
    public int filterPixel(int x, int y, int rgb) {
        int a = rgb & 0xff000000;
        int g = (rgb >> 8) & 0xff;
        // Example: for 0x80FF4020, red indexes lutRed[255], green indexes lutGreen[64] and blue
        // indexes lutBlue[32]. Alpha is kept unchanged.
        return a | (this.lutRed[(rgb >> 16) & 0xff] << 16) | (this.lutGreen[g] << 8) | this.lutBlue[rgb & 0xff];
    }

    @Override
    public int[] filterPixels(int[] inputPixels, int width, int height) {
        if (!this.lutsBuilt) {
            buildLuts();
        }
        return super.filterPixels(inputPixels, width, height);
    }

    protected void buildLuts() {
        this.lutsBuilt = true;
        int[] lut = createLookupTable();
        this.lutBlue = lut;
        this.lutGreen = lut;
        this.lutRed = lut;
    }

    protected int[] createLookupTable() {
        int[] array = new int[256];
        for (int i = 0; i < array.length; i++) {
            // Example: i = 128 gives mapLevel(0.502), which is scaled back up by 255 and clamped.
            array[i] = ChannelClamp.clamp((int) (mapLevel(i / 255.0f) * 255.0f));
        }
        return array;
    }

    protected float mapLevel(float f) {
        return 0.0f;
    }

    public int[] mappedLevels() {
        if (!this.lutsBuilt) {
            buildLuts();
        }
        int[] mappedPixels = new int[256];
        for (int i = 0; i < mappedPixels.length; i++) {
            // Each entry is a full ARGB int from a gray input whose alpha is also i, not a single
            // channel value.
            mappedPixels[i] = filterPixel(0, 0, (((i << 24) | (i << 16)) | (i << 8)) | i);
        }
        return mappedPixels;
    }
}
