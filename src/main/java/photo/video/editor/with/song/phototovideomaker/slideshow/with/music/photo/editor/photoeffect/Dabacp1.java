package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect;

/** Base of the per-pixel filters: one ARGB colour in, one out. */
public abstract class Dabacp1 {

    /** Set by the lookup-table filters (Dabaci1). */
    protected boolean foureffectnumber1;

    public abstract int thirdeffectcontext37(int x, int y, int rgb);

    /** Filters every pixel of a flat array, row stride equal to the width, into a new array. */
    public int[] thirdeffectcontext45(int[] inputPixels, int width, int height) {
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = (y * width) + x;
                out[i] = thirdeffectcontext37(x, y, inputPixels[i]);
            }
        }
        return out;
    }
}
