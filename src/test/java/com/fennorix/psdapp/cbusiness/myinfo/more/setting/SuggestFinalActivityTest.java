/*
 * Tests the feedback flow from the settings screen's feedback row into SuggestFinalActivity and on
 * to the addSuggest path. The intent that the settings screen starts is captured and used to build
 * the feedback screen, so the test also checks how that screen is reached. Submitting with empty
 * text must only show a warning. Submitting text must send it once, with the user's id, then show
 * a success toast and finish the screen.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.setting;

import android.content.Intent;
import android.widget.EditText;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.busFront.profile.SuggestFinalActivity;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SuggestFinalActivityTest {

    private static final String SUGGEST = "/m/addSuggest.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().answer(SUGGEST, ok("{}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void feedbackNeedsTextAndReachesTheServer() throws Exception {
        // The settings screen's feedback row opens it.
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class,
                new Intent().putExtra("isShowBack", true)).setup().get();
        settings.findViewById(R.id.rel_feedback).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SuggestFinalActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent keeps any extras the settings screen put on it.
        SuggestFinalActivity activity = Robolectric.buildActivity(SuggestFinalActivity.class, next).setup().get();
        EditText content = (EditText) activity.findViewById(R.id.et_content);

        // With the content still empty, the only result expected is the toast asking for feedback
        // text.
        activity.findViewById(R.id.but_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        content.setText("希望加上夜间模式，还有错题导出");
        activity.findViewById(R.id.but_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals("希望加上夜间模式，还有错题导出", backend.last(SUGGEST).params.get("suggest"));
        // 1001 is the signed-in user's id in these tests, sent as userId.
        assertEquals("1001", backend.last(SUGGEST).params.get("userId"));
        // Counting every request on this path shows that the empty submit sent nothing and the
        // second submit sent exactly one request.
        assertEquals(1, backend.received().stream().filter(r -> SUGGEST.equals(r.path)).count());
        assertEquals("发送成功.", ShadowToast.getTextOfLatestToast());
    }
}
