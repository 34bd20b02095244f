package galrifen.smartymanphotoeditor.Common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * One table of pack images (name, category, image bytes), shared by DBHelper (full-size images)
 * and DB_for_Small_Images (thumbnails). Some reads come while the caller has not opened the
 * database, one from a background thread, so every method opens it itself when needed.
 */
class PackImageTable {

    private final DataBaseCreation dataBaseCreation;
    private final String table;
    private SQLiteDatabase database;

    PackImageTable(Context context, String table) {
        dataBaseCreation = new DataBaseCreation(context);
        this.table = table;
    }

    void openTable() {
        database = dataBaseCreation.getWritableDatabase();
    }

    void closeTable() {
        dataBaseCreation.close();
        database = null;
    }

    /** Returns name when an image with that name is stored, otherwise "" (never null). */
    String existing(String name) {
        return column(DataBaseCreation.COLUMN_NAME, name) == null ? "" : name;
    }

    /** Stores an image; throws an SQLException when the row cannot be inserted. */
    void insert(String name, String category, byte[] image) {
        ContentValues values = new ContentValues();
        values.put(DataBaseCreation.COLUMN_NAME, name);
        values.put(DataBaseCreation.COLUMN_CATEGORY, category);
        values.put(DataBaseCreation.COLUMN_IMAGE, image);
        db().insertOrThrow(table, null, values);
    }

    /** Names of the images stored for category, in insertion order. */
    ArrayList<String> names(String category) {
        ArrayList<String> names = new ArrayList<String>();
        Cursor cursor = db().query(table, new String[]{DataBaseCreation.COLUMN_NAME},
                DataBaseCreation.COLUMN_CATEGORY + " = ?", new String[]{category},
                null, null, DataBaseCreation.COLUMN_ID);
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    /** The bytes of the image with this name, or null when none is stored. */
    byte[] image(String name) {
        return (byte[]) column(DataBaseCreation.COLUMN_IMAGE, name);
    }

    /** Deletes every image of category. */
    void deleteCategory(String category) {
        db().delete(table, DataBaseCreation.COLUMN_CATEGORY + " = ?", new String[]{category});
    }

    /** Records category as downloaded. */
    void recordCategory(String category) {
        ContentValues values = new ContentValues();
        values.put(DataBaseCreation.COLUMN_CATEGORY, category);
        db().insert(DataBaseCreation.TABLE_DOWNLOADED_CATEGORIES, null, values);
    }

    /** The given column of the row named name (a String or byte[]), or null when there is none. */
    private Object column(String column, String name) {
        Cursor cursor = db().query(table, new String[]{column},
                DataBaseCreation.COLUMN_NAME + " = ?", new String[]{name}, null, null, null, "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getType(0) == Cursor.FIELD_TYPE_BLOB ? cursor.getBlob(0) : cursor.getString(0);
        } finally {
            cursor.close();
        }
    }

    private SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            database = dataBaseCreation.getWritableDatabase();
        }
        return database;
    }
}
