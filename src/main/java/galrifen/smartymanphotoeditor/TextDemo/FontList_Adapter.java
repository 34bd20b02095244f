/*
 * Feeds a list or grid with one item per Typeface in the supplied list. Each item is a TextView
 * that renders the same sample string in that typeface. Views are built in code and reused through
 * convertView, so per position only the text and the typeface are reset.
 */
package galrifen.smartymanphotoeditor.TextDemo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One item per typeface: a TextView showing the sample text drawn in that typeface.
 */
public class FontList_Adapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<Typeface> fonts;
    private final String sample;

    public FontList_Adapter(Activity activity, ArrayList<Typeface> fonts, String sample) {
        this.activity = activity;
        this.fonts = fonts;
        this.sample = sample;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A recycled view already has its padding, colour, size and layout set, so only a new
        // TextView needs the setup in the else branch.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(activity);
            int padding = dp(8);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setSingleLine(true);
            // The list parent expects its child views to carry AbsListView.LayoutParams.
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        textView.setText(sample);
        textView.setTypeface(fonts.get(position));
        return textView;
    }

    private int dp(int value) {
        // Rounds dp to whole pixels; for example, dp(8) at density 2.625 gives 21 px.
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
