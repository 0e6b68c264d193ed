/*
 * Shows student details read from Token next to a QR code image. A presenter fetches the code and
 * reports back through showLoading, showQrCode, showEmptyQrCode and showLoadError. The code's URL
 * is stored only when the image finishes loading, and that value decides whether tapping the code
 * opens the save/share dialog. Save and share both snapshot the QR ImageView into a JPEG whose
 * path is kept in savedImagePath. Saving keeps the file and asks the media scanner to index it,
 * while sharing to WeChat deletes it when the share ends. Tapping the steps row expands or
 * collapses an instruction panel with a scale animation.
 */
package com.fennorix.psdapp.student.myinfo.more.parentbind;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.third.onekeyshare.OnekeyShare;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 学生绑定家长
 */
public class UserParentBindingActivity extends BaseActivity implements View.OnClickListener,UserParentBindingView {

    @BindView(R.id.page_state_view)
    PageStateView mStateView;
    @BindView(R.id.iv_binding)
    ImageView mIvBinding;
    @BindView(R.id.iv_binding_head)
    CircleImageView mIvBindingHead;
    @BindView(R.id.iv_binding_step)
    ImageView mIvBindingStep;
    @BindView(R.id.iv_binding_step_container)
    ImageView mIvBindingStepContainer;
    @BindView(R.id.tv_binding_school)
    TextView mTvSchool;
    @BindView(R.id.tv_binding_class)
    TextView mTvClass;
    @BindView(R.id.tv_binding_name)
    TextView mTvName;
    @BindView(R.id.tv_binding_operate)
    TextView mTvOper;
    @BindView(R.id.tv_binding_ex)
    TextView mTvEx;
    @BindView(R.id.tv_binding_student_name)
    TextView mTvStudent;
    @BindView(R.id.tv_binding_copy)
    TextView mTvCopy;

    @BindView(R.id.dialog_erweima)
    RelativeLayout mDialog;
    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;
    @BindView(R.id.btn_save)
    TextView mBtnSave;
    @BindView(R.id.btn_share)
    TextView mBtnShare;

    @BindView(R.id.ll_binding_step_container)
    LinearLayout mLlStepImage;
    @BindView(R.id.ll_binding_step)
    LinearLayout mLlStep;
    @BindView(R.id.ll_binding_praise)
    LinearLayout mLlPraise;

    @BindView(R.id.scrollView)
    ScrollView mScrollView;

    /**
     * Created at the end of initData. The retry listener set earlier reads it only when tapped,
     * and by then it exists.
     */
    private UserParentBindingPresenter presenter;
    /**
     * The last step animation built, kept so onDestroy can cancel it.
     */
    private ScaleAnimation animation;
    private ClipboardManager clipboardManager;
    /**
     * Path of the latest snapshot. Each save or share replaces it, and deleteSavedImage and the
     * media scan read it.
     */
    private String savedImagePath;
    /**
     * Null until a QR image finishes loading; while it is empty, taps on the code show a toast
     * instead of the dialog.
     */
    private String imageUrl;

