package galrifen.smartymanphotoeditor.TextDemo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import java.util.Random;

/**
 * Builds gradients of 2 to 4 random opaque colours that span an area of the given size
 * (x is the width, y the height). A size of 0 is treated as 1 so the shaders stay valid.
 */
public class GradientManager {

    private final Random random = new Random();
    private final int width;
    private final int height;

    public GradientManager(Context context, Point size) {
        this.width = Math.max(1, size.x);
        this.height = Math.max(1, size.y);
    }

    /** Runs along a random one of: horizontal, vertical, or either diagonal. */
    public Shader getRandomLinearGradient() {
        float x0 = 0, y0 = 0, x1, y1;
        switch (random.nextInt(4)) {
            case 0:
                x1 = width;
                y1 = 0;
                break;
            case 1:
                x1 = 0;
                y1 = height;
                break;
            case 2:
                x1 = width;
                y1 = height;
                break;
            default:
                y0 = height;
                x1 = width;
                y1 = 0;
                break;
        }
        return new LinearGradient(x0, y0, x1, y1, randomColors(), null, Shader.TileMode.CLAMP);
    }

    /** Centred in the area, reaching its farther edge. */
    public Shader getRandomRadialGradient() {
        float radius = Math.max(width, height) / 2f;
        return new RadialGradient(width / 2f, height / 2f, radius, randomColors(),
                null, Shader.TileMode.CLAMP);
    }

    /** Centred in the area; the first colour is repeated at the end so the sweep has no seam. */
    public Shader getRandomSweepGradient() {
        int[] colors = randomColors();
        int[] closed = new int[colors.length + 1];
        System.arraycopy(colors, 0, closed, 0, colors.length);
        closed[colors.length] = colors[0];
        return new SweepGradient(width / 2f, height / 2f, closed, null);
    }

    private int[] randomColors() {
        int[] colors = new int[2 + random.nextInt(3)];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
        }
        return colors;
    }
}
