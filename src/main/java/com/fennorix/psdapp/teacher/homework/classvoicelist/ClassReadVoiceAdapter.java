/*
 * Binds one student's class reading record per list row: rank, avatar, name, recording duration
 * and a play control. The control is shown, and given a click handler, only when the record has an
 * audio address. On click, the address is resolved to a full url and handed to the shared player
 * together with the row's play icon.
 */
package com.fennorix.psdapp.teacher.homework.classvoicelist;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.common.view.record.PlayUtil;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;

public class ClassReadVoiceAdapter extends CommonAdapter<ClassUserVoice> {
    /**
     * Built once with the application context and the user-head type, and reused for every row's
     * avatar.
     */
    private LoaderImage imageLoader;
    public ClassReadVoiceAdapter(Context context) {
        super(context, null, R.layout.item_teacher_reading_class_voice);
        imageLoader = new LoaderImage(context.getApplicationContext(), LoaderImage.USER_HEAD);
    }

    @Override
    public void convert(int position, ViewHolder holder, final ClassUserVoice classUserVoice) {
        //排名和头像
        TextView txtPosition = (TextView) holder.getView(R.id.tv_rank_position);
        // Rank is the zero-based list position plus one, so the first row shows 1.
        txtPosition.setText(String.valueOf(position+1));
        RoundImageView img = (RoundImageView) holder.getView(R.id.iv_rank_head);
        imageLoader.displayImage(img,ResBox.getInstance().resourceUserHead(String.valueOf(classUserVoice.getUserId())));
        //名字
        TextView txtName = (TextView) holder.getView(R.id.tv_rank_name);
        txtName.setText(classUserVoice.getTrueName());
        //录音
        final LinearLayout llRecorderPlay = (LinearLayout) holder.getView(R.id.ll_voice_play);
        final ImageView ivPlay = (ImageView) holder.getView(R.id.iv_speech_play);
        // Reset to the play icon on every bind, since recycled rows may still carry an icon from
        // an earlier record.
        ivPlay.setImageResource(R.drawable.icon_speech_play);
        if (!Util.isEmpty(classUserVoice.getAudioUrl())) {//有录音时显示播放按钮
            llRecorderPlay.setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_voice_play).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = ResBox.getInstance().getAudioUrl(classUserVoice.getAudioUrl());
                            Speech speech = new Speech();
                            PlayUtil.play(url, ivPlay, speech);
                        }
                    });
        } else {//没有录音时隐藏播放按钮
            // GONE rather than INVISIBLE, so a row without a recording takes no space for the
            // control; a listener set on an earlier bind is not cleared, but it cannot be clicked
            // while hidden.
            llRecorderPlay.setVisibility(View.GONE);
        }

        //朗读时长
        TextView txtTime = (TextView) holder.getView(R.id.tv_voice_time);
        txtTime.setText(classUserVoice.getDurationTime());


    }
}
