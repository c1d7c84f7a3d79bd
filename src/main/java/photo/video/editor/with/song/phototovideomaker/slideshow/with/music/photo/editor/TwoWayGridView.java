package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The photo grid of Cabacaa1 and Cabacn1, a plain GridView usable in XML.
 */
public class TwoWayGridView extends GridView {

	public TwoWayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
