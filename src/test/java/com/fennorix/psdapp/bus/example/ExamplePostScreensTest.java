/*
 * Covers a member's timeline (CollegeStudentActivity) and the post and reply editor
 * (MewPostActivity). Each test scripts backend answers, builds the screen with the extras its
 * caller passes, and checks the rows shown, the parameters sent and the result returned. Timeline
 * checks wait until the adapter holds the expected rows, adding header and footer view counts
 * because the ListView wraps its adapter. Editor checks fill the text box, press submit and wait
 * for the screen to finish before reading the last request. The image check drives the picker and
 * the editor through received activity results, with no backend call at all.
 */
package com.fennorix.psdapp.bus.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.example.Collegestudent.CollegeStudentActivity;
import com.fennorix.psdapp.bus.example.post.MewPostActivity;
import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A member's timeline, and writing a post or a reply in a school's forum. */
@RunWith(RobolectricTestRunner.class)
public class ExamplePostScreensTest {

    /**
     * Begun after sign-in and stopped after each test. Answers must be set before the screen is
     * built, since loading starts in setup().
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A member's posts are listed under a header for each year. */
    @Test
    public void aMembersPostsAreGroupedByYear() throws Exception {
        // Three posts: by the header asserts, the first two share a year and the third falls in
        // the year before. Each has an empty imgRes.
        backend.answer("/m/getCollege.se", ok("{\"rows\":["
                + "{\"content\":\"夏令营\",\"createTime\":\"1749988800000\",\"imgRes\":\"\"},"
                + "{\"content\":\"运动会\",\"createTime\":\"1741608000000\",\"imgRes\":\"\"},"
                + "{\"content\":\"开学\",\"createTime\":\"1725192000000\",\"imgRes\":\"\"}]}"));
        Intent start = new Intent().putExtra("userid", "U5").putExtra("username", "韩梅梅");
        CollegeStudentActivity activity = Robolectric.buildActivity(CollegeStudentActivity.class, start).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // Five data rows, two year headers plus three posts. The ListView's own header and footer
        // views come on top of that count.
        waitFor(() -> list.getAdapter().getCount() == 5 + list.getHeaderViewsCount() + list.getFooterViewsCount());

        assertEquals("U5", backend.last("/m/getCollege.se").params.get("userId"));
        assertEquals("韩梅梅的动态", text(activity, R.id.tv_com_title));
        // Data rows start after the list's header views, so every position below is offset by that
        // count.
        int first = list.getHeaderViewsCount();
        // The first data row is the year header, shown in the same title view that posts use.
        assertEquals("2025的动态", text(row(list, first), R.id.exampletitle));
        assertEquals("夏令营", text(row(list, first + 1), R.id.exampletitle));
        // The post row shows month and day only; the year is carried by its header.
        assertEquals("06-15", text(row(list, first + 1), R.id.tv_createTime));
        // first + 2 is 运动会, still under the first header, so the second header comes at first + 3.
        assertEquals("2024的动态", text(row(list, first + 3), R.id.exampletitle));
        assertEquals("开学", text(row(list, first + 4), R.id.exampletitle));
    }

    /** A full page (ten posts) is shown once, under one header for its year. */
    @Test
    public void aFullPageIsShownOnce() throws Exception {
        // Ten posts with one createTime, so all of them fall under one year.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // A comma goes before every element except the first, keeping the JSON array valid.
            rows.append(i == 0 ? "" : ",").append("{\"content\":\"动态").append(i)
                    .append("\",\"createTime\":\"1749988800000\",\"imgRes\":\"\"}");
        }
        backend.answer("/m/getCollege.se", ok("{\"rows\":[" + rows + "]}"));
        Intent start = new Intent().putExtra("userid", "U5").putExtra("username", "韩梅梅");
        CollegeStudentActivity activity = Robolectric.buildActivity(CollegeStudentActivity.class, start).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // Waits only until some rows are shown. settle() then runs before counting, so a second
        // load of the same full page would have time to add rows.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        MyInfoTestSupport.settle();

