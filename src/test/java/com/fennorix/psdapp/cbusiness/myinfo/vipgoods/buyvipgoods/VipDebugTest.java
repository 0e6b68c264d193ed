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
    public void direct() throws Exception {
        final java.util.List<String> got = new java.util.ArrayList<>();
        com.fennorix.psdapp.common.http.OKRequestParams params = com.fennorix.psdapp.common.http.ResBox.commonMapRequestParams();
        params.put("specCode", "X");
        for (final String m : new String[]{"get", "post"}) {
            com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander h = new com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander() {
                @Override public void onRequestSuccess(com.fennorix.psdapp.common.http.HttpResponse hr) { got.add(m + " ok " + hr.getJson()); }
                @Override public void onRequestFail(com.fennorix.psdapp.common.http.HttpResponse hr) { got.add(m + " fail " + hr.getResMsg()); }
            };
            if (m.equals("get")) com.fennorix.psdapp.common.http.OkHttp3Utils.get((android.content.Context) null, com.fennorix.psdapp.common.http.ResBox.getInstance().getBuyVipGoods(), params, h);
            else com.fennorix.psdapp.common.http.OkHttp3Utils.post((android.content.Context) null, com.fennorix.psdapp.common.http.ResBox.getInstance().getBuyVipGoods(), params, h);
        }
        try { waitFor(() -> got.size() == 2); } finally { System.out.println("GOT " + got + " " + backend.received()); }
    }

    @Test
    public void buyingAMembershipOrdersItWithTheClassCoupon() throws Exception {
        final VipGoodsActivity activity = Robolectric.buildActivity(VipGoodsActivity.class, new Intent()).setup().get();
        final TextView price = (TextView) activity.findViewById(R.id.tv_vip_money);
        long t0=System.currentTimeMillis(); try { waitFor(() -> price.getText().length() > 0); } finally { System.out.println("MS " + (System.currentTimeMillis()-t0)); System.out.println("RECEIVED " + backend.received()); System.out.println("PAGE " + price.getText() + "|" + ((TextView) activity.findViewById(R.id.tv_discount_coupon_count)).getText()+"|"+((android.widget.ListView)activity.findViewById(R.id.lv_select_type)).getAdapter().getCount() + "|" + price.getVisibility() + "|" + price); }
        // the class coupon (732002) is taken off at once: 98 - 20
        assertEquals("￥78.00", price.getText().toString());

        com.zhy.http.okhttp.OkHttpUtils.getInstance().post(() -> System.out.println("DBGMAINPOST0"));
        MyInfoTestSupport.settle();
        activity.findViewById(R.id.tv_go_buy).performClick();
        waitFor(() -> backend.last(ORDER) != null);
        assertEquals("VIP12", backend.last(ORDER).params.get("specCode"));
        assertEquals("7", backend.last(ORDER).params.get("couponsId"));
        java.lang.reflect.Field f = VipGoodsActivity.class.getDeclaredField("outTradeNo"); f.setAccessible(true);
        for (int i = 0; i < 10 && f.get(activity) == null; i++) { MyInfoTestSupport.settle();
            okhttp3.Dispatcher d = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
            org.robolectric.shadows.ShadowLooper sl = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
            System.out.println("STATE run=" + d.runningCallsCount() + " q=" + d.queuedCallsCount() + " idle=" + sl.isIdle() + " next=" + sl.getNextScheduledTaskTime() + " paused=" + sl.isPaused()); }
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (!e.getKey().getName().startsWith("OkHttp") && !e.getKey().getName().startsWith("NanoHttpd")) continue;
            System.out.println("THREAD " + e.getKey().getName());
            for (StackTraceElement el : e.getValue()) System.out.println("    " + el);
        }
        com.zhy.http.okhttp.OkHttpUtils.getInstance().post(() -> System.out.println("DBGMAINPOST"));
        java.lang.reflect.Field hf = com.zhy.http.okhttp.OkHttpUtils.class.getDeclaredField("mainHandler"); hf.setAccessible(true);
        android.os.Handler mh = (android.os.Handler) hf.get(com.zhy.http.okhttp.OkHttpUtils.getInstance());
        System.out.println("DBGLOOPER same=" + (mh.getLooper() == android.os.Looper.getMainLooper()) + " thread=" + mh.getLooper().getThread() + " main=" + android.os.Looper.getMainLooper().getThread() + " cur=" + Thread.currentThread());
        System.out.println("DBGPOSTRET " + mh.post(() -> System.out.println("DBGMAINPOST2")));
        MyInfoTestSupport.settle();
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); for (org.robolectric.shadows.ShadowLog.LogItem li : org.robolectric.shadows.ShadowLog.getLogs()) System.out.println("LOG " + li.tag + " " + li.msg + " " + li.throwable); System.out.println("OUTTRADENO " + f.get(activity) + " " + backend.received());
    }
}
