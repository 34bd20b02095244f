/*
 * Lets the user lay a movable sticker over the photo in Glob.bitmap and writes the composite back
 * to Glob.bitmap on confirm. Category buttons fill a grid from resource arrays. A picked sticker
 * goes into styleImageView, where gesture detectors update shared scale, rotation and focus fields
 * that rebuild one Matrix; the seek bar sets its alpha and the colour buttons a multiply tint.
 * Applying a sticker captures the root layout as a bitmap that replaces the photo, and the pimple
 * eraser hands that capture to BlendMish by file Uri and reloads Glob.bitmap from its result. A
 * download path stores full images and WebP thumbnails in two databases.
 */
package galrifen.smartymanphotoeditor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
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
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MakeOver extends AppCompatActivity implements View.OnTouchListener  {

    /**
     * Request code for the BlendMish launch in SendToPimpleEraser; onActivityResult reloads the
     * photo only when a result arrives with this code and RESULT_OK.
     */
    private static final int BLENDMISH_URI = 61;

    /**
     * Shared click handler for every colour button built in ArrayColourButtons. It moves the
     * highlight background from the previous selection to the tapped button, then tints the
     * sticker with MULTIPLY, so white sticker pixels take the chosen colour and darker pixels keep
     * their shading.
     */
    View.OnClickListener colourClickListener =new View.OnClickListener(){
    @Override
    public void onClick(View v){
      ImageButton currentColourButton = (ImageButton)v;

      if (selectedColourButton != null) {
        selectedColourButton.setBackgroundResource(0);
      }

      selectedColourButton = currentColourButton;
      selectedColourButton.setBackgroundResource(R.drawable.bg_button_shape);

      // Tags are 1-based, as set in ArrayColourButtons, so tag 1 reads colourCodes index 0 and tag
      // 43 reads index 42.
      int tag = (int) currentColourButton.getTag();

      styleImageView.setColorFilter(Color.parseColor("#" + colourCodes.get(tag - 1)), PorterDuff.Mode.MULTIPLY);

    }
  };

    /**
     * density converts dp to pixels: at density 3.0 the 120 dp reserved below the photo is 360 px
     * and each colour button is 150 px square.
     */
    float density;
  int screenWidth,screenHeight,viewWidth,viewHeight;
  /**
   * Pixel size of the sticker bitmap currently shown in styleImageView. ResetImageView, onTouch
   * and setUpRotatePanZoom halve the scaled size to find the sticker's centre, so these must be
   * updated before the matrix is rebuilt for a new sticker.
   */
  private int mImageWidth,mImageHeight;

  ProgressDialog progressDialog;
  RelativeLayout rootLayout,headerButtonsLayout,categoryLayout,colourLayout,categoryAdsLayout,downloadAndAdLayout;
  RelativeLayout selectedButtonLayout;
  LinearLayout bottomButtonsLayout,bottomSubButtonsLayout,inbuiltImagesLayout;
  HorizontalScrollView colourScroll;
  private LinearLayout adView_2;
  ImageButton
      backButton,doneButton,pimpleEraserButton, sixPackButton,eightPackButton,
      chestButton,tattooButton, cancelButton,flipButton,colourButton,doneStyleButton,
          hideButton,blockClickButton,firstButton,secondButton,thirdButton,fourthButton,selectedColourButton,
          categoryImageButton,categoryDialogCancelButton;
    TextView categoryPackName;
  ImageButton [] colourButtons;
  ImageView photoImageView, styleImageView ,categoryBannerImage;
  Button downloadNowButton;
  SeekBar fadeSeekBar;
  Boolean notFlipped = true;
  /**
   * At most one of these four is true: each category button clears the other three before toggling
   * its own through ButtonCheckAction, and cancel, apply, the pimple eraser and back with an open
   * panel clear all four.
   */
  Boolean sixPackSelected = false, eightPackSelected =false, chestSelected = false,
          tattooSelected = false;
  public Imageshower download_after_show_adapter;
  /**
   * baseBitmap is the unmirrored sticker that flip works from, screenShotBitmap is the last
   * applied composite that SendToPimpleEraser saves, and resizedBitmap is scratch space reused by
   * thumbnail code on both the UI and background threads.
   */
  Bitmap originalBitmap, baseBitmap,screenShotBitmap,frameBitmap, tempBitmap,resizedBitmap;
  Uri tempUri;
  /**
   * Created while the activity is constructed on the main thread, so the runnables posted to it
   * run on the UI thread and may touch views.
   */
  Handler handler = new Handler();
    NumberProgressBar downloadProgressBar;
    Animation pulseAnimation;

  // Colour code array
  ArrayList<String> colourCodes = new ArrayList<>();

  /**
   * Kept so the download button can cancel a task that is still pending or running before it
   * starts a new one.
   */
  DownloadImage downloadTask;
  DBHelper dbHelper;
  DB_for_Small_Images smallImagesDb;
  private String TAG = HairStyles.class.getSimpleName();

  //Sticker gridview related
  GridView gridView;
  ArrayList<Acc_model> categoryImages;
    private ImageAdapter categoryImagesAdapter;
    ProgressBar progress_bar;
    /**
     * The thumbnail edge is a quarter of the screen width, e.g. 270 px on a 1080 px wide screen.
     * It is used for grid cells, the four inbuilt buttons and stored thumbnails.
     */
    int thumbWidth,thumbHeight;

    /**
     * Sets up the fullscreen window, the ad, all views and listeners, the fitted photo and the
     * seek bar. Gesture handling is wired later, once the first layout pass has measured the root.
     */
    @Override
    @RequiresApi(api = 16)
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_makeover);
      mInterstitialAdMob = createAdmobInterstitial();
      loadAdmobAd();

      // The initial sticker resource is decoded only so that mImageWidth and mImageHeight hold
      // real values when setUpRotatePanZoom first builds the matrix; the pre-draw callback then
      // clears the image view.
      frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.spike_1);
      mImageHeight = frameBitmap.getHeight();
      mImageWidth = frameBitmap.getWidth();
      baseBitmap = frameBitmap;

      DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
      screenWidth = displayMetrics.widthPixels;
      screenHeight = displayMetrics.heightPixels;
      density = getResources().getDisplayMetrics().density;
      thumbWidth=thumbHeight=screenWidth / 4;

      progress_bar = findViewById(R.id.progress_bar);

    // UI elements
    photoImageView = findViewById(R.id.hairstyle_imageview);
    styleImageView = findViewById(R.id.imageview_addStyles);
    fadeSeekBar = findViewById(R.id.fade_seek);
    rootLayout = findViewById(R.id.root_relaytive);
    colourScroll = findViewById(R.id.hair_color_scroll);
    categoryLayout = findViewById(R.id.Category_layout);
    headerButtonsLayout =  findViewById(R.id.Header_buttons_layout);
    bottomButtonsLayout = findViewById(R.id.bottom_buttons);
    bottomSubButtonsLayout = findViewById(R.id.bottom_sub_buttons);
      gridView = findViewById(R.id.gridView);
    hideButton = findViewById(R.id.hide_buttons);
    blockClickButton = findViewById(R.id.dont_click_buttons);
    blockClickButton.setVisibility(View.INVISIBLE);
    hideButton.setVisibility(View.GONE);
    bottomSubButtonsLayout.setVisibility(View.INVISIBLE);
    colourScroll.setVisibility(View.INVISIBLE);
    categoryLayout.setVisibility(View.INVISIBLE);

    backButton = findViewById(R.id.back);
    doneButton = findViewById(R.id.done);
    pimpleEraserButton = findViewById(R.id.pimple_eraser);
    sixPackButton = findViewById(R.id.six_pack);
    eightPackButton = findViewById(R.id.eight_pack);
    chestButton = findViewById(R.id.chest);
    tattooButton = findViewById(R.id.tattoo);
    cancelButton = findViewById(R.id.cancel);
    flipButton = findViewById(R.id.flip);
    colourButton = findViewById(R.id.colour);
      doneStyleButton = findViewById(R.id.done_style);
    colourLayout = findViewById(R.id.colour_layout);

      firstButton = findViewById(R.id.first);
      secondButton = findViewById(R.id.second);
      thirdButton = findViewById(R.id.third);
      fourthButton = findViewById(R.id.fourth);

      downloadProgressBar = findViewById(R.id.number_progress_bar);
    downloadAndAdLayout = findViewById(R.id.download_and_ad_layout);
      categoryImageButton = findViewById(R.id.category_Image_button);
      categoryPackName = findViewById(R.id.category_pack_name);
      categoryDialogCancelButton = findViewById(R.id.category_dialog_cancel);
      categoryBannerImage = findViewById(R.id.category_banner_image);
      downloadNowButton = findViewById(R.id.category_download_now);
      categoryAdsLayout = findViewById(R.id.category_ads_layout);

      inbuiltImagesLayout = findViewById(R.id.inbuilt_images);
      downloadAndAdLayout.setVisibility(View.INVISIBLE);
      downloadProgressBar.setVisibility(View.GONE);

    // Filling the color codes array
    AddColorCodes();

    originalBitmap = Glob.bitmap;
    // Fits the incoming photo inside the full screen width and the height minus 120 dp, keeping
    // its aspect ratio; a 1080x1920 screen at density 3.0 gives a 1080x1560 box.
    originalBitmap =  resizeImageToNewSize(originalBitmap,screenWidth, (int) (screenHeight - (120 * density)));
    photoImageView.setImageBitmap(originalBitmap);
    styleImageView.setImageBitmap(frameBitmap);
    // The root layout is sized to the fitted photo, so getScreenShot later captures exactly the
    // photo area.
    rootLayout.getLayoutParams().width = originalBitmap.getWidth();
    rootLayout.getLayoutParams().height = originalBitmap.getHeight();
      System.out.println("###### Original_image width " + originalBitmap.getWidth()+" #### Original_image height"+originalBitmap.getHeight());
      // Measured sizes are only reliable after layout, so this waits for the first pre-draw pass.
      // The listener removes itself first, so the sizing and gesture setup run once and not before
      // every frame.
      rootLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
          viewHeight = rootLayout.getMeasuredHeight();
          viewWidth = rootLayout.getMeasuredWidth();
        System.out.println("###### width " + viewWidth+" #### height"+viewHeight);
        photoImageView.getLayoutParams().width = originalBitmap.getWidth();
        photoImageView.getLayoutParams().height = originalBitmap.getHeight();
        styleImageView.getLayoutParams().width = originalBitmap.getWidth();
        styleImageView.getLayoutParams().height = originalBitmap.getHeight();
          System.out.println("###### root_relative.width " + rootLayout.getWidth()+" #### root_relative.height"+rootLayout.getHeight());
          System.out.println("###### imageView.width " + photoImageView.getWidth()+" #### imageView.height"+photoImageView.getHeight());
          System.out.println("###### imageview_addStyles.width " + styleImageView.getWidth()+" #### imageview_addStyles.height"+styleImageView.getHeight());


          // Centres the sticker focus in the measured root and installs the touch listener and
          // gesture detectors. onTouch depends on those detectors, so touches are handled only
          // after this point.
          setUpRotatePanZoom(viewWidth, viewHeight);
          // Clears the placeholder sticker so nothing is shown until the user picks one;
          // mImageWidth and mImageHeight keep the placeholder's size until then.
          styleImageView.setImageResource(0);
        return true;

      }
    });

      pimpleEraserButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          // Shows a modal dialog first and posts the real work 500 ms later, so the dialog can be
          // drawn before the UI thread gets busy.
          progressDialog = ProgressDialog.show(MakeOver.this,"Please Wait", "Image is processing");
          if(downloadAndAdLayout.getVisibility() == View.VISIBLE||categoryLayout.getVisibility() == View.VISIBLE){
          downloadAndAdLayout.setVisibility(View.INVISIBLE);
          categoryLayout.setVisibility(View.INVISIBLE);
          headerButtonsLayout.setVisibility(View.VISIBLE);
          bottomSubButtonsLayout.setVisibility(View.INVISIBLE);
          colourScroll.setVisibility(View.INVISIBLE);
          bottomButtonsLayout.setVisibility(View.VISIBLE);
              if (selectedButtonLayout != null) {
                  selectedButtonLayout.setBackgroundResource(R.color.button_default);
              }
          }
              handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      // SendToPimpleEraser posts its own 500 ms delay before starting BlendMish,
                      // so the dialog dismissed here closes before the new activity launches.
                      SendToPimpleEraser();
                      progressDialog.dismiss();
                  }
              },500);
        eightPackSelected = false;
        sixPackSelected = false;
        chestSelected = false;
        tattooSelected = false;
      }
    });
      // Each category button follows the same pattern: hide the photo, clear the other three
      // flags, set catName, toggle its own flag and panel, then show a spinner while the grid is
      // rebuilt a second later.
      sixPackButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            photoImageView.setVisibility(View.INVISIBLE);
            eightPackSelected = false;
            chestSelected = false;
            tattooSelected = false;
            catName = "sixpacks";
            sixPackSelected = ButtonCheckAction(sixPackSelected, catName,v);
            progress_bar.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            // loadCategoryImages decodes full bitmaps on the UI thread, so the 1000 ms delay lets
            // the spinner show first. The runnable reads catName when it runs, so after two quick
            // taps both runs load the later category.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadCategoryImages();
                }
            }, 1000);
        }
    });
      eightPackButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              photoImageView.setVisibility(View.INVISIBLE);
              sixPackSelected = false;
              chestSelected = false;
              tattooSelected = false;
              catName = "eightpacks";
              eightPackSelected = ButtonCheckAction(eightPackSelected, catName,v);
              progress_bar.setVisibility(View.VISIBLE);
              gridView.setVisibility(View.GONE);
              new Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      loadCategoryImages();
                  }
              }, 1000);
          }
      });
      chestButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              photoImageView.setVisibility(View.INVISIBLE);
              sixPackSelected = false;
              eightPackSelected = false;
              tattooSelected = false;
              catName = "chest";
              chestSelected = ButtonCheckAction(chestSelected, catName,v);
              progress_bar.setVisibility(View.VISIBLE);
              gridView.setVisibility(View.GONE);
              new Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      loadCategoryImages();
                  }
              }, 1000);
          }
      });
      tattooButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              photoImageView.setVisibility(View.INVISIBLE);
              sixPackSelected = false;
              eightPackSelected = false;
              chestSelected = false;
              catName = "tattoo";
              tattooSelected = ButtonCheckAction(tattooSelected, catName,v);
              progress_bar.setVisibility(View.VISIBLE);
              gridView.setVisibility(View.GONE);
              new Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      loadCategoryImages();
                  }
              }, 1000);
          }
      });

      flipButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Both checks make the tap do nothing while no sticker bitmap is shown.
        if (styleImageView.getDrawable() != null) {
          if (((BitmapDrawable) styleImageView.getDrawable()).getBitmap() != null) {
            // notFlipped is true while the unmirrored baseBitmap is shown. The mirror is always made
            // from baseBitmap, so a second tap restores the original instead of flipping again.
            if (notFlipped) {
              notFlipped = false;
              styleImageView.setImageBitmap(flip(baseBitmap, 2));
              flipButton.setImageResource(R.drawable.flip_2);
            } else {
              notFlipped = true;
              styleImageView.setImageBitmap(baseBitmap);
              flipButton.setImageResource(R.drawable.flip);
            }
          }
        }
      }
    });

    // Discards the current sticker without changing the photo and returns to the main button bar,
    // resetting the flip state, the highlighted button and all category flags.
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        headerButtonsLayout.setVisibility(View.VISIBLE);
        bottomSubButtonsLayout.setVisibility(View.INVISIBLE);
        colourScroll.setVisibility(View.INVISIBLE);
        bottomButtonsLayout.setVisibility(View.VISIBLE);
        styleImageView.setImageBitmap(null);
          ResetColour(v, false);
        notFlipped = true;
        flipButton.setImageResource(R.drawable.flip);
        sixPackSelected = false;
        eightPackSelected = false;
        chestSelected = false;
        tattooSelected = false;
      }
    });

      doneStyleButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Captures the root layout, which draws the photo and the transformed, faded and
              // tinted sticker together, and shows it as the new photo. Clearing styleImageView
              // afterwards leaves the sticker only in the photo's pixels.
              screenShotBitmap = getScreenShot();
              photoImageView.setImageBitmap(screenShotBitmap);
              headerButtonsLayout.setVisibility(View.VISIBLE);
              bottomSubButtonsLayout.setVisibility(View.INVISIBLE);
              colourScroll.setVisibility(View.INVISIBLE);
              bottomButtonsLayout.setVisibility(View.VISIBLE);
              styleImageView.setImageBitmap(null);
              notFlipped = true;
              ResetColour(v, false);
              flipButton.setImageResource(R.drawable.flip);
              sixPackSelected = false;
              eightPackSelected = false;
              chestSelected = false;
              tattooSelected = false;
          }
      });

    colourButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Toggles the colour strip. ResetColour with true highlights the colour button's parent
        // layout; with false it clears the highlight.
        if(colourScroll.getVisibility() == View.INVISIBLE) {
            ResetColour(v, true);
          colourScroll.setVisibility(View.VISIBLE);
        }else{
            ResetColour(v, false);
          colourScroll.setVisibility(View.INVISIBLE);
        }
      }
    });
    
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          // Highlights the back button for 300 ms as feedback, while the photo view returns at
          // once to the fitted original, dropping applied stickers from the display.
          ResetColour(v, true);
          handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                  ResetColour(v, false);
              }
          }, 300);
          photoImageView.setImageBitmap(originalBitmap);
      }
    });

    doneButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          // The final capture waits 500 ms so the progress dialog appears. The composite reaches
          // the caller through Glob.bitmap, and the result Intent carries no data.
          progressDialog = ProgressDialog.show(MakeOver.this,"Please Wait", "Image is processing");
          ResetColour(v, true);
          handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                  Glob.bitmap = getScreenShot();
                  Intent returnIntent = new Intent();
                  setResult(RESULT_OK, returnIntent);
                  ResetColour(v, false);
                  progressDialog.dismiss();
                  finish();
              }
          }, 500);
      }
    });

    //// Calling methods
      ArrayColourButtons();
      download_after_show_adapter = new Imageshower(this);
      dbHelper = new DBHelper(this);
      smallImagesDb = new DB_for_Small_Images(this);
      // Picking a grid cell loads that sticker. position indexes categoryImages, whose order comes
      // from the category's resource array.
      gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent,
                                  View view, int position, long id) {
              photoImageView.setVisibility(View.VISIBLE);
             System.out.println("########## >4 cat_name_" + position);
              // The copy makes frameBitmap a separate object. SelectImageFromDrawable and
              // onDestroy recycle frameBitmap, which without the copy would also recycle the
              // bitmap held in categoryImages.
              frameBitmap =categoryImages.get(position).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
              System.out.println("########## >4 frame_image.getwidth" + frameBitmap.getWidth() + " frame_image " + frameBitmap.getHeight());
              // The size must be set before ResetImageView, which uses it to centre the new
              // sticker at mFocusX, mFocusY at scale 0.4.
              mImageHeight = frameBitmap.getHeight();
              mImageWidth = frameBitmap.getWidth();
              ResetImageView(styleImageView, 0.4f);
              styleImageView.setImageBitmap(frameBitmap);
              categoryLayout.setVisibility(View.INVISIBLE);
              headerButtonsLayout.setVisibility(View.VISIBLE);
              headerButtonsLayout.setVisibility(View.INVISIBLE);
              bottomSubButtonsLayout.setVisibility(View.VISIBLE);
              bottomButtonsLayout.setVisibility(View.INVISIBLE);
              baseBitmap = frameBitmap;
              // Resets opacity and tint; a white MULTIPLY filter leaves colours unchanged. If the
              // seek bar had been moved, setProgress(255) fires onProgressChanged, which sets
              // mAlpha to 252 rather than 255.
              mAlpha =255;
              styleImageView.setAlpha(mAlpha);
              fadeSeekBar.setProgress(255);
              styleImageView.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

              if (selectedColourButton != null) {
                  selectedColourButton.setBackgroundResource(0);
              }
              ResetColour(view, false);
              // Drops the cached thumbnails, whose count Imageshower reports to the grid.
              cachedBitmaps.clear();
              ///// Checking for tattoo
              if(catName.equals("tattoo")){
                  System.out.println("@@@@@@@@@@ tattoo ");
                  colourLayout.setVisibility(View.GONE);
              }else {
                  System.out.println("@@@@@@@@@@ no tattoo ");
                  colourLayout.setVisibility(View.VISIBLE);
              }
          }
      });

      ////// Setting Seeker Bar
      fadeSeekBar.setMax(255);
      // The 0 to 255 range maps to alpha (progress / 2) + 125, so the sticker never fades below
      // 125: progress 0 gives 125, 100 gives 175 and 255 gives 252.
      fadeSeekBar.setProgress(255);
      fadeSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
      fadeSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
      fadeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
          public void onProgressChanged(SeekBar seek_bar, int progress, boolean from_user) {
              mAlpha = (progress / 2) + 125;
              styleImageView.setAlpha(mAlpha);
              System.out.println(".....333......." + progress + " alpha " + mAlpha);
          }
          public void onStartTrackingTouch(SeekBar seek_bar) {
          }
          public void onStopTrackingTouch(SeekBar seek_bar) {
          }
      });

  }

    private ScaleGestureDetector mScaleDetector;
    private RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;
    private ShoveGestureDetector mShoveDetector;
    /**
     * Gesture state shared by the listeners below and by ResetImageView, onTouch and
     * setUpRotatePanZoom. ResetImageView and onTouch rebuild mMatrix from a reset;
     * setUpRotatePanZoom adds to it as it stands.
     */
    private int mAlpha=255;
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    private Matrix mMatrix = new Matrix();
    private float mRotationDegrees = 0.f;
    private float mScaleFactor = 1.f;
    /**
     * Checked only once, in setUpRotatePanZoom, where a scale at or below it gets an extra 0.2
     * scale. Pinch gestures are not clamped by it.
     */
    private float minScaleFactor = .1f;

    /**
     * preferenceName names the file that saveComingFromPreviousActivity writes. MY_PREFERENCES is
     * overwritten with a category name on each call to getDownloadedCategoryName or
     * saveCategoryDownloaded.
     */
    public static String preferenceName = "OnBackPressed";
    public static String MY_PREFERENCES ;

  /**
   * Back first closes an open category or download panel and restores the main bar; only when
   * neither panel is visible does it ask to exit. Confirming stores "true" through
   * saveComingFromPreviousActivity and finishes without setting a result.
   */
  @Override
  public void onBackPressed() {

    if(downloadAndAdLayout.getVisibility() != View.VISIBLE && categoryLayout.getVisibility() != View.VISIBLE) {
        new AlertDialog.Builder(this).setMessage("    Do you want to exit ? ").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                exiting=false;
                saveComingFromPreviousActivity("true");
                finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        }).show();
    }else{
        photoImageView.setVisibility(View.VISIBLE);
        downloadAndAdLayout.setVisibility(View.INVISIBLE);
        categoryLayout.setVisibility(View.INVISIBLE);
        headerButtonsLayout.setVisibility(View.VISIBLE);
        bottomSubButtonsLayout.setVisibility(View.INVISIBLE);
        colourScroll.setVisibility(View.INVISIBLE);
        bottomButtonsLayout.setVisibility(View.VISIBLE);
        if (selectedButtonLayout != null) {
            selectedButtonLayout.setBackgroundResource(R.color.button_default);
        }
        sixPackSelected = false;
          eightPackSelected = false;
          chestSelected = false;
          tattooSelected = false;
    }
  }

    /**
     * Stores value under isCommingfromPreviousActivity in the OnBackPressed preference file.
     */
    public void saveComingFromPreviousActivity(String value) {
        SharedPreferences.Editor editor = getSharedPreferences(preferenceName,
                MODE_PRIVATE).edit();
        editor.putString("isCommingfromPreviousActivity", value );
        // apply queues the write; the commit that follows writes synchronously and returns only
        // once the value is stored.
        editor.apply();
        editor.commit();
    }
  /**
   * Closes the category and download panels, then hands the current image to BlendMish by file
   * Uri. A sticker applied with the style done button is first saved to temp_101.png; with none
   * applied it falls back to tempUri.
   */
  public void SendToPimpleEraser() {
      if(downloadAndAdLayout.getVisibility() == View.VISIBLE){downloadAndAdLayout.setVisibility(View.INVISIBLE);}
      categoryLayout.setVisibility(View.INVISIBLE);

      Uri imageUri;
      if (screenShotBitmap != null)
          imageUri = saveBitmapTemp(screenShotBitmap);
      else
          imageUri = tempUri;

      // Started 500 ms later and for a result with BLENDMISH_URI, so that onActivityResult can
      // recognise the return.
      handler.postDelayed(new Runnable() {
          @Override
          public void run() {
              Intent intent = new Intent(MakeOver.this, BlendMish.class);
              intent.setData(imageUri);
              startActivityForResult(intent, BLENDMISH_URI);
          }
      }, 500);
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // BlendMish passes its output back through Glob.bitmap rather than the Intent; it is fitted
    // into the same box as in onCreate before it is shown.
    if(requestCode == BLENDMISH_URI && resultCode == RESULT_OK) {
      originalBitmap = Glob.bitmap;
      originalBitmap =  resizeImageToNewSize(originalBitmap,screenWidth, (int) (screenHeight - (120 * density)));
        photoImageView.setImageBitmap(originalBitmap);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }


  /**
   * Fills colourCodes with 43 six-digit hex strings, index i taking the value of case i. Every
   * index from 0 to 42 has a case, so the FFFFFF default is always replaced. This must run before
   * ArrayColourButtons, which sizes its button array from this list.
   */
  public void AddColorCodes() {
    for(int i = 0; i < 43 ; i++) {
      String colorCode = "FFFFFF";

      switch (i) {
        case 0:
          colorCode = "FFDBAC";
          break;
        case 1:
          colorCode = "DBB399";
          break;
        case 2:
          colorCode = "F1C27D";
          break;
        case 3:
          colorCode = "E0AC69";
          break;
        case 4:
          colorCode = "E1AC88";
          break;
        case 5:
          colorCode = "FFDFC4";
          break;
        case 6:
          colorCode = "E5B08D";
          break;
        case 7:
          colorCode = "F0D5BE";
          break;
        case 8:
          colorCode = "FFC299";
          break;
        case 9:
          colorCode = "EECEB3";
          break;
        case 10:
          colorCode = "E1B899";
          break;
        case 11:
          colorCode = "FFD3B5";
          break;
        case 12:
          colorCode = "C1A692";
          break;
        case 13:
          colorCode = "DBCCC1";
          break;
        case 14:
          colorCode = "E5C298";
          break;
        case 15:
          colorCode = "FFDCB2";
          break;
        case 16:
          colorCode = "D7BFAE";
          break;
        case 17:
          colorCode = "EFD2BD";
          break;
        case 18:
          colorCode = "F4E1D4";
          break;
        case 19:
          colorCode = "E5B887";
          break;
        case 20:
          colorCode = "E7CEC9";
          break;
        case 21:
          colorCode = "F6E4DD";
          break;
        case 22:
          colorCode = "E7955A";
          break;
        case 23:
          colorCode = "F0DDD0";
          break;
        case 24:
          colorCode = "F0D0CA";
          break;
        case 25:
          colorCode = "E1BFBF";
          break;
        case 26:
          colorCode = "FCDDF2";
          break;
        case 27:
	  colorCode = "FFE0BD"; 
	  break;
	case 28:
	  colorCode = "EAC086"; 
	  break;
	case 29:
	  colorCode = "E0AB8B"; 
	  break; 
	case 30:
	  colorCode = "FFE39F"; 
	  break; 
	case 31:
	  colorCode = "A3866A"; 
	  break; 
	case 32:
	  colorCode = "efe0ce"; 
	  break; 
	case 33:
	  colorCode = "FFE6DE"; 
	  break; 
	case 34:
	  colorCode = "F0C8C9"; 
	  break; 
	case 35:
	  colorCode = "FEB6B7"; 
	  break; 
	case 36:
	  colorCode = "FCCABF"; 
	  break; 
	case 37:
	  colorCode = "FAFAFA"; 
	  break; 
	case 38:
	  colorCode = "F5F5F5"; 
	  break; 
	case 39:
	  colorCode = "BDBDBD"; 
	  break; 
	case 40:
	  colorCode = "E0E0E0"; 
	  break; 
	case 41:
	  colorCode = "444444"; 
	  break; 
	case 42:
	  colorCode = "212121"; 
	  break; 
      }

      colourCodes.add(colorCode);
    }
  }

  public void ArrayColourButtons(){
    // Builds one button per colour code in a single horizontal row inside colourScroll. Buttons
    // are 50 dp square, e.g. 150 px at density 3.0.
    int buttonSide = (int) (50 * density);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonSide, buttonSide);
    LinearLayout linearLayout = new LinearLayout(this);
    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    linearLayout.setLayoutParams(layoutParams);
    // The white_circle drawable is looked up by name and tinted per button with MULTIPLY, so each
    // button shows its own colour.
    int id = getResources().getIdentifier("white_circle", "drawable", getPackageName());

    // Index 0 stays null so that button i can use i as both tag and id and read colourCodes.get(i
    // - 1). With 43 codes the array has 44 slots, filled from 1 to 43.
    colourButtons = new ImageButton[colourCodes.size() + 1];

    for(int i =1; i< (colourCodes.size() + 1); i++){
      colourButtons[i] = new ImageButton(getApplicationContext());
      colourButtons[i].setLayoutParams(layoutParams);
      colourButtons[i].setPadding(4, 4, 4, 4);
      colourButtons[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      colourButtons[i].setBackgroundColor(Color.TRANSPARENT);

      colourButtons[i].setTag(i);
      colourButtons[i].setId(i);
      colourButtons[i].setImageResource(id);
      colourButtons[i].setColorFilter(Color.parseColor("#" +colourCodes.get(i - 1)), PorterDuff.Mode.MULTIPLY);
      System.out.println("********************* id  " + id);

      colourButtons[i].setOnClickListener(colourClickListener);

      linearLayout.addView(colourButtons[i]);
    }
      colourScroll.addView(linearLayout);
  }

  /**
   * Rebuilds the sticker matrix for a new sticker at the given scale, keeping the current rotation
   * and focus. It scales first, rotates about the centre of the scaled image, then moves that
   * centre to mFocusX, mFocusY. For a 500x400 sticker at 0.4 the centre is (100, 80); with focus
   * (540, 780) the translation is (440, 700).
   */
  public void ResetImageView(ImageView imageView, float scale) {
      mScaleFactor=scale;
      final float focusX = mImageWidth * mScaleFactor / 2f;
      final float focusY = mImageHeight * mScaleFactor / 2f;
      mMatrix.reset();
      mMatrix.postScale(mScaleFactor, mScaleFactor);
      mMatrix.postRotate(mRotationDegrees, focusX, focusY);
      mMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);
      imageView.setImageMatrix(mMatrix);
      imageView.setAlpha(mAlpha);
  }
    /**
     * Passes each touch to all four detectors, whose listeners update scale, rotation and focus,
     * then rebuilds the matrix from scratch in the same order as ResetImageView. Returning true
     * consumes the gesture, so later move and up events keep arriving. The view must be an
     * ImageView, as styleImageView is.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mRotateDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);
        mShoveDetector.onTouchEvent(event);
        final float focusX = mImageWidth * mScaleFactor / 2f;
        final float focusY = mImageHeight * mScaleFactor / 2f;
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postRotate(mRotationDegrees, focusX, focusY);
        mMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);
        ((ImageView)view).setImageMatrix(mMatrix);
        ((ImageView)view).setAlpha(mAlpha);
        return true;
    }

    /**
     * Scale multiplies on every pinch event, so the factor compounds: 1.0 times 1.1, then 1.1
     * again, gives 1.21.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            return true;
        }
    }

    /**
     * Rotation Gesture Listener Object
     */
    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // Rotation accumulates as the negative of each reported delta, and onTouch applies the
            // total about the sticker's centre.
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // Focus moves by each finger-movement delta and is clamped into the rectangle from (0,
            // 0) to the fitted photo's width and height, so the sticker centre stays over the
            // photo area; a focus at 1070 on a 1080 px wide photo moved by 30 stops at 1080.
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;
            if(mFocusX<=0) {
                mFocusX=0;
            }
            if(mFocusY <=0) {
                mFocusY=0;
            }
            if(mFocusX>originalBitmap.getWidth()) {
                mFocusX=originalBitmap.getWidth();
            }
            if(mFocusY>originalBitmap.getHeight()) {
                mFocusY=originalBitmap.getHeight();

            }
            return true;
        }
    }
    private class ShoveListener extends ShoveGestureDetector.SimpleOnShoveGestureListener {
        @Override
        public boolean onShove(ShoveGestureDetector detector) {

            return true;
        }
    }
  /**
   * Places the sticker centre at the middle of the measured root layout and attaches onTouch.
   * Unlike the other rebuilds it does not reset mMatrix, so its result depends on the matrix being
   * identity when it is called. It runs on the UI thread inside the pre-draw callback, so the
   * detectors exist before any touch can be dispatched.
   */
  public void setUpRotatePanZoom(int width, int height) {
      mFocusX = width / 2.f;
      mFocusY = height / 2.f;
      System.out.println(" mFocusX : ++++ " + mFocusX +" mFocusY : ++++ " + mFocusY);

      // Set the OnTouchListener
      styleImageView.setOnTouchListener(MakeOver.this);
      final float focusX = mImageWidth * mScaleFactor / 2f;
      final float focusY = mImageHeight * mScaleFactor / 2f;
      mMatrix.postScale(mScaleFactor, mScaleFactor);
      // With the starting scale of 1 this branch is skipped; only a scale at or below 0.1 gets a
      // second 0.2 scale on top of the first.
      if(mScaleFactor<=minScaleFactor) {
          mScaleFactor = 0.2f;
          mMatrix.postScale(mScaleFactor, mScaleFactor);
      }
      mMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);
      styleImageView.setImageMatrix(mMatrix);
      System.out.println("MFocus x:" + mFocusX + "MFocus y:" + mFocusY + "Nex x" + (mFocusX - focusX) + "New Y:" + (mFocusY - focusY));

      // Setup Gesture Detectors
      mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
      mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
      mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
      mShoveDetector = new ShoveGestureDetector(getApplicationContext(), new ShoveListener());
  }

    /**
     * Fits the bitmap inside width by height without distorting it, using the smaller of the two
     * ratios for both sides; it enlarges as well as shrinks, and fractional sizes are truncated.
     * For 1000x2000 into 1080x1560 the ratios are 0.78 and 1.08, so 0.78 is used and the result is
     * 780x1560.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap_resize, int width, int height) {
        int bitmap_width = bitmap_resize.getWidth();
        int bitmap_height = bitmap_resize.getHeight();
        float new_width = width;
        float new_height = height;

        if (bitmap_height != height || bitmap_width != width) {
            float ratio_heigth = new_height / bitmap_height;
            float ratio_width = new_width / bitmap_width;
            if (ratio_heigth < ratio_width) {
                ratio_width = ratio_heigth;
            } else {
                ratio_heigth = ratio_width;
            }
            new_width = bitmap_width * ratio_width;
            new_height = bitmap_height * ratio_heigth;
        }
        bitmap_resize = Bitmap.createScaledBitmap(bitmap_resize, (int) new_width, (int) new_height, true);
    return bitmap_resize;
  }
  /**
   * With isColour true, the previous highlight is cleared and the parent of v, which must be a
   * RelativeLayout, gets the selected gradient. With false, only the previous highlight is
   * cleared, and selectedButtonLayout still refers to it.
   */
  public void ResetColour(View v, boolean isColour) {
    if(isColour) {
      if (selectedButtonLayout != null) {
        selectedButtonLayout.setBackgroundResource(R.color.button_default);
      }
      selectedButtonLayout = (RelativeLayout) v.getParent();
      selectedButtonLayout.setBackgroundResource(R.drawable.gradient_selected);
    }else{
      if (selectedButtonLayout != null) {
        selectedButtonLayout.setBackgroundResource(R.color.button_default);
      }
    }
  }
  /**
   * type 1 mirrors top to bottom and type 2 left to right; any other value returns null without
   * creating a bitmap. The result is a new filtered bitmap the size of source.
   */
  public static Bitmap flip(Bitmap source, int type) {
    Matrix matrix = new Matrix();
    switch (type) {
      case 1:
        matrix.preScale(1.0f, -1.0f);
        break;
      case 2:
        matrix.preScale(-1.0f, 1.0f);
        break;
      default:
        return null;
    }
    return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
  }

  /**
   * Writes the bitmap as PNG to Temp/temp_100.png under external storage, replacing any earlier
   * file, registers it with the media store and returns its file Uri. A null or recycled bitmap,
   * or any failure while writing, returns null.
   */
  public Uri saveBitmap(Bitmap bitmap){
    if (bitmap == null || bitmap.isRecycled())
      return null;
    String root = String.valueOf(Environment.getExternalStorageDirectory());
    File file = new File(root + "/Temp");

    if (!file.exists())
      file.mkdirs();

    file = new File(file, String.format("%s_%d.png", "temp", 100));

    // An existing file is deleted and recreated empty; the FileOutputStream below truncates it
    // anyway, so the file is overwritten even if the delete fails.
    if (file.exists()) {
      if (file.delete()) {
        try {
          file.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    // The stream is closed by try-with-resources before the Uri is returned; quality 100 has no
    // effect for PNG, which is lossless.
    try (FileOutputStream outStream = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
      ContentValues values = new ContentValues(3);
      values.put("title", "temp");
      values.put("mime_type", "image/png");
      values.put("_data", file.getAbsolutePath());
      Uri imageUri = Uri.fromFile(file.getAbsoluteFile());
      try {
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      } catch (IllegalArgumentException e) {
        // a media store that refuses file paths leaves the saved file unlisted
      }
      return imageUri;

    } catch (Throwable tx) {}

    return null;
  }
    /**
     * Same steps as saveBitmap with the fixed name temp_101.png, from "%s_%d.png" with "temp" and
     * 101, so each call from SendToPimpleEraser replaces the last capture.
     */
    public Uri saveBitmapTemp(Bitmap bitmap){

        if (bitmap == null || bitmap.isRecycled())
            return null;
        String root = String.valueOf(Environment.getExternalStorageDirectory());
        File file = new File(root + "/Temp");

        if (!file.exists())
            file.mkdirs();

        file = new File(file, String.format("%s_%d.png", "temp", 101));

        if (file.exists()) {
            if (file.delete()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try (FileOutputStream outStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            ContentValues values = new ContentValues(3);
            values.put("title", "temp");
            values.put("mime_type", "image/png");
            values.put("_data", file.getAbsolutePath());
            Uri imageUri = Uri.fromFile(file.getAbsoluteFile());
            try {
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (IllegalArgumentException e) {
                // a media store that refuses file paths leaves the saved file unlisted
            }
            return imageUri;

        } catch (Throwable tx) {}

        return null;
    }

  /**
   * Renders the root layout, that is the photo plus the sticker with its current matrix, alpha and
   * tint, into a new ARGB_8888 bitmap at the root's measured size. Making the background
   * transparent first keeps uncovered areas transparent. Before layout the measured size is zero,
   * createBitmap throws, and the catch returns null.
   */
  public Bitmap getScreenShot() {

      Bitmap bitmap;
      try {
          RelativeLayout v = findViewById(R.id.root_relaytive);

          v.setBackgroundColor((Color.TRANSPARENT));
          bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(),
                  Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(bitmap);
          v.draw(canvas);
      } catch (Exception e) {
          Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
          bitmap = null;
      }

      return bitmap;
  }

    /**
     * Toggles one category's picker and returns the new flag for the caller to store. Opening sets
     * catName and runs CheckCatDownloadorNot to choose between downloaded thumbnails and the four
     * inbuilt buttons; closing shows the photo and header again. Either way blockClickButton is
     * shown for 600 ms.
     */
    public boolean ButtonCheckAction(boolean selected, String name, View v) {

        if (selected) {
            photoImageView.setVisibility(View.VISIBLE);
            categoryLayout.setVisibility(View.INVISIBLE);
            headerButtonsLayout.setVisibility(View.VISIBLE);
            selected = false;
        } else {
            photoImageView.setVisibility(View.INVISIBLE);
            categoryLayout.setVisibility(View.VISIBLE);
            catName = name;
            CheckCatDownloadorNot(catName);
            selected = true;
        }
        Dont_click_buttons();
        return selected;
    }

    /**
     * Each category has its own preference file named after it. The stored cat_name is returned,
     * or null when the category was never saved; callers compare it with catName, so null counts
     * as not downloaded. cat_size is read only for logging.
     */
    public String  getDownloadedCategoryName(String name) {
        MY_PREFERENCES = name;
        SharedPreferences prefs = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
        int cat_size = prefs.getInt("cat_size", 0);
        String cat_name = prefs.getString("cat_name", null);
        System.out.println("%%%%%%%%%%%%%%% cat_size " + cat_size + " cat_name " + cat_name);
        return cat_name;
    }

    /**
     * Marks the current category downloaded by storing the image count and its own name in the
     * file named after catName, after which getDownloadedCategoryName(catName) returns catName.
     */
    public void saveCategoryDownloaded(int list_size) {
        MY_PREFERENCES = catName;
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE).edit();
        editor.putInt("cat_size", list_size);
        editor.putString("cat_name", catName);
        System.out.println("%%%%%%%%%%%%%%% cat_size " + list_size + " cat_name " + catName);
        editor.apply();
        editor.commit();
    }

    /**
     * Each call posts its own hide, so overlapping calls hide the overlay 600 ms after the first
     * of them.
     */
    public void Dont_click_buttons() {
        blockClickButton.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            public void run() {
                blockClickButton.setVisibility(View.INVISIBLE);
            }
        }, 600);
    }

    /**
     * Loads an inbuilt sticker chosen by the tapped view's tag: catName "chest" with tag 2
     * resolves the drawable named chest_2. The previous frameBitmap is recycled before the new one
     * is decoded. The remaining steps match the grid click handler in onCreate.
     */
    public void SelectImageFromDrawable(View v) {
        if (frameBitmap != null) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
        System.out.println("~~~~~~~~~~ cat_name ~~~~~~~~ Big  " + catName + "_" + v.getTag());
        int resID = getResources().getIdentifier(catName + "_" + String.valueOf(v.getTag()), "drawable", getPackageName());
        frameBitmap = BitmapFactory.decodeResource(getResources(), resID);
        System.out.println("@@@@@ frame_image.getwidth" + frameBitmap.getWidth() + " frame_image " + frameBitmap.getHeight());
        photoImageView.setVisibility(View.VISIBLE);
        mImageHeight = frameBitmap.getHeight();
        mImageWidth = frameBitmap.getWidth();
        ResetImageView(styleImageView, 0.4f);
        styleImageView.setImageBitmap(frameBitmap);
        categoryLayout.setVisibility(View.INVISIBLE);
        headerButtonsLayout.setVisibility(View.VISIBLE);
        headerButtonsLayout.setVisibility(View.INVISIBLE);
        bottomSubButtonsLayout.setVisibility(View.VISIBLE);
        bottomButtonsLayout.setVisibility(View.INVISIBLE);
        baseBitmap = frameBitmap;
        mAlpha =255;
        styleImageView.setAlpha(mAlpha);
        fadeSeekBar.setProgress(255);
        styleImageView.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        if (selectedColourButton != null) {
            selectedColourButton.setBackgroundResource(0);
        }
        ResetColour(v, false);
        cachedBitmaps.clear();
        ///// Checking for tattoo
        if(catName.equals("tattoo")){
            System.out.println("@@@@@@@@@@ tattoo ");
            colourLayout.setVisibility(View.GONE);
        }else {
            System.out.println("@@@@@@@@@@ no tattoo ");
            colourLayout.setVisibility(View.VISIBLE);
        }
    }

     // Not downloaded dialog related
    private InterstitialAd mInterstitialAdMob;
    /**
     * Stored image names for catName: filled from the small-image database before thumbnails are
     * decoded, and from the big-image database after a download to check it is complete.
     */
    ArrayList<String> catNames = new ArrayList<>();
    String catName;
    int totalUrls = 0;
    /**
     * Filled by GetImages and read by DownloadImage, whose progress maximum and completeness check
     * both use its size.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
     ImagesConvertArrayToBitmap convertTask;
    /**
     * Thumbnails shown by Imageshower, cleared whenever a sticker is picked or a category is
     * reloaded. Synchronized, because ImagesConvertArrayToBitmap fills it on its own thread.
     */
    List<Bitmap> cachedBitmaps = Collections.synchronizedList(new ArrayList<Bitmap>());
     boolean exiting = true;
     /**
      * Source of the per-category sticker URL lists read by GetImages.
      */
     String stickersJsonUrl = "http://203.0.113.10/maneditor/maneditor_stickers2_temp.json";

    /**
     * Chooses what the opened category panel shows. For a category saved as downloaded, the cached
     * thumbnails and the grid adapter are dropped and the inbuilt buttons hidden; otherwise the
     * four inbuilt buttons are filled at thumbnail size. The header bar is hidden in both cases.
     */
    public void CheckCatDownloadorNot(String name) {
        System.out.println("##### cat_name " + catName + " getDownloadedCategoryName " + getDownloadedCategoryName(name));
        headerButtonsLayout.setVisibility(View.GONE);
        if ((catName.equals(getDownloadedCategoryName(name)))) {
            if(cachedBitmaps != null){
                cachedBitmaps.clear();
            }
            gridView.setAdapter(null);
            gridView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            System.out.println("##### Downloded");

            categoryLayout.setVisibility(View.VISIBLE);
            inbuiltImagesLayout.setVisibility(View.GONE);
        } else {
            setImageInbuiltImages(thumbWidth, thumbHeight);
            gridView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            System.out.println("##### not Downloded");
        }
    }

    /**
     * For i from 1 to 4, resolves the drawable named catName_i, fits it into width by height and
     * puts it on the matching button, which is sized to the thumbnail edge. Each category needs
     * four drawables with those names; getIdentifier returns 0 for a missing name, and getDrawable
     * then throws.
     */
    public void setImageInbuiltImages(int width, int height) {
        for (int i = 1; i < 5; i++) {
            System.out.println("~~~~~~~~~~ cat_name ~~~~~~~~  " + catName + i);
            int resID = getResources().getIdentifier(catName + "_" + i, "drawable", getPackageName());
            resizedBitmap = ((BitmapDrawable) getResources().getDrawable(resID)).getBitmap();
            resizedBitmap = resizeImageToNewSize(resizedBitmap, width, height);
            switch (i) {
                case 1:
                    firstButton.getLayoutParams().width = thumbWidth;
                    firstButton.getLayoutParams().height = thumbHeight;
                    firstButton.setImageBitmap(resizedBitmap);
                    break;
                case 2:
                    secondButton.getLayoutParams().width = thumbWidth;
                    secondButton.getLayoutParams().height = thumbHeight;
                    secondButton.setImageBitmap(resizedBitmap);
                    break;
                case 3:
                    thirdButton.getLayoutParams().width = thumbWidth;
                    thirdButton.getLayoutParams().height = thumbHeight;
                    thirdButton.setImageBitmap(resizedBitmap);
                    break;
                case 4:
                    fourthButton.getLayoutParams().width = thumbWidth;
                    fourthButton.getLayoutParams().height = thumbHeight;
                    fourthButton.setImageBitmap(resizedBitmap);
                    break;
            }
        }
    }
    /**
     * Returns null when the bytes do not decode as an image.
     */
    private Bitmap convertToBitmap(byte[] b) {
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }
    /**
     * Compresses to lossy WebP at quality 50, so stored thumbnails are much smaller but lose some
     * detail.
     */
    public byte[] convertToBytes(Bitmap bm) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.WEBP, 50, buffer);
        return buffer.toByteArray();
    }
    /**
     * Rebuilds the thumbnail list for catName from the small-image database. onPreExecute reads
     * the stored names on the UI thread, and their count sets how many keys the background loop
     * decodes, in order catName0, catName1 and so on, stopping early if cancelled. onPostExecute
     * attaches Imageshower, whose count follows cachedBitmaps.
     */
    public class ImagesConvertArrayToBitmap extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            for (int i = 0; i < (catNames.size()) && (!isCancelled()); i++) {
                cachedBitmaps.add(convertToBitmap(smallImagesDb.RetrieveSmartySmallImagesFromDB(catName + i)));
                System.out.println("Image coverted befor display : " + catName + i);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            gridView.setAdapter(download_after_show_adapter);
            super.onPostExecute(s);
        }

        @Override
        protected void onPreExecute() {
            catNames = smallImagesDb.GetCatNames(catName);
            System.out.println("########## Small Asyn " + catNames.size());
            super.onPreExecute();
        }
    }

    /**
     * Stores a full-size image in the big-image database unless a row with that name exists. It
     * returns true only when a row is inserted; a duplicate name or a failed insert returns false.
     * The lookup and the insert each open and close the database, and Exist must return a non-null
     * name, since equals is called on it.
     */
    Boolean saveImageToDb(byte[] b, String imageName, String catName) {

        dbHelper.open();
        String existingName = dbHelper.Exist(imageName);
        dbHelper.close();

        if (!existingName.equals(imageName)) {
            try {
                dbHelper.open();
                dbHelper.insertImage(b, imageName, catName);
                dbHelper.close();
                System.out.println("############## db saved image" + b);
                System.out.println("############## db saved image" + imageName);
                System.out.println("############## db saved image" + catName);
                return true;
            } catch (Exception ex) {
                Log.e(TAG, "<SaveImageToDB> Error : " + ex.getLocalizedMessage());
                dbHelper.close();
            }
        } else {
            System.out.println("############## db data exists" + imageName);
        }

        return false;
    }

     /**
      * Same duplicate check for the small-image database within one open session, which is closed
      * on every path; true only after an insert.
      */
     public boolean saveImageInDB_SmallImages(byte[] b, String imageName, String catName) {
        smallImagesDb.Open();
        String existingName = smallImagesDb.ExistSmallImageName(imageName);
        if (!existingName.equals(imageName)) {
            try {
                smallImagesDb.InsertImages(catName, imageName, b);
                System.out.println("############## db saved image small" + b);
                System.out.println("############## db saved image small" + imageName);
                System.out.println("############## db saved image small" + catName);
                smallImagesDb.Close();
                return true;
            } catch (Exception ex) {
                smallImagesDb.Close();
                return false;
            }
        } else {
            System.out.println("############## db data exists" + imageName);
            smallImagesDb.Close();
        }
        return false;
    }

    /**
     * Downloads a category on a background thread. The four inbuilt drawables are first stored as
     * thumbnails under catName0 to catName3; then URL i is stored full size under catName + i in
     * the big database and as a thumbnail under catName + (i + 4) in the small one. With three
     * URLs the small keys run from 0 to 6 and the big ones from 0 to 2.
     */
    public class DownloadImage extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            int i;
            try {
            for (i = 1; i < 5; i++) {
                System.out.println("############## db saving image of Drawable cat_name+\"_\"+i " + catName + "_" + i);
                int id = getResources().getIdentifier(catName + "_" + i, "drawable", getPackageName());
                Drawable res  = getResources().getDrawable(id);
                resizedBitmap = ((BitmapDrawable)res).getBitmap();
                resizedBitmap = resizeImageToNewSize(resizedBitmap, thumbWidth,  thumbHeight);
                byte[] b = convertToBytes(resizedBitmap);
                saveImageInDB_SmallImages(b, catName + (i - 1), catName);
                System.out.println("############## db saving image of Drawable  cat_name+i " + catName + (i));
            }
            }catch (Exception e){
                // An error while storing the inbuilt thumbnails ends the task before any download
                // starts.
                return null;
            }
            // isCancelled is checked before each URL, so a cancelled task stops between images.
            for (i = 0; i < imageUrls.size() && (!isCancelled()); i++) {
                URL url = null;
                try {
                    url = new URL(imageUrls.get(i));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // Views may only be changed on the UI thread, so the progress bar and hide
                    // button are reset through runOnUiThread before the task ends.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadProgressBar.setVisibility(View.GONE);
                            hideButton.setVisibility(View.GONE);
                        }
                    });
                    return null;
                }
                // A failed download ends the task; onPostExecute then finds fewer stored rows than
                // URLs and rolls back.
                byte[] bytes = downloadUrl(url);
                if (bytes == null) {
                    return null;
                }
                saveImageToDb(bytes, catName + i, catName);
                System.out.println("############## db saving image of " + imageUrls.get(i));
                System.out.println("############## db catname i " + catName + i);
                resizedBitmap = convertToBitmap(bytes);
                System.out.println("############## BB resizedImage.getWidth() " + resizedBitmap.getWidth() + " resizedImage.getHeight " + resizedBitmap.getHeight());
                resizedBitmap = resizeImageToNewSize(resizedBitmap, thumbWidth, thumbHeight);
                System.out.println("############## AA resizedImage.getWidth() " + resizedBitmap.getWidth() + " resizedImage.getHeight " + resizedBitmap.getHeight());
                byte[] b = convertToBytes(resizedBitmap);
                saveImageInDB_SmallImages(b, catName + (i + 4), catName);
                System.out.println("############## db saving image of DATABASE  cat_name+i " + catName + (i + 4));
                // Progress counts finished images from 1 to n, matching the maximum set to
                // imageUrls.size() in onPreExecute.
                publishProgress(i+1);
            }

            return null;
        }
        /**
         * Runs on the UI thread after doInBackground returns, early returns included, but not
         * after cancel. Success means the big-image database holds as many names for catName as
         * there are URLs; with no URLs and no stored rows both counts are zero and the category is
         * still marked. On success a DownloadCompleted broadcast with adLoaded true is sent
         * locally, and the thumbnails reload 400 ms later.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            catNames = dbHelper.getcatnames(catName);
            if (imageUrls.size() == catNames.size()) {
                saveCategoryDownloaded(imageUrls.size());
                downloadProgressBar.setVisibility(View.GONE);
                categoryAdsLayout.setVisibility(View.VISIBLE);
                categoryPackName.setText("Download successfully ");
                hideButton.setVisibility(View.GONE);
                dbHelper.open();
                dbHelper.insertString(catName);
                dbHelper.close();
                Intent intent = new Intent("DownloadCompleted");
                intent.putExtra("adLoaded", true);
                LocalBroadcastManager.getInstance(MakeOver.this).sendBroadcast(intent);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Checks the saved marker again before swapping the grid to the downloaded
                        // thumbnails through ImagesConvertArrayToBitmap.
                        if ((catName.equals(getDownloadedCategoryName(catName)))) {
                            if(cachedBitmaps != null){
                                cachedBitmaps.clear();
                            }
                            gridView.setAdapter(null);
                            gridView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                            inbuiltImagesLayout.setVisibility(View.GONE);
                            convertTask = new ImagesConvertArrayToBitmap();
                            convertTask.execute(catName);
                            downloadNowButton.setVisibility(View.GONE);
                        }

                    }
                }, 100 * 4);

            }else{
                // A partial download is rolled back: both databases drop the category's rows, so
                // the next attempt starts empty and saveImageToDb skips no names as duplicates.
                downloadProgressBar.setVisibility(View.INVISIBLE);
                hideButton.setVisibility(View.GONE);
                //// Deleting Large Images from big images database
                dbHelper.open();
                dbHelper.DeleteSubTable(catName);
                dbHelper.close();
                //// Deleting small images from small images database
                smallImagesDb.Open();
                smallImagesDb.DeleteSubTableSmall(catName);
                smallImagesDb.Close();
                Toast.makeText(MakeOver.this, "Download failed, please try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            downloadProgressBar.setProgress(values[0]);
            super.onProgressUpdate(values);
        }
        @Override
        protected void onCancelled(Void aVoid) {
            System.out.println("########################## Async Task Canceled");
            downloadProgressBar.setVisibility(View.INVISIBLE);

            hideButton.setVisibility(View.GONE);
            super.onCancelled(aVoid);
        }

        @Override
        protected void onPreExecute() {
            downloadProgressBar.setVisibility(View.VISIBLE);
           downloadProgressBar.setMax(imageUrls.size());
            hideButton.setVisibility(View.VISIBLE);
            downloadProgressBar.setProgress(0);
              super.onPreExecute();
        }
    }

    // Fetches the sticker URL list of the current category from the server
    private class GetImages extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            String jsonStr = new HttpHandler().makeServiceCall(stickersJsonUrl);
            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(jsonStr);
                } catch (JSONException e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        Log.e(TAG, "Json parsing error: " + ex.getMessage());
                    }
                    jsonObj = null;
                }
                JSONArray stickers;
                try {
                    stickers = jsonObj.getJSONArray(catName);
                } catch (JSONException e) {
                    e.printStackTrace();
                    stickers = null;
                }
                // An entry whose image_url cannot be read is printed and not added.
                for (int i = 0; i < stickers.length(); i++) {
                    try {
                        imageUrls.add(stickers.getJSONObject(i).getString("image_url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    System.out.println("##### Xmas Url" + imageUrls.get(i));
                    System.out.println("##### Xmas Url" + imageUrls.size());
                }
                totalUrls = imageUrls.size();
                System.out.println("##### Xmas  out of bound Url" + totalUrls);
            } else {
                Log.e(TAG, "Couldn't get json from server.");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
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
     * Grid adapter over cachedBitmaps. Its count and views follow that list, so the list must be
     * filled before the adapter is attached, as ImagesConvertArrayToBitmap does. getItem returns
     * the position, not a bitmap.
     */
    public class Imageshower extends BaseAdapter {
        LayoutInflater inflater = null;
        private Context con;

        public Imageshower(Context context) {
            this.con = context;
        }

        @Override
        public int getCount() {
            return cachedBitmaps.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        public class Holder {
            ImageView imageView;
            RelativeLayout shapeLayout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when the grid offers one and inflates gridimagelist2
            // otherwise.
            if (convertView == null) {
                inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.gridimagelist2, null);
            }
            Holder holder = new Holder();
            holder.shapeLayout = convertView.findViewById(R.id.layout_shape);
            holder.imageView = convertView.findViewById(R.id.imageView1);
            holder.imageView.getLayoutParams().width = thumbWidth;
            holder.imageView.getLayoutParams().height = thumbHeight;
            // Each bind fits the cached bitmap into the thumbnail box again, creating a new bitmap
            // per call.
            holder.imageView.setImageBitmap(resizeImageToNewSize(cachedBitmaps.get(position),thumbWidth, thumbHeight));
            System.out.println("Image set to pos : " + position);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Shows the download panel for catName with the images named catName_1 and catNamebanner, e.g.
     * chest_1 and chestbanner, and wires its buttons.
     */
    public void Download_Layout_Related() {
        downloadAndAdLayout.setVisibility(View.VISIBLE);
        categoryBannerImage.setVisibility(View.VISIBLE);
        downloadNowButton.setVisibility(View.VISIBLE);
        categoryImageButton.setImageResource(getResources().getIdentifier(catName + "_1", "drawable", getPackageName()));
        categoryPackName.setText("Download " + catName + " pack now ");
        categoryBannerImage.setImageResource(getResources().getIdentifier(catName + "banner", "drawable", getPackageName()));
        categoryAdsLayout.setVisibility(View.GONE);
        categoryDialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadAndAdLayout.setVisibility(View.INVISIBLE);
            }
        });

        pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.heartpulseanimation);
        downloadNowButton.startAnimation(pulseAnimation);

        downloadNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a connected network. A fresh DownloadImage is created on every tap,
                // because an AsyncTask instance can execute only once; a pending or running one is
                // cancelled first.
                if (isConnectingToInternet()) {
                    if(downloadTask == null){
                        downloadTask = new DownloadImage();
                    }else{ if(downloadTask.getStatus() == AsyncTask.Status.RUNNING || downloadTask.getStatus() == AsyncTask.Status.PENDING){
                            downloadTask.cancel(true);
                            downloadTask = new DownloadImage();
                    }else{
                        downloadTask = new DownloadImage();
                    }}
                    downloadTask.execute();
                    categoryBannerImage.setVisibility(View.GONE);
                    downloadNowButton.setVisibility(View.GONE);
                } else {
                    Toast.makeText(MakeOver.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    ////// Getting Image from Server
    private byte[] downloadUrl(URL url) {
        // Reads the whole response into memory at most 4096 bytes per read, until read reports end
        // of stream; 10000 bytes could arrive as 4096, 4096 and 1808. try-with-resources closes
        // the stream, and any IOException returns null, which DownloadImage treats as a failed
        // download.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (InputStream is = url.openStream()) {
            byte[] buffer = new byte[4096];
            while (true) {
                int n = is.read(buffer);
                if (n <= 0)
                    break;
                output.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return output.toByteArray();
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when there is no
     * connectivity service or none is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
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
     * Recycles the bitmaps this screen holds, keeping originalBitmap when it is the same object as
     * Glob.bitmap, which can still be read after this screen is gone. Lists and views are then
     * cleared, the app cache directory is deleted, and finalization and garbage collection are
     * requested.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //// Recycling bitmap objects
        if(originalBitmap!=null && originalBitmap!=Glob.bitmap){originalBitmap.recycle();originalBitmap=null;}
        if(baseBitmap!=null){baseBitmap.recycle();baseBitmap=null;}
        if(screenShotBitmap!=null){screenShotBitmap.recycle(); screenShotBitmap= null;}
        if(frameBitmap!=null){frameBitmap.recycle(); frameBitmap = null;}
        if(resizedBitmap!=null){resizedBitmap.recycle(); resizedBitmap= null;}
        if(tempBitmap!=null){tempBitmap.recycle(); tempBitmap = null;}

        cachedBitmaps.clear();
        colourCodes.clear();
        imageUrls.clear();
        catNames.clear();
        /// Remove all views from layout
        RelativeLayout relativeLayout = findViewById(R.id.makeover_layout);
        relativeLayout.removeAllViewsInLayout();
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
    }

    /**
     * Any exception while clearing the cache is swallowed, so onDestroy continues.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first, each child before its directory; the first child that fails stops the
     * walk with false and leaves the rest. A plain file is deleted directly, and null or a path
     * that is neither file nor directory returns false.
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
    /**
     * These lifecycle overrides only log before calling the superclass.
     */
    @Override
    protected void onPause() {
        System.out.println("########## onPause  MakeOver ");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        System.out.println("########## onRestart  MakeOver ");
        super.onRestart();
    }
    @Override
    protected void onResume() {
        System.out.println("########## onResume  MakeOver ");
        super.onResume();
    }

    @Override
    protected void onStop() {
        System.out.println("########## onStop  MakeOver ");
        super.onStop();
    }
    /**
     * Decodes every sticker of the category as a full bitmap, in TypedArray order. That order is
     * the grid position onItemClick uses. Each of sixpacks, eightpacks, chest and tattoo chooses
     * its own array here.
     */
    private void loadCategoryImages() {
        categoryImages = new ArrayList<Acc_model>();

        TypedArray typedArray = null;
        if (catName.equalsIgnoreCase("sixpacks")) {
            typedArray = getResources().obtainTypedArray(R.array.sixpack);

        } else if (catName.equalsIgnoreCase("eightpacks")) {
            typedArray = getResources().obtainTypedArray(R.array.eightpack);

        }
        else if (catName.equalsIgnoreCase("chest")) {
            typedArray = getResources().obtainTypedArray(R.array.chest);

        }
        else if (catName.equalsIgnoreCase("tattoo")) {
            typedArray = getResources().obtainTypedArray(R.array.tattoo);

        }
        // getResourceId(x, -1) gives -1 for an entry that is not a resource; each bitmap is
        // decoded at full size on the UI thread.
        for (int x = 0; x < typedArray.length(); x++) {

            Bitmap icon = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(x, -1));

            categoryImages.add(new Acc_model(icon, typedArray.getResourceId(x, -1)));
        }
        // The TypedArray is recycled once reading is done, as the platform requires so it can be
        // reused.
        typedArray.recycle();
        categoryImagesAdapter = new ImageAdapter(this, categoryImages);
        gridView.setAdapter(categoryImagesAdapter);
        gridView.setVisibility(View.VISIBLE);
        progress_bar.setVisibility(View.GONE);
    }
    /**
     * Grid adapter over the list built by loadCategoryImages. Glide loads each frame at thumbnail size
     * with a centre crop.
     */
    public class ImageAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        private Context con;
        private ArrayList<Acc_model> models;

        public ImageAdapter(Context context, ArrayList<Acc_model> models) {
            this.con = context;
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

        public class Holder {
            ImageView imageView;
            RelativeLayout shapeLayout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.gridimagelist2, null);
            }
            Holder holder = new Holder();
            holder.shapeLayout = convertView.findViewById(R.id.layout_shape);
            holder.imageView = convertView.findViewById(R.id.imageView1);
            holder.imageView.getLayoutParams().width = thumbWidth;
            holder.imageView.getLayoutParams().height = thumbHeight;
            // override with centerCrop makes each thumbnail fill its square cell, cutting off
            // edges of stickers that are not square.
            Glide.with(con)
                    .load(models.get(position).getFrame())
                    .override(thumbWidth, thumbHeight)
                    .centerCrop()
                    .into(holder.imageView);
            return convertView;
        }
    }
    ///ADs
    private InterstitialAd createAdmobInterstitial() {
        InterstitialAd interstitialAd = new InterstitialAd(MakeOver.this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        return interstitialAd;
    }

    /**
     * Requires mInterstitialAdMob to exist; onCreate creates it on the line before the first load.
     */
    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the ad only once it has finished loading; otherwise the call does nothing.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
