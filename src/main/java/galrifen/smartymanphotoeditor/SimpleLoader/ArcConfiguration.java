package galrifen.smartymanphotoeditor.SimpleLoader;

import android.content.Context;
import android.graphics.Color;

/** Settings for {@link SimpleArcDialog}: arc colours, arc style, arc width and the text under it. */
public class ArcConfiguration {
    private int[] mColors = {Color.parseColor("#2196F3"), Color.parseColor("#F44336"), Color.parseColor("#4CAF50")};
    private SimpleArcLoader.STYLE mLoaderStyle = SimpleArcLoader.STYLE.COMPLETE_ARC;
    private String mText;
    private final float mArcWidth;

    public ArcConfiguration(Context context) {
        // 4dp stroke
        mArcWidth = 4f * context.getResources().getDisplayMetrics().density;
    }

    public void setColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            mColors = colors.clone();
        }
    }

    public int[] getColors() {
        return mColors;
    }

    public void setLoaderStyle(SimpleArcLoader.STYLE style) {
        if (style != null) {
            mLoaderStyle = style;
        }
    }

    public SimpleArcLoader.STYLE getLoaderStyle() {
        return mLoaderStyle;
    }

    public void setText(String text) {
        mText = text;
    }

    /** Text shown under the arc; null or empty hides it. */
    public String getText() {
        return mText;
    }

    /** Stroke width of the arc in pixels. */
    public float getArcWidth() {
        return mArcWidth;
    }
}
