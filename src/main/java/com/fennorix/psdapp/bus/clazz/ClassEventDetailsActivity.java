/*
 * Shows one class notice. It fetches the event by the id passed in KEY_CLASS_EVENTID, then fills
 * in the title, the author line and the HTML content, and lays out a square thumbnail for every
 * image key in a grid. The event's url field is a comma-separated key list, the same form the add
 * screen posts. Each thumbnail gets an ImageOnClickListener that carries the full list of image
 * URLs and its own index, so the image viewer can open on that picture. A loading dialog covers
 * the request and is closed in onFinish.
 */
package com.fennorix.psdapp.bus.clazz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.DisplayUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.busFront.ImageDetailsActivity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.FixGridLayout;

import java.util.Map;

/**
 * 班级通知详情
 *
 */
public class ClassEventDetailsActivity extends BanhaiActivity {

    private static final String TAG = "ClassEventDetailsActivity";
    private TextView tv_comm_title = null;
    private TextView tv_additional = null;
    private TextView tv_content = null;
    private FixGridLayout imageFixGridLayout = null;
    private String eventId = null;
    private LoaderImage loaderImage = null;

    private int Width = 0;
    private int Height = 0;

    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_image) // resource or drawable
            .showImageForEmptyUri(R.drawable.default_image) // resource or drawable
            .showImageOnFail(R.drawable.default_image) // resource or drawable
            .resetViewBeforeLoading(false)
            .delayBeforeLoading(1000)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classevent_details);
        eventId = getIntent().getExtras().getString("KEY_CLASS_EVENTID");
        // The thumbnail side is 32% of the screen width, truncated to an int: for example, 1080 px
        // gives 345 (345.6 truncated). Height equals width, so the tiles are square.
        Width = (int) (DisplayUtil.getScreenSize(getApplicationContext()).x * 0.32f);
        Height = Width;
        loaderImage = new LoaderImage(getApplicationContext(), Width, Height);
        try {
            loadDataFormService();
        } catch (Exception e) {
        }
        initView();
        sendActioncode("300100");
    }

    private void initView() {
        tv_comm_title = (TextView) findViewById(R.id.tv_commonTitle);
        tv_additional = (TextView) findViewById(R.id.tv_additional);
        tv_content = (TextView) findViewById(R.id.tv_content);
        imageFixGridLayout = (FixGridLayout) findViewById(R.id.fixGridLayout);
    }

    private void loadDataFormService() {
        showLoadingDialog("正在加载数据...");
        RequestParams params = ResBox.createRequest();
        params.put("eventId", eventId);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.classEventDetailed(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                // A failed reply closes the screen after the toast, so no half-filled page is
                // shown.
                if (!response.isSucceed()) {
                    showToastMessage("加载数据失败");
                    finish();
                    return;
                }

                Map<String, Object> data = response.getMap("eventDetailed");
                // An empty event name falls back to a fixed title. createTime is parsed from its
                // string form into a long and formatted by Util.formatDateTime.
                tv_comm_title.setText(Util.isEmpty(Util.toString(data.get("eventName"))) ? "班级相册" : Util.toString(data.get("eventName")));
                tv_additional.setText(Util.toString(data.get("trueName")) + " 发表于 " + Util.formatDateTime(Long.valueOf(data.get("createTime").toString())));
                String brie = Util.toString(data.get("briefOfEvent"));
                // The content is rendered as HTML only when it is present; otherwise the layout's
                // own text is kept.
                if (!Util.isEmpty(brie)) {
                    tv_content.setText(Html.fromHtml(brie));
                }
                String urlVal = Util.toString(data.get("url"));
                // With no keys the grid is hidden. Otherwise the list is split on commas: "a,b,c"
                // yields three URLs, and the ImageView for "b" gets index 1 along with all three
                // URLs, so tapping it opens the second picture.
                if (Util.isEmpty(urlVal)) {
                    imageFixGridLayout.setVisibility(View.GONE);
                } else {
                    final String[] keys = urlVal.split(",");
                    final String[] urls = new String[keys.length];
                    for (int i = 0; i < keys.length; i++) {
                        urls[i] = ResBox.appServiceResource(keys[i], false);
                    }
                    // postion counts views in the order they are added, which matches the indexes
                    // of urls.
                    int postion = 0;
                    for (String key : keys) {
                        ImageView imageView = new ImageView(ClassEventDetailsActivity.this);
                        imageView.setOnClickListener(new ImageOnClickListener(ResBox.appServiceResource(key, false), urls, postion));
                        postion++;
                        imageFixGridLayout.addView(imageView);
                        String url = ResBox.appServiceResource(key, false);
                        loaderImage.load(imageView, url);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                cancelLoadingDialog();
            }
        });

    }

    /**
     * Opens ImageDetailsActivity for one thumbnail, passing its URL as image_path, every URL of
     * the notice as keys and its index as postion. Unlike the add screen, it sends no IS_EDIT
     * flag.
     */
    private class ImageOnClickListener implements View.OnClickListener {
        private String url = null;
        /**
         * This field holds the full image URLs built by ResBox.appServiceResource, not the raw
         * keys.
         */
        private String[] keys;
        private int postion;

        public ImageOnClickListener(String url, String[] Keys, int postion) {
            this.url = url;
            this.keys = Keys;
            this.postion = postion;
        }

        @Override
        public void onClick(View v) {
            if (v instanceof ImageView) {
                Intent intent = new Intent(ClassEventDetailsActivity.this, ImageDetailsActivity.class);
                intent.putExtra("image_path", url);
                intent.putExtra("keys", keys);
                intent.putExtra("postion", postion);
                startActivity(intent);
            }

        }
    }
}
