package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog Cabacw1 shows while ffmpeg runs and while a video is saved.
 */
public class ProcessingDialog extends ProgressDialog {

    public ProcessingDialog(Context context) {
        super(context);
    }
}
