/*
 * Asks for write storage permission at start, and opens an image chooser from the pick button.
 * onActivityResult ignores cancelled or other results. It decodes the chosen photo downsampled,
 * stores it in Glob.bitmap and opens ImageEditActivity. A toast shows instead when decoding fails.
 */
package galrifen.smartymanphotoeditor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import java.io.InputStream;

/**
 * The start: the user picks a photo, which is decoded into Glob.bitmap and opened in the editor.
 */
public class HomeActivity extends AppCompatActivity {
    private static final int PICK_IMAGE = 1;
    public static boolean isReadingAndDownloadingImages = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The screens save their pictures under external storage.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        findViewById(R.id.pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaves quietly on a cancelled pick or a result with no content URI.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap picked = decodePhoto(data);
        if (picked == null) {
            Toast.makeText(this, "The photo could not be read", Toast.LENGTH_SHORT).show();
            return;
        }
        Glob.bitmap = picked;
        startActivity(new Intent(this, ImageEditActivity.class));
    }

    /**
     * Decodes the picked photo, sampled down by powers of two while it is over twice the screen's
     * larger side, as the screens fit it to the display anyway. Returns null when it can't be read.
     */
    private Bitmap decodePhoto(Intent data) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass fills only outWidth and outHeight, without allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(data.getData());
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The cap is twice the larger screen side, whatever the photo's orientation.
            int limit = 2 * Math.max(metrics.widthPixels, metrics.heightPixels);
            options.inSampleSize = 1;
            // On a 1080 x 1920 screen the limit is 3840. A 4000 x 3000 photo gets 4000 > 3840, so
            // sample 2 gives 2000 ≤ 3840, and it decodes at about 2000 x 1500.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > limit) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(data.getData());
            // Reads from a fresh stream, because the bounds pass read the first one.
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
