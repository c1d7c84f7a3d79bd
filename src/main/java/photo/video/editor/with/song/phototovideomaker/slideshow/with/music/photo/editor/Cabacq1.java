/*
 * Shows a web page in a WebView when the device is online and hides the view when it is not. The
 * close icon only finishes this screen, while the return icon opens Cabacab1 with cleared flags.
 * Any exception during page setup is caught and ignored, and the buttons keep working.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

public class Cabacq1 extends Activity{	
	ImageView exits,back;
	private WebView pageView;
	private int screenWidth;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.xabcab1);	
		exits=(ImageView)findViewById(R.id.cancle);
		back=(ImageView)findViewById(R.id.returnimgs);
		
		exits.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v) {
				Intent homeIntent=new Intent(Cabacq1.this,Cabacab1.class );
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeIntent);
				// Finishing after the start takes this page off the back stack.
				finish();
				
			}
		});

try{
	
		pageView = (WebView)findViewById(R.id.webView);		
		Display defaultDisplay = getWindowManager().getDefaultDisplay();		
		screenWidth=defaultDisplay.getWidth();
		if(PhotoVideoApplication.isOnline(getApplicationContext())) { 
		
			ViewGroup.LayoutParams layoutParams = pageView.getLayoutParams();			
			pageView.setLayoutParams(layoutParams);			
			// JavaScript is enabled, and wide viewport together with overview mode scale the page
			// to the screen width.
			pageView.getSettings().setJavaScriptEnabled(true);		
			pageView.getSettings().setLoadWithOverviewMode(true);
			pageView.getSettings().setUseWideViewPort(true);
			// The URL is the decoded PhotoVideoApplication.Banner value followed by the package name and
			// ".html".
			final String link=SlideShowActivity.errors(PhotoVideoApplication.Banner)+getPackageName()+".html";			
			pageView.loadUrl(link);	
			// A transparent background lets the layout behind the page show through.
			pageView.setBackgroundColor(Color.TRANSPARENT);
			pageView.setVisibility(View.VISIBLE);			
		}else{
			// When offline, GONE removes the view from layout so it takes no space.
			pageView.setVisibility(View.GONE);
		}
	
		}catch(Exception ex)
	       {
	    	   
	       }
		
	}
}
