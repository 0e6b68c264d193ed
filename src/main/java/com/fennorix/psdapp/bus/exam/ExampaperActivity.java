/*
 * Shows one exam question at a time, fetched page by page from the server, and lets the student
 * attach photos as the answer. onCreate reads the HOMEWORK_ID extra and loads page 1; the previous
 * and next buttons change currPage and fetch again, and each response sets the title, the HTML
 * content and whether the radio group or the image grid is shown. Tapping the "+" grid item opens
 * a source panel; a camera or gallery result is compressed and cropped into capturePath, then
 * handed to ExamUploadPresenter. The presenter reaches back through the QuestionAddView methods,
 * and getImageKeys supplies it the comma-joined image keys.
 */
package com.fennorix.psdapp.bus.exam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.Util;
import com.fennorix.android.util.ABImageProcess;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.homeWork.HomeworkDetail;
import com.fennorix.psdapp.bus.question.QuestionAddView;
import com.fennorix.psdapp.busFront.ImageDetailsActivity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.TagsGridView;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Description : 模拟测试板块解答装填
 */
public class ExampaperActivity extends BanhaiActivity implements AdapterView.OnItemClickListener, View.OnClickListener, QuestionAddView {
    /**
     * Request codes. TO_CAMEIA is used both for the camera capture and for ImageDetailsActivity,
     * so onActivityResult tells them apart by result code: RESULT_OK means a photo was taken, 301
     * means the details page deleted the image.
     */
    private static final int TO_CAMEIA = 1001;
    private static final int TO_PHOTO = 1002;
    private static final int TO_ZOOM_PHOTO = 1004;
    private HomeworkDetail homeworkDetail;
    //试题标题
    private TextView tv_exam_title = null;
    //试题内容
    private WebView webView = null;
    //图片展示集合
    private CommonAdapter<ImageInfo> adapter = null;
    //答案选择
    private RadioGroup radioGroup = null;
    //上一题
    private Button btn_previous_exam = null;
    //下一题
    private Button btn_next_exam = null;
    //交卷
    private Button btn_over_answer = null;

