/*
 * Shows a student's homework result report by inflating one layout into this LinearLayout and
 * filling it through public setters. setItemData sorts the questions by show type into an
 * objective card grid and a subjective card grid, and derives a one-decimal correct rate from
 * their grading results. setImageData and setAudioData refill lists that the image and voice grid
 * adapters already hold, then notify those adapters. Taps on cards and buttons go to the two
 * listener interfaces the host sets, and showAddScore runs a short animation that ends by writing
 * the reward totals.
 */
package com.fennorix.psdapp.ui.view.homework.student;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.homework.Speech;
import com.fennorix.psdapp.bean.homework.student.Question;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.ui.activity.common.camera.ZoomImageActivity;
import com.fennorix.psdapp.ui.adapter.common.SpeechAdapter;
import com.fennorix.psdapp.ui.view.common.NewTagsGridView;
import com.fennorix.psdapp.ui.view.common.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生报告详情
 */

public class HomeWorkReportView extends LinearLayout {

    /**
     * mGv_hk shows the objective cards, mGv_zzt the subjective cards and gv_answer the comment
     * images; all are assigned in findViews before any other method touches them.
     */
    private NewTagsGridView mGv_zzt, mGv_hk, gv_answer;
    private NoScrollGridView gd_voice;
    private TextView tv_hw_name, tv_hw_time, tv_hw_answer_num, tv_question_num, tv_correct_rate, tv_xuemi, tv_add_xuemi, tv_point, tv_add_point;
    private ImageView iv_xuemi, iv_point;
    private Button but_analysis, btn_practice;
    private SpeechAdapter audioAdapter;
    /**
     * These two lists are given once to the card adapters in initCardAdapter; setItemData clears
     * and refills them in place, so the adapters see new data without being rebuilt.
     */
    private ArrayList<Question> hkQuestions = new ArrayList<Question>();
    private ArrayList<Question> subjectQuestions = new ArrayList<Question>();
    private ObjectiveCardAdapter objectiveAdapter;
    private SubjectiveCardAdapter subjectiveAdapter;
    private ImageLoader2 mImageLoader;
    private ImageAdapter imageAdapter;
    public ResultItemClickListener resultItemClickListener;
    public AnalysisClickListener analysisClickListener;
    /**
     * Like the question lists, these are shared with their adapters by reference and are only ever
     * cleared and refilled.
     */
    private List<Speech> speeches = new ArrayList<Speech>();
    private List<String> imageList = new ArrayList<String>();
    private LinearLayout ll_voice, ll_answer;
    /**
     * Correct-rate percentage with one decimal, set to 0 when setItemData gets no questions.
     */
    private float correctRate;
    private String[] imageStrs;
    /**
     * 1 means the images are local paths; any other value means remote resources, which
     * ImageAdapter passes through ResBox compression before loading.
     */
    private int mapFlag;
    /**
     * One fifth of the screen width, so each card grid fits five columns.
     */
    private int columnWidth;
    private int itemSize;
    private ImageView zzt_dialog_iv;
    private ImageView zzt_course_iv;
    private LinearLayout ll_course;
    private View hk_layout;
    private View zzt_layout;

    public HomeWorkReportView(Context context) {
        super(context);
        initView(context);
    }

    public HomeWorkReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeWorkReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * findViews must run first, because initCardAdapter and initAddListener call methods on the
     * views it finds; the inflated layout then becomes this view's only child.
     */
    private void initView(Context context) {
        View mReportView = View.inflate(context, R.layout.view_homework_result, null);
        findViews(context, mReportView);
        initCardAdapter(context);
        initAddListener();
        addView(mReportView);
    }

