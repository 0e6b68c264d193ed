/*
 * Binds each ErrorQuestion to one item_err_question row, turning the stored HTML of the question
 * and the explanation into styled text.
 */
package com.fennorix.psdapp.bus.adapter;

import android.content.Context;
import android.text.Html;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.entity.ErrorQuestion;

import java.util.List;

/**
 * Rows of the wrong-question list: the question (HTML), its answer and the explanation.
 */
public class ErrQuestionAdapter extends CommonAdapter<ErrorQuestion> {

    public ErrQuestionAdapter(Context context, List<ErrorQuestion> datas) {
        super(context, datas, R.layout.item_err_question);
    }

    @Override
    public void convert(int position, ViewHolder helper, ErrorQuestion item) {
        // Html.fromHtml is called only on non-null content. A missing question or explanation
        // shows as an empty line instead of failing.
        helper.setText(R.id.tv_err_content, item.getContent() == null ? "" : Html.fromHtml(item.getContent()));
        // The answer option is placed after a fixed label as it is. A null option shows as "null".
        helper.setText(R.id.tv_err_answer, "答案：" + item.getAnswerOption());
        helper.setText(R.id.tv_err_analytical, item.getAnalytical() == null ? "" : Html.fromHtml(item.getAnalytical()));
    }
}
