/*
 * Binds each FunctionItem to an item_select_children row. The name text shows the child's name,
 * which is stored in className. The school text shows the subtitle. The avatar is loaded from a
 * user-head resource keyed by classID.
 */
package com.fennorix.psdapp.parents.matchchild;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.util.List;

public class SelectChildrenAdapter extends MCommonAdapter<FunctionItem> {

    private LoaderImage imageLoader;

    private SelectChildrenPresenter presenter;

    public SelectChildrenAdapter(Context context, List<FunctionItem> list,SelectChildrenPresenter presenter) {
        super(context, list, R.layout.item_select_children);
        imageLoader = new LoaderImage(context);
        this.presenter = presenter;
    }

    @Override
    public void convert(MCommonViewHolder viewHolder, FunctionItem selectchildren) {

        final TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
        TextView tv_school = (TextView) viewHolder.getView(R.id.tv_school);
        RoundImageView userphoto = (RoundImageView) viewHolder.getView(R.id.img_user_head);
        CheckBox ivStatus = (CheckBox) viewHolder.getView(R.id.check_select);
        tv_name.setText(selectchildren.getClassName());
        tv_school.setText(selectchildren.getSubtitle());
        // classID holds the child's user id (set in SelectChildrenPresenter.loadChildren), so the
        // avatar is per child, not per class.
        imageLoader.loadHead(userphoto, ResBox.getInstance().resourceUserHead(selectchildren.getClassID()));
    }

}
