/*
 * List adapter that draws one sample label per font asset path, each label rendered in the
 * typeface loaded from that path.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class FontAdapter extends BaseAdapter
{
	Context context=null;
	String fonts[]=null;
	
	public FontAdapter()
	{
		
	}
	public FontAdapter(Context context, String[] font)
	{
		this.context=context;
		this.fonts=font;
	}
	@Override
	public int getCount()
	{
		// The row count comes from the font array, which stays null if the empty constructor was
		// used.
		return fonts.length;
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
		View view = LayoutInflater.from(context).inflate(R.layout.xabcl1, parent,false);
		TextView textView=(TextView) view.findViewById(R.id.Xmlcontext37);
		textView.setText(fonts[position]);
		// Each entry must be a path to a font file under the app assets; the typeface is loaded
		// again on every getView call.
		Typeface typeface=Typeface.createFromAsset(context.getAssets(),fonts[position]);
		textView.setTypeface(typeface);
		// This replaces the path set above, so every row shows the same text and rows differ only
		// in typeface.
		textView.setText("Text Font");
		return view;
	}
}
