/*
 * Shows the stored slideshows as a list, one row per database record, each with a thumbnail from
 * its front_url path and its formatted date. onCreate builds the database, the shared image loader
 * options and a SlideShowAdapter over the all-slideshows cursor; the adapter inflates rows in
 * newView and fills them in bindView. A row tap reads that record's id, music and frame values,
 * gathers its image urls from a second cursor, and starts SlideShowActivity with them, then shows
 * the interstitial if one is ready. onDestroy detaches the adapter's cursor and destroys the
 * banner.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Lists saved slideshows from SlideShowDatabase. Tapping one reopens it in SlideShowActivity. The screen also shows a
 * banner and loads an interstitial ad.
 */
public class Cabacy1 extends BaseActivity {
    private SlideShowAdapter slideShowAdapter;
    private DisplayImageOptions displayOptions;
    private SlideShowDatabase slideShowDatabase;
    private ListView listView;
    AdView mAdView;
    InterstitialAd mInterstitialAd;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.xabcak1);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
            // Requests a new ad after each close, so a later row tap can show one;
            // loadInterstitialAd skips the request while an ad is still loaded.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Cabacy1.this.loadInterstitialAd();
                }
            });
            loadInterstitialAd();
            // The banner is requested only when the device is online, and any exception here is
            // swallowed, so setup of the list continues either way.
            try {
                if (PhotoVideoApplication.isOnline(getApplicationContext())) {
                    mAdView = (AdView) findViewById(R.id.mainLayout1);
                    mAdView.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).tagForChildDirectedTreatment(true).build();
                    mAdView.loadAd(adRequest);
                }
            } catch (Exception e) {
            }
            this.listView = (ListView) findViewById(R.id.Xmlcontext163);
            if (this.slideShowDatabase != null) {
                this.slideShowDatabase = null;
            }
            this.slideShowDatabase = new SlideShowDatabase(getBaseContext());

            // Must run before the adapter is set, because every bound row calls
            // imageLoader.displayImage.
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
            // The stub drawable is shown while a thumbnail loads and when its uri is empty; loaded
            // images are cached in memory and on disc.
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            optionsBuilder.showStubImage(R.drawable.img_namee);
            optionsBuilder.showImageForEmptyUri(R.drawable.img_namee);
            optionsBuilder.cacheInMemory();
            optionsBuilder.cacheOnDisc();
            this.displayOptions = optionsBuilder.build();

            // Rows map one-to-one to this cursor's rows, which later supply the date, front_url,
            // _id, music and frame columns.
            this.slideShowAdapter = new SlideShowAdapter(getBaseContext(), this.slideShowDatabase.getAllSlideShowCursor());
            this.listView.setAdapter(this.slideShowAdapter);
            this.listView.setOnItemClickListener(new SlideShowItemClickListener());
        } catch (NullPointerException e2) {
            e2.printStackTrace();
            Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
        }
    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * mAdView stays null when the device was offline in onCreate, hence the null checks here and
     * in onResume and onDestroy.
     */
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (this.slideShowAdapter != null) {
            // CursorAdapter.changeCursor closes the old cursor, so the list's database cursor is
            // released with the activity.
            this.slideShowAdapter.changeCursor(null);
        }
        super.onDestroy();
    }

    /**
     * When no ad is ready, this tap shows nothing and only starts a load for a later tap.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            loadInterstitialAd();
        }
    }

    /**
     * Called only after onCreate has created mInterstitialAd; skipping a load while one is ready
     * keeps that ad from being replaced.
     */
    private void loadInterstitialAd() {
        if (!mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    public class SlideShowAdapter extends CursorAdapter {
        private LayoutInflater inflater;

        public SlideShowAdapter(Context context, Cursor cursor) {
            super(context, cursor);
            this.inflater = LayoutInflater.from(context);
        }

        @SuppressLint({"SimpleDateFormat"})
        public void bindView(View view, Context context, Cursor cursor) {
            // The holder comes from newView, which tags every row it inflates, so bindView relies
            // on receiving views made there.
            ViewHolder holder = (ViewHolder) view.getTag();
            // A recycled row is cleared first so the previous record's text and thumbnail don't
            // show while the new image loads.
            holder.resetViews();
            // The date column is read as milliseconds since the epoch; a new formatter is built
            // for every bound row.
            holder.textView.setText("" + new SimpleDateFormat("dd MMM yy @ HH:mm").format(new Date(cursor.getLong(cursor.getColumnIndex("date")))));
            Cabacy1.this.imageLoader.displayImage("file://" + cursor.getString(cursor.getColumnIndex("front_url")), holder.imageView, Cabacy1.this.displayOptions, new ImageLoadListener(holder));
        }

        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View inflate = this.inflater.inflate(R.layout.xabcaa1, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.textView = (TextView) inflate.findViewById(R.id.Xmlcontext113);
            holder.imageView = (ImageView) inflate.findViewById(R.id.Xmlcontext112);
            inflate.setTag(holder);
            return inflate;
        }

        private class ViewHolder {
            ImageView imageView;
            TextView textView;

            private ViewHolder() {
            }

            public void resetViews() {
                this.textView.setText("");
                this.imageView.setImageDrawable(null);
            }
        }

        class ImageLoadListener extends SimpleImageLoadingListener {
            private final ViewHolder viewHolder;

            ImageLoadListener(ViewHolder viewHolder) {
                this.viewHolder = viewHolder;
            }

            /**
             * Plays the anim_actiong animation on the row's image once its bitmap has loaded.
             */
            public void onLoadingComplete(Bitmap bitmap) {
                Animation loadAnimation = AnimationUtils.loadAnimation(Cabacy1.this, R.anim.anim_actiong);
                this.viewHolder.imageView.setAnimation(loadAnimation);
                loadAnimation.start();
            }
        }
    }

    class SlideShowItemClickListener implements AdapterView.OnItemClickListener {
        SlideShowItemClickListener() {
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The click position equals the cursor row, because the adapter shows one row per
                // cursor row in cursor order.
                Cursor cursor = Cabacy1.this.slideShowAdapter.getCursor();
                cursor.moveToPosition(position);
                String slideId = cursor.getString(cursor.getColumnIndex("_id"));
                String music = cursor.getString(cursor.getColumnIndex("music"));
                String frame = cursor.getString(cursor.getColumnIndex("frame"));
                Cursor showCursor = Cabacy1.this.slideShowDatabase.getShowCursor(slideId);
                ArrayList<String> urls = new ArrayList<>();
                try {
                    // With no rows for this id, the read below throws and the outer catch shows
                    // the toast.
                    showCursor.moveToFirst();
                    urls.add(showCursor.getString(showCursor.getColumnIndex("url")));
                    while (showCursor.moveToNext()) {
                        urls.add(showCursor.getString(showCursor.getColumnIndex("url")));
                    }
                } finally {
                    // Closed in finally so the show cursor is released even when reading a url
                    // fails.
                    showCursor.close();
                }
                Intent intent = new Intent();
                // The receiver gets the url list, the music path as the intent data, the oldslide
                // flag set to true, and frame as count; a frame value that is not an integer
                // throws NumberFormatException and ends in the toast.
                intent.putExtra("list", urls);
                intent.setData(Uri.parse(music));
                intent.putExtra("oldslide", true);
                intent.putExtra("count", Integer.parseInt(frame.toString()));
                // An existing SlideShowActivity in the task is reused and the activities above it are closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(Cabacy1.this, SlideShowActivity.class);
                Cabacy1.this.startActivity(intent);
                // The interstitial is attempted after SlideShowActivity has been started.
                Cabacy1.this.showInterstitial();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(Cabacy1.this.getBaseContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
