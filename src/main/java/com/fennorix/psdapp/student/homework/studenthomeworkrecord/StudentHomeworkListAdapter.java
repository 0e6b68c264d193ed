/*
 * Binds each homework record to one row of the student homework list and opens the matching answer
 * screen when the row is tapped. convert reads the row's StudentHomeworkNew and sets its date
 * header, colour scheme, expanded or collapsed state, completion badge, voice clip and
 * parent-signature line. Expanding, collapsing and voice playback change the record itself, such
 * as its isDis flag, and then call notifyDataSetChanged so convert runs again. openHomework picks
 * an activity from the numeric homework type and starts it for a result with request code 1002, so
 * the hosting context must be an Activity.
 */
package com.fennorix.psdapp.student.homework.studenthomeworkrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;
import com.fennorix.psdapp.cbusiness.common.view.record.PlayUtil;
import com.fennorix.psdapp.common.enums.HomeworkType;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.student.homework.AudioHomeWorkInfoActivity;
import com.fennorix.psdapp.student.homework.DoPaperHomeworkAndAnswerActivity;
import com.fennorix.psdapp.student.homework.DoVideoHomeworkActivity;
import com.fennorix.psdapp.student.homework.HomeWorkInfoActivity;

import java.text.SimpleDateFormat;
import java.util.List;

