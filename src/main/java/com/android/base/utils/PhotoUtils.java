/*
 * Launches the camera, gallery and crop activities for a result and turns the returned Uri into a
 * file path. showSelect offers camera or gallery. takePicture stores its target Uri in the static
 * IMAGE_URI before starting the camera, so the caller's handler for code 161 must read it from
 * there, and each new photo overwrites it. Every launch goes through start, which turns a missing
 * handler app into a toast. getPath tries known provider layouts and the _data column, then falls
 * back to copying the content into the cache.
 */
package com.android.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.frame.base.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照/相册/裁剪: camera result comes back as 161 (photo at IMAGE_URI), gallery as 160
 */
public class PhotoUtils {

    /**
     * Request codes the caller's onActivityResult matches on; cropImageUri takes its own code
     * instead.
     */
    public static final int CODE_GALLERY_REQUEST = 160;
    public static final int CODE_CAMERA_REQUEST = 161;
    //7.0以上拍照输出用的FileProvider
    public static final String AUTHORITY = "com.vma.tq.provider";

    //拍照保存的图片uri
    public static Uri IMAGE_URI;

    //选择拍照或相册
    public static void showSelect(final Activity activity, final String dirPath) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is the tapped item index: 0 is the camera entry, and any other
                        // index opens the gallery.
                        if (which == 0) {
                            takePicture(activity, dirPath);
                        } else {
                            openPic(activity);
                        }
                    }
                })
                .show();
    }

    //拍照，照片写到dirPath下
    private static void takePicture(Activity activity, String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp gives each shot its own name, so earlier photos in dirPath are
        // not overwritten.
        File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            IMAGE_URI = FileProvider.getUriForFile(activity, AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            IMAGE_URI = Uri.fromFile(file);
        }
        // With EXTRA_OUTPUT the camera writes the full image to IMAGE_URI instead of returning it
        // in the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, IMAGE_URI);
        start(activity, intent, CODE_CAMERA_REQUEST, "没有可用的相机");
    }

    //打开相册
    private static void openPic(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType sets both at once; setting data and type by separate calls would clear
        // each other.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(activity, intent, CODE_GALLERY_REQUEST, "没有可用的相册");
    }

    //系统裁剪
    public static void cropImageUri(Activity activity, Uri orgUri, Uri desUri, int aspectX, int aspectY,
                                    int width, int height, int requestCode) {
        // This crop action is not part of the public API, so devices without a handler for it end
        // in start's toast.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(orgUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
        // return-data false keeps the image out of the result Intent; the cropped image is read
        // from desUri.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        start(activity, intent, requestCode, "没有可用的裁剪程序");
    }

    /**
     * When no app handles the intent nothing starts, so onActivityResult never comes for this
     * request code and the user only sees failMsg.
     */
    private static void start(Activity activity, Intent intent, int requestCode, String failMsg) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            DJLog.e("cdj", "PhotoUtils: " + e.getMessage());
            ToastUtil.showShort(failMsg);
        }
    }

    //读取uri对应的图片，失败返回null
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        // Decodes at full size with no sampling. Any exception yields null, and decodeStream
        // itself returns null for data it cannot decode.
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            DJLog.e("cdj", "PhotoUtils.getBitmapFromUri: " + e.getMessage());
            return null;
        } finally {
            close(in);
        }
    }

    //uri转文件路径，读不到路径时把内容拷到缓存目录
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // file Uris and every other non-content scheme return their path part directly, with no
        // readability check.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Document Uris (API 19+) from three system providers are mapped by document id; other
        // document authorities keep path null and go to the copy.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // A docId like "primary:DCIM/a.jpg" becomes the external storage root plus
                // "/DCIM/a.jpg"; ids for any other volume leave path null.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    path = android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // Download ids must be numeric; a non-numeric id throws NumberFormatException,
                    // which leaves path null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    path = getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    path = null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // A docId like "image:42" queries the image table with _id=42; a type other than
                // image, video or audio leaves contentUri null.
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
        } else {
            path = getDataColumn(context, uri, null, null);
        }
        // A path is returned only if the file can be read. Otherwise, or when no path was found,
        // the content is copied and the copy's path is returned, or null if the copy fails.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    /**
     * Returns the _data column of the first matching row. It returns null when there is no cursor,
     * no row or no such column, or when the query throws, and it closes the cursor in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            DJLog.e("cdj", "PhotoUtils.getDataColumn: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    //拷贝到外部缓存目录(没有时用内部缓存)
    private static String copyToCache(Context context, Uri uri) {
        // Each call writes a new file named with the time and a .jpg suffix whatever the content
        // type, and nothing here deletes it.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, "pick_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream may return null; the target file has not been created at that point.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            DJLog.e("cdj", "PhotoUtils.copyToCache: " + e.getMessage());
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Close errors are ignored so that one failing stream does not stop the other from being
     * closed.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
