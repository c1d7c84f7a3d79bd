/*
 * List adapter that shows one image per drawable resource id, letting the ImageView load each
 * resource by id rather than decoding a Bitmap itself.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ResourceImageAdapter extends BaseAdapter
{
	  Context context=null;
	 int[] imageIds=null;
	
	 public ResourceImageAdapter()
	{
		
	}
	 public ResourceImageAdapter(Context context,int[] imageIds)
	{
		this.context=context;
		this.imageIds=imageIds;
	}
	@Override
	public int getCount()
	{
		// The row count is the array length, which stays null with the empty constructor.
		return imageIds.length;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Uses the same row layout and image view as BitmapAdapter, and inflates a new row on
		// every call.
		View view = LayoutInflater.from(context).inflate(R.layout.xabcm1, parent,false);
		ImageView imageView = (ImageView) view.findViewById(R.id.Xmlcontext38);
		// The view resolves the id itself, so the adapter keeps no bitmaps.
		imageView.setImageResource(imageIds[position]);
		return view;
	
		
	}

}
