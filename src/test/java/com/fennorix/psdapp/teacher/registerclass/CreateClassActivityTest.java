/*
 * Starts the class-creation screen as the class-select screen would, with a school offering two
 * sections. pick() chooses grade, class and year from wheel dialogs, then the create button is
 * tapped. The tests check the CREATE request, the success toast and the screen finishing. An
 * answer that the class already exists opens a dialog whose confirm joins that class through
 * IN_CLASS, and with no grade picked nothing is sent. Tests that need another answer re-register
 * CREATE on the running backend before tapping.
 */
package com.fennorix.psdapp.teacher.registerclass;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.wheel.widget.WheelView;
import com.fennorix.psdapp.teacher.TeacherTestSupport;
import com.fennorix.psdapp.teacher.registerclass.createclass.CreateClassActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.TeacherTestSupport.assertNoIdLabels;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CreateClassActivityTest {

    private static final String CREATE = "/m/createClass.se";
    private static final String IN_CLASS = "/m/classmanage/inClass.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        TeacherTestSupport.signInTeacher();
        // Only CREATE is answered by default, with an empty success body. IN_CLASS has no answer
        // registered, and the join test checks only that the request was recorded.
        backend = new BackendStandIn().answer(CREATE, ok("{}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private CreateClassActivity start() {
        // ClassSelectActivity passes on the school it was given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateClassActivity.class);
        // schoolId is put as a long, so it must be read back with a long getter. The request later
        // carries it as the string 88.
        intent.putExtra("schoolId", 88L);
        intent.putExtra("schoolName", "实验学校");
        // The comma list decides which section buttons show. 20201 is listed second yet is the one
        // sent, which matches the rule that the lowest section is chosen.
        intent.putExtra("department", "20203,20201");
        intent.putExtra("lengthOfSchooling", "20501");
        return Robolectric.buildActivity(CreateClassActivity.class, intent).setup().get();
    }

    /** Opens the picker from row, picks the entry at position and confirms it. */
    private void pick(CreateClassActivity activity, int row, int position) {
        activity.findViewById(row).performClick();
        // The row click has to open the wheel dialog synchronously, or getLatestDialog would
        // return an older dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wv_select)).setSelection(position);
        picker.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void aClassIsCreatedFromTheSectionGradeClassAndYearPicked() throws Exception {
        final CreateClassActivity activity = start();
        assertNoIdLabels(activity.getWindow().getDecorView());
        // The lowest section the school has is chosen; only the school's sections show.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rbtn_section_xiaoxue).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rbtn_section_gaozhong).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rbtn_section_chuzhong).getVisibility());

        pick(activity, R.id.rl_grade, 2);
        assertEquals("三年级", ((TextView) activity.findViewById(R.id.tv_grade_des)).getText().toString());
        pick(activity, R.id.rl_class, 4);
        assertEquals("5班", ((TextView) activity.findViewById(R.id.tv_class)).getText().toString());
        // A year has to be picked before creating, but its value is not asserted anywhere.
        pick(activity, R.id.rl_year, 1);

        activity.findViewById(R.id.btn_create_class).performClick();
        // Creation answers asynchronously. Finishing the screen marks success, and only then are
        // the request and the toast read.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        BackendStandIn.Received sent = backend.last(CREATE);
        assertEquals("88", sent.params.get("schoolId"));
        assertEquals("3", sent.params.get("gradeID"));
        assertEquals("5", sent.params.get("classNumber"));
        assertEquals("20201", sent.params.get("department"));
        assertEquals("创建班级成功，已加入班级", ShadowToast.getTextOfLatestToast());
    }

    /** What the server answers when the class asked for exists already. */
    private static String exists(String className, String classId) {
        // The JSON is built by concatenation, so the names and ids passed in must not contain
        // quotes. resCode 100101 is the answer this screen treats as an existing class.
        return "{\"resCode\":\"100101\",\"resMsg\":\"班级已存在\",\"data\":{\"className\":\"" + className
                + "\",\"classId\":\"" + classId + "\"}}";
    }

    /** Waits until the existing-class dialog shows the class name given. */
    private Dialog existingClassDialog(final String name) throws Exception {
        // The class name is matched as well as the dialog's presence, so the earlier dialog for 5班
        // cannot end the wait for 6班. The shown name joins the grade and class as 三年级 6班.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_class_ok) != null
                && name.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_class_name)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void joiningAnExistingClassJoinsTheOneTheDialogNowNames() throws Exception {
        final CreateClassActivity activity = start();
        pick(activity, R.id.rl_grade, 2);
        pick(activity, R.id.rl_class, 4);
        pick(activity, R.id.rl_year, 1);
        backend.answer(CREATE, exists("5班", "C35"));
        activity.findViewById(R.id.btn_create_class).performClick();
        // Cancelling the first dialog must not join C35. The join checked at the end has to come
        // from the second answer.
        existingClassDialog("三年级 5班").findViewById(R.id.tv_class_cancel).performClick();

        // Class position 5 gives 6班, and the backend now answers with C36, so the join must use
        // the class the dialog now names.
        pick(activity, R.id.rl_class, 5);
        backend.answer(CREATE, exists("6班", "C36"));
        activity.findViewById(R.id.btn_create_class).performClick();
        existingClassDialog("三年级 6班").findViewById(R.id.tv_class_ok).performClick();
        waitFor(() -> backend.last(IN_CLASS) != null);
        // The join request carries the classId from the latest existing-class answer, C36.
        assertEquals("C36", backend.last(IN_CLASS).params.get("classId"));
    }

    @Test
    public void nothingIsSentBeforeAGradeIsPicked() {
        CreateClassActivity activity = start();
        // With no grade picked, the click toasts at once and no CREATE request is recorded.
        activity.findViewById(R.id.btn_create_class).performClick();
        assertEquals("请选择年级", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(CREATE));
    }
}
