/*
 * Shows the signed-in teacher's profile page. Head image, name, school and sex come straight from
 * Token. Grade, points, medal and wealth counts arrive later through the MyInfoView callbacks from
 * MyInfoPresenter. onCreateView binds the views, fills the Token fields, sets up pull-to-refresh
 * and asks the presenter for cached info. A swipe asks it to fetch from the server instead, and
 * showMyInfo or showLoadFailed2 clears the spinner. Taps on rows and counters open the matching
 * screens, some also recording a statistics action, and the fragment stays on the default EventBus
 * for its whole life so a matching EduEvent reloads the head image.
 */
package com.fennorix.psdapp.teacher.myinfo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfo;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoPresenter;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoView;
import com.fennorix.psdapp.cbusiness.myinfo.honor.UserHonourActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.qrcode1.QRCodeActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.question.QuestionNewVersionActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.setting.UserSettingActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoNewActivity;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.constant.FunctionStatistics;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.teacher.myinfo.TAddressBookActivity;
import com.fennorix.psdapp.teacher.myinfo.integral.TeacherIntegrationActivity;
import com.fennorix.psdapp.teacher.myinfo.wealth.TeacherFortuneActivity;
import com.fennorix.psdapp.teacher.myinfo.yaoyue.TeaYaoyueActivity;

public class MineFragment extends BaseFragment implements View.OnClickListener, MyInfoView {

    /**
     * Pull-to-refresh container; its spinner is cleared only in showMyInfo and showLoadFailed2.
     */
    private SwipeRefreshLayout refreshLayout;

    private CircleImageView headImage;
    private TextView nameView;
    private TextView schoolNameView;
    private TextView gradeView;
    private ImageView sexView;
    /**
     * Counters filled by showMyInfo from the total points, medal and xuemi values of MyInfo.
     */
    private TextView pointCountView;
    private TextView honorCountView;
    private TextView wealthCountView;
    //扫一扫
    private LinearLayout rightFeatureLayout;
    private RelativeLayout userInfoLayout;
    /**
     * Each counter has two tappable views (ll_points with ll_user_point, ll_honor with
     * ll_user_honor, ll_wealth with ll_user_wealth), and onClick sends both views of a pair to the
     * same screen.
     */
    private LinearLayout pointsLayout;
    private LinearLayout userPointLayout;
    private LinearLayout userHonorLayout;
    private LinearLayout honorLayout;
    private LinearLayout userWealthLayout;
    private LinearLayout wealthLayout;
    private RelativeLayout userSettingLayout;
    private RelativeLayout yaoyueLayout;
    private RelativeLayout questionLayout;
    private RelativeLayout userAddressLayout;


    /**
     * Built in onCreate in HEAD_IMAGE mode with the host activity as context; used for both the
     * initial and the event-driven head image loads.
     */
    private LoaderImage imageLoader;

    /**
     * Host activity captured in onCreate; used as the Intent source in onClick and passed to the
     * image loader.
     */
    private Context context;

