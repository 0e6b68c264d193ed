/*
 * Builds the teacher home page: a refreshable news list whose header holds a feature-button grid,
 * a sized image and an advert banner, plus a daily sign-in flow. Feature buttons come from the
 * local database: the activity set inside its time window, otherwise the common set, otherwise
 * built-in defaults. The grid adapter holds actionsList itself, so the list is always changed in
 * place. The presenters call back through the MainView, HomeNewView and AdvertView methods.
 * Sign-in goes from the points dialog to a sign request, then the lotto dialog, and after one
 * second the lottery result dialog.
 */
package com.fennorix.psdapp.teacher.teaching.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.DisplayUtil;
import com.fennorix.android.util.SPUtils;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.MainPresenter;
import com.fennorix.psdapp.cbusiness.common.MainView;
import com.fennorix.psdapp.cbusiness.common.base.BasePageFragmnet;
import com.fennorix.psdapp.cbusiness.common.base.BasePagePresenter;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.bannerview.BannerLayout;
import com.fennorix.psdapp.cbusiness.common.view.lotto.LottoView;
import com.fennorix.psdapp.cbusiness.home.Actions;
import com.fennorix.psdapp.cbusiness.home.ActivityView;
import com.fennorix.psdapp.cbusiness.home.CommonView;
import com.fennorix.psdapp.cbusiness.home.HomeNewPresenter;
import com.fennorix.psdapp.cbusiness.home.HomeNewView;
import com.fennorix.psdapp.cbusiness.home.HomeParentFeaturePagerAdapter;
import com.fennorix.psdapp.cbusiness.home.HomeStuAndTecFeatureAdapter;
import com.fennorix.psdapp.cbusiness.news.AdvertPresenter;
import com.fennorix.psdapp.cbusiness.news.AdvertView;
import com.fennorix.psdapp.cbusiness.news.NewsDetailActivity;
import com.fennorix.psdapp.cbusiness.news.NewsListActivity;
import com.fennorix.psdapp.cbusiness.news.information.informationlist.HomeNewsListAdapter;
import com.fennorix.psdapp.cbusiness.home.SignMapBusiness;
import com.fennorix.psdapp.common.constant.FunctionStatistics;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.teacher.myinfo.yaoyue.TeaYaoyueActivity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class TeachingFragment extends BasePageFragmnet
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        MainView, BannerLayout.Adapter,
        BannerLayout.OnItemClickListener, LottoView.OnLottoListener,
        HomeNewView, AdvertView {
    public TeachingFragment(){
        pageType=1;
    }
    private Context context;
    private RefreshListViewL newsListView;
    private GridView featureGridView;
    private HomeStuAndTecFeatureAdapter featureAdapter;
    /**
     * banner布局
     */
    private BannerLayout bannerLayout;
    private HomeNewPresenter homePresenter;
    private HomeParentFeaturePagerAdapter parentFeatureAdapter;
    private ImageView signImageView;
    /**
     * banner的高度
     */
    private float bannerHeight;
    private LoaderImage imageLoader;

    //家长，学生，老师的功能按钮展示的集合
    private List<Actions> actionsList = new ArrayList<>();
    /**
     * Created anew in showSignInfo; onClick and onSignSuccess dereference it, so they rely on
     * showSignInfo having run.
     */
    private IntegralDialog pointsDialog;
    private IntegralDialog lottoDialog;
    private IntegralDialog lotteryDialog;
    private TextView wealthText;
    private TextView integralText;
    private MainPresenter mainPresenter;
    private AdvertPresenter advertPresenter;
    private ImageView homeImageView;
    private final int pageType;
    /**
     * Delays the swap from the lotto dialog to the lottery dialog; onDestroy empties its queue.
     */
    private final Handler handler = new Handler();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        mainPresenter = new MainPresenter(this,context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initViews finds the list that initData passes to initPageList and
        // initHeadView. initData creates homePresenter, which checkDailySignIn needs. Both draw
        // dialogs exist before any sign result can show them.
        View view = inflater.inflate(R.layout.fragment_teaching, container,false);
        initViews(view);
        initData();
        initLottoDialog();
        initLotteryDialog();
        checkDailySignIn();
        return view;
    }



    private void initViews(View view) {
        newsListView = (RefreshListViewL) view.findViewById(R.id.lv_home_news);
        imageLoader = new LoaderImage(context);
        imageLoader.setImageType(LoaderImage.TYPE_BANNER);
    }
    private void checkDailySignIn() {
        // The key joins the main user id with a fixed suffix, so each user keeps a separate
        // last-sign date.
        String signTime = SPUtils.getString(context,Token.getMainUserId()+"lastSignTime");
        if(TextUtils.isEmpty(signTime)){
            homePresenter.loadSignStatus(0);//去签到
        }else {
            // The stored string is compared with today's date formatted the same way; no stored
            // date or any other day asks for the sign status again.
            if(!signTime.equals(TimeUitl.formatDate(System.currentTimeMillis()))){
                homePresenter.loadSignStatus(0);//去签到
            }
        }
    }

    private void initLottoDialog() {
        lottoDialog = new IntegralDialog(context, R.style.FullScreenDialog, 10);
        Button button = (Button) lottoDialog.findViewById(R.id.btn_close_lotto);
        // Held final so both the close button and the key listener can check whether a draw is
        // running.
        final LottoView lottoView = (LottoView) lottoDialog.findViewById(R.id.lv_lotto);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!lottoView.isRunning()){
                    lottoDialog.dismiss();
                }
            }
        });
        lottoView.setOnLottoListener(this);
        lottoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is swallowed while a draw runs, so the dialog stays open until the draw
                // ends; other keys, and back when idle, fall through.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    if(lottoView != null && lottoView.isRunning()){
                        return true;
                    }
                }
                return false;
            }
        });
    }
    private void initLotteryDialog() {
        lotteryDialog = new IntegralDialog(context, R.style.FullScreenDialog, 11);
        wealthText = (TextView) lotteryDialog.findViewById(R.id.tv_lottery_wealth);
        integralText = (TextView) lotteryDialog.findViewById(R.id.tv_lottery_integral);
        ((ImageView)lotteryDialog.findViewById(R.id.iv_lottery_quit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lotteryDialog.dismiss();
            }
        });
        ((ImageView)lotteryDialog.findViewById(R.id.iv_lottery_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lotteryDialog.dismiss();
            }
        });
    }

    private void initData() {
        // The banner height follows screen width at a ratio of 2.15; a 1080-pixel-wide screen
        // gives about 502 pixels.
        bannerHeight = DisplayUtil.getScreenSize(getActivity()).x / 2.15f;
        homePresenter = new HomeNewPresenter(context, this);
        advertPresenter = new AdvertPresenter(context,this,"HOMEPAGE");
        autoLoad = false;
        //初始化newsListView
        initPageList(newsListView, null, new HomeNewsListAdapter(context, homePresenter.informations));
        loadActivityActions();
        initHeadView();
        homePresenter.refresh();
        advertPresenter.loadAdverts();
    }
    /**
     * 屏蔽策略：判断时间戳（时间戳之间可以展示活动页）
     * 逻辑：
     *     1.判断有无活动(判断时间)，没有则取常用
     *     2.结合1，取不同的版本号
     */
    private void loadActivityActions() {
        // Stale cache is removed first, so the queries below only see activity rows whose images
        // still exist locally.
        clearStaleActions("activity");
        actionsList.clear();
        //判断活动是不是过期
        List<ActivityView> activityBeanList = DataSupport.where("userIdentity = ?",""+ Token.getUserIdentity()).find(ActivityView.class);
        ActivityView activityView;
        if(activityBeanList.size() == 0){
            activityView = null;
        }else{
            activityView = activityBeanList.get(0);
        }
        CommonView commonView = null;
        long currentTime = System.currentTimeMillis();
        // A missing row, or a missing start or end time, falls back to the common set.
        if(activityView == null
                || StringUtil.isEmpty(new String[]{activityView.getStartTime()})
                || StringUtil.isEmpty(new String[]{activityView.getEndTime()})){
            //时间异常 取常用设置
            commonView = loadCommonActions();
        }else{
            // Times are stored as millisecond strings and both bounds are exclusive: with start
            // 1000 and end 2000, now 1500 uses the activity set and now 2000 uses the common set.
            if(currentTime > Long.parseLong(activityView.getStartTime())
                    && currentTime < Long.parseLong(activityView.getEndTime())){
                //有活动 取活动设置
                List<Actions> activityActions = DataSupport.where(
                        "actionsBeanType = ? and userIdentity = ?", "activity",""+ Token.getUserIdentity())
                        .find(Actions.class);
                if(activityActions != null && activityActions.size()>0){
                    actionsList.addAll(activityActions);
                }else{
                    commonView = loadCommonActions();
                }
            }else{
                //没活动取常用
                commonView = loadCommonActions();
            }
        }
        // Placeholders let loadActions receive version codes even when nothing is cached; they
        // carry a new instance's default codes.
        if(activityView == null){
            activityView = new ActivityView();
        }
        if(commonView == null){
            commonView = new CommonView();
        }
        //加载页面从这进来
        homePresenter.loadActions(activityView.getViewVersionCode(),commonView.getViewVersionCode());
    }

    /**
     * Appends buttons to actionsList as a side effect and returns the stored common row or null.
     * Defaults are used when the row or its cached actions are missing.
     */
    private CommonView loadCommonActions() {
        clearStaleActions("common");
        List<CommonView> commonBeanList = DataSupport.where("userIdentity = ?",""+ Token.getUserIdentity()).find(CommonView.class);
        CommonView commonView;
        if(commonBeanList.size() == 0){
            commonView = null;
        }else{
            commonView = commonBeanList.get(0);
        }
        if(commonView != null){
            List<Actions> commonActions = DataSupport.where(
                    "actionsBeanType = ? and userIdentity = ?", "common",""+ Token.getUserIdentity())
                    .find(Actions.class);
            if(commonActions != null && commonActions.size()>0){
                actionsList.addAll(commonActions);
            }else{
                fillDefaultActions();
            }
        }else{
            fillDefaultActions();
        }
        return commonView;
    }
    private void fillDefaultActions() {
        //默认显示
        int[] icons = new int[]{R.drawable.home_new_tec_excellent,R.drawable.home_new_tec_homeworkcorrecting,
                R.drawable.icon_teacher_video_homework,R.drawable.home_new_tec_sendmessage,
                R.drawable.icon_home_teacher_my_homework,R.drawable.home_new_tea_reading,
                R.drawable.home_new_tec_class,R.drawable.icon_home_teacher_myinfo};
        String[] names = new String[]{"精品作业","作业批改","周周作业","发通知","我的作业","畅听畅读","班级","消息"};
        String[] codes = new String[]{"10","11","12","13","25","24","23","26"};
        // The three arrays are joined by index, so they must stay the same length; picUrl holds
        // the drawable resource id as text, not an address.
        for (int i = 0; i < icons.length; i++) {
            Actions actions = new Actions();
            actions.setActionCode(codes[i]);
            actions.setDisplayName(names[i]);
            actions.setPicUrl(icons[i]+"");
            actionsList.add(actions);
        }
    }
    //缓存url和本地是否命中
    private void clearStaleActions(String type) {
        // This local list shadows the actionsList field; the field is not touched here.
        List<Actions> actionsList = DataSupport.where(
                "actionsBeanType = ? and userIdentity = ?", type,""+ Token.getUserIdentity())
                .find(Actions.class);
        String[] urls = new String[actionsList.size()];
        for (int i = 0; i < actionsList.size(); i++) {
            urls[i] = actionsList.get(i).getPicUrl();
        }
        // When filesExist reports false, the view row and every cached action of this type for the
        // current identity are deleted, so the later load falls back.
        if(!ABFileUtil.filesExist(urls)){
            //根据类型删除
            if(type.equals("activity")){
                DataSupport.deleteAll(ActivityView.class,"userIdentity = ?",""+ Token.getUserIdentity());
            }else if(type.equals("common")){
                DataSupport.deleteAll(CommonView.class,"userIdentity = ?",""+ Token.getUserIdentity());
            }
            DataSupport.deleteAll(Actions.class,"actionsBeanType = ? and userIdentity = ?",type,""+ Token.getUserIdentity());
        }
    }

    /**
     * 创建头部视图
     */
    private void initHeadView() {

        View headView = View.inflate(context, R.layout.home_new_teacher_top, null);
        featureGridView = (GridView) headView.findViewById(R.id.gv_feature_btn);
        headView.findViewById(R.id.tv_new_list).setOnClickListener(this);
        // The adapter is given the actionsList object itself, which is why the loaders and
        // showActions edit that list in place.
        featureAdapter = new HomeStuAndTecFeatureAdapter(context,actionsList,R.layout.item_home_new_featurebtn);
        featureGridView.setAdapter(featureAdapter);//首次
        featureGridView.setOnItemClickListener(this);
        homeImageView = (ImageView) headView.findViewById(R.id.iv_home);
        // Image height is screen width divided by 3.12: 1080 pixels gives about 346.
        float timeHeight = DisplayUtil.getScreenSize(context).x/3.12f;
        homeImageView.getLayoutParams().height=(int)timeHeight;
        homeImageView.requestLayout();
        homeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, TeaYaoyueActivity.class));
                FunctionStatistics.trackFunctionAction("400038", getActivity());
            }
        });
        newsListView.setHeadeView(headView);

        // 广告图
        bannerLayout = (BannerLayout) headView.findViewById(R.id.banner_home_parent);
        initBanner();
    }

    /**
     * 初始化广告
     */
    private void initBanner() {
        bannerLayout.getLayoutParams().height = (int) bannerHeight;
        bannerLayout.requestLayout();
        bannerLayout.setOnItemClickListener(this);
        // Setting the adapter makes the banner call loadBannerImage for each item; cached adverts
        // are requested here, before initData calls loadAdverts.
        bannerLayout.setAdapter(this);//实际加载图片在这
        advertPresenter.loadCachedAdverts();
    }
    /*点击事件*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //新闻列表
            case R.id.tv_new_list:
                startActivity(new Intent(getActivity(), NewsListActivity.class));
                break;
            //积分按钮
            case R.id.iv_points_cancel:
                if (pointsDialog.isShowing()) {
                    pointsDialog.dismiss();
                }
                break;
            case R.id.iv_points_sign:
                // The button stays disabled until a result arrives: onSignFailed re-enables it,
                // and onSignSuccess closes the dialog.
                signImageView.setEnabled(false);
                homePresenter.sign();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes actionsList directly, which matches the grid because its adapter draws
        // that same list.
        Actions actionsBean = actionsList.get(position);
        Intent intent = actionsBean.getIntentActivity(context);
        // Code "24" also logs a statistics event; a null intent shows a toast instead of
        // launching.
        if("24".equals(actionsList.get(position).getActionCode())){
            FunctionStatistics.trackFunctionAction("600011", getActivity());
        }
        if(intent != null){
            startActivity(intent);
        }else{
            Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * banner的适配器
     */
    @Override
    public void loadBannerImage(BannerLayout bannerLayout, View imgView, Object data, int position) {
        // data is one of the image strings given to setData in showBanners.
        imageLoader.loadImage((ImageView)imgView, (String)data);
    }
    /**
     * banner的点击事件
     */
    @Override
    public void onBannerItemClick(BannerLayout bl, View child, Object data, int position) {
        // Ignores clicks before any advert is loaded; position is then used as an index into
        // adverts.
        if(advertPresenter.adverts.size()==0)
            return;
        FunctionStatistics.trackFunctionAction("400019", getActivity());
        String newsId = advertPresenter.adverts.get(position).getNewsId();
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("newsId", newsId);
        startActivity(intent);
    }

    @Override
    public void showActions(List<Actions> actionsList) {
        // Identity 0 or 1 replaces the shared list's contents and refreshes the grid; identity 3
        // goes to parentFeatureAdapter; other values change nothing.
        if(Token.getUserIdentity() != 0 && Token.getUserIdentity() != 1){
            if(Token.getUserIdentity() == 3){
                parentFeatureAdapter.updateData(actionsList);
            }
        }else{
            this.actionsList.clear();
            this.actionsList.addAll(actionsList);
            featureAdapter.notifyDataSetChanged();
        }
    }


    public void onNewsLoadStart() {

    }

    public void onNewsLoadSuccess() {

    }

    public void onNewsLoadFail() {

    }

    @Override
    public void onTabDataReady(ArrayList<CustomTabEntity> mTabEntities) {

    }

    @Override
    public void showSignInfo(SignMapBusiness signMapBusiness) {
        // A new dialog on each call; its cancel and sign buttons are handled in onClick, and
        // signImageView points at the newest one.
        pointsDialog = new IntegralDialog(context, R.style.FullScreenDialog, 1);
        pointsDialog.findViewById(R.id.iv_points_cancel).setOnClickListener(this);
        signImageView = (ImageView) pointsDialog.findViewById(R.id.iv_points_sign);
        signImageView.setOnClickListener(this);
        pointsDialog.show();

    }

    @Override
    public void showAlreadySigned() {

    }

    @Override
    public void onSignTimesFailed() {
    }

    public void onSignStart() {

    }

    @Override
    public void onSignSuccess() {
        // Success closes the points dialog and opens the lotto dialog, whose LottoView reports
        // back through onLottoFinished.
        pointsDialog.dismiss();
        Toast.makeText(context, "签到成功", Toast.LENGTH_SHORT).show();
        lottoDialog.show();
    }


    @Override
    public void onSignFailed() {
        // Re-enables the sign button that onClick disabled, so the user can try again.
        signImageView.setEnabled(true);
        Toast.makeText(context, "签到失败，请重新签到", Toast.LENGTH_SHORT).show();
    }

    public void onLotteryStart() {

    }

    public void onLotteryFail() {

    }

    @Override
    public BasePagePresenter getPresenter() {
        return homePresenter;
    }

    @Override
    public void showBanners(List<String> imgs) {
        bannerLayout.setData(imgs,null);
    }

    @Override
    public void setAutoPlay(boolean isAd) {
        bannerLayout.setAutoPlayAble(isAd);
    }

    @Override
    public void onRefresh() {
        // Pull to refresh reloads news and adverts but not the feature buttons.
        homePresenter.refresh();
        advertPresenter.loadAdverts();
    }
    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }
    @Override
    public void onLottoFinished(int wealth, int gold) {
        // Results are dropped if the lotto dialog is already closed; otherwise the amounts are
        // filled in and, after 1000 ms, the lottery dialog replaces the lotto dialog.
        if(lottoDialog.isShowing()){
            wealthText.setText(""+wealth);
            integralText.setText(""+gold);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lottoDialog.dismiss();
                    lotteryDialog.show();
                }
            }, 1000);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending dialog swap so it cannot run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
