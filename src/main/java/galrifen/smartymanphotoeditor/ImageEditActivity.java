/*
 * Runs the main editing screen: it shows the bitmap in Glob.bitmap, opens tool screens for a
 * result, and on an OK result shows whatever Glob.bitmap then holds. Hair styles, accessories,
 * blur and background changer open at once, and all but blur also show an AdMob interstitial if
 * one is loaded. Makeover, suits, effects and share first go through ShowProgressDialog, which
 * waits for a Facebook interstitial to load or fail (or one second when offline) and then calls
 * next_intent. Sharing draws rootLayout into a bitmap, trims its transparent border, writes it as
 * a JPEG to external storage and then opens ShareImage. A stored preference flag, set to "false"
 * in onCreate and checked in onRestart, decides whether isVisible goes back to true.
 */
package galrifen.smartymanphotoeditor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import galrifen.smartymanphotoeditor.Common.DataBaseCreation;
import galrifen.smartymanphotoeditor.Common.DownloadSeasonAndProfilePicImages;
import galrifen.smartymanphotoeditor.SimpleLoader.ArcConfiguration;
import galrifen.smartymanphotoeditor.SimpleLoader.SimpleArcDialog;
import galrifen.smartymanphotoeditor.SimpleLoader.SimpleArcLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImageEditActivity extends AppCompatActivity implements ComponentCallbacks2 {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int HAIR_STYLE_URI = 71;
    private static final int ACCESSORIES_URI = 72;
    private static final int MAKEOVER_URI = 73;
    /**
     * Has the same value as MAKEOVER_URI (73), and next_intent opens Suits with FRAME_URI rather
     * than this constant.
     */
    private static final int SUITS_URI = 73;
    private static final int BG_CHANGER = 74;
    private static final int EFFECTS_ADJUST = 75;
    private static final int FRAME_URI = 76;
    private static final int SEASON_URI = 77;
    /**
     * Has the same value as SEASON_URI (77), so an OK result from Blur is handled by the
     * SEASON_URI branch of onActivityResult.
     */
    private static final int BLUR_URI = 77;
    /**
     * Static, so a new DataBaseCreation made in each onCreate replaces the one from any earlier
     * instance of this activity.
     */
    public static DataBaseCreation dataBaseCreation;
    public static String preferenceName = "OnBackPressed";
    public static ArrayList<String> season_images = new ArrayList<>();
    SimpleArcDialog arcDialog;
    /**
     * Parent layout of the button currently highlighted by ResetColour, or null before any button
     * has been pressed.
     */
    RelativeLayout selectedLayout;
    ImageView galleryImage;
    ImageView outputImage;
    int screenWidth;
    int screenHeight;
    ImageView backButtonView;
    FrameLayout rootLayout;
    RelativeLayout screenShotLayout;
    ImageButton saveButton;
    /**
     * Bitmap now shown in galleryImage, taken from Glob.bitmap in onCreate and again after each OK
     * result.
     */
    Bitmap currentBitmap;
    Bitmap pendingBitmap;
    ProgressDialog progressDialog;
    Uri imageUri;
    boolean isVisible = true;
    /**
     * Main-thread handler, used for the 300 ms delay before the exit dialog.
     */
    Handler handler = new Handler();
    boolean isProcessing = false;
    private InterstitialAd interstitialAdFB;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    /**
     * Any exception from the recursive delete is swallowed, so a partly deleted cache gives the
     * caller no sign of failure.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first, because File.delete only removes a directory once it is empty. It stops
     * at the first child that fails and returns false, leaving later children and the parent in
     * place. A path that is neither a directory nor a file, such as one that does not exist, gives
     * false.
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
     * Returns null when the key has never been written. onCreate writes "false" before onRestart
     * can run.
     */
    public String getComingFromPreviousActivity() {
        SharedPreferences prefs = getSharedPreferences(preferenceName, MODE_PRIVATE);
        String checkFirst = prefs.getString("isCommingfromPreviousActivity", null);
        System.out.println("!!!!!!!!!!!!! checkFirst " + checkFirst);
        return checkFirst;
    }

    /**
     * Offline, only a toast is shown. Online, a DownloadSeasonAndProfilePicImages is made with
     * this activity only while HomeActivity.isReadingAndDownloadingImages is false. Otherwise the
     * user is told to wait.
     */
    public void SetDownloadThings() {
        String message = "";
        if (!isConnectingToInternet()) {
            message = "Please connect to internet to download Images";
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (!HomeActivity.isReadingAndDownloadingImages) {
                HomeActivity.isReadingAndDownloadingImages = false;
                new DownloadSeasonAndProfilePicImages(this);

            } else {
                message = "Please wait images are downloading";
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                return;
            }
        }

    }

    /**
     * Writes the flag under the same key and preferences file that getComingFromPreviousActivity
     * reads.
     */
    public void saveComingFromPreviousActivity(String value) {
        SharedPreferences data = getSharedPreferences(preferenceName, MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        editor.putString("isCommingfromPreviousActivity", value);
        editor.apply();
        editor.commit();

    }

    /**
     * Uses the measured size, so the layout must have been measured first. Clearing the background
     * before drawing leaves areas not covered by children with alpha 0. Any exception is logged
     * and gives null.
     */
    public Bitmap getScreenShot() {
        try {
            RelativeLayout view = findViewById(R.id.ScreenShort_Layout);
            view.setBackgroundColor(Color.TRANSPARENT);
            Bitmap bitmap = Bitmap.createBitmap(
                    view.getMeasuredWidth(), view.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" +
                    e.getMessage());
        }
        return null;
    }

    /**
     * True as soon as any network reports CONNECTED. This differs from isOnline, which looks only
     * at the active network and also accepts CONNECTING.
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
     * Each branch does the same thing. A cancelled result or an unlisted request code leaves the
     * image unchanged and skips super.onActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        if (requestCode == HAIR_STYLE_URI && resultCode == RESULT_OK) {
            currentBitmap = Glob.bitmap;
            galleryImage.setImageBitmap(currentBitmap);
            super.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == ACCESSORIES_URI && resultCode == RESULT_OK) {
            currentBitmap = Glob.bitmap;
            galleryImage.setImageBitmap(currentBitmap);
            super.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == MAKEOVER_URI && resultCode == RESULT_OK) {
            currentBitmap = Glob.bitmap;
            galleryImage.setImageBitmap(currentBitmap);
            super.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == BG_CHANGER && resultCode == RESULT_OK) {
            currentBitmap = Glob.bitmap;
            galleryImage.setImageBitmap(currentBitmap);
            super.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == EFFECTS_ADJUST && resultCode == RESULT_OK) {
            currentBitmap = Glob.bitmap;
            galleryImage.setImageBitmap(currentBitmap);
            super.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == FRAME_URI && resultCode == RESULT_OK) {
            currentBitmap = Glob.bitmap;
            galleryImage.setImageBitmap(currentBitmap);
            super.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == SEASON_URI && resultCode == RESULT_OK) {
            currentBitmap = Glob.bitmap;
            galleryImage.setImageBitmap(currentBitmap);
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    /**
     * Hair styles, accessories and background changer start their screen and then show the AdMob
     * interstitial only if it has finished loading. Makeover, suits and effects defer the launch
     * to ShowProgressDialog, so it happens after the ad step.
     */
    public void onClickCategories(View view) {

        switch (view.getId()) {
            case R.id.man_styles:
                startActivityForResult(new Intent(this, HairStyles.class), HAIR_STYLE_URI);
                showAdmobInterstitial();
                isVisible = false;
                break;
            case R.id.accessories:
                startActivityForResult(new Intent(this, Accessories.class), ACCESSORIES_URI);
                showAdmobInterstitial();
                isVisible = false;
                break;
            case R.id.makeover:
                ShowProgressDialog("makeover");


                break;
            case R.id.blur_activity:
                // BLUR_URI equals SEASON_URI (77), so the result comes back through that branch.
                startActivityForResult(new Intent(this, Blur.class), BLUR_URI);
                isVisible = false;
                break;


            case R.id.background_changer:
                startActivityForResult(new Intent(this, BgEraser.class), BG_CHANGER);
                showAdmobInterstitial();
                isVisible = false;
                break;
            case R.id.suits:
                ShowProgressDialog("suits");
                break;
            case R.id.effects:
                ShowProgressDialog("effects");

                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_image_edit);
        // Loading begins here so an ad may be ready by the first category tap. The field must be
        // assigned before loadAdmobAd reads it.
        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();

        arcDialog = new SimpleArcDialog(this);
        // Resets the flag so a later onRestart leaves isVisible alone until something stores
        // "true".
        saveComingFromPreviousActivity("false");
        dataBaseCreation = new DataBaseCreation(this);


        galleryImage = findViewById(R.id.gallery_image);
        backButtonView = findViewById(R.id.Iv_back_save);
        saveButton = findViewById(R.id.save);

        rootLayout = findViewById(R.id.root_Layout);
        screenShotLayout = findViewById(R.id.ScreenShort_Layout);
        outputImage = findViewById(R.id.imageView_output);
        // INVISIBLE still measures and lays out the view, so getScreenShot can read its measured
        // size while it stays hidden.
        screenShotLayout.setVisibility(View.INVISIBLE);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        currentBitmap = Glob.bitmap;
        galleryImage.setImageBitmap(currentBitmap);

        backButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the button's parent at once. After 300 ms the delayed runnable
                // restores the default colour and asks for confirmation, and only "Yes" finishes
                // the activity.
                RelativeLayout buttonLayout = (RelativeLayout) v.getParent();
                buttonLayout.setBackgroundResource(R.drawable.gradient_selected);


                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout buttonLayout = (RelativeLayout) backButtonView.getParent();
                        buttonLayout.setBackgroundResource(R.color.button_default);
                        AlertDialog.Builder build = new AlertDialog.Builder(ImageEditActivity.this);
                        AlertDialog al = build.setMessage("    Do you want to exit ? ")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        isVisible = false;
                                        finish();
                                    }
                                })
                                .setNegativeButton("No", null).show();
                    }
                }, 300);

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowProgressDialog("share");

            }
        });

    }


    /**
     * Writes into a folder named by Glob.Edit_Folder_name under external storage, creating it if
     * needed. The file name has the form yyyyMMdd_HHmmss.jpeg, so two saves in the same second use
     * the same name and the later one replaces the earlier file. Glob.shareuri gets the plain path
     * before the write is tried.
     */
    private boolean saveImage(Bitmap image) {
        Log.v("TAG", "saveImageInCache is called");
        final File path =
                Environment.getExternalStorageDirectory();
        String strDirectory = path.getAbsolutePath();

        String Folder_name = Glob.Edit_Folder_name; // Your folder name.
        File dir = new File(strDirectory + "/" + Folder_name);
        dir.mkdirs();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String fileName = sdf.format(new Date());
        fileName = fileName + ".jpeg";
        File file = new File(dir, fileName);

        file.renameTo(file);
        String url = "file://" + path.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fileName;
        Glob.shareuri = path.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fileName;
        Log.d("cache uri=", url);

        // JPEG at quality 100. A null image throws NullPointerException here, after the stream has
        // created the file, so the catch deletes it and false is returned.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // Do the actually work of transforming the bitmap
            image.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

            fileOutputStream.flush();
            fileOutputStream.close();

            // Asks the media scanner to index the new file so that gallery apps can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
        return false;
    }

    /**
     * Draws the view at its laid-out size, so a view with zero width or height cannot be captured.
     * The cropped result is null when nothing drawn has any alpha.
     */
    private Bitmap getbitmap(View v) {
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);

        v.draw(canvas);
        return CropBitmapTransparency(returnedBitmap);
    }

    /**
     * Finds the bounding box of every pixel with alpha above 0. For example, on a 10x10 bitmap
     * whose only visible pixels are at (2,3) and (5,7), the box is x 2..5 and y 3..7, so a 4x5
     * bitmap is cut out.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // The mask is needed because shifting a negative ARGB int right copies its sign
                // bit into the top bits.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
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
        // The bounds keep their start values when no pixel has alpha, and also for a bitmap with
        // zero width or height. maxX then stays -1, below minX.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&");
        try {
            // A null stored value would throw NullPointerException here, and the empty catch would
            // swallow it, leaving isVisible unchanged.
            if (getComingFromPreviousActivity().equals("true")) {
                System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&& true ");
                isVisible = true;
                saveComingFromPreviousActivity("false");
                System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&& ----- false ");
            } else {
                System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&& false ");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Scales by the smaller of the two ratios so the result fits inside maxWidth x maxHeight and
     * keeps its aspect ratio. For example, 2000x1000 into 1000x1000 gives ratios 0.5 and 1.0, so
     * both use 0.5 and the result is 1000x500. Smaller images are scaled up the same way, and an
     * exact match still returns a scaled copy at the same size.
     */
    public Bitmap resizeImageToNewSize(Bitmap image, int maxWidth, int maxHeight) {
        int width = image.getWidth();
        int height = image.getHeight();

        float widthMultiplyer = 1;
        float heightMultiplyer = 1;

        if (height != maxHeight || width != maxWidth) {

            widthMultiplyer = ((float) maxWidth) / ((float) width);
            heightMultiplyer = ((float) maxHeight) / ((float) height);

            if (widthMultiplyer < heightMultiplyer)
                heightMultiplyer = widthMultiplyer;
            else
                widthMultiplyer = heightMultiplyer;

            width = (int) (width * widthMultiplyer);
            height = (int) (height * heightMultiplyer);

        }
        return Bitmap.createScaledBitmap(image, width, height, true);

    }

    /**
     * Keeps one highlighted button. A press restores the old parent's colour and highlights the
     * new one. A false argument only restores the colour and keeps selectedLayout pointing at the
     * old layout.
     */
    public void ResetColour(View view, boolean ButtonPressed) {

        if (ButtonPressed) {
            if (selectedLayout != null) {
                selectedLayout.setBackgroundResource(R.color.button_default);
            }
            RelativeLayout buttonLayout = (RelativeLayout) view.getParent();
            selectedLayout = buttonLayout;
            buttonLayout.setBackgroundResource(R.drawable.gradient_selected);
        } else {
            if (selectedLayout != null) {

                selectedLayout.setBackgroundResource(R.color.button_default);

            }

        }
    }

    /**
     * Called from ShowProgressDialog's delayed path or the ad callbacks once the dialog is gone.
     * Matching ignores case, and an unknown value does nothing.
     */
    public void next_intent(String identify) {
        if (identify.equalsIgnoreCase("share")) {

            // Captures rootLayout, saves it, and only once it is saved opens ShareImage.
            Glob.finalBitmap = getbitmap(rootLayout);
            if (saveImage(Glob.finalBitmap)) {
                startActivity(new Intent(this, ShareImage.class));
            } else {
                Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
            }

        } else if (identify.equalsIgnoreCase("makeover")) {

            startActivityForResult(new Intent(this, MakeOver.class), MAKEOVER_URI);
            isVisible = false;
        } else if (identify.equalsIgnoreCase("suits")) {

            // Suits is started with FRAME_URI, so its OK result is handled by the FRAME_URI
            // branch.
            startActivityForResult(new Intent(this, Suits.class), FRAME_URI);
            isVisible = false;
        } else if (identify.equalsIgnoreCase("effects")) {

            startActivityForResult(new Intent(this, EffectsActivity.class), EFFECTS_ADJUST);
            isVisible = false;
        }


    }

    /**
     * The dialog cannot be cancelled, so it closes only through HideProgressDialog, which runs in
     * the offline delay or in the ad's onError or onAdLoaded callback before next_intent.
     */
    public void ShowProgressDialog(final String identify) {

        ArcConfiguration config = new ArcConfiguration(this);
        config.setColors(new int[]{Color.parseColor("#2B898A"), Color.parseColor("#F49232"), Color.parseColor("#373D4A")});
        config.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        config.setText("Please wait...");
        arcDialog.setConfiguration(config);
        arcDialog.setCancelable(false);
        arcDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {


            }
        });

        arcDialog.show();
        if (isOnline()) {
            LoadFBAds(identify);

        } else {
            // Offline, a one-second delay stands in for the ad load before moving on.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HideProgressDialog();
                    next_intent(identify);
                }
            }, 1000);
        }

    }

    public void HideProgressDialog() {


        arcDialog.dismiss();

    }

    /**
     * Makes a new ad object on each call and replaces the field, so callbacks always act on the
     * latest one. Loading or failing both lead on to next_intent.
     */
    public void LoadFBAds(final String identify) {

        interstitialAdFB = new InterstitialAd(this, this.getResources().getString(R.string.fb_interstitial));
        // Set listeners for the Interstitial Ad
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                // Interstitial ad displayed callback
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // Interstitial dismissed callback
                Log.e("TAG", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // Ad error callback
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
                HideProgressDialog();
                next_intent(identify);
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                // The next screen is started before the ad is shown, so the ad appears above
                // whatever screen is opening.
                HideProgressDialog();
                next_intent(identify);

                interstitialAdFB.show();
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Ad clicked callback
                Log.d("TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Ad impression logged callback
                Log.d("TAG", "Interstitial ad impression logged!");
            }
        });
        interstitialAdFB.loadAd();
    }

    /**
     * A missing active network gives false. CONNECTING also counts as online here.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }


    /**
     * Reloads on close, so that a later showAdmobInterstitial finds an ad ready instead of one
     * that was already shown.
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobInterstitial() {
        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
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

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }


    /**
     * Does nothing when no ad has loaded yet, and the caller's screen still opens as normal.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }


}
