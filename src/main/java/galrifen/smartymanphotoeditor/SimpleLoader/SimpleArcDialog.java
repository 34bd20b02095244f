/*
 * Shows a loading dialog whose content is built entirely in code: a white, rounded panel with a
 * square arc spinner above one line of text. The constructor builds the views. setConfiguration
 * later passes the same settings object to the spinner and to the label, and the label is shown
 * only when there is text. The window background is made transparent so only the rounded panel
 * shows.
 */
package galrifen.smartymanphotoeditor.SimpleLoader;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Progress dialog built in code: a {@link SimpleArcLoader} above the configured text. */
public class SimpleArcDialog extends Dialog {
    private final SimpleArcLoader mLoader;
    private final TextView mText;

    public SimpleArcDialog(Context context) {
        super(context);
        // This must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and multiplied by the screen density. At density 2.0, the 20dp
        // padding becomes 40 px and the 56dp spinner becomes 112 px square.
        int pad = (int) (20 * dp);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * dp);
        root.setBackground(background);

        mLoader = new SimpleArcLoader(context);
        int size = (int) (56 * dp);
        root.addView(mLoader, new LinearLayout.LayoutParams(size, size));

        mText = new TextView(context);
        mText.setTextColor(Color.DKGRAY);
        mText.setGravity(Gravity.CENTER);
        // The label stays hidden until setConfiguration supplies non-empty text.
        mText.setVisibility(View.GONE);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (12 * dp);
        root.addView(mText, textParams);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setConfiguration(ArcConfiguration configuration) {
        mLoader.setConfiguration(configuration);
        String text = configuration.getText();
        mText.setText(text);
        mText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
