/*
 * Tests the child search form. Province and city are picked through RegionSelectionActivity, with
 * pick feeding that screen's answer back by hand, and the names are typed in. search then posts
 * them and starts MatchChildrenActivity with the children found. The form checks its fields in
 * order before sending, province first and then city, and a new province clears the chosen city. A
 * null last shows that no request went out.
 */
package com.fennorix.psdapp.parents.matchchild;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchChildActivityTest {

    private static final String SEARCH = "/m/searchChildList.se";
    private BackendStandIn backend;
    private SearchChildActivity activity;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().answer(SEARCH, ok("{\"list\":[{\"userId\":\"3001\",\"trueName\":\"李小雷\","
                + "\"schoolName\":\"实验小学\"}]}")).begin();
        // The children list opens it with a plain intent.
        activity = Robolectric.buildActivity(SearchChildActivity.class, new Intent()).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Picks an area the way the region screen hands it back. */
    private void pick(int viewId, int type, String code, String name) {
        // The click on the province or city field must start the region screen, or the assert
        // below fails.
        activity.findViewById(viewId).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegionSelectionActivity.class.getName(), picker.getComponent().getClassName());
        // receiveResult finds the request code from the picker intent, so the form gets the result
        // as if the region screen had returned. type tells the form which field the area fills.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("type", type).putExtra("areaCode", code).putExtra("areaName", name));
    }

    @Test
    public void aChildFoundByRegionAndNamesIsOfferedForMatching() throws Exception {
        pick(R.id.tv_province, 1, "110000", "北京市");
        pick(R.id.tv_city, 2, "110100", "市辖区");
        assertEquals("北京市", text(activity, R.id.tv_province));
        ((EditText) activity.findViewById(R.id.et_teacher_name)).setText("王老师");
        ((EditText) activity.findViewById(R.id.et_child_name)).setText("李小雷");
        activity.findViewById(R.id.btn_search).performClick();
        waitFor(activity::isFinishing);

        // The search sends area codes, not names, and the province code goes under provience as
        // spelled.
        assertEquals("110000", backend.last(SEARCH).params.get("provience"));
        assertEquals("110100", backend.last(SEARCH).params.get("city"));
        assertEquals("王老师", backend.last(SEARCH).params.get("masterName"));
        Intent match = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchChildrenActivity.class.getName(), match.getComponent().getClassName());
        // The found list goes on to the match screen as a Serializable list of Child, cast here
        // without a check.
        assertEquals("3001", ((List<Child>) match.getSerializableExtra("childlist")).get(0).getUserId());
    }

    @Test
    public void anotherProvinceDropsTheCityOfTheFirst() {
        pick(R.id.tv_province, 1, "110000", "北京市");
        pick(R.id.tv_city, 2, "110100", "市辖区");
        pick(R.id.tv_province, 1, "120000", "天津市");
        // A second province with a different code empties the city text that the first province's
        // pick had filled.
        assertEquals("", text(activity, R.id.tv_city));
        ((EditText) activity.findViewById(R.id.et_teacher_name)).setText("王老师");
        ((EditText) activity.findViewById(R.id.et_child_name)).setText("李小雷");
        activity.findViewById(R.id.btn_search).performClick();

        // With the city cleared, the form stops at its city check and shows a toast before any
        // request.
        assertEquals("城市不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(SEARCH));
    }

    @Test
    public void theProvinceIsAskedForFirst() {
        // Nothing is picked or typed, so the province, checked first, is what fails.
        activity.findViewById(R.id.btn_search).performClick();

        assertEquals("省份不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(SEARCH));
    }
}
