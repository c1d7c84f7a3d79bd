package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;

/**
 * The home screen. Start opens the videos list (Cabacae1), Slideshows opens Cabacy1, and Back
 * opens the leaving page (Cabacq1).
 */
public class Cabacab1 extends Activity {
	private Button startButton, slideshowsButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xabcac1);

		// SlideShowActivity reads the width, which otherwise only the crop dialogs set.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		PhotoVideoApplication.width = size.x;
		PhotoVideoApplication.height = size.y;

		startButton = (Button) findViewById(R.id.Xmlcontext114);
		slideshowsButton = (Button) findViewById(R.id.Xmlcontext115);
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Cabacab1.this, Cabacae1.class));
			}
		});
		slideshowsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Cabacab1.this, Cabacy1.class));
			}
		});
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(Cabacab1.this, Cabacq1.class));
		finish();
	}
}
