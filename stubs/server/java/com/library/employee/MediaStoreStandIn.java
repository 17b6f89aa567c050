package com.library.employee;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's media store (authority "media"), which the host lacks: the images are the image files
 * on external storage, newest first; a scan (of a camera output file, path in arg) answers the file's own uri.
 */
public class MediaStoreStandIn extends ContentProvider {

    public static void install() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** Puts an image file on the device, as a camera or a download would. */
    public static File addImage(String dir, String name, int color, long modified) throws Exception {
        File d = Environment.getExternalStoragePublicDirectory(dir);
        d.mkdirs();
        File f = new File(d, name);
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        f.setLastModified(modified);
        return f;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<File> images = new ArrayList<>();
        // the host keeps the public folders (DCIM, Pictures) apart from the storage root
        collect(Environment.getExternalStorageDirectory(), images);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile(), images);
        images.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        MatrixCursor c = new MatrixCursor(projection);
        for (File f : images) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = projection[i].equals(MediaStore.Images.Media.DATA) ? f.getPath()
                        : projection[i].equals(MediaStore.Images.Media.DATE_ADDED) ? f.lastModified() / 1000 : null;
            }
            c.addRow(row);
        }
        return c;
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) collect(f, out);
            else if (f.getName().matches("(?i).+\\.(jpe?g|png)") && f.length() > 0) out.add(f);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