    /**
     * Shared by the initial cached load and the swipe refresh; it reports back to this fragment as
     * its MyInfoView.
     */
    private MyInfoPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription spans the whole
        // fragment lifetime rather than only the time its view exists.
        EventBus.getDefault().register(this);
        initPresenter();
        // initContext must run before initImageLoader, which hands the context field to
        // LoaderImage; in the other order it would receive null.
        initContext();
        initImageLoader();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Views are bound before anything writes to them, because refreshUserInfo,
        // initRefreshLayout and loadData all use the fields set here.
        bindViews(view);
        refreshUserInfo();
        initRefreshLayout();
        // Only the cached info is requested on view creation; a server fetch happens only when the
        // user swipes.
        loadData();
        return view;
    }

    /**
     * Looks up every view of fragment_mine and makes the fragment the click listener of each
     * tappable row and counter, so every tap is routed through onClick by view id.
     */
    private void bindViews(View view) {
        headImage = (CircleImageView) view.findViewById(R.id.iv_user_head);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        schoolNameView = (TextView) view.findViewById(R.id.tv_school_name);
        gradeView = (TextView) view.findViewById(R.id.tv_point_grade);
        sexView = (ImageView) view.findViewById(R.id.iv_sex);
        pointCountView = (TextView) view.findViewById(R.id.tv_point_count);
        honorCountView = (TextView) view.findViewById(R.id.tv_honor_count);
        wealthCountView = (TextView) view.findViewById(R.id.tv_wealth_count);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        rightFeatureLayout = (LinearLayout) view.findViewById(R.id.ll_right_feature);
        rightFeatureLayout.setOnClickListener(this);
        userInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_user_info);
        userInfoLayout.setOnClickListener(this);
        pointsLayout = (LinearLayout) view.findViewById(R.id.ll_points);
        pointsLayout.setOnClickListener(this);
        userPointLayout = (LinearLayout) view.findViewById(R.id.ll_user_point);
        userPointLayout.setOnClickListener(this);
        userHonorLayout = (LinearLayout) view.findViewById(R.id.ll_user_honor);
        userHonorLayout.setOnClickListener(this);
        honorLayout = (LinearLayout) view.findViewById(R.id.ll_honor);
        honorLayout.setOnClickListener(this);
        userWealthLayout = (LinearLayout) view.findViewById(R.id.ll_user_wealth);
        userWealthLayout.setOnClickListener(this);
        wealthLayout = (LinearLayout) view.findViewById(R.id.ll_wealth);
        wealthLayout.setOnClickListener(this);
        userSettingLayout = (RelativeLayout) view.findViewById(R.id.rl_user_setting);
        userSettingLayout.setOnClickListener(this);
        yaoyueLayout = (RelativeLayout) view.findViewById(R.id.rl_yaoyue);
        yaoyueLayout.setOnClickListener(this);
        questionLayout = (RelativeLayout) view.findViewById(R.id.rl_question);
        questionLayout.setOnClickListener(this);
        userAddressLayout = (RelativeLayout) view.findViewById(R.id.rl_user_address);
        userAddressLayout.setOnClickListener(this);
    }

    private void initImageLoader() {
        imageLoader = new LoaderImage(context, LoaderImage.HEAD_IMAGE);
    }

    private void initContext() {
        context = getActivity();
    }

    private void initPresenter() {
        presenter = new MyInfoPresenter(this);
    }

    /**
     * The spinner uses the theme blue; a swipe asks the presenter for server data, and the spinner
     * is cleared again in showMyInfo or showLoadFailed2.
     */
    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(R.color.theme_main_blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.fetchInfoFromServer();
            }
        });
    }

    private void loadData() {
        presenter.loadCachedInfo();
    }

    /**
     * Fills the header from values held in Token rather than from MyInfo, so it needs no request.
     */
    public void refreshUserInfo() {
        // The head image URL's entry is dropped from the loader's memory cache first, so
        // displayImage cannot reuse the in-memory copy of an older picture stored under the same
        // URL.
        MemoryCacheUtils.removeFromCache(ResBox.getInstance().resourceUserHead(Token.getMainUserId()),
                ImageLoader.getInstance().getMemoryCache());
        imageLoader.displayImage(headImage, ResBox.getInstance().resourceUserHead(Token.getMainUserId()));
        nameView.setText(Token.getTrueName());
        schoolNameView.setText(Token.getSchoolName());

        // Sex code "1" shows the male icon and "2" the female icon; any other value hides the icon
        // view.
        if (Token.getSex().equals("1")) {
            sexView.setBackgroundResource(R.drawable.icon_my_info_man);
        } else if (Token.getSex().equals("2")) {
            sexView.setBackgroundResource(R.drawable.icon_my_info_woman);
        } else {
            sexView.setVisibility(View.GONE);
        }

    }

    /**
     * Presenter callback with loaded info; info and its incentive grade are read without null
     * checks, so the caller must pass a populated object.
     */
    @Override
    public void showMyInfo(MyInfo info) {

        /**
         * 等级显示
         */
        if(StringUtil.isEmpty(info.getIncentiveGrade().getGradeName())) {
            // An empty grade name hides the badge instead of showing a blank label.
            gradeView.setVisibility(View.GONE);
        }else{
            gradeView.setText(info.getIncentiveGrade().getGradeName());
            gradeView.setVisibility(View.VISIBLE);
        }

        // getTotalPoints yields a String (the integral screen passes it to Integer.parseInt), so
        // setText shows it as text; an int passed here would be taken as a resource id.
        pointCountView.setText(info.getTotalPoints());
        honorCountView.setText(info.getMedal());
        wealthCountView.setText(info.getXuemi());

        // Ends the swipe spinner whether the info came from the cache or from a swipe-triggered
        // fetch.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoadFailed2() {
        gradeView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        // One Intent is filled per tap, though the scan case builds its own; an id not listed
        // matches no case and starts nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_user_info:
                intent.setClass(context, UserInfoNewActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_points:
            case R.id.ll_user_point:
                intent.setClass(context, TeacherIntegrationActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_honor:
            case R.id.ll_user_honor:
                // The honor, wealth, invitation and scan taps each record a statistics action with
                // a fixed code; for honor and invitation it is recorded before the screen starts,
                // for wealth and scan after.
                FunctionStatistics.trackFunctionAction("400034", getActivity());
                intent.setClass(context, UserHonourActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_wealth:
            case R.id.ll_user_wealth:
                intent.setClass(context, TeacherFortuneActivity.class);
                startActivity(intent);
                FunctionStatistics.trackFunctionAction("400036", getActivity());
                break;
            case R.id.rl_yaoyue:
                FunctionStatistics.trackFunctionAction("400038", getActivity());
                intent.setClass(context, TeaYaoyueActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_question:
                intent.setClass(context, QuestionNewVersionActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_user_address:
                intent.setClass(context, TAddressBookActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_user_setting:
                intent.setClass(context, UserSettingActivity.class);
                intent.putExtra("isShowBack", true);
                startActivity(intent);
                break;
            case R.id.ll_right_feature:
                startActivity(new Intent(context, QRCodeActivity.class));
                FunctionStatistics.trackFunctionAction("300004", getActivity());
                break;
        }
    }

    /**
     * greenrobot EventBus calls this on the main thread because of its method name, so it may
     * touch views directly; only event code 12002 is acted on and every other EduEvent is ignored.
     */
    public void onEventMainThread(EduEvent event) {
        // reload the head image, skipping the cached copy
        if (event.getCode() == 12002) {
            MemoryCacheUtils.removeFromCache(ResBox.getInstance().resourceUserHead(Token.getMainUserId()),
                    ImageLoader.getInstance().getMemoryCache());
            imageLoader.displayImage(headImage, ResBox.getInstance().resourceUserHead(Token.getMainUserId()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep this fragment
        // reachable and keep delivering events to it after destruction.
        EventBus.getDefault().unregister(this);
    }

	
}
