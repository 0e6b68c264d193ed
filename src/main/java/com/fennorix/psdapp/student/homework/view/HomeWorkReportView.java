/*
 * Displays a student's homework report by inflating one layout, binding its widgets, and filling
 * it through public setters for the name, time, counts, correct rate, rewards, answer cards,
 * recordings and images. setItemData splits the questions into objective and subjective lists by
 * show type id, refreshes the two answer-card grids and computes the correct rate. setAudioData
 * refreshes the recording grid the same way. The adapters are built once in the constructor around
 * the question and recording list fields, which later setters clear and refill in place. Clicks on
 * cards and buttons are not handled here; they are forwarded to the two listener interfaces that
 * callers register through the setters.
 */
package com.fennorix.psdapp.student.homework.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;
import com.fennorix.psdapp.cbusiness.common.view.NoScrollGridView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.student.homework.SpeechPlayAdapter;
import com.fennorix.psdapp.student.homework.bean.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 作业报告界面
 */
public class HomeWorkReportView extends LinearLayout {
    /** 主观题答题卡GridView **/
    private NewTagsGridView subjectivePicGrid;
    /** 客观题答题卡GridView **/
    private NewTagsGridView objectiveGrid;
    /** 图片列表 **/
    private NewTagsGridView forumImageGrid;
    /** 录音列表 **/
    private NoScrollGridView voiceGrid;
    /** 作业名称 **/
    private TextView nameText;
    /** 作业时间 **/
    private TextView timeText;
    /** 答题数量 **/
    private TextView answerNumText;
    /** 作业的所有的题目量 **/
    private TextView questionNumText;
    /** 作业正确率 **/
    private TextView correctRateText;
    /** 学米 **/
    TextView xuemiText;
    /** 学米新增数量 **/
    TextView addXuemiText;
    /** 学米图标 **/
    private ImageView xuemiIcon;
    /** 积分 **/
    TextView pointText;
    /** 积分新增数量 **/
    TextView addPointText;
    /**积分小图标**/
    private ImageView pointIcon;
    /** 整个音频部分的布局**/
    private LinearLayout voiceLayout;
    /** 主观题部分布局 **/
    private LinearLayout answerLayout;
    /** 作业正确率 **/
    private float correctRate;
    /** 主观题答题卡adapter **/
    private ResAdapter resAdapter;
    /** 客观题答题卡adapter **/
    private ObjAdapter objAdapter;
    /** 学生语音对应的adapter**/
    private SpeechPlayAdapter speechAdapter;
    /**图片适配器**/
    private GridAdapter imageAdapter;

    /** 题目点击回调的接口 **/
    public OnResultItemClickListener itemClickListener;
    /** 解析作业等按钮的接口回调 **/
    public OnBtnAnalysisClickListener analysisClickListener;
    /**
     * Package-private like the reward text views that RewardAnimationListener writes to, and wired
     * to the same callback as explainLayout.
     */
    Button awardButton;
    /** 主观题题目数据 **/
    private ArrayList<Question> subjectiveQuestions = new ArrayList<>();
    /** 客观题题目数据 **/
    private ArrayList<Question> objectiveQuestions = new ArrayList<>();
    /** 讲解按钮布局 **/
    private RelativeLayout explainLayout;
    private Button analysisButton;
    private ImageView zztDialogIcon;
    private ImageView pkIcon;
    /** 客观题、主观题的布局，有内容才显示出来 **/
    private View objectiveLayout, subjectivePicLayout;
    /** 录音列表**/
    private List<Speech> speeches=new ArrayList<>();
    /**图片列表**/
    private List<String> imageList=new ArrayList<>();
    /**加载图片的工具类**/
    private LoaderImage imageLoader;
    /**答题卡列宽**/
    private int columnWidth;
    /**答题卡item高度**/
    private int itemHeight;
    /**缩略图的路径**/
    private String[] imageUrls;
    /**大图的路径**/
    private String[] zoomUrls;
    /**图片类型，为1时使用原图**/
    private int imageType;

    /**
     * Both constructors take an AttributeSet and run initView, so every widget, adapter and
     * listener exists before any setter is called.
     */
    public HomeWorkReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeWorkReportView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * @description: 初始化View，适配器与控件绑定
     * @param context
     */
    private void initView(Context context) {
        // The layout is inflated with no parent and added as a child only at the end. initAdapters
        // and bindListeners use the fields that bindViews fills, so these calls must stay in this
        // order.
        View view = View.inflate(context, R.layout.view_homework_result, null);
        bindViews(context, view);
        initAdapters(context);
        bindListeners();
        this.addView(view);
    }

