/*
 * Shows a teacher one class's results for a single homework, split into not-corrected,
 * not-finished and already-corrected students. On creation it reads the homework id, type,
 * deadline flag, name and reminder status from the launching intent. It then asks
 * ClassHomeworkInfoPresenter for the answer lists and the deadline, and the presenter answers
 * through IClassHomeInfoView with counts, lists and load state. The three lists are kept as fields
 * and swapped into one grid adapter as the teacher switches tabs. The already-corrected tab hides
 * the grid and shows HomeworkAnalysisView instead. Opening a student starts a correction screen
 * with request code 100, and a successful return reloads the lists.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * Serves both as the click listener for the tab layouts and icons and as the view side of the
 * presenter contract.
 */
public class ClassHomeworkInfoNewActivity extends BaseActivity implements View.OnClickListener, IClassHomeInfoView {

    private RelativeLayout notFinishLayout;
    private RelativeLayout notCorrectLayout;
    private RelativeLayout alreadyCorrectLayout;
    private HomeworkAnalysisView homeworkAnalysisView;
    private TextView notFinishText;
    private TextView notCorrectText;
    private TextView alreadyCorrectText;
    private ImageView notCorrectImage;
    private ImageView notFinishImage;
    private ImageView alreadyCorrectImage;
    private ImageView emptyImage;
    private GridView gridView;
    private GalleryAdapter galleryAdapter;
    private LoaderImage loaderImage;
    private ClassHomeworkInfoPresenter presenter;
    /**
     * Starts from the intent's deadline flag, and setEmptyState can only switch it to true, never
     * back to false; while true, showStatistics hides the urge icon on the not-finished tab.
     */
    private boolean isDeadlinePassed;
    private MEmptyView emptyView;
    private RelativeLayout listLayout;

