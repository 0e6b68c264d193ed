/*
 * Tests the arena mall. setUp registers a shop reply holding strength, fight and an unknown item,
 * plus an empty success reply for exchanges. Each test sets the counters with arenaUser before
 * openMall builds the screen, because the VIP flag decides whether an exchange is sent. The tests
 * cover a VIP exchange that raises strength and takes XueMi, a non-VIP tap that sends nothing, and
 * the unit count an item keeps after the VIP prompt.
 */
package com.fennorix.psdapp.student.pk.mall;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.constant.PKShopInfoConstant;
import com.fennorix.psdapp.common.constant.PKUserInfoConstant;
import com.fennorix.psdapp.student.pk.PkTestSupport;
import com.fennorix.psdapp.student.pk.home.PkUserInfoBusiness;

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
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AthleticMallActivityTest {

    private static final String SHOP = "/practice/pkShop/acquireGoodsUserInfo.se";
    private static final String EXCHANGE = "/practice/pkShop/userExchange.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        PkTestSupport.signIn();
        // Item 11 is strength at price 20 and item 12 is fight at price 30. "hat" is a goodCode
        // the screen does not show, so two rows are expected.
        backend = new BackendStandIn().answer(SHOP, ok("{\"shop\":["
                + "{\"goodCode\":\"strength\",\"goodId\":11,\"price\":20,\"haveBuySum\":0,\"limitSum\":10},"
                + "{\"goodCode\":\"fight\",\"goodId\":12,\"price\":30,\"haveBuySum\":0,\"limitSum\":10},"
                + "{\"goodCode\":\"hat\",\"goodId\":13,\"price\":5}]}"))
                .answer(EXCHANGE, ok("{}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The screen must be built after arenaUser has run, since the VIP flag is read from the holder
     * that arenaUser fills.
     */
    private ListView openMall() throws Exception {
        // The arena home opens the mall for a result.
        AthleticMallActivity activity = Robolectric.buildActivity(AthleticMallActivity.class, new Intent()).setup().get();
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_athletic_mall)).getLoadMoreListView();
        waitFor(() -> PkTestSupport.rows(list) == 2); // the unknown item is left out
        return list;
    }

    @Test
    public void aVipExchangesStrengthAndPaysForIt() throws Exception {
        PkTestSupport.arenaUser(1, 1, true);
        ListView list = openMall();
        // The list kept in PKShopInfoConstant is also expected to leave out the unknown item.
        assertEquals(2, PKShopInfoConstant.getShopInfoBusiness().getAthleticMallList().size());

        View row = list.getAdapter().getView(0, null, list);
        // The total shown for the default count of one unit is the price, 20.
        assertEquals("20", ((TextView) row.findViewById(R.id.tv_duihuan_count)).getText().toString());
        row.findViewById(R.id.item_athletic_add).performClick(); // two units
        row.findViewById(R.id.rl_shop_exchange).performClick();
        // Strength starts at 1, and two bought units should bring it to 3.
        waitFor(() -> PKUserInfoConstant.getUserInfoBusiness().getStrength() == 3);

        BackendStandIn.Received sent = backend.last(EXCHANGE);
        assertEquals("strength", sent.params.get("cardType"));
        assertEquals("11", sent.params.get("goodId"));
        // cardType and goodId come from item 11, and changeValue is the unit count, 2.
        assertEquals("2", sent.params.get("changeValue"));
        PkUserInfoBusiness user = PKUserInfoConstant.getUserInfoBusiness();
        // XueMi falls from 100 to 100 - 2 × 20 = 60.
        assertEquals(60, user.getXueMi());
    }

    @Test
    public void withoutVipNothingIsExchanged() throws Exception {
        PkTestSupport.arenaUser(1, 1, false);
        ListView list = openMall();

        // Row 1 is the fight item; since the user is not VIP, the tap should only prompt.
        list.getAdapter().getView(1, null, list).findViewById(R.id.rl_shop_exchange).performClick();
        // A fixed pause is used because there is no event to wait on when no request is expected.
        Thread.sleep(200);
        assertNull(backend.last(EXCHANGE));
        // Fight stays at the 1 that arenaUser set.
        assertEquals(1, PKUserInfoConstant.getUserInfoBusiness().getFight());
    }

    @Test
    public void aCountKeptOnTheItemCanBeLoweredAgain() throws Exception {
        PkTestSupport.arenaUser(1, 1, false);
        ListView list = openMall();

        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.item_athletic_add).performClick();
        row.findViewById(R.id.item_athletic_add).performClick(); // three units
        row.findViewById(R.id.rl_shop_exchange).performClick(); // the VIP prompt; the item keeps three
        // The row is rebound with its own view as convertView, so the text reflects the count the
        // item kept: 3 × 20 = 60.
        row = list.getAdapter().getView(0, row, list);
        assertEquals("60", ((TextView) row.findViewById(R.id.tv_duihuan_count)).getText().toString());

        row.findViewById(R.id.item_athletic_less).performClick();
        // One unit less gives 2 × 20 = 40.
        assertEquals("40", ((TextView) row.findViewById(R.id.tv_duihuan_count)).getText().toString());
    }
}
