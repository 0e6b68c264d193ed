/*
 * Renders Question items into item_question rows and reuses inflated rows through a ViewHolder
 * stored as the view's tag, so the child lookups happen once per row view. Each bound row shows
 * the title, HTML-rendered detail, creator name, the same-question and follow-up counts, and the
 * creator's avatar, which is fetched by creator ID.
 */
package com.fennorix.psdapp.bus.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.bean.Question;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

public class QuestionAdapter extends CommonAdapter<Question> {

    /**
     * Created in the constructor and shared by every row for avatar loads.
     */
    private LoaderImage userHeadImgLoad = null;

    public QuestionAdapter(Context context, List<Question> data) {
        super(context, data, R.layout.item_question);
        userHeadImgLoad = new LoaderImage(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Question item = data.get(position);
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated, its children are
        // resolved once, and the holder is tagged onto it. A later getTag call can then recover
        // the holder when the row is reused.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_question, null);

            holder = new ViewHolder();
            holder.iv_userface = (UserHeadImage) convertView.findViewById(R.id.iv_userface);
            holder.tv_aqname = (TextView) convertView.findViewById(R.id.tv_aqname);
            holder.tv_aqdetail = (TextView) convertView.findViewById(R.id.tv_aqdetail);
            holder.tv_creatorName = (TextView) convertView.findViewById(R.id.tv_creatorName);
            holder.tv_createTime = (TextView) convertView.findViewById(R.id.tv_createTime);
            holder.tv_sameque_num = (TextView) convertView.findViewById(R.id.tv_sameque_num);
            holder.tv_result_num = (TextView) convertView.findViewById(R.id.tv_result_num);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null list entry leaves a recycled row showing whatever it last displayed.
        if (item != null) {
            holder.tv_aqname.setText(item.getAqName());
            // The detail is parsed as HTML, so markup in it is rendered rather than shown as
            // literal text.
            holder.tv_aqdetail.setText(Html.fromHtml(item.getAqDetail()));
            holder.tv_creatorName.setText(item.getCreatorName());
            holder.tv_sameque_num.setText("同问：" + item.getSameQueNumber());
            holder.tv_result_num.setText("追问：" + item.getResutltNumber());
            holder.iv_userface.setText(item.getCreatorName());
            userHeadImgLoad.load(holder.iv_userface, ResBox.resourceUserHead(item.getCreatorID()));
        }

        return convertView;
    }

    private class ViewHolder {
        private UserHeadImage iv_userface = null;
        private TextView tv_aqname = null;
        private TextView tv_aqdetail = null;
        private TextView tv_creatorName = null;
        private TextView tv_createTime = null;
        private TextView tv_sameque_num = null;
        private TextView tv_result_num = null;
    }
}
