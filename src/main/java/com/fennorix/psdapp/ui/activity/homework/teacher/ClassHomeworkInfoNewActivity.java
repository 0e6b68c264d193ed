/*
 * Shows one class's homework with its students split into three groups: not submitted, not
 * corrected and corrected. The groups appear as tabs over a shared grid, and the corrected tab
 * shows an analysis chart instead. onCreate binds the views, reads the intent extras and creates
 * the presenter, which then calls back setCounts, showAnswerList, setLoading and
 * refreshAnalysisView through HomeworkInfoView. The three list fields hold the latest presenter
 * data; tab clicks choose which list the single adapter shows and record the choice in tabType,
 * which the grid's item clicks read. Opening a correction screen with request code 100 and getting
 * RESULT_OK back reloads the lists and returns to the not-corrected tab.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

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
import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.homework.student.StudentAnswerList;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.contract.homework.teacher.HomeworkInfoView;
import com.fennorix.psdapp.presenter.homework.ClassHomeworkInfoPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.fennorix.psdapp.ui.view.common.RoundImageView;
import com.fennorix.psdapp.ui.view.homework.teacher.HomeworkAnalysisView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 班级作业详情：未提交、未批改、已批改
 */
public class ClassHomeworkInfoNewActivity extends BaseActivity implements View.OnClickListener,HomeworkInfoView{
    /**
     *没提交列表
     */
    private RelativeLayout notFinishLayout;

    /**
     * 没批改列表
     */
    private RelativeLayout notCorrectLayout;
    /**
     * 批改后列表
     */
    private RelativeLayout alreadyCorrectLayout;
    /**
     * 作业批改统计图
     */
    private HomeworkAnalysisView homeworkView;

    /**
     * 布局列表
     */
    private GridView gridView;

    /**
     * Single adapter reused for every tab; tab handlers swap its data with setData rather than
     * creating new adapters.
     */
    private AnswerListAdapter adapter;
    /**
     * Covers the grid while loading and offers a retry button; showAnswerList switches it to
     * content.
     */
    private MEmptyView emptyView;

    private RelativeLayout listLayout;


    private TextView notFinishText;
    private TextView notCorrectText;
    private TextView alreadyCorrectText;

    private ImageView notFinishImage;
    private ImageView notCorrectImage;
    private ImageView alreadyCorrectImage;
    /**
     * Shown in place of the grid when the selected list has no students.
     */
    private ImageView emptyImage;

    private ImageLoader2 imageLoader;
    /**
     * 未提交列表
     */
    private ArrayList<StudentAnswerList> notFinishList = new ArrayList<>();
    /**
     * 未批改列表
     */
    private ArrayList<StudentAnswerList> notCorrectList = new ArrayList<>();
    /**
     * 已批改列表
     */
    private ArrayList<StudentAnswerList> alreadyCorrectList = new ArrayList<>();


    /**
     * Initial backing list handed to the adapter; the shown code never fills it, so the grid only
     * gets rows once a tab click or showAnswerList calls setData.
     */
    private ArrayList<StudentAnswerList> displayList = new ArrayList<>();

    /**
     * Which list the grid currently shows: 1 for not corrected (the default, matching what
     * showAnswerList displays), 2 for not submitted. Grid item clicks only act on 1; the corrected
     * tab leaves it unchanged because that tab hides the grid.
     */
    private int tabType = 1;

    /**
     * Homework type from the intent. "1" selects SubmitHomeWorkInfoActivity, loadAnalysis and
     * refresh(0); any other value selects SubmitHomeWorkZInfoActivity, loadOtherAnalysis and
     * refresh(1).
     */
    private String type = "";
    private String relId = "";
    private String homeworkName = "";


    /**
     * When true, the urge button is hidden; refreshAnalysisView can set it to true but never back
     * to false.
     */
    private boolean deadlineTime;

    /**
     * Urge state from the "isUrge" extra, defaulting to 2: 0 shows an enabled urge button, 1 a
     * disabled already-urged one, and anything else hides it (see setCounts).
     */
    private int urgeType = 0;

