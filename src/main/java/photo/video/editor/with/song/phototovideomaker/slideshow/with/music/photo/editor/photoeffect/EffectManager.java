/*
 * Builds filtered previews of one source bitmap and shows them in ImageViews, doing the filtering
 * on a single background thread. Callers set the source with setSourceBitmap, then call showImage
 * once per filter type. A live entry in the weak-reference cache is shown at once; otherwise a
 * LoadTask is pushed onto a stack shared with LoaderThread. That thread pops the newest task, runs
 * applyEffect, caches the result and, if the view's tag still equals the filter, posts a
 * BitmapDisplayer to the UI thread. Static helpers decode downsampled bitmaps from files or
 * streams, and clearCache and onDestroy release what the manager holds.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.PhotoVideoApplication;

public class EffectManager {

    /**
     * Results keyed by filter type, written by LoaderThread and read on the UI thread, hence the
     * synchronized map. Weak references let the GC reclaim bitmaps, so a key can remain whose
     * bitmap is gone; showImage uses that difference to decide whether to show the progress view.
     */
    private Map<PhotoVideoApplication.FilterType, WeakReference<Bitmap>> bitmapCache = Collections.synchronizedMap(new HashMap<PhotoVideoApplication.FilterType, WeakReference<Bitmap>>());

    /**
     * Folder whose files ClearCacheTask deletes; the constructor chooses it.
     */
    private File cacheDir;
    int loaderCount = 1;
    /**
     * The single worker that runs every LoadTask; queueLoad starts it on the first request.
     */
    LoaderThread loaderThread;
    /**
     * Pending requests; its inner stack also serves as the lock and wait/notify monitor shared by
     * queueLoad and LoaderThread.
     */
    TaskStack taskQueue;
    /**
     * Drawable resource shown when an effect yields no bitmap; 0 means leave the view unchanged.
     */
    final int errorImageRes;

    int width;

    int height;

    public EffectManager(Context context, int errorImage, int width, int height) {

        this.taskQueue = new TaskStack();
        this.loaderThread = new LoaderThread();
        this.width = width;
        this.height = height;
        // One below normal priority, so filtering competes less with the UI thread.
        loaderThread.setPriority(Thread.NORM_PRIORITY - 1);
        // Uses a folder on external storage when it is mounted, otherwise the app's private cache
        // folder.
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED))
            cacheDir = new File(
                    android.os.Environment.getExternalStorageDirectory(),
                    "/" + "CirclePhotoCollage" + "/filters" + "/cache");
        else
            cacheDir = context.getCacheDir();
        // Creates the whole folder path if it is missing.
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        errorImageRes = errorImage;
    }

    /**
     * The worker displays its result only if imageView's tag equals e at that moment, so callers
     * set the tag to the filter type before calling. A view reused for another filter then ignores
     * the stale result.
     */
    public void showImage(PhotoVideoApplication.FilterType e, String id,Context con, ImageView imageView, View progressView) {
        WeakReference<Bitmap> cachedRef = null;
        Bitmap bitmap = null;
        if (bitmapCache.get(e) != null)
            cachedRef =  bitmapCache.get(e);
        if (cachedRef != null)
            bitmap = cachedRef.get();
        if (bitmap == null) {
            if(progressView!=null){
                // When the key exists but its bitmap was collected, the progress view is hidden
                // while the reload runs; it is shown only when this filter was never cached.
                if(cachedRef != null && bitmapCache.containsKey(e))
                    progressView.setVisibility(View.GONE);
                else
                    progressView.setVisibility(View.VISIBLE);
            }
            queueLoad(e,id, con, imageView, progressView);
        }
        else
        {
            if(progressView!=null)
                progressView.setVisibility(View.GONE);
            // Cache hit: shown synchronously with no background work.
            imageView.setImageBitmap(bitmap);
        }

    }

    /**
     * Under the lock it first removes older pending tasks for the same view, so a recycled view
     * gets only its latest request, then pushes and wakes the worker if it is waiting.
     */
    private void queueLoad(PhotoVideoApplication.FilterType e, String id, Context con, ImageView imageView, View progressView) {
        LoadTask task = new LoadTask(e, id, imageView, progressView);
        synchronized (taskQueue.tasks) {
            this.taskQueue.refresh(imageView);
            this.taskQueue.tasks.push(task);
            this.taskQueue.tasks.notifyAll();
        }
        // A thread can be started only once, so the NEW check limits start() to the first queued
        // request.
        if (loaderThread.getState() == Thread.State.NEW)
            loaderThread.start();

    }

    /**
     * Two-pass decode: read the size, then decode with a sample factor chosen so both sides stay
     * near 72. Each halving adds 1 to scale. For example, 600x400 becomes 300x200 (scale 2), then
     * 150x100 (scale 3), then stops because 100/2 is below 72, so scale is 3. Any failure returns
     * null.
     */
    private Bitmap decodeFile(File f) {
        Bitmap b = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels. The
            // stream is then consumed, so a second stream is opened for the real decode.
            o.inJustDecodeBounds = true;
            FileInputStream stream1 = new FileInputStream(f);
            BitmapFactory.decodeStream(stream1, null, o);
            stream1.close();
            int IMAGE_MAX_SIZE = 72;
            int scale = 1;
            while (o.outWidth / 2 >= IMAGE_MAX_SIZE
                    && o.outHeight / 2 >= IMAGE_MAX_SIZE) {
                o.outWidth /= 2;
                o.outHeight /= 2;
                scale++;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            o2.inPurgeable = true;
            o2.inInputShareable = true;
            FileInputStream stream2 = new FileInputStream(f);
            b = BitmapFactory.decodeStream(stream2, null, o2);
            stream2.close();

        } catch (OutOfMemoryError e) {
            // Out of memory leaves b null and asks for a collection before returning.
            System.gc();
        } catch (Exception e) {
        }
        return b;
    }

    /**
     * If the worker is waiting, wait() throws InterruptedException and the loop breaks; if it is
     * running a task, the interrupted check after that task ends the loop.
     */
    public void stopLoader(){
        loaderThread.interrupt();
    }

    /**
     * Runs on an AsyncTask background thread so file deletion stays off the UI thread.
     */
    public  void clearCache(){
        new ClearCacheTask().execute();
    }

    /**
     * One request: the filter to apply, an id carried to applyEffect, the target view and an
     * optional progress view.
     */
    public class LoadTask {
        public PhotoVideoApplication.FilterType key;
        public ImageView imageView;
        public String id;
        public View progressView;

        public LoadTask(PhotoVideoApplication.FilterType e, String id, ImageView i, View progressView) {
            this.key = e;
            this.imageView = i;
            this.id = id;
            this.progressView = progressView;
        }
    }

    /**
     * Empties the memory cache, then deletes each entry directly inside cacheDir.
     */
    public class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            bitmapCache.clear();
            File[] files = cacheDir.listFiles();
            // null when the folder is missing or can't be read
            if (files != null)
                for (File f : files)
                    f.delete();
            return null;
        }
    }

    /**
     * Input to every effect. It is set from the UI side and read by LoaderThread; while it is
     * null, applyEffect returns null and the error image is shown.
     */
    Bitmap sourceBitmap;

    /**
     * Loops forever, waiting for tasks, until it is interrupted or runs out of memory.
     */
    class LoaderThread extends Thread {
        public void run() {
            while (true) {
                try {

                    // Waits only while the queue is empty, then re-checks the size after waking
                    // before popping. The check holds the lock, so a push can't slip in before
                    // the wait and go unnoticed.
                    synchronized (taskQueue.tasks) {
                        if (taskQueue.tasks.size() == 0)
                            taskQueue.tasks.wait();
                    }
                    if (taskQueue.tasks.size() != 0) {
                        LoadTask task;
                        synchronized (taskQueue.tasks) {
                            // Pops from the top, so the most recently requested filter is built
                            // first.
                            task = taskQueue.tasks.pop();
                        }


                        // May be null when there is no source or the effect failed;
                        // BitmapDisplayer then shows the error image.
                        Bitmap bmp = applyEffect(task.key, task.id);
                        bitmapCache.put(task.key, new WeakReference<Bitmap>(bmp));
                        // The view may have been rebound to another filter while the effect ran;
                        // its tag tells which filter it wants now.
                        PhotoVideoApplication.FilterType tag = (PhotoVideoApplication.FilterType) task.imageView.getTag();
                        if (tag.equals(task.key)) {
                            ((Activity) task.imageView.getContext()).runOnUiThread(new BitmapDisplayer(bmp, task.imageView, task.progressView));
                        }

                    }


                    // Thread.interrupted also clears the flag; a set flag ends the worker after
                    // the current task.
                    if (Thread.interrupted())
                        break;

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    System.gc();
                    break;
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /**
     * Stack of LoadTasks; callers hold the lock on tasks while changing it.
     */
    class TaskStack {

        private Stack<LoadTask> tasks = new Stack<LoadTask>();

        // Drops pending tasks that target the given view
        public void refresh(ImageView view) {
            try {

                // Removing shifts later items down, so i advances only when nothing was removed.
                // For example, with [A(v1), B(v1), C(v2)], refresh(v1) removes A at 0, then B at
                // 0, then skips C and stops.
                int i = 0;
                while (i < tasks.size()) {
                    if (tasks.get(i).imageView == view) {
                        tasks.remove(i);
                    } else {
                        i++;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Maps each filter type to a PhotoEffects call with fixed arguments. Original returns the
     * source bitmap object itself, not a new one. A type with no branch, a null source or an
     * exception inside an effect gives null; out-of-memory errors are not caught here and reach
     * the worker loop.
     */
    public Bitmap applyEffect(PhotoVideoApplication.FilterType e, String id) {

        Bitmap bt = null;
        if (sourceBitmap != null) {
            try {
                if (e == PhotoVideoApplication.FilterType.Original)
                    bt = sourceBitmap;
                else if (e == PhotoVideoApplication.FilterType.Sepia)
                    bt = PhotoEffects.sepia(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.Saturate)
                    bt = PhotoEffects.saturate(sourceBitmap, -70);
                else if (e == PhotoVideoApplication.FilterType.Contrast)
                    bt = PhotoEffects.contrast(sourceBitmap, 70);
                else if (e == PhotoVideoApplication.FilterType.Sharpen)
                    bt = PhotoEffects.sharpen(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.Blur)
                    bt = PhotoEffects.blur(sourceBitmap, 5);
                else if (e == PhotoVideoApplication.FilterType.Gama)
                    bt = PhotoEffects.gamma(sourceBitmap, 15);
                else if (e == PhotoVideoApplication.FilterType.Posterize)
                    bt = PhotoEffects.posterize(sourceBitmap, 8);
                else if (e == PhotoVideoApplication.FilterType.Invert)
                    bt = PhotoEffects.invert(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.Alpha)
                    bt = PhotoEffects.alpha(sourceBitmap, 10);
                else if (e == PhotoVideoApplication.FilterType.Brighten)
                    bt = PhotoEffects.brighten(sourceBitmap, 30);
                else if (e == PhotoVideoApplication.FilterType.BoostRed)
                    bt = PhotoEffects.boostRed(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.Adjust)
                    bt = PhotoEffects.adjust(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.Slumber)
                    bt = PhotoEffects.shiftChannels(sourceBitmap, 0, 0, -30);
                else if (e == PhotoVideoApplication.FilterType.Perpeta)
                    bt = PhotoEffects.shiftChannels(sourceBitmap, 28, 22, -16);
                else if (e == PhotoVideoApplication.FilterType.Greenish)
                    bt = PhotoEffects.shiftChannels(sourceBitmap, -14, 24, -15);
                else if (e == PhotoVideoApplication.FilterType.Expose)
                    bt = PhotoEffects.expose(sourceBitmap, 10);
                else if (e == PhotoVideoApplication.FilterType.Lomo)
                    bt = PhotoEffects.lomo(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.EarlyBird)
                    bt = PhotoEffects.earlyBird(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.EarlyBird2)
                    bt = PhotoEffects.earlyBird2(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.Anna1)
                    bt = PhotoEffects.anna1(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.Anna2)
                    bt = PhotoEffects.anna2(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.Sepia2)
                    bt = PhotoEffects.sepia2(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.Bluegreen)
                    bt = PhotoEffects.blueGreen(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.Pop1)
                    bt = PhotoEffects.pop1(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.Pop2)
                    bt = PhotoEffects.pop2(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.RedScale)
                    bt = PhotoEffects.redScale(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.Gray)
                    bt = PhotoEffects.gray(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.Toster)
                    bt = PhotoEffects.toaster(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect1)
                    bt = PhotoEffects.dxEffect1(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect2)
                    bt = PhotoEffects.dxEffect2(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect3)
                    bt = PhotoEffects.dxEffect3(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect4)
                    bt = PhotoEffects.dxEffect4(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect5)
                    bt = PhotoEffects.dxEffect5(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect6)
                    bt = PhotoEffects.dxEffect6(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect7)
                    bt = PhotoEffects.dxEffect7(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect8)
                    bt = PhotoEffects.dxEffect8(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect9)
                    bt = PhotoEffects.dxEffect9(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect10)
                    bt = PhotoEffects.dxEffect10(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect11)
                    bt = PhotoEffects.dxEffect11(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect12)
                    bt = PhotoEffects.dxEffect12(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect13)
                    bt = PhotoEffects.dxEffect13(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect14)
                    bt = PhotoEffects.dxEffect14(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect15)
                    bt = PhotoEffects.dxEffect15(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect16)
                    bt = PhotoEffects.dxEffect16(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect17)
                    bt = PhotoEffects.dxEffect17(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect18)
                    bt = PhotoEffects.dxEffect18(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect19)
                    bt = PhotoEffects.dxEffect19(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect20)
                    bt = PhotoEffects.dxEffect20(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect21)
                    bt = PhotoEffects.dxEffect21(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect22)
                    bt = PhotoEffects.dxEffect22(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect23)
                    bt = PhotoEffects.dxEffect22(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect24)
                    bt = PhotoEffects.dxEffect24(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect25)
                    bt = PhotoEffects.dxEffect25(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect26)
                    bt = PhotoEffects.dxEffect26(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect27)
                    bt = PhotoEffects.dxEffect27(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect28)
                    bt = PhotoEffects.dxEffect28(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect29)
                    bt = PhotoEffects.dxEffect29(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect30)
                    bt = PhotoEffects.dxEffect30(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect31)
                    bt = PhotoEffects.dxEffect31(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect32)
                    bt = PhotoEffects.dxEffect32(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect33)
                    bt = PhotoEffects.dxEffect33(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect34)
                    bt = PhotoEffects.dxEffect34(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect35)
                    bt = PhotoEffects.dxEffect35(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect36)
                    bt = PhotoEffects.dxEffect36(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect37)
                    bt = PhotoEffects.dxEffect37(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect38)
                    bt = PhotoEffects.dxEffect38(sourceBitmap);
                else if (e == PhotoVideoApplication.FilterType.DXeffect39)
                    bt = PhotoEffects.dxEffect39(sourceBitmap);

            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }

        return bt;
    }

    /**
     * Reads the image size first, picks a sample factor for the w x h target, then decodes again
     * at that factor. Each pass opens its own stream, closed by try-with-resources.
     */
    public static Bitmap decodeSampledFile(File imageFile, int w, int h) {
        Bitmap bitmap = null;
        final BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(imageFile)) {
            BitmapFactory.decodeStream(in, null, op);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        op.inSampleSize = calculateInSampleSize(op, w, h);
        // A 16 KB scratch buffer the decoder uses while reading.
        op.inTempStorage = new byte[16 * 1024];
        op.inJustDecodeBounds = false;
        try (FileInputStream in = new FileInputStream(imageFile)) {
            bitmap = BitmapFactory.decodeStream(in, null, op);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Same two-pass approach for a stream that can't be reopened.
     */
    public static Bitmap decodeSampledStream(InputStream imageStream, int w, int h) {
        Bitmap bitmap = null;
        final BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        // The stream is read twice, so it is buffered and marked to go back to its start.
        imageStream = new BufferedInputStream(imageStream);
        // The mark limit is Integer.MAX_VALUE, so BufferedInputStream keeps every byte the bounds
        // pass reads, letting reset return to the start however far that pass read.
        imageStream.mark(Integer.MAX_VALUE);
        try {
            BitmapFactory.decodeStream(imageStream, null, op);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        op.inSampleSize = calculateInSampleSize(op, w, h);
        op.inTempStorage = new byte[16 * 1024];
        op.inJustDecodeBounds = false;
        try {
            // Rewinds to the mark so the full decode starts from the first byte.
            imageStream.reset();
            bitmap = BitmapFactory.decodeStream(imageStream, null, op);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Samples only when a side exceeds its target, dividing the shorter side by its target and
     * rounding. For example, 4000x3000 into 1000x1000 gives round(3000/1000)=3. For 1080x1920 into
     * 540x960, width is not greater, so round(1080/540)=2. For 2000x400 into 1000x1000 the result
     * is round(0.4)=0, which BitmapFactory treats as 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int w, int h) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > h || width > w) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) h);
            } else {
                inSampleSize = Math.round((float) width / (float) w);
            }
        }

        return inSampleSize;
    }

    /**
     * Must be set before showImage for effects to produce images. Cached results are not cleared
     * here, so filters built from an earlier source can still be shown until clearCache runs.
     */
    public void setSourceBitmap(Bitmap image) {
        this.sourceBitmap = image;
    }


    /**
     * Posted to the UI thread by LoaderThread. It hides the progress view, then shows the bitmap
     * or, when the bitmap is null, the error resource if one was given.
     */
    class BitmapDisplayer implements Runnable {

        Bitmap bitmap = null;
        ImageView imageView;
        View progressView;

        public BitmapDisplayer(Bitmap b, ImageView i, View p) {
            bitmap = b;
            imageView = i;
            progressView = p;
        }

        public void run() {

            try {
                if(progressView!=null)
                    progressView.setVisibility(View.GONE);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);

                } else {
                    if (errorImageRes != 0)
                        imageView.setImageResource(errorImageRes);

                }
            } catch (OutOfMemoryError e) {
                // On out of memory it recycles the bitmap and drops its reference before asking
                // for a collection.
                if(bitmap != null)
                    bitmap.recycle();
                bitmap = null;
                System.gc();
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Two-way result contract: onDone receives a bitmap, onError signals failure.
     */
    public interface BitmapCallback {
        void onDone(Bitmap b);

        void onError();
    }

    /**
     * Recycles the source and clears the reference, so later effects see null and produce no
     * bitmap.
     */
    public void onDestroy() {
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

}
