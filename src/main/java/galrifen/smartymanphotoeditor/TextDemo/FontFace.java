/*
 * Loads the editor's typefaces from files under fonts/ in the app's assets. There is one static
 * method per file, and each passes its path to a shared helper that reads through the context's
 * AssetManager. The class only groups these static calls and is never instantiated.
 */
package galrifen.smartymanphotoeditor.TextDemo;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typefaces offered in the text dialog. Each method loads its own file from
 * assets/fonts; the callers keep the order f3, f4, ... f41 as list positions.
 */
public final class FontFace {

    /**
     * The constructor is private, so the class can only be used through its static methods.
     */
    private FontFace() {
    }

    /**
     * Builds a Typeface from a path relative to the assets root. Nothing is cached, so each call
     * reads the file again and returns a new object. A caller that fills a list this way loads
     * every font once per fill.
     */
    private static Typeface load(Context context, String asset) {
        return Typeface.createFromAsset(context.getAssets(), asset);
    }

    /**
     * Every public method below follows this pattern. The number in the method name matches the
     * number in the file name it loads, and the numbers skip values, for example from 6 to 16.
     */
    public static Typeface f3(Context context) {
        return load(context, "fonts/f3.ttf");
    }

    public static Typeface f4(Context context) {
        return load(context, "fonts/f4.ttf");
    }

    public static Typeface f5(Context context) {
        return load(context, "fonts/f5.ttf");
    }

    public static Typeface f6(Context context) {
        return load(context, "fonts/f6.ttf");
    }

    public static Typeface f16(Context context) {
        return load(context, "fonts/f16.ttf");
    }

    public static Typeface f18(Context context) {
        return load(context, "fonts/f18.ttf");
    }

    public static Typeface f19(Context context) {
        return load(context, "fonts/f19.ttf");
    }

    public static Typeface f20(Context context) {
        return load(context, "fonts/f20.ttf");
    }

    public static Typeface f24(Context context) {
        return load(context, "fonts/f24.ttf");
    }

    public static Typeface f26(Context context) {
        return load(context, "fonts/f26.ttf");
    }

    public static Typeface f28(Context context) {
        return load(context, "fonts/f28.ttf");
    }

    public static Typeface f29(Context context) {
        return load(context, "fonts/f29.ttf");
    }

    public static Typeface f30(Context context) {
        return load(context, "fonts/f30.ttf");
    }

    public static Typeface f31(Context context) {
        return load(context, "fonts/f31.ttf");
    }

    public static Typeface f32(Context context) {
        return load(context, "fonts/f32.ttf");
    }

    public static Typeface f33(Context context) {
        return load(context, "fonts/f33.ttf");
    }

    public static Typeface f34(Context context) {
        return load(context, "fonts/f34.ttf");
    }

    public static Typeface f35(Context context) {
        return load(context, "fonts/f35.ttf");
    }

    public static Typeface f36(Context context) {
        return load(context, "fonts/f36.ttf");
    }

    public static Typeface f37(Context context) {
        return load(context, "fonts/f37.ttf");
    }

    public static Typeface f38(Context context) {
        return load(context, "fonts/f38.ttf");
    }

    public static Typeface f39(Context context) {
        return load(context, "fonts/f39.ttf");
    }

    public static Typeface f40(Context context) {
        return load(context, "fonts/f40.ttf");
    }

    public static Typeface f41(Context context) {
        return load(context, "fonts/f41.ttf");
    }
}
