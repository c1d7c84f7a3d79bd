/*
 * Activity that turns numbered frame images into a slideshow video with ffmpeg and lets the user
 * add a music track, change the speed and add a framed overlay before saving. Each edit writes one
 * file in Temp_Video (output, music, framerate or theme .mp4) and stores its path in
 * currentVideoPath. It reads the file of the latest edit, chosen by the themeApplied, musicAdded
 * and frameRateChanged flags and by lastAction. The exec helpers give a command to
 * FFmpegHelper.ffmpeg with a handler that shows the shared loadingDialog while it runs and reloads
 * the preview player from currentVideoPath when it ends. Saving, either directly or after the
 * theme command succeeds, moves that file into the Video folder, records it in SlideShowDatabase,
 * empties the working folders and opens Cabacx1. onCreate sets up ads, the storage permission
 * request and the ffmpeg binary load, and ends by building output.mp4.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import dagger.ObjectGraph;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

/**
 * This activity used to create video from images
 *
 */

public class Cabacw1 extends Activity {

    private static final String TAG = Cabacw1.class.getSimpleName();
    /**
     * Background save of the current edit. For its run it replaces loadingDialog with a new
     * indeterminate, non-cancellable dialog. If doInBackground calls cancel, the task ends in
     * onCancelled instead of onPostExecute.
     */
    public class SaveVideoTask extends AsyncTask<Void, Void, Void> {

