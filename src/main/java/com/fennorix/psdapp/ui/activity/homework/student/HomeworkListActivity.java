/*
 * Shows a student's homework list with two dropdown filters, status and subject, and opens the
 * matching screen for a tapped item. onCreate builds the filter lists and adapters and asks
 * HomeworkListPresenter for the first load, then wires listeners. The presenter answers through
 * the HomeworkListView callbacks, which replace, extend or clear the shared homeworks list that
 * the list adapter reads. The overlay mFrameLayout holds one GridView whose adapter is swapped
 * between states and subjects, and filterMode records which one is current. subjectId and
 * stateType carry the chosen filters into every load request.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.homework.student.HomeworkListView;
import com.fennorix.psdapp.cbusiness.bean.HomeworkSubject;
import com.fennorix.psdapp.student.homework.bean.HomeworkState;
import com.fennorix.psdapp.student.homework.bean.StudentHomework;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.constant.HomeworkStateData;
import com.fennorix.psdapp.common.enums.HomeworkType;
import com.fennorix.psdapp.common.constant.DepartmentSubject;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.homework.HomeworkListPresenter;
import com.fennorix.psdapp.cbusiness.common.base.MainTabActivity;
import com.fennorix.psdapp.ui.adapter.homework.StudentHomeworkAdapter;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;
import com.fennorix.psdapp.cbusiness.common.view.record.PlayUtil;

import com.fennorix.psdapp.student.homework.DoElectronicHomeworkActivity;
import com.fennorix.psdapp.student.homework.DoPaperHomeworkAndAnswerActivity;
import com.fennorix.psdapp.student.homework.DoSpokenHomeworkActivity;
import com.fennorix.psdapp.student.homework.ElectronicHomeworkReportActivity;
import com.fennorix.psdapp.student.homework.MineReadingActivity;
import com.fennorix.psdapp.student.homework.SpokenHomeworkReportActivity;
import com.fennorix.psdapp.student.homework.doreading.DoReadingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for pull-to-refresh, filter header clicks, filter grid taps,
 * load-more and presenter callbacks. Homework row taps go to the separate itemClickListener field
 * because onItemClick is already used by the filter grid.
 */
