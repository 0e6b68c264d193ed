/*
 * Shows a loading indicator for one second. It then posts an EventMessage with code 12015 on the
 * default EventBus, opens MainActivity and closes itself.
 */
package com.fennorix.psdapp.ui.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.a.EventMessage;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.MEmptyView;

public class LoadActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        MEmptyView emptyView = (MEmptyView) findViewById(R.id.empty_view);
        emptyView.showLoading();

        // The Handler is created on the main thread, so the delayed runnable also runs there. The
        // event is posted before MainActivity starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventMessage(12015));
                Intent intent = new Intent(LoadActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        },1000);
    }

}
