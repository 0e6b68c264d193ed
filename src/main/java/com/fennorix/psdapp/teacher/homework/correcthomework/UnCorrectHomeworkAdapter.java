/*
 * Binds each homework awaiting correction to a list row: type icon, name with a fallback, class,
 * submission text, an optional audio clip and a deadline header. A row hides its header when its
 * formatted deadline day equals the row above, so consecutive same-day rows appear grouped under
 * one date. The row's operate button opens ClassHomeworkInfoNewActivity with the homework's id,
 * type, name and class.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.common.view.record.PlayUtil;
import com.fennorix.psdapp.common.http.ResBox;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UnCorrectHomeworkAdapter extends CommonAdapter<UnCorrectedHomework> {
    private Context context;

    public UnCorrectHomeworkAdapter(Context context, List<UnCorrectedHomework> mDatas) {
        super(context, mDatas, R.layout.lv_item_uncorrect_homework);
        this.context = context;
    }

    @Override
    public void convert(int position, ViewHolder viewHolder, UnCorrectedHomework unCorrectedHomework) {
        ImageView typeImageView = (ImageView) viewHolder.getView(R.id.iv_uncorrect_homeworktype);
        // The numeric homework type chooses one of four icons; see setHomeworkTypeIcon.
        setHomeworkTypeIcon(typeImageView, unCorrectedHomework.getHomeworkType());

        TextView nameView = (TextView) viewHolder.getView(R.id.tv_uncorrect_name);
        if (!TextUtils.isEmpty(unCorrectedHomework.getName())) {
            nameView.setText(unCorrectedHomework.getName());
        } else {
            nameView.setText("未知作业");
        }

        viewHolder.setText(R.id.tv_uncorrect_classname, unCorrectedHomework.getClassName());
        TextView txSubmitPeople = (TextView) viewHolder.getView(R.id.tv_uncorrect_upload_people);
        // This text is expected to have been prepared by UnCorrectHomeworkModel.fillDisplayFields.
        txSubmitPeople.setText(unCorrectedHomework.getHomeworkSubmitPeople());

        final LinearLayout layoutAudio = viewHolder.getView(R.id.ll_uncorrect_voice);
        final ImageView imgVoice = viewHolder.getView(R.id.iv_speech_play);

        imgVoice.setImageResource(R.drawable.icon_speech_play);
        // The audio row and its click handler exist only when the item has an audio URL; the play
        // icon is reset on every bind either way.
        if (!TextUtils.isEmpty(unCorrectedHomework.getAudioUrl())) {
            layoutAudio.setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.ll_certainclass_voice_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The playable address is the server's mp3 base path with the item's audio URL
                    // appended.
                    PlayUtil.play(ResBox.getInstance().getMp3Path() + unCorrectedHomework.getAudioUrl(), imgVoice, new Speech());
                }
            });
        } else {
            layoutAudio.setVisibility(View.GONE);
        }

        final LinearLayout deadlineTimeLayout = viewHolder.getView(R.id.ll_dedalinetime);
        String deadlineTime = formatDate(unCorrectedHomework.getDeadlineTime());

        // Header rule, traced: deadlines on days A, A, B give a header on row 0, none on row 1
        // because it matches row 0, and a header on row 2 because B differs from A.
        if (!TextUtils.isEmpty(deadlineTime)) {
            if (position == 0) {
                deadlineTimeLayout.setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.tv_dedalinetime, "作业截止时间：" + deadlineTime);
            } else {
                // Only the row directly above is compared, so the grouping follows the adapter's
                // current order.
                UnCorrectedHomework homework = getItem(position - 1);
                String dateBeforeNow = formatDate(homework.getDeadlineTime());
                if (deadlineTime.equals(dateBeforeNow)) {// 相等的隐藏时间显示
                    deadlineTimeLayout.setVisibility(View.GONE);
                } else {
                    deadlineTimeLayout.setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.tv_dedalinetime, "作业截止时间：" + deadlineTime);
                }
            }
        } else {
            deadlineTimeLayout.setVisibility(View.GONE);
        }

        final ImageButton operatingButton = viewHolder.getView(R.id.img_uncorrect_operating);
        // A new Intent is made per bind and filled on click; relId and type are sent as strings,
        // and "deadlinetime" is always true from this list.
        final Intent intent = new Intent();
        operatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(context, ClassHomeworkInfoNewActivity.class);
                intent.putExtra("relId", unCorrectedHomework.getRelId() + "");
                intent.putExtra("type", unCorrectedHomework.getGetType() + "");
                intent.putExtra("deadlinetime", true);
                intent.putExtra("homeworkname", unCorrectedHomework.getName());
                intent.putExtra("classname", unCorrectedHomework.getClassName());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Codes 2241110, 2241111 and 2241100 share the title icon, 2240100 and 2240000 share the home
     * icon, 2241000 has its own icon, and any other code gets the default icon.
     */
    private void setHomeworkTypeIcon(ImageView imageView, int type) {
        switch (type) {
            case 2241110:
            case 2241111:
            case 2241100:// 标题
                imageView.setImageResource(R.drawable.icon_homework_teacher_title);
                break;
            case 2240100:
            case 2240000:// 家庭作业
                imageView.setImageResource(R.drawable.icon_homework_teacher_home);
                break;
            case 2241000:
                imageView.setImageResource(R.drawable.icon_homework_teacher_ownorangized);
                break;
            default:
                imageView.setImageResource(R.drawable.icon_homeworktype_default);
                break;
        }
    }

    /**
     * Takes milliseconds since the epoch and formats in the device's default time zone with a new
     * formatter per call; 0 gives "1970-01-01" when that zone is UTC.
     */
    public String formatDate(long receiveTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(receiveTime));
    }
}
