/*
 * Checks the section-learning pages, both of which are built on WebViews. SectionLearningActivity
 * loads the section page for the signed-in student and exposes a BHWEB bridge. The bridge's
 * toSectionStudyDetailPage call starts VideoHomeworkActivity with a name and a sectionPrepare URL.
 * VideoHomeworkActivity then loads that URL unchanged and shows the name in its title bar.
 */
package com.fennorix.psdapp.student.homework.sectionlearning;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.HomeworkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SectionLearningActivityTest {

    @Before
    public void setUp() {
        HomeworkTestSupport.signIn();
    }

    @After
    public void closeScreens() {
        HomeworkTestSupport.closeAll();
    }

    @Test
    public void theSectionPageOpensASectionsVideoPage() throws Exception {
        // The home screen's section review button opens the section page without extras.
        SectionLearningActivity activity = HomeworkTestSupport.open(SectionLearningActivity.class, new Intent());
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        // The loaded URL is expected to carry gradeId after the section page path and to end with
        // subjectId 10011.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/site/bapp/student/section.htm?gradeId="));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&subjectId=10011"));

        // The page asks through its BHWEB bridge for one section's study page.
        Object bridge = shadowOf(web).getJavascriptInterface("BHWEB");
        // The bridge is reached by reflection and called with two strings, the same way the page's
        // script calls it.
        bridge.getClass().getMethod("toSectionStudyDetailPage", String.class, String.class).invoke(bridge, "s12", "分数的意义");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoHomeworkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("分数的意义", next.getStringExtra("name"));
        // The section id s12 is appended to the sectionPrepare URL handed to the video page.
        assertTrue(next.getStringExtra("url").endsWith("sectionPrepare.htm?sectionId=s12"));
    }

    @Test
    public void theVideoPageShowsTheSectionItWasOpenedFor() {
        // The URL extra is expected to be loaded exactly as given.
        Intent intent = new Intent().putExtra("name", "分数的意义").putExtra("url", "https://school.example/site/bapp/student/sectionPrepare.htm?sectionId=s12");
        VideoHomeworkActivity activity = HomeworkTestSupport.open(VideoHomeworkActivity.class, intent);
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        ViewGroup title = (ViewGroup) activity.findViewById(R.id.ntb_title);
        // The title bar's own text view is not looked up by id; instead, any direct TextView child
        // showing the name counts.
        boolean shown = false;
        for (int i = 0; i < title.getChildCount(); i++) {
            View child = title.getChildAt(i);
            shown |= child instanceof TextView && "分数的意义".equals(((TextView) child).getText().toString());
        }
        assertTrue(shown);
    }
}
