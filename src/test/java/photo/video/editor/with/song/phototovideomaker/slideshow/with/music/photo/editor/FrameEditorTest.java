/*
 * Drives the frame editor, the crop dialog and the sticker layer with Robolectric, through real
 * clicks and synthetic MotionEvents, then reads back drawn views or the JPEG frames that Next
 * writes. Before each test, shared() writes two 400x300 four-colour JPEGs and seeds the
 * PhotoVideoApplication statics the editor reads when it opens. Pixels are compared with near(),
 * which tolerates JPEG and scaling drift. box() finds drawn content either by colour or by any
 * pixel that is not fully transparent. Every click and touch helper runs the main looper
 * afterwards, so posted work finishes before the next assertion.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photosorterview.StickerLayerView;
import photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photosorterview.StickerDrawable;

/** The frame editor's jobs, the crop dialog's zoom view and the sticker layer's rules. */
@RunWith(RobolectricTestRunner.class)
public class FrameEditorTest {
	/**
	 * Quadrant colours of photo(). Every pair differs by at least 80 in some channel, so near()
	 * with its tolerance of 40 never confuses two quadrants.
	 */
	static final int TL = 0xFFC03020, TR = 0xFF20A040, BL = 0xFF707070, BR = 0xFFF0E040;
	/**
	 * ORed into ACTION_POINTER_DOWN or ACTION_POINTER_UP, this places pointer index 1 in the
	 * action's index bits.
	 */
	static final int SECOND = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT; // the second finger
	/**
	 * w is the display width and c its midpoint. The captured square is w x w, so (c, c) is its
	 * centre.
	 */
	int w, c;

	@Before
	public void shared() throws Exception {
		w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		c = w / 2;
		// As the picker and the crop dialog leave it when the editor opens.
		PhotoVideoApplication.pathNames = new String[] { jpeg("a.jpg"), jpeg("b.jpg") };
		PhotoVideoApplication.selectedPicPath = Environment.getExternalStorageDirectory() + "/PhotoToVideoMaker/SelectedPIC";
		// In photo(w, w), the point (c, c) is the first pixel of the bottom-right quadrant,
		// because neither coordinate is below w / 2.
		PhotoVideoApplication.sharedBitmap = photo(w, w); // Done captures a square as wide as the screen
		PhotoVideoApplication.pageIndex = 0;
		PhotoVideoApplication.isAvailable = true;
		PhotoVideoApplication.imagePaths = new ArrayList<>();
		PhotoVideoApplication.width = w;
	}

	@Test
	public void stickerIsAddedCentredAndRemovedOnDoubleTapYes() throws Exception {
		FrameEditorActivity a = open();
		click(a.findViewById(R.id.Xmlcontext92));
		Dialog grid = ShadowDialog.getLatestDialog();
		pick((AdapterView<?>) grid.findViewById(R.id.Xmlcontext35), 0);
		assertFalse(grid.isShowing());
		StickerLayerView layer = layer(a);
		Bitmap drawn = draw(layer);
		Rect box = box(drawn, Color.TRANSPARENT);
		// Both axes are checked against c: the layer's drawn sticker must sit at the square's
		// centre within 2 px.
		assertEquals(c, box.exactCenterX(), 2);
		assertEquals(c, box.exactCenterY(), 2);

		Bitmap frame = next(a, "sticker");
		// The written frame must show the sticker's pixel at the centre, not the photo's BR that
		// lies beneath it.
		assertTrue(near(drawn.getPixel(c, c), frame.getPixel(c, c)));
		assertFalse(near(BR, frame.getPixel(c, c)));

		// Down, up 50 ms later and down again at 150 ms form a double tap. touch() advances no
		// clock time, so the timestamps alone decide it.
		long t = SystemClock.uptimeMillis();
		touch(layer, t, t, MotionEvent.ACTION_DOWN, c, c);
		touch(layer, t, t + 50, MotionEvent.ACTION_UP, c, c);
		touch(layer, t + 150, t + 150, MotionEvent.ACTION_DOWN, c, c);
		Dialog ask = ShadowDialog.getLatestDialog();
		// After the dialog's button at Xmlcontext59, no pixel of the layer may be opaque at all.
		click(ask.findViewById(R.id.Xmlcontext59));
		assertFalse(ask.isShowing());
		assertNull(box(draw(layer), Color.TRANSPARENT));
	}

