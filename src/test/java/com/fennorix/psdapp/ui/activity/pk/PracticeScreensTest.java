/*
 * Tests the practice subject list and practice rank screens against a BackendStandIn. setUp signs
 * in and answers the subject path with three subjects, the last one unavailable; each test then
 * adds the section or rank answer it needs. The list tests check where a click leads, which
 * depends on the user's last section for that subject and on availability. They also check that an
 * inactive user gets a dialog and no subject request. The rank test checks the country view and
 * how a failing class request hides the rank.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.student.pk.PkTestSupport;
import com.fennorix.psdapp.student.pk.home.PracticeSubjectDetailActivity;
import com.fennorix.psdapp.student.pk.home.PracticeVersionSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.pk.PkTestSupport.fail;
import static com.fennorix.psdapp.student.pk.PkTestSupport.ok;
import static com.fennorix.psdapp.student.pk.PkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The practice subject list and the practice rank of the ui version. */
@RunWith(RobolectricTestRunner.class)
public class PracticeScreensTest {

    private static final String SECTION = "/practice/user/acquireUserSectionInfo.se";
    private static final String SUBJECTS = "/practice/level/showPracticeType.se";
    private static final String RANK = "/practice/user/getLevelRanks.se";
    /**
     * JSON member spliced into both section answers so the user info is the same in each.
     */
    private static final String USER = "\"pkUserInfo\":{\"starts\":5,\"strength\":3,\"fight\":2,\"userPri\":true,\"xueMi\":100}";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        PkTestSupport.signIn();
        backend = new BackendStandIn().answer(SUBJECTS, ok("{\"list\":["
                + "{\"practiceTypeId\":7,\"name\":\"数学\",\"isAvailable\":1,\"peopleCount\":12},"
                + "{\"practiceTypeId\":8,\"name\":\"英语\",\"isAvailable\":1,\"peopleCount\":3},"
                + "{\"practiceTypeId\":9,\"name\":\"物理\",\"isAvailable\":0,\"peopleCount\":0}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void subjectListOpensTheLastSectionOrTheVersionChoice() throws Exception {
        // userState 1, with a last section only for subject 7.
        backend.answer(SECTION, ok("{" + USER + ",\"userSection\":{\"userState\":1,\"userLastSectionList\":["
                + "{\"practiceTypeId\":7,\"levelSectionId\":70,\"levelVersionName\":\"人教版\",\"levelSectionName\":\"一年级上\"}]}}"));
        PracticeSubjectListActivity activity = Robolectric.buildActivity(PracticeSubjectListActivity.class, new Intent()).setup().get();
        // The list view is wrapped by RefreshListViewL; clicks and row counts go to the inner list
        // it returns.
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_select_subject)).getLoadMoreListView();
        waitFor(() -> PkTestSupport.rows(list) == 3);

        list.performItemClick(null, 0, 0);
        Intent next = PkTestSupport.nextStarted(activity);
        assertEquals(PracticeSubjectDetailActivity.class.getName(), next.getComponent().getClassName());
        // Subject 7 has a last section, so its click opens the detail directly. volumeVersionName
        // carries levelSectionName "一年级上", not levelVersionName.
        assertEquals(70, next.getIntExtra("levelSectionId", 0));
        assertEquals("一年级上", next.getStringExtra("volumeVersionName"));

        // Subject 8 has no last section, so the click leads to the version choice for type 8.
        list.performItemClick(null, 1, 1);
        next = PkTestSupport.nextStarted(activity);
        assertEquals(PracticeVersionSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra("practiceTypeId", 0));

        // Subject 9 has isAvailable 0: it gives a toast, and no started screen is checked for.
        list.performItemClick(null, 2, 2);
        assertEquals("此科目不可使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInactiveUserGetsNoSubjects() throws Exception {
        backend.answer(SECTION, ok("{" + USER + ",\"userSection\":{\"userState\":0,\"userLastSectionList\":[]}}"));
        Robolectric.buildActivity(PracticeSubjectListActivity.class, new Intent()).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(backend.last(SUBJECTS));
    }

    @Test
    public void rankShowsTheCountryWithTheUsersPlaceAndSwitchesToTheClass() throws Exception {
        backend.answer(RANK, ok("{\"userInfo\":{\"userId\":1001,\"trueName\":\"李雷\",\"rightSum\":8},"
                + "\"list\":[{\"userId\":2002,\"trueName\":\"韩梅梅\",\"rightSum\":12},{\"userId\":1001,\"trueName\":\"李雷\",\"rightSum\":8}]}"));
        // The subject list opens the rank with a plain intent.
        PracticeRankActivity activity = Robolectric.buildActivity(PracticeRankActivity.class, new Intent()).setup().get();
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_practice_ranking)).getLoadMoreListView();
        waitFor(() -> PkTestSupport.rows(list) == 2);

        assertEquals("country", backend.last(RANK).params.get("scope"));
        assertEquals("2", text(activity.findViewById(R.id.tv_practice_my_ranking)));
        assertEquals("8题", text(activity.findViewById(R.id.tv_practice_my_correct_question)));
        // Asks the adapter for a fresh row rather than reading a laid-out child of the list.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("韩梅梅", text(first.findViewById(R.id.tv_name)));
        assertEquals("12题", text(first.findViewById(R.id.tv_correct_number)));

        // The failure answer is set before the tab switch so the class request gets it.
        backend.answer(RANK, fail("100001", "本班暂无排行"));
        // Tab 2 is selected through the activity's callback directly, with no click.
        activity.onTabSelect(2);
        waitFor(() -> "本班暂无排行".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("class", backend.last(RANK).params.get("scope"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_self_rank_info).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_practice_rank).getVisibility());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
