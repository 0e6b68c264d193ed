/*
 * Debug screen that opens ActivitiesHomeActivity for an activity id typed by hand. On a button
 * press it reads the text field, wraps the number in a new ActiviesListModel and passes that as
 * the "model" extra, so the target screen opens without going through a list.
 */
package com.fennorix.psdapp.cbusiness.common.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.student.activities.ActiviesListModel;
import com.fennorix.psdapp.student.activities.ActivitiesHomeActivity;

public class ActionTestActivity extends BaseActivity {
    EditText inputText;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_test);
        inputText=(EditText) findViewById(R.id.editText2);
        submitButton=(Button) findViewById(R.id.button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputString = inputText.getText().toString();
                ActiviesListModel item=new ActiviesListModel();
                // Only the id is set on the model. An empty or non-numeric entry makes
                // Long.valueOf throw NumberFormatException, which this listener does not catch.
                item.setActivityId(Long.valueOf(inputString));
                Intent intent = new Intent(ActionTestActivity.this,ActivitiesHomeActivity.class);
                intent.putExtra("model", item);
                startActivity(intent);


            }
        });

    }
}
