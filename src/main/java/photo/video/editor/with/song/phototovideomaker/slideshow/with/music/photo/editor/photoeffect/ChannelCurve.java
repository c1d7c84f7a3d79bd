package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect;

/** One channel's curve: the levels in inputLevels map to those in outputLevels, all 0..1. */
public class ChannelCurve {
    public float[] inputLevels;
    public float[] outputLevels;

    /**
     * Piecewise linear through the points (inputs ascending), so each point maps exactly; inputs
     * outside the first and last point keep those points' outputs.
     */
    public float valueAt(float x) {
        float[] in = this.inputLevels;
        float[] out = this.outputLevels;
        if (x <= in[0]) {
            return out[0];
        }
        for (int i = 1; i < in.length; i++) {
            if (x <= in[i]) {
                return out[i - 1] + (((x - in[i - 1]) * (out[i] - out[i - 1])) / (in[i] - in[i - 1]));
            }
        }
        return out[out.length - 1];
    }
}
