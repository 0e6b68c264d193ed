/*
 * Connects the annotated fields of PkShareActivity to views inside a source view, and routes taps
 * on the four share targets and the cancel button to the activity's onClick. The constructor fills
 * every field. It fails with an exception naming the field when a required view is missing or has
 * another type. unbind undoes this work a single time: it nulls the activity fields and detaches
 * the five click listeners whose views it kept.
 */
package com.fennorix.psdapp.student.pk.result;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.RoundImageView;

public class PkShareActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null so that a second unbind can be detected.
     */
    private PkShareActivity target;
    /**
     * These views are kept so that unbind can remove the listener each one received.
     */
    private View viewWechatFriend;
    private View viewWechatCircle;
    private View viewQqFriend;
    private View viewQqZone;
    private View viewCancel;

    @UiThread
    public PkShareActivity_ViewBinding(final PkShareActivity target, View source) {
        this.target = target;
        // Reused holder for each clickable view. It is fetched untyped first so it can take a
        // listener, and is then cast to the field's type.
        View view;
        target.ivBanhaiIcon = Utils.findRequiredViewAsType(source, R.id.iv_banhai_icon, "field 'ivBanhaiIcon'", ImageView.class);
        target.relShareTitle = Utils.findRequiredViewAsType(source, R.id.rel_share_title, "field 'relShareTitle'", RelativeLayout.class);
        target.ivDialogHead = Utils.findRequiredViewAsType(source, R.id.iv_dialog_head, "field 'ivDialogHead'", ImageView.class);
        target.tvLevelDescription = Utils.findRequiredViewAsType(source, R.id.tv_level_description, "field 'tvLevelDescription'", TextView.class);
        target.rivUserHeadImage = Utils.findRequiredViewAsType(source, R.id.riv_user_head_image, "field 'rivUserHeadImage'", RoundImageView.class);
        target.activityPkShare = Utils.findRequiredViewAsType(source, R.id.activity_pk_share, "field 'activityPkShare'", RelativeLayout.class);
        target.tvResultsTitle = Utils.findRequiredViewAsType(source, R.id.tv_results_title, "field 'tvResultsTitle'", TextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.relHead = Utils.findRequiredViewAsType(source, R.id.rel_head, "field 'relHead'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_wechat_friend, "field 'llWechatFriend' and method 'onClick'");
        target.llWechatFriend = Utils.castView(view, R.id.ll_wechat_friend, "field 'llWechatFriend'", LinearLayout.class);
        viewWechatFriend = view;
        // DebouncingOnClickListener drops clicks that arrive right after another and calls doClick
        // for the rest. doClick forwards to the activity's onClick, which picks the action by view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_wechat_circle, "field 'llWechatCircle' and method 'onClick'");
        target.llWechatCircle = Utils.castView(view, R.id.ll_wechat_circle, "field 'llWechatCircle'", LinearLayout.class);
        viewWechatCircle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_qq_friend, "field 'llQqFriend' and method 'onClick'");
        target.llQqFriend = Utils.castView(view, R.id.ll_qq_friend, "field 'llQqFriend'", LinearLayout.class);
        viewQqFriend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_qq_zone, "field 'llQqZone' and method 'onClick'");
        target.llQqZone = Utils.castView(view, R.id.ll_qq_zone, "field 'llQqZone'", LinearLayout.class);
        viewQqZone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The remaining views are only assigned and get no listener.
        target.relResultsShareBg = Utils.findRequiredViewAsType(source, R.id.rel_results_share_bg, "field 'relResultsShareBg'", RelativeLayout.class);
        target.ivShareBg = Utils.findRequiredViewAsType(source, R.id.iv_share_bg, "field 'ivShareBg'", ImageView.class);
        target.relNumberTime = Utils.findRequiredViewAsType(source, R.id.rel_number_time, "field 'relNumberTime'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PkShareActivity target = this.target;
        // The local copy and the null check make a repeated unbind throw instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only fields assigned in the constructor are cleared. Views the activity fetched with
        // findViewById keep their references.
        target.ivBanhaiIcon = null;
        target.relShareTitle = null;
        target.ivDialogHead = null;
        target.tvLevelDescription = null;
        target.rivUserHeadImage = null;
        target.activityPkShare = null;
        target.tvResultsTitle = null;
        target.tvUserName = null;
        target.relHead = null;
        target.llWechatFriend = null;
        target.textView3 = null;
        target.llWechatCircle = null;
        target.textView5 = null;
        target.llQqFriend = null;
        target.llQqZone = null;
        target.btnCancel = null;
        target.relResultsShareBg = null;
        target.ivShareBg = null;
        target.relNumberTime = null;

        // Listeners are removed through the views kept at bind time, after the fields are cleared,
        // so later taps no longer call the released activity.
        viewWechatFriend.setOnClickListener(null);
        viewWechatFriend = null;
        viewWechatCircle.setOnClickListener(null);
        viewWechatCircle = null;
        viewQqFriend.setOnClickListener(null);
        viewQqFriend = null;
        viewQqZone.setOnClickListener(null);
        viewQqZone = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