    /**
     * @description: 绑定控件
     * @param context
     */
    private void bindViews(Context context, View view) {
        // Each lookup searches the inflated child rather than this view, because the child is not
        // attached yet when this runs.
        objectiveGrid = (NewTagsGridView) view.findViewById(R.id.gv_objective);
        subjectivePicGrid = (NewTagsGridView) view.findViewById(R.id.gv_subjective_pic);
        forumImageGrid = (NewTagsGridView) view.findViewById(R.id.gv_forum_aimg);
        voiceGrid = (NoScrollGridView) view.findViewById(R.id.gd_voice);
        nameText = (TextView) view.findViewById(R.id.tv_hw_name);
        timeText = (TextView) view.findViewById(R.id.tv_hw_time);
        answerNumText = (TextView) view.findViewById(R.id.tv_hw_answer_num);
        questionNumText = (TextView) view.findViewById(R.id.tv_question_num);
        correctRateText = (TextView) view.findViewById(R.id.tv_correct_rate);
        xuemiText = (TextView) view.findViewById(R.id.tv_xuemi);
        xuemiIcon = (ImageView) view.findViewById(R.id.iv_xuemi);
        addXuemiText = (TextView) view.findViewById(R.id.tv_add_xuemi);
        pointText = (TextView) view.findViewById(R.id.tv_point);
        pointIcon = (ImageView) view.findViewById(R.id.iv_point);
        addPointText = (TextView) view.findViewById(R.id.tv_add_point);
        voiceLayout = (LinearLayout) view.findViewById(R.id.ll_voice);
        answerLayout = (LinearLayout) view.findViewById(R.id.ll_answer_zhu);
        analysisButton = (Button) view.findViewById(R.id.but_analysis);
        explainLayout = (RelativeLayout) view.findViewById(R.id.btn_explain);
        zztDialogIcon = (ImageView) view.findViewById(R.id.iv_zzt_dialog);
        pkIcon = (ImageView) view.findViewById(R.id.ivPk);
        objectiveLayout = view.findViewById(R.id.rel_k);
        subjectivePicLayout = view.findViewById(R.id.rel_z_pic);
        awardButton = (Button) view.findViewById(R.id.btn_jiangjie);
    }

    /**
     * @description: 初始化Adapter的方法
     * @param context
     */
    private void initAdapters(Context context) {
        imageLoader=new LoaderImage(context);
        // A fifth of the screen width, so five answer cards fit in a row, the same five that
        // calcRowCount divides by. For example, a screen 1080 px wide gives 216 px columns.
        columnWidth=context.getResources().getDisplayMetrics().widthPixels/5;
        // This is the card height from a dimension resource; each grid row takes this plus the 20
        // px vertical spacing set below.
        itemHeight=(int)getResources().getDimension(R.dimen.DIMEN_80PX);
        subjectivePicGrid.setVerticalSpacing(20);
        subjectivePicGrid.setColumnWidth(columnWidth);
        subjectivePicGrid.setSelector(new ColorDrawable(0));
        // The height is fixed as rows times (card height + 20), using the list size at the time of
        // this call. For example, if itemHeight were 80, ten questions would give 2 × 100 = 200
        // px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (itemHeight + 20) * calcRowCount(subjectiveQuestions));
        subjectivePicGrid.setLayoutParams(params);
        // Built around the same subjectiveQuestions object that setItemData clears and refills,
        // which is why that method never reassigns the field.
        resAdapter = new ResAdapter(context, subjectiveQuestions);
        subjectivePicGrid.setAdapter(resAdapter);

        objectiveGrid.setVerticalSpacing(20);
        objectiveGrid.setColumnWidth(columnWidth);
        objectiveGrid.setSelector(new ColorDrawable(0));
        // Same sizing as the subjective grid, computed from objectiveQuestions.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (itemHeight + 20) * calcRowCount(objectiveQuestions));
        objectiveGrid.setLayoutParams(params1);
        objAdapter = new ObjAdapter(context, objectiveQuestions);
        objectiveGrid.setAdapter(objAdapter);

        //录音adapter
        speechAdapter=new SpeechPlayAdapter(context,speeches);
        // speeches is the list that setAudioData clears and refills before notifying this adapter.
        voiceGrid.setAdapter(speechAdapter);
        /**图片adapter**/
        imageAdapter=new GridAdapter(context,imageList,R.layout.item_image,imageUrls);
        forumImageGrid.setAdapter(imageAdapter);
    }

