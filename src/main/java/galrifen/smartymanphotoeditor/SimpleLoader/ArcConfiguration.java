package galrifen.smartymanphotoeditor.SimpleLoader;

import android.content.Context;

/** Settings for {@link SimpleArcDialog}: arc colours, arc style, arc width and the text under it. */
public class ArcConfiguration {
    private int[] mColors;
    private SimpleArcLoader.STYLE mLoaderStyle;
    private String mText;
    private final float mArcWidth;

    public ArcConfiguration(Context context) {
        // 4dp stroke
        mArcWidth = 4f * context.getResources().getDisplayMetrics().density;
    }

    public void setColors(int[] colors) {
        mColors = colors;
    }

    public int[] getColors() {
        return mColors;
    }

    public void setLoaderStyle(SimpleArcLoader.STYLE style) {
        mLoaderStyle = style;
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