    //上传图片容器
    private TagsGridView gradview = null;
    //上传图片展示
    private LoaderImage loaderImage = null;
    //图片路径
    private String capturePath = null;
    //当前点中的图片的标记
    private int currOnclickImage = 0;
    //选择图片的提示框
    private View selectPicSourcePanel = null;
    //上传图片
    private ExamUploadPresenter presenter = null;
    /**
     * Read from the launching Intent and sent with every page query.
     */
    private String homeworkId = null;
    /**
     * One-based page index; since each query asks for pageSize 1, the page number is also the
     * question number.
     */
    private int currPage = 1;  //当前试题
    /**
     * Set from the server response and bounds the next button; it stays 0 until the first
     * successful load, so pressing next before then only shows the last-question toast.
     */
    private int countSize = 0; //试题总数
    private int childnum = 0;  //子试题
    /**
     * Values 1 and 2 show the radio group, 3 to 8 show the image grid; any other value leaves
     * visibility as the previous question set it.
     */
    private int showTypeId = 0;  //显示类型的id(单选......)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_paper);
        //初始化图片缓存
        loaderImage = new LoaderImage(getApplicationContext(), 256, 256, LoaderImage.chatImageOptions);
        // Single temp file shared by the camera output, the compression step, the crop output and
        // the upload, so each step overwrites the previous image.
        capturePath = ABFileUtil.getEmpDir() + "/TMP.jpg";
        //创建presenter
        presenter = new ExamUploadPresenter(getApplicationContext(), this);
        //初始化UI
        initView();
        //生成真题数据ID
        homeworkId = getIntent().getStringExtra("HOMEWORK_ID");
        // Loads the first question; later pages are fetched only from the previous and next
        // buttons.
        queryExamInfo(homeworkId, currPage);
    }

    private void initView() {
        tv_exam_title = (TextView) findViewById(R.id.tv_exam_title);
        webView = (WebView) findViewById(R.id.webView);
        gradview = (TagsGridView) findViewById(R.id.gv_notice_exam_image);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        btn_previous_exam = (Button) findViewById(R.id.btn_previous_exam);
        btn_next_exam = (Button) findViewById(R.id.btn_next_exam);
        btn_over_answer = (Button) findViewById(R.id.btn_over_answer);

        selectPicSourcePanel = findViewById(R.id.selectPicSourcePanel);
        //设置图片信息集合
        adapter = new ImageGridViewAdapter();
        gradview.setOnItemClickListener(this);
        //添加一个+号
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setType(0);
        imageInfo.setResource(R.drawable.ic_add_picture);
        imageInfo.setId(1L);
        adapter.addData(imageInfo);
        gradview.setAdapter(adapter);
        //注册事件
        setOnClickListener(R.id.selectPicSourcePanel, this);
        setOnClickListener(R.id.but_addcamera, this);
        setOnClickListener(R.id.but_addpic, this);
        setOnClickListener(R.id.but_cancel, this);

        setOnClickListener(R.id.btn_previous_exam, this);
        setOnClickListener(R.id.btn_next_exam, this);
        setOnClickListener(R.id.btn_over_answer, this);

        webView = (WebView) findViewById(R.id.webView);
        // Returning true after loading the URL keeps followed links inside this WebView instead of
        // passing them to another app.
        WebViewClient webViewClent = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        };
        webView.setWebViewClient(webViewClent);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
    }

    /**
     * 适配适配器
     */
    private class ImageGridViewAdapter extends CommonAdapter<ImageInfo> {
        @Override
        public void convert(int position, ViewHolder helper, ImageInfo item) {
            // Type 0 items show a bundled drawable; type 3 items hold a server key that ResBox
            // turns into a URL for LoaderImage; other types set nothing.
            if (item.getType() == 0) {
                ImageView img = (ImageView) helper.getView(R.id.iv_imageContent);
                img.setImageResource(item.getResource());
            } else if (item.getType() == 3) //图片URl
                loaderImage.load((ImageView) helper.getView(R.id.iv_imageContent), ResBox.appServiceResource(item.getKey(), true));
        }

        private ImageGridViewAdapter() {
            // Starts with no data; rows are inflated from item_image.
            super(getApplicationContext(), null, R.layout.item_image);
        }
    }
    /**
     * 获取试题
     * @param examId
     */
    public void queryExamInfo(String examId, final int currPage){

        // Asks for exactly one question at the given page; the currPage parameter shadows the
        // field and is final so the callback can read it when the response arrives.
        RequestParams params = new RequestParams();
        //试题id
        params.put("homeworkId", homeworkId);
        params.put("userID", Token.getUserId());
        //页码
        params.put("currPage", currPage);
        //分页大小
        params.put("pageSize", 1);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.queryHomeworkInfoByIDOrgType(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                // A failed response closes the screen rather than leaving a blank question.
                if (!response.isSucceed()) {
                    Toast.makeText(ExampaperActivity.this, "找不到这个作业", Toast.LENGTH_SHORT).show();
                    ExampaperActivity.this.finish();
                } else {
                    List< Map<String, String>> questionList = response.getListData("questionList");
                    //试题答题类型集合
                    List<Map<String, String>> qeustionTypeNumList = response.getListData("qeustionTypeNumList");

                    // A missing or empty list leaves the previous question and button states on
                    // screen unchanged.
                    if(questionList != null && !questionList.isEmpty()){
                        // With pageSize 1 this normally runs once; if more entries come back, each
                        // overwrites the title, content and type, so the last one wins.
                        for(Map<String, String> currMap : questionList){
                            //设置标题
                            tv_exam_title.setText(Util.toString(currMap.get("tqName"))); //设置标题
                            webView.loadData(Util.toString(currMap.get("content")), "text/html;charset=UTF-8", null); //加载内容信息
                            childnum = Util.toInteger(currMap.get("childnum")); //子试题的数量
                            showTypeId = Util.toInteger(currMap.get("showTypeId"));  //显示答案的类型
                        }
                        //试题总数
                        countSize = response.getInteger("countSize");
                        //初始化显示种类
                        if(showTypeId == 1){   //单选题
                            radioGroup.setVisibility(View.VISIBLE);
                            gradview.setVisibility(View.GONE);
                        }else if (showTypeId == 2){ // 多选题
                            radioGroup.setVisibility(View.VISIBLE);
                            gradview.setVisibility(View.GONE);
                        }else if (showTypeId == 3){  //填空题
                            gradview.setVisibility(View.VISIBLE);
                            radioGroup.setVisibility(View.GONE);
                        }else if (showTypeId == 4){  //添空题(单位)
                            gradview.setVisibility(View.VISIBLE);
                            radioGroup.setVisibility(View.GONE);
                        }else if (showTypeId == 5){  // 判断题
                            gradview.setVisibility(View.VISIBLE);
                            radioGroup.setVisibility(View.GONE);
                        }else if (showTypeId == 6){  //计算题
                            gradview.setVisibility(View.VISIBLE);
                            radioGroup.setVisibility(View.GONE);
                        }else if (showTypeId == 7){  //解答题
                            gradview.setVisibility(View.VISIBLE);
                            radioGroup.setVisibility(View.GONE);
                        }else if (showTypeId == 8){   //操作题
                            gradview.setVisibility(View.VISIBLE);
                            radioGroup.setVisibility(View.GONE);
                        }
                        //判断页面按钮是否可用
                        if(currPage == 1){
                            btn_previous_exam.setEnabled(false);
                        }else {
                            btn_previous_exam.setEnabled(true);
                        }

                        if(currPage >= countSize){
                            btn_next_exam.setEnabled(false);
                        }else {
                            btn_next_exam.setEnabled(true);
                        }
                    }
                }
            }
        });
    }
    /**
     * 在GridView中选中某一个Item
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //防止点击到上传图片图标
        ImageInfo imageInfo = adapter.getItem(position);
        // Id 1 marks the "+" item, which only opens the source panel; any other item records its
        // position so a 301 result can delete it, then opens the image in edit mode.
        if (imageInfo.getId() == 1) {
            selectPicSourcePanel.setVisibility(View.VISIBLE);
        } else {
            currOnclickImage = position;
            Intent intent = new Intent(getApplicationContext(), ImageDetailsActivity.class);
            intent.putExtra("IS_EDIT", true);
            intent.putExtra("image_path", ResBox.appServiceResource(imageInfo.getKey(), false));
            startActivityForResult(intent, TO_CAMEIA);
        }
    }
    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the panel's background dismisses it, as cancel does.
            case R.id.selectPicSourcePanel: // 获取图片面板
                selectPicSourcePanel.setVisibility(View.GONE);
                break;
            //拍照获取
            case R.id.but_addcamera:
                selectPicSourcePanel.setVisibility(View.GONE);
                // EXTRA_OUTPUT makes the camera write the full image to capturePath, so
                // onActivityResult reads that file instead of the returned Intent.
                capturePath = ABFileUtil.getEmpDir() +
                        "/TMP.jpg";
                Intent getImageByCamera = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                getImageByCamera.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(capturePath)));
                getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(getImageByCamera, TO_CAMEIA);
                break;
            //系统相册获取
            case R.id.but_addpic:
                selectPicSourcePanel.setVisibility(View.GONE);
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setType("image/*");
                startActivityForResult(intent, TO_PHOTO);
                break;
            //取消
            case R.id.but_cancel:
                selectPicSourcePanel.setVisibility(View.GONE);
                break;
            //关闭解答页面,返回列表页并刷新
            case R.id.btn_over_answer:
                // The caller sees result 300 only if onSubmitOver ran before this.
                finish();
                break;
            //上一题
            case R.id.btn_previous_exam:
                // Guards the same bound the disabled button shows, so a click never requests page
                // 0.
                if(currPage > 1){
                    currPage = currPage -1;
                    queryExamInfo(homeworkId, currPage);
                }else{
                    Util.toastMessage(this, "已经是第一道题了");
                }
                break;
            //下一题
            case R.id.btn_next_exam:
                if(currPage < countSize){
                    currPage = currPage + 1;
                    queryExamInfo(homeworkId, currPage);
                }else{
                    Util.toastMessage(this, "已经是最后一题了");
                }
                break;
        }

    }
    /**
     * 结果返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Camera success crops the capturePath file, a gallery pick crops the picked Uri, 301 from
        // the details page removes the recorded item, and a crop success uploads capturePath;
        // other codes, including cancels, do nothing.
        if (requestCode == TO_CAMEIA && resultCode == Activity.RESULT_OK) {
            //拍照结果返回
            startPhotoZoom(Uri.fromFile(new File(capturePath)));
        } else if (requestCode == TO_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            //系统相册
            Uri uri = data.getData();
            startPhotoZoom(uri);
        } else if (requestCode == TO_CAMEIA && resultCode == 301) {
            //图片详情页删除了图片
            adapter.removeData(currOnclickImage);
        } else if (requestCode == TO_ZOOM_PHOTO && resultCode == Activity.RESULT_OK
                && data != null){
            //裁切结果
            presenter.updateImageFromUri(capturePath);
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {
        // Compresses the file at capturePath in place to fit 712 by 960 at JPEG quality 85 before
        // the crop starts.
        ABImageProcess.compressImage(new File(capturePath), capturePath, 712.0F,
                960.0F, 85);// 选中的高清图片
        // Sends the system crop action; return-data false keeps the bitmap out of the result
        // Intent, and output points at capturePath, which the upload then reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // 不返回字节数据
        intent.putExtra("return-data", false);
        // 不启用人脸识别
        intent.putExtra("noFaceDetection", true);
        // 输出格式
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("output", Uri.fromFile(new File(capturePath)));
        intent.putExtra("scale", true);
        // 启动系统的裁剪act
        startActivityForResult(intent, TO_ZOOM_PHOTO);
    }
    @Override
    public void onSubmitOver() {
        // Result 300 is passed to the caller when this screen finishes.
        setResult(300);
    }

    @Override
    public void setIsOk(boolean isOK) {
    }

    @Override
    public void onProgress(int curr, int total) {
    }

    /**
     * 添加图片
     *
     * @param imageInfo
     */
    @Override
    public void addImage(ImageInfo imageInfo) {
        // Appends after the "+" placeholder, so the placeholder stays first in the grid.
        adapter.addData(imageInfo);

    }

    @Override
    public String getImageKeys() {
        // Joins the keys of every non-placeholder item with commas, e.g. items "a" and "b" after
        // "+" give "a,b"; with only the placeholder the result stays "".
        String imgs = "";
        if (adapter == null || adapter.getCount() < 1) {
            return imgs;
        }
        //拼接答案图片
        for (ImageInfo imageInfo : adapter.getData()) {
            if (imageInfo.getType() != 0) {
                if (Util.isEmpty(imgs)) {
                    imgs = imageInfo.getKey();
                } else {
                    imgs = imgs + "," + imageInfo.getKey();
                }
            }
        }
        return imgs;
    }

    /**
     * 监听UI的触摸事件
     *
     * @param motionEvent
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent){
        // Hides the soft keyboard on touches that no child view consumed, then lets default
        // handling run.
        ABAppUtil.hideSoftInput(this);
        return super.onTouchEvent(motionEvent);
    }
}
