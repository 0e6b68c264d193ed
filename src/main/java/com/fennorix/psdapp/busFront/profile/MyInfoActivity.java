/*
 * Profile screen that fills its fields from Token, then lets the presenter refresh them through
 * the MyInfoView setters. Changing the avatar goes through a chain of activity results. A tap on
 * the face shows the source panel. The camera or the gallery returns an image, and the crop
 * activity returns a 300 by 300 bitmap that the presenter uploads. After the upload,
 * setHeadImageOver shows the bitmap and broadcasts it on the EventBus. finish reports a changed
 * avatar to the caller with result code 301.
 */
package com.fennorix.psdapp.busFront.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.fennorix.psdapp.common.http.Token;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.helper.EduEvent;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.RoundImageView;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * @desp 个人资料详情
 */
public class MyInfoActivity extends BanhaiActivity implements MyInfoView, View.OnClickListener {
    private static final int TO_SELECT_PICTURE_SOURCE = 201;
    private static final int TO_CAMERA = 202;
    private static final int TO_ALBUM = 203;
    private static final int TO_ZOOM_PHOTO = 204;
    /**
     * Only TO_CAMEIA, TO_PHOTO and TO_ZOOM_PHOTO are used as request codes in this class.
     */
    private static final int TO_CAMEIA = 1001;//拍照
    private static final int TO_PHOTO = 1002;//相册选取
    private static final int TO_OPENIMAGE = 1003;

    private RoundImageView iv_userface = null;
    private View selectPicSourcePanel = null;

    private TextView tv_identity = null;
    private TextView tv_name = null;
    private TextView tv_schoolName = null;
    private TextView tv_phone = null;
    private TextView tv_email = null;
    private TextView tv_className = null;
    /**
     * The camera writes its full-size photo to this file, and onActivityResult reads it back from
     * the same path.
     */
    private String capturePath = null;
    /**
     * Set once a crop result with extras arrives, even if it carries no bitmap, and checked in
     * finish.
     */
    private boolean reSetUserHeadImg = false;

