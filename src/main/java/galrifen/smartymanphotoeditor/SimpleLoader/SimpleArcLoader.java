package galrifen.smartymanphotoeditor.SimpleLoader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Spinning circle split into one segment per configured colour. Each drawn frame turns it by
 * {@link #STEP_DEGREES} and asks for the next frame, so it spins while it is attached and shown.
 */
public class SimpleArcLoader extends View {

    public enum STYLE {
        /** The segments join into a full circle. */
        COMPLETE_ARC
    }

    private static final float STEP_DEGREES = 6f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private ArcConfiguration mConfiguration;
    private float mAngle;

    public SimpleArcLoader(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
    }

    public void setConfiguration(ArcConfiguration configuration) {
        mConfiguration = configuration;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] colors = mConfiguration.getColors();
        float stroke = mConfiguration.getArcWidth();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = (Math.min(w, h) - stroke) / 2f;
        if (radius > 0f && colors.length > 0) {
            float cx = getPaddingLeft() + w / 2f;
            float cy = getPaddingTop() + h / 2f;
            mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            mPaint.setStrokeWidth(stroke);
            float share = 360f / colors.length;
            for (int i = 0; i < colors.length; i++) {
                mPaint.setColor(colors[i]);
                canvas.drawArc(mOval, mAngle + i * share, share, false, mPaint);
            }
        }
        mAngle = (mAngle + STEP_DEGREES) % 360f;
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
