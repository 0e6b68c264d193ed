/*
 * Shows the homework assigned to one class as a paged list with pull-to-refresh, and sends taps on
 * each row to correction, result, sign-list or urge actions. onCreate reads the class id and name
 * from the launching Intent, creates a ClassHomeworkPresenter and asks it for page 1. The
 * presenter answers through showHomeworkList, showLoadError or showNoMoreData, which read the
 * shared pageIndex to decide whether to replace or append rows and to step the index back when a
 * later page fails or is empty. Refresh, the empty-view button and event code 12022 all reset
 * pageIndex to 1 before reloading, while onLoadMore advances it; the inner adapter binds rows and
 * posts urge requests itself.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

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
import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.homework.Speech;
import com.fennorix.psdapp.bean.homework.teacher.ClassItemHomeworkOfTeacherNew;
import com.fennorix.psdapp.iview.homework.teacher.CertainClassView;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.homework.ClassHomeworkPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.record.AudioPlayer;

import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.http.Header;

/**
 * 功能：指定班级布置的作业
 */
public class ACertainClassActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, CertainClassView,
        LoadMoreListView.OnLoadMoreListener {

    private CertainClassAdapter adapter;//指定班级adapter
    private ClassHomeworkPresenter presenter;//指定班级presenter
    private long classId;//班级id
    private String className;//班级名字
    private RefreshListViewL listView;//指定班级listview
    private MEmptyView emptyView;//空视图
    /**
     * Page number of the request in flight, starting at 1; every result callback is read against
     * it, so it must be set before each presenter call.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acertain_class);
        // The order matters: initData uses listView and emptyView found in initViews, and
        // initListeners uses the presenter created in initData.
        initViews();//初始化view
        initData();//初始化数据
        initListeners();//事件监听器
    }

    /**
     * 初始化view
     */
    private void initViews() {
        listView = (RefreshListViewL) findViewById(R.id.lv_certainclass);
        emptyView = (MEmptyView) findViewById(R.id.empty_view);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent it = getIntent();
        // A missing extra gives class id 0, which is passed to the presenter unchanged.
        classId = it.getLongExtra("classID",0);
        className = it.getStringExtra("className");

        setTextById(R.id.tv_com_title, className + "的作业");
        presenter = new ClassHomeworkPresenter(this);
        // The bind is set up before the first load, because every result callback switches
        // emptyView between loading, content, error and empty.
        emptyView.setBindView(listView);
        //加载指定班级的作业信息
        listView.setdividerHeight(20);
        // The adapter starts with no data; the first showHomeworkList call fills it through
        // setData.
        adapter = new CertainClassAdapter(this, null);
        listView.setAdapter(adapter);
        presenter.loadClassHomework(classId, pageIndex);
    }

    /**
     * 事件监听器
     */
    private void initListeners() {
        bindClickListener(R.id.btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty view shows only after page 1 failed or came back empty, so a retry
                // always starts again from page 1.
                pageIndex = 1;
                emptyView.showLoading();
                presenter.loadClassHomework(classId, pageIndex);
            }
        });
        listView.setOnLoadMoreListener(this);
        listView.setOnRefreshListener(this);
    }

    /**
     * 下拉刷新数据
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh drops any loaded pages and asks for page 1; showHomeworkList then
        // replaces the list rather than appending.
        pageIndex = 1;
        presenter.loadClassHomework(classId, pageIndex);
    }

    /**
     * 加载更多数据
     */
    @Override
    public void onLoadMore() {
        // The index is advanced before the request, so the callbacks see the page being loaded;
        // they step it back if that page fails or is empty.
        pageIndex++;
        presenter.loadClassHomework(classId, pageIndex);
    }

    @Override
    public void showHomeworkList(List<ClassItemHomeworkOfTeacherNew> list) {
        emptyView.showContent();
        // Page 1 replaces the adapter contents and stops both the refresh and load-more
        // indicators; later pages are appended, so after two load-mores pageIndex is 3 and the
        // list holds three pages.
        if (pageIndex == 1) {
            listView.setRefreshing(false);
            listView.loadMoreComplete();
            adapter.setData(list);
        } else {
            listView.loadMoreComplete();
            adapter.addData(list);
        }
    }

    /**
     * 功能：显示加载错误
     */
    @Override
    public void showLoadError() {
        if (pageIndex == 1) {
            emptyView.showError();
            listView.setRefreshing(false);
            listView.loadMoreComplete();
        } else {
            // Stepping back means the next onLoadMore asks for the same page again: if page 3
            // fails, pageIndex becomes 2 and the next scroll requests 3 once more.
            pageIndex--;
            listView.loadMoreComplete();
        }
        showToast("请求出错");

    }

    /**
     * 功能：显示没有更多数据
     */
    @Override
    public void showNoMoreData() {
        // On page 1 the empty view explains the state, so the toast appears only when a later page
        // comes back empty; the index is stepped back as on error.
        if (pageIndex == 1) {
            emptyView.showEmpty();
            listView.setRefreshing(false);
            listView.loadMoreComplete();
        } else {
            pageIndex--;
            listView.loadMoreComplete();
            showToast("没有更多数据了！");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any voice clip started from a row's play button, so playback does not continue
        // after the screen is closed.
        AudioPlayer.stopPlay();
    }

    public void onEventMainThread(EventMessage event) {
        // Code 12022 triggers a full reload from page 1, with the refresh spinner shown in code
        // because no pull gesture started it.
        if (event.getCode() == 12022) {
            pageIndex = 1;
            listView.setRefreshing(true);
            presenter.loadClassHomework(classId, pageIndex);
        }
    }

    /**
     * 指定班级适配器
     */
    class CertainClassAdapter extends BaseListAdapter<ClassItemHomeworkOfTeacherNew> {

        /**
         * 构造方法
         *
         * @param context context
         * @param list    list
         */
        public CertainClassAdapter(Context context, List<ClassItemHomeworkOfTeacherNew> list) {
            // Each row is inflated from lv_item_certain_class; the list passed here may be null
            // until data arrives.
            super(context, list, R.layout.lv_item_certain_class);

        }

        @Override
        public void convert(int position, ViewHolder viewHolder, final ClassItemHomeworkOfTeacherNew item) {
            setHomeworkTypeIcon((ImageView) viewHolder.getView(R.id.iv_certainclass_homeworktype),
                    item.getHomeworkType());

            TextView mTvName = (TextView) viewHolder.getView(R.id.tv_certainclass_name);

            if (!TextUtils.isEmpty(item.getName())) {
                mTvName.setText(item.getName());
                mTvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = null;
                        // Type codes 2241121 and 2241130 open VoiceHomeworkCorrectActivity and
                        // also pass the type; every other type opens ClassHomeworkInfoNewActivity.
                        if (item.getHomeworkType() == 2241121 || item.getHomeworkType() == 2241130) {
                            intent = new Intent(context, VoiceHomeworkCorrectActivity.class);
                            intent.putExtra("homeworkType", item.getHomeworkType());
                        } else {
                            intent = new Intent(context, ClassHomeworkInfoNewActivity.class);
                        }
                        // relId and getType are sent as String extras by joining them to an empty
                        // string.
                        intent.putExtra("relId", "" + item.getRelId());
                        intent.putExtra("type", "" + item.getGetType());
                        // deadlinetime is false only when the operation label is "催催" and true for
                        // every other label.
                        if (item.getHomeworkOperating().equals("催催")) {
                            intent.putExtra("deadlinetime", false);
                        } else {
                            intent.putExtra("deadlinetime", true);
                        }
                        intent.putExtra("isUrge", item.getIsSendMsgStudent());
                        intent.putExtra("homeworkname", item.getName());
                        intent.putExtra("classname",className);
                        startActivity(intent);
                    }
                });
            } else {
                // An empty name shows a placeholder, and this branch sets no click listener.
                mTvName.setText("未知作业");
            }

            //作业状态
            TextView mTvStatus = (TextView) viewHolder.getView(R.id.tv_certainclass_status);
            if (!TextUtils.isEmpty(item.getHomeworkStatus())) {
                mTvStatus.setText(item.getHomeworkStatus());
                // The colour is chosen by exact status text, and other non-empty statuses leave
                // the current text colour as it was.
                if (item.getHomeworkStatus().equals("待批改")) {
                    mTvStatus.setTextColor(context.getResources().getColor(R.color.red_error));
                } else if (item.getHomeworkStatus().equals("未截止")) {
                    mTvStatus.setTextColor(context.getResources().getColor(R.color.two));
                } else if (item.getHomeworkStatus().equals("已完成")) {
                    mTvStatus.setTextColor(context.getResources().getColor(R.color.grade_number_green));
                }
            } else {
                mTvStatus.setText("未知状态");
                mTvStatus.setTextColor(getResources().getColor(R.color.black));
            }
            //提交状态
            TextView mTvSumbit = (TextView) viewHolder.getView(R.id.tv_certainclass_sumbit);
            mTvSumbit.setText(item.getHomeworkSubmitPeople());
            //批改状态
            TextView mTvCorrect = (TextView) viewHolder.getView(R.id.tv_certainclass_correct);
            mTvCorrect.setText(item.getHomeworkCorrectPeople());
            //语音
            LinearLayout voiceLayout = (LinearLayout) viewHolder.getView(R.id.ll_certainclass_voice);
            final ImageView speechIcon = (ImageView) viewHolder.getView(R.id.iv_speech_play);
            // The play icon is reset on every bind, before visibility is decided from the audio
            // URL.
            speechIcon.setImageResource(R.drawable.icon_speech_play);

            if (!TextUtils.isEmpty(item.getAudioUrl())) {
                voiceLayout.setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.ll_certainclass_voice_play)
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The full address is the MP3 base path from ResBox followed by
                                // the item's audio URL; speechIcon is handed to the player
                                // together with the playing state.
                                AudioPlayer.play(ResBox.getInstance().getMp3Path() + item.getAudioUrl(), speechIcon,
                                        new Speech());
                            }
                        });
            } else {
                voiceLayout.setVisibility(View.GONE);
            }
            //时间
            LinearLayout timeLayout = (LinearLayout) viewHolder.getView(R.id.ll_dedalinetime);
            // A deadline header is shown only where a new day starts. Row 0 always shows it; later
            // rows show it only when their formatted day differs from the row above. For example,
            // if rows 0 and 1 share a day and row 2 has another, headers appear on rows 0 and 2
            // only.
            String newTime = formatDate(item.getDeadlineTime());
            if (!TextUtils.isEmpty(newTime)) {
                if (position == 0) {
                    timeLayout.setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.tv_dedalinetime, "作业截止时间：" + newTime);
                } else {
                    String oldTime = formatDate(((ClassItemHomeworkOfTeacherNew) getItem(position - 1)).getDeadlineTime());
                    if (newTime.equals(oldTime)) {
                        timeLayout.setVisibility(View.GONE);
                    } else {
                        timeLayout.setVisibility(View.VISIBLE);
                        viewHolder.setText(R.id.tv_dedalinetime, "作业截止时间：" + newTime);
                    }
                }
            } else {
                timeLayout.setVisibility(View.GONE);
            }
            //icon
            final ImageButton button = ((ImageButton) viewHolder.getView(R.id.ib_certainclass_operating));
            // The button is made visible first because the branches below may hide it.
            button.setVisibility(View.VISIBLE);
            // One Intent is shared by the publish, correct and sign listeners of this row; each
            // click sets its target class with setClass before starting it.
            final Intent intent0 = new Intent();
            // The urge icon follows isSendMsgStudent: 0 shows the reminder icon and any other
            // value shows the already-reminded icon.
            if (item.getHomeworkOperating().equals("催催")) {
                if(item.getIsSendMsgStudent() == 0){
                    button.setImageResource(R.drawable.icon_homework_teacher_reminder);
                }else{
                    button.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                }
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        urgeHomework(item.getRelId(), button, item);

                    }
                });
            } else if (item.getHomeworkOperating().equals("公布")) {
                // For the two voice type codes the button is hidden with INVISIBLE, so it keeps
                // its layout space; the listener is still attached.
                if(item.getHomeworkType() == 2241121 || item.getHomeworkType() == 2241130){
                    button.setVisibility(View.INVISIBLE);
                }else{
                    button.setVisibility(View.VISIBLE);
                }
                button.setImageResource(R.drawable.icon_homework_teacher_publish);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent0.setClass(context, TeaHomeworkResultActivity.class);
                        intent0.putExtra("relId", "" + item.getRelId());
                        intent0.putExtra("deadlinetime", true);
                        startActivity(intent0);
                    }
                });
            } else if (item.getHomeworkOperating().equals("批改")) {
                if(item.getHomeworkType() == 2241121 || item.getHomeworkType() == 2241130){
                    button.setVisibility(View.INVISIBLE);
                }else{
                    button.setVisibility(View.VISIBLE);
                }
                button.setImageResource(R.drawable.icon_homework_teacher_correct);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent0.setClass(context, ClassHomeworkInfoNewActivity.class);
                        intent0.putExtra("relId", "" + item.getRelId());
                        intent0.putExtra("type", "" + item.getGetType());
                        intent0.putExtra("deadlinetime", true);
                        intent0.putExtra("homeworkname", item.getName());
                        intent0.putExtra("classname",className);
                        startActivity(intent0);
                    }
                });
            } else {
                // Labels other than the three known ones get no action button.
                button.setVisibility(View.INVISIBLE);
            }

            LinearLayout signLayout = (LinearLayout) viewHolder.getView(R.id.ll_certainclass_sign);
            TextView signText = (TextView) viewHolder.getView(R.id.tv_certainclass_sign);
            // The parent-signature row appears only when signature equals 1, and shows the number
            // of parents who have signed.
            if(item.getSignature() == 1){
                signLayout.setVisibility(View.VISIBLE);
                signText.setText("有" + item.getSignatureNum() + "位学生家长已签字");
                signLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent0.setClass(context, ParentSignListActivity.class);
                        intent0.putExtra("relId","" + item.getRelId());
                        startActivity(intent0);
                    }
                });
            }else{
                signLayout.setVisibility(View.GONE);
            }

        }

        private void urgeHomework(String relId, final ImageButton button, final ClassItemHomeworkOfTeacherNew item) {
            // The request is built from ResBox's base params, plus the assignment relId and the
            // serialized token.
            RequestParams params = ResBox.createRequest();
            params.put("relId", relId);
            params.put("token", Token.getTokenJson());
            BusinessClient.post(ResBox.getInstance().urgeStudentUploadHomework(), params, new FastHttpResponseHandler
                    () {
                @Override
                public void onResponse(Response response) {
                    // Any response that is not a success is reported as already urged, and the
                    // icon switches to already-reminded either way.
                    if (!response.isSucceed()) {
                        Toast.makeText(context, "已经催过作业了",
                                Toast.LENGTH_SHORT).show();
                        button.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                    } else {
                        Toast.makeText(context, "催作业成功",
                                Toast.LENGTH_SHORT).show();
                        // Marking the item as sent keeps the already-reminded icon after the row
                        // is rebound; event 12020 is then posted on the EventBus.
                        item.setIsSendMsgStudent(1);
                        button.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                        EventMessage event = new EventMessage(12020);
                        EventBus.getDefault().post(event);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
                    // A transport failure puts the plain reminder icon back, so the teacher can
                    // try again.
                    super.onFailure(statusCode, headers, responseString, throwable);
                    Toast.makeText(context, "催作业失败",
                            Toast.LENGTH_SHORT).show();
                    button.setImageResource(R.drawable.icon_homework_teacher_reminder);
                }
            });
        }

        public String formatDate(long time) {
            // Formats a millisecond timestamp as year-month-day in the device's default time zone,
            // with a new formatter on each call; two times on the same calendar day give equal
            // strings, which the header grouping relies on.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.format(time);
        }

        /**
         * 按作业类型设置图标
         *
         * @param homeworkType
         */
        private void setHomeworkTypeIcon(ImageView iv_homeworktype, int homeworkType) {
            // Type codes not listed here set no image, so the view keeps whatever image it already
            // had.
            switch (homeworkType) {
                case 2240000:
                case 2240100:
                    iv_homeworktype.setImageResource(R.drawable.icon_homework_teacher_home);
                    break;
                case 2241000:
                    iv_homeworktype.setImageResource(R.drawable.icon_homework_teacher_ownorangized);
                    break;
                case 2241100:
                case 2241120:
                case 2241121:
                case 2241130:
                    iv_homeworktype.setImageResource(R.drawable.icon_homework_teacher_title);
                    break;
                case 2241110:
                    iv_homeworktype.setImageResource(R.drawable.icon_homework_teacher_title);
                    break;
                case 2241111:
                    iv_homeworktype.setImageResource(R.drawable.icon_homework_teacher_title);
                    break;
            }
        }
    }
}
