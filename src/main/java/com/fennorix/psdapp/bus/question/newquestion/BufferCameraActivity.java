/*
 * Shows a placeholder layout, then after a 100 ms timer delay opens the camera screen for a
 * result. When that screen returns, its data is passed back as RESULT_OK only if the request code
 * matches and data is present. The activity finishes in every case, so the caller receives either
 * the camera's output or the default cancelled result.
 */
package com.fennorix.psdapp.bus.question.newquestion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.photo.CameraBanhaiActivity;

import java.util.Timer;
import java.util.TimerTask;

public class BufferCameraActivity extends Activity {

    private static final int TO_MYSEFL_CAMEIA = 44944;

    Timer time = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buffer_camera);


        final TimerTask task = new TimerTask() {
            public void run() {
                Intent intent = new Intent(BufferCameraActivity.this, CameraBanhaiActivity.class);
                startActivityForResult(intent, TO_MYSEFL_CAMEIA);
            }
        };

        // The task runs on the Timer's own background thread, so the camera screen is started from
        // there rather than from the main thread.
        time.schedule(task, 100);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == TO_MYSEFL_CAMEIA && resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data);
        }

        // Finishing unconditionally means a cancelled or data-less camera result reaches the
        // caller as RESULT_CANCELED, because setResult was never called.
        finish();
    }

}
