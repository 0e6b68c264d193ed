/*
 * Connects the views of the PkShareActivity layout to fields of the target and routes taps on five
 * of them to its onClick. bind looks each id up in source, casts the view to the type of the field
 * being assigned and stores it on target. For the four share rows and the cancel button it also
 * attaches a listener that forwards the tapped view to target.onClick. unbind sets every field
 * that bind assigned back to null, so the fields are only usable between the two calls.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorix.psdapp.R;

public class PkShareActivity$$ViewBinder<T extends com.fennorix.psdapp.ui.activity.pk.PkShareActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.ivBanhaiIcon = finder.castView(finder.findRequiredView(source, R.id.iv_banhai_icon, "field 'ivBanhaiIcon'"), R.id.iv_banhai_icon, "field 'ivBanhaiIcon'");
        target.relShareTitle = finder.castView(finder.findRequiredView(source, R.id.rel_share_title, "field 'relShareTitle'"), R.id.rel_share_title, "field 'relShareTitle'");
        target.ivDialogHead = finder.castView(finder.findRequiredView(source, R.id.iv_dialog_head, "field 'ivDialogHead'"), R.id.iv_dialog_head, "field 'ivDialogHead'");
        target.tvLevelDescription = finder.castView(finder.findRequiredView(source, R.id.tv_level_description, "field 'tvLevelDescription'"), R.id.tv_level_description, "field 'tvLevelDescription'");
        target.rivUserHeadImage = finder.castView(finder.findRequiredView(source, R.id.riv_user_head_image, "field 'rivUserHeadImage'"), R.id.riv_user_head_image, "field 'rivUserHeadImage'");
        target.activityPkShare = finder.castView(finder.findRequiredView(source, R.id.activity_pk_share, "field 'activityPkShare'"), R.id.activity_pk_share, "field 'activityPkShare'");
        target.tvResultsTitle = finder.castView(finder.findRequiredView(source, R.id.tv_results_title, "field 'tvResultsTitle'"), R.id.tv_results_title, "field 'tvResultsTitle'");
        target.tvUserName = finder.castView(finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'"), R.id.tv_user_name, "field 'tvUserName'");
        target.relHead = finder.castView(finder.findRequiredView(source, R.id.rel_head, "field 'relHead'"), R.id.rel_head, "field 'relHead'");
        // view is reused for each clickable id, so one lookup serves both the field assignment and
        // the listener attached right after it.
        View view;
        view = finder.findRequiredView(source, R.id.ll_wechat_friend, "field 'llWechatFriend' and method 'onClick'");
        target.llWechatFriend = finder.castView(view, R.id.ll_wechat_friend, "field 'llWechatFriend'");
        // DebouncingOnClickListener swallows a second tap that arrives before its reset runs, so a
        // quick double tap reaches onClick once. doClick passes the tapped view on, and the switch
        // in the target's onClick picks the action from that view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.textView3 = finder.castView(finder.findRequiredView(source, R.id.textView3, "field 'textView3'"), R.id.textView3, "field 'textView3'");
        view = finder.findRequiredView(source, R.id.ll_wechat_circle, "field 'llWechatCircle' and method 'onClick'");
        target.llWechatCircle = finder.castView(view, R.id.ll_wechat_circle, "field 'llWechatCircle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.textView5 = finder.castView(finder.findRequiredView(source, R.id.textView5, "field 'textView5'"), R.id.textView5, "field 'textView5'");
        view = finder.findRequiredView(source, R.id.ll_qq_friend, "field 'llQqFriend' and method 'onClick'");
        target.llQqFriend = finder.castView(view, R.id.ll_qq_friend, "field 'llQqFriend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_qq_zone, "field 'llQqZone' and method 'onClick'");
        target.llQqZone = finder.castView(view, R.id.ll_qq_zone, "field 'llQqZone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The cancel button gets the same forwarding listener; the target tells it apart from the
        // share rows by id alone.
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
        target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.relResultsShareBg = finder.castView(finder.findRequiredView(source, R.id.rel_results_share_bg, "field 'relResultsShareBg'"), R.id.rel_results_share_bg, "field 'relResultsShareBg'");
        target.ivShareBg = finder.castView(finder.findRequiredView(source, R.id.iv_share_bg, "field 'ivShareBg'"), R.id.iv_share_bg, "field 'ivShareBg'");
        target.relNumberTime = finder.castView(finder.findRequiredView(source, R.id.rel_number_time, "field 'relNumberTime'"), R.id.rel_number_time, "field 'relNumberTime'");
    }

    @Override
    public void unbind(T target) {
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
    }
}
