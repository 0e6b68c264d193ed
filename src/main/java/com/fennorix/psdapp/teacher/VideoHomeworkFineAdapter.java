/*
 * Binds each VideoHomeworkFine to a row showing its name, a video thumbnail and two buttons. The
 * correct button hands the homework to the callback installed with setCallBack, and does nothing
 * while no callback is set. The preview button opens VideoHomeworkWvActivity on a detail page
 * built from ResBox's base address plus the videoId.
 */
package com.fennorix.psdapp.teacher;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.teacher.homework.videohomework.VideoHomeworkFine;
import com.fennorix.psdapp.teacher.homework.videohomework.VideoHomeworkWvActivity;

import java.util.List;

public class VideoHomeworkFineAdapter extends MCommonAdapter<VideoHomeworkFine>{

    private VideoHomeworkCallBack callBack;
    private LoaderImage imageLoader;

    public VideoHomeworkFineAdapter(Context context, List<VideoHomeworkFine> data) {
        super(context, data, R.layout.item_teacher_homework_fine);
        imageLoader = new LoaderImage(getContext(), LoaderImage.TYPE_VIDEO);
    }

    @Override
    public void convert(MCommonViewHolder holder,final VideoHomeworkFine homework) {
        ImageView iv_video_homework = (ImageView) holder.getView(R.id.iv_video_homework);
        holder.setText(R.id.tv_name,homework.getHomeworkName());
        imageLoader.displayImage(iv_video_homework, homework.getVideoImgUrl());

        Button btn_correct = (Button) holder.getView(R.id.btn_correct);
        Button btn_preview = (Button) holder.getView(R.id.btn_preview);
        btn_correct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack!=null) callBack.onCorrect(homework);
            }
        });

        btn_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), VideoHomeworkWvActivity.class);
                // With videoId 42 the URL becomes the ResBox base followed by
                // "/site/bapp/toVideoDetail.htm?videoId=42". The name extra carries the fixed page
                // title.
                intent.putExtra("url",ResBox.getInstance().getKehaiWang() + "/site/bapp/toVideoDetail.htm"
                        +"?videoId="+homework.getVideoId());
                intent.putExtra("name","视频详情");
                getContext().startActivity(intent);
            }
        });
    }


    /**
     * Lets the owning screen handle the correct action; the adapter itself only forwards the
     * clicked homework.
     */
    public interface VideoHomeworkCallBack{
        void onCorrect(VideoHomeworkFine homework);
    }

    public void setCallBack(VideoHomeworkCallBack callBack) {
        this.callBack = callBack;
    }
}
