package galrifen.smartymanphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Pimple eraser. Shows the picture the intent's data names (MakeOver's merged picture), else
 * Glob.bitmap, fitted; every touch smooths a round spot under the finger with
 * the colours around it. Done hands the result back through Glob.bitmap with RESULT_OK, back
 * leaves without a result.
 */
public class BlendMish extends AppCompatActivity implements View.OnTouchListener {

    ImageView blendImageView;
    ImageButton backButton, doneButton;
    Bitmap resultBitmap;
    float density;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_blend_mish);
        density = getResources().getDisplayMetrics().density;

        blendImageView = findViewById(R.id.blend_imageview);
        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);

        // Works on a full-size mutable copy, so Glob.bitmap is untouched until done.
        Uri picture = getIntent().getData();
        resultBitmap = (picture != null ? BitmapFactory.decodeFile(picture.getPath()) : Glob.bitmap)
                .copy(Bitmap.Config.ARGB_8888, true);
        blendImageView.setImageBitmap(resultBitmap);
        blendImageView.setOnTouchListener(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glob.bitmap = resultBitmap;
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            SmoothSpot(event.getX(), event.getY());
        }
        return true;
    }

    /**
     * Maps the touch from view to bitmap pixels, then replaces the pixels within r of it by the
     * average colour of the ring from r to 1.5 r. The outer 30% of the spot is blended with the
     * old pixels, so the spot has a soft edge. r is 12 dp on screen.
     */
    public void SmoothSpot(float x, float y) {
        Matrix inverse = new Matrix();
        blendImageView.getImageMatrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        float r = Math.max(2f, inverse.mapRadius(12 * density));
        float outer = r * 1.5f;
        int left = Math.max(0, (int) (point[0] - outer));
        int top = Math.max(0, (int) (point[1] - outer));
        int right = Math.min(resultBitmap.getWidth(), (int) (point[0] + outer) + 1);
        int bottom = Math.min(resultBitmap.getHeight(), (int) (point[1] + outer) + 1);
        if (left >= right || top >= bottom) {
            return;
        }
        int w = right - left, h = bottom - top;
        int[] pixels = new int[w * h];
        resultBitmap.getPixels(pixels, 0, w, left, top, w, h);

        double[] distance = new double[pixels.length];
        long[] sum = new long[4];
        int count = 0;
        for (int i = 0; i < pixels.length; i++) {
            distance[i] = Math.hypot(left + i % w + 0.5 - point[0], top + i / w + 0.5 - point[1]);
            if (distance[i] > r && distance[i] <= outer) {
                sum[0] += Color.alpha(pixels[i]);
                sum[1] += Color.red(pixels[i]);
                sum[2] += Color.green(pixels[i]);
                sum[3] += Color.blue(pixels[i]);
                count++;
            }
        }
        if (count == 0) {
            return;
        }
        for (int i = 0; i < pixels.length; i++) {
            if (distance[i] <= r) {
                float k = (float) Math.min(1, (r - distance[i]) / (r * 0.3));
                int p = pixels[i];
                pixels[i] = Color.argb(
                        Math.round(Color.alpha(p) + (sum[0] / count - Color.alpha(p)) * k),
                        Math.round(Color.red(p) + (sum[1] / count - Color.red(p)) * k),
                        Math.round(Color.green(p) + (sum[2] / count - Color.green(p)) * k),
                        Math.round(Color.blue(p) + (sum[3] / count - Color.blue(p)) * k));
            }
        }
        resultBitmap.setPixels(pixels, 0, w, left, top, w, h);
        blendImageView.invalidate();
    }
}
