package com.fennorix.psdapp.teacher.myinfo.wealth;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.teacher.TeacherTestSupport;
import com.fennorix.psdapp.teacher.myinfo.xuemidetail.TeacherFortuneDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.assertNoIdLabels;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The teacher's "xuemi" wealth screen from the "mine" tab: monthly balances and moving one month's
 * surplus into the transfer account.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherFortuneActivityTest {

    private static final String MONTHS = "/m/getTeacherFortuneAccounts.se";
    private static final String CURRENT = "/m/getTeacherCurrMonthFortuneAccounts.se";
    private static final String BALANCE = "/m/userMonthAccountConvert.se";
    private static final String TRANSFER = "/m/userAonthAccountTransfer.se";
    private static final String DAY = "/m/getTeacherCurrDayFortuneAccounts.se";
    private static final String WEEK = "/m/getTeacherWeekFortuneAccounts.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        TeacherTestSupport.signInTeacher();
        // Month 41 nets 100 - 30 = 70 and month 40 nets 10 - 20 = -10. The current month nets 20 -
        // 5 = 15, and the balance reply gives 50 - 0 = 50. These are the figures the tests expect
        // on screen.
        backend = new BackendStandIn()
                .answer(MONTHS, ok("{\"xuemi\":0,\"list\":["
                        + "{\"monthAccountId\":41,\"time\":1794744000000,\"incomeTotal\":100,\"costTotal\":30},"
                        + "{\"monthAccountId\":40,\"time\":1792065600000,\"incomeTotal\":10,\"costTotal\":20}]}"))
                .answer(CURRENT, ok("{\"time\":1794744000000,\"incomeTotal\":20,\"costTotal\":5}"))
                .answer(BALANCE, ok("{\"incomeTotal\":50,\"costTotal\":0}"))
                .answer(TRANSFER, ok("{}"))
                .answer(DAY, ok("{\"list\":[{\"xueMi\":5,\"memo\":\"批改作业\",\"occurrenceTime\":1765800000000},"
                        + "{\"xueMi\":-3,\"memo\":\"兑换\",\"occurrenceTime\":1765800000000}]}"))
                .answer(WEEK, ok("{\"list\":[]}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void eachMonthShowsItsSurplusAndOneMonthIsMovedToTheTransferAccount() throws Exception {
        // MineFragment starts it with a plain intent.
        final TeacherFortuneActivity screen = Robolectric.buildActivity(TeacherFortuneActivity.class, new Intent()).setup().get();
        // The adapter is a HeaderViewListAdapter, so rows are counted and built through its
        // wrapped adapter, which leaves header and footer views out of the count.
        final ListView list = ((RefreshListViewL) screen.findViewById(R.id.lv_fortune)).getLoadMoreListView();
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2
                && "50".equals(text(screen, R.id.tv_all_rice_number)) && "15".equals(text(screen, R.id.tv_fortune_number)));

        // getView with a null convertView builds a standalone copy of row 0, whose shift button is
        // then clicked directly.
        View first = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals("2026", text(first, R.id.tv_year));
        assertNoIdLabels(first);
        assertEquals("11月", text(first, R.id.tv_month));
        assertEquals("70", text(first, R.id.tv_month_rice_number));
        assertNoIdLabels(screen.getWindow().getDecorView());
        assertEquals("2001", backend.last(MONTHS).params.get("userId"));

        first.findViewById(R.id.btn_fortune_shift).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认结转11月学米到结转账户吗？", ((TextView) dialog.findViewById(R.id.tv_rel_text_shift_1)).getText().toString());
        dialog.findViewById(R.id.tv_shift).performClick();
        // Confirming is expected to add the month's 70 to the balance of 50, giving 120, and the
        // transfer request names month 41.
        waitFor(() -> "120".equals(text(screen, R.id.tv_all_rice_number)));
        assertEquals("41", backend.last(TRANSFER).params.get("monthAccountId"));
        // The moved month is the current one, so its header total is cleared too.
        assertEquals("0", text(screen, R.id.tv_fortune_number));
    }

    @Test
    public void aMonthWhoseCostsExceedItsIncomeCannotBeMoved() throws Exception {
        final TeacherFortuneActivity screen = Robolectric.buildActivity(TeacherFortuneActivity.class, new Intent()).setup().get();
        final ListView list = ((RefreshListViewL) screen.findViewById(R.id.lv_fortune)).getLoadMoreListView();
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2
                && "50".equals(text(screen, R.id.tv_all_rice_number)));

        View second = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, null, list);
        assertNoIdLabels(second);
        // Month 40's surplus is 10 - 20 = -10, so the tap is expected to end in the 学米不足 toast.
        // last returning null shows that no transfer request was recorded.
        second.findViewById(R.id.btn_fortune_shift).performClick();
        assertEquals("学米不足", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(TRANSFER));
    }

    @Test
    public void theTitlesRightButtonOpensTodaysChanges() throws Exception {
        TeacherFortuneActivity screen = Robolectric.buildActivity(TeacherFortuneActivity.class, new Intent()).setup().get();
        // Robolectric records the started intent instead of launching it, so the detail screen is
        // built from that intent below.
        screen.findViewById(R.id.ll_right_feature).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeacherFortuneDetailActivity.class.getName(), next.getComponent().getClassName());

        TeacherFortuneDetailActivity detail = Robolectric.buildActivity(TeacherFortuneDetailActivity.class, next).setup().get();
        final ListView changes = (ListView) detail.findViewById(R.id.lv_xuemi);
        waitFor(() -> changes.getAdapter().getCount() == 2);
        assertEquals("批改作业", text(row(changes, 0), R.id.tv_type_name));
        // Gains are expected with an explicit plus sign, so 5 becomes +5, while losses keep their
        // minus, as with -3.
        assertEquals("+5", text(row(changes, 0), R.id.tv_xuemi_number));
        assertEquals("-3", text(row(changes, 1), R.id.tv_xuemi_number));
        assertEquals("2001", backend.last(DAY).params.get("userId"));
        // The day and week figures come from separate requests, so the week request is awaited
        // before its panel is checked.
        waitFor(() -> backend.last(WEEK) != null);
        // The week has no entries, yet its panel leaves "正在加载..." once the answer is in.
        waitFor(() -> detail.findViewById(R.id.tv_loading).getVisibility() == View.GONE);
        // The empty week list is expected to total 0.
        assertEquals("0", text(detail, R.id.tv_get_decorate_xumi_number));
    }
}
