/*
 * Sets up a Cabaco1 with autoplay, hands it the stored path as a Uri and releases its player when
 * the screen closes; the close button simply finishes the activity.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import java.io.IOException;

/**
 * Plays the video at PhotoVideoApplication.videoPath: a saved one, or one picked from the list.
 */
public class Cabacx1 extends Activity {

    private Cabaco1 videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xabcae1);

        ImageButton closeButton = (ImageButton) findViewById(R.id.Xmlcontext123);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        videoPlayer = (Cabaco1) findViewById(R.id.Xmlcontext122);
        videoPlayer.setActivity(Cabacx1.this);
        // Must come before setVideoURI, which starts the player right after preparing it only when
        // this flag is set.
        videoPlayer.setShouldAutoplay(true);
        videoPlayer.reset();
        try {
            // A failed load is only logged; the screen then stays open with no video.
            videoPlayer.setVideoURI(Uri.parse(PhotoVideoApplication.videoPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player and drops it as the one togglePlayPause acts on, if it was the last
        // one prepared.
        videoPlayer.stop();
        super.onDestroy();
    }
}
