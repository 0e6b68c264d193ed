/*
 * Builds the class ranking screen from a class id and name, and checks both the request it sends
 * and the rows it draws from a reply with five entries. setUp signs in and registers the rank
 * reply before starting the backend, so the first request already finds its answer. tearDown stops
 * the backend so that the next test can start its own.
 */
package com.fennorix.psdapp.student.pk.contribute;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.student.pk.PkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.pk.PkTestSupport.ok;
import static com.fennorix.psdapp.student.pk.PkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PkContributeActivityTest {

    private static final String RANKS = "/practice/breakrank/person/getClassBreakRanks.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        PkTestSupport.signIn();
        StringBuilder list = new StringBuilder();
        // Entry i gets userId 1000+i, breakLevel 10-i and rightSum 50-i. The first row therefore
        // shows level 10, and userId 1001 falls at index 1.
        for (int i = 0; i < 5; i++) {
            list.append(i > 0 ? "," : "").append("{\"userId\":").append(1000 + i).append(",\"trueName\":\"同学").append(i)
                    .append("\",\"breakLevel\":").append(10 - i).append(",\"rightSum\":").append(50 - i).append("}");
        }
        backend = new BackendStandIn().answer(RANKS, ok("{\"list\":[" + list + "]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void listsTheClassByLevelsPassedWithMedalsForTheFirstThreeAndMarksTheUser() throws Exception {
        // The class home starts this screen with the class id and name.
        Intent intent = new Intent().putExtra("classId", "88").putExtra("className", "初一(3)班");
        PkContributeActivity activity = Robolectric.buildActivity(PkContributeActivity.class, intent).setup().get();
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_student)).getLoadMoreListView();
        waitFor(() -> PkTestSupport.rows(list) == 5);

        // last gives the most recent request to that path, and its params are read as parameter
        // names mapped to string values.
        BackendStandIn.Received sent = backend.last(RANKS);
        assertEquals("88", sent.params.get("classId"));
        assertEquals("1", sent.params.get("page"));
        // For this screen the test expects the first page and rankType "3", along with the classId
        // from the extra.
        assertEquals("3", sent.params.get("rankType"));

        View first = list.getAdapter().getView(0, null, list);
        // The top row is expected to show the ranking picture, while the fifth row shows its
        // position as the text "5".
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_my_ranking).getVisibility());
        assertEquals("10", ((TextView) first.findViewById(R.id.tv_guan_count)).getText().toString());
        View fifth = list.getAdapter().getView(4, null, list);
        assertEquals("5", ((TextView) fifth.findViewById(R.id.tv_practice_my_ranking)).getText().toString());
        View me = list.getAdapter().getView(1, null, list); // userId 1001 is the signed-in student
        // The marker is expected on index 1 because that entry's userId 1001 equals ME from
        // signIn.
        assertEquals(View.VISIBLE, me.findViewById(R.id.iv_my).getVisibility());
    }
}
