/*
 * Robolectric tests of the video homework arranging screen, a pager holding a fine homework list,
 * a section-study WebView page and a knowledge-point WebView page. In two paths a video id is sent
 * to the collect endpoint, and the id in that answer becomes the homeworkId extra of the started
 * SettingHomeworkActivity. The section path instead opens a study page. The helpers find fragment
 * views through the support fragment manager and return null until the view exists, so callers
 * poll with waitFor. Started intents are drained because other activities may start first.
 */
package com.fennorix.psdapp.teacher.homework.videohomework;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.teacher.homework.arrangehomework.SettingHomeworkActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.assertNoIdLabels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArrangeVideoHomeworkActivityTest {

    private static final String LIST = "/m/getVideoHomeworkList.se";
    private static final String COLLECT = "/m/collectVideoHomework.se";
    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aChosenVideoHomeworkIsCollectedAndOpensForArranging() throws Exception {
        signInTeacher();
        // The list answer holds one homework, and the collect answer's id 501 is what must reach
        // the arranging screen.
        backend = new BackendStandIn().answer(LIST, ok("{\"list\":[{\"id\":31,\"videoId\":401,\"name\":\"一元一次方程精讲\","
                + "\"homeworkType\":2242100}]}")).answer(COLLECT, ok("{\"id\":501,\"name\":\"一元一次方程精讲\",\"homeworkType\":2242100}")).begin();
        // As the home menu's action opens it, with no extras.
        final ArrangeVideoHomeworkActivity activity = Robolectric.buildActivity(ArrangeVideoHomeworkActivity.class, new Intent()).setup().get();
        // fineList is null until the fragment's view exists, so both the view and the count are
        // polled.
        waitFor(() -> fineList(activity) != null && fineList(activity).getAdapter().getCount() == 2);
        ListView list = fineList(activity);
        // The adapter holds two rows for one homework, and the homework's row is at position 1.
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("一元一次方程精讲", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertNoIdLabels(row);

        // The tap shows a dialog, which the test dismisses before waiting for the arranging
        // screen.
        row.findViewById(R.id.btn_correct).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        Intent started = waitForArranging(activity);

        // Collect receives the row's videoId 401, not its id 31.
        assertEquals("401", backend.last(COLLECT).params.get("videoId"));
        assertEquals("501", started.getStringExtra("homeworkId"));
        // The arranging screen gets homeworkType 0 as an int extra, with -1 as the default that
        // would show it absent.
        assertEquals(0, started.getIntExtra("homeworkType", -1));
    }

    @Test
    public void theKnowledgePageChoosesAVideoForArranging() throws Exception {
        signInTeacher();
        backend = new BackendStandIn().answer(COLLECT, ok("{\"id\":502,\"name\":\"因式分解\",\"homeworkType\":2242100}")).begin();
        final ArrangeVideoHomeworkActivity activity = Robolectric.buildActivity(ArrangeVideoHomeworkActivity.class, new Intent()).setup().get();
        // The knowledge tab's title moves the pager to its page.
        ((ViewPager) activity.findViewById(R.id.vp_video_homework)).setCurrentItem(2);
        waitFor(() -> page(activity, KnowledgePointFragment.class) != null);
        WebView page = page(activity, KnowledgePointFragment.class);
        // The knowledge URL carries the grade from Token and a fixed subjectId.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/site/bapp/toKnowledgeStudyPage.htm?gradeId=" + Token.getGradeID() + "&subjectId=10011"));

        // What the page's script calls when the teacher picks a video.
        Object bridge = shadowOf(page).getJavascriptInterface("BHWEB");
        // The JavaScript bridge is reached by reflection, and calling assignHomework with 402 acts
        // as the page picking video 402.
        bridge.getClass().getMethod("assignHomework", String.class).invoke(bridge, "402");
        // The dialog appears only after the bridge's asynchronous work, so the test polls until it
        // is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        Intent started = waitForArranging(activity);
        assertEquals("402", backend.last(COLLECT).params.get("videoId"));
        assertEquals("502", started.getStringExtra("homeworkId"));
    }

    @Test
    public void theSectionPageOpensASectionsStudyPage() throws Exception {
        signInTeacher();
        backend = new BackendStandIn().begin();
        final ArrangeVideoHomeworkActivity activity = Robolectric.buildActivity(ArrangeVideoHomeworkActivity.class, new Intent()).setup().get();
        // The pager is not moved, and the test waits for the section fragment's view directly.
        waitFor(() -> page(activity, SectionLearingFragment.class) != null);
        WebView page = page(activity, SectionLearingFragment.class);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/site/bapp/toSectionStudyListPage.htm?gradeId="));

        Object bridge = shadowOf(page).getJavascriptInterface("BHWEB");
        // The bridge call receives a section id of 61 and the title, and is expected to open
        // VideoHomeworkWvActivity with a detail URL built from that id.
        bridge.getClass().getMethod("toSectionStudyDetailPage", String.class, String.class).invoke(bridge, "61", "第一节");
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each call to getNextStartedActivity takes one intent off the queue, so the loop
            // drains it and keeps the matching one.
            for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
                if (VideoHomeworkWvActivity.class.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        assertTrue(found[0].getStringExtra("url").endsWith("/site/bapp/toSectionStudyDetailPage.htm?sectionId=61"));
        assertEquals("第一节", found[0].getStringExtra("name"));
    }

    /**
     * Finds the first fragment of the given type that has a view and returns its webview, or null
     * until one exists.
     */
    private static WebView page(ArrangeVideoHomeworkActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return (WebView) f.getView().findViewById(R.id.webview);
            }
        }
        return null;
    }

    /** The arranging screen, once collecting has answered (a permission request may start first). */
    private static Intent waitForArranging(ArrangeVideoHomeworkActivity activity) throws Exception {
        // A one-element array lets the lambda record the match, since a lambda can capture only
        // effectively final locals.
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains every started intent, because any permission or other activity started first
            // must be skipped; the last matching intent wins.
            for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
                if (SettingHomeworkActivity.class.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Finds the fine homework fragment's list, or null before its view is created.
     */
    private static ListView fineList(ArrangeVideoHomeworkActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeworkFineFragment && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.lv_homework_fine);
            }
        }
        return null;
    }
}
