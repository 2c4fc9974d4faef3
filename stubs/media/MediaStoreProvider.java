/*
 * Stand-in for the device's media store (the "media" content provider behind MediaStore), which
 * Robolectric does not have: MediaStore.Images.Media.insertImage inserts a row, writes the JPEG
 * through openOutputStream and publishes it. Rows are files in the app's cache dir, named by id.
 * Tests and the start launcher register it: Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).
 */
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreProvider extends ContentProvider {
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, nextId++);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = file(uri);
        if (!mode.contains("w") && !file.exists()) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return file(uri).exists() ? 1 : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return file(uri).delete() ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Always null; the real media provider returns a cursor over its rows, and no row is
        // stored here.
        return null;
    }

    private File file(Uri uri) {
        File dir = new File(getContext().getCacheDir(), "media");
        dir.mkdirs();
        return new File(dir, ContentUris.parseId(uri) + ".jpg");
    }
}
