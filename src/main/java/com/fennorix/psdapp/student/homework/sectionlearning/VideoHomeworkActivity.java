/*
 * Shows a web page whose title and address both come from the starting Intent, loading it into the
 * bound WebView.
 */
package com.fennorix.psdapp.student.homework.sectionlearning;

import android.webkit.WebView;

import butterknife.BindView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.basewebview.BaseWebActivity;
import com.fennorix.psdapp.common.widget.NavigationTitleBar;

/**
 * Description 视频作业
 */
public class VideoHomeworkActivity extends BaseWebActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_homework;
    }

    @BindView(R.id.web_view)
    WebView mWebView;

    @BindView(R.id.ntb_title)
    NavigationTitleBar mNTBTitle;

    @Override
    protected WebView createWebView(int id) {
        // The id argument is ignored, and the WebView bound from this layout is returned.
        return mWebView;
    }

    @Override
    protected void initData() {
        // Both extras are read as strings, and the name extra becomes the title bar text before
        // the page load starts.
        mNTBTitle.setTitle(getIntent().getStringExtra("name"));
        loadUrl(getIntent().getStringExtra("url"));
    }
}
