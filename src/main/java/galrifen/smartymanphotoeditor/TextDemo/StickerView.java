/*
 * One movable bitmap drawn over the picture, with its own touch handling. A translation matrix
 * places the bitmap. setBitmap centres it, or defers the centring to onSizeChanged if the view has
 * no size yet, and touches then shift the matrix. bitmapBounds maps the bitmap rectangle through
 * that matrix and is used for drawing and for both hit tests, so they always agree.
 */
package galrifen.smartymanphotoeditor.TextDemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A movable bitmap laid over the picture. The bitmap starts centred in the view and is dragged
 * with one finger. In edit mode a frame is drawn around it, with a delete button (red circle,
 * white X) on the frame's top-left corner. A touch that starts outside the bitmap (and outside
 * the delete button while editing) is not consumed, so it reaches the view below.
 */
public class StickerView extends View {

    /**
     * The methods are called from touches: onDeleteClick for a tap on the delete button, then
     * onEdit and onTop, in that order, when a touch lands on the bitmap.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deleteFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deleteCrossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * The delete button radius is 12dp in pixels and sets both the drawn circle and the hit-test
     * circle.
     */
    private final float deleteRadius;

    private Bitmap bitmap;
    private OperationListener operationListener;
    private boolean inEdit;
    /**
     * Set when setBitmap runs before layout has given the view a size; onSizeChanged then centres
     * the bitmap and clears the flag.
     */
    private boolean centrePending;
    /**
     * True only from an ACTION_DOWN on the bitmap until the matching up or cancel; moves made at
     * other times are ignored.
     */
    private boolean dragging;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        deleteRadius = 12 * density;

        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);

        deleteFillPaint.setStyle(Paint.Style.FILL);
        deleteFillPaint.setColor(Color.RED);

        deleteCrossPaint.setStyle(Paint.Style.STROKE);
        deleteCrossPaint.setStrokeWidth(2 * density);
        deleteCrossPaint.setStrokeCap(Paint.Cap.ROUND);
        deleteCrossPaint.setColor(Color.WHITE);
    }

    /** Replaces the bitmap and places it in the centre of the view (once the view has a size). */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        matrix.reset();
        if (getWidth() > 0 && getHeight() > 0) {
            centre();
        } else {
            centrePending = true;
        }
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (centrePending && w > 0 && h > 0) {
            centre();
        }
    }

    private void centre() {
        centrePending = false;
        if (bitmap == null) {
            return;
        }
        matrix.reset();
        // Translates by half the free space on each axis. A 200x100 bitmap in a 600x400 view goes
        // to (200, 150). A bitmap larger than the view gets a negative offset and overflows evenly
        // on both sides.
        matrix.postTranslate((getWidth() - bitmap.getWidth()) / 2f,
                (getHeight() - bitmap.getHeight()) / 2f);
    }

    /** The bitmap's rectangle in view coordinates. */
    private RectF bitmapBounds() {
        bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            RectF r = bitmapBounds();
            canvas.drawRect(r, framePaint);
            canvas.drawCircle(r.left, r.top, deleteRadius, deleteFillPaint);
            // Each arm of the cross reaches 0.45 of the radius along both axes, so its tip is
            // about 7.6dp from the centre and stays inside the 12dp circle.
            float arm = deleteRadius * 0.45f;
            canvas.drawLine(r.left - arm, r.top - arm, r.left + arm, r.top + arm, deleteCrossPaint);
            canvas.drawLine(r.left - arm, r.top + arm, r.left + arm, r.top - arm, deleteCrossPaint);
        }
    }

    private boolean onDeleteButton(float x, float y) {
        RectF r = bitmapBounds();
        float dx = x - r.left;
        float dy = y - r.top;
        // Compares squared distances, so no square root is needed. The button is centred on the
        // bitmap's top-left corner, so part of it lies outside the bitmap.
        return dx * dx + dy * dy <= deleteRadius * deleteRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This is checked before the bounds test, because a tap on the part of the button
                // outside the bitmap would otherwise be rejected.
                if (inEdit && onDeleteButton(x, y)) {
                    dragging = false;
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (!bitmapBounds().contains(x, y)) {
                    // Not consuming ACTION_DOWN leaves the whole gesture to the views below, and
                    // this view receives no further events for it.
                    return false;
                }
                if (operationListener != null) {
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                }
                dragging = true;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Adds the finger's movement since the previous event, so the bitmap keeps the
                    // same offset from the finger while dragging.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Reports a click after every drag that began on the bitmap, however far the
                    // drag moved.
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
