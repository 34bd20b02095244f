package galrifen.smartymanphotoeditor.model;

import android.graphics.Bitmap;

/** One item of a picker list: its thumbnail bitmap and the drawable resource id it stands for. */
public class Acc_model {
    private final Bitmap bitmap;
    private final int frame;

    public Acc_model(Bitmap bitmap, int frame) {
        this.bitmap = bitmap;
        this.frame = frame;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Drawable resource id. */
    public int getFrame() {
        return frame;
    }
}
