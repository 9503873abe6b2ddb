/*
 * Serves a single fixed JPEG, Image_1.jpg in the app's internal files directory, through a content
 * URI. onCreate makes sure the file exists and notifies observers of baseUri. openFile returns a
 * descriptor for that same file whatever URI is asked for, and getType derives a MIME type from
 * the URI's suffix. Delete, insert, update and query do nothing and return 0 or null, so the
 * provider exposes only the file and no rows.
 */
package com.tordetix.insta.squar.photo.editor.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class InternalStorageContentProvider extends ContentProvider {
    public static final Uri baseUri = Uri.parse("content://eu.janmuller.android.simplecropimage.example/");

    /**
     * Filled once by the static block; only the keys ".jpg" and ".jpeg" are matched, both giving
     * "image/jpeg".
     */
    private static final HashMap<String, String> mimeTypes = new HashMap<String, String>();
    static {
        mimeTypes.put(".jpg", "image/jpeg");
        mimeTypes.put(".jpeg", "image/jpeg");
    }

    /**
     * createNewFile makes an empty file only when none exists. Any exception returns false, which
     * tells Android the provider did not start.
     */
    public boolean onCreate() {
        try {
            File f = new File(getContext().getFilesDir(), "Image_1.jpg");
            if (!f.exists()) {
                f.createNewFile();
                getContext().getContentResolver().notifyChange(baseUri, null);
            }
            return true;
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    /**
     * The keys are compared case-sensitively against the end of the whole URI string:
     * ".../Image_1.jpg" gives "image/jpeg", while ".../a.JPG" or ".../a.png" gives null.
     */
    public String getType(Uri uri) {
        String path = uri.toString();
        for(String extension : mimeTypes.keySet()) {
            if(path.endsWith(extension))
                return(mimeTypes.get(extension));
        }
        return(null);
    }

    /**
     * The URI is used only for the exception message; every URI maps to the same Image_1.jpg.
     */
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File f = new File(getContext().getFilesDir(), "Image_1.jpg");
        if (!f.exists()){
            throw new FileNotFoundException(uri.getPath());
        }
        // The requested mode is ignored; the file is always opened read-write
        return(ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_WRITE));
    }
}
