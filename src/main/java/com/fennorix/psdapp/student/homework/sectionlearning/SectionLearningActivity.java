/*
 * Shows the student section-learning page inside the layout's WebView. Its address is a fixed
 * portal path plus the grade id from Token and a fixed subjectId.
 */
package com.fennorix.psdapp.student.homework.sectionlearning;

import android.webkit.WebView;

import butterknife.BindView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.basewebview.BaseWebActivity;
import com.fennorix.psdapp.common.http.Token;

public class SectionLearningActivity extends BaseWebActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_section_learning;
    }

    @BindView(R.id.web_view)
    WebView mWebView;

    @Override
    protected WebView createWebView(int id) {
        // The id argument is ignored; the base class always gets the WebView bound from this
        // layout.
        return mWebView;
    }

    @Override
    protected void initData() {
        // The query string is gradeId then subjectId, joined with &, and the grade is read from
        // Token when initData runs.
        loadUrl(new StringBuffer().append("https://homework-portal.example").append("/site/bapp/student/section.htm")
                .append("?gradeId=")
                .append(Token.getGradeID())
                .append("&")
                .append("subjectId=")
                .append("10011").toString());
    }
}
