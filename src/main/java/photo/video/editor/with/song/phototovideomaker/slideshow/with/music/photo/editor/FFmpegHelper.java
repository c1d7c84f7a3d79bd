/*
 * Lazily creates one helper and, only on that first creation, gets the FFmpeg instance and asks it
 * to load its native binary; later getInstance calls return the same helper without loading again.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

public class FFmpegHelper {
	/**
	 * Set by loadBinaryFFmpeg and null until that has run.
	 */
	public static FFmpeg ffmpeg;
	private static FFmpegHelper instance;

	public static FFmpegHelper getInstance(Context con) {
		if (instance == null) {
			instance = new FFmpegHelper();
			loadBinaryFFmpeg(con);
		}
		return instance;
	}

	public static void loadBinaryFFmpeg(Context con) {
		ffmpeg = FFmpeg.getInstance(con);
		try {
			
			// All four load callbacks are empty, so callers learn nothing about whether the binary
			// loaded.
			ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

				@Override
				public void onStart() {
				}

				@Override
				public void onFailure() {
				}

				@Override
				public void onSuccess() {
				}

				@Override
				public void onFinish() {
				}
			});
		} catch (FFmpegNotSupportedException e) {
			// device not supported; ignored
		}

	}
}
