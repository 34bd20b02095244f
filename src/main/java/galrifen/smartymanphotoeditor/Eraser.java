package galrifen.smartymanphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Erases Glob.bitmap to transparent under a round brush dragged over it. Done hands the erased
 * copy back through Glob.bitmap with RESULT_OK; back leaves without a result.
 */
public class Eraser extends AppCompatActivity implements View.OnTouchListener {

    ImageView eraserImage;
    Bitmap erasedBitmap;
    Canvas eraseCanvas;
    Paint erasePaint;
    Matrix inverse = new Matrix();
    float brushSize, lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_eraser);

        // A mutable ARGB_8888 copy, so Glob.bitmap stays untouched until done. A copy of an opaque
        // photo (a JPEG) is marked opaque too, and would not show the cleared pixels as transparent.
        erasedBitmap = Glob.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        erasedBitmap.setHasAlpha(true);
        eraseCanvas = new Canvas(erasedBitmap);
        brushSize = 24 * getResources().getDisplayMetrics().density;
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);

        eraserImage = findViewById(R.id.eraser_image);
        eraserImage.setImageBitmap(erasedBitmap);
        eraserImage.setOnTouchListener(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glob.bitmap = erasedBitmap;
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }

    /**
     * Maps the finger from view to bitmap pixels through the inverse of the fitted image matrix,
     * and clears a round-capped line from the last point to it (a dot on the first touch).
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        eraserImage.getImageMatrix().invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = point[0];
            lastY = point[1];
        }
        // The brush keeps its size on screen whatever the bitmap's scale.
        erasePaint.setStrokeWidth(inverse.mapRadius(brushSize));
        eraseCanvas.drawLine(lastX, lastY, point[0], point[1], erasePaint);
        lastX = point[0];
        lastY = point[1];
        eraserImage.invalidate();
        return true;
    }
}