    private MyInfoPresenter presenter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        capturePath = ABFileUtil.getAppTmpPath() + "/TMP.jpg";
        // The presenter gets the application context rather than this activity.
        presenter = new MyInfoPresenter(getApplicationContext(), this);
        initView();
        // Called after initView so the service data overwrites the values taken from Token.
        presenter.loadDataFormService();

    }

    private void initView() {
        selectPicSourcePanel = findViewById(R.id.selectPicSourcePanel);
        iv_userface = (RoundImageView) findViewById(R.id.iv_userface);
        tv_identity = (TextView) findViewById(R.id.tv_identity);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_schoolName = (TextView) findViewById(R.id.tv_schoolName);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_className = (TextView) findViewById(R.id.tv_className);

        //加载用户头像
        new LoaderImage(getApplicationContext(), LoaderImage.userHeadImageOptions).load(iv_userface, ResBox.resourceUserHead(Token.getUserId()));
        Log.d("userimage",ResBox.resourceUserHead(Token.getUserId()));
        //显示用户身份
        tv_identity.setText(Token.getUserIdentityName());

        //显示真实姓名
        tv_name.setText(Token.getTrueName());

        //根据用户身份显示学校、家长所对应的学生或者老师所在的学校
        if (Token.getUserIdentity() == 3) {
            // Identity 3 shows the main user's name with a suffix in the school field, and every
            // other identity shows the school name.
            tv_schoolName.setText(Token.getMainUserName() + "的家长");

        } else {
            tv_schoolName.setText(Token.getSchoolName());

        }

        //显示用户电话
        tv_phone.setText(Token.getPhone());

        tv_email.setText(Token.getEmail());

        // Cleared so that setClassName, which appends, starts from empty.
        tv_className.setText("");

        setOnClickListener(R.id.iv_userface, this);
        setOnClickListener(R.id.but_addcamera, this);
        setOnClickListener(R.id.but_addpic, this);
        setOnClickListener(R.id.but_cancel, this);
        setOnClickListener(R.id.selectPicSourcePanel, this);

        //显示用户班级
        if (Token.getUserIdentity() == 0 || Token.getUserIdentity() == 1) {
            // The class panel is visible only for identities 0 and 1.
            setVisibility(R.id.classListPanel, View.VISIBLE);

        } else {
            setVisibility(R.id.classListPanel, View.GONE);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_userface:
                // The panel holds the camera, gallery and cancel buttons, and a tap on the panel's
                // own background hides it.
                selectPicSourcePanel.setVisibility(View.VISIBLE);
                break;

            case R.id.selectPicSourcePanel:
                selectPicSourcePanel.setVisibility(View.GONE);
                break;
            case R.id.but_addcamera://拍照
                selectPicSourcePanel.setVisibility(View.GONE);
                Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera saves to capturePath and usually returns no data
                // intent, so the result is read from that file.
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
                getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(getImageByCamera, TO_CAMEIA);
                break;
            case R.id.but_addpic://本地选取
                selectPicSourcePanel.setVisibility(View.GONE);
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, TO_PHOTO);
                break;
            case R.id.but_cancel://取消
                selectPicSourcePanel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Result 301 with the intent goes back only after a crop result was handled on this
        // screen.
        if (reSetUserHeadImg) {
            Intent intent = new Intent();
            intent.putExtra("", true);
            setResult(301, intent);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera and gallery branches both lead to startPhotoZoom, and the gallery one needs
        // the content URI from data.
        if (requestCode == TO_CAMEIA && resultCode == RESULT_OK) {
            File faceFile = new File(capturePath);
            Uri uri = Uri.fromFile(faceFile);
            startPhotoZoom(uri);
        } else if (requestCode == TO_PHOTO && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            startPhotoZoom(uri);
        }
        // A separate if rather than an else, because the crop result arrives as its own later
        // call. When data is null nothing changes.
        if (requestCode == TO_ZOOM_PHOTO) {
            if (data != null) {
                showUserFaceImg(data);
            }
        }
    }

    private void startPhotoZoom(Uri uri) {
        // Relies on an installed activity that handles this crop action and honours these extras.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return-data asks for the cropped bitmap in the "data" extra, and showUserFaceImg reads
        // it from there.
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, TO_ZOOM_PHOTO);
    }

    private void showUserFaceImg(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            reSetUserHeadImg = true;
            Bitmap photo = bundle.getParcelable("data");
            if (photo == null) {
                // No bitmap in the result resets the face to the default image and uploads
                // nothing.
                iv_userface.setImageResource(R.drawable.def_user);
            } else {
                // The upload happens in the presenter, and the displayed image changes only when
                // setHeadImageOver is called back.
                presenter.uploadFile(photo);
            }
        }
    }

    @Override
    public void setUserClass(String className) {
        tv_className.setText(className);
    }

    @Override
    public void setHeadImageOver(Bitmap photo) {
        //1.清除缓存， 2.显示头像， 3.发送通知
        LoaderImage.clearCache();
        // The loader cache is cleared first so later loads of the head image URL fetch the new
        // picture.
        iv_userface.setImageBitmap(photo);
        // Event 12002 carries the new bitmap to EventBus subscribers.
        EduEvent eduEvent = new EduEvent(12002);
        eduEvent.setBitmap(photo);
        EventBus.getDefault().post(eduEvent);
    }

    @Override
    public void setSchoolName(String schoolName) {

        tv_schoolName.setText(schoolName);
    }

    @Override
    public void setPhone(String phone) {
        tv_phone.setText(phone);
    }

    @Override
    public void setEmail(String email) {
        tv_email.setText(email);
    }

    @Override
    public void setClassName(String className) {
        // Appends with no separator, so repeated calls join the names end to end.
        tv_className.append(className);
    }

    @Override
    public void setIdentity(String identity) {
        tv_identity.setText(identity);
    }


}
