// Stand-in for the HT live-class SDK's screen (the SDK is not served): it shows which live class
// the "token" extra opens, and closes back to its caller like the SDK's player.
package com.fennorix.psdapp.common.third.ht.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;

/**
 * 课嗨直播界面
 */
public class LiveNativeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("直播课堂\n" + getIntent().getStringExtra("token"));
        setContentView(textView);
    }
}
