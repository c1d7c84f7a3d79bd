/*
 * Lets the user gather photos for a slideshow, preview them in a two-way grid, crop and rotate the
 * first one, and then move on to FrameEditorActivity, with AdMob ads shown around these steps.
 * Picked paths come back from Cabacz1 through onActivityResult and are kept in
 * PhotoVideoApplication's static fields selectedPaths and pathNames, which the grid adapter, its
 * remove buttons and the crop dialog all read and rewrite. The crop dialog draws its square layout
 * into a bitmap, stores it in PhotoVideoApplication.sharedBitmap and runs async_for_save, which
 * shows a progress dialog and then starts the editor. onCreate must run first, because it creates
 * the native ad view that the lifecycle callbacks use and the image loader that the adapter uses.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import java.util.Collections;
import java.util.List;

public class Cabacaa1 extends Activity {

	private ImageView addPhotosButton;
	private ImageView cropButton;
	private TwoWayGridView gridView;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Kept as a field so the save button's listener, created inside dialog_for_crop, can dismiss
	 * the same dialog.
	 */
	private Dialog cropDialog;

	private NativeExpressAdView mNativeExpressAdView;


	/**
	 * One instance serves the whole activity; the close listener and showInterstitial both reload
	 * into it, so at most one interstitial is pending at a time.
	 */
	InterstitialAd mInterstitialAd;
	private ProgressDialog progressDialog;



	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xabcd1);

		// The app folder sits under the external storage root and is created with any missing
		// parents; the result of mkdirs is not checked.
		String outputdir = Environment.getExternalStorageDirectory().getPath()+"/"+PhotoVideoApplication.appFolder;
		File folder = new File(outputdir); 

		if (!folder.exists()) {		
			folder.mkdirs();		
		}

		File selectedPicDir = new File(PhotoVideoApplication.selectedPicPath);


		if (!folder.exists()) {		
			folder.mkdirs();
		}

		mInterstitialAd = new InterstitialAd(this);

		// set the ad unit ID
		mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));

		// Requesting a new ad as soon as one closes means the next showInterstitial call is likely
		// to find a loaded ad instead of only starting a request.
		AdListener adListener = new AdListener() {
			@Override
			public void onAdClosed() {
				loadInterstitialAd();
			}
		};

		mInterstitialAd.setAdListener(adListener);

		// Load ads into Interstitial Ads
		loadInterstitialAd();

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int height = size.y;

		float scale = getResources().getDisplayMetrics().density;


		if(PhotoVideoApplication.isOnline(getApplicationContext()))
		{


			RelativeLayout adContainer= (RelativeLayout)findViewById(R.id.adView);
			mNativeExpressAdView = new NativeExpressAdView(this);
			// AdSize takes dp, so the pixel height is divided by density and then halved. For
			// example, a 1920 px screen at density 3.0 gives 1920 / 6.0 = 320, minus 55, so the ad
			// is 265 dp tall.
			mNativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, (int) (((height / (2.0F*scale))-55))));


			mNativeExpressAdView.setAdUnitId(getResources().getString(R.string.native_ad_unit_id_large));
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();


			adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);



			adContainer.addView(mNativeExpressAdView);
			mNativeExpressAdView.loadAd(adRequestBuilder.tagForChildDirectedTreatment(true).build());

		}
		else
		{
			RelativeLayout adContainer= (RelativeLayout)findViewById(R.id.adView);
			mNativeExpressAdView = new NativeExpressAdView(this);
			mNativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, (int) (((height / (2.0F*scale))-55))));



			mNativeExpressAdView.setAdUnitId(getResources().getString(R.string.native_ad_unit_id_large));
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();


			adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);



			adContainer.addView(mNativeExpressAdView);
			mNativeExpressAdView.loadAd(adRequestBuilder.tagForChildDirectedTreatment(true).build());

			// Offline, the ad view is still built and a request is still made, but the container
			// is collapsed to zero height so the layout leaves no empty gap.
			adContainer.getLayoutParams().height =0;
		}





		// The static selection outlives this activity, so it is cleared here; each visit starts
		// with no photos, and the crop button refuses to open until new ones are picked.
		PhotoVideoApplication.selectedPaths = null;
		addPhotosButton = (ImageView) findViewById(R.id.Xmlcontext14);
		// Per-call options for grid thumbnails: a stub drawable is shown while loading and for an
		// empty URI, and results are cached in memory and on disc. They override the loader
		// defaults set in initImageLoader.
		displayOptions = new DisplayImageOptions.Builder().showStubImage( R.drawable.img_namee).showImageForEmptyUri( R.drawable.img_namee).cacheInMemory()
				.cacheOnDisc().build();
		cropButton = (ImageView) findViewById(R.id.Xmlcontext15);
		gridView = (TwoWayGridView) findViewById(R.id.twowaygrid);

		cropButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				PhotoVideoApplication.currentPath = null;

				try {
					// A null pathNames throws inside the try and reaches the catch, which shows
					// the same message as an empty selection.
					if ((PhotoVideoApplication.pathNames.length != 0) && (PhotoVideoApplication.selectedPaths != null)) {
						// The crop dialog always opens the first photo, index 0.
						dialog_for_crop(0);
						showInterstitial();
					} else {
						Toast.makeText(getApplicationContext(),	"Please select Images to Proceed", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) { 

					Toast.makeText(getApplicationContext(),	"Please select Images to Proceed", Toast.LENGTH_LONG).show();

				}
			}
		});


		initImageLoader();
		addPhotosButton.setOnClickListener(new PickPhotosClickListener());


		final ImageView imgmoreapp=(ImageView)findViewById(R.id.Xmlcontext12);
		final ImageView imgback=(ImageView)findViewById(R.id.Xmlcontext3);

		imgmoreapp.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {            
				// Asks for confirmation first, then checks connectivity before opening the
				// PhotoVideoApplication.More_Apps URI. ActivityNotFoundException is caught for the
				// case where no installed app handles the view intent.
				AlertDialog.Builder moreapps = new AlertDialog.Builder(Cabacaa1.this);
				moreapps.setTitle("More Apps");
				moreapps.setMessage("Are you sure want to go on Play Store ?");
				moreapps.setCancelable(true);
				moreapps.setPositiveButton("Yes",  new DialogInterface.OnClickListener() {
					@SuppressLint("InlinedApi")
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						if(PhotoVideoApplication.isOnline(getApplicationContext()))
						{
							final Intent more = new Intent(Intent.ACTION_VIEW, Uri.parse(PhotoVideoApplication.More_Apps));
							try {
								startActivity(more);
							} catch (ActivityNotFoundException e) {
								Toast.makeText(Cabacaa1.this, "You don't have Google Play installed OR Internet connection", Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(Cabacaa1.this,"Please Check Internet connection First...", Toast.LENGTH_LONG).show();
						}
					}
				});

				moreapps.setNegativeButton("No",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog moreAppsDialog = moreapps.create();
				moreAppsDialog.show();

			}
		});

		//Back Button
		imgback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {          
				// Broadcasts ACTION_CLOSE to any receiver registered for it before finishing;
				// onBackPressed does the same, so both exits behave alike.
				Cabacaa1.this.sendBroadcast(new Intent("ACTION_CLOSE"));
				finish();
			}
		});



	}

	@SuppressLint("NewApi")
	public void dialog_for_crop(int position) {
		cropDialog = new Dialog(Cabacaa1.this,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		cropDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		cropDialog.setContentView(R.layout.xabch1);
		final RelativeLayout cropLayout = (RelativeLayout) cropDialog
				.findViewById(R.id.Xmlcontext25);
		final Cabacag1 cropImageView = (Cabacag1) cropDialog
				.findViewById(R.id.Xmlcontext26);




		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		// The screen size is also stored in static fields for use elsewhere. The crop area is made
		// square, screen width by screen width, so a 1080 px wide screen yields a 1080 x 1080
		// crop.
		PhotoVideoApplication.width=size.x;
		PhotoVideoApplication.height=size.y;
		cropLayout.getLayoutParams().width = PhotoVideoApplication.width;
		cropLayout.getLayoutParams().height = PhotoVideoApplication.width;

		// Records which photo is being cropped, both by path and by index, in shared static state.
		PhotoVideoApplication.selectedPath = PhotoVideoApplication.pathNames[position];
		PhotoVideoApplication.selectedPosition = position;

		// The photo is sampled down to about the crop area's size as it is decoded. The decode
		// returns null for an unreadable file. Rotating afterwards then throws, and the
		// rotate handler swallows that exception.
		PhotoVideoApplication.sharedBitmap = SlideImageLoader.decodeSampledFile(
				PhotoVideoApplication.selectedPath, PhotoVideoApplication.width, PhotoVideoApplication.width);
		cropImageView.setImageBitmap(PhotoVideoApplication.sharedBitmap);

		cropImageView.setOnTouchImageViewListener(new Cabacag1.OnTouchImageViewListener() {

			@Override
			public void onMove() {

			}
		});

		Button cropSaveButton = (Button) cropDialog.findViewById(R.id.Xmlcontext28);
		cropSaveButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The dialog is dismissed first; the layout keeps its measured size, so
				// captureView draws it at that size rather than measuring it again.
				cropDialog.dismiss();
				// Whatever is visible inside the square layout at this moment becomes the result,
				// including the image's current pan, zoom and rotation.
				Bitmap bitmap = captureView(cropLayout);
				if (bitmap != null) {
					PhotoVideoApplication.sharedBitmap = bitmap;
					new async_for_save(1).execute();
				}

			}
		});

		// Rotates the current image by 90 degrees
		Button rotateButton = (Button) cropDialog.findViewById(R.id.Xmlcontext29);
		rotateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				try{
					Matrix matrix = new Matrix();
					matrix.postRotate(90);
					// Each tap rotates the current sharedBitmap, not the original, so turns
					// accumulate: four taps come back to the start. Width and height swap, so 800
					// x 600 becomes 600 x 800, and filtering smooths the resampled pixels.
					PhotoVideoApplication.sharedBitmap= Bitmap.createBitmap(PhotoVideoApplication.sharedBitmap, 0, 0, PhotoVideoApplication.sharedBitmap.getWidth(), PhotoVideoApplication.sharedBitmap.getHeight(), matrix, true);
					cropImageView.setImageBitmap(PhotoVideoApplication.sharedBitmap);
				}catch(Exception ex){}
			}
		});
		cropDialog.show();
	}

	/**
	 * Renders a view into a new ARGB_8888 bitmap, at 4 bytes per pixel, so 1080 x 1080 costs
	 * 4,665,600 bytes. A view that has never been measured is measured and laid out at the origin
	 * first. Otherwise it is drawn at its current bounds.
	 */
	public static Bitmap captureView(View v) {

		Bitmap returnedBitmap;
		if (v.getMeasuredHeight() <= 0) {
			v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			returnedBitmap = Bitmap.createBitmap(v.getMeasuredWidth(),
					v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(returnedBitmap);
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			v.draw(c);

		} else {
			returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(returnedBitmap);
			v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
			v.draw(c);

		}
		return returnedBitmap;
	}

	/**
	 * Sets loader-wide defaults: disc caching, images stretched to the target size, and RGB_565 at
	 * 2 bytes per pixel, which halves memory compared with ARGB_8888. The weak memory cache lets
	 * the garbage collector reclaim cached bitmaps under memory pressure.
	 */
	private void initImageLoader() {

		ImageLoaderConfiguration localImageLoaderConfiguration = new ImageLoaderConfiguration.Builder(
				this)
				.defaultDisplayImageOptions(
						new DisplayImageOptions.Builder().cacheOnDisc()
						.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
						.bitmapConfig(Bitmap.Config.RGB_565).build())

						.memoryCache(new WeakMemoryCache()).build();

		this.imageLoader = ImageLoader.getInstance();
		this.imageLoader.init(localImageLoaderConfiguration);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the one used by PickPhotosClickListener, so only results from the
		// photo picker are handled here.
		if ((resultCode == RESULT_OK) && (data != null)
				&& (requestCode == 0)) {

			ArrayList<String> selectedPhotos = (ArrayList<String>) data.getSerializableExtra("list");
			// New picks are appended to any existing selection rather than replacing it, so
			// repeated trips to the picker build one combined list.
			if (PhotoVideoApplication.selectedPaths == null) {
				PhotoVideoApplication.selectedPaths = selectedPhotos;
			} else{
				PhotoVideoApplication.selectedPaths.addAll(selectedPhotos);
			}


			cropButton.setVisibility(View.VISIBLE);

			// pathNames is rebuilt from the whole list each time, and the grid gets a new adapter
			// over that array.
			PhotoVideoApplication.pathNames = PhotoVideoApplication.selectedPaths.toArray(new String[PhotoVideoApplication.selectedPaths.size()]);

			if (PhotoVideoApplication.selectedPaths != null) {
				gridView.setVisibility(View.VISIBLE);
				gridView.invalidate();
				gridView .setAdapter(new PhotoAdapter( getApplicationContext(), PhotoVideoApplication.pathNames));
			}

		}

	}
	@Override
	public void onBackPressed() {
		sendBroadcast(new Intent("ACTION_CLOSE"));
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The native ad view is created in both branches of onCreate, so these lifecycle calls
		// always have an instance to forward to.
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
	}

	/**
	 * Shows the interstitial only when one is loaded; otherwise it only starts a request, so the
	 * user is never blocked waiting for an ad.
	 */
	private void showInterstitial() {

		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {

			loadInterstitialAd();

		}
	}
	private void loadInterstitialAd() {
		if (!mInterstitialAd.isLoaded()) {

			// Every request is tagged for child-directed treatment, the same as the native ad
			// requests.
			AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
			mInterstitialAd.loadAd(adRequest);
		}
	}

	class PickPhotosClickListener implements View.OnClickListener {

		public void onClick(View view) {
			// The picker is started for a result with request code 0, and the interstitial is then
			// shown on top of it if one is ready.
			startActivityForResult( new Intent().setClass( Cabacaa1.this,
					Cabacz1.class), 0);
			showInterstitial();
		}
	}

	class PhotoAdapter extends BaseAdapter {

		Context context;
		private LayoutInflater inflater;
		int selectedIndex = 1;
		public String[] paths;

		public PhotoAdapter(Context context, String[] paths) {
			this.context = context;
			this.paths = paths;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return paths.length;
		}

		public Object getItem(int position) {
			return paths[position];
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are recycled; a new row is inflated only when none is offered for reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.xabcy1, null);

			}

			try {
				ImageView photoImage = (ImageView) convertView
						.findViewById(R.id.Xmlcontext108);

				imageLoader.displayImage("file://" + this.paths[position],
						photoImage, displayOptions, new FadeInListener(
								photoImage));
				ImageView removeImage = (ImageView) convertView
						.findViewById(R.id.Xmlcontext109);
				// A new listener is set on every bind, so a recycled row's remove button always
				// refers to the position it currently shows.
				removeImage .setOnClickListener( new RemovePhotoClickListener(position));

			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			notifyDataSetChanged();
			// The shared photoCount is kept equal to the number of paths this adapter holds.
			PhotoVideoApplication.photoCount = paths.length;

			return convertView;
		}

		class RemovePhotoClickListener implements View.OnClickListener {

			private final int position;

			RemovePhotoClickListener(int position) {
				this.position = position;
			}

			public void onClick(View view) {
				// Removal works by value: List.remove deletes the first matching path. With
				// pathNames [a, b, a], removing position 2 (path a) yields [b, a]. pathNames and
				// selectedPaths are both rebuilt from the result, and a fresh adapter replaces the
				// old one.
				List<String> list = new ArrayList<String>();

				Collections.addAll(list, PhotoVideoApplication.pathNames);

				list.remove(PhotoAdapter.this.paths[this.position]);
				PhotoVideoApplication.pathNames = new String[list.size()];
				PhotoVideoApplication.pathNames = list.toArray(PhotoVideoApplication.pathNames);

				PhotoVideoApplication.selectedPaths = new ArrayList<String>(Arrays.asList(PhotoVideoApplication.pathNames));
				gridView.setAdapter(new PhotoAdapter(getApplicationContext(), PhotoVideoApplication.pathNames));

			}
		}
	}

	/**
	 * Shows a blocking, non-cancelable progress dialog, then opens FrameEditorActivity once the task finishes.
	 */
	public class async_for_save extends AsyncTask<Void, Void, Void> {

		int effect;

		public async_for_save(int effect) {
			this.effect = effect;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stored in the activity field so onPostExecute can dismiss the same dialog; it cannot
			// be cancelled, so the user waits until the editor opens.
			progressDialog = new ProgressDialog(Cabacaa1.this);
			progressDialog.setMessage("\tPlease Wait...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (progressDialog != null || progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				Intent i = new Intent(Cabacaa1.this, FrameEditorActivity.class);
				// If FrameEditorActivity is already in the task, the activities above it are cleared instead
				// of a second copy being stacked.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				// The interstitial is shown after starting the editor, so it appears over the new
				// screen.
				showInterstitial();
			} catch (Exception e) {
			}
		}
	}

	class FadeInListener extends SimpleImageLoadingListener {
		private final ImageView imageView;

		FadeInListener(ImageView imageView) {
			this.imageView = imageView;
		}

		public void onLoadingComplete(Bitmap loadedImage) {

			// When a thumbnail finishes loading, the anim_actiong animation is loaded and started
			// on its image view.
			Animation animation = AnimationUtils.loadAnimation(
					Cabacaa1.this, R.anim.anim_actiong);

			this.imageView.setAnimation(animation);
			animation.start();
			
			
		}
	}

}
