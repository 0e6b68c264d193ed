package com.fennorix.psdapp.student.pk.result;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.constant.PKShopInfoConstant;
import com.fennorix.psdapp.student.pk.mall.CommodityChangeDialog;
import com.fennorix.psdapp.student.pk.PkTestSupport;
import com.fennorix.psdapp.student.pk.process.ChildLevelBean;
import com.fennorix.psdapp.student.pk.process.PKMatch;
import com.fennorix.psdapp.student.pk.process.PKMatchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PKResultActivityTest {

    private static final String SHOP = "/practice/pkShop/acquireGoodsUserInfo.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        PkTestSupport.signIn();
        // The shop's mall list is set to null before each test, so the exchange dialog's price has
        // to come from the SHOP reply set up below.
        PKShopInfoConstant.getShopInfoBusiness().setAthleticMallList(null);
        backend = new BackendStandIn().answer(SHOP, PkTestSupport.ok("{\"shop\":[{\"goodCode\":\"fight\",\"goodId\":12,\"price\":30}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The extras the PK answer screen sets once the result is in. */
    private Intent result(String winner) {
        // The defier is the left side and the rival the right: a defier time of 75 seconds is
        // shown as 1:15 on the left.
        PKMatch defier = new PKMatch();
        defier.setUserId(1001L);
        defier.setCorrectSum(4);
        defier.setTime(75);
        PKMatch rival = new PKMatch();
        rival.setUserId(2002L);
        rival.setCorrectSum(3);
        rival.setTime(90);
        ChildLevelBean level = new ChildLevelBean();
        level.setLevelKnowledgeId(501);
        return new Intent().putExtra("rival", rival).putExtra("defier", defier)
                .putExtra("levelChapterId", 31).putExtra("levelId", 501).putExtra("childlevel", level)
                .putExtra("winUserId", winner).putExtra("jifen", 2);
    }

    @Test
    public void aWinShowsTheCrownAndPointsOnTheUsersSideAndOffersARematch() {
        // Compared with the next test, only the second arenaUser argument changes, 1 here against
        // 0 there, and only here is a rematch started.
        PkTestSupport.arenaUser(1, 1, false);
        PKResultActivity activity = Robolectric.buildActivity(PKResultActivity.class, result(PkTestSupport.ME)).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_left_win).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_right_win).getVisibility());
        // The winner's side shows the jifen of 2 with a plus sign; the loser's side shows +0.
        assertEquals("+2", ((TextView) activity.findViewById(R.id.tv_pkresult_points_left)).getText().toString());
        assertEquals("+0", ((TextView) activity.findViewById(R.id.tv_pkresult_points_right)).getText().toString());
        assertEquals("1:15", ((TextView) activity.findViewById(R.id.tv_pkresult_time_left)).getText().toString());

        activity.findViewById(R.id.iv_pkresult_again).performClick();
        Intent next = PkTestSupport.nextStarted(activity);
        assertEquals(PKMatchActivity.class.getName(), next.getComponent().getClassName());
        // The rematch intent carries type 1 and the same level id, 501.
        assertEquals(1, next.getIntExtra("type", 0));
        assertEquals(501, next.getIntExtra("levelId", 0));
    }

    @Test
    public void withoutAPkCardThereIsNoRematch() throws Exception {
        PkTestSupport.arenaUser(1, 0, false);
        PKResultActivity activity = Robolectric.buildActivity(PKResultActivity.class, result("2002")).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_right_win).getVisibility());

        activity.findViewById(R.id.iv_pkresult_again).performClick();
        // The PK card exchange opens instead, with the price from the shop.
        PkTestSupport.waitFor(() -> PKShopInfoConstant.getShopInfoBusiness().isHasShop()
                && ShadowDialog.getLatestDialog() instanceof CommodityChangeDialog);
        TextView price = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_duihuan_count);
        PkTestSupport.waitFor(() -> "30".equals(price.getText().toString()));
        assertNull(PkTestSupport.nextStarted(activity));
        assertFalse(activity.isFinishing());
    }
}
