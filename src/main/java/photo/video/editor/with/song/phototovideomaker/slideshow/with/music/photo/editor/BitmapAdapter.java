/*
 * List adapter that shows one image per drawable resource id, decoding each resource into a Bitmap
 * when its row is drawn.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public  class BitmapAdapter extends BaseAdapter
{
	Context context=null;
	int[] imageIds=null;
	public BitmapAdapter()
	{
		
	}
	public BitmapAdapter(Context context, int[] ids)
	{
		this.context=context;
		this.imageIds=ids;
	}
	@Override
	public int getCount()
	{
		// The row count is the id array length, so the array must come from the two-argument
		// constructor; the empty constructor leaves it null.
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
		// A new row is inflated on every call and convertView is not reused, so scrolling decodes
		// the resource again for each row shown.
		View view = LayoutInflater.from(context).inflate(R.layout.xabcm1, parent,false);

		ImageView imageView = (ImageView) view.findViewById(R.id.Xmlcontext38);
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(),imageIds[position]);
		imageView.setImageBitmap(icon);
		
		return view;
	}
}