public class StudentHomeworkListAdapter extends MCommonAdapter<StudentHomeworkNew> {
    private LoaderImage loaderImage;
    private Context context;
    /**
     * One animation instance shared by all rows and built once in the constructor; each collapse
     * click restarts it on that row's container.
     */
    private TranslateAnimation translateAnimation;
    /**
     * Drops the view from 80 pixels above its place down to its place over 800 ms with a bounce.
     * setFillAfter keeps it at the final position after the animation ends.
     */
    private void initAnimation() {
        translateAnimation = new TranslateAnimation(0, 0, -80, 0);
        translateAnimation.setDuration(800);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new BounceInterpolator());//定义一个弹球

    }
    /**
     * Rows are inflated from item_student_homeworklist. The context is kept for resources and for
     * starting activities.
     */
    public StudentHomeworkListAdapter(Context context, List<StudentHomeworkNew> mDatas) {
        super(context, mDatas, R.layout.item_student_homeworklist);
        loaderImage = new LoaderImage(context, LoaderImage.userHeadOptions);
        this.context = context;
        initAnimation();

    }
    /**
     * Runs for each visible row and resets every view it touches on each run, so a row never keeps
     * settings from an earlier binding.
     */
    @Override
    public void convert(MCommonViewHolder holder, final StudentHomeworkNew item) {
        TextView tv_time = holder.getView(R.id.tv_time);
        LinearLayout ll_line = holder.getView(R.id.ll_line);
        RelativeLayout ll_open = holder.getView(R.id.ll_open);
        final ImageView iv_open = holder.getView(R.id.iv_open);
        CircleImageView iv_head = holder.getView(R.id.iv_head);
        TextView tv_teacher = holder.getView(R.id.tv_teacher);
        ImageView iv_open_state = holder.getView(R.id.iv_open_state);
        RelativeLayout rl_close = holder.getView(R.id.rl_close);
        HKFontTextView tv_homework_type = holder.getView(R.id.tv_homework_type);
        TextView tv_deadline_time = holder.getView(R.id.tv_deadline_time);
        final ImageView iv_close = holder.getView(R.id.iv_close);
        ImageView iv_state = holder.getView(R.id.iv_state);
        ImageView iv_topic_type = holder.getView(R.id.iv_topic_type);
        final LinearLayout ll_container = holder.getView(R.id.ll_container);
        LinearLayout ll_all = holder.getView(R.id.ll_all);
        LinearLayout ll_container_line = holder.getView(R.id.ll_container_line);
        TextView tv_title = holder.getView(R.id.tv_title);
        LinearLayout ll_voice = holder.getView(R.id.ll_voice);
        LinearLayout ll_voice_play = holder.getView(R.id.ll_voice_play);
        final ImageView iv_voice_play = holder.getView(R.id.iv_voice_play);
        LinearLayout ll_signature = holder.getView(R.id.ll_signature);
        TextView tv_signature = holder.getView(R.id.tv_signature);

        // By default the date header is hidden and the divider shown; the loop below turns this
        // around only for the first row of each day.
        tv_time.setVisibility(View.GONE);
        tv_time.setText(formatDate(Util.parseTime(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
        ll_line.setVisibility(View.VISIBLE);
        // Finds the item's position by matching ids, since the presenter sets each id from relId.
        // Scanning the whole list costs O(n) per bind, and every position whose id matches is
        // checked.
        for (int j = 0; j < getData().size(); j++) {
            if (j == 0) {
                if (getData().get(j).getId().equals(item.getId())) {
                    tv_time.setText(formatDate(Util.parseTime(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
                    tv_time.setVisibility(View.VISIBLE);
                    ll_line.setVisibility(View.GONE);
                }
            } else {
                //如果不是第一个，则与上一个比较时间，不同则显示时间
                if (item.getId().equals(getData().get(j).getId())) {
                    // Compares the MM-dd labels of this item and the one before it, so the time of
                    // day is ignored. Days A, A, B give headers on rows 0 and 2 only.
                    if (!formatDate(Util.parseTime(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss")).equals(formatDate(Util.parseTime(getData().get(j - 1).getCreateTime(), "yyyy-MM-dd HH:mm:ss")))) {
                        tv_time.setText(formatDate(Util.parseTime(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
                        tv_time.setVisibility(View.VISIBLE);
                        ll_line.setVisibility(View.GONE);
                    }
                }
            }
        }
        // A creator id of at most 10000 gets the red-orange scheme and any other id the green one.
        // getCreator turns an empty creator into "0", which takes the first branch. A creator that
        // is not a number makes Long.parseLong throw.
        if (!TextUtils.isEmpty(item.getCreator()) && Long.parseLong(item.getCreator()) <= 10000) {
            rl_close.setBackgroundResource(R.drawable.shape_homeworklist_banban30);
            ll_all.setBackgroundResource(R.drawable.shape_homeworklist_container_banban30);
            tv_deadline_time.setTextColor(Color.parseColor("#ff6500"));
            tv_homework_type.setColors(context.getResources().getColor(R.color.white), Color.parseColor("#db2f00"));
            iv_topic_type.setImageResource(R.drawable.img_homework_chosedo);
        } else {
            rl_close.setBackgroundResource(R.drawable.shape_homeworklist_30);
            ll_all.setBackgroundResource(R.drawable.shape_homeworklist_container30);
            tv_deadline_time.setTextColor(Color.parseColor("#6bcf0b"));
            tv_homework_type.setColors(context.getResources().getColor(R.color.white), Color.parseColor("#51b508"));
            iv_topic_type.setImageResource(R.drawable.img_homework_needdo);
        }
        // isDis is true when the row is expanded: the detail area shows and the collapse arrow is
        // hidden.
        if (item.isDis()) {
            ll_open.setVisibility(View.VISIBLE);
            ll_container.setVisibility(View.VISIBLE);
            ll_all.setVisibility(View.VISIBLE);
            ll_container_line.setVisibility(View.VISIBLE);
            iv_close.setVisibility(View.INVISIBLE);
        } else {
            ll_open.setVisibility(View.GONE);
            ll_container.setVisibility(View.GONE);
            iv_close.setVisibility(View.VISIBLE);
        }
        // The avatar URL is built from the creator id; the teacher line appends "teacher assigned"
        // to the name.
        loaderImage.displayImageDefault(iv_head, ResBox.getInstance().resourceUserHead(item.getCreator()));
        tv_teacher.setText(item.getCreatorName() + "老师布置");
        // Micro-lesson homework gets a fixed label. Any other type shows the subject name followed
        // by "homework".
        if (String.valueOf(HomeworkType.VIDEO_ZZT.getSessionCode()).equals(item.getHomeworkType())) {
            tv_homework_type.setText("微课作业");
        } else {
            tv_homework_type.setText(item.getSubjectName() + "作业");
        }
        tv_deadline_time.setText("截止时间：" + formatDate(Util.parseTime(item.getDeadlineTime(), "yyyy-MM-dd HH:mm:ss")));

        // Flips isDis, then shows the detail area invisible while the bounce plays. The list
        // rebinds only when the animation ends, and that rebind applies the new visibility.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setDis(!item.isDis());
                ll_open.setVisibility(View.VISIBLE);
                ll_container.setVisibility(View.INVISIBLE);
                ll_container.startAnimation(translateAnimation);
                //	对动画的监听
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        // isDone is set by the presenter: "1" means not submitted and "2" means submitted.
        // Unsubmitted work shows the overdue image once isDeadline is true and the undone image
        // before that. Any other value hides both badges.
        if ("1".equals(item.getIsDone())) {
            iv_open_state.setVisibility(View.VISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            if (item.isDeadline()) {
                iv_open_state.setImageResource(R.drawable.img_student_stale);
                iv_state.setImageResource(R.drawable.img_student_stale);
            } else {
                iv_open_state.setImageResource(R.drawable.img_student_undone);
                iv_state.setImageResource(R.drawable.img_student_undone);
            }
        } else if ("2".equals(item.getIsDone())) {
            iv_open_state.setVisibility(View.VISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.drawable.img_student_finish);
            iv_open_state.setImageResource(R.drawable.img_student_finish);
        } else {
            iv_open_state.setVisibility(View.GONE);
            iv_state.setVisibility(View.GONE);
        }

        // Flips isDis and rebinds at once, without the animation used when expanding.
        iv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setDis(!item.isDis());
                notifyDataSetChanged();
            }
        });

        tv_title.setText(item.getName());
        final Speech speech = item.getSpeech();
        // The voice row appears only when the speech has a file name. Playback uses the MP3 base
        // path plus that name, and PlayUtil receives the icon and Speech so it can update them.
        if (!StringUtil.isEmpty(speech.getFurl())) {
            ll_voice.setVisibility(View.VISIBLE);
            ll_voice_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayUtil.play(ResBox.getInstance().getMp3Path() + speech.getFurl(), iv_voice_play, speech);
                }
            });
        } else {
            ll_voice.setVisibility(View.GONE);
        }
        // Sets the play icon whenever this item's speech is not playing, so the icon follows the
        // item's own play flag.
        if (!speech.isPlay()) {
            iv_voice_play.setImageResource(R.drawable.icon_speech_play);
        }

        // A getType of "0" or a signature of "0" hides the line. Otherwise the text reads either
        // "parent signature required" (status "0") or "parent has signed".
        if ("0".equals(item.getGetType())) {
            ll_signature.setVisibility(View.GONE);
        } else {
            if ("0".equals(item.getSignature())) {
                ll_signature.setVisibility(View.GONE);
            } else {
                ll_signature.setVisibility(View.VISIBLE);
                if ("0".equals(item.getSignatureStatus())) {
                    tv_signature.setText("要求家长签字");
                } else {
                    tv_signature.setText("家长已签字");
                }
            }
        }

        // The open header, the collapsed bar and the expanded container all lead to the same
        // screen.
        ll_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHomework(item);
            }
        });
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHomework(item);
            }
        });
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHomework(item);
            }
        });

    }

    /**
     * Chooses the answer screen from the homework type code, using the same request code 1002 for
     * all of them. A code not listed here, including the "0" that getHomeworkType gives for an
     * empty type, opens nothing.
     */
    private void openHomework(StudentHomeworkNew homeworkRecord) {
        switch (Util.toInteger(homeworkRecord.getHomeworkType())) {//根据作业类型，判断答题界面
            case 2241000:
            case 2241100:
            case 2241110:
            case 2241111:
            case 2241120:
            case 2241151:
                Intent intent = new Intent(context, HomeWorkInfoActivity.class);
                intent.putExtra("relId", homeworkRecord.getRelId());
                ((Activity) context).startActivityForResult(intent, 1002);
                break;

            case 2241121:
            case 2241122:
                Intent intent3 = new Intent(context, AudioHomeWorkInfoActivity.class);
                intent3.putExtra("relId", homeworkRecord.getRelId());
                ((Activity) context).startActivityForResult(intent3, 1002);
                break;
            case 2241130:
            case 2241141:
            case 2241142:
            case 2241143:

                Intent intent5 = new Intent(context, AudioHomeWorkInfoActivity.class);
                intent5.putExtra("relId", homeworkRecord.getRelId());
                ((Activity) context).startActivityForResult(intent5, 1002);
                break;

            // This screen reads the id under the key "HOMEWORK_ID" instead of "relId".
            case 2240100:
                Intent intent4 = new Intent(context, DoPaperHomeworkAndAnswerActivity.class);
                intent4.putExtra("HOMEWORK_ID", homeworkRecord.getRelId());
                ((Activity) context).startActivityForResult(intent4, 1002);

                break;
            case 2242100:

                // The video screen gets relId as a Long, so a relId that is not a number makes
                // Long.valueOf throw. It also gets the raw isDone and the answer id.
                Intent intentmicVideo = new Intent(context, DoVideoHomeworkActivity.class);
                intentmicVideo.putExtra("isDone", homeworkRecord.getIsDone());
                intentmicVideo.putExtra("relId", Long.valueOf(homeworkRecord.getRelId()));
                intentmicVideo.putExtra("homeworkAnswerID", homeworkRecord.getHomeworkAnswerID());
                ((Activity) context).startActivityForResult(intentmicVideo, 1002);
                break;
        }
    }
    /**
     * 返回文本日期
     */
    public static String formatDate(long millisecond) {
        // Formats epoch milliseconds as a two-digit month and day in the default time zone. A new
        // formatter is made on each call.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        String strs = dateFormat.format(millisecond);
        return strs;
    }
}
