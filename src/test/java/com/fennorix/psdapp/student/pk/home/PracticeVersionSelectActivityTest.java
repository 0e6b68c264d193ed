/*
 * Builds the version choice for a subject and checks the request for that subject's versions. It
 * then checks that continuing with no volume chosen gives a toast, and that once a volume's
 * picture is tapped the right button opens the chapter grid with that volume's section. The reply
 * holds one version with two volumes, shown as one row whose pager holds grids of volumes.
 */
package com.fennorix.psdapp.student.pk.home;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.student.pk.PkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.pk.PkTestSupport.ok;
import static com.fennorix.psdapp.student.pk.PkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PracticeVersionSelectActivityTest {

    private static final String VERSIONS = "/practice/level/showLevelVersion.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        PkTestSupport.signIn();
        // The single version has id 3 and two sections: 70 with isAvailable 1 and 71 with 0; their
        // images are empty.
        backend = new BackendStandIn().answer(VERSIONS, ok("{\"levelVersionList\":[{\"name\":\"人教版\",\"levelVersionId\":3,"
                + "\"levelSectionList\":[{\"levelSectionId\":70,\"name\":\"一年级上\",\"isAvailable\":1,\"image\":\"\"},"
                + "{\"levelSectionId\":71,\"name\":\"一年级下\",\"isAvailable\":0,\"image\":\"\"}]}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aChosenVolumeOpensItsChapters() throws Exception {
        // The extras the arena home sets for a subject the user has not practised yet.
        Intent intent = new Intent().putExtra("intentType", "subject").putExtra("practiceTypeId", 7).putExtra("subjectName", "数学");
        PracticeVersionSelectActivity activity = Robolectric.buildActivity(PracticeVersionSelectActivity.class, intent).setup().get();
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_practice_version)).getLoadMoreListView();
        waitFor(() -> PkTestSupport.rows(list) == 1); // the load-more footer counts from the start
        // The int extra practiceTypeId 7 is sent as "7".
        assertEquals("7", backend.last(VERSIONS).params.get("practiceTypeId"));

        // The right button is pressed with a null view; no volume is chosen yet, so the expected
        // result is the toast.
        activity.onRightClick(null);
        assertEquals("请选择一个版本分册", ShadowToast.getTextOfLatestToast());

        // The first page of volumes of the first version; a tap on its picture chooses it.
        View row = list.getAdapter().getView(0, null, list);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) row.findViewById(R.id.vp_volume);
        // The first page is taken straight from ViewPagerAdapter.views, so the pager does not need
        // to be laid out or scrolled.
        GridView page = (GridView) ((ViewPagerAdapter) pager.getAdapter()).views.get(0);
        View volume = page.getAdapter().getView(0, null, page);
        // The first cell is section 70, and tapping its picture makes it the chosen volume.
        volume.findViewById(R.id.iv_volume_version).performClick();

        // With a volume now chosen, the same button is expected to start the chapter grid instead
        // of showing the toast.
        activity.onRightClick(null);
        Intent next = PkTestSupport.nextStarted(activity);
        assertEquals(PracticeSubjectDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(70, next.getIntExtra("levelSectionId", 0));
        // materVersionName carries the name of the version that the chosen volume belongs to.
        assertEquals("人教版", next.getStringExtra("materVersionName"));
    }
}
