/*
 * Checks that the debug tool turns the id typed into its text field into an ActiviesListModel. It
 * then opens ActivitiesHomeActivity with that model under the "model" extra, after a user has been
 * signed in.
 */
package com.fennorix.psdapp.cbusiness.common.debug;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.student.activities.ActiviesListModel;
import com.fennorix.psdapp.student.activities.ActivitiesHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The debug tool (second entry of the debug tools list) that opens an activity's page by its id. */
@RunWith(RobolectricTestRunner.class)
public class ActionTestActivityTest {

    @Test
    public void aTypedIdOpensThatActivitysHomePage() {
        // A signed-in user must exist before the tool is built.
        MyInfoTestSupport.signIn();
        Activity tool = Robolectric.buildActivity(ActionTestActivity.class).setup().get();
        ((EditText) tool.findViewById(R.id.editText2)).setText("42");
        tool.findViewById(R.id.button).performClick();

        // The start is read from the application's shadow, so it is found whichever context the
        // tool started it from.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivitiesHomeActivity.class.getName(), next.getComponent().getClassName());
        // The typed text "42" must arrive as the Long 42 inside the serialized model.
        assertEquals(Long.valueOf(42), ((ActiviesListModel) next.getSerializableExtra("model")).getActivityId());
    }
}
