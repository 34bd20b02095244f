/*
 * Lets the user lay an accessory image over a photo taken from Glob.bitmap, then move, pinch,
 * rotate, tint, fade or mirror it before merging it into the picture. Category buttons fill a grid
 * from resource arrays. Picking a grid item sets frameBitmap and baseBitmap and resets the
 * overlay's image matrix. Gesture listeners update the shared fields mScaleFactor,
 * mRotationDegrees, mFocusX and mFocusY, which onTouch and ResetImageView turn into that matrix.
 * "Done style" merges the overlay into the photo by drawing the container layout into a bitmap,
 * and the main Done button hands the result back through Glob.bitmap and a PNG file. A download
 * path stores full images and thumbnails in two SQLite helpers and marks the pack as downloaded in
 * SharedPreferences.
 */
package galrifen.smartymanphotoeditor;

import android.annotation.SuppressLint;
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

/**
 * The activity is its own touch listener; it is attached only to overlayImage in
 * setUpRotatePanZoom, so onTouch always receives the overlay view.
 */
public class Accessories extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Width of the current overlay bitmap in its own pixels; with mImageHeight it gives the scaled
     * centre used for rotation and placement, so both must be updated every time frameBitmap
     * changes.
     */
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Opacity handed to ImageView.setAlpha (0–255); selecting an image sets it to 255, and the
     * seek bar maps its range onto 125–252.
     */
    private int mAlpha = 255;
    HorizontalScrollView colourScroll;
    ImageButton sunglassesButton, capButton, stoleButton, tieButton, chainButton, earringButton,
            cancelButton, flipButton, colourButton, doneStyleButton, selectedColourButton, dontClickButton,
            firstButton, secondButton, thirdButton, fourthButton, categoryImageButton, categoryDialogCancelButton, hideButton;
    Button categoryDownloadButton;
    Bitmap originalBitmap, baseBitmap, screenShotBitmap, frameBitmap, resizedBitmap, tempBitmap;
    ProgressDialog progressDialog;
    /**
     * Static, so it is shared by every instance of the activity; true means the overlay shows
     * baseBitmap as is, false means it shows a mirrored copy, and cancel and done-style both put
     * it back to true.
     */
    public static Boolean notFlipped = true;
    /**
     * One flag per category button; a true flag means that category's panel is open, so the next
     * click on the same button closes it through ButtonCheckAction instead of opening it again.
     */
    Boolean sunglassesSelected = false, capSelected = false, stoleSelected = false, tieSelected = false,
            chainSelected = false, earringSelected = false;
    /**
     * selectedLayout holds the parent layout of the last highlighted button so ResetColour can
     * restore its default background later.
     */
    RelativeLayout rootLayout,
            headerButtonsLayout,
            categoryLayout,
            selectedLayout,
            adsLayout,
            downloadAndAdLayout;
    LinearLayout bottomButtonsLayout, bottomSubButtonsLayout, inbuiltImagesLayout;
    /**
     * Created during construction on the main thread, so the delayed runnables posted through it
     * touch views on that thread.
     */
    Handler handler = new Handler();
    /**
     * thumbWidth and thumbHeight are both a quarter of the screen width, e.g. 1080 px wide gives
     * 270 × 270 thumbnails.
     */
    int rootHeight, rootWidth, screenHeight, screenWidth, thumbWidth, thumbHeight;
    ImageView photoImageView, overlayImage, categoryBannerImage;
    /**
     * Shared by every colour swatch; it moves the highlight to the tapped swatch and tints the
     * overlay by multiplying it with that swatch's colour.
     */
    View.OnClickListener colourClickListener = new View.OnClickListener() {

        @SuppressLint("ResourceType")
        @Override
        public void onClick(View view) {
            ImageButton imageButton = (ImageButton) view;
            // Clearing the previous swatch's background first keeps exactly one swatch highlighted
            // at a time.
            if (selectedColourButton != null) {
                selectedColourButton.setBackgroundResource(0);
            }
            selectedColourButton = imageButton;
            selectedColourButton.setBackgroundResource(R.drawable.bg_button_shape);

            // Tags run from 1 to the number of codes, so tag 1 reads colourCodes.get(0); the code
            // is stored without '#', which is added here before parsing.
            int id = (Integer) imageButton.getTag();
            overlayImage.setColorFilter(Color.parseColor("#" + colourCodes.get(id - 1)), PorterDuff.Mode.MULTIPLY);
        }
    };
    private LinearLayout adView_2;
    int urlCount = 0;
    NumberProgressBar downloadProgressBar;
    Animation heartAnimation;
    GridView gridView;
    private ImageAdapter categoryImagesAdapter;
    /**
     * Index 0 is never filled, so an array index always equals the button's tag and id.
     */
    ImageButton[] colourButtons;
    public Imageshower download_after_show_adapter;
    private String TAG = HairStyles.class.getSimpleName();
    /**
     * Static and overwritten with a category name on every read or write, so each category keeps
     * its own preferences file named after it.
     */
    public static String MY_PREFERENCES = null;
    ProgressBar progress_bar;
    TextView categoryPackNameText;
    /**
     * convertTask, downloadTask and the lists below are shared between the UI thread and the
     * AsyncTasks that fill or read them.
     */
    ImagesConvertArrayToBitmap convertTask;
    /**
     * Filled by AddColorCodes before ArrayColourButtons builds one swatch per entry; position i
     * holds the colour of the swatch tagged i + 1.
     */
    ArrayList<String> colourCodes = new ArrayList<String>();
    /**
     * Filled by GetImages; DownloadImage downloads one image per entry and onPostExecute compares
     * its size with the rows stored for the category.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();
    /**
     * Thumbnails decoded from the small-image database by ImagesConvertArrayToBitmap; Imageshower
     * reports its size as the grid count.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Names stored for the current category, used as the count of images both when checking a
     * download and when reading thumbnails back.
     */
    ArrayList<String> catNames = new ArrayList<String>();
    DownloadImage downloadTask;
    DBHelper dbHelper;
    DB_for_Small_Images smallImagesDb;
    boolean isActive = true;
    /**
     * Name of the preferences file written by saveComingFromPreviousActivity when the user
     * confirms leaving.
     */
    public static String preferenceName = "OnBackPressed";
    String categoryName;
    float density;
    /**
     * Models for the grid built by loadCategoryImages; a grid click reads the bitmap at the
     * clicked position.
     */
    ArrayList<Acc_model> categoryImages;
    SeekBar alphaSeekBar;
    /**
     * GetImages reads the array stored under the current category name from this JSON and takes
     * the image_url field of each element.
     */
    String stickersJsonUrl = "http://203.0.113.10/maneditor/maneditor_stickers.json";

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, otherwise the window rejects
        // the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_accessories);

        // The interstitial is created and its first load started before the layout work; the
        // listener reloads it each time an ad is closed.
        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();

        // A bundled image is decoded up front so mImageWidth and mImageHeight are non-zero when
        // setUpRotatePanZoom builds the first matrix; the overlay drawable is cleared again in
        // onPreDraw.
        frameBitmap =BitmapFactory.decodeResource(getResources(), R.drawable.spike_1);
        mImageHeight = frameBitmap.getHeight();
        mImageWidth = frameBitmap.getWidth();
        baseBitmap = frameBitmap;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = getResources().getDisplayMetrics().density;
        // Thumbnails are square and four fit across the screen width.
        thumbWidth = thumbHeight = screenWidth / 4;
        progress_bar = findViewById(R.id.progress_bar);
        photoImageView = findViewById(R.id.hairstyle_imageview);
        overlayImage = findViewById(R.id.imageview_addStyles);
        alphaSeekBar = findViewById(R.id.fade_seek);


        rootLayout = findViewById(R.id.root_relaytive);

        colourScroll = findViewById(R.id.hair_color_scroll);

        categoryLayout = findViewById(R.id.Category_layout);
        headerButtonsLayout = findViewById(R.id.Header_buttons_layout);
        bottomButtonsLayout = findViewById(R.id.bottom_buttons);

        bottomSubButtonsLayout = findViewById(R.id.bottom_sub_buttons);

        gridView = findViewById(R.id.gridView);
        hideButton = findViewById(R.id.hide_buttons);
        dontClickButton = findViewById(R.id.dont_click_buttons);
        // The blocking overlay and the hide button stay hidden until a click or a download shows
        // them.
        dontClickButton.setVisibility(View.INVISIBLE);
        hideButton.setVisibility(View.GONE);

        // Only the main header and bottom bars are visible at start; sub-buttons, colour strip and
        // category panel open on demand.
        bottomSubButtonsLayout.setVisibility(View.INVISIBLE);
        colourScroll.setVisibility(View.INVISIBLE);
        categoryLayout.setVisibility(View.INVISIBLE);

        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);

        sunglassesButton = findViewById(R.id.sunglasses);
        capButton = findViewById(R.id.cap);
        stoleButton = findViewById(R.id.stole);
        tieButton = findViewById(R.id.tie);
        chainButton = findViewById(R.id.chain);
        earringButton = findViewById(R.id.earring);

        cancelButton = findViewById(R.id.cancel);
        flipButton = findViewById(R.id.flip);
        colourButton = findViewById(R.id.colour);
        doneStyleButton = findViewById(R.id.done_style);

        firstButton = findViewById(R.id.first);
        secondButton = findViewById(R.id.second);
        thirdButton = findViewById(R.id.third);
        fourthButton = findViewById(R.id.fourth);
        downloadProgressBar = findViewById(R.id.number_progress_bar);
        downloadAndAdLayout = findViewById(R.id.download_and_ad_layout);
        categoryImageButton = findViewById(R.id.category_Image_button);
        categoryPackNameText = findViewById(R.id.category_pack_name);
        categoryDialogCancelButton = findViewById(R.id.category_dialog_cancel);
        categoryBannerImage = findViewById(R.id.category_banner_image);
        categoryDownloadButton = findViewById(R.id.category_download_now);
        adsLayout = findViewById(R.id.category_ads_layout);
        inbuiltImagesLayout = findViewById(R.id.inbuilt_images);
        downloadAndAdLayout.setVisibility(View.INVISIBLE);
        downloadProgressBar.setVisibility(View.GONE);
        // Must run before ArrayColourButtons further down, which builds its swatches from
        // colourCodes.
        AddColorCodes();

            // Glob.bitmap is read without a null check, so the calling screen must have set it
            // before starting this activity.
            originalBitmap = Glob.bitmap;
            // Fits the photo inside the screen width and the screen height minus 120 dp for the
            // bars, e.g. density 3 and a 1080 × 1920 screen give a 1080 × 1560 box.
            originalBitmap = resizeImageToNewSize(originalBitmap, screenWidth, (int) (screenHeight - (120 * density)));
            photoImageView.setImageBitmap(originalBitmap);
            overlayImage.setImageBitmap(frameBitmap);
            // The container is sized to the fitted photo, so a later screenshot of it covers
            // exactly the picture and nothing around it.
            rootLayout.getLayoutParams().width = originalBitmap.getWidth();
            rootLayout.getLayoutParams().height = originalBitmap.getHeight();
            System.out.println("###### " + "Original_image width " + originalBitmap.getWidth() + " #### " + "Original_image height" + originalBitmap.getHeight());
            // Measured sizes are only known once layout has run, so the overlay setup waits for
            // the first pre-draw pass.
            rootLayout.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removing the listener first makes this block run once; otherwise
                            // every frame would add new detectors and post to the matrix again.
                            rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                            rootHeight = rootLayout.getMeasuredHeight();
                            rootWidth = rootLayout.getMeasuredWidth();
                            System.out.println("###### " + "width " + rootWidth + " #### " + "height" + rootHeight);
                            // Both image views take the photo's size so overlay coordinates and
                            // photo coordinates line up.
                            photoImageView.getLayoutParams().width = originalBitmap.getWidth();
                            photoImageView.getLayoutParams().height = originalBitmap.getHeight();
                            overlayImage.getLayoutParams().width = originalBitmap.getWidth();
                            overlayImage.getLayoutParams().height = originalBitmap.getHeight();
                            System.out.println("###### " + "root_relative.width " + rootLayout.getWidth() + " #### " + "root_relative.height" + rootLayout.getHeight());
                            System.out.println("###### " + "imageView.width " + photoImageView.getWidth() + " #### " + "imageView.height" + photoImageView.getHeight());
                            System.out.println("###### " + "imageview_addStyles.width " + overlayImage.getWidth() + " #### " + "imageview_addStyles.height" + overlayImage.getHeight());

                            // The overlay's starting centre comes from the measured container
                            // size, and the gesture detectors are created here.
                            setUpRotatePanZoom(rootWidth, rootHeight);
                            // The image decoded in onCreate was only needed for its size; clearing
                            // it means no accessory shows until the user picks one.
                            overlayImage.setImageResource(0);

                            // Returning true lets this first frame be drawn as usual.
                            return true;
                        }
                    });


        // Each of the first four category buttons hides the photo, clears the other flags, toggles
        // its own panel and then fills the grid 1000 ms later, so the spinner shown here is on
        // screen while the images are decoded on the main thread.
        sunglassesButton.setOnClickListener(
                new View.OnClickListener() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void onClick(View view) {
                        photoImageView.setVisibility(View.INVISIBLE);
                        // Only one category can be marked open; clearing the others means
                        // switching categories opens the new panel instead of closing it.
                        capSelected   = stoleSelected = tieSelected = chainSelected = earringSelected = false;
                        categoryName = "sunglasses";
                        // The returned value becomes the new flag: true when the panel was just
                        // opened, false when this click closed it.
                        sunglassesSelected = ButtonCheckAction(sunglassesSelected, categoryName, view);
                        progress_bar.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Runs even when the click closed the panel, so categoryName must
                                // still name one of the four arrays loadCategoryImages knows.
                                loadCategoryImages();
                            }
                        }, 1000);
                    }
                }
        );
        capButton.setOnClickListener(
                new View.OnClickListener() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void onClick(View view) {

                        photoImageView.setVisibility(View.INVISIBLE);
                        sunglassesSelected   = stoleSelected = tieSelected = chainSelected = earringSelected = false;
                        categoryName = "cap";
                        capSelected = ButtonCheckAction(capSelected, categoryName, view);
                        progress_bar.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                loadCategoryImages();
                            }
                        }, 1000);

                    }
                }
        );
        stoleButton.setOnClickListener(
                new View.OnClickListener() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void onClick(View view) {
                        photoImageView.setVisibility(View.INVISIBLE);
                        sunglassesSelected  = capSelected = tieSelected = chainSelected = earringSelected = false;
                        categoryName = "stole";
                        stoleSelected = ButtonCheckAction(stoleSelected, categoryName, view);
                        progress_bar.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                loadCategoryImages();
                            }
                        }, 1000);
                    }
                }
        );
        tieButton.setOnClickListener(
                new View.OnClickListener() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void onClick(View view) {
                        photoImageView.setVisibility(View.INVISIBLE);
                        sunglassesSelected   = capSelected = stoleSelected = chainSelected = earringSelected = false;
                        categoryName = "tie";
                        tieSelected = ButtonCheckAction(tieSelected, categoryName, view);
                        progress_bar.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadCategoryImages();
                            }
                        }, 1000);
                    }
                }
        );
        // Unlike the four handlers above, chain and earring only toggle the panel; they neither
        // hide the photo nor refill the grid.
        chainButton.setOnClickListener(
                new View.OnClickListener() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void onClick(View view) {
                        sunglassesSelected   = capSelected = stoleSelected = tieSelected = earringSelected = false;
                        categoryName = "chain";
                        chainSelected = ButtonCheckAction(chainSelected, categoryName, view);
                    }
                }
        );
        earringButton.setOnClickListener(
                new View.OnClickListener() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void onClick(View view) {
                        sunglassesSelected = capSelected = stoleSelected = tieSelected = chainSelected = false;
                        categoryName = "earring";
                        earringSelected = ButtonCheckAction(earringSelected, categoryName, view);
                    }
                }
        );

        // Mirrors the overlay horizontally; each flip starts from the unmirrored baseBitmap, so
        // two clicks show baseBitmap itself again rather than a copy of a copy.
        flipButton.setOnClickListener(
                new View.OnClickListener() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void onClick(View view) {
                        // Both checks are needed because the overlay is cleared with
                        // setImageBitmap(null) after cancel or done-style.
                        if (overlayImage.getDrawable() != null) {
                            // The cast assumes the overlay drawable came from setImageBitmap; any
                            // other drawable type would throw here.
                            if (((BitmapDrawable) overlayImage.getDrawable()).getBitmap() != null) {
                                if (notFlipped) {
                                    notFlipped = false;
                                    // Direction 2 selects the horizontal mirror in flip.
                                    overlayImage.setImageBitmap(flip(baseBitmap, 2));
                                    flipButton.setImageResource(R.drawable.flip_2);
                                } else {
                                    notFlipped = true;
                                    overlayImage.setImageBitmap(baseBitmap);
                                    flipButton.setImageResource(R.drawable.flip);
                                }
                            }
                        }
                    }
                }
        );

        // Discards the overlay without touching the picture in photoImageView.
        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void onClick(View view) {
                        headerButtonsLayout.setVisibility(View.VISIBLE);
                        bottomSubButtonsLayout.setVisibility(View.INVISIBLE);
                        colourScroll.setVisibility(View.INVISIBLE);
                        bottomButtonsLayout.setVisibility(View.VISIBLE);
                        // Called with false it only drops the highlight from the previously
                        // selected button layout.
                        ResetColour(view, false);
                        overlayImage.setImageBitmap(null);
                        // Resetting the flip state and icon here keeps the next selected image
                        // from opening in the mirrored state.
                        notFlipped = true;
                        flipButton.setImageResource(R.drawable.flip);

                        sunglassesSelected = capSelected = stoleSelected = tieSelected = chainSelected = earringSelected = false;
                    }
                }
        );


        // Merges the overlay into the photo: the container is drawn into a bitmap that becomes the
        // new photo, and the overlay is cleared, so repeated use stacks several accessories into
        // one picture.
        doneStyleButton.setOnClickListener(
                new View.OnClickListener() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void onClick(View view) {
                        // If capture fails getScreenShot returns null and the photo view is left
                        // empty.
                        screenShotBitmap = getScreenShot();
                        photoImageView.setImageBitmap(screenShotBitmap);
                        ResetColour(view, false);
                        headerButtonsLayout.setVisibility(View.VISIBLE);
                        bottomSubButtonsLayout.setVisibility(View.INVISIBLE);
                        colourScroll.setVisibility(View.INVISIBLE);
                        bottomButtonsLayout.setVisibility(View.VISIBLE);
                        overlayImage.setImageBitmap(null);
                        notFlipped = true;
                        flipButton.setImageResource(R.drawable.flip);
                        sunglassesSelected = capSelected = stoleSelected = tieSelected = chainSelected = earringSelected = false;
                    }
                }
        );

        // Toggles the colour strip, highlighting the colour button while the strip is open.
        colourButton.setOnClickListener(
                new View.OnClickListener() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void onClick(View view) {
                        if (colourScroll.getVisibility() == View.INVISIBLE) {
                            ResetColour(view, true);
                            colourScroll.setVisibility(View.VISIBLE);
                        } else {
                            ResetColour(view, false);
                            colourScroll.setVisibility(View.INVISIBLE);
                        }
                    }
                }
        );

        // Restores the fitted original photo, dropping every accessory merged with done-style; the
        // button is highlighted for 300 ms as feedback.
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void onClick(View view) {
                        ResetColour(view, true);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ResetColour(view, false);
                            }
                        }, 300);
                        photoImageView.setImageBitmap(originalBitmap);

                    }
                }
        );
        // Produces the final image: the dialog is shown first and the capture runs 500 ms later so
        // the dialog appears before the work.
        doneButton.setOnClickListener(
                new View.OnClickListener() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void onClick(View view) {
                        progressDialog = ProgressDialog.show(Accessories.this, "Please Wait", "Image is processing");
                        ResetColour(view, true);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // The capture is made twice, giving one bitmap for Glob.bitmap and
                                // a separate one for the PNG file.
                                Glob.bitmap = getScreenShot();
                                saveBitmap(getScreenShot());
                                Intent intent = new Intent();
                                // The result intent carries no data; the edited image travels
                                // through Glob.bitmap and the saved file.
                                setResult(RESULT_OK, intent);
                                ResetColour(view, false);
                                // The dialog is dismissed before finish so it is not left attached
                                // to a closing window.
                                progressDialog.dismiss();
                                finish();
                            }
                        }, 500);

                    }
                }
        );

        // Needs colourCodes, which was filled earlier in onCreate.
        ArrayColourButtons();
        // Adapter over the bitmaps list, attached to the grid after downloaded thumbnails are read
        // back.
        download_after_show_adapter = new Imageshower(this);
        dbHelper = new DBHelper(this);
        smallImagesDb = new DB_for_Small_Images(this);

        // Picking an item makes it the overlay: scale resets to 0.4 around the current centre
        // while rotation and position are kept, and opacity, tint and flip source are reset.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The category buttons hide the photo while the panel is open, so choosing an item
                // brings it back.
                photoImageView.setVisibility(View.VISIBLE);

                System.out.println("########## >4 cat_name_" + position);

                // A mutable ARGB_8888 copy, so the overlay gets its own bitmap and later recycling
                // of frameBitmap leaves the grid model's bitmap alone.
                frameBitmap = categoryImages.get(position).getBitmap().copy(Bitmap.Config.ARGB_8888, true);

                System.out.println("########## >4 frame_image.getwidth" + frameBitmap.getWidth() + " frame_image " + frameBitmap.getHeight());
                // Updated before ResetImageView, which computes the scaled centre from these two
                // fields.
                mImageHeight = frameBitmap.getHeight();
                mImageWidth = frameBitmap.getWidth();
                ResetImageView(overlayImage, 0.4f);
                overlayImage.setImageBitmap(frameBitmap);
                categoryLayout.setVisibility(View.INVISIBLE);
                // The header is shown and hidden again in a row, so it ends hidden while the
                // sub-buttons for the picked image are visible.
                headerButtonsLayout.setVisibility(View.VISIBLE);
                headerButtonsLayout.setVisibility(View.INVISIBLE);
                bottomSubButtonsLayout.setVisibility(View.VISIBLE);
                bottomButtonsLayout.setVisibility(View.INVISIBLE);
                // baseBitmap is the unmirrored source the flip button works from.
                baseBitmap = frameBitmap;
                mAlpha = 255;
                overlayImage.setAlpha(mAlpha);
                // If the slider was lower, this fires onProgressChanged, which sets mAlpha to 255
                // / 2 + 125 = 252; if it was already at 255 nothing fires and mAlpha stays 255.
                alphaSeekBar.setProgress(255);

                // Multiplying by white leaves every pixel unchanged, which clears any earlier
                // tint.
                overlayImage.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                if (selectedColourButton != null) {
                    selectedColourButton.setBackgroundResource(0);
                }
                ResetColour(view, false);
                // Drops the downloaded thumbnails backing Imageshower.
                bitmaps.clear();

            }
        });
        // The listener is attached after this initial setProgress, so nothing fires during
        // start-up.
        alphaSeekBar.setMax(255);
        alphaSeekBar.setProgress(255);
        alphaSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
        alphaSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Integer division halves the slider value, so opacity runs from 125 at 0 through
                // 175 at 100 to 252 at 255 and the overlay never becomes fully transparent.
                mAlpha = i / 2 + 125;
                overlayImage.setAlpha(mAlpha);
                System.out.println(".....333......." + i + " alpha " + mAlpha);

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
     * Decodes every drawable in the category's resource array on the calling thread and wraps each
     * with its resource id in Acc_model before building a new adapter for the grid.
     */
    private void loadCategoryImages() {
        categoryImages = new ArrayList<>();
        TypedArray typedArray = null;
        // categoryName must be one of these four names; any other value leaves typedArray null and
        // the loop below throws.
        if (categoryName.equalsIgnoreCase("sunglasses")){
            typedArray = getResources().obtainTypedArray(R.array.sunglass);
        }
         if (categoryName.equalsIgnoreCase("cap")){
             typedArray = getResources().obtainTypedArray(R.array.cap);
        }
         if (categoryName.equalsIgnoreCase("tie")){
             typedArray = getResources().obtainTypedArray(R.array.tie);
        }
         if (categoryName.equalsIgnoreCase("stole")){
             typedArray = getResources().obtainTypedArray(R.array.stole);
        }
        // getResourceId returns -1 for an entry that is not a resource reference.
        for (int i = 0; i < typedArray.length(); i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(i,-1));

             categoryImages.add(new Acc_model(bitmap, typedArray.getResourceId(i, -1)));

        }
        // A TypedArray must be recycled after use; it is read only inside this method.
        typedArray.recycle();

        // A fresh adapter over the new list replaces the previous category's adapter.
        categoryImagesAdapter = new ImageAdapter(this, categoryImages);
        gridView.setAdapter(categoryImagesAdapter);
        gridView.setVisibility(View.VISIBLE);
        // Hides the spinner shown by the category button.
        progress_bar.setVisibility(View.GONE);
    }

    /**
     * Builds one horizontal row of 50 dp swatch buttons, one per colour code, all sharing
     * colourClickListener; tags and ids run from 1, e.g. 32 codes give an array of 33 with slot 0
     * empty.
     */
    public void ArrayColourButtons() {
        LinearLayout mLayout = new LinearLayout(Accessories.this);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (50 * density), (int) (50 * density));
        mLayout.setLayoutParams(params);
        // The swatch icon is looked up by name; each swatch is then tinted with its own colour
        // using MULTIPLY.
        int id = getResources().getIdentifier("hair_multiply", "drawable", getPackageName());
        colourButtons = new ImageButton[colourCodes.size() + 1];
        for (int i = 1; i < colourCodes.size() + 1; i++) {

            colourButtons[i] = new ImageButton(getApplicationContext());
            colourButtons[i].setLayoutParams(params);
            colourButtons[i].setPadding(4, 4, 4, 4);
            colourButtons[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            colourButtons[i].setBackgroundColor(Color.TRANSPARENT);
            colourButtons[i].setTag(i);
            colourButtons[i].setId(i);
            colourButtons[i].setImageResource(id);
            colourButtons[i].setColorFilter(Color.parseColor("#" + colourCodes.get(i - 1)), PorterDuff.Mode.MULTIPLY);
            System.out.println("********************* id  " + id);

            colourButtons[i].setOnClickListener(colourClickListener);
            // Swatches are added in code order, so the strip shows the colours in the order
            // AddColorCodes appended them.
            mLayout.addView(colourButtons[i]);

        }
        // A HorizontalScrollView accepts only one direct child, so this method must run once per
        // activity; a second call would throw when adding another row.
        colourScroll.addView(mLayout);
    }

    /**
     * Appends one six-digit hex code without '#' for each i from 1 to 32; case i lands at position
     * i - 1, the position read by the swatch tagged i, and the default branch is never reached
     * within that range.
     */
    public void AddColorCodes() {
        /* Colors */
        for (int i = 1; i < 33; i++) {

            String value = null;
            switch (i) {
                case 1:
                    value = "FFFFFF";
                    break;
                case 2:
                    value = "FF8000";
                    break;
                case 3:
                    value = "F0E68C";
                    break;
                case 4:
                    value = "00EEEE";
                    break;
                case 5:
                    value = "FF83FA";
                    break;
                case 6:
                    value = "E6CEA8";
                    break;
                case 7:
                    value = "A56B46";
                    break;
                case 8:
                    value = "B55239";
                    break;
                case 9:
                    value = "FFAEB9";
                    break;
                case 10:
                    value = "8D4A43";
                    break;
                case 11:
                    value = "EEE9E9";
                    break;
                case 12:
                    value = "91553D";
                    break;
                case 13:
                    value = "EEE0E5";
                    break;
                case 14:
                    value = "FF4040";
                    break;
                case 15:
                    value = "D02090";
                    break;
                case 16:
                    value = "8E8E38";
                    break;
                case 17:
                    value = "71635A";
                    break;
                case 18:
                    value = "D8BFD8";
                    break;
                case 19:
                    value = "71C671";
                    break;
                case 20:
                    value = "977961";
                    break;
                case 21:
                    value = "7D9EC0";
                    break;
                case 22:
                    value = "AB82FF";
                    break;
                case 23:
                    value = "FFB90F";
                    break;
                case 24:
                    value = "FFF5E1";
                    break;
                case 25:
                    value = "4876FF";
                    break;
                case 26:
                    value = "FFA07A";
                    break;
                case 27:
                    value = "BCD2EE";
                    break;
                case 28:
                    value = "7171C6";
                    break;
                case 29:
                    value = "C1FFC1";
                    break;
                case 30:
                    value = "B7A69E";
                    break;
                case 31:
                    value = "BCEE68";
                    break;
                case 32:
                    value = "404040";
                    break;
                default:
                    break;
            }
            colourCodes.add(value);
        }
    }

    /**
     * Rebuilds the overlay matrix from scratch with a new scale while keeping rotation and
     * position: scale, rotate about the scaled centre, then move that centre onto (mFocusX,
     * mFocusY).
     */
    public void ResetImageView(ImageView imageView, float scalefactors) {
        mScaleFactor = scalefactors;
        // Example: a 400 × 200 overlay at 0.4 is 160 × 80 after scaling, so the centre is (80,
        // 40); with the focus at (540, 780) the translation is (460, 740).
        float focusX = mImageWidth * mScaleFactor / 2;
        float focusY = mImageHeight * mScaleFactor / 2;
        // Resetting first discards everything posted before, so the result depends only on the
        // current fields.
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postRotate(mRotationDegrees, focusX, focusY);
        mMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);
        imageView.setImageMatrix(mMatrix);
        imageView.setAlpha(mAlpha);
    }