        public SaveVideoTask(int step){

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProcessingDialog(Cabacw1.this);
            loadingDialog.setMessage("\tPlease Wait...");
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        /**
         * Runs off the UI thread. The move and the database insert come first, and the folders are
         * emptied only after both succeed, so a failed save leaves every temp file in place.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // currentVideoPath names the newest temp edit: for example Temp_Video/theme.mp4 when
            // the save follows applyTheme, or output.mp4 when nothing was edited.
            File file = new File(currentVideoPath);
            File videoDir = new File(baseDir + "/Video");
            try {
                moveFileVideo(file, videoDir);
                // Records the slideshow: its music (empty when none), its photos and its theme.
                slideShowDatabase.insertSlideShow(PhotoVideoApplication.musicPath == null ? "" : PhotoVideoApplication.musicPath, PhotoVideoApplication.selectedPaths, String.valueOf(selectedThumbnail));
            } catch (IOException e) {
                e.printStackTrace();
                // The video stays in Temp_Video and the editor stays open; onCancelled tells the user.
                cancel(false);
                return null;
            }

            // Each cleanup block deletes the entries inside a folder but keeps the folder itself;
            // list() returns only direct children, and File.delete fails on a subfolder that is
            // not empty.
            File musicDir = new File(baseDir + "/music/");
            if (musicDir.isDirectory())
            {
                String[] children = musicDir.list();
                for (int i = 0; i < children.length; i++)
                {
                    new File(musicDir, children[i]).delete();
                }
            }

            // selectedPicFolder is read here at save time, under baseDir.
            File framesDir = new File(baseDir+"/"+PhotoVideoApplication.selectedPicFolder+"/");
            if (framesDir.isDirectory())
            {
                String[] children = framesDir.list();
                for (int i = 0; i < children.length; i++)
                {
                    new File(framesDir, children[i]).delete();
                }
            }

            File tempVideoDir = new File(baseDir + "/Temp_Video/");
            if (tempVideoDir.isDirectory())
            {
                String[] children = tempVideoDir.list();
                for (int i = 0; i < children.length; i++)
                {
                    new File(tempVideoDir, children[i]).delete();
                }
            }

            // This folder holds the overlay.png that saveOverlayImage wrote.
            File overlayDir = new File(PhotoVideoApplication.overlayPath);

            if (overlayDir.isDirectory())
            {
                String[] children = overlayDir.list();
                for (int i = 0; i < children.length; i++)
                {
                    new File(overlayDir, children[i]).delete();
                }
            }

            return null;
        }

        /**
         * Reached when doInBackground called cancel(false) after a failed move or insert;
         * AsyncTask then skips onPostExecute and runs this on the UI thread.
         */
        @Override
        protected void onCancelled() {
            loadingDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Video could not be saved", Toast.LENGTH_SHORT).show();
        }

        /**
         * Runs on the UI thread after a successful save. With CLEAR_TOP, if Cabacx1 is already in
         * the task, the activities above it, such as this one, are finished. The interstitial is
         * shown after the start, or loaded for a later call if it is not ready. Any exception in
         * this block is ignored, including one thrown before the dialog is dismissed.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {

                PhotoVideoApplication.isPlaying=false;


                Intent intent = new Intent(Cabacw1.this,Cabacx1.class);

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);

                    showInterstitial();



                if(loadingDialog != null || loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }catch (Exception e){

            }

        }

    }
    /**
     * Preview player view. It is null until the first ffmpeg handler finishes or a preview is
     * shown, which is why the edit methods check it before calling stop().
     */
    private Cabaco1 videoPlayer;
    private int secondsPerPhoto = 5;

    private double defaultSpeed = 1;

    private boolean firstLoad = true;
    /**
     * Shared progress dialog. initLoadingDialog sets it first, and each AsyncTask replaces it.
     * Every ffmpeg handler shows, updates and dismisses whichever dialog this field holds at that
     * moment.
     */
    private ProcessingDialog loadingDialog;
    private ImageView thumbnail1,thumbnail2,thumbnail3,thumbnail4,thumbnail5,thumbnail6,thumbnail7,thumbnail8,thumbnail9,thumbnail10;


    /**
     * Root of the app's working folders on external storage; Temp_Video, Video and music sit under
     * it. Like the path fields below, it is computed once, when the activity object is built.
     */
    private String baseDir = Environment.getExternalStorageDirectory().getPath()+ "/" +PhotoVideoApplication.appFolder;
    private String tempDir = baseDir+"/Temp_Video/";

    private String currentVideoPath;
    /**
     * Read from selectedPicPath when the activity is built, so later changes to that static do not
     * reach it. With %d and -start_number 0, ffmpeg reads MYFRAME0.jpg, MYFRAME1.jpg and so on
     * until a number is missing.
     */
    private String framePattern = PhotoVideoApplication.selectedPicPath+"/MYFRAME%d.jpg";
    /**
     * The same overlay.png path that saveOverlayImage writes; it is fixed from overlayPath at
     * construction.
     */
    private String overlayFilePath = PhotoVideoApplication.overlayPath+"/overlay.png";
    private ProgressDialog progressDialog;
    private HorizontalScrollView thumbnailScroll;

    /**
     * Index of the chosen theme, 0 to 9 in thumbnail view order, which SaveVideoTask stores as
     * text. If no thumbnail was tapped, the default 1 is recorded.
     */
    private int selectedThumbnail = 1;
    private ImageView overlayImage;
    /**
     * Set when a thumbnail preview is shown. From then on, Save runs applyTheme first, and the
     * save happens only if that ffmpeg run succeeds.
     */
    private boolean overlayShown =false;
    /**
     * At most one of these three flags is true, because applyTheme, addMusic and changeSpeed each
     * set their own flag and clear the other two. The true flag names the temp file holding the
     * latest edit, which the next edit reads. When all three are false, the next edit reads
     * output.mp4.
     */
    private boolean musicAdded = false;
    private boolean themeApplied = false;

    private InterstitialAd mInterstitialAd;
    private SlideShowDatabase slideShowDatabase;
    private AdView mAdView;

    private Button musicButton,speedButton;
    private Button saveButton;
    private Dialog popupDialog;
    private ListView musicListView;
    /**
     * Numerator and output rate for changeSpeed's setpts=numerator/rate*PTS filter. Each speed
     * option sets both values before its call, and 25/25 would leave timing unchanged.
     */
    private int speedNumerator=25;
    private int frameRate=25;

    private String outputName;

    private boolean frameRateChanged=false;

    /**
     * Holds "theme" or "music" after those edits, or "output" before either has run. changeSpeed
     * never assigns it, so after a speed change it still names the file that the speed change
     * read.
     */
    private String lastAction="output";

    private boolean pendingFlag = false;

    /**
     * Filled by the Dagger ObjectGraph in onCreate, before loadFfmpegBinary reads it.
     */
    @Inject
    FFmpeg ffmpeg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Display display = getWindowManager().getDefaultDisplay();
            PhotoVideoApplication.width = display.getWidth();
            setContentView(R.layout.xabcai1);
            this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            ButterKnife.inject(this);
            // Injection must come before loadFfmpegBinary, which calls loadBinary on the injected
            // ffmpeg field.
            ObjectGraph.create(new DaggerDependencyModule(this)).inject(this);
            // Request code 1 comes back to onRequestPermissionsResult, which shows the settings
            // dialog if write access is refused. Setup continues at once without waiting for the
            // answer.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            loadFfmpegBinary();
            // loadingDialog must exist before PhototoVideo at the end starts ffmpeg, because
            // FfmpegHandler.onStart shows it.
            initLoadingDialog();

            mInterstitialAd = new InterstitialAd(this);


            mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
            // Each closed interstitial triggers a fresh load, so the next showInterstitial can
            // find one ready.
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    Cabacw1.this.loadInterstitialAd();
                }
            });

            loadInterstitialAd();
            try {

                // Online, the banner is shown and an ad is requested. Offline, the banner view
                // stays in the layout and only its layout height is set to 0. Any exception in
                // this block is ignored.
                if (PhotoVideoApplication.isOnline(getApplicationContext())) {

                    mAdView = (AdView) findViewById(R.id.mainLayout1);
                    mAdView.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).tagForChildDirectedTreatment(true).build();

                    mAdView.loadAd(adRequest);

                } else {

                    mAdView = (AdView) findViewById(R.id.mainLayout1);
                    ViewGroup.LayoutParams params = mAdView.getLayoutParams();
                    params.height = 0;


                }
            } catch (Exception e) {


            }


            thumbnailScroll = (HorizontalScrollView) findViewById(R.id.Xmlcontext146);
            slideShowDatabase = new SlideShowDatabase(Cabacw1.this);



            musicButton = (Button) findViewById(R.id.Xmlcontext157);
            speedButton = (Button) findViewById(R.id.Xmlcontext158);
            saveButton = (Button) findViewById(R.id.Xmlcontext160);
            // With an overlay previewed, Save first burns it into the video through applyTheme,
            // and ThemeFfmpegHandler starts SaveVideoTask on success. Otherwise the current temp
            // video is saved as it is.
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(overlayShown){
                        applyTheme();
                    } else {
                        new SaveVideoTask(1).execute();
                    }
                }
            });

            // Each option dismisses the popup, sets the setpts numerator and the output rate, then
            // re-encodes through changeSpeed. For a 50-second input: option 2 gives 2/10*PTS, a
            // 10-second clip at 10 fps; option 5 gives 1/2*PTS, 25 seconds at 2 fps; option 10
            // gives 1/1*PTS, 50 seconds at 1 fps.
            speedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // custom dialog
                    popupDialog = new Dialog(Cabacw1.this, android.R.style.Theme_Translucent);
                    popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    popupDialog.setCancelable(true);
                    popupDialog.setContentView(R.layout.xabcr1);

                    ImageView closeButton = (ImageView) popupDialog.findViewById(R.id.Xmlcontext62);


                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupDialog.dismiss();
                        }
                    });

                    TextView speedOption1 = (TextView) popupDialog.findViewById(R.id.Xmlcontext64);
                    TextView speedOption2 = (TextView) popupDialog.findViewById(R.id.Xmlcontext65);
                    TextView speedOption3 = (TextView) popupDialog.findViewById(R.id.Xmlcontext66);
                    TextView speedOption4 = (TextView) popupDialog.findViewById(R.id.Xmlcontext67);
                    TextView speedOption5 = (TextView) popupDialog.findViewById(R.id.Xmlcontext68);
                    TextView speedOption6 = (TextView) popupDialog.findViewById(R.id.Xmlcontext69);
                    TextView speedOption7 = (TextView) popupDialog.findViewById(R.id.Xmlcontext70);
                    TextView speedOption8 = (TextView) popupDialog.findViewById(R.id.Xmlcontext71);
                    TextView speedOption9 = (TextView) popupDialog.findViewById(R.id.Xmlcontext72);
                    TextView speedOption10 = (TextView) popupDialog.findViewById(R.id.Xmlcontext73);

                    speedOption1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            popupDialog.dismiss();
                            speedNumerator = 1;
                            frameRate = 10;
                            changeSpeed(2);
                        }
                    });
                    speedOption2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupDialog.dismiss();
                            speedNumerator = 2;
                            frameRate = 10;
                            changeSpeed(0.16);
                        }
                    });
                    speedOption3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupDialog.dismiss();
                            speedNumerator = 3;
                            frameRate = 10;
                            changeSpeed(0.2);
                        }
                    });
                    speedOption4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupDialog.dismiss();
                            speedNumerator = 4;
                            frameRate = 10;
                            changeSpeed(0.3);
                        }
                    });
                    speedOption5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupDialog.dismiss();
                            speedNumerator = 1;
                            frameRate = 2;
                            changeSpeed(0.4);
                        }
                    });
                    speedOption6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupDialog.dismiss();
                            speedNumerator = 6;
                            frameRate = 10;
                            changeSpeed(0.5);
                        }
                    });
                    speedOption7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupDialog.dismiss();
                            speedNumerator = 7;
                            frameRate = 10;
                            changeSpeed(0.6);
                        }
                    });
                    speedOption8.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupDialog.dismiss();
                            speedNumerator = 8;
                            frameRate = 10;
                            changeSpeed(0.7);
                        }
                    });
                    speedOption9.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupDialog.dismiss();
                            speedNumerator = 9;
                            frameRate = 10;
                            changeSpeed(0.8);
                        }
                    });
                    speedOption10.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupDialog.dismiss();
                            speedNumerator = 1;
                            frameRate = 1;
                            changeSpeed(0.9);
                        }
                    });


                    popupDialog.show();
                }
            });




            thumbnail1 = (ImageView) findViewById(R.id.Xmlcontext49);
            thumbnail2 = (ImageView) findViewById(R.id.Xmlcontext147);
            thumbnail3 = (ImageView) findViewById(R.id.Xmlcontext148);
            thumbnail4 = (ImageView) findViewById(R.id.Xmlcontext149);
            thumbnail5 = (ImageView) findViewById(R.id.Xmlcontext150);
            thumbnail6 = (ImageView) findViewById(R.id.Xmlcontext151);
            thumbnail7 = (ImageView) findViewById(R.id.Xmlcontext152);
            thumbnail8 = (ImageView) findViewById(R.id.Xmlcontext153);
            thumbnail9 = (ImageView) findViewById(R.id.Xmlcontext154);
            thumbnail10 = (ImageView) findViewById(R.id.Xmlcontext155);


            // Each thumbnail writes its drawable to overlay.png in the background, records its
            // index and hides the strip. The index follows view order, so thumbnail2 is index 1
            // although it loads photothms_3, and thumbnail10 loads photothms_2.
            thumbnail1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new LoadThumbnailTask(R.drawable.photothms_1).execute();
                    selectedThumbnail=0;
                    thumbnailScroll.setVisibility(View.GONE);
                }
            });
            thumbnail2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new LoadThumbnailTask(R.drawable.photothms_3).execute();
                    selectedThumbnail=1;
                    thumbnailScroll.setVisibility(View.GONE);
                }
            });
            thumbnail3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new LoadThumbnailTask(R.drawable.photothms_4).execute();
                    selectedThumbnail=2;
                    thumbnailScroll.setVisibility(View.GONE);
                }
            });
            thumbnail4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new LoadThumbnailTask(R.drawable.photothms_5).execute();
                    selectedThumbnail=3;
                    thumbnailScroll.setVisibility(View.GONE);
                }
            });
            thumbnail5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new LoadThumbnailTask(R.drawable.photothms_6).execute();
                    selectedThumbnail=4;
                    thumbnailScroll.setVisibility(View.GONE);
                }
            });
            thumbnail6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new LoadThumbnailTask(R.drawable.photothms_7).execute();
                    selectedThumbnail=5;
                    thumbnailScroll.setVisibility(View.GONE);
                }
            });
            thumbnail7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new LoadThumbnailTask(R.drawable.photothms_8).execute();
                    selectedThumbnail=6;
                    thumbnailScroll.setVisibility(View.GONE);
                }
            });
            thumbnail8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new LoadThumbnailTask(R.drawable.photothms_9).execute();
                    selectedThumbnail=7;
                    thumbnailScroll.setVisibility(View.GONE);
                }
            });
            thumbnail9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new LoadThumbnailTask(R.drawable.photothms_10).execute();
                    selectedThumbnail=8;
                    thumbnailScroll.setVisibility(View.GONE);
                }
            });
            thumbnail10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new LoadThumbnailTask(R.drawable.photothms_2).execute();
                    selectedThumbnail=9;
                    thumbnailScroll.setVisibility(View.GONE);
                }
            });

            // The dialog lists music tracks from MediaStore. Picking one copies it to
            // baseDir/music and runs addMusic on the current edit.
            musicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupDialog = new Dialog(Cabacw1.this, android.R.style.Theme_Translucent);

                    // Removing the popup dialog default title
                    popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    popupDialog.setCancelable(true);

                    // Setting the popup-dialog layout
                    popupDialog.setContentView(R.layout.xabcal1);

                    musicListView = (ListView) popupDialog.findViewById(R.id.Xmlcontext164);
                    ImageView closeButton = (ImageView) popupDialog.findViewById(R.id.Xmlcontext62);

                    closeButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            popupDialog.dismiss();

                        }
                    });


                    // queryAudioFiles can return null; the list then opens empty.
                    final Cursor cursor = queryAudioFiles(Cabacw1.this);

                    // Each opening lists the tracks afresh; a new cursor starts before its first row.
                    musicItems.clear();
                    MusicTrack.paths.clear();
                    MusicTrack.artists.clear();
                    if (cursor != null) {

                        while (cursor.moveToNext()) {
                            musicItems.add(new MusicTrack(cursor));
                        }
                        cursor.close();
                    }




                    musicListView.invalidate();
                    MusicListAdapter adapter = new MusicListAdapter();
                    adapter.notifyDataSetChanged();

                    // The adapter gets MusicTrack's static path and artist lists, which were
                    // cleared above before the rows were read.
                    musicListView.setAdapter(new MusicListAdapter(Cabacw1.this, MusicTrack.paths, MusicTrack.artists));

                    musicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View row, int position, long id) {

                            TextView pathView = (TextView) row.findViewById(R.id.Xmlcontext167);

                            TextView artistView = (TextView) row.findViewById(R.id.Xmlcontext166);

                            PhotoVideoApplication.musicArtist = artistView.getText().toString();

                            PhotoVideoApplication.musicPath = pathView.getText().toString();

                            PhotoVideoApplication.outputUri = Uri.parse(PhotoVideoApplication.musicPath);

                            File source = new File(PhotoVideoApplication.musicPath);

                            String dest = Environment.getExternalStorageDirectory().getPath() + "/" +PhotoVideoApplication.appFolder+"/"+"music";
                            File musicDir = new File(dest);
                            try {
                                // The chosen track is copied under a fixed name before addMusic
                                // reads it from baseDir/music. If the copy fails, the list stays
                                // open and no music is added.
                                copyMusicFile(source, musicDir);
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Music could not be added", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            popupDialog.dismiss();



                            // addMusic reads musicName, which copyMusicFile has just set to
                            // music.<ext>.
                            addMusic();
                            Toast.makeText(getApplicationContext(), "Add successfully", Toast.LENGTH_SHORT).show();
                        }

                    });
                    popupDialog.show();
                }
            });
        }catch(NullPointerException e) {
            e.printStackTrace();
        }
        PhototoVideo();

    }

    /**
     * Builds the base slideshow, Temp_Video/output.mp4, from the frame images. Any old output.mp4
     * is deleted first. currentVideoPath points at the new file, so the handler's preview and a
     * save with no edits both use it.
     */
    private void PhototoVideo(){
        File cacheFile = new File(tempDir);

        if(!cacheFile.exists()){
            cacheFile.mkdirs();
        }

        String output = tempDir+"output"+".mp4";
        currentVideoPath = output;

        File outputFile = new File(output);

        if (outputFile.isFile()){
            outputFile.delete();
        }

        // Input rate 1/5 holds each frame image for 5 seconds, and -r 25 writes those seconds at
        // 25 fps; the fps filter holds the last image its 5 seconds too. Ten images give a
        // 50-second 480x480 clip. Every temp edit starts from this output.mp4.
        String command = "-y -framerate 1/5 -start_number 0 -i "+framePattern+" -c:v libx264 -c:a copy -shortest -pix_fmt yuv420p -r 25 -vf scale=480x480,fps=25 "+output;

        // Splitting on single spaces requires every path in the command to be free of spaces,
        // because each space starts a new argument.
        String []  commandArgs = command.split(" ");

        ArrayList<String[]> commands = new ArrayList<>();

        commands.add(commandArgs);

        // Entry 0 is started, and FfmpegHandler then loads the result into the preview.
        execFFmpegBinary(0, commands, output);

    }

    /**
     * Burns overlay.png, centred, onto the latest edit and writes theme.mp4. The centring works
     * like this: a 480x480 video with a 400x400 overlay gives x = y = (480-400)/2 = 40.
     */
    private void applyTheme(){
        lastAction="theme";

        File cacheFile = new File(tempDir);

        if(!cacheFile.exists()){
            cacheFile.mkdirs();
        }

        String output = tempDir+"theme"+".mp4";
        currentVideoPath = output;

        String inputVideo;
        // Input follows the flags: music.mp4 after addMusic, framerate.mp4 after a speed change,
        // and output.mp4 otherwise.
        if(musicAdded){
            inputVideo = tempDir+"music"+".mp4";

        } else if(frameRateChanged){
            inputVideo = tempDir+"framerate"+".mp4";
        } else {
            inputVideo = tempDir+"output"+".mp4";
        }

        // The flags and currentVideoPath change before the command runs, whatever its outcome.
        themeApplied=true;
        musicAdded=false;
        frameRateChanged=false;

        if(videoPlayer!=null){
            videoPlayer.stop();
        }

        String command = "-y -i "+inputVideo+" -i "+overlayFilePath+" -filter_complex overlay=x=(main_w-overlay_w)/2:y=(main_h-overlay_h)/2 "+output;

        String []  commandArgs = command.split(" ");

        ArrayList<String[]> commands = new ArrayList<>();

        commands.add(commandArgs);

        // Uses the theme handler, which starts the save after success instead of reloading the
        // preview.
        execFFmpegBinary_withTheme(0, commands, output);

    }

    /**
     * Called after LoadThumbnailTask writes overlay.png. It lays that image over the player and
     * reloads the player with the current edit. The theme is thus previewed as a separate layer
     * and burned into the video only on save.
     */
    private void showOverlayPreview() {
        overlayShown=true;
        overlayImage = (ImageView) findViewById(R.id.Xmlcontext145);
        // width holds the display width from onCreate, so the overlay preview is a
        // width-sized square.
        overlayImage.getLayoutParams().height = PhotoVideoApplication.width;
        overlayImage.getLayoutParams().width = PhotoVideoApplication.width;
        // decodeFile returns null when overlay.png is missing, and setImageBitmap(null) then
        // leaves the view empty.
        Bitmap bmp = BitmapFactory.decodeFile(overlayFilePath);


        overlayImage.setImageBitmap(bmp);


        videoPlayer = (Cabaco1) findViewById(R.id.Xmlcontext144);
        videoPlayer.setActivity(Cabacw1.this);
        videoPlayer.setShouldAutoplay(true);
        videoPlayer.setKeepScreenOn(true);
        videoPlayer.reset();

        // videoPath is shared through PhotoVideoApplication, so it now names the edit under
        // preview.
        PhotoVideoApplication.videoPath = currentVideoPath;
        Uri video = Uri.parse(PhotoVideoApplication.videoPath);

        try {

            videoPlayer.setVideoURI(video);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the video straight from the frames, holding each frame newFrameRate seconds at 20
     * fps in music.mp4. If a copied track exists, a second command adding its audio into
     * framerate2.mp4 is queued after the first.
     */
    public void createFramerateVideo(float newFrameRate){

        String framerate = Float.toString(newFrameRate);

        String inputImages = framePattern;
        String outputMusic = tempDir+"music"+".mp4";
        String musicFile = baseDir+"/music/"+PhotoVideoApplication.musicName;
        String outputCut = tempDir+"framerate2"+".mp4";
        // Float.toString turns 2 into "2.0", so the input rate reads 1/2.0 and each frame is held
        // two seconds.
        String command =  "-framerate 1/"+framerate+" -start_number 0 -i "+inputImages+" -c:v libx264 -r 20 -pix_fmt yuv420p -vf scale=480x480 "+outputMusic;
        String[] complexCommand = {"-i",outputMusic,"-i",musicFile,"-c:v","copy","-c:a","aac","-strict","experimental","-shortest",outputCut};
        String[] complexCommand2 = {"-i",outputMusic,"-i",musicFile,"-c:v","copy","-c:a","aac","-strict","experimental",outputCut};
        String[] simpleCommand = command.split(" ");

        File musicFileObj = new File(musicFile);

        // Without a copied track, only the frames command is queued, and its result is written to
        // music.mp4.
        if(!musicFileObj.isFile()){
            ArrayList<String[]> commands = new ArrayList<>();

            commands.add(simpleCommand);
            execFFmpegBinary(0, commands, outputMusic);
            System.out.println("Not File");
        } else {
            System.out.println("Is File");

            // The duration, in milliseconds, is taken from the original musicPath, not from the
            // copy.
            MediaPlayer mp = MediaPlayer.create(Cabacw1.this, Uri.parse(PhotoVideoApplication.musicPath));
            int musicDuration = mp.getDuration();
            String[] combinedCommand;
            // -shortest is chosen when the track is longer than 1000*(4*newFrameRate) ms. For
            // example, newFrameRate 3 gives 12000 ms, so a 30000 ms track ends with the video.
            // Otherwise the full track is kept.
            if((int)(1000f*(4*newFrameRate))<musicDuration){
                System.out.println("Is duration "+musicDuration);
                combinedCommand = complexCommand;
            } else {
                System.out.println("not duration");
                combinedCommand = complexCommand2;
            }
            ArrayList<String[]> commands = new ArrayList<>();

            commands.add(simpleCommand);
            commands.add(combinedCommand);

            execFFmpegBinary(0, commands, outputCut);
        }
    }

    /**
     * Rows from the last music query, cleared and refilled each time the music dialog opens.
     */
    private ArrayList<MusicTrack> musicItems = new ArrayList<>();
    /**
     * Replaces the audio of the latest edit with the copied track and writes music.mp4. The input
     * is theme.mp4 after a theme, framerate.mp4 after a speed change, and output.mp4 otherwise.
     */
    private void addMusic(){
        lastAction="music";
        File cacheFile = new File(tempDir);

        if(!cacheFile.exists()){
            cacheFile.mkdirs();
        }

        String outputCut = tempDir+"music"+".mp4";
        currentVideoPath = outputCut;
        String musicFile = baseDir+"/music/"+PhotoVideoApplication.musicName;

        String inputVideo;
        if(themeApplied){
            inputVideo = tempDir+"theme"+".mp4";
        } else if(frameRateChanged){
            inputVideo = tempDir+"framerate"+".mp4";
        } else {
            inputVideo = tempDir+"output"+".mp4";
        }

        themeApplied=false;
        musicAdded=true;
        frameRateChanged=false;

        // -map 0:v:0 and -map 1:a:0 take the picture from the video and the sound from the track,
        // and -c:v copy keeps the video stream unchanged. -shortest ends at the shorter stream, so
        // a 50-second video with a 3-minute song gives 50 seconds.
        String[] simpleCommand = ("-y -i "+inputVideo+" -i "+musicFile+" -c:v copy -c:a aac -strict experimental -map 0:v:0 -map 1:a:0 -shortest "+outputCut).split(" ");


        if(videoPlayer!=null){
            videoPlayer.stop();
        }


        ArrayList<String[]> commands = new ArrayList<>();

        commands.add(simpleCommand);
        execFFmpegSingle(0, commands, outputCut);

    }

    /**
     * Re-times the latest edit that was not a speed change, using setpts, and writes framerate.mp4
     * at frameRate fps.
     */
    private void changeSpeed(double speed){
        File cacheFile = new File(tempDir);

        if(!cacheFile.exists()){
            cacheFile.mkdirs();
        }
        String musicFile = baseDir+"/music/"+PhotoVideoApplication.musicName;

        String lastFramerateVideo = tempDir+"framerate"+".mp4";

        File lastFramerateVideoFile = new File(lastFramerateVideo);

        // framerate.mp4 is deleted first, so a speed change does not read an earlier speed result.
        // With frameRateChanged set, the input falls back to the file that lastAction names. Two
        // speed changes in a row on the base video both read output.mp4.
        if(lastFramerateVideoFile.isFile()){
            lastFramerateVideoFile.delete();
        }


            String outputCut = tempDir + "framerate" + ".mp4";
            currentVideoPath = outputCut;


            String inputFile = null;

            if (themeApplied) {
                inputFile = tempDir + "theme" + ".mp4";
            } else if (musicAdded) {
                inputFile = tempDir + "music" + ".mp4";
            } else if (frameRateChanged) {
                if (lastAction.equalsIgnoreCase("output")) {
                    inputFile = tempDir + "output" + ".mp4";
                } else if (lastAction.equalsIgnoreCase("theme")) {
                    inputFile = tempDir + "theme" + ".mp4";
                } else if (lastAction.equalsIgnoreCase("music")) {
                    inputFile = tempDir+"music"+".mp4";
                }
            } else {
                inputFile = tempDir + "output" + ".mp4";
            }

            themeApplied = false;
            musicAdded = false;
            frameRateChanged = true;

            String[] simpleCommand;

            // Only the filtered [v] stream is mapped from the input, so after addMusic the audio
            // is mapped again from the copied track, and -shortest trims it to the re-timed video.
            // In the other branch the result has no audio stream.
            if (lastAction.equalsIgnoreCase("music")) {
                System.out.println("music file mp4 - "+inputFile);
                simpleCommand = ("-y -i "+inputFile+" -i "+musicFile+" -r "+frameRate+" -filter_complex [0:v]setpts="+speedNumerator+"/"+frameRate+"*PTS[v] -map [v] -c:a aac -strict experimental -map 1:a:0 -shortest "+outputCut).split(" ");
            } else {
                System.out.println("music file mp4 - "+inputFile);
                simpleCommand = ("-y -i "+inputFile+" -r "+frameRate+" -filter_complex [0:v]setpts="+speedNumerator+"/"+frameRate+"*PTS[v] -map [v] "+outputCut).split(" ");

            }

            if(videoPlayer!=null){
                videoPlayer.stop();
            }

            ArrayList<String[]> commands = new ArrayList<>();

            commands.add(simpleCommand);
            execFFmpegSingle(0, commands, outputCut);

            // Set after the command string is built, so it does not affect this run. Every speed
            // option sets speedNumerator again before calling changeSpeed.
            speedNumerator = frameRate;

    }

    /**
     * Starts commands[step] on FFmpegHelper.ffmpeg, and step++ gives the handler the next index,
     * for example 1 after a call with 0. Any exception, including one for a command already
     * running, is caught here; nothing then runs and no dialog appears.
     */
    private void execFFmpegBinary_withTheme(int step, final ArrayList<String[]> commands,final String outputPath)
    {
        try {
            // The result of getInstance is not kept; the next line reads the static
            // FFmpegHelper.ffmpeg.
            FFmpegHelper.getInstance(Cabacw1.this);

            FFmpegHelper.ffmpeg.execute(commands.get(step++),new ThemeFfmpegHandler(step, commands,outputPath));
        } catch (Exception e) {
            e.toString();
        }

    }

    /**
     * Handler for the theme command. It shows loadingDialog while ffmpeg runs and ends by starting
     * the save instead of reloading the preview.
     */
    class ThemeFfmpegHandler extends ExecuteBinaryResponseHandler
    {
        /**
         * Set only by onSuccess. Each command gets a new handler, so the flag starts false on
         * every run.
         */
        private boolean succeeded;

        ThemeFfmpegHandler(int step, ArrayList<String[]> commands, String outputPath)
        {

        }

        @Override
        public void onStart() {
            loadingDialog.setMessage("Processing...");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();

        }

        @Override
        public void onFinish() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                // onFinish follows both success and failure in libffmpeg. The save runs only if
                // the dialog is still showing and the command succeeded.
                if (succeeded)
                    new SaveVideoTask(1).execute();

                if(firstLoad) {
                    firstLoad = false;
                }

            }
        }

        @Override
        public void onSuccess(String message){
            succeeded = true;
            Log.d("TAG", "SUCCESS with output" + message);
        }

        /**
         * Each ffmpeg output line replaces the dialog text.
         */
        @Override
        public void onProgress(String message){
            Log.d("TAG", "Process command : ffmpeg " + message);
            loadingDialog.setMessage("Processing\n"+ message);
        }

        @Override
        public void onFailure(String message) {
            Log.d("TAG", "Fail with output " + message);
        }

    }

    /**
     * Used by PhototoVideo and createFramerateVideo. It starts commands[step] with a FfmpegHandler
     * and catches every exception, just as the theme variant does.
     */
    private void execFFmpegBinary(int step, final ArrayList<String[]> commands,final String outputPath)
    {
        try {
            FFmpegHelper.getInstance(Cabacw1.this);

            FFmpegHelper.ffmpeg.execute(commands.get(step++),new FfmpegHandler(step, commands,outputPath));
        } catch (Exception e) {
            e.toString();
        }

    }

    /**
     * Starts commands[step] exactly as execFFmpegBinary does, with FfmpegHandler; addMusic and
     * changeSpeed call it.
     */
    private void execFFmpegSingle(int step, final ArrayList<String[]> commands,final String outputPath)
    {
        try {
            FFmpegHelper.getInstance(Cabacw1.this);

            FFmpegHelper.ffmpeg.execute(commands.get(step++),new FfmpegHandler(step, commands,outputPath));
        } catch (Exception e) {
            e.toString();
        }

    }

    /**
     * Handler for edits whose result is previewed: onStart shows loadingDialog, onProgress echoes
     * ffmpeg output into it, and onFinish reloads the player from currentVideoPath.
     */
    class FfmpegHandler extends ExecuteBinaryResponseHandler
    {

        FfmpegHandler(int step, ArrayList<String[]> commands, String outputPath)
        {

        }

        @Override
        public void onStart() {
            loadingDialog.setMessage("Processing...");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();

        }

        @Override
        public void onFinish() {
            // onFinish follows both success and failure, so the player is pointed at
            // currentVideoPath either way. The reload runs only while the dialog is still showing.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                // The view is looked up here because videoPlayer is null until the first command
                // finishes.
                videoPlayer = (Cabaco1) findViewById(R.id.Xmlcontext144);
                videoPlayer.setActivity(Cabacw1.this);
                videoPlayer.setShouldAutoplay(true);
                videoPlayer.setKeepScreenOn(true);
                videoPlayer.reset();

                PhotoVideoApplication.videoPath = currentVideoPath;
                Uri video = Uri.parse(PhotoVideoApplication.videoPath);

                try {

                    videoPlayer.setVideoURI(video);

                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                if(firstLoad) {
                    firstLoad = false;
                }

            }
        }

        @Override
        public void onSuccess(String message){
            Log.d("TAG", "SUCCESS with output" + message);
        }

        @Override
        public void onProgress(String message){
            Log.d("TAG", "Process command : ffmpeg " + message);
            loadingDialog.setMessage("Processing\n"+ message);
        }

        @Override
        public void onFailure(String message) {
            Log.d("TAG", "Fail with output " + message);
        }

    }

    /**
     * Keeps the command list and the index of the next command. With two commands, the first ends
     * with step 1, which is not the size 2, so entry 1 starts through execFFmpegBinary. When step
     * equals the size, the dialog closes and the preview reloads.
     */
    class ChainedFfmpegHandler extends ExecuteBinaryResponseHandler
    {
        private final int step;
        private final ArrayList commands;
        private final String outputPath;
        ChainedFfmpegHandler(int step, ArrayList commands, String outputPath)
        {
            this.step = step;
            this.commands = commands;
            this.outputPath = outputPath;
        }

        @Override
        public void onStart() {
            loadingDialog.setMessage("Processing...");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();

        }

        @Override
        public void onFinish() {
            // run the next queued command, or show the result once all are done
            if (step != commands.size()) {
                execFFmpegBinary(step, commands, outputPath);
            } else if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                videoPlayer = (Cabaco1) findViewById(R.id.Xmlcontext144);
                videoPlayer.setActivity(Cabacw1.this);
                videoPlayer.setShouldAutoplay(true);
                videoPlayer.setKeepScreenOn(true);
                videoPlayer.reset();

                PhotoVideoApplication.videoPath = currentVideoPath;
                Uri video = Uri.parse(PhotoVideoApplication.videoPath);

                try {

                    videoPlayer.setVideoURI(video);

                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }
        }

        @Override
        public void onSuccess(String message){
            Log.d("TAG", "SUCCESS with output" + message);
        }

        @Override
        public void onProgress(String message){
            Log.d("TAG", "Process command : ffmpeg " + message);
            loadingDialog.setMessage("Processing\n"+ message);
        }

        @Override
        public void onFailure(String message) {
            Log.d("TAG", "Fail with output " + message);
        }

    }


    /**
     * The result contains only digits and underscores; a time of 14:05:09 ends in _14_05_09.
     */
    @SuppressLint("SimpleDateFormat")
    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
    }

    /**
     * Copies src to dest in one channel transfer. A failure during the transfer is caught once
     * both channels are closed and is not rethrown, so only a failure opening either stream
     * reaches the caller.
     */
    private void copyFile(File src, File dest) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dest).getChannel();
        try {
            inChannel.transferTo(0, inChannel.size(), outChannel);

            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        } catch (Throwable e) {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }


    }



    /**
     * Request code 1 stores the returned data URI in the static outputUri; other codes are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {

            PhotoVideoApplication.outputUri = data.getData();

        }

    }

    /**
     * Clears the static outputUri, then calls finish() directly instead of the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        PhotoVideoApplication.outputUri = null;

        Cabacw1.this.finish();
    }

    @Override
    public void onPause() {
        // mAdView stays null if onCreate failed before assigning it, so the ad lifecycle calls are
        // guarded in pause and destroy.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }


    private void showInterstitial()
    {
        // Show the intertestial advertisement.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
        }
        else
        {
            // With no ad ready, a load is started for a later call, and nothing is shown this
            // time.
            loadInterstitialAd();
        }
    }

    /**
     * Skips the request while an ad is already loaded. Unlike the banner request, this one adds no
     * test device.
     */
    private void loadInterstitialAd()
    {
        if (!mInterstitialAd.isLoaded())
        {
            AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
            mInterstitialAd.loadAd(adRequest);

        }
    }
    /*
     *
     * Below methods has been created to mange ffmpeg feature
     */

    private void loadFfmpegBinary() {
        // An unsupported device shows up either as an exception thrown at once or later through
        // onFailure; both show the dialog that finishes the activity.
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {
                    showUnsupportedExceptionDialog();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedExceptionDialog();
        }
    }

    /**
     * Runs one command on the injected ffmpeg rather than on FFmpegHelper.ffmpeg, showing
     * loadingDialog from onStart to onFinish. If a command is already running, the call returns
     * without running this one.
     */
    private void runFfmpegCommand(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String s) {
                    System.out.println("FAILED with output : " + s);
                }

                @Override
                public void onSuccess(String s) {
                }

                @Override
                public void onProgress(String s) {
                    Log.d(TAG, "Started command : /data/data/com.photovideomaker.free/ffmpeg " + command);
                    loadingDialog.setMessage("Processing\n"+ s);
                }

                @Override
                public void onStart() {
                    Log.d(TAG, "Started command : /data/data/com.photovideomaker.free/ffmpeg " + command);
                    loadingDialog.setMessage("Processing...");
                    loadingDialog.show();

                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "Finished command : /data/data/com.photovideomaker.free/ffmpeg " + command);
                    loadingDialog.dismiss();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // do nothing for now
        }
    }

    /**
     * The dialog cannot be cancelled; OK finishes the activity, since ffmpeg could not be loaded.
     */
    private void showUnsupportedExceptionDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.Not_suppoert_phone))
                .setMessage(getString(R.string.Not_suppoert_phone_megs))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Cabacw1.this.finish();
                            }
                        }).create()
                .show();

    }

    /**
     * The file is copied and then the source is deleted, so this is a move. It does nothing when
     * oldLocation is not a regular file, and the new path is stored in videoPath.
     */
    private void moveFileVideo(File oldLocation, File destDir) throws IOException
    {
        if (!destDir.exists()){
            destDir.mkdirs();
        }
        if (oldLocation.isFile()) {
            // The name comes from currentTimeMillis: for example, 1700000000000 gives
            // video1700000000000.mp4.
            String videoName = "video"+System.currentTimeMillis() + ".mp4";
            File newLocation = new File(destDir, videoName);

            // videoPath is set before the copy, so it names the new file even if the copy then
            // throws.
            PhotoVideoApplication.videoPath =baseDir+"/Video/"+ videoName;

            FileChannel outChannel = null;
            FileChannel inChannel = null;


            try {
                outChannel = new FileOutputStream(newLocation).getChannel();
                inChannel = new FileInputStream(oldLocation).getChannel();
                inChannel.transferTo(0, inChannel.size(),
                        outChannel);
                inChannel.close();
                // The source is deleted only after transferTo returns, so a failed transfer leaves
                // the temp video in place; finally closes both channels either way.
                oldLocation.delete();
            } finally {
                if (inChannel != null)
                    inChannel.close();
                if (outChannel != null)
                    outChannel.close();
            }
        }
    }

    /**
     * Creates the first shared dialog, which the ffmpeg handlers use until an AsyncTask replaces
     * it. It is not cancellable, so the user cannot close it while a command runs.
     */
    private void initLoadingDialog() {
        loadingDialog = new ProcessingDialog(Cabacw1.this);
        loadingDialog.setCancelable(false);

        loadingDialog.setTitle(null);
    }

    /**
     * Returns the text after the last dot: "song.mp3" gives "mp3". With no dot, lastIndexOf is -1,
     * so "song" is returned whole and the music copy would be named music.song.
     */
    public static String getFileExtension(String filePath) {
        return filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
    }

    /**
     * Creates dest if it is missing, then copies src there as music.<ext>. An IOException
     * propagates to the caller, which shows a toast and keeps the list open.
     */
    private  void copyMusicFile(File src, File dest) throws IOException {

        if (!dest.exists()){
            dest.mkdirs();
        }

        PhotoVideoApplication.musicName = src.getName();
        // The copy is always named music.<ext>, so each new pick overwrites the previous one.
        // Later commands locate it through musicName.
        PhotoVideoApplication.musicName = "music." + getFileExtension(PhotoVideoApplication.musicName);
        File file = new File(dest, PhotoVideoApplication.musicName);


        FileChannel outChannel = null;
        FileChannel inChannel = null;
        // finally closes both channels, so an IOException from opening or transferring reaches the
        // caller with the files released; closing the input a second time has no effect.
        try {
            outChannel = new FileOutputStream(file).getChannel();
            inChannel = new FileInputStream(src).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
            inChannel.close();
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    /**
     * Returns title, artist, album, duration, DATA (the file path) and _ID for external audio.
     * Rows are sorted by title, and query may return null.
     */
    private Cursor queryAudioFiles(Cabacw1 context) {
        String[] projection = {MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns._ID};

        // IS_MUSIC is nonzero only for entries that MediaStore marks as music, so ringtones and
        // other audio are left out.
        String selection = MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0";

        return getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, MediaStore.Audio.AudioColumns.TITLE);
    }

    /**
     * Runs in LoadThumbnailTask's background. It writes drawable res as overlay.png under
     * overlayPath, points outputName at it and asks the media scanner to index the file. An
     * exception while writing is printed and ignored.
     */
    private void saveOverlayImage(int res) {

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res);

        File overlayDir = new File(PhotoVideoApplication.overlayPath);
        File deletePath = new File(PhotoVideoApplication.overlayPath+"/overlay.png");

        if (deletePath.isFile()){
            deletePath.delete();
        }

        // The overlay is written to overlayPath/overlay.png, the same path overlayFilePath
        // gives applyTheme and the preview.
        overlayDir.mkdirs();
        File overlayFile = new File(overlayDir, "overlay.png");
        PhotoVideoApplication.outputName = overlayFile.getPath();
        if (overlayFile.exists()) {
            overlayFile.delete();
        }

        try {
            if (!overlayFile.exists())
                overlayFile.createNewFile();

            FileOutputStream fileOutputStream = new FileOutputStream(overlayFile);
            // PNG is lossless, so compress ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

            fileOutputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scan broadcast is sent even if the write above failed.
        Intent scanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(PhotoVideoApplication.outputName)));
        sendBroadcast(scanIntent);

    }

    /**
     * Cabaco1.togglePlayPause is a static call that runs before super.onResume on every resume,
     * including the first one after onCreate.
     */
    @Override
    protected void onResume() {
        Cabaco1.togglePlayPause();
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }


    }

    /**
     * Shown when write permission is refused. Settings opens this app's details screen, built from
     * a package: URI, where the permission can be granted; Cancel only closes the dialog.
     */
    private void showPermissionDialog() {
        final Dialog dialog = new Dialog(Cabacw1.this,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xabcah1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);

        Button btnCancel = (Button) dialog.findViewById(R.id.Xmlcontext142);
        Button btnsettings = (Button) dialog.findViewById(R.id.Xmlcontext143);

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        btnsettings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
                // Uri.fromParts with the "package" scheme targets this app's own details screen.
                Uri uri = Uri.fromParts( "package", (Cabacw1.this).getPackageName(), null );
                intent.setData(uri);
                startActivity( intent );
                Toast.makeText(getApplicationContext(), "Please Give Permission First !!!", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.show();
    }


    /**
     * This activity makes a single request, with code 1 and one permission, so the first result is
     * the storage write grant.
     */
    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog();

        }
    }

    /**
     * Below Android M it returns false without prompting. On M and later it returns true when the
     * app may write system settings; otherwise it opens the write-settings screen for this package
     * and returns false.
     */
    @SuppressLint("NewApi")
    public static boolean checkWriteSettingsPermission(Activity context) {
        boolean canWrite = false;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else{
                canWrite = true;
            }
        }
        return canWrite;
    }

    /**
     * Writes the chosen theme drawable to overlay.png off the UI thread, then shows the preview
     * once the file has been written.
     */
    public class LoadThumbnailTask extends AsyncTask<Void, Void, Void> {

        private int resourceId;

        public LoadThumbnailTask(int resourceId){

            this.resourceId = resourceId;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProcessingDialog(Cabacw1.this);
            loadingDialog.setMessage("\tPlease Wait...");
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            saveOverlayImage(resourceId);

            return null;
        }

        /**
         * Any exception while dismissing or previewing is ignored, so a failed preview leaves
         * overlayShown unchanged.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {

                if(loadingDialog != null || loadingDialog.isShowing())
                    loadingDialog.dismiss();

                showOverlayPreview();
            }catch (Exception e){

            }

        }

    }

}
