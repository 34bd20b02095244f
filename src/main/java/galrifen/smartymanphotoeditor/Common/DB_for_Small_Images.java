package galrifen.smartymanphotoeditor.Common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Access to the thumbnail table. Callers wrap writes in Open()/Close(); GetCatNames and
 * RetrieveSmartySmallImagesFromDB are also called while closed (the latter from a background
 * thread), so every method opens the database itself when needed.
 */
public class DB_for_Small_Images {

    private final DataBaseCreation dataBaseCreation;
    private SQLiteDatabase database;

    public DB_for_Small_Images(Context context) {
        dataBaseCreation = new DataBaseCreation(context);
    }

    public synchronized void Open() {
        database = dataBaseCreation.getWritableDatabase();
    }

    public synchronized void Close() {
        dataBaseCreation.close();
        database = null;
    }

    /** Returns name when a thumbnail with that name is stored, otherwise "" (never null). */
    public synchronized String ExistSmallImageName(String name) {
        if (name == null) {
            return "";
        }
        Cursor cursor = db().query(DataBaseCreation.TABLE_SMALL_IMAGES,
                new String[]{DataBaseCreation.COLUMN_NAME},
                DataBaseCreation.COLUMN_NAME + " = ?", new String[]{name},
                null, null, null, "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    /** Stores a thumbnail; throws an SQLException when the row cannot be inserted. */
    public synchronized void InsertImages(String category, String name, byte[] image) {
        ContentValues values = new ContentValues();
        values.put(DataBaseCreation.COLUMN_NAME, name);
        values.put(DataBaseCreation.COLUMN_CATEGORY, category);
        values.put(DataBaseCreation.COLUMN_IMAGE, image);
        db().insertOrThrow(DataBaseCreation.TABLE_SMALL_IMAGES, null, values);
    }

    /** Names of the thumbnails stored for category, in insertion order. */
    public synchronized ArrayList<String> GetCatNames(String category) {
        ArrayList<String> names = new ArrayList<String>();
        if (category == null) {
            return names;
        }
        Cursor cursor = db().query(DataBaseCreation.TABLE_SMALL_IMAGES,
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

    /** The bytes of the thumbnail with this name, or null when none is stored. */
    public synchronized byte[] RetrieveSmartySmallImagesFromDB(String name) {
        if (name == null) {
            return null;
        }
        Cursor cursor = db().query(DataBaseCreation.TABLE_SMALL_IMAGES,
                new String[]{DataBaseCreation.COLUMN_IMAGE},
                DataBaseCreation.COLUMN_NAME + " = ?", new String[]{name},
                null, null, null, "1");
        try {
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Deletes every thumbnail of category. */
    public synchronized void DeleteSubTableSmall(String category) {
        if (category == null) {
            return;
        }
        db().delete(DataBaseCreation.TABLE_SMALL_IMAGES,
                DataBaseCreation.COLUMN_CATEGORY + " = ?", new String[]{category});
    }

    private SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            database = dataBaseCreation.getWritableDatabase();
        }
        return database;
    }
}