    /**
     * Whether the step panel is open. onClick flips it after starting the animation, and the
     * animation's end callback relies on that order.
     */
    private boolean stepExpanded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_parent_binding);

        initData();
        bindClickListeners();
    }

    private void bindClickListeners() {
        mBtnCancel.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        mTvClass.setText(Token.getClassName());
        mTvName.setText(Token.getMainUserName());
        mTvSchool.setText(Token.getSchoolName());
        mTvStudent.setText(Token.getPhoneReg());
        // The label shows the main user's name followed by a fixed suffix; the value beside it
        // comes from Token.getPhoneReg().
        mTvEx.setText(Token.getMainUserName() + "的登录名：");
        //小孩头像
        ImageLoader.getInstance().displayImage(ResBox.getInstance()
                .resourceUserHead(String.valueOf(Token.getMainUserId())), mIvBindingHead, LoaderImage.userHeadNoDiskOptions);
        // Cached here for copyStudentNumber.
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        //点击重新加载
        mStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                // Retry asks the presenter again; the result comes back through the view callbacks
                // below.
                presenter.loadQrCode();
            }

            @Override
            public void onSkip() {

            }
        });
        mIvBinding.setOnClickListener(this);
        mLlStep.setOnClickListener(this);
        mTvCopy.setOnClickListener(this);
        mTvOper.setOnClickListener(this);

        presenter = new UserParentBindingPresenter(this, this);
        presenter.loadQrCode();
    }

    public ScaleAnimation createStepAnimation(int type) {
        // Type 0 grows the panel from nothing to full size; any other value shrinks it and hides
        // the praise row at once. The four-argument ScaleAnimation pivots on the view's top-left
        // corner, and fill-after keeps the end scale when the 500 ms run finishes.
        if (type == 0) {
            animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
        } else {
            animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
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
                // By now onClick has already flipped stepExpanded. Collapse: true became false, so
                // the praise row hidden at the start fades back in over 300 ms. Expand: false
                // became true, so nothing happens here.
                if (!stepExpanded) {
                    mLlPraise.setVisibility(View.VISIBLE);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mLlPraise, "alpha", 0.0f, 1.0f);
                    objectAnimator.setDuration(300);
                    objectAnimator.start();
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
        switch (v.getId()) {
            case R.id.iv_binding:
            case R.id.tv_binding_operate://二维码
                // Only a finished image load sets imageUrl, so a pending or failed load keeps the
                // dialog closed.
                if(TextUtils.isEmpty(imageUrl)){
                    showToast2("没有二维码没有加载出来呦！");
                }else {
                    mDialog.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_cancel:
                mDialog.setVisibility(View.GONE);
                break;
            case R.id.btn_save:
                Action ac = new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showAdError();
                        mDialog.setVisibility(View.GONE);
                    }
                };
                // Storage permissions come first. If they are granted, the snapshot is saved and
                // the dialog closes; if denied, only a toast appears and the dialog stays open.
                AndPermission.with(this).permission("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE").onGranted(ac).onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showToast2("保存图片失败，请检查手机权限");
                    }
                }).start();

                break;
            case R.id.btn_share:
                // WeChat is the fixed target. The dialog closes right away whether or not the
                // snapshot could be saved.
                shareQrCode(ShareSDK.getPlatform(Wechat.NAME).getName());
                mDialog.setVisibility(View.GONE);
                break;
            case R.id.ll_binding_step://点击展开收回
                if (stepExpanded) {
                    mIvBindingStep.setImageResource(R.drawable.icon_arrow_down_true);
                    mLlStepImage.setAnimation(createStepAnimation(1));
                    mLlStepImage.setVisibility(View.GONE);
                } else {
                    mIvBindingStep.setImageResource(R.drawable.icon_arrow_up_true);
                    mLlStepImage.setVisibility(View.VISIBLE);
                    mLlStepImage.setAnimation(createStepAnimation(0));
                }
                // Flipped after the animation is attached; the animation's end callback reads the
                // new value.
                stepExpanded = !stepExpanded;
                break;
            case R.id.tv_binding_copy://复制注册账号
                copyStudentNumber();
                break;
        }
    }

    /**
     * 复制小孩账号
     */
    public void copyStudentNumber() {
        // Copies whatever the login-name field shows, as plain text with the label "text".
        ClipData clipData = ClipData.newPlainText("text", mTvStudent.getText().toString());
        clipboardManager.setPrimaryClip(clipData);
        showToast2("已复制到粘贴板");
    }

    private boolean saveDialogImage() {
        // Snapshots the QR view through its drawing cache, then turns caching off again. The
        // return value is whatever ABFileUtil.saveBitmap reports, which gates both the success
        // toast and sharing.
        mIvBinding.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(mIvBinding.getDrawingCache());
        mIvBinding.setDrawingCacheEnabled(false);

        savedImagePath = AddImageUtils.newJpgFilePath();
        return ABFileUtil.saveBitmap(bitmap, savedImagePath);
    }

    /**
     * 弹出保存图片的结果提醒
     */
    private void showAdError() {
        // The stat code is recorded only when the save succeeds. The media scan below is requested
        // either way, so the gallery can pick up the new JPEG.
        if (saveDialogImage()) {
            showToast2("图片保存成功");
            recordFunctionStat("400025");
        } else {
            showToast2("图片保存失败");
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MediaScannerConnection.scanFile(UserParentBindingActivity.this, new
                                String[]{savedImagePath}, new String[]{"image/jpeg"},
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String s, Uri uri) {

                            }
                        });
            }
        });
    }

    private void shareQrCode(String type) {
        // If the snapshot can't be saved, nothing is shared and no message appears.
        if (saveDialogImage()) {
            OnekeyShare oks = new OnekeyShare();
            oks.setPlatform(type);
            oks.disableSSOWhenAuthorize();
            oks.setImagePath(savedImagePath);
            oks.setSite(getString(R.string.app_name));
            // Complete, error and cancel all delete the snapshot, so a shared image is not kept on
            // storage.
            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    deleteSavedImage();
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    deleteSavedImage();
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    deleteSavedImage();
                }
            });
            oks.show(this);
        }
    }

    private void deleteSavedImage() {
        // Uses whatever path savedImagePath holds when the share callback fires; if the file is
        // missing, nothing is deleted.
        File file=new File(savedImagePath);
        if(file.exists()){
            file.delete();
        }
    }

    @Override
    public void showLoadError() {
        mStateView.showError();
        showToast2("二维码加载出错了呦！");
    }

    @Override
    public void showQrCode(String url) {
        // The success state shows before the image arrives. Only onLoadingComplete records the
        // URI, so the dialog gate opens once the picture is really in view; a failed or cancelled
        // load leaves imageUrl as it was.
        mStateView.showSuccess();
        ImageLoader.getInstance().displayImage(url,mIvBinding, LoaderImage.userOptions,new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageUrl=imageUri;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public void showEmptyQrCode() {
        mStateView.showEmpty();
        showToast2("没有二维码呦！");
    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts an event with code 12037 on the default EventBus as the screen closes, then
        // cancels any step animation still held.
        EduEvent event=new EduEvent(12037);
        EventBus.getDefault().post(event);
        if(animation!=null){
            animation.cancel();
            animation=null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open QR dialog, and only a second press leaves the screen; the key
        // is consumed in both cases.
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
