/*
 * Tests the likes-to-xuemi exchange screen under Robolectric. Each test answers the user-target
 * request with a like count, opens the screen, and waits for the exchangeable amount to show. The
 * first test re-answers the target with zero likes before tapping exchange, so the reload after
 * the exchange shows the new count. The second test checks that below fifty likes only a toast
 * appears and no exchange request reaches the backend.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;
import com.fennorix.psdapp.cbusiness.home.punchclock.exchangexuemi.ExchangeXueMiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.settle;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Turning collected likes into xuemi, opened from the student's own punch history. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeXueMiActivityTest {

    private static final String TARGET = "/api/v1/target/getUserTarget.se";
    private static final String EXCHANGE = "/api/v1/target/user/like-exchange.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.signIn();
        // The exchange answer is shared by both tests; the target answer differs per test, so each
        // test adds its own before opening the screen.
        backend = new BackendStandIn().answer(EXCHANGE, ok("{\"exchangeRecord\":{}}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void sixtyLikesAreExchangedAndTheCountsReload() throws Exception {
        // likeNum 60 is the amount shown as exchangeable; totalLikeNum 120 feeds the totals line.
        backend.answer(TARGET, ok("{\"userTarget\":{\"userId\":1001,\"likeNum\":60,\"totalLikeNum\":120}}"));
        ExchangeXueMiActivity activity = Robolectric.buildActivity(ExchangeXueMiActivity.class).setup().get();
        waitFor(() -> "当前可兑换60学米".equals(text(activity, R.id.tv_exchange_xuemi)));
        // Both likeNum and totalLikeNum minus likeNum equal 60 here, so this check alone can't
        // tell which one fills the exchanged count.
        assertEquals("总集赞数120个, 已兑换60个", text(activity, R.id.tv_exchange_num));

        // Replaced before the tap, so the reload that follows a successful exchange reads zero
        // likes and the label change proves the reload happened.
        backend.answer(TARGET, ok("{\"userTarget\":{\"userId\":1001,\"likeNum\":0,\"totalLikeNum\":120}}"));
        activity.findViewById(R.id.iv_exchange).performClick();
        // Checked right after the tap: the button is disabled while the exchange is under way.
        assertFalse(activity.findViewById(R.id.iv_exchange).isEnabled());
        waitFor(() -> "当前可兑换0学米".equals(text(activity, R.id.tv_exchange_xuemi)));
        // All 60 likes are sent as the "like-num" parameter, not a multiple of fifty.
        assertEquals("60", backend.last(EXCHANGE).params.get("like-num"));
    }

    @Test
    public void fewerThanFiftyLikesSendNoExchange() throws Exception {
        // 30 likes is below the fifty the screen requires, yet the amount is still shown as
        // exchangeable.
        backend.answer(TARGET, ok("{\"userTarget\":{\"userId\":1001,\"likeNum\":30,\"totalLikeNum\":30}}"));
        ExchangeXueMiActivity activity = Robolectric.buildActivity(ExchangeXueMiActivity.class).setup().get();
        waitFor(() -> "当前可兑换30学米".equals(text(activity, R.id.tv_exchange_xuemi)));
        activity.findViewById(R.id.iv_exchange).performClick();
        // Lets pending work run, so that any exchange request would have been recorded before the
        // checks.
        settle();
        assertEquals("集赞数未达到50个哦, 快去多多集赞吧!", ShadowToast.getTextOfLatestToast());
        // No request was recorded for the exchange path, which shows the tap stopped before
        // calling the backend.
        assertNull(backend.last(EXCHANGE));
    }
}
