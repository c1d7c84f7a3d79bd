package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Decodes slide images from file paths. The static helpers read an image's dimensions first and
 * then decode with a sample size, so large images are never held at full size.
 */
public class SlideImageLoader
{   
    public static HashMap<String, WeakReference<Bitmap>> bitmapCache = new HashMap<String, WeakReference<Bitmap>>();
    private Context context;
    private File cacheDir;
    private short dimension;
    public static Bitmap sharedBitmap;  

    public interface ImageLoaderListener
    {
        public void onComplete(Bitmap bmp);
        public void onError();
    }

    public SlideImageLoader(Context context, short dimension) {
    	this.dimension=dimension;
        this.context=context;
        // Without mounted external storage, the app's internal cache directory is used. Either
        // directory is created if it does not exist yet.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        	cacheDir = new File(Environment.getExternalStorageDirectory(), "slide_show");
        else
            cacheDir = context.getCacheDir();

        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

    /**
     * With scaledDownBitmap set, decodes through decodeScaled, at most about 1000 px a side.
     * Otherwise decodes at full resolution in ARGB_8888, which is 4 bytes per pixel, so a
     * 4000x3000 photo takes about 48 MB. Returns null when the file can't be decoded.
     */
    public Bitmap loadBitmap(String imagePath, boolean scaledDownBitmap) {
   	 File file = new File(imagePath);
        if (scaledDownBitmap) {
            try {
                return decodeScaled(file);
            } catch (IOException e) {
                return null;
            }
        }
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;  
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    } 
    
    
    /**
     * Reads the file twice. The first pass reads only the dimensions, the second decodes with a
     * power-of-two sample size, and the result is then rotated to match its EXIF orientation.
     */
    private Bitmap decodeScaled(File f) throws IOException {  
        Bitmap b = null;  
  
        //Decode image size  
        BitmapFactory.Options o = new BitmapFactory.Options();  
        o.inJustDecodeBounds = true;  
  
        FileInputStream fis = new FileInputStream(f);  
        BitmapFactory.decodeStream(fis, null, o);  
        fis.close();  
  
        int scale = 1;  
        if (o.outHeight > 1000 || o.outWidth > 1000) {  
            // Picks the power of two nearest to longest side / 1000. For a 4000 px side,
            // log(0.25)/log(0.5) = 2, so scale is 4 and the result is 1000 px. For a 3000 px side
            // the ratio is 1.58, which rounds to 2, so scale is 4 and the result is 750 px.
            scale = (int)Math.pow(2, (int) Math.round(Math.log(1000 / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));  
        }  
  
        //Decode with inSampleSize  
        BitmapFactory.Options o2 = new BitmapFactory.Options();  
        o2.inSampleSize = scale;  
        fis = new FileInputStream(f);  
        b = BitmapFactory.decodeStream(fis, null, o2);  
        fis.close();  
        // An EXIF read failure leaves rotate at 0, so the image is returned unrotated. Other
        // orientation values, such as mirrored ones, also fall through unrotated.
        int rotate = 0;  
        try {  
            ExifInterface exif = new ExifInterface(getRealPath(Uri.fromFile(f)));  
            int orientation = exif.getAttributeInt(  
                    ExifInterface.TAG_ORIENTATION,   
                    ExifInterface.ORIENTATION_NORMAL);  
  
            switch (orientation) {  
            case ExifInterface.ORIENTATION_ROTATE_270:  
                rotate = 270;  
                break;  
            case ExifInterface.ORIENTATION_ROTATE_180:  
                rotate = 180;  
                break;  
            case ExifInterface.ORIENTATION_ROTATE_90:  
                rotate = 90;  
                break;  
            }  
        } catch (IOException e) {  
       
        }  
        // Create matrix  
        //Rotate image
        if (rotate != 0) {  
            Matrix matrix = new Matrix();  
            matrix.postRotate(rotate);  
  
            Bitmap bmp = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);  
            // The rotated copy is a separate bitmap, so the source is recycled to free its pixels
            // at once.
            b.recycle();  
            b = bmp;  
        }  
        return b;  
    }  
  
    /**
	 * This function is used to get file path
	 * 
	 * @param mUri - file uri
	 * @return file path
	 */
    private String getRealPath(Uri mUri) {
		String selectedImagePath;
		Cursor cursor = context.getContentResolver().query(
				mUri, null, null, null, null);
		if (cursor == null) {
			selectedImagePath = mUri.getPath();
			return selectedImagePath;
		}
		cursor.moveToFirst();
		int idx = cursor
				.getColumnIndex(MediaStore.MediaColumns.DATA);
		selectedImagePath = cursor.getString(idx);

		return selectedImagePath;
	}
    

    /**
     * This function is used to scale the bitmap
     * 
     * @param bmp
     *            : bmp
     * @param targetSize
     *            : width and height of the result
     * @param filter
     *            : whether to filter while scaling
     * @return scaled bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bmp, float targetSize, boolean filter) {
    	int bmpWidth = (int) targetSize;
    	int bmpHeight = (int) targetSize;

    	try {
    		bmp = Bitmap.createScaledBitmap(bmp, bmpWidth, bmpHeight, filter);;
    
    	} catch (OutOfMemoryError ex) {
    		ex.printStackTrace();
    	}

    	return bmp;
    }
    
   
    public void clearCache() {
    	 new clearCache().execute();
    }
    
    public class clearCache extends AsyncTask<Void, Void, Void> {

    	   @Override
    		protected Void doInBackground(Void... params) {
    			// Runs on a background thread. Only files directly inside cacheDir go, since
    			// File.delete fails on a subdirectory that still has contents. listFiles gives null
    			// when the folder is missing or can't be read, and then nothing is deleted.
    			File[] files = cacheDir.listFiles();
    			if (files != null)
    				for (File f : files)
    					f.delete();
    			return null;
    		}
    	}
    	
    
    /**
	 * @param file
	 *            : file
	 * @param dimen
	 *            : dimen
	 * @return decoded bitmap
	 */
	public static Bitmap decodeFile(File file,short dimen) {
		Bitmap bitmap = null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds pass fills outWidth and outHeight without allocating pixels. If the file is
		// missing, both decodes fail and null is returned.
		options.inJustDecodeBounds = true;

		try (FileInputStream in = new FileInputStream(file)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
		}

		options.inSampleSize = calculateSampleSize(options, dimen);

		options.inTempStorage = new byte[1024];
		options.inJustDecodeBounds = false;
		try (FileInputStream in = new FileInputStream(file)) {
			bitmap = BitmapFactory.decodeStream(in, null,
					options);
		} catch (IOException e) {
		}

		return bitmap;
	}
	
	/**
	 * This function is used to get the sample size
	 */
	public static int calculateSampleSize(BitmapFactory.Options options,
			short dimen) {
		short height = (short) options.outHeight;
		short width = (short) options.outWidth;
		int inSampleSize = 1;

		// Divides the shorter side by dimen. A 4000x3000 image with dimen 1000 gives
		// round(3000/1000) = 3. The decoder rounds a sample size down to a power of two, so it
		// decodes at half size, 2000x1500.
		if (height > dimen || width > dimen) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) dimen);
			} else {
				inSampleSize = Math.round((float) width / (float) dimen);
			}
		}
		return inSampleSize;
	}
    
    
	/**
	 * Copies in 1 KB chunks until read returns -1. Neither stream is closed here, and any
	 * exception ends the copy silently, so the output may be partial.
	 */
	public void copyStream(InputStream is, OutputStream os)
    {
        final int buffer_size=1024;
        try
        {
            byte[] bytes=new byte[buffer_size];
            for(;;)
            {
              int count=is.read(bytes, 0, buffer_size);
              if(count==-1)
                  break;
              os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){}
    }

	/**
	 * Holding the class lock makes these decodes run one at a time across threads.
	 */
	public synchronized static Bitmap decodeSampledFile(String file, int width,
			int height) {

		synchronized (SlideImageLoader.class) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file, options);

			// Calculate inSampleSize
			options.inSampleSize = calculateInSampleSize(options, width, height);

			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(file, options);
		}
	}

	/**
	 * This function is used to calculate the sample size for the requested size.
	 * 
	 * @param options
	 * @param width
	 * @param height
	 * @return sample size
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int width, int height) {

		// Raw height and width of image
		final int imageHeight = options.outHeight;
		final int imageWidth = options.outWidth;
		int inSampleSize = 1;

		if (imageHeight > height || imageWidth > width) {

			if (imageWidth > imageHeight) {
				inSampleSize = Math.round((float) imageHeight / (float) height);
			} else {
				inSampleSize = Math.round((float) imageWidth / (float) width);
			}

			// Raises the sample size until the decoded pixel count is at most twice the requested
			// count. For 4000x3000 at 1000x1000 the size starts at round(3000/1000) = 3;
			// 12,000,000 / 9 = 1,333,333 is under the cap of 2,000,000, so 3 stays.
			final float totalPixels = imageWidth * imageHeight;
			final float totalReqPixelsCap = width * height * 2;

			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}
}
