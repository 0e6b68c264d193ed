/*
 * Shows one class's homework as a paged, pull-to-refresh list for a teacher. Pages are requested
 * through ACertainClassPresenter and come back through the ACertainClassView callbacks. The class
 * ID and name come from the launching intent. pageNum is the shared state that tells each callback
 * whether it answers a page-one load (replace the data and stop the spinners) or a later page
 * (append, or step pageNum back on an empty or failed reply). The inner adapter builds each row,
 * routes taps to correction, result, course or parent-signature screens by type code and operation
 * label, and can send an urge request. An EduEvent with code 12022 reloads from page one.
 */
package com.fennorix.psdapp.teacher.homework.acertainclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.record.PlayUtil;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.enums.HomeworkType;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.teacher.homework.correcthomework.ClassHomeworkInfoNewActivity;
import com.fennorix.psdapp.teacher.homework.correcthomework.TeaHomeworkResultActivity;
import com.fennorix.psdapp.teacher.homework.correcthomework.VoiceHomeworkCorrectActivity;
import com.fennorix.psdapp.teacher.homework.parentsign.ParentSignListActivity;
import com.fennorix.psdapp.teacher.homework.videohomework.LearnedCourseListActivity;

import java.text.SimpleDateFormat;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 点击进入次页面，需要把班级名称，班级ID传入，默认请求第一页数据。
 */
public class ACertainClassActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, ACertainClassView {

    private MEmptyView emptyView;
    private RefreshListViewL listView;

    private ACertainClassPresenter presenter;

    private ACertainClassListAdapter adapter;

    /**
     * Falls back to 0 when the intent has no classID extra, and is passed unchanged to every page
     * request.
     */
    private long classId;
    private String className;

    /**
     * Page last requested, starting at 1. Load-more raises it before requesting, and an empty or
     * failed later page lowers it again so the next load-more asks for the same page. Example: on
     * page 2, load-more sets 3, and an empty reply returns it to 2.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acertain_class);
        // initData binds the empty view and list found by initViews and sends the first request,
        // so it must run after initViews; listeners are attached only after that request is
        // already under way.
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        listView = (RefreshListViewL) findViewById(R.id.lv_certainclass);
        emptyView = (MEmptyView) findViewById(R.id.empty_view);
    }

    private void initData() {
        Intent intent = getIntent();
        classId = intent.getLongExtra("classID", 0);
        className = intent.getStringExtra("className");
        setTextById(R.id.tv_com_title,className + "的作业");

        presenter = new ACertainClassPresenter(this);

        emptyView.setBindView(listView);
        listView.setdividerHeight(20);
        // The adapter starts with no data; the first page-one showHomeworks fills it through
        // setData.
        adapter = new ACertainClassListAdapter(this, null);
        listView.setAdapter(adapter);

        presenter.loadHomeworkPage(classId, pageNum);
    }

    private void initListeners() {
        setClickListenerById(R.id.btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty view's button retries from page one after switching itself to the
                // loading state.
                pageNum = 1;
                emptyView.showLoading();
                presenter.loadHomeworkPage(classId, pageNum);
            }
        });
        listView.setOnLoadMoreListener(this);
        listView.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        presenter.loadHomeworkPage(classId, pageNum);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so the callbacks can tell from pageNum that this reply is for
        // a later page.
        pageNum ++;
        presenter.loadHomeworkPage(classId, pageNum);
    }

    @Override
    public void showHomeworks(List<ClassItemHomeworkOfTeacherNew> homeworks) {
        // Any delivered page switches from the empty view back to the list before the data is
        // applied.
        emptyView.showBindView();
        if (pageNum == 1) {
            // Both the refresh spinner and the load-more footer are stopped, because a page-one
            // load may come from onCreate, pull-to-refresh, the retry button or the event handler.
            listView.setRefreshing(false);
            listView.onLoadMoreComplete();
            adapter.setData(homeworks);
        } else {
            listView.onLoadMoreComplete();
            adapter.addData(homeworks);
        }
    }

    @Override
    public void showLoadError() {
        if (pageNum == 1) {
            emptyView.showError();
            listView.setRefreshing(false);
            listView.onLoadMoreComplete();
        } else {
            // The failed page is undone so that the next load-more requests it again.
            pageNum--;
            listView.onLoadMoreComplete();
        }
        showToast("请求出错");
    }

    @Override
    public void showEmpty() {
        // An empty first page shows the empty state; an empty later page means there is nothing
        // more, so the page number is rolled back and a toast is shown.
        if (pageNum == 1) {
            emptyView.showEmpty();
            listView.setRefreshing(false);
            listView.onLoadMoreComplete();
        } else {
            pageNum--;
            listView.onLoadMoreComplete();
            showToast("没有更多数据了！");
        }
    }

    @Override
    public String getClassName() {
        return className;
    }

    /**
     * Inner rather than static, so it can use the activity's className, startActivity and
     * getResources. convert fills one row and wires up all of that row's click handlers.
     */
    class ACertainClassListAdapter extends CommonAdapter<ClassItemHomeworkOfTeacherNew> {

