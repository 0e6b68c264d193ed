/*
 * Shows a loading indicator for one second, then posts an EduEvent with code 12015 on the default
 * EventBus, opens MainActivity and closes itself.
 */
package com.fennorix.psdapp.cbusiness.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.common.constant.EduEvent;

public class LoadActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        MEmptyView empty_view = (MEmptyView) findViewById(R.id.empty_view);
        empty_view.showLoading();


        // The Handler is created on the main thread inside onCreate, so the delayed task also runs
        // there and can start activities.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EduEvent(12015));
                Intent intent = new Intent(LoadActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so pressing Back in
                // MainActivity does not return here.
                finish();
            }
        }, 1000);
    }
}
