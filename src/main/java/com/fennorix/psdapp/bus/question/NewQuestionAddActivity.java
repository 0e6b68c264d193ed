/*
 * Lets the user compose a question with a title, body and up to six pictures, then posts it. The
 * picture grid is backed by datas, whose index 0 holds an add tile (type 0, id 1L) until six
 * pictures are chosen; tapping the tile opens a picker, tapping a picture opens an editor, and
 * onActivityResult applies what those screens return. Submitting first uploads any pictures, then
 * sends the question with the returned path, and on success finishes with result code 300.
 */
package com.fennorix.psdapp.bus.question;

import java.io.File;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.psdapp.R;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.camera.AddImageActivity;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.cbusiness.camera.EditImageActivity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.TagsGridView;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * <p>Description: 问问题页面</p>
 */
public class NewQuestionAddActivity extends BanhaiActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private EditText et_title = null;
    private EditText et_content = null;
    private Button btn_upload_question = null;
    private Button bt_submit = null;
    private TagsGridView gridView = null;
    private LoaderImage loaderImage = null;
    private ImageAdpter adapter = null;
    private List<ImageInfo> datas = new ArrayList<ImageInfo>();
    private int currOnclickImage = 0;
    /**
     * Remembers the grid item last tapped so onActivityResult knows which entry to replace or
     * remove after the editor returns.
     */
    private ImageInfo tempImageInfo;
    /**
     * Request code used for the image editor; TO_PHOTO is used for the picker.
     */
    private static final int TO_CAMEIA = 1001;
    private static final int TO_PHOTO = 1002;
    private String questiontitle = "";
    private String questioncontent = "";
    /**
     * Stays empty until a picture upload succeeds, so a question without pictures posts imageUris
     * as an empty string.
     */
    private String questionimg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_add_question);
        initview();
    }

    private void initview() {
        loaderImage = new LoaderImage(getApplicationContext(), 256, 256, LoaderImage.chatImageOptions);
        et_title = (EditText) findViewById(R.id.et_question_title);
        et_content = (EditText) findViewById(R.id.et_question_content);
        btn_upload_question = (Button) findViewById(R.id.btn_upload_question);
        btn_upload_question.setOnClickListener(this);
        gridView = (TagsGridView) findViewById(R.id.gv_new_post);
        adapter = new ImageAdpter(this, datas);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        // 添加图片按钮
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setType(0);
        imageInfo.setResource(R.drawable.ic_add_picture);
        imageInfo.setId(1L);
        adapter.addItem(imageInfo);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ABAppUtil.hideSoftInput(this);
        ImageInfo imageInfo = adapter.getItem(position);
        tempImageInfo = imageInfo;
        if (imageInfo.getId() == 1L) {
            Intent intent = new Intent(this, AddImageActivity.class);
            // Asks the picker for at most the number of free slots; with the tile plus 2 pictures,
            // datas holds 3 and count is 4, which still leaves room for six pictures since the
            // tile counts as one.
            intent.putExtra("count",7 - datas.size());
            startActivityForResult(intent, TO_PHOTO);
        } else {
            currOnclickImage = position;
            Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
            intent.putExtra("url", imageInfo.getUrl());
            startActivityForResult(intent, TO_CAMEIA);
        }
    }

    //上传问答，点击上传问答的时候
    @Override
    public void onClick(View v) {
        questiontitle = et_title.getText().toString();
        questioncontent = et_content.getText().toString();
        // Only fully empty text is refused; whitespace-only text passes this check.
        if ("".equals(questiontitle) || "".equals(questioncontent)) {
            showToastMessage("请将信息填写完整");
        } else {
            // More than one entry means at least one picture, whether the add tile is still
            // present or was removed after the sixth picture.
            if (datas.size() > 1) {
                String[] str;
                // 首项不是添加按钮时，全部都是图片
                if(datas.get(0).getType() != 0){
                    // Example: six pictures and no tile give an array of 6; the tile plus 3
                    // pictures give an array of 3 that skips index 0.
                    str = new String[datas.size()];
                    for (int i = 0; i < str.length; i++) {
                        ImageInfo info = datas.get(i);
                        str[i] = info.getUrl();
                    }
                }else{
                    str = new String[datas.size() - 1];
                    for (int i = 0; i < str.length; i++) {
                        ImageInfo info = datas.get(i + 1);
                        str[i] = info.getUrl();
                    }
                }
                //上传图片
                AddImageUtils.uploadImages(new FastHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog("正在上传图片");
                    }

                    @Override
                    public void onResponse(Response response) {
                        cancelLoadingDialog();
                        if (response.isSucceed()) {  //图片上传成功，自己的逻辑
                            questionimg = response.getString("path");
                            doUploadQuestion(questiontitle, questioncontent, questionimg);
                        } else {  //图片上传失败，自己的逻辑
                            showToastMessage("图片上传失败");
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        cancelLoadingDialog();
                    }
                }, str);  //处理的URI
            } else {
                // With only the add tile present, the question is posted directly without any
                // picture upload.
                doUploadQuestion(questiontitle, questioncontent, questionimg);
            }
            // Runs right after the asynchronous requests start, before any reply arrives.
            ABAppUtil.hideSoftInput(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns local file paths under "images"; each becomes a type 1 entry appended
        // after the existing ones.
        if (requestCode == TO_PHOTO && resultCode == RESULT_OK && data != null) {
            String[] images = data.getExtras().getStringArray("images");
            for (String url : images) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setType(1);
                imageInfo.setUrl(url);
                datas.add(imageInfo);
                // 图片满 6 张时移除添加按钮
                if (datas.size() == 7){
                    datas.remove(0);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }else if (requestCode == TO_CAMEIA && tempImageInfo != null) {
            if (RESULT_OK == resultCode) {
                // The old file is deleted before the edited path from the "url" extra replaces it
                // in the same entry.
                new File(tempImageInfo.getUrl()).delete();
                tempImageInfo.setUrl(data.getStringExtra("url"));
                adapter.notifyDataSetChanged();
            } else if (301 == resultCode) {
                datas.remove(tempImageInfo);
                if (datas.isEmpty() || datas.get(0).getType() != 0) {
                    ImageInfo addInfo = new ImageInfo();
                    addInfo.setType(0);
                    addInfo.setResource(R.drawable.ic_add_picture);
                    addInfo.setId(1L);
                    datas.add(0, addInfo);
                }
                adapter.notifyDataSetChanged();
            }
        }

    }

    //上传问题
    public void doUploadQuestion(String title, String content, String questionimg) {
        // Sends the title, body and uploaded picture path as one question under the current user
        // and token.
        RequestParams params = ResBox.createRequest();
        params.put("userID", Token.getUserId());
        params.put("aqName",title);  //问题标题
        params.put("aqDetail", content);    //问题内容
        params.put("imageUris", questionimg);
        params.put("token",Token.getTokenJson());
        BusinessClient.post(ResBox.addQuestion(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    cancelLoadingDialog();
                    showToastMessage("提问发送失败." + response.getResCode());
                } else {
                    onSubmitOver();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog is shown when the request starts and is closed both on
                // failure and in onSubmitOver.
                showLoadingDialog("正在布置作业");
            }
        });
    }

    private void onSubmitOver() {
        cancelLoadingDialog();
        // Result code 300 tells the calling screen that the question was posted before this screen
        // closes.
        setResult(300);
        finish();

    }

    //自定义gridview 的adapter
    private class ImageAdpter extends MCommonAdapter<ImageInfo> {

        /**
         * Set in getView just before delegating to super.getView, so convert reads the size
         * computed for the current grid.
         */
        RelativeLayout.LayoutParams params;


        public ImageAdpter(Context context, List<ImageInfo> datas) {
            super(context, datas, R.layout.item_image);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridView gv = (GridView) parent;
            int SpacingWidth = (int) getResources().getDimension(R.dimen.DIMEN_10PX);
            // Splits the grid's inner width evenly among its columns; for example, width 700, 3
            // columns, spacing 10 and padding 10 on each side give (700 - 20 - 20) / 3 = 220,
            // giving a square tile.
            int columnWidth = (gv.getWidth() - (gv.getNumColumns() - 1) * SpacingWidth - gv.getPaddingLeft() - gv.getPaddingRight()) / gv.getNumColumns();
            params = new RelativeLayout.LayoutParams(columnWidth, columnWidth);

            return super.getView(position, convertView, parent);
        }

        @Override
        public void convert(MCommonViewHolder viewHelper, ImageInfo item) {
            viewHelper.getView(R.id.iv_imageContent).setLayoutParams(params);
            ImageView image = (ImageView) viewHelper.getView(R.id.iv_imageContent);

            if (item.getType() == 0) {
                image.setImageResource(item.getResource());
            } else if (item.getType() == 3) {
                loaderImage.load(image, ResBox.appServiceResource(item.getKey(), true));
            } else if (item.getType() == 1) {
                loaderImage.load(image, "file://" + item.getUrl());
            }
        }
    }
}
