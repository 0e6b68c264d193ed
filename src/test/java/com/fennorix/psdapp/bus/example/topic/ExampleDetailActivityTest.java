package com.fennorix.psdapp.bus.example.topic;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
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
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ExampleDetailActivityTest {

    private static final String TOPICS = "/m/loadexmapledetail.se";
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

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static TopicDetailFragment topics(ExampleDetailActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TopicDetailFragment) return (TopicDetailFragment) f;
        }
        return null;
    }

    /** The example list's 话题 of a same-school row opens the school's topics first. */
    @Test
    public void theSchoolsTopicsAreShownFirst() throws Exception {
        backend.answer(TOPICS, ok("{\"rows\":[{\"topicId\":\"T1\",\"content\":\"运动会加油\",\"createTime\":\"1773000000000\","
                + "\"createUserName\":\"李雷\",\"createUserId\":\"1001\",\"replyNum\":\"4\",\"laudNum\":\"9\",\"imgRes\":\"\"}]}"));
        final ExampleDetailActivity activity = Robolectric.buildActivity(ExampleDetailActivity.class, new Intent()
                .putExtra("schoolid", "S1").putExtra("schoolname", "实验中学").putExtra("type", "1")
                .putExtra("index", "1")).setup().get();
        waitFor(() -> topics(activity) != null && topics(activity).getView() != null);
        final ListView list = (ListView) topics(activity).getView().findViewById(R.id.listview);
        waitFor(() -> rows(list).getCount() == 1);

        assertEquals("S1", backend.last(TOPICS).params.get("schoolId"));
        assertFalse(topics(activity).isHidden());
        View row = rows(list).getView(0, null, list);
        assertEquals("运动会加油", text(row, R.id.tv_item_forum_content));
        assertEquals("李雷", text(row, R.id.tv_item_forum_name));
    }
}
