/*
 * Shows one image, named by the "url" extra as an http address or a local path, lets the user
 * rotate it by 90 degrees or crop it in the system crop activity, and returns the edited file to
 * the caller. Rotation and cropping both write to a single temporary file, outputPath, which
 * ImageUploader.newImagePath creates on first use. Once that file exists a crop reads from it, so
 * a crop acts on the rotated picture. Confirm returns outputPath as "url" with RESULT_OK and
 * delete returns result code 301; back and delete both call ImageUploader.clearTempImages when a
 * temporary path was made.
 */
package com.fennorix.psdapp.ui.activity.common.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import com.fennorix.android.util.BitmapFileWriter;
import com.fennorix.android.util.ConvertUtil;
import com.fennorix.android.util.ImageUtil;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.ImageLoader2;
import com.fennorix.psdapp.common.util.ImageUploader;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.MZoomImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 裁剪图片 保存到指定地址，然后从新的地址中读取裁剪后的图片
 */
public class EditImageActivity extends BaseActivity implements View.OnClickListener {

    private ImageLoader2 imageLoader;
    private MZoomImageView imageView;
    private String url;
    /**
     * Built once with a 90 degree rotation and then reused. Each tap rotates the bitmap currently
     * shown, so taps add up: two taps give 180 degrees.
     */
    private Matrix rotationMatrix;
    /**
     * Null until the first rotate or crop; both steps then write to this one path.
     */
    private String outputPath;
    private Uri outputUri;
    private LinearLayout deleteLayout;
    private LinearLayout confirmLayout;
    /**
     * Request code for the crop activity, checked again in onActivityResult.
     */
    int cropRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);
        imageView = (MZoomImageView) findViewById(R.id.imageView);
        imageLoader = new ImageLoader2(EditImageActivity.this);
        url = getIntent().getStringExtra("url");
        // With no url a fixed drawable is shown instead, and the crop step saves it to a file
        // before cropping.
        if (ConvertUtil.isEmpty(url)) {
            imageLoader.displayImage(imageView, "drawable://2130837628");
        } else {
            imageLoader.displayImage(imageView,
                    url.startsWith("http") ? url : "file://" + url);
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
            case R.id.rl_edit://裁剪
                if (outputPath == null) {
                    outputPath = ImageUploader.newImagePath();
                }
                File outputFile = new File(outputPath);
                // The crop activity needs a file to read. When there is no url and nothing has
                // been saved yet, the shown drawable is written out at quality 100 first.
                if (!outputFile.exists() && ConvertUtil.isEmpty(url)) {
                    BitmapFileWriter.saveBitmap(outputPath, ImageUtil.drawableToBitmap(imageView.getDrawable()), 100);
                }
                // Once a rotate or an earlier crop has written outputPath, that file is the input;
                // otherwise the original url is used.
                Uri inputUri = outputFile.exists() ? Uri.fromFile(outputFile)
                        : Uri.parse(url.startsWith("http") ? url : "file://" + url);
                // The output goes to the same file that may also be the input, so each crop
                // replaces the previous edit.
                outputUri = Uri.fromFile(new File(outputPath));   //将裁剪后的图片保存在这个地址
                startCrop(inputUri, outputUri);
                break;
            case R.id.rl_rotation://旋转
                if (rotationMatrix == null) {
                    rotationMatrix = new Matrix();
                    rotationMatrix.setRotate(90f);
                }
                // Rotates what is on screen rather than the original file, which is why repeated
                // taps accumulate.
                Bitmap bit = ImageUtil.drawableToBitmap(imageView.getDrawable());//获得绘制结果保存到bitmap
                Bitmap rotate = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(),
                        bit.getHeight(), rotationMatrix, true);
                if (StringUtils.isEmpty(outputPath)) {
                    outputPath = ImageUploader.newImagePath();
                }
                // Saving here keeps the file in step with the view, because a later crop or
                // confirm reads outputPath and not the view.
                BitmapFileWriter.saveBitmap(outputPath, rotate, 100);
                imageView.setImageBitmap(rotate);
                confirmLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_back:
                if (outputPath != null) {
                    ImageUploader.clearTempImages();
                }
                finish();
                break;
            case R.id.rl_confirm:
                Intent data = new Intent();
                // If nothing was edited, outputPath is still null and the extra carries null.
                data.putExtra("url", outputPath);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.rl_delete:
                setResult(301);
                if (outputPath != null) {
                    ImageUploader.clearTempImages();
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled crop, or a different request code, leaves the view and the file as they
        // were.
        if(requestCode == cropRequestCode && RESULT_OK == resultCode) {
            // outputPath was set in the crop branch before the crop started, and the crop wrote
            // its result there.
            Bitmap bit = decodeUri(Uri.fromFile(new File(outputPath)));
            if (bit != null) {
                imageView.setImageBitmap(bit);
            }
            confirmLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 通过uri获取bitmap
     */
    private Bitmap decodeUri(Uri uri) {
        // Returns null when the file cannot be opened or BitmapFactory cannot decode it; the
        // caller then keeps the current image.
        Bitmap bmp = null;
        try {
            InputStream input = getContentResolver().openInputStream(uri);
            bmp = BitmapFactory.decodeStream(input);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * 打开系统图片裁剪
     *
     * @param inputUri  输入地址 //原文件地址
     * @param outputUri 输出地址 //裁剪后的文件保存地址
     */
    private void startCrop(Uri inputUri, Uri outputUri) {
        // With "return-data" false the crop activity is asked to write to EXTRA_OUTPUT instead of
        // returning a bitmap in the result intent, which is why onActivityResult decodes the file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);//支持缩放
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("return-data", false);//no data
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//输出格式
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, cropRequestCode);
    }
}
