/*
 * Lets the user pick device images album by album and returns their file paths to the caller.
 * loadAlbums queries MediaStore once and keeps one AlbumInfo per bucket; the grid first shows
 * these through AlbumAdapter. Tapping an album calls loadImages, which swaps in a
 * CheckableImageAdapter over that album's paths, newest first. Leaving an album with Back or the
 * back button moves its checked paths into the static collectedPaths, and Done adds the open
 * album's checks, then returns collectedPaths under "list" with RESULT_OK. Every handler reads
 * showingAlbums to know which adapter the grid holds.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashSet;

public class Cabacz1 extends BaseActivity {
    /**
     * Static list of picked paths gathered across albums; onCreate replaces it with an empty list
     * on every launch of this screen.
     */
    public static ArrayList<String> collectedPaths;
    public static String[] str_asdf;
    private AlbumAdapter albumAdapter;
    private ArrayList<AlbumInfo> albumList;
    public CheckBox lastBoundCheckBox;
    public CheckableImageAdapter imageAdapter;
    public int lastBoundPosition;
    private ArrayList<String> albumImagePaths;
    private GridView pickerGrid;
    private ImageView doneButton;
    private ImageView pickerBackButton;
    private DisplayImageOptions imageDisplayOptions;
    // true while the album list is shown, false while an album's images are shown
    private boolean showingAlbums = true;
    AdView mAdView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xabcb1);
        // A fresh list each launch keeps picks from an earlier visit out of this result.
        Cabacz1.collectedPaths = new ArrayList();
        try {
            // The banner is loaded only when online; a failure here is swallowed and the picker is
            // still built.
            if (PhotoVideoApplication.isOnline(getApplicationContext())) {
                mAdView = (AdView) findViewById(R.id.mainLayout1);
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).tagForChildDirectedTreatment(true).build();
                mAdView.loadAd(adRequest);
            }
        } catch (Exception e) {
        }
        // Must run before any adapter is set, because every grid cell calls
        // imageLoader.displayImage.
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        // Must run before AlbumAdapter is built below. The adapter keeps this list reference and
        // reads its size.
        loadAlbums();
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showStubImage(R.drawable.img_namee);
        optionsBuilder.showImageForEmptyUri(R.drawable.img_namee);
        optionsBuilder.cacheInMemory();
        optionsBuilder.cacheOnDisc();
        imageDisplayOptions = optionsBuilder.build();
        this.albumAdapter = new AlbumAdapter(this, this.albumList);
        this.doneButton = (ImageView) findViewById(R.id.Xmlcontext6);
        this.pickerGrid = (GridView) findViewById(R.id.Xmlcontext7);
        this.pickerGrid.setAdapter(this.albumAdapter);
        this.pickerGrid.setOnItemClickListener(new AlbumClickListener());
        this.doneButton.setOnClickListener(new DoneClickListener());
        this.pickerBackButton = (ImageButton) findViewById(R.id.Xmlcontext3);
        // Handles the on-screen back button the same way as onBackPressed.
        this.pickerBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (Cabacz1.this.showingAlbums) {
                        Cabacz1.this.finish();
                        return;
                    }

                    Cabacz1.this.showingAlbums = true;
                    // imageAdapter is set here, because showingAlbums becomes false only in
                    // AlbumClickListener, right before loadImages creates the adapter.
                    Cabacz1.collectedPaths.addAll(Cabacz1.this.imageAdapter.getCheckedItems());
                    Cabacz1.this.pickerGrid.setAdapter(Cabacz1.this.albumAdapter);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Builds albumList with one entry per distinct bucket_id. The first image the query returns
     * for a bucket becomes that album's cover. Folders sharing a display name stay separate albums.
     */
    private void loadAlbums() {
        showingAlbums = true;
        albumList = new ArrayList();

        String[] imageColumns = new String[]{"_data", "_id", "bucket_display_name", "bucket_id"};

        // No selection or sort order is given, so every external image is returned in the
        // provider's default order; the cursor is left to the activity to manage and is not closed
        // here.
        Cursor imageCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null, null);
        HashSet<String> albumSet = new HashSet();
        // Example: three rows with buckets A, A, B give two albums, A with the first row's path as
        // cover and B with the third.
        for (int i = 0; i < imageCursor.getCount(); i++) {

            AlbumInfo albumInfo = new AlbumInfo();

            imageCursor.moveToPosition(i);

            int columnIndex = imageCursor.getColumnIndex("_data");

            int columnIndex_AlbumName = imageCursor.getColumnIndex("bucket_display_name");

            int columnIndex_bucketId = imageCursor.getColumnIndex("bucket_id");

            imageCursor.getColumnIndex("_id");

            String string = imageCursor.getString(columnIndex_AlbumName);

            albumInfo.setAlbumName(string);

            albumInfo.setImageUrl(imageCursor.getString(columnIndex));

            albumInfo.bucketId = imageCursor.getString(columnIndex_bucketId);
            // one entry per album folder
            if (albumSet.add(albumInfo.bucketId)) {
                this.albumList.add(albumInfo);
            }
        }

    }

    /**
     * Replaces albumImagePaths with the paths of every image whose bucket_id equals bucketId,
     * newest datetaken first, then shows them in a new checkable grid.
     */
    private void loadImages(String bucketId) {
        String[] imageColumns = new String[]{"_data", "_id"};

        // The bucket id is passed as a selection argument for the ? placeholder rather than joined
        // into the query text.
        Cursor imageCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, "bucket_id=?", new String[]{bucketId}, "datetaken DESC");

        this.albumImagePaths = new ArrayList();

        for (int i = 0; i < imageCursor.getCount(); i++) {

            imageCursor.moveToPosition(i);

            int dataColumnIndex = imageCursor.getColumnIndex("_data");

            this.albumImagePaths.add(imageCursor.getString(dataColumnIndex));
        }
        // A fresh adapter means checks start empty each time an album is opened. Earlier picks
        // survive only in collectedPaths.
        this.imageAdapter = new CheckableImageAdapter(this, this.albumImagePaths);
        this.pickerGrid.setAdapter(this.imageAdapter);

    }


    public void onBackPressed() {
        try {
            // In the album list, Back leaves the screen. Inside an album, it first adds that
            // album's checked paths to collectedPaths, then shows the album list again. addAll
            // keeps duplicates, so re-checking an image on a later visit adds its path again.
            if (this.showingAlbums) {
                finish();
                return;
            }

            this.showingAlbums = true;
            collectedPaths.addAll(this.imageAdapter.getCheckedItems());
            this.pickerGrid.setAdapter(this.albumAdapter);
        } catch (Exception e) {
        }
    }

    protected void onStop() {
        // Stops the image loader's pending work when the screen is no longer visible.
        this.imageLoader.stop();
        super.onStop();
    }

    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Shows one cell per AlbumInfo, with its cover image and album name; it holds the same list
     * object as albumList.
     */
    public class AlbumAdapter extends BaseAdapter {
        ArrayList<AlbumInfo> albums;
        Context context;
        LayoutInflater inflater;

        public AlbumAdapter(Context context, ArrayList<AlbumInfo> albums) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.albums = new ArrayList();
            this.albums = albums;
        }

        public int getCount() {
            return this.albums.size();
        }

        public AlbumInfo getItem(int position) {
            return this.albums.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"InflateParams"})
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled cell is reused; its image and text are looked up again and overwritten on
            // every call.
            if (convertView == null) {
                view = this.inflater.inflate(R.layout.xabce1, null);
            } else {
                view = convertView;
            }

            ImageView imageView = (ImageView) view.findViewById(R.id.Xmlcontext17);

            TextView textView = (TextView) view.findViewById(R.id.Xmlcontext18);

            // The cover is the first image path loadAlbums found for this bucket, shown through
            // the shared display options.
            Cabacz1.this.imageLoader.displayImage("file://" + this.albums.get(position).getImageUrl(), imageView, Cabacz1.this.imageDisplayOptions, new AlbumImageLoadListener(imageView));

            textView.setText(this.albums.get(position).getAlbumName());
            return view;
        }

        class AlbumImageLoadListener extends SimpleImageLoadingListener {
            private final ImageView imageView;

            AlbumImageLoadListener(ImageView imageView) {
                this.imageView = imageView;
            }

            /**
             * Plays the anim_actiong animation on the cover once its bitmap has loaded.
             */
            public void onLoadingComplete(Bitmap loadedImage) {
                Animation fadeInAnimation = AnimationUtils.loadAnimation(Cabacz1.this, R.anim.anim_actiong);
                this.imageView.setAnimation(fadeInAnimation);
                fadeInAnimation.start();
            }
        }
    }

    public class AlbumInfo {
        public String bucketId;
        private String albumName;
        private String imageUrl;

        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public String getAlbumName() {
            return this.albumName;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }
    }

    /**
     * Shows an album's images with a check box each; check state is kept by position in
     * checkedStates, and one shared listener records every change.
     */
    public class CheckableImageAdapter extends BaseAdapter {
        CheckChangeListener checkedChangeListener = new CheckChangeListener();
        Context context;
        SparseBooleanArray checkedStates;
        LayoutInflater inflater;
        ArrayList<String> imagePaths;

        class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
            CheckChangeListener() {
            }

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tag holds the position that getView last bound to this box, so the change is
                // stored under that row.
                CheckableImageAdapter.this.checkedStates.put(((Integer) buttonView.getTag()).intValue(), isChecked);
            }
        }

        public CheckableImageAdapter(Context context, ArrayList<String> imagePathList) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.checkedStates = new SparseBooleanArray();
            this.imagePaths = new ArrayList();
            this.imagePaths = imagePathList;
        }

        /**
         * Walks positions in grid order and keeps the paths whose stored state is true; positions
         * never touched read as false. Example: of four images with positions 0 and 2 checked, it
         * returns paths 0 and 2 in that order.
         */
        public ArrayList<String> getCheckedItems() {
            ArrayList<String> mCheckedItems = new ArrayList();

            for (int i = 0; i < this.imagePaths.size(); i++) {
                if (this.checkedStates.get(i)) {
                    mCheckedItems.add(this.imagePaths.get(i));
                }
            }
            return mCheckedItems;
        }

        public int getCount() {
            // Reads the outer albumImagePaths, which is the same list passed to the constructor.
            return Cabacz1.this.albumImagePaths.size();
        }

        /**
         * Returns no item; callers work from positions and imagePaths instead.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"InflateParams"})
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // lastBoundPosition and lastBoundCheckBox end up holding the last row bound, not a selected one.
            Cabacz1.this.lastBoundPosition = position;
            if (convertView == null) {
                view = this.inflater.inflate(R.layout.xabcz1, null);
            } else {
                view = convertView;
            }

            Cabacz1.this.lastBoundCheckBox = (CheckBox) view.findViewById(R.id.Xmlcontext111);

            ImageView imageView = (ImageView) view.findViewById(R.id.Xmlcontext110);

            Cabacz1.this.imageLoader.displayImage("file://" + Cabacz1.this.albumImagePaths.get(position), imageView, Cabacz1.this.imageDisplayOptions, new ImageLoadListener(imageView));

            // The tag is set before setChecked: a recycled box still carries the shared listener,
            // so setChecked may fire it, and with the new tag it writes this position's own stored
            // value back.
            Cabacz1.this.lastBoundCheckBox.setTag(Integer.valueOf(position));

            Cabacz1.this.lastBoundCheckBox.setChecked(this.checkedStates.get(position));

            Cabacz1.this.lastBoundCheckBox.setOnCheckedChangeListener(this.checkedChangeListener);

            return view;
        }

        class ImageLoadListener extends SimpleImageLoadingListener {
            private final ImageView imageView;

            ImageLoadListener(ImageView imageView) {
                this.imageView = imageView;
            }

            public void onLoadingComplete(Bitmap loadedImage) {
                Animation fadeInAnimation = AnimationUtils.loadAnimation(Cabacz1.this, R.anim.anim_actiong);
                this.imageView.setAnimation(fadeInAnimation);
                fadeInAnimation.start();
            }
        }
    }

    class DoneClickListener implements View.OnClickListener {
        DoneClickListener() {
        }

        /**
         * An album opened and closed with nothing checked still returns RESULT_OK with an empty
         * list.
         */
        public void onClick(View v) {
            try {
                // Before any album is opened, imageAdapter is null. The resulting exception
                // lands in the catch, whose toast asks for a selection. Back has already added the
                // checks of an album it closed, so only an open album's checks are added here.
                ArrayList<String> checked = Cabacz1.this.imageAdapter.getCheckedItems();
                if (!Cabacz1.this.showingAlbums) {
                    Cabacz1.collectedPaths.addAll(checked);
                }

                Intent intent = new Intent();

                // The list handed back is the static collectedPaths itself, with paths in the
                // order they were added.
                intent.putExtra("list", Cabacz1.collectedPaths);

                Cabacz1.this.setResult(RESULT_OK, intent);
                Cabacz1.this.finish();
            } catch (Exception e) {
                Toast.makeText(Cabacz1.this.getApplicationContext(), "Please select image first !!!", Toast.LENGTH_LONG).show();
            }
        }
    }

    class AlbumClickListener implements AdapterView.OnItemClickListener {
        AlbumClickListener() {
        }

        /**
         * Only a tap while albums are shown opens an album.
         */
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            // Once an album is open the grid holds images. This guard keeps an image tap from
            // being read as a position in albumList.
            if (Cabacz1.this.showingAlbums) {
                Cabacz1.this.showingAlbums = false;
                // The position indexes albumList in the order loadAlbums added the albums, which
                // is the order AlbumAdapter shows them.
                Cabacz1.this.loadImages(Cabacz1.this.albumList.get(position).bucketId);
            }
        }
    }
}
