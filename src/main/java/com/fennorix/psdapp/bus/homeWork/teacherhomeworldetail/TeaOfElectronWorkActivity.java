/*
 * Shows a teacher one homework question at a time, together with the homework's attached data
 * files, its videos and a feedback box. On creation it reads the homework id from the Intent,
 * wires the views and asks the presenter for the first question and for the attached resources.
 * The presenter calls back through the view interface to draw the question, fill the two lists, or
 * show loading and failure states. Image-only questions appear as a column of tappable pictures,
 * while the others are HTML in a WebView whose images are made tappable by injected script.
 * Previous and next buttons move a page index and refetch, and gestures on the drawer button show
 * or hide a panel.
 */
package com.fennorix.psdapp.bus.homeWork.teacherhomeworldetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.bean.ExamSelect;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;

public class TeaOfElectronWorkActivity extends BanhaiActivity implements TeaOfElectronWorkView, View.OnClickListener ,View.OnTouchListener {

    private LinearLayout linearLayout;
    private TextView tv_com_title;
    private Button but_drawer;
    private RelativeLayout relativeLayout;
    private Button but_submit;
    private TextView tv_no_data;
    private TextView tv_no_video;
    private EditText et_opinion;
    private ListView listView_data;
    private CommonAdapter<CorrelationData> dataadapter;
    private ListView listView_video;
    private CommonAdapter<CorrelationVideo> videoadapter;
    /**
     * Letters for choice options, indexed by the numeric option id, so id 0 gives "A" and id 2
     * gives "C". The eleven entries cover ids 0 through 10.
     */
    public static final String[] UISTR = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};
    private Button btn_previous_homework = null;
    private Button btn_next_homework = null;
    private WebView webView = null;
    private ImageView img_add_homework = null;
    private LinearLayout ll_imags = null;
    /**
     * Backing lists for the two adapters. The resource callbacks replace them and push the new
     * lists into the adapters.
     */
    private List<CorrelationData> correlationDatas = new ArrayList<>();
    private List<CorrelationVideo> correlationVideos = new ArrayList<>();
    private GestureDetector gestureDetector = null;
    /**
     * Tracks whether the linearLayout panel is currently shown. Each tap or fling on the drawer
     * button flips it.
     */
    private boolean isshow = false;

    private LoaderImage loaderImage;
    private ScrollView scrollView;

    /**
     * Last feedback text reported with the resources. A non-empty value locks the feedback box.
     */
    private String comment = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tea_lookelectron);
        initview();
    }

    /**
     * Used only for the first question request. Navigation tracks the page in mIndex, which also
     * starts at 1, so both agree on the first load.
     */
    private int currPage = 1;
    private int mIndex = 1;
    /**
     * Starts as an empty bean so showbut reads a count of 0 before any question arrives. Each
     * loaded question then replaces it.
     */
    private TeaOfElectronWork work = new TeaOfElectronWork();
    private TeaOfElectronWorkPresenter presenter = null;
    private String homeworkid = "";

    /**
     * The adapters are created before the presenter starts loading, because the resource callbacks
     * call setData on them.
     */
    private void initview() {
        // This id is passed unchanged to both presenter requests and to the feedback post.
        homeworkid = getIntent().getStringExtra("homeworkid");
        tv_com_title = (TextView) findViewById(R.id.tv_com_title);
        tv_com_title.setText("作业预览");
        btn_previous_homework = (Button) findViewById(R.id.btn_previous_homework);
        btn_next_homework = (Button) findViewById(R.id.btn_next_homework);
        img_add_homework = (ImageView) findViewById(R.id.img_add_homework);
        ll_imags = (LinearLayout) findViewById(R.id.ll_imags);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        but_drawer = (Button) findViewById(R.id.but_drawer);
        et_opinion = (EditText) findViewById(R.id.et_opinion);
        but_submit = (Button) findViewById(R.id.but_submit);
        but_submit.setOnClickListener(this);

        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        tv_no_video = (TextView) findViewById(R.id.tv_no_video);
        et_opinion = (EditText) findViewById(R.id.et_opinion);

        listView_data = (ListView) findViewById(R.id.listView_data);
        dataadapter = new DataAdapter(this, correlationDatas);
        listView_data.setAdapter(dataadapter);
        listView_video = (ListView) findViewById(R.id.listView_video);
        videoadapter = new VideoAdapter(this, correlationVideos);
        listView_video.setAdapter(videoadapter);

        // The drawer button gets raw touches rather than a click listener. Those touches are fed
        // to the GestureDetector, so both taps and flings toggle the panel.
        but_drawer.setOnTouchListener(this);
        gestureDetector = new GestureDetector(this, new GestureListener());

        loaderImage = new LoaderImage(this);

        btn_previous_homework.setOnClickListener(this);
        btn_next_homework.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        // JavaScript is needed for the injected image-click script and for the bridge registered
        // next under "imagelistner". The script reaches that bridge as window.imagelistner.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        // Links followed inside the question load in this same WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                // Runs after every page load, so each img in the newly loaded HTML gets the click
                // handler. Script injected before the load would not see the new elements.
                addImageClickListner();
            }
        });
        // Two independent requests are sent here, one for the current question and one for the
        // attached resources. Their callbacks can arrive in either order.
        presenter = new TeaOfElectronWorkPresenter(this, this);
        presenter.getHomeworkQuestions(homeworkid, currPage);
        presenter.queryHomeworkResouce(homeworkid);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_submit:
                // Captured as final so the response callback can put the same text back into the
                // box after locking it.
                final String content = et_opinion.getText().toString();
                if (Util.isEmpty(content)) {
                    showToastMessage("请将信息填写完整");
                } else {
                    // Feedback is posted straight from the activity, not through the presenter. It
                    // carries the homework id, the user id and the session token.
                    RequestParams params = new RequestParams();
                    params.put("homeworkId", homeworkid);
                    params.put("comment", content);
                    params.put("userID", Token.getUserId());
                    params.put("token", Token.getTokenJson());
                    BusinessClient.post(ResBox.homeworkFeedback(), params, new FastHttpResponseHandler() {
                        @Override
                        public void onResponse(Response response) {
                            if (!response.isSucceed()) {
                                showToastMessage("反馈失败，请稍后重试");
                            } else {
                                // On success the box becomes read-only with no background and the
                                // submit row is hidden. This is the same state used when the
                                // server already holds a comment.
                                et_opinion.setEnabled(false);
                                et_opinion.setBackground(null);
                                et_opinion.setText(content);
                                relativeLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                break;
            case R.id.btn_previous_homework:
                // The index changes before the request is sent. showbut therefore judges it
                // against the count of the question shown now, not the one being fetched.
                mIndex--;
                showbut();
                presenter.getHomeworkQuestions(homeworkid, mIndex);
                break;
            case R.id.btn_next_homework:
                mIndex++;
                Log.d("aaaa", mIndex + "-------" + work.getCountSize());
                showbut();
                presenter.getHomeworkQuestions(homeworkid, mIndex);
                break;
            default:
                break;
        }
    }

    private void showbut() {
        // pages start at 1, so there is no previous page on the first one
        if (mIndex <= 1) {
            btn_previous_homework.setEnabled(false);
        } else {
            btn_previous_homework.setEnabled(true);
        }
        // With a count of 5, index 4 keeps next enabled, while index 5 disables it.
        if (mIndex < work.getCountSize()) {
            btn_next_homework.setEnabled(true);
        } else {
            btn_next_homework.setEnabled(false);
        }
    }

    private void addImageClickListner() {
        // Injected as a javascript: URL. The script walks every img element and routes its click
        // to openImage with that image's src.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "          window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }


    private void showHomework(TeaOfElectronWork electronWork) {
        // The "/uploads" prefix marks image paths rather than HTML. That choice decides which of
        // the two containers becomes visible.
        if (electronWork.getContent().startsWith("/uploads")) {
            scrollView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            // The same container is reused on every page change, so images from the previous
            // question must be cleared first.
            ll_imags.removeAllViews();
            // For example, "/uploads/a.png,/uploads/b.png" yields two paths. ResBox turns each
            // into a full address, and each is shown in its own inflated row.
            String[] imgs = electronWork.getContent().split(",");
            final String[] urls = new String[imgs.length];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = ResBox.appServiceResource(imgs[i], false);
                View view = getLayoutInflater().inflate(R.layout.item_img, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                // Loop index copied for the listener. Tapping the second image opens the zoom
                // screen at index 1, with every address passed so the user can page through them.
                final int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TeaOfElectronWorkActivity.this, ZoomImageActivity.class);
                        intent.putExtra("urls", urls);
                        intent.putExtra("index", finalI);
                        startActivity(intent);
                    }
                });
                ll_imags.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                loaderImage.load(imageView, urls[i]);
            }
        } else {
            scrollView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // Builds the option lines for choice questions. Each option's opening paragraph tags
            // are stripped so its letter and text share one line.
            StringBuilder selectContent = new StringBuilder();
            if (electronWork.getExamSelects() != null && electronWork.getExamSelects().size() > 0) {
                List<ExamSelect> list = electronWork.getExamSelects();
                for (int i = 0; i < list.size(); i++) {
                    // The option id must be a numeric string from 0 to 10, which is the range of
                    // UISTR. An id of "1", for example, renders as "B".
                    selectContent.append("<p>" + UISTR[Integer.valueOf(list.get(i).getId())] + "    " + list.get(i).getContent().replace("<p>", "") + "</p>");
                }
            }
            // The question name becomes a heading, followed by the question HTML and then the
            // option lines. The base URL is the one relative paths in the HTML resolve against.
            webView.loadDataWithBaseURL("http://www.app.example/", "<h3>" + electronWork.getTqName() + "</h3>" + electronWork.getContent() + selectContent.toString(), "text/html", "UTF-8", null);
        }
    }


    @Override
    public void loadhomeworksucceed(TeaOfElectronWork electronWork) {
        // Stored before drawing, so the next navigation's showbut reads this question's count.
        work = electronWork;
        showHomework(work);
    }

    @Override
    public void loadfail() {
        showToastMessage("请求失败");
    }

    @Override
    public void loadtimeout() {
        showToastMessage("请求超时");
    }

    @Override
    public void onLoadHomeworkFailed() {
        // Failure placeholder that replaces the question area. onPageFinished still fires for it,
        // so the image script runs and finds no images.
        webView.loadData("<h3>加载失败......</h3>", "text/html;charset=UTF-8", null);
    }

    @Override
    public void onBeforeLoad() {
        // Loading placeholder shown while a question request is in flight, replaced by
        // showHomework or the failure page.
        webView.loadData("<h3>正在加载......</h3>", "text/html;charset=UTF-8", null);
    }

    @Override
    public void loadfaildata() {

    }

    @Override
    public void nodata() {
        tv_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void novideo() {
        tv_no_video.setVisibility(View.VISIBLE);
    }

    /**
     * Each resource callback also carries the homework's existing feedback. A null or empty
     * comment leaves the box editable. Any other value is shown read-only and the submit row is
     * hidden, so feedback cannot be sent again from here.
     */
    @Override
    public void queryHomeworkResoucedata(List<CorrelationData> correlationDatas, String comment) {
        this.correlationDatas = correlationDatas;
        dataadapter.setData(this.correlationDatas);
        dataadapter.notifyDataSetChanged();
        this.comment = comment;
        if (!"".equals(this.comment) && this.comment != null) {
            et_opinion.setText(comment);
            et_opinion.setBackground(null);
            et_opinion.setEnabled(false);
            relativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors the data callback for the video list, and whichever of the two arrives applies the
     * same comment check.
     */
    @Override
    public void queryHomeworkResoucevideo(List<CorrelationVideo> correlationVideos, String comment) {
        this.correlationVideos = correlationVideos;
        videoadapter.setData(correlationVideos);
        videoadapter.notifyDataSetChanged();
        this.comment = comment;
        if (!"".equals(this.comment) && this.comment != null) {
            et_opinion.setText(comment);
            et_opinion.setBackground(null);
            et_opinion.setEnabled(false);
            relativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result tells Android whether the drawer button consumed this touch.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Video rows reuse the data row layout and differ only in the icon.
     */
    private class VideoAdapter extends CommonAdapter<CorrelationVideo> {

        public VideoAdapter(Context context, List<CorrelationVideo> datas) {
            super(context, datas, R.layout.item_data_homework);
        }

        @Override
        public void convert(int position, final ViewHolder helper, CorrelationVideo item) {
            ImageView img_data = (ImageView) helper.getView(R.id.img_icon);
            img_data.setBackground(TeaOfElectronWorkActivity.this.getResources().getDrawable(R.drawable.video));
            TextView tv_content = (TextView) helper.getView(R.id.tv_content);
            tv_content.setText(item.getResourceName());
        }
    }

    private class DataAdapter extends CommonAdapter<CorrelationData> {


        public DataAdapter(Context context, List<CorrelationData> datas) {
            super(context, datas, R.layout.item_data_homework);
        }

        @Override
        public void convert(int position, final ViewHolder helper, CorrelationData item) {
            ImageView img_data = (ImageView) helper.getView(R.id.img_icon);
            img_data.setBackground(TeaOfElectronWorkActivity.this.getResources().getDrawable(R.drawable.folder));
            TextView tv_content = (TextView) helper.getView(R.id.tv_content);
            tv_content.setText(item.getResourceName());
        }
    }

    /**
     * 手势滑动实现类
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * 手指按下的屏幕的时刻被调用
         */
        @Override
        public boolean onDown(MotionEvent e) {
            Log.i("TEST", "onDown");
            return super.onDown(e);
        }

        /**
         * 长按屏幕
         */
        @Override
        public void onLongPress(MotionEvent e) {
            Log.i("TEST", "onLongPress");
            super.onLongPress(e);
        }

        /**
         * 手指在Touck屏幕后迅速移动并松开
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            Log.i("TEST", "onFling");
            // A fling toggles the panel in the same way a single tap does, so either gesture on
            // the drawer button opens or closes it.
            if (isshow) {
                linearLayout.setVisibility(View.GONE);
                isshow = false;
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                isshow = true;
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        /**
         * 手指触摸屏幕，并且有移动，在手指松开之前不被调用
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            Log.i("TEST", "onScroll");
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        /**
         * 单击屏幕，并且不移动
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            Log.i("TEST", "onSingleTapUp");
            // Shares the isshow flag with onFling, so a tap after a fling closes what the fling
            // opened.
            if (isshow) {
                linearLayout.setVisibility(View.GONE);
                isshow = false;
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                isshow = true;
            }
            return super.onSingleTapUp(e);
        }

        /**
         * 短时间内连续触发两次单击屏幕
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.i("TEST", "onDoubleTap");
            return super.onDoubleTap(e);
        }
    }

    /**
     * Bridge object exposed to page script. Only methods carrying the JavascriptInterface
     * annotation can be called from JavaScript.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            Intent intent = new Intent();
            // A one-element array with index 0 is used because the zoom screen takes the same
            // extras as the native image column.
            intent.putExtra("urls", new String[]{img});// 图片地址
            intent.putExtra("index", 0);
            // The stored context is this activity, as passed in initview, so the zoom screen
            // starts as an ordinary activity launch.
            intent.setClass(context, ZoomImageActivity.class);
            context.startActivity(intent);
            System.out.println(img);
        }
    }

}
