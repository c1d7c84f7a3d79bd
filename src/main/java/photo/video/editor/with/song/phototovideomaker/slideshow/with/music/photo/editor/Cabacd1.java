package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect.EffectManager;
import photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect.FilterScrollView;

/**
 * Edits one frame of Cabacn1: shows PhotoVideoApplication.sharedBitmap with an effect strip. Done
 * writes the shown image over the frame file at selectedPath and returns to Cabacn1, which puts
 * outputName back into slot selectedPosition.
 */
public class Cabacd1 extends Activity implements FilterScrollView.Click_items {
	private ImageView photoView;
	private FilterScrollView effectSlider;
	private Button doneButton;
	private EffectManager photoRenderer, thumbRenderer;
	private Bitmap shownBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xabcad1);
		photoView = (ImageView) findViewById(R.id.Xmlcontext117);
		effectSlider = (FilterScrollView) findViewById(R.id.Xmlcontext118);
		doneButton = (Button) findViewById(R.id.Xmlcontext119);

		shownBitmap = PhotoVideoApplication.sharedBitmap;
		photoView.setImageBitmap(shownBitmap);

		Display display = getWindowManager().getDefaultDisplay();
		Point screenSize = new Point();
		display.getSize(screenSize);

		// As in FrameEditorActivity's frame panel: the photo renderer works on the full photo, the
		// thumbnail renderer on a 100x100 cut that fills the strip in its own thread.
		photoRenderer = new EffectManager(getApplicationContext(), 0, screenSize.x * 2, screenSize.y * 2);
		photoRenderer.setSourceBitmap(shownBitmap);
		thumbRenderer = new EffectManager(getApplicationContext(), 0, 100, 100);
		Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(shownBitmap, 100, 100);
		thumbRenderer.setSourceBitmap(thumbBitmap);

		ArrayList<String> effectNames = new ArrayList<String>(Arrays.asList(PhotoVideoApplication.filterEffectNames));
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inScaled = false;
		Bitmap transparentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent, opt);

		// The listener must be set first: building the strip reports tile 0 (Original) at once.
		effectSlider.setOnItemSelectedListener(this);
		effectSlider.buildStrip(getApplicationContext(), thumbRenderer, thumbBitmap, transparentBitmap,
				effectNames, screenSize, PhotoVideoApplication.filterEffects);

		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The video reads the MYFRAME<n>.jpg files, so the edit replaces the frame file itself.
				try {
					FileOutputStream frameOut = new FileOutputStream(PhotoVideoApplication.selectedPath);
					shownBitmap.compress(Bitmap.CompressFormat.JPEG, 100, frameOut);
					frameOut.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				PhotoVideoApplication.outputName = PhotoVideoApplication.selectedPath;
				Intent intent = new Intent(Cabacd1.this, Cabacn1.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Strip callback: renders the whole photo with the tapped effect and shows it. A failed render
	 * (null) keeps the image shown before.
	 */
	@Override
	public void onItemSelected(int effectIndex) {
		Bitmap effectBitmap = photoRenderer.applyEffect(PhotoVideoApplication.filterEffects[effectIndex], "0");
		if (effectBitmap != null) {
			shownBitmap = effectBitmap;
			photoView.setImageBitmap(shownBitmap);
		}
	}

	@Override
	protected void onDestroy() {
		// Ends the strip's loader thread, which otherwise waits for tasks forever.
		thumbRenderer.stopLoader();
		super.onDestroy();
	}
}
