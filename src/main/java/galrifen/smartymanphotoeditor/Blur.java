/*
 * Blurs a photo taken from Glob.bitmap by the seek bar's amount. Each seek bar change blurs
 * originalBitmap again rather than the last result, so moving the bar back lowers the blur instead
 * of stacking it. Done stores the current result in Glob.bitmap with RESULT_OK, and back finishes
 * with no result. boxBlur gets both directions from one row routine by calling it twice, each time
 * transposing its output.
 */
package galrifen.smartymanphotoeditor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

/**
 * Blurs the whole photo from Glob.bitmap by the seek bar's amount; done hands it back in Glob.bitmap.
 */
public class Blur extends AppCompatActivity {

    ImageView blurImageView;
    SeekBar blurSeekBar;
    Bitmap originalBitmap, blurredBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_blur);

        blurImageView = findViewById(R.id.blur_image);
        blurSeekBar = findViewById(R.id.blur_seek);

        originalBitmap = Glob.bitmap;
        // Starts as the original, so done before any bar move hands back the photo unchanged.
        blurredBitmap = originalBitmap;
        blurImageView.setImageBitmap(blurredBitmap);

        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on each progress step, from the user or from code.
                blurredBitmap = boxBlur(originalBitmap, progress);
                blurImageView.setImageBitmap(blurredBitmap);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glob.bitmap = blurredBitmap;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    // box blur of the given radius: a horizontal and a vertical pass; radius 0 keeps the photo
    public static Bitmap boxBlur(Bitmap src, int radius) {
        if (radius == 0) {
            // Returns the same object, not a copy.
            return src;
        }
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        // The first call reads w x h and writes h x w, so the second call, given (h, w), averages
        // what were columns and writes the image back as w x h.
        pixels = blurRows(blurRows(pixels, w, h, radius), h, w, radius);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    // averages each row of a w x h image over 2 * r + 1 pixels (edges repeated) and writes the
    // result transposed (h x w), so two calls blur both ways and restore the orientation
    private static int[] blurRows(int[] in, int w, int h, int r) {
        int[] out = new int[w * h];
        int n = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            // Fresh per row. The loop below fills the window around x = 0, with clamped indices
            // repeating the first pixel.
            int[] sum = new int[4];
            for (int k = -r; k <= r; k++) {
                add(sum, in[row + clamp(k, w)], 1);
            }
            // Sliding window example with r = 1 (n = 3) on one channel of row [10, 20, 40]. The
            // start sum is 10 + 10 + 20 = 40, giving 13. Dropping 10 and adding 40 gives 70, or
            // 23. Dropping 10 and adding the clamped 40 gives 100, or 33.
            for (int x = 0; x < w; x++) {
                // Each channel average is at most 255, so the four shifted parts never overlap.
                // The integer division truncates.
                out[x * h + y] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n;
                add(sum, in[row + clamp(x - r, w)], -1);
                add(sum, in[row + clamp(x + r + 1, w)], 1);
            }
        }
        return out;
    }

    private static void add(int[] sum, int colour, int sign) {
        // Unsigned shift, so alpha comes out as 0 to 255 even when the top bit is set.
        sum[0] += sign * (colour >>> 24);
        sum[1] += sign * ((colour >> 16) & 0xFF);
        sum[2] += sign * ((colour >> 8) & 0xFF);
        sum[3] += sign * (colour & 0xFF);
    }

    private static int clamp(int i, int size) {
        // Pins an index to 0 to size - 1, which repeats the edge pixels past either end.
        return Math.min(size - 1, Math.max(0, i));
    }
}
