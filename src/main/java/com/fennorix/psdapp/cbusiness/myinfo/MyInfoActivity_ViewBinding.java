/*
 * Connects MyInfoActivity's @BindView fields to views inside a given root, and clears them again
 * later. The constructor looks up each of the 17 ids in source and assigns the typed view to the
 * matching field. unbind nulls the same fields once and refuses a second call. weekGiftView and
 * alarmView are not part of this binding; the activity finds them itself.
 */
package com.fennorix.psdapp.cbusiness.myinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.student.talkhomework.khinstall.KHInstallLayout;

public class MyInfoActivity_ViewBinding implements Unbinder {
  private MyInfoActivity target;

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target, View source) {
    // The stored target is what unbind clears, and a null value marks the binding as already
    // released.
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from
    // source or the view is not of the given class, so the layout and the field types must agree.
    target.mIvUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'mIvUserHead'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mTvPointGrade = Utils.findRequiredViewAsType(source, R.id.tv_point_grade, "field 'mTvPointGrade'", TextView.class);
    target.mTvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'mTvSchoolName'", TextView.class);
    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTvClassName'", TextView.class);
    target.mTvPointCount = Utils.findRequiredViewAsType(source, R.id.tv_point_count, "field 'mTvPointCount'", TextView.class);
    target.mTvHonorCount = Utils.findRequiredViewAsType(source, R.id.tv_honor_count, "field 'mTvHonorCount'", TextView.class);
    target.mTvWealthCount = Utils.findRequiredViewAsType(source, R.id.tv_wealth_count, "field 'mTvWealthCount'", TextView.class);
    target.mRlWakeClassmate = Utils.findRequiredViewAsType(source, R.id.rl_wake_classmate, "field 'mRlWakeClassmate'", RelativeLayout.class);
    target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rlZhouZhouTong = Utils.findRequiredViewAsType(source, R.id.rl_zhouzhoutong, "field 'rlZhouZhouTong'", RelativeLayout.class);
    target.rlMyParent = Utils.findRequiredViewAsType(source, R.id.rl_myparent, "field 'rlMyParent'", RelativeLayout.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_user_address, "field 'rlAddress'", RelativeLayout.class);
    target.mKHInstallLayout = Utils.findRequiredViewAsType(source, R.id.layout_install, "field 'mKHInstallLayout'", KHInstallLayout.class);
    target.mLlNetWork = Utils.findRequiredViewAsType(source, R.id.ll_net_work, "field 'mLlNetWork'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInfoActivity target = this.target;
    // A second unbind throws instead of clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so no callback may touch them once
    // unbind has run.
    target.mIvUserHead = null;
    target.mTvName = null;
    target.mIvVip = null;
    target.mTvPointGrade = null;
    target.mTvSchoolName = null;
    target.mTvClassName = null;
    target.mTvPointCount = null;
    target.mTvHonorCount = null;
    target.mTvWealthCount = null;
    target.mRlWakeClassmate = null;
    target.mIvSex = null;
    target.swipeRefreshLayout = null;
    target.rlZhouZhouTong = null;
    target.rlMyParent = null;
    target.rlAddress = null;
    target.mKHInstallLayout = null;
    target.mLlNetWork = null;
  }
}
