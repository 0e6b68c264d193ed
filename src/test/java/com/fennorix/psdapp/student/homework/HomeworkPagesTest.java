/*
 * Reads the asset each WebView was pointed at, finds every BHWEB call in it and matches each call
 * against the bridge object registered under that name. It also covers one player pause-and-resume
 * case. Tests create a backend only when their screen needs one, which is why tearDown checks for
 * null.
 */
package com.fennorix.psdapp.student.homework;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.player.Player;
import com.fennorix.psdapp.student.talkhomework.StudyReorActivity;
import com.fennorix.psdapp.student.talkhomework.StudyReortHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The homework screens' local pages: each screen loads its page from assets and the page calls back
 * only what the screen registers as BHWEB.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkPagesTest {

    private BackendStandIn backend;

    @After
    public void tearDown() {
        HomeworkTestSupport.closeAll();
        // The study report and player tests never start a backend.
        if (backend != null) {
            backend.stop();
        }
    }

    /** The page is in assets, and each BHWEB.x( it calls is a JavascriptInterface method of the bridge. */
    private static void assertPageCallsOnly(String url, Object bridge) throws Exception {
        // The URL must start with the asset prefix; the rest is the path inside assets.
        String asset = url.substring("file:///android_asset/".length());
        String page;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            // The \A delimiter makes the whole stream one token; an empty asset would make next()
            // throw.
            page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        // Captures the name in calls written as BHWEB.name( ; a mention without the opening
        // parenthesis is not matched.
        Matcher call = Pattern.compile("BHWEB\\.(\\w+)\\(").matcher(page);
        boolean any = false;
        while (call.find()) {
            any = true;
            boolean found = false;
            for (Method m : bridge.getClass().getMethods()) {
                // getMethods covers public methods, inherited ones included; only the name and the
                // JavascriptInterface annotation are compared, not the parameter list.
                found |= m.getName().equals(call.group(1)) && m.isAnnotationPresent(JavascriptInterface.class);
            }
            assertTrue(asset + " calls " + call.group(1), found);
        }
        // A page with no BHWEB call at all fails, so a wrong or empty asset does not pass.
        assertTrue(asset + " calls the app", any);
    }

    @Test
    public void reportLoadsItsPagesAndCountsTheQuestions() throws Exception {
        HomeworkTestSupport.signIn();
        String question = "{\"questionId\":\"801\",\"mainQusId\":\"0\",\"showTypeId\":\"1\",\"correctResult\":\"3\","
                + "\"userAnswer\":[{\"id\":\"1\",\"ret\":\"1\",\"cor\":\"3\"}]}";
        backend = new BackendStandIn()
                .answer("/m/homework/3/getHomeworkAnswerCardInfo.se", ok("{\"relId\":\"36\",\"name\":\"周练\",\"homeworkPlatformId\":\"0\","
                        + "\"answerTime\":\"1709629200000\",\"audioList\":[],\"imageUrls\":\"\",\"userWeekExamScore\":{\"score\":\"8\",\"times\":\"1\"},"
                        + "\"homeworkQuestionList\":[" + question + "," + question.replace("801", "802") + "]}"))
                .answer("/api/v2/homework/homework-class", HomeworkTestSupport.homeworkClass("周练", 2241000, "")).begin();
        ElectronicHomeworkReportActivity activity = HomeworkTestSupport.open(ElectronicHomeworkReportActivity.class,
                new Intent().putExtra("homeworkAnswerID", "990"));

        WebView fill = (WebView) activity.findViewById(R.id.wv_fill);
        // The fill page is loaded while the screen is created, before any backend reply.
        assertEquals("file:///android_asset/fillin/fill.html", shadowOf(fill).getLastLoadedUrl());
        assertPageCallsOnly(shadowOf(fill).getLastLoadedUrl(), shadowOf(fill).getJavascriptInterface("BHWEB"));
        ViewGroup card = (ViewGroup) activity.findViewById(R.id.acv_answer_card);
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i) instanceof WebView) {
                WebView matching = (WebView) card.getChildAt(i);
                // Each WebView inside the answer card must have loaded the matching page.
                assertEquals("file:///android_asset/ligature/ligaturehl/page/index.html", shadowOf(matching).getLastLoadedUrl());
                assertPageCallsOnly(shadowOf(matching).getLastLoadedUrl(), shadowOf(matching).getJavascriptInterface("BHWEB"));
                // The card waits for its page, and Robolectric never finishes a page by itself, so
                // the callback is fired by hand to let the answer card load.
                shadowOf(matching).getWebViewClient().onPageFinished(matching, "file:///android_asset/");
            }
        }
        // The loaded answer card gives the number of questions.
        TextView total = (TextView) activity.findViewById(R.id.tv_total_topic);
        // The two questions in the card reply show as /2.
        waitFor(() -> "/2".equals(total.getText().toString()));
    }

    @Test
    public void studyReportPageOpensTheListeningReportOfTheDate() throws Exception {
        HomeworkTestSupport.signIn();
        StudyReortHomeActivity activity = HomeworkTestSupport.open(StudyReortHomeActivity.class, new Intent());
        WebView page = (WebView) activity.findViewById(R.id.webview);
        assertEquals("file:///android_asset/studentreport/studyReport.html", shadowOf(page).getLastLoadedUrl());
        Object bridge = shadowOf(page).getJavascriptInterface("BHWEB");
        assertPageCallsOnly(shadowOf(page).getLastLoadedUrl(), bridge);

        Method listen = bridge.getClass().getMethod("toListenHomework", String.class);
        // setAccessible lets the reflective call through even when the bridge's class is not
        // public.
        listen.setAccessible(true);
        // Stands in for the page's call with a date; the screen reacts by starting the listening
        // report.
        listen.invoke(bridge, "2026-12-14");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudyReorActivity.class.getName(), started.getComponent().getClassName());
        // The date ends up as the last query parameter of the report URL.
        assertTrue(started.getStringExtra("url").endsWith("&date=2026-12-14"));
    }

    @Test
    public void playerResumedAfterPauseIsNoLongerPaused() throws Exception {
        // Gives the shadow player its media info and releases whatever earlier tests left in the
        // shared Player.
        HomeworkTestSupport.playableMedia();
        Player player = Player.getInstance();
        player.setUrl("/sdcard/emp/audio/yp/1.mp3");
        player.play();
        // Playing starts asynchronously, so the looper is pumped until the player reports playing.
        waitFor(player::isPlaying);
        player.pause();
        assertTrue(player.isPaused());

        // A second play after pause must resume and clear the paused flag.
        player.play();
        assertTrue(player.isPlaying());
        assertFalse(player.isPaused());
        player.release();
    }
}
