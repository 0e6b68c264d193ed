/*
 * Walks the join-a-class path one screen at a time, building each activity from the intent the one
 * before started, so only extras carry state between them. Provinces, cities and districts come
 * from the app's bundled area list and need no answers. Schools, classes, joining, search by name
 * and applying for a school are answered in setUp. pick() finds a row by its shown name, and
 * district() gives the intent a district pick makes, so the search and apply tests can start at
 * the school list.
 */
package com.fennorix.psdapp.teacher.registerclass;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.teacher.TeacherTestSupport;
import com.fennorix.psdapp.teacher.registerclass.applyschool.ApplySchoolActivity;
import com.fennorix.psdapp.teacher.registerclass.classselect.ClassSelectActivity;
import com.fennorix.psdapp.teacher.registerclass.schoolselect.SchoolSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.assertNoIdLabels;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding a class to join: province, city and district from the bundled area list, then the
 * district's schools and the school's classes from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionSchoolClassSelectTest {

    private static final String SCHOOLS = "/m/getSchoolByCountry.se";
    private static final String CLASSES = "/m/getClassBySchoolIdAndDepartment.se";
    private static final String JOIN = "/m/classmanage/inClass.se";
    private static final String SEARCH = "/m/searchSchoolByName.se";
    private static final String APPLY = "/m/applySchool.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        TeacherTestSupport.signInTeacher();
        // schoolID is a JSON number here, while classID is a string. Each is checked later in the
        // form the screens pass it on.
        backend = new BackendStandIn()
                .answer(SCHOOLS, ok("{\"list\":[{\"schoolID\":88,\"schoolName\":\"实验学校\",\"department\":\"20203\","
                        + "\"lengthOfSchooling\":\"20501\"}]}"))
                .answer(CLASSES, ok("{\"list\":[{\"classID\":\"301\",\"className\":\"初二(1)班\",\"gradeID\":8}]}"))
                .answer(JOIN, ok("{}"))
                .answer(SEARCH, ok("{\"list\":[{\"schoolID\":88,\"schoolName\":\"实验学校\",\"department\":\"20203\"}]}"))
                .answer(APPLY, ok("{}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theDistrictLeadsToItsSchoolsAndTheSchoolToItsClasses() throws Exception {
        Activity provinces = Robolectric.buildActivity(ProvinceSelectActivity.class, new Intent()).setup().get();
        // The province's areaId, 110000, is what the city screen is built from.
        Intent cityIntent = pick(provinces, R.id.lv_area, "北京市");
        assertEquals("110000", cityIntent.getStringExtra("areaId"));
        Activity cities = Robolectric.buildActivity(CitySelectActivity.class, cityIntent).setup().get();
        // The city list under 北京市 holds an entry with the same name, so that name is picked a
        // second time.
        Intent districtIntent = pick(cities, R.id.lv_area, "北京市");
        Activity districts = Robolectric.buildActivity(CityAreaSelectActivity.class, districtIntent).setup().get();
        // A district pick goes straight to the school list, with no further area screen.
        Intent schoolIntent = pick(districts, R.id.lv_area, "海淀区");
        assertEquals(SchoolSelectActivity.class.getName(), schoolIntent.getComponent().getClassName());

        SchoolSelectActivity schools = Robolectric.buildActivity(SchoolSelectActivity.class, schoolIntent).setup().get();
        final ListView schoolList = (ListView) schools.findViewById(R.id.lv_area_school);
        waitFor(() -> schoolList.getAdapter().getCount() == 1);
        // The district's areaId, 110108, is sent to the schools endpoint as country.
        assertEquals("110108", backend.last(SCHOOLS).params.get("country"));
        // The row view itself is clicked here, not the list item, and the start is read right
        // after.
        row(schoolList, 0).performClick();
        Intent classIntent = shadowOf(schools).getNextStartedActivity();
        // schoolID 88 from the answer is passed on as the long extra schoolId.
        assertEquals(88L, classIntent.getLongExtra("schoolId", 0));

        ClassSelectActivity classes = Robolectric.buildActivity(ClassSelectActivity.class, classIntent).setup().get();
        final ListView classList = (ListView) classes.findViewById(R.id.lv_class);
        waitFor(() -> classList.getAdapter().getCount() == 1);
        // The row label adds the grade in parentheses to the class name: gradeID 8 shows as 八年级.
        assertEquals("初二(1)班 (八年级)", text(row(classList, 0), R.id.tv_class_name));
        // The school's department, 20203, is passed through to the class request.
        assertEquals("20203", backend.last(CLASSES).params.get("department"));
        assertEquals(View.VISIBLE, classes.findViewById(R.id.rel_phase_three).getVisibility());
    }

    @Test
    public void joiningWaitsForAClassToBePicked() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassSelectActivity.class)
                .putExtra("schoolId", 88L).putExtra("schoolName", "实验学校")
                .putExtra("department", "20203").putExtra("lengthOfSchooling", "20501");
        ClassSelectActivity classes = Robolectric.buildActivity(ClassSelectActivity.class, intent).setup().get();
        final ListView classList = (ListView) classes.findViewById(R.id.lv_class);
        waitFor(() -> classList.getAdapter().getCount() == 1);
        // Before a class is picked, the join action only toasts and records no JOIN request.
        classes.findViewById(R.id.ll_right_feature).performClick();
        assertEquals("请选择你要加入的班级!", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(JOIN));

        row(classList, 0).performClick();
        classes.findViewById(R.id.ll_right_feature).performClick();
        waitFor(() -> backend.last(JOIN) != null);
        // Once row 0 is picked, the join sends its classID, 301.
        assertEquals("301", backend.last(JOIN).params.get("classId"));
    }

    @Test
    public void aSchoolIsFoundByNameWithinTheDistrict() throws Exception {
        // district() stands in for the district pick, so the test starts at the school list with
        // the three area levels already set.
        SchoolSelectActivity schools = Robolectric.buildActivity(SchoolSelectActivity.class, district()).setup().get();
        ((EditText) schools.findViewById(R.id.et_school_name)).setText("实验");
        assertNoIdLabels(schools.getWindow().getDecorView());
        // The typed name is passed on to the search screen. The search sends it as schoolName
        // along with the district as country.
        schools.findViewById(R.id.tv_find_school).performClick();
        Intent find = shadowOf(schools).getNextStartedActivity();
        assertEquals(SchoolFindSelectActivity.class.getName(), find.getComponent().getClassName());

        SchoolFindSelectActivity found = Robolectric.buildActivity(SchoolFindSelectActivity.class, find).setup().get();
        final ListView list = (ListView) found.findViewById(R.id.lv_area_school);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("实验学校", text(row(list, 0), R.id.tv_school_name));
        assertEquals("实验", backend.last(SEARCH).params.get("schoolName"));
        assertEquals("110108", backend.last(SEARCH).params.get("country"));
    }

    @Test
    public void aMissingSchoolIsAppliedForWithItsDistrict() throws Exception {
        SchoolSelectActivity schools = Robolectric.buildActivity(SchoolSelectActivity.class, district()).setup().get();
        schools.findViewById(R.id.tv_register_school).performClick();
        Intent apply = shadowOf(schools).getNextStartedActivity();
        ApplySchoolActivity applying = Robolectric.buildActivity(ApplySchoolActivity.class, apply).setup().get();
        assertNoIdLabels(applying.getWindow().getDecorView());
        ((EditText) applying.findViewById(R.id.edit_school_name)).setText("第二实验学校");
        applying.findViewById(R.id.btn_apply_school).performClick();
        // Applying answers asynchronously and ends in a dialog, so the request is read only once a
        // dialog is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        BackendStandIn.Received sent = backend.last(APPLY);
        assertEquals("第二实验学校", sent.params.get("schoolName"));
        // The three levels come from district(): onelevel, twolevel and areaId go out as province,
        // city and district.
        assertEquals("110000", sent.params.get("provience"));
        assertEquals("110100", sent.params.get("city"));
        assertEquals("110108", sent.params.get("country"));
    }

    /** What CityAreaSelectActivity passes on for Haidian. */
    private static Intent district() {
        // These extras match what pick() collects from the real district screen in the first test:
        // 110000, then 110108.
        return new Intent(RuntimeEnvironment.getApplication(), SchoolSelectActivity.class)
                .putExtra("areaId", "110108").putExtra("onelevel", "110000").putExtra("twolevel", "110100")
                .putExtra("areaName", "北京市海淀区");
    }

    /** Taps the row of the named area and returns the screen it opens. */
    private static Intent pick(Activity screen, int listId, String name) {
        ListView list = (ListView) screen.findViewById(listId);
        // The search goes by shown name, not by position, so the test does not depend on the order
        // of the bundled list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (name.equals(text(row, R.id.tv_area_name))) {
                row.performClick();
                return shadowOf(screen).getNextStartedActivity();
            }
        }
        // A name that is missing fails with the name shown, not with a null intent further on.
        throw new AssertionError("no row " + name);
    }
}
