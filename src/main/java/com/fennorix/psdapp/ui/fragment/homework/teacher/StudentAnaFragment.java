/*
 * Lists a homework's students in rank order for a teacher. Each row shows a medal or rank number,
 * an avatar, the name, an answer card coloured by each question's result, and the correct rate.
 * onCreate reads the arguments, and onCreateView builds the list and asks the presenter for the
 * levels only when type is "1". showLevels caches the result in levelInfoList and feeds the list
 * adapter. Tapping an avatar opens SubmitHomeWorkInfoActivity with the whole list under request
 * code 100, and a successful return reloads the levels.
 */
package com.fennorix.psdapp.ui.fragment.homework.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvp.homework.view.StudentAnalysisView;
import com.fennorix.psdapp.bean.homework.student.StudentAnswerInfo;
import com.fennorix.psdapp.bean.homework.student.StudentLevelInfo;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.presenter.homework.StudentAnalysisPresenter;
import com.fennorix.psdapp.ui.activity.homework.teacher.SubmitHomeWorkInfoActivity;
import com.fennorix.psdapp.ui.view.common.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class StudentAnaFragment extends BaseFragment implements StudentAnalysisView {
    private String relId = "";
    private ListView listView;
    private StudentAnalysisPresenter presenter;
    private StudentLevelAdapter levelAdapter;
    private LayoutInflater inflater;
    private View contentView;
    private boolean isDeadline;
    private View rootView;
    /**
     * Screen width in pixels, set in initViews; StudentLevelAdapter gives each answer-card
     * question one eighth of it.
     */
    int screenWidth;
    private String type ="";
    private ImageLoader2 imageLoader = null;
    /**
     * Shared by every instance. The default user image covers loading, empty URIs and failures,
     * each load waits 100 ms, images are cached in memory and on disk, and they are downsampled by
     * powers of two.
     */
    public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            // 设置图片在加载时显示的资源
            .showImageOnLoading(R.drawable.def_user)
            .showImageForEmptyUri(R.drawable.def_user).showImageOnFail(R.drawable.def_user)
            .resetViewBeforeLoading(false)
            .delayBeforeLoading(100)
                    // 设置下载的图片是否缓存在内存中
            .cacheInMemory(true)
                    // 设置下载的图片是否缓存在SD卡中
            .cacheOnDisk(true)
            .considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new SimpleBitmapDisplayer()).build();
    /**
     * Kept on the fragment, so it outlives view recreation. initViews puts a copy into the new
     * adapter, and the avatar click passes this list on to the detail screen.
     */
    private ArrayList<StudentLevelInfo> levelInfoList=new ArrayList<StudentLevelInfo>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate runs; "type" decides whether initViews loads right
        // away.
        relId = getArguments().getString("relId");
        isDeadline =getArguments().getBoolean("deadlinetime");
        type = getArguments().getString("type");
    }

    private void initViews(View contentView) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // A new presenter is made each time the view is built, replacing any presenter that
        // loadData created earlier.
        presenter = new StudentAnalysisPresenter(this);
        imageLoader = new ImageLoader2(getActivity(),
                displayOptions);
        listView = (ListView) contentView.findViewById(R.id.listView);
        levelAdapter = new StudentLevelAdapter(getActivity());
        // Restores rows already fetched when the view is rebuilt, handing the adapter its own copy
        // of the cached list.
        if (!levelInfoList.isEmpty()) {
            levelAdapter.setData(new ArrayList<StudentLevelInfo>(levelInfoList));
        }
        listView.setAdapter(levelAdapter);
        this.contentView=contentView.findViewById(R.id.rel_content);
        // Only type "1" loads on view creation; for any other type the list stays empty until
        // loadData is called.
        if ("1".equals(type)) {
            presenter.loadLevels(relId);
        }

    }

    /**
     * Loads whatever the type is. It creates the presenter if the view has not been built yet, and
     * showLevels tolerates a missing levelAdapter.
     */
    public void loadData(){
        if (presenter==null){
            presenter = new StudentAnalysisPresenter(this);
        }
        presenter.loadLevels(relId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView= inflater.inflate(R.layout.fragment_student_analysis, container,false);

        initViews(rootView);
        return rootView;
    }

    @Override
    public void showLevels(List<StudentLevelInfo> levels) {
        // A null or empty result is ignored, so the previous rows stay on screen. Otherwise the
        // cache is refilled first, so a later avatar click passes the new list.
        if (levels!=null&&levels.size()>0) {
            levelInfoList.clear();
            levelInfoList.addAll(levels);
            if (levelAdapter != null) {
                levelAdapter.setData(levels);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used by the avatar click; -1 is Activity.RESULT_OK, so only a
        // successful return triggers a reload.
        if (requestCode==100&&resultCode==-1){
            presenter.loadLevels(relId);
        }
    }

    /**
     * 列表学生排名
     */
    private class StudentLevelAdapter extends BaseListAdapter<StudentLevelInfo> {
        /**
         * Reassigned on every bind; it only carries the answer-card size for the current row.
         */
        LinearLayout.LayoutParams layoutParams;

        public StudentLevelAdapter(Context context) {
            super(context,null, R.layout.item_student_level_new);

        }
        @Override
        public void convert(int position, ViewHolder helper, final StudentLevelInfo item) {
            ImageView imgLevel = (ImageView) helper.getView(R.id.img_level);
            TextView tvLevel = (TextView) helper.getView(R.id.tv_level);
            HorizontalScrollView scrollView = (HorizontalScrollView) helper.getView(R.id.student_answer_list);
            // Ranks "1" to "3" are compared as strings and shown as medal images with the text
            // hidden; any other value is shown as text.
            if ("1".equals(item.getRankNum())) {
                imgLevel.setVisibility(View.VISIBLE);
                tvLevel.setVisibility(View.GONE);
                imgLevel.setBackgroundResource(R.drawable.img_medal_one);
            } else if ("2".equals(item.getRankNum())) {
                imgLevel.setVisibility(View.VISIBLE);
                tvLevel.setVisibility(View.GONE);
                imgLevel.setBackgroundResource(R.drawable.img_medal_two);
            } else if ("3".equals(item.getRankNum())) {
                imgLevel.setVisibility(View.VISIBLE);
                tvLevel.setVisibility(View.GONE);
                imgLevel.setBackgroundResource(R.drawable.img_medal_three);
            } else {
                imgLevel.setVisibility(View.GONE);
                tvLevel.setVisibility(View.VISIBLE);
                tvLevel.setText(item.getRankNum());
            }
            RoundImageView ui_avatar = (RoundImageView) helper.getView(R.id.ui_avatar_forum);
            imageLoader.displayImage(ui_avatar,
                    ResBox.getInstance().resourceUserHead(item.getUserID()));
            ui_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the full ranked list, this row's user ID under
                    // "headImage", the relId and type "3". Request code 100 is the one
                    // onActivityResult checks for.
                    Intent intent = new Intent(getActivity(), SubmitHomeWorkInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("list",levelInfoList);
                    bundle.putString("headImage", item.getUserID());
                    bundle.putString("relId", relId);
                    bundle.putString("type", "3");
                    intent.putExtras(bundle);
                    startActivityForResult(intent,100);
                }
            });
            ((TextView) helper.getView(R.id.name)).setText(item.getUserName());
            GridView gvAnswerCard = (GridView) helper.getView(R.id.gv_answer_card);
            gvAnswerCard.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // Integer math: on a 1080 px screen each question gets 1080/8 = 135 px, so 5 questions
            // make a 675 px wide grid. More than 8 questions are wider than the screen.
            layoutParams= new LinearLayout.LayoutParams(screenWidth/8*item.getData().size(), LinearLayout. LayoutParams.WRAP_CONTENT);
            // One column per question keeps the answer card to a single row.
            gvAnswerCard.setNumColumns(item.getData().size());
            gvAnswerCard.setLayoutParams(layoutParams);
            // A fresh adapter on every bind, so a recycled row never keeps another student's
            // answers.
            AnswerCardAdapter answerCardAdapter = new AnswerCardAdapter(getActivity());
            answerCardAdapter.setData(item.getData());
            gvAnswerCard.setAdapter(answerCardAdapter);
            ((TextView) helper.getView(R.id.tv_proportion)).setText(item.getCorrectRate() + "%");

        }
    }

    private class AnswerCardAdapter extends BaseListAdapter<StudentAnswerInfo> {

        public AnswerCardAdapter(Context context) {
            super(context, null, R.layout.item_answer_card_homeinfonew);
        }

        @Override
        public void convert(int position, ViewHolder helper, StudentAnswerInfo item) {
            TextView tvAnswer = (TextView) helper.getView(R.id.tv_anwser);
            // Cells are numbered from 1 by their position.
            tvAnswer.setText((position + 1) + "");
            // Result codes: "0" gives a grey card, "1" the wrong styling, "3" the right styling
            // and "2" the dimidiate styling. Any other value keeps whatever styling the reused
            // cell already had.
            if ("0".equals(item.getCorrectResult())) {
                tvAnswer.setBackgroundResource(R.drawable.shape_answer_card);
                tvAnswer.setTextColor(Color.parseColor("#777777"));
            } else if ("1".equals(item.getCorrectResult())) {
                tvAnswer.setTextColor(getResources().getColor(R.color.wrong));
                tvAnswer.setBackgroundResource(R.drawable.classinfo_new_wrong);
            } else if ("3".equals(item.getCorrectResult())) {
                tvAnswer.setTextColor(getResources().getColor(R.color.right));
                tvAnswer.setBackgroundResource(R.drawable.classinfo_new_right);
            } else if ("2".equals(item.getCorrectResult())) {
                tvAnswer.setTextColor(getResources().getColor(R.color.dimidiate));
                tvAnswer.setBackgroundResource(R.drawable.classinfo_new_dimidiate);
            }
        }
    }
}
