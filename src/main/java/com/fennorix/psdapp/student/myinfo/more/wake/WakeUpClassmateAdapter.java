/*
 * Grid adapter for classmates who can be woken, keeping at most one of them selected. Tapping a
 * cell clears the previous user's flag, flags the tapped user and redraws. The activity reads the
 * selected id to send a wake and calls removeSelectedUser after a successful wake.
 */
package com.fennorix.psdapp.student.myinfo.more.wake;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.RoundImageView;

import java.util.List;

public class WakeUpClassmateAdapter extends MCommonAdapter<WakeUser> {
    /**
     * The same object as the list entry whose select flag is true; null when nothing is selected.
     */
    private WakeUser selectedUser;

    public WakeUpClassmateAdapter(Context context, List<WakeUser> data) {
        super(context, data, R.layout.item_wake_user);
    }

    @Override
    public void convert(MCommonViewHolder holder, final WakeUser wakeUser) {
        RoundImageView iv_headImg = (RoundImageView) holder.getView(R.id.iv_head);
        iv_headImg.setImageUrl(wakeUser.getWakeUserHeadUrl());
        holder.setText(R.id.tv_name, wakeUser.getWakeUserName());
        ImageView cb_select = (ImageView) holder.getView(R.id.cb_wake);
        // The check icon follows each user's own flag, so redrawing after a tap updates both the
        // old and the new cell.
        if (wakeUser.isSelect()) {
            cb_select.setImageResource(R.drawable.icon_wake_rule_dialog);
        } else {
            cb_select.setImageResource(R.drawable.icon_no_select_wake);
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedUser != null) {
                    selectedUser.setSelect(false);
                }
                wakeUser.setSelect(true);
                selectedUser = wakeUser;
                notifyDataSetChanged();
            }
        });
    }

    public long getSelectedUserId() {
        // 0 stands for no selection.
        return selectedUser == null ? 0 : selectedUser.getWakeUserId();
    }

    public void removeSelectedUser() {
        // Requires a selection. The first user with the matching id is removed and the method
        // returns straight away, so the loop never continues over the changed list.
        for (WakeUser user : getData()) {
            if (selectedUser.getWakeUserId() == user.getWakeUserId()) {
                getData().remove(user);
                notifyDataSetChanged();
                selectedUser = null;
                return;
            }
        }
    }
}
