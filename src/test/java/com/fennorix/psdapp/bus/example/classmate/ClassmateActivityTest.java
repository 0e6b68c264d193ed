/*
 * Tests the classmate screen's posts and questions tabs, and the reply list of an opened post. The
 * helpers find a tab's fragment by class in the support fragment manager, and unwrap a
 * header-wrapped adapter so positions count data rows only. Tests wait for the fragment and its
 * view first, then for the rows, because both appear after setup().
 */
package com.fennorix.psdapp.bus.example.classmate;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.example.ExampleDetail;
import com.fennorix.psdapp.bus.example.post.PostActivity;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test signs in, begins its backend, and registers answers before the screen is built.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassmateActivityTest {

    /**
     * Posts endpoint; the question tab's test answers it too, with no rows.
     */
    private static final String TOPICS = "/m/getclassmatetopic.se";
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

    /**
     * Unwraps a HeaderViewListAdapter so counts and positions skip header and footer views; a
     * plain adapter is returned unchanged.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static ClassMatePostsFragment posts(ClassmateActivity activity) {
        return page(activity, ClassMatePostsFragment.class);
    }

    /**
     * Returns the first added fragment of the given class, or null while none is added yet;
     * callers poll until it is found and has a view.
     */
    private static <T extends Fragment> T page(ClassmateActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * A member list opens a classmate with the student's id and name; the posts come under a
     * divider for their year, and a post opens with the classmate's name on it.
     */
    @Test
    public void theClassmatesPostsAreShownUnderTheirYear() throws Exception {
        // One post. A divider row for its year is placed before it, giving two rows.
        backend.answer(TOPICS, ok("{\"data\":[{\"topicId\":\"T1\",\"content\":\"今天去春游\",\"imgRes\":\"\",\"replyNum\":\"2\","
                + "\"laudNum\":\"5\",\"createTime\":\"1773000000000\"}]}"));
        final ClassmateActivity activity = Robolectric.buildActivity(ClassmateActivity.class,
                new Intent().putExtra("studentid", "S8").putExtra("username", "韩梅梅")).setup().get();
        // The posts fragment and its view appear after setup, so both are awaited before the list
        // is read.
        waitFor(() -> posts(activity) != null && posts(activity).getView() != null);
        final ListView list = (ListView) posts(activity).getView().findViewById(R.id.listView);
        waitFor(() -> rows(list).getCount() == 2);

        // The studentid extra goes out as userId.
        assertEquals("S8", backend.last(TOPICS).params.get("userId"));
        ExampleDetail divider = (ExampleDetail) rows(list).getItem(0);
        // The divider is an ExampleDetail marked by index 2.
        assertEquals(2, divider.getIndex());
        View post = rows(list).getView(1, null, list);
        assertEquals("今天去春游", text(post, R.id.exampletitle));

        post.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        // The opened post carries the classmate's name from the username extra; the post row
        // itself has no name field.
        assertEquals("韩梅梅", ((ExampleDetail) next.getSerializableExtra("ExampleDetail")).getCreateUserName());
    }

    /** The 问题 tab lists the classmate's questions under a divider for their year. */
    @Test
    public void theClassmatesQuestionsAreShownUnderTheirYear() throws Exception {
        // Posts answer empty, so only the questions tab has rows.
        backend.answer(TOPICS, ok("{\"data\":[]}"));
        backend.answer("/m/getclassmatequestion.se", ok("{\"list\":[{\"aqID\":\"Q1\",\"aqName\":\"三角形内角和\","
                + "\"aqDetail\":\"\",\"createTime\":\"1773000000000\",\"resutltNumber\":\"1\"}]}"));
        final ClassmateActivity activity = Robolectric.buildActivity(ClassmateActivity.class,
                new Intent().putExtra("studentid", "S8").putExtra("username", "韩梅梅")).setup().get();
        // The question fragment is looked up only after its tab is clicked.
        activity.findViewById(R.id.info_question).performClick();
        waitFor(() -> page(activity, ClassMateQuestionFragment.class) != null
                && page(activity, ClassMateQuestionFragment.class).getView() != null);
        final ListView list = (ListView) page(activity, ClassMateQuestionFragment.class).getView().findViewById(R.id.listView);
        waitFor(() -> rows(list).getCount() == 2);

        // Questions send the classmate's id as studentId, not userId.
        assertEquals("S8", backend.last("/m/getclassmatequestion.se").params.get("studentId"));
        // The question divider shows the same 的动态 year text as the post divider.
        assertEquals("2026的动态", text(rows(list).getView(0, null, list), R.id.exampletitle));
        assertEquals("三角形内角和", text(rows(list).getView(1, null, list), R.id.exampletitle));
    }

    /** Under an opened post, a reply to another reply names its own writer, not the signed-in user (李雷). */
    @Test
    public void aReplyUnderAPostNamesItsWriter() throws Exception {
        // One reply, with targetId R1, naming both its writer and the user it answers.
        backend.answer("/m/getPostList.se", ok("{\"rows\":[{\"content\":\"同意\",\"createTime\":\"1773000000000\",\"targetId\":\"R1\","
                + "\"createUserName\":\"王校友\",\"toCreateUserName\":\"韩梅梅\",\"toCreateUserId\":\"U8\"}]}"));
        ExampleDetail post = new ExampleDetail();
        post.setTopicId("T1");
        post.setCreateTime("1773000000000");
        post.setCreateUserName("王校友");
        PostActivity activity = Robolectric.buildActivity(PostActivity.class, new Intent().putExtra("ExampleDetail", post)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        waitFor(() -> rows(list).getCount() == 1);

        // The whole row text is checked, both names and the content.
        assertEquals("韩梅梅回复王校友:同意", text(rows(list).getView(0, null, list), R.id.tv_post_content));
    }
}
