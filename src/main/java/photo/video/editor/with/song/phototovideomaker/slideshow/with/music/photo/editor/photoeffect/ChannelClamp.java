/*
 * Bounds lookup-table results to a byte channel: -7 gives 0, 300 gives 255.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect;

public class ChannelClamp {

    /** Clamps a channel value to 0..255. */
    public static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
