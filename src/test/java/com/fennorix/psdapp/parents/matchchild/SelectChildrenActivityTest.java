/*
 * Tests the screen where a signed-in parent picks which child to follow. Each test registers a
 * reply for the children-list path on BackendStandIn, opens the activity, and waits for the reply
 * to arrive. The first test checks three things: the request carries the parent's user id, the
 * rows show the reply's fields, and picking a row sets the result code, the followed user id and
 * the stored class. The second test checks that an empty list leads to the search screen through a
 * dialog.
 */
package com.fennorix.psdapp.parents.matchchild;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.common.http.Token;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectChildrenActivityTest {

    /**
     * The same path both registers the reply and reads back the last request the screen sent to
     * it.
     */
    private static final String CHILDREN = "/m/getChidList.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // Signing in comes first, so the list request the screen sends carries the user id 1001
        // that the first test asserts.
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The parents' screen opens it with a plain intent. */
    private SelectChildrenActivity open() {
        return Robolectric.buildActivity(SelectChildrenActivity.class, new Intent()).setup().get();
    }

    @Test
    public void thePickedChildBecomesTheOneTheParentFollows() throws Exception {
        // The reply is registered before open(), because the list is requested while the activity
        // is being set up; it holds one child with one class.
        backend.answer(CHILDREN, ok("{\"userList\":[{\"userID\":\"3001\",\"trueName\":\"李小雷\",\"schoolName\":\"实验小学\","
                + "\"phoneReg\":\"13900000000\",\"userClass\":[{\"classID\":\"C9\",\"className\":\"三(2)班\"}]}]}"));
        SelectChildrenActivity activity = open();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // The reply comes back asynchronously, so the test waits for the adapter to hold exactly
        // the one child before reading the request or the rows.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("1001", backend.last(CHILDREN).params.get("userId"));
        assertEquals("李小雷", text(row(list, 0), R.id.tv_name));
        assertEquals("实验小学", text(row(list, 0), R.id.tv_school));

        // Row 0 is clicked at position 0 with id 0, the only child in the list.
        list.performItemClick(row(list, 0), 0, 0);
        // The picked child yields result code 1005 for the opening screen.
        assertEquals(1005, shadowOf(activity).getResultCode());
        assertEquals("3001", Token.getMainUserId());
        // The picked child's class list replaces what LitePal stores locally: exactly one
        // ClassInfo row, C9, the only class in the reply.
        List<ClassInfo> classes = DataSupport.findAll(ClassInfo.class);
        assertEquals(1, classes.size());
        assertEquals("C9", classes.get(0).getClassID());
    }

    @Test
    public void aParentWithNoChildIsOfferedTheSearch() throws Exception {
        // An empty userList is the case that offers the search instead of listing rows.
        backend.answer(CHILDREN, ok("{\"userList\":[]}"));
        SelectChildrenActivity activity = open();
        // The dialog only appears once the asynchronous reply is handled, so the test waits until
        // the latest dialog exists and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MyInfoTestSupport.settle();
        // The positive button's click is expected to start SearchChildActivity as the next
        // activity.
        assertEquals(SearchChildActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
