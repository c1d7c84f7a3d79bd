package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect;

/** Base of the per-pixel filters: one ARGB colour in, one out. */
public abstract class PixelFilter {

    /** Set by the lookup-table filters (LookupTableFilter). */
    protected boolean usesLookupTable;

    public abstract int filterPixel(int x, int y, int rgb);

    /** Filters every pixel of a flat array, row stride equal to the width, into a new array. */
    public int[] filterPixels(int[] inputPixels, int width, int height) {
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = (y * width) + x;
                out[i] = filterPixel(x, y, inputPixels[i]);
            }
        }
        return out;
    }
}
