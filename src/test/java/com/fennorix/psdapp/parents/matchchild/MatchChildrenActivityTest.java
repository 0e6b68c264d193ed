/*
 * Tests the screen that lists the children a search found. The list is built from the childlist
 * extra, and a row click asks for confirmation in an AlertDialog that names the school and the
 * child. The positive button posts the match with both ids and closes the screen. The Child is
 * made with Gson from JSON, so it carries the fields a search answer has.
 */
package com.fennorix.psdapp.parents.matchchild;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchChildrenActivityTest {

    private static final String MATCH = "/m/matchChildren.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().answer(MATCH, ok("{}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theParentConfirmsWhichFoundChildIsTheirsAndIsBoundToIt() throws Exception {
        // The child search opens it with the children it found.
        Child found = new Gson().fromJson("{\"userId\":\"3001\",\"trueName\":\"李小雷\",\"schoolName\":\"实验小学\"}", Child.class);
        // ArrayList is Serializable, so the list goes in through the Serializable form of
        // putExtra. The screen reads it back under childlist.
        Intent intent = new Intent().putExtra("childlist", new ArrayList<>(Arrays.asList(found)));
        final MatchChildrenActivity activity = Robolectric.buildActivity(MatchChildrenActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals("李小雷", text(row(list, 0), R.id.tv_name));

        // performItemClick calls the list's item listener directly with position 0 and id 0.
        list.performItemClick(row(list, 0), 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message combines the clicked child's schoolName and trueName.
        assertTrue(shadowOf(confirm).getMessage().toString().contains("实验小学的李小雷是您的孩子吗"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for isFinishing puts the backend checks after the match has been confirmed and
        // the screen is closing.
        waitFor(activity::isFinishing);

        // selectUserId is the chosen child's userId, 3001, and userId is the signed-in parent's
        // id, 1001.
        assertEquals("3001", backend.last(MATCH).params.get("selectUserId"));
        assertEquals("1001", backend.last(MATCH).params.get("userId"));
    }
}
