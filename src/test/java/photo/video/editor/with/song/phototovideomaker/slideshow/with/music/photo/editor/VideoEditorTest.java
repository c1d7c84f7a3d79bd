/*
 * Robolectric tests that drive the editor Cabacw1 against real ffmpeg runs and inspect the files
 * it writes. They cover building the video from two frames, re-timing it, adding music, burning in
 * a theme, saving and its failures, the saved-videos grid Cabacae1, and the storage and
 * write-settings permissions. The player field, set through a ShadowMediaPlayer create listener,
 * tracks the newest player. Most steps follow one order: clear player, click, then waitFor until
 * isPlaying sees the expected file. run, probe, seconds and pixel start external processes and
 * fail the test on a non-zero exit.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The editor runs Debian's real ffmpeg; outputs are checked with ffprobe. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditorTest {

	/**
	 * The application context, used for system services and the package name.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * base is the app folder above selectedPicPath, and temp is its Temp_Video folder, where the
	 * editor writes output.mp4, framerate.mp4 and music.mp4.
	 */
	private File base, temp;
	/**
	 * The newest MediaPlayer created. Tests clear it before an action so that an older player
	 * cannot satisfy isPlaying.
	 */
	private MediaPlayer player;

	@Before
	public void setUp() throws Exception {
		// The app's static folders were fixed when its classes loaded: keep the storage root there.
		base = new File(PhotoVideoApplication.selectedPicPath).getParentFile();
		// Putting the storage root one level above base makes Environment paths resolve into the
		// same folder as the app's fixed paths.
		ShadowEnvironment.setExternalStorageDirectory(base.getParentFile().toPath());
		// Deleting the folder lets file-existence checks start from nothing. rm -rf exits 0 even
		// when the folder is absent, so run does not fail.
		run("rm", "-rf", base.getPath());
		temp = new File(base, "Temp_Video");
		// Any data source gets 1 s media info, so every file the editor plays can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((p, s) -> player = p);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Test
	public void makesVideoChangesSpeedSavesAndPlaysIt() throws Exception {
		Cabacw1 editor = startEditor();
		File output = new File(temp, "output.mp4");
		// Only one stream, a video stream, is listed.
		assertEquals("video", probe(output, "stream=codec_type"));
		assertEquals(10, seconds(output), 0.1); // two frames, five seconds each

		// "5x faster" (2/10) re-times the current video into framerate.mp4 (ffmpeg adds two 10 fps frames)
		speed(editor, R.id.Xmlcontext65);
		File framerate = new File(temp, "framerate.mp4");
		assertEquals(2.2, seconds(framerate), 0.1);
		// a further choice starts again from output.mp4: "3.3x faster" (3/10)
		speed(editor, R.id.Xmlcontext66);
		// Each speed choice starts again from output.mp4. 3/10 of 10 s is 3 s, plus the two added
		// frames, gives 3.2 s. Chaining from framerate.mp4 would give about 0.86 s instead.
		assertEquals(3.2, seconds(framerate), 0.1);

		// A move that fails (a file stands where Video/ goes) keeps the video and the editor
		File blocker = new File(base, "Video");
		// A plain file named Video stops the Video folder from being created, so the move fails.
		blocker.createNewFile();
		editor.findViewById(R.id.Xmlcontext160).performClick();
		waitFor(() -> "Video could not be saved".equals(ShadowToast.getTextOfLatestToast()));
		// peek leaves the queue untouched, so the later waitForNext still sees the real start.
		assertNull(shadowOf(editor).peekNextStartedActivity());
		// The progress dialog has to be closed even after a failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(3.2, seconds(framerate), 0.1);
		// Removing the file lets the next save create the folder.
		blocker.delete();

		// Save without a theme moves the current video to Video/ and empties the temp folders
		editor.findViewById(R.id.Xmlcontext160).performClick();
		Intent next = waitForNext(editor);
		assertEquals(Cabacx1.class.getName(), next.getComponent().getClassName());
		File saved = new File(PhotoVideoApplication.videoPath);
		assertEquals(new File(base, "Video"), saved.getParentFile());
		assertTrue(saved.getName().matches("video\\d+\\.mp4"));
		// The saved video lasts 3.2 s, so Save moved the current re-timed video and not
		// output.mp4.
		assertEquals(3.2, seconds(saved), 0.1);
		// Both temp and the frames folder must be empty after the save.
		assertEmpty(temp, new File(PhotoVideoApplication.selectedPicPath));

		Robolectric.buildActivity(Cabacx1.class, next).setup();
		// Cabacx1 plays the saved file as soon as it is set up.
		assertTrue(isPlaying(saved));
	}

	@Test
	public void musicListsDeviceTracksAndMuxesThePick() throws Exception {
		File song = new File(base.getParentFile(), "Music/song.wav");
		song.getParentFile().mkdirs();
		// ffmpeg's lavfi sine source makes a real 20 s audio file for the first track.
		run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=d=20", song.getPath());
		// The second track's path does not exist, so copying it fails.
		AudioStore.rows = new String[][] {{song.getPath(), "Artist A"}, {"/sdcard/b.mp3", "Artist B"}};
		// Registering under the authority "media", which MediaStore queries use, sends the
		// editor's audio query to AudioStore.
		Robolectric.setupContentProvider(AudioStore.class, "media");
		Cabacw1 editor = startEditor();
		speed(editor, R.id.Xmlcontext65); // framerate.mp4: 2/10 of 10 s

		openMusic(editor);
		ShadowDialog.getLatestDialog().dismiss();
		// Opening the list twice must not duplicate rows: two tracks give two rows.
		ListView list = openMusic(editor); // a second opening lists each track once
		assertEquals(2, list.getAdapter().getCount());
		// a track that can't be copied adds nothing and keeps the list open
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		assertEquals("Music could not be added", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(new File(temp, "music.mp4").exists());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(song.getPath(), ((TextView) row.findViewById(R.id.Xmlcontext167)).getText().toString());
		assertEquals("Artist A", ((TextView) row.findViewById(R.id.Xmlcontext166)).getText().toString());
		// Clearing player lets the wait below accept only the player started by this pick.
		player = null;
		list.performItemClick(row, 0, 0);
		File music = new File(temp, "music.mp4");
		waitFor(() -> isPlaying(music));
		// The picked track is copied into base/music as music.wav with the same byte count.
		assertEquals(song.length(), new File(base, "music/music.wav").length());
		// One line per stream, in file order: video then audio.
		assertEquals("video\naudio", probe(music, "stream=codec_type"));
		assertEquals(2.2, seconds(music), 0.1); // music after a speed change reads framerate.mp4

		// speed after music reads music.mp4 and keeps the music: "1.1x faster" (9/10) of 2.2 s
		speed(editor, R.id.Xmlcontext72);
		File framerate = new File(temp, "framerate.mp4");
		assertEquals("video\naudio", probe(framerate, "stream=codec_type"));
		// The 0.15 tolerance accepts any duration from 1.95 s to 2.25 s.
		assertEquals(2.1, seconds(framerate), 0.15);
	}

	@Test
	public void themeIsPreviewedThenBurnedInBeforeTheSave() throws Exception {
		Cabacw1 editor = startEditor();
		speed(editor, R.id.Xmlcontext65); // framerate.mp4: 2/10 of 10 s
		player = null;
		editor.findViewById(R.id.Xmlcontext49).performClick(); // photothms_1: red 40 px border, 480x480
		waitFor(() -> isPlaying(new File(temp, "framerate.mp4"))); // previewed over the current video
		// Choosing the theme writes its overlay image into overlayPath.
		File overlay = new File(PhotoVideoApplication.overlayPath, "overlay.png");
		assertTrue(overlay.isFile());
		Bitmap preview = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.Xmlcontext145)).getDrawable()).getBitmap();
		// The preview shows the theme's 480-wide bitmap.
		assertEquals(480, preview.getWidth());

		// Save runs the theme command; only its handler starts the save
		editor.findViewById(R.id.Xmlcontext160).performClick();
		// Just after the click nothing has started and no Video folder exists, because the save
		// waits for the theme command to finish.
		assertNull(shadowOf(editor).peekNextStartedActivity());
		assertFalse(new File(base, "Video").exists());
		assertEquals(Cabacx1.class.getName(), waitForNext(editor).getComponent().getClassName());
		File saved = new File(PhotoVideoApplication.videoPath);
		assertEquals(new File(base, "Video"), saved.getParentFile());
		assertEquals(2.2, seconds(saved), 0.1); // the theme after a speed change reads framerate.mp4
		// pixel samples the top-left pixel of a 2x2 crop. (10, 240) lies on the left border and
		// (240, 240) in the middle of the frame.
		int[] edge = pixel(saved, 10, 240), centre = pixel(saved, 240, 240);
		assertTrue(Arrays.toString(edge), edge[0] > 150 && edge[1] < 90); // the overlay's border, at the video's edge
		assertTrue(Arrays.toString(centre), centre[1] > 150 && centre[0] < 90); // the frame
		// After a themed save, temp and the overlay folder are both emptied.
		assertEmpty(temp, new File(PhotoVideoApplication.overlayPath));
	}

	@Test
	public void failedThemeSavesNothingAndKeepsTheEdits() throws Exception {
		Cabacw1 editor = startEditor();
		player = null;
		editor.findViewById(R.id.Xmlcontext49).performClick();
		waitFor(() -> isPlaying(new File(temp, "output.mp4")));
		// Without the overlay file, the theme's ffmpeg command has a missing input and fails.
		assertTrue(new File(PhotoVideoApplication.overlayPath, "overlay.png").delete()); // the overlay is gone
		ShadowLog.clear();
		editor.findViewById(R.id.Xmlcontext160).performClick();
		// The failure shows up only as a log line under tag "TAG" starting with "Fail with
		// output".
		waitFor(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.startsWith("Fail with output")));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(editor).peekNextStartedActivity());
		// output.mp4 keeps its full 10 s, so nothing was overwritten.
		assertEquals(10, seconds(new File(temp, "output.mp4")), 0.1);
	}

	@Test
	public void videoListShowsSavedVideosAndNavigates() throws Exception {
		// the folder Cabacae1 fixed when its class loaded (perhaps under another test's storage root)
		java.lang.reflect.Field dirField = Cabacae1.class.getDeclaredField("videoDirPath");
		dirField.setAccessible(true);
		File dir = new File((String) dirField.get(null));
		// Deleting the folder gives the grid its empty state.
		run("rm", "-rf", dir.getPath());
		Activity empty = Robolectric.buildActivity(Cabacae1.class).setup().get();
		// With no videos, Xmlcontext21 shows and the grid Xmlcontext24 stays hidden.
		assertEquals(View.VISIBLE, empty.findViewById(R.id.Xmlcontext21).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.Xmlcontext24).getVisibility());

		dir.mkdirs();
		File video = new File(dir, "video1.mp4");
		video.createNewFile();
		Bitmap thumb = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		thumb.eraseColor(Color.BLUE);
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "48");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		// addFrame takes microseconds: half of the 2000 ms duration is 1,000,000 µs.
		ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000000, thumb); // the middle frame
		Activity list = Robolectric.buildActivity(Cabacae1.class).setup().get();
		assertEquals(View.GONE, list.findViewById(R.id.Xmlcontext21).getVisibility());
		GridView grid = list.findViewById(R.id.Xmlcontext24);
		assertEquals(1, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("video1.mp4", ((TextView) cell.findViewById(R.id.Xmlcontext20)).getText().toString());
		Bitmap shown = ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.Xmlcontext19)).getDrawable()).getBitmap();
		// A blue first pixel shows the thumbnail came from that registered frame.
		assertEquals(Color.BLUE, shown.getPixel(0, 0));
		grid.performItemClick(cell, 0, 0);
		assertEquals(Cabacx1.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// The tapped video becomes videoPath for Cabacx1 to play.
		assertEquals(video.getPath(), PhotoVideoApplication.videoPath);

		// New video: the frames and the selection state are cleared
		File frame = new File(dir.getParentFile(), PhotoVideoApplication.selectedPicFolder + "/MYFRAME1.jpg");
		frame.getParentFile().mkdirs();
		frame.createNewFile();
		PhotoVideoApplication.pageIndex = 2;
		PhotoVideoApplication.pathNames = new String[] {"a"};
		PhotoVideoApplication.selectedPaths = new ArrayList<>(Arrays.asList("a"));
		PhotoVideoApplication.musicPath = "m";
		// Xmlcontext23 starts Cabacaa1, deletes the frame files and resets every field set just
		// above.
		list.findViewById(R.id.Xmlcontext23).performClick();
		assertEquals(Cabacaa1.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertFalse(frame.exists());
		assertEquals(0, PhotoVideoApplication.pageIndex);
		assertTrue(PhotoVideoApplication.isAvailable);
		assertNull(PhotoVideoApplication.pathNames);
		assertNull(PhotoVideoApplication.selectedPaths);
		assertNull(PhotoVideoApplication.musicPath);
		assertTrue(PhotoVideoApplication.imagePaths.isEmpty());

		// More apps: Yes online views the store link, No only closes, Yes offline only warns
		list.findViewById(R.id.Xmlcontext12).performClick();
		moreApps(DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse(PhotoVideoApplication.More_Apps), market.getData());
		list.findViewById(R.id.Xmlcontext12).performClick();
		moreApps(DialogInterface.BUTTON_NEGATIVE);
		// Dropping the network makes the next Yes warn instead of opening the store.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		list.findViewById(R.id.Xmlcontext12).performClick();
		moreApps(DialogInterface.BUTTON_POSITIVE);
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals("Please Check Internet connection First...", ShadowToast.getTextOfLatestToast());

		// Xmlcontext3 returns to the home screen and finishes the list.
		list.findViewById(R.id.Xmlcontext3).performClick();
		assertEquals(Cabacab1.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertTrue(list.isFinishing());
	}

	@Test
	public void deniedPermissionOffersSettingsAndWriteSettingsIsChecked() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Cabacw1 editor = startEditor(); // without the storage permission it asks for it, with request code 1
		// Robolectric records a permission request as a started intent with
		// ACTION_REQUEST_PERMISSIONS.
		Intent ask = shadowOf(editor).getNextStartedActivity();
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
		String[] perms = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
		assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, perms);
		assertEquals(1, shadowOf(editor).getLastRequestedPermission().requestCode);
		Dialog before = ShadowDialog.getLatestDialog();
		// A granted answer opens no new dialog, so the latest dialog is still the earlier one.
		answer(editor, ask, PackageManager.PERMISSION_GRANTED);
		assertSame(before, ShadowDialog.getLatestDialog());

		answer(editor, ask, PackageManager.PERMISSION_DENIED);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Xmlcontext143 closes the dialog and opens this app's details page in Settings.
		dialog.findViewById(R.id.Xmlcontext143).performClick();
		assertFalse(dialog.isShowing());
		Intent settings = shadowOf(editor).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals(Uri.fromParts("package", editor.getPackageName(), null), settings.getData());

		answer(editor, ask, PackageManager.PERMISSION_DENIED);
		dialog = ShadowDialog.getLatestDialog();
		// Xmlcontext142 only closes the dialog.
		dialog.findViewById(R.id.Xmlcontext142).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(editor).getNextStartedActivity());

		AppOpsManager ops = ctx.getSystemService(AppOpsManager.class);
		// With the app op allowed, the check passes and starts nothing. With it errored, the check
		// fails and opens the write-settings screen for this package.
		shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), ctx.getPackageName(), AppOpsManager.MODE_ALLOWED);
		assertTrue(Cabacw1.checkWriteSettingsPermission(editor));
		assertNull(shadowOf(editor).getNextStartedActivity());
		shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), ctx.getPackageName(), AppOpsManager.MODE_ERRORED);
		assertFalse(Cabacw1.checkWriteSettingsPermission(editor));
		Intent grant = shadowOf(editor).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
		assertEquals("package:" + ctx.getPackageName(), grant.getDataString());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With the permission granted, the editor makes no request at all.
		assertNull(shadowOf(startEditor()).getLastRequestedPermission());
	}

	/** The permission screen's answer, returned to the request as the host returns it. */
	private static void answer(Activity activity, Intent ask, int result) {
		// The results array holds one entry per requested name, in the same order.
		shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
	}

	/** Writes two green 240x240 frames as the selection flow does and opens the editor on them. */
	private Cabacw1 startEditor() throws Exception {
		File frames = new File(PhotoVideoApplication.selectedPicPath);
		frames.mkdirs();
		// The list is rebuilt from the frame files written below, so earlier tests leave nothing
		// in it.
		PhotoVideoApplication.selectedPaths = new ArrayList<>();
		for (int i = 1; i <= 2; i++) {
			Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.GREEN);
			File frame = new File(frames, "MYFRAME" + i + ".jpg");
			try (FileOutputStream out = new FileOutputStream(frame)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
			PhotoVideoApplication.selectedPaths.add(frame.getPath());
		}
		// Clearing player before building lets the wait accept only the editor's own player.
		player = null;
		Cabacw1 editor = Robolectric.buildActivity(Cabacw1.class).setup().get();
		waitFor(() -> isPlaying(new File(temp, "output.mp4")));
		return editor;
	}

	private void speed(Cabacw1 editor, int choice) throws Exception {
		// Xmlcontext158 opens the speed dialog. player is cleared after that, so only the player
		// for the re-timed file counts.
		editor.findViewById(R.id.Xmlcontext158).performClick();
		player = null;
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		waitFor(() -> isPlaying(new File(temp, "framerate.mp4")));
	}

	private ListView openMusic(Cabacw1 editor) {
		// Xmlcontext157 opens the music dialog, whose list is Xmlcontext164.
		editor.findViewById(R.id.Xmlcontext157).performClick();
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.Xmlcontext164);
	}

	private void moreApps(int button) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		// The dismissal runs from the main looper, so the looper is idled before the dialog is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	private boolean isPlaying(File video) {
		// True only when the newest player is playing and its data source is exactly the given
		// file.
		return player != null && player.isPlaying()
				&& DataSource.toDataSource(video.getPath()).equals(shadowOf(player).getDataSource());
	}

	private Intent waitForNext(Activity activity) throws Exception {
		// peek waits without consuming, then get consumes the intent and returns it.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Like the 60 s poll in SlideShowTest, except that this one sleeps before idling the main
	 * looper.
	 */
	private void waitFor(BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void assertEmpty(File... dirs) {
		for (File dir : dirs) {
			// A missing folder makes list() return null, so the check fails with an exception
			// rather than this assertion.
			assertEquals(dir.getPath(), 0, dir.list().length);
		}
	}

	private static double seconds(File video) throws Exception {
		// Returns the first video stream's duration as a bare number, because csv=p=0 prints
		// values without keys.
		return Double.parseDouble(run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
				"stream=duration", "-of", "csv=p=0", video.getPath()));
	}

	private static String probe(File video, String entries) throws Exception {
		// Each stream's values come out on their own line, which is why two streams read
		// "video\naudio".
		return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", video.getPath());
	}

	/** The RGB of one pixel of the video's first frame. */
	private static int[] pixel(File video, int x, int y) throws Exception {
		// Crops a 2x2 block at (x, y) from the first frame and writes it as raw rgb24 to stdout.
		Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", video.getPath(), "-vf",
				"crop=2:2:" + x + ":" + y, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
		byte[] rgb = p.getInputStream().readAllBytes();
		p.waitFor();
		// The first three bytes are the top-left pixel's red, green and blue; & 255 turns Java's
		// signed bytes into 0–255.
		return new int[] {rgb[0] & 255, rgb[1] & 255, rgb[2] & 255};
	}

	private static String run(String... command) throws Exception {
		// stderr is merged so that a failing tool's messages become the assertion message.
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes()).trim();
		assertEquals(out, 0, p.waitFor());
		return out;
	}

	/** MediaStore.Audio as the device would answer it: one row per track, in the order given. */
	public static class AudioStore extends ContentProvider {
		/**
		 * Set by a test before the provider is registered. Each entry is {path, artist}.
		 */
		static String[][] rows;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns follow the caller's projection: DATA gets the path, ARTIST the artist, and
			// every other column "1".
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] track : rows) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < row.length; i++) {
					row[i] = projection[i].equals(MediaStore.Audio.AudioColumns.DATA) ? track[0]
							: projection[i].equals(MediaStore.Audio.AudioColumns.ARTIST) ? track[1] : "1";
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}
}