    private void findViews(Context context, View view) {
        mGv_hk = (NewTagsGridView) view.findViewById(R.id.gv_objective);
        mGv_zzt = (NewTagsGridView) view.findViewById(R.id.gv_subjective_pic);
        gv_answer = (NewTagsGridView) view.findViewById(R.id.gv_forum_aimg);
        gd_voice = (NoScrollGridView) view.findViewById(R.id.gd_voice);
        tv_hw_name = (TextView) view.findViewById(R.id.tv_hw_name);
        tv_hw_time = (TextView) view.findViewById(R.id.tv_hw_time);
        tv_hw_answer_num = (TextView) view.findViewById(R.id.tv_hw_answer_num);
        tv_question_num = (TextView) view.findViewById(R.id.tv_question_num);
        tv_correct_rate = (TextView) view.findViewById(R.id.tv_correct_rate);
        tv_xuemi = (TextView) view.findViewById(R.id.tv_xuemi);
        iv_xuemi = (ImageView) view.findViewById(R.id.iv_xuemi);
        tv_add_xuemi = (TextView) view.findViewById(R.id.tv_add_xuemi);
        tv_point = (TextView) view.findViewById(R.id.tv_point);
        iv_point = (ImageView) view.findViewById(R.id.iv_point);
        tv_add_point = (TextView) view.findViewById(R.id.tv_add_point);
        ll_voice = (LinearLayout) view.findViewById(R.id.ll_voice);
        ll_answer = (LinearLayout) view.findViewById(R.id.ll_answer_zhu);
        but_analysis = (Button) view.findViewById(R.id.but_analysis);
        btn_practice = (Button) view.findViewById(R.id.btn_practice);

        zzt_dialog_iv = (ImageView) view.findViewById(R.id.iv_zzt_dialog);
        zzt_course_iv = (ImageView) view.findViewById(R.id.iv_zzt_course);
        ll_course = (LinearLayout) view.findViewById(R.id.ll_course);
        hk_layout = view.findViewById(R.id.rel_k);
        zzt_layout = view.findViewById(R.id.rel_z_pic);
    }

    /**
     * Builds each adapter once, on the shared lists. Example: on a 1080 px wide screen columnWidth
     * is 216 px for both card grids.
     */
    private void initCardAdapter(Context context) {
        mImageLoader = new ImageLoader2(context);
        //GridView中每个Item的宽度
        columnWidth = context.getResources().getDisplayMetrics().widthPixels / 5;
        itemSize = (int) getResources().getDimension(R.dimen.DIMEN_80PX);
        mGv_zzt.setVerticalSpacing(20);
        mGv_zzt.setColumnWidth(columnWidth);
        mGv_zzt.setSelector(new ColorDrawable(0));
        //GridView的高度
        LinearLayout.LayoutParams layoutParamsZzt = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (itemSize + 20) * getGridRows(subjectQuestions));
        mGv_zzt.setLayoutParams(layoutParamsZzt);
        subjectiveAdapter = new SubjectiveCardAdapter(context, subjectQuestions);
        mGv_zzt.setAdapter(subjectiveAdapter);