//*******************************setUpRotatePanZoom*************************************************


    private MoveGestureDetector mMoveDetector;
    /**
     * The four detectors and the fields below are shared by the gesture listeners, onTouch,
     * ResetImageView and setUpRotatePanZoom.
     */
    private ScaleGestureDetector mScaleDetector;
    /**
     * Where the overlay's centre sits in the overlay view's coordinates; it starts at the middle
     * of the container and the move listener keeps it inside the photo.
     */
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    private Matrix mMatrix = new Matrix();
    /**
     * Accumulated rotation in degrees, applied about the overlay's scaled centre.
     */
    private float mRotationDegrees = 0.f;
    private RotateGestureDetector mRotateDetector;
    /**
     * Starting scale used by setUpRotatePanZoom; selecting an image resets it to 0.4 and pinching
     * multiplies it.
     */
    private float mScaleFactor = 0.6f;
    /**
     * Checked only in setUpRotatePanZoom; pinching can take the scale below it.
     */
    private float minScaleFactor = 0.1f;
    private ShoveGestureDetector mShoveDetector;

    /**
     * Called once from onPreDraw with the measured container size; it places the overlay centre in
     * the middle, attaches the touch listener and creates the four detectors.
     */
    public void setUpRotatePanZoom(int rootWidth, int rootHeight) {
        // Example: a 1080 × 1560 container puts the centre at (540, 780).
        mFocusX = rootWidth / 2f;
        mFocusY = rootHeight / 2f;
        System.out.println(" mFocusX : ++++ " + mFocusX + " mFocusY : ++++ " + mFocusY);
        // The listener is attached before the detectors exist, but both happen in this one
        // main-thread call, so no touch can reach onTouch in between.
        overlayImage.setOnTouchListener(this);
        float focusX = mImageWidth * mScaleFactor / 2;
        float focusY = mImageHeight * mScaleFactor / 2;

        // The matrix is still the identity here, so posting to it without a reset gives pure scale
        // followed by translation.
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        // With the starting scale of 0.6 this branch is skipped; if taken it scales the matrix a
        // second time on top of the first.
        if (mScaleFactor <= minScaleFactor) {
            mScaleFactor = 0.2f;
            mMatrix.postScale(mScaleFactor, mScaleFactor);
        }

        mMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);
        overlayImage.setImageMatrix(mMatrix);
        System.out.println("MFocus x:" + mFocusX + "MFocus y:" + mFocusY + "Nex x" + (mFocusX - focusX) + "New Y:" + (mFocusY - focusY));
        // Each listener receives this activity; onTouch feeds them every event on the overlay.
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener(this));
        mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener(this));
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener(this));
        mShoveDetector = new ShoveGestureDetector(getApplicationContext(), new ShoveListener(this));

    }

    /**
     * Loads drawable "<category>_<tag>" as the overlay and resets scale, alpha and tint the same
     * way a grid click does. getIdentifier returns 0 for a missing name, decodeResource then
     * returns null, and frameBitmap.getWidth() throws.
     */
    public void SelectImageFromDrawable(View view) {
        // Frees the previous overlay's pixels before decoding the next one; baseBitmap is pointed
        // at the new bitmap further down.
        if (frameBitmap != null) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
        System.out.println("~~~~~~~~~~ cat_name ~~~~~~~~ Big  " + categoryName + "_" + view.getTag());
        Resources resources = getResources();
        // The tag is turned into a string and joined to the category, e.g. category "cap" and tag
        // 2 look up the drawable "cap_2".
        String tag = String.valueOf(view.getTag());
        frameBitmap = BitmapFactory.decodeResource(getResources(), resources.getIdentifier(categoryName + "_"
                + tag, "drawable", getPackageName()));
        System.out.println("@@@@@ frame_image.getwidth" + frameBitmap.getWidth() + " frame_image " + frameBitmap.getHeight());
        photoImageView.setVisibility(View.VISIBLE);
        mImageHeight = frameBitmap.getHeight();
        mImageWidth = frameBitmap.getWidth();
        // Must follow the size update above, since ResetImageView takes the centre from
        // mImageWidth and mImageHeight.
        ResetImageView(overlayImage, 0.4f);
        overlayImage.setImageBitmap(frameBitmap);
        categoryLayout.setVisibility(View.INVISIBLE);
        headerButtonsLayout.setVisibility(View.VISIBLE);
        headerButtonsLayout.setVisibility(View.INVISIBLE);
        bottomSubButtonsLayout.setVisibility(View.VISIBLE);
        bottomButtonsLayout.setVisibility(View.INVISIBLE);
        baseBitmap = frameBitmap;
        mAlpha = 255;
        overlayImage.setAlpha(mAlpha);
        // As with a grid click, a lowered slider fires its listener here and leaves mAlpha at 252.
        alphaSeekBar.setProgress(255);
        overlayImage.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        if (selectedColourButton != null) {
            selectedColourButton.setBackgroundResource(0);
        }
        ResetColour(view, false);
        bitmaps.clear();
    }


    /**
     * Consumes shove gestures without changing any state, so they never move or transform the
     * overlay.
     */
    private class ShoveListener extends ShoveGestureDetector.SimpleOnShoveGestureListener {
        /**
         * Each listener holds the activity it was built with, the same instance whose fields the
         * other listeners update directly.
         */
        final Accessories activity;

        private ShoveListener(Accessories activity) {
            this.activity = activity;
        }

        @Override
        public boolean onShove(ShoveGestureDetector detector) {
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        final Accessories activity;

        private RotateListener(Accessories activity) {
            this.activity = activity;
        }

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // Subtracting the delta accumulates rotation in mRotationDegrees; the matrix picks it
            // up in onTouch right after the detectors run.
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        final Accessories activity;

        private MoveListener(Accessories activity) {
            this.activity = activity;
        }

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // The centre moves by the finger's focus delta since the previous event.
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;

            // keep the focus point inside the picture
            if (mFocusX <= 0.0f) {
                // Clamping keeps the overlay's centre within the photo, e.g. x at 1070 plus a
                // delta of 30 on a 1080 px wide photo gives 1100, which is cut back to 1080.
                mFocusX = 0f;
            } else if (mFocusX > originalBitmap.getWidth()) {
                mFocusX = originalBitmap.getWidth();
            }
            if (mFocusY <= 0.0f) {
                mFocusY = 0f;
            } else if (mFocusY > originalBitmap.getHeight()) {
                mFocusY = originalBitmap.getHeight();
            }
            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        final Accessories activity;

        private ScaleListener(Accessories activity) {
            this.activity = activity;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scale is multiplied by the detector's factor for this event, e.g. 0.4 × 1.1 = 0.44;
            // no bound is applied here.
            activity.mScaleFactor *= detector.getScaleFactor();
            return true;
        }
    }

    /**
     * Runs the detectors first so the listeners update the shared fields, then rebuilds the matrix
     * the same way as ResetImageView and applies it together with the current opacity.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every event goes to all four detectors, so a single two-finger gesture can scale, rotate
        // and move the overlay at once.
        mScaleDetector.onTouchEvent(motionEvent);
        mRotateDetector.onTouchEvent(motionEvent);
        mMoveDetector.onTouchEvent(motionEvent);
        mShoveDetector.onTouchEvent(motionEvent);

        float focusX = mImageWidth * mScaleFactor / 2;
        float focusY = mImageHeight * mScaleFactor / 2;
        // Resetting before posting keeps the matrix a function of the current fields only, so
        // deltas are never applied twice.
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postRotate(mRotationDegrees, focusX, focusY);
        mMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);
        ((ImageView) view).setImageMatrix(mMatrix);
        ((ImageView) view).setAlpha(mAlpha);
        // Returning true consumes the down event, which the view needs in order to receive the
        // rest of the gesture.
        return true;


    }


    /**
     * Scales a bitmap to fit inside newWidth × newHeight while keeping its aspect ratio, enlarging
     * it when it is smaller than the box.
     */
    public Bitmap resizeImageToNewSize(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        float scaleWidth1 = newWidth;
        float scaleHeight1 = newHeight;
        // A bitmap already exactly the target size skips the ratio maths and is scaled to the same
        // size.
        if (height != newHeight || width != newWidth) {

            // Both ratios are computed, and the smaller one is used for both axes so the result
            // fits in the box.
            float scaleWidth = scaleWidth1 / width;
            float scaleHeight = scaleHeight1 / height;

            // SAME SCALE
            if (scaleWidth < scaleHeight) {
                // Example: 2000 × 3000 into 1080 × 1560 gives 0.54 and 0.52, so 0.52 is used and
                // the result is 1040 × 1560; a 500 × 500 image in the same box is enlarged 2.16
                // times to 1080 × 1080.
                scaleHeight = scaleWidth;
                // Casting to int truncates, so a side can come out one pixel short of the exact
                // product.
                newWidth = (int) (width * scaleWidth);
                newHeight = (int) (height * scaleHeight);
            } else {
                scaleWidth = scaleHeight;
                newWidth = (int) (width * scaleHeight);
                newHeight = (int) (height * scaleWidth);
            }
        }
        // Filtering is on, giving a smoother result when the size changes.
        bm = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
        return bm;
    }


    /**
     * Marks the current category as downloaded in a preferences file named after it;
     * getDownloadedCategoryName later reads "cat_name" back to decide which panel to show.
     */
    public void saveCategoryDownloaded(int cat_size) {
        MY_PREFERENCES = categoryName;
        SharedPreferences sharedpreferences = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // "cat_size" stores how many images the pack has; the reader only logs it.
        editor.putInt("cat_size", cat_size);
        editor.putString("cat_name", categoryName);
        System.out.println("%%%%%%%%%%%%%%% " + "cat_size " + cat_size + " cat_name " + categoryName);
        editor.apply();
        editor.commit();
    }


    @Override
    public void onBackPressed() {
        // While the download dialog or category panel is open, Back closes it and restores the
        // main bars instead of leaving the screen.
        if (downloadAndAdLayout.getVisibility() == View.VISIBLE || categoryLayout.getVisibility() == View.VISIBLE) {

            photoImageView.setVisibility(View.VISIBLE);
            downloadAndAdLayout.setVisibility(View.INVISIBLE);
            categoryLayout.setVisibility(View.INVISIBLE);
            headerButtonsLayout.setVisibility(View.VISIBLE);
            bottomSubButtonsLayout.setVisibility(View.INVISIBLE);
            colourScroll.setVisibility(View.INVISIBLE);
            bottomButtonsLayout.setVisibility(View.VISIBLE);
            // The highlight is removed by hand here because no click went through ResetColour.
            if (selectedLayout != null) {
                selectedLayout.setBackgroundResource(R.color.button_default);
            }
            // Clearing every flag makes the next category click open its panel.
            sunglassesSelected = capSelected = stoleSelected = tieSelected = chainSelected = earringSelected = false;
        } else {
            // Otherwise the user must confirm leaving; the dialog cannot be dismissed without
            // choosing an answer.
            AlertDialog alertDialog = new AlertDialog.Builder(
                    this).
                    setMessage("    Do you want to exit ? ").
                    setCancelable(false).
                    setPositiveButton("Yes",

                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    isActive = false;
                                    // Records "true" under "isCommingfromPreviousActivity" in the
                                    // preferences file named by preferenceName before finishing.
                                    saveComingFromPreviousActivity("true");
                                    finish();
                                }
                            }).setNegativeButton("No",
                            new DialogInterface.OnClickListener() {

                                // Choosing No only closes the dialog and the activity stays open.
                                public void onClick(DialogInterface dialog,
                                                    int id) {

                                }
                            }).show();
        }
    }

    /**
     * Main Back and Done buttons in the header, looked up in onCreate.
     */
    ImageButton backButton, doneButton;

    /**
     * Writes one string flag into the preferences file named by preferenceName.
     */
    public void saveComingFromPreviousActivity(String value) {
        SharedPreferences sharedpreferences = getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("isCommingfromPreviousActivity", value);
        editor.apply();
        editor.commit();
    }


    /**
     * Stores a full-size image row in the main database unless a row with that name already
     * exists; returns true only when an insert succeeded.
     */
    Boolean saveImageToDb(byte[] byteArray, String name, String category) {


        // The database is opened and closed around each step, so no connection stays open between
        // calls.
        dbHelper.open();
        String existingName = dbHelper.Exist(name);
        dbHelper.close();

        // Exist's result is compared with the name; an equal string means the row exists and
        // nothing is written.
        if (!existingName.equals(name)) {

            try {

                dbHelper.open();
                dbHelper.insertImage(byteArray, name, category);
                dbHelper.close();
                System.out.println("############## db saved image" + byteArray);
                System.out.println("############## db saved image" + name);
                System.out.println("############## db saved image" + category);
                return true;
            } catch (Exception e) {
                // On failure the database is closed before reporting false.
                Log.e(TAG, "<SaveImageToDB> Error : " + e.getLocalizedMessage());
                dbHelper.close();
                return false;
            }
        }

        System.out.println("############## db data exists" + name);
        return false;
    }


    /**
     * Encodes a bitmap as lossy WEBP at quality 50; used for the thumbnails stored in the
     * small-image database.
     */
    public byte[] convertToBytes(Bitmap smallicon) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        smallicon.compress(Bitmap.CompressFormat.WEBP, 50, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

    /**
     * Returns whatever decodeByteArray gives, which is null when the bytes are not a decodable
     * image.
     */
    private Bitmap convertToBitmap(byte[] image) {
        // convert byte array to bitmap
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        return bitmap;
    }


    /**
     * Draws the container, photo and overlay together, into a new ARGB_8888 bitmap of its measured
     * size, so the saved image has the photo's size rather than the screen's; returns null if
     * anything throws, e.g. a zero measured size.
     */
    public Bitmap getScreenShot() {
        try {
            RelativeLayout relativeLayout = findViewById(R.id.root_relaytive);
            // A transparent background keeps areas the photo does not cover transparent in the
            // capture.
            relativeLayout.setBackgroundColor(Color.TRANSPARENT);
            Bitmap bitmap = Bitmap.createBitmap(relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            relativeLayout.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            return null;
        }
    }

    /**
     * Returns a mirrored copy: direction 1 flips top to bottom, direction 2 flips left to right,
     * and any other value returns null.
     */
    public static Bitmap flip(Bitmap bitmap, int direction) {
        Matrix matrix = new Matrix();

        if (direction == 1) { //VERTICAL
            // Scaling one axis by -1 mirrors across it; createBitmap applies the matrix to the
            // whole bitmap.
            matrix.preScale(1.0f, -1.0f);
        } else if (direction == 2) { //HORIZONTAL
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * Frees the bitmaps this screen created, clears the lists, empties the app cache directory and
     * asks for a collection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The bitmap referenced by Glob.bitmap is skipped because other screens read that field
        // after this one closes.
        if (originalBitmap != null && originalBitmap != Glob.bitmap) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (baseBitmap != null) {
            baseBitmap.recycle();
            baseBitmap = null;
        }
        if (screenShotBitmap != null) {
            screenShotBitmap.recycle();
            screenShotBitmap = null;
        }
        if (frameBitmap != null) {
            frameBitmap.recycle();
            frameBitmap = null;
        }

        if (tempBitmap != null) {
            tempBitmap.recycle();
            tempBitmap = null;
        }

        bitmaps.clear();
        colourCodes.clear();
        imageUrls.clear();
        catNames.clear();
        ((RelativeLayout) findViewById(R.id.accessories_layout)).removeAllViewsInLayout();
        // Deletes the whole cache directory of the app, not only files this screen wrote.
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();


    }

    /**
     * Any exception during cache deletion is swallowed, so cleanup never stops onDestroy.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first: children before the directory itself, stopping at the first child that
     * cannot be deleted and returning false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
            // The directory itself is removed once it is empty, so for the cache directory the
            // folder goes too.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * onPause, onRestart, onResume and onStop only log their name and then run the default
     * behaviour.
     */
    protected void onPause() {
        System.out.println("########## onPause  Accessories ");
        super.onPause();
    }

    protected void onRestart() {
        System.out.println("########## onRestart  Accessories ");
        super.onRestart();
    }

    protected void onResume() {
        System.out.println("########## onResume  Accessories ");
        super.onResume();
    }

    protected void onStop() {
        System.out.println("########## onStop  Accessories ");
        super.onStop();
    }

    /**
     * Toggles a category panel: if it was open, the panel closes and false is returned; otherwise
     * the panel opens, its download state is checked and true is returned.
     */
    public boolean ButtonCheckAction(boolean buttonSelected, String catName, View view) {
        boolean state = false;

        if (buttonSelected) {
            photoImageView.setVisibility(View.VISIBLE);
            categoryLayout.setVisibility(View.INVISIBLE);
            headerButtonsLayout.setVisibility(View.VISIBLE);
        } else {
            photoImageView.setVisibility(View.INVISIBLE);
            categoryLayout.setVisibility(View.VISIBLE);
            // Set before the download check, which reads categoryName.
            categoryName = catName;
            CheckCatDownloadorNot(categoryName);
            state = true;
        }
        // Both branches block further taps for 600 ms, which keeps a fast double tap from opening
        // and closing a panel at once.
        Dont_click_buttons();
        return state;
    }

    // briefly shows a blocking overlay so the buttons can't be tapped again right away
    public void Dont_click_buttons() {
        dontClickButton.setVisibility(View.VISIBLE);
        // After 600 ms the blocking view is hidden again on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dontClickButton.setVisibility(View.INVISIBLE);
            }
        }, 600);
    }


    /**
     * Reads the category's own preferences file; returns the stored name, or null if
     * saveCategoryDownloaded never ran for that category.
     */
    public String getDownloadedCategoryName(String category) {
        MY_PREFERENCES = category;
        SharedPreferences sharedpreferences = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
        int size = sharedpreferences.getInt("cat_size", 0);
        String storedCategoryName = sharedpreferences.getString("cat_name", null);
        System.out.println("%%%%%%%%%%%%%%% " + "cat_size " + size + " cat_name " + storedCategoryName);

        return storedCategoryName;
    }


    /**
     * Hides the header and picks the panel contents: for a downloaded pack the grid is emptied and
     * the bundled row hidden, otherwise the four bundled thumbnails are shown.
     */
    public void CheckCatDownloadorNot(String catName) {
        headerButtonsLayout.setVisibility(View.GONE);

        System.out.println("##### " + "cat_name " + categoryName + " getDownloadedCategoryName " + getDownloadedCategoryName(catName));
        // The stored name equals the category only after saveCategoryDownloaded ran for it; a null
        // stored name compares as not equal.
        if (categoryName.equals(getDownloadedCategoryName(catName))) {
            if (bitmaps != null) {
                bitmaps.clear();
            }
            // Removing the adapter empties the grid until new content is set.
            gridView.setAdapter(null);
            gridView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            System.out.println("##### " + "Downloded");
            categoryLayout.setVisibility(View.VISIBLE);
            inbuiltImagesLayout.setVisibility(View.GONE);
        } else {
            // The method receives the thumbnail size as parameters.
            setImageInbuiltImages(thumbWidth, thumbHeight);
            gridView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            System.out.println("##### " + "not Downloded");
        }

    }

    /**
     * Shows the download dialog for the current category, with the icon "<category>_1" and banner
     * "<category>banner" looked up by name, and wires its Cancel and Download buttons.
     */
    public void Download_Layout_Related() {
        downloadAndAdLayout.setVisibility(View.VISIBLE);
        categoryBannerImage.setVisibility(View.VISIBLE);
        categoryDownloadButton.setVisibility(View.VISIBLE);
        categoryImageButton.setImageResource(getResources().getIdentifier(categoryName+"_1", "drawable", getPackageName()));

        categoryPackNameText.setText("Download " + categoryName + " pack now ");

        Resources resources = getResources();
        categoryBannerImage.setImageResource(resources.getIdentifier(categoryName + "banner", "drawable", getPackageName()));
        adsLayout.setVisibility(View.GONE);
        categoryDialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadAndAdLayout.setVisibility(View.INVISIBLE);


            }
        });
        // The pulsing animation draws attention to the download button while the dialog is open.
        heartAnimation = AnimationUtils.loadAnimation(Accessories.this, R.anim.heartpulseanimation);

        categoryDownloadButton.startAnimation(heartAnimation);

        categoryDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Without a connected network only a toast is shown.
                if (isConnectingToInternet()) {
                    // An AsyncTask can run only once, so each click needs a new instance; one
                    // still running or pending is cancelled first so two downloads never write the
                    // same category together.
                    if (downloadTask == null) {
                        downloadTask = new DownloadImage();

                    } else if ((downloadTask.getStatus() == AsyncTask.Status.RUNNING) || (downloadTask.getStatus() == AsyncTask.Status.PENDING)) {
                        downloadTask.cancel(true);
                        downloadTask = new DownloadImage();
                    } else {
                        downloadTask = new DownloadImage();
                    }
                    downloadTask.execute();
                    // Banner and button are hidden once the download starts, leaving the progress
                    // bar visible.
                    categoryBannerImage.setVisibility(View.GONE);
                    categoryDownloadButton.setVisibility(View.GONE);
                } else {
                    Toast.makeText(Accessories.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Runs in two phases on a background thread: first the four bundled drawables become
     * thumbnails "<category>0" to "<category>3" in the small database, then each URL's image is
     * saved in full as "<category>i" and as a thumbnail "<category>(i + 4)", so small names stay
     * consecutive.
     */
    public class DownloadImage extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                // Bundled images are numbered from 1 but saved from 0, e.g. "cap_1" becomes
                // "cap0".
                for (int i = 1; i < 5; i++) {
                    System.out.println("############## db saving image of Drawable cat_name+\"_\"+i " + categoryName + "_" + i);
                    Resources resources = getResources();


                    Drawable drawable = getResources().getDrawable(resources.getIdentifier(categoryName+"_"
                            + i, "drawable",
                            getPackageName()));
                    resizedBitmap = ((BitmapDrawable) drawable).getBitmap();
                    resizedBitmap = resizeImageToNewSize(resizedBitmap, thumbWidth, thumbHeight);

                    byte[] bytes = convertToBytes(resizedBitmap);
                    saveImageInDB_SmallImages(bytes, categoryName + (i - 1), categoryName);

                    System.out.println("############## db saving image of Drawable  cat_name+i " + categoryName + i);
                }


            } catch (Exception e) {
                // Any failure in the bundled phase ends the task early; onPostExecute still runs
                // and its count check decides the outcome.
                return null;
            }


            // Stops between images once cancel is requested.
            for (int i = 0; i < imageUrls.size() && !isCancelled(); i++) {

                //download image
                URL imageUrl1 = null;
                try {
                    imageUrl1 = new URL(imageUrls.get(i));

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // Views may only be touched on the main thread, so hiding the bar is posted
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadProgressBar.setVisibility(View.GONE);
                            hideButton.setVisibility(View.GONE);
                        }
                    });
                    return null;
                }

                byte[] image = downloadUrl(imageUrl1);
                // A failed download ends the task; the count check in onPostExecute then treats
                // the pack as incomplete.
                if (image == null) {
                    return null;
                }

                // Example: the first URL of "cap" is stored in full as "cap0" in the main database
                // and as a thumbnail "cap4" in the small one.
                saveImageToDb(image, categoryName + i, categoryName);

                System.out.println("############## db saving image of " + imageUrls.get(i));
                System.out.println("############## db catname i " + categoryName + i);

                resizedBitmap = convertToBitmap(image);

                System.out.println("############## BB resizedImage.getWidth() " + resizedBitmap.getWidth() + " resizedImage.getHeight " + resizedBitmap.getHeight());
                resizedBitmap = resizeImageToNewSize(resizedBitmap, thumbWidth, thumbHeight);
                System.out.println("############## AA resizedImage.getWidth() " + resizedBitmap.getWidth() + " resizedImage.getHeight " + resizedBitmap.getHeight());
                byte[] bytes = convertToBytes(resizedBitmap);
                saveImageInDB_SmallImages(bytes, categoryName + (i + 4), categoryName);
                System.out.println("############## db saving image of DATABASE  cat_name+i " + categoryName + (i + 4));
                // Progress counts finished images, e.g. after the third image it reports 3 out of
                // imageUrls.size().
                publishProgress(i + 1);

            }
            return null;
        }

        /**
         * Runs on the main thread with the count published from the background.
         */
        protected void onProgressUpdate(Integer... progress) {
            downloadProgressBar.setProgress(progress[0]);
            super.onProgressUpdate(progress);
        }


        protected void onPreExecute() {

            downloadProgressBar.setVisibility(View.VISIBLE);

            // The maximum is read on the main thread before the background work starts, one step
            // per URL.
            downloadProgressBar.setMax(imageUrls.size());
            hideButton.setVisibility(View.VISIBLE);
            downloadProgressBar.setProgress(0);

            super.onPreExecute();
        }

        @Override
        protected void onCancelled(Void result) {
            System.out.println("########################## Async Task Canceled");
            downloadProgressBar.setVisibility(View.INVISIBLE);
            hideButton.setVisibility(View.GONE);
            super.onCancelled(result);
        }

        /**
         * Runs on the main thread and checks that the main database holds as many rows for the
         * category as there are URLs; if both are empty the pack counts as downloaded.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            catNames = dbHelper.getcatnames(categoryName);
            //Check for image in database exist correctly or not and gives correct number of images as we seen in server
            if (imageUrls.size() == catNames.size()) {
                // Marks the pack as downloaded so later panel openings skip the bundled row.
                saveCategoryDownloaded(imageUrls.size());


                downloadProgressBar.setVisibility(View.GONE);
                adsLayout.setVisibility(View.VISIBLE);
                categoryPackNameText.setText("Download successfully ");
                hideButton.setVisibility(View.GONE);

                dbHelper.open();
                dbHelper.insertString(categoryName);
                dbHelper.close();
                // Local broadcast "DownloadCompleted" with "adLoaded" set to true, delivered only
                // inside this app.
                Intent intent = new Intent("DownloadCompleted");
                intent.putExtra("adLoaded", true);
                LocalBroadcastManager.getInstance(Accessories.this).sendBroadcast(intent);
                // After 400 ms the preferences are read back and, if they confirm the category,
                // the grid is refilled from the small database.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        String storedCategoryName = getDownloadedCategoryName(categoryName);


                        if (categoryName.equals(storedCategoryName)) {
                            if (bitmaps != null) {
                                bitmaps.clear();
                            }
                            gridView.setAdapter(null);
                            gridView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                            inbuiltImagesLayout.setVisibility(View.GONE);
                            // A new task is created because an AsyncTask can be executed only
                            // once.
                            convertTask = new ImagesConvertArrayToBitmap();
                            convertTask.execute(categoryName);
                            categoryDownloadButton.setVisibility(View.GONE);
                        }

                    }
                }, 400);

            } else {
                ///delete the image in both tables because correct images are not downloaded
                dbHelper.open();
                // On a count mismatch rows for the category are deleted from both databases, so a
                // partial pack is never shown as downloaded.
                dbHelper.DeleteSubTable(categoryName);
                dbHelper.close();
                smallImagesDb.Open();
                smallImagesDb.DeleteSubTableSmall(categoryName);
                smallImagesDb.Close();
                downloadProgressBar.setVisibility(View.INVISIBLE);

                hideButton.setVisibility(View.GONE);
                Toast.makeText(Accessories.this, "Download failed, please try again", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Reads the whole response into memory in 4 KB chunks and returns it, or null on any I/O
     * error.
     */
    private byte[] downloadUrl(URL imageUrl) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // try-with-resources closes the stream on both success and failure.
        try (InputStream is = imageUrl.openStream()) {
            byte[] bytes = new byte[4096];
            int len = 0;
            // The loop ends when read returns 0 or -1.
            while ((len = is.read(bytes)) > 0) {
                bos.write(bytes, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    ///////////////////////check internet connection///////////////
    public boolean isConnectingToInternet() {
        // True as soon as any network reports the CONNECTED state; it does not test whether a
        // server can be reached.
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }


    /**
     * Grid adapter over the bitmaps list; each item is an inflated thumbnail view showing the
     * bitmap at its position.
     */
    public class Imageshower extends BaseAdapter {
        private Context con;
        LayoutInflater inflater = null;

        public Imageshower(Context c) {
            con = c;
        }

        @Override
        public int getCount() {
            return bitmaps.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the bitmap.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {

            // A recycled row is reused; inflating happens only when the grid passes no view.
            if (view == null) {
                inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.gridimagelist2, null);
            }

            // The holder is a local bundle of the two views, rebuilt on each call.
            final Holder holder = new Holder();
            holder.shapeLayout = view.findViewById(R.id.layout_shape);

            holder.imageView = view.findViewById(R.id.imageView1);
            holder.imageView.getLayoutParams().width = thumbWidth;
            holder.imageView.getLayoutParams().height = thumbHeight;

            Bitmap bitmap = bitmaps.get(pos);
            // The stored bitmap is scaled again to thumbnail size every time a cell is bound,
            // giving a new bitmap each time.
            holder.imageView.setImageBitmap(resizeImageToNewSize(bitmap, thumbWidth, thumbHeight));
            System.out.println("Image set to pos : " + pos);
            return view;
        }

        public class Holder {

            RelativeLayout shapeLayout;
            ImageView imageView;
        }
    }


    /**
     * Fetches the JSON on a background thread and collects the image URLs listed under the current
     * category, then reattaches the category adapter to the grid.
     */
    private class GetImages extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(stickersJsonUrl);

            Log.e(TAG, "Response from url: " + jsonStr);

            if (jsonStr != null) {
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Getting JSON Array node
                JSONArray imageEntries = null;
                try {
                    // The category name is the key of the array inside the JSON object.
                    imageEntries = jsonObj.getJSONArray(categoryName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // looping through all image entries
                for (int i = 0; i < imageEntries.length(); i++) {
                    try {
                        // Each element is an object whose "image_url" string is collected in
                        // order.
                        imageUrls.add(imageEntries.getJSONObject(i).getString("image_url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    System.out.println("##### Xmas Url" + imageUrls.get(i));
                    System.out.println("##### Xmas Url" + imageUrls.size());
                }

                // urlCount records how many URLs were collected.
                urlCount = imageUrls.size();
                System.out.println("##### Xmas  out of bound Url" + urlCount);

            } else {
                Log.e(TAG, "Couldn't get json from server.");

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the main thread after the URLs are collected.
            gridView.setAdapter(categoryImagesAdapter);

        }

        @Override
        protected void onPreExecute() {

            System.out.println("##### b Xmas Url size" + imageUrls.size());
            imageUrls.clear();
            System.out.println("##### a Xmas Url size" + imageUrls.size());
            super.onPreExecute();

        }
    }


    /**
     * Grid adapter over Acc_model items; Glide loads each item's frame, resized to the thumbnail
     * size and centre-cropped.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context con;
        LayoutInflater inflater = null;
        private ArrayList<Acc_model> models;

        public ImageAdapter(Context c, ArrayList<Acc_model> models) {
            con = c;
            this.models = models;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the model, unlike Imageshower, which returns the position.
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {

            if (view == null) {
                inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.gridimagelist2, null);
            }

            final ImageAdapter.Holder holder = new Holder();
            holder.shapeLayout = view.findViewById(R.id.layout_shape);

            holder.imageView = view.findViewById(R.id.imageView1);
            holder.imageView.getLayoutParams().width = thumbWidth;
            holder.imageView.getLayoutParams().height = thumbHeight;

            // Glide decodes and scales the image off the main thread and delivers it into the
            // ImageView.
            Glide.with(con).load(models.get(pos).getFrame()).override(thumbWidth, thumbHeight).centerCrop().into(holder.imageView);
            return view;
        }

        public class Holder {

            RelativeLayout shapeLayout;
            ImageView imageView;
        }
    }

    /**
     * Reads the category's thumbnails back from the small database and shows them through
     * Imageshower; the string argument is ignored in favour of the categoryName field.
     */
    public class ImagesConvertArrayToBitmap extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Names are read as "<category>0" up to the count found in onPreExecute, e.g. 4
            // bundled and 6 downloaded images give "cap0" to "cap9".
            for (int i = 0; i < catNames.size() && !isCancelled(); i++) {
                byte[] retrievedImage = smallImagesDb.RetrieveSmartySmallImagesFromDB(categoryName + i);

                // Bitmaps are appended while no adapter over the list is attached; the adapter is
                // set afterwards on the main thread.
                bitmaps.add(convertToBitmap(retrievedImage));
                System.out.println("Image coverted befor display : " + categoryName + i);
                System.out.println("$$$$$$$$$$$$$$ " + "bitmapArray " + "A " + bitmaps.size());


            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {


            // Attaching the adapter only now makes the grid read the list once it is complete.
            gridView.setAdapter(download_after_show_adapter);
            super.onPostExecute(result);

        }

        @Override
        protected void onPreExecute() {
            // The count is read on the main thread before the background loop that uses it starts.
            catNames = smallImagesDb.GetCatNames(categoryName);
            System.out.println("########## Small Asyn " + catNames.size());


            super.onPreExecute();
        }
    }

    /**
     * Fills the four fixed buttons with "<category>_1" to "<category>_4", each scaled to fit the
     * given size; the button layout sizes come from the activity's thumbnail fields.
     */
    public void setImageInbuiltImages(int thumbWidth, int thumbHeight) {
        ImageButton buttons = null;
        for (int i = 1; i < 5; i++) {

            System.out.println("~~~~~~~~~~ " + "cat_name" + " ~~~~~~~~  " + categoryName + i);
            Resources resources = getResources();


            Drawable drawable = getResources().getDrawable(resources.getIdentifier(categoryName + "_"
                    + i, "drawable",
                    getPackageName()));
            resizedBitmap = ((BitmapDrawable) drawable).getBitmap();
            resizedBitmap = resizeImageToNewSize(resizedBitmap, thumbWidth, thumbHeight);


            buttons = null;
            // The switch covers exactly 1 to 4, the range of the loop, so a button is always
            // chosen before it is used.
            switch (i) {
                case 1:
                    firstButton.getLayoutParams().width = this.thumbWidth;
                    firstButton.getLayoutParams().height = this.thumbHeight;
                    buttons = firstButton;
                    break;
                case 2:
                    secondButton.getLayoutParams().width = this.thumbWidth;
                    secondButton.getLayoutParams().height = this.thumbHeight;
                    buttons = secondButton;
                    break;
                case 3:
                    thirdButton.getLayoutParams().width = this.thumbWidth;
                    thirdButton.getLayoutParams().height = this.thumbHeight;
                    buttons = thirdButton;
                    break;
                case 4:
                    fourthButton.getLayoutParams().width = this.thumbWidth;
                    fourthButton.getLayoutParams().height = this.thumbHeight;
                    buttons = fourthButton;
                    break;
            }
            buttons.setImageBitmap(resizedBitmap);

        }

    }


    /**
     * With true, moves the highlight to the parent of the given view, which must be a
     * RelativeLayout; with false, only restores the default background of the layout highlighted
     * last.
     */
    public void ResetColour(View view, boolean selected) {
        if (selected) {
            if (selectedLayout != null) {
                selectedLayout.setBackgroundResource(R.color.button_default);
            }
            // The clicked view's parent is remembered so the next call can clear its highlight.
            selectedLayout = (RelativeLayout) view.getParent();
            selectedLayout.setBackgroundResource(R.drawable.gradient_selected);

        } else {
            if (selectedLayout != null) {
                selectedLayout.setBackgroundResource(R.color.button_default);
            }
        }
    }

    /**
     * Writes the bitmap as a PNG to a fixed file in a Temp folder on external storage, lists it in
     * the media store and returns a file Uri; returns null for a missing or recycled bitmap or on
     * any error.
     */
    public Uri saveBitmap(Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {
            return null;
        }
        File appDir = new File(Environment.getExternalStorageDirectory() + "/" + "Temp");
        File imgFile;

        if(!appDir.exists())
        {
            appDir.mkdirs();
        }
        // The name is always "temp_100.png", so each save replaces the previous one.
        imgFile = new File(appDir, String.format("%s_%d.png", "temp", 100));
        // An existing file is deleted and recreated empty before writing.
        if(imgFile.exists())
        {
            if(imgFile.delete())
            {
                try {
                    imgFile.createNewFile ();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try (FileOutputStream out = new FileOutputStream(imgFile)) {
            // PNG is lossless; the quality value 100 has no effect on it.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "temp");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // The media store row points at the file's absolute path through the DATA column.
            values.put(MediaStore.Images.ImageColumns.DATA, imgFile.getAbsolutePath());

            Uri uri = Uri.fromFile(imgFile.getAbsoluteFile());
            try {
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (IllegalArgumentException e) {
                // a media store that refuses file paths leaves the saved file unlisted
            }
            // The returned Uri is built from the file path, whether or not the media store
            // accepted the row.
            return uri;
        } catch (Throwable e) {
            return null;
        }
    }

  /**
   * Same existence check and insert as saveImageToDb, but against the small-image database,
   * keeping it open from the check until the insert ends.
   */
  public boolean saveImageInDB_SmallImages(byte[] byteArray, String name, String category) {
      smallImagesDb.Open();
      String existingName = smallImagesDb.ExistSmallImageName(name);
      // A name already present is left unchanged and false is returned.
      if (!existingName.equals(name)) {
          try {
              smallImagesDb.InsertImages(category, name, byteArray);
              System.out.println("############## db saved image small" + byteArray);
              System.out.println("############## db saved image small" + name);
              System.out.println("############## db saved image small" + category);
              smallImagesDb.Close();
              return true;
          } catch (Exception e) {
              smallImagesDb.Close();
              return false;
          }
      } else {
          System.out.println("############## db data exists" + name);
          smallImagesDb.Close();
      }
      return false;
  }


    /************************************************************************************************
     * //ADMOB ADS SECTION
     ********************************************************************************************************/
    private InterstitialAd mInterstitialAdMob;

    /**
     * Builds the interstitial with the ad unit id from string resources; closing an ad starts
     * loading the next one so a fresh ad is ready.
     */
    private InterstitialAd createAdmobInterstitial() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });

        return interstitialAd;
    }

    /**
     * mInterstitialAdMob must already be assigned, which onCreate does before its first call.
     */
    private void loadAdmobAd() {
        AdRequest mAdRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(mAdRequest);

    }

    /**
     * Shows the interstitial only once it has finished loading; otherwise nothing happens.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null) {
            if (mInterstitialAdMob.isLoaded()) {
                mInterstitialAdMob.show();
            }
        }
    }

}