    /**
     * These three fields are never reassigned; showAnswerLists clears and refills them in place,
     * so the same list objects are given to the adapter and put into the bundles of launched
     * screens.
     */
    private ArrayList<StudentAnswerList> notFinishList = new ArrayList<>();
    private ArrayList<StudentAnswerList> notCorrectList = new ArrayList<>();
    private ArrayList<StudentAnswerList> alreadyCorrectList = new ArrayList<>();
    /**
     * Initial backing list for the grid adapter; this class never fills it, because each tab
     * passes its own list through updateData.
     */
    private ArrayList<StudentAnswerList> adapterList = new ArrayList<>();
    /**
     * Grid cells open a correction screen only while this is 1, and selecting the
     * already-corrected tab leaves the value unchanged.
     */
    private int currentTab = 1;//未批改1，未完成2
    /**
     * Only the value "1" is tested; any other value, including null when the intent lacks the
     * extra, takes the else branches.
     */
    private String type = "";//1订正 3 三色
    private String relId = "";
    private String homeworkName = "";
    /**
     * Read from the intent with a default of 2, so a missing extra keeps the urge icon hidden.
     */
    private int urgeStatus = 0;//紧急提醒状态0正常，1已经提醒，2没有紧急提醒

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initData, which configures them and starts both requests;
        // listeners are attached last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_homework_info_new);
        bindViews();
        initData();
        bindListeners();
    }

    private void bindViews() {
        notFinishLayout = (RelativeLayout) findViewById(R.id.rl_homework_notfinish);
        notCorrectLayout = (RelativeLayout) findViewById(R.id.rl_homework_notcorret);
        alreadyCorrectLayout = (RelativeLayout) findViewById(R.id.rl_homework_alreadycorret);
        homeworkAnalysisView = (HomeworkAnalysisView) findViewById(R.id.view_homework);
        gridView = (GridView) findViewById(R.id.gv_homework_new);
        emptyView = (MEmptyView) findViewById(R.id.empty_view);
        listLayout = (RelativeLayout) findViewById(R.id.rl_list);
        notFinishText = (TextView) findViewById(R.id.tv_notfinish);
        notCorrectText = (TextView) findViewById(R.id.tv_notcorret);
        alreadyCorrectText = (TextView) findViewById(R.id.tv_alreadycorret);
        notFinishImage = (ImageView) findViewById(R.id.iv_notfinish);
        notCorrectImage = (ImageView) findViewById(R.id.iv_notcorret);
        alreadyCorrectImage = (ImageView) findViewById(R.id.iv_alreadycorret);
        emptyImage = (ImageView) findViewById(R.id.iv_homework_empty);
    }

    private void initData() {
        loaderImage = new LoaderImage(getApplication(), LoaderImage.HEAD_OPTIONS);
        // Ties the empty view to the grid; its button shows loading and repeats both presenter
        // requests with the current relId.
        emptyView.setBindView(gridView);
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.showLoading();
                presenter.loadAnswerList(relId);
                presenter.loadDeadline(relId);
            }
        });
        // The retry listener above reads relId only when clicked, so assigning the field here
        // still reaches it.
        relId = getIntent().getStringExtra("relId");
        type = getIntent().getStringExtra("type");
        isDeadlinePassed = getIntent().getBooleanExtra("deadlinetime", false);
        homeworkName = getIntent().getStringExtra("homeworkname");
        urgeStatus = getIntent().getIntExtra("isUrge", 2);
        // The title is the class name from the intent plus the homework suffix; string
        // concatenation turns a missing class name into the text "null".
        setTextById(R.id.tv_com_title, getIntent().getStringExtra("classname") + "作业");
        // The statistics icon on the already-corrected tab appears only for type "1".
        if ("1".equals(type)) {//订正
            alreadyCorrectImage.setVisibility(View.VISIBLE);
        } else {//三色
            alreadyCorrectImage.setVisibility(View.GONE);
        }
        // The adapter must exist before loading starts, because the presenter callbacks push lists
        // into it.
        galleryAdapter = new GalleryAdapter(this, adapterList);
        gridView.setAdapter(galleryAdapter);
        presenter = new ClassHomeworkInfoPresenter(this);
        presenter.loadAnswerList(relId);
        presenter.loadDeadline(relId);
        emptyView.showLoading();
    }

    private void bindListeners() {
        alreadyCorrectLayout.setOnClickListener(this);
        notFinishLayout.setOnClickListener(this);
        notCorrectLayout.setOnClickListener(this);
        alreadyCorrectImage.setOnClickListener(this);
        notCorrectImage.setOnClickListener(this);
        notFinishImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tab layouts switch backgrounds and panels through updateTabState and swap the grid's
        // data. The icon ids trigger actions instead: urging students, opening the correction
        // screen, or opening the result statistics.
        switch (v.getId()) {
            case R.id.rl_homework_notfinish://未提交
                updateTabState(R.drawable.homeworkinfo_pressed, R.drawable.homeworkinfo_normal, R.drawable.homeworkinfo_normal, View.VISIBLE, View.GONE);
                currentTab = 2;
                // When the list is empty the adapter is not updated, so while the grid is hidden
                // it still holds whatever it showed last.
                if (notFinishList.size() == 0) {
                    gridView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.INVISIBLE);
                    galleryAdapter.updateData(notFinishList);
                }
                break;
            // Android delivers this click only while the icon is enabled, which showStatistics
            // allows just for urgeStatus 0 before the deadline with unfinished students.
            case R.id.iv_notfinish:
                urgeHomework(relId);
                break;
            case R.id.rl_homework_notcorret://未批改
                updateTabState(R.drawable.homeworkinfo_normal, R.drawable.homeworkinfo_pressed, R.drawable.homeworkinfo_normal, View.VISIBLE, View.GONE);
                // Setting tab 1 makes grid cells clickable again.
                currentTab = 1;
                if (notCorrectList.size() == 0 || notCorrectList == null) {
                    gridView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.INVISIBLE);
                    galleryAdapter.updateData(notCorrectList);
                }
                break;
            // The icon is visible only when the server's not-corrected count is non-zero. Both
            // branches pass the whole not-corrected list and request code 100, but only the "1"
            // branch adds the type extra.
            case R.id.iv_notcorret://未批改页面批改
                if ("1".equals(type)) {//订正
                    Intent intent = new Intent(ClassHomeworkInfoNewActivity.this, SubmitHomeWorkInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("list", notCorrectList);
                    bundle.putString("headImage", notCorrectList.get(0).getUserID());//传入第一个人的ID
                    bundle.putString("relId", relId);
                    bundle.putString("type", "1");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 100);
                } else {//三色
                    Intent intent = new Intent(ClassHomeworkInfoNewActivity.this, SubmitHomeWorkZInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("list", notCorrectList);
                    bundle.putString("headImage", notCorrectList.get(0).getUserID());//传入第一个人的ID
                    bundle.putString("relId", relId);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.rl_homework_alreadycorret://已批改
                // Hides the list area and shows the analysis view; currentTab keeps its previous
                // value, so cell clicks still follow the last list tab.
                updateTabState(R.drawable.homeworkinfo_normal, R.drawable.homeworkinfo_normal, R.drawable.homeworkinfo_pressed, View.GONE, View.VISIBLE);
                break;
            case R.id.iv_alreadycorret://已批改页面统计
                // Passes the current deadline flag, which setEmptyState may have raised since the
                // activity started.
                Intent it = new Intent(this, TeaHomeworkResultActivity.class);
                it.putExtra("relId", relId);
                it.putExtra("type", type);
                it.putExtra("homeworkname", homeworkName);
                it.putExtra("deadlinetime", isDeadlinePassed);
                startActivity(it);
                break;
        }
    }

    //紧急提醒未提交
    private void urgeHomework(String relId) {
        // Posts the homework id and token to the urge endpoint. On success the icon shows the
        // already-reminded image and is disabled, until the next showStatistics call sets it again
        // from urgeStatus.
        RequestParams requestParams = ResBox.createRequest();
        requestParams.put("relId", relId);
        requestParams.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.getInstance().urgeStudentUploadHomework(), requestParams, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                if (response.isSucceed()) {
                    Toast.makeText(ClassHomeworkInfoNewActivity.this, "催作业成功", Toast.LENGTH_SHORT).show();
                    notFinishImage.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                    notFinishImage.setEnabled(false);
                    // One event object is posted three times, and its code is changed between
                    // posts.
                    EduEvent eventBg = new EduEvent(12022);//发事件
                    EventBus.getDefault().post(eventBg);
                    eventBg.setCode(12021);//发事件
                    EventBus.getDefault().post(eventBg);
                    eventBg.setCode(12020);//发事件
                    EventBus.getDefault().post(eventBg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure only shows a toast; the icon keeps its enabled state and can be tapped
                // again.
                super.onFailure(statusCode, headers, responseBody, error);
                Toast.makeText(ClassHomeworkInfoNewActivity.this, "催作业失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills each grid cell with the student's name and an avatar loaded from the user-head
     * resource for their user id.
     */
    private class GalleryAdapter extends CommonAdapter<StudentAnswerList> {
        public GalleryAdapter(Context context, final ArrayList<StudentAnswerList> list) {
            super(context, list, R.layout.item_class_homework_info_new);
        }

        @Override
        public void convert(final int position, ViewHolder viewHolder, final StudentAnswerList answer) {
            RoundImageView roundImageView = (RoundImageView) viewHolder.getView(R.id.ui_avatar_forum);
            loaderImage.loadImage(roundImageView, ResBox.getInstance().resourceUserHead(answer.getUserID()));
            viewHolder.setText(R.id.name, answer.getUserName());
            // currentTab is read when the cell is tapped, not when it is built, so cells act only
            // while the not-corrected tab is active and do nothing on the not-finished tab.
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (currentTab) {
                        case 1://本页面未批
                        {
                            // Matches the header icon's launch, including request code 100 and the
                            // whole not-corrected list, except that the starting student is the
                            // one tapped.
                            if ("1".equals(type)) {//订正
                                Intent intent = new Intent(ClassHomeworkInfoNewActivity.this, SubmitHomeWorkInfoActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("list", notCorrectList);
                                bundle.putString("headImage", answer.getUserID());//传入点击人的ID
                                bundle.putString("relId", relId);
                                bundle.putString("type", "1");
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 100);
                            } else {//三色
                                Intent intent = new Intent(ClassHomeworkInfoNewActivity.this, SubmitHomeWorkZInfoActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("list", notCorrectList);
                                bundle.putString("headImage", answer.getUserID());//传入点击人的ID
                                bundle.putString("relId", relId);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 100);
                            }

                        }
                        break;
                    }
                }
            });
        }
    }

    /**
     * Sets the three tab backgrounds, then applies list to the grid area and count to the analysis
     * view; every caller passes opposite visibilities, so only one of the two panels shows.
     */
    private void updateTabState(int notFinishBg, int notCorrectBg, int alreadyBg, int list, int count) {
        notFinishLayout.setBackgroundResource(notFinishBg);
        notCorrectLayout.setBackgroundResource(notCorrectBg);
        alreadyCorrectLayout.setBackgroundResource(alreadyBg);
        listLayout.setVisibility(list);
        homeworkAnalysisView.setVisibility(count);
    }

    @Override
    public void showStatistics(int notCorrectSize, int notFinishedSize, int alreadyCorrectSize) {
        notFinishText.setText(notFinishedSize + "");
        notCorrectText.setText(notCorrectSize + "");
        alreadyCorrectText.setText(alreadyCorrectSize + "");
        if (notCorrectSize != 0) {//未批改
            notCorrectImage.setVisibility(View.VISIBLE);
        } else {
            notCorrectImage.setVisibility(View.GONE);
        }
        // The urge icon is hidden after the deadline or when no student is missing. Otherwise
        // urgeStatus 0 shows an active icon, 1 shows the reminded image disabled, and any other
        // value hides it. Example: deadline not passed, 3 not finished, urgeStatus 1 gives a
        // visible but disabled icon.
        if (isDeadlinePassed) {//紧急提醒(已经过了作业截止时间)
            notFinishImage.setVisibility(View.GONE);
        } else {//紧急提醒(还没过作业截止时间)
            if (notFinishedSize != 0) {
                if (0 == urgeStatus) {
                    notFinishImage.setVisibility(View.VISIBLE);
                    notFinishImage.setImageResource(R.drawable.icon_homework_teacher_reminder);
                    notFinishImage.setEnabled(true);
                } else if (1 == urgeStatus) {
                    notFinishImage.setVisibility(View.VISIBLE);
                    notFinishImage.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                    notFinishImage.setEnabled(false);
                } else {
                    notFinishImage.setVisibility(View.GONE);
                }
            } else {
                notFinishImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showAnswerLists(List<StudentAnswerList>... answerLists) {
        emptyView.showBindView();
        if (null != answerLists[0]) {//未批改
            notCorrectList.clear();
            notCorrectList.addAll(answerLists[0]);
        }
        if (null != answerLists[1]) {//未完成
            notFinishList.clear();
            notFinishList.addAll(answerLists[1]);
        }
        if (null != answerLists[2]) {//已批改
            alreadyCorrectList.clear();
            alreadyCorrectList.addAll(answerLists[2]);
        }
        if (notCorrectList.size() == 0) {
            gridView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            galleryAdapter.updateData(notCorrectList);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            emptyView.showEmpty();
            emptyImage.setVisibility(View.GONE);
        } else {
            emptyView.showError();
            emptyImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEmptyState(boolean isDeadlinePassed) {
        if (isDeadlinePassed) {
            this.isDeadlinePassed = isDeadlinePassed;
        }
        if ("1".equals(type)) {
            homeworkAnalysisView.setAnalysisData(relId, type, this.isDeadlinePassed);
        } else {
            homeworkAnalysisView.setSingleFragmentData(relId, type, this.isDeadlinePassed);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a correction screen returning RESULT_OK for request 100 refreshes the screen.
        // performClick selects the not-corrected tab at once with the lists held now, and
        // showAnswerLists updates the grid again when the reload answers. The analysis view then
        // refreshes page 0 for type "1" and page 1 otherwise.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            presenter.loadAnswerList(relId);
            notCorrectLayout.performClick();
            galleryAdapter.notifyDataSetChanged();
            if ("1".equals(type)) {//订正
                homeworkAnalysisView.refreshPage(0);
            } else {//三色
                homeworkAnalysisView.refreshPage(1);
            }
        }
    }
}