	@Test
	public void textDialogStylesTheTextAndOkAddsNonBlankTextOnly() throws Exception {
		FrameEditorActivity a = open();
		click(a.findViewById(R.id.Xmlcontext93));
		Dialog d = ShadowDialog.getLatestDialog();
		TextView shown = (TextView) d.findViewById(R.id.Xmlcontext40);
		((TextView) d.findViewById(R.id.Xmlcontext43)).setText("Hi!");
		assertEquals("Hi!", shown.getText().toString());
		Object typeface = shown.getTypeface();
		pick((AdapterView<?>) d.findViewById(R.id.Xmlcontext50), 1);
		assertNotNull(shown.getTypeface());
		// The typeface object must change, not merely be set, after picking position 1.
		assertNotSame(typeface, shown.getTypeface());
		click(d.findViewById(R.id.Xmlcontext47));
		click(d.findViewById(R.id.Xmlcontext54));
		pick((AdapterView<?>) d.findViewById(R.id.Xmlcontext56), 0);
		// After the clicks above and pick 0 in Xmlcontext56, the preview paint carries a shader.
		// The colour pick that follows must clear it again.
		assertNotNull(shown.getPaint().getShader());
		AdapterView<?> colours = (AdapterView<?>) d.findViewById(R.id.Xmlcontext51);
		pick(colours, 0);
		assertNull(shown.getPaint().getShader());
		assertEquals(PhotoVideoApplication.colorValues[0], shown.getCurrentTextColor());
		pick(colours, 8);
		// Picking position 8 opens an AlertDialog, and its positive button must leave the text
		// green.
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(Color.GREEN, shown.getCurrentTextColor());
		click(d.findViewById(R.id.Xmlcontext41));
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(Color.YELLOW, ((ColorDrawable) d.findViewById(R.id.Xmlcontext25).getBackground()).getColor());
		click(d.findViewById(R.id.Xmlcontext42));
		assertFalse(d.isShowing());
		Bitmap drawn = draw(layer(a));
		Rect box = box(drawn, Color.TRANSPARENT);
		// Text widths vary, so the centre tolerance is 8 px here instead of 2.
		assertEquals(c, box.exactCenterX(), 8);

		click(a.findViewById(R.id.Xmlcontext93));
		d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.Xmlcontext43)).setText("   ");
		// Whitespace-only text closes the dialog and adds nothing; the layer must draw pixel for
		// pixel as before.
		click(d.findViewById(R.id.Xmlcontext42));
		assertFalse(d.isShowing());
		assertTrue(drawn.sameAs(draw(layer(a))));

		Bitmap frame = next(a, "text");
		// Cropping the frame to the text's box and finding green there shows the text was baked
		// into the written frame.
		assertNotNull(box(Bitmap.createBitmap(frame, box.left, box.top, box.width(), box.height()), Color.GREEN));
	}

	@Test
	public void flipButtonsMirrorThePhoto() throws Exception {
		FrameEditorActivity a = open();
		click(a.findViewById(R.id.Xmlcontext94));
		assertEquals(View.VISIBLE, a.findViewById(R.id.Xmlcontext86).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.Xmlcontext84).getVisibility());
		ImageView photo = (ImageView) a.findViewById(R.id.Xmlcontext76);
		// After the left-right flip, TL appears at the top right and TR at the top left.
		click(a.findViewById(R.id.Xmlcontext88));
		Bitmap lr = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		assertTrue(near(TL, lr.getPixel(w - 50, 50)));
		assertTrue(near(TR, lr.getPixel(50, 50)));
		// The top-bottom flip is applied on top of the first one, so TL ends up at the bottom
		// right and BL at the top right.
		click(a.findViewById(R.id.Xmlcontext89));
		Bitmap tb = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		assertTrue(near(TL, tb.getPixel(w - 50, w - 50)));
		assertTrue(near(BL, tb.getPixel(w - 50, 50)));

		Bitmap frame = next(a, "flip");
		// The frame keeps both flips: TL at the bottom right, and BR at the top left.
		assertTrue(near(TL, frame.getPixel(w - 50, w - 50)));
		assertTrue(near(BR, frame.getPixel(50, 50)));
	}

	@Test
	public void previewPanelsAndNextThroughBothPhotosToTheGrid() throws Exception {
		FrameEditorActivity a = open();
		click(byText(a.getWindow().getDecorView(), "Preview"));
		Dialog preview = ShadowDialog.getLatestDialog();
		assertTrue(preview.isShowing());
		click(preview.findViewById(R.id.Xmlcontext30));
		assertFalse(preview.isShowing());

		View tools = a.findViewById(R.id.Xmlcontext84), edit = a.findViewById(R.id.Xmlcontext78),
				effect = a.findViewById(R.id.Xmlcontext87);
		click(a.findViewById(R.id.Xmlcontext79));
		assertEquals(View.GONE, tools.getVisibility());
		click(a.findViewById(R.id.Xmlcontext96));
		assertEquals(View.VISIBLE, edit.getVisibility());
		click(a.findViewById(R.id.Xmlcontext79));
		assertEquals(View.VISIBLE, tools.getVisibility());
		assertEquals(View.GONE, edit.getVisibility());
		click(a.findViewById(R.id.Xmlcontext95));
		assertEquals(View.VISIBLE, effect.getVisibility());
		assertEquals(View.GONE, tools.getVisibility());
		click(byText(effect, "Back"));
		assertEquals(View.GONE, effect.getVisibility());
		assertEquals(View.VISIBLE, tools.getVisibility());

		// The first Next writes photo a's frame, and the counter reads 1/2. The crop dialog then
		// opens for the second path.
		assertTrue(near(TL, next(a, "next1").getPixel(50, 50)));
		assertEquals("1/2", ((TextView) a.findViewById(R.id.Xmlcontext80)).getText().toString());
		Dialog crop = ShadowDialog.getLatestDialog();
		assertTrue(crop.findViewById(R.id.Xmlcontext26) instanceof Cabacag1);
		assertEquals(PhotoVideoApplication.pathNames[1], PhotoVideoApplication.selectedPath);
		click(crop.findViewById(R.id.Xmlcontext28));
		assertFalse(crop.isShowing());

		Bitmap second = next(a, "next2"); // photo b (400x300) fitted in the square, black above and below
		// A 400x300 photo fitted to a w-wide square is 3w/4 high, with a bar of w/8 above and
		// below. For w 320, that is 40 px bars, so y 10 is black and y 70 is inside TL.
		assertTrue(near(Color.BLACK, second.getPixel(c, 10)));
		assertTrue(near(TL, second.getPixel(50, 70)));
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(Cabacn1.class.getName(), started.getComponent().getClassName());
		assertTrue(a.isFinishing());
		// Building the started activity from its intent must find both written frames in
		// thumbNames.
		Robolectric.buildActivity(Cabacn1.class, started).setup();
		assertEquals(2, PhotoVideoApplication.thumbNames.length);
	}

	@Test
	public void cropDialogZoomsPansRotatesAndDoneCapturesTheSquareAsShown() throws Exception {
		Activity home = Robolectric.buildActivity(Cabacaa1.class).setup().get();
		// Only photo b is in the list, so the crop dialog opens for it.
		PhotoVideoApplication.pathNames = new String[] { PhotoVideoApplication.pathNames[1] };
		PhotoVideoApplication.selectedPaths = new ArrayList<>(Arrays.asList(PhotoVideoApplication.pathNames));
		click(home.findViewById(R.id.Xmlcontext15));
		Dialog crop = ShadowDialog.getLatestDialog();
		Cabacag1 zoom = (Cabacag1) crop.findViewById(R.id.Xmlcontext26);
		final int[] moves = { 0 };
		// The listener counts image-matrix changes, so the counter shows when zooming and panning
		// have taken effect.
		zoom.setOnTouchImageViewListener(() -> moves[0]++);

		click(crop.findViewById(R.id.Xmlcontext29));
		Bitmap turned = PhotoVideoApplication.sharedBitmap;
		assertEquals(300, turned.getWidth());
		// The 400x300 photo turned a quarter clockwise is 300 wide. TL moves to the top right and
		// BL to the top left.
		assertTrue(near(TL, turned.getPixel(279, 20)));
		assertTrue(near(BL, turned.getPixel(20, 20)));

		long t = SystemClock.uptimeMillis();
		touch(zoom, t, t, MotionEvent.ACTION_DOWN, c - 60, c - 60);
		pinch(zoom, t, MotionEvent.ACTION_POINTER_DOWN | SECOND, 60);
		// The fingers spread step by step, from d 60 to 100, so the zoom gesture is recognised
		// before the measured step.
		for (int d = 70; d <= 100; d += 10)
			pinch(zoom, t, MotionEvent.ACTION_MOVE, d);
		assertTrue(moves[0] > 0); // the zoom has begun (two fingers never pan); now it follows the fingers
		float[] before = values(zoom);
		// d going from 100 to 200 doubles the distance between the fingers, so the scale must
		// double within 0.05.
		pinch(zoom, t, MotionEvent.ACTION_MOVE, 200);
		pinch(zoom, t, MotionEvent.ACTION_POINTER_UP | SECOND, 200);
		touch(zoom, t, t + 60, MotionEvent.ACTION_UP, c - 200, c - 200);
		float[] zoomed = values(zoom);
		assertEquals(2, zoomed[Matrix.MSCALE_X] / before[Matrix.MSCALE_X], 0.05);

		int m = moves[0];
		t = SystemClock.uptimeMillis();
		touch(zoom, t, t, MotionEvent.ACTION_DOWN, c, c);
		// A one-finger drag of (30, 10) must shift the matrix translation by exactly that amount.
		touch(zoom, t, t + 10, MotionEvent.ACTION_MOVE, c + 30, c + 10);
		touch(zoom, t, t + 20, MotionEvent.ACTION_UP, c + 30, c + 10);
		float[] panned = values(zoom);
		assertEquals(30, panned[Matrix.MTRANS_X] - zoomed[Matrix.MTRANS_X], 0.5);
		assertEquals(10, panned[Matrix.MTRANS_Y] - zoomed[Matrix.MTRANS_Y], 0.5);
		assertTrue(moves[0] > m);

		Matrix back = new Matrix();
		// The inverted matrix maps view points back to coordinates in the turned bitmap. It is
		// taken before Done, while the view still shows the final state.
		zoom.getImageMatrix().invert(back);
		click(crop.findViewById(R.id.Xmlcontext28));
		Bitmap done = PhotoVideoApplication.sharedBitmap;
		assertEquals(w, done.getWidth());
		assertEquals(w, done.getHeight());
		for (float[] p : new float[][] { { 60, 60 }, { 260, 260 }, { 60, 260 }, { 260, 60 } }) {
			float[] q = p.clone();
			back.mapPoints(q);
			// Done's capture must match the view pixel for pixel: each view point shows the colour
			// of the turned-bitmap pixel it maps back to.
			assertTrue(near(turned.getPixel((int) q[0], (int) q[1]), done.getPixel((int) p[0], (int) p[1])));
		}
		assertEquals(FrameEditorActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void layerDragsAndPinchesTheTouchedStickerAndRemovesTheLastTouched() {
		StickerLayerView layer = new StickerLayerView(RuntimeEnvironment.getApplication(), null);
		// A 320x320 layout puts the centre at 160, so both squares load there. Green is added
		// last, so it is drawn on top and hit first.
		layer.layout(0, 0, 320, 320);
		layer.addSticker(RuntimeEnvironment.getApplication(), square(Color.RED));
		layer.addSticker(RuntimeEnvironment.getApplication(), square(Color.GREEN));
		long t = SystemClock.uptimeMillis();
		// one finger drags the top sticker (green); red stays
		touch(layer, t, t, MotionEvent.ACTION_DOWN, 160, 160);
		// The drag is (60, 40), so green's centre moves from (160, 160) to (220, 200).
		touch(layer, t, t + 10, MotionEvent.ACTION_MOVE, 220, 200);
		touch(layer, t, t + 20, MotionEvent.ACTION_UP, 220, 200);
		Bitmap b = draw(layer);
		Rect green = box(b, Color.GREEN);
		assertEquals(220, green.exactCenterX(), 2);
		assertEquals(200, green.exactCenterY(), 2);
		assertEquals(160, box(b, Color.RED).exactCenterX(), 2);
		int size = green.width();
		// two fingers twice as far apart: twice the size, same centre
		touch(layer, t, t, MotionEvent.ACTION_DOWN, 200, 200);
		// The fingers start 40 px apart and move 80 px apart, a ratio of 2. The two-finger branch
		// keeps the start centre, 220.
		layer.dispatchTouchEvent(two(t, MotionEvent.ACTION_POINTER_DOWN | SECOND, 200, 200, 240, 200));
		layer.dispatchTouchEvent(two(t, MotionEvent.ACTION_MOVE, 180, 200, 260, 200));
		// When pointer index 1 lifts, the gesture restarts from the remaining finger's current
		// position, so the final UP leaves the sticker where it is.
		layer.dispatchTouchEvent(two(t, MotionEvent.ACTION_POINTER_UP | SECOND, 180, 200, 260, 200));
		touch(layer, t, t + 30, MotionEvent.ACTION_UP, 180, 200);
		green = box(draw(layer), Color.GREEN);
		assertEquals(2 * size, green.width(), 4);
		assertEquals(220, green.exactCenterX(), 2);
		// touch red where green does not cover it: red moves, and removeImage removes red, not green
		touch(layer, t, t, MotionEvent.ACTION_DOWN, 130, 140);
		// This drag is (-40, -40), moving red's centre from 160 to 120. Red also becomes the
		// sticker touched last, so removeImage takes red.
		touch(layer, t, t + 10, MotionEvent.ACTION_MOVE, 90, 100);
		touch(layer, t, t + 20, MotionEvent.ACTION_UP, 90, 100);
		assertEquals(120, box(draw(layer), Color.RED).exactCenterX(), 2);
		layer.removeImage();
		b = draw(layer);
		assertNull(box(b, Color.RED));
		assertEquals(2 * size, box(b, Color.GREEN).width(), 4);
		// a copy of a sticker made from a resource loads that resource
		android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
		// Nothing is asserted here; the line passes as long as the copy loads without throwing.
		new StickerDrawable(new StickerDrawable(R.drawable.img_namee, res), res).load(RuntimeEnvironment.getApplication(), 160, 160);
	}

	private FrameEditorActivity open() {
		FrameEditorActivity a = Robolectric.buildActivity(FrameEditorActivity.class).setup().get();
		idle();
		return a;
	}

	/** Lets a frame pass (layout, posted clicks, tasks), as between two taps on a device. */
	private static void idle() {
		// Advances the looper clock by 50 ms, so delayed posts such as click handling run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static void click(View v) {
		// performClick returns true only when a click listener is set, so this also checks that
		// the view is wired.
		assertTrue(v.performClick());
		idle();
	}

	private static void pick(AdapterView<?> list, int position) {
		// The item view comes fresh from the adapter, and the position also serves as the id.
		list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position, position);
		idle();
	}

	private static View byText(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// get(0) throws when no view shows the text.
		return found.get(0);
	}

	private static StickerLayerView layer(Activity a) {
		// The sticker layer is taken to be the first child of the Xmlcontext77 container.
		return (StickerLayerView) ((ViewGroup) a.findViewById(R.id.Xmlcontext77)).getChildAt(0);
	}

	/** Presses Next and reads back the frame it wrote (also kept as target/frame-NAME.png to look at). */
	private Bitmap next(FrameEditorActivity a, String name) throws Exception {
		// n is the number of the frame about to be written; Next must append its path MYFRAMEn.jpg
		// to imagePaths.
		int n = PhotoVideoApplication.imagePaths.size() + 1;
		click(byText(a.getWindow().getDecorView(), "Next"));
		File file = new File(PhotoVideoApplication.selectedPicPath, "MYFRAME" + n + ".jpg");
		assertEquals(file.getPath(), PhotoVideoApplication.imagePaths.get(n - 1));
		Bitmap frame = BitmapFactory.decodeFile(file.getPath());
		assertEquals(w, frame.getWidth());
		// The PNG goes to target/, relative to the working directory the tests run in.
		try (FileOutputStream out = new FileOutputStream("target/frame-" + name + ".png")) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return frame;
	}

	private static Bitmap photo(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				b.setPixel(x, y, y < height / 2 ? (x < width / 2 ? TL : TR) : (x < width / 2 ? BL : BR));
		return b;
	}

	private static String jpeg(String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG quality 95 shifts colours slightly, which is why comparisons go through near().
			photo(400, 300).compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file.getPath();
	}

	private static BitmapDrawable square(int colour) {
		Bitmap b = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), b);
	}

	private static Bitmap draw(View v) {
		// The view must already have a size; createBitmap throws for a width or height of 0.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** Bounds of the pixels near colour (for TRANSPARENT: of the pixels not transparent); null if none. */
	private static Rect box(Bitmap b, int colour) {
		Rect r = null;
		for (int x = 0; x < b.getWidth(); x++)
			for (int y = 0; y < b.getHeight(); y++) {
				int p = b.getPixel(x, y);
				// For TRANSPARENT, any alpha above 0 counts, which finds stickers whatever their
				// colour.
				if (colour == Color.TRANSPARENT ? Color.alpha(p) > 0 : near(colour, p)) {
					if (r == null) r = new Rect(x, y, x + 1, y + 1);
					else r.union(x, y, x + 1, y + 1);
				}
			}
		return r;
	}

	private static boolean near(int c1, int c2) {
		// Each colour channel must differ by less than 40; alpha is ignored.
		return Math.abs(Color.red(c1) - Color.red(c2)) < 40 && Math.abs(Color.green(c1) - Color.green(c2)) < 40
				&& Math.abs(Color.blue(c1) - Color.blue(c2)) < 40;
	}

	private static float[] values(ImageView v) {
		float[] f = new float[9];
		v.getImageMatrix().getValues(f);
		return f;
	}

	private static void touch(View v, long down, long at, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle(); // no time passes: a second tap can still be a double tap
	}

	/** Two fingers on the diagonal through the view's centre, each d px from it on both axes. */
	private void pinch(View v, long down, int action, int d) {
		// The fingers are 2d√2 apart, so the distance scales with d: going from 100 to 200 doubles
		// it.
		v.dispatchTouchEvent(two(down, action, c - d, c - d, c + d, c + d));
	}

	private static MotionEvent two(long down, int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		for (int i = 0; i < 2; i++) {
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			at[i].pressure = 1;
		}
		at[0].x = x0; at[0].y = y0;
		at[1].x = x1; at[1].y = y1;
		// The event has two pointers, ids 0 and 1, and is timed 5 ms after down, with precision 1
		// on both axes.
		return MotionEvent.obtain(down, down + 5, action, 2, props, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
