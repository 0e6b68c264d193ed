/*
 * Loads one page of the class's VIP members, ten per page, then fetches the users already praised
 * under tag 1001. It merges both into StudentVipArea rows, styles them with applyVipStyle, and
 * hands the page to the view. Control goes from the GET request to getTagUsers to onLoaded, which
 * ends in showList or showEmpty; a failed request ends in showError. The expired label produced by
 * the model is also the key applyVipStyle uses to switch to expired styling.
 */
package com.fennorix.psdapp.student.classes;

import android.graphics.drawable.GradientDrawable;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.TagsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudentVipAreaPresenter extends BasePresenter {
    /**
     * Kept with its own type so the VIP-specific callbacks can be called.
     */
    private StudentVipAreaView view;

    private StudentVipAreaModel model;

    public StudentVipAreaPresenter(StudentVipAreaView view) {
        super(view);
        this.view = view;
        this.model = new StudentVipAreaModel();
    }

    /**
     * Page 1 is treated as the first page: an empty first page shows the empty state, while an
     * empty later page passes an empty list to showList.
     */
    public void loadPage(final int page) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("classId", Token.getClassId());
        params.put("page", Util.toString(page));
        params.put("perPage", Util.toString(10));

        OkHttp3Utils.get(mContext, ResBox.getInstance().getStudentVipArea(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(final HttpResponse response) {
                // Rows are built only after the praised-users map arrives, so each row's like
                // state is known before it is first shown.
                TagsUtil.getInstance().getTagUsers(1001, new TagsUtil.LoadTagsUserMapListener() {
                    @Override
                    public void onLoaded(Map<String, Boolean> map) {
                        StudentVipArea vip;
                        List<StudentVipArea> listVip = new ArrayList<>();
                        List<StudentVipAreaBusiness> listResponse = response.getAsList("list", StudentVipAreaBusiness.class);

                        if (page == 1 && Util.isEmpty(listResponse)) {
                            view.showEmpty();
                        } else {
                            for (StudentVipAreaBusiness business : listResponse) {
                                vip = new StudentVipArea();
                                // The id is turned into a String because the praised-users map is
                                // keyed by strings.
                                vip.setUserId(StringUtil.valueOf(business.getUserId()));

                                // With a null map the spark flag is left untouched.
                                if (null != map) {
                                    if (map.containsKey(vip.getUserId())) {//已点赞
                                        vip.setSpark(true);
                                    } else {//未点赞
                                        vip.setSpark(false);
                                    }
                                }
                                vip.setUserHead(ResBox.getInstance().resourceUserHead(StringUtil.valueOf(business.getUserId())));
                                vip.setUserName(business.getTrueName());
                                vip.setVipRewardPoint(business.getPoints());
                                vip.setVipRewardXuemi(business.getXueMi());
                                vip.setVipGradeType(business.getUserGrade());
                                vip.setVipRemainTime(model.formatRemainTime(business.getPrivilegeValue()));
                                // Must run after setVipGradeType and setVipRemainTime, because
                                // applyVipStyle reads both.
                                applyVipStyle(vip);
                                listVip.add(vip);
                            }
                            // Only this page's rows are passed; combining pages is left to the
                            // view.
                            view.showList(listVip);
                        }
                    }
                });

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.showError();
            }
        });
    }

    /**
     * The grade picks the grade icon, the badge icon and the badge colour. The expired
     * remaining-time label then overrides the badge and hides the like button, but keeps the grade
     * icon. For example, grade 30 with an expired time shows the gold grade icon with the expired
     * badge and no button.
     */
    private void applyVipStyle(StudentVipArea vip) {
        int vipGradeImg;//VIP信息根据类型的变化
        int vipTermBgIcon;//根据类型变化
        GradientDrawable vipTermBgDrawable = new GradientDrawable();
        // GradientDrawable takes the radius in pixels, so the rounding does not scale with screen
        // density.
        vipTermBgDrawable.setCornerRadius(30);

        switch (vip.getVipGradeType()) {
            case 10:
                vipGradeImg = R.drawable.icon_vip_putong;
                vipTermBgIcon = R.drawable.icon_vip_putong_time;
                vipTermBgDrawable.setColor(mContext.getResources().getColor(R.color.color_vip_putong));
                break;
            case 20:
                vipGradeImg = R.drawable.icon_vip_yinzhi;
                vipTermBgIcon = R.drawable.icon_vip_yinzhi_time;
                vipTermBgDrawable.setColor(mContext.getResources().getColor(R.color.color_vip_yinzhi));
                break;
            case 30:
                vipGradeImg = R.drawable.icon_vip_jinzhi;
                vipTermBgIcon = R.drawable.icon_vip_jinzhi_time;
                vipTermBgDrawable.setColor(mContext.getResources().getColor(R.color.color_vip_jinzhi));
                break;
            case 40:
                vipGradeImg = R.drawable.icon_vip_zuanshi;
                vipTermBgIcon = R.drawable.icon_vip_zuanshi_time;
                vipTermBgDrawable.setColor(mContext.getResources().getColor(R.color.color_vip_zuanshi));
                break;
            // -1 tells the adapter to hide the grade icon.
            default://过期
                vipGradeImg = -1;
                vipTermBgIcon = R.drawable.icon_vip_guoqi_time;
                vipTermBgDrawable.setColor(mContext.getResources().getColor(R.color.color_vip_guoqi));
                break;
        }
        // Compares against the exact string returned by formatRemainTime, so changing either text
        // means changing both.
        if (vip.getVipRemainTime().equals("已 过 期")) {
            vipTermBgIcon = R.drawable.icon_vip_guoqi_time;
            vipTermBgDrawable.setColor(mContext.getResources().getColor(R.color.color_vip_guoqi));
            vip.setShowSpark(false);
        }
        vip.setVipValidTimeBg(vipTermBgDrawable);
        vip.setVipValidTimeIcon(vipTermBgIcon);
        vip.setVipGradeImg(vipGradeImg);
    }
}
