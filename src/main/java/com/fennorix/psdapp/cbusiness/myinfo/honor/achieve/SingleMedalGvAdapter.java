/*
 * Binds medals into grid cells and, on tap, opens a dialog for one medal from which an earned
 * medal can be shared as an image. convert picks the unearned or earned image by hasNum. From
 * either share control, showShareDialog snapshots the dialog's card to a PNG, stores its path in
 * the imagePath field, dismisses the dialog, asks for storage permissions and then calls
 * shareMedal. OneKeyShareCallback deletes the file at imagePath when sharing completes, fails or
 * is cancelled, so the field must hold that path until the share ends.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor.achieve;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.myinfo.integral.UserIntegrationProgressBar;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.third.onekeyshare.OnekeyShare;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

public class SingleMedalGvAdapter extends CommonAdapter<Medal> {
    /**
     * One Picasso instance, taken from the context in the constructor and reused for every cell
     * and dialog image.
     */
    private final Picasso picasso;
    private Context      context;
    /**
     * Progress value shown on the dialog bar for medals not yet earned; it is read when a dialog
     * opens.
     */
    private int          progress;
    /**
     * Path of the latest saved snapshot: the share handlers write it, and shareMedal and
     * deleteShareImage read it.
     */
    private String       imagePath;

    public SingleMedalGvAdapter(Context context,
                                List<Medal> data,
                                int layoutId,
                                int progress) {
        super(context, data, layoutId);
        this.progress = progress;
        this.context = context;
        picasso = Picasso.with(context);
    }

    @Override
    public void convert(int position, ViewHolder viewHolder, Medal item) {
        TextView tv_single_medal_info = (TextView) viewHolder.getView(R.id.tv_single_medal_info);
        ImageView iv_single_medal_info = (ImageView) viewHolder.getView(R.id.iv_single_medal_info);
        // A null item gets no text, image or click listener in this cell.
        if (item != null) {
            tv_single_medal_info.setText(item.getMedalName());
            // Only a hasNum of exactly 0 counts as unearned and shows img; any other value shows
            // bImg, both requested through appCompressResource at size 200.
            if (item.getHasNum() == 0) {//未获得的勋章
                picasso.load(ResBox.getInstance().appCompressResource(item.getImg(), 200)).placeholder(R.drawable.banhai_image).error(R.drawable.banhai_image).into(iv_single_medal_info);
            } else {//获得的勋章
                picasso.load(ResBox.getInstance().appCompressResource(item.getBImg(), 200)).placeholder(R.drawable.banhai_image).error(R.drawable.banhai_image).into(iv_single_medal_info);
            }
            // Each bind sets a new listener that captures this cell's current item, replacing any
            // earlier listener on the view.
            iv_single_medal_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog(item);
                }
            });
        }
    }

    /**
     * 分享勋章
     */
    private void showShareDialog(final Medal item) {
        final IntegralDialog dialog = new IntegralDialog(context,
                                                         R.style.FullScreenDialog,
                                                         1);
        final LinearLayout ll_single_medal = (LinearLayout) dialog.findViewById(R.id.ll_single_medal);
        final ImageView iv_medal_logo = (ImageView) dialog.findViewById(R.id.iv_medal_logo);
        final ImageView iv_medal_share = (ImageView) dialog.findViewById(R.id.iv_medal_share);
        final ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        final ImageView iv_medal = (ImageView) dialog.findViewById(R.id.iv_medal);
        final TextView tv_medal_name = (TextView) dialog.findViewById(R.id.tv_medal_name);
        final TextView tv_share = (TextView) dialog.findViewById(R.id.tv_share);
        final UserIntegrationProgressBar fp_filker = (UserIntegrationProgressBar) dialog.findViewById(R.id.pb_filker);
        //亲子手牵手和VIP特权勋章不显示进度
        if ("示例VIP特权".equals(item.getMedalName())) {
            fp_filker.setVisibility(View.GONE);
        }
        if ("亲子手牵手".equals(item.getMedalName())) {
            fp_filker.setVisibility(View.GONE);
        }
        final TextView tv_total_num = (TextView) dialog.findViewById(R.id.tv_total_num);
        // Before the capture, the logo is shown and the share and cancel controls are hidden, so
        // the snapshot contains only the medal card.
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_medal_logo.setVisibility(View.VISIBLE);
                iv_medal_share.setVisibility(View.GONE);
                tv_share.setVisibility(View.GONE);
                iv_cancel.setVisibility(View.GONE);
                ll_single_medal.setDrawingCacheEnabled(true);
                // createBitmap copies the cache, so the bitmap stays valid after the drawing cache
                // is turned off on the next line.
                Bitmap bitmap = Bitmap.createBitmap(ll_single_medal.getDrawingCache());
                ll_single_medal.setDrawingCacheEnabled(false);
                //分享
                imagePath = saveBitmap(bitmap);
                dialog.dismiss();
                // shareMedal runs only in onGranted, so the share sheet opens only once both
                // storage permissions are granted.
                AndPermission.with(context)
                             .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                             .onGranted(new Action() {
                                 @Override
                                 public void onAction(List<String> permissions) {
                                     shareMedal();
                                 }
                             })
                             .start();
            }
        });
        // Performs the same snapshot, save, dismiss and permission steps as the text share control
        // above.
        iv_medal_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_medal_logo.setVisibility(View.VISIBLE);
                iv_medal_share.setVisibility(View.GONE);
                tv_share.setVisibility(View.GONE);
                iv_cancel.setVisibility(View.GONE);
                ll_single_medal.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(ll_single_medal.getDrawingCache());
                ll_single_medal.setDrawingCacheEnabled(false);
                //分享
                imagePath = saveBitmap(bitmap);
                dialog.dismiss();
                AndPermission.with(context)
                             .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                             .onGranted(new Action() {
                                 @Override
                                 public void onAction(List<String> permissions) {
                                     shareMedal();
                                 }
                             })
                             .start();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Unearned medals hide the share controls with INVISIBLE so they keep their layout space,
        // and the bar shows progress against num (progress 3 and num 10 give 3 of 10). Earned
        // medals fill the bar, with num of num. A bar already hidden for the two named medals
        // stays hidden.
        if (item.getHasNum() == 0) {//未获得的勋章
            picasso.load(ResBox.getInstance().appCompressResource(item.getImg(), 200)).placeholder(R.drawable.banhai_image).error(R.drawable.banhai_image).into(iv_medal);
            dialog.findViewById(R.id.tv_share).setVisibility(View.INVISIBLE);
            dialog.findViewById(R.id.iv_medal_share).setVisibility(View.INVISIBLE);
            tv_medal_name.setText(item.getMedalName());
            fp_filker.setProgress(progress, item.getNum());
        } else {//获得的勋章
            picasso.load(ResBox.getInstance().appCompressResource(item.getBImg(), 200)).placeholder(R.drawable.banhai_image).error(R.drawable.banhai_image).into(iv_medal);
            dialog.findViewById(R.id.tv_share).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.iv_medal_share).setVisibility(View.VISIBLE);
            tv_medal_name.setText("获得" + item.getMedalName() + "勋章");
            fp_filker.setProgress(item.getNum(), item.getNum());
        }
        tv_total_num.setText("当前" + item.getTotalNum() + "人获得此勋章");
        dialog.show();
    }


    /**
     * Opens the share sheet only when a snapshot path is set, with SSO turned off during
     * authorization and the app name as the site.
     */
    private void shareMedal() {
        if (!TextUtils.isEmpty(imagePath)) {
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            oks.setImagePath(imagePath);
            oks.setSite(context.getString(R.string.app_name));
            oks.setCallback(new OneKeyShareCallback());
            oks.show(context);
        }
    }


    /**
     * Every outcome deletes the snapshot, so the PNG exists only while a share is in progress.
     */
    public class OneKeyShareCallback implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform,
                               int i,
                               HashMap<String, Object> hashMap) {
            deleteShareImage();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            deleteShareImage();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            deleteShareImage();
        }
    }

    /**
     * 删除分享图片
     */
    private void deleteShareImage() {
        // Uses whatever path imagePath holds when the callback fires, and the result of the delete
        // is ignored.
        File file = new File(imagePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 保存bitmap
     */
    public String saveBitmap(Bitmap bitmap) {
        // Writes to a new path from AddImageUtils.newPngPath and returns that path; the local
        // variable shadows the field, so callers must assign the result to it. PNG is lossless, so
        // quality 100 has no effect on the output.
        FileOutputStream fileOutputStream = null;
        String imagePath = AddImageUtils.newPngPath();
        File file = new File(imagePath);
        try {
            fileOutputStream = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        return imagePath;
    }

    /**
     * Affects only dialogs opened after the call, because showShareDialog reads progress when it
     * builds the dialog.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }
}
