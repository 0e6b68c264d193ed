/*
 * Shows a teacher one class's homework in a paged list, filtered by three tabs (all, electronic,
 * paper), and loads it through TeacherClassPresenter. Tab clicks, pull-to-refresh, load-more and
 * the empty-view retry all share pageIndex and tabType. Each maps tabType to a filter string and
 * sends request code 1001 for a first page or 1002 for a next page. Results come back through the
 * TeacherClassView callbacks: onRefreshSuccess replaces the rows and onLoadMoreSuccess appends
 * them, and appendClasses decides where month headers go. The inner adapter draws each row with
 * its deadline state, submission counts, expandable student grids and a voice clip, and a row tap
 * opens ClassHomeworkInfoNewActivity.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.ConvertUtil;
import com.fennorix.android.util.DateUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvp.homework.view.TeacherClassView;
import com.fennorix.psdapp.bean.homework.Speech;
import com.fennorix.psdapp.bean.homework.teacher.TeacherClass;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.listener.list.OnListRefreshListener;
import com.fennorix.psdapp.presenter.homework.TeacherClassPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.fennorix.psdapp.ui.view.common.NoScrollGridView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewA;
import com.fennorix.psdapp.ui.view.record.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师作业列表
 */
public class TeacherClassActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TeacherClassView {

    private ImageButton submitButton = null; // 提交作业
    private TextView titleView = null; // 标题
    /**
     * The field names do not match the tab roles: paperTab is the "all" tab (tabType 0, filter
     * ""), scoreTab is electronic (tabType 1, filter "1") and evaluateTab is paper (tabType 2,
     * filter "0"), as set in initViews and onClick.
     */
    private TextView paperTab; // 全部
    private TextView scoreTab; // 电子
    private TextView evaluateTab; // 纸质

    private RefreshListViewA listView = null; // 所有班级作业列表
    private MEmptyView emptyView;
    private TeacherClassPresenter presenter = null; // 老师作业业务层
    private BaseListAdapter<TeacherClass> adapter = null; // 全部作业列表适配器