public class HomeworkListActivity extends MainTabActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        AdapterView.OnItemClickListener, HomeworkListView,
        LoadMoreListView.OnLoadMoreListener {
    private SubjectAdapter subjectAdapter;
    private StateAdapter stateAdapter;
    private StudentHomeworkAdapter homeworkAdapter;

    /**
     * These lists back the three adapters and are only changed in place, followed by
     * notifyDataSetChanged, never reassigned, so each adapter keeps reading the same list object.
     */
    private List<HomeworkSubject> subjects = new ArrayList<>();
    private List<HomeworkState> states = new ArrayList<>();
    private List<StudentHomework> homeworks = new ArrayList<>();
    private HomeworkListPresenter presenter;
    /**
     * The row last tapped. It is kept so onActivityResult can mark it done, and so its select flag
     * can be cleared when another row is tapped.
     */
    private StudentHomework selectedHomework;
    /**
     * Stays 0 until a filter header is first tapped, and a grid tap in mode 0 changes no filter.
     * Choosing a grid item does not reset it, so header clicks later compare against the last
     * filter opened.
     */
    private int filterMode = 0;	//过滤类型（0:默认,111:过滤状态，222:过滤学科）
	private final int STATE_FILTER_CODE = 111;		//状态过滤
	private final int SUBJECT_FILTER_CODE = 222;	//学科过滤
    /**
     * An empty subjectId matches the synthetic all-subjects entry that initSubjectData places
     * first in subjects.
     */
    private String subjectId = "";
    private String stateType = "0";
    /**
     * Built once in initConfirmDialog and shown by openHomework whenever a launch is refused for
     * identity 3.
     */
    private AlertDialog.Builder confirmDialog;

    @Bind(R.id.ll_checkbox)
    LinearLayout mLlCheckBox;								//过滤选择容器
    @Bind(R.id.ll_check_state)
    LinearLayout mLlCheckState;								//作业状态
    @Bind(R.id.ll_check_subject)
    LinearLayout mLlCheckSubject;
    @Bind(R.id.framelayout)
    RelativeLayout mFrameLayout;
    @Bind(R.id.lv_stu_homework)
    RefreshListViewL mLvStuHomework;
    @Bind(R.id.page_state_view)
    PageStateView mStateView;								//状态视图容器
    @Bind(R.id.gridview)
    GridView mGridView;										//筛选项列表
    @Bind(R.id.tv_check_state)
    TextView mTvCheckState;									//当起选择的状态
    @Bind(R.id.tv_check_subject)
    TextView mTvCheckSubject;								//当前选择的科目
    @Bind(R.id.iv_check_subject)
    ImageView mIvCheckSubject;								//学科箭头
    @Bind(R.id.iv_check_state)
    ImageView mIvCheckState;								//状态箭头

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_homework);
        // initAdapters must run before loadData, which attaches those adapters and calls the
        // presenter created there. Listeners are attached after the first load request has been
        // issued.
        initAdapters();
        loadData();
        bindListeners();
    }

    private void initAdapters() {
        initSubjectData();
        initConfirmDialog();//初始化弹出确定框
        subjectAdapter = new SubjectAdapter(this, subjects);
        stateAdapter = new StateAdapter(this, states);
        homeworkAdapter = new StudentHomeworkAdapter(this, homeworks);
        presenter = new HomeworkListPresenter(this, this);
    }

    /**
     * 初始化筛选用的状态和学科列表
     * */
    private void initSubjectData() {
        //状态列表
        HomeworkStateData.loadStates();
        // Check flags are reset before the items are added, because these same objects go into
        // states and may still carry an earlier selection. Index 0 is then marked as the default,
        // so the loaded state list must not be empty.
        for (HomeworkState state : HomeworkStateData.getStates()) {
            state.setChecked(false);
        }
        states.addAll(HomeworkStateData.getStates());
        states.get(0).setChecked(true);

        //科目列表
        DepartmentSubject.loadDepartmentSubjects();
        // Subject flags are cleared for the same reason as the states, but no loaded subject is
        // checked. The default checked subject is the synthetic entry added below.
        for (HomeworkSubject subject : DepartmentSubject.getSubjects()) {
            subject.setIscheck(false);
        }
        subjects.addAll(DepartmentSubject.getSubjects());

        // The entry is inserted at index 0 with an empty id and checked. Grid position 0 in
        // subject mode therefore sets subjectId back to "", which is the initial value.
        HomeworkSubject homeworkSubject = new HomeworkSubject();
        homeworkSubject.setSubjectId("");
        homeworkSubject.setSubjectName("全部学科");
        homeworkSubject.setIscheck(true);
        subjects.add(0, homeworkSubject);
    }

    /**
     * 初始化弹出提示框
     */
    private void initConfirmDialog() {
        // The message embeds the registered student phone from Token. The only button just closes
        // the dialog and opens nothing.
        String phone = Token.getStudentPhoneReg();
        String message = "您当前使用的是家长账号，需要使用学生账号登录后写作业\n学生账号:" + phone;
        confirmDialog = new AlertDialog.Builder(this);
        confirmDialog.setMessage(message).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
    }


    private void loadData() {
        // The grid starts on the state adapter, and onClick swaps it as each filter header is
        // opened.
        mGridView.setAdapter(stateAdapter);
        mLvStuHomework.setAdapter(homeworkAdapter);
        // Every full reload in this class passes "refreshdata" as the third argument; only
        // onLoadMore passes "loadmore".
        presenter.loadHomework(subjectId, stateType, "refreshdata");
    }

    private void bindListeners() {
        mLlCheckState.setOnClickListener(this);
        mLlCheckSubject.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);
        mFrameLayout.setOnClickListener(this);

        // The page state view's button repeats a full reload with the current filters, for example
        // after an error or empty result.
        mStateView.setBtnClickListener(new PageStateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                presenter.loadHomework(subjectId, stateType, "refreshdata");
            }

        });
        mLvStuHomework.setOnLoadMoreListener(this);
        mLvStuHomework.setOnRefresh(this);
        mLvStuHomework.setOnItemClickListener(itemClickListener);
    }

    /**
     * Unmarks the previous selection and marks the tapped row before routing it. The position is
     * used directly as an index into homeworks.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (selectedHomework != null) {
                selectedHomework.setSelect(false);
            }
           StudentHomework homework = homeworks.get(position);
            homework.setSelect(true);
            selectedHomework = homework;
            openHomework(homework);

        }
    };

    /**
     * 根据作业类型和完成状态打开对应页面
     * <p/>
     * param homework
     */
    private void openHomework(StudentHomework homework) {
        // Type codes are compared in this order: spoken, reading, then family submit (or getType
        // "0"); any other type falls to the electronic branch. Every launch uses request code
        // 1002, which is the only code onActivityResult acts on.
        String homeworkType = homework.getHomeworkType();
        if (homeworkType.equals(HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode() + "")) {
            // Spoken homework with isDone "2" opens the report by answer id. Any other isDone
            // value opens the exercise by relId.
            if ("2".equals(homework.getIsDone())) {
                Intent intent = new Intent(HomeworkListActivity.this, SpokenHomeworkReportActivity.class);
                intent.putExtra("homeworkAnswerID", homework.getHomeworkAnswerID());
                startActivityForResult(intent, 1002);
            } else {
                Intent intent = new Intent(HomeworkListActivity.this, DoSpokenHomeworkActivity.class);
                intent.putExtra("relId", homework.getRelId());
                startActivityForResult(intent, 1002);
            }
        } else if (homeworkType.equals(HomeworkType.ELECTRON_FINE_READ.getSessionCode() + "")) {
            Intent intent;
            // Reading homework with isDone "1" opens DoReadingActivity, and any other value opens
            // MineReadingActivity. Both are passed relId and the answer id.
            if ("1".equals(homework.getIsDone())) {
                intent = new Intent(HomeworkListActivity.this, DoReadingActivity.class);
            } else {
                intent = new Intent(HomeworkListActivity.this, MineReadingActivity.class);
            }
            intent.putExtra("relId", homework.getRelId());
            intent.putExtra("homeworkAnswerID", homework.getHomeworkAnswerID());
            startActivityForResult(intent, 1002);
        } else if (homeworkType.equals(HomeworkType.FAMILY_SUBMIT.getSessionCode() + "") || homework.getGetType().equals("0")) {
            //首先确定身份
            //如果i未完成,那么给出提示
            if ("1".equals(homework.getIsDone())) {
                // When isDone is "1" and the identity is 3, which the dialog text treats as a
                // parent account, the dialog is shown and nothing is launched. In every other case
                // the paper screen opens with relId as HOMEWORK_ID.
                if(Token.getUserIdentity()==3){//家长账号
                    confirmDialog.show();
                    return;
                }
            }
            Intent intent = new Intent(HomeworkListActivity.this, DoPaperHomeworkAndAnswerActivity.class);
            intent.putExtra("HOMEWORK_ID", homework.getRelId());
            startActivityForResult(intent, 1002);
        } else {
            // Electronic homework with isDone "1" opens the exercise unless the identity is 3. The
            // early return for identity 3 also skips the stat call at the end of this branch. Any
            // other isDone value opens the report.
            if ("1".equals(homework.getIsDone())) {// 未完成
                if(Token.getUserIdentity()==3){
                    confirmDialog.show();
                    return;
                }
                Intent intent = new Intent(HomeworkListActivity.this, DoElectronicHomeworkActivity.class);
                intent.putExtra("homeworkName", homework.getName());
                intent.putExtra("relId", homework.getRelId());
                intent.putExtra("HOMEWORK_ID", homework.getRelId());
                startActivityForResult(intent, 1002);
            } else {
                Intent intent = new Intent(HomeworkListActivity.this, ElectronicHomeworkReportActivity.class);
                intent.putExtra("homeworkAnswerID", homework.getHomeworkAnswerID());
                intent.putExtra("HOMEWORK_ID", homework.getRelId());
                startActivityForResult(intent, 1002);
            }
            // Reached after either electronic launch, but never for the spoken, reading or paper
            // branches.
            recordFunctionStat("100000");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return with data, for request code 1002 and with a selection present,
        // updates the row in place without a reload. The row gets isDone "2", the value the spoken
        // branch routes to its report, and takes its answer id from the "haID" extra.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null && selectedHomework != null) {
            selectedHomework.setIsDone("2");
            selectedHomework.setHomeworkAnswerID(data.getStringExtra("haID"));
            homeworkAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(EduEvent actionEvent) {
        // Event code 12019 triggers the same reload as pull-to-refresh; every other code is
        // ignored.
        if (actionEvent.getCode() == 12019) {
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Applies a grid tap to whichever list filterMode says the grid shows. The tapped item
        // becomes the only checked one, its value replaces stateType or subjectId, and its header
        // shows the name with a down arrow. In mode 0 nothing changes, but the overlay is still
        // hidden and the list reloaded.
        switch (filterMode) {
            case STATE_FILTER_CODE:			//点击作业状态的item
                for (HomeworkState state : states) {
                    state.setChecked(false);
                }
                states.get(position).setChecked(true);
                stateAdapter.notifyDataSetChanged();
                mTvCheckState.setText(states.get(position).getStateName());
                mIvCheckState.setImageResource(R.drawable.icon_arrow_down_true);
                stateType = states.get(position).getType();
                break;
            case SUBJECT_FILTER_CODE:		//点击学科的item
                for (HomeworkSubject homeworkSubject : subjects) {
                    homeworkSubject.setIscheck(false);
                }
                subjects.get(position).setIscheck(true);
                subjectAdapter.notifyDataSetChanged();
                mIvCheckSubject.setImageResource(R.drawable.icon_arrow_down_true);
                mTvCheckSubject.setText(subjects.get(position).getSubjectName());
                subjectId = subjects.get(position).getSubjectId();
                break;
            default:
                break;
        }
        // The overlay is hidden before reloading, so the result is seen in the list rather than
        // behind the grid.
        mFrameLayout.setVisibility(View.GONE);
        presenter.loadHomework(subjectId, stateType, "refreshdata");
    }

    @Override
    public void onRefresh() {
        presenter.loadHomework(subjectId, stateType, "refreshdata");
        // Playback started elsewhere is stopped on every refresh, including refreshes triggered by
        // the event handler.
        PlayUtil.stop();
    }

    @Override
    public void onLoadMore() {
        // The load-more state is ended right after the request call returns, not from
        // appendHomeworks.
        presenter.loadHomework(subjectId, stateType, "loadmore");
        mLvStuHomework.onLoadMoreComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap outside the grid closes the overlay and turns the current filter's arrow back
            // to the down icon. The header text colour is left as it was.
            case R.id.framelayout:											//点击外部容器
                mFrameLayout.setVisibility(View.GONE);
                switch (filterMode) {
                    case STATE_FILTER_CODE:									//选择状态
                        mIvCheckState.setImageResource(R.drawable.icon_arrow_down_true);
                        break;
                    case SUBJECT_FILTER_CODE:								//选择学科
                        mIvCheckSubject.setImageResource(R.drawable.icon_arrow_down_true);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.ll_check_state:										//点击过滤状态
                // Switching from subject to state always opens the overlay, whatever its current
                // visibility, and restyles both headers. The break inside this if skips the toggle
                // below.
                if (filterMode == SUBJECT_FILTER_CODE) {					//从过滤科目转向过滤状态
                    mFrameLayout.setVisibility(View.VISIBLE);
                    updateFilterStyles(0);
                    mGridView.setAdapter(stateAdapter);
                    filterMode = STATE_FILTER_CODE;
                    break;
                }
                // Otherwise the state header toggles. A hidden overlay opens on the state list
                // with an up arrow and blue text; a visible one closes with a grey down arrow.
                filterMode = STATE_FILTER_CODE;									//变为过滤状态
                if (mFrameLayout.getVisibility() == View.GONE) {				//容器没有显示,tell you显示
                    mFrameLayout.setVisibility(View.VISIBLE);
                    mGridView.setAdapter(stateAdapter);
                    mIvCheckState.setImageResource(R.drawable.icon_arrow_up_true);
                    mTvCheckState.setTextColor(getResources().getColor(R.color.theme_main_blue));
                } else {
                    mIvCheckState.setImageResource(R.drawable.icon_arrow_down_false);
                    mTvCheckState.setTextColor(getResources().getColor(R.color.color_text_content));
                    mFrameLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_check_subject:										//点击过滤学科
                // This mirrors the state case. Coming from the state filter, the overlay opens on
                // the subject list and both headers are restyled.
                if (filterMode == STATE_FILTER_CODE) {						//从过滤状态转向过滤科目
                    mFrameLayout.setVisibility(View.VISIBLE);
                    filterMode = SUBJECT_FILTER_CODE;
                    mGridView.setAdapter(subjectAdapter);
                    updateFilterStyles(1);
                    break;
                }
                // In mode 0 or subject mode, the subject header toggles the overlay exactly as the
                // state header does for states.
                filterMode = SUBJECT_FILTER_CODE;								//变为过滤状态：科目
                if (mFrameLayout.getVisibility() == View.GONE) {				//容器没有显示,tell you显示
                    mFrameLayout.setVisibility(View.VISIBLE);
                    mGridView.setAdapter(subjectAdapter);
                    mIvCheckSubject.setImageResource(R.drawable.icon_arrow_up_true);
                    mTvCheckSubject.setTextColor(getResources().getColor(R.color.theme_main_blue));
                } else {
                    mIvCheckSubject.setImageResource(R.drawable.icon_arrow_down_false);
                    mTvCheckSubject.setTextColor(getResources().getColor(R.color.color_text_content));
                    mFrameLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Styles one header: blue text and an up arrow when filterId is the active filter, grey text
     * and a down arrow otherwise.
     */
    private void updateFilterStyle(int checkedFilter, int filterId, TextView textView, ImageView imageView) {
        int blue = getResources().getColor(R.color.theme_main_blue);
        int grey = getResources().getColor(R.color.color_text_content);
        if (checkedFilter == filterId) {
            textView.setTextColor(blue);
            imageView.setImageResource(R.drawable.icon_arrow_up_true);
        } else {
            textView.setTextColor(grey);
            imageView.setImageResource(R.drawable.icon_arrow_down_false);
        }
    }
    // 0:状态筛选, 1:学科筛选
    private void updateFilterStyles(int checkedFilter) {
        // For example, updateFilterStyles(1) turns the state header grey with a down arrow and the
        // subject header blue with an up arrow.
        updateFilterStyle(checkedFilter, 0, mTvCheckState, mIvCheckState);
        updateFilterStyle(checkedFilter, 1, mTvCheckSubject, mIvCheckSubject);
    }

    @Override
    public void showHomeworks(List<StudentHomework> homeworks) {
        // Replaces the whole list, ends pull-to-refresh, and brings the list back from the state
        // view.
        mLvStuHomework.stopRefresh();
        mLvStuHomework.setVisibility(View.VISIBLE);
        mStateView.showSuccess();
        this.homeworks.clear();
        this.homeworks.addAll(homeworks);
        homeworkAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendHomeworks(List<StudentHomework> homeworks) {
        // Appends a page to the existing rows. Unlike showHomeworks, this path does not call
        // stopRefresh.
        mLvStuHomework.setVisibility(View.VISIBLE);
        mStateView.showSuccess();
        this.homeworks.addAll(homeworks);
        homeworkAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // Hides the list and clears its data so old rows cannot reappear. showEmptyWithError does
        // the same and differs only in showing the error state.
        mLvStuHomework.stopRefresh();
        mLvStuHomework.setVisibility(View.GONE);
        mStateView.showEmpty();
        this.homeworks.clear();
        homeworkAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError() {
        // Only a toast is shown; the list and the page state view keep their current contents.
        showToast("获取新的作业失败了,请重试呗!");
    }

    @Override
    public void showNoNewHomework() {
        showToast("没有新的作业呗!");
    }

    @Override
    public void showEmptyWithError() {
        // Rows are cleared here too, so a failed load leaves no data behind the error view.
        mLvStuHomework.stopRefresh();
        mLvStuHomework.setVisibility(View.GONE);
        mStateView.showError();
        this.homeworks.clear();
        homeworkAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // Only the page state view changes; the list's visibility and data are untouched until a
        // result callback arrives.
        mStateView.showLoading();
    }

    //学科适配器
    public class SubjectAdapter extends CommonAdapter<HomeworkSubject> {
        public SubjectAdapter(Context context, List<HomeworkSubject> data) {
            // Both adapters reuse the item_submit_user row and its tv_userName text. The checked
            // item is coloured theme_main_color and every other item gray.
            super(context, data, R.layout.item_submit_user);
        }

        @Override
        public void convert(int position, ViewHolder itemHolder, HomeworkSubject item) {
            TextView tvUserName = (TextView) itemHolder.getView(R.id.tv_userName);
            tvUserName.setText(item.getSubjectName());
            if (item.ischeck()) {
                tvUserName.setTextColor(getResources().getColor(R.color.theme_main_color));
            } else {
                tvUserName.setTextColor(getResources().getColor(R.color.gray));
            }
        }
    }

    //状态适配器
    public class StateAdapter extends CommonAdapter<HomeworkState> {
        public StateAdapter(Context context, List<HomeworkState> data) {
            super(context, data, R.layout.item_submit_user);
        }

        @Override
        public void convert(int position, ViewHolder itemHolder, HomeworkState item) {
            // Renders rows the same way as SubjectAdapter, using the state's name and isChecked
            // flag.
            TextView tvUserName = (TextView) itemHolder.getView(R.id.tv_userName);
            tvUserName.setText(item.getStateName());
            if (item.isChecked()) {
                tvUserName.setTextColor(getResources().getColor(R.color.theme_main_color));
            } else {
                tvUserName.setTextColor(getResources().getColor(R.color.gray));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops playback and closes an open filter overlay. Header colours and
        // arrows keep their last style.
        PlayUtil.stop();
        if (mFrameLayout.getVisibility() == View.VISIBLE) {//筛选布局
            mFrameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The overlay is closed again on return. The adapter then redraws rows from the current
        // list, for example to show select or done changes made while another screen was open.
        if (mFrameLayout != null && mFrameLayout.getVisibility() == View.VISIBLE) {
            mFrameLayout.setVisibility(View.GONE);
        }
        if (homeworkAdapter != null) {
            homeworkAdapter.notifyDataSetChanged();
        }
    }
}
