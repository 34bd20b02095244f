package galrifen.smartymanphotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.Gravity;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import galrifen.smartymanphotoeditor.Common.DBHelper;
import galrifen.smartymanphotoeditor.Common.DB_for_Small_Images;
import galrifen.smartymanphotoeditor.Common.HttpHandler;
import galrifen.smartymanphotoeditor.Common.MyApplicationClass;
import galrifen.smartymanphotoeditor.TextDemo.FontFace;
import galrifen.smartymanphotoeditor.TextDemo.FontList_Adapter;
import galrifen.smartymanphotoeditor.TextDemo.GradientManager;
import galrifen.smartymanphotoeditor.TextDemo.OnTouch;
import galrifen.smartymanphotoeditor.TextDemo.StickerView;
import galrifen.smartymanphotoeditor.Utils.DialogView_Window;
import galrifen.smartymanphotoeditor.Utils.MoveGestureDetector;
import galrifen.smartymanphotoeditor.Utils.RotateGestureDetector;
import galrifen.smartymanphotoeditor.Utils.ShoveGestureDetector;
import galrifen.smartymanphotoeditor.adapter.TextureAdapter;
import galrifen.smartymanphotoeditor.model.Acc_model;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the touch listener for eraseImageView, installed in setUpRotatePanZoom,
 * so onTouch below receives every gesture on the photo once the layout has been measured.
 */
