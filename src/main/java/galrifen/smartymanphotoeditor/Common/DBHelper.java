package galrifen.smartymanphotoeditor.Common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Access to the full-size pack images and to the list of downloaded categories. Callers wrap
 * writes in open()/close(); getcatnames is also called while closed, so every method opens the
 * database itself when needed.
 */
public class DBHelper {

    private final DataBaseCreation dataBaseCreation;
    private SQLiteDatabase database;

    public DBHelper(Context context) {
        dataBaseCreation = new DataBaseCreation(context);
    }

    public synchronized void open() {
        database = dataBaseCreation.getWritableDatabase();
    }

    public synchronized void close() {
        dataBaseCreation.close();
        database = null;
    }

    /** Returns name when a full-size image with that name is stored, otherwise "" (never null). */
    public synchronized String Exist(String name) {
        if (name == null) {
            return "";
        }
        Cursor cursor = db().query(DataBaseCreation.TABLE_IMAGES,
                new String[]{DataBaseCreation.COLUMN_NAME},
                DataBaseCreation.COLUMN_NAME + " = ?", new String[]{name},
                null, null, null, "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    /** Stores a full-size image; throws an SQLException when the row cannot be inserted. */
    public synchronized void insertImage(byte[] image, String name, String category) {
        ContentValues values = new ContentValues();
        values.put(DataBaseCreation.COLUMN_NAME, name);
        values.put(DataBaseCreation.COLUMN_CATEGORY, category);
        values.put(DataBaseCreation.COLUMN_IMAGE, image);
        db().insertOrThrow(DataBaseCreation.TABLE_IMAGES, null, values);
    }

    /** Names of the full-size images stored for category, in insertion order. */
    public synchronized ArrayList<String> getcatnames(String category) {
        ArrayList<String> names = new ArrayList<String>();
        if (category == null) {
            return names;
        }
        Cursor cursor = db().query(DataBaseCreation.TABLE_IMAGES,
                new String[]{DataBaseCreation.COLUMN_NAME},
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

    /** Records category as downloaded; recording it again has no effect. */
    public synchronized void insertString(String category) {
        ContentValues values = new ContentValues();
        values.put(DataBaseCreation.COLUMN_CATEGORY, category);
        db().insertWithOnConflict(DataBaseCreation.TABLE_DOWNLOADED_CATEGORIES, null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Deletes every full-size image of category. */
    public synchronized void DeleteSubTable(String category) {
        if (category == null) {
            return;
        }
        db().delete(DataBaseCreation.TABLE_IMAGES,
                DataBaseCreation.COLUMN_CATEGORY + " = ?", new String[]{category});
    }

    private SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            database = dataBaseCreation.getWritableDatabase();
        }
        return database;
    }
}
