/*
 * Shows a recording screen around a RecorderButton. When a recording finishes, it hands the file
 * path and length in seconds back to the screen that started it under result code 302, then
 * closes. Tapping rel_mouse closes it without a result.
 */
package com.fennorix.psdapp.cbusiness.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.record.RecorderButton;

public class RecordActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        setupViews();
    }

    private void setupViews() {
        setClickListenerById(R.id.rel_mouse, this);
        RecorderButton recorderButton = (RecorderButton) findViewById(R.id.but_record);

        recorderButton.setAudioFinshListener(new RecorderButton.AudioFinshListener() {
            /**
             * 录音完成后的回调
             *
             * @param seconds 秒数
             * @param filePath 文件路径
             */
            @Override
            public void onRecordFinished(float seconds, String filePath) {
                // A recording of 60 seconds or more only adds a toast; its result is still
                // returned below.
                if(seconds>=60) {
                    RecordActivity.this.showToast(RecordActivity.this.getResources().getString(R.string.record_prompt));
                }
                Intent intent = new Intent();
                intent.putExtra("recordPath",filePath);
                intent.putExtra("seconds",seconds);
                setResult(302,intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_mouse:
                // No setResult runs on this path, so the caller gets the default RESULT_CANCELED
                // with no data.
                finish();
                break;
        }
    }
}
