package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.teacher.homework.correcthomework.ClassHomeworkInfoNewActivity;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdinaryHomeworkDetailActivityTest {

    private static final String DETAIL = "/m/getHomeworkTeaInfo.se";
    private BackendStandIn backend;
    private OrdinaryHomeworkDetailActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        signInTeacher();
        // Granted before the screen is built, so the tests below can treat these permissions as
        // held while they check started activities.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
        // The single sendList entry carries relId 71, which the correcting screen must receive,
        // and classID 301, which is matched against stored ClassInfo rows.
        backend = new BackendStandIn().answer(DETAIL, ok("{\"name\":\"分数练习\",\"chapterName\":\"第二章 分数\","
                + "\"homeworkType\":\"2241100\",\"getType\":\"1\",\"homeworkId\":\"55\",\"sendList\":[{\"relId\":\"71\","
                + "\"classID\":\"301\",\"className\":\"初二(1)班\",\"deadlineTime\":\"2017-07-14 10:00:00\",\"noUploadAnswerNum\":\"2\"}]}")).begin();
        // As AllArrangedHomeworkActivity opens a homework's title.
        Intent intent = new Intent().putExtra("homeworkid", "55").putExtra("type", "1")
                .putExtra("homeworkname", "分数练习").putExtra("homeworkType", 2241100);
        activity = Robolectric.buildActivity(OrdinaryHomeworkDetailActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.listView);
        // The detail arrives asynchronously, and exactly one row means sendList has been bound
        // before a test touches it.
        waitFor(() -> list.getAdapter().getCount() == 1);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aClassOfTheTeacherOpensForCorrecting() {
        // Class 301 stored for user 2001, the signed-in teacher's id, is what lets the tap below
        // pass the membership check.
        ClassInfo myClass = new ClassInfo();
        myClass.setClassID("301");
        myClass.setUserId("2001");
        myClass.save();
        assertEquals("第二章 分数", ((TextView) activity.findViewById(R.id.tv_section)).getText().toString());
        // The submit button is expected to be visible for this homework.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.but_submit).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        // The fixed deadline has already passed, so the row reads 已截止 and the started intent
        // carries deadlinetime true.
        assertEquals("已截止", ((TextView) row.findViewById(R.id.tv_deadlineTime)).getText().toString());

        // Only the first started intent is read, so nothing else may start before the correcting
        // screen.
        row.findViewById(R.id.tv_correc).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassHomeworkInfoNewActivity.class.getName(), started.getComponent().getClassName());
        // relId comes from the sendList entry, and type is the intent's type extra passed through.
        assertEquals("71", started.getStringExtra("relId"));
        assertEquals("1", started.getStringExtra("type"));
        assertTrue(started.getBooleanExtra("deadlinetime", false));
    }

    @Test
    public void aClassTheTeacherHasLeftIsNotOpened() {
        // No ClassInfo is stored in this test, so the same tap fails the membership check: a toast
        // explains and no activity starts.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_correc).performClick();
        assertEquals("您已不在这个班级,不能批改作业", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
