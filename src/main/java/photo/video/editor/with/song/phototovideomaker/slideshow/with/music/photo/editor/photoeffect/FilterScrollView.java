/*
 * Shows a horizontal strip of filter preview tiles and reports which tile the user picks.
 * buildStrip clears the strip and inflates one tile per filter. Each tile's button carries its
 * index as its view id and its effect as its tag. EffectManager.showImage is given each tile's
 * button and progress bar. Clicks pass the button's id to the listener, and buildStrip reports
 * index 0 when it finishes, so the listener must be set before any build. onDestroyView recycles
 * the bitmaps handed to buildStrip and empties the caller's names list.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.PhotoVideoApplication;
import photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.R;

public class FilterScrollView extends HorizontalScrollView {
	public interface Click_items {
		public void onItemSelected(int index);
	}
	
    private GestureDetector gestureDetector;
	/**
	 * Index last reported to the listener; reset to 0 on every rebuild.
	 */
	private int selectedIndex = 0;
	private Bitmap sourceBitmap;
	private Bitmap placeholderBitmap;
	private Context context;
	private EffectManager effectManager;
	private static final int TWO_THOUSAND = 2000;
	private static final int THREE_HUNDRED = 300;
	private ArrayList names = null;
	private static final int FIVE = 5;
	private long startTime = System.currentTimeMillis();

	private Click_items itemSelectedListener;

	/**
	 * Must be called before buildStrip, which invokes the listener with no null check.
	 */
	public void setOnItemSelectedListener(Click_items listener) {
		this.itemSelectedListener = listener;
	}
	
	public FilterScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FilterScrollView(Context context) {
		super(context);
	}	

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public FilterScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}	

	/**
	 * Rebuilds the strip from scratch, one tile per entry in PhotoVideoApplication.filterEffects. effects must
	 * have at least that many entries. A shorter names list only leaves labels blank. names is
	 * kept by reference, not copied.
	 */
	public void buildStrip(Context context, EffectManager effectManager,
			Bitmap placeholderBitmap, Bitmap originalBitmap, ArrayList<String> names, Point screenSize, PhotoVideoApplication.FilterType[] effects) {
		this.context = context;
		this.effectManager = effectManager;
		this.placeholderBitmap = placeholderBitmap;
		this.names = names;
		this.sourceBitmap = originalBitmap;
		selectedIndex = 0;
		// A HorizontalScrollView accepts only one direct child, so the old row must go before the
		// new one is added.
		removeAllViews();

		LinearLayout mainLayout = new LinearLayout(getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(params);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(mainLayout);

		// Tiles are a quarter of the screen width and 57% of that tall; for a 1080 px wide screen
		// that is 270 x 153, as the cast truncates 153.9.
		int tileWidth = screenSize.x / 4; 
			for (int i = 0; i < PhotoVideoApplication.filterEffects.length; i++) {
				RelativeLayout tileLayout = (RelativeLayout) View.inflate(getContext(), R.layout.xabcu1,
						null);
				tileLayout.setLayoutParams(new ViewGroup.LayoutParams(tileWidth, (int) (tileWidth*.57)));             
				
				TextView tileName = (TextView) tileLayout.findViewById(R.id.Xmlcontext98);
				// A names list shorter than the filter list, or a null one, throws here and the
				// label is left empty instead.
				try{
				tileName.setText(names.get(i));
				}catch(Exception e){
					tileName.setText("");
				}
				 ImageButton tileButton =(ImageButton) tileLayout.findViewById(R.id.Xmlcontext99);
				
				 ProgressBar progressBar=(ProgressBar) tileLayout.findViewById(R.id.Xmlcontext100);
				 
				// The loop index becomes the button id, which ItemClickListener reads back as the
				// selected index.
				tileButton.setId(i);
				tileButton.setOnClickListener(new ItemClickListener());
				
				// The placeholder shows first, and the effect is stored in the tag.
				tileButton.setImageBitmap(placeholderBitmap);
				tileButton.setTag(effects[i]);
				effectManager.showImage(effects[i], "", context, tileButton,progressBar);
				mainLayout.addView(tileLayout);  
				}
		
		// Tells the listener that tile 0 is selected, matching the reset selection.
		selectedIndex = 0;
		itemSelectedListener.onItemSelected(selectedIndex);
	}

	class ItemClickListener implements OnClickListener {
	
		public void onClick(View v) {
			selectedIndex = v.getId();
			itemSelectedListener.onItemSelected(selectedIndex);
		}
	}	
	
	/**
	 * Recycles both bitmaps, so callers must not draw them afterwards. Nulling the fields makes a
	 * second call skip the recycling.
	 */
	public void onDestroyView() {
		if (sourceBitmap != null) {
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
		if (placeholderBitmap != null) {
			placeholderBitmap.recycle();
			placeholderBitmap = null;
		}
		if (names != null) {
			names.clear();
		}
		System.gc();
	}
}
