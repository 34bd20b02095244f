/*
 * Lets the user place an outfit image over a photo and save the combined result. The photo comes
 * from Glob.bitmap and is fitted to the screen above the button bars. The user can pan, scale and
 * rotate it under a fixed outfit frame, using the gesture detectors wired in setUpRotatePanZoom.
 * Category buttons toggle a panel: ButtonCheckAction and CheckCatDownloadorNot decide what the
 * panel shows, and loadCategoryImages fills a grid whose items replace the frame. A download path
 * stores pack images in two databases through DownloadImage, and ImagesConvertArrayToBitmap reads
 * the thumbnails back for Imageshower; categoryName and the selection flags are the shared state
 * that ties these steps together. Done draws the root layout into a bitmap, puts it in
 * Glob.bitmap, writes it to a temp PNG and finishes with RESULT_OK.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

public class Suits extends AppCompatActivity implements View.OnTouchListener {
    /**
     * Name of the preferences file where saveComingFromPreviousActivity records that the user left
     * through the exit dialog.
     */
    public static String preferenceName="OnBackPressed";
    /**
     * Reassigned to the current category name by saveCategoryDownloaded and
     * getDownloadedCategoryName, so each category gets its own preferences file.
     */
    public static String MY_PREFERENCES ;
    private static final int SUIT_ERASE = 911;

    private InterstitialAd mInterstitialAdMob;
    private LinearLayout adView_2;

    private ShoveGestureDetector mShoveDetector;

    ImageView zoomImageView,suitImageView;
    RelativeLayout rootLayout,headerButtonsLayout,categoryLayout,downloadAdLayout,categoryAdsLayout;
    LinearLayout bottomButtonsLayout,inbuiltImagesLayout;
    GridView gridView;
    private ScaleGestureDetector mScaleDetector;
    private RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;

    ImageButton dontClickButton,hideButtonsBtn,backButton, doneButton, suitsButton, traditionalButton,blazerButton,formalButton,jacketButton,firstImageButton,secondImageButton,thirdImageButton,fourthImageButton,categoryDialogCancel,categoryImageButton,flipButton;

    Button downloadNowButton;
    /**
     * notFlipped tells whether zoomImageView shows baseBitmap or a mirrored copy. The five
     * category flags record which panel is open; each button handler clears the other four, so at
     * most one of them is true.
     */
    Boolean notFlipped=true,blazerSelected=false,traditionalSelected=false,formalSelected=false,jacketSelected=false,suitsSelected=false;
    /**
     * Decoded thumbnails behind Imageshower. ImagesConvertArrayToBitmap fills the list, and it is
     * cleared when a category is reloaded or an outfit is picked.
     */
    ArrayList<Bitmap> thumbnails;

    /**
     * Parent row of the button last highlighted by ResetColour, kept so the next call can restore
     * that row's default background.
     */
    RelativeLayout selectedRow;

    /**
     * originalBitmap and baseBitmap both point at the fitted photo. frameBitmap is the outfit
     * shown over it, and smallBitmap holds the most recent thumbnail built.
     */
    Bitmap originalBitmap, frameBitmap, smallBitmap,extraBitmap,baseBitmap;
    String categoryName;

    ProgressDialog progressDialog;
    /**
     * viewWidth and viewHeight are the measured root size, set once in the pre-draw listener. The
     * thumb sizes are computed in onCreate.
     */
    int  viewWidth, viewHeight, screenHeight, screenWidth,thumbWidth,thumbHeight;
    /**
     * Size of the fitted photo. onTouch and setUpRotatePanZoom use it to find the photo's scaled
     * centre for the transform.
     */
    private int mImageWidth;
    private int mImageHeight;
    Handler handler = new Handler();
    TextView categoryPackName;
    DBHelper dbHelper;
    NumberProgressBar downloadProgress;
    ArrayList<String> catNames;
    DB_for_Small_Images smallImageDb;
    /**
     * Kept across taps so a second press of the download button can cancel a task that is still
     * running or pending.
     */
    DownloadImage downloadTask;
    ImagesConvertArrayToBitmap convertTask;
    ProgressBar progress_bar;

    Uri savedUri;
    ImageView categoryBanner;

    private String TAG = HairStyles.class.getSimpleName();

    ArrayList<Acc_model> categoryImages;


    private ImageAdapter categoryImagesAdapter;
    public Imageshower download_after_show_adapter;

    int urlCount=0;
    /**
     * Pack image URLs filled by GetImages. DownloadImage walks this list, and its onPostExecute
     * compares the list's size with the number of stored rows.
     */
    ArrayList<String> imageUrls;

    Animation pulseAnimation;

    float density;

    boolean running = true;

    /**
     * JSON endpoint whose top-level object holds one array per category name; each entry in an
     * array carries an image_url field.
     */
    String stickersUrl = "http://203.0.113.10/maneditor/maneditor_stickers_dresses.json";

    /**
     * Photo transform state. The listeners update these fields and onTouch rebuilds mMatrix from
     * them. The focus is where the photo's centre sits in view coordinates, and scale and rotation
     * accumulate over all gestures.
     */
    private int mAlpha = 255;
    private float mFocusX = 0.f, mFocusY = 0.f;
    private Matrix mMatrix = new Matrix();
    private float mRotationDegrees = 0.f;
    /**
     * minScaleFactor is checked only in setUpRotatePanZoom, which falls back to 0.2 when the scale
     * is at or below it.
     */
    private float mScaleFactor = 1.f,minScaleFactor = 0.1f;



    /**
     * Creates the lists up front so the clear and size calls in handlers and onDestroy have an
     * object to work on even if no category was ever opened.
     */
    public Suits() {
        imageUrls= new ArrayList<>();
        catNames= new ArrayList<>();
        thumbnails= new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls have to stay
        // ahead of it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_suits);

        // admob ad code
        mInterstitialAdMob = createAdmobInterstitial();
        // Starts loading the interstitial right away; the listener built in
        // createAdmobInterstitial reloads it after each close.
        loadAdmobAd();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = this.getResources().getDisplayMetrics().density;
        // Four thumbnails per row and column minus a 16dp margin. For example, on a 1080x1920
        // screen with density 3: 1080/4 − 48 = 222 wide and 1920/4 − 48 = 432 high.
        thumbWidth =((screenWidth/4)-(int)(16*density));
        thumbHeight = ((screenHeight/4)-(int)(16*density));

        System.out.println("@@@@@ img_width "+thumbWidth+" img_height "+thumbHeight);

        progress_bar = findViewById(R.id.progress_bar);
        zoomImageView=findViewById(R.id.imageview_zoom);
        suitImageView=findViewById(R.id.imageview_suit);
        rootLayout=findViewById(R.id.root_relaytive);
        categoryLayout=findViewById(R.id.Category_layout);
        headerButtonsLayout=findViewById(R.id.Header_buttons_layout);
        bottomButtonsLayout=findViewById(R.id.bottom_buttons);
        gridView=findViewById(R.id.gridView);

        categoryLayout.setVisibility(View.INVISIBLE);

        hideButtonsBtn=findViewById(R.id.hide_buttons) ;
        hideButtonsBtn.setVisibility(View.GONE);

        backButton=findViewById( R.id.back);
        doneButton=findViewById( R.id.done);
        blazerButton=findViewById( R.id.blazer);
        traditionalButton=findViewById( R.id.traditional);
        formalButton=findViewById(R.id.formal);
        jacketButton=findViewById(R.id.jacket);
        suitsButton=findViewById(R.id.suits);
        flipButton=findViewById( R.id.flip);

        firstImageButton=findViewById( R.id.first);
        secondImageButton=findViewById( R.id.second);
        thirdImageButton=findViewById( R.id.third);
        fourthImageButton=findViewById( R.id.fourth);

        downloadProgress=findViewById( R.id.number_progress_bar);
        downloadAdLayout=findViewById(R.id.download_and_ad_layout);
        categoryImageButton=findViewById( R.id.category_Image_button);
        categoryPackName=findViewById( R.id.category_pack_name);
        categoryDialogCancel=findViewById( R.id.category_dialog_cancel);
        categoryBanner=findViewById(R.id.category_banner_image);
        downloadNowButton=findViewById( R.id.category_download_now);
        categoryAdsLayout=findViewById( R.id.category_ads_layout);
        inbuiltImagesLayout=findViewById(R.id.inbuilt_images);

        dontClickButton=findViewById(R.id.dont_click_buttons);
        dontClickButton.setVisibility(View.INVISIBLE);


        downloadAdLayout.setVisibility(View.INVISIBLE);
        downloadProgress.setVisibility(View.GONE);


        // Glob.bitmap must already hold the photo when this activity starts; every size below is
        // derived from it.
        originalBitmap = Glob.bitmap;

        // Fits the photo into the screen minus 120dp for the button bars. For example, 1080x1920
        // at density 3 gives a 1080x1560 box.
        originalBitmap = resizeImageToNewSize(originalBitmap, screenWidth, (int)(screenHeight-120*density));

        zoomImageView.setImageBitmap(originalBitmap);

        // baseBitmap is the unflipped source that the flip button mirrors or restores.
        baseBitmap=originalBitmap;

        mImageWidth = baseBitmap.getWidth();
        mImageHeight = originalBitmap.getHeight();

        // The root is sized to the same box as the photo, so the screenshot taken on done has
        // these dimensions.
        rootLayout.getLayoutParams().width = screenWidth;
        rootLayout.getLayoutParams().height = (int)(screenHeight-120*density);


        System.out.println("###### Original_image width " + originalBitmap.getWidth() + " #### Original_image height"+originalBitmap.getHeight());

        // Measured sizes exist only after layout, so this work waits for the first pre-draw. The
        // listener removes itself so it runs once. It then sizes both image views to the root,
        // fits the default suits_1 frame into it and centres the photo's transform.
        rootLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    public boolean onPreDraw() {
                        rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        viewHeight = rootLayout.getMeasuredHeight();
                        viewWidth = rootLayout.getMeasuredWidth();
                        System.out.println("###### width " + viewWidth + " #### height"+viewHeight);

                        zoomImageView.getLayoutParams().width = viewWidth;
                        zoomImageView.getLayoutParams().height = viewHeight;

                        suitImageView.getLayoutParams().width = viewWidth;
                        suitImageView.getLayoutParams().height = viewHeight;

                        frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.suits_1);

                        frameBitmap =resizeImageToNewSize(frameBitmap, viewWidth, viewHeight);
                        suitImageView.setImageBitmap(frameBitmap);
                        // Also registers the touch listener, so onTouch can never run before the
                        // detectors exist.
                        setUpRotatePanZoom(viewWidth,viewHeight);
                        return true;
                    }
                });




        // Each category button hides the photo and frame, clears the other flags and toggles its
        // own flag through ButtonCheckAction. The grid is rebuilt whether the toggle opened or
        // closed the panel. loadCategoryImages decodes on the main thread, so posting it a second
        // later lets the progress bar be drawn first.
        suitsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomImageView.setVisibility(View.INVISIBLE );
                suitImageView.setVisibility(View.INVISIBLE );
                blazerSelected=false;
                traditionalSelected=false;
                formalSelected=false;
                jacketSelected=false;
                categoryName="suits";
                suitsSelected = ButtonCheckAction(suitsSelected, categoryName, v);

                progress_bar.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCategoryImages();
                    }
                },1000);
            }
        });


        // Same toggle sequence as the suits button, for the blazer category.
        blazerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomImageView.setVisibility(View.INVISIBLE );
                suitImageView.setVisibility(View.INVISIBLE );
                traditionalSelected=false;
                formalSelected=false;
                jacketSelected=false;
                suitsSelected=false;
                categoryName="blazer";
                blazerSelected = ButtonCheckAction(blazerSelected, categoryName, v);

                progress_bar.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCategoryImages();
                    }
                },1000);
            }
        });




        // Same toggle sequence, for the traditional category.
        traditionalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomImageView.setVisibility(View.INVISIBLE );
                suitImageView.setVisibility(View.INVISIBLE );
                blazerSelected=false;
                formalSelected=false;
                jacketSelected=false;
                suitsSelected=false;
                categoryName="traditional";
                traditionalSelected = ButtonCheckAction(traditionalSelected, categoryName, v);


                progress_bar.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCategoryImages();
                    }
                },1000);
            }
        });



        // Same toggle sequence, for the formal category.
        formalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomImageView.setVisibility(View.INVISIBLE );
                suitImageView.setVisibility(View.INVISIBLE );
                blazerSelected=false;
                traditionalSelected=false;
                jacketSelected=false;
                suitsSelected=false;
                categoryName="formal";
                formalSelected = ButtonCheckAction(formalSelected, categoryName, v);


                progress_bar.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCategoryImages();
                    }
                },1000);
            }
        });


        // Same toggle sequence, for the jacket category.
        jacketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomImageView.setVisibility(View.INVISIBLE );
                suitImageView.setVisibility(View.INVISIBLE );
                blazerSelected=false;
                traditionalSelected=false;
                formalSelected=false;
                suitsSelected=false;
                categoryName="jacket";
                jacketSelected = ButtonCheckAction(jacketSelected, categoryName, v);


                progress_bar.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCategoryImages();
                    }
                },1000);
            }
        });


        // Alternates between a freshly made horizontal mirror of baseBitmap and baseBitmap itself.
        // The image matrix stays in place, so the photo keeps its position while flipping.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zoomImageView.getDrawable() != null) {
                    if (notFlipped) {
                        notFlipped = false;
                        zoomImageView.setImageBitmap(flip(baseBitmap, 2));
                        flipButton.setImageResource(R.drawable.flip_2);
                    } else {
                        notFlipped = true;
                        zoomImageView.setImageBitmap(baseBitmap);
                        flipButton.setImageResource(R.drawable.flip);
                    }
                }
            }
        });

        // Highlights the pressed row and asks for confirmation. Yes stores the "true" flag and
        // finishes without setting a result; No only removes the highlight.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                ResetColour(v, true);

                new AlertDialog.Builder(Suits.this)
                        .setMessage("    Do you want to exit ? ")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        ResetColour(v, false);
                                        running = false;
                                        saveComingFromPreviousActivity("true");
                                        finish();
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        // Action for 'NO' Button
                                        ResetColour(v, false);

                                    }
                                }).show();
            }
        });

        // The 500 ms delay lets the progress dialog appear before the capture. Two separate
        // captures are made: one becomes Glob.bitmap for the caller and the other is written to
        // the temp file.
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {

                progressDialog = ProgressDialog.show(Suits.this, "Please Wait","Image is processing");
                ResetColour(v, true);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        Bitmap mainbitmap = getScreenShot();
                        Glob.bitmap = mainbitmap;

                        saveBitmap(getScreenShot());
                        Intent i = new Intent();
                        // The intent carries no data; the caller gets the image through
                        // Glob.bitmap.
                        setResult(RESULT_OK, i);
                        ResetColour(v, false);
                        progressDialog.dismiss();
                        finish();
                    }
                }, 500);
            }
        });

        download_after_show_adapter = new Imageshower(Suits.this);
        dbHelper = new DBHelper(Suits.this);

        smallImageDb = new DB_for_Small_Images(Suits.this);

        // Grid positions index categoryImages, the list that loadCategoryImages handed to
        // ImageAdapter. The chosen bitmap is fitted to the view, becomes the frame, and the panel
        // closes with all flags reset.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                zoomImageView.setVisibility(View.VISIBLE );
                suitImageView.setVisibility(View.VISIBLE );

                System.out.println("########## >4 cat_name_"+position);



                frameBitmap= categoryImages.get(position).getBitmap();

                System.out.println("########## >4 frame_image.getwidth" + frameBitmap.getWidth() + " frame_image " + frameBitmap.getHeight());

                frameBitmap = resizeImageToNewSize(frameBitmap, viewWidth, viewHeight);

                System.out.println("########## set frame_image.getwidth" + frameBitmap.getWidth() + " frame_image " + frameBitmap.getHeight());
                suitImageView.setImageBitmap(frameBitmap);

                categoryLayout.setVisibility(View.INVISIBLE);
                headerButtonsLayout.setVisibility(View.VISIBLE);

                blazerSelected=false;
                traditionalSelected=false;
                formalSelected=false;
                jacketSelected=false;
                suitsSelected=false;
                ResetColour(v, false);
                thumbnails.clear();

            }
        });
    }


    // Stores the bundled and downloaded images of a category pack in the databases
    public class DownloadImage extends AsyncTask<Void, Integer, Void> {


        /**
         * First stores the four bundled drawables categoryName_1 to _4 as thumbnails keyed
         * categoryName0 to 3. Then, for each URL, it downloads the bytes, stores the full image
         * keyed categoryName+i and its thumbnail keyed categoryName+(i+4). For example, "blazer"
         * with 3 URLs gives thumbnails blazer0 to blazer6 and full images blazer0 to blazer2. Any
         * early return leaves onPostExecute to find the counts unequal.
         */
        @Override
        protected Void doInBackground(Void... params) {
            for (int i=1;i<5;i++){
                try{

                    // store the images bundled with the app as thumbnails

                    System.out.println("############## db saving image of Drawable cat_name+\"_\"+i " + categoryName+"_"+i);
                    // A missing drawable name resolves to id 0, getDrawable then throws, and the
                    // catch ends the whole task.
                    Drawable big_imageDrawable = getResources().getDrawable(getResources().getIdentifier(categoryName + "_" + i, "drawable", getPackageName()));
                    smallBitmap = ((BitmapDrawable) big_imageDrawable).getBitmap();

                    smallBitmap=resizeImageToNewSize(smallBitmap, thumbWidth, thumbHeight);
                    byte[] imageInBytesSmall = convertToBytes(smallBitmap);

                    // The i − 1 offset makes the bundled thumbnails occupy keys 0 to 3.
                    saveImageInDB_SmallImages(imageInBytesSmall, categoryName + (i - 1), categoryName);
                    System.out.println("############## db saving image of Drawable  cat_name+i " + categoryName+i);
                }catch (Exception e){
                    return null;
                }
            }

            // download the pack images and store them with their thumbnails
            for(int i=0;i<imageUrls.size();i++) {

                // Checked between downloads. After cancel, onCancelled runs instead of
                // onPostExecute, and rows stored so far are kept.
                if (isCancelled())
                    break;
                URL url = null;
                try {
                    url = new URL(imageUrls.get(i));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {

                            // hide the progress bar and the hide button
                            downloadProgress.setVisibility(View.GONE);
                            hideButtonsBtn.setVisibility(View.GONE);

                        }
                    });
                    // One malformed URL stops the whole download, after hiding the progress UI on
                    // the main thread.
                    return null;
                }

                byte[] image = downloadUrl(url);
                if (image == null) {
                    return null;
                }
                // saveImageToDb skips names that already exist, so a repeated download does not
                // add duplicate rows.
                saveImageToDb(image, categoryName + (i), categoryName);
                // for small image for adapter
                System.out.println("############## db saving image of " + imageUrls.get(i));
                System.out.println("############## db catname i " + categoryName + i);

                smallBitmap =convertToBitmap(image);


                System.out.println("############## BB resizedImage.getWidth() "+ smallBitmap.getWidth() +" resizedImage.getHeight " +smallBitmap.getHeight());

                smallBitmap=resizeImageToNewSize(smallBitmap, thumbWidth, thumbHeight);

                System.out.println("############## AA resizedImage.getWidth() "+ smallBitmap.getWidth() +" resizedImage.getHeight " +smallBitmap.getHeight());

                byte[] imageInBytesSmall = convertToBytes(smallBitmap);


                // The +4 offset puts downloaded thumbnails right after the four bundled ones, so
                // ImagesConvertArrayToBitmap can read the keys 0..n−1 without gaps.
                saveImageInDB_SmallImages(imageInBytesSmall, categoryName + (i + 4), categoryName);
                System.out.println("############## db saving image of DATABASE  cat_name+i " + categoryName+(i+4));

                // Progress counts completed downloads against the maximum set in onPreExecute; for
                // example, after the second of five URLs the bar reads 2 of 5.
                publishProgress(i + 1);

            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            catNames = dbHelper.getcatnames(categoryName);

            if (imageUrls.size() == catNames.size()) {
                // Records the category as downloaded in its own preferences file, which
                // CheckCatDownloadorNot and the runnable below later read back.
                saveCategoryDownloaded(imageUrls.size());
                downloadProgress.setVisibility(View.GONE);
                categoryAdsLayout.setVisibility(View.VISIBLE);
                categoryPackName.setText("Download successfully ");
                // hide the hide button
                hideButtonsBtn.setVisibility(View.GONE);
                dbHelper.open();
                dbHelper.insertString(categoryName);
                dbHelper.close();
                // Announces completion through a local broadcast named DownloadCompleted.
                Intent intent = new Intent ("DownloadCompleted");
                intent.putExtra("adLoaded", true);
                //send the local broadcast
                LocalBroadcastManager.getInstance(Suits.this).sendBroadcast(intent);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Re-reads the stored name before reloading; an AsyncTask runs only once,
                        // so a new converter is created each time.
                        String cat_name = getDownloadedCategoryName(categoryName);
                        if (categoryName.equals(cat_name)) {
                            if (thumbnails != null) {
                                thumbnails.clear();
                            }
                            gridView.setAdapter(null);
                            gridView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                            inbuiltImagesLayout.setVisibility(View.GONE);
                            convertTask = new ImagesConvertArrayToBitmap();
                            convertTask.execute(categoryName);
                            downloadNowButton.setVisibility(View.GONE);
                        }
                    }
                },400);

            } else {
                downloadProgress.setVisibility(View.INVISIBLE);
                // hide the hide button
                hideButtonsBtn.setVisibility(View.GONE);

                dbHelper.open();
                dbHelper.DeleteSubTable(categoryName);
                dbHelper.close();

                smallImageDb.Open();
                smallImageDb.DeleteSubTableSmall(categoryName);
                smallImageDb.Close();
                Toast.makeText(Suits.this, "Download failed, please try again", Toast.LENGTH_SHORT).show();

            }
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            // Only the latest value is used, because doInBackground publishes one value at a time.
            downloadProgress.setProgress(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(Void aVoid) {
            System.out.println("########################## Async Task Canceled");
            downloadProgress.setVisibility(View.INVISIBLE);

            // hide the hide button
            hideButtonsBtn.setVisibility(View.GONE);
            super.onCancelled(aVoid);
        }

        @Override
        protected void onPreExecute() {
            downloadProgress.setVisibility(View.VISIBLE);
            downloadProgress.setMax(imageUrls.size());
            downloadProgress.setProgress(0);
            // show the hide button
            hideButtonsBtn.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

    }

    public class ImagesConvertArrayToBitmap extends AsyncTask<String, Void, String> {




        /**
         * Decodes the thumbnails keyed categoryName0 up to the count set in onPreExecute and
         * appends them to thumbnails. The grid adapter was set to null beforehand and is attached
         * only in onPostExecute, so the list is not shown while it grows.
         */
        @Override
        protected String doInBackground(String... params) {
            for (int i = 0; i < catNames.size(); i++) {
                thumbnails.add(convertToBitmap(smallImageDb.RetrieveSmartySmallImagesFromDB(categoryName + i)));
                System.out.println("Image coverted befor display : "+categoryName+i);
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
            // Runs on the main thread first; the count of thumbnail rows for the category bounds
            // the loop in doInBackground.
            catNames = smallImageDb.GetCatNames(categoryName);
            System.out.println("########## Small Asyn "+catNames.size());
            super.onPreExecute();
        }


    }

    /**
     * Grid adapter over the thumbnails list; getItem and getItemId both return the position
     * itself.
     */
    public class Imageshower extends BaseAdapter {

        private Context con;
        LayoutInflater inflater = null;


        public Imageshower(Context c) {
            con = c;
        }

        public int getCount() {
            return thumbnails.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (vi == null) {
                inflater = (LayoutInflater) con
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.grid_for_suits, null);
            }
            Holder holder = new Holder();
            holder.shapeLayout = vi.findViewById(R.id.layout_shape);
            holder.imageView = vi.findViewById(R.id.imageView1);
            holder.imageView.getLayoutParams().width = thumbWidth;
            holder.imageView.getLayoutParams().height = thumbHeight;

            holder.imageView.setImageBitmap(thumbnails.get(i));

            System.out.println("Image set to pos : "+i);

            return vi;
        }

        public class Holder {
            RelativeLayout shapeLayout;
            ImageView imageView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(originalBitmap!=null && originalBitmap!=Glob.bitmap){
            originalBitmap.recycle();
            originalBitmap=null;
        }
       if(baseBitmap!=null && baseBitmap!=Glob.bitmap){
           baseBitmap.recycle();
           baseBitmap=null;
       }
        if(frameBitmap!=null){
            frameBitmap.recycle();
            frameBitmap=null;
        }
        if(smallBitmap!=null){
            smallBitmap.recycle();
            smallBitmap=null;
        }
        if(extraBitmap!=null){
            extraBitmap.recycle();
            extraBitmap=null;
        }

        thumbnails.clear();
        imageUrls.clear();
        catNames.clear();
        RelativeLayout layout = findViewById(R.id.suits_layout);
         layout.removeAllViewsInLayout();
        // deleteCache removes the app's cache directory tree, the directory itself included.
        this.deleteCache(Suits.this);
         Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();


    }

    @Override
    protected void onPause() {
        System.out.println("########## onPause  Suits ");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        System.out.println("########## onRestart  Suits ");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        System.out.println("########## onResume  Suits ");
        super.onResume();
    }

    @Override
    protected void onStop() {
        System.out.println("########## onStop  Suits ");
        super.onStop();
    }

    /**
     * Any exception during deletion is swallowed, so a failed cleanup never interrupts onDestroy.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {}
    }

    /**
     * Deletes depth first: children go before their directory, and the first failure returns false
     * and leaves the rest in place. A plain file is deleted directly, and null or a missing path
     * returns false.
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
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Hides the header buttons. If this category's preferences hold its own name, which only a
     * successful download writes, the grid is cleared and the panel opens without the inbuilt row.
     * Otherwise the four bundled thumbnails are shown. A category never saved reads back null, and
     * equals then gives false.
     */
    public void  CheckCatDownloadorNot(String cat_name){
        System.out.println("##### cat_name "+categoryName+" getDownloadedCategoryName "+getDownloadedCategoryName(cat_name));

        headerButtonsLayout.setVisibility(View.GONE);


        String cat_name_ = getDownloadedCategoryName(cat_name);
        if (categoryName.equals(cat_name_)) {
            if (thumbnails != null) {
                thumbnails.clear();
            }
            gridView.setAdapter(null);
            gridView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            System.out.println("##### Downloded");
            categoryLayout.setVisibility(View.VISIBLE);
            inbuiltImagesLayout.setVisibility(View.GONE);
        } else {
            setImageInbuiltImages();
            System.out.println("##### not Downloded");
            gridView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        }

    }


    /**
     * Toggles a category. If it was open, the panel closes and the photo views return, giving
     * false. If it was closed, the panel opens, categoryName is set and its download state is
     * checked, giving true. The caller stores the result in its flag, and both paths show the
     * overlay button for 600 ms.
     */
    public boolean ButtonCheckAction(boolean selected, String cat_name, View v) {
        if (selected) {

            zoomImageView.setVisibility(View.VISIBLE);
            suitImageView.setVisibility(View.VISIBLE);
            categoryLayout.setVisibility(View.INVISIBLE);
            headerButtonsLayout.setVisibility(View.VISIBLE);
            selected = false;

        } else {

            zoomImageView.setVisibility(View.INVISIBLE);
            suitImageView.setVisibility(View.INVISIBLE);
            categoryLayout.setVisibility(View.VISIBLE);
            categoryName=cat_name;
            CheckCatDownloadorNot(categoryName);
            selected = true;
        }
        Dont_click_buttons();
        return selected;
    }

    /**
     * Makes dontClickButton visible, then hides it again 600 ms later through the shared handler.
     */
    public void Dont_click_buttons(){
        dontClickButton.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dontClickButton.setVisibility(View.INVISIBLE);
            }
        },600);

    }

    /**
     * Fills the download panel from resources named after the category: categoryName_1 for the
     * icon and categoryName+"banner" for the banner. It then wires the cancel and download
     * buttons.
     */
    public void Download_Layout_Related(){
        downloadAdLayout.setVisibility(View.VISIBLE);
        categoryBanner.setVisibility(View.VISIBLE);
        downloadNowButton.setVisibility(View.VISIBLE);
        categoryImageButton.setImageResource(getResources().getIdentifier(categoryName+"_1", "drawable", getPackageName()));
        categoryPackName.setText("Download "+ categoryName +" pack now ");
        categoryBanner.setImageResource(getResources().getIdentifier(categoryName+"banner", "drawable", getPackageName()));
        categoryAdsLayout.setVisibility(View.GONE);

        categoryDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadAdLayout.setVisibility(View.INVISIBLE);
            }
        });

        pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.heartpulseanimation);
        downloadNowButton.startAnimation(pulseAnimation);

        // Works only while some network is connected. Any running or pending task is cancelled
        // first, and a new DownloadImage is always created because an AsyncTask can execute only
        // once.
        downloadNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

                    categoryBanner.setVisibility(View.GONE);
                    downloadNowButton.setVisibility(View.GONE);

                } else {
                    Toast.makeText(Suits.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * The view's tag selects the drawable; for example, tag 2 in category "blazer" loads blazer_2.
     * The new frame is fitted to the measured view, the panel closes, and the thumbnails and flags
     * are reset.
     */
    public void SelectImageFromDrawable(View v) {

        if(frameBitmap!=null){
            frameBitmap.recycle();
            frameBitmap=null;
        }

        System.out.println("~~~~~~~~~~ cat_name ~~~~~~~~ Big  " + categoryName + "_" + v.getTag());
        frameBitmap = ((BitmapDrawable) getResources().getDrawable(getResources().getIdentifier(categoryName + "_" + String.valueOf(v.getTag()), "drawable", getPackageName()))).getBitmap();

        System.out.println("@@@@@ frame_image.getwidth" + frameBitmap.getWidth() + " frame_image " + frameBitmap.getHeight());

        frameBitmap = resizeImageToNewSize(frameBitmap, viewWidth, viewHeight);
        zoomImageView.setVisibility(View.VISIBLE);
        suitImageView.setVisibility(View.VISIBLE);
        suitImageView.setImageBitmap(frameBitmap);
        categoryLayout.setVisibility(View.INVISIBLE);
        headerButtonsLayout.setVisibility(View.VISIBLE);
        ResetColour(v, false);

        thumbnails.clear();
        blazerSelected=false;
        traditionalSelected=false;
        formalSelected=false;
        jacketSelected=false;
        suitsSelected=false;


    }

    /**
     * With true, the highlight moves to v's parent row, which must be a RelativeLayout for the
     * cast to work. With false, only the old row is reset, and selectedRow keeps pointing at it.
     */
    public void ResetColour(View v,boolean selected){
        if(selected){
            if(selectedRow!=null) {
                selectedRow.setBackgroundResource(R.color.button_default);
            }
            selectedRow=(RelativeLayout)v.getParent();
            selectedRow.setBackgroundResource(R.drawable.gradient_selected);
        }else{
            if(selectedRow!=null) {
                selectedRow.setBackgroundResource(R.color.button_default);
            }
        }

    }



    /**
     * For i from 1 to 4, loads categoryName_i, fits it into the thumb box and puts it on the
     * matching fixed button, sized to the thumb. The switch covers exactly these four values.
     */
    public void setImageInbuiltImages(){
        for (int i=1; i<5;i++){
            ImageButton thumbButton=null;

            System.out.println("~~~~~~~~~~ cat_name ~~~~~~~~  "+ categoryName+(i));
            smallBitmap = ((BitmapDrawable) getResources().getDrawable(getResources().getIdentifier(categoryName + "_" + i, "drawable", getPackageName()))).getBitmap();

            smallBitmap =resizeImageToNewSize(smallBitmap,thumbWidth,thumbHeight);

            switch (i){
                case 1:

                    firstImageButton.getLayoutParams().width = thumbWidth;
                    firstImageButton.getLayoutParams().height = thumbHeight;
                    thumbButton = firstImageButton;
                    break;
                case 2:
                    secondImageButton.getLayoutParams().width = thumbWidth;
                    secondImageButton.getLayoutParams().height = thumbHeight;
                    thumbButton = secondImageButton;
                    break;
                case 3:
                    thirdImageButton.getLayoutParams().width = thumbWidth;
                    thirdImageButton.getLayoutParams().height = thumbHeight;
                    thumbButton = thirdImageButton;
                    break;
                case 4:
                    fourthImageButton.getLayoutParams().width = thumbWidth;
                    fourthImageButton.getLayoutParams().height = thumbHeight;
                    thumbButton = fourthImageButton;
                    break;
            }

            thumbButton.setImageBitmap(smallBitmap);

        }


    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mRotateDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);
        mShoveDetector.onTouchEvent(event);

        float scaledImageCenterX = (mImageWidth * mScaleFactor) / 2;
        float scaledImageCenterY = (mImageHeight * mScaleFactor) / 2;

        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postRotate(mRotationDegrees, scaledImageCenterX, scaledImageCenterY);
        mMatrix.postTranslate(mFocusX - scaledImageCenterX, mFocusY - scaledImageCenterY);

        ImageView imageView = (ImageView) view;
        imageView.setImageMatrix(mMatrix);
        imageView.setAlpha(mAlpha);

        return true;
    }


    /**
     * Feeds pinch gestures into the shared scale. The factor is multiplied in with no bounds, so
     * scale keeps compounding across gestures.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        final Suits activity;

        private ScaleListener(Suits activity) {
            this.activity = activity;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();

            return true;
        }
    }

    /**
     * Accumulates the detector's rotation delta into mRotationDegrees, which is never reset.
     */
    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        final Suits activity;

        private RotateListener(Suits activity) {
            this.activity = activity;
        }

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    /**
     * Adds the drag delta to the focus, then clamps it to the frame bitmap's size. For example,
     * with a 1080-wide frame, a focus dragged to 1200 becomes 1080 and one dragged to −30 becomes
     * 0.
     */
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        final Suits activity;

        private MoveListener(Suits activity) {
            this.activity = activity;
        }

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;

            if (mFocusX <= 0) {
                mFocusX = 0;
            } else if (mFocusX > frameBitmap.getWidth()) {
                mFocusX = frameBitmap.getWidth();
            }

            if (mFocusY  <= 0) {


                mFocusY = 0;
            } else if (mFocusY > frameBitmap.getHeight()) {
                mFocusY = frameBitmap.getHeight();
            }

            return true;
        }
    }

    /**
     * Shove gestures are consumed without changing any state, so mAlpha stays at its initial 255.
     */
    private class ShoveListener extends ShoveGestureDetector.SimpleOnShoveGestureListener {
        final Suits activity;

        private ShoveListener(Suits activity) {
            this.activity = activity;
        }

        @Override
        public boolean onShove(ShoveGestureDetector detector) {
            return true;
        }
    }

    /**
     * Fits the image inside the box while keeping its aspect ratio, using the smaller of the two
     * ratios, so it can also enlarge. For example, 2000x3000 into 1080x1560 gives ratios 0.54 and
     * 0.52, so scale 0.52 and a 1040x1560 result. The int *= float steps truncate, and a scaled
     * copy is made even when the sizes already match.
     */
    public Bitmap resizeImageToNewSize(Bitmap image, int maxWidth, int maxHeight) {

        int width = image.getWidth();
        int height = image.getHeight();


        if (height != maxHeight || width != maxWidth) {
            float widthScale = ((float) maxWidth / width);
            float heightScale = ((float) maxHeight / height);
            float scale = widthScale < heightScale ? widthScale : heightScale;
            width *= scale;
            height *= scale;
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    // save the edited image to a temporary file
    public Uri saveBitmap(Bitmap bitmap) {

        // Returns null without writing for a null or recycled bitmap. Any failure while writing
        // also returns null, and the done button ignores the returned Uri.
        if (bitmap == null) {
            return null;
        }

        if(bitmap.isRecycled()){
            return null;
        }
        final String albumName = "Temp";
        final String imageName = "temp";
        final int quality = 100;
        final String path = Environment.getExternalStorageDirectory() + "/" + albumName;

        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // String.format with "temp" and 100 names the file temp_100.png, so every save replaces
        // the same file in the Temp folder.
        final File sdImageMainDirectory = new File(dir, String.format("%s_%d.png", imageName, quality));

        // If deleting the old file fails, FileOutputStream still truncates and overwrites it.
        if (sdImageMainDirectory.exists() && sdImageMainDirectory.delete()) {
            try {
                sdImageMainDirectory.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
        // Registers the written PNG with the media store by path; the returned Uri is the file Uri
        // and does not depend on that insert succeeding.
        try (FileOutputStream fout = new FileOutputStream(sdImageMainDirectory)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, imageName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.DATA, sdImageMainDirectory.getAbsolutePath());
            Uri uri = Uri.fromFile(sdImageMainDirectory.getAbsoluteFile());
            try {
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (IllegalArgumentException e) {
                // a media store that refuses file paths leaves the saved file unlisted
            }
            return uri;
        } catch (Throwable e) {
            return null;
        }
    }





    /**
     * BitmapFactory returns null for bytes it cannot decode, so callers can receive null.
     */
    private Bitmap convertToBitmap(byte[] b){

        return BitmapFactory.decodeByteArray(b, 0, b.length);

    }



    /**
     * Stores images as lossy WEBP at quality 50, which keeps the database rows small.
     */
    public byte[] convertToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.WEBP, 50, baos);
        return baos.toByteArray();

    }

    /**
     * Type 1 mirrors top to bottom, type 2 left to right, and any other value returns null. The
     * result is a new bitmap of the same size.
     */
    public static Bitmap flip(Bitmap src, int type) {
        // create new matrix for transformation
        Matrix matrix = new Matrix();
        // if vertical
        if(type == 1) {
            matrix.preScale(1.0f, -1.0f);
        }
        // if horizonal
        else if(type == 2) {
            matrix.preScale(-1.0f, 1.0f);
        // unknown type
        } else {
            return null;
        }

        // return transformed image
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Centres the photo in the view using the current scale. For example, a 1080x1440 photo in a
     * 1080x1560 view gets focus (540,780), centre (540,720) and translation (0,60). The fallback
     * branch rescales when the scale is at or below 0.1, while the translation still uses the
     * centre computed before it. The detectors are created last and feed the listeners below.
     */
    public void setUpRotatePanZoom(int viewWidth,int viewHeight){
        // centre the image and set up the gesture detectors
        mFocusX = viewWidth/2f;
        mFocusY = viewHeight/2f;
        System.out.println(" mFocusX : ++++ "+mFocusX+" mFocusY : ++++ "+mFocusY);
        zoomImageView.setOnTouchListener(this);
        float scaledImageCenterX = (mImageWidth * mScaleFactor) / 2;
        float scaledImageCenterY = (mImageHeight * mScaleFactor) / 2;
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        if(mScaleFactor<=minScaleFactor){
            mScaleFactor=0.2f;
            mMatrix.postScale(mScaleFactor, mScaleFactor);
        }
        mMatrix.postTranslate(mFocusX - scaledImageCenterX, mFocusY - scaledImageCenterY);
        zoomImageView.setImageMatrix(mMatrix);
        System.out.println("MFocus x:" + mFocusX+ "MFocus y:" + mFocusY + "Nex x" + ( mFocusX - scaledImageCenterX) +"New Y:"+( mFocusY - scaledImageCenterY));
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener(this));
        mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener(this));
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener(this));
        mShoveDetector = new ShoveGestureDetector(getApplicationContext(), new ShoveListener(this));


    }

    //  Shred preference after one time download
    public void saveCategoryDownloaded(int size) {

        MY_PREFERENCES=categoryName;
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE).edit();
        editor.putInt("cat_size",size);
        editor.putString("cat_name", categoryName);
        System.out.println("%%%%%%%%%%%%%%% cat_size "+size+" cat_name " + categoryName);
        editor.apply();
        editor.commit();
    }


    /**
     * Stores the given value under isCommingfromPreviousActivity in the shared back-press
     * preferences file.
     */
    public void saveComingFromPreviousActivity(String value) {

        SharedPreferences.Editor editor = getSharedPreferences(preferenceName, MODE_PRIVATE).edit();
        editor.putString("isCommingfromPreviousActivity", value);
        editor.apply();
        editor.commit();
    }

    /**
     * Returns the name stored for this category, or null if it was never saved. cat_size is read
     * only for logging.
     */
    public String getDownloadedCategoryName(String catName) {
        MY_PREFERENCES=catName;

        SharedPreferences prefs = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
        int cat_size = prefs.getInt("cat_size", 0);

        String cat_name = prefs.getString("cat_name", null);

        System.out.println("%%%%%%%%%%%%%%% cat_size " + cat_size + " cat_name " + cat_name);
        return cat_name;
    }

    /**
     * Draws the root layout, photo and frame, into an ARGB_8888 bitmap of its measured size. The
     * background is set transparent first, so uncovered areas stay transparent. Any exception,
     * such as a zero measured size, yields null.
     */
    public Bitmap getScreenShot(){
        try {
            // get the root view to generate bitmap
            RelativeLayout scrnshot = this.findViewById(R.id.root_relaytive);
            scrnshot.setBackgroundColor(Color.TRANSPARENT);
            Bitmap bitmap = Bitmap.createBitmap(scrnshot.getMeasuredWidth(), scrnshot.getMeasuredHeight(),Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(bitmap);
            scrnshot.draw(c);
            return bitmap;
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            return null;
        }
    }
    /**
     * Returns true only when a new row was inserted. An existing name or a failed insert returns
     * false, and the helper is closed on each path.
     */
    Boolean saveImageToDb(byte[] bytes, String image_nm, String cat_name_) {
        dbHelper.open();
        String existingName = dbHelper.Exist(image_nm);

        dbHelper.close();


        if (!existingName.equals(image_nm)) {
            try {
                dbHelper.open();
                dbHelper.insertImage(bytes, image_nm, cat_name_);
                dbHelper.close();
                System.out.println("############## db saved image" + bytes);
                System.out.println("############## db saved image" +image_nm);
                System.out.println("############## db saved image" +cat_name_);
                return true;
            } catch (Exception e){
                Log.e(TAG, "<SaveImageToDB> Error : " + e.getLocalizedMessage());
                dbHelper.close();
            }
        }else {
            System.out.println("############## db data exists"+image_nm);

        }
        return false;
    }

    /**
     * Copies the stream in 4 KB chunks until read returns zero or less. The input is closed by
     * try-with-resources, and any IOException gives null.
     */
    private byte[] downloadUrl(URL url) {

        ByteArrayOutputStream output = null;
        try (InputStream input = url.openStream()) {
            output = new ByteArrayOutputStream();
            byte[] temp = new byte[4096];
            int read;
            while ((read = input.read(temp)) > 0) {
                output.write(temp, 0, read);
            }
            return output.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // for single image
    public boolean saveImageInDB_SmallImages(byte[] imageBytes, String filename, String catName){

        smallImageDb.Open();

        String name = smallImageDb.ExistSmallImageName(filename);

        if (name.equals(filename)) {

            System.out.println("############## db data exists" + filename);
            smallImageDb.Close();
            return false;

        } else {
            try {

                smallImageDb.InsertImages(catName, filename, imageBytes);
                System.out.println("############## db saved image small" + imageBytes);
                System.out.println("############## db saved image small" + filename);
                System.out.println("############## db saved image small" + catName);
                smallImageDb.Close();
                return true;
            } catch (Exception e) {
                smallImageDb.Close();
                return false;
            }
        }
    }




    @Override
    public void onBackPressed() {

        if( downloadAdLayout.getVisibility()!=View.VISIBLE  && categoryLayout.getVisibility()!= View.VISIBLE) {
            new AlertDialog.Builder(Suits.this)
                    .setMessage("    Do you want to exit ? ")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int id) {
                                    running = false;
                                    saveComingFromPreviousActivity("true");
                                    finish();

                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // Action for 'NO' Button

                                }
                            }).show();
        }else {
            zoomImageView.setVisibility(View.VISIBLE);
            suitImageView.setVisibility(View.VISIBLE);
            downloadAdLayout.setVisibility(View.INVISIBLE);
            categoryLayout.setVisibility(View.INVISIBLE);
            headerButtonsLayout.setVisibility(View.VISIBLE);
            bottomButtonsLayout.setVisibility(View.VISIBLE);
            if(selectedRow!=null) {
                selectedRow.setBackgroundResource(R.color.button_default);
            }
            blazerSelected=false;
            traditionalSelected=false;
            formalSelected=false;
            jacketSelected=false;
            suitsSelected=false;
        }

    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when the manager or its
     * list is absent.
     */
    public boolean isConnectingToInternet(){

        ConnectivityManager cmgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cmgr != null)
        {

            NetworkInfo[] nwinfo = cmgr.getAllNetworkInfo();

            if (nwinfo != null)
            {
                for (int i = 0; i < nwinfo.length; i++)
                {
                    if (nwinfo[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }

            }

        }
        return false;
    }

    /**
     * Picks the typed array by categoryName, ignoring case; each category button sets one of these
     * five names. Every entry is decoded on the main thread into an Acc_model with its resource
     * id, then the grid gets a new ImageAdapter and the spinner is hidden.
     */
    private void loadCategoryImages() {

        categoryImages=new ArrayList<Acc_model>();

        TypedArray categoryArray= null;
        if (categoryName.equalsIgnoreCase("suits")) {

            categoryArray = getResources().obtainTypedArray(R.array.suits);
        }else if (categoryName.equalsIgnoreCase("blazer")) {

            categoryArray = getResources().obtainTypedArray(R.array.blazer);
        }else if (categoryName.equalsIgnoreCase("formal")) {

            categoryArray = getResources().obtainTypedArray(R.array.formal);
        }else if (categoryName.equalsIgnoreCase("jacket")) {

            categoryArray = getResources().obtainTypedArray(R.array.jacket);
        }else if (categoryName.equalsIgnoreCase("traditional")) {

            categoryArray = getResources().obtainTypedArray(R.array.traditional);
        }


        for (int i = 0; i < categoryArray.length(); i++) {

            Bitmap image = BitmapFactory.decodeResource(this.getResources(),categoryArray.getResourceId(i, -1));
            categoryImages.add(new Acc_model(image,categoryArray.getResourceId(i, -1)));
        }
        // The typed array must be recycled after the loop, since later calls obtain it again.
        categoryArray.recycle();

        categoryImagesAdapter = new ImageAdapter(Suits.this, categoryImages);
        gridView.setAdapter(categoryImagesAdapter);
        gridView.setVisibility(View.VISIBLE);
        progress_bar.setVisibility(View.GONE);

    }



    /**
     * Grid adapter over the Acc_model list. Glide loads each cell from getFrame(), center-cropped
     * to the thumb size. The decoded bitmap inside the model is read only when an item is clicked.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context con;
        LayoutInflater inflater = null;
        private ArrayList<Acc_model> models;

        public ImageAdapter(Context c, ArrayList<Acc_model> model) {
            con = c;
            models = model;
        }

        public int getCount() {
            return models.size();
        }

        public Object getItem(int position) {
            return models.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (vi == null) {
                inflater = (LayoutInflater) con
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.grid_for_suits, null);
            }
            Holder holder = new Holder();
            holder.shapeLayout = vi.findViewById(R.id.layout_shape);
            holder.imageView = vi.findViewById(R.id.imageView1);
            holder.imageView.getLayoutParams().width = thumbWidth;
            holder.imageView.getLayoutParams().height = thumbHeight;
            Glide.with(con).load(models.get(i).getFrame()).override(thumbWidth,thumbHeight).centerCrop().into(holder.imageView);

            return vi;
        }

        public class Holder {
            RelativeLayout shapeLayout;
            ImageView imageView;
        }
    }


    /**
     * Clears imageUrls on the main thread, then fetches the JSON, reads the array named after
     * categoryName and appends each image_url. urlCount holds the final size, and onPostExecute
     * rebinds the grid to categoryImagesAdapter.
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
            String jsonStr = sh.makeServiceCall(stickersUrl);
            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONArray ImagePackUrl = null;    // Getting JSON Array node
                try {
                    // If the response does not parse or has no array for the category, the
                    // reference stays null and the loop below fails on it.
                    ImagePackUrl = jsonObj.getJSONArray(categoryName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < ImagePackUrl.length(); i++) {
                    try {
                        // An entry without image_url adds nothing, so the imageUrls.get(i) log
                        // below can run past the end of the list.
                        imageUrls.add(ImagePackUrl.getJSONObject(i).getString("image_url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    System.out.println("##### Xmas Url" + imageUrls.get(i));
                    System.out.println("##### Xmas Url" + imageUrls.size());

                }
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
            gridView.setAdapter(categoryImagesAdapter);

        }


    }

    /**
     * Builds a default ad request and starts loading the interstitial.
     */
    private void loadAdmobAd() {
        // load the full page ad
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * Shows the interstitial only once it has finished loading.
     */
    private void showAdmobInterstitial() {

        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * After the ad is closed, onAdClosed loads a new one so another is ready for the next show.
     */
    private InterstitialAd createAdmobInterstitial() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(this.getString(R.string.interstitial_full_screen));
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


}
