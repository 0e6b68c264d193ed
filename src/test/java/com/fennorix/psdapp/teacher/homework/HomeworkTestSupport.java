package com.fennorix.psdapp.teacher.homework;

import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fennorix.psdapp.cbusiness.login.AppUser;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubs.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the teacher homework tests: the signed-in teacher, the backend's answer
 * envelope, and waiting on the main looper for answers that come on the HTTP threads.
 */
public final class HomeworkTestSupport {

    private HomeworkTestSupport() {
    }

    public static void signInTeacher() {
        AppUser user = new AppUser();
        user.setUserId(2001L);
        user.setType(1);
        user.setTrueName("王老师");
        user.setClassId(301L);
        user.setClassName("初二(1)班");
        user.setSessionToken("token2001");
        AppUserConstant.setUser(user);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 750; i++) {
            looper.idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /**
     * The user reaches the end of a list of one row twice before page 2 answers: page 2 is asked
     * for once and its row is added once.
     */
    public static void assertPageTwoIsAskedForOnce(ListView list, BackendStandIn backend, String path) throws Exception {
        waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() >= 2);
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(2, backend.received().stream().filter(r -> path.equals(r.path)).count());
        assertEquals("2", backend.last(path).params.get("currPage"));
    }

    public static String ok(String data) {
        return "{\"resCode\":\"000000\",\"resMsg\":\"ok\",\"data\":" + data + "}";
    }

    public static String fail(String message) {
        return "{\"resCode\":\"100001\",\"resMsg\":\"" + message + "\"}";
    }
}
