package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photosorterview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Thumbnail image of a row in the videos list.
 */
public class Eabci1 extends ImageView {

	public Eabci1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
