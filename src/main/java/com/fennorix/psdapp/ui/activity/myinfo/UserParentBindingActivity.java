/*
 * Shows a student's binding details and a QR code that a parent can save or share. onCreate sets
 * the layout and fills the labels from Token. It then asks ParentBindingPresenter for the QR code,
 * and the presenter answers through the BindingView callbacks, which switch mStateView between
 * content, error, empty and no-network. Only when the image has fully loaded is qrCodeUrl set, and
 * that value gates opening the save/share dialog. Both save and share draw mIvBinding into a file
 * at imagePath. Save then asks the media scanner to index it, while share deletes it once the
 * share flow reports back.
 */
package com.fennorix.psdapp.ui.activity.myinfo;

import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.util.BitmapFileWriter;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.myinfo.BindingView;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.image.ImageUploader;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.third.onekeyshare.OnekeyShare;
import com.fennorix.psdapp.presenter.myinfo.ParentBindingPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.fragment.points.PointsRankFragment;
import com.fennorix.psdapp.ui.view.common.CircleImageView;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;

import java.io.File;
import java.util.HashMap;

/**
 * 家长绑定界面
 */
public class UserParentBindingActivity extends BaseActivity implements View.OnClickListener, BindingView {
    @Bind(R.id.page_state_view)
    PageStateView mStateView;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.iv_binding)
    ImageView mIvBinding;//二维码
    @Bind(R.id.iv_binding_head)
    CircleImageView mIvBindingHead;
    @Bind(R.id.iv_binding_step)
    ImageView mIvBindingStep;
    @Bind(R.id.iv_binding_step_container)
    ImageView mIvBindingStepContainer;
    @Bind(R.id.tv_binding_class)
    TextView mTvClass;
    @Bind(R.id.tv_binding_school)
    TextView mTvSchool;
    @Bind(R.id.tv_binding_student_name)
    TextView mTvStudent;
    @Bind(R.id.tv_binding_copy)
    TextView mTvCopy;
    @Bind(R.id.tv_binding_operate)
    TextView mTvOper;
    @Bind(R.id.tv_binding_name)
    TextView mTvName;
    @Bind(R.id.tv_binding_ex)
    TextView mTvEx;
    @Bind(R.id.ll_binding_step)
    LinearLayout mLlStep;
    @Bind(R.id.ll_binding_step_container)
    LinearLayout mLlStepImage;
    @Bind(R.id.ll_binding_praise)
    LinearLayout mLlPraise;
    @Bind(R.id.dialog_erweima)
    RelativeLayout mDialog;
    @Bind(R.id.btn_save)
    TextView mBtnSave;
    @Bind(R.id.btn_share)
    TextView mBtnShare;
    @Bind(R.id.btn_cancel)
    TextView mBtnCancel;
    /**
     * Created in initData with this activity as both the context and the view it reports back to.
     */
    private ParentBindingPresenter presenter;
    /**
     * Stays null until the QR image finishes loading, so an empty value means there is nothing to
     * save or share yet.
     */
    private String qrCodeUrl;
    private ClipboardManager clipboardManager;
    /**
     * Tracks whether the step image section is open. onClick flips it after attaching the
     * animation, and the animation end listener reads the new value.
     */
    private boolean stepExpanded = false;
    /**
     * Holds the most recent step animation so onDestroy can cancel it.
     */
    private ScaleAnimation animation;
    /**
     * Path of the last written QR image file, set by saveQrCodeImage whether or not the write
     * succeeds, and read later by the media scan and by onPracticeClick.
     */
    private String imagePath;
    private ClipData clipData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData and setClickListeners use the view fields, so they run only after the layout
        // has been set.
        setContentView(R.layout.activity_user_parent_binding);
        initData();
        setClickListeners();

    }

    private void setClickListeners() {
        mBtnCancel.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
    }

    private void initData() {
        // The labels come straight from Token, and mTvStudent shows getPhoneReg, which
        // copyStudentName later copies.
        mTvClass.setText(Token.getClassName());
        mTvName.setText(Token.getMainUserName());
        mTvSchool.setText(Token.getSchoolName());
        mTvStudent.setText(Token.getPhoneReg());
        mTvEx.setText(Token.getMainUserName() + "的登录名：");
        // The head image URL is built from the main user id, turned into a string.
        ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(Token.getMainUserId())), mIvBindingHead, ImageLoader2.userHeadOptions);

        clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // Retry reloads the QR code. presenter is assigned further down in this method, before the
        // first load, so a retry can only happen after it exists.
        mStateView.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                presenter.loadQrCode();
            }
        });
        mIvBinding.setOnClickListener(this);
        mLlStep.setOnClickListener(this);
        mTvCopy.setOnClickListener(this);
        mTvOper.setOnClickListener(this);
        presenter = new ParentBindingPresenter(this, this);
        presenter.loadQrCode();

    }

    /**
     * Type 0 grows the view from zero to full size; any other value shrinks it to zero and hides
     * mLlPraise at once. Both scale from the default top-left pivot over 500 ms. setFillAfter
     * keeps the final scale after the animation ends. When the animation ends, the listener checks
     * stepExpanded. By then onClick has flipped the flag, so after collapsing (flag now false)
     * mLlPraise fades back in over 300 ms, and after expanding nothing happens.
     */
    public ScaleAnimation createStepAnimation(int type) {
        if (type == 0) {
            animation = new ScaleAnimation(
                    0.0f, 1.0f, 0.0f, 1.0f);
        } else {
            animation = new ScaleAnimation(
                    1.0f, 0.0f, 1.0f, 0.0f);
            mLlPraise.setVisibility(View.GONE);
        }
        animation.setFillAfter(true);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!stepExpanded) {
                    mLlPraise.setVisibility(View.VISIBLE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mLlPraise, "alpha", 0.0f, 1.0f);
                    animator.setDuration(300);
                    animator.start();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return animation;
    }

    @Override
    public void onClick(View v) {
        // Both the QR image and the operate text open the save/share dialog.
        switch (v.getId()) {
            case R.id.iv_binding:
            case R.id.tv_binding_operate:
                // Tapping before the image has finished loading, or after it failed, only shows a
                // message, because qrCodeUrl is still empty.
                if (TextUtils.isEmpty(qrCodeUrl)) {
                    showMessage("没有二维码没有加载出来呦！");
                } else {
                    mDialog.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_binding_step:
                // When collapsing, the down arrow is shown and the shrink animation is attached
                // before the container is set to GONE. When expanding, the container is made
                // visible first and then the grow animation is attached.
                if (stepExpanded) {
                    mIvBindingStep.setImageResource(R.drawable.icon_arrow_down_true);
                    mLlStepImage.setAnimation(createStepAnimation(1));
                    mLlStepImage.setVisibility(View.GONE);
                } else {
                    mIvBindingStep.setImageResource(R.drawable.icon_arrow_up_true);
                    mLlStepImage.setVisibility(View.VISIBLE);
                    mLlStepImage.setAnimation(createStepAnimation(0));

                }
                // The flip comes after createStepAnimation, so the end listener, firing 500 ms
                // later, sees the new state.
                stepExpanded = !stepExpanded;
                break;
            case R.id.tv_binding_copy:
                copyStudentName();
                break;
            case R.id.btn_cancel:
                mDialog.setVisibility(View.GONE);
                break;
            case R.id.btn_save:
                //保存图片
                saveQrCodeToGallery();
                mDialog.setVisibility(View.GONE);
                break;
            case R.id.btn_share:
                // The share targets the WeChat platform by its ShareSDK name, and the dialog
                // closes whether or not the image could be saved.
                shareQrCode(ShareSDK.getPlatform(Wechat.NAME).getName());
                mDialog.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Copies the login name shown in mTvStudent as plain text labelled "text". clipData is kept as
     * a field but is replaced on every call.
     */
    public void copyStudentName() {
        clipData = ClipData.newPlainText("text", mTvStudent.getText().toString());
        clipboardManager.setPrimaryClip(clipData);
        showMessage("已复制到粘贴板");
    }

    /**
     * Turns the drawing cache on just long enough to copy the cached bitmap, then off again. The
     * result is the writer's success flag, and imagePath is updated even when the write fails.
     */
    private boolean saveQrCodeImage() {
        mIvBinding.setDrawingCacheEnabled(true);
        final Bitmap bitmap = Bitmap.createBitmap(mIvBinding.getDrawingCache());
        mIvBinding.setDrawingCacheEnabled(false);
        imagePath = ImageUploader.getImageSavePath();

        //保存文件
        return BitmapFileWriter.save(bitmap, imagePath);
    }

    /**
     * The scan request is sent whatever the save result was, using imagePath and a JPEG MIME type.
     * Because onClick already runs on the UI thread, runOnUiThread runs the scan request right
     * away, and the completion callback does nothing.
     */
    private void saveQrCodeToGallery() {
        if (saveQrCodeImage()) {
            showMessage("图片保存成功");
            showToast("400025");
        } else {
            showMessage("图片保存失败");
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //通知图库更新
                String[] paths = new String[]{imagePath};
                String[] mimeTypes = new String[]{"image/jpeg"};
                MediaScannerConnection.scanFile(UserParentBindingActivity.this, paths,
                        mimeTypes, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
            }
        });
    }

    /**
     * Nothing happens if the image could not be written. Otherwise OnekeyShare shares the file at
     * imagePath to the given platform with single sign-on turned off. Complete, error and cancel
     * all end in onPracticeClick, so the file is deleted however the share ends.
     */
    private void shareQrCode(String platformName) {
        if (saveQrCodeImage()){
            final OnekeyShare oneKeyShare = new OnekeyShare();
            oneKeyShare.setPlatform(platformName);
            oneKeyShare.disableSSOWhenAuthorize();
            oneKeyShare.setImagePath(imagePath);
            oneKeyShare.setSite(getString(R.string.app_name));
            oneKeyShare.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    onPracticeClick();
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    onPracticeClick();
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    onPracticeClick();
                }
            });
            oneKeyShare.show(this);
        }

    }

    /**
     * Removes the temporary share image at imagePath if it exists, and ignores the result of
     * delete.
     */
    private void onPracticeClick() {
        File f = new File(imagePath);
        if (f.exists()) {
            f.delete();
        }
    }


    /**
     * Switches the page to its error state, which offers the retry button set up in initData.
     */
    @Override
    public void onLoadQrCodeFailed() {
        mStateView.showError();
        showMessage("二维码加载出错了呦！");
    }

    /**
     * Shows the content, then starts loading the image into mIvBinding. qrCodeUrl is set only in
     * onLoadingComplete, so a failed or cancelled load leaves the dialog locked.
     */
    @Override
    public void onQrCodeLoaded(String imageUrl) {
        mStateView.showContent();
        ImageLoader.getInstance().displayImage(imageUrl, mIvBinding, PointsRankFragment.displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                qrCodeUrl = imageUri;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    @Override
    public void onQrCodeEmpty() {
        mStateView.showEmpty();
        showMessage("没有二维码呦！");
    }

    @Override
    public void onNetworkError() {
        mStateView.showNoNetwork();
    }

    /**
     * Posts EventMessage 12037 on the default bus, then cancels any running step animation and
     * drops the reference to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new EventMessage(12037));
        if (animation!=null){
            animation.cancel();
            animation = null;
        }
    }

    /**
     * Back closes the save/share dialog if it is open; otherwise it finishes the activity. Either
     * way the key is consumed, and every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDialog.getVisibility() == View.VISIBLE) {
                mDialog.setVisibility(View.GONE);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
