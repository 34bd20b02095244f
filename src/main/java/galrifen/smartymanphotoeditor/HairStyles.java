/*
 * Lets the user lay a style picture (hair, mustache, beard and similar) over a photo. The incoming
 * photo is scaled to fit above the button bars, and the chosen picture is drawn in a second image
 * view on top of it. Touch gestures move, scale and rotate that overlay through one shared Matrix.
 * Pictures come from drawable arrays or named drawables, or are downloaded into two databases and
 * listed again once a per-category SharedPreferences file records the download. Tint, flip and
 * fade change the overlay, and capturing the root layout into a bitmap bakes it into the photo,
 * either for more editing or as the result handed back when the screen finishes.
 */
package galrifen.smartymanphotoeditor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import galrifen.smartymanphotoeditor.Common.DBHelper;
import galrifen.smartymanphotoeditor.Common.DB_for_Small_Images;
import galrifen.smartymanphotoeditor.Common.HttpHandler;
import galrifen.smartymanphotoeditor.Utils.MoveGestureDetector;
import galrifen.smartymanphotoeditor.Utils.RotateGestureDetector;
import galrifen.smartymanphotoeditor.Utils.ShoveGestureDetector;
import galrifen.smartymanphotoeditor.model.Acc_model;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HairStyles extends AppCompatActivity implements View.OnTouchListener {
    /**
     * Name of the SharedPreferences file that saveComingFromPreviousActivity writes the exit flag
     * into.
     */
    public static String preferenceName = "OnBackPressed";
    /**
     * Static, so it is shared by every instance of this screen. It is overwritten with the current
     * category name before each per-category preferences read or write, which gives each category
     * its own preferences file.
     */
    public static String MY_PREFERENCES;
    /**
     * Grid adapter over the thumbnails list; it is attached to the grid only after
     * ImagesConvertArrayToBitmap has filled that list from the small-image database.
     */
    public Imageshower download_after_show_adapter;
    ImageButton backButton, doneButton, hairStylesButton, mustacheButton, beardButton, eyeBrowButton, eyeBallButton;
    ImageButton cancelButton, flipButton, colourButton, doneStyleButton;
    ImageButton firstImageButton, secondImageButton, thirdImageButton, fourthImageButton;
    /**
     * True while the overlay shows previewBitmap unmirrored; the flip button toggles it, and
     * cancel and done-style set it back to true along with the flip icon.
     */
    Boolean isNormalOrientation = true;
    ImageButton selectedColourButton, hideButtons;
    ProgressDialog progressDialog;
    /**
     * One flag per menu button. Each menu click clears the other flags and passes its own to
     * ButtonCheckAction, so a second tap on the same button closes the category panel instead of
     * reopening it.
     */
    Boolean spikeSelected = false, mustacheSelected = false, beardSelected = false,
            eyeBrowSelected = false, eyeSelected = false, hairStylesSelected = false;
    ProgressBar progress_bar;
    NumberProgressBar downloadProgressBar;
    RelativeLayout downloadAndAdLayout;
    ImageButton categoryImageButton, categoryDialogCancel;
    TextView categoryPackNameText;
    ImageView categoryBannerImage;
    Button categoryDownloadNow;
    RelativeLayout categoryAdsLayout;
    Animation pulseAnimation;
    boolean isActive = true;
    String catName;
    RelativeLayout selectedLayout, rootLayout, categoryLayout, headerButtonsLayout;
    LinearLayout bottomButtonsLayout, bottomSubButtonsLayout, hairCategories, inbuiltImagesLayout;
    HorizontalScrollView hairColorScroll;
    Button selectedCategoryButton;
    /**
     * Full-area button that Dont_click_buttons shows for 600 ms so taps during a panel change land
     * on it rather than on the buttons underneath.
     */
    ImageButton blockingOverlay;
    Handler handler = new Handler();
    /**
     * originalBitmap is the fitted photo kept for the back button, previewBitmap is the unmirrored
     * overlay that flip works from, frameBitmap is the overlay currently chosen, and resizedBitmap
     * is scratch space for thumbnail work; onDestroy recycles every non-null one.
     */
    Bitmap originalBitmap, previewBitmap, screenShotBitmap, frameBitmap, resizedBitmap, spareBitmap;
    Uri outputUri;
    ImageView photoImageView, addStylesImageView;
    SeekBar fadeSeekBar;
    /**
     * Grid and inbuilt-button cells are square and a quarter of the screen width; for example, a
     * 1080 px wide screen gives 270 x 270 cells. imageCount is set by GetImages to the number of
     * URLs read.
     */
    int thumbWidth, thumbHeight, imageCount = 0;
    GridView gridView;
    ArrayList<Acc_model> categoryImages;
    private String TAG = HairStyles.class.getSimpleName();
    int viewWidth, viewHeight;
    /**
     * imageUrls is filled by GetImages and read by DownloadImage, catNames is reloaded from a
     * database before each count comparison or thumbnail decode, and colourCodes holds the 32 hex
     * colours that AddColorCodes appends.
     */
    ArrayList<String> imageUrls = new ArrayList<>(), catNames = new ArrayList<>(), colourCodes = new ArrayList<>();
    ArrayList<Bitmap> thumbnails = new ArrayList<>();
    /**
     * Sized one larger than colourCodes and filled from index 1, so a swatch's index, tag and id
     * are equal and its colour is colourCodes.get(index - 1); slot 0 stays null.
     */
    ImageButton colourButtons[];
    float density;
    int screenWidth, screenHeight;
    /**
     * Moves the highlight to the tapped swatch and tints the overlay. The tag is 1-based, so tag 1
     * reads colourCodes.get(0).
     */
    View.OnClickListener colourClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ImageButton imageButton = (ImageButton) view;
            if (selectedColourButton != null)
                selectedColourButton.setBackgroundResource(0);
            selectedColourButton = imageButton;
            selectedColourButton.setBackgroundResource(R.drawable.bg_button_shape);
            int tag = (int) imageButton.getTag();
            // MULTIPLY multiplies each channel by the tint, so white leaves the picture unchanged
            // and darker tints darken it; this is why choosing a new picture resets the filter to
            // white.
            addStylesImageView.setColorFilter(Color.parseColor("#" + colourCodes.get(tag - 1)), PorterDuff.Mode.MULTIPLY);
        }
    };
    private ImageAdapter categoryImagesAdapter;
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Opacity 0 to 255 passed to ImageView.setAlpha(int); it is kept in a field because onTouch
     * and ResetImageView reapply it every time they rebuild the view.
     */
    private int mAlpha = 255;
    /**
     * Point in root-layout coordinates where the overlay's scaled centre is placed. It starts at
     * the view centre in setUpRotatePanZoom, moves with drag gestures and is clamped to the photo
     * bounds in MoveListener.
     */
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    /**
     * Current overlay scale. ResetImageView sets it to 0.4 for each newly chosen picture, and
     * pinch gestures multiply it.
     */
    private float mScaleFactor = .6f;
    /**
     * Single matrix shared by setUpRotatePanZoom, ResetImageView and onTouch. The last two reset
     * it and rebuild it from the scale, rotation and focus fields, so those fields are the real
     * state.
     */
    private Matrix mMatrix = new Matrix();
    private float mRotationDegrees = 0.f;
    private float minScaleFactor = 0.1f;
    private ScaleGestureDetector mScaleDetector;
    private RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;
    private ShoveGestureDetector mShoveDetector;
    /**
     * Kept across clicks so a second Download Now tap can cancel a task that is still pending or
     * running before starting a new one.
     */
    DownloadImage downloadTask;
    ImagesConvertArrayToBitmap convertTask;
    String currentUrl;
    DBHelper dbHelper;
    DB_for_Small_Images smallImagesDb;

    /**
     * JSON index addresses. The menu buttons copy stickersUrl into currentUrl, and GetImages reads
     * currentUrl.
     */
    String stickersUrl = "http://203.0.113.10/maneditor/maneditor_stickers.json";
    String hairStickersUrl = "http://203.0.113.10/maneditor/maneditor_stickers_hair.json";
    private InterstitialAd mInterstitialAdMob;
    private LinearLayout adView_2;

    /**
     * Back closes whichever panel or dialog is showing and returns to the main buttons. Only when
     * neither the download dialog nor the category panel is visible does it ask before leaving the
     * screen.
     */
    @Override
    public void onBackPressed() {
        boolean downloadLayoutHidden = downloadAndAdLayout.getVisibility() != View.VISIBLE;

        if (downloadLayoutHidden && categoryLayout.getVisibility() != View.VISIBLE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("    Do you want to exit ? ").setCancelable(false).setPositiveButton(
                    "Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            isActive = false;
                            // Stores the string under key isCommingfromPreviousActivity in the
                            // preferenceName file before finishing.
                            saveComingFromPreviousActivity("true");
                            finish();
                        }
                    }).setNegativeButton("No", null).show();

        } else {
            // Restores the main layout: photo and both main button rows shown, sub-buttons,
            // swatches and panels hidden.
            photoImageView.setVisibility(View.VISIBLE);
            downloadAndAdLayout.setVisibility(View.INVISIBLE);
            categoryLayout.setVisibility(View.INVISIBLE);
            headerButtonsLayout.setVisibility(View.VISIBLE);
            bottomSubButtonsLayout.setVisibility(View.INVISIBLE);
            hairColorScroll.setVisibility(View.INVISIBLE);
            bottomButtonsLayout.setVisibility(View.VISIBLE);

            if (selectedLayout != null)
                selectedLayout.setBackgroundResource(R.color.button_default);
            // Clearing these flags means the next menu tap opens its panel through
            // ButtonCheckAction rather than treating it as a close.
            spikeSelected = false;
            mustacheSelected = false;
            beardSelected = false;
            eyeBrowSelected = false;
            eyeSelected = false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, otherwise the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_hair_styles);
        // The interstitial is created and its first load is requested here; its listener requests
        // a fresh ad each time one is closed.
        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();

        // spike_1 is decoded only so that mImageWidth and mImageHeight are set before the first
        // pre-draw calls setUpRotatePanZoom, which uses them to centre the overlay.
        frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.spike_1);
        mImageHeight = frameBitmap.getHeight();
        mImageWidth = frameBitmap.getWidth();
        previewBitmap = frameBitmap;

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = getResources().getDisplayMetrics().density;

        // Both sides use screenWidth, so cells are square.
        thumbWidth = screenWidth / 4;
        thumbHeight = screenWidth / 4;
        progress_bar = findViewById(R.id.progress_bar);

        photoImageView = findViewById(R.id.hairstyle_imageview);
        addStylesImageView = findViewById(R.id.imageview_addStyles);
        fadeSeekBar = findViewById(R.id.fade_seek);

        rootLayout = findViewById(R.id.root_relaytive);
        hairColorScroll = findViewById(R.id.hair_color_scroll);
        categoryLayout = findViewById(R.id.Category_layout);
        headerButtonsLayout = findViewById(R.id.Header_buttons_layout);
        bottomButtonsLayout = findViewById(R.id.bottom_buttons);
        bottomSubButtonsLayout = findViewById(R.id.bottom_sub_buttons);
        gridView = findViewById(R.id.gridView);
        hairCategories = findViewById(R.id.hair_categories);
        hideButtons = findViewById(R.id.hide_buttons);
        hideButtons.setVisibility(View.GONE);
        hairCategories.setVisibility(View.GONE);
        bottomSubButtonsLayout.setVisibility(View.INVISIBLE);
        hairColorScroll.setVisibility(View.INVISIBLE);
        categoryLayout.setVisibility(View.INVISIBLE);
        blockingOverlay = findViewById(R.id.dont_click_buttons);
        blockingOverlay.setVisibility(View.INVISIBLE);

        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);
        hairStylesButton = findViewById(R.id.hair_styles);
        mustacheButton = findViewById(R.id.mustache);
        beardButton = findViewById(R.id.beard);
        eyeBrowButton = findViewById(R.id.eye_browse);
        eyeBallButton = findViewById(R.id.eye_ball);

        cancelButton = findViewById(R.id.cancel);
        flipButton = findViewById(R.id.flip);
        colourButton = findViewById(R.id.colour);
        doneStyleButton = findViewById(R.id.done_style);

        firstImageButton = findViewById(R.id.first);
        secondImageButton = findViewById(R.id.second);
        thirdImageButton = findViewById(R.id.third);
        fourthImageButton = findViewById(R.id.fourth);

        downloadProgressBar = findViewById(R.id.number_progress_bar);
        downloadAndAdLayout = findViewById(R.id.download_and_ad_layout);
        categoryImageButton = findViewById(R.id.category_Image_button);
        categoryPackNameText = findViewById(R.id.category_pack_name);
        categoryDialogCancel = findViewById(R.id.category_dialog_cancel);
        categoryBannerImage = findViewById(R.id.category_banner_image);
        categoryDownloadNow = findViewById(R.id.category_download_now);
        categoryAdsLayout = findViewById(R.id.category_ads_layout);


        inbuiltImagesLayout = findViewById(R.id.inbuilt_images);
        downloadAndAdLayout.setVisibility(View.INVISIBLE);
        downloadProgressBar.setVisibility(View.GONE);
        AddColorCodes();

        // The photo is fitted inside the screen width and the height minus 120 dp for the bars.
        // Example: a 1080 x 1920 screen at density 3 gives a 1080 x 1560 box; a 3000 x 4000 photo
        // has ratios 0.36 and 0.39, so 0.36 is used and the result is 1080 x 1440.
        originalBitmap = Glob.bitmap;
        originalBitmap = resizeImageToNewSize(originalBitmap, screenWidth,
                (int) (screenHeight - (density * 120)));
        photoImageView.setImageBitmap(originalBitmap);
        addStylesImageView.setImageBitmap(frameBitmap);
        // The root layout is sized to the fitted photo, so getScreenShot, which draws the root at
        // its measured size, produces a picture exactly as large as the photo.
        rootLayout.getLayoutParams().width = originalBitmap.getWidth();
        rootLayout.getLayoutParams().height = originalBitmap.getHeight();
        System.out.println("###### Original_image width " + originalBitmap.getWidth() +
                " #### Original_image height" + originalBitmap.getHeight());
        // once the root layout is measured, size the image views and centre the style image
        ViewTreeObserver vto = rootLayout.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so this setup runs once; later layout passes
                // do not re-centre the overlay or recreate the gesture detectors.
                rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                viewHeight = rootLayout.getMeasuredHeight();
                viewWidth = rootLayout.getMeasuredWidth();
                System.out.println("###### width " + viewWidth + " #### height" + viewHeight);
                photoImageView.getLayoutParams().width = originalBitmap.getWidth();
                photoImageView.getLayoutParams().height = originalBitmap.getHeight();
                addStylesImageView.getLayoutParams().width = originalBitmap.getWidth();
                addStylesImageView.getLayoutParams().height = originalBitmap.getHeight();
                // Centres the overlay in the measured root and registers the touch listener.
                // onTouch cannot fire before this because the listener is added here.
                setUpRotatePanZoom(viewWidth, viewHeight);
                // Clears the spike_1 placeholder so no overlay shows until the user picks one; its
                // size has already been read.
                addStylesImageView.setImageResource(0);
                return true;
            }
        });

        //         category highlighter
        selectedCategoryButton = findViewById(R.id.spike);
        // The spike category button starts highlighted; ShowHairStyles moves the highlight when
        // another category is tapped.
        selectedCategoryButton.setBackgroundResource(R.drawable.gradient_selected);

        //         Menu Buttons
        hairStylesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The photo is hidden while the panel is open. loadCategoryImages runs 1000 ms
                // later on the main thread; until then the progress bar shows and the grid is
                // hidden.
                photoImageView.setVisibility(View.INVISIBLE);
                currentUrl = stickersUrl;
                hairStylesSelected = false;
                mustacheSelected = false;
                beardSelected = false;
                eyeBrowSelected = false;
                eyeSelected = false;
                catName = "spike";
                spikeSelected = ButtonCheckAction(spikeSelected, catName, view);
                hairCategories.setVisibility(View.GONE);

                progress_bar.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);

                // The Handler is created on the main thread, so the delayed bitmap decoding runs
                // there as well.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadCategoryImages();
                    }
                }, 1000);
            }
        });
        mustacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoImageView.setVisibility(View.INVISIBLE);
                currentUrl = stickersUrl;
                hairStylesSelected = false;
                spikeSelected = false;
                beardSelected = false;
                eyeBrowSelected = false;
                eyeSelected = false;
                catName = "mustache";
                mustacheSelected = ButtonCheckAction(mustacheSelected, catName, view);
                hairCategories.setVisibility(View.GONE);
                progress_bar.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadCategoryImages();
                    }
                }, 1000);
            }
        });
        beardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoImageView.setVisibility(View.INVISIBLE);
                currentUrl = stickersUrl;
                spikeSelected = false;
                mustacheSelected = false;
                eyeBrowSelected = false;
                eyeSelected = false;
                hairStylesSelected = false;
                catName = "beard";
                beardSelected = ButtonCheckAction(beardSelected, catName, view);
                hairCategories.setVisibility(View.GONE);
                progress_bar.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadCategoryImages();
                    }
                }, 1000);
            }
        });
        // Eyebrow and eye only toggle the panel through ButtonCheckAction. They do not hide the
        // photo or load the grid, and loadCategoryImages has arrays only for spike, mustache and
        // beard.
        eyeBrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentUrl = stickersUrl;
                spikeSelected = false;
                mustacheSelected = false;
                beardSelected = false;
                eyeSelected = false;
                hairStylesSelected = false;
                catName = "eyebrow";
                eyeBrowSelected = ButtonCheckAction(eyeBrowSelected, catName, view);
                hairCategories.setVisibility(View.GONE);
            }
        });
        eyeBallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentUrl = stickersUrl;
                spikeSelected = false;
                mustacheSelected = false;
                beardSelected = false;
                eyeBrowSelected = false;
                hairStylesSelected = false;
                catName = "eye";
                eyeSelected = ButtonCheckAction(eyeSelected, catName, view);
                hairCategories.setVisibility(View.GONE);
            }
        });

        //         Bottom Buttons
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping always starts from previewBitmap, the unmirrored picture, and mirrors
                // it left to right (direction 2). Toggling twice therefore shows the original
                // rather than a copy of a copy.
                if (addStylesImageView.getDrawable() != null)
                    if (isNormalOrientation) {
                        isNormalOrientation = false;
                        addStylesImageView.setImageBitmap(flip(previewBitmap, 2));
                        flipButton.setImageResource(R.drawable.flip_2);
                    } else {
                        isNormalOrientation = true;
                        addStylesImageView.setImageBitmap(previewBitmap);
                        flipButton.setImageResource(R.drawable.flip);
                    }
            }
        });
        // Cancel discards the overlay and resets the flip state, the flags and the slider. Setting
        // the slider to 255 goes through onProgressChanged, which stores 255 / 2 + 125 = 252 as
        // the alpha.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResetColour(view, false);
                headerButtonsLayout.setVisibility(View.VISIBLE);
                bottomSubButtonsLayout.setVisibility(View.INVISIBLE);
                hairColorScroll.setVisibility(View.INVISIBLE);
                bottomButtonsLayout.setVisibility(View.VISIBLE);
                addStylesImageView.setImageBitmap(null);
                isNormalOrientation = true;
                flipButton.setImageResource(R.drawable.flip);
                spikeSelected = false;
                mustacheSelected = false;
                beardSelected = false;
                eyeBrowSelected = false;
                eyeSelected = false;
                fadeSeekBar.setProgress(255);
            }
        });
        // Done-style captures photo and overlay together and makes that capture the displayed
        // photo, so further styles stack on top. originalBitmap is untouched, which is what the
        // back button restores.
        doneStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay is still set at capture time; it is cleared a few lines later, after
                // the capture has baked it in.
                screenShotBitmap = getScreenShot();
                photoImageView.setImageBitmap(screenShotBitmap);
                ResetColour(view, false);
                headerButtonsLayout.setVisibility(View.VISIBLE);
                bottomSubButtonsLayout.setVisibility(View.INVISIBLE);
                hairColorScroll.setVisibility(View.INVISIBLE);
                bottomButtonsLayout.setVisibility(View.VISIBLE);
                addStylesImageView.setImageBitmap(null);
                isNormalOrientation = true;
                flipButton.setImageResource(R.drawable.flip);
                spikeSelected = false;
                mustacheSelected = false;
                beardSelected = false;
                eyeBrowSelected = false;
                eyeSelected = false;
                fadeSeekBar.setProgress(255);
            }
        });

        // Toggles the swatch row and highlights or clears the colour button's parent layout to
        // match.
        colourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hairColorScroll.getVisibility() == View.INVISIBLE) {
                    hairColorScroll.setVisibility(View.VISIBLE);
                    ResetColour(view, true);
                } else {
                    hairColorScroll.setVisibility(View.INVISIBLE);
                    ResetColour(view, false);
                }
            }
        });
        // Back drops every baked-in style by showing originalBitmap again; the button highlight is
        // cleared 300 ms later.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ResetColour(view, true);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ResetColour(view, false);
                    }
                }, 300);
                photoImageView.setImageBitmap(originalBitmap);
            }
        });
        // Shows a progress dialog, then after 500 ms captures the root and finishes with
        // RESULT_OK.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                progressDialog = ProgressDialog.show(HairStyles.this, "Please Wait",
                        "Image is processing");
                ResetColour(view, true);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getScreenShot is called twice, which gives two separate bitmaps: one
                        // goes into Glob.bitmap and the other is written to external storage by
                        // saveBitmap.
                        Glob.bitmap = getScreenShot();
                        saveBitmap(getScreenShot());
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        ResetColour(view, false);
                        isActive = false;
                        progressDialog.dismiss();
                        finish();
                    }
                }, 500);
            }
        });
        // Must follow AddColorCodes, because the swatch array is sized from colourCodes.
        ArrayColourButtons();

        download_after_show_adapter = new Imageshower(this);

        dbHelper = new DBHelper(this);
        smallImagesDb = new DB_for_Small_Images(this);

        // Tapping a grid cell makes that picture the overlay and switches from the category panel
        // to the style sub-buttons.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent,
                                    final View view, final int position, long id) {
                photoImageView.setVisibility(View.VISIBLE);

                System.out.println("########## >4 cat_name_" + position);
                // A mutable ARGB_8888 copy is made, so later recycling of frameBitmap does not
                // touch the bitmap held by the list entry.
                frameBitmap = categoryImages.get(position).getBitmap().copy(Bitmap.Config.ARGB_8888, true);

                System.out.println("########## >4 frame_image.getwidth" + frameBitmap.getWidth() +
                        " frame_image " + frameBitmap.getHeight());
                System.out.println("@@@@@ frame_image.getwidth" + frameBitmap.getWidth() +
                        " frame_image " + frameBitmap.getHeight());
                mImageHeight = frameBitmap.getHeight();
                mImageWidth = frameBitmap.getWidth();
                // ResetImageView sets the scale to 0.4 and keeps the current focus and rotation,
                // so the new picture appears where the previous one was.
                ResetImageView(addStylesImageView, 0.4f);
                addStylesImageView.setImageBitmap(frameBitmap);
                categoryLayout.setVisibility(View.INVISIBLE);
                // The header is set visible and then invisible, so the net effect is that it is
                // hidden while the sub-buttons show.
                headerButtonsLayout.setVisibility(View.VISIBLE);
                headerButtonsLayout.setVisibility(View.INVISIBLE);
                bottomSubButtonsLayout.setVisibility(View.VISIBLE);
                bottomButtonsLayout.setVisibility(View.INVISIBLE);
                previewBitmap = frameBitmap;
                mAlpha = 255;
                addStylesImageView.setAlpha(mAlpha);
                fadeSeekBar.setProgress(mAlpha);

                // A white MULTIPLY filter undoes any tint left from the previous picture, and the
                // old swatch loses its highlight.
                addStylesImageView.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                if (selectedColourButton != null)
                    selectedColourButton.setBackgroundResource(0);
                ResetColour(view, false);
                thumbnails.clear();
            }
        });

        // The slider range matches the 0 to 255 alpha range.
        fadeSeekBar.setMax(255);
        fadeSeekBar.setProgress(255);
        fadeSeekBar.getProgressDrawable().setColorFilter(getResources().
                getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
        fadeSeekBar.getThumb().setColorFilter(getResources().
                getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
        fadeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Maps slider progress to alpha with integer division: 0 gives 125, 100 gives 175 and
            // 255 gives 252.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // keep the style at least half visible
                mAlpha = progress / 2 + 125;
                addStylesImageView.setAlpha(mAlpha);
                System.out.println(".....333......." + progress + " alpha " + mAlpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Recycles the screen's bitmaps and clears its lists, views and cache directory.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // originalBitmap is skipped when it is the same object as Glob.bitmap, so the shared
        // bitmap is not recycled along with this screen.
        if (originalBitmap != null && originalBitmap != Glob.bitmap) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        if (screenShotBitmap != null) {
            screenShotBitmap.recycle();
            screenShotBitmap = null;
        }
        if (frameBitmap != null) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
        if (resizedBitmap != null) {
            resizedBitmap.recycle();
            resizedBitmap = null;
        }
        if (spareBitmap != null) {
            spareBitmap.recycle();
            spareBitmap = null;
        }
        thumbnails.clear();
        colourCodes.clear();
        imageUrls.clear();
        catNames.clear();

        ((RelativeLayout) findViewById(R.id.hair_styles_activity)).removeAllViewsInLayout();
        // deleteCache removes the app's whole cache directory, not only files written by this
        // screen.
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onPause() {
        System.out.println("########## onPause  HairStyles ");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        System.out.println("########## onRestart  HairStyles ");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        System.out.println("########## onResume  HairStyles ");
        super.onResume();
    }

    @Override
    protected void onStop() {
        System.out.println("########## onStop  HairStyles ");
        super.onStop();
    }

    /**
     * onPreExecute loads the category's names on the main thread. doInBackground then decodes the
     * small image for each name index from the database into thumbnails, and onPostExecute
     * attaches the grid adapter.
     */
    public class ImagesConvertArrayToBitmap extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Names are read as catName + i for i from 0 upward. This matches DownloadImage: with
            // 4 inbuilt pictures and 6 downloads, the small images are catName0 to catName9. The
            // loop stops early if the task is cancelled.
            for (int i = 0; i < catNames.size() && !isCancelled(); i++) {
                thumbnails.add(convertToBitmap(smallImagesDb.RetrieveSmartySmallImagesFromDB(catName + i)));

                System.out.println("Image coverted befor display : " + catName + i);
                System.out.println("$$$$$$$$$$$$$$ bitmapArray A " + thumbnails.size());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The adapter is attached only once all thumbnails are decoded; Imageshower reads
            // thumbnails directly.
            gridView.setAdapter(download_after_show_adapter);
            super.onPostExecute(s);
        }

        @Override
        protected void onPreExecute() {
            // Only the size of this list is used, to decide how many numbered names to read.
            catNames = smallImagesDb.GetCatNames(catName);
            System.out.println("########## Small Asyn " + catNames.size());
            super.onPreExecute();
        }
    }

    /**
     * Called with a category button view. It moves the highlight, blocks taps briefly, maps the
     * button id to a category name and loads either the downloaded or the inbuilt pictures.
     */
    public void ShowHairStyles(View view) {
        if (selectedCategoryButton != null)
            selectedCategoryButton.setBackgroundResource(R.color.button_default);
        selectedCategoryButton = (Button) view;
        selectedCategoryButton.setBackgroundResource(R.drawable.gradient_selected);
        Dont_click_buttons();
        switch (view.getId()) {
            case R.id.spike:
                catName = "spike";
                break;
            case R.id.classic:
                catName = "classic";
                break;
            case R.id.curly:
                catName = "curly";
                break;
            case R.id.trendy:
                catName = "trendy";
                break;
            case R.id.color_hair:
                catName = "colorhair";
                break;
            case R.id.side_face_hair:
                catName = "sidefacehair";
                break;
            // An unknown id returns here, after the highlight and the blocking overlay have
            // already been applied, and leaves catName unchanged.
            default:
                return;
        }
        CheckCatDownloadorNot(catName);
    }

    /**
     * Fits the bitmap inside newWidth x newHeight while keeping its aspect ratio. It can enlarge
     * as well as shrink and never crops. Example: 600 x 900 into 270 x 270 gives ratios 0.45 and
     * 0.3; 0.3 is used, so the result is 180 x 270.
     */
    public Bitmap resizeImageToNewSize(Bitmap originalBitmap, int newWidth, int newHeight) {
        float convertWidth = newWidth, convertHeight = newHeight;
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();

        // When the size already matches, the requested size is used directly and the scaled bitmap
        // has the same dimensions.
        if (originalHeight != newHeight || originalWidth != newWidth) {
            float widthRatio = convertWidth / originalWidth;
            float heightRatio = convertHeight / originalHeight;
            // keep the aspect ratio by using the smaller ratio
            if (widthRatio < heightRatio)
                heightRatio = widthRatio;
            // Both sides use the chosen ratio; the int casts below truncate, so 179.9 becomes 179.
            convertWidth = originalWidth * heightRatio;
            convertHeight = originalHeight * heightRatio;
        }

        return (Bitmap.createScaledBitmap(originalBitmap, (int) convertWidth, (int) convertHeight, true));
    }

    /**
     * Writes the bitmap as a full-quality PNG to a Temp folder under external storage, always
     * under the same file name, so each save replaces the last. It then asks the media store to
     * list the file and returns a file Uri, or null on any failure.
     */
    public Uri saveBitmap(final Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {
            return null;
        }

        String directory = String.valueOf(Environment.getExternalStorageDirectory());
        File file = new File(directory + "/Temp");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The format gives the fixed name temp_100.png.
        File temp = new File(file, String.format("%s_%d.png", "temp", 100));

        // try and delete temp file
        if (temp.exists() && temp.delete()) {
            // recreate file
            try {
                temp.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // write the bytes in file
        try (FileOutputStream out = new FileOutputStream(temp)) {
            // FileOutputStream truncates an existing file, so stale bytes are not left behind even
            // when the delete above failed.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The capacity of 3 matches the three columns put below.
            ContentValues values = new ContentValues(3);

            values.put(MediaStore.Images.Media.TITLE, "temp");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.ImageColumns.DATA, temp.getAbsolutePath());

            // The returned Uri points at the file path, not at the content Uri that insert
            // returns.
            Uri u = Uri.fromFile(temp.getAbsoluteFile());
            try {
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (IllegalArgumentException e) {
                // a media store that refuses file paths leaves the saved file unlisted
            }

            // return the saved image uri
            return u;
        } catch (Throwable t) {
            // Catching Throwable also turns an OutOfMemoryError during compression into a null
            // result.
            return null;
        }
    }

    /**
     * Draws the root layout, meaning the photo plus the overlay with its matrix, alpha and tint,
     * into a new ARGB_8888 bitmap of the root's measured size.
     */
    public Bitmap getScreenShot() {
        try {
            RelativeLayout view = findViewById(R.id.root_relaytive);
            // A transparent background keeps areas that the photo does not cover transparent in
            // the capture.
            view.setBackgroundColor(Color.TRANSPARENT);
            // Before the first layout both sizes are 0, and createBitmap then throws; the catch
            // below returns null in that case.
            int measuredWidth = view.getMeasuredWidth(), measuredHeight = view.getMeasuredHeight();
            Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight,
                    Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (Exception e) {
            // Several error may come out with file handling or OOM
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            return null;
        }
    }

    /**
     * Returns null when the bytes cannot be decoded as an image.
     */
    private Bitmap convertToBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Click handler for the four inbuilt thumbnail buttons. The view's tag picks the drawable
     * named catName_tag, which becomes the overlay with a fresh transform, full alpha and no tint.
     */
    public void SelectImageFromDrawable(View view) {
        // The previous full-size overlay is recycled before a new one is decoded.
        if (frameBitmap != null) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
        System.out.println("~~~~~~~~~~ cat_name ~~~~~~~~ Big  " + catName + "_" + view.getTag());
        Resources resources = getResources();
        frameBitmap = BitmapFactory.decodeResource(getResources(), resources.
                getIdentifier(catName + "_" + view.getTag(), "drawable", getPackageName()));
        System.out.println("@@@@@ frame_image.getwidth" + frameBitmap.getWidth() +
                " frame_image " + frameBitmap.getHeight());
        photoImageView.setVisibility(View.VISIBLE);
        mImageHeight = frameBitmap.getHeight();
        mImageWidth = frameBitmap.getWidth();
        ResetImageView(addStylesImageView, .4f);
        addStylesImageView.setImageBitmap(frameBitmap);
        categoryLayout.setVisibility(View.INVISIBLE);
        headerButtonsLayout.setVisibility(View.VISIBLE);
        headerButtonsLayout.setVisibility(View.INVISIBLE);
        bottomSubButtonsLayout.setVisibility(View.VISIBLE);
        bottomButtonsLayout.setVisibility(View.INVISIBLE);
        // previewBitmap follows the new overlay, so flip mirrors this picture.
        previewBitmap = frameBitmap;

        mAlpha = 255;
        addStylesImageView.setAlpha(mAlpha);
        fadeSeekBar.setProgress(mAlpha);
        addStylesImageView.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        if (selectedColourButton != null)
            selectedColourButton.setBackgroundResource(0);
        ResetColour(view, false);
        thumbnails.clear();
    }

    /**
     * Saves a thumbnail under imageName in the small-image database unless that name already
     * exists. It returns true only for a new insert and closes the database on every path.
     */
    public boolean saveImageInDB_SmallImages(byte[] byteArray, String imageName, String catName) {
        smallImagesDb.Open();
        String existingName = smallImagesDb.ExistSmallImageName(imageName);
        // An existing name means the earlier copy is kept and the new bytes are dropped.
        if (existingName.equals(imageName)) {
            System.out.println("############## db data exists" + existingName);
            smallImagesDb.Close();
        } else {
            try {
                smallImagesDb.InsertImages(catName, imageName, byteArray);
                System.out.println("############## db saved image small" + byteArray);
                System.out.println("############## db saved image small" + imageName);
                System.out.println("############## db saved image small" + catName);
                smallImagesDb.Close();
                return true;
            } catch (Exception e) {
                smallImagesDb.Close();
            }
        }
        return false;
    }

    /**
     * Fills both databases for catName. The four inbuilt drawables become thumbnails named
     * catName0 to catName3. Each URL i is downloaded: the full bytes are stored as catName + i in
     * DBHelper and a thumbnail as catName + (i + 4). Example: 3 URLs give full images 0 to 2 and
     * thumbnails 0 to 6.
     */
    public class DownloadImage extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Any exception while storing the inbuilt thumbnails ends the task before any
                // download starts.
                for (int i = 1; i < 5; i++) {
                    System.out.println("############## db saving image of Drawable cat_name+\"_\"+i " +
                            catName + "_" + i);
                    Resources resources = getResources();
                    Drawable dummyImage = getResources().getDrawable(resources.
                            getIdentifier(catName + "_" + i, "drawable", getPackageName()));
                    resizedBitmap = ((BitmapDrawable) dummyImage).getBitmap();
                    resizedBitmap = resizeImageToNewSize(resizedBitmap, thumbWidth, thumbHeight);
                    byte[] byteArray = convertToBytes(resizedBitmap);
                    saveImageInDB_SmallImages(byteArray, catName + (i - 1), catName);
                    System.out.println("############## db saving image of Drawable  cat_name+i " + catName + i);
                }
            } catch (Exception e) {
                return null;
            }
            // Downloads run one after another, and the cancel flag is checked before each one.
            for (int i = 0; i < imageUrls.size() && !isCancelled(); i++) {
                URL url = null;
                try {
                    url = new URL(imageUrls.get(i));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            downloadProgressBar.setVisibility(View.GONE);
                            hideButtons.setVisibility(View.GONE);
                        }
                    });
                    return null;
                }
                // A failed download ends the loop silently; onPostExecute then sees fewer stored
                // images than URLs and removes the partial category.
                byte[] byteArray = downloadUrl(url);
                if (byteArray == null) {
                    return null;
                }
                saveImageToDb(byteArray, catName + i, catName);
                System.out.println("############## db saving image of " + imageUrls.get(i));
                System.out.println("############## db catname i " + catName + i);

                resizedBitmap = convertToBitmap(byteArray);

                System.out.println("############## BB resizedImage.getWidth() "
                        + resizedBitmap.getWidth() + " resizedImage.getHeight "
                        + resizedBitmap.getHeight());

                resizedBitmap = resizeImageToNewSize(resizedBitmap, thumbWidth, thumbHeight);
                System.out.println("############## AA resizedImage.getWidth() "
                        + resizedBitmap.getWidth() + " resizedImage.getHeight "
                        + resizedBitmap.getHeight());
                byteArray = convertToBytes(resizedBitmap);
                // Offsetting by 4 places downloaded thumbnails after the four inbuilt ones, so the
                // names run without gaps from 0.
                saveImageInDB_SmallImages(byteArray, catName + (i + 4), catName);
                System.out.println("############## db saving image of DATABASE " +
                        " cat_name+i " + catName + (i + 4));
                // Progress counts finished downloads against the maximum set in onPreExecute,
                // which is the URL count.
                publishProgress(i + 1);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            // Success means DBHelper now holds as many full images for the category as there were
            // URLs. With an empty URL list both counts are zero, which takes the success branch.
            catNames = dbHelper.getcatnames(catName);
            if (imageUrls.size() == catNames.size()) {
                // Records the download in the category's preferences file, so
                // getDownloadedCategoryName returns catName from now on and CheckCatDownloadorNot
                // takes the downloaded branch.
                saveCategoryDownloaded(imageUrls.size());
                downloadProgressBar.setVisibility(View.GONE);
                categoryAdsLayout.setVisibility(View.VISIBLE);
                categoryPackNameText.setText("Download successfully ");
                hideButtons.setVisibility(View.GONE);
                dbHelper.open();
                dbHelper.insertString(catName);
                dbHelper.close();

                // Sends a local broadcast named DownloadCompleted with adLoaded set to true.
                Intent intent = new Intent("DownloadCompleted");
                intent.putExtra("adLoaded", true);
                LocalBroadcastManager.getInstance(HairStyles.this).sendBroadcast(intent);

                // After 400 ms, if the category is recorded as downloaded, the grid is cleared and
                // ImagesConvertArrayToBitmap refills it from the small-image database.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (catName.equals(getDownloadedCategoryName(catName))) {
                            if (thumbnails != null)
                                thumbnails.clear();
                            gridView.setAdapter(null);
                            gridView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                            inbuiltImagesLayout.setVisibility(View.GONE);

                            convertTask = new ImagesConvertArrayToBitmap();
                            convertTask.execute(catName);
                            categoryDownloadNow.setVisibility(View.GONE);
                        }
                    }
                }, 400);

            } else {
                // A partial download deletes the category's rows from both databases, so the next
                // attempt starts from nothing.
                downloadProgressBar.setVisibility(View.INVISIBLE);
                hideButtons.setVisibility(View.GONE);
                dbHelper.open();
                dbHelper.DeleteSubTable(catName);
                dbHelper.close();

                smallImagesDb.Open();
                smallImagesDb.DeleteSubTableSmall(catName);
                smallImagesDb.Close();
                Toast.makeText(HairStyles.this, "Download failed, please try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            downloadProgressBar.setProgress(progress[0]);
            super.onProgressUpdate(progress);
        }

        /**
         * Runs instead of onPostExecute when the task is cancelled. It hides the bar and buttons
         * but leaves already-saved rows in place.
         */
        @Override
        protected void onCancelled(Void result) {
            System.out.println("########################## Async Task Canceled");
            downloadProgressBar.setVisibility(View.INVISIBLE);
            hideButtons.setVisibility(View.GONE);
            super.onCancelled(result);
        }

        @Override
        protected void onPreExecute() {
            downloadProgressBar.setVisibility(View.VISIBLE);
            // The maximum equals the URL count, matching the i + 1 passed to publishProgress.
            downloadProgressBar.setMax(imageUrls.size());
            hideButtons.setVisibility(View.VISIBLE);
            downloadProgressBar.setProgress(0);
            super.onPreExecute();
        }
    }

    /**
     * Compresses to WebP at quality 50; these bytes are what both databases store for thumbnails.
     */
    public byte[] convertToBytes(Bitmap resized_bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        resized_bitmap.compress(Bitmap.CompressFormat.WEBP, 50, stream);
        return stream.toByteArray();
    }

    //Download the data as byte[]
    private byte[] downloadUrl(URL url) {
        // Reads the whole response into memory in 4 KB chunks. read returns -1 at the end of the
        // stream, which ends the loop. An IOException gives null, which DownloadImage treats as a
        // failed download.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (InputStream is = url.openStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) > 0) {
                baos.write(buffer, 0, n);
            }
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void AddColorCodes() {
        // Appends the 32 colours in a fixed order; list index k belongs to the swatch tagged k +
        // 1. Each call appends again, so a second call would make the list 64 long.
        for (int i = 1; i < 33; i++)
            switch (i) {
                case 1:
                    colourCodes.add("FFFFFF");
                    break;
                case 2:
                    colourCodes.add("FF8000");
                    break;
                case 3:
                    colourCodes.add("F0E68C");
                    break;
                case 4:
                    colourCodes.add("00EEEE");
                    break;
                case 5:
                    colourCodes.add("FF83FA");
                    break;
                case 6:
                    colourCodes.add("E6CEA8");
                    break;
                case 7:
                    colourCodes.add("A56B46");
                    break;
                case 8:
                    colourCodes.add("B55239");
                    break;
                case 9:
                    colourCodes.add("FFAEB9");
                    break;
                case 10:
                    colourCodes.add("8D4A43");
                    break;
                case 11:
                    colourCodes.add("EEE9E9");
                    break;
                case 12:
                    colourCodes.add("91553D");
                    break;
                case 13:
                    colourCodes.add("EEE0E5");
                    break;
                case 14:
                    colourCodes.add("FF4040");
                    break;
                case 15:
                    colourCodes.add("D02090");
                    break;
                case 16:
                    colourCodes.add("8E8E38");
                    break;
                case 17:
                    colourCodes.add("71635A");
                    break;
                case 18:
                    colourCodes.add("D8BFD8");
                    break;
                case 19:
                    colourCodes.add("71C671");
                    break;
                case 20:
                    colourCodes.add("977961");
                    break;
                case 21:
                    colourCodes.add("7D9EC0");
                    break;
                case 22:
                    colourCodes.add("AB82FF");
                    break;
                case 23:
                    colourCodes.add("FFB90F");
                    break;
                case 24:
                    colourCodes.add("FFF5E1");
                    break;
                case 25:
                    colourCodes.add("4876FF");
                    break;
                case 26:
                    colourCodes.add("FFA07A");
                    break;
                case 27:
                    colourCodes.add("BCD2EE");
                    break;
                case 28:
                    colourCodes.add("7171C6");
                    break;
                case 29:
                    colourCodes.add("C1FFC1");
                    break;
                case 30:
                    colourCodes.add("B7A69E");
                    break;
                case 31:
                    colourCodes.add("BCEE68");
                    break;
                case 32:
                    colourCodes.add("404040");
                    break;
            }
    }

    /**
     * Builds one horizontal row of square image buttons, one per colour. Each shows the
     * hair_multiply drawable tinted with its colour and shares colourClickListener; the row is
     * then added to the scroll view.
     */
    public void ArrayColourButtons() {
        LinearLayout colourScrollLayout = new LinearLayout(this);
        colourScrollLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 50 dp converted to pixels: at density 3 each swatch is 150 x 150 px.
        LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(
                (int) (50 * density), (int) (50 * density));
        colourScrollLayout.setLayoutParams(parameters);

        // getIdentifier returns the drawable id, or 0 when no drawable has that name.
        int id = getResources().getIdentifier("hair_multiply", "drawable", getPackageName());
        colourButtons = new ImageButton[colourCodes.size() + 1];

        for (int i = 1; i < colourCodes.size() + 1; i++) {
            colourButtons[i] = new ImageButton(getApplicationContext());
            colourButtons[i].setLayoutParams(parameters);
            colourButtons[i].setPadding(4, 4, 4, 4);
            colourButtons[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            colourButtons[i].setBackgroundColor(Color.TRANSPARENT);
            // Tag and id both carry the 1-based index that colourClickListener uses to find the
            // colour.
            colourButtons[i].setTag(i);
            colourButtons[i].setId(i);
            System.out.println("********************* id  " + id);
            colourButtons[i].setImageResource(id);

            colourButtons[i].setColorFilter(Color.parseColor("#" + colourCodes.get(i - 1)), PorterDuff.Mode.MULTIPLY);
            colourButtons[i].setOnClickListener(colourClickListener);
            colourScrollLayout.addView(colourButtons[i]);
        }
        hairColorScroll.addView(colourScrollLayout);
    }

    /**
     * Saves full-size bytes under imageName in DBHelper unless the name exists. The existence
     * check and the insert each open and close the database, and only a new insert returns true.
     */
    Boolean saveImageToDb(byte[] byteArray, String imageName, String catName) {
        dbHelper.open();
        String existingName = dbHelper.Exist(imageName);
        dbHelper.close();
        if (existingName.equals(imageName)) {
            System.out.println("############## db data exists" + existingName);
        } else {
            try {
                dbHelper.open();
                dbHelper.insertImage(byteArray, imageName, catName);
                dbHelper.close();
                System.out.println("############## db saved image" + byteArray);
                System.out.println("############## db saved image" + imageName);
                System.out.println("############## db saved image" + catName);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "<SaveImageToDB> Error : " + e.getLocalizedMessage());
                dbHelper.close();
            }
        }
        return false;
    }

    /**
     * Toggles the category panel. If selected is true it closes the panel and returns false.
     * Otherwise it opens the panel, sets catName and loads downloaded or inbuilt pictures, then
     * returns true. Either way taps are blocked for 600 ms.
     */
    public boolean ButtonCheckAction(boolean selected, String cat_name, View view) {
        boolean isSelected;
        if (selected) {
            photoImageView.setVisibility(View.VISIBLE);
            categoryLayout.setVisibility(View.INVISIBLE);
            headerButtonsLayout.setVisibility(View.VISIBLE);
            isSelected = false;
        } else {
            photoImageView.setVisibility(View.INVISIBLE);
            categoryLayout.setVisibility(View.VISIBLE);
            isSelected = true;
            catName = cat_name;
            CheckCatDownloadorNot(catName);
        }
        Dont_click_buttons();
        return isSelected;
    }

    /**
     * Hides the header, then chooses between the downloaded and inbuilt views for the category.
     * The field catName is compared with the stored name for cat_name; every caller passes catName
     * itself, so both name the same category.
     */
    public void CheckCatDownloadorNot(String cat_name) {
        System.out.println("##### cat_name " + catName + " getDownloadedCategoryName " + getDownloadedCategoryName(cat_name));
        headerButtonsLayout.setVisibility(View.GONE);
        // A category with no stored name gives null, which never equals catName, so it shows the
        // four inbuilt pictures.
        if (catName.equals(getDownloadedCategoryName(cat_name))) {
            if (thumbnails != null) {
                thumbnails.clear();
            }
            gridView.setAdapter(null);
            System.out.println("##### Downloded");
            gridView.setBackgroundColor(Color.parseColor("#EEEEEE"));

            categoryLayout.setVisibility(View.VISIBLE);

            inbuiltImagesLayout.setVisibility(View.GONE);
        } else {
            setImageInbuiltImages(thumbWidth, thumbHeight);
            System.out.println("##### not Downloded");
            gridView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        }
    }

    /**
     * Decodes every drawable in the category's typed array on the calling thread, wraps each with
     * its resource id in an Acc_model, and shows the list through ImageAdapter.
     */
    private void loadCategoryImages() {
        categoryImages = new ArrayList<>();
        TypedArray categoryArray = null;
        // Only spike, mustache and beard have arrays here; any other name leaves categoryArray
        // null.
        if (catName.equalsIgnoreCase("spike"))
            categoryArray = getResources().obtainTypedArray(R.array.spike);
        else if (catName.equalsIgnoreCase("mustache"))
            categoryArray = getResources().obtainTypedArray(R.array.mustache);
        else if (catName.equalsIgnoreCase("beard"))
            categoryArray = getResources().obtainTypedArray(R.array.beard);
        for (int i = 0; i < categoryArray.length(); i++) {
            Bitmap temp = BitmapFactory.decodeResource(getResources(), categoryArray.getResourceId(i, -1));
            categoryImages.add(new Acc_model(temp, categoryArray.getResourceId(i, -1)));
        }
        // TypedArray must be recycled after use so the framework can reuse it.
        categoryArray.recycle();
        categoryImagesAdapter = new ImageAdapter(this, categoryImages);
        gridView.setAdapter(categoryImagesAdapter);
        gridView.setVisibility(View.VISIBLE);
        progress_bar.setVisibility(View.GONE);
    }

    private InterstitialAd createAdmobInterstitial() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // Reloading when the ad closes means a later show call finds a fresh ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitialAd;
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the ad only when one has finished loading, so calling this early does nothing.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Shows the tap-blocking overlay for 600 ms. Each call posts its own hide, so overlapping
     * calls end at the earliest hide.
     */
    public void Dont_click_buttons() {
        blockingOverlay.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                blockingOverlay.setVisibility(View.INVISIBLE);
            }
        }, 600);
    }

    /**
     * Each category has its own preferences file named after it. The method returns the stored
     * category name, or null if that category was never recorded as downloaded.
     */
    public String getDownloadedCategoryName(String cat_name) {
        MY_PREFERENCES = cat_name;
        SharedPreferences prefs = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
        int cat_size = prefs.getInt("cat_size", 0);
        // cat_size is read above but used only in the log line.
        String storedCategoryName = prefs.getString("cat_name", null);
        System.out.println("%%%%%%%%%%%%%%% cat_size " + cat_size + " cat_name " + storedCategoryName);
        return (storedCategoryName);
    }

    /**
     * Saves the given string under isCommingfromPreviousActivity in the preferenceName file.
     */
    public void saveComingFromPreviousActivity(String val) {
        SharedPreferences.Editor editor = getSharedPreferences(preferenceName, MODE_PRIVATE).edit();
        editor.putString("isCommingfromPreviousActivity", val);
        // apply queues the write, and the commit that follows writes the same editor's changes
        // synchronously before returning.
        editor.apply();
        editor.commit();
    }

    /**
     * Marks catName as downloaded by storing the image count and the name in the category's own
     * preferences file.
     */
    public void saveCategoryDownloaded(int cat_size) {
        MY_PREFERENCES = catName;
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE).edit();
        editor.putInt("cat_size", cat_size);
        editor.putString("cat_name", catName);
        System.out.println("%%%%%%%%%%%%%%% cat_size " + cat_size + " cat_name " + catName);
        editor.apply();
        editor.commit();
    }

    /**
     * Shows the download offer for catName, using drawables named catName_1 and catName + banner.
     * Download Now starts a DownloadImage over whatever imageUrls holds at that moment; when
     * offline it closes the category panel and shows a toast.
     */
    public void Download_Layout_Related() {
        downloadAndAdLayout.setVisibility(View.VISIBLE);
        categoryBannerImage.setVisibility(View.VISIBLE);
        categoryDownloadNow.setVisibility(View.VISIBLE);
        // getIdentifier returns 0 for a missing drawable name.
        categoryImageButton.setImageResource(getResources().
                getIdentifier(catName + "_" + "1", "drawable", getPackageName()));
        categoryPackNameText.setText("Download " + catName + " pack now ");
        categoryBannerImage.setImageResource(getResources().
                getIdentifier(catName + "banner", "drawable", getPackageName()));
        categoryAdsLayout.setVisibility(View.GONE);
        categoryDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadAndAdLayout.setVisibility(View.INVISIBLE);
            }
        });
        System.out.println("**************** category_download_now.getHeight B " + categoryDownloadNow.getHeight());
        pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.heartpulseanimation);
        categoryDownloadNow.startAnimation(pulseAnimation);
        System.out.println("**************** category_download_now.getHeight A " + categoryDownloadNow.getHeight());
        categoryDownloadNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()) {
                    // An AsyncTask runs only once, so every branch creates a fresh task. A task
                    // that is still pending or running is cancelled first so two downloads do not
                    // run together.
                    if (downloadTask == null) {
                        downloadTask = new DownloadImage();
                    } else if (downloadTask.getStatus() == AsyncTask.Status.RUNNING || downloadTask.getStatus() == AsyncTask.Status.PENDING) {
                        downloadTask.cancel(true);
                        downloadTask = new DownloadImage();
                    } else {
                        downloadTask = new DownloadImage();
                    }
                    downloadTask.execute();

                    categoryBannerImage.setVisibility(View.GONE);
                    categoryDownloadNow.setVisibility(View.GONE);
                    System.out.println("**************** category_download_now.getHeight D " + categoryDownloadNow.getHeight());

                } else {
                    categoryLayout.setVisibility(View.INVISIBLE);
                    Toast.makeText(HairStyles.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when the service or its
     * list is unavailable.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo anInfo : info) {
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Loads drawables catName_1 to catName_4, fits each inside width x height and puts it on the
     * matching inbuilt button, which is also resized to the thumb size.
     */
    public void setImageInbuiltImages(int width, int height) {

        for (int i = 1; i < 5; i++) {
            System.out.println("~~~~~~~~~~ cat_name ~~~~~~~~  " + catName + (i));
            Resources resources = getResources();
            resizedBitmap = ((BitmapDrawable) getResources().getDrawable(resources.getIdentifier
                    (catName + "_" + i, "drawable", getPackageName()))).getBitmap();
            resizedBitmap = resizeImageToNewSize(resizedBitmap, width, height);
            ImageButton imageButton = null;
            // Maps loop index 1 to 4 onto the four fixed buttons in order.
            switch (i) {
                case 1:
                    firstImageButton.getLayoutParams().width = (thumbWidth);
                    firstImageButton.getLayoutParams().height = (thumbHeight);
                    imageButton = firstImageButton;
                    break;
                case 2:
                    secondImageButton.getLayoutParams().width = (thumbWidth);
                    secondImageButton.getLayoutParams().height = (thumbHeight);
                    imageButton = secondImageButton;
                    break;
                case 3:
                    thirdImageButton.getLayoutParams().width = (thumbWidth);
                    thirdImageButton.getLayoutParams().height = (thumbHeight);
                    imageButton = thirdImageButton;
                    break;
                case 4:
                    fourthImageButton.getLayoutParams().width = (thumbWidth);
                    fourthImageButton.getLayoutParams().height = (thumbHeight);
                    imageButton = fourthImageButton;
                    break;
            }
            imageButton.setImageBitmap(resizedBitmap);
        }
    }

    /**
     * With colour true, the previous highlighted layout is cleared and the view's parent becomes
     * the highlighted one. With false, the current highlight is cleared but the reference is kept.
     * The parent must be a RelativeLayout, otherwise the cast fails.
     */
    public void ResetColour(View view, boolean colour) {
        if (colour) {
            if (selectedLayout != null)
                selectedLayout.setBackgroundResource(R.color.button_default);
            selectedLayout = (RelativeLayout) view.getParent();
            selectedLayout.setBackgroundResource(R.drawable.gradient_selected);
        } else if (selectedLayout != null)
            selectedLayout.setBackgroundResource(R.color.button_default);
    }

    /**
     * Rebuilds the overlay transform for a new picture at the given scale. It scales, rotates
     * about the scaled centre, then moves that centre onto the focus point, keeping the current
     * rotation, focus and alpha.
     */
    public void ResetImageView(ImageView imageView, float scaleFactor) {
        mScaleFactor = scaleFactor;
        // Example: a 500 x 400 picture at 0.4 is 200 x 160, so its centre is (100, 80); with focus
        // (540, 720) the translation is (440, 640).
        float imageCentreX = (mImageWidth * mScaleFactor) / 2;
        float imageCentreY = (mImageHeight * mScaleFactor) / 2;
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postRotate(mRotationDegrees, imageCentreX, imageCentreY);
        mMatrix.postTranslate(mFocusX - imageCentreX, mFocusY - imageCentreY);
        imageView.setImageMatrix(mMatrix);
        imageView.setAlpha(mAlpha);
    }

    /**
     * Sets the focus to the view centre, applies the starting scale and centring offset to the
     * matrix, registers this activity as the overlay's touch listener and creates the four gesture
     * detectors.
     */
    public void setUpRotatePanZoom(int viewWidth, int viewHeight) {
        mFocusX = viewWidth / 2.f;
        mFocusY = viewHeight / 2.f;
        System.out.println(" mFocusX : ++++ " + mFocusX + " mFocusY : ++++ " + mFocusY);
        addStylesImageView.setOnTouchListener(this);
        float imageCentreX = (mImageWidth * mScaleFactor) / 2;
        float imageCentreY = (mImageHeight * mScaleFactor) / 2;
        // The matrix is not reset first; it is still the identity the first time this runs.
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        // With the starting scale of 0.6 this branch is not taken; it applies only when the scale
        // is at or below 0.1.
        if (mScaleFactor <= minScaleFactor) {
            mScaleFactor = 0.2f;
            mMatrix.postScale(mScaleFactor, mScaleFactor);
        }
        // Example: a 600 x 500 picture at 0.6 has centre (180, 150); in a 1080 x 1440 view the
        // focus is (540, 720), so it is moved by (360, 570).
        mMatrix.postTranslate(mFocusX - imageCentreX, mFocusY - imageCentreY);
        addStylesImageView.setImageMatrix(mMatrix);
        System.out.println("MFocus x:" + mFocusX + "MFocus y:" + mFocusY + "Nex x" + (mFocusX - imageCentreX)
                + "New Y:" + (mFocusY - imageCentreY));
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener(this));
        mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener(this));
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener(this));
        mShoveDetector = new ShoveGestureDetector(getApplicationContext(), new ShoveListener(this));
    }

    /**
     * Every touch on the overlay goes to all four detectors, whose listeners update the scale,
     * rotation and focus fields. The matrix is then rebuilt from those fields in the same order as
     * ResetImageView. Returning true keeps the remaining events of the gesture coming here.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mRotateDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);
        mShoveDetector.onTouchEvent(event);
        float imageCentreX = (mImageWidth * mScaleFactor) / 2;
        float imageCentreY = (mImageHeight * mScaleFactor) / 2;
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postRotate(mRotationDegrees, imageCentreX, imageCentreY);
        mMatrix.postTranslate(mFocusX - imageCentreX, mFocusY - imageCentreY);
        ImageView imageView = (ImageView) view;
        imageView.setImageMatrix(mMatrix);
        imageView.setAlpha(mAlpha);
        return true;
    }

    /**
     * Accumulates rotation from two-finger twists into mRotationDegrees; onTouch applies it about
     * the scaled centre.
     */
    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        final HairStyles activity;

        RotateListener(HairStyles activity) {
            this.activity = activity;
        }

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    /**
     * Adds the drag movement to the focus point; onTouch then places the overlay's scaled centre
     * there.
     */
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        final HairStyles activity;

        MoveListener(HairStyles activity) {
            this.activity = activity;
        }

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // Example: with a 1080 px wide photo, a focus of 1050 moved by 60 becomes 1110 and is
            // clamped to 1080.
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;

            // keep the focus point inside the photo
            if (mFocusX <= 0) {
                mFocusX = 0;
            } else if (mFocusX > originalBitmap.getWidth()) {
                mFocusX = originalBitmap.getWidth();
            }
            if (mFocusY <= 0) {
                mFocusY = 0;
            } else if (mFocusY > originalBitmap.getHeight()) {
                mFocusY = originalBitmap.getHeight();
            }

            return true;
        }
    }

    /**
     * Multiplies the scale by each pinch step, so 0.4 times a step of 1.25 gives 0.5.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        final HairStyles activity;

        ScaleListener(HairStyles activity) {
            this.activity = activity;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            return true;
        }
    }

    /**
     * Shove gestures are accepted but change no state, so they do not move the overlay.
     */
    private class ShoveListener extends ShoveGestureDetector.SimpleOnShoveGestureListener {
        final HairStyles activity;

        ShoveListener(HairStyles activity) {
            this.activity = activity;
        }

        @Override
        public boolean onShove(ShoveGestureDetector detector) {

            return true;
        }
    }

    /**
     * Deletes the app cache directory and everything in it; any exception is ignored.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, children before the directory itself. It returns false at the first
     * child that cannot be deleted, leaving the rest in place, and also returns false for null or
     * missing paths.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();

        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {

            return false;

        }
    }

    /**
     * Returns a new mirrored copy of the bitmap: direction 1 flips top to bottom and 2 flips left
     * to right. Any other direction returns null.
     */
    public static Bitmap flip(Bitmap original_bitmap, int direction) {
        Matrix matrix = new Matrix();
        if (direction == 1)
            matrix.preScale(1.0f, -1.0f);
        else if (direction == 2)
            matrix.preScale(-1.0f, 1.0f);
        else
            return null;

        return Bitmap.createBitmap(original_bitmap, 0, 0, original_bitmap.getWidth(),
                original_bitmap.getHeight(), matrix, true);
    }


    /**
     * Grid adapter over the bundled pictures. Each cell is sized to the thumb size, and Glide
     * loads the model's getFrame value centre-cropped to that size.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<Acc_model> models;
        LayoutInflater inflater = null;

        public ImageAdapter(Context context, ArrayList<Acc_model> models) {
            this.context = context;
            this.models = models;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Views are inflated only when none is recycled, and without a parent, so the layout
            // params set below are the ones the grid uses.
            if (convertView == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.gridimagelist2, null);
            }
            // A new Holder is made on every call and not stored on the view, so the lookups run on
            // each bind.
            Holder holder = new Holder();
            holder.layoutContainer = convertView.findViewById(R.id.layout_shape);
            holder.imageView = convertView.findViewById(R.id.imageView1);
            holder.imageView.getLayoutParams().width = (thumbWidth);
            holder.imageView.getLayoutParams().height = (thumbHeight);

            Glide.with(context)
                    .load(models.get(position).getFrame())
                    .override(thumbWidth, thumbHeight)
                    .centerCrop()
                    .into(holder.imageView);
            return convertView;
        }

        public class Holder {
            ImageView imageView;
            RelativeLayout layoutContainer;
        }
    }


    /**
     * Grid adapter over the thumbnails decoded from the small-image database; its count follows
     * that list's current size.
     */
    public class Imageshower extends BaseAdapter {

        private Context context;
        LayoutInflater inflater = null;

        public Imageshower(Context parentContext) {
            this.context = parentContext;
        }

        @Override
        public int getCount() {
            return thumbnails.size();
        }


        @Override
        public Object getItem(int position) {
            // getItem returns the position rather than a bitmap.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.gridimagelist2, null);
            }
            Holder holder = new Holder();
            holder.layoutContainer = convertView.findViewById(R.id.layout_shape);
            holder.imageView = convertView.findViewById(R.id.imageView1);
            holder.imageView.getLayoutParams().width = (thumbWidth);
            holder.imageView.getLayoutParams().height = (thumbHeight);

            // Each bind creates a new fitted copy of the stored thumbnail.
            holder.imageView.setImageBitmap(resizeImageToNewSize(thumbnails.get(position), thumbWidth, thumbHeight));

            System.out.println("Image set to pos : " + position);
            return convertView;
        }

        public class Holder {
            ImageView imageView;
            RelativeLayout layoutContainer;
        }
    }

    /**
     * Fetches the JSON index at currentUrl and collects the image_url of each entry under the key
     * named by catName into imageUrls, which DownloadImage then downloads.
     */
    private class GetImages extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(currentUrl);

            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(jsonStr);
                // A missing key or malformed JSON throws JSONException, which is caught, so
                // imageUrls stays empty.
                JSONArray jsonArray = jsonObj.getJSONArray(catName);
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String imageUrl = jsonArray.getJSONObject(i).getString("image_url");
                        System.out.println("imageUrl -" + imageUrl);
                        imageUrls.add(imageUrl);
                    }
                    // imageCount is set only when the array has entries.
                    imageCount = imageUrls.size();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            gridView.setAdapter(categoryImagesAdapter);
        }

        @Override
        protected void onPreExecute() {

            System.out.println("##### b Xmas Url size" + imageUrls.size());
            // The list is cleared on the main thread before the fetch, so URLs from an earlier
            // category do not carry over.
            imageUrls.clear();
            System.out.println("##### a Xmas Url size" + imageUrls.size());
            super.onPreExecute();
        }

    }
}
