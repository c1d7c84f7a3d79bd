/*
 * Robolectric tests that walk three slideshow flows end to end. Saving in the editor Cabacw1
 * writes a record to SlideShowDatabase. The list Cabacy1, opened from the home screen, shows those
 * records and turns a tap into an intent for SlideShowActivity, which plays the photos over a
 * theme background with looping music. The tests share state through PhotoVideoApplication's
 * static fields and through files under external storage. Background work is awaited with waitFor,
 * and small helpers write solid-colour photos, open the list, tap a row and read back a record's
 * photo URLs.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SlideShowTest {

	/** Job 1: choosing a theme and saving the video records music, photos in order and theme index. */
	@Test
	public void savingTheVideoRecordsTheSlideshow() throws Exception {
		// The editor builds its video from the MYFRAMEn.jpg files in selectedPicPath, so two 64x64
		// frames, red then blue, give it two photos.
		File frames = new File(PhotoVideoApplication.selectedPicPath);
		frames.mkdirs();
		photo(new File(frames, "MYFRAME1.jpg"), 64, 64, Color.RED);
		photo(new File(frames, "MYFRAME2.jpg"), 64, 64, Color.BLUE);
		// The paths are given out of alphabetical order, so the checks at the end show that the
		// record keeps the selection order and takes its first entry as front_url.
		PhotoVideoApplication.selectedPaths = new ArrayList<>(Arrays.asList("/photos/b.jpg", "/photos/a.jpg"));
		// With no music chosen, the record's music column is expected to hold the empty string.
		// Clearing videoPath lets the wait below tell when the editor has produced its video.
		PhotoVideoApplication.musicPath = null;
		PhotoVideoApplication.videoPath = null;
		String output = Environment.getExternalStorageDirectory().getPath() + "/" + PhotoVideoApplication.appFolder + "/Temp_Video/output.mp4";
		// ShadowMediaPlayer needs media info registered for a data source before a player can
		// prepare it; here output.mp4 is given a 10 s duration.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(output), new ShadowMediaPlayer.MediaInfo(10000, 0));

		// With the storage permission already granted, the editor goes straight to building the
		// video instead of asking for it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		final Cabacw1 editor = Robolectric.buildActivity(Cabacw1.class).setup().get();
		waitFor(() -> PhotoVideoApplication.videoPath != null);
		editor.findViewById(R.id.Xmlcontext148).performClick(); // third theme, index 2
		ImageView overlay = editor.findViewById(R.id.Xmlcontext145);
		waitFor(() -> overlay.getDrawable() != null);   // the theme's preview is up
		// The record has to carry frame "2", so the theme must already be chosen and previewed
		// when Save is pressed.
		editor.findViewById(R.id.Xmlcontext160).performClick();   // Save: applies the theme, then saves
		// getNextStartedActivity consumes each intent, so any other activity started meanwhile is
		// dropped and polling goes on until Cabacx1 appears.
		waitFor(() -> {
			Intent next = shadowOf(editor).getNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(Cabacx1.class.getName());
		});

		// The reads below never move the cursor, so getAllSlideShowCursor is expected to return it
		// already on its first row.
		Cursor all = new SlideShowDatabase(editor).getAllSlideShowCursor();
		assertEquals(1, all.getCount());
		assertEquals("", all.getString(all.getColumnIndex("music")));
		assertEquals("2", all.getString(all.getColumnIndex("frame")));
		assertEquals("/photos/b.jpg", all.getString(all.getColumnIndex("front_url")));
		// Column 0 holds the record id, and getShowCursor returns one row per photo URL for that
		// id.
		assertEquals(Arrays.asList("/photos/b.jpg", "/photos/a.jpg"), urls(new SlideShowDatabase(editor), all.getString(0)));
	}

	/** Job 2: Slideshows lists each record with its date and cover; a tap opens it, a bad frame only toasts. */
	@Test
	public void slideshowsListsRecordsAndOpensTheTappedOne() throws Exception {
		String[] photos = photos();
		SlideShowDatabase db = new SlideShowDatabase(RuntimeEnvironment.getApplication());
		// The first record has music, both photos and theme "3". The second has theme "none",
		// which is not a number, and the last checks expect opening it to fail.
		db.insertSlideShow("/music/song.mp3", new ArrayList<>(Arrays.asList(photos)), "3");
		db.insertSlideShow("", new ArrayList<>(Arrays.asList(photos[1])), "none");
		Cursor rows = db.getAllSlideShowCursor();
		// The date column is read as epoch milliseconds from the first row, then formatted with
		// the same pattern the row should display.
		String date = new SimpleDateFormat("dd MMM yy @ HH:mm").format(new Date(rows.getLong(rows.getColumnIndex("date"))));

		ListView list = (ListView) slideshows().findViewById(R.id.Xmlcontext163);
		// Child views exist only after layout, which setup() has already run.
		assertEquals(2, list.getChildCount());
		assertEquals(date, ((TextView) list.getChildAt(0).findViewById(R.id.Xmlcontext113)).getText().toString());
		ImageView cover = list.getChildAt(0).findViewById(R.id.Xmlcontext112);
		// The cover loads in the background. A red first pixel shows it is red.png, the first
		// photo, which was saved as PNG so its colour stays exact.
		waitFor(() -> cover.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(0, 0) == Color.RED);

		Intent open = tap(list, 0);
		assertEquals(SlideShowActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(Arrays.asList(photos), open.getSerializableExtra("list"));
		assertEquals(Uri.parse("/music/song.mp3"), open.getData());
		// The theme string "3" arrives as the int extra count, the photo list as the serializable
		// extra list, and the music as the intent data.
		assertEquals(3, open.getIntExtra("count", -1));

		// The row whose theme is "none" starts nothing and only shows a toast.
		assertNull(tap(list, 1));
		assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
	}

	/** Job 3: the tapped slideshow plays its photos in order over its theme with looping music, then starts again. */
	@Test
	public void slideshowPlaysPhotosInOrderWithMusicAndRestarts() throws Exception {
		String[] photos = photos();
		Uri music = Uri.parse("/music/song.mp3");
		// The music URI gets a 60 s duration so the show's player can prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), music), new ShadowMediaPlayer.MediaInfo(60000, 0));
		new SlideShowDatabase(RuntimeEnvironment.getApplication()).insertSlideShow(music.toString(), new ArrayList<>(Arrays.asList(photos)), "3");
		Intent open = tap((ListView) slideshows().findViewById(R.id.Xmlcontext163), 0);

		SlideShowActivity show = Robolectric.buildActivity(SlideShowActivity.class, open).setup().get();
		// Theme index 3 chooses thumbnailIds[3] as the background drawable.
		assertEquals(PhotoVideoApplication.thumbnailIds[3], shadowOf(show.findViewById(R.id.Xmlcontext10).getBackground()).getCreatedFromResId());
		waitFor(() -> show.mediaPlayer != null);
		assertTrue(show.mediaPlayer.isLooping() && show.mediaPlayer.isPlaying());
		MediaPlayer first = show.mediaPlayer;
		ImageView slide = show.findViewById(R.id.Xmlcontext9);
		// The slides change every 3 s. Width tells the photos apart: red is 40x30 and blue is
		// 30x40. The third interval ends the pass and restarts it, and the fourth shows red again.
		for (int width : new int[] {40, 30, 0, 40}) {   // red, blue, end of the pass, red again
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
			if (width > 0) assertEquals(width, ((BitmapDrawable) slide.getDrawable()).getBitmap().getWidth());
		}
		assertFalse(show.isFinishing());
		waitFor(() -> show.mediaPlayer != null && show.mediaPlayer.isPlaying());
		// Restarting creates a new player, so the one from the first pass must have been released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState()); // the first pass's player is released

		// putExtra changes open itself. With preview set, the show finishes after one pass instead
		// of restarting.
		SlideShowActivity preview = Robolectric.buildActivity(SlideShowActivity.class, open.putExtra("preview", true)).setup().get();
		for (int step = 0; step < 3; step++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertTrue(preview.isFinishing());
	}

	private static void photo(File file, int w, int h, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG for .png names and JPEG at quality 100 otherwise. Only the PNG photos keep
			// colours exact enough for pixel checks.
			b.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
		}
	}

	/** Two photos under external storage: a red 40x30 one and a blue 30x40 one. */
	private static String[] photos() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		photo(new File(dir, "red.png"), 40, 30, Color.RED);
		photo(new File(dir, "blue.png"), 30, 40, Color.BLUE);
		return new String[] {dir + "/red.png", dir + "/blue.png"};
	}

	/** Opens Slideshows from the home screen. */
	private static Cabacy1 slideshows() {
		Cabacab1 home = Robolectric.buildActivity(Cabacab1.class).setup().get();
		// Xmlcontext115 on the home screen starts Cabacy1, and that intent is fed into the new
		// activity so it starts as it would on a device.
		home.findViewById(R.id.Xmlcontext115).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Cabacy1.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(Cabacy1.class, next).setup().get();
	}

	private static Intent tap(ListView list, int position) {
		// getNextStartedActivity returns null when the tap started nothing, which the second-row
		// check relies on.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static ArrayList<String> urls(SlideShowDatabase db, String id) {
		ArrayList<String> urls = new ArrayList<>();
		Cursor c = db.getShowCursor(id);
		// The loop is empty when moveToFirst finds no row.
		for (boolean row = c.moveToFirst(); row; row = c.moveToNext()) urls.add(c.getString(c.getColumnIndex("url")));
		return urls;
	}

	/**
	 * The condition is checked first, so a state that already holds returns at once. Otherwise
	 * each round runs pending main-looper work and sleeps 20 ms to let background threads move on,
	 * failing after 60 s.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
