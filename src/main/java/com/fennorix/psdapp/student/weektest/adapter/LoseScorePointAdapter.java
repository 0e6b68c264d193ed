/*
 * Fills each row of a lost-score list from a LoseScorePoint, showing the lost score, the question
 * count and the name, plus a link that opens a video lesson. convert binds one row per call, and
 * its click handler captures that row's item. openVideoLesson turns the item's video id and kid
 * into a playback request.
 */
package com.fennorix.psdapp.student.weektest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.wheel.SXTextView;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;
import com.fennorix.psdapp.student.weektest.databasebean.LoseScorePoint;

import java.util.HashMap;
import java.util.Map;

public class LoseScorePointAdapter extends CommonAdapter<LoseScorePoint> {

    public LoseScorePointAdapter(Context context) {
        super(context, null, R.layout.item_lose_score_point_layout);
    }

    @Override
    public void convert(int position, ViewHolder holder, final LoseScorePoint loseScorePoint) {
        SXTextView scoreText = (SXTextView) holder.getView(R.id.stv_score);
        // A null score leaves the text blank. Otherwise the float is cut to its integer part, so
        // 2.5 shows "2".
        if (loseScorePoint.getDiscardScore() == null) {
            scoreText.setText("");
        } else {
            scoreText.setText(loseScorePoint.getDiscardScore().intValue() + "");
        }
        TextView numberTv = (TextView) holder.getView(R.id.tv_number);
        // A null count hides the view, so the text set below is only seen for a real count, such
        // as "(3题)".
        if (loseScorePoint.getUestionNum() == null) {
            numberTv.setVisibility(View.GONE);
        } else {
            numberTv.setVisibility(View.VISIBLE);
        }
        numberTv.setText("(" + loseScorePoint.getUestionNum() + "题)");
        TextView descText = holder.getView(R.id.tv_desc);
        descText.setText(loseScorePoint.getKidName());
        TextView toVideo = holder.getView(R.id.tv_to_video);
        toVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without video info ignore the tap.
                if (loseScorePoint.getVideoInfo() == null) {
                    return;
                }
                openVideoLesson(loseScorePoint.getVideoInfo().getVideoId() + "", "0", loseScorePoint.getKid());
            }
        });
    }

    private void openVideoLesson(String videoId, String source, Long kid) {
        Map<String, String> params = new HashMap<>();
        // The kid travels in the extras map under "kid", and the source is passed as "0".
        params.put("kid", Util.toString(kid));
        KeHaiIntent.getInstance().playVideoWithExtras(context, videoId, source, "KNO001", params);
    }

}
