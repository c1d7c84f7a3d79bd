package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect;

/** Curves: one lookup table per channel, built from the red, green and blue curves in that order. */
public class CurvesFilter extends LookupTableFilter {
    private ChannelCurve[] curves;

    public void setCurves(ChannelCurve[] curves) {
        this.curves = curves;
        this.lutsBuilt = false;
    }

    @Override
    protected void buildLuts() {
        this.lutsBuilt = true;
        this.lutRed = table(this.curves[0]);
        this.lutGreen = table(this.curves[1]);
        this.lutBlue = table(this.curves[2]);
    }

    private static int[] table(ChannelCurve curve) {
        int[] lut = new int[256];
        for (int i = 0; i < lut.length; i++) {
            // Rounded, not truncated, so a control point at level i/255 gives its output level.
            lut[i] = ChannelClamp.clamp(Math.round(curve.valueAt(i / 255.0f) * 255.0f));
        }
        return lut;
    }
}
