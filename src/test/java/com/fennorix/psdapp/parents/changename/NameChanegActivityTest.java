/*
 * Tests the name change screen. A filled name is posted to the update path with the signed-in
 * user's id and kept locally, while an empty one is refused with a toast and never sent. setUp
 * signs in, starts the backend with an empty success answer, then builds the screen, so the screen
 * already sees the signed-in user; each test stops the backend afterwards.
 */
package com.fennorix.psdapp.parents.changename;

import android.content.Intent;
import android.widget.EditText;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.common.http.Token;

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
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class NameChanegActivityTest {

    private static final String UPDATE = "/m/updateTrueName.se";
    private BackendStandIn backend;
    private NameChanegActivity activity;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().answer(UPDATE, ok("{}")).begin();
        activity = Robolectric.buildActivity(NameChanegActivity.class, new Intent()).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theParentsNewNameIsSavedOnTheServerAndKept() throws Exception {
        ((EditText) activity.findViewById(R.id.et_name)).setText("李爸爸");
        activity.findViewById(R.id.btn_submit).performClick();
        // Waiting for isFinishing puts the checks after the screen has acted on the answer. The
        // checks that follow include the locally kept name.
        waitFor(activity::isFinishing);

        assertEquals("李爸爸", backend.last(UPDATE).params.get("trueName"));
        // 1001 is the id of the user that MyInfoTestSupport.signIn signs in, as the other tests
        // here also expect.
        assertEquals("1001", backend.last(UPDATE).params.get("userId"));
        // Token.getTrueName shows the new name was stored on the device, not only sent.
        assertEquals("李爸爸", Token.getTrueName());
    }

    @Test
    public void anEmptyNameIsNotSent() {
        // et_name is left empty as built, which is the refused case.
        activity.findViewById(R.id.btn_submit).performClick();

        assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
        // last returns null when the path was never requested, so this shows no request went out.
        assertNull(backend.last(UPDATE));
    }
}
