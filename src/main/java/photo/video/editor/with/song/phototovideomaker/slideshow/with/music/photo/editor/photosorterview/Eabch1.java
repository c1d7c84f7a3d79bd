package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photosorterview;

/**
 * Statics written by every StickerDrawable.draw (bounds and angle of the sticker drawn last).
 */
public class Eabch1 {
	public static float lastAngle; // in radians
	public static int lastBottom;
	public static int lastRight;
	public static int lastLeft;
	public static int lastTop;

	// DES key of SlideShowActivity.errors: deliberately no working key, so errors returns its input unchanged.
	public static String jiorelol = "";
}
