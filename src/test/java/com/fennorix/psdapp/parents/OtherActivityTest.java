/*
 * Builds OtherActivity for a parent set directly on AppUserConstant, checks the header texts and
 * which rows show, then follows the child switch. The click starts the child picker for a result;
 * feeding a result back starts LoadActivity on a cleared task and finishes this screen. The user
 * is set before the activity is built because the texts are checked straight after setup.
 */
package com.fennorix.psdapp.parents;

import android.content.Intent;
import android.view.View;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.LoadActivity;
import com.fennorix.psdapp.cbusiness.login.AppSchoolInfoBusiness;
import com.fennorix.psdapp.cbusiness.login.AppUser;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;
import com.fennorix.psdapp.parents.matchchild.SelectChildrenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parent's "more" page: the child in view, and switching to another child restarts the app. */
@RunWith(RobolectricTestRunner.class)
public class OtherActivityTest {

    @Test
    public void aParentSeesTheChildAndChoosingAnotherChildReloadsTheApp() {
        AppUser parent = new AppUser();
        parent.setUserId(2001L);
        parent.setType(3);
        parent.setTrueName("韩梅梅");
        AppSchoolInfoBusiness school = new AppSchoolInfoBusiness();
        school.setSchoolName("实验中学");
        parent.setSchoolInfo(school);
        AppUserConstant.setUser(parent);

        OtherActivity activity = Robolectric.buildActivity(OtherActivity.class, new Intent()).setup().get();
        // The school line joins the school name and the true name with a hyphen, and the child
        // line reuses the same true name.
        assertEquals("实验中学-韩梅梅", text(activity, R.id.tv_school));
        assertEquals("当前孩子：韩梅梅", text(activity, R.id.tv_child_name));
        assertEquals("孩子班级", text(activity, R.id.tv_my_class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_select_child).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_my_answerlevel).getVisibility());

        activity.findViewById(R.id.btn_select_child).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectChildrenActivity.class.getName(), choose.intent.getComponent().getClassName());
        // receiveResult below looks up the request code from this same intent. The result
        // therefore arrives under the code the screen started the picker with.
        assertEquals(1006, choose.requestCode);

        // Result code 1005 is the one the test sends back, and it leads the screen to restart at
        // LoadActivity.
        shadowOf(activity).receiveResult(choose.intent, 1005, new Intent());
        Intent reload = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), reload.getComponent().getClassName());
        // The flag is checked by masking, so any other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, reload.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(activity.isFinishing());
    }
}
