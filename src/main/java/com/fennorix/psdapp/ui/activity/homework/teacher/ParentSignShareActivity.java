/*
 * Offers to share a homework's parent-signature link to WeChat. On create it shows the homework
 * name from the intent, writes the app logo to an image file and builds the share link from the
 * homework id. The close icon and cancel button finish the activity, while the share icon hands
 * title, text, link and logo path to OneKeyShare for the WeChat platform. shareUrl and
 * shareImagePath are filled once in initViews and read later by shareToWechat, so initViews must
 * run before any share click.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.ImageUploader;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.third.onekeyshare.OneKeyShare;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
*类说明	：家长签字分享

 */
public class ParentSignShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 作业id
     */
    private String homeworkId;
    /**
     * 分享路径
     */
    private String shareUrl = "";
    /**
     * 关闭
     */
    @Bind(R.id.iv_share_cancel)
    ImageView mIvCancel;
    /**
     * 微信好友
     */
    @Bind(R.id.iv_share)
    ImageView mIvShare;
    /**
     * 取消按钮
     */
    @Bind(R.id.btn_cancel)
    Button mBtnCancel;
    /**
     * 作业名称
     */
    @Bind(R.id.tv_share_name)
    TextView mTvName;
    /**
     * 图片路径
     */
    private String shareImagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_sign_share);
        initViews();
    }

    private void initViews() {
        String ed_homeworkName=getIntent().getStringExtra("homeworkName");
        homeworkId=getIntent().getStringExtra("homeworkId");
        mTvName.setText(ed_homeworkName);
        shareImagePath=saveLogoToFile();
        // For homeworkId 42 the link is the signature address followed by ?homework-id=42; a
        // missing extra gives ?homework-id=null.
        shareUrl = ResBox.getInstance().signature() + "?homework-id=" + homeworkId;
        mIvCancel.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_share_cancel:
                // Both close controls fall through to the same finish call.
                case R.id.btn_cancel:
                    finish();
                    break;
                case R.id.iv_share:
                    //微信分享
                    shareToWechat();
                    break;
                default:
            }
    }

    /**
     * 分享到微信
     */
    private void shareToWechat() {
        // The platform name comes from ShareSDK's WeChat platform object.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        OneKeyShare oks = new OneKeyShare();
        oks.setPlatform(platform.getName());
        oks.disableSSOWhenAuthorize();
        // The title embeds the teacher name stored in Token, and both the link and the title link
        // are set to shareUrl.
        oks.setTitle("【重要】" + Token.getTrueName() + "老师在知行布置了一份作业，请家长查收");
        oks.setText("要求：完成后家长签字");
        oks.setUrl(shareUrl);
        oks.setTitleUrl(shareUrl);
        oks.setSite(getString(R.string.app_name));
        oks.setImagePath(shareImagePath);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }
            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        oks.show(ParentSignShareActivity.this);
    }

    public String saveLogoToFile() {
        String filePath = ImageUploader.createImagePath();
        // The logo is decoded from the drawable resource on each call and written as PNG; the
        // quality of 100 has no effect for PNG, which is lossless.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.banhai_logo);
        File file = new File(filePath);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (outputStream != null) {
            try {
                // Errors while compressing, flushing or closing are caught below without any log.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (Exception ex) {
            }
        }
        return filePath;
    }
}
