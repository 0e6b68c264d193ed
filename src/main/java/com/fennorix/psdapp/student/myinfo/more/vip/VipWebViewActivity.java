/*
 * Shows the VIP screen as a three-row list under an animated header. Row 0 holds the user's name,
 * avatar and VIP status, row 1 a gallery of privilege users with details for the selected one, and
 * row 2 a static layout. onCreate builds the header, creates the rows, starts the VIP-status query
 * and the privilege request, then wires the buttons. Both results update shared state (isVip, vip
 * and row 1's user list) and call notifyDataSetChanged, and rows read that state when rebound.
 */
package com.fennorix.psdapp.student.myinfo.more.vip;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.cbusiness.myinfo.vipgoods.activationvipmember.ActivationVipMemberActivity;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.constant.KeHaiVip;
import com.fennorix.psdapp.common.constant.UserVip;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.util.ArrayList;
import java.util.List;

public class VipWebViewActivity extends BaseActivity implements
        View.OnClickListener, VipInfoView {

    private VipAdapter adapter;
    /**
     * Holds exactly three entries whose index is the row position. The adapter picks layout and
     * binding by position, so their order matters.
     */
    private List<VipInfoBusiness> businesses;
    private VipInfoPresenter presenter;
    /**
     * Set by the VIP-status callback and read when row 0 is bound. It stays false until that
     * result arrives.
     */
    private boolean isVip = false;
    /**
     * Index of the gallery item last selected. The row-1 listener and GalleryAdapter share it to
     * size and fade the avatars.
     */
    private int selectedPosition = 0;
    /**
     * Null until the VIP callback runs. getVipRemainingText reads it, and row 0 calls that method
     * only when isVip is true.
     */
    private KeHaiVip vip;
    private View headerView;
    /**
     * Kept so onDestroy can cancel the endlessly repeating logo animation.
     */
    private AnimatorSet logoAnimSet;

    @BindView(R.id.lv_vip)
    ListView mListView;
    @BindView(R.id.btn_back)
    Button mBtnBack;
    @BindView(R.id.btn_jihuo)
    ImageView mBtnJihuo;
    @BindView(R.id.btn_open)
    ImageView mBtnOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initHeader uses mListView, so the layout must be set first. The header is also added
        // before initView sets the adapter, which older ListView versions require.
        setContentView(R.layout.activity_vip_info);
        initHeader();
        initView();
        bindClicks();

    }

    @Override
    protected void onDestroy() {
        // The last animation step repeats without end, so it is cancelled here so it does not keep
        // running after the screen is destroyed.
        if (logoAnimSet != null) {
            logoAnimSet.cancel();
        }
        super.onDestroy();
    }

    private void initHeader() {
        headerView = View.inflate(this, R.layout.header_vip_info,null);
        mListView.addHeaderView(headerView);

        ImageView ivBG = (ImageView)headerView.findViewById(R.id.iv_bg);
        // Measuring with spec 0 (unspecified) gives the image's natural size before any layout
        // pass, so the width is known already in onCreate.
        ivBG.measure(0,0);
        int measuredWidth = ivBG.getMeasuredWidth();
        // Half the width minus 40 dp is how far the logo travels each way. For a 360 px image at
        // density 2, 180 - 80 gives x = 100. The division is integer, so an odd width drops its
        // half pixel.
        float x =measuredWidth / 2 - dpToPx(40);

        startLogoAnimation(x);
    }

    private void startLogoAnimation(float x) {
        ImageView ivLight = (ImageView)headerView.findViewById(R.id.iv_light);
        AnimationDrawable drawable = (AnimationDrawable) ivLight.getDrawable();
        drawable.start();

        ImageView ivLogo = (ImageView)headerView.findViewById(R.id.iv_logo);
        ivLogo.measure(0,0);
        //1.向上移动半身高
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(ivLogo, "translationY", new float[]{0.0F,
                -ivLogo.getMeasuredHeight() / 2});
        // The end offset is negated before the integer division, so an 81 px tall logo rises 40
        // px.
        yAnim.setDuration(800);
        //2.向左移动
        ObjectAnimator left = ObjectAnimator.ofFloat(ivLogo, "translationX",new float[]{0.0F, -x});
        // This step starts from 0, so after 1 s the logo sits at -x, exactly where the swing below
        // begins.
        left.setDuration(1000);
        //3.左右运动
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivLogo, "translationX",new float[]{-x, x});
        // INFINITE combined with REVERSE sweeps the logo from -x to x and back, 2 s per leg, until
        // cancelled.
        animator.setDuration(2000).setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(yAnim,left,animator);
        set.start();
        logoAnimSet = set;
    }

    private void initView() {
        presenter = new VipInfoPresenter(this, this);
        // initData must run before the adapter is built, because it creates the list the adapter
        // wraps.
        initData();

        adapter = new VipAdapter(this, businesses);
        mListView.setAdapter(adapter);
        // The privilege request starts only after the adapter exists, since its results call
        // notifyDataSetChanged on it.
        presenter.loadPrivilegeList();

    }

    private void initData() {
        businesses = new ArrayList<VipInfoBusiness>(3);
        VipInfoBusiness bus1 = new VipInfoBusiness(R.drawable.img_vip_info_f, 0, null);
        VipInfoBusiness bus2 = new VipInfoBusiness(R.drawable.img_vip_info_s, 0, null);
        VipInfoBusiness bus3 = new VipInfoBusiness(R.drawable.img_vip_info_t, 0, null);
        businesses.add(bus1);
        businesses.add(bus2);
        businesses.add(bus3);

        loadVipInfo();
    }

    /**
     * 查询是否是vip
     */
    private void loadVipInfo() {
        // The callback records the status and expiry data and rebinds every row so row 0 shows the
        // new state. It also switches the bottom button between its renew and open images.
        UserVip.getInstance().fetchVipInfoWithVipCallback(this, Token.getMainUserId(), new UserVip.VipCallBack() {
            @Override
            public void onVipResult(boolean isV, long betweenD, KeHaiVip vi) {
                isVip = isV;
                vip = vi;
                adapter.notifyDataSetChanged();
                if(isVip) {
                    mBtnOpen.setImageResource(R.drawable.img_vip_xufei);
                }else {
                    mBtnOpen.setImageResource(R.drawable.img_vip_kaitong);
                }
            }
        });
    }

    private void bindClicks() {
        mBtnBack.setOnClickListener(this);
        mBtnOpen.setOnClickListener(this);
        mBtnJihuo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_jihuo:
                startActivityByClass(ActivationVipMemberActivity.class);
                break;
            case R.id.btn_open:
                showAdError();
                break;
            default:
                break;
        }
    }

    @Override
    public void showPrivilegeList(List<VipInfoDetail> list) {
        // Only row 1 carries user entries. The new list replaces any earlier one before the rows
        // are rebound.
        businesses.get(1).setUserInfoList(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // Fills row 1 with five fixed entries at grade 10 whose silver image is already set, since
        // handleData is not run on them. This keeps the gallery populated when the real list is
        // missing.
        VipInfoBusiness ib = businesses.get(1);
        List<VipInfoDetail> items = new ArrayList<VipInfoDetail>();
        items.add(new VipInfoDetail(0, "张三", 100, 110, 0,10, R.drawable.vip_silver));
        items.add(new VipInfoDetail(0, "李四", 520, 1314, 0,10,R.drawable.vip_silver));
        items.add(new VipInfoDetail(0, "王五", 321, 238, 0,10,R.drawable.vip_silver));
        items.add(new VipInfoDetail(0, "赵六", 765, 323, 0,10,R.drawable.vip_silver));
        items.add(new VipInfoDetail(0, "钱七", 111, 111, 0,10,R.drawable.vip_silver));
        ib.setUserInfoList(items);
        adapter.notifyDataSetChanged();
    }

    private void showAdError() {
        KeHaiIntent.getInstance().openVipGoods(this);
    }

    /**
     * Vip界面 底层adapter
     */
    class VipAdapter extends MCommonAdapter<VipInfoBusiness> {

        public VipAdapter(Context context, List<VipInfoBusiness> list) {
            super(context, list, new MultiItemTypeSupport<VipInfoBusiness>() {

                @Override
                public int getLayoutId(int position, VipInfoBusiness item) {
                    int layoutId = 0;
                    switch (position) {
                        case 0:
                            layoutId = R.layout.item_vipinfo_f;
                            break;
                        case 1:
                            layoutId = R.layout.item_vipinfo_s;
                            break;
                        case 2:
                            layoutId = R.layout.item_vipinfo_t;
                            break;
                        default:
                            break;
                    }
                    return layoutId;
                }

                @Override
                public int getViewTypeCount() {
                    return 3;
                }

                @Override
                public int getItemViewType(int position, VipInfoBusiness item) {
                    // Each row is its own view type, which matches getViewTypeCount returning 3.
                    return position;
                }
            });
        }

        @Override
        public void convert(MCommonViewHolder holder, VipInfoBusiness item) {
            // Binding branches on the row position. Row 2 needs no data and falls through to
            // default.
            switch (getPosition()) {
                case 0:
                    TextView name = ((TextView) holder
                            .getView(R.id.tv_name));
                    name.setText(Token.getTrueName());

                    LoaderImage.getInstance().displayImageDefault(
                            (CircleImageView) holder
                                    .getView(R.id.iv_head),
                            ResBox.getInstance().resourceUserHead(
                                    Token.getMainUserId()));

                    TextView tv_time = ((TextView) holder
                            .getView(R.id.tv_time));
                    ImageView tv_open = (ImageView)holder.getView(R.id.iv_opreate);
                    // Members see the remaining-days text with the renew image, and others see a
                    // fixed message with the open image.
                    if(isVip) {
                        tv_time.setText(getVipRemainingText());
                        tv_open.setImageResource(R.drawable.img_vip_f_xufei);
                    }else {
                        tv_time.setText("还不是班海VIP会员");
                        tv_open.setImageResource(R.drawable.img_vip_f_kaitong);
                    }

                    tv_open.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showAdError();
                        }
                    });
                    break;
                case 1:
                    // The gallery is set up only once row 1 has entries, which happens after the
                    // privilege request returns or after showEmpty fills it.
                    if (!Util.isEmpty(item.getUserInfoList())) {
                        adapterDetail(holder, item);
                    }
                    break;
                default:
                    break;
            }
        }

        private void adapterDetail(MCommonViewHolder holder, final VipInfoBusiness item) {
            final TextView tv_name = (TextView)holder.getView(R.id.tv_name);
            final TextView tv_points = (TextView)holder.getView(R.id.tv_points);
            final TextView tv_xuemi = (TextView)holder.getView(R.id.tv_xuemi);
            final ImageView iv_type = (ImageView)holder.getView(R.id.iv_type);

            final List<VipInfoDetail> detailList = item.getUserInfoList();

            Gallery gallery = (Gallery)holder.getView(R.id.gallery);
            // A fresh GalleryAdapter is built each time row 1 is bound, over the same list the row
            // holds.
            final GalleryAdapter ga = new GalleryAdapter(getContext(), detailList);
            gallery.setAdapter(ga);

            gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // Selecting an avatar fills the detail texts and grade image, records the
                    // position, and rebinds the gallery so the new selection is drawn large.
                    VipInfoDetail detail = detailList.get(position);
                    if(StringUtil.isNotEmpty(detail)) {
                        tv_name.setText(detail.getName());
                        iv_type.setImageResource(detail.getHanleUserGrade());
                        tv_points.setText(Util.toString(detail.getPoints()));
                        tv_xuemi.setText(Util.toString(detail.getXueMi()));
                    }
                    selectedPosition = position;
                    ga.notifyDataSetChanged();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
        }
    }

    /**
     * 照片墙adapter
     */
    class GalleryAdapter extends CommonAdapter<VipInfoDetail> {
        private LoaderImage imageLoader;

        public GalleryAdapter(Context context,
                              List<VipInfoDetail> infoList) {
            super(context, infoList, R.layout.item_gallery);
            imageLoader = new LoaderImage(context,
                    LoaderImage.userHeadOptions);
        }

        @Override
        public void convert(int position, ViewHolder holder,
                             VipInfoDetail detail) {
            CircleImageView image = (CircleImageView) holder
                    .getView(R.id.iv_photo);
            imageLoader.displayImageDefault(image, ResBox
                            .getInstance().resourceUserHead(
                                    Util.toString(detail.getUserId())));

            // The selected avatar is 50 dp and opaque, the others 40 dp at 60 % opacity. Both
            // branches set size and alpha, so each bind fully decides how an avatar looks.
            if (selectedPosition == position) {
                Gallery.LayoutParams lp = new Gallery.LayoutParams(
                        dpToPx(50), dpToPx(50));
                image.setLayoutParams(lp);
                image.setAlpha(1.0f);
            } else {
                Gallery.LayoutParams lp = new Gallery.LayoutParams(
                        dpToPx(40),dpToPx(40));
                image.setLayoutParams(lp);
                image.setAlpha(0.6f);
            }
        }
    }

    /**
     * 剩余天数
     */
    public String getVipRemainingText() {
        //计算剩余天数
        int times = (int)((vip.getPrivilegeValue() - System.currentTimeMillis())/(24 * 60 * 60 * 1000L));
        // times counts the whole days between now and privilegeValue, both taken as milliseconds,
        // truncated toward zero. With 3 days 20 hours left it gives 3, and a passed expiry gives 0
        // or a negative count.
        return "班海VIP会员剩余"+Util.toString(times)+"天";

    }

    /**
     * dp 转 px
     */
    private int dpToPx(float x) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 50 dp at density
        // 1.33 is 66.5, and adding 0.5 gives 67.
        return (int) (x * density + 0.5F);
    }

    /**
     * Events with code 12078 or 12086 trigger a fresh VIP-status query, so row 0 and the bottom
     * button are refreshed. Every other code is ignored.
     */
    public void onEventMainThread(EduEvent event) {
        switch (event.getCode()) {
            case 12078:
            case 12086:
                loadVipInfo();
                break;
            default:
                break;
        }
    }
}
