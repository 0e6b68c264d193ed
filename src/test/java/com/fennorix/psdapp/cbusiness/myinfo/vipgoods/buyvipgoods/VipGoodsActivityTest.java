/*
 * Covers buying a VIP membership on VipGoodsActivity. The goods reply sets the price after a
 * coupon, pressing buy posts an order, and the payment outcome arrives through WXPayEntryActivity.
 * setUp serves one spec, VIP12 at 98.0 with a 20.0 coupon, plus an order reply carrying payment
 * fields. The STATUS path is never answered. The second test hands a failed PayResp to a
 * separately built WXPayEntryActivity, then checks that the still-open goods screen shows the
 * failure without asking for order status and that retrying places a second order.
 */
package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.buyvipgoods;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class VipGoodsActivityTest {

    private static final String GOODS = "/api/v1/kh/vip-goods";
    private static final String ORDER = "/api/v1/kh/vip-goods/order";
    /**
     * Gets no answer. The failure test asserts that it is never requested.
     */
    private static final String STATUS = "/api/v1/kh/vip-goods/order-status";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn()
                .answer(GOODS, ok("[{\"specCode\":\"VIP12\",\"memberDes\":\"星辰VIP一年\",\"price\":98.0,"
                        + "\"coupons\":[{\"couponsId\":7,\"discountVal\":20.0,\"activityType\":732002,"
                        + "\"activeTime\":\"2026-01-01 00:00:00\",\"expireTime\":\"2026-12-31 00:00:00\"}]}]"))
                .answer(ORDER, ok("{\"appid\":\"wx1\",\"partnerId\":\"p\",\"prepayId\":\"pre\",\"nonceStr\":\"n\","
                        + "\"timeStamp\":\"1\",\"sign\":\"s\",\"outTradeNo\":\"T100\"}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void buyingAMembershipOrdersItWithTheClassCoupon() throws Exception {
        final VipGoodsActivity activity = Robolectric.buildActivity(VipGoodsActivity.class, new Intent()).setup().get();
        final TextView price = (TextView) activity.findViewById(R.id.tv_vip_money);
        // The price text stays empty until the goods reply has been applied.
        waitFor(() -> price.getText().length() > 0);
        // the class coupon (732002) is taken off at once: 98 - 20
        assertEquals("￥78.00", price.getText().toString());

        activity.findViewById(R.id.tv_go_buy).performClick();
        waitFor(() -> backend.last(ORDER) != null);
        // The spec code from the goods reply is what the order names.
        assertEquals("VIP12", backend.last(ORDER).params.get("specCode"));
        // The coupon id 7 from the goods reply is compared as text because recorded request
        // parameters are strings.
        assertEquals("7", backend.last(ORDER).params.get("couponsId"));
    }

    @Test
    public void aPaymentWeChatReportsFailedShowsTheFailureAndOrdersAgainOnRetry() throws Exception {
        final VipGoodsActivity activity = Robolectric.buildActivity(VipGoodsActivity.class, new Intent()).setup().get();
        final TextView price = (TextView) activity.findViewById(R.id.tv_vip_money);
        waitFor(() -> price.getText().length() > 0);
        activity.findViewById(R.id.tv_go_buy).performClick();
        waitFor(() -> backend.last(ORDER) != null);
        MyInfoTestSupport.settle();
        // No WeChat here: nothing is paid, the screen waits for WeChat's answer.
        assertEquals(View.GONE, activity.findViewById(R.id.cl_block).getVisibility());

        // WeChat answers through its entry screen: payment failed.
        PayResp failed = new PayResp();
        failed.errCode = -1;
        // Built on its own and given the response directly. The goods screen above reacts to that
        // response without being touched.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get().onResp(failed);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_block).getVisibility());
        // The status line names the failure after errCode -1.
        assertEquals("购买失败", ((TextView) activity.findViewById(R.id.tv_vip_status)).getText().toString());
        // A reported failure never leads to the order-status request.
        assertNull(backend.last(STATUS));
        // imageView in the revealed block is the retry control.
        activity.findViewById(R.id.imageView).performClick();
        // Counts every recorded order request, because last(ORDER) is already non-null from the
        // first purchase and could not show the retry.
        waitFor(() -> backend.received().stream().filter(r -> ORDER.equals(r.path)).count() == 2);
    }
}
