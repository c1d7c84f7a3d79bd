/*
 * Adapts two parallel lists, paths and artists, to list rows: the row count and getItem come from
 * the paths list, and getView fills a reused or newly inflated row with the entries at the same
 * index.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The music list: one row per track, the full file path in Xmlcontext167 and the artist in
 * Xmlcontext166. Cabacw1 reads the path back from the tapped row.
 */
public class MusicListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> paths = new ArrayList<>();
    private ArrayList<String> artists = new ArrayList<>();

    /**
     * Leaves context unset and both lists empty, so the list shows no rows.
     */
    public MusicListAdapter() {
    }

    /**
     * The lists are kept, not copied, so later changes to them show after notifyDataSetChanged;
     * artists must be at least as long as paths or getView throws.
     */
    public MusicListAdapter(Context context, ArrayList<String> paths, ArrayList<String> artists) {
        this.context = context;
        this.paths = paths;
        this.artists = artists;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.xabcaf1, parent, false);
        }
        TextView pathView = (TextView) view.findViewById(R.id.Xmlcontext167);
        TextView artistView = (TextView) view.findViewById(R.id.Xmlcontext166);
        pathView.setText(paths.get(position));
        artistView.setText(artists.get(position));
        return view;
    }
}