    private ClassHomeworkInfoPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_homework_info_new);
        // Views must be bound before initData, which uses emptyView, gridView and
        // alreadyCorrectImage.
        initViews();
        initData();
        initListeners();
    }

    private void initViews(){
        notFinishLayout = (RelativeLayout) findViewById(R.id.rl_homework_notfinish);
        notCorrectLayout = (RelativeLayout) findViewById(R.id.rl_homework_notcorret);
        alreadyCorrectLayout = (RelativeLayout) findViewById(R.id.rl_homework_alreadycorret);

        homeworkView = (HomeworkAnalysisView) findViewById(R.id.view_homework);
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
    private void initData(){
        imageLoader = new ImageLoader2(getApplication(),ImageLoader2.TYPE_HEAD);
        emptyView.setBindView(gridView);
        emptyView.setOnButtonClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Retry repeats the same two presenter calls as the first load below, reading
                // relId only when clicked.
                emptyView.showLoading();
                presenter.loadAnswerLists(relId);
                presenter.loadHomeworkDetail(relId);
            }
        });
        // relId must be set before the presenter loads below, since both loads are keyed by it.
        relId = getIntent().getStringExtra("relId");
        type = getIntent().getStringExtra("type");
        deadlineTime = getIntent().getBooleanExtra("deadlinetime",false);
        homeworkName = getIntent().getStringExtra("homeworkname");
        urgeType = getIntent().getIntExtra("isUrge",2);
        setTextById(R.id.tv_com_title, getIntent().getStringExtra("classname") + "作业");

        // Only type "1" exposes the button that opens TeaHomeworkResultActivity.
        if("1".equals(type)){
            alreadyCorrectImage.setVisibility(View.VISIBLE);
        }else{
            alreadyCorrectImage.setVisibility(View.GONE);
        }
        adapter = new AnswerListAdapter(this,displayList);
        gridView.setAdapter(adapter);
        // The presenter is created after the adapter is attached, so showAnswerList always finds
        // an adapter to call setData on.
        presenter = new ClassHomeworkInfoPresenter(this);
        presenter.loadAnswerLists(relId);
        presenter.loadHomeworkDetail(relId);
        emptyView.showLoading();
    }
    private void initListeners(){
        alreadyCorrectLayout.setOnClickListener(this);
        notFinishLayout.setOnClickListener(this);
        notCorrectLayout.setOnClickListener(this);
        alreadyCorrectImage.setOnClickListener(this);
        notCorrectImage.setOnClickListener(this);
        notFinishImage.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_homework_notfinish:
                // Not-submitted tab: highlights the first tab, shows the list layout and hides the
                // chart. An empty list swaps the grid for emptyImage; otherwise the grid shows
                // notFinishList.
                setTabState(R.drawable.homeworkinfo_pressed, R.drawable.homeworkinfo_normal, R.drawable.homeworkinfo_normal, View.VISIBLE, View.GONE);
                tabType = 2;
                if(notFinishList.size() == 0){
                    gridView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                }else{
                    gridView.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.INVISIBLE);
                    adapter.setData(notFinishList);
                }


                break;
            case R.id.iv_notfinish:
                // The icon beside the not-submitted count sends one reminder for the whole
                // homework, keyed by relId.
                urgeStudent(relId);
                break;
            case R.id.rl_homework_notcorret:
                setTabState(R.drawable.homeworkinfo_normal, R.drawable.homeworkinfo_pressed, R.drawable.homeworkinfo_normal, View.VISIBLE, View.GONE);
                tabType = 1;
                if(notCorrectList.size() == 0 || notCorrectList == null){
                    gridView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                }else{
                    gridView.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.INVISIBLE);
                    adapter.setData(notCorrectList);
                }


                break;
            case R.id.iv_notcorret:
                // Opens the correction screen with the full not-corrected list and the first
                // student's user ID as headImage. Both branches use request code 100 so
                // onActivityResult can reload afterwards; only type "1" also passes type "1".
                if("1".equals(type)){
                    Intent intent = new Intent(this,SubmitHomeWorkInfoActivity.class);
                    Bundle b = new Bundle();
                    b.putParcelableArrayList("list", notCorrectList);
                    b.putString("headImage", notCorrectList.get(0).getUserID());
                    b.putString("relId", relId);
                    b.putString("type","1");
                    intent.putExtras(b);
                    startActivityForResult(intent,100);
                }else {
                    Intent intent = new Intent(this,SubmitHomeWorkZInfoActivity.class);
                    Bundle b = new Bundle();
                    b.putParcelableArrayList("list", notCorrectList);
                    b.putString("headImage", notCorrectList.get(0).getUserID());
                    b.putString("relId", relId);
                    intent.putExtras(b);
                    startActivityForResult(intent,100);
                }

                break;
            case R.id.rl_homework_alreadycorret:

                // Corrected tab hides the list layout and shows the analysis chart; it changes
                // neither tabType nor the adapter's data.
                setTabState(R.drawable.homeworkinfo_normal,R.drawable.homeworkinfo_normal,R.drawable.homeworkinfo_pressed,View.GONE,View.VISIBLE);
                break;
            case R.id.iv_alreadycorret:
                // Forwards relId, type, homework name and deadline flag; started without a result,
                // so returning does not reload.
                Intent intent = new Intent(this,TeaHomeworkResultActivity.class);
                intent.putExtra("relId", relId);
                intent.putExtra("type", type);
                intent.putExtra("homeworkname", homeworkName);
                intent.putExtra("deadlinetime", deadlineTime);
                startActivity(intent);
                break;
        }


    }

    /**
     * 催学生交作业
     * @param relId
     */
    private void urgeStudent(String relId){
        // Posts relId and the token to the urge endpoint. On success the icon switches to the
        // already-urged image and is disabled; on HTTP failure only a toast is shown, and a
        // response that is not a success changes nothing.
        RequestParams params = ResBox.createRequest();
        params.put("relId",relId);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.getInstance().urgeStudentUploadHomework(),params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response serverResponse) {
                if(serverResponse.isSucceed()){
                    Toast.makeText(ClassHomeworkInfoNewActivity.this,"催作业成功",Toast.LENGTH_SHORT).show();
                    notFinishImage.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                    notFinishImage.setEnabled(false);
                    // One EventMessage object is reused: its code is changed before each post, so
                    // events with codes 12022, 12021 and 12020 go out in that order.
                    EventMessage event = new EventMessage(12022);
                    EventBus.getDefault().post(event);
                    event.setCode(12021);
                    EventBus.getDefault().post(event);
                    event.setCode(12020);
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                Toast.makeText(ClassHomeworkInfoNewActivity.this,"催作业失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Takes the backgrounds for the three tabs in order, then the visibility for the list layout
     * and for the analysis chart. Example: the not-submitted tab passes (pressed, normal, normal,
     * VISIBLE, GONE).
     */
    private void setTabState(int notFinish,int notCorrect,int alreadyCorrect,int show ,int hide){
        notFinishLayout.setBackgroundResource(notFinish);
        notCorrectLayout.setBackgroundResource(notCorrect);
        alreadyCorrectLayout.setBackgroundResource(alreadyCorrect);
        listLayout.setVisibility(show);
        homeworkView.setVisibility(hide);

    }

    @Override
    public void setCounts(int notCorrectCount, int notFinishCount, int alreadyCorrectCount) {
        notFinishText.setText(notFinishCount+"");
        notCorrectText.setText(notCorrectCount+"");
        alreadyCorrectText.setText(alreadyCorrectCount+"");
        if(notCorrectCount != 0){
            notCorrectImage.setVisibility(View.VISIBLE);
        }else{
            notCorrectImage.setVisibility(View.GONE);
        }

        // The urge icon is hidden past the deadline or when every student has submitted; otherwise
        // urgeType decides. Example: deadlineTime false, notFinishCount 3 and urgeType 1 give a
        // visible but disabled already-urged icon.
        if(deadlineTime){
            notFinishImage.setVisibility(View.GONE);
        }else{
            if(notFinishCount != 0){
                if(urgeType == 0){
                    notFinishImage.setVisibility(View.VISIBLE);
                    notFinishImage.setImageResource(R.drawable.icon_homework_teacher_reminder);
                    notFinishImage.setEnabled(true);
                }else if(urgeType == 1){
                    notFinishImage.setVisibility(View.VISIBLE);
                    notFinishImage.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                    notFinishImage.setEnabled(false);
                }else{
                    notFinishImage.setVisibility(View.GONE);
                }

            }else{
                notFinishImage.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void showAnswerList(List<StudentAnswerList>... list) {
        emptyView.showContent();
        if(list[0]!= null){
            notCorrectList.clear();
            notCorrectList.addAll(list[0]);
        }

        if(list[1] != null){
            notFinishList.clear();
            notFinishList.addAll(list[1]);
        }

        if(list[2] != null){
            alreadyCorrectList.clear();
            alreadyCorrectList.addAll(list[2]);
        }

        // Always ends on the not-corrected list, matching tabType's default of 1; tab backgrounds
        // are not changed here.
        if(notCorrectList.size() == 0){
            gridView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        }else{
            gridView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            adapter.setData(notCorrectList);
        }

    }

    @Override
    public void setLoading(boolean isError) {
        // A true argument shows the empty state and false the error state; both hide emptyImage so
        // it does not appear over emptyView.
        if(isError){
            emptyView.showEmpty();
            emptyImage.setVisibility(View.GONE);
        }else{
            emptyView.showError();
            emptyImage.setVisibility(View.GONE);
        }

    }

    @Override
    public void refreshAnalysisView(boolean deadlineTime) {
        if(deadlineTime){
            this.deadlineTime = deadlineTime;
        }
        if("1".equals(type)){
            homeworkView.loadAnalysis(relId, type, this.deadlineTime);
        }else{
            homeworkView.loadOtherAnalysis(relId, type, this.deadlineTime);
        }


    }

    /**
     * Grid cell showing the student's avatar, loaded by user ID, and name. The click handler reads
     * tabType when tapped rather than when bound, so a recycled cell always acts on the current
     * tab.
     */
    private class AnswerListAdapter extends BaseListAdapter<StudentAnswerList> {
        public AnswerListAdapter(Context context, ArrayList list) {
            super(context, list, R.layout.item_class_homework_info_new);
        }

        @Override
        public void bindView(int position, ViewHolder holder, final StudentAnswerList answer) {
           final RoundImageView imageView = (RoundImageView) holder.getView(R.id.ui_avatar_forum);
            imageLoader.displayImage(imageView, ResBox.getInstance().resourceUserHead(answer.getUserID()));
            holder.setText(R.id.name,answer.getUserName());
            holder.getConvertView().setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    switch (tabType){
                        case 1:
                            // Opens the correction screen at the tapped student, still passing the
                            // whole not-corrected list.
                            if("1".equals(type)){
                                Intent intent = new Intent(ClassHomeworkInfoNewActivity.this,SubmitHomeWorkInfoActivity.class);
                                Bundle b = new Bundle();
                                b.putParcelableArrayList("list", notCorrectList);
                                b.putString("headImage", answer.getUserID());
                                b.putString("relId", relId);
                                b.putString("type","1");
                                intent.putExtras(b);
                                startActivityForResult(intent,100);
                            }else {
                                Intent intent = new Intent(ClassHomeworkInfoNewActivity.this,SubmitHomeWorkZInfoActivity.class);
                                Bundle b = new Bundle();
                                b.putParcelableArrayList("list", notCorrectList);
                                b.putString("headImage", answer.getUserID());
                                b.putString("relId", relId);
                                intent.putExtras(b);
                                startActivityForResult(intent,100);
                            }
                            break;
                        // Not-submitted students have no screen to open.
                        case 2:

                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the correction screens (request 100) triggers a reload.
        if(requestCode == 100 && resultCode==RESULT_OK){
            presenter.loadAnswerLists(relId);
            // performClick runs onClick for the not-corrected tab, which resets the tab
            // backgrounds, sets tabType to 1 and points the adapter at notCorrectList.
            notCorrectLayout.performClick();
            adapter.notifyDataSetChanged();
            if("1".equals(type)){
                // The chart refresh argument follows type: 0 for "1", 1 otherwise.
                homeworkView.refresh(0);
            }else{
                homeworkView.refresh(1);
            }
        }
    }
}
