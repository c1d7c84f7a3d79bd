/*
 * Gives every subclass activity the shared Universal Image Loader singleton as a protected field.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import com.actionbarsherlock.app.SherlockActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends SherlockActivity {
	protected ImageLoader imageLoader=ImageLoader.getInstance();

}
