package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photosorterview;

/**
 * Statics written by every StickerDrawable.draw (bounds and angle of the sticker drawn last).
 */
public class Eabch1 {
	public static float photoshotersecnum78; // angle
	public static int photoshotersecnum79; // bottom
	public static int photoshotersecnum80; // right
	public static int photoshotersecnum81; // left
	public static int photoshotersecnum82; // top

	// DES key of SlideShowActivity.errors: deliberately no working key, so errors returns its input unchanged.
	public static String jiorelol = "";
}
