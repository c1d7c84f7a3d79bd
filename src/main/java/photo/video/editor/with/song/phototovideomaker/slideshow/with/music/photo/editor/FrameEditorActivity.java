/*
 * Shows the current photo inside a square frame area and lets the user edit it before saving. The
 * user can layer emoji and text stickers on it, apply effects picked from a thumbnail strip, and
 * flip it; each save writes the framed square as a JPEG and moves on through the list of picked
 * photo paths. onCreate builds the views, two EffectManager instances and the ads, and the panel
 * handlers swap which of the sticker, edit, flip and effect panels is visible. An effect pick
 * flows from the FilterScrollView callback into RenderFrameTask, which renders off the UI thread
 * and then shows the result in photoView. onNextClick drives saving: saveFrame or saveAndAdvance
 * write MYFRAME<n>.jpg, record it in imagePaths, bump pageIndex, and either open showFrameDialog
 * to crop the next photo or start Cabacn1. Much of the state is held in static fields of
 * PhotoVideoApplication, such as sharedBitmap, pageIndex, pathNames, imagePaths and width.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect.EffectManager;
import photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect.FilterScrollView;
import photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photosorterview.StickerLayerView;

import yuku.ambilwarna.AmbilWarnaDialog;

////////Frame editor class
public class FrameEditorActivity extends Activity implements
        FilterScrollView.Click_items
{

    /**
     * Created and shown in ProgressTask.onPreExecute and dismissed in its onPostExecute; it stays
     * null until a ProgressTask has run.
     */
    private ProgressDialog progressDialog;
    int unusedInt1;
    int unusedInt2;
    int unusedInt3;
    Button fontTabButton;
    Button colorTabButton;
    Button textureTabButton;
    Button categoryButton0;
    Button categoryButton1;
    Button categoryButton2;
    private View stickerPanel;
    private ImageView toggleButton;
    private View unusedView1, unusedView2, unusedView3, unusedView4;
    private View flipPanel, dividerView;
    private RelativeLayout editPanel;
    private RelativeLayout frameContainer, previewContainer, canvasContainer;
    private TextView counterText;
    private StickerLayerView photoLayerView;
    /**
     * frameRenderer is built with twice the screen width and height and renders the full image for
     * photoView; thumbRenderer is built with 100 by 100 and works on the slider thumbnails.
     */
    private EffectManager frameRenderer, thumbRenderer;
    private Point screenSize;
    private FilterScrollView frameSlider;
    /**
     * Written by onItemSelected on the UI thread just before RenderFrameTask starts, and read by
     * that task's doInBackground on a worker thread.
     */
    private PhotoVideoApplication.FilterType selectedEffect;
    /**
     * thumbBitmap is the 100 by 100 thumbnail behind the effect strip, recycled and replaced on
     * every updateFrameImage; effectBitmap holds the last rendered effect and is written on the
     * worker thread, then shown in onPostExecute.
     */
    private Bitmap thumbBitmap, effectBitmap;
    private LoadingDialog loadingDialog;
    private ImageView photoView, flipHorizontalButton, flipVerticalButton, unusedImage1, unusedImage2;
    /**
     * Numbers the saved files: the first save writes MYFRAME1.jpg. It is raised before each write
     * and lowered again if the write fails, so a failed number is reused. Because it starts at 0
     * for each new instance and existing files are deleted first, a new instance writes over
     * earlier MYFRAME files in the same folder.
     */
    private int frameCounter = 0;
    private int sequenceState = 0;
    /**
     * Assigned in onCreate after the touch listener that uses it is installed; the listener only
     * reads it when a touch arrives, after onCreate has finished.
     */
    private GestureDetector gestureDetector;
    /**
     * frameDialog is replaced on every showFrameDialog call and dismissed by onBackPressed;
     * stickerDialog is replaced on every sticker grid opening so its own listeners can cancel it.
     */
    private Dialog stickerDialog, frameDialog;

    /**
     * onEditNameClick resets these three on every opening. styleMode is 0 there, becomes 1 when a
     * texture is applied and 2 when a color cell is tapped.
     */
    int selectedFontIndex;
    int selectedColor;
    int styleMode;
    /**
     * 0, 1 or 2, choosing colorPics2, colorPics3 or colorPics4. It must match the adapter in
     * textureGrid, because a tapped position indexes the array that this value selects.
     */
    int textureCategory;

    EditText nameEditText;
    TextView nameTextView;

    RelativeLayout textBackground;
    ListView fontList;

    GridView colorGrid;
    LinearLayout texturePanel;
    ResourceImageAdapter textureAdapter;
    GridView textureGrid;



    /**
     * Starts at 9 and is overwritten with the tapped color cell position, including position 8,
     * which opens the picker.
     */
    int selectedColorIndex = 9;
    /**
     * Used for two things: the decoded texture behind the text shader, and the PNG copy of the
     * rendered name that becomes a sticker, after which it is set back to null.
     */
    Bitmap textureBitmap;
    int selectedTextureIndex;



    /**
     * Starting color of the background picker in the name dialog. The picker's onOk does not write
     * it back, so every opening starts at yellow.
     */
    int pickerColor = Color.YELLOW;

    InputMethodManager inputMethodManager;

    /////////////google ad////////
    AdView mAdView;
    /// ad view end/////
    InterstitialAd mInterstitialAd;

    ImageView okButton, unusedImage3;

    RelativeLayout unusedLayout;




    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or each lookup returns null.
        setContentView(R.layout.xabcq1);


        //////// ad view main///////
        mInterstitialAd = new InterstitialAd(this);
        // Reloading in onAdClosed means a fresh interstitial is usually ready the next time
        // showInterstitial runs.
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();
        ////////// ad view end/////
        ////// ad view start///
        try{
            // The banner is only shown when PhotoVideoApplication.isOnline reports true. Any exception
            // leaves the screen without a banner.
            if (PhotoVideoApplication.isOnline(getApplicationContext())) {
                mAdView = (AdView) findViewById(R.id.mainLayout1);
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).tagForChildDirectedTreatment(true).build();
                mAdView.loadAd(adRequest);
            }
        }catch(Exception e){}

        /////// ad view end/////

        loadingDialog = new LoadingDialog(this);
        // RenderFrameTask later shows and dismisses this same dialog around each effect render.
        loadingDialog.showMessage("Loading");

        frameContainer = (RelativeLayout) findViewById(R.id.Xmlcontext74);
        // Both sides use PhotoVideoApplication.width, so the frame area is a square as wide as the screen.
        frameContainer.getLayoutParams().width = PhotoVideoApplication.width;
        frameContainer.getLayoutParams().height = PhotoVideoApplication.width;
        // previewContainer is the view captured as the source for effects and flips,
        // canvasContainer hosts the sticker layer, and frameContainer is what gets saved.
        editPanel = (RelativeLayout) findViewById(R.id.Xmlcontext78);
        previewContainer = (RelativeLayout) findViewById(R.id.Xmlcontext75);
        canvasContainer = (RelativeLayout) findViewById(R.id.Xmlcontext77);




        // The sticker layer replaces any children canvasContainer had. The sticker grid and the
        // name dialog add to it, and a double tap removes an image from it through removeImage.
        photoLayerView = new StickerLayerView(this, null);
        canvasContainer.removeAllViews();
        canvasContainer.addView(photoLayerView);
        photoView = (ImageView) findViewById(R.id.Xmlcontext76);
        // sharedBitmap is also replaced by the crop dialog's Done and rotate buttons, so photoView
        // shows whatever photo was last cropped.
        photoView.setImageBitmap(PhotoVideoApplication.sharedBitmap);

        dividerView = findViewById(R.id.Xmlcontext85);
        stickerPanel = findViewById(R.id.Xmlcontext84);

        flipPanel = findViewById(R.id.Xmlcontext86);

        photoLayerView.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // A double tap opens a confirm dialog that cannot be closed by touching outside it; the
        // first button removes an image from the sticker layer and the second only dismisses.
        gestureDetector = new GestureDetector(new SimpleOnGestureListener() {
            public boolean onDoubleTap(MotionEvent e) {
                final Dialog dialog = new Dialog(FrameEditorActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.xabco1);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                dialog.findViewById(R.id.Xmlcontext59)
                        .setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                photoLayerView.removeImage();
                                dialog.dismiss();
                            }
                        });
                dialog.findViewById(R.id.Xmlcontext60)
                        .setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
                return true;
            }
        });
        toggleButton = (ImageView) findViewById(R.id.Xmlcontext79);
        // If the sticker panel is showing, this hides it together with the Xmlcontext82 view.
        // Otherwise it hides the edit panel, shows both views, animates five buttons and shows an
        // interstitial or starts loading one.
        toggleButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (stickerPanel.isShown()) {
                    stickerPanel.setVisibility(View.GONE);
                    findViewById(R.id.Xmlcontext82).setVisibility(View.GONE);
                } else {
                    editPanel.setVisibility(View.GONE);
                    findViewById(R.id.Xmlcontext82).setVisibility(View.VISIBLE);
                    stickerPanel.setVisibility(View.VISIBLE);
                    animateButtons();
                    showInterstitial();
                }
            }
        });

        // Used for the size of frameRenderer and passed to the effect strip when it is built.
        screenSize = getScreenSize();


        frameSlider = (FilterScrollView) findViewById(R.id.Xmlcontext102);
        frameSlider.setOnItemSelectedListener(this);

        // Both renderers must exist before updateFrameImage runs, because it feeds each of them a
        // source bitmap.
        frameRenderer = new EffectManager(getApplicationContext(), 0,
                screenSize.x * 2, screenSize.y * 2);
        thumbRenderer = new EffectManager(getApplicationContext(), 0, 100, 100);
        // Builds the first effect strip from the photo as first drawn.
        updateFrameImage(captureBitmap(previewContainer));
        counterText = (TextView) findViewById(R.id.Xmlcontext80);
        // Shows saved count over total, for example "2/5" when pageIndex is 2 and there are five
        // paths.
        counterText.setText(PhotoVideoApplication.pageIndex + "/" + PhotoVideoApplication.pathNames.length);
    }

    /**
     * Recaptures the preview so the effect strip matches the latest edits, then hides the flip
     * panel and slides the sticker panel in while the flip panel plays its exit animation.
     */
    public void onShowStickers(View v) {
        sequenceState = 0;
        updateFrameImage(captureBitmap(previewContainer));
        findViewById(R.id.Xmlcontext86).setVisibility(View.GONE);

        stickerPanel.setVisibility(View.VISIBLE);
        findViewById(R.id.Xmlcontext82).setVisibility(View.VISIBLE);

        animateTransition(stickerPanel, findViewById(R.id.Xmlcontext86));
    }

    public void onPreviewClick(View v) {
        // Full-screen viewer; tapping the image or outside it closes the dialog.
        final Dialog dialog = new Dialog(this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.xabci1);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        ImageView image = (ImageView) dialog.findViewById(R.id.Xmlcontext30);
        image.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void onFilterPickerClick(View v) {
        // Opens a grid of emojiStickers. Picking one decodes that resource, adds it to the sticker
        // layer and closes the grid, while the close button only cancels it.
        stickerDialog = new Dialog(this);
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.setContentView(R.layout.xabck1);


        GridView grid = (GridView) stickerDialog.findViewById(R.id.Xmlcontext35);
        grid.setAdapter(new ThumbnailAdapter(this.getApplicationContext(),
                PhotoVideoApplication.emojiStickers));
        stickerDialog.findViewById(R.id.Xmlcontext36).setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        stickerDialog.cancel();
                    }
                });

        grid.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes emojiStickers, and the image is decoded again on every
                // pick.
                BitmapDrawable bd = new BitmapDrawable(getResources(),
                        BitmapFactory.decodeResource(getResources(),
                                PhotoVideoApplication.emojiStickers[position]));
                photoLayerView.addSticker(getApplicationContext(), bd);

                stickerDialog.cancel();
            }
        });
        stickerDialog.show();
    }

    public void onEditNameClick(View v) {

        // Builds a full-screen text editor on each call. Typed text is mirrored into nameTextView,
        // the font list, color grid, texture grid and background picker restyle it, and OK turns
        // the rendered nameTextView into a bitmap sticker.
        final Dialog nameDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        nameDialog.setContentView(R.layout.xabcn1);
        nameDialog.setCancelable(true);
        nameDialog.setTitle(" Edit Your Name : ");
        selectedFontIndex = 0;
        selectedColor = Color.WHITE;
        styleMode = 0;

        // On the first call nameTextView is still null and the catch absorbs the resulting
        // exception; on later calls it clears focus from the previous dialog's view.
        try{
        nameTextView.clearFocus();
        }catch(Exception e){}

        inputMethodManager = (InputMethodManager) getBaseContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // These fields are rebound to the new dialog's views on each call. The listeners below
        // read the fields rather than locals, so they act on the most recently opened dialog.
        textBackground = (RelativeLayout) nameDialog.findViewById(R.id.Xmlcontext25);
        fontList = (ListView) nameDialog.findViewById(R.id.Xmlcontext50);
        texturePanel = (LinearLayout) nameDialog.findViewById(R.id.Xmlcontext52);
        nameEditText = (EditText) nameDialog.findViewById(R.id.Xmlcontext43);
        nameTextView = (TextView) nameDialog.findViewById(R.id.Xmlcontext40);
        colorGrid = (GridView) nameDialog.findViewById(R.id.Xmlcontext51);
        fontTabButton = (Button) nameDialog.findViewById(R.id.Xmlcontext46);
        textureTabButton = (Button) nameDialog.findViewById(R.id.Xmlcontext47);
        categoryButton0 = (Button) nameDialog.findViewById(R.id.Xmlcontext53);
        categoryButton1 = (Button) nameDialog.findViewById(R.id.Xmlcontext54);
        categoryButton2 = (Button) nameDialog.findViewById(R.id.Xmlcontext55);
        colorTabButton = (Button) nameDialog.findViewById(R.id.Xmlcontext48);
        okButton = (ImageView) nameDialog.findViewById(R.id.Xmlcontext42);


        // The chosen color is applied only to textBackground, not to the text itself; cancelling
        // leaves the background as it was.
        nameDialog.findViewById(R.id.Xmlcontext41).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(FrameEditorActivity.this, pickerColor, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        textBackground.setBackgroundColor(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                dialog.show();
            }
        });



        textureGrid = (GridView) nameDialog.findViewById(R.id.Xmlcontext56);




        // Text size follows the length: up to 20 characters gives 30, 21 to 499 gives 20, 500 to
        // 1000 gives 10, and 1001 or more gives 9. For example, a 25-character name is shown at
        // size 20. The whole text is copied over on each change.
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() <= 20) {
                    nameTextView.setTextSize(30);
                } else if (s.toString().length() < 500) {
                    nameTextView.setTextSize(20);
                } else if (s.toString().length() >= 500 && s.toString().length() <= 1000) {
                    nameTextView.setTextSize(10);
                } else if (s.toString().length() >= 1001) {
                    nameTextView.setTextSize(9);
                }

                nameTextView.setText(nameEditText.getText().toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The keyboard is hidden whenever the field loses focus; a texture pick calls clearFocus,
        // which triggers this.
        nameEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        // Positions 0 to 17 load font_1 to font_18 from assets, with the extension differing per
        // file. Any other position only updates selectedFontIndex. The Typeface is created again
        // from assets on each tap.
        fontList.setAdapter(new FontAdapter(this,PhotoVideoApplication.fontFiles));
        fontList.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                selectedFontIndex = position;

                if (position == 0) {
                    Typeface font = Typeface.createFromAsset(
                            getAssets(), "font_1.otf");
                    nameTextView.setTypeface(font);
                } else if (position == 1) {
                    Typeface font = Typeface.createFromAsset(
                            getAssets(), "font_2.ttf");
                    nameTextView.setTypeface(font);
                } else if (position == 2) {
                    Typeface font = Typeface.createFromAsset(
                            getAssets(), "font_3.ttf");
                    nameTextView.setTypeface(font);

                } else if (position == 3) {
                    Typeface font = Typeface.createFromAsset(
                            getAssets(), "font_4.ttf");
                    nameTextView.setTypeface(font);

                } else if (position == 4) {
                    Typeface font = Typeface.createFromAsset(
                            getAssets(), "font_5.ttf");
                    nameTextView.setTypeface(font);

                } else if (position == 5) {
                    Typeface font = Typeface.createFromAsset(
                            getAssets(), "font_6.otf");
                    nameTextView.setTypeface(font);

                } else if (position == 6) {
                    Typeface font = Typeface.createFromAsset(
                            getAssets(), "font_7.otf");
                    nameTextView.setTypeface(font);

                } else if (position == 7) {
                    Typeface font = Typeface.createFromAsset(
                            getAssets(), "font_8.otf");
                    nameTextView.setTypeface(font);

                } else if (position == 8) {
                    Typeface font = Typeface.createFromAsset(
                            getAssets(), "font_9.ttf");
                    nameTextView.setTypeface(font);

                } else if (position == 9) {
                    Typeface font = Typeface.createFromAsset(
                            getAssets(), "font_10.otf");
                    nameTextView.setTypeface(font);

                } else if (position == 10) {
                    Typeface font = Typeface.createFromAsset(
                            getAssets(), "font_11.otf");
                    nameTextView.setTypeface(font);

                } else if (position == 11) {
                    Typeface font = Typeface.createFromAsset(
                            getAssets(), "font_12.otf");
                    nameTextView.setTypeface(font);

                } else if (position == 12) {
                    Typeface font = Typeface.createFromAsset(
                            getAssets(), "font_13.ttf");
                    nameTextView.setTypeface(font);

                } else if (position == 13) {
                    Typeface font = Typeface.createFromAsset(
                            getAssets(), "font_14.ttf");
                    nameTextView.setTypeface(font);

                } else if (position == 14) {
                    Typeface font = Typeface.createFromAsset(
                            getAssets(), "font_15.ttf");
                    nameTextView.setTypeface(font);

                } else if (position == 15) {
                    Typeface font = Typeface.createFromAsset(
                            getAssets(), "font_16.ttf");
                    nameTextView.setTypeface(font);

                } else if (position == 16) {
                    Typeface font = Typeface.createFromAsset(
                            getAssets(), "font_17.otf");
                    nameTextView.setTypeface(font);

                } else if (position == 17) {
                    Typeface font = Typeface.createFromAsset(
                            getAssets(), "font_18.ttf");
                    nameTextView.setTypeface(font);

                }
            }
        });




        // Must run after colorGrid and nameTextView are bound above, because its listener uses
        // both.
        setupColorGrid();
        // Each of the three tabs shows exactly one of fontList, texturePanel and colorGrid and
        // hides the keyboard.
        fontTabButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fontList.setVisibility(View.VISIBLE);
                texturePanel.setVisibility(View.GONE);
                colorGrid.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        textureTabButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                fontList.setVisibility(View.GONE);
                texturePanel.setVisibility(View.VISIBLE);
                colorGrid.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        colorTabButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                fontList.setVisibility(View.GONE);
                texturePanel.setVisibility(View.GONE);
                colorGrid.setVisibility(View.VISIBLE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });


        // The texture grid opens on category 0 every time the dialog is built, whatever was chosen
        // last time.
        textureCategory = 0;
        textureAdapter = new ResourceImageAdapter(this.getApplicationContext(),
                PhotoVideoApplication.colorPics2);
        textureGrid.setAdapter(textureAdapter);
        // Each category button sets textureCategory and swaps the adapter together, so a tapped
        // position always indexes the array on screen.
        categoryButton0.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                textureCategory = 0;
                textureAdapter = new ResourceImageAdapter(getApplicationContext(),
                        PhotoVideoApplication.colorPics2);
                textureGrid.setAdapter(textureAdapter);
            }
        });

        categoryButton1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                textureCategory = 1;
                textureAdapter = new ResourceImageAdapter(getApplicationContext(),
                        PhotoVideoApplication.colorPics3);
                textureGrid.setAdapter(textureAdapter);
            }
        });

        categoryButton2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                textureCategory = 2;
                textureAdapter = new ResourceImageAdapter(getApplicationContext(),
                        PhotoVideoApplication.colorPics4);
                textureGrid.setAdapter(textureAdapter);
            }
        });

        textureGrid.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The texture is decoded from the array chosen by textureCategory. Setting it as
                // the paint's shader paints the glyphs with the image instead of the text color,
                // until the color grid clears it with setShader(null).
                selectedTextureIndex = position;
                if (textureCategory == 0) {
                    textureBitmap = BitmapFactory.decodeResource(getResources(),
                            PhotoVideoApplication.colorPics2[position]);
                } else if (textureCategory == 1) {
                    textureBitmap = BitmapFactory.decodeResource(getResources(),
                            PhotoVideoApplication.colorPics3[position]);
                } else if (textureCategory == 2) {
                    textureBitmap = BitmapFactory.decodeResource(getResources(),
                            PhotoVideoApplication.colorPics4[position]);
                }
                // MIRROR tiling repeats the texture in reflected copies when the text is larger
                // than the image.
                BitmapShader shader = new BitmapShader(textureBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                nameEditText.clearFocus();
                nameTextView.getPaint().setShader(shader);
                nameTextView.invalidate();
                styleMode = 1;

            }
        });
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text adds no sticker, but the dialog still closes.
                if ((nameTextView.getText() != null) && nameTextView.getText().toString().trim().length() > 0) {

                    // The drawing cache is compressed to PNG, which keeps transparency, and
                    // decoded back into a separate bitmap. The sticker therefore keeps its own
                    // pixels after the cache is released by setDrawingCacheEnabled(false).
                    nameTextView.buildDrawingCache();
                    Bitmap b = nameTextView.getDrawingCache();
                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    b.compress(Bitmap.CompressFormat.PNG, 100, bs);

                    textureBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bs.toByteArray()));

                    BitmapDrawable drawable;
                    drawable = new BitmapDrawable(getResources(), textureBitmap);
                    photoLayerView.addSticker(getApplicationContext(), drawable);
                    nameTextView.setDrawingCacheEnabled(false);
                    textureBitmap = null;
                }
                nameDialog.cancel();
            }
        });
        nameDialog.show();
    }

    /**
     * Shows a blocking, indeterminate progress dialog in onPreExecute and dismisses it in
     * onPostExecute. doInBackground returns at once, so the dialog appears only briefly.
     */
    public class ProgressTask extends AsyncTask<Void, Void, Void> {

        int progressValue;
        public ProgressTask(int pv) {
            progressValue = pv;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(
                    FrameEditorActivity.this);
            progressDialog.setMessage("	Please Wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @SuppressLint({"ClickableViewAccessibility", "CutPasteId"})
        protected Void doInBackground(Void... params) {

            return null;
        }

        @SuppressLint({"ClickableViewAccessibility", "InlinedApi"})
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            try{
                if (progressDialog != null || progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }catch(Exception e){}
        }
    }

    /**
     * Position 8 opens a custom color picker; every other position indexes colorValues.
     * colorValues must therefore line up position by position with colorPics1, which the
     * grid displays.
     */
    protected void setupColorGrid() {
        BitmapAdapter colorAdapter = new BitmapAdapter(getApplicationContext(),
                PhotoVideoApplication.colorPics1);
        colorGrid.setAdapter(colorAdapter);

        colorGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both values are set before the branch, so position 8 records them even if the
                // picker is then cancelled.
                selectedColorIndex = position;
                styleMode = 2;
                // The ninth cell opens a custom color picker
                if (position == 8) {
                    // The custom picker opens on green.
                    AmbilWarnaDialog dialog = new AmbilWarnaDialog(FrameEditorActivity.this, Color.GREEN,
                            true, new AmbilWarnaDialog.OnAmbilWarnaListener() {


                        @Override
                        public void onOk(AmbilWarnaDialog dialog, int color) {
                            selectedColor = Color.WHITE;
                            // The shader is cleared first because a texture shader on the paint
                            // would override the new text color.
                            nameTextView.getPaint().setShader(null);
                            nameTextView.setTextColor(color);
                            selectedColor = color;
                        }

                        @Override
                        public void onCancel(AmbilWarnaDialog dialog) {

                        }


                    });
                    dialog.show();
                } else {
                    // Same shader reset as the picker path, then the preset color at this position
                    // is used.
                    nameTextView.getPaint().setShader(null);
                    nameTextView.setTextColor(PhotoVideoApplication.colorValues[position]);
                }
            }


        });
    }

    /**
     * Hides the other panels and shows the flip panel. Before any flip, it stores a capture of the
     * preview in PhotoVideoApplication.firstBitmap. The button listeners are rebound on every
     * call.
     */
    public void onFlipClick(View v) {
        editPanel.setVisibility(View.GONE);
        stickerPanel.setVisibility(View.GONE);
        findViewById(R.id.Xmlcontext82).setVisibility(View.GONE);
        flipPanel.setVisibility(View.VISIBLE);

        flipHorizontalButton = (ImageView) flipPanel.findViewById(R.id.Xmlcontext88);
        flipVerticalButton = (ImageView) flipPanel.findViewById(R.id.Xmlcontext89);
        PhotoVideoApplication.firstBitmap = captureBitmap(previewContainer);

        flipHorizontalButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Each flip captures the preview as currently drawn, including earlier flips and
                // any effect, and mirrors it into photoView, so flips add up. For example, two
                // horizontal flips restore the first orientation. The effect strip is then rebuilt
                // from the flipped capture.
                photoView.setImageBitmap(flipBitmap(captureBitmap(previewContainer), 1));
                updateFrameImage(captureBitmap(previewContainer));

            }
        });

        flipVerticalButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                photoView.setImageBitmap(flipBitmap(captureBitmap(previewContainer), 2));
                updateFrameImage(captureBitmap(previewContainer));
            }
        });
        animateIn(findViewById(R.id.Xmlcontext86));
    }

    /**
     * Type 1 mirrors left to right and type 2 mirrors top to bottom, both keeping the size, so
     * 720x720 stays 720x720. Any other type returns the same src object unchanged.
     */
    public static Bitmap flipBitmap(Bitmap src, int type) {
        Matrix matrix = new Matrix();

        if (type == 1) {

            matrix.preScale(-1.0f, 1.0f);
        } else if (type == 2) {
            matrix.preScale(1.0f, -1.0f);
        } else {
            return src;
        }
        src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        return src;
    }

    /**
     * Rotates about the origin. createBitmap shifts the result into view and sizes it to the
     * rotated bounds: 90 degrees turns 800x600 into 600x800, and 45 degrees turns 100x100 into
     * about 141x141.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * isAvailable is a one-shot flag: it is cleared here, so only the next press goes through
     * saveFrame. When pageIndex already equals the number of paths, nothing is saved and the
     * screen moves on.
     */
    public void onNextClick(View clickedView) {
        try {
            if (PhotoVideoApplication.isAvailable) {
                PhotoVideoApplication.isAvailable = false;
                saveFrame();
            } else {
                // Reached when every path has been saved. FLAG_ACTIVITY_CLEAR_TOP closes any
                // activities above Cabacn1 if it is already in the task, and this screen finishes
                // itself before starting it.
                if (PhotoVideoApplication.pageIndex == PhotoVideoApplication.pathNames.length) {
                    Intent gridIntent = new Intent(FrameEditorActivity.this, Cabacn1.class);
                    gridIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finish();
                    startActivity(gridIntent);
                } else {
                    saveAndAdvance();
                }
            }
        } catch (Exception e) {
            // Any failure while saving is only printed, and the user stays on this screen.
            e.printStackTrace();
        }
    }

    /**
     * Opens a full-screen square crop dialog for the photo at photoIndex, which must be a valid index
     * into pathNames. As a side effect, PhotoVideoApplication.width and PhotoVideoApplication.height are overwritten
     * with the current display size.
     */
    @SuppressLint("NewApi")
    public void showFrameDialog(int photoIndex) {
        this.frameDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.frameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.frameDialog.setContentView(R.layout.xabch1);
        final RelativeLayout dialogFrame = (RelativeLayout) this.frameDialog.findViewById(R.id.Xmlcontext25);
        final Cabacag1 touchImageView = (Cabacag1) this.frameDialog.findViewById(R.id.Xmlcontext26);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        PhotoVideoApplication.width = size.x;
        PhotoVideoApplication.height = size.y;
        dialogFrame.getLayoutParams().width = PhotoVideoApplication.width;
        // The crop frame is a square as wide as the screen, matching the frame area built in
        // onCreate.
        dialogFrame.getLayoutParams().height = PhotoVideoApplication.width;

        // selectedPath and selectedPosition record which photo is being cropped, for other code
        // that reads these static fields.
        PhotoVideoApplication.selectedPath = PhotoVideoApplication.pathNames[photoIndex];
        PhotoVideoApplication.selectedPosition = photoIndex;

        // The photo is sampled down to about the crop area's size as it is decoded. The decode
        // returns null for an unreadable file. The crop view then receives null, and
        // the rotate button's exception is swallowed.
        PhotoVideoApplication.sharedBitmap = SlideImageLoader.decodeSampledFile(PhotoVideoApplication.selectedPath, PhotoVideoApplication.width, PhotoVideoApplication.width);

        touchImageView.setImageBitmap(PhotoVideoApplication.sharedBitmap);

        // Crop view movement needs no reaction here, because Done captures the frame as shown.
        touchImageView.setOnTouchImageViewListener(new Cabacag1.OnTouchImageViewListener() {
            @Override
            public void onMove() {
            }
        });
        ((Button) this.frameDialog.findViewById(R.id.Xmlcontext28)).setOnClickListener(new OnClickListener() {
            public void onClick(View clickedView) {
                // Done captures the square dialog frame as it is shown, so pan and zoom in the
                // crop view carry into the new sharedBitmap.
                Bitmap bitmap = FrameEditorActivity.captureView(dialogFrame);
                if (bitmap != null) {

                    PhotoVideoApplication.sharedBitmap = bitmap;
                    photoView.setImageBitmap(PhotoVideoApplication.sharedBitmap);
                    frameDialog.dismiss();
                }
            }
        });
        ((Button) this.frameDialog.findViewById(R.id.Xmlcontext29)).setOnClickListener(
                new OnClickListener() {
                    // Each press rotates the current sharedBitmap by another 90 degrees and
                    // replaces it. Width and height swap, for example 800x600 becomes 600x800.
                    public void onClick(View clickedView) {
                        try {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(90);
                            Bitmap bitmap = PhotoVideoApplication.sharedBitmap;
                            int i = PhotoVideoApplication.sharedBitmap.getWidth();
                            int j = PhotoVideoApplication.sharedBitmap.getHeight();
                            PhotoVideoApplication.sharedBitmap = Bitmap.createBitmap(bitmap, 0, 0, i, j, matrix, true);
                            touchImageView.setImageBitmap(PhotoVideoApplication.sharedBitmap);
                        } catch (Exception e) {
                        }
                    }
                });
        // The crop dialog is shown on top of the editor; photoView changes only when Done is
        // pressed.
        this.frameDialog.show();
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap at its current size, including its children and
     * background. A view that has been laid out with zero width but non-zero height makes
     * createBitmap throw instead of returning a bitmap.
     */
    public static Bitmap captureView(View sourceView) {
        Bitmap viewBitmap;
        if (sourceView.getMeasuredHeight() <= 0) {
            // Not laid out yet: measure and lay out before drawing
            sourceView.measure(-2, -2);
            viewBitmap = Bitmap.createBitmap(sourceView.getMeasuredWidth(), sourceView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas viewCanvas = new Canvas(viewBitmap);
            sourceView.layout(0, 0, sourceView.getMeasuredWidth(), sourceView.getMeasuredHeight());
            sourceView.draw(viewCanvas);
        } else {
            viewBitmap = Bitmap.createBitmap(sourceView.getWidth(), sourceView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas viewCanvas = new Canvas(viewBitmap);
            sourceView.layout(sourceView.getLeft(), sourceView.getTop(), sourceView.getRight(), sourceView.getBottom());
            sourceView.draw(viewCanvas);
        }
        return viewBitmap;
    }

    /**
     * Captures the framed square, writes it as MYFRAME<n>.jpg at JPEG quality 100, records the
     * path and advances pageIndex. If writing fails, the user is told and stays on this photo.
     */
    private void saveAndAdvance() {
        Bitmap saveBitmap = captureBitmap(frameContainer);
        File frameFolder = new File(PhotoVideoApplication.selectedPicPath);
        // The result of mkdirs is not checked. If the folder cannot be made, the stream below
        // throws and the catch path reports the failure and rolls the counter back.
        frameFolder.mkdirs();
        frameCounter++;

        File frameFile = new File(frameFolder, "MYFRAME" + frameCounter + ".jpg");
        PhotoVideoApplication.currentPath = frameFile.getPath();
        // A file with this name left from an earlier run is deleted, so its number is reused and
        // the old image is replaced.
        if (frameFile.exists()) {
            frameFile.delete();
        }
        try {
            if (!frameFile.exists()) {
                frameFile.createNewFile();
            }
            FileOutputStream frameOutputStream = new FileOutputStream(frameFile);
            // The ARGB capture of the frame area is written as a full-quality JPEG, which stores
            // no transparency.
            saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, frameOutputStream);
            frameOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Frame could not be saved", Toast.LENGTH_SHORT).show();
            frameCounter--;
            return;
        }

        // imagePaths grows in save order, one entry per successful save.
        PhotoVideoApplication.imagePaths.add(PhotoVideoApplication.currentPath);
        PhotoVideoApplication.pageIndex++;
        counterText.setText(PhotoVideoApplication.pageIndex + "/" + PhotoVideoApplication.pathNames.length);
        // After the last photo the file is scanned and Cabacn1 opens. Otherwise the crop dialog
        // opens for the next index, which is always below pathNames.length here.
        if (PhotoVideoApplication.pageIndex == PhotoVideoApplication.pathNames.length) {
            Intent scanFrames = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri frameUri = Uri.fromFile(new File(PhotoVideoApplication.currentPath));
            scanFrames.setData(frameUri);
            sendBroadcast(scanFrames);
            Intent gridIntent = new Intent(this, Cabacn1.class);
            gridIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(gridIntent);
        } else {
            // Example: with three paths and pageIndex going from 1 to 2, the crop dialog opens for
            // pathNames[2]. The scan request for the saved file is sent after the dialog opens.
            showFrameDialog(PhotoVideoApplication.pageIndex);
            Intent scanFrames = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri frameUri = Uri.fromFile(new File(PhotoVideoApplication.currentPath));
            scanFrames.setData(frameUri);
            sendBroadcast(scanFrames);
        }

    }

    /**
     * Unlike saveAndAdvance, this always opens the crop dialog for index 1, and does so before
     * pageIndex is incremented. pathNames must therefore hold at least two paths.
     */
    private void saveFrame() {
        Bitmap frameBitmap = captureBitmap(frameContainer);
        File frameFolder = new File(PhotoVideoApplication.selectedPicPath);
        frameFolder.mkdirs();
        // Shares frameCounter with saveAndAdvance, so file numbers continue across both methods.
        frameCounter++;
        File frameFile = new File(frameFolder, "MYFRAME" + frameCounter + ".jpg");
        PhotoVideoApplication.currentPath = frameFile.getPath();
        if (frameFile.exists()) {
            frameFile.delete();
        }
        try {
            if (!frameFile.exists()) {
                frameFile.createNewFile();
            }
            FileOutputStream frameOut = new FileOutputStream(frameFile);
            frameBitmap.compress(Bitmap.CompressFormat.JPEG, 100, frameOut);
            frameOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Frame could not be saved", Toast.LENGTH_SHORT).show();
            frameCounter--;
            return;
        }
        PhotoVideoApplication.imagePaths.add(PhotoVideoApplication.currentPath);

        showFrameDialog(1);

        // If pageIndex was 0 with four paths, the dialog shows pathNames[1] and the counter then
        // reads 1/4.
        PhotoVideoApplication.pageIndex++;
        counterText.setText(new StringBuilder().append(
                PhotoVideoApplication.pageIndex).append("/").append(PhotoVideoApplication.pathNames.length)
                .toString());
        Intent scanFrames = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri frameUri = Uri.fromFile(new File(PhotoVideoApplication.currentPath));
        scanFrames.setData(frameUri);
        sendBroadcast(scanFrames);
    }

    @SuppressLint("NewApi")
    private Point getScreenSize() {
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        try {
            display.getSize(size);
        } catch (NoSuchMethodError ignore) {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        return size;
    }

    /**
     * Sets b as frameRenderer's source, clears thumbRenderer's cache, then makes a 100 by 100
     * center-cropped thumbnail. It rebuilds the effect strip from that thumbnail, the effect names
     * and filterEffects. Any exception quietly stops the rebuild.
     */
    private void updateFrameImage(Bitmap b) {

        try {
            if (b != null) {
                frameRenderer.setSourceBitmap(b);
            } else {
                frameRenderer.setSourceBitmap(b);

            }
        } catch (Exception e) {
        }
        try {
            frameRenderer.setSourceBitmap(b);
            thumbRenderer.clearCache();
            ArrayList<String> frameList = new ArrayList<String>();
            // The effect names are copied into a list in array order, so strip position i matches
            // filterEffects[i] used by onItemSelected.
            for (int i = 0; i <= PhotoVideoApplication.filterEffectNames.length - 1; i++) {
                frameList.add(PhotoVideoApplication.filterEffectNames[i]);
            }
            try {
                // Frees the previous thumbnail's pixel memory; the strip is rebuilt with the new
                // thumbnail straight afterwards.
                if (thumbBitmap != null) {
                    thumbBitmap.recycle();
                    thumbBitmap = null;
                }
            } catch (Exception e) {
            }

            thumbBitmap = ThumbnailUtils.extractThumbnail(b, 100, 100);
            thumbRenderer.setSourceBitmap(thumbBitmap);

            Bitmap transparentBitmap = decodeBitmap(R.drawable.ic_transparent, false);
            frameSlider.buildStrip(getApplicationContext(), thumbRenderer, thumbBitmap, transparentBitmap, frameList, screenSize, PhotoVideoApplication.filterEffects);
        } catch (Exception e) {

        }
    }

    /**
     * Slider callback. effectIndex must be a valid index into filterEffects.
     */
    @Override
    public void onItemSelected(int effectIndex) {
        selectedEffect = PhotoVideoApplication.filterEffects[effectIndex];
        // A new task is made on each pick, because an AsyncTask can run only once.
        runEffectTask();
    }

    private void runEffectTask() {
        try {
            new RenderFrameTask().execute();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the loading dialog on the UI thread, renders selectedEffect with frameRenderer on a
     * worker thread, then shows the result in photoView. If applyEffect throws, effectBitmap keeps
     * its previous value and that image is shown again.
     */
    class RenderFrameTask extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            try {
                loadingDialog.show();
            } catch (Exception e) {
            }
        }

        protected Void doInBackground(Void... params) {
            try {
                // The "0" argument is passed to applyEffect as given.
                effectBitmap = frameRenderer.applyEffect(selectedEffect, "0");
            } catch (Exception e) {
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            try {
                loadingDialog.dismiss();
                photoView.setImageBitmap(effectBitmap);
                photoView.invalidate();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Decodes in RGB_565 with dithering, at two bytes per pixel, so a 100x100 image takes 20,000
     * bytes. With scale false, inScaled is off and the resource is decoded at its own pixel size
     * rather than adjusted for screen density. It returns null if decoding throws.
     */
    private Bitmap decodeBitmap(int drawableId, boolean scale) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inDither = true;
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            if (scale) {
                opt.inScaled = true;

            } else {
                opt.inScaled = false;
            }
            bitmap = BitmapFactory.decodeResource(getResources(), drawableId, opt);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Closes the effect panel that onOpenFrame opened and brings back the sticker panel with its
     * slide animations.
     */
    public void onBackFromFrame(View clickedView) {
        findViewById(R.id.Xmlcontext87).setVisibility(View.GONE);
        stickerPanel.setVisibility(View.VISIBLE);
        findViewById(R.id.Xmlcontext82).setVisibility(View.VISIBLE);
        animateTransition(stickerPanel, findViewById(R.id.Xmlcontext87));
    }

    public void onOpenFrame(View clickedView) {
        // The strip is rebuilt from the current preview before the panel appears, so its
        // thumbnails match the latest edits.
        updateFrameImage(captureBitmap(previewContainer));
        findViewById(R.id.Xmlcontext87).setVisibility(View.VISIBLE);
        stickerPanel.setVisibility(View.GONE);
        findViewById(R.id.Xmlcontext82).setVisibility(View.GONE);
        editPanel.setVisibility(View.GONE);
        animateIn(findViewById(R.id.Xmlcontext87));
    }

    private void animateIn(View panelView) {
        // Only plays the entry animation; callers set visibility themselves.
        panelView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_actionb));
    }

    public void onOpenEditPanel(View clickedView) {
        stickerPanel.setVisibility(View.GONE);
        findViewById(R.id.Xmlcontext82).setVisibility(View.GONE);
        editPanel.setVisibility(View.VISIBLE);
        animateTransition(editPanel, stickerPanel);
    }

    /**
     * hideView plays anim_actiona and showView plays anim_actionb. Visibility must already be set
     * by the caller, because this method only animates.
     */
    private void animateTransition(View showView, View hideView) {
        hideView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_actiona));
        showView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_actionb));
    }

    private void animateButtons() {
        // One Animation object is shared by all five views, so they move together.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_actiond);
        findViewById(R.id.Xmlcontext92).startAnimation(anim);
        findViewById(R.id.Xmlcontext93).startAnimation(anim);
        findViewById(R.id.Xmlcontext94).startAnimation(anim);
        findViewById(R.id.Xmlcontext95).startAnimation(anim);
        findViewById(R.id.Xmlcontext96).startAnimation(anim);
    }

    /**
     * Same steps as captureView. Used for the previewContainer snapshots that feed effects and
     * flips, and for the frameContainer images that are saved.
     */
    public static Bitmap captureBitmap(View sourceView) {
        Bitmap viewBitmap;
        if (sourceView.getMeasuredHeight() <= 0) {
            // Not laid out yet: measure and lay out before drawing
            sourceView.measure(-2, -2);
            viewBitmap = Bitmap.createBitmap(sourceView.getMeasuredWidth(), sourceView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas viewCanvas = new Canvas(viewBitmap);
            sourceView.layout(0, 0, sourceView.getMeasuredWidth(), sourceView.getMeasuredHeight());
            sourceView.draw(viewCanvas);
        } else {
            viewBitmap = Bitmap.createBitmap(sourceView.getWidth(), sourceView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas viewCanvas = new Canvas(viewBitmap);
            sourceView.layout(sourceView.getLeft(), sourceView.getTop(), sourceView.getRight(), sourceView.getBottom());
            sourceView.draw(viewCanvas);
        }
        return viewBitmap;
    }

    public void onPause() {
        // mAdView stays null when the device was offline or banner setup threw in onCreate, hence
        // the checks in all three lifecycle methods.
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
        super.onDestroy();
    }


    private void showInterstitial() {
        // Show the ad if it's ready, otherwise request one.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {

            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        // Request a new ad if one isn't already loaded.
        if (!mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true)
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }


    public void onBackPressed() {

        // The crop dialog is closed first so its window is not left open over a screen that is
        // going away.
        if (frameDialog != null) {
            frameDialog.dismiss();
        }
        // super.onBackPressed is not called, so this activity is not finished here. CLEAR_TOP
        // closes it only if Cabacaa1 is already below it in the task.
        Intent intent = new Intent(FrameEditorActivity.this, Cabacaa1.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

}