    /**
     * @description: 设置Button点击事件
     */
    private void bindListeners() {
        // Every button here only forwards to analysisClickListener and does nothing when none is
        // set, so clicks made before setBtnAnalysisClickListener is called are dropped.
        analysisButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (analysisClickListener != null) {
                    analysisClickListener.onbuttonClick(v);
                }
            }
        });
        zztDialogIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (analysisClickListener != null) {
                    analysisClickListener.onDialogClick();
                }
            }
        });
        pkIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (analysisClickListener != null) {
                    analysisClickListener.onPkClick();
                }
            }
        });

        // explainLayout and awardButton both call onExplainClick, so the listener cannot tell
        // which one was tapped; setZZTCourseEnable enables or disables both together.
        explainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (analysisClickListener != null) {
                    analysisClickListener.onExplainClick();
                }
            }
        });
        awardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (analysisClickListener != null) {
                    analysisClickListener.onExplainClick();
                }
            }
        });
    }

    /**
     * @description: 计算答题卡行的数量
     * @param lst
     */
    private int calcRowCount(List<Question> lst) {
        // Counts rows of five. A multiple of five gives size/5 (10 → 2, 0 → 0), and fewer than
        // five gives 1 (3 → 1). The result multiplies the row height in initAdapters.
        return lst.size() % 5 == 0 ? (lst.size() / 5) : (lst.size() < 5 ? 1 : (lst.size() > 5 ? (lst.size() % 5 + 1) : 0));
    }

    /**
     * @description: 设置答题卡数据并计算正确率
     * @param lists
     */
    public void setItemData(List<Question> lists) {
        // A null or empty list leaves both question lists, the grids and their visibility as they
        // were, and only resets the displayed rate to 0.
        if (lists != null && lists.size() > 0) {
            objectiveQuestions.clear();
            subjectiveQuestions.clear();
            // tempA counts graded questions and tempB sums their scores, over objective and
            // subjective questions together.
            float tempA = 0, tempB = 0;
            for (int i = 0; i < lists.size(); i++) {
                Question item = lists.get(i);
                // Show type ids 1, 2, 9, 10, 11 and 12 count as objective; any other id, null
                // included, goes to the subjective grid. ObjAdapter and ResAdapter repeat this
                // same test.
                if ("1".equals(item.getShowTypeId()) || "2".equals(item.getShowTypeId()) || "9".equals(item.getShowTypeId())
                        || "10".equals(item.getShowTypeId()) || "12".equals(item.getShowTypeId()) || "11".equals(item.getShowTypeId())) {
                    objectiveQuestions.add(item);
                } else {
                    subjectiveQuestions.add(item);
                }
                // Any result other than null, empty or "0" adds to the denominator, so a "1"
                // result, which scores nothing below, still lowers the rate.
                if(item.getCorrectResult()!=null&&(!"".equals(item.getCorrectResult()))&&(!"0".equals(item.getCorrectResult()))){
                    tempA = tempA + 1;
                }
                // A "3" result scores a full point and a "2" result scores half a point.
                if ("3".equals(item.getCorrectResult())) {
                    tempB = tempB + 1;
                }
                if ("2".equals(item.getCorrectResult())) {
                    tempB = (float) (tempB + 0.5);
                }
            }
            // An empty list hides the whole section; entries show subjectivePicLayout again.
            if (subjectiveQuestions != null && subjectiveQuestions.size() > 0) {
                subjectivePicLayout.setVisibility(VISIBLE);
                subjectivePicGrid.setVisibility(VISIBLE);
                resAdapter.notifyDataSetChanged();
            } else {
                subjectivePicGrid.setVisibility(GONE);
                subjectivePicLayout.setVisibility(GONE);
            }
            // Unlike the subjective branch, a non-empty list makes only the grid visible;
            // objectiveLayout keeps whatever visibility it had before.
            if (objectiveQuestions != null && objectiveQuestions.size() > 0) {
                objectiveGrid.setVisibility(VISIBLE);
                objAdapter.notifyDataSetChanged();
            } else {
                objectiveGrid.setVisibility(GONE);
                objectiveLayout.setVisibility(GONE);
            }
            // Gives a percentage with one decimal: score divided by graded count, times 1000,
            // rounded, then divided by 10. For example, results 3, 3, 2 and 1 give tempB 2.5 and
            // tempA 4, so 0.625 × 1000 = 625 and the rate is 62.5.
            correctRate = (float) (Math.round(tempB / tempA * 100 * 10)) / 10;
        } else {
            correctRate = 0;
        }
        // The computed rate is written to the screen here, so callers need not call
        // setTvCorrectRate afterwards.
        setTvCorrectRate(correctRate);
    }

    /**
     * @description: 设置学生作业主观题录音
     * @param speeches
     */
    public void setAudioData(List<Speech> speeches){
        // The list is cleared in every case, so a null or empty argument also drops the earlier
        // recordings from the list the adapter was built with.
        this.speeches.clear();
        if (speeches!=null&&speeches.size()>0){
            voiceLayout.setVisibility(VISIBLE);
            voiceGrid.setVisibility(VISIBLE);
            this.speeches.addAll(speeches);
            speechAdapter.notifyDataSetChanged();
        }else{
            // INVISIBLE keeps the section's space in the layout, while the grid itself is removed
            // with GONE.
            voiceLayout.setVisibility(INVISIBLE);
            voiceGrid.setVisibility(GONE);
        }
    }


    /**
     * @param onResultItemClickListener 设置答题卡Item点击监听
     *
     * @description: 设置答题卡点击监听器
     */
    public void setOnResultItemClickListener(OnResultItemClickListener onResultItemClickListener) {
        this.itemClickListener = onResultItemClickListener;
    }

    /**
     * @description: 设置解析作业（底部）和zzt的解析（顶部图标）的点击监听器
     */
    public void setBtnAnalysisClickListener(OnBtnAnalysisClickListener onBtnAnalysisClickListener) {
        this.analysisClickListener = onBtnAnalysisClickListener;
    }

    /**
     * @description: 设置界面的名称
     * @param name
     */
    public void setTvName(String name) {
        nameText.setText(name);
    }

    /**
     * @description: 设置界面的时间
     * @param time
     */
    public void setTvTime(String time) {
        timeText.setText(time);
    }

    /**
     * @description: 设置已完成的作业数目
     * @param answerNum
     */
    public void setTvAnswerNum(String answerNum) {
        answerNumText.setText(answerNum);
    }

    /**
     * @description: 设置作业题目总数
     * @param questionNum
     */
    public void setTvQuestionNum(String questionNum) {
        // Shown as a suffix after the answered count; for example, answerNum "8" and questionNum
        // "10" read as 8 followed by /10道.
        questionNumText.setText("/" + questionNum + "道");
    }

    /**
     * @description: 设置正确率
     * @param score
     */
    public void setTvCorrectRate(float score) {
        // The float is printed as it is, for example 62.5 or 0.0, with no percent sign added.
        correctRateText.setText("" + score);
    }

    /**
     * @description: 设置学米数目
     * @param xuemi
     */
    public void setTvXuemi(int xuemi) {
        // Zero hides both the icon and the text. A non-zero value only sets the text and does not
        // make them visible again after an earlier zero.
        if (xuemi == 0) {
            xuemiIcon.setVisibility(GONE);
            xuemiText.setVisibility(GONE);
        } else {
            xuemiText.setText("学米 +" + xuemi);
        }


    }

    /**
     * @description: 设置积分数
     * @param point
     */
    public void setTvPoint(int point) {
        // Same rule as setTvXuemi, applied to the point icon and text.
        if (point == 0) {
            pointIcon.setVisibility(GONE);
            pointText.setVisibility(GONE);
        } else {
            pointText.setText("积分 +" + point);
        }
    }

    /**
     * @description: 设置zzt课程答题解说是否可点击
     * @param teachingclick
     */
    public void setZZTCourseEnable(boolean teachingclick) {
        explainLayout.setEnabled(teachingclick);
        awardButton.setEnabled(teachingclick);
    }

    /**
     * 答题卡Item监听接口
     *
     */
    public interface OnResultItemClickListener {
        /** 主观题考试答题卡点击 **/
        public void onSubjectiveItemClick(View v, int index);

        /** 客观题考试答题卡点击 **/
        public void onObjectiveItemClick(View v, int index);
    }

    /**
     * 解析作业、zzt被点击的接口
     *
     */
    public interface OnBtnAnalysisClickListener {
        /**
         * @description: 解析作业
         * @param v
         */
        void onbuttonClick(View v);

        /**
         * @description: zzt讲解的课程
         */
        void onDialogClick();

        /**
         * @description: 对战PK
         */
        void onPkClick();

        /**
         * @description: ZZT专属讲解
         */
        void onExplainClick();
        /**
         * @description: ZZT专属讲解 奖励
         */
        void onExtraClick();
    }

    /***
     * @discription:主观题答题卡适配器
     */
    private class ResAdapter extends CommonAdapter<Question> {

        /**
         * Uses the same card layout as ObjAdapter; the two differ only in which show types they
         * style and which callback a tap reaches.
         */
        public ResAdapter(Context context, List<Question> dataList) {
            super(context, dataList, R.layout.item_student_answer_card);
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, final Question item) {
            TextView tvAnswer = (TextView) viewHolder.getView(R.id.tv_anwser);
            ImageView result = (ImageView) viewHolder.getView(R.id.iv_results);
            // The icon is reset to visible for every card because the ungraded branch below hides
            // it, and a reused view would otherwise keep that state.
            result.setVisibility(VISIBLE);
            // Styles only the items that setItemData classed as subjective, which covers every
            // item this adapter receives from it.
            if (!"1".equals(item.getShowTypeId()) && !"2".equals(item.getShowTypeId()) && !"9".equals(item.getShowTypeId()) && !"10".equals(item.getShowTypeId())&&!"11".equals(item.getShowTypeId())&&!"12".equals(item.getShowTypeId())) {
                // Results "1", "2" and "3" pick the error, half and correct text color, border and
                // icon. Any other result shows a plain grey card with no icon.
                if ("1".equals(item.getCorrectResult())) {
                    tvAnswer.setTextColor(getResources().getColor(R.color.red_error));
                    tvAnswer.setBackgroundResource(R.drawable.shape_bian_error);
                    result.setBackgroundResource(R.drawable.icon_look_homework_error);
                } else if ("2".equals(item.getCorrectResult())) {
                    tvAnswer.setTextColor(getResources().getColor(R.color.half));
                    tvAnswer.setBackgroundResource(R.drawable.shape_bian_half);
                    result.setBackgroundResource(R.drawable.icon_look_homework_half);
                } else if ("3".equals(item.getCorrectResult())) {
                    tvAnswer.setTextColor(getResources().getColor(R.color.parent));
                    tvAnswer.setBackgroundResource(R.drawable.shape_bian_face);
                    result.setBackgroundResource(R.drawable.icon_look_homework_correct);
                } else {
                    result.setVisibility(GONE);
                    tvAnswer.setTextColor(getResources().getColor(R.color.color_777));
                    tvAnswer.setBackgroundResource(R.drawable.shape_answer_card);
                }
                tvAnswer.setText("" + item.getIndex());
            }
            // A tap reports the question's own index rather than the adapter position, so the
            // listener gets the number printed on the card.
            viewHolder.getConvertView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onSubjectiveItemClick(v, item.getIndex());
                    }
                }
            });
        }
    }

    /**
     * @discription:客观题答题卡适配器
     */
    private class ObjAdapter extends CommonAdapter<Question> {

        public ObjAdapter(Context context, List<Question> dataList) {
            super(context, dataList, R.layout.item_student_answer_card);
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, final Question item) {
            TextView tvAnswer = (TextView) viewHolder.getView(R.id.tv_anwser);
            ImageView result = (ImageView) viewHolder.getView(R.id.iv_results);
            result.setVisibility(VISIBLE);
            // This is the inverse of ResAdapter's test; an item with any other show type has its
            // number hidden.
            if ("1".equals(item.getShowTypeId()) || "2".equals(item.getShowTypeId()) || "9".equals(item.getShowTypeId()) || "10".equals(item.getShowTypeId())||"11".equals(item.getShowTypeId())||"12".equals(item.getShowTypeId())) {
                if ("1".equals(item.getCorrectResult())) {
                    tvAnswer.setTextColor(getResources().getColor(R.color.red_error));
                    tvAnswer.setBackgroundResource(R.drawable.shape_bian_error);
                    result.setBackgroundResource(R.drawable.icon_look_homework_error);
                } else if ("2".equals(item.getCorrectResult())) {
                    tvAnswer.setTextColor(getResources().getColor(R.color.half));
                    tvAnswer.setBackgroundResource(R.drawable.shape_bian_half);
                    result.setBackgroundResource(R.drawable.icon_look_homework_half);
                } else if ("3".equals(item.getCorrectResult())) {
                    tvAnswer.setTextColor(getResources().getColor(R.color.parent));
                    tvAnswer.setBackgroundResource(R.drawable.shape_bian_face);
                    result.setBackgroundResource(R.drawable.icon_look_homework_correct);
                } else {
                    result.setVisibility(GONE);
                    tvAnswer.setTextColor(getResources().getColor(R.color.color_777));
                    tvAnswer.setBackgroundResource(R.drawable.shape_answer_card);
                }
                tvAnswer.setText("" + item.getIndex());
            } else {
                tvAnswer.setVisibility(GONE);
            }


            // Same as in ResAdapter, but routed to onObjectiveItemClick.
            viewHolder.getConvertView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onObjectiveItemClick(v, item.getIndex());
                    }
                }
            });

        }
    }

    /***
     * @discription:图片适配器
     */

    private class GridAdapter extends CommonAdapter<String>{

        /**上下文**/
        Context adapterContext;
        /**适配器宽高**/
        RelativeLayout.LayoutParams itemParams;

        public GridAdapter(Context context, List<String> dataList, int layoutId,String[] urls) {
            super(context, dataList, layoutId);
            adapterContext=context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The parent is cast to the GridView this adapter is set on, to read its width,
            // padding and column count.
            GridView gridView=(GridView) parent;
            int spaceWidth=(int)getResources().getDimension(R.dimen.DIMEN_10PX);
            // Computes a square cell: the grid width minus the gaps between columns and both
            // paddings, divided by the column count. For example, 1000 px wide with 4 columns, 10
            // px gaps and 20 px padding on each side gives (1000 − (30 + 40)) / 4 = 232.
            int itemWidth=(gridView.getWidth()-((gridView.getNumColumns()-1)*spaceWidth+gridView.getPaddingLeft()+gridView.getPaddingRight()))/gridView.getNumColumns();
            // Kept in a field because convert reads it, and rebuilt on every call from the grid's
            // current width.
            itemParams=new RelativeLayout.LayoutParams(itemWidth,itemWidth);
            // The call is delegated only after itemParams is set, so the cell built for this
            // position gets the new size.
            return super.getView(position, convertView, parent);
        }

        @Override
        public void convert(final int position, ViewHolder viewHolder, String url) {
            ImageView thumbImageView=(ImageView)viewHolder.getView(R.id.iv_imageContent);
            thumbImageView.setLayoutParams(itemParams);
            // imageType 1 loads the url as it is; any other value asks ResBox for a compressed
            // version with argument 200.
            String loadUrl=imageType!=1?ResBox.getInstance().appCompressResource(url,200):url;
            imageLoader.displayImageDefaultListener((ImageView) viewHolder.getView(R.id.iv_imageContent), loadUrl);
            thumbImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(adapterContext,ZoomImageActivity.class);
                    // The zoom list is rebuilt from zoomUrls on every tap, using argument 800
                    // unless imageType is 1. Both the processed and the raw arrays are passed, and
                    // position, this thumbnail's index in imageList, selects the starting picture.
                    String[] urls=new String[zoomUrls.length];

                    for(int i1=0;i1<zoomUrls.length;i1++){
                        urls[i1]=imageType!=1?ResBox.getInstance().appCompressResource(zoomUrls[i1], 800):zoomUrls[i1];
                    }
                    i.putExtra("urls", urls);
                    i.putExtra("strarrays",zoomUrls);
                    i.putExtra("index", position);
                    adapterContext.startActivity(i);
                }
            });
        }

    }

    private class InitException extends Exception{

        private static final long serialVersionUID = 533854535537735838L;

        public InitException(String detailMsg) {
            super(detailMsg);
        }
    }
}
