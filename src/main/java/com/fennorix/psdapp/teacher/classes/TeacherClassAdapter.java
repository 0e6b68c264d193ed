/*
 * Fills each row of a teacher's class list from a MyClassInfo, showing its class, school and
 * master names plus a logo image.
 */
package com.fennorix.psdapp.teacher.classes;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.util.List;

public class TeacherClassAdapter extends MCommonAdapter<MyClassInfo> {

    /**
     * Created once per adapter with the USER_HEAD setting and reused for every row, rather than
     * built per convert call.
     */
    LoaderImage imageLoader;

    public TeacherClassAdapter(Context context, List<MyClassInfo> datas) {
        super(context, datas, R.layout.item_teacher_classlist);
        imageLoader = new LoaderImage(context, LoaderImage.USER_HEAD);
    }

    @Override
    public void convert(MCommonViewHolder viewHolder, MyClassInfo info) {
        ImageView ivclassHead = viewHolder.getView(R.id.iv_classhead);
        TextView tvclassName = viewHolder.getView(R.id.tv_classname);
        TextView tvschoolName = viewHolder.getView(R.id.tv_schoolname);
        TextView tvteacherName = viewHolder.getView(R.id.tv_teachername);

        tvclassName.setText(info.getClassName());
        tvschoolName.setText(info.getSchoolName());
        tvteacherName.setText(info.getMasterName());
        // The logo value is not used directly. It goes through ResBox.resourceUserHead to build
        // the address the loader fetches.
        String schltel = info.getLogoUrl();
        imageLoader.displayImage(ivclassHead, ResBox.getInstance().resourceUserHead(schltel));
    }
}