        mGv_hk.setVerticalSpacing(20);
        mGv_hk.setColumnWidth(columnWidth);
        mGv_hk.setSelector(new ColorDrawable(0));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (itemSize + 20) * getGridRows(hkQuestions));
        mGv_hk.setLayoutParams(layoutParams);
        objectiveAdapter = new ObjectiveCardAdapter(context, hkQuestions);
        mGv_hk.setAdapter(objectiveAdapter);
        //点评语音播放
        audioAdapter = new SpeechAdapter(context, speeches);
        gd_voice.setAdapter(audioAdapter);
        //点评附件的图片
        imageAdapter = new ImageAdapter(context, imageList, R.layout.item_image, imageStrs);
        gv_answer.setAdapter(imageAdapter);
    }

    /**
     * Each button only forwards to analysisClickListener, which is checked at click time, so the
     * host may set it after construction; with no listener set, taps do nothing.
     */
    private void initAddListener() {
        but_analysis.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (analysisClickListener != null) {
                    analysisClickListener.onbuttonClick(v);
                }
            }
        });
        zzt_dialog_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (analysisClickListener != null) {
                    analysisClickListener.onZztDialogClick();
                }
            }
        });
        zzt_course_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (analysisClickListener != null) {
                    analysisClickListener.onZztCourseClick();
                }
            }
        });
        btn_practice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (analysisClickListener != null) {
                    analysisClickListener.onPracticeClick();
                }
            }
        });
    }

    /**
     * Rounds size / 5 up, matching the five-column grids: 0 gives 0, 3 gives 1, 5 gives 1, 7 gives
     * 2 and 10 gives 2.
     */
    private int getGridRows(List<Question> objects) {
        int rows = 0;
        if (objects.size() % 5 == 0) {
            rows = objects.size() / 5;
        } else if (objects.size() < 5) {
            rows = 1;
        } else if (objects.size() > 5) {
            rows = (objects.size() / 5) + 1;
        }
        return rows;
    }

    /**
     * Splits the results into the two card lists, counts graded questions and sums their scores in
     * a single pass, then shows or hides each grid and writes the rate. A null or empty list
     * leaves both card lists and grids as they were and only resets the rate to 0.
     */
    public void setItemData(List<Question> results) {
        if (results != null && results.size() > 0) {
            float sumScore = 0;
            float commintNum = 0;
            hkQuestions.clear();
            subjectQuestions.clear();
            for (int i = 0; i < results.size(); i++) {
                Question result = results.get(i);
                // Show types 1, 2, 9, 10, 11 and 12 go to the objective grid; every other type,
                // including a null one, goes to the subjective grid. The card adapters test the
                // same six values.
                if ("1".equals(result.getShowTypeId()) || "2".equals(result.getShowTypeId()) || "9".equals(result.getShowTypeId()) || "10".equals(result.getShowTypeId()) || "12".equals(result.getShowTypeId()) || "11".equals(result.getShowTypeId())) {
                    hkQuestions.add(result);
                } else {
                    subjectQuestions.add(result);
                }
                // A question counts as graded when its result is present, not empty and not "0"; a
                // "1" result is counted here but adds no score.
                if (result.getCorrectResult() != null && !"".equals(result.getCorrectResult()) && !"0".equals(result.getCorrectResult())) {
                    commintNum++;
                }
                // Result "3" scores a full point and "2" a half point, so the two checks can never
                // both add for one question.
                if ("3".equals(result.getCorrectResult())) {
                    sumScore++;
                }
                if ("2".equals(result.getCorrectResult())) {
                    sumScore += 0.5;
                }
            }
            // The subjective header and grid are hidden together when no subjective questions
            // exist.
            if (subjectQuestions != null && subjectQuestions.size() > 0) {
                zzt_layout.setVisibility(VISIBLE);
                mGv_zzt.setVisibility(View.VISIBLE);
                subjectiveAdapter.notifyDataSetChanged();
            } else {
                mGv_zzt.setVisibility(View.GONE);
                zzt_layout.setVisibility(GONE);
            }
            if (hkQuestions != null && hkQuestions.size() > 0) {
                mGv_hk.setVisibility(View.VISIBLE);
                objectiveAdapter.notifyDataSetChanged();
            } else {
                mGv_hk.setVisibility(View.GONE);
                hk_layout.setVisibility(GONE);
            }
            // Example: four graded questions with results 3, 3, 2 and 1 give 2.5 / 4 * 100 = 62.5;
            // three graded with two at "3" give 66.666…, which rounds through 667 to 66.7.
            float correctRate = sumScore / commintNum * 100;
            correctRate = Math.round(correctRate * 10) / 10f;
            this.correctRate = correctRate;
        } else {
            this.correctRate = 0;
        }
        // Reads the field, because the local correctRate exists only inside the if block.
        setTvCorrectRate(correctRate);
    }

    public void setImageData(int flag, String[] imageStr) {
        this.mapFlag = flag;
        imageList.clear();
        imageStrs = imageStr;
        if (flag == 1) {
            if (imageStr != null && imageStr.length > 0) {
                for (int i = 0; i < imageStr.length; i++) {
                    imageList.add("file://" + imageStr[i]);
                }
                ll_answer.setVisibility(View.VISIBLE);
                gv_answer.setVisibility(VISIBLE);
                imageAdapter.notifyDataSetChanged();
            } else {
                // With no images, the header row stays INVISIBLE, keeping its space, while the
                // grid is GONE; the adapter is not notified, so it sees the list already cleared
                // above.
                ll_answer.setVisibility(View.INVISIBLE);
                gv_answer.setVisibility(GONE);
            }

        } else {
            if (imageStr != null && imageStr.length > 0) {
                for (int i = 0; i < imageStr.length; i++) {
                    imageList.add(imageStr[i]);
                }
                ll_answer.setVisibility(View.VISIBLE);
                gv_answer.setVisibility(VISIBLE);
                imageAdapter.notifyDataSetChanged();
            } else {
                ll_answer.setVisibility(View.INVISIBLE);
                gv_answer.setVisibility(GONE);
            }
        }
    }

    /**
     * Replaces the clips; the old list is cleared first, so a null or empty input hides the voice
     * row and leaves no stale entries behind.
     */
    public void setAudioData(List<Speech> list) {
        speeches.clear();
        if (list == null || list.size() <= 0) {
            ll_voice.setVisibility(View.INVISIBLE);
            gd_voice.setVisibility(GONE);
        } else {
            ll_voice.setVisibility(View.VISIBLE);
            gd_voice.setVisibility(VISIBLE);
            speeches.addAll(list);
            audioAdapter.notifyDataSetChanged();
        }
    }

    public void setOnResultItemClickListener(ResultItemClickListener resultItemClickListener) {
        this.resultItemClickListener = resultItemClickListener;
    }

    public void setBtnAnalysisClickListener(AnalysisClickListener analysisClickListener) {
        this.analysisClickListener = analysisClickListener;
    }

    /**
     * The int passed to both callbacks is the tapped question's getIndex value, not its position
     * in the grid.
     */
    public interface ResultItemClickListener {
        void onObjectiveItemClick(View v, int flag);

        void onSubjectiveItemClick(View v, int flag);
    }

    public interface AnalysisClickListener {
        void onZztDialogClick();

        void onZztCourseClick();

        void onbuttonClick(View v);

        void onPracticeClick();
    }

    public void setTvName(String name) {
        tv_hw_name.setText(name);
    }

    public void setTvTime(String time) {
        tv_hw_time.setText(time);
    }

    public void setTvAnswerNum(String number) {
        tv_hw_answer_num.setText(number);
    }

    /**
     * Formats the total as a suffix, e.g. "12" becomes "/12道".
     */
    public void setTvQuestionNum(String number) {
        tv_question_num.setText("/" + number + "道");
    }

    public void setTvCorrectRate(float rate) {
        tv_correct_rate.setText("" + rate);
    }

    /**
     * Zero hides both the icon and the text; a nonzero value only sets the text, so after a zero,
     * setXuemiVisibility or setStatusVisibility is needed to show them again.
     */
    public void setTvXuemi(int xuemi) {
        if (xuemi == 0) {
            iv_xuemi.setVisibility(GONE);
            tv_xuemi.setVisibility(GONE);
        } else {
            tv_xuemi.setText("学米 +" + xuemi);
        }
    }

    public void setTvPoint(int point) {
        if (point == 0) {
            iv_point.setVisibility(GONE);
            tv_point.setVisibility(GONE);
        } else {
            tv_point.setText("积分 +" + point);
        }
    }

    /**
     * Writes the gains into the two "+n" labels and starts the same animation on each. Example:
     * xuemi 2 and point 4 show "  +2" and "  +4", and when the animation ends the totals read "学米
     * +5" and "积分 +9".
     */
    public void showAddScore(int xuemi, int point, int tvXuemiVisibility, int tvPointtVisibility) {
        tv_add_point.setText("  +" + point);
        tv_add_xuemi.setText("  +" + xuemi);
        playXuemiAnimation(tv_add_point, xuemi, point, tvXuemiVisibility, tvPointtVisibility);
        playXuemiAnimation(tv_add_xuemi, xuemi, point, tvXuemiVisibility, tvPointtVisibility);
    }

    /**
     * Sets both labels' visibility from the caller's values each time, then attaches a newly
     * loaded one-second animation to v with setAnimation.
     */
    private void playXuemiAnimation(View v, final int xuemi, final int point, int tvXuemiVisibility, int tvPointtVisibility) {
        tv_add_point.setVisibility(tvPointtVisibility);
        tv_add_xuemi.setVisibility(tvXuemiVisibility);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.animation_pk_add_show);
        anim.setDuration(1000);
        v.setAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both animations run this same end step, writing the passed values plus fixed
                // offsets of 3 and 5, then hiding both "+n" labels.
                tv_xuemi.setText("学米 +" + (xuemi + 3));
                tv_point.setText("积分 +" + (point + 5));
                tv_add_point.setVisibility(GONE);
                tv_add_xuemi.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Styles the cards of the objective show types by grading result; a card of any other type has
     * its number hidden.
     */
    private class ObjectiveCardAdapter extends BaseListAdapter<Question> {
        public ObjectiveCardAdapter(Context context, List<Question> objects) {
            super(context, objects, R.layout.item_student_answer_card);
        }

        @Override
        public void convert(int position, ViewHolder holder, final Question item) {
            TextView tvAnswerCard = (TextView) holder.getView(R.id.tv_anwser);
            ImageView ivAnswerKey = (ImageView) holder.getView(R.id.iv_results);
            // The result icon is made visible again on every bind, because recycled views may
            // carry a GONE set by the final branch below.
            ivAnswerKey.setVisibility(View.VISIBLE);
            if ("1".equals(item.getShowTypeId())
                    || "2".equals(item.getShowTypeId())
                    || "9".equals(item.getShowTypeId())
                    || "10".equals(item.getShowTypeId())
                    || "11".equals(item.getShowTypeId())
                    || "12".equals(item.getShowTypeId())) {

                // "1", "2" and "3" each pick a colour, frame and icon; any other result, including
                // none, shows a plain grey card with no icon.
                if ("1".equals(item.getCorrectResult())) {
                    tvAnswerCard.setTextColor(getResources().getColor(R.color.red_error));
                    tvAnswerCard.setBackgroundResource(R.drawable.shape_bian_error);
                    ivAnswerKey.setBackgroundResource(R.drawable.icon_look_homework_error);
                } else if ("2".equals(item.getCorrectResult())) {
                    tvAnswerCard.setTextColor(getResources().getColor(R.color.half));
                    tvAnswerCard.setBackgroundResource(R.drawable.shape_bian_half);
                    ivAnswerKey.setBackgroundResource(R.drawable.icon_look_homework_half);
                } else if ("3".equals(item.getCorrectResult())) {
                    tvAnswerCard.setTextColor(getResources().getColor(R.color.parent));
                    tvAnswerCard.setBackgroundResource(R.drawable.shape_bian_face);
                    ivAnswerKey.setBackgroundResource(R.drawable.icon_look_homework_correct);
                } else {
                    ivAnswerKey.setVisibility(GONE);
                    tvAnswerCard.setTextColor(getResources().getColor(R.color.color_777));
                    tvAnswerCard.setBackgroundResource(R.drawable.shape_answer_card);
                }
                tvAnswerCard.setText(item.getIndex() + "");
            } else {
                tvAnswerCard.setVisibility(View.GONE);
            }
            // The click listener is replaced on every bind, so a recycled view always reports the
            // index of the item it currently shows.
            holder.getConvertView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resultItemClickListener != null) {
                        resultItemClickListener.onObjectiveItemClick(v, item.getIndex());
                    }
                }
            });
        }
    }

    /**
     * Mirrors ObjectiveCardAdapter for the other show types; a card of an objective type gets no
     * styling or text here and keeps whatever the layout or a recycled view already holds.
     */
    private class SubjectiveCardAdapter extends BaseListAdapter<Question> {
        public SubjectiveCardAdapter(Context context, List<Question> objects) {
            super(context, objects, R.layout.item_student_answer_card);
        }

        @Override
        public void convert(int position, ViewHolder holder, final Question item) {
            TextView tvAnswerCard = (TextView) holder.getView(R.id.tv_anwser);
            ImageView ivAnswerKey = (ImageView) holder.getView(R.id.iv_results);
            ivAnswerKey.setVisibility(View.VISIBLE);
            if ("1".equals(item.getShowTypeId())
                    || "2".equals(item.getShowTypeId())
                    || "9".equals(item.getShowTypeId())
                    || "10".equals(item.getShowTypeId())
                    || "11".equals(item.getShowTypeId())
                    || "12".equals(item.getShowTypeId())) {

            } else {
                if ("1".equals(item.getCorrectResult())) {
                    tvAnswerCard.setTextColor(getResources().getColor(R.color.red_error));
                    tvAnswerCard.setBackgroundResource(R.drawable.shape_bian_error);
                    ivAnswerKey.setBackgroundResource(R.drawable.icon_look_homework_error);
                } else if ("2".equals(item.getCorrectResult())) {
                    tvAnswerCard.setTextColor(getResources().getColor(R.color.half));
                    tvAnswerCard.setBackgroundResource(R.drawable.shape_bian_half);
                    ivAnswerKey.setBackgroundResource(R.drawable.icon_look_homework_half);
                } else if ("3".equals(item.getCorrectResult())) {
                    tvAnswerCard.setTextColor(getResources().getColor(R.color.parent));
                    tvAnswerCard.setBackgroundResource(R.drawable.shape_bian_face);
                    ivAnswerKey.setBackgroundResource(R.drawable.icon_look_homework_correct);
                } else {
                    ivAnswerKey.setVisibility(GONE);
                    tvAnswerCard.setTextColor(getResources().getColor(R.color.color_777));
                    tvAnswerCard.setBackgroundResource(R.drawable.shape_answer_card);
                }
                tvAnswerCard.setText(item.getIndex() + "");
            }
            holder.getConvertView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resultItemClickListener != null) {
                        resultItemClickListener.onSubjectiveItemClick(v, item.getIndex());
                    }
                }
            });
        }
    }

    /**
     * Shows the comment images as square thumbnails and opens ZoomImageActivity on the full set
     * when one is tapped.
     */
    private class ImageAdapter extends BaseListAdapter<String> {
        Context context;
        RelativeLayout.LayoutParams layoutParams;

        public ImageAdapter(Context context, List<String> image, int resId, String[] imageStr) {
            super(context, image, resId);
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final GridView gridView = (GridView) parent;
            int spaceWidth = (int) HomeWorkReportView.this.getResources().getDimension(R.dimen.DIMEN_10PX);
            final int rowSize = gridView.getNumColumns();
            int width = (gridView.getWidth() - spaceWidth * (rowSize - 1) - gridView.getPaddingLeft()
                    - gridView.getPaddingRight()) / rowSize;
            layoutParams = new RelativeLayout.LayoutParams(width, width);
            // layoutParams must be set before super.getView, because that call binds the row
            // through convert, which reads the field.
            return super.getView(position, convertView, parent);
        }

        @Override
        public void convert(final int position, ViewHolder holder, String item) {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_imageContent);
            imageView.setLayoutParams(layoutParams);
            String url = item;
            if (mapFlag != 1) {
                url = ResBox.getInstance().appCompressResource(item, 200);
            }
            mImageLoader.displayImage((ImageView) holder.getView(R.id.iv_imageContent), url);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ZoomImageActivity.class);
                    String[] urls = new String[imageStrs.length];
                    for (int i = 0; i < imageStrs.length; i++) {
                        if (mapFlag != 1) {
                            urls[i] = ResBox.getInstance().appCompressResource(imageStrs[i], 800);
                        } else {
                            urls[i] = imageStrs[i];
                        }
                    }
                    intent.putExtra("urls", urls);
                    intent.putExtra("strarrays", imageStrs);
                    intent.putExtra("index", position);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Shows or hides only the xuemi group, while setStatusVisibility below also covers the point
     * group.
     */
    public void setXuemiVisibility(int visibility) {
        iv_xuemi.setVisibility(visibility);
        tv_xuemi.setVisibility(visibility);
        tv_add_xuemi.setVisibility(visibility);
    }

    public void setStatusVisibility(int visibility) {
        tv_xuemi.setVisibility(visibility);
        tv_add_xuemi.setVisibility(visibility);
        iv_xuemi.setVisibility(visibility);
        tv_point.setVisibility(visibility);
        tv_add_point.setVisibility(visibility);
        iv_point.setVisibility(visibility);
    }

    private class InitException extends Exception {
        private static final long serialVersionUID = 533854535537735838L;

        public InitException(String detailMessage) {
            super(detailMessage);
        }
    }

    public void setCourseVisibility(int visibility) {
        ll_course.setVisibility(visibility);
    }

    /**
     * Disables the course image so its click listener no longer fires, without hiding it.
     */
    public void setZZTCourseEnable(boolean enable) {
        zzt_course_iv.setEnabled(enable);

    }
}
