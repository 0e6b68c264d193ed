package com.fennorix.psdapp.cbusiness.myinfo.more.setting;

import android.content.Intent;
import android.widget.EditText;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SuggestFinalActivityTest {

    @Test
    public void feedbackNeedsTextAndIsClearedOnceSent() {
        MyInfoTestSupport.signIn();
        // The settings screen opens it with a plain intent.
        SuggestFinalActivity activity = Robolectric.buildActivity(SuggestFinalActivity.class, new Intent()).setup().get();
        EditText content = (EditText) activity.findViewById(R.id.et_content);

        activity.findViewById(R.id.but_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        content.setText("希望加上夜间模式");
        activity.findViewById(R.id.but_submit).performClick();
        assertEquals("发送成功.", ShadowToast.getTextOfLatestToast());
        assertEquals("", content.getText().toString());
    }
}
