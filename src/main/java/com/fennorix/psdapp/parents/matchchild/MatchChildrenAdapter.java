/*
 * Binds each Child to a row of the selection list. The row shows the name, then the school name
 * followed by the masked phone suffix, and a round avatar loaded from the user-head address that
 * ResBox builds from the user id.
 */
package com.fennorix.psdapp.parents.matchchild;

import android.content.Context;
import android.widget.TextView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.util.List;

public class MatchChildrenAdapter extends MCommonAdapter<Child> {
    private LoaderImage imageLoader;
    private Context context;

    public MatchChildrenAdapter(Context context, List<Child> datas) {
        super(context, datas, R.layout.item_select_children);
        this.context = context;
        imageLoader = new LoaderImage(context);
    }

    @Override
    public void bindItem(MCommonViewHolder helper, Child child) {
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        TextView tv_phone = (TextView) helper.getView(R.id.tv_school);
        RoundImageView img_user_head = (RoundImageView) helper.getView(R.id.img_user_head);
        tv_name.setText(child.getTrueName());
        // Both getters return "" when empty, so a child with no phone shows only the school, and
        // one with both shows e.g. "School A(手机号后四位:5678)".
        tv_phone.setText(child.getSchoolName() + child.getBindphone());
        imageLoader.loadImage(img_user_head, ResBox.getInstance().resourceUserHead(child.getUserId()));
    }

}
