/*
 * Robolectric tests for the class details screen, opened with a class id. They check that the
 * returned class fills in its name, teacher, school, grade and size, and that an answer with no
 * class still dismisses the loading dialog. Each test sets the signed-in user and starts its own
 * backend, which tearDown stops. There is no shared setUp.
 */
package com.fennorix.psdapp.student.myinfo.classes;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.login.AppUser;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyClassInfoActivityTest {

    /**
     * The class id goes out as the class-id request parameter.
     */
    private static final String CLASS_INFO = "/api/v2/banhai-class";
    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(MyClassInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theClassFoundOnTheJoinPageIsShownWithItsDetails() throws Exception {
        AppUser user = new AppUser();
        user.setUserId(1001L);
        AppUserConstant.setUser(user);
        // The answer is written out in full rather than wrapped. The class sits under
        // data.banhaiClass, and the school name under its school object.
        backend = new BackendStandIn().answer(CLASS_INFO, "{\"resCode\":\"000000\",\"resMsg\":\"ok\",\"data\":"
                + "{\"banhaiClass\":{\"classId\":\"88\",\"className\":\"初一(3)班\",\"masterName\":\"王老师\","
                + "\"gradeName\":\"初一\",\"classNumber\":45,\"school\":{\"schoolName\":\"实验中学\"}}}}").begin();
        // JoinClassActivity opens it with the class id and "join".
        Intent intent = new Intent().putExtra("classId", "88").putExtra("join", "join");
        final MyClassInfoActivity activity = Robolectric.buildActivity(MyClassInfoActivity.class, intent).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Polls up to 200 times, idling the main looper and sleeping 25 ms each time, so about
        // five seconds at most. It stops early once the class name shows. The loop itself never
        // fails; the assertions after it do.
        for (int i = 0; i < 200 && !"初一(3)班".equals(text(activity, R.id.tv_bg_classname)); i++) {
            looper.idle();
            Thread.sleep(25);
        }

        assertEquals("初一(3)班", text(activity, R.id.tv_bg_classname));
        assertEquals("王老师", text(activity, R.id.tv_teachername));
        assertEquals("实验中学", text(activity, R.id.tv_school_name));
        assertEquals("初一", text(activity, R.id.tv_gradename));
        assertEquals("45", text(activity, R.id.tv_class_number));
        // With the "join" extra the title reads 班级详情.
        assertEquals("班级详情", text(activity, R.id.tv_title));
        assertEquals("88", backend.last(CLASS_INFO).params.get("class-id"));
    }

    @Test
    public void anAnswerWithoutTheClassClosesTheLoadingDialog() throws Exception {
        AppUser user = new AppUser();
        user.setUserId(1001L);
        AppUserConstant.setUser(user);
        // data is an empty object, so there is no class for the screen to show.
        backend = new BackendStandIn().answer(CLASS_INFO, "{\"resCode\":\"000000\",\"resMsg\":\"ok\",\"data\":{}}").begin();
        Robolectric.buildActivity(MyClassInfoActivity.class, new Intent().putExtra("classId", "88")).setup();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Waits until a dialog has been shown and is no longer showing, within the same 200 × 25
        // ms limit. If no dialog ever appeared, the final assertion would throw on null.
        for (int i = 0; i < 200 && (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().isShowing()); i++) {
            looper.idle();
            Thread.sleep(25);
        }

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
