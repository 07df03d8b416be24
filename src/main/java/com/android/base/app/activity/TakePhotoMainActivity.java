/*
 * Offers three choices: camera, album or cancel. The camera writes to a fresh file in the external
 * cache through the FileProvider, and the album returns one or more content URIs. onActivityResult
 * collects the URIs, capping album picks at maxNum, and passes each through compress. It posts the
 * pictures that survive as a TResult tagged "select_pic_refresh" and closes; if none can be read
 * it shows a toast and stays open.
 */
package com.android.base.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.android.base.app.base.BaseActivity;
import com.frame.base.utils.ToastUtil;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.vma.tianq.app.R;

import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 选择图片: takes a photo or picks up to extra "data_num" pictures, compresses them and posts the
 * result as "select_pic_refresh".
 */
public class TakePhotoMainActivity extends BaseActivity {

    /**
     * The request codes tell onActivityResult whether to read the camera file or the album's
     * returned data.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    private int maxNum;
    /**
     * Set only by the camera button and read only for REQUEST_CAMERA results.
     */
    private File cameraFile;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_take_photo;
    }

    @Override
    protected void initComponents() {
        // Defaults to 1 when the extra is absent, which also turns off multiple selection in the
        // album.
        maxNum = getIntent().getIntExtra("data_num", 1);
        findViewById(R.id.cameraTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraFile = new File(getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app gets a content URI from the provider authority rather than a file
                // URI; the write flag below lets it write there.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, "com.vma.tq.provider", cameraFile));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        });
        findViewById(R.id.albumTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Multiple selection is requested only when more than one picture is wanted; the
                // picker may still return more, which onActivityResult trims to maxNum.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxNum > 1);
                startActivityForResult(intent, REQUEST_ALBUM);
            }
        });
        findViewById(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves this screen open so the user can choose again.
        if (resultCode != RESULT_OK) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        if (requestCode == REQUEST_CAMERA) {
            // With EXTRA_OUTPUT set, the photo is in the file chosen at launch, so that file is
            // read back through its file URI.
            uris.add(Uri.fromFile(cameraFile));
        } else if (data.getClipData() != null) {
            // With maxNum 2 and five pictures picked, only the first two are kept.
            for (int i = 0; i < data.getClipData().getItemCount() && i < maxNum; i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<TImage> images = new ArrayList<>();
        for (Uri uri : uris) {
            TImage image = compress(uri);
            // Unreadable pictures are dropped without notice; the toast below appears only when
            // every one fails.
            if (image != null) {
                images.add(image);
            }
        }
        if (images.isEmpty()) {
            ToastUtil.showShort("图片读取失败");
            return;
        }
        // Receivers subscribe by the tag "select_pic_refresh", so the string must match theirs
        // exactly.
        EventBus.getDefault().post(TResult.of(images), "select_pic_refresh");
        finish();
    }

    //压缩: at most 1280 px on the long side, as JPEG
    private TImage compress(Uri uri) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                return null;
            }
            // A 4000x3000 photo gets scale 1280/4000 = 0.32 and becomes 1280x960; an 800x600
            // picture keeps scale 1 and its size.
            float scale = Math.min(1f, 1280f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            // Math.max(1, ...) keeps each side at least one pixel: a 5000x2 strip scales its
            // height to 2*0.256 = 0.512, which truncates to 0 and is raised to 1.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            File file = new File(getExternalCacheDir(), "compress_" + System.nanoTime() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // Every picture is re-encoded as JPEG at quality 80, even one that is already small.
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            // The original URI string is kept as the image's path, and the JPEG file as its
            // compressPath.
            TImage image = TImage.of(uri.toString());
            image.setCompressPath(file.getPath());
            image.setCompressed(true);
            return image;
        } catch (Exception e) {
            // Any read, decode or write error yields null, so the caller skips that picture.
            return null;
        }
    }
}
