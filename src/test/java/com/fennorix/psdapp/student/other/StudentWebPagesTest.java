/*
 * Checks under Robolectric that each student web screen loads the right URL into its web view.
 * Each test builds the activity with the extras its caller sets, then reads the last loaded URL
 * from the web view's shadow through loaded. setUp signs in before every build, so the session
 * values the screens put into their URLs are in place. Some layouts give the web view id to a
 * container rather than to a WebView, and loaded unwraps that container to its first child.
 */
package com.fennorix.psdapp.student.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.StudentOtherTestSupport;
import com.fennorix.psdapp.student.message.SysMessageWebActivity;
import com.fennorix.psdapp.student.talkhomework.AmoyClassDetailActivity;
import com.fennorix.psdapp.student.talkhomework.StudyReortHomeActivity;
import com.fennorix.psdapp.student.weeklyexam.SpeakWeeklyExam.SpeakWeeklyExamActivity;
import com.fennorix.psdapp.student.weeklyexam.SpeakWeeklyExam.SpeakWeeklyExamInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The student's web pages open the page their caller names: a home banner's link, the wrong
 * questions of a homework, the study report and the spoken weekly exam (from "improve score") with
 * the windows its page opens, and a course's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentWebPagesTest {

    @Before
    public void setUp() {
        // Runs before each activity is built, because the asserted URLs carry a token and the user
        // id 1001, and these must already be set when the screens build their URLs.
        StudentOtherTestSupport.signInWithPermissions();
    }

    @Test
    public void aBannerLinkOpensInTheMessagePage() {
        Intent start = new Intent().putExtra("url", "http://127.0.0.1:18321/notice/1");
        Activity page = Robolectric.buildActivity(SysMessageWebActivity.class, start).setup().get();
        // The "url" extra is expected back unchanged, so scheme, host, port and path must all
        // match exactly.
        assertEquals("http://127.0.0.1:18321/notice/1", loaded(page.findViewById(R.id.wv_message)));
    }

    @Test
    public void theWrongQuestionsOfAHomeworkOpen() {
        String url = "http://127.0.0.1:18321/error-question?token=t&homeworkAnswerId=a9";
        Activity page = Robolectric.buildActivity(UseWebActivity.class, new Intent().putExtra("url", url)).setup().get();
        assertEquals(url, loaded(page.findViewById(R.id.wv_use)));
    }

    @Test
    public void theStudyReportAndTheSpokenWeeklyExamOpenTheirPages() {
        Activity report = Robolectric.buildActivity(StudyReortHomeActivity.class, new Intent()).setup().get();
        // The intent is empty here, so the study report's packaged asset page does not depend on
        // any extra.
        assertEquals("file:///android_asset/studentreport/studyReport.html", loaded(report.findViewById(R.id.webview)));
        Activity exam = Robolectric.buildActivity(SpeakWeeklyExamActivity.class, new Intent()).setup().get();
        // The URL is parsed into a Uri so that its path and token can be checked apart from the
        // host, which this test does not pin.
        Uri url = Uri.parse(loaded(exam.findViewById(R.id.web_view)));
        assertTrue(url.toString(), url.getPath().endsWith("/web/student/speak-homework/week-exam"));
        // The token query parameter, as Uri decodes it, must equal what Token.getTokenJson()
        // returns after sign-in.
        assertEquals(Token.getTokenJson(), url.getQueryParameter("token"));
        Intent window = new Intent().putExtra("url", "http://127.0.0.1:18321/exam/5").putExtra("title", "第5题");
        Activity info = Robolectric.buildActivity(SpeakWeeklyExamInfoActivity.class, window).setup().get();
        // The info window keeps the path of its "url" extra and also carries the token: "/exam/5"
        // plus a token parameter.
        Uri window5 = Uri.parse(loaded(info.findViewById(R.id.web_view)));
        assertEquals("/exam/5", window5.getPath());
        assertEquals(Token.getTokenJson(), window5.getQueryParameter("token"));
    }

    @Test
    public void aCourseDetailOpensForTheStudent() {
        Activity page = Robolectric.buildActivity(AmoyClassDetailActivity.class,
                new Intent().putExtra("rtId", "31")).setup().get();
        String url = loaded(page.findViewById(R.id.webView));
        // Only the suffix is checked: userId 1001 comes from the sign-in, and ptId is the "rtId"
        // extra, "31".
        assertTrue(url, url.endsWith("m/ptCourse/toPtCourseDetail.htm?userId=1001&ptId=31"));
    }

    /** The URL last loaded, in a platform web view or in the one the X5 stand-in holds. */
    private static String loaded(View view) {
        // When the id names a ViewGroup, its child at index 0 must be the WebView; any other child
        // order makes this cast fail.
        WebView browser = view instanceof WebView ? (WebView) view : (WebView) ((ViewGroup) view).getChildAt(0);
        return shadowOf(browser).getLastLoadedUrl();
    }
}
