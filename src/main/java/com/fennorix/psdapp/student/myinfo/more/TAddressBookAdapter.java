/*
 * List adapter for the student contact rows, with four row layouts. The layout and view type of
 * each `StudentAward` are set beforehand by the activity: view types 1–4 are shifted to 0–3, and
 * the layout id is read from the bean. `convert` fills the optional letter header, the avatar
 * loaded from the user-head URL, the name, and a one-character subject badge. The badge background
 * is chosen from a fixed set of subject ids. `findPositionForLetter` lets the side bar jump to the
 * first row whose pinyin starts with a given letter.
 */
package com.fennorix.psdapp.student.myinfo.more;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.RoundImageView;

/**
 * 老师通讯录列表adapter
 */
public class TAddressBookAdapter extends MCommonAdapter<StudentAward> {

    private LoaderImage imageLoader = null;

    public TAddressBookAdapter(Context context) {
        super(context, null, new MultiItemTypeSupport<StudentAward>() {
            @Override
            public int getItemViewType(int position, StudentAward bean) {
                // Stored types are 1–4, while the list view expects 0 to count − 1, hence the −1;
                // a type outside 1–4 would fall outside the four declared types.
                return bean.getViewType() - 1;
            }

            @Override
            public int getLayoutId(int position, StudentAward bean) {
                // The layout comes from the bean, so rows must be prepared before `setData`.
                return bean.getViewId();
            }

            @Override
            public int getViewTypeCount() {
                return 4;
            }
        });
        imageLoader = new LoaderImage(context, LoaderImage.userHeadOptions);
    }

    @Override
    public void convert(MCommonViewHolder holder, StudentAward bean) {

        // Only some row layouts contain tv_letter; where it is absent `getView` gives null and the
        // header is skipped.
        TextView tvLetter = holder.getView(R.id.tv_letter);
        if (tvLetter != null) {
            tvLetter.setText(bean.getPinyin());
        }

        RoundImageView imgHead = holder.getView(R.id.riv_user_head);
        // The avatar URL is built from the user id, not taken from the bean.
        imageLoader.displayImageDefault(imgHead, ResBox.getInstance().resourceUserHead(String.valueOf(bean.getUserId())));

        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(bean.getTrueName());

        TextView tvSubjectType = holder.getView(R.id.tv_subject_type);
        if (!Util.isEmpty(bean.getSubjectName())) {
            // The badge shows the first character of the subject name and is hidden when the name
            // is empty.
            tvSubjectType.setText(bean.getSubjectName().substring(0, 1));
            tvSubjectType.setVisibility(View.VISIBLE);
        } else {
            tvSubjectType.setVisibility(View.GONE);
        }
        String subjectId = bean.getSubjectId();
        // Each known subject id sets its own badge background. An id not listed leaves the
        // background the view already had, which for a recycled row is the previous subject's.
        if (!Util.isEmpty(subjectId)) {
            if (subjectId.equals("10010")) {//语文
                tvSubjectType.setBackgroundResource(R.drawable.shape_yu);
            }
            if (subjectId.equals("10011")) {//数学
                tvSubjectType.setBackgroundResource(R.drawable.shape_shu);
            }
            if (subjectId.equals("10012")) {//英语
                tvSubjectType.setBackgroundResource(R.drawable.shape_ying);
            }
            if (subjectId.equals("10013")) {//生物
                tvSubjectType.setBackgroundResource(R.drawable.shape_sheng);
            }
            if (subjectId.equals("10014")) {//物理
                tvSubjectType.setBackgroundResource(R.drawable.shape_wu);
            }
            if (subjectId.equals("10015")) {//化学
                tvSubjectType.setBackgroundResource(R.drawable.shape_hua);
            }
            if (subjectId.equals("10016")) {//地理
                tvSubjectType.setBackgroundResource(R.drawable.shape_di);
            }
            if (subjectId.equals("10017")) {//历史
                tvSubjectType.setBackgroundResource(R.drawable.shape_li);
            }
            if (subjectId.equals("10018")) {//政治
                tvSubjectType.setBackgroundResource(R.drawable.shape_zheng);
            }
            if (subjectId.equals("10019")) {//思想品德
                tvSubjectType.setBackgroundResource(R.drawable.shape_si);
            }
            if (subjectId.equals("10027")) {//理综
                tvSubjectType.setBackgroundResource(R.drawable.shape_li_all);
            }
            if (subjectId.equals("10028")) {//文综
                tvSubjectType.setBackgroundResource(R.drawable.shape_wen_all);
            }
            if (subjectId.equals("10023")) {//信息技术
                tvSubjectType.setBackgroundResource(R.drawable.shape_xin);
            }
            if (subjectId.equals("10026")) {//科学
                tvSubjectType.setBackgroundResource(R.drawable.shape_ke);
            }
        }
    }

    /**
     * 根据字母来获取 list中对应的索引
     */
    public int findPositionForLetter(int section) {
        for (int i = 0; i < getCount(); i++) {
            StudentAward boy = getData().get(i);
            if (boy.getPinyin().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
