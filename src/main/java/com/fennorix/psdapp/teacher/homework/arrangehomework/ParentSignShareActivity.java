/*
 * Offers to share a parent-signature request for one homework to WeChat. It shows the homework
 * name, writes the app logo to a PNG file for the share image, and builds a share link from
 * ResBox's signature address plus a homework-id query. The share icon opens OnekeyShare with these
 * values. Either cancel control closes the screen.
 */
package com.fennorix.psdapp.teacher.homework.arrangehomework;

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
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.third.onekeyshare.OnekeyShare;
import com.fennorix.psdapp.common.util.AddImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class ParentSignShareActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_share_cancel)
    ImageView mIvCancel;
    @Bind(R.id.iv_share)
    ImageView mIvShare;
    @Bind(R.id.btn_cancel)
    Button    mBtnCancel;
    @Bind(R.id.tv_share_name)
    TextView  mTvName;

    private String logoPath = "";
    private String shareUrl = "";
    private String homeworkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_sign_share);
        initViews();
    }

    /**
     * The logo file and share URL are prepared once here, so every share tap reuses them.
     * homeworkId comes straight from the "homeworkId" extra.
     */
    private void initViews() {
        String homeworkName = getIntent().getStringExtra("homeworkName");
        homeworkId = getIntent().getStringExtra("homeworkId");
        mTvName.setText(homeworkName);
        logoPath = saveLogoImage();
        shareUrl = ResBox.getInstance().signature() + "?homework-id=" + homeworkId;
        mIvCancel.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    /**
     * Both cancel controls share one branch and just close the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share_cancel:
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.iv_share:
                shareToWechat();
                break;
        }
    }

    /**
     * Sets the platform, a title built from Token.getTrueName(), a fixed text asking parents to
     * sign after finishing, the same URL as link and title link, and the logo path as image.
     */
    private void shareToWechat() {
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);

        final OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(plat.getName());
        oks.disableSSOWhenAuthorize();

        String title = "【重要】" + Token.getTrueName() + "老师在班海布置了一份作业，请家长查收";
        oks.setTitle(title);
        String text = "要求：完成后家长签字";
        oks.setText(text);
        oks.setUrl(shareUrl);
        oks.setTitleUrl(shareUrl);
        oks.setSite(getString(R.string.app_name));
        oks.setImagePath(logoPath);

        // All three callbacks are empty, so completion, errors and cancellation leave the screen
        // unchanged.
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

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Returns the new PNG path from AddImageUtils even when the file could not be opened or
     * written. Errors during compress and close are ignored. PNG is lossless, so the quality value
     * of 100 has no effect.
     */
    public String saveLogoImage() {
        String fileName = AddImageUtils.newPngPath();
        Bitmap srcImage = BitmapFactory.decodeResource(getResources(), R.drawable.banhai_logo);
        File descFile = new File(fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(descFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fos != null) {
            // 把位图输出到指定的文件中
            try {
                srcImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
            }
        }
        return fileName;
    }
}
