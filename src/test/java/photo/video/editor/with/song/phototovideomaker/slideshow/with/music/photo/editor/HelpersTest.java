/*
 * Exercises the app's helper classes under Robolectric against temporary files on the emulated
 * external storage. It covers the slideshow database's rows per slideshow id, StorageUtils' size,
 * format, type and delete helpers, and SlideImageLoader's and EffectManager's sampled decoding.
 * The two private helpers at the end write the blank PNGs and zero-filled files that the tests
 * read back.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect.EffectManager;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void databaseKeepsEachSlideshowsPhotosInOrderUnderItsId() {
		SlideShowDatabase db = new SlideShowDatabase(RuntimeEnvironment.getApplication());
		// The photos are given unsorted (c, a, b), so the order check below shows that insertion
		// order is kept rather than sorted; c, the first of them, is expected as the slideshow's
		// front_url.
		db.insertSlideShow("", new ArrayList<>(Arrays.asList("/c.jpg", "/a.jpg", "/b.jpg")), "4");
		// A slideshow with no photos is stored too; its row is second in the list and has a null
		// front_url.
		db.insertSlideShow("/m.mp3", new ArrayList<String>(), "0");
		db.insertSlideShow("", new ArrayList<>(Collections.singletonList("/z.jpg")), "1");
		Cursor all = db.getAllSlideShowCursor();
		assertEquals(3, all.getCount());
		// The cursor is read without moveToFirst, so getAllSlideShowCursor is expected to return
		// it already on its first row; column 0 holds the id that getShowCursor takes.
		String first = all.getString(0);
		assertEquals("/c.jpg", all.getString(all.getColumnIndex("front_url")));
		all.moveToNext();
		String empty = all.getString(0);
		assertNull(all.getString(all.getColumnIndex("front_url")));

		// Each photo row carries the slideshow id in column 0 and the photo path in column 1.
		Cursor photos = db.getShowCursor(first);
		ArrayList<String> urls = new ArrayList<>();
		for (boolean row = photos.moveToFirst(); row; row = photos.moveToNext()) {
			assertEquals(first, photos.getString(0));
			urls.add(photos.getString(1));
		}
		assertEquals(Arrays.asList("/c.jpg", "/a.jpg", "/b.jpg"), urls);
		// A slideshow stored with an empty list yields a cursor with no rows, not null.
		assertEquals(0, db.getShowCursor(empty).getCount());
		// Bound as a parameter, an id carrying SQL matches nothing.
		assertEquals(0, db.getShowCursor(first + " OR 1=1").getCount());
	}

	@Test
	public void storageSizesAndFormats() {
		File root = StorageUtils.externalStorageDir;
		// The external storage directory is expected as the one and only root.
		assertEquals(Collections.singletonList(root), StorageUtils.getStorageRoots());
		// Arguments are total, free and available blocks; with Robolectric's 4096-byte blocks,
		// used is total minus available (100 − 20 = 80 blocks), not total minus free (70).
		ShadowStatFs.registerStats(root, 100, 30, 20);
		for (int call = 0; call < 2; call++) {   // each call starts again from zero
			assertEquals(100L * 4096, (long) StorageUtils.getTotalStorageSize());
			assertEquals(20L * 4096, (long) StorageUtils.getAvailableStorageSize());
			assertEquals(80L * 4096, (long) StorageUtils.getUsedStorageSize());
		}

		// Below 1024 the size stays in bytes; 1536 / 1024 = 1.5, and the flag switches only the
		// unit label from KB to kiB.
		assertEquals("1023 B", StorageUtils.formatSize(1023, false));
		assertEquals("1.5 KB", StorageUtils.formatSize(1536, false));
		assertEquals("1.5 kiB", StorageUtils.formatSize(1536, true));
		// MB and GB are binary too: 3 << 20 bytes gives 3.0 and 2 << 30 bytes gives 2.0.
		assertEquals("3.0 MB", StorageUtils.formatSize(3L << 20, false));
		assertEquals("2.0 GB", StorageUtils.formatSize(2L << 30, false));
	}

	@Test
	public void fileTypesGoByTheirExtensionInAnyCase() {
		// A name without a dot is taken whole as its extension, lowercased; with several dots only
		// the text after the last one counts.
		assertEquals("readme", StorageUtils.getFileExtension(new File("/d/README")));
		assertEquals("gz", StorageUtils.getFileExtension(new File("/d/a.tar.GZ")));
		assertTrue(StorageUtils.isVideo(new File("/d/clip.MP4")) && StorageUtils.isVideo(new File("/d/clip.mkv")));
		assertTrue(StorageUtils.isAudio(new File("/d/song.Mp3")) && StorageUtils.isAudio(new File("/d/song.wma")));
		assertTrue(StorageUtils.isImage("/d/pic.JPEG") && StorageUtils.isImage(new File("/d/pic.bmp")));
		assertTrue(StorageUtils.isArchive(new File("/d/x.RAR")) && StorageUtils.isApk(new File("/d/app.apk")));
		// Each check looks only at the final extension, so a second suffix (.txt, .part) or the
		// wrong family (mp4 for audio, zip for apk) fails.
		assertFalse(StorageUtils.isImage("/d/pic.jpg.txt") || StorageUtils.isVideo(new File("/d/clip.mp4.part"))
				|| StorageUtils.isAudio(new File("/d/song.mp4")) || StorageUtils.isApk(new File("/d/app.zip")));
	}

	@Test
	public void deleteRecursivelyRemovesTheTreeAndCountsItsBytesOnce() throws Exception {
		File top = new File(Environment.getExternalStorageDirectory(), "top");
		File sub = new File(top, "sub");
		sub.mkdirs();
		write(new File(top, "a.bin"), 100000);
		write(new File(sub, "b.bin"), 50000);
		write(new File(sub, "c.bin"), 7);
		new StorageUtils();
		// The tree holds 100000 + 50000 + 7 = 150007 bytes of files in two nested directories.
		assertTrue(StorageUtils.deleteRecursively(top));
		assertFalse(top.exists());
		// The files' bytes once, plus the two directories' own small lengths (file system dependent).
		long dirs = StorageUtils.deletedBytes - 150007;
		assertTrue(dirs >= 0 && dirs < 150007);
		// Deleting a tree that is already gone, or a null file, returns false.
		assertFalse(StorageUtils.deleteRecursively(top) || StorageUtils.deleteRecursively(null));

		File big = new File(Environment.getExternalStorageDirectory(), "big.bin");
		try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
			// The large-file limit is 10 MiB = 10485760 bytes: one byte below it is not large,
			// exactly at it is.
			f.setLength(10 * 1024 * 1024 - 1);
			assertFalse(StorageUtils.isLargeFile(big));
			f.setLength(10 * 1024 * 1024);
			assertTrue(StorageUtils.isLargeFile(big));
		}
	}

	@Test
	public void imageLoaderDecodesWithItsSampleSizes() throws Exception {
		String wide = png("wide.png", 800, 100);
		String photo = png("photo.png", 400, 200);
		// The storage has to report mounted for the loader to make its cache folder on the
		// external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SlideImageLoader loader = new SlideImageLoader(RuntimeEnvironment.getApplication(), (short) 0);
		File cache = new File(Environment.getExternalStorageDirectory(), "slide_show");
		assertTrue(cache.isDirectory()); // its cache folder is on the external storage
		assertTrue(cache.delete());
		loader.new clearCache().doInBackground(); // a cache folder that is gone leaves nothing to clear
		// the scaled-down flag holds a big photo near 1000 px: 4000 / 4
		String big = png("big.png", 4000, 100);
		// The same file decodes at full width when the flag is false.
		assertEquals(1000, loader.loadBitmap(big, true).getWidth());
		assertEquals(4000, loader.loadBitmap(big, false).getWidth());
		// a stream read twice, for its size and then its pixels: 200 / 100 = 2
		assertEquals(200, EffectManager.decodeSampledStream(new FileInputStream(photo), 100, 100).getWidth());

		// A 400x200 photo is small enough that the flag leaves it at full size, decoded as
		// ARGB_8888; a missing path gives null rather than an exception.
		Bitmap full = new SlideImageLoader(RuntimeEnvironment.getApplication(), (short) 0).loadBitmap(photo, true);
		assertEquals(400, full.getWidth());
		assertEquals(Bitmap.Config.ARGB_8888, full.getConfig());
		assertNull(new SlideImageLoader(RuntimeEnvironment.getApplication(), (short) 0).loadBitmap(photo + ".gone", true));

		// decodeFile divides the shorter side by the dimension: 200 / 100 = 2.
		assertEquals(200, SlideImageLoader.decodeFile(new File(photo), (short) 100).getWidth());
		// A dimension of 400 is above the shorter side of 200, so the sample size stays 1 and the
		// width stays 400.
		assertEquals(400, SlideImageLoader.decodeFile(new File(photo), (short) 400).getWidth());
		assertNull(SlideImageLoader.decodeFile(new File(photo + ".gone"), (short) 100));
		// decodeSampledFile starts from round(100 / 100) = 1 and raises it while more than twice
		// 100x100 pixels would be decoded: 800x100 / 2^2 = 20000 stops at 2.
		assertEquals(400, SlideImageLoader.decodeSampledFile(wide, 100, 100).getWidth());
		// The 400x200 photo is 80000 pixels as well, so it also stops at 2, giving 200x100.
		assertEquals(100, SlideImageLoader.decodeSampledFile(photo, 100, 100).getHeight());
		// At 800x800 the 80000 pixels are far below twice 640000, so no sampling happens and the
		// width stays 800.
		assertEquals(800, SlideImageLoader.decodeSampledFile(wide, 800, 800).getWidth());

		// Scaling to 64 with the flag set is expected to give a square 64x64 from the 400x200
		// bitmap.
		Bitmap scaled = SlideImageLoader.scaleBitmap(full, 64f, true);
		assertEquals(64, scaled.getWidth());
		assertEquals(64, scaled.getHeight());
	}

	/**
	 * Writes a blank ARGB PNG of the given size to the external storage and returns its path.
	 */
	private static String png(String name, int w, int h) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	/**
	 * Writes a file of the given number of zero bytes.
	 */
	private static void write(File file, int bytes) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[bytes]);
		}
	}
}
