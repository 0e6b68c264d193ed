/*
 * Tests ParentSignListActivity, which lists the parents who signed a homework and shows signed and
 * unsigned counts. The activity asks SIGNATURES twice, once for each signatureStatus, and setUp's
 * backend answers both requests with the same one-row list. The second test swaps in a backend
 * that holds the request whose signatureStatus includes "0" until the signed row is drawn, then
 * answers it empty. This checks that a late empty answer does not hide the signed list.
 */
package com.fennorix.psdapp.teacher.homework.parentsign;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ParentSignListActivityTest {

    private static final String SIGNATURES = "/m/loadHomeworkSignatureList.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        signInTeacher();
        // With the same answer for both requests, both counts read 1.
        backend = new BackendStandIn().answer(SIGNATURES, ok("{\"listSize\":\"1\",\"list\":[{\"userId\":5001,\"trueName\":\"韩梅梅\"}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theSignedParentsOfAHomeworkAreListed() throws Exception {
        // A class's homework row opens it with the relation id when parents signed.
        ParentSignListActivity activity = Robolectric.buildActivity(ParentSignListActivity.class,
                new Intent().putExtra("relId", "71")).setup().get();
        // This screen uses a plain ListView, not the load-more wrapper.
        final ListView list = (ListView) activity.findViewById(R.id.lv_sign);
        // The signed and the unsigned lists are asked for apart; wait for both answers.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && "未签字(1)".equals(((TextView) activity.findViewById(R.id.tv_unsign)).getText().toString()));

        assertEquals("已签字(1)", ((TextView) activity.findViewById(R.id.tv_already_sign)).getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("韩梅梅", ((TextView) row.findViewById(R.id.tv_signlist_name)).getText().toString());
        // The relId extra is sent as the relId parameter.
        assertEquals("71", backend.last(SIGNATURES).params.get("relId"));
    }

    @Test
    public void whenEveryParentHasSignedTheSignedListStaysShown() throws Exception {
        // The unsigned parents' answer, empty, comes after the signed list is shown.
        final CountDownLatch signedShown = new CountDownLatch(1);
        // setUp's backend is stopped before its replacement starts.
        backend.stop();
        backend = new BackendStandIn() {
            @Override
            public Response serve(IHTTPSession session) {
                // The registered answer, returned unchanged for any request that does not ask for
                // status "0".
                Response answer = super.serve(session);
                List<String> status = session.getParameters().get("signatureStatus");
                // status is null when the request has no signatureStatus parameter.
                if (status == null || !status.contains("0")) {
                    return answer;
                }
                try {
                    // The wait is bounded at 15 seconds, so a missed countDown cannot hold the
                    // server thread for ever.
                    signedShown.await(15, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that catching the exception cleared.
                    Thread.currentThread().interrupt();
                }
                // The held request gets an empty list with listSize 0 instead of the registered
                // row.
                return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8",
                        ok("{\"listSize\":\"0\",\"list\":[]}"));
            }
        }.answer(SIGNATURES, ok("{\"listSize\":\"1\",\"list\":[{\"userId\":5001,\"trueName\":\"韩梅梅\"}]}")).begin();
        ParentSignListActivity activity = Robolectric.buildActivity(ParentSignListActivity.class,
                new Intent().putExtra("relId", "71")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_sign);
        // The signed row is drawn while the unsigned request is still held.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Releases the held request.
        signedShown.countDown();
        waitFor(() -> "未签字(0)".equals(((TextView) activity.findViewById(R.id.tv_unsign)).getText().toString()));

        // The empty unsigned answer does not bring up the page state view over the signed list.
        assertEquals(View.GONE, activity.findViewById(R.id.page_state_view).getVisibility());
    }
}
