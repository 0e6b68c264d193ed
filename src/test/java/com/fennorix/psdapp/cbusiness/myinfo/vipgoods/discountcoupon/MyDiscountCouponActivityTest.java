/*
 * Tests MyDiscountCouponActivity, which lists the coupons from the VIP goods reply and hands a
 * chosen one back to its caller. setUp serves two specs, VIP6 and VIP12, each with one coupon.
 * Opened with specCode VIP12, the screen lists VIP12's coupon first even though the reply gives it
 * second. A tap on the other coupon is refused with a toast. A tap on the VIP12 coupon sets
 * RESULT_OK with the coupon as a serializable extra.
 */
package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.discountcoupon;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyDiscountCouponActivityTest {

    private static final String GOODS = "/api/v1/kh/vip-goods";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // Shared by both coupons, so the only thing telling them apart is the spec they come with.
        String coupon = "\"activityType\":732001,\"activeTime\":\"2026-01-01 00:00:00\",\"expireTime\":\"2036-12-31 00:00:00\"";
        backend = new BackendStandIn().answer(GOODS, ok("["
                + "{\"specCode\":\"VIP6\",\"memberDes\":\"半年VIP\",\"price\":58.0,\"coupons\":[{\"couponsId\":3,"
                + "\"couponsName\":\"半年券\",\"discountVal\":5.0," + coupon + "}]},"
                + "{\"specCode\":\"VIP12\",\"memberDes\":\"一年VIP\",\"price\":98.0,\"coupons\":[{\"couponsId\":9,"
                + "\"couponsName\":\"年卡券\",\"discountVal\":10.0," + coupon + "}]}]")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theCouponsForTheChosenMembershipComeFirstAndOnlyTheyCanBeUsed() throws Exception {
        // The VIP goods screen opens it for a result with the chosen spec and no coupon chosen yet.
        Intent intent = new Intent().putExtra("specCode", "VIP12").putExtra("position", (Integer) null);
        MyDiscountCouponActivity activity = Robolectric.buildActivity(MyDiscountCouponActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_discount_coupon);
        // Two rows, one coupon per spec, show that the reply has been applied.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Row 0 is the VIP12 coupon, 年卡券, though VIP6 comes first in the reply, because the chosen
        // spec's coupons are moved ahead.
        assertEquals("年卡券", text(row(list, 0), R.id.tv_vip_card_content));
        // The other spec's coupon says which membership it needs, built from that spec's memberDes
        // 半年VIP.
        assertEquals("购买半年VIP可使用", text(row(list, 1), R.id.tv_by_vip_day));

        row(list, 1).performClick();
        assertEquals("优惠券对该商品不可用", ShadowToast.getTextOfLatestToast());
        // The refused tap leaves the screen open for another choice.
        assertFalse(activity.isFinishing());

        row(list, 0).performClick();
        // The accepted tap reports success to the caller through the activity result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CouponsEntity chosen = (CouponsEntity) shadowOf(activity).getResultIntent().getSerializableExtra("coupons");
        // The returned coupon carries VIP12's coupon id 9, confirming that row 0 was the chosen
        // spec's coupon.
        assertEquals(9, chosen.getCouponsId());
    }
}
