/*
 * Shows the user's medal list, which a presenter loads, and after each load checks for a newly
 * earned medal, or one next in line, to show in a pop-up dialog. The check compares the fresh
 * per-type counts with the snapshot stored locally through LitePal for the main user, then
 * replaces that snapshot. checkNewMedal must run before the stored rows are replaced, and it sets
 * currentNum and currentMedal, which showMedalDialog reads. The dialog can capture its medal
 * layout as a PNG file and open a share sheet with it. The file is deleted when sharing completes,
 * fails or is cancelled.
 */
package com.fennorix.psdapp.ui.activity.more.achieve;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.more.achieve.Medal;
import com.fennorix.psdapp.bean.more.achieve.MedalAllInfo;
import com.fennorix.psdapp.bean.more.achieve.MedalType;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.third.onekeyshare.OnekeyShare;
import com.fennorix.psdapp.common.util.FileUtil;
import com.fennorix.psdapp.presenter.more.achieve.MineMedalPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.more.achieve.MedalAdapter;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;
import com.fennorix.psdapp.ui.view.other.achieve.FlikerProgressBar;
import com.fennorix.psdapp.view.more.achieve.MineMedalView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 功能：更多—成就—我的勋章
 */
public class MineMedalActivity extends BaseActivity implements MineMedalView {

