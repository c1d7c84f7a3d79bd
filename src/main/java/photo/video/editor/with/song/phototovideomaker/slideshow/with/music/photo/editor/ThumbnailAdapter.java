/*
 * List adapter that shows one thumbnail per drawable resource id in its own row layout, setting
 * each image by resource id.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ThumbnailAdapter extends BaseAdapter {


	Context context = null;
	int[] imageIds = null;
	
	
	public ThumbnailAdapter() {
		
	}
	
	/**
	 * Both values are needed: getCount reads the array length and getView inflates with the
	 * context, so an adapter built with the empty constructor fails on first use.
	 */
	public ThumbnailAdapter(Context context, int[] imageIds) {
		this.context = context;
		this.imageIds = imageIds;
	}

	@Override
	public int getCount() {
		return imageIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns null, so callers must map a position to its id in imageIds themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is ignored.
		View view = LayoutInflater.from(context).inflate(R.layout.xabcj1, parent,false);
		ImageView imageView = (ImageView) view.findViewById(R.id.Xmlcontext31);
		imageView.setImageResource(imageIds[position]);
		return view;
	}

}
