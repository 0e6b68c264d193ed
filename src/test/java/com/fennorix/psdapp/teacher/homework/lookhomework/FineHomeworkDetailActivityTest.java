/*
 * Checks the detail screen of a fine homework. Opening it fetches the detail with the intent's
 * objectid sent as homeworkPlatformId, and fills in the name, chapter and description. Submitting
 * opens ArrangeFineHomeworkActivity with the homework id, the detail's getType as homeworkType,
 * and isP set. The image button collects the homework and confirms with a toast. setUp waits for
 * the name view to fill, so each test starts once the detail has arrived.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.Intent;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.teacher.homework.arrangehomework.ArrangeFineHomeworkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FineHomeworkDetailActivityTest {

    private static final String DETAIL = "/m/getHomeworkPlatformDelailInfo.se";
    private static final String COLLECT = "/m/collectHomewokPlatform.se";
    private BackendStandIn backend;
    private FineHomeworkDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        signInTeacher();
        // Every screen asks for storage on resume; granted, it opens no permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // getType "1" in this reply is what arrives as homeworkType 1 in the arrange intent, not
        // the homeworkType passed when opening.
        backend = new BackendStandIn().answer(DETAIL, ok("{\"name\":\"家长签字:古诗\",\"chaptername\":\"第一单元\","
                + "\"homeworkDescribe\":\"背诵并默写\",\"getType\":\"1\"}")).answer(COLLECT, ok("{}")).begin();
        // As ClassicHomeWorkAdapter opens a fine homework.
        Intent intent = new Intent().putExtra("objectid", "88").putExtra("homeworkType", 2241100);
        activity = Robolectric.buildActivity(FineHomeworkDetailActivity.class, intent).setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.tv_work_name);
        // A non-empty name means the detail reply has been applied.
        waitFor(() -> name.getText().length() > 0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theDetailIsShownAndArrangingPassesItsSignType() {
        assertEquals("88", backend.last(DETAIL).params.get("homeworkPlatformId"));
        assertEquals("第一单元", ((TextView) activity.findViewById(R.id.tv_section)).getText().toString());
        assertEquals("背诵并默写", ((TextView) activity.findViewById(R.id.tv_work_intro)).getText().toString());

        activity.findViewById(R.id.but_submit).performClick();
        // Robolectric only records the started intent, so the arrange screen never actually runs
        // here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArrangeFineHomeworkActivity.class.getName(), started.getComponent().getClassName());
        // The objectid "88" from the opening intent travels on as homeworkId.
        assertEquals("88", started.getStringExtra("homeworkId"));
        assertEquals(1, started.getIntExtra("homeworkType", 0));
        assertTrue(started.getBooleanExtra("isP", false));
    }

    @Test
    public void collectingTheHomeworkIsConfirmed() throws Exception {
        activity.findViewById(R.id.but_img_submit).performClick();
        // The toast shows only after the collect reply; the request is then checked for the same
        // id.
        waitFor(() -> "收藏作业成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("88", backend.last(COLLECT).params.get("homeworkPlatformId"));
    }
}
