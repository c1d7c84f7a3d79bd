/*
 * Plays a slide show of the image files passed in the intent over looping background music, with a
 * native ad sized from the screen height. onCreate reads the path list, music URI, preview flag
 * and the automatic and delay preferences, then startShow starts the music on a worker thread and
 * posts SlideRunnable on a PlaybackHandler. Each run shows the next image and reposts itself after
 * delayMillis; when the list is used up, message 0 makes the handler release the player and then
 * finish, restart or stop. The paused flag is shared between the lifecycle callbacks and the music
 * thread, and a separate chain of animator listeners (fade in, random move, fade out) cycles
 * images through animateNextImage.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photosorterview.Eabch1;


public class SlideShowActivity extends Activity {

	// Runnable that moves to the next slide
	private Runnable slideRunnable;
	// Handler used to delay the next slide
	private Handler handler;
	// Whether the slide show restarts automatically when it ends
	private boolean automatic;
	// Amount of time to pause between slides
	private int delayMillis;
	// The slide image and background views
	private ImageView imageView,backgroundView;
	// The paths to the images in the group
	private ArrayList<String> imagePaths;
	// Media player to play the music with
	MediaPlayer mediaPlayer;
	// Music URI
	private Uri musicUri;
	// Image loader used to decode slide images
	private SlideImageLoader imageLoader = null;
	/**
	 * Index of the next path SlideRunnable shows; startShow resets it to 0, and once it reaches
	 * imagePaths.size() the runnable sends message 0 instead of loading.
	 */
	private int currentIndex = 0;
	// Intent flag for an old slide show
	boolean oldSlide = false;
	/**
	 * Counter for animateNextImage, kept apart from currentIndex; it is taken modulo the list
	 * size, so it wraps back to the first image.
	 */
	private int imageIndex = 0;
	Random random = new Random();
	/**
	 * Stage lengths in milliseconds: fadeDuration for the fade in and fade out, moveDuration for
	 * the random move between them.
	 */
	int fadeDuration = 1000;
	int moveDuration = 2000;
	// current visible bitmap
	private Bitmap currentBitmap;
	// isPreview disable auto slide
	private boolean preview;
	// Set while the activity is paused, so music created late on the worker thread waits for onResume
	private volatile boolean paused;
	RelativeLayout layoutContainer;
    Intent intent;
	private NativeExpressAdView mNativeExpressAdView;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup sits in one try, so any exception shows a toast and leaves the activity on
		// screen with no show started.
		try
		{
		setContentView(R.layout.xabcc1);
		// Both branches build and load the same ad; only the offline branch then collapses the
		// container to zero height.
		if (PhotoVideoApplication.isOnline(getApplicationContext())) {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);

	    	RelativeLayout adContainer=(RelativeLayout) findViewById(R.id.adView);
		    mNativeExpressAdView = new NativeExpressAdView(this);
			
			
			float scale = this.getResources().getDisplayMetrics().density;
			// AdSize takes dp, so this value is in dp. A 1920 px tall screen at
			// density 3 gives 1920 / 7.8 = 246 dp, about 38% of the screen height.
			int adHeightDp = (int) (size.y/(2.6*scale));
			mNativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH,adHeightDp));
			mNativeExpressAdView.setAdUnitId(getResources().getString(R.string.native_ad_unit_id));
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
			adContainer.addView(mNativeExpressAdView);
			mNativeExpressAdView.loadAd(adRequestBuilder.tagForChildDirectedTreatment(true).build());
			
		} else {

			RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adView);
			mNativeExpressAdView = new NativeExpressAdView(this);

			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			float scale = this.getResources().getDisplayMetrics().density;
			int adHeightDp = (int) (size.y / (2.6 * scale));

			mNativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, adHeightDp));
			mNativeExpressAdView.setAdUnitId(getResources().getString(R.string.native_ad_unit_id));
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
			adContainer.addView(mNativeExpressAdView);
			mNativeExpressAdView.loadAd(adRequestBuilder.tagForChildDirectedTreatment(true).build());

			// The height is changed on the container's current params object, so the zero height
			// takes effect when the layout is next measured.
			ViewGroup.LayoutParams adLayoutParams = adContainer.getLayoutParams();
			adLayoutParams.height = 0;

		}

		
		layoutContainer =(RelativeLayout) findViewById(R.id.Xmlcontext8);
		// The slide area is made square, with both sides set to PhotoVideoApplication.width.
		layoutContainer.getLayoutParams().width = PhotoVideoApplication.width;
		layoutContainer.getLayoutParams().height = PhotoVideoApplication.width;
	   intent=getIntent();
		int count = intent.getIntExtra("count", 1);
		backgroundView = (ImageView) findViewById(R.id.Xmlcontext10);
		// The "count" extra picks the background drawable from thumbnailIds and defaults to index
		// 1.
		backgroundView.setBackgroundResource(PhotoVideoApplication.thumbnailIds[count]);
		imageView = (ImageView) findViewById(R.id.Xmlcontext9);
		// A dimension of 0 is passed; loadBitmap does not read it, and the scaled path caps images
		// near 1000 px instead.
		imageLoader = new SlideImageLoader(getBaseContext(),(short)0);
		

		// Slide show params
		imagePaths = (ArrayList<String>) getIntent().getSerializableExtra(
				"list");
		// The music URI comes from the intent data; MusicStarter hands it to MediaPlayer.create.
		musicUri = getIntent().getData();
		oldSlide = getIntent().getBooleanExtra("oldslide", false);
		preview = getIntent().getBooleanExtra("preview", false);
		
		
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		// Automatic restart defaults to true when the preference was never saved.
		automatic = prefs.getBoolean(getString(R.string.automatically), true);

		// The delay is stored as a string and parsed only when it is all digits, so "3000" gives 3
		// seconds between slides, while a value that fails leaves delayMillis at 0 and slides are
		// posted with no delay.
		String delaySetting = prefs.getString(getString(R.string.automatically1), getString(R.string.time_delay));
		if(TextUtils.isDigitsOnly(delaySetting)){
			try {
				delayMillis = Integer.parseInt(delaySetting);
			} catch(Exception ex) {
			}

		}
		
		startShow();
 	
		}
		catch (Exception e) {
			e.printStackTrace();

			Toast.makeText(getApplicationContext(),"Something wnt wrong", Toast.LENGTH_LONG).show();


		}

	}

	/**
	 * Reached from onCreate, from a restart and from the dialog listener. It resets currentIndex
	 * so the list plays from the start and creates a new runnable and handler each time; the first
	 * slide appears only after one delay. MusicStarter creates a player only while mediaPlayer is
	 * null, which PlaybackHandler ensures before a restart.
	 */
	private void startShow() {
		try
		{
			startMusic();
			currentIndex = 0;
			slideRunnable = new SlideRunnable();
			handler = new PlaybackHandler();
			handler.postDelayed(slideRunnable, delayMillis);
		}
		catch (Exception e) {
			e.printStackTrace();

			Toast.makeText(getApplicationContext(),"somethig went wrong", Toast.LENGTH_LONG).show();


		}
	}

    @SuppressLint("NewApi")
	public void animateNextImage() {
		final int imageCount = imagePaths.size();
		     
		        BitmapFactory.Options options = new BitmapFactory.Options();
		        options.inJustDecodeBounds = true;
		 
		        options = new BitmapFactory.Options();
		        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		 
		        // decode the next image
		        Bitmap b;
		        // Decodes at full resolution in ARGB_8888 with no sampling, unlike the scaled
		        // loadBitmap path that SlideRunnable uses.
		        b = BitmapFactory.decodeFile(imagePaths.get(imageIndex % imageCount), options);
		        imageView.setImageBitmap(b);
	
		// Increment count
		imageIndex++;

		// Reset all scales, alphas, rotations
		imageView.setScaleX(1.0f);
		// The previous cycle leaves scale, rotation and translation changed, so all are reset;
		// alpha starts at 0 for the fade in.
		imageView.setScaleY(1.0f);
		imageView.setAlpha(0f);
		imageView.setRotation(0f);
		imageView.setRotationX(0f);
		imageView.setRotationY(0f);
		imageView.setTranslationX(0f);
		imageView.setTranslationY(0f);
		imageView.setVisibility(View.VISIBLE);

		// Create a random change in zoom, rotation, tranlation.
		final float scaleBy = 1.0f + (random.nextFloat() - 0.5f) * 2.0f / 5f;
		final float rotationBy = (random.nextFloat() - 0.5f) * 2.0f * 10f;
		final float flipAngle = (random.nextFloat() - 0.5f) * 800;

		// ============================================================
		// ========= Four stages : fadeIn | grow | translate | fade ===
		// ============================================================

		// FOURTH STAGE: FadeOut
		final AnimatorListenerAdapter mAdapterFadeOut = new FadeOutEndListener();

		// THIRD STAGE: Translations
		final AnimatorListenerAdapter mAdapterTranslate = new MoveEndListener(
				mAdapterFadeOut);

		// SECOND STAGE: scale
		// FIRST STAGE: Fade in
		final AnimatorListenerAdapter mListener = new FadeInEndListener(
				scaleBy, rotationBy, mAdapterTranslate, flipAngle,
				mAdapterFadeOut);

		imageView.animate()
				.alpha(1f)
				.setDuration(fadeDuration)
				.setListener(mListener)
				.start();
	}
    
    
   
    @Override
   	protected void onResume() {
    	// paused is cleared before restarting the player, so a MusicStarter that finishes after
    	// this point also starts playback.
    	mNativeExpressAdView.resume();
    	paused = false;
   		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
   			mediaPlayer.start();
     	}
   		
   		super.onResume();
   	
   	}
   
    
    @Override
	protected void onDestroy() {
    	mNativeExpressAdView.destroy();
		super.onDestroy();
		// The player is stopped and released, and the pending slide callback is removed so no
		// slide runs after the activity is destroyed.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		handler.removeCallbacks(slideRunnable);
		
		
	}
    
    
   
    /**
     * MediaPlayer.create prepares the source before returning, so it runs on its own thread to
     * keep that work off the UI thread.
     */
    private void startMusic() {
   	 new Thread(new MusicStarter()).start();

   	}
   
   /**
    * Each path is decoded through the scaled loader; when decoding fails the view is still added
    * empty, so the flipper gets one child per path.
    */
   private void addSlidesToFlipper(ViewFlipper viewFlipper, ArrayList<String> pathArray) {

		for (int i = 0; i < pathArray.size(); i++) {

			ImageView slideView = new ImageView(this);

			try {
				slideView.setImageBitmap(imageLoader.loadBitmap(pathArray.get(i),true));
			} catch (Throwable error) {
				error.printStackTrace();
			}

			viewFlipper.addView(slideView);

		}
	}

    @Override
	public void onBackPressed() {
		try {
			// Any exception in these steps is caught and printed, so super.onBackPressed still
			// runs.
			System.gc();
			finish();
			mediaPlayer.stop();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onBackPressed();
	}
    
    
    @Override
    public void onPause() {

    	mNativeExpressAdView.pause();
    	// Setting paused before pausing the player keeps a MusicStarter that creates the player
    	// afterwards from starting it.
    	paused = true;
    	if (mediaPlayer != null && mediaPlayer.isPlaying()) {
    		mediaPlayer.pause();

    	}
    	super.onPause();
    }
  
  // Handler for playback, stops the music and decides whether to finish or restart the slide show.
  	@SuppressLint("HandlerLeak") class PlaybackHandler extends Handler {
  		/**
  		 * Reached through message 0 once every slide has been shown. mediaPlayer is released and
  		 * nulled so a restart creates a new player. With both preview and automatic off, the music
  		 * stops and the last slide stays up.
  		 */
  		@Override
  		public void handleMessage( Message msg ) {
  			if (mediaPlayer != null) { mediaPlayer.stop(); mediaPlayer.release(); }
  			mediaPlayer = null;
  			if (preview) finish();
  			else if(automatic && !preview) startShow();
  		}
  	}

  	/**
  	 * Dismisses the dialog it was built with and restarts the show from the first slide.
  	 */
  	class DismissClickListener implements View.OnClickListener {
  		private final AlertDialog dialog;
  		DismissClickListener(AlertDialog dialog) {
  			this.dialog = dialog;
  		}
  		public void onClick(View v) {
  			dialog.dismiss();
  			startShow();
  		}
  	}

  	// Runnable that is executed to load and display the next slide
  	class SlideRunnable implements Runnable {
  		public void run() {
  			// An index past the end means every slide was shown, so control passes to
  			// PlaybackHandler.
  			if (imagePaths.size() <= currentIndex) handler.sendEmptyMessage(0);
  			else {
  				// The old bitmap is recycled only after the view holds the new one; recycling it
  				// first would leave the view drawing a recycled bitmap.
  				Bitmap recoverBitmap = currentBitmap;
  				try {
					currentBitmap = imageLoader.loadBitmap(imagePaths.get(currentIndex),true);
				} catch (Throwable e) {
					e.printStackTrace();
					// The old bitmap is recycled below, so the view must not keep it.
					currentBitmap = null;
				}
  				imageView.setImageBitmap(currentBitmap);
  				if (recoverBitmap != null) recoverBitmap.recycle();
  				// Each run schedules exactly one next run, so one slide callback is pending at a
  				// time.
  				currentIndex++;handler.postDelayed(slideRunnable, delayMillis);
  			}
  		}
  	}

  	@SuppressLint("NewApi")
	class FadeOutEndListener extends AnimatorListenerAdapter {
  		@Override
  		public void onAnimationEnd(Animator animation) {
  			// The end of the fade out starts the next image, so the animation chain loops until
  			// the activity goes.
  			animateNextImage();
  		}
  	}

  	@SuppressLint("NewApi")
	class MoveEndListener extends AnimatorListenerAdapter {
  		private final AnimatorListenerAdapter fadeOutListener;

  		MoveEndListener(AnimatorListenerAdapter fadeOutListener) {
  			this.fadeOutListener = fadeOutListener;
  		}

  		@SuppressLint("NewApi")
  		@Override
  		public void onAnimationEnd(Animator animation) {

  			
  			// Fades the image out over fadeDuration and then hands over to FadeOutEndListener.
  			imageView.animate()
				.alpha(0f)
				.setDuration(fadeDuration)
				.setListener(fadeOutListener)
				.start();
  		}
  	}

  	@SuppressLint("NewApi")
	class FadeInEndListener extends AnimatorListenerAdapter {
  		private final float scaleBy;
  		private final float rotationBy;
  		private final AnimatorListenerAdapter scaleListener;
  		private final float flipAngle;
  		private final AnimatorListenerAdapter translateListener;

  		FadeInEndListener(float scaleBy, float rotationBy,
   				AnimatorListenerAdapter scaleListener, float flipAngle,
  				AnimatorListenerAdapter translateListener) {
  			this.scaleBy = scaleBy;
  			this.rotationBy = rotationBy;
  			this.scaleListener = scaleListener;
  			this.flipAngle = flipAngle;
  			this.translateListener = translateListener;
  		}

  		@SuppressLint("NewApi")
  		@Override
  		public void onAnimationEnd(Animator animation) {

  			// n is 0 to 99, so the first branch covers 16 values, the middle five 15 each and the
  			// last 9; n = 50 gives a diagonal move of 500 px up and left. Branches given
  			// scaleListener fade out before the next image, while those given translateListener go
  			// straight to the next image with the view still opaque.
  			Random gen = new Random();
  			int n;
  			n=gen.nextInt(100);
  			if (n <= 15) {
  				imageView.animate()
  						.scaleX(scaleBy)
  						.scaleY(scaleBy)
  						.rotationBy(rotationBy)
  						.setDuration(moveDuration)
  						.setListener(scaleListener)
  						.start();

  			}

  			else if (n > 15 && n <= 30) {
  				imageView.animate()
  						.translationX(-800f)
  						.rotationY(flipAngle)
  						.setDuration(moveDuration)
  						.setListener(translateListener)
  						.start();
  			}
  			else if (n > 30 && n <= 45) {
  				imageView.animate()
  						.rotationY(flipAngle)
  						.setDuration(moveDuration)
  						.setListener(scaleListener)
  						.start();
  			}
  			
  			else if (n > 45 && n <= 60) {
  				imageView.animate()
  						.translationX(-500f)
  						.translationY(-500f)
  						.setDuration(moveDuration)
  						.setListener(translateListener)
  						.start();
  			}
  			else if (n > 60 && n <= 75) {
  				imageView.animate()
  						.translationX(500f)
  						.translationY(500f)
  						.setDuration(moveDuration)
  						.setListener(translateListener)
  						.start();
  			}
  			else if (n > 75 && n <= 90) {
  				imageView.animate()
  						.translationX(+800f)
  						.rotationX(flipAngle)
  						.setDuration(moveDuration)
  						.setListener(translateListener)
  						.start();
  			}
  			else {
  				imageView.animate()
			 			.scaleX(scaleBy)
			 			.scaleY(scaleBy)
			 			.setDuration(moveDuration)
			 			.setListener(scaleListener)
			 			.start();
  			}
  		}
  	}
  	/**
  	 * Assigns mediaPlayer from a worker thread while the lifecycle methods read it on the main
  	 * thread. MediaPlayer.create returns null when it fails, so setLooping then throws, the
  	 * exception is printed and the show goes on without music.
  	 */
  	class MusicStarter implements Runnable {
  		public void run() {
  			try {
  				if (mediaPlayer == null) {
  					mediaPlayer = MediaPlayer.create(getBaseContext(), musicUri);
  					mediaPlayer.setLooping(true);
  					if (!paused) mediaPlayer.start();// start mediaplayer
  				}
  				
  			} catch (Exception e) {
  				
  				e.printStackTrace();
  				
  			} 
  		}
  	}
  	
  // Decrypts a Base64 encoded DES string; returns the input if decryption fails
  	public static String errors(String encryptedString) {
  		String decryptedString=encryptedString;
  		try{
  	    // The key comes from the UTF-8 bytes of Eabch1.jiorelol; DESKeySpec uses its first 8 bytes
  	    // and throws InvalidKeyException if there are fewer.
  	    DESKeySpec keySpec = new DESKeySpec(Eabch1.jiorelol.getBytes("UTF8"));
  	    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
  	    SecretKey key = keyFactory.generateSecret(keySpec);
  		byte[] message = Base64.decode(encryptedString,Base64.DEFAULT);
  	    // The plain "DES" transformation uses the provider's default mode and padding, which must
  	    // match how the text was encrypted.
  	    Cipher decipher = Cipher.getInstance("DES");
  	    decipher.init(Cipher.DECRYPT_MODE, key);
  	    byte[] plainText = decipher.doFinal(message);
  	    // The plaintext bytes are turned into a string with the platform default charset.
  	    decryptedString=new String(plainText);
  	  } catch(InvalidKeyException e){
  		e.printStackTrace();
  	  }catch(UnsupportedEncodingException e){
  		  e.printStackTrace();
  	  }catch(InvalidKeySpecException e){
  		  e.printStackTrace();
  	  }catch(NoSuchAlgorithmException e){
  		  e.printStackTrace();
  	  }catch(BadPaddingException e){
  		  e.printStackTrace();
  	  }catch(NoSuchPaddingException e){
  		  e.printStackTrace();
  	  }catch(IllegalBlockSizeException e){
  		  e.printStackTrace();
  	  }
  	  return decryptedString;
    }
}
