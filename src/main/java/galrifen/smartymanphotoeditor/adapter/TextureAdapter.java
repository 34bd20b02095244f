/*
 * Fills a list or grid with square thumbnails of texture images read from the app's assets. Each
 * getView call decodes the full asset again, on the calling thread, and shows it cropped to the
 * square. Views are reused through convertView, so a recycled cell keeps its size and styling and
 * only gets a new bitmap.
 */
package galrifen.smartymanphotoeditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows each texture as a square thumbnail. The items are asset paths as given to
 * AssetManager.open, e.g. "textture/t1.png".
 */
public class TextureAdapter extends BaseAdapter {

    private static final int SIZE_DP = 50;

    private final ArrayList<String> paths;
    private final Context context;

    public TextureAdapter(ArrayList<String> paths, Context context) {
        this.paths = paths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled ImageView already has the size, crop mode and padding that are set below.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            // The cell is 50dp square; at density 3.0 it is 150 px on each side.
            int size = Math.round(SIZE_DP * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            // CENTER_CROP fills the square and trims the longer side of a non-square texture.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int padding = Math.round(2 * context.getResources().getDisplayMetrics().density);
            imageView.setPadding(padding, padding, padding, padding);
        }
        imageView.setImageBitmap(load(paths.get(position)));
        return imageView;
    }

    /** Decodes an asset; a missing or unreadable asset gives an empty item. */
    private Bitmap load(String path) {
        // The bitmap stays null if opening the asset fails. decodeStream also returns null for
        // data it cannot decode, and setImageBitmap(null) then leaves the cell empty.
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the stream in finally releases it whether decoding succeeded or threw.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bitmap;
    }
}
