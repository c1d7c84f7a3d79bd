package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays one video with a MediaPlayer, drawing into this view's surface once it exists.
 */
public class Cabaco1 extends SurfaceView implements SurfaceHolder.Callback {

    /** The player last prepared by any Cabaco1; togglePlayPause acts on it. */
    private static MediaPlayer lastPlayer;

    private MediaPlayer mediaPlayer;
    private boolean shouldAutoplay = false;
    private boolean hasSurface = false;

    public Cabaco1(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setActivity(Activity activity) {
        // The volume keys then set the media volume.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public void setShouldAutoplay(boolean shouldAutoplay) {
        this.shouldAutoplay = shouldAutoplay;
    }

    public void reset() {
        stop();
    }

    /**
     * Prepares a new player on the Uri (a plain path is read as a file) and starts it when
     * autoplay is set.
     */
    public void setVideoURI(Uri uri) throws IOException {
        stop();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(getContext(), uri);
        if (hasSurface) {
            mediaPlayer.setDisplay(getHolder());
        }
        mediaPlayer.prepare();
        lastPlayer = mediaPlayer;
        if (shouldAutoplay) {
            mediaPlayer.start();
        }
    }

    /**
     * Ends playback and releases the player, so the file it read may be rewritten.
     */
    public void stop() {
        if (mediaPlayer != null) {
            if (lastPlayer == mediaPlayer) {
                lastPlayer = null;
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Pauses the player last prepared when it plays, resumes it otherwise.
     */
    public static void togglePlayPause() {
        if (lastPlayer == null) {
            return;
        }
        if (lastPlayer.isPlaying()) {
            lastPlayer.pause();
        } else {
            lastPlayer.start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        if (mediaPlayer != null) {
            // Leaving the screen pauses the video; togglePlayPause in onResume starts it again.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.setDisplay(null);
        }
    }
}
