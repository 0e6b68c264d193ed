/*
 * Shows one image passed in the "url" extra and lets the user rotate, crop, delete or confirm it.
 * Every edit is written to one JPEG path, editedPath, which is created the first time it is needed
 * and reused afterwards, so a crop after a rotation starts from the rotated file and the other way
 * round. A rotation is applied straight to the view and saved. A crop goes out to the system crop
 * activity and comes back through onActivityResult, which decodes editedPath and shows it. Confirm
 * returns editedPath under "url" with RESULT_OK, and delete returns result code 301.
 */
package com.fennorix.psdapp.cbusiness.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.ImageUtil;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.MZoomImageView;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.StatusBarUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class EditImageActivity extends BaseActivity implements View.OnClickListener {

    private MZoomImageView zoomImageView;
    private LoaderImage imageLoader;
    private String imageUrl;
    private Matrix rotateMatrix;
    private String editedPath;
    private Uri outputUri;
    private LinearLayout confirmLayout;
    private LinearLayout deleteLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this);
        setContentView(R.layout.activity_edit_photo);
        zoomImageView = (MZoomImageView) findViewById(R.id.imageView);
        imageLoader = new LoaderImage(this);

        // The value may be an http URL, a local file path or absent, and the three cases are
        // handled below.
        imageUrl = this.getIntent().getStringExtra("url");

        // 读取图片并显示到ImageView上，没有地址时显示默认图片
        if (!StringUtil.isEmpty(imageUrl)) {
            imageLoader.displayImageDefaultListener(zoomImageView,
                    imageUrl.startsWith("http") ? imageUrl : "file://" + imageUrl);
        } else {
            // With no source at all, a built-in drawable URI is shown instead; the edit case later
            // saves this displayed image to a file.
            imageLoader.displayImageDefaultListener(zoomImageView, "drawable://2130837635");
        }

        findViewById(R.id.rl_rotation).setOnClickListener(this);
        findViewById(R.id.rl_edit).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        confirmLayout = (LinearLayout) findViewById(R.id.rl_confirm);
        confirmLayout.setOnClickListener(this);
        deleteLayout = (LinearLayout) findViewById(R.id.rl_delete);
        deleteLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Temporary files are removed only when an edit has already set editedPath.
                if (editedPath != null) {
                    AddImageUtils.deleteTempFiles();
                }
                finish();
                break;
            case R.id.rl_edit:
                if (editedPath == null) {
                    editedPath = AddImageUtils.newJpgPath();
                }
                File editedFile = new File(editedPath);
                // When there is no source URL and nothing is saved yet, the displayed drawable is
                // written out first so the cropper gets a real file as input.
                if (!editedFile.exists() && StringUtil.isEmpty(imageUrl)) {
                    ABFileUtil.saveJpeg(editedPath, ImageUtil.drawableToBitmap(zoomImageView.getDrawable()), 100);
                }
                // A saved edit is preferred as the crop input so earlier rotations are kept;
                // otherwise the original URL is used, with the same file-scheme rule as in
                // onCreate.
                Uri inputUri = editedFile.exists() ? Uri.fromFile(editedFile)
                        : Uri.parse(imageUrl.startsWith("http") ? imageUrl : "file://" + imageUrl);
                // The crop output is the same editedPath, so the result overwrites the file it may
                // have been read from.
                outputUri = Uri.fromFile(new File(editedPath));
                startCrop(inputUri, outputUri);
                break;
            case R.id.rl_rotation:
                // 旋转图片
                if (rotateMatrix == null) {
                    rotateMatrix = new Matrix();
                    rotateMatrix.setRotate(90);
                }
                Drawable temp = zoomImageView.getDrawable();
                Bitmap bitmap = ImageUtil.drawableToBitmap(temp);
                // Rotating swaps the dimensions, for example 400x300 becomes 300x400. Filtering is
                // on to smooth the resampled pixels.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true);
                if (Util.isEmpty(editedPath)) {
                    editedPath = AddImageUtils.newJpgPath();
                }
                // The rotated bitmap replaces editedPath at full quality, so a later crop or
                // confirm uses this state.
                ABFileUtil.saveJpeg(editedPath, bitmap, 100);
                zoomImageView.setImageBitmap(bitmap);
                confirmLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_delete:
                // 301 tells the caller to drop the image; the cleanup and finish follow.
                setResult(301);
                if (editedPath != null) {
                    AddImageUtils.deleteTempFiles();
                }
                finish();
                break;
            case R.id.rl_confirm:
                Intent it = new Intent();
                it.putExtra("url", editedPath);
                setResult(Activity.RESULT_OK, it);
                finish();
                break;
        }
    }

    /**
     * The request code for the crop activity, checked in onActivityResult.
     */
    int cropRequestCode = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;
        // Only a successful crop is handled. Because startCrop asks for no returned data, the
        // cropped image is read back from editedPath and not from the result intent.
        if (requestCode == cropRequestCode && Activity.RESULT_OK == resultCode
                && !StringUtil.isEmpty(editedPath)) {
            bitmap = decodeBitmap(Uri.fromFile(new File(editedPath)));
            if (bitmap != null) {
                zoomImageView.setImageBitmap(bitmap);
            }
            // Confirm becomes visible even if decoding returned null, since the file at editedPath
            // is what gets returned.
            confirmLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 解码图片
     */
    private Bitmap decodeBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            // Opens the file URI through the ContentResolver and decodes it at full size; a
            // missing file is logged and null is returned.
            bitmap = BitmapFactory.decodeStream(this.getContentResolver()
                    .openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Android内置剪切方法
     */
    private void startCrop(Uri inputUri, Uri outputUri) {
        // Uses the generic crop intent action. "output" names the file to write, "return-data"
        // false keeps the bitmap out of the result intent, and the output format is JPEG.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("output", outputUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, cropRequestCode);
    }
}
