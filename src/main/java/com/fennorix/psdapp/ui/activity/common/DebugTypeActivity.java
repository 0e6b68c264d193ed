/*
 * Lists the available debug screens, one line per item, and opens the chosen one. The items array
 * feeds an ArrayAdapter, and the click listener maps list positions to activities.
 */
package com.fennorix.psdapp.ui.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;

public class DebugTypeActivity extends BaseActivity {

    @Bind(R.id.lv_debug_type)
    ListView lvDebugType;

    /**
     * Order matters: the click listener keys on position, so the entry at index 0 opens
     * DebugActivity.
     */
    String[] items = {"课海Log"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_type);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, items);
        lvDebugType.setAdapter(adapter);
        lvDebugType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only position 0 has a target; a click on any other row does nothing.
                if (position == 0) {
                    startActivityByClass(DebugActivity.class);
                }
            }
        });
    }
}
