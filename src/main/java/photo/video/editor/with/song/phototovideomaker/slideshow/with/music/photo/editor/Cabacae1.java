/*
 * Shows the videos saved in the app's Video folder as a grid, and lets the user play one, start a
 * new slideshow, go back home or open the store page for more apps, with ads around these actions.
 * onCreate reads the file names through loadVideoList, which also switches between the grid and an
 * empty-state view. It then binds the names to VideoAdapter, which shows each name with a
 * thumbnail decoded from the file. Choosing a video or starting a new one writes static fields of
 * PhotoVideoApplication before the next screen opens, and that screen reads them from there. The
 * interstitial is reloaded after each close and shown on navigation, while the native ad follows
 * the activity's pause, resume and destroy.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.util.ArrayList;

import photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photosorterview.Eabci1;

public class Cabacae1 extends Activity {
	/**
	 * Built once when the class loads, from external storage plus the app folder name, so
	 * videoDirPath and the videoFolderPath set in onCreate both resolve to the same Video
	 * directory.
	 */
	private static String storageRootPath = Environment.getExternalStorageDirectory().getPath() +"/"+ PhotoVideoApplication.appFolder;
	private static final String videoDirPath = new String(storageRootPath + "/Video");
    /**
     * Stays null until loadVideoList finds the Video directory, and while null the grid gets no
     * adapter.
     */
    private String[] videoNames = null;
    private String videoFolderPath;
    private GridView videoGrid;
    private RelativeLayout emptyView;
    private ImageView backButton;
    private InterstitialAd mInterstitialAd;
    private NativeExpressAdView mNativeExpressAdView;
   
    
    @SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xabcg1);
        
        videoFolderPath = storageRootPath + "/Video";
        
        Display display = getWindowManager().getDefaultDisplay();
    	Point size = new Point();
    	display.getSize(size);
    	int screenHeight = size.y;
    	float scale = getResources().getDisplayMetrics().density;
        
        // Prepare an Interstitial Ad Listener
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
        	@Override
        	public void onAdClosed() {
                // Load the next interstitial once this one is closed.
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();
        //Load Native Express Ad
        if ((PhotoVideoApplication.isOnline(getApplicationContext()))) {			
			final RelativeLayout adContainer =(RelativeLayout)findViewById(R.id.adView);
	 		adContainer.setVisibility(View.VISIBLE);
	
	 		mNativeExpressAdView = new NativeExpressAdView(this);
	 		// The ad height in dp is the screen height in pixels divided by 5.5 times the density,
	 		// cast down to an int; for example 1920 px at density 3.0 gives 1920 / 16.5 = 116.36,
	 		// so 116.
	 		mNativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, (int) (screenHeight  / (5.5 * scale))));
	 		mNativeExpressAdView.setAdUnitId(getResources().getString(R.string.native_ad_unit_id_small));
	 		
	 		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
	 		adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
	 		adContainer.addView(mNativeExpressAdView);
	   mNativeExpressAdView.loadAd(adRequestBuilder.tagForChildDirectedTreatment(true).build());
		} else {
			// Offline, the ad is still built and requested, but the container is hidden and its
			// height set to 0 so it takes no space in the layout.
			final RelativeLayout adContainer =(RelativeLayout)findViewById(R.id.adView);
	 		adContainer.setVisibility(View.GONE);
	
	 		mNativeExpressAdView = new NativeExpressAdView(this);
	 		mNativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, (int) (screenHeight  / (5.5 * scale))));
	 		mNativeExpressAdView.setAdUnitId(getResources().getString(R.string.native_ad_unit_id_small));
	 		
	 		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
	 		adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
	 		adContainer.addView(mNativeExpressAdView);
	   mNativeExpressAdView.loadAd(adRequestBuilder.tagForChildDirectedTreatment(true).build());
	   adContainer.getLayoutParams().height =0;
		}
        
        emptyView = (RelativeLayout)findViewById(R.id.Xmlcontext21);
        
        videoGrid = (GridView) findViewById(R.id.Xmlcontext24);
        // Must run after videoGrid and emptyView are assigned, because it sets the visibility of
        // both.
        loadVideoList();
        if(videoNames!= null){
        	videoGrid.setAdapter(new VideoAdapter(this, videoNames));
        }
        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView < ?> parent, View v, int position, long id) {
				// The clicked position indexes the same array the adapter was built from, so each
				// cell maps to its own file name.
				PhotoVideoApplication.videoPath = videoFolderPath + "/" + videoNames[position];
				PhotoVideoApplication.isPlaying = true;
				Intent intent = new Intent(getApplicationContext(), Cabacx1.class);
				startActivity(intent);
				// Called after startActivity, so a loaded interstitial appears over the player; if
				// none is ready, a load is requested instead.
				showInterstitial();
        	}
        });
       
        
        backButton=(ImageButton) findViewById(R.id.Xmlcontext3);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Cabacae1.this, Cabacab1.class);
                startActivity(intent);
                finish();
            }
        });
        
        ImageView newVideoButton=(ImageView) findViewById(R.id.Xmlcontext23);
        newVideoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes only the entries directly inside the selected picture folder; a
				// subfolder that still holds files stays, since File.delete fails on a non-empty
				// directory.
				File dir = new File(storageRootPath + "/" + PhotoVideoApplication.selectedPicFolder + "/");
				if (dir.isDirectory()) {
					String[] children = dir.list();
					for (int i = 0; i < children.length; i++) {
						new File(dir, children[i]).delete();
					}
				}
				// Resets the shared selection state, so the next screen starts on the first page
				// with no chosen images, paths or music.
				PhotoVideoApplication.pageIndex = 0;
				PhotoVideoApplication.isAvailable = true;
				PhotoVideoApplication.pathNames = null;
				PhotoVideoApplication.selectedPaths = null;
				PhotoVideoApplication.imagePaths = new ArrayList<>();
				PhotoVideoApplication.musicPath = null;
				Intent intent = new Intent(Cabacae1.this, Cabacaa1.class);
				startActivity(intent);
				showInterstitial();
			}
		});
        //Popup asking to open more apps on the Play Store
        ImageView moreAppsButton= (ImageView) Cabacae1.this.findViewById(R.id.Xmlcontext12);
    	moreAppsButton.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			AlertDialog.Builder builder = new AlertDialog.Builder(Cabacae1.this);
    			builder.setTitle("More Apps");
    			builder.setMessage("Are you sure want to go on Play Store ?");
    			builder.setCancelable(true);
    			builder.setPositiveButton("Yes", 
    				    new DialogInterface.OnClickListener() {
    				@Override
    				@SuppressLint({ "InlinedApi", "InlinedApi" })
					public void onClick(DialogInterface dialog, int id) {
    				dialog.cancel();
    				// Connectivity is checked before the store intent, and
    				// ActivityNotFoundException covers a device with no app that can open the
    				// link.
    				if (PhotoVideoApplication.isOnline(getApplicationContext())) {
    					Intent goToMarket = new Intent(Intent.ACTION_VIEW,Uri.parse(PhotoVideoApplication.More_Apps));
    					try {
    						startActivity(goToMarket);
    					} catch (ActivityNotFoundException e) {
    						Toast.makeText(Cabacae1.this,"You don't have Google Play installed OR Internet connection", Toast.LENGTH_LONG).show();
    					}
    					} else {
    						Toast.makeText(Cabacae1.this,"Please Check Internet connection First...",Toast.LENGTH_LONG).show();
    					}
    				}	
    			});
    			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int id) {
    				dialog.cancel();
    				}
    			});
    			android.app.AlertDialog moreAppsDialog = builder.create();
    			moreAppsDialog.show();
    		}
    	});
    }
    
    /**
     * Takes every entry of the Video directory, with no filter by extension and in whatever order
     * File.list returns. A missing directory leaves videoNames null, and an empty one gives a
     * zero-length array; both show the empty view instead of the grid.
     */
    public void loadVideoList() {
        File dir = new File(videoDirPath);
        if (dir.isDirectory()) {
            videoNames = dir.list();
        }
        if(videoNames!=null){
	        if (videoNames.length == 0) {
	            videoGrid.setVisibility(View.GONE);
	            emptyView.setVisibility(View.VISIBLE);
	        } else {
	            videoGrid.setVisibility(View.VISIBLE);
	            emptyView.setVisibility(View.GONE);
	        }
		}else{
	            videoGrid.setVisibility(View.GONE);
	            emptyView.setVisibility(View.VISIBLE);
        }
    }
    
    
    /**
     * Keeps its own reference to the name array, which shadows the activity field; a later
     * loadVideoList call does not change what an existing adapter shows.
     */
    public class VideoAdapter extends BaseAdapter {
        private Context context;
        private final String[] videoNames;
 
        public VideoAdapter(Context context, String[] videoNames) {
            this.context = context;
            this.videoNames = videoNames;
        }
 
        @SuppressLint("InflateParams") @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View gridView;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            // A recycled cell is reused as it is, and only a new cell is inflated from the item
            // layout.
            if (convertView == null) {
 
                gridView = new View(context);
            
                gridView = inflater.inflate(R.layout.xabcf1, null);
            } else {
                gridView = convertView;
            }
 
            TextView textView = (TextView) gridView.findViewById(R.id.Xmlcontext20);
            textView.setText(videoNames[position]);
 
            Eabci1 imageView = (Eabci1) gridView.findViewById(R.id.Xmlcontext19);
 
            // The thumbnail is decoded on the UI thread for each row that is bound. The call
            // returns null when the file cannot be read as video, and then the image is cleared.
            Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(videoFolderPath + "/" + videoNames[position], MediaStore.Video.Thumbnails.MINI_KIND);
            // The thumbnail is set to null when there is none, so a reused cell does not keep the
            // image of the video it showed before.
            if (videoThumbnail != null)
            {
            	imageView.setImageBitmap(videoThumbnail);
            }
            else
            {
            	imageView.setImageDrawable(null);
            }
            return gridView;
        }
 
        @Override
        public int getCount() {
            // The count follows the array given to the constructor, and getItem and getItemId
            // return fixed values because clicks are resolved by position alone.
            return videoNames.length;
        }
 
        @Override
        public Object getItem(int position) {
            return null;
        }
 
        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
    /**
     * The superclass call already finishes this activity; the home screen is then started
     * explicitly so back always leads there.
     */
    @Override
    public void onBackPressed() {
     	super.onBackPressed();
    	Intent homeIntent = new Intent(this,Cabacab1.class);
		startActivity(homeIntent);
		finish();
    }
    
    @Override
	public void onPause() {
		// The native ad is paused before the superclass call and resumed after it, and is null
		// only if onCreate never ran to that point.
		if (mNativeExpressAdView != null) {
			mNativeExpressAdView.pause();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (mNativeExpressAdView != null) {
			mNativeExpressAdView.resume();
		}
	}
	/*Called before the activity is destroyed*/
	@Override
	public void onDestroy() {
		// Destroy the AdView.
		if (mNativeExpressAdView != null) {
			// Releases the native ad before the activity is torn down.
			mNativeExpressAdView.destroy();
		}
		super.onDestroy();
	}
	/**
	 * Shows the interstitial only when one is loaded; otherwise it requests one, so a later
	 * navigation can show it.
	 */
	private void showInterstitial() {
        // Show the ad if it is loaded;
        // otherwise load a new one.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        // Skips the request while an ad is still loaded, so neither onAdClosed nor
        // showInterstitial replaces a ready ad; after a close the ad no longer counts as loaded
        // and a new request goes out.
        if (!mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
            mInterstitialAd.loadAd(adRequest);
        }
    }
}
