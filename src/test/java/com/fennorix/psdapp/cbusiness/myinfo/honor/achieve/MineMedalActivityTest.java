/*
 * Robolectric check of the path from the honours screen to MineMedalActivity and a medal's card.
 * The test clicks the achievements row, then builds the medal screen from the intent that click
 * started. It expects one row for the medal type that has data, captioned with its lit count. The
 * first medal in that row's grid is checked, and clicking its image should open a Dialog showing
 * the medal name, the holder count and a visible share button.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor.achieve;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.cbusiness.myinfo.honor.UserHonourActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My medals, from the honours screen: one row a medal type with its lit count, and a medal's card. */
@RunWith(RobolectricTestRunner.class)
public class MineMedalActivityTest {

    /**
     * Medal list endpoint; note the request parameter is userID with capital ID.
     */
    private static final String MEDALS = "/m/medal/user-medals.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // Two types come back: pos-finish-work with two medals, and activity with no data, which
        // should be dropped.
        backend = new BackendStandIn().answer(MEDALS, ok("{\"list\":[{\"ruleCode\":\"pos-finish-work\",\"data\":"
                + "{\"currentNum\":3,\"medalList\":[{\"medalName\":\"勤奋之星\",\"hasNum\":2,\"num\":5,\"totalNum\":40},"
                + "{\"medalName\":\"坚持之星\",\"hasNum\":0,\"num\":10,\"totalNum\":7}]}},{\"ruleCode\":\"activity\"}]}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void eachMedalTypeShowsItsLitMedalsAndAnEarnedMedalOpensItsShareCard() throws Exception {
        UserHonourActivity honours = Robolectric.buildActivity(UserHonourActivity.class).setup().get();
        honours.findViewById(R.id.rl_my_myachieve).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Reusing the started intent keeps whatever extras the honours screen passes.
        MineMedalActivity screen = Robolectric.buildActivity(MineMedalActivity.class, opened).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_minemedal);
        waitFor(() -> list.getAdapter().getCount() > 0);

        assertEquals("1001", backend.last(MEDALS).params.get("userID"));
        // The type without data is left out of the rows.
        assertEquals(1, list.getAdapter().getCount());
        View type = row(list, 0);
        // The caption counts lit medals over all medals: 勤奋之星 has hasNum 2 and 坚持之星 has 0, giving
        // (1/2).
        assertEquals("作业勋章（1/2）", text(type, R.id.tv_medal_type));
        GridView medals = (GridView) type.findViewById(R.id.gv_medal);
        // Index 0 is the medal with hasNum 2, the one the share card should allow.
        View earned = row(medals, 0);
        assertEquals("勤奋之星", text(earned, R.id.tv_single_medal_info));

        earned.findViewById(R.id.iv_single_medal_info).performClick();
        // The card is a Dialog, not an activity, so it is found through ShadowDialog.
        Dialog card = ShadowDialog.getLatestDialog();
        View shown = card.getWindow().getDecorView();
        assertEquals("获得勤奋之星勋章", text(shown, R.id.tv_medal_name));
        // The count comes from the medal's totalNum (40), not from hasNum or num.
        assertEquals("当前40人获得此勋章", text(shown, R.id.tv_total_num));
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_share).getVisibility());
    }
}
