/*
 * Starts the picker, camera and crop screens for a result, and maps a returned image Uri to a file
 * path. The camera and crop calls store their output paths in static fields before launching, so
 * the caller's onActivityResult can read them back. A second call overwrites the stored path.
 */
package com.bralavia.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/** Starts the camera, the album and the crop screen, and turns a picked Uri into a file path. */
public final class TakePhotoHelper {
    /** Request code of the crop screen. */
    public static final int REQUEST_CODE_CUT = 13;
    /** The file the last camera call writes to. */
    public static String mCurTakePhonePath;
    /** The file the last crop call writes to. */
    public static String mCutPhotoPath;

    private TakePhotoHelper() {
    }

    public static void openAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startTakePhotoActivity(Activity activity, int requestCode) {
        // Each call makes a new file in the app's external cache dir, named by the current
        // millisecond, so earlier photos are not overwritten.
        File file = new File(activity.getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        mCurTakePhonePath = file.getAbsolutePath();
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // external cache, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The write grant lets the camera app write into the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCutPhoto(Activity activity, Uri uri, String outPath, int width, int height) {
        mCutPhotoPath = outPath;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // These extras ask for a 1:1 crop box, scaled to width by height pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        // The cropped image is written to outPath, the same path kept in mCutPhotoPath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_CUT);
    }

    /** The file path behind a file: or content: Uri, or "" when there is none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return "";
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // Any other scheme queries the MediaStore DATA column; try-with-resources closes the
        // cursor, and a null cursor, an empty cursor or a null column all give an empty string.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                String path = c.getString(0);
                return path == null ? "" : path;
            }
        } catch (RuntimeException e) {
            // not a media Uri
        }
        return "";
    }
}
