/*
 * Applies one colour effect to a photo from Glob.bitmap. Each effect tap draws originalBitmap
 * through a ColorMatrix filter into a new bitmap, so effects replace each other rather than stack.
 * onClickEffect also moves the highlight to the tapped view. Done stores effectBitmap in
 * Glob.bitmap with RESULT_OK, and back finishes with no result.
 */
package galrifen.smartymanphotoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Applies one colour effect (Original, Grey, Sepia, Invert) to the photo from Glob.bitmap; done
 * hands it back in Glob.bitmap.
 */
public class EffectsActivity extends AppCompatActivity {

    ImageView effectImageView;
    View selectedEffect;
    Bitmap originalBitmap, effectBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_effects);

        effectImageView = findViewById(R.id.effect_image);
        // The Original button counts as selected at first, so the first tap has a view whose
        // highlight it can reset.
        selectedEffect = findViewById(R.id.effect_original);

        originalBitmap = Glob.bitmap;
        // Done before any effect returns the original photo.
        effectBitmap = originalBitmap;
        effectImageView.setImageBitmap(effectBitmap);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glob.bitmap = effectBitmap;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public void onClickEffect(View view) {
        // Starts as the identity, so an id with no case, such as Original, copies the photo
        // unchanged.
        ColorMatrix matrix = new ColorMatrix();
        switch (view.getId()) {
            case R.id.effect_grey:
                matrix.setSaturation(0);
                break;
            case R.id.effect_sepia:
                matrix.setSaturation(0);
                ColorMatrix tint = new ColorMatrix();
                // Applied after greying, so grey 200 becomes red 200, green 170, blue 130.
                tint.setScale(1f, 0.85f, 0.65f, 1f);
                matrix.postConcat(tint);
                break;
            case R.id.effect_invert:
                // Each colour channel becomes 255 minus itself and alpha is kept, so red 40 turns
                // to 215.
                matrix.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
        }
        // A new bitmap each time, so the one held in originalBitmap is never drawn over.
        effectBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(effectBitmap).drawBitmap(originalBitmap, 0, 0, paint);
        effectImageView.setImageBitmap(effectBitmap);

        selectedEffect.setBackgroundResource(R.color.button_default);
        selectedEffect = view;
        selectedEffect.setBackgroundResource(R.color.effect_selected);
    }
}
