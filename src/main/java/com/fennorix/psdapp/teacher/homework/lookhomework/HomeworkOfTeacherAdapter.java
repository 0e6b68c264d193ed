/*
 * Binds each HomeworkOfTeacherNew to a list row. The row's status string sets the text colour, and
 * its operating string sets the icon, visibility and click action of a single operating button. A
 * click either opens a publish or correct screen, passing the row's relId, type, homework name and
 * a deadline flag, or, for the urge case, sends a request through urgeHomework. The reply updates
 * the same item object and button that were captured at bind time, and a successful urge also
 * posts an event on the default EventBus.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.enums.HomeworkType;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.teacher.homework.arrangehomework.HomeworkOfTeacherNew;
import com.fennorix.psdapp.teacher.homework.correcthomework.ClassHomeworkInfoNewActivity;
import com.fennorix.psdapp.teacher.homework.correcthomework.TeaHomeworkResultActivity;

import java.util.List;

import cz.msebera.android.httpclient.Header;

public class HomeworkOfTeacherAdapter extends MCommonAdapter<HomeworkOfTeacherNew> {
    public HomeworkOfTeacherAdapter(Context context, List<HomeworkOfTeacherNew> homeworkOfTeacherList) {
        // Every row is inflated from lv_item_homework_teacher.
        super(context, homeworkOfTeacherList, R.layout.lv_item_homework_teacher);
    }

    @Override
    public void convert(MCommonViewHolder mCommonViewHolder, final HomeworkOfTeacherNew homework) {
        // Status colours: red for awaiting correction (待批改), a neutral colour for not yet past
        // deadline (未截止), green for completed (已完成). Any other status leaves the text colour
        // untouched.
        final TextView status = (TextView) mCommonViewHolder.getView(R.id.tv_homework_status);
        if (homework.getHomeworkStatus().equals("待批改")) {
            status.setTextColor(getContext().getResources().getColor(R.color.red_error));
        } else if (homework.getHomeworkStatus().equals("未截止")) {
            status.setTextColor(getContext().getResources().getColor(R.color.two));
        } else if (homework.getHomeworkStatus().equals("已完成")) {
            status.setTextColor(getContext().getResources().getColor(R.color.grade_number_green));
        }
        final ImageButton operatingButton = (ImageButton) mCommonViewHolder.getView(R.id.img_homework_operating);
        // The listener is replaced on every bind, so it acts on whichever item is currently shown
        // in this row.
        operatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Urge (催催) sends a network request instead of opening a screen.
                if (homework.getHomeworkOperating().equals("催催")) {
                    urgeHomework(Util.toString(homework.getRelId()), operatingButton, homework);
                } else if (homework.getHomeworkOperating().equals("公布")) {
                    intent.setClass(getContext(), TeaHomeworkResultActivity.class);
                    intent.putExtra("relId", Util.toString(homework.getRelId()));
                    intent.putExtra("type", homework.getGetType());
                    intent.putExtra("deadlinetime", true);
                    intent.putExtra("homeworkname", homework.getHomeworkName());
                    getContext().startActivity(intent);
                } else if (homework.getHomeworkOperating().equals("批改")) {
                    intent.setClass(getContext(), ClassHomeworkInfoNewActivity.class);
                    intent.putExtra("relId", Util.toString(homework.getRelId()));
                    intent.putExtra("type", homework.getGetType());
                    intent.putExtra("deadlinetime", true);
                    intent.putExtra("classname", homework.getClassName());
                    intent.putExtra("homeworkname", homework.getHomeworkName());
                    getContext().startActivity(intent);
                }
            }
        });

        // For urge, isSendMsgStudent 0 shows the reminder icon; any other value shows the
        // already-reminded icon. For example, after a successful urge sets it to 1, a rebind shows
        // already-reminded.
        if (homework.getHomeworkOperating().equals("催催")) {
            if (homework.getIsSendMsgStudent() == 0) {
                operatingButton.setImageResource(R.drawable.icon_homework_teacher_reminder);
            } else {
                operatingButton.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
            }
            operatingButton.setVisibility(View.VISIBLE);
        } else if (homework.getHomeworkOperating().equals("家庭公布")) {
            // 家庭公布 removes the button from layout entirely (GONE), so it takes no space in the
            // row.
            operatingButton.setVisibility(View.GONE);
        } else if (homework.getHomeworkOperating().equals("公布")) {
            operatingButton.setImageResource(R.drawable.icon_homework_teacher_publish);
            int homeworkType = homework.getHomeworkType();
            //电子批阅的作业类型
            if (homeworkType == HomeworkType.ELECTRON_FINE_READ.getSessionCode()
                    || homeworkType == HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode()) {
                // INVISIBLE rather than GONE: the button keeps its space, so the row's layout does
                // not shift for these types.
                operatingButton.setVisibility(View.INVISIBLE);
            } else {
                operatingButton.setVisibility(View.VISIBLE);
            }
        } else if (homework.getHomeworkOperating().equals("批改")) {
            operatingButton.setImageResource(R.drawable.icon_homework_teacher_correct);
            int homeworkType = homework.getHomeworkType();
            //电子批阅的作业类型
            if (homeworkType == HomeworkType.ELECTRON_FINE_READ.getSessionCode()
                    || homeworkType == HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode()) {
                operatingButton.setVisibility(View.INVISIBLE);
            } else {
                operatingButton.setVisibility(View.VISIBLE);
            }
        }
        status.setText(homework.getHomeworkStatus());
        mCommonViewHolder.setText(R.id.tv_homework_class_name, homework.getClassName());
        mCommonViewHolder.setText(R.id.tv_homework_finish_people, homework.getHomeworkSubmitPeople());
    }

    /**
     * Posts relId and the current token JSON to the urge endpoint. The result arrives
     * asynchronously and is applied to the button and item captured here.
     */
    private void urgeHomework(String relId, final ImageButton operatingButton,
                              final HomeworkOfTeacherNew homework) {
        RequestParams params = ResBox.createRequest();
        params.put("relId", relId);
        params.put("token", Token.getTokenJson());
        BusinessClient
                .post(ResBox.getInstance().urgeStudentUploadHomework(), params, new FastHttpResponseHandler() {
                    @Override
                    public void onResponse(Response response) {
                        // A non-success response is shown as already urged. Only the icon changes;
                        // isSendMsgStudent stays as it was, so the next bind redraws from that
                        // flag.
                        if (!response.isSucceed()) {
                            operatingButton.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                            Toast.makeText(getContext(), "已经催过作业了", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "催作业成功", Toast.LENGTH_SHORT).show();
                            // Recording the urge on the item makes later binds of this row show
                            // the already-reminded icon.
                            homework.setIsSendMsgStudent(1);
                            operatingButton.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                            // Event code 12020 is broadcast on the default bus for any
                            // subscribers.
                            EduEvent eduEvent = new EduEvent(12020);
                            EventBus.getDefault().post(eduEvent);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Transport failure: the base handler runs first, then a toast appears and
                        // the icon reverts to the not-yet-reminded one.
                        super.onFailure(statusCode, headers, responseBody, error);
                        Toast.makeText(getContext(), "催作业失败", Toast.LENGTH_SHORT).show();
                        operatingButton.setImageResource(R.drawable.icon_homework_teacher_reminder);
                    }
                });
    }
}
