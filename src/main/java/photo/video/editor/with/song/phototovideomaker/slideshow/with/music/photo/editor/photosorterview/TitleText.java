/*
 * Wraps a single title string set at construction and returned unchanged by getText.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photosorterview;

public class TitleText {
	private String title;
	public static String tag = "k";

	public TitleText(String title) {
		this.title = title;
	}

	public String getText() {
		return title;
	}
}
