package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.buyvipgoods;

import android.content.Intent;
import android.widget.TextView;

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
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VipDebugTest {

    private static final String GOODS = "/api/v1/kh/vip-goods";
    private static final String ORDER = "/api/v1/kh/vip-goods/order";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn()
                .answer(GOODS, ok("[{\"specCode\":\"VIP12\",\"memberDes\":\"星辰VIP一年\",\"price\":98.0,"
                        + "\"coupons\":[{\"couponsId\":7,\"discountVal\":20.0,\"activityType\":732002,"
                        + "\"activeTime\":\"2026-01-01\",\"expireTime\":\"2026-12-31\"}]}]"))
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
        long t0=System.currentTimeMillis(); try { waitFor(() -> price.getText().length() > 0); } finally { System.out.println("MS " + (System.currentTimeMillis()-t0)); System.out.println("RECEIVED " + backend.received()); System.out.println("PAGE " + price.getText() + "|" + ((TextView) activity.findViewById(R.id.tv_discount_coupon_count)).getText()+"|"+((android.widget.ListView)activity.findViewById(R.id.lv_select_type)).getAdapter().getCount() + "|" + price.getVisibility() + "|" + price); }
        // the class coupon (732002) is taken off at once: 98 - 20
        assertEquals("￥78.00", price.getText().toString());

        activity.findViewById(R.id.tv_go_buy).performClick();
        waitFor(() -> backend.last(ORDER) != null);
        assertEquals("VIP12", backend.last(ORDER).params.get("specCode"));
        assertEquals("7", backend.last(ORDER).params.get("couponsId"));
    }
}
