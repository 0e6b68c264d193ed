/*
 * Tests the region picker in its city step. Opened with a province code, it requests that
 * province's areas and titles itself for a city; a click returns the picked area with RESULT_OK.
 * The result intent carries type, areaCode and areaName, the same extras SearchChildActivityTest
 * feeds back as this screen's answer.
 */
package com.fennorix.psdapp.parents.matchchild;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegionSelectionActivityTest {

    private static final String REGIONS = "/m/getRegionInfo.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().answer(REGIONS, ok("{\"list\":[{\"areaCode\":\"110100\",\"areaName\":\"市辖区\"},"
                + "{\"areaCode\":\"110200\",\"areaName\":\"县\"}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theCitiesOfTheChosenProvinceAreListedAndThePickReturned() throws Exception {
        // The child search opens it with the province's code to choose a city.
        final RegionSelectionActivity activity = Robolectric.buildActivity(RegionSelectionActivity.class,
                new Intent().putExtra("code", "110000")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_regionselection);
        // The two areas of the answer reach the adapter asynchronously, so the test waits for the
        // count.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("请选择市", text(activity, R.id.tv_com_title));
        // The request uses the province code from the intent, so the listed areas belong to that
        // province.
        assertEquals("110000", backend.last(REGIONS).params.get("areaCode"));

        // Position 1 is the second area of the answer, the one with code 110200.
        list.performItemClick(row(list, 1), 1, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent picked = shadowOf(activity).getResultIntent();
        // Type 2 marks a city pick; SearchChildActivityTest feeds a province pick back with type
        // 1.
        assertEquals(2, picked.getIntExtra("type", 0));
        assertEquals("110200", picked.getStringExtra("areaCode"));
        assertEquals("县", picked.getStringExtra("areaName"));
    }
}