    /**
     * This list is handed to the adapter when the adapter is built, and the activity fills or
     * clears it in place. Every change is followed by notifyDataSetChanged.
     */
    private List<TeacherClass> classes = new ArrayList<TeacherClass>(); // 全部作业列表所用数据源
    private String classId = "";    // 班级ID
    private String className = "";  // 班级名称
    /**
     * One-based page number. A tab switch, refresh or retry sets it to 1, and load-more increments it
     * before the request is made.
     */
    private int pageIndex = 1;
    /**
     * Maps to the filter string sent to the presenter: 0 sends "", 1 sends "1" and 2 sends "0".
     * The paper tab therefore sends "0", not "2".
     */
    private int tabType = 0; // 0：所有  1：电子  2：纸质
    private ImageLoader2 appHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_classshomework);
        initViews();

    }

    /**
     * 初始化页面
     */
    private void initViews() {
        // Both values come from the launching Intent; classId is sent with every homework request
        // and className is reused in the title and in the extras of the row-tap Intent.
        classId = getIntent().getStringExtra("classId");
        className = getIntent().getStringExtra("className");
        submitButton = (ImageButton) findViewById(R.id.but_img_submit);
        submitButton.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.tv_com_title);
        titleView.setText(className + "的作业");
        paperTab = (TextView) findViewById(R.id.tv_subject_paper);
        paperTab.setText("全部");
        scoreTab = (TextView) findViewById(R.id.tv_subject_score);
        scoreTab.setText("电子作业");
        evaluateTab = (TextView) findViewById(R.id.tv_subject_evaluate);
        evaluateTab.setText("纸质作业");

        paperTab.setOnClickListener(this);
        scoreTab.setOnClickListener(this);
        evaluateTab.setOnClickListener(this);

        appHelper = new ImageLoader2(getApplication());
        listView = (RefreshListViewA) findViewById(R.id.listView);

        // The adapter is an inner class, so its click handlers can read className and start
        // activities from this screen.
        adapter = new TeacherClassAdapter(this, classes);
        listView.setAdapter(adapter);
        listView.setPullEnabled(true, true);

        // 1001：刷新  1002：加载更多
        listView.setOnRefreshListener(new OnListRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before the request makes a refresh always fetch page 1 of the current
                // tab.
                pageIndex = 1;
                switch (tabType) {
                    case 0:
                        presenter.loadClassHomework(classId, "", pageIndex, 1001);
                        break;
                    case 1:
                        presenter.loadClassHomework(classId, "1", pageIndex, 1001);
                        break;
                    case 2:
                        presenter.loadClassHomework(classId, "0", pageIndex, 1001);
                        break;
                    // Any tabType outside 0 to 2 sends no request at all.
                    default:
                        break;
                }
            }

            @Override
            public void onLoadMore() {
                // The page number is advanced before the call; for example, after page 1 is shown,
                // the first load-more requests page 2 with code 1002.
                pageIndex += 1;
                switch (tabType) {
                    case 0:
                        presenter.loadClassHomework(classId, "", pageIndex, 1002);
                        break;
                    case 1:
                        presenter.loadClassHomework(classId, "1", pageIndex, 1002);
                        break;
                    case 2:
                        presenter.loadClassHomework(classId, "0", pageIndex, 1002);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // onItemClick below is empty; each row gets its own click listener in the adapter's
        // convert instead.
        listView.setOnItemClickListener(this);
        emptyView = (MEmptyView) findViewById(R.id.empty_view);
        emptyView.setBindView(listView);
        // Retry reloads the current tab from page 1.
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading state is shown before the request, and the current tab is kept, so a
                // retry reloads the same filter from page 1.
                emptyView.showLoading();
                pageIndex = 1;
                loadClasses();
            }
        });

        // The presenter is built after the listeners are registered; they only read it when they
        // fire. loadClasses dereferences it, so it must run after this line.
        presenter = new TeacherClassPresenter(this, this);
        loadClasses();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any clip that a row's voice layout started through AudioPlayer.
        AudioPlayer.stop();
    }

    /**
     * 加载当前分类的作业
     */
    private void loadClasses() {

        // Uses the same tabType-to-filter mapping as the refresh listener, always with request
        // code 1001.
        if (tabType == 0) {
            presenter.loadClassHomework(classId, "", pageIndex, 1001);
        } else if (tabType == 1) {
            presenter.loadClassHomework(classId, "1", pageIndex, 1001);
        } else if (tabType == 2) {
            presenter.loadClassHomework(classId, "0", pageIndex, 1001);
        }
    }

    /**
     * 重置tab标题颜色
     */
    private void resetTabColors() {
        // Puts all three tabs back to the default colour; onClick then highlights only the tab
        // that was picked.
        paperTab.setTextColor(getResources().getColor(R.color.top_color));
        scoreTab.setTextColor(getResources().getColor(R.color.top_color));
        evaluateTab.setTextColor(getResources().getColor(R.color.top_color));
    }

    @Override
    public void onClick(View view) {
        // This listener is registered only on the three tabs, so every click first clears the
        // highlight and then selects one branch.
        resetTabColors();
        switch (view.getId()) {
            case R.id.tv_subject_evaluate:
                evaluateTab.setTextColor(getResources().getColor(R.color.theme_main_blue));
                // A tab switch restarts at page 1. The old rows stay on screen until
                // onRefreshSuccess clears them.
                pageIndex = 1;
                tabType = 2;
                presenter.loadClassHomework(classId, "0", pageIndex, 1001);
                break;
            case R.id.tv_subject_paper:
                paperTab.setTextColor(getResources().getColor(R.color.theme_main_blue));
                pageIndex = 1;
                tabType = 0;
                presenter.loadClassHomework(classId, "", pageIndex, 1001);
                break;
            case R.id.tv_subject_score:
                scoreTab.setTextColor(getResources().getColor(R.color.theme_main_blue));
                pageIndex = 1;
                tabType = 1;
                presenter.loadClassHomework(classId, "1", pageIndex, 1001);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    /**
     * 显示所有作业
     *
     * @param result 作业数据
     */
    private void appendClasses(List<TeacherClass> result) {


        // A month header is shown on the first item and wherever the month changes from the row
        // before. For example, with an empty list and a page of months A, A, B, the flags become
        // true, false, true. On a load-more, the first new item is compared with the last row
        // already shown, so a month that spans two pages is not repeated.
        for (int i = 0; i < result.size(); i++) {
            TeacherClass item = result.get(i);
            // 是否显示月份
            if (classes.size() == 0) {
                item.setIsShowTime(true);
            } else {
                TeacherClass lastmodel = classes.get(classes.size() - 1);
                // 与上一项月份不同时显示月份
                if (!item.getMonth().equals(lastmodel.getMonth())) {
                    item.setIsShowTime(true);
                } else {
                    item.setIsShowTime(false);
                }
            }
            classes.add(item);
        }
        // The adapter is notified once, after the whole page has been added.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreSuccess(List<TeacherClass> result) {
        // The refresh indicator is stopped on both branches. An empty page only marks the end of
        // the data and leaves the rows already shown.
        listView.completeRefresh();
        if (result.size() > 0) {
            emptyView.showSuccess();
            appendClasses(result);
        } else {
            listView.showNoMoreData();
        }
    }

    @Override
    public void onRefreshSuccess(List<TeacherClass> result) {

        listView.completeRefresh();

        // An empty refresh clears the rows already shown and then shows the empty view.
        if (result.size() == 0) {
            // Clearing first stops rows from a previous tab or page set from lingering under the
            // empty view.
            classes.clear();
            adapter.notifyDataSetChanged();
            if (adapter != null && adapter.getData() != null && adapter.getData().size() == 0){
                emptyView.showEmpty();
            }

        } else {
            emptyView.showSuccess();
            // The rows are cleared before appendClasses so the header check starts from an empty
            // list; the first item of a refresh therefore always shows its month.
            classes.clear();
            appendClasses(result);
        }

    }

    @Override
    public void onLoadFailed() {
        listView.completeRefresh();
        // Both failure callbacks stop the indicator and show the error view, whose retry button
        // reloads from page 1.
        emptyView.showError();
    }

    @Override
    public void onLoadError() {
        listView.completeRefresh();
        emptyView.showError();
    }

    @Override
    public void onNoMoreData() {
        listView.showNoMoreData();
    }

    @Override
    public void onEmpty() {
        emptyView.showEmpty();
    }

    /**
     * 全部作业列表适配器
     */
    private class TeacherClassAdapter extends BaseListAdapter<TeacherClass> {
        public TeacherClassAdapter(Context context, List<TeacherClass> data) {
            super(context, data, R.layout.item_teacherclasshomework_new);
        }

        @Override
        public void convert(int position, ViewHolder holder, final TeacherClass item) {

            // This flag is set on both branches of the deadline check below and then copied into a
            // final local for the row's click listener.
            boolean isPastDeadline = false;

            LinearLayout monthLayout = (LinearLayout) holder.getView(R.id.lin_month); // 月份
            LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.linearLayout); // 项
            TextView submitYesText = (TextView) holder.getView(R.id.tv_submit_yes);
            TextView submitNoText = (TextView) holder.getView(R.id.tv_submit_no);

            final NoScrollGridView submitYesGrid = (NoScrollGridView) holder.getView(R.id.gd_submit_yes);
            final NoScrollGridView submitNoGrid = (NoScrollGridView) holder.getView(R.id.gd_submit_no);

            RelativeLayout relVisLayout = (RelativeLayout) holder.getView(R.id.rel_vis);  //隐藏掉的布局
            final TextView isdeadlineText = (TextView) holder.getView(R.id.tv_isdeadline);
            final TextView submitNumText = (TextView) holder.getView(R.id.tv_submitnum);

            ImageButton lookYesButton = (ImageButton) holder.getView(R.id.img_look_yes);
            ImageButton lookNoButton = (ImageButton) holder.getView(R.id.img_look_no);
            ImageView imgHomeType = (ImageView) holder.getView(R.id.img_home_type);

            View relSubmitnumFrame = holder.getView(R.id.rel_submitnum_frame);
            if (item.isShowTime()) {
                monthLayout.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_month, item.getMonth());
            } else {
                monthLayout.setVisibility(View.GONE);

            }

            holder.setText(R.id.tv_time, item.getCreateTime());
            // A getType of "1" gets the electronic icon; any other value gets the paper icon. The
            // name is set the same way in both cases.
            if (item.getGetType().equals("1")) {
                holder.setText(R.id.tv_homeworkname, item.getName());
                imgHomeType.setBackgroundResource(R.drawable.icon_dian_homewoek);
            } else {
                holder.setText(R.id.tv_homeworkname, item.getName());
                imgHomeType.setBackgroundResource(R.drawable.icon_paper_homework_new);
            }

            // A deadline later than now counts as open: the submit-count frame is hidden and the
            // deadline is shown. A deadline equal to or before now counts as closed and shows the
            // frame.
            if (DateUtils.parseToMillis(item.getDeadlineTime()) > System.currentTimeMillis()) {
                relSubmitnumFrame.setVisibility(View.GONE);
                isdeadlineText.setTextColor(TeacherClassActivity.this.getResources().getColor(R.color.gray));
                submitNumText.setTextColor(TeacherClassActivity.this.getResources().getColor(R.color.gray));
                isdeadlineText.setText("未截止");
                submitNumText.setText("截止时间：" + item.getDeadlineTime());
                isPastDeadline = false;
            } else {
                isPastDeadline = true;
                relSubmitnumFrame.setVisibility(View.VISIBLE);

                // For a closed deadline, 0 missing students shows a green "all on time" frame, and
                // for example 3 shows "3人未按时提交" in an orange frame.
                if(item.getNoUploadAnswerNum() == 0){
                    isdeadlineText.setText("已截止");
                    isdeadlineText.setTextColor(TeacherClassActivity.this.getResources().getColor(R.color.gray));
                    submitNumText.setText("全部按时提交");
                    submitNumText.setTextColor(Color.parseColor("#2cc8a1"));
                    relSubmitnumFrame.setBackgroundResource(R.drawable.shape_green_kuang);
                }
                else {
                    isdeadlineText.setText("已截止");
                    isdeadlineText.setTextColor(TeacherClassActivity.this.getResources().getColor(R.color.gray));
                    submitNumText.setText(item.getNoUploadAnswerNum() + "人未按时提交");
                    submitNumText.setTextColor(TeacherClassActivity.this.getResources().getColor(R.color.orange));
                    relSubmitnumFrame.setBackgroundResource(R.drawable.shape_juhuang_kuang);
                }

            }

            // Both counts are shown whatever the deadline state.
            submitYesText.setText("已提交学生(" + item.getUploadAnswerNum() + ")人");
            submitNoText.setText("未提交学生(" + item.getNoUploadAnswerNum() + ")人");

            List<String> yesPhoto = new ArrayList<String>();
            List<String> noPhoto = new ArrayList<String>();


            //如果某一项isShowrel是true  就将隐藏布局显示
            if (item.isShowrel()) {
                relVisLayout.setVisibility(View.VISIBLE);
            } else {
                relVisLayout.setVisibility(View.GONE);
            }

            // Each button toggles its grid: VISIBLE becomes GONE, and any other state becomes
            // VISIBLE.
            lookNoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (submitNoGrid.getVisibility() == View.VISIBLE) {
                        submitNoGrid.setVisibility(View.GONE);
                    } else {
                        submitNoGrid.setVisibility(View.VISIBLE);
                    }
                }
            });

            lookYesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (submitYesGrid.getVisibility() == View.VISIBLE) {
                        submitYesGrid.setVisibility(View.GONE);
                    } else {
                        submitYesGrid.setVisibility(View.VISIBLE);
                    }
                }
            });

            // A final copy is needed because the anonymous listener can only capture effectively
            // final locals, and isPastDeadline is assigned more than once.
            final boolean deadlinePassed = isPastDeadline;
            linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TeacherClassActivity.this,
                            ClassHomeworkInfoNewActivity.class);
                    intent.putExtra("relId", item.getRelId());
                    intent.putExtra("type", item.getGetType());
                    intent.putExtra("homeworkname", item.getName());
                    intent.putExtra("classname", className);
                    // Despite the key name, this extra carries the boolean deadline-passed flag,
                    // not a time.
                    intent.putExtra("deadlinetime", deadlinePassed);
                    TeacherClassActivity.this.startActivity(intent);
                }
            });

            //处理语音播放的效果
            RelativeLayout relVoice = (RelativeLayout) holder.getView(R.id.voice_layout);
            final ImageView imgVoice = (ImageView) holder.getView(R.id.img_speech_play);
            final Speech speech = item.getSpeech();

            // 录音
            if (!ConvertUtil.isEmpty(new String[]{speech.getFurl()})) {
                relVoice.setVisibility(View.VISIBLE);
                relVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AudioPlayer.play(ResBox.getInstance().getMp3Path() + speech.getFurl(),
                                imgVoice, speech);
                    }
                });
            } else {
                relVoice.setVisibility(View.GONE);
            }

            // When this speech is not playing, the icon is reset to the play image; when it is
            // playing, the icon is left as it is.
            if (!speech.isPlay())
                imgVoice.setImageResource(R.drawable.icon_speech_play);

        }
    }
}
