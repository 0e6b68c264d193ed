/*
 * Checks that the lottery screen, started with a plain intent, shows its prize grid only when the
 * pool request returns exactly nine prizes. pool builds that answer, and each test waits until
 * either the grid becomes visible or the error toast appears.
 */
package com.fennorix.psdapp.teacher.lottery;

import android.content.Intent;
import android.view.View;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.teacher.TeacherTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {

    private static final String POOL = "/m/getLotteryGoodsContent.se";
    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds a list of size prizes numbered from 1. For i = 1 it yields goodsId 101, goodsType 2
     * (1 % 2 + 1) and number 1, so goodsType alternates 2, 1, 2 down the list; a comma goes only
     * before the second and later items.
     */
    private static String pool(int size) {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= size; i++) {
            list.append(i > 1 ? "," : "").append("{\"goodsId\":").append(100 + i)
                    .append(",\"goodsType\":").append(i % 2 + 1).append(",\"number\":").append(i).append("}");
        }
        return ok("{\"list\":[" + list + "]}");
    }

    @Test
    public void aPoolOfNinePrizesShowsTheGrid() throws Exception {
        TeacherTestSupport.signInTeacher();
        backend = new BackendStandIn().answer(POOL, pool(9)).begin();
        // ArrangeFineHomeworkActivity starts it with a plain intent after publishing.
        final LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class, new Intent()).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.lottery_view).getVisibility() == View.VISIBLE;
            }
        });
        // The first prize has number 1, which its grid cell shows as +1.
        assertEquals("+1", ((DrawableTextView) activity.findViewById(R.id.iv_normal_one)).getText().toString());
    }

    @Test
    public void aPoolOfAnyOtherSizeIsAnError() throws Exception {
        TeacherTestSupport.signInTeacher();
        backend = new BackendStandIn().answer(POOL, pool(8)).begin();
        final LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class, new Intent()).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "获取抽奖池内容错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // With eight prizes, the grid stays INVISIBLE rather than GONE after the error toast.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lottery_view).getVisibility());
    }
}
