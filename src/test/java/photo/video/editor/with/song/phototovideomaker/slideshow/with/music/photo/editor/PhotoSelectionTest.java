/*
 * Drives the photo screens end to end under Robolectric: the picker Cabacz1 (album grid, then
 * images, returning the checked paths), the selected-photos screen Cabacaa1 (add, remove, crop
 * into FrameEditorActivity), the frames review Cabacn1, and the one-frame effect editor Cabacd1.
 * The nested Media provider answers the app's media queries from the static ROWS table, which each
 * test refills through jpeg() with solid-colour 80x60 JPEGs on the external storage. The screens
 * pass state through static PhotoVideoApplication fields, so stock() resets them before every
 * test. Since images load on other threads, helpers idle the main looper in a polling loop until a
 * decoded bitmap or a started activity shows up.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectionTest {
	/** MediaStore rows: _data, _id, bucket_display_name, bucket_id, datetaken. */
	static final ArrayList<Object[]> ROWS = new ArrayList<>();
	String a, b, c, d; // Camera: a (oldest), b, c (newest); Trips: d

	/**
	 * Stands in for the media store: it serves ROWS, never writes, and honours only the parts of a
	 * query the screens rely on.
	 */
	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] cols, String sel, String[] args, String order) {
			ArrayList<Object[]> rows = new ArrayList<>();
			// Any selection is treated as a bucket_id filter on its first argument; the selection
			// text itself is ignored.
			for (Object[] r : ROWS) if (sel == null || r[3].equals(args[0])) rows.add(r);
			// Any sort order means newest datetaken first; the Camera rows taken at 100, 300 and
			// 200 come back as b, c, a.
			if (order != null) rows.sort((x, y) -> Long.compare((Long) y[4], (Long) x[4]));
			String[] all = {"_data", "_id", "bucket_display_name", "bucket_id", "datetaken"};
			MatrixCursor mc = new MatrixCursor(cols);
			for (Object[] r : rows) {
				Object[] out = new Object[cols.length];
				// Each requested column is looked up by name in the fixed column list, so the
				// cursor follows the caller's column order.
				for (int i = 0; i < cols.length; i++) out[i] = r[Arrays.asList(all).indexOf(cols[i])];
				mc.addRow(out);
			}
			return mc;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void stock() throws Exception {
		// ROWS is static and would otherwise keep the previous test's rows; clearing it also
		// restarts the _id values at 1, since each id is the row count plus one.
		ROWS.clear();
		a = jpeg("DCIM/a.jpg", Color.RED, "Camera", "1", 100);
		b = jpeg("DCIM/b.jpg", Color.GREEN, "Camera", "1", 300);
		c = jpeg("DCIM/c.jpg", Color.BLUE, "Camera", "1", 200);
		d = jpeg("Trips/d.jpg", Color.YELLOW, "Trips", "2", 400);
		// Registered under the "media" authority, the MediaStore authority, so the app's
		// MediaStore queries reach this provider.
		Robolectric.setupContentProvider(Media.class, "media");
		// as Cabacae1's new-video button leaves it
		PhotoVideoApplication.pageIndex = 0;
		PhotoVideoApplication.isAvailable = true;
		PhotoVideoApplication.pathNames = null;
		PhotoVideoApplication.selectedPaths = null;
		PhotoVideoApplication.imagePaths = new ArrayList<>();
		PhotoVideoApplication.outputName = null;
	}

	/**
	 * Writes an 80x60 JPEG of one colour and returns its path; with a null bucket the file gets no
	 * media row, which is how frame files are made.
	 */
	private String jpeg(String name, int color, String bucket, String id, long taken) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		f.getParentFile().mkdirs();
		Bitmap bm = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		new Canvas(bm).drawColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) { bm.compress(Bitmap.CompressFormat.JPEG, 95, out); }
		if (bucket != null) ROWS.add(new Object[]{f.getPath(), (long) ROWS.size() + 1, bucket, id, taken});
		return f.getPath();
	}

	/**
	 * Runs every task queued on the main looper.
	 */
	private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	/** Idles the main looper until the activity has started another one (up to 60 s). */
	private static Intent waitStarted(Activity act) throws Exception {
		// Each pass idles first, so results posted from background threads can start the activity
		// before the check.
		for (int i = 0; i < 600; i++) {
			idle();
			Intent next = shadowOf(act).getNextStartedActivity();
			if (next != null) return next;
			Thread.sleep(100);
		}
		throw new AssertionError("nothing started");
	}

	private static int centerColor(ImageView v) throws Exception {
		for (int i = 0; i < 600; i++) { // the image loader decodes in its own threads
			idle();
			if (v.getDrawable() instanceof BitmapDrawable) {
				Bitmap bm = ((BitmapDrawable) v.getDrawable()).getBitmap();
				// Only the full 80-px-wide image counts, so placeholder drawables are waited out;
				// the pixel at (40, 30) is the centre.
				if (bm.getWidth() == 80) return bm.getPixel(40, 30);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("image not shown");
	}

	private static void assertColor(int expected, int actual) {
		// Each channel may differ by up to 19 because JPEG compression shifts colours; the failure
		// message shows the actual colour in hex.
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 20
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 20 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 20);
	}

	/**
	 * Builds a fresh cell through the adapter with no view to reuse.
	 */
	private static View cell(View g, int pos) { return ((GridView) g).getAdapter().getView(pos, null, (GridView) g); }

	private static void check(GridView g, int pos) { ((CheckBox) cell(g, pos).findViewById(R.id.Xmlcontext111)).performClick(); }

	/**
	 * Clicks the item at pos, passing pos as its id as well.
	 */
	private static void openAlbum(GridView g, int pos) { g.performItemClick(cell(g, pos), pos, pos); }

	@SuppressWarnings("unchecked")
	private static ArrayList<String> doneList(Cabacz1 z) {
		z.findViewById(R.id.Xmlcontext6).performClick();
		assertTrue(z.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(z).getResultCode());
		return (ArrayList<String>) shadowOf(z).getResultIntent().getSerializableExtra("list");
	}

	@Test
	public void pickerShowsAlbumsThenImagesAndReturnsChecks() throws Exception {
		// e sits in a folder of the same name but a different bucket_id, so albums are expected
		// per bucket: Camera, Trips, Camera, the first with a's red thumbnail.
		jpeg("SD/Camera/e.jpg", Color.BLACK, "Camera", "3", 50); // another folder of the same name
		Cabacz1 z = Robolectric.buildActivity(Cabacz1.class).setup().get();
		GridView g = (GridView) z.findViewById(R.id.Xmlcontext7);
		assertEquals(3, g.getAdapter().getCount());
		View camera = cell(g, 0);
		assertEquals("Camera", ((TextView) camera.findViewById(R.id.Xmlcontext18)).getText().toString());
		assertEquals("Trips", ((TextView) cell(g, 1).findViewById(R.id.Xmlcontext18)).getText().toString());
		assertEquals("Camera", ((TextView) cell(g, 2).findViewById(R.id.Xmlcontext18)).getText().toString());
		assertColor(Color.RED, centerColor((ImageView) camera.findViewById(R.id.Xmlcontext17)));

		openAlbum(g, 0); // newest first: b, c, a
		assertEquals(3, g.getAdapter().getCount());
		View first = cell(g, 0);
		assertFalse(((CheckBox) first.findViewById(R.id.Xmlcontext111)).isChecked());
		assertColor(Color.GREEN, centerColor((ImageView) first.findViewById(R.id.Xmlcontext110)));
		// Checks b (position 0) and a (position 2).
		check(g, 0);
		check(g, 2);
		// Going back to the albums keeps the picker open and the checks made so far.
		z.findViewById(R.id.Xmlcontext3).performClick(); // Back: albums again
		assertEquals(3, g.getAdapter().getCount());
		assertFalse(z.isFinishing());
		openAlbum(g, 1);
		check(g, 0);
		// The result lists the first album's checks in grid order, then the Trips check.
		assertEquals(Arrays.asList(b, a, d), doneList(z));
	}

	@Test
	public void pickerRules() throws Exception {
		// Done before any album: the toast, no result
		Cabacz1 z = Robolectric.buildActivity(Cabacz1.class).setup().get();
		z.findViewById(R.id.Xmlcontext6).performClick();
		assertEquals("Please select image first !!!", ShadowToast.getTextOfLatestToast());
		assertFalse(z.isFinishing());

		// a check stays with its image when a cell is rebound to another position
		GridView g = (GridView) z.findViewById(R.id.Xmlcontext7);
		// The first album lists b, c, a.
		openAlbum(g, 0);
		ListAdapter ad = g.getAdapter();
		View v = ad.getView(0, null, g);
		CheckBox box = v.findViewById(R.id.Xmlcontext111);
		box.performClick();
		// The reused view rebound to position 1 (c) shows unchecked, and rebound to position 0 (b)
		// checked again, so the check follows the image and not the view.
		assertSame(v, ad.getView(1, v, g));
		assertFalse(box.isChecked());
		ad.getView(0, v, g);
		assertTrue(box.isChecked());
		// Rebinding to position 2 and clicking checks a, leaving b and a checked.
		ad.getView(2, v, g);
		box.performClick();

		// the back button adds the open album's checks; Done later does not add them again
		z.onBackPressed();
		assertFalse(z.isFinishing());
		// Without e in this test the album grid holds only Camera and Trips.
		assertEquals(2, g.getAdapter().getCount());
		// b and a appear once each, though both Back and Done passed through that album.
		assertEquals(Arrays.asList(b, a), doneList(z));
	}

	/**
	 * Opens the selected-photos screen, clicks add, checks that the picker was started for a
	 * result and feeds picked back as its "list"; with null, the real picker chooses through
	 * pickThree.
	 */
	private Cabacaa1 selected(ArrayList<String> picked) {
		Cabacaa1 s = Robolectric.buildActivity(Cabacaa1.class).setup().get();
		s.findViewById(R.id.Xmlcontext14).performClick();
		Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
		assertEquals(Cabacz1.class.getName(), pick.getComponent().getClassName());
		if (picked == null) picked = pickThree(pick);
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("list", picked));
		return s;
	}

	@SuppressWarnings("unchecked")
	private ArrayList<String> pickThree(Intent pick) {
		Cabacz1 z = Robolectric.buildActivity(Cabacz1.class, pick).setup().get();
		GridView g = (GridView) z.findViewById(R.id.Xmlcontext7);
		openAlbum(g, 0);
		for (int i = 0; i < 3; i++) check(g, i);
		return doneList(z);
	}

	private static ArrayList<String> gridPaths(View v) {
		GridView g = (GridView) v;
		ArrayList<String> out = new ArrayList<>();
		for (int i = 0; i < g.getAdapter().getCount(); i++) out.add((String) g.getAdapter().getItem(i));
		return out;
	}

	/** Crop on the first photo, Done: returns the FrameEditorActivity intent. */
	private static Intent crop(Cabacaa1 s) throws Exception {
		// Crop first shows a dialog; idling lets it settle before its button is clicked, and
		// FrameEditorActivity starts only after that.
		s.findViewById(R.id.Xmlcontext15).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		idle();
		dlg.findViewById(R.id.Xmlcontext28).performClick();
		Intent next = waitStarted(s);
		assertEquals(FrameEditorActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void selectedPhotosAddRemoveCrop() throws Exception {
		Cabacaa1 s = Robolectric.buildActivity(Cabacaa1.class).setup().get();
		// With no photos, Crop only shows a toast and opens no dialog.
		s.findViewById(R.id.Xmlcontext15).performClick();
		assertEquals("Please select Images to Proceed", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		s = selected(new ArrayList<>(Arrays.asList(a, b, c)));
		GridView g = s.findViewById(R.id.twowaygrid);
		assertEquals(Arrays.asList(a, b, c), gridPaths(g));
		// The remove button of cell 1 drops b, keeping the order of the rest.
		cell(g, 1).findViewById(R.id.Xmlcontext109).performClick();
		assertEquals(Arrays.asList(a, c), gridPaths(g));
		crop(s);
		// Crop works on the first remaining photo, a.
		assertEquals(a, PhotoVideoApplication.selectedPath);

		// a camera-sized photo is sampled down for the 320 px crop area: 1600x1200 / 4
		File big = new File(Environment.getExternalStorageDirectory(), "DCIM/big.jpg");
		try (FileOutputStream out = new FileOutputStream(big)) {
			Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		selected(new ArrayList<>(Arrays.asList(big.getPath()))).findViewById(R.id.Xmlcontext15).performClick();
		// 1600 / 4 = 400 px wide.
		assertEquals(400, PhotoVideoApplication.sharedBitmap.getWidth());
	}

	/**
	 * Writes two frames into SelectedPIC with no media rows and hands them to the review screen
	 * through imagePaths.
	 */
	private String[] frames() throws Exception {
		String f1 = jpeg("PhotoToVideoMaker/SelectedPIC/MYFRAME1.jpg", Color.RED, null, null, 0);
		String f2 = jpeg("PhotoToVideoMaker/SelectedPIC/MYFRAME2.jpg", Color.BLUE, null, null, 0);
		PhotoVideoApplication.imagePaths = new ArrayList<>(Arrays.asList(f1, f2));
		return new String[]{f1, f2};
	}

	@Test
	public void framesReviewEditsAndGoesOn() throws Exception {
		String[] f = frames();
		Cabacn1 n = Robolectric.buildActivity(Cabacn1.class).setup().get();
		GridView g = n.findViewById(R.id.twowaygrid);
		assertEquals(Arrays.asList(f), gridPaths(g));
		// Editing frame 1 publishes its path, its position and its decoded blue bitmap in the
		// shared fields before Cabacd1 starts.
		cell(g, 1).findViewById(R.id.Xmlcontext106).performClick();
		Intent edit = shadowOf(n).getNextStartedActivity();
		assertEquals(Cabacd1.class.getName(), edit.getComponent().getClassName());
		assertEquals(f[1], PhotoVideoApplication.selectedPath);
		assertEquals(1, PhotoVideoApplication.selectedPosition);
		assertColor(Color.BLUE, PhotoVideoApplication.sharedBitmap.getPixel(40, 30));
		// The forward button moves on to Cabacw1.
		n.findViewById(R.id.Xmlcontext4).performClick();
		assertEquals(Cabacw1.class.getName(), shadowOf(n).getNextStartedActivity().getComponent().getClassName());
	}

	/** Edits frame pos in Cabacn1 n with the Invert effect; returns the Cabacn1 started after Done. */
	private static Cabacn1 editFrame(Cabacn1 n, int pos) throws Exception {
		String path = (String) ((GridView) n.findViewById(R.id.twowaygrid)).getAdapter().getItem(pos);
		// The frame's bytes are kept so the test can show that Done rewrites the file.
		byte[] before = Files.readAllBytes(new File(path).toPath());
		cell(n.findViewById(R.id.twowaygrid), pos).findViewById(R.id.Xmlcontext106).performClick();
		Cabacd1 e = Robolectric.buildActivity(Cabacd1.class, shadowOf(n).getNextStartedActivity()).setup().get();
		ImageView shown = e.findViewById(R.id.Xmlcontext117);
		// The editor shows the shared bitmap itself, not a copy.
		assertSame(PhotoVideoApplication.sharedBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
		// Each effect button's view id is its index in filterEffects, so Invert is found by that
		// index.
		int invert = Arrays.asList(PhotoVideoApplication.filterEffects).indexOf(PhotoVideoApplication.FilterType.Invert);
		View slider = e.findViewById(R.id.Xmlcontext118);
		slider.findViewById(invert).performClick();
		// Applying an effect shows a new bitmap and leaves the shared one untouched.
		assertNotSame(PhotoVideoApplication.sharedBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
		e.findViewById(R.id.Xmlcontext119).performClick();
		assertFalse(Arrays.equals(before, Files.readAllBytes(new File(path).toPath())));
		assertEquals(path, PhotoVideoApplication.outputName);
		Intent back = shadowOf(e).getNextStartedActivity();
		assertEquals(Cabacn1.class.getName(), back.getComponent().getClassName());
		// Done writes the frame to its own path, sets outputName to it, and returns to the review
		// screen with CLEAR_TOP while the editor finishes.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(e.isFinishing());
		Cabacn1 again = Robolectric.buildActivity(Cabacn1.class, back).setup().get();
		// The reopened review lists the same path at the same position.
		assertEquals(path, ((GridView) again.findViewById(R.id.twowaygrid)).getAdapter().getItem(pos));
		return again;
	}

	@Test
	public void oneFrameEffectEditorWritesTheFrame() throws Exception {
		String[] f = frames();
		// Frame 1 is the blue one.
		editFrame(Robolectric.buildActivity(Cabacn1.class).setup().get(), 1);
		// Invert of blue is yellow
		assertColor(Color.YELLOW, BitmapFactory.decodeFile(f[1]).getPixel(40, 30));
	}

	@Test
	public void chainPickRemoveCropFramesEdit() throws Exception {
		Cabacaa1 s = selected(null);
		GridView g = s.findViewById(R.id.twowaygrid);
		// The real picker returns the first album newest first.
		assertEquals(Arrays.asList(b, c, a), gridPaths(g));
		// Removing cell 1 drops c, leaving b and a for the crop.
		cell(g, 1).findViewById(R.id.Xmlcontext109).performClick();
		Activity fe = Robolectric.buildActivity(FrameEditorActivity.class, crop(s)).setup().get();
		ArrayList<View> next = new ArrayList<>();
		// The Next button is found by its text.
		fe.getWindow().getDecorView().findViewsWithText(next, "Next", View.FIND_VIEWS_WITH_TEXT);
		next.get(0).performClick();
		idle();
		// Between the two Next clicks, the latest dialog's Xmlcontext28 button is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.Xmlcontext28).performClick();
		next.get(0).performClick();
		Intent review = waitStarted(fe);
		File dir = new File(PhotoVideoApplication.selectedPicPath);
		String f1 = new File(dir, "MYFRAME1.jpg").getPath(), f2 = new File(dir, "MYFRAME2.jpg").getPath();
		// The two remaining photos come out as MYFRAME1 and MYFRAME2 in selectedPicPath, both
		// non-empty.
		assertTrue(new File(f1).length() > 0 && new File(f2).length() > 0);
		Cabacn1 n = Robolectric.buildActivity(Cabacn1.class, review).setup().get();
		assertEquals(Arrays.asList(f1, f2), gridPaths(n.findViewById(R.id.twowaygrid)));
		// Editing frame 0 checks that a frame made through the whole chain can be rewritten and
		// reopened too.
		editFrame(n, 0);
	}
}
