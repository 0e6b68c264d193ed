/*
 * Binds each homework of one class inside the class card: a type icon, the homework name, a
 * coloured status, submitted and corrected counts, an operating button and an optional voice clip.
 * Tapping the name opens a screen chosen by homework type. The operating button publishes,
 * corrects or urges, much like the flat list adapter, and the voice row plays the item's audio
 * from the mp3 base path. A successful urge records the flag on the item, so rebinding keeps the
 * already-reminded background.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.common.view.record.PlayUtil;
import com.fennorix.psdapp.common.enums.HomeworkType;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.teacher.homework.acertainclass.ClassItemHomeworkOfTeacherNew;
import com.fennorix.psdapp.teacher.homework.correcthomework.ClassHomeworkInfoNewActivity;
import com.fennorix.psdapp.teacher.homework.correcthomework.TeaHomeworkResultActivity;
import com.fennorix.psdapp.teacher.homework.correcthomework.VoiceHomeworkCorrectActivity;
import com.fennorix.psdapp.teacher.homework.videohomework.LearnedCourseListActivity;

import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * Package-private; the class card adapter creates one for each card's nested list.
 */
class HomeworkOfTeacherItemClassAdapter extends CommonAdapter<ClassItemHomeworkOfTeacherNew> {


    HomeworkOfTeacherItemClassAdapter(Context context, List<ClassItemHomeworkOfTeacherNew> homeworkOfTeacherList) {
        super(context, homeworkOfTeacherList, R.layout.item_teacher_class_homework);
    }