    /**
     * The adapter holds this same list object, so loads clear and refill it in place and then
     * notify the adapter, rather than assigning a new list.
     */
    private List<MedalAllInfo> medalList = new ArrayList<>();
    private MineMedalPresenter presenter;
    private ListView medalListView;
    private MEmptyView emptyView;
    private MedalAdapter adapter;
    private Picasso picasso;
    /**
     * currentNum and currentMedal are set only by checkNewMedal, and only on paths that return
     * true, so showMedalDialog must not run before a true result.
     */
    private int currentNum;
    private Medal currentMedal;
    /**
     * Path of the PNG snapshot written by saveBitmap, or null if the file could not be opened;
     * shareMedal and deleteShareFile both read it.
     */
    private String sharePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_medal);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        medalListView = (ListView) findViewById(R.id.lv_minemedal);
        emptyView = (MEmptyView) findViewById(R.id.empty_view);
    }

    private void initData() {
        picasso = Picasso.with(this);
        setTextById(R.id.tv_com_title,"我的勋章");
        presenter =new MineMedalPresenter(this,this);
        adapter = new MedalAdapter(this,medalList);
        medalListView.setAdapter(adapter);
        emptyView.setBindView(medalListView);
        // The first request starts here; it ends in onMedalsLoaded on success or showError on
        // failure.
        presenter.loadMedals();
    }

    private void initListeners() {
        bindClickListener(R.id.btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button restarts the same load the screen started with.
                emptyView.showLoading();
                presenter.loadMedals();
            }
        });
    }

    @Override
    public void onMedalsLoaded(List<MedalAllInfo> medalAllInfoList, List<MedalType> list) {
        emptyView.hide();
        medalList.clear();
        medalList.addAll(medalAllInfoList);
        adapter.notifyDataSetChanged();
        if(checkNewMedal(medalAllInfoList,list)){
            showMedalDialog();
        }
        // Delete-then-save makes the stored rows exactly match the latest list for this user id,
        // so the next load compares against this one.
        DataSupport.deleteAll(MedalType.class, "userID = ?" ,Token.getMainUserId()+"");
        DataSupport.saveAll(list);
    }
    /**
     * Compares types by list index, so the stored and new MedalType lists and medalAllInfoList
     * must be in the same order. It returns false when nothing is stored yet, such as on the first
     * load, and also when the stored list is longer than the new one.
     */
    private boolean checkNewMedal(List<MedalAllInfo> medalAllInfoList,List<MedalType> list){
        boolean flag = false;
        List<MedalType> oldMedals = DataSupport.where("userID = ?",Token.getMainUserId()+"").find(MedalType.class);
        if(oldMedals.size()==0||oldMedals==null){
            return false;
        }
        MedalAllInfo medalAllInfo;
        MedalType oldMedalType,newMedalType;
        // With equal sizes, the first type whose unlocked count grew wins. If a longer list
        // arrives, only the type at the first new index is examined.
        if(oldMedals.size()<=list.size()){
            if(oldMedals.size()==list.size()){
                for(int i=0;i<list.size();i++){
                    oldMedalType = oldMedals.get(i);
                    newMedalType = list.get(i);
                    if(oldMedalType.getbMedalNum()< newMedalType.getbMedalNum()){
                        medalAllInfo = medalAllInfoList.get(i);
                        currentNum = medalAllInfo.getData().getCurrentNum();
                        // The old count is used as an index into that type's medals, which gives
                        // the first newly unlocked one. For example, an old count of 2 and a new
                        // count of 3 select medal index 2, the third medal.
                        currentMedal = medalAllInfo.getData().getMedalList().get(oldMedalType.getbMedalNum());
                        return true;
                    }
                }
            }else{
                medalAllInfo = medalAllInfoList.get(oldMedals.size());
                Medal medal = medalAllInfo.getData().getMedalList().get(0);
                // A hasNum of zero or less counts as not unlocked. The existing types are then
                // scanned the same way as in the equal-size case; otherwise the new type's first
                // medal is reported.
                if(!(medal.getHasNum()>0)){
                    //第一个还还没有解锁，先对比已解锁的
                    for(int i=0;i<oldMedals.size();i++){
                        oldMedalType = oldMedals.get(i);
                        newMedalType = list.get(i);
                        if(oldMedalType.getbMedalNum()<newMedalType.getbMedalNum()){
                            medalAllInfo = medalAllInfoList.get(i);
                            currentNum = medalAllInfo.getData().getCurrentNum();
                            currentMedal = medalAllInfo.getData().getMedalList().get(oldMedalType.getbMedalNum());
                            return true;
                        }
                    }
                }else{
                    currentMedal = medal;
                    currentNum = medalAllInfo.getData().getCurrentNum();
                    flag = true;
                }
            }
        }
        return flag;
    }
    @Override
    public void showLoading() {
        emptyView.showEmpty();
    }

    @Override
    public void showError() {
        emptyView.showError();
    }
    /**
     * Fills the achievement dialog from currentMedal and currentNum, shows it, and then starts the
     * four decoration animations.
     */
    private  void showMedalDialog(){
        final AchieveDialog tipDalog = new AchieveDialog(this ,R.style.FullScreenDialog, 4);
        final LinearLayout singleMedalLayout = (LinearLayout)tipDalog.findViewById(R.id.ll_single_medal);
        final ImageView medalLogo = (ImageView) tipDalog.findViewById(R.id.iv_medal_logo);
        final ImageView shareIcon = (ImageView) tipDalog.findViewById(R.id.iv_medal_share);
        final ImageView cancelIcon = (ImageView) tipDalog.findViewById(R.id.iv_cancel);
        final ImageView medalIcon = (ImageView) tipDalog.findViewById(R.id.iv_medal);
        TextView medalName = (TextView) tipDalog.findViewById(R.id.tv_medal_name);
        final TextView tv_share = (TextView) tipDalog.findViewById(R.id.tv_share);
        FlikerProgressBar statisticsBar = (FlikerProgressBar) tipDalog.findViewById(R.id.pb_filker);
        // For these two medal names the progress bar is hidden. The rest of the dialog is filled
        // the same way.
        if("周周通特权".equals(currentMedal.getMedalName())){
            statisticsBar.setVisibility(View.GONE);
        }
        if("亲子手牵手".equals(currentMedal.getMedalName())){
            statisticsBar.setVisibility(View.GONE);
        }
        TextView statisticsCount = (TextView) tipDalog.findViewById(R.id.tv_total_num);
        ImageView image1 = (ImageView)tipDalog.findViewById(R.id.iv_image1);
        ImageView image2 = (ImageView)tipDalog.findViewById(R.id.iv_image2);
        ImageView image3 = (ImageView)tipDalog.findViewById(R.id.iv_image3);
        ImageView image4 = (ImageView)tipDalog.findViewById(R.id.iv_image4);
        // Before capture, the logo is shown and the share and cancel controls are hidden, so the
        // image holds only the medal card. The bitmap is copied from the drawing cache before the
        // cache is turned off. The share icon below does the same.
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                medalLogo.setVisibility(View.VISIBLE);
                shareIcon.setVisibility(View.GONE);
                tv_share.setVisibility(View.GONE);
                cancelIcon.setVisibility(View.GONE);
                singleMedalLayout.setDrawingCacheEnabled(true);
                Bitmap temp = Bitmap.createBitmap(singleMedalLayout.getDrawingCache());
                singleMedalLayout.setDrawingCacheEnabled(false);
                sharePath = saveBitmap(temp);
                tipDalog.dismiss();
                shareMedal();
            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                medalLogo.setVisibility(View.VISIBLE);
                shareIcon.setVisibility(View.GONE);
                tv_share.setVisibility(View.GONE);
                cancelIcon.setVisibility(View.GONE);
                singleMedalLayout.setDrawingCacheEnabled(true);
                Bitmap temp = Bitmap.createBitmap(singleMedalLayout.getDrawingCache());
                singleMedalLayout.setDrawingCacheEnabled(false);
                sharePath = saveBitmap(temp);
                tipDalog.dismiss();
                shareMedal();
            }
        });
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDalog.dismiss();
            }
        });
        // A hasNum of zero means not yet earned. The plain image and progress toward getNum are
        // shown, and the share controls become INVISIBLE, which keeps their space. Progress is
        // currentNum of getNum, for example 3 of 10. Earned medals use getBImg, the share controls
        // and a full bar.
        if(currentMedal.getHasNum()==0){
            picasso.load(ResBox.getInstance().appCompressResource(currentMedal.getImg(),200))
                    .b(R.drawable.banhai_image)
                    .a(R.drawable.banhai_image)
                    .into(medalIcon);
            tv_share.setVisibility(View.INVISIBLE);
            shareIcon.setVisibility(View.INVISIBLE);
            medalName.setText(currentMedal.getMedalName());
            statisticsBar.setProgress(currentNum, currentMedal.getNum());
        }else{
            picasso.load(ResBox.getInstance().appCompressResource(currentMedal.getBImg(),200))
                    .b(R.drawable.banhai_image)
                    .a(R.drawable.banhai_image)
                    .into(medalIcon);
            tv_share.setVisibility(View.VISIBLE);
            shareIcon.setVisibility(View.VISIBLE);
            medalName.setText("获得"+currentMedal.getMedalName()+"勋章");
            statisticsBar.setProgress(currentMedal.getNum(), currentMedal.getNum());
        }
        statisticsCount.setText("当前"+currentMedal.getTotalNum()+"人获得此勋章");
        // The dialog is shown first, and only then are its views animated.
        tipDalog.show();
        animateMedalIcon(image1,0);
        animateMedalIcon(image2,1);
        animateMedalIcon(image3,2);
        animateMedalIcon(image4,3);
    }
    /**
     * 分享成就
     */
    public class ShareCallback implements PlatformActionListener {
        @Override
        public void onComplete(Platform plat, int action,
                               HashMap<String, Object> res) {
            deleteShareFile();
        }

        @Override
        public void onError(Platform plat, int action, Throwable t) {
            deleteShareFile();
        }

        @Override
        public void onCancel(Platform platform, int action) {
            deleteShareFile();
        }
    }
    /**
     * A null or empty path means saveBitmap failed, and then no share sheet opens.
     */
    private void shareMedal(){
        if(!TextUtils.isEmpty(sharePath)){
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            oks.setImagePath(sharePath);
            oks.setSite(getString(R.string.app_name));
            oks.setCallback(new ShareCallback());
            oks.show(this);
        }
    }
    private void deleteShareFile(){
        File file=new File(sharePath);
        if(file.exists()){
            file.delete();
        }
    }
    /**
     * 保存图片到文件
     *
     * @param bitmap
     */
    public String  saveBitmap( final Bitmap bitmap ) {
        String filePath = FileUtil.getImagePath();
        File f = new File(filePath);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fOut == null) {
            return null;
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }
    /**
     * Each icon fades in and grows from zero scale while it moves from its layout position to an
     * offset chosen by position. Positions 0 and 2 move up and 1 and 3 move down; 0 and 1 move
     * left and 2 and 3 move right. All of this runs together for 500 ms, slowing down at the end.
     */
    private void animateMedalIcon(ImageView imageView, int position){
        ObjectAnimator objectAnimator1 =null;
        ObjectAnimator objectAnimator2 =null;
        ObjectAnimator objectAnimator3 =ObjectAnimator.ofFloat(imageView, "alpha", 0f,1f);
        ObjectAnimator objectAnimator4 =ObjectAnimator.ofFloat(imageView, "scaleX", 0f,1f);
        ObjectAnimator objectAnimator5 =ObjectAnimator.ofFloat(imageView, "scaleY", 0f,1f);
        switch (position){
            case 0:
                objectAnimator1 = ObjectAnimator.ofFloat(imageView,"translationX", - getResources().getDimension(R.dimen.DIMEN_165PX));
                objectAnimator2 = ObjectAnimator.ofFloat(imageView,"translationY",- getResources().getDimension(R.dimen.DIMEN_40PX));
                break;
            case 1:
                objectAnimator1 = ObjectAnimator.ofFloat(imageView,"translationX", - getResources().getDimension(R.dimen.DIMEN_180PX));
                objectAnimator2 = ObjectAnimator.ofFloat(imageView,"translationY",getResources().getDimension(R.dimen.DIMEN_40PX));
                break;
            case 2:
                objectAnimator1 = ObjectAnimator.ofFloat(imageView,"translationX", getResources().getDimension(R.dimen.DIMEN_165PX));
                objectAnimator2 = ObjectAnimator.ofFloat(imageView,"translationY",- getResources().getDimension(R.dimen.DIMEN_40PX));
                break;
            case 3:
                objectAnimator1 = ObjectAnimator.ofFloat(imageView,"translationX", getResources().getDimension(R.dimen.DIMEN_175PX));
                objectAnimator2 = ObjectAnimator.ofFloat(imageView,"translationY",getResources().getDimension(R.dimen.DIMEN_40PX));
                break;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(objectAnimator3,objectAnimator4,objectAnimator5,objectAnimator1,objectAnimator2);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(500);
        set.start();
    }
}