        // Eleven is one year header plus ten posts; the page shown twice would give more.
        assertEquals(11, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** A new post in a town's forum goes to the town, not to the user's school. */
    @Test
    public void aNewPostGoesToTheTown() throws Exception {
        backend.answer("/m/addPost.se", ok("{}"));
        // type 2 marks a town's forum. Here schoolid and schoolname describe the town, as the
        // areaCode and areaName checks below show.
        Intent start = new Intent().putExtra("TO_NewPost", true).putExtra("schoolname", "海淀区")
                .putExtra("schoolid", "A9").putExtra("type", "2");
        MewPostActivity activity = Robolectric.buildActivity(MewPostActivity.class, start).setup().get();
        // TO_NewPost true gives the new-post title.
        assertEquals("我的帖子", text(activity, R.id.tv_com_title));

        ((EditText) activity.findViewById(R.id.et_new_post)).setText("周末去爬山");
        activity.findViewById(R.id.but_submit).performClick();
        // The screen finishes once the post is handled, so waiting on isFinishing means the
        // request has been sent.
        waitFor(activity::isFinishing);

        Map<String, String> sent = backend.last("/m/addPost.se").params;
        assertEquals("周末去爬山", sent.get("content"));
        assertEquals("A9", sent.get("areaCode"));
        assertEquals("海淀区", sent.get("areaName"));
        // For a town post, schoolId goes out as 0 while the town fills areaCode and areaName.
        assertEquals("0", sent.get("schoolId"));
        // 300 is the result code handed back to the caller after a new post.
        assertEquals(300, shadowOf(activity).getResultCode());
    }

    /** A reply names the post it answers. */
    @Test
    public void aReplyNamesThePostItAnswers() throws Exception {
        backend.answer("/m/getResponsePost.se", ok("{}"));
        // A reply is started with a Bundle of the post's fields, and TO_NewPost false selects
        // reply mode.
        Bundle bundle = new Bundle();
        bundle.putString("createUserName", "张三");
        bundle.putString("topicId", "T4");
        bundle.putString("createUserId", "U3");
        bundle.putString("targetId", "0");
        bundle.putBoolean("TO_NewPost", false);
        MewPostActivity activity = Robolectric.buildActivity(MewPostActivity.class, new Intent().putExtras(bundle)).setup().get();
        // The title names the post's author, taken from createUserName.
        assertEquals("回复张三", text(activity, R.id.tv_com_title));

        ((EditText) activity.findViewById(R.id.et_new_post)).setText("同意");
        activity.findViewById(R.id.but_submit).performClick();
        waitFor(activity::isFinishing);

        Map<String, String> sent = backend.last("/m/getResponsePost.se").params;
        // topicId and targetId are sent just as the Bundle gave them.
        assertEquals("T4", sent.get("topicId"));
        assertEquals("0", sent.get("targetId"));
        assertEquals("1001", sent.get("toCreateUserId"));
    }

    /** A picked image opened in the editor and saved there shows the edited image, and the screen stays up. */
    @Test
    public void anEditedImageReplacesThePickedOne() throws Exception {
        // No backend answer is set: only the picker and the editor screens are involved here.
        Intent start = new Intent().putExtra("TO_NewPost", true).putExtra("schoolname", "实验中学")
                .putExtra("schoolid", "S1").putExtra("type", "1");
        MewPostActivity activity = Robolectric.buildActivity(MewPostActivity.class, start).setup().get();
        // The add-picture button starts the picker, whose result returns an array of paths under
        // images.
        activity.findViewById(R.id.but_addpic).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("images", new String[]{"/sdcard/a.jpg"}));
        GridView grid = (GridView) activity.findViewById(R.id.gv_new_post);
        // After one pick, the image sits at position 1, and clicking it starts the editor on that
        // image.
        grid.performItemClick(null, 1, 0);
        // The editor's result carries the saved path under url.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("url", "/sdcard/a_edit.jpg"));

        // Still two items: the edited image takes the picked image's place instead of being added.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("/sdcard/a_edit.jpg", ((ImageInfo) grid.getAdapter().getItem(1)).getUrl());
    }

    /** A member's post sent without images (no imgRes) is listed under its year. */
    @Test
    public void aMembersPostWithoutImagesIsListed() throws Exception {
        // This row has no imgRes key at all, unlike the empty strings used above.
        backend.answer("/m/getCollege.se", ok("{\"rows\":[{\"content\":\"夏令营\",\"createTime\":\"1749988800000\"}]}"));
        Intent start = new Intent().putExtra("userid", "U5").putExtra("username", "韩梅梅");
        CollegeStudentActivity activity = Robolectric.buildActivity(CollegeStudentActivity.class, start).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // Two data rows: the year header and the one post.
        waitFor(() -> list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount());

        // The post sits one row after its year header.
        assertEquals("夏令营", text(row(list, list.getHeaderViewsCount() + 1), R.id.exampletitle));
    }
}
