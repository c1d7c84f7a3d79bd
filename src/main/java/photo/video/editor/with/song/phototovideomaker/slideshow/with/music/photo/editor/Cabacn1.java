/*
 * Lets the user review the chosen photos before a video is built. PhotoVideoApplication.imagePaths
 * is copied into thumbNames and shown in a grid through PhotoAdapter and the shared image loader.
 * Tapping a cell's overlay decodes that photo into sharedBitmap and opens Cabacd1. When this
 * screen is created again with outputName set, that path takes the slot at selectedPosition, so an
 * edited image replaces its source. The next button writes thumbNames back into imagePaths before
 * opening Cabacw1. An interstitial ad is reloaded after each close and shown on each navigation,
 * while a native ad sits in a container that is collapsed when offline.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the chosen photos in a grid. Tapping a photo decodes it into PhotoVideoApplication.sharedBitmap and
 * opens Cabacd1. The next button hands the list on to Cabacw1.
 */
@SuppressLint({"SdCardPath", "Wakelock"})
public class Cabacn1 extends Activity{
	private TwoWayGridView photoGrid;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	// Set by the PhotoAdapter constructor, not here. Each new adapter replaces the array that
	// getCount, getItem and getView read.
	private String[] photoPaths;
	Dialog fullScreenDialog;
	private ImageButton nextButton,closeButton;
	private NativeExpressAdView mNativeExpressAdView;
	InterstitialAd mInterstitialAd;
	// Created in SaveAndOpenTask.onPreExecute and dismissed in its onPostExecute.
	ProgressDialog effectProgressDialog;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xabca1);
		// thumbNames becomes a separate array with the same paths as imagePaths. Later
		// replacements go only into this array, and imagePaths catches up only when next is
		// pressed.
		PhotoVideoApplication.thumbNames=new String[PhotoVideoApplication.imagePaths.size()];
		PhotoVideoApplication.thumbNames=PhotoVideoApplication.imagePaths.toArray(PhotoVideoApplication.thumbNames);
		
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
		// Reloading on every close means a fresh ad can be ready for the next showInterstitial
		// call.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				loadInterstitialAd();
			}
		});
		loadInterstitialAd();
		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int height = size.y;
		// The native ad height in dp is the pixel height divided by twice the density. For
		// example, a 1920 px screen at density 3.0 gives 1920/(2*3) = 320.
		float scale = getResources().getDisplayMetrics().density;
		if (PhotoVideoApplication.isOnline(getApplicationContext())){
			RelativeLayout adContainer=(RelativeLayout)findViewById(R.id.adView);
			mNativeExpressAdView = new NativeExpressAdView(this);
			mNativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, (int)(height/(2*scale))));
			mNativeExpressAdView.setAdUnitId(getResources().getString(R.string.native_ad_unit_id_large));
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);   // All emulators
			adContainer.addView(mNativeExpressAdView);
			mNativeExpressAdView.loadAd(adRequestBuilder.tagForChildDirectedTreatment(true).build());	
		}else{
			RelativeLayout adContainer=(RelativeLayout)findViewById(R.id.adView);
			mNativeExpressAdView = new NativeExpressAdView(this);
			mNativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, (int)(height/(2*scale))));
			mNativeExpressAdView.setAdUnitId(getResources().getString(R.string.native_ad_unit_id_large));
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);   // All emulators
			adContainer.addView(mNativeExpressAdView);
			mNativeExpressAdView.loadAd(adRequestBuilder.tagForChildDirectedTreatment(true).build());	
			// The offline branch still builds and requests the ad, but a zero container height
			// keeps it from taking space.
			adContainer.getLayoutParams().height=0;
		}
		photoGrid = (TwoWayGridView) findViewById(R.id.twowaygrid);
		// The stub drawable shows while a thumbnail loads and also when its URI is empty. Results
		// are cached in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.img_namee)
		.showImageForEmptyUri(R.drawable.img_namee)
		.cacheInMemory().cacheOnDisc().build();
		initImageLoader();
		try {
			if(PhotoVideoApplication.outputName != null)
			{
				// Before the grid is built, the path in outputName replaces the slot at
				// selectedPosition. That index must lie inside the array. Otherwise the catch shows
				// the toast and the grid gets no adapter.
				PhotoVideoApplication.thumbNames[PhotoVideoApplication.selectedPosition]=PhotoVideoApplication.outputName;
				photoGrid.invalidate();
				photoGrid.setAdapter(new  PhotoAdapter(getApplicationContext(), PhotoVideoApplication.thumbNames));
			}else {
				photoGrid.invalidate();
				photoGrid.setAdapter(new PhotoAdapter(getApplicationContext(),PhotoVideoApplication.thumbNames));
			}
		} catch (Exception e1) {
		
			Toast.makeText(getApplicationContext(), "something went worng", Toast.LENGTH_SHORT).show();
		}		
		// File.mkdir returns false without throwing if the folder already exists or its parent is
		// missing.
		new File(Environment.getExternalStorageDirectory()+"/Demo_Video/").mkdir();
		nextButton=(ImageButton)findViewById(R.id.Xmlcontext4);
		closeButton=(ImageButton)findViewById(R.id.Xmlcontext3);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new ArrayList around Arrays.asList gives Cabacw1 a resizable list that already
				// holds any replaced paths.
				PhotoVideoApplication.imagePaths=new ArrayList<String>(Arrays.asList(PhotoVideoApplication.thumbNames));
				Intent intent=new Intent(getApplicationContext(),Cabacw1.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// If the interstitial is loaded it shows over the newly started screen; otherwise
				// a load starts for a later call.
				showInterstitial();
			}
		});
	}
	// Returns the text after the last dot. With no dot, lastIndexOf gives -1 and the whole path
	// comes back: "a/b.jpg" gives "jpg", and "readme" gives "readme".
	public static String getFileExtension(String path) {
		return path.substring(path.lastIndexOf(".") + 1, path.length());
	}
	// Configures the ImageLoader singleton. The defaults cache on disc, stretch images exactly to
	// the target view and decode as RGB_565 (2 bytes a pixel rather than 4). The weak memory cache
	// lets the garbage collector reclaim bitmaps.
	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
		.defaultDisplayImageOptions(
				new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.imageScaleType(
						ImageScaleType.EXACTLY_STRETCHED)
						.bitmapConfig(Bitmap.Config.RGB_565).build())
						.memoryCache(new WeakMemoryCache()).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}
	// Grid adapter backed by the outer photoPaths, with each item's id equal to its position.
	class PhotoAdapter extends BaseAdapter {
		Context context;
		private LayoutInflater inflater;
		ImageView imageView;
		public PhotoAdapter(Context context, String[] photoPaths) {
			this.context = context;
			// This writes the activity's field, not a field of the adapter, so the last adapter
			// built decides what the grid shows.
			Cabacn1.this.photoPaths = photoPaths;
			inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return photoPaths.length;
		}
		@Override
		public Object getItem(int position) {
			return photoPaths[position];
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("InflateParams") 
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and then recycled. Because the click listener is set again on
			// every call, a recycled row always acts for its current position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.xabcx1, null);
			}
			try {
				imageView = (ImageView) convertView.findViewById(R.id.Xmlcontext105);
				imageLoader.displayImage("file://" + photoPaths[position],imageView, displayOptions,
						new PhotoLoadingListener(imageView));
				((ImageView) convertView.findViewById(R.id.Xmlcontext106)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The index is stored so that onCreate can later put outputName back into
						// the same slot.
						PhotoVideoApplication.selectedPath=PhotoVideoApplication.thumbNames[position];
						PhotoVideoApplication.selectedPosition=position;

						System.out.println("siglephoto " + PhotoVideoApplication.selectedPath);
						// ARGB_8888 keeps full colour and alpha for the editor. decodeFile returns
						// null when the file cannot be decoded.
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.ARGB_8888;
						PhotoVideoApplication.sharedBitmap =BitmapFactory.decodeFile(PhotoVideoApplication.selectedPath,options);
						Intent intent=new Intent(Cabacn1.this,Cabacd1.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						showInterstitial();
					}
				});
			} catch (NullPointerException e) {

				e.printStackTrace();
			}
			this.notifyDataSetChanged();
			// photoCount is reset to the array length each time a cell is drawn.
			PhotoVideoApplication.photoCount = photoPaths.length;
			return convertView;
		}
	}
	// Keeps the target view, but its completion hook does nothing.
	class PhotoLoadingListener extends SimpleImageLoadingListener {
		private final ImageView imageView;
		PhotoLoadingListener(ImageView imageView) {
			this.imageView = imageView;
		}
		public void onLoadingComplete(Bitmap loadedImage) {
		}
	}
	// Deletes the whole tempPath tree; startDeleteThread runs it on a new thread so the UI thread
	// does not block.
	class Delete_Thread implements Runnable {
		@Override
		public void run() {
			StorageUtils.deleteRecursively(new File(PhotoVideoApplication.tempPath));
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 1, the URI returned in the result intent is stored in outputUri.
		if (requestCode == 1) {
			Uri selectedImageUri = data.getData();
			PhotoVideoApplication.outputUri= selectedImageUri;				
		}
	}
	private void startDeleteThread() {
		Thread deleteThread = new Thread(new Delete_Thread());
		deleteThread.start();
	}
	// Shows a blocking progress dialog, does no background work, and then opens Cabacd1 with
	// whatever sharedBitmap holds.
	public class SaveAndOpenTask extends AsyncTask<Void, Void, Void> {
		int mode;
		public SaveAndOpenTask(int mode) {
			this.mode=mode;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			effectProgressDialog = new ProgressDialog(Cabacn1.this);
			effectProgressDialog.setMessage("\tLoading Effect...");
			effectProgressDialog.setIndeterminate(true);
			// Not cancelable, so a back press cannot dismiss the dialog while the task runs.
			effectProgressDialog.setCancelable(false);
			effectProgressDialog.show();
		}
		@SuppressLint({ "ClickableViewAccessibility",
			"CutPasteId" })
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
		@SuppressLint({ "ClickableViewAccessibility", "InlinedApi"})
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				Intent in = new Intent(Cabacn1.this,Cabacd1.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				showInterstitial();
				if (effectProgressDialog != null || effectProgressDialog.isShowing()) {
					effectProgressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	protected void onStop() {
		// Stops the loader's pending display tasks while the screen is hidden.
		imageLoader.stop();
		super.onStop();
	}
	// Shows the photo at position in a full-screen dialog with a square frame. Like a grid tap, it
	// also sets selectedPath, selectedPosition and sharedBitmap.
	@SuppressLint("NewApi") 
	public void showPhotoDialog(int position) {
		fullScreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		fullScreenDialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
		fullScreenDialog.setContentView(R.layout.xabch1);
		final RelativeLayout layout=(RelativeLayout)fullScreenDialog.findViewById(R.id.Xmlcontext25);
		final Cabacag1 photoView = (Cabacag1) fullScreenDialog.findViewById(R.id.Xmlcontext26);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		PhotoVideoApplication.width = size.x;
		PhotoVideoApplication.height = size.y;
		// Both sides take the screen width, so on a 1080x1920 screen the frame is 1080x1080.
		layout.getLayoutParams().width = PhotoVideoApplication.width;
		layout.getLayoutParams().height = PhotoVideoApplication.width;
		PhotoVideoApplication.selectedPath = PhotoVideoApplication.thumbNames[position];
		PhotoVideoApplication.selectedPosition=position;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		PhotoVideoApplication.sharedBitmap = BitmapFactory.decodeFile(PhotoVideoApplication.selectedPath,options);
		photoView.setImageBitmap(PhotoVideoApplication.sharedBitmap);
		photoView.setOnTouchImageViewListener(new Cabacag1.OnTouchImageViewListener() {
			@Override
			public void onMove() {
			}
		});
		Button dialogSaveButton = (Button) fullScreenDialog
				.findViewById(R.id.Xmlcontext28);
		dialogSaveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Snapshots the frame as drawn and passes the result on through sharedBitmap
				// before SaveAndOpenTask opens the editor.
				Bitmap bitmap = captureView(layout);
				if (bitmap != null) {
					PhotoVideoApplication.sharedBitmap = bitmap;
					new SaveAndOpenTask(1).execute();
				}
			}
		});
		((Button) fullScreenDialog.findViewById(R.id.Xmlcontext29))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// A 90 degree turn swaps the sides, so 4000x3000 becomes 3000x4000. Passing
					// filter true smooths the resampling.
					Matrix matrix = new Matrix();
					matrix.postRotate(90);
					PhotoVideoApplication.sharedBitmap = Bitmap.createBitmap(PhotoVideoApplication.sharedBitmap, 0, 0,
							PhotoVideoApplication.sharedBitmap.getWidth(),PhotoVideoApplication.sharedBitmap.getHeight(),
							matrix, true);
					photoView.setImageBitmap(PhotoVideoApplication.sharedBitmap);
				} catch (Exception e) {
				}
			}
		});
		fullScreenDialog.show();
	}
	// Draws the view into a new ARGB_8888 bitmap of its size. A view with no measured height is
	// first measured and laid out at the origin; otherwise its current bounds are used.
	public static Bitmap captureView(View view) {
		Bitmap returnedBitmap;
		if (view.getMeasuredHeight() <= 0) {
			int w = ViewGroup.LayoutParams.WRAP_CONTENT;
			int h = ViewGroup.LayoutParams.WRAP_CONTENT;
			view.measure(w, h);
			returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
					view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(returnedBitmap);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.draw(c);
		} else {
			returnedBitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(returnedBitmap);
			// Laying the view out again with its own bounds leaves its position unchanged before
			// it is drawn.
			view.layout(view.getLeft(), view.getTop(), view.getRight(),view.getBottom());
			view.draw(c);
		}
		return returnedBitmap;
	}
	// Shows the ad only once it has loaded; otherwise it starts a load so that a later call can
	// show it.
	private void showInterstitial() {
		
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			
			loadInterstitialAd();
		}
	}
	private void loadInterstitialAd() {
		// Loads the interstitial ad if none is ready yet
		if (!mInterstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
			mInterstitialAd.loadAd(adRequest);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Both onCreate branches create mNativeExpressAdView, so the resume, pause and destroy
		// calls find it set.
		mNativeExpressAdView.resume();

	}
	@Override
	public void onPause() {
		mNativeExpressAdView.pause();
		super.onPause();

	}
	@Override
	public void onDestroy() {
		mNativeExpressAdView.destroy();
		super.onDestroy();
		// The image loader's disc and memory caches are emptied here, so thumbnails are decoded
		// again on the next visit.
		imageLoader.clearDiscCache();
		imageLoader.clearMemoryCache();
	}
}
