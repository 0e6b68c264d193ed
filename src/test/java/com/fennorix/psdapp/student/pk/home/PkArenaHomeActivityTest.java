/*
 * Drives the arena home against BackendStandIn. The section-info reply carries the counters, the
 * user state and the last section of each subject; the subject reply lists the subjects. Each test
 * registers its own section reply on top of the subject reply from setUp, builds the activity and
 * waits for the list. The tests check the counters shown, which screen a subject tap opens
 * depending on whether a last section exists, the toast for a closed subject, and that an inactive
 * user gets a dialog and no subject request.
 */
package com.fennorix.psdapp.student.pk.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.constant.PKUserInfoConstant;
import com.fennorix.psdapp.student.pk.PkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.pk.PkTestSupport.ok;
import static com.fennorix.psdapp.student.pk.PkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PkArenaHomeActivityTest {

    private static final String SECTION = "/practice/user/acquireUserSectionInfo.se";
    private static final String SUBJECTS = "/practice/level/showPracticeType.se";
    /**
     * Each counter has a distinct value (5, 3, 2), so every text assertion below shows which field
     * a view displays.
     */
    private static final String USER = "\"pkUserInfo\":{\"starts\":5,\"strength\":3,\"fight\":2,\"userPri\":true,\"xueMi\":100}";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        PkTestSupport.signIn();
        // Subject 7 has isAvailable 1 and subject 8 has 0, which gives the two taps below their
        // two different outcomes.
        backend = new BackendStandIn().answer(SUBJECTS, ok("{\"list\":["
                + "{\"practiceTypeId\":7,\"name\":\"数学\",\"isAvailable\":1,\"peopleCount\":12},"
                + "{\"practiceTypeId\":8,\"name\":\"英语\",\"isAvailable\":0,\"peopleCount\":3}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsTheCountersAndSubjectsAndOpensTheLastSectionOfASubject() throws Exception {
        // This reply is added after begin but before the activity is built, so it is in place for
        // the screen's first request.
        backend.answer(SECTION, ok("{" + USER + ",\"userSection\":{\"userState\":1,\"userLastSectionList\":["
                + "{\"practiceTypeId\":7,\"levelSectionId\":70,\"levelVersionName\":\"人教版\",\"levelSectionName\":\"一年级上\"}]}}"));
        // HomeActivity starts the arena with a plain intent.
        PkArenaHomeActivity activity = Robolectric.buildActivity(PkArenaHomeActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_select_subject);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3); // two subjects and the footer

        // tv_start shows starts (5), tv_pk_count shows fight (2) and tv_tili_count shows strength
        // (3).
        assertEquals("5", ((TextView) activity.findViewById(R.id.tv_start)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_pk_count)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_tili_count)).getText().toString());
        // The counters from the reply are also expected in PKUserInfoConstant, the holder that the
        // other PK screens read.
        assertEquals(2, PKUserInfoConstant.getUserInfoBusiness().getFight());

        // Position 0 is subject 7, which has last section 70, so the tap should open the subject
        // detail with that section and its version name.
        list.performItemClick(null, 0, 0);
        Intent next = PkTestSupport.nextStarted(activity);
        assertEquals(PracticeSubjectDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(70, next.getIntExtra("levelSectionId", 0));
        assertEquals("人教版", next.getStringExtra("materVersionName"));

        // Position 1 is subject 8, which is closed, so the expected outcome is a toast rather than
        // a started screen.
        list.performItemClick(null, 1, 1);
        assertEquals("此科目不可使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSubjectWithoutALastSectionGoesToTheVersionChoice() throws Exception {
        // An empty userLastSectionList leaves subject 7 without a last section.
        backend.answer(SECTION, ok("{" + USER + ",\"userSection\":{\"userState\":1,\"userLastSectionList\":[]}}"));
        PkArenaHomeActivity activity = Robolectric.buildActivity(PkArenaHomeActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_select_subject);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        list.performItemClick(null, 0, 0);
        Intent next = PkTestSupport.nextStarted(activity);
        assertEquals(PracticeVersionSelectActivity.class.getName(), next.getComponent().getClassName());
        // The version choice receives intentType "subject" and the tapped subject's
        // practiceTypeId, 7.
        assertEquals("subject", next.getStringExtra("intentType"));
        assertEquals(7, next.getIntExtra("practiceTypeId", 0));
    }

    @Test
    public void anInactiveUserGetsTheNoPermissionDialogAndNoSubjects() throws Exception {
        // userState 0 is the case in which the permission dialog is expected.
        backend.answer(SECTION, ok("{" + USER + ",\"userSection\":{\"userState\":0,\"userLastSectionList\":[]}}"));
        Robolectric.buildActivity(PkArenaHomeActivity.class, new Intent()).setup();
        // This waits for the dialog rather than for rows, because no subject list is expected in
        // this case.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您没有权限使用练习功能", shadowOf(dialog).getMessage().toString());
        // A null from last means the subject path was never requested.
        assertEquals(null, backend.last(SUBJECTS));
    }
}
