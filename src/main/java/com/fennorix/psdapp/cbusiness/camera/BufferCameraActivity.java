/*
 * Opens CameraBanhaiActivity after a 100 ms delay, from a Timer thread, and passes its result
 * straight through. When the camera returns OK with data, that same Intent becomes this activity's
 * result, and in every case this activity finishes once the camera returns.
 */
package com.fennorix.psdapp.cbusiness.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennorix.psdapp.R;

import java.util.Timer;
import java.util.TimerTask;

public class BufferCameraActivity extends Activity {
    Timer timer = new Timer();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buffer_camera);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(BufferCameraActivity.this,CameraBanhaiActivity.class);
                startActivityForResult(intent,44944);
            }
        };
        timer.schedule(task,100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Only the request code used at launch is accepted; any other outcome leaves the default
        // cancelled result.
        if (requestCode == 44944 && resultCode == RESULT_OK && data != null) {
            this.setResult(Activity.RESULT_OK, data);

        }

        finish();
    }
}