public class BgEraser extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Static, so it outlives a single activity instance: it holds the parent layout of the last
     * highlighted toolbar button, and ResetColour, onBackPressed and onTouch return that layout to
     * the default colour.
     */
    static RelativeLayout selectedButtonLayer;
    /**
     * imageWidth and imageHeight are the thumbnail cell size computed in onCreate; viewWidth and
     * viewHeight are copied from the root's measured size in onPreDraw and stay 0 before the first
     * draw pass, so code that fits bitmaps to them must run after it.
     */
    int imageWidth, imageHeight,viewWidth,viewHeight;

    ImageButton backButton, eraserButton, backgroundsButton, flipButton,bgColorButton, hideButtonsButton, firstButton, secondButton;
    ImageButton thirdButton, fourthButton, doneButton, categoryImageButton, categoryDialogCancel,dontClickButton;
    ImageView bgImageView, eraseImageView, categoryBannerImage;
    ImageView gradientButton,edittxt,closeButton,text_back_color,colorpic;
    TextView flipText;
    /**
     * Public static so other classes can reach these toolbar controls; onCreate assigns textcolor,
     * textalign, textfont, textsize and text_shadow from the layout.
     */
    public static ImageButton textcolor, textsize, textalign, textfont, text_shadow, bold, center_align, left_align;
    public static ImageButton right_align, underline;
    /**
     * The bitmap addStickerView hands to each new StickerView; the grid click,
     * SelectImageFromDrawable and the text dialog each set it immediately before calling
     * addStickerView.
     */
    public Bitmap finalBitmapText;
    String defaultCategory, stickerPrefix;
    /**
     * The single sticker currently in edit mode; setCurrentEdit and the sticker's onEdit callback
     * move the edit flag to a new sticker, and onTouch.removeBorder clears it before the final
     * capture so no edit frame is drawn into the saved picture.
     */
    private StickerView mCurrentView;
    public static ImageButton AddTextBox;
    /**
     * Stacking list of the stickers added to root_Relative; onDeleteClick removes an entry and
     * onTop moves an entry to the end.
     */
    private ArrayList<View> mViews;
    private FontList_Adapter adapterFont;
    public String etData;

    public static ArrayList<View> mViews_stickers;

    public static RelativeLayout Category_grid_layout, header_layout, root_Relative;
    /**
     * scaledBitmap is the photo fitted to the editing area, originalBitmap is the unflipped
     * reference the flip button mirrors from, and frameImage is whatever background or sticker
     * bitmap was picked last.
     */
    Bitmap scaledBitmap, frameImage, originalBitmap;
    SeekBar fadeSeekbar;
    public static boolean flag = true;
    /**
     * Request code for the Eraser activity; onActivityResult matches it to reload the edited photo
     * from Glob.bitmap.
     */
    private static final int ERASE_IMAGE_URI = 81;
    int screenWidth, screenHeight;
    float density;

    LinearLayout stickerCategoriesLayout, inbuiltImages,bottomButtons;

    DB_for_Small_Images smallImagesDb;
    Bitmap tempBitmap;
    Bitmap cachedBitmap = null;
    String categoryName;
    GridView gridView;
    Button categoryDownloadButton;
    private Bitmap bit, bit1;
    private ArrayList<String> textureList;
    private TextureAdapter textureAdapter;

    private ImageAdapter categoryImagesAdapter;
    RelativeLayout categoryAdsLayout, downloadAndAdLayout;
    TextView categoryPackName;
    /**
     * One Imageshower built in onCreate and reused as the grid adapter whenever a downloaded
     * pack's thumbnails have been decoded into loadedBitmaps.
     */
    public Imageshower download_after_show_adapter;
    ImagesConvertArrayToBitmap convertTask;
    DialogView_Window dialogWindow;
    ProgressBar progress_bar;
    NumberProgressBar numberProgressBar;
    DBHelper dbHelper;
    SeekBar opacity1;
    /**
     * Created while the activity is constructed on the main thread, so every runnable posted
     * through it runs on the UI thread and may touch views.
     */
    Handler uiHandler = new Handler();
    RadioGroup mRG;
    /**
     * Holds the pack download started from the download card; the download button cancels a
     * running or pending task before starting a new one, so the card starts at most one new task
     * per tap.
     */
    DownloadImage downloadTask;
    Animation pulseAnimation;
    private int mImageWidth;
    private int mImageHeight;
    LinearLayout setdata;
    /**
     * Pack image addresses read by GetImages from the sticker JSON; DownloadImage fetches them in
     * this order and uses the list size both for the progress maximum and for its success check.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Decoded small thumbnails of the current downloaded pack, filled by
     * ImagesConvertArrayToBitmap and read by Imageshower; most panel changes clear it so a stale
     * pack does not show.
     */
    ArrayList<Bitmap> loadedBitmaps = new ArrayList<>();
    ArrayList<String> catNames = new ArrayList<>();
    /**
     * stickerMode decides whether a picked grid or inbuilt image becomes a sticker or the
     * background; stickerSelected and categoryOpen make the sticker and background buttons
     * toggles, so a second tap closes the panel the first tap opened; normalOrientation tracks the
     * flip button.
     */
    boolean stickerMode = false, normalOrientation = true, exiting = true, stickerSelected = false, categoryOpen = false;
    final Context context = this;
    Context activityContext = this;
    private int width;
    private int hight;
    private int mWidth;
    private int mHeight;
    private Uri selectedImage;
    Uri imageUri;
    public String str;
    private EditText ET_text;
    private Shader shader;
    private Spinner spinnerFont;
    private Random mRandom = new Random();
    private GradientManager mGradientManager;
    private TextView TV_Text, addButton, ed_done;
    LinearLayout ll_Editlayer;
    private LinearLayout adView_2;
    FrameLayout FLText;
    /**
     * Background thumbnails for ImageAdapter; the grid click listener indexes this list by
     * position, so it must be the list behind the adapter currently on the grid.
     */
    ArrayList<Acc_model> categoryImages;
    public static int shadowWidth;
    public static int selectedShadowColor;
    public static final int COLOR_CODE = 30;
    public static TextView add_text, text_overlay_text, Effects_text, textsize_text, textcolor_text, text_text, text_shadow_text;
    public static TextView textalign_text, textfont_text, save_text, stciker_text;
    /**
     * Opacity from 0 to 255 applied to eraseImageView; the fade bar changes it and onTouch
     * reapplies it after every gesture, so touch never resets the fade.
     */
    private int mAlpha = 255;
    private SeekBar size;
    public static LinearLayout textscrollview, textformatscrollview;
    public static HorizontalScrollView textcolorscrollview, textfontscrollview;

    public static SeekBar textsizeseekbar, textshadowseekbar;
    /**
     * Name of the preferences file that saveComingFromPreviousActivity writes when the user
     * confirms leaving.
     */
    public static String preferenceName = "OnBackPressed";
    HorizontalListView hlvfont, hlvTexture;
    public static Uri uri;
    int counter = 0, currentIndex = 0;
    int stepSize = 10;
    /**
     * Static and overwritten with the category name by getDownloadedCategoryName and
     * saveCategoryDownloaded, so each category keeps its download record in a preferences file of
     * its own name.
     */
    public static String MY_PREFERENCES;
    Typeface defaultFont = Typeface.DEFAULT;
    ArrayList<Typeface> fontList;
    Button selectedCategoryButton;
    ArrayList<Integer> stickerNumbers = new ArrayList<>();
    private InterstitialAd mInterstitialAdMob;
    private TextDailog textdailog;
    /**
     * Log tag, taken from the simple name of HairStyles.
     */
    private String TAG = HairStyles.class.getSimpleName();
    /**
     * Nothing here changes it.
     */
    private int currentBackgroundColor = Color.WHITE;
    String stickersJsonUrl = "http://203.0.113.10/maneditor/maneditor_manstickers.json";

    @RequiresApi(api = 16)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bg_eraser);

        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        density = getResources().getDisplayMetrics().density;

        // thumbnail size: a quarter of the screen minus a 16dp margin
        int margin = (int) (density * 16);
        // Worked example for a 1080 by 1920 screen at density 3: the margin is 48, so imageWidth
        // is 270 minus 48, giving 222, and imageHeight is 480 minus 48, giving 432.
        imageWidth = screenWidth / 4 - margin;
        imageHeight = screenHeight / 4 - margin;
        System.out.println("@@@@@ img_width " + imageWidth + " img_height " + imageHeight);

        progress_bar = findViewById(R.id.progress_bar);
        root_Relative = findViewById(R.id.rootRelative);
        bgImageView = findViewById(R.id.bg_imageView);
        eraseImageView = findViewById(R.id.erase_imageView);
        fadeSeekbar = findViewById(R.id.fade_seekbar);
        backButton = findViewById(R.id.back);
        eraserButton = findViewById(R.id.eraser);
        backgroundsButton = findViewById(R.id.backgrounds);
        bgColorButton = findViewById(R.id.bg_color);
        AddTextBox = findViewById(R.id.text);
        text_text = findViewById(R.id.text_text);
        stickerCategoriesLayout = findViewById(R.id.sticker_categories_layout);
        stickerCategoriesLayout.setVisibility(View.GONE);
        doneButton = findViewById(R.id.done);
        hideButtonsButton = findViewById(R.id.hide_buttons);
        flipButton = findViewById(R.id.flip);
        flipText = findViewById(R.id.flip_text);
        Category_grid_layout = findViewById(R.id.Category_layout);
        header_layout = findViewById(R.id.header_layout);
        bottomButtons = findViewById(R.id.bottom_buttons);
        gridView = findViewById(R.id.gridView);
        dontClickButton = findViewById(R.id.dont_click_buttons);
        dontClickButton.setVisibility(View.INVISIBLE);
        Category_grid_layout.setVisibility(View.INVISIBLE);
        hideButtonsButton.setVisibility(View.GONE);

        firstButton = findViewById(R.id.first);
        secondButton = findViewById(R.id.second);
        thirdButton = findViewById(R.id.third);
        fourthButton = findViewById(R.id.fourth);
        numberProgressBar = findViewById(R.id.number_progress_bar);
        downloadAndAdLayout = findViewById(R.id.download_and_ad_layout);
        categoryImageButton = findViewById(R.id.category_Image_button);
        categoryPackName = findViewById(R.id.category_pack_name);
        categoryDialogCancel = findViewById(R.id.category_dialog_cancel);
        categoryBannerImage = findViewById(R.id.category_banner_image);
        categoryDownloadButton = findViewById(R.id.category_download_now);
        categoryAdsLayout = findViewById(R.id.category_ads_layout);
        inbuiltImages = findViewById(R.id.inbuilt_images);
        downloadAndAdLayout.setVisibility(View.INVISIBLE);
        numberProgressBar.setVisibility(View.GONE);

        selectedCategoryButton = findViewById(R.id.text_stickers);
        selectedCategoryButton.setTextColor(getResources().getColor(R.color.colourBgAndSelected));

        scaledBitmap = Glob.bitmap;
        // The photo is fitted inside the full screen width and the screen height less 120dp, the
        // space left for the toolbars. On 1080 by 1920 at density 3 the box is 1080 by 1560, and a
        // 2000 by 2000 photo becomes 1080 by 1080.
        scaledBitmap = resizeImageToNewSize(scaledBitmap, screenWidth, (int) (screenHeight - (density * 120)));
        eraseImageView.setImageBitmap(scaledBitmap);
        root_Relative.setBackgroundColor(Color.parseColor("#90444444"));
        // originalBitmap points at the same bitmap as scaledBitmap, so flipping back restores
        // exactly the picture that was first shown.
        originalBitmap = scaledBitmap;
        mImageWidth = scaledBitmap.getWidth();
        mImageHeight = scaledBitmap.getHeight();

        frameImage = BitmapFactory.decodeResource(getResources(), R.drawable.background_1);
        // The default background gets the same fit as the photo, and the root layout is sized to
        // it before the first measure, so the measured view size later equals this fitted
        // background.
        frameImage = resizeImageToNewSize(frameImage, screenWidth, (int) (screenHeight - (density * 120)));
        root_Relative.getLayoutParams().width = frameImage.getWidth();
        root_Relative.getLayoutParams().height = frameImage.getHeight();

        root_Relative.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so it runs for one frame only; otherwise each
                // later redraw would call setUpRotatePanZoom again and add another scale and
                // translation to the image matrix.
                root_Relative.getViewTreeObserver().removeOnPreDrawListener(this);
                viewWidth = root_Relative.getMeasuredWidth();
                viewHeight = root_Relative.getMeasuredHeight();
                System.out.println("###### width " + viewWidth + " #### height" + viewHeight);

                // Both image views are forced to the root's measured size so the background and
                // the photo share one coordinate space for the matrix and the capture.
                bgImageView.getLayoutParams().width = viewWidth;
                bgImageView.getLayoutParams().height = viewHeight;
                eraseImageView.getLayoutParams().width = viewWidth;
                eraseImageView.getLayoutParams().height = viewHeight;

                System.out.println("###### root_relative.width " + root_Relative.getWidth() + " #### root_relative.height" + root_Relative.getHeight());
                System.out.println("###### imageView.width " + bgImageView.getWidth() + " #### imageView.height" + bgImageView.getHeight());
                System.out.println("###### imageview_addStyles.width " + eraseImageView.getWidth() + " #### imageview_addStyles.height" + eraseImageView.getHeight());

                setUpRotatePanZoom(viewWidth, viewHeight);
                return true;
            }
        });

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while the photo view has no drawable. Each flip mirrors
                // horizontally (type 2) from originalBitmap rather than from the shown image, so
                // toggling alternates between exactly two states and never compounds.
                if (eraseImageView.getDrawable() != null) {
                    if (normalOrientation) {
                        normalOrientation = false;
                        eraseImageView.setImageBitmap(flip(originalBitmap, 2));
                        flipButton.setImageResource(R.drawable.flip_2);
                    } else {
                        normalOrientation = true;
                        eraseImageView.setImageBitmap(originalBitmap);
                        flipButton.setImageResource(R.drawable.flip);
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button's parent is highlighted while the dialog is open; both dialog answers
                // clear the highlight again.
                ResetColour(v, true);
                new AlertDialog.Builder(BgEraser.this)
                        .setMessage("    Do you want to exit ? ")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                exiting = false;
                                // Yes stores "true" in the OnBackPressed preferences before
                                // finishing, the same path onBackPressed takes.
                                saveComingFromPreviousActivity("true");
                                finish();
                                ResetColour(v, false);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ResetColour(v, false);
                            }
                        })
                        .show();
            }
        });

        fadeSeekbar.setMax(255);
        fadeSeekbar.setProgress(255);
        // Both the bar's track and its thumb are tinted with the selection colour through SRC_IN,
        // which keeps their shapes and replaces their colour.
        fadeSeekbar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
        fadeSeekbar.getThumb().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
        fadeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // the image never fades below half opacity
                mAlpha = progress / 2 + 125;
                // Integer division sets the range: progress 0 gives 125, progress 100 gives 175
                // and progress 255 gives 127 plus 125, that is 252.
                eraseImageView.setAlpha(mAlpha);
                System.out.println(".....333......." + progress + " alpha " + mAlpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        download_after_show_adapter = new Imageshower(this);
        dbHelper = new DBHelper(this);
        smallImagesDb = new DB_for_Small_Images(this);

        // Position indexes categoryImages, so this listener expects ImageAdapter's list to be on the
        // grid. In background mode the chosen bitmap is fitted to the view, and the root shrinks
        // to it so the capture covers only the background.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bgImageView.setVisibility(View.VISIBLE);
                if (stickerMode) {
                    System.out.println("########## >4 cat_name_" + position);
                    // In sticker mode the grid bitmap is used as is; StickerView handles its
                    // placement, so no fitting to the view is done here.
                    frameImage = categoryImages.get(position).getBitmap();
                    System.out.println("########## >4 frame_image.getwidth" + frameImage.getWidth() + " frame_image " + frameImage.getHeight());
                    finalBitmapText = frameImage;
                    addStickerView();
                    Category_grid_layout.setVisibility(View.INVISIBLE);
                    header_layout.setVisibility(View.VISIBLE);
                } else {
                    System.out.println("########## >4 cat_name_" + position);
                    frameImage = categoryImages.get(position).getBitmap();
                    System.out.println("########## >4 frame_image.getwidth" + frameImage.getWidth() + " frame_image " + frameImage.getHeight());
                    System.out.println("@@@@@ bg_image.getwidth" + frameImage.getWidth() + " bg_image " + frameImage.getHeight());
                    // Worked example for a view of 1080 by 1560: a 1080 by 1920 background has
                    // ratios 1.0 and 0.8125, so it becomes 877 by 1560 and the root shrinks to 877
                    // wide.
                    frameImage = resizeImageToNewSize(frameImage, viewWidth, viewHeight);
                    bgImageView.setImageBitmap(frameImage);
                    Category_grid_layout.setVisibility(View.INVISIBLE);
                    header_layout.setVisibility(View.VISIBLE);
                    root_Relative.getLayoutParams().width = frameImage.getWidth();
                    root_Relative.getLayoutParams().height = frameImage.getHeight();
                }
                ResetColour(view, false);
                stickerSelected = false;
                categoryOpen = false;
                // The selection closes the panel, so toggles and the decoded pack thumbnails are
                // reset for the next time a panel opens.
                loadedBitmaps.clear();
            }
        });

        // Publishes this instance on the application class so code outside the activity can reach
        // it.
        MyApplicationClass.bgEraser = this;
        dialogWindow = new DialogView_Window(this);
        mViews1 = new ArrayList<>();
        mViews = new ArrayList<>();

        itemSize = viewWidth / 6;
        maxStickerIndex = 52;
        defaultCategory = "sticker";
        stickerPrefix = "sticker_";
        // Fills stickerNumbers with 1 through 52, 52 entries, since the loop includes
        // maxStickerIndex.
        for (int number = startStickerIndex; number <= maxStickerIndex; number++) {
            stickerNumbers.add(number);
            System.out.println("!!!!!!!!!! size " + stickerNumbers.size() + " no " + number);
        }

        textscrollview = findViewById(R.id.textscrollview);
        textcolor = findViewById(R.id.text_color);
        textalign = findViewById(R.id.text_format);
        textfont = findViewById(R.id.text_font);
        textsize = findViewById(R.id.text_size);
        text_shadow = findViewById(R.id.text_shadow);
        textcolor_text = findViewById(R.id.text_color_text);
        textalign_text = findViewById(R.id.text_format_text);
        textfont_text = findViewById(R.id.text_font_text);
        textsize_text = findViewById(R.id.text_size_text);
        text_shadow_text = findViewById(R.id.text_shadow_text);
        textscrollview.setVisibility(View.INVISIBLE);

        AddTextBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textdailog = new TextDailog(BgEraser.this);
                // A transparent window background lets only the dialog's own layout show, and
                // touching outside it dismisses the dialog without adding text.
                textdailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                textdailog.setCanceledOnTouchOutside(true);
                textdailog.show();
            }
        });
    }

    /**
     * Sizes the four inbuilt buttons and shows categoryName_1 to _4 on them. Non-background images
     * are fitted into an imageWidth square first, then into imageWidth x imageHeight. Example with
     * 222 x 432: a 500x500 sticker gives 222x222, and a 1080x1920 background gives 222x394.
     */
    public void setImageInbuiltImages() {

        for (int i = 1; i < 5; i++) {

            System.out.println("~~~~~~~~~~ cat_name ~~~~~~~~  " + categoryName + i);
            // Drawables are looked up by name, for example "sticker_1" to "sticker_4";
            // getIdentifier returns 0 for a missing name, and getDrawable then throws, so every
            // category needs all four images.
            tempBitmap = ((BitmapDrawable) getResources().getDrawable(getResources().getIdentifier(categoryName + "_" + i, "drawable", getPackageName()))).getBitmap();

            if (!categoryName.equals("background")) {
                tempBitmap = resizeImageToNewSize(tempBitmap, imageWidth, imageWidth);
            }
            tempBitmap = resizeImageToNewSize(tempBitmap, imageWidth, imageHeight);

            switch (i) {
                case 1:
                    firstButton.getLayoutParams().width = imageWidth;
                    firstButton.getLayoutParams().height = imageHeight;
                    break;
                case 2:
                    secondButton.getLayoutParams().width = imageWidth;
                    secondButton.getLayoutParams().height = imageHeight;
                    break;
                case 3:
                    thirdButton.getLayoutParams().width = imageWidth;
                    thirdButton.getLayoutParams().height = imageHeight;
                    break;
                case 4:
                    fourthButton.getLayoutParams().width = imageWidth;
                    fourthButton.getLayoutParams().height = imageHeight;
                    break;
                default:
                    break;
            }

            // The temporary array maps i from 1 to 4 onto the four buttons in order, after the
            // switch has sized the matching button.
            new ImageButton[]{firstButton, secondButton, thirdButton, fourthButton}[i - 1].setImageBitmap(tempBitmap);
        }
    }


    /**
     * Any failure while clearing the cache directory is caught and ignored, so the caller never
     * sees an exception from here.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first, because a directory only deletes when empty, and stops at the first
     * child that fails, returning false with the tree partly removed; a null path, or one that is
     * neither file nor directory, gives false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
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

    @SuppressLint("ResourceType")
    public void OnClickButtons(final View view) {

        switch (view.getId()) {
            case R.id.sticker_category:
                loadedBitmaps.clear();

                textscrollview.setVisibility(View.INVISIBLE);

                System.out.println("$$$$$$$$$$$$$$$ sticker_category ");
                stickerMode = true;
                categoryOpen = false;
                ResetColour(view, true);
                // Second tap while the sticker panel is open: close it and clear the highlight.
                // First tap: open the panel on the "sticker" category and let
                // CheckCatDownloadorNot choose between the downloaded pack and the four inbuilt
                // buttons.
                if (stickerSelected) {
                    System.out.println("$$$$$$$$$$$$$$$ sticker_category B else " + stickerSelected);
                    Category_grid_layout.setVisibility(View.INVISIBLE);
                    header_layout.setVisibility(View.VISIBLE);
                    ResetColour(view, false);
                    stickerSelected = false;
                } else {
                    System.out.println("$$$$$$$$$$$$$$$ sticker_category B " + stickerSelected);

                    stickerCategoriesLayout.setVisibility(View.VISIBLE);
                    Category_grid_layout.setVisibility(View.VISIBLE);
                    header_layout.setVisibility(View.GONE);
                    if (selectedCategoryButton != null)
                        selectedCategoryButton.setBackgroundResource(R.color.button_default);
                    selectedCategoryButton =  findViewById(R.id.text_stickers);
                    selectedCategoryButton.setBackgroundResource(R.drawable.gradient_selected);
                    categoryName = "sticker";
                    CheckCatDownloadorNot(categoryName);
                    stickerSelected = true;
                }
                break;

            case R.id.eraser:

                Category_grid_layout.setVisibility(View.INVISIBLE);
                textscrollview.setVisibility(View.INVISIBLE);
                Category_grid_layout.setVisibility(View.INVISIBLE);
                header_layout.setVisibility(View.VISIBLE);

                // The 500ms delay lets the progress dialog draw before the Eraser activity starts;
                // the result comes back through onActivityResult with ERASE_IMAGE_URI.
                progressDialog = ProgressDialog.show(this, "Please Wait", "Image is processing");
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        Intent i = new Intent(BgEraser.this, Eraser.class);
                        startActivityForResult(i, ERASE_IMAGE_URI);
                        ResetColour(view, false);
                        progressDialog.dismiss();
                        loadedBitmaps.clear();
                    }
                }, 500);
                break;

            case R.id.backgrounds:

                bgImageView.setVisibility(View.INVISIBLE);
                // Dont_click_buttons covers the toolbar for 600ms so a quick second tap cannot
                // toggle the panel closed while it is still opening.
                Dont_click_buttons();
                loadedBitmaps.clear();
                stickerMode = false;
                stickerSelected = false;
                textscrollview.setVisibility(View.INVISIBLE);
                Category_grid_layout.setVisibility(View.INVISIBLE);
                stickerCategoriesLayout.setVisibility(View.GONE);


                if (categoryOpen) {
                    bgImageView.setVisibility(View.VISIBLE);
                    Category_grid_layout.setVisibility(View.INVISIBLE);
                    header_layout.setVisibility(View.VISIBLE);
                    categoryOpen = false;
                } else {
                    bgImageView.setVisibility(View.INVISIBLE);
                    Category_grid_layout.setVisibility(View.VISIBLE);
                    header_layout.setVisibility(View.GONE);
                    categoryName = "background";
                    CheckCatDownloadorNot(categoryName);

                    progress_bar.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);

                    // The background images are decoded one second later, after the spinner has
                    // been shown; categoryOpen is already true by then, so a tap before the delay
                    // ends takes the closing path.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadCategoryImages();
                        }
                    }, 1000);
                    categoryOpen = true;
                }
                break;

            case R.id.done:
                loadedBitmaps.clear();
                // Edit borders on stickers are turned off first, so the capture below contains the
                // stickers without their edit frames.
                onTouch.removeBorder();
                textscrollview.setVisibility(View.INVISIBLE);
                Category_grid_layout.setVisibility(View.INVISIBLE);
                header_layout.setVisibility(View.VISIBLE);
                progressDialog = ProgressDialog.show(this, "Please Wait", "Image is processing");
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        eraseImageView.setBackgroundColor(Color.parseColor("#00ffffff"));
                        // Two separate captures are taken: the first is written to the temp PNG
                        // and the second becomes Glob.bitmap, which the calling activity reads
                        // after RESULT_OK.
                        saveBitmap(getScreenShot());
                        Glob.bitmap = getScreenShot();
                        Intent i = new Intent();
                        setResult(RESULT_OK, i);
                        ResetColour(view, false);
                        progressDialog.dismiss();
                        finish();
                    }
                }, 500);

                break;

            case R.id.bg_color:

                loadedBitmaps.clear();

                // The picker starts at currentBackgroundColor, opaque white. The
                // chosen colour replaces bgImageView's picture.
                ColorPickerDialogBuilder
                        .with(context)
                        .initialColor(currentBackgroundColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // The drawable is cleared first, because an image in bgImageView
                                // would cover the background colour set on the next line.
                                bgImageView.setImageDrawable(null);
                                bgImageView.setBackgroundColor(selectedColor);
                                if (allColors != null) {
                                    StringBuilder sb = null;
                                    for (Integer color : allColors) {
                                        if (color != null) {
                                            if (sb == null) {
                                                sb = new StringBuilder("Color List:");
                                            }
                                            sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                        }
                                    }
                                }
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .showColorEdit(true)
                        .setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright))
                        .build()
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Decodes every image in R.array.background before the adapter is built; each Acc_model keeps
     * the decoded bitmap, which the grid click uses, and the resource id, which ImageAdapter hands
     * to Glide for the thumbnail.
     */
    private void loadCategoryImages() {
        categoryImages = new ArrayList<>();
        TypedArray backgrounds = null;
        if (categoryName.equalsIgnoreCase("background")) {
            backgrounds = getResources().obtainTypedArray(R.array.background);
        }
        for (int i = 0; i < backgrounds.length(); i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), backgrounds.getResourceId(i, -1));
            categoryImages.add(new Acc_model(bitmap, backgrounds.getResourceId(i, -1)));
        }
        // A TypedArray from obtainTypedArray has to be recycled once read, as the platform
        // requires.
        backgrounds.recycle();
        categoryImagesAdapter = new ImageAdapter(this, categoryImages);
        gridView.setAdapter(categoryImagesAdapter);
        gridView.setVisibility(View.VISIBLE);
        progress_bar.setVisibility(View.GONE);
    }

    /**
     * Type 1 mirrors vertically, type 2 horizontally, and any other value returns null; the result
     * is a new filtered bitmap of the same size, and src is not changed.
     */
    public static Bitmap flip(Bitmap src, int type) {
        // create new matrix for transformation
        Matrix matrix = new Matrix();
        // if vertical
        if (type == 1) {
            // y = y * -1
            matrix.preScale(1.0f, -1.0f);
        }
        // if horizontal
        else if (type == 2) {
            // x = x * -1
            matrix.preScale(-1.0f, 1.0f);
            // unknown type
        } else {
            return null;
        }

        // return transformed image
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Shows the pack download card for categoryName, with the drawable named categoryName plus
     * "_1" as its icon and categoryName plus "banner" as its banner; the cancel button only hides
     * the card.
     */
    public void Download_Layout_Related() {
        downloadAndAdLayout.setVisibility(View.VISIBLE);
        categoryBannerImage.setVisibility(View.VISIBLE);
        categoryDownloadButton.setVisibility(View.VISIBLE);

        categoryImageButton.setImageResource(getResources().getIdentifier(categoryName + "_" + 1, "drawable", getPackageName()));
        categoryPackName.setText("Download " + categoryName + " pack now ");
        categoryBannerImage.setImageResource(getResources().getIdentifier(categoryName + "banner", "drawable", getPackageName()));
        categoryAdsLayout.setVisibility(View.GONE);
        categoryDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadAndAdLayout.setVisibility(View.INVISIBLE);
            }
        });
        pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.heartpulseanimation);
        categoryDownloadButton.startAnimation(pulseAnimation);
        categoryDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A running or pending task is cancelled and replaced, and a finished task is
                // replaced too, because an AsyncTask instance can execute only once.
                if (isConnectingToInternet()) {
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
                    categoryDownloadButton.setVisibility(View.GONE);
                } else {
                    Toast.makeText(BgEraser.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {

        // When the download card or a category grid is showing, Back closes it and resets the
        // panel toggles instead of offering to exit.
        if (downloadAndAdLayout.getVisibility() == View.VISIBLE || Category_grid_layout.getVisibility() == View.VISIBLE) {

            bgImageView.setVisibility(View.VISIBLE);
            Category_grid_layout.setVisibility(View.INVISIBLE);
            downloadAndAdLayout.setVisibility(View.INVISIBLE);
            header_layout.setVisibility(View.VISIBLE);
            bottomButtons.setVisibility(View.VISIBLE);
            if (selectedButtonLayer != null){
                selectedButtonLayer.setBackgroundResource(R.color.button_default);
            }
            stickerSelected = false;
            categoryOpen = false;

        } else {
            new AlertDialog.Builder(this)
                    .setMessage("    Do you want to exit ? ")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            exiting = false;
                            saveComingFromPreviousActivity("true");
                            finish();
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
        }
    }

    /**
     * With b true, the previous highlight is cleared and v's parent, which must be a
     * RelativeLayout or the cast throws, becomes the highlighted layer; with b false, the current
     * layer is cleared but kept as selectedButtonLayer.
     */
    public static void ResetColour(View v, boolean b) {
        if (b) {
            if (selectedButtonLayer != null) {
                selectedButtonLayer.setBackgroundResource(R.color.button_default);
            }
            selectedButtonLayer = (RelativeLayout) v.getParent();
            selectedButtonLayer.setBackgroundResource(R.drawable.gradient_selected);
        } else {
            if (selectedButtonLayer != null) {
                selectedButtonLayer.setBackgroundResource(R.color.button_default);
            }
        }
    }

    /**
     * Downloads a pack and stores it twice: full images in DBHelper and small thumbnails in
     * DB_for_Small_Images, both keyed by categoryName plus an index, in the order
     * ImagesConvertArrayToBitmap later reads them.
     */
    public class DownloadImage extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            numberProgressBar.setVisibility(View.VISIBLE);
            // The bar counts downloaded images, so its maximum is the number of URLs known when
            // the task starts.
            numberProgressBar.setMax(imageUrls.size());
            numberProgressBar.setProgress(0);
            hideButtonsButton.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // The four inbuilt drawables are stored first as small images named categoryName0
                // to categoryName3, so downloaded thumbnails continue from index 4; any failure
                // here ends the task before any download.
                for (int i = 1; i < 5; i++) {
                    System.out.println("############## db saving image of Drawable cat_name+\"_\"+i " + categoryName + "_" + i);
                    Drawable d = getResources().getDrawable(getResources().getIdentifier(categoryName + "_" + i, "drawable", getPackageName()));
                    tempBitmap = ((BitmapDrawable) d).getBitmap();
                    tempBitmap = resizeImageToNewSize(tempBitmap, imageWidth, imageHeight);
                    byte[] byteArray = convertToBytes(tempBitmap);
                    saveImageInDB_SmallImages(byteArray, categoryName + (i - 1), categoryName);
                    System.out.println("############## db saving image of Drawable  cat_name+i " + categoryName + i);
                }

            } catch (Exception e) {
                return null;
            }

            int count = 0;
            while (count < imageUrls.size() && !isCancelled()) {

                URL url = null;
                try {
                    // A malformed address hides the progress UI and ends the task; onPostExecute
                    // still runs and, with fewer stored images than URLs, removes the partial
                    // rows.
                    url = new URL(imageUrls.get(count));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            numberProgressBar.setVisibility(View.GONE);
                            hideButtonsButton.setVisibility(View.GONE);
                        }
                    });
                    return null;
                }
                // A failed download returns at once, leaving the images stored so far for the size
                // check in onPostExecute.
                byte[] image = downloadUrl(url);
                if (image == null) {
                    return null;
                }
                System.out.println("############## db saving image of " + imageUrls.get(count));
                System.out.println("############## db catname i " + categoryName + count);

                // Worked example with three URLs: full images become sticker0, sticker1 and
                // sticker2, while small copies become sticker4 to sticker6 after the inbuilt
                // sticker0 to sticker3.
                saveImageInDb(image, categoryName + count, categoryName);
                tempBitmap = convertToBitmap(image);

                System.out.println("############## BB resizedImage.getWidth() " + tempBitmap.getWidth() + " resizedImage.getHeight " + tempBitmap.getHeight());
                tempBitmap = resizeImageToNewSize(tempBitmap, imageWidth, imageHeight);
                System.out.println("############## AA resizedImage.getWidth() " + tempBitmap.getWidth() + " resizedImage.getHeight " + tempBitmap.getHeight());

                // small copies follow the four inbuilt images
                byte[] byteArray = convertToBytes(tempBitmap);
                saveImageInDB_SmallImages(byteArray, categoryName + (count + 4), categoryName);
                System.out.println("############## db saving image of DATABASE  cat_name+i " + categoryName + (count + 4));

                count++;
                // Progress is published after the increment, so the bar reaches its maximum with
                // the last image.
                publishProgress(count);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            catNames = dbHelper.getcatnames(categoryName);

            // The pack counts as complete only when the stored full images for the category match
            // the URL count; otherwise the else branch deletes the rows of both databases for that
            // category so a retry starts clean.
            if (imageUrls.size() == catNames.size()) {
                // Storing cat_size and cat_name here is what makes CheckCatDownloadorNot treat the
                // category as downloaded from now on.
                saveCategoryDownloaded(imageUrls.size());
                numberProgressBar.setVisibility(View.GONE);

                categoryAdsLayout.setVisibility(View.VISIBLE);

                categoryPackName.setText("Download successfully ");
                hideButtonsButton.setVisibility(View.GONE);

                dbHelper.open();
                dbHelper.insertString(categoryName);
                dbHelper.close();


                // Other components can listen for the local "DownloadCompleted" broadcast, which
                // carries adLoaded true.
                Intent intent = new Intent("DownloadCompleted");
                intent.putExtra("adLoaded", true);
                LocalBroadcastManager.getInstance(BgEraser.this).sendBroadcast(intent);

                // After 400ms the grid is cleared and the small thumbnails are decoded; the check
                // rereads the record just written, so it succeeds unless categoryName changed in
                // the meantime.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (categoryName.equals(getDownloadedCategoryName(categoryName))) {
                            if (loadedBitmaps != null) {
                                loadedBitmaps.clear();
                            }
                            gridView.setAdapter(null);

                            if (categoryName.equals("sticker")) {
                                gridView.setBackgroundColor(Color.parseColor("#00ffffff"));
                            } else {
                                gridView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                            }

                            inbuiltImages.setVisibility(View.GONE);
                            convertTask = new ImagesConvertArrayToBitmap();
                            convertTask.execute(categoryName);

                            categoryDownloadButton.setVisibility(View.GONE);

                        }
                    }
                }, 400);
            } else {
                numberProgressBar.setVisibility(View.INVISIBLE);
                hideButtonsButton.setVisibility(View.GONE);

                dbHelper.open();
                dbHelper.DeleteSubTable(categoryName);        // to clear incomplete list
                dbHelper.close();

                smallImagesDb.Open();
                smallImagesDb.DeleteSubTableSmall(categoryName);        // to clear incomplete list
                smallImagesDb.Close();

                Toast.makeText(BgEraser.this, "Download failed, please try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            numberProgressBar.setProgress(values[0]);
            super.onProgressUpdate(values);
        }

        /**
         * For a cancelled AsyncTask the framework calls this instead of onPostExecute, so only the
         * progress UI is hidden here.
         */
        @Override
        protected void onCancelled(Void aVoid) {
            System.out.println("########################## Async Task Canceled");
            numberProgressBar.setVisibility(View.INVISIBLE);
            hideButtonsButton.setVisibility(View.GONE);
            super.onCancelled(aVoid);
        }
    }

    /**
     * Compares categoryName with the name stored in that category's preferences. A match means the
     * pack was downloaded, so the grid is cleared and the inbuilt buttons hidden; otherwise the
     * four inbuilt images are shown and the grid colour set for the category.
     */
    public void CheckCatDownloadorNot(String s) {
        System.out.println("##### cat_name " + categoryName + " getDownloadedCategoryName " + getDownloadedCategoryName(s));

        if (categoryName.equals(getDownloadedCategoryName(s))) {
            if (loadedBitmaps!=null){
                loadedBitmaps.clear();
            }
            gridView.setAdapter(null);

            if (categoryName.equals("sticker")) {
                gridView.setBackgroundColor(Color.parseColor("#00ffffff"));

            } else {
                gridView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            }

            GridLayoutBgChange();

            System.out.println("##### Downloded");

            Category_grid_layout.setVisibility(View.VISIBLE);
            inbuiltImages.setVisibility(View.GONE);


        } else {
            setImageInbuiltImages();
            System.out.println("##### not Downloded");
            if (categoryName.equals("sticker")) {
                gridView.setBackgroundColor(Color.parseColor("#444444"));
            } else {
                gridView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            }        }
    }

    /**
     * Stickers get the effect_selected panel colour and every other category bg_color.
     */
    public void GridLayoutBgChange() {
        if (categoryName.equals("sticker")) {
            Category_grid_layout.setBackgroundResource(R.color.effect_selected);
        } else {
            Category_grid_layout.setBackgroundResource(R.color.bg_color);
        }
    }

    /**
     * Returns the cat_name saved for the category, or null if it was never saved; null never
     * equals a category name, so a missing record reads as not downloaded.
     */
    public String getDownloadedCategoryName(String myCategory) {

        SharedPreferences editor;

        MY_PREFERENCES = myCategory;
        editor = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);

        int saved_cat_size = editor.getInt("cat_size", 0);
        String saved_cat_name = editor.getString("cat_name", null);

        System.out.println("%%%%%%%%%%%%%%% cat_size " + saved_cat_size + " cat_name " + saved_cat_name);

        return saved_cat_name;
    }

    /**
     * Writes the image count and category name into the preferences file named after categoryName;
     * apply queues the write and commit then writes it synchronously as well.
     */
    public void saveCategoryDownloaded(int catSize) {

        SharedPreferences editor;

        MY_PREFERENCES = categoryName;
        editor = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor_save = editor.edit();
        editor_save.putInt("cat_size", catSize);
        editor_save.putString("cat_name", categoryName);

        System.out.println("%%%%%%%%%%%%%%% cat_size " + catSize + " cat_name " + categoryName);

        editor_save.apply();
        editor_save.commit();
    }


    /**
     * Same pattern for the exit flag, stored under isCommingfromPreviousActivity in the
     * OnBackPressed file.
     */
    public void saveComingFromPreviousActivity(String value) {

        SharedPreferences editor;

        editor = getSharedPreferences(preferenceName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor_save = editor.edit();
        editor_save.putString("isCommingfromPreviousActivity", value);
        editor_save.apply();
        editor_save.commit();
    }


    /**
     * Duplicate names are skipped: Exist is asked for the name, and the insert happens only when
     * it answers with something else. Returns true only after a successful insert; a failed insert
     * is logged and gives false.
     */
    Boolean saveImageInDb(byte[] image, String catname, String cat_name) {
        dbHelper.open();
        String check = dbHelper.Exist(catname);
        dbHelper.close();
        if (!check.equals(catname)) {
            try {
                dbHelper.open();
                dbHelper.insertImage(image, catname, cat_name);
                dbHelper.close();
                System.out.println("############## db saved image" + image);
                System.out.println("############## db saved image" + catname);
                System.out.println("############## db saved image" + cat_name);
                return true;
            } catch (Exception ex) {
                Log.e(TAG, "<SaveImageToDB> Error : " + ex.getLocalizedMessage());
                dbHelper.close();
            }
        } else {
            System.out.println("############## db data exists" + catname);
        }

        return false;
    }

    public byte[] convertToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // WEBP at quality 50 is lossy, which keeps stored thumbnails small, and the format keeps
        // the alpha channel.
        bitmap.compress(Bitmap.CompressFormat.WEBP, 50, baos);
        byte[] byteArray = baos.toByteArray();
        return byteArray;
    }

    private Bitmap convertToBitmap(byte[] b) {
        // BitmapFactory returns null when the bytes cannot be decoded.
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }


    private ArrayList<View> mViews1;


    int itemSize;
    public static Bitmap Edit_bit;
    int maxStickerIndex;
    int startStickerIndex = 1;

    public Bitmap getScreenShot() {

        View v = root_Relative;
        try {
            // The root is made transparent first, so the grey backdrop set in onCreate does not
            // appear in the saved picture; the photo, background and stickers inside it are still
            // drawn.
            root_Relative.setBackgroundColor(Color.TRANSPARENT);
            v.setDrawingCacheEnabled(true);
            // The capture uses the measured size; a zero width or height makes createBitmap throw,
            // and the catch then logs and returns null.
            Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.draw(c);
            return b;
        } catch (Exception e) {
            System.out.println("Size---------------- root failed  :" + root_Relative.getWidth() + "    " + root_Relative.getHeight() + "e.   " + e.getMessage());
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return null;
    }

    public Uri saveBitmap(final Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            String sdCardPath = String.valueOf(Environment.getExternalStorageDirectory());
            File newDirectory = new File(sdCardPath + "/Temp");
            if (!newDirectory.exists())
                newDirectory.mkdirs();
            // The file name is fixed as temp_100.png, so every save replaces the previous one; the
            // delete and create steps just before opening the stream ensure a fresh file.
            File tempPng = new File(newDirectory, String.format("%s_%d.png", "temp", 100));
            if (tempPng.exists()) {
                if (tempPng.delete()) {
                    try {
                        tempPng.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try (FileOutputStream out = new FileOutputStream(tempPng)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                ContentValues values = new ContentValues(3);
                values.put(MediaStore.Images.Media.TITLE, "temp");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.DATA, tempPng.getAbsolutePath());
                Uri uriTarget = Uri.fromFile(tempPng.getAbsoluteFile());
                try {
                    // The MediaStore insert only lists the file in the gallery; the returned Uri
                    // points at the file itself whether or not the insert succeeds.
                    BgEraser.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } catch (IllegalArgumentException e) {
                    // a media store that refuses file paths leaves the saved file unlisted
                }
                return uriTarget;
            } catch (final Throwable t) {
                // Any failure while writing, including lack of storage access, gives null instead
                // of an exception.
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Decodes the small images of the current category into loadedBitmaps, then shows them through
     * Imageshower. Names are read as categoryName0, categoryName1 and on, so they must be
     * contiguous from 0, as DownloadImage stores them.
     */
    public class ImagesConvertArrayToBitmap extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // The name list is read on the UI thread before the background work starts; its size
            // sets how many images doInBackground decodes.
            catNames = smallImagesDb.GetCatNames(categoryName);
            System.out.println("########## Small Asyn " + catNames.size());
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            for (int i = 0; i < catNames.size() && !isCancelled(); i++) {
                byte[] imageBytes = smallImagesDb.RetrieveSmartySmallImagesFromDB(categoryName + i);
                loadedBitmaps.add(convertToBitmap(imageBytes));
                System.out.println("Image coverted befor display : " + categoryName + i);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            gridView.setAdapter(download_after_show_adapter);
            super.onPostExecute(result);
        }
    }

    /**
     * Opens the small-image database, skips names that already exist, and closes it on every path;
     * returns true only when a row was inserted.
     */
    public boolean saveImageInDB_SmallImages(byte[] image, String catname, String cat_name) {

        smallImagesDb.Open();
        String check = smallImagesDb.ExistSmallImageName(catname);

        if (check.equals(catname)) {
            System.out.println("############## db data exists" + catname);
            smallImagesDb.Close();
            return false;
        } else {
            try {
                smallImagesDb.InsertImages(cat_name, catname, image);

                System.out.println("############## db saved image small" + image);
                System.out.println("############## db saved image small" + catname);
                System.out.println("############## db saved image small" + cat_name);

                smallImagesDb.Close();
                return true;

            } catch (Exception ex) {

                smallImagesDb.Close();
            }
            return false;
        }
    }

    /**
     * Grid adapter for a downloaded pack, backed directly by loadedBitmaps, so it must be set only
     * after that list is filled.
     */
    public class Imageshower extends BaseAdapter {

        LayoutInflater inflater = null;
        private Context con;

        public Imageshower(Context con) {
            this.con = con;
        }

        @Override
        public int getCount() {
            return loadedBitmaps.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Holder mHolder;
            if (convertView == null) {
                inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.grid_for_suits, null);
            }
            // A new holder is built on every call, so recycled cells are looked up again each
            // time; each bitmap is rescaled to the cell whenever its cell is shown.
            mHolder = new Holder();
            mHolder.layoutShape = convertView.findViewById(R.id.layout_shape);
            mHolder.thumbnail = convertView.findViewById(R.id.imageView1);

            // Background cells use the full imageWidth by imageHeight; sticker cells are
            // imageWidth squares.
            if (categoryName.equals("background")) {
                mHolder.thumbnail.getLayoutParams().width = imageWidth;
                mHolder.thumbnail.getLayoutParams().height = imageHeight;
                mHolder.thumbnail.setImageBitmap(resizeImageToNewSize(loadedBitmaps.get(position), imageWidth, imageHeight));

                System.out.println("Image set to pos : " + position);
            } else {
                mHolder.thumbnail.getLayoutParams().width = imageWidth;
                mHolder.thumbnail.getLayoutParams().height = imageWidth;
                mHolder.thumbnail.setImageBitmap(resizeImageToNewSize(loadedBitmaps.get(position), imageWidth, imageWidth));

                System.out.println("Image set to pos : " + position);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            RelativeLayout layoutShape;
            ImageView thumbnail;
        }
    }

    /**
     * Fits the image inside viewWidth by viewHeight with its aspect ratio kept, scaling up or down
     * by the smaller ratio. Example: 1080 by 1920 into 222 by 432 gives ratios 0.206 and 0.225, so
     * 222 by 394. A bitmap already exactly that size is not rescaled.
     */
    public Bitmap resizeImageToNewSize(Bitmap loadedImage, int viewWidth, int viewHeight) {

        Bitmap resizedImage = null;
        int ImageWidth = loadedImage.getWidth();
        int ImageHeight = loadedImage.getHeight();
        int newWidth = ImageWidth;
        int newHeight = ImageHeight;
        float scaleAspect;

        if (ImageHeight != viewHeight || ImageWidth != viewWidth) {
            float ratioWidth = viewWidth / (float) ImageWidth;
            float ratioHeight = viewHeight / (float) ImageHeight;
            if (ratioWidth < ratioHeight)
                scaleAspect = ratioWidth;
            else
                scaleAspect = ratioHeight;
            newWidth = (int) (scaleAspect * ImageWidth);
            newHeight = (int) (scaleAspect * ImageHeight);
        }
        resizedImage = Bitmap.createScaledBitmap(loadedImage, newWidth, newHeight, true);

        return resizedImage;
    }

    private byte[] downloadUrl(URL toDownload) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The stream is closed by try-with-resources; the body is read in 4KB chunks until read
        // returns -1, and any IOException gives null.
        try (InputStream stream = toDownload.openStream()) {

            byte[] chunk = new byte[4096];
            int bytesRead;

            while ((bytesRead = stream.read(chunk)) > 0) {
                outputStream.write(chunk, 0, bytesRead);
            }

        } catch (IOException e) {
            e.printStackTrace();

            return null;

        }
        return outputStream.toByteArray();
    }

    /**
     * True as soon as any network reports CONNECTED; with no ConnectivityManager or no networks it
     * returns false.
     */
    public boolean isConnectingToInternet() {

        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) for (NetworkInfo anInfo : info)
                if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
        }
        return false;
    }

    /**
     * The erased image comes back through Glob.bitmap, and the views return to
     * the size measured in onPreDraw.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        if (requestCode == ERASE_IMAGE_URI && resultCode == RESULT_OK) {

            // The edited photo gets the same fit as in onCreate and the views go back to the
            // measured size, while the existing matrix is kept, so the photo returns with the
            // position, scale and rotation it had.
            scaledBitmap = resizeImageToNewSize(Glob.bitmap, screenWidth, (int) (screenHeight - (density * 120)));
            originalBitmap = scaledBitmap;
            mImageWidth = scaledBitmap.getWidth();
            mImageHeight = scaledBitmap.getHeight();
            root_Relative.getLayoutParams().width = viewWidth;
            root_Relative.getLayoutParams().height = viewHeight;

            bgImageView.getLayoutParams().width = viewWidth;
            bgImageView.getLayoutParams().height = viewHeight;

            eraseImageView.getLayoutParams().width = viewWidth;
            eraseImageView.getLayoutParams().height = viewHeight;

            eraseImageView.setImageBitmap(scaledBitmap);


        } else if (requestCode == COLOR_CODE && resultCode == RESULT_OK) {
            // Expects a hex colour without the leading # in the "erase_image" extra; a value
            // Color.parseColor rejects lands in the catch, which passes the result on to the
            // superclass.
            String color_Code = data.getStringExtra("erase_image");

            if (bgImageView != null) {
                bgImageView.setImageResource(R.color.button_default);

            }
            // The root is set back to the full editing area, screen width by screen height less
            // 120dp, since a plain colour has no image size to follow.
            root_Relative.getLayoutParams().width = screenWidth;
            root_Relative.getLayoutParams().height = (int) (screenHeight - (density * 120));

            try {
                bgImageView.setBackgroundColor(Color.parseColor("#" + color_Code));

            } catch (Exception e) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Fetches the sticker JSON, reads the array named after categoryName, and collects each
     * entry's image_url into imageUrls in array order; the list is cleared on the UI thread first
     * so one category's URLs never mix with another's.
     */
    private class GetImages extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            System.out.println("##### b Xmas Url size" + imageUrls.size());
            imageUrls.clear();
            System.out.println("##### a Xmas Url size" + imageUrls.size());
            super.onPreExecute();
        }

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
                JSONArray category = null;
                try {
                    category = jsonObj.getJSONArray(categoryName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // looping through all image entries
                for (int i = 0; i < category.length(); i++) {
                    try {
                        imageUrls.add(category.getJSONObject(i).getString("image_url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    System.out.println("##### Xmas Url" + imageUrls.get(i));
                    System.out.println("##### Xmas Url" + imageUrls.size());
                }

                // urlCount keeps the number of addresses found for the category.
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

            // Once parsing ends the grid is reset to the background adapter.
            gridView.setAdapter(categoryImagesAdapter);
        }
    }

    /**
     * Grid adapter for the built-in backgrounds; getItem returns the Acc_model, and thumbnails are
     * loaded by Glide from the stored resource id, so the decoded bitmaps are not used for
     * display.
     */
    public class ImageAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        private Context con;
        private ArrayList<Acc_model> models;

        public ImageAdapter(Context con, ArrayList<Acc_model> myListData) {
            this.con = con;
            this.models = myListData;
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            Holder mHolder;
            if (convertView == null) {
                inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.grid_for_suits, null);
            }
            mHolder = new Holder();
            mHolder.layoutShape = convertView.findViewById(R.id.layout_shape);
            mHolder.thumbnail = convertView.findViewById(R.id.imageView1);

            if (categoryName.equals("background")) {
                mHolder.thumbnail.getLayoutParams().width = imageWidth;
                mHolder.thumbnail.getLayoutParams().height = imageHeight;
            } else {
                mHolder.thumbnail.getLayoutParams().width = imageWidth;
                mHolder.thumbnail.getLayoutParams().height = imageWidth;
            }
            // Glide decodes at imageWidth by imageHeight and centre-crops into the cell, so square
            // sticker cells are cropped rather than letterboxed.
            Glide.with(con).load(Integer.valueOf(models.get(position).getFrame())).override(imageWidth, imageHeight).centerCrop().into(mHolder.thumbnail);

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            RelativeLayout layoutShape;
            ImageView thumbnail;
        }
    }

    /**
     * Tints the three alignment buttons with the unselected colour, for a caller that then marks
     * the chosen one.
     */
    public void AlignButtons() {
            left_align.setColorFilter(getResources().getColor(R.color.unselected));
            right_align.setColorFilter(getResources().getColor(R.color.unselected));
            center_align.setColorFilter(getResources().getColor(R.color.unselected));

    }

    /**
     * Highlights the tapped category button and reloads the panel for "sticker" or "macho"; the
     * cast means it must be bound to Button views.
     */
    public void ShowStickers(View view) {


        if (selectedCategoryButton != null)
            selectedCategoryButton.setBackgroundResource(R.color.button_default);
        selectedCategoryButton = (Button) view;
        selectedCategoryButton.setBackgroundResource(R.drawable.gradient_selected);

        switch (view.getId()) {
            case R.id.text_stickers:
                Dont_click_buttons();
                categoryName = "sticker";
                CheckCatDownloadorNot(categoryName);
                break;

            case R.id.macho_stickers:
                Dont_click_buttons();
                categoryName = "macho";
                CheckCatDownloadorNot(categoryName);
                break;
            default:
                break;
        }
    }

    int urlCount = 0;

    /**
     * The view's tag is the number appended to the drawable name, 1 to 4 for the inbuilt buttons.
     * In sticker mode the full-size drawable becomes a sticker; otherwise it is fitted to the
     * measured view and becomes the background.
     */
    public void SelectImageFromDrawable(View view) {
        System.out.println("~~~~~~~~~~ cat_name ~~~~~~~~ Big  " + categoryName + "_" + view.getTag());
        bgImageView.setVisibility(View.VISIBLE);
        if (stickerMode) {
            finalBitmapText = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(categoryName + "_" + view.getTag(), "drawable", getPackageName()));
            addStickerView();
            Category_grid_layout.setVisibility(View.INVISIBLE);
            header_layout.setVisibility(View.VISIBLE);
        } else {
            frameImage = ((BitmapDrawable) getResources().getDrawable(getResources().getIdentifier(categoryName + "_" + view.getTag(), "drawable", getPackageName()))).getBitmap();
            System.out.println("@@@@@ frame_image.getwidth" + frameImage.getWidth() + " frame_image " + frameImage.getHeight());
            frameImage = resizeImageToNewSize(frameImage, viewWidth, viewHeight);
            bgImageView.setImageBitmap(frameImage);
            Category_grid_layout.setVisibility(View.INVISIBLE);
            header_layout.setVisibility(View.VISIBLE);
            // The background is reset to full opacity, and a MULTIPLY filter with white leaves its
            // colours unchanged.
            mAlpha = 255;
            bgImageView.setAlpha(mAlpha);
            bgImageView.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }
        stickerSelected = false;
        categoryOpen = false;
        loadedBitmaps.clear();
        ResetColour(view, false);
    }

    public void Dont_click_buttons() {
        // The overlay covers the buttons, so taps during the next 600ms land on it instead of the
        // toolbar.
        dontClickButton.setVisibility(View.VISIBLE);

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dontClickButton.setVisibility(View.INVISIBLE);

            }
        }, 600);
    }

    ProgressDialog progressDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bitmaps still shared through Glob.bitmap are not recycled, because other screens read
        // that reference after this activity closes.
        if (scaledBitmap != null && scaledBitmap != Glob.bitmap) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }

        if (originalBitmap != null && originalBitmap != Glob.bitmap) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (tempBitmap != null) {
            tempBitmap.recycle();
            tempBitmap = null;
        }
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        if (frameImage != null) {
            frameImage.recycle();
            frameImage = null;
        }
        loadedBitmaps.clear();
        imageUrls.clear();
        catNames.clear();
        // Views are detached and the cache directory cleared, then finalization and collection are
        // requested to release the large bitmaps sooner.
        RelativeLayout mainLayout =  findViewById(R.id.bgeraser_layout);
        mainLayout.removeAllViewsInLayout();
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
    }

    private InterstitialAd createAdmobInterstitial() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // Closing an ad triggers a new request, so a loaded ad is ready the next time one is
        // shown.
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
     * Shows the ad only when one has finished loading; otherwise it does nothing.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Wraps finalBitmapText in a new StickerView that fills the root, records it in mViews and
     * makes it the only sticker in edit mode.
     */
    private void addStickerView() {

        final StickerView stickerView = new StickerView(BgEraser.this);
        stickerView.setBitmap(finalBitmapText);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                root_Relative.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // mCurrentView is never null here, because setCurrentEdit assigns it when the
                // sticker is added, before any callback can fire.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }


            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of mViews, the top of the stacking list; a sticker
                // already last returns early.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }


        });

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, Gravity.CENTER);

        root_Relative.addView(stickerView, lp);
        mViews.add(stickerView);

        setCurrentEdit(stickerView);
    }

    /**
     * Keeps a single sticker in edit mode by turning off the previous one before marking the new
     * one.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Text size in sp for TV_Text; it stays 30 until the size bar moves, because setProgress(70)
     * runs before that bar's listener is attached.
     */
    int textSize = 30;

    /**
     * Builds a text sticker. The user types text and styles it, then addButton renders FLText
     * into a bitmap cropped to its visible pixels and adds it to the root as a StickerView.
     */
    public class TextDailog extends Dialog implements View.OnClickListener {
        public Activity activity;


        public TextDailog(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

            setContentView(R.layout.textcustom_dailog);

            ET_text = findViewById(R.id.ET_text);
            ll_Editlayer = findViewById(R.id.ll_Editlayer);
            ed_done = findViewById(R.id.ed_done);
            ed_done.setOnClickListener(this);


            TV_Text = findViewById(R.id.TV_Text);
            addButton = findViewById(R.id.dailog_close);
            colorpic = findViewById(R.id.colorpic);
            text_back_color = findViewById(R.id.text_back_color);

            addButton.setOnClickListener(this);
            colorpic.setOnClickListener(this);
            text_back_color.setOnClickListener(this);


            edittxt = findViewById(R.id.edittxt);
            edittxt.setOnClickListener(this);

            gradientButton = findViewById(R.id.btn);
            mRG = findViewById(R.id.rg);
            FLText = findViewById(R.id.FLText);
            setdata = findViewById(R.id.setdata);
            closeButton = findViewById(R.id.imageView1);
            opacity1 = findViewById(R.id.opacity1);
            hlvTexture = findViewById(R.id.hlvTexture);

            addButton.setVisibility(View.VISIBLE);

            // Asset paths under "textture" are listed into textureList, and the first entry is
            // treated as "no texture" by the click listener below.
            listTexture("textture");
            textureAdapter = new TextureAdapter(textureList, BgEraser.this);
            hlvTexture.setAdapter(textureAdapter);
            hlvTexture.setVisibility(View.VISIBLE);
            hlvTexture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bitmap bitmap;
                    if (position == 0) {
                        // Removing the shader and resetting the same text makes the view redraw in
                        // its plain text colour.
                        TV_Text.getPaint().setShader(null);
                        TV_Text.setText(TV_Text.getText().toString());

                    } else {
                        AssetManager manager = getAssets();
                        try {
                            // Each other entry is opened from assets and applied as a repeating
                            // bitmap shader on the text paint.
                            bitmap = BitmapFactory.decodeStream(manager.open(textureList.get(position)));
                            innerTexture(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            setFontListForGrid();
            hlvfont = findViewById(R.id.hlvfont);
            adapterFont = new FontList_Adapter(activity, fontList, "Font");
            hlvfont.setAdapter(adapterFont);
            hlvfont.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions 0 to 23 match the order setFontListForGrid fills fontList with, so
                    // the two lists must change together.
                    if (position == 0) {
                        TV_Text.setTypeface(FontFace.f3(activity));
                    } else if (position == 1) {
                        TV_Text.setTypeface(FontFace.f4(activity));
                    } else if (position == 2) {
                        TV_Text.setTypeface(FontFace.f5(activity));
                    } else if (position == 3) {
                        TV_Text.setTypeface(FontFace.f6(activity));
                    } else if (position == 4) {
                        TV_Text.setTypeface(FontFace.f16(activity));
                    } else if (position == 5) {
                        TV_Text.setTypeface(FontFace.f18(activity));
                    } else if (position == 6) {
                        TV_Text.setTypeface(FontFace.f19(activity));
                    } else if (position == 7) {
                        TV_Text.setTypeface(FontFace.f20(activity));
                    } else if (position == 8) {
                        TV_Text.setTypeface(FontFace.f24(activity));
                    } else if (position == 9) {
                        TV_Text.setTypeface(FontFace.f26(activity));
                    } else if (position == 10) {
                        TV_Text.setTypeface(FontFace.f28(activity));
                    } else if (position == 11) {
                        TV_Text.setTypeface(FontFace.f29(activity));
                    } else if (position == 12) {
                        TV_Text.setTypeface(FontFace.f30(activity));
                    } else if (position == 13) {
                        TV_Text.setTypeface(FontFace.f31(activity));
                    } else if (position == 14) {
                        TV_Text.setTypeface(FontFace.f32(activity));
                    } else if (position == 15) {
                        TV_Text.setTypeface(FontFace.f33(activity));
                    } else if (position == 16) {
                        TV_Text.setTypeface(FontFace.f34(activity));
                    } else if (position == 17) {
                        TV_Text.setTypeface(FontFace.f35(activity));
                    } else if (position == 18) {
                        TV_Text.setTypeface(FontFace.f36(activity));
                    } else if (position == 19) {
                        TV_Text.setTypeface(FontFace.f37(activity));
                    } else if (position == 20) {
                        TV_Text.setTypeface(FontFace.f38(activity));
                    } else if (position == 21) {
                        TV_Text.setTypeface(FontFace.f39(activity));
                    } else if (position == 22) {
                        TV_Text.setTypeface(FontFace.f40(activity));
                    } else if (position == 23) {
                        TV_Text.setTypeface(FontFace.f41(activity));
                    }
                }
            });
            // The text shown when the dialog opens is kept in etData.
            etData = TV_Text.getText().toString();

            size = findViewById(R.id.size);
            size.setMax(100);
            size.setProgress(70);
            size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int value, boolean b) {
                    textSize = value;
                    TV_Text.setTextSize(textSize);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            opacity1.setMax(255);
            opacity1.setProgress(255);
            opacity1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int value, boolean b) {
                    // Maps the 0 to 255 bar onto the 0 to 1 view alpha, for example 128 gives
                    // about 0.5.
                    TV_Text.setAlpha(value / 255f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            gradientButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The gradient is built for the current size of TV_Text, so it spans the text
                    // as laid out now.
                    mWidth = TV_Text.getWidth();
                    mHeight = TV_Text.getHeight();
                    Point mPoint = new Point(mWidth, mHeight);
                    mGradientManager = new GradientManager(activity, mPoint);
                    // pick one of three gradient kinds at random
                    int i = mRandom.nextInt(3);
                    if (i == 0) {
                        shader = mGradientManager.getRandomLinearGradient();
                        // The text is reset to str, the last text confirmed with ed_done, and the
                        // view is switched to a software layer before the shader goes on the
                        // paint.
                        TV_Text.setText(str);
                    } else if (i == 1) {
                        shader = mGradientManager.getRandomRadialGradient();
                        TV_Text.setText(str);

                    } else {
                        shader = mGradientManager.getRandomSweepGradient();
                        TV_Text.setText(str);

                    }
                    TV_Text.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    TV_Text.getPaint().setShader(shader);

                }
            });

            mRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Normal removes any mask filter; emboss and deboss use different light
                    // directions and specular values with the same ambient light and blur radius.
                    if (i == R.id.rb_normal) {
                        TV_Text.getPaint().setMaskFilter(null);
                    }

                    if (i == R.id.rb_emboss) {
                        EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(new float[]{1.0F, 5.0F, 1.0F}, 0.8f, 8.0F, 7F);
                        TV_Text.getPaint().setMaskFilter(embossMaskFilter);
                    } else if (i == R.id.rb_deboss) {
                        EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(new float[]{0.0F, -1.0F, 0.5F}, 0.8f, 13.0F, 7F);
                        TV_Text.getPaint().setMaskFilter(embossMaskFilter);
                    }
                    TV_Text.invalidate();

                }


            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Closing this way discards the text without creating a sticker.
                    dismiss();
                }
            });

        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // addButton also confirms: the styled text becomes a sticker before the dialog
                // closes.
                case R.id.dailog_close:
                    // FLText is rendered at its current size and cropped to its visible pixels
                    // before becoming a sticker.
                    finalBitmapText = getbitmap(FLText);
                    addStickerView();
                    dismiss();
                    break;
                case R.id.colorpic:
                    // Colour tools are refused while the preview has no text, because there is
                    // nothing to colour.
                    if (TV_Text.getText().toString().isEmpty()) {
                        Toast.makeText(activity, "Text Is Not Found, Please Insert Text First.", Toast.LENGTH_LONG).show();
                    } else {
                        pickTextColour();
                    }
                    break;
                case R.id.ed_done:
                    // Empty input is rejected with an error on the field. Otherwise the keyboard
                    // is hidden, the editor is swapped for the styling tools, and getDataText
                    // moves the text into the preview.
                    if (ET_text.getText().toString().isEmpty()) {
                        ET_text.setError("Please Enter Text");
                    } else {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ed_done.getWindowToken(), 0);
                        ll_Editlayer.setVisibility(View.GONE);
                        addButton.setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.GONE);
                        setdata.setVisibility(View.VISIBLE);
                        getDataText();
                    }
                    break;
                case R.id.text_back_color:
                    if (TV_Text.getText().toString().isEmpty()) {
                        Toast.makeText(activity, "Text Is Not Found, Please Insert Text First.", Toast.LENGTH_LONG).show();
                    } else {
                        pickTextBackgroundColour();
                    }

                    break;
                // Reopens the text editor and hides the add button and styling tools until the
                // text is confirmed again.
                case R.id.edittxt:
                    ll_Editlayer.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.GONE);
                    setdata.setVisibility(View.GONE);

                    break;
                default:
                    break;
            }
        }

        /**
         * Builds asset paths such as "textture/" plus each file name; a listing failure is printed
         * and leaves the list empty.
         */
        private void listTexture(String path) {
            textureList = new ArrayList<String>();
            textureList.clear();
            AssetManager manager = getResources().getAssets();
            try {
                String[] imageStrings = manager.list(path);
                if (imageStrings != null) {
                    for (int i = 0; i < imageStrings.length; i++) {
                        textureList.add(path + "/" + imageStrings[i]);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        private void innerTexture(Bitmap bm) {
            BitmapShader shader = new BitmapShader(bm, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            TV_Text.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            TV_Text.getPaint().setShader(shader);

        }

        /**
         * str keeps the confirmed text for the gradient button, and the editor is cleared for the
         * next entry.
         */
        private void getDataText() {
            str = ET_text.getText().toString();
            TV_Text.setText(ET_text.getText().toString());
            ET_text.getText().clear();
        }

        /**
         * The chosen colour becomes the preview's background; the mask filter and shader are
         * removed first so the text shows plainly over it.
         */
        private void pickTextBackgroundColour() {

            ColorPickerDialogBuilder
                    .with(BgEraser.this)
                    .initialColor(currentBackgroundColor)
                    .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {
                        }
                    })
                    .setPositiveButton("ok", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            TV_Text.getPaint().setMaskFilter(null);
                            TV_Text.getPaint().setShader(null);
                            TV_Text.setBackgroundColor(selectedColor);
                            if (allColors != null) {
                                StringBuilder sb = null;
                                for (Integer color : allColors) {
                                    if (color != null) {
                                        if (sb == null) {
                                            sb = new StringBuilder("Color List:");
                                        }
                                        sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                    }
                                }
                            }
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .showColorEdit(true)
                    .setColorEditTextColor(getResources().getColor(R.color.colorPrimary))
                    .build()
                    .show();
        }

        /**
         * The chosen colour becomes the text colour; the shader is removed first, because a paint
         * shader would otherwise override the colour.
         */
        private void pickTextColour() {
            ColorPickerDialogBuilder
                    .with(BgEraser.this)
                    .initialColor(currentBackgroundColor)
                    .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {
                        }
                    })
                    .setPositiveButton("ok", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            TV_Text.getPaint().setMaskFilter(null);
                            TV_Text.getPaint().setShader(null);
                            TV_Text.setTextColor(selectedColor);
                            if (allColors != null) {
                                StringBuilder sb = null;
                                for (Integer color : allColors) {
                                    if (color != null) {
                                        if (sb == null) {
                                            sb = new StringBuilder("Color List:");
                                        }
                                        sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                    }
                                }
                            }
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .showColorEdit(true)
                    .setColorEditTextColor(getResources().getColor(R.color.colorPrimary))
                    .build()
                    .show();
        }

        /**
         * Finds the bounding box of pixels with non-zero alpha by reading every pixel, so the cost
         * grows with width times height. Example: a 100 by 50 bitmap drawn only in x 10 to 59 and
         * y 5 to 24 becomes 50 by 20. A fully transparent bitmap gives null.
         */
        Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
            int minX = sourceBitmap.getWidth();
            int minY = sourceBitmap.getHeight();
            int maxX = -1;
            int maxY = -1;
            for (int y = 0; y < sourceBitmap.getHeight(); y++) {
                for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                    int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                    if (alpha > 0)    // pixel is not 100% transparent
                    {
                        if (x < minX)
                            minX = x;
                        if (x > maxX)
                            maxX = x;
                        if (y < minY)
                            minY = y;
                        if (y > maxY)
                            maxY = y;
                    }
                }
            }

            if ((maxX < minX) || (maxY < minY))
                return null; // Bitmap is entirely transparent

            // crop bitmap to non-transparent area and return:
            return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
        }

        private Bitmap getbitmap(View view) {

            // Draws the view into a new ARGB bitmap of its current size; the view must already be
            // laid out, since a zero width or height makes createBitmap throw.
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            view.draw(canvas);

            returnedBitmap = CropBitmapTransparency(returnedBitmap);

            return returnedBitmap;
        }


        private void setFontListForGrid() {

            // Twenty-four typefaces, in the order the font click listener maps positions to.
            fontList = new ArrayList<Typeface>();

            fontList.add(FontFace.f3(getApplicationContext()));
            fontList.add(FontFace.f4(getApplicationContext()));
            fontList.add(FontFace.f5(getApplicationContext()));
            fontList.add(FontFace.f6(getApplicationContext()));

            fontList.add(FontFace.f16(getApplicationContext()));
            fontList.add(FontFace.f18(getApplicationContext()));
            fontList.add(FontFace.f19(getApplicationContext()));

            fontList.add(FontFace.f20(getApplicationContext()));
            fontList.add(FontFace.f24(getApplicationContext()));
            fontList.add(FontFace.f26(getApplicationContext()));
            fontList.add(FontFace.f28(getApplicationContext()));
            fontList.add(FontFace.f29(getApplicationContext()));
            fontList.add(FontFace.f30(getApplicationContext()));
            fontList.add(FontFace.f31(getApplicationContext()));
            fontList.add(FontFace.f32(getApplicationContext()));
            fontList.add(FontFace.f33(getApplicationContext()));
            fontList.add(FontFace.f34(getApplicationContext()));
            fontList.add(FontFace.f35(getApplicationContext()));
            fontList.add(FontFace.f36(getApplicationContext()));
            fontList.add(FontFace.f37(getApplicationContext()));
            fontList.add(FontFace.f38(getApplicationContext()));
            fontList.add(FontFace.f39(getApplicationContext()));
            fontList.add(FontFace.f40(getApplicationContext()));
            fontList.add(FontFace.f41(getApplicationContext()));

        }
    }


    /**
     * mFocusX and mFocusY are where the centre of the scaled photo sits in view coordinates; with
     * mScaleFactor and mRotationDegrees they fully describe the matrix onTouch rebuilds, and the
     * photo starts at 60 percent of its fitted size.
     */
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    private Matrix mMatrix = new Matrix();
    private float mScaleFactor = .6f;
    private float mRotationDegrees = 0.f;
    /**
     * Checked only in setUpRotatePanZoom; pinching is not limited by it.
     */
    private float minScaleFactor = 0.1f;
    private ScaleGestureDetector mScaleDetector;
    private RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;
    private ShoveGestureDetector mShoveDetector;

    OnTouch onTouch = new OnTouch() {

        @Override
        public void removeBorder() {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
        }
    };

    public void setUpRotatePanZoom(int imageviewWidth, int imageviewHeight) {
        // Worked example for a 1080 by 1560 view and a 1080 by 1080 photo: the focus is 540, 780,
        // the scaled photo is 648 by 648, and the translation is 216, 456, which centres it.
        mFocusX = (float) imageviewWidth / 2;
        mFocusY = (float) imageviewHeight / 2;

        System.out.println(" mFocusX : ++++ " + mFocusX + " mFocusY : ++++ " + mFocusY);

        eraseImageView.setOnTouchListener(BgEraser.this);
        float focusX = mImageWidth * mScaleFactor / 2.0f;
        float focusY = mImageHeight * mScaleFactor / 2.0f;

        // The scale is applied to whatever mMatrix already holds, which is why onPreDraw runs this
        // only once; the fallback to 0.2 applies only when the starting factor is 0.1 or less.
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        if (mScaleFactor <= minScaleFactor) {
            mScaleFactor = 0.2f;
            mMatrix.postScale(mScaleFactor, mScaleFactor);
        }

        mMatrix.postTranslate(mFocusX - (focusX), mFocusY - (focusY));
        eraseImageView.setImageMatrix(mMatrix);

        System.out.println("MFocus x:" + mFocusX + "MFocus y:" + mFocusY + "Nex x" + (mFocusX - (focusX)) + "New Y:" + (mFocusY - (focusY)));

        // The detectors are created after the touch listener is set, but no touch can be delivered
        // until this method has returned.
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        mShoveDetector = new ShoveGestureDetector(getApplicationContext(), new ShoveListener());

    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        // Each event goes to all four detectors first, so their listeners update scale, rotation
        // and focus before the matrix is rebuilt from those values.
        mScaleDetector.onTouchEvent(e);
        mRotateDetector.onTouchEvent(e);
        mMoveDetector.onTouchEvent(e);
        mShoveDetector.onTouchEvent(e);

        float focusX = mImageWidth * mScaleFactor / 2.0f;
        float focusY = mImageHeight * mScaleFactor / 2.0f;

        // The matrix is rebuilt from scratch on every event: scale, then rotate about the scaled
        // centre, then translate that centre onto the focus point, so the photo turns and zooms
        // around its own middle.
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postRotate(mRotationDegrees, focusX, focusY);
        mMatrix.postTranslate(mFocusX - (focusX), mFocusY - (focusY));

        ImageView view_main = (ImageView) view;

        view_main.setImageMatrix(mMatrix);
        // The fade value is reapplied and any toolbar highlight cleared; returning true keeps the
        // rest of the gesture coming to this listener.
        view_main.setAlpha(mAlpha);

        if (selectedButtonLayer != null) {
            selectedButtonLayer.setBackgroundResource(R.color.button_default);
        }

        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scaling multiplies the factor by each step and has no bounds, so repeated pinches
            // can make the photo very small or very large.
            mScaleFactor *= detector.getScaleFactor();

            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // The delta is subtracted so the image turns the same way as the fingers in screen
            // coordinates.
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }


    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getFocusDelta();
            // Example for a 1080 wide view: a focus at 1070 dragged right by 30 becomes 1100 and
            // is clamped to 1080, so the photo's centre cannot leave the view.
            mFocusX += d.x;
            mFocusY += d.y;

            // keep the focus point inside the view
            if (mFocusX <= 0) {
                mFocusX = 0;
            } else if (mFocusX > viewWidth) {
                mFocusX = viewWidth;
            }
            if (mFocusY <= 0) {
                mFocusY = 0;
            } else if (mFocusY > viewHeight) {
                mFocusY = viewHeight;
            }
            return true;
        }
    }

    private class ShoveListener extends ShoveGestureDetector.SimpleOnShoveGestureListener {
        @Override
        public boolean onShove(ShoveGestureDetector detector) {
            // The shove gesture is consumed without changing any transform.
            return true;
        }
    }

}
