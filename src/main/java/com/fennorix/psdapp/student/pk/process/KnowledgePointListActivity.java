/*
 * Shows the levels of one chapter on a MapScrollView and routes taps on them. onCreate reads the
 * chapter id, names and map type from the Intent, then asks KnowledgePointListPresenter to load
 * levels when the network is up. The presenter answers through showLevels, showEmpty or
 * showLoadError. A level tap or pk tap opens pkMapDialogView in mode 0 or 1 when the user's
 * business info allows it, and otherwise a purchase or integral dialog. Starting from that view
 * launches the answer or match screen with request code 100, and onActivityResult feeds the
 * returned level list back into the map.
 */
package com.fennorix.psdapp.student.pk.process;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.constant.PKUserInfoConstant;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.pk.mall.CommodityChangeDialog;
import com.fennorix.psdapp.student.pk.map.MapScrollView;

import java.util.ArrayList;
import java.util.List;

/***
 * 知识点关卡列表 Activity，关卡显示在 MapScrollView 中
 */
public class KnowledgePointListActivity extends BaseActivity implements Handler.Callback,
        MapScrollView.OnItemClickListener,MapScrollView.ScrollEndListener,KnowledgePointListView,PKMapDialogView.OnStartClickListener {

    private MapScrollView mapScrollView;
    private PageStateView pageStateView;
    private  KnowledgePointListPresenter presenter;

    private int levelChapterId = 0;
    private String levelName = "未知的关卡名称";
    private String subjectName = "未知的科目名称";
    private int mapType;
    private int limitTimes;
    private int practiceTimes;

    private IntegralDialog integralDialog;
    private CommodityChangeDialog commodityChangeDialog;

    /**
     * A copy of the last loaded levels, passed whole to the answer screen in onStrengthStart.
     */
    private ArrayList<ChildLevelBean> levelList = new ArrayList<ChildLevelBean>();

    private PKMapDialogView pkMapDialogView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_knowledge_point_list);

        // Intent data must be read first because initViews uses levelChapterId to load levels.
        readIntentData();
        initViews();
        initListeners();
    }

    private void readIntentData() {
        Intent intent = getIntent();
        levelChapterId = intent.getIntExtra("levelChapterId", 0);
        // getStringExtra returns null when the extra is absent, so in that case these assignments
        // replace the field defaults with null.
        levelName = intent.getStringExtra("name");
        subjectName = intent.getStringExtra("subjectName");
        // mapType falls back to 1 and reaches the map only when levels arrive in showLevels.
        mapType = intent.getIntExtra("mapType", 1);
    }


    private void initViews() {
        mapScrollView = (MapScrollView)findViewById(R.id.map_scrollview);
        mapScrollView.setmItemListener(this);
        mapScrollView.setScrollEndListener(this);
        pageStateView = (PageStateView) findViewById(R.id.empty_view);
        presenter = new KnowledgePointListPresenter(this,this);
        mapScrollView.setVisibility(View.VISIBLE);
        // Without a network the load is skipped and the error page is shown; its refresh button
        // retries the load.
        if(ABAppUtil.isNetworkAvailable(this)){
            presenter.loadLevels(levelChapterId);
        }else{
            showNetworkError();
        }
        pkMapDialogView = (PKMapDialogView) findViewById(R.id.pk_dialog_view);
        pkMapDialogView.setStartClickListener(this);
    }

    private void initListeners() {
        pageStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                // The retry does not recheck the network; a failed request comes back through
                // showLoadError.
                presenter.loadLevels(levelChapterId);
                pageStateView.showLoading();
            }

            @Override
            public void onSkip() {
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
    /**关卡的点击事件
     * @param bean 被点击的关卡
     */
    @Override
    public void onLevelClickListener(ChildLevelBean bean){
        // Taps on null or isNull beans, or before user business info exists, are ignored before
        // any stat is recorded.
        if(bean == null  || bean.isNull() || PKUserInfoConstant.getUserInfoBusiness() ==null){
            return;
        }
        recordFunctionStat("400029");
        // When practice is allowed, any state other than -1 opens the dialog view in mode 0; state
        // -1 shows the not-yet-open toast.
        if(PKUserInfoConstant.getUserInfoBusiness().isCanPractice()){
            if(bean.getState() != -1){
                pkMapDialogView.showLevel(bean,0);
            }else{
                showToast2("关卡还没有开启");
            }
        }else{
            if(bean.getState() != -1){
                // When practice is not allowed, a user with isUserPri gets the commodity dialog
                // for strength and others get the integral dialog of type 27. Both dialogs are
                // created on first need and then reused.
                if(PKUserInfoConstant.getUserInfoBusiness().isUserPri()){
                    if(commodityChangeDialog == null){
                        initCommodityChangeDialog();
                    }
                    commodityChangeDialog.showFor("strength");
                }else{
                    if(integralDialog == null){
                        integralDialog = new IntegralDialog(KnowledgePointListActivity.this);
                    }
                    integralDialog.setTypeAndRefresh(27);
                    integralDialog.show();
                }
            }else{
                showToast2("关卡还没有开启");
            }
        }
    }

    public void initCommodityChangeDialog(){
        commodityChangeDialog = new CommodityChangeDialog(KnowledgePointListActivity.this);
        // A successful exchange refreshes the dialog view's stats, and the loading callbacks show
        // and dismiss the activity's loading dialog.
        commodityChangeDialog.setCommodityChangeListener(new CommodityChangeDialog.CommodityChangeListener() {
            @Override
            public void onSuccess() {
                pkMapDialogView.refreshStats();
            }

            @Override
            public void onLoading(String loadingMessage) {
                showLoadingDialog(loadingMessage);
            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });
    }


    @Override
    public void onPkClickListener(ChildLevelBean bean) {
        // Unlike the level tap, the stat is recorded before the null checks, so ignored taps are
        // counted too.
        recordFunctionStat("600012");
        if(bean == null  ||  bean.isNull() || PKUserInfoConstant.getUserInfoBusiness() ==null ){
            return;
        }
        if(PKUserInfoConstant.getUserInfoBusiness().isCanPk()){
            // Pk needs a state other than -1 and 0, so a level in state 0 gets the toast instead.
            if(bean.getState() != -1 && bean.getState() != 0){
                pkMapDialogView.showLevel(bean,1);
            }else{
                showToast2("闯关成功之后才能pk呦");
            }
        }else{
            if(bean.getState() != -1 && bean.getState() != 0){
                // The fallback mirrors the level tap, with commodity type fight and integral type
                // 28.
                if(PKUserInfoConstant.getUserInfoBusiness().isUserPri()){
                    if(commodityChangeDialog == null){
                        initCommodityChangeDialog();
                    }
                    commodityChangeDialog.showFor("fight");
                }else{
                    if(integralDialog == null){
                        integralDialog = new IntegralDialog(KnowledgePointListActivity.this);
                    }
                    integralDialog.setTypeAndRefresh(28);
                    integralDialog.show();
                }
            }else{
                showToast2("闯关成功之后才能pk呦");
            }
        }
    }

    // 返回的时候，刷新答题的记录
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Stats and view are reset for every returning activity, whatever the request or result
        // code.
        pkMapDialogView.refreshStats();
        pkMapDialogView.resetView();
        // Only request 100 with RESULT_OK and non-null data replaces the map's levels with the
        // returned list.
        if (null != data
                && requestCode == 100
                && resultCode == Activity.RESULT_OK) {
            ArrayList<ChildLevelBean> returnlist = (ArrayList<ChildLevelBean>) data.getSerializableExtra("list");
            mapScrollView.notifyDataChanged(returnlist);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onEventMainThread(EduEvent event) {
        int code = event.getCode();
        // Only events with code 12069 refresh the stats; all others are ignored.
        if (code == 12069) {
            pkMapDialogView.refreshStats();
        }
    }

    @Override
    public void showLevels(List<ChildLevelBean> levelKnowledgeList,int limitTimes,int practiceTimes) {
        mapScrollView.setMapType(mapType);
        mapScrollView.setMap(levelKnowledgeList);
        // Scrolling is posted to the view's queue so it runs on a later turn of the main thread,
        // after setMap returns. The null check covers onDestroy clearing mapScrollView before the
        // runnable runs.
        mapScrollView.post(new Runnable() {
            @Override
            public void run() {
                if (null != mapScrollView) {
                    mapScrollView.scrollToPosition();
                }
            }
        });
        setMapVisibility(View.VISIBLE, View.GONE);
        this.limitTimes = limitTimes;
        this.practiceTimes = practiceTimes;
        // levelList is refilled rather than replaced, so onStrengthStart always sends the same
        // list object with the latest levels.
        if(!Util.isEmpty(levelList)){
            levelList.clear();
        }
        levelList.addAll(levelKnowledgeList);

    }

    @Override
    public void showLoadError() {
        // Error, empty and offline states hide the map with INVISIBLE and let the page state view
        // show the message.
        setMapVisibility(View.INVISIBLE, View.VISIBLE);
        if(pageStateView != null){
            pageStateView.showError();
        }
        showToast2("加载出错了，大王！");
    }

    @Override
    public void showEmpty() {
        setMapVisibility(View.INVISIBLE, View.VISIBLE);
        if(pageStateView != null){
            pageStateView.showEmpty();
        }
        showToast2("没有数据哦，大王！");
    }

    public void showNetworkError() {
        setMapVisibility(View.INVISIBLE, View.VISIBLE);
        if(pageStateView != null){
            pageStateView.showError();
        }
        showToast2("请检查网络状况");
    }
    private void setMapVisibility(int mapVisibility, int pageStateVisibility) {
        if(mapScrollView != null){
            mapScrollView.setVisibility(mapVisibility);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and consumes the key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onFightStart(ChildLevelBean childLevelBean) {
        if(childLevelBean == null){
            return;
        }
        Intent intent = new Intent(KnowledgePointListActivity.this, PKMatchActivity.class);
        intent.putExtra("childlevel", childLevelBean);
        intent.putExtra("levelChapterId", levelChapterId);
        intent.putExtra("levelId", childLevelBean.getLevelKnowledgeId());
        // Request code 100 routes the match screen's result through onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onStrengthStart(ChildLevelBean childLevelBean) {
        // A null bean starts nothing. The answer screen receives the whole level list, the chapter
        // and level ids, the names, and the practice and limit counts from the last load.
        if(childLevelBean != null){
            Intent intent = new Intent(KnowledgePointListActivity.this, PkAnswerActivity.class);
            intent.putExtra("list", levelList);
            intent.putExtra("levelChapterId", levelChapterId);
            intent.putExtra("levelId",  childLevelBean.getLevelKnowledgeId());
            intent.putExtra("subjectName", subjectName);
            intent.putExtra("name", levelName);
            intent.putExtra("practiceTimes", practiceTimes);
            intent.putExtra("limitTimes", limitTimes);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume keeps the dialog view's stats current after returning from
        // dialogs or other screens.
        if(pkMapDialogView != null){
            pkMapDialogView.refreshStats();
            pkMapDialogView.resetView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(pkMapDialogView != null){
            // Pending messages are cleared and stopBird is called while the views are still
            // referenced. After that every view field is nulled and levelList emptied, which is
            // why other callbacks check these fields for null.
            pkMapDialogView.clearPendingMessages();
        }
        if(null != mapScrollView){
            mapScrollView.stopBird();
        }
        mapScrollView = null;
        pageStateView = null;
        integralDialog = null;
        commodityChangeDialog = null;
        pkMapDialogView = null;
        levelList.clear();
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
    }

    @Override
    public void onScrollEnd() {
        if(pageStateView != null){
            pageStateView.showSuccess();
        }
    }
}
