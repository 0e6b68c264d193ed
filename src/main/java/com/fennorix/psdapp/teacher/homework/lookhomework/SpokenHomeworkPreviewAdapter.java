/*
 * Fills each spoken-homework preview row. The item's HTML name is rendered with a single paragraph
 * alignment taken from its inline style. A tap on the audio icon releases audio focus and hands
 * the item to PlayerManager to switch playback to it.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.Context;
import android.text.Html;
import android.text.Layout.Alignment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan.Standard;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.PlayerManager;
import com.fennorix.psdapp.student.homework.FocusMCommonAdapter;
import com.fennorix.psdapp.student.homework.bean.SpokenHomeworkPreview;

import java.util.List;

public class SpokenHomeworkPreviewAdapter extends FocusMCommonAdapter<SpokenHomeworkPreview> {
    public SpokenHomeworkPreviewAdapter(Context context, List<SpokenHomeworkPreview> datas) {
        super(context, datas, R.layout.item_spoken_hoemwork_preview);
    }


    @Override
    public void convert(MCommonViewHolder helper, final SpokenHomeworkPreview item) {
        final TextView tvName = (TextView) helper.getView(R.id.tv_title_name);
        ImageView ivAudio = (ImageView) helper.getView(R.id.iv_audio);
        item.setImageView(ivAudio);
        CharSequence name = Html.fromHtml(item.getName());
        SpannableString spannable = new SpannableString(name);
        // The span covers the whole text, from 0 to its length. Its alignment is chosen by
        // scanning the raw HTML string, not the parsed text.
        spannable.setSpan(new Standard(getAlignment(item.getName())), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvName.setText(spannable);

        ivAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseFocus();
                PlayerManager.getInstance().switchPlayer(item);
            }
        });
    }

    /**
     * Checks for exact substrings in a fixed order: center, then left, then right. A string
     * holding both center and right therefore yields center. If nothing matches, including a
     * spaced form such as "text-align: right", the result is also ALIGN_CENTER; "text-align:right"
     * gives ALIGN_OPPOSITE.
     */
    public Alignment getAlignment(String textAlign) {
        if (textAlign.indexOf("text-align:center") != -1) {
            return Alignment.ALIGN_CENTER;
        } else if (textAlign.indexOf("text-align:left") != -1) {
            return Alignment.ALIGN_NORMAL;
        } else if (textAlign.indexOf("text-align:right") != -1) {
            return Alignment.ALIGN_OPPOSITE;
        }
        return Alignment.ALIGN_CENTER;
    }
}