    @Override
    public void convert(int i, ViewHolder viewHolder, final ClassItemHomeworkOfTeacherNew item) {
        ImageView homeworkTypeIcon = (ImageView) viewHolder.getView(R.id.iv_homework_type);
        // Codes not listed in setHomeworkTypeIcon leave the icon image unchanged.
        setHomeworkTypeIcon(homeworkTypeIcon, item.getHomeworkType());
        final TextView className = ((TextView) viewHolder.getView(R.id.tv_class_homework_teacher_title));
        final TextView status = (TextView) viewHolder.getView(R.id.tv_homework_status);
        TextView submit = (TextView) viewHolder.getView(R.id.tv_homework_sumbit);
        TextView correct = (TextView) viewHolder.getView(R.id.tv_homework_correct);
        final TextView operatingButton = (TextView) viewHolder.getView(R.id.img_homework_operating);
        className.setText(item.getName());
        // Tapping the name routes by homework type. The two electronic fine types open the voice
        // correction screen along with the type, VIDEO_ZZT opens the learned-course list, and
        // every other type opens the class homework info screen.
        className.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (item.getHomeworkType()== HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode()
                        ||item.getHomeworkType()==HomeworkType.ELECTRON_FINE_READ.getSessionCode()) {
                    intent.setClass(context, VoiceHomeworkCorrectActivity.class);
                    intent.putExtra("homeworkType",item.getHomeworkType());
                }else if( item.getHomeworkType()== HomeworkType.VIDEO_ZZT.getSessionCode()){
                    intent.setClass(context, LearnedCourseListActivity.class);
                    intent.putExtra("homeworkName",item.getClassName());
                }else{
                    intent.setClass(context, ClassHomeworkInfoNewActivity.class);
                }
                // These extras go to every destination. relId is passed as the item's string
                // value, and type is converted to a string.
                intent.putExtra("relId", item.getRelId());
                intent.putExtra("type",Util.toString(item.getGetType()));
                intent.putExtra("isUrge",item.getIsSendMsgStudent());
                // deadlinetime is true for any status other than 未截止. For example, 待批改 gives true
                // and 未截止 gives false.
                intent.putExtra("deadlinetime",!item.getHomeworkStatus().equals("未截止"));
                intent.putExtra("classname", item.getClassName());
                intent.putExtra("homeworkname", item.getName());
                context.startActivity(intent);
            }
        });

        // Same status colour rules as the flat list: red, neutral or green. Other statuses keep
        // the current colour.
        if (item.getHomeworkStatus().equals("待批改")) {
            status.setTextColor(context.getResources().getColor(R.color.red_error));
        } else if (item.getHomeworkStatus().equals("未截止")) {
            status.setTextColor(context.getResources().getColor(R.color.two));
        } else if (item.getHomeworkStatus().equals("已完成")) {
            status.setTextColor(context.getResources().getColor(R.color.grade_number_green));
        }
        status.setText(item.getHomeworkStatus());

        submit.setText(item.getHomeworkSubmitPeople());

        // VIDEO_ZZT items hide the corrected count but keep its space (INVISIBLE); all other types
        // show it.
        if (item.getHomeworkType() == HomeworkType.VIDEO_ZZT.getSessionCode()) {
            correct.setVisibility(View.INVISIBLE);
        } else {
            correct.setVisibility(View.VISIBLE);
        }
        correct.setText(item.getHomeworkCorrectPeople());

        // This button is a TextView, so icons are applied as backgrounds. Unlike the flat list,
        // publish and correct stay visible for every homework type.
        if (item.getHomeworkOperating().equals("催催")) {
            if (item.getIsSendMsgStudent() == 0) {
                operatingButton.setBackgroundResource(R.drawable.icon_homework_teacher_reminder);
            } else {
                operatingButton.setBackgroundResource(R.drawable.icon_homework_teacher_already_reminder);
            }
            operatingButton.setVisibility(View.VISIBLE);
        } else if (item.getHomeworkOperating().equals("家庭公布")) {
            operatingButton.setVisibility(View.GONE);
        } else if (item.getHomeworkOperating().equals("公布")) {
            operatingButton.setBackgroundResource(R.drawable.icon_homework_teacher_publish);
            operatingButton.setVisibility(View.VISIBLE);
        } else if (item.getHomeworkOperating().equals("批改")) {
            operatingButton.setBackgroundResource(R.drawable.icon_homework_teacher_correct);
            operatingButton.setVisibility(View.VISIBLE);
        }

        // The voice row appears only when the item has a non-empty audio name.
        if (TextUtils.isEmpty(item.getAudioUrl())) {
            viewHolder.getView(R.id.ll_voice).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.ll_voice).setVisibility(View.VISIBLE);
        }
        operatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (item.getHomeworkOperating().equals("催催")) {
                    urgeHomework(item.getRelId(), operatingButton, item);
                } else if (item.getHomeworkOperating().equals("公布")) {
                    intent.setClass(context, TeaHomeworkResultActivity.class);
                    intent.putExtra("relId", Util.toString(item.getRelId()));
                    intent.putExtra("type", Util.toString(item.getGetType()));
                    intent.putExtra("deadlinetime", true);
                    intent.putExtra("homeworkname", item.getName());
                    context.startActivity(intent);
                } else if (item.getHomeworkOperating().equals("批改")) {
                    intent.setClass(context, ClassHomeworkInfoNewActivity.class);
                    intent.putExtra("relId", item.getRelId());
                    intent.putExtra("type", Util.toString(item.getGetType()));
                    intent.putExtra("deadlinetime", true);
                    intent.putExtra("classname", item.getClassName());
                    intent.putExtra("homeworkname", item.getName());
                    context.startActivity(intent);
                }
            }
        });

        final LinearLayout llVoice = (LinearLayout) viewHolder.getView(R.id.ll_voice);
        final ImageView speech = (ImageView) viewHolder.getView(R.id.iv_speech_play);
        // Resetting the icon on every bind means a recycled row starts from the play image.
        speech.setImageResource(R.drawable.icon_speech_play);
        if (!TextUtils.isEmpty(item.getAudioUrl())) {
            llVoice.setVisibility(View.VISIBLE);
            // The play listener is attached only when audio exists. A recycled row without audio
            // keeps its old listener, but its voice row is GONE.
            viewHolder.getView(R.id.ll_certainclass_voice_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fileName = item.getAudioUrl();
                    // The item's audio value is appended directly to the mp3 base path to form the
                    // path passed to PlayUtil.
                    String playPath = ResBox.getInstance().getMp3Path() + fileName;
                    PlayUtil.play(playPath, speech, new Speech());
                }
            });
        } else {
            llVoice.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the same urge request as the flat list adapter, but posts no event on success.
     */
    private void urgeHomework(String relId, final TextView operatingButton, final ClassItemHomeworkOfTeacherNew itemL) {
        RequestParams params = ResBox.createRequest();
        params.put("relId", relId);
        params.put("token", Token.getTokenJson());
        BusinessClient
                .post(ResBox.getInstance().urgeStudentUploadHomework(), params, new FastHttpResponseHandler() {
                    @Override
                    public void onResponse(Response response) {
                        // A non-success reply is shown as already urged. The background changes,
                        // but isSendMsgStudent is left as it was.
                        if (!response.isSucceed()) {

                            Toast.makeText(context, "已经催过作业了", Toast.LENGTH_SHORT).show();
                            operatingButton.setBackgroundResource(R.drawable.icon_homework_teacher_already_reminder);
                        } else {
                            Toast.makeText(context, "催作业成功", Toast.LENGTH_SHORT).show();
                            // Storing 1 makes later binds pick the already-reminded background.
                            itemL.setIsSendMsgStudent(1);
                            operatingButton.setBackgroundResource(R.drawable.icon_homework_teacher_already_reminder);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        Toast.makeText(context, "催作业失败", Toast.LENGTH_SHORT).show();
                        // On transport failure, the background reverts to the not-yet-reminded
                        // icon.
                        operatingButton.setBackgroundResource(R.drawable.icon_homework_teacher_reminder);
                    }
                });
    }

    /**
     * 根据作业类型显示对应的图标
     */
    private void setHomeworkTypeIcon(ImageView iamgeView, int type) {
        // Several codes share one drawable. Codes not listed fall to default and leave the image
        // as it was.
        switch (type) {
            case 2240000:
                iamgeView.setImageResource(R.drawable.icon_homework_teacher_home);
                break;
            case 2240100:
                iamgeView.setImageResource(R.drawable.icon_homework_teacher_home);
                break;
            case 2241000:
                iamgeView.setImageResource(R.drawable.icon_homework_teacher_ownorangized);
                break;
            case 2241100:
                iamgeView.setImageResource(R.drawable.icon_homework_teacher_title);
                break;
            case 2241110:
                iamgeView.setImageResource(R.drawable.icon_homework_teacher_title);
                break;
            case 2241111:
                iamgeView.setImageResource(R.drawable.icon_homework_teacher_title);
                break;
            case 2242100:
                iamgeView.setImageResource(R.drawable.icon_homework_teacher_zzt);
                break;
            default:
                break;
        }
    }
}
