/*
 * Runs the resource tab's screens against a BackendStandIn that answers the resource-count
 * request. The first test waits for MineDataActivity to show the counts and checks that the
 * courseware row opens DataWebActivity. The second test checks the URL that DataWebActivity loads.
 * It then calls the page's JavaScript bridge to ask for a preview and opens
 * ResourcePreviewActivity with the intent that call starts.
 */
package com.fennorix.psdapp.teacher.resource.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.teacher.TeacherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The resource tab's own screens: "my resources" with its counts, the courseware web page it
 * opens, and the preview the page asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherResourceScreensTest {

    private static final String COUNTS = "/m/getMineResoureCount.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        TeacherTestSupport.signInTeacher();
        // The answer reports 4 coursewares and 9 homeworks, which are the exact strings the first
        // test expects in the two count views.
        backend = new BackendStandIn().answer(COUNTS, ok("{\"coursewareNum\":4,\"homeworkNum\":9}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void myResourcesShowTheirCountsAndOpenTheCoursewarePage() throws Exception {
        // DataFragment starts it with a plain intent.
        final MineDataActivity screen = Robolectric.buildActivity(MineDataActivity.class, new Intent()).setup().get();
        // The counts arrive asynchronously, so the test waits for the courseware count first; once
        // it reads "4" the same answer has set the homework count, so that one is asserted
        // directly.
        waitFor(() -> "4".equals(text(screen, R.id.tv_courseware_count)));
        assertEquals("9", text(screen, R.id.tv_homework_count));

        screen.findViewById(R.id.rel_courseware).performClick();
        // getNextStartedActivity removes the recorded intent, so a second call would return the
        // next one or null.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(DataWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("myCourseware", started.getStringExtra("entry"));
    }

    @Test
    public void theCoursewarePageOpensThePreviewItAsksFor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataWebActivity.class).putExtra("entry", "courseware");
        DataWebActivity page = Robolectric.buildActivity(DataWebActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.wv_courseware);
        // Only the text before the token value and the trailing vp parameter are checked, so the
        // token itself is not pinned.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/courseware?token="));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&vp=courseware"));

        ((DataWebActivity.JavaScript) shadowOf(web).getJavascriptInterface("BHWEB"))
                .action("toPreview", "http://127.0.0.1:18321/preview/a.pdf");
        // The bridge registered as "BHWEB" is called directly, and it must start
        // ResourcePreviewActivity; that intent is reused unchanged below, so the preview URL
        // reaches the preview screen only through it.
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(ResourcePreviewActivity.class.getName(), preview.getComponent().getClassName());

        ResourcePreviewActivity previewScreen = Robolectric.buildActivity(ResourcePreviewActivity.class, preview).setup().get();
        WebView previewWeb = (WebView) previewScreen.findViewById(R.id.wv_resource_preview);
        // The preview WebView must load exactly the URL passed to the bridge, with nothing
        // appended.
        assertEquals("http://127.0.0.1:18321/preview/a.pdf", shadowOf(previewWeb).getLastLoadedUrl());
    }
}
