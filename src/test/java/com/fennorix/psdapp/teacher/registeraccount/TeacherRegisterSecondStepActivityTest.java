/*
 * Covers the second registration step, built with the phone and checked SMS code that the first
 * step passes. Registration is answered with a login name and password. Each test taps a stage
 * row, then starts the subject and textbook pickers for result and feeds each back with
 * receiveResult before tapping finish. The tests check the values sent to REGISTER, that a new
 * subject drops the earlier textbook so nothing is sent, and that an emoji typed into the name is
 * refused.
 */
package com.fennorix.psdapp.teacher.registeraccount;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.fennorix.psdapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.assertNoIdLabels;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The second registration step: stage, subject and textbook are picked, then the account is
 * created and its login name shown.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherRegisterSecondStepActivityTest {

    private static final String REGISTER = "/m/reg/v4/teacherRegister.se";
    private BackendStandIn backend;
    /**
     * Rebuilt in setUp for every test, so picks made in one test never carry into the next.
     */
    private TeacherRegisterSecondStepActivity screen;

    @Before
    public void setUp() throws Exception {
        // phoneReg in this answer is what the account dialog shows as the login name.
        backend = new BackendStandIn().answer(REGISTER, ok("{\"phoneReg\":\"t13800001111\",\"passWd\":\"123456\"}")).begin();
        // The first step passes the phone and the checked SMS code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherRegisterSecondStepActivity.class)
                .putExtra("phone", "13800001111").putExtra("smsCode", "654321");
        screen = Robolectric.buildActivity(TeacherRegisterSecondStepActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theAccountIsCreatedWithThePickedStageSubjectAndTextbook() throws Exception {
        // The stage has to be tapped first, because the subject picker is sent it as departmentId.
        // Junior high gives 20202 here.
        screen.findViewById(R.id.rel_stage_junior_high_school).performClick();
        assertNoIdLabels(screen.getWindow().getDecorView());
        screen.findViewById(R.id.btn_subject).performClick();
        ShadowActivity.IntentForResult subject = shadowOf(screen).getNextStartedActivityForResult();
        // 101 is the choice_type the subject picker reads for its subject list.
        assertEquals(101, subject.intent.getIntExtra("choice_type", 0));
        assertEquals("20202", subject.intent.getStringExtra("departmentId"));
        // Result code 0 is fed back and the subject name is still expected on the button. So the
        // screen takes the pick from the extras, not from the result code.
        shadowOf(screen).receiveResult(subject.intent, 0, new Intent().putExtra("subjectId", "2").putExtra("subjectName", "数学"));
        assertEquals("数学", text(screen, R.id.btn_subject));

        screen.findViewById(R.id.btn_textbook).performClick();
        ShadowActivity.IntentForResult book = shadowOf(screen).getNextStartedActivityForResult();
        // The textbook picker is sent the subjectId that was just returned, 2.
        assertEquals("2", book.intent.getStringExtra("subjectId"));
        shadowOf(screen).receiveResult(book.intent, 0, new Intent().putExtra("bookId", "51").putExtra("bookName", "人教版"));

        ((EditText) screen.findViewById(R.id.et_name)).setText("李老师");
        screen.findViewById(R.id.btn_finish).performClick();
        // Registration answers asynchronously and then shows a dialog, so the test waits for
        // accountDialog to find it.
        waitFor(() -> accountDialog() != null);
        assertEquals("登录名:t13800001111", text(accountDialog().getWindow().getDecorView(), R.id.tv_account));
        BackendStandIn.Received sent = backend.last(REGISTER);
        // Each pick reaches the request under its own name: stage 20202, subject 2, textbook 51.
        // The SMS code 654321 comes straight from the intent extras.
        assertEquals("20202", sent.params.get("stage-id"));
        assertEquals("2", sent.params.get("subject-id"));
        assertEquals("51", sent.params.get("textbook-id"));
        assertEquals("654321", sent.params.get("sms-code"));
        assertEquals("李老师", sent.params.get("true-name"));
    }

    @Test
    public void aNewSubjectClearsTheTextbookPickedBefore() throws Exception {
        // Trace: primary school, subject 2 and book 51 are picked, then subject 3 replaces subject
        // 2. The textbook is cleared, so finish stops at the textbook check.
        screen.findViewById(R.id.rel_stage_primary_school).performClick();
        screen.findViewById(R.id.btn_subject).performClick();
        Intent subject = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(subject, 0, new Intent().putExtra("subjectId", "2").putExtra("subjectName", "数学"));
        screen.findViewById(R.id.btn_textbook).performClick();
        Intent book = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(book, 0, new Intent().putExtra("bookId", "51").putExtra("bookName", "人教版"));
        screen.findViewById(R.id.btn_subject).performClick();
        subject = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(subject, 0, new Intent().putExtra("subjectId", "3").putExtra("subjectName", "英语"));

        ((EditText) screen.findViewById(R.id.et_name)).setText("李老师");
        screen.findViewById(R.id.btn_finish).performClick();
        // The missing-textbook toast is read without waiting, so the check runs on the click
        // itself, before any request. assertNull confirms nothing reached REGISTER.
        assertEquals("请选择版本教材", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(REGISTER));
    }

    @Test
    public void anEmojiTypedOverTheSelectedNameIsRefused() {
        EditText name = (EditText) screen.findViewById(R.id.et_name);
        name.setText("李老师");
        // Selecting all three characters and replacing them copies what a keyboard does. The
        // escaped two-char string is an emoji, which the name field must refuse, leaving the old
        // text in place.
        name.setSelection(0, 3);
        // The keyboard replaces the selection with what is typed.
        name.getText().replace(0, 3, "\uD83D\uDE00");
        assertEquals("李老师", name.getText().toString());
        assertEquals("不支持输入Emoji表情符号", ShadowToast.getTextOfLatestToast());
    }

    /** The dialog that shows the new account, once it is on screen. */
    private static Dialog accountDialog() {
        // getShownDialogs also keeps dialogs that have been dismissed, so only one still showing
        // and holding tv_account counts. That skips any other dialog the screen opened.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_account) != null) {
                return dialog;
            }
        }
        return null;
    }
}