        public ACertainClassListAdapter(Context context, List<ClassItemHomeworkOfTeacherNew> list) {
            super(context, list, R.layout.lv_item_certain_class);
        }

        @Override
        public void convert(int position, ViewHolder holder, final ClassItemHomeworkOfTeacherNew item) {

            //作业类型
            final ImageView headImageView = (ImageView) holder.getView(R.id.iv_certainclass_homeworktype);
            setHomeworkTypeIcon(headImageView, item.getHomeworkType());
            //作业名称
            TextView textView = (TextView) holder.getView(R.id.tv_certainclass_name);
            if (!TextUtils.isEmpty(item.getName())) {
                textView.setText(item.getName());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // Type codes 2241121 and 2241130 open VoiceHomeworkCorrectActivity with
                        // the type attached, and 2242100 opens LearnedCourseListActivity. Every
                        // other code opens ClassHomeworkInfoNewActivity. All three then receive
                        // the same relId, type, urge and name extras.
                        if (item.getHomeworkType() == 2241121 || item.getHomeworkType() == 2241130) {
                            //跳转语音作业
                            intent = new Intent(context, VoiceHomeworkCorrectActivity.class);
                            intent.putExtra("homeworkType", item.getHomeworkType());
                        }else if(item.getHomeworkType() == 2242100){
                            intent = new Intent(context, LearnedCourseListActivity.class);
                            intent.putExtra("homeworkName",item.getClassName());
                        }else {
                            intent = new Intent(context, ClassHomeworkInfoNewActivity.class);
                        }
                        // Prefixing "" turns the values into strings, so a null relId or type is
                        // sent as the text "null".
                        intent.putExtra("relId", "" + item.getRelId());
                        intent.putExtra("type", "" + item.getGetType());
                        // deadlinetime is false only when the operation label is "催催", the same
                        // label that shows the urge button; every other label sends true.
                        if (item.getHomeworkOperating().equals("催催")) {
                            intent.putExtra("deadlinetime", false);
                        } else
                            intent.putExtra("deadlinetime", true);
                        intent.putExtra("isUrge", item.getIsSendMsgStudent());
                        intent.putExtra("homeworkname", item.getName());
                        intent.putExtra("classname", className);
                        startActivity(intent);
                    }
                });
            } else {
                // Rows without a name show a placeholder text and are not given a click handler in
                // this branch.
                textView.setText("未知作业");
            }

            //作业完成状态
            TextView correctStatus = (TextView) holder.getView(R.id.tv_certainclass_status);
            if (!TextUtils.isEmpty(item.getHomeworkStatus())) {
                correctStatus.setText(item.getHomeworkStatus());
                // Status text is shown as received; only the three labels matched here get a
                // colour (red, R.color.two or green), and a missing status falls back to black.
                if (item.getHomeworkStatus().equals("待批改"))
                    correctStatus.setTextColor(context.getResources().getColor(R.color.red_error));
                else if (item.getHomeworkStatus().equals("未截止"))
                    correctStatus.setTextColor(context.getResources().getColor(R.color.two));
                else if (item.getHomeworkStatus().equals("已完成"))
                    correctStatus.setTextColor(context.getResources().getColor(R.color.grade_number_green));
            } else {
                correctStatus.setText("未知状态");
                correctStatus.setTextColor(getResources().getColor(R.color.black));
            }

            //已提交人数
            TextView sumbitCount = (TextView) holder.getView(R.id.tv_certainclass_sumbit);
            sumbitCount.setText(item.getHomeworkSubmitPeople());
            //已批改人数
            TextView correctCount = (TextView) holder.getView(R.id.tv_certainclass_correct);
            // Rows whose type equals HomeworkType.VIDEO_ZZT's session code hide the
            // corrected-count view entirely.
            if (item.getHomeworkType() == HomeworkType.VIDEO_ZZT.getSessionCode()) {
                correctCount.setVisibility(View.GONE);
            } else {
                correctCount.setVisibility(View.VISIBLE);
                correctCount.setText(item.getHomeworkCorrectPeople());
            }

            //播放语音
            final LinearLayout voiceLayout = (LinearLayout) holder.getView(R.id.ll_certainclass_voice);
            final ImageView speechIcon = (ImageView) holder.getView(R.id.iv_speech_play);
            // PlayUtil is handed this icon when playing, so the icon is reset on every bind
            // because row views are reused.
            speechIcon.setImageResource(R.drawable.icon_speech_play);
            if (!TextUtils.isEmpty(item.getAudioUrl())) {
                voiceLayout.setVisibility(View.VISIBLE);
                //语音作业页面播放语音
                final View voicePlayLayout = holder.getView(R.id.ll_certainclass_voice_play);
                voicePlayLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The playable address is ResBox's mp3 path with the item's audio path
                        // appended directly.
                        PlayUtil.play(ResBox.getInstance().getMp3Path() + item.getAudioUrl(), speechIcon, new Speech());
                    }
                });
            } else {
                voiceLayout.setVisibility(View.GONE);
            }

            //作业截至时间
            LinearLayout deadtimeLayout = (LinearLayout) holder.getView(R.id.ll_dedalinetime);
            // Deadlines are compared by calendar day only. The header appears on the first row and
            // on each row whose day differs from the previous item's. Example: if rows 0 and 1
            // fall on the same day and row 2 on the next, only rows 0 and 2 show a header.
            String deadTime = formatDate(item.getDeadlineTime());

            if (!TextUtils.isEmpty(deadTime)) {
                if (position == 0) {
                    deadtimeLayout.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_dedalinetime, "作业截止时间：" + deadTime);
                } else {
                    //拿到前一个
                    ClassItemHomeworkOfTeacherNew temp = getItem(position - 1);
                    String dead = formatDate(temp.getDeadlineTime());
                    if (deadTime.equals(dead)) {
                        deadtimeLayout.setVisibility(View.GONE);
                    } else {
                        deadtimeLayout.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_dedalinetime, "作业截止时间：" + deadTime);
                    }
                }
            } else {
                deadtimeLayout.setVisibility(View.GONE);
            }


            //催催、批改、发布状态
            final ImageButton correctButton = (ImageButton) holder.getView(R.id.ib_certainclass_operating);
            correctButton.setVisibility(View.VISIBLE);
            // This row's publish, correct and signature handlers share one Intent, and each
            // handler sets its own target class and extras just before starting it.
            final Intent intent = new Intent();
            if (item.getHomeworkOperating().equals("催催")) {
                // A getIsSendMsgStudent value of 0 shows the not-yet-urged icon; any other value
                // shows the already-urged icon.
                if (item.getIsSendMsgStudent() == 0)
                    correctButton.setImageResource(R.drawable.icon_homework_teacher_reminder);
                else
                    correctButton.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                correctButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendUrge(item.getRelId(), correctButton, item);
                    }
                });
            } else if (item.getHomeworkOperating().equals("公布")) {
                // For codes 2241121, 2241130 and 2242100 the publish button becomes INVISIBLE, so
                // it keeps its space in the row layout.
                if (item.getHomeworkType() == 2241121 || item.getHomeworkType() == 2241130 || item.getHomeworkType() == 2242100)
                    correctButton.setVisibility(View.INVISIBLE);
                else
                    correctButton.setVisibility(View.VISIBLE);
                correctButton.setImageResource(R.drawable.icon_homework_teacher_publish);
                correctButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent.setClass(context, TeaHomeworkResultActivity.class);
                        intent.putExtra("relId", "" + item.getRelId());
                        intent.putExtra("deadlinetime", true);
                        startActivity(intent);
                    }
                });
            } else if (item.getHomeworkOperating().equals("批改")) {
                if (item.getHomeworkType() == 2241121 || item.getHomeworkType() == 2241130 || item.getHomeworkType() == 2242100)
                    correctButton.setVisibility(View.INVISIBLE);
                else
                    correctButton.setVisibility(View.VISIBLE);
                correctButton.setImageResource(R.drawable.icon_homework_teacher_correct);
                correctButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent.setClass(context, ClassHomeworkInfoNewActivity.class);
                        intent.putExtra("relId", "" + item.getRelId());
                        intent.putExtra("type", "" + item.getGetType());
                        intent.putExtra("deadlinetime", true);
                        intent.putExtra("homeworkname", item.getName());
                        intent.putExtra("classname", className);
                        startActivity(intent);
                    }
                });
            } else
                correctButton.setVisibility(View.INVISIBLE);


            //电子签字显示、跳转
            LinearLayout signLayout = (LinearLayout) holder.getView(R.id.ll_certainclass_sign);
            TextView signView = (TextView) holder.getView(R.id.tv_certainclass_sign);
            // A signature flag of 1 shows how many parents have signed and opens
            // ParentSignListActivity for this relId; any other value hides the block.
            if (item.getSignature() == 1) {
                signLayout.setVisibility(View.VISIBLE);
                signView.setText("有" + item.getSignatureNum() + "位学生家长已签字");
                signLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent.setClass(context, ParentSignListActivity.class);
                        intent.putExtra("relId", "" + item.getRelId());
                        startActivity(intent);
                    }
                });
            } else
                signLayout.setVisibility(View.GONE);
        }

        /**
         * Posts relId and the token to the urge endpoint. Any received response switches the
         * button to the already-urged icon. A non-succeeded reply is reported as already urged.
         * Success also sets the item's flag to 1, so a later rebind keeps that icon, and posts
         * EduEvent 12020. A transport failure restores the not-yet-urged icon.
         */
        private void sendUrge(String relId, final ImageButton button, final ClassItemHomeworkOfTeacherNew homeworkOfTeacherNew) {
            RequestParams params = ResBox.createRequest();
            params.put("relId", relId);
            params.put("token", Token.getTokenJson());
            BusinessClient.post(ResBox.getInstance().urgeStudentUploadHomework(), params, new FastHttpResponseHandler() {
                @Override
                public void onResponse(Response response) {
                    if (!response.isSucceed()) {
                        Toast.makeText(context, "已经催过作业了", Toast.LENGTH_SHORT).show();
                        button.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                    } else {
                        Toast.makeText(context, "催作业成功", Toast.LENGTH_SHORT).show();
                        homeworkOfTeacherNew.setIsSendMsgStudent(1);
                        button.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                        EduEvent event = new EduEvent(12020);
                        EventBus.getDefault().post(event);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    Toast.makeText(context, "催作业失败", Toast.LENGTH_SHORT).show();
                    button.setImageResource(R.drawable.icon_homework_teacher_reminder);
                }
            });
        }

        /**
         * Formats epoch milliseconds as year-month-day in the default time zone, creating a new
         * SimpleDateFormat on each call.
         */
        public String formatDate(long time) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(time);
        }

        /**
         * Maps a type code to its icon, and several codes share the same icon. A code with no case
         * here leaves the ImageView's current image unchanged.
         */
        private void setHomeworkTypeIcon(ImageView icon, int homeworkType) {
            switch (homeworkType) {
                case 2241000:
                    icon.setImageResource(R.drawable.icon_homework_teacher_ownorangized);
                    break;
                case 2240100:
                case 2240000:
                    icon.setImageResource(R.drawable.icon_homework_teacher_home);
                    break;
                case 2241100:
                    icon.setImageResource(R.drawable.icon_homework_teacher_title);
                    break;
                case 2241110:
                    icon.setImageResource(R.drawable.icon_homework_teacher_title);
                    break;
                case 2241111:
                    icon.setImageResource(R.drawable.icon_homework_teacher_title);
                    break;
                case 2242100:
                    icon.setImageResource(R.drawable.icon_homework_teacher_zzt);
                    break;
                case 2241120:
                    icon.setImageResource(R.drawable.icon_homework_teacher_title);
                    break;
                case 2241121:
                    icon.setImageResource(R.drawable.icon_homework_teacher_title);
                    break;
                case 2241130:
                    icon.setImageResource(R.drawable.icon_homework_teacher_title);
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops audio that a row may have started, so it does not keep playing after the screen is
        // gone.
        PlayUtil.stop();
    }

    public void onEventMainThread(EduEvent event) {
        // The spinner is shown here because this reload does not come from a pull gesture. Any
        // page-one callback (showHomeworks, showEmpty or showLoadError) turns it off.
        if (event.getCode() == 12022) {
            pageNum = 1;
            listView.setRefreshing(true);
            presenter.loadHomeworkPage(classId, pageNum);
        }
    }

}
