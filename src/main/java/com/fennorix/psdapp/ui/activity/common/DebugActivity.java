/*
 * Shows a list of log entries for debugging. onCreate sets the layout and hands the log list held
 * by the LogStore singleton to a LogAdapter. The adapter's convert method fills each row with the
 * entry's time and message.
 */
package com.fennorix.psdapp.ui.activity.common;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.android.a.BaseListAdapter;
import com.fennorix.android.a.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.model.LogEntry;
import com.fennorix.psdapp.model.LogStore;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;

import java.util.List;

public class DebugActivity extends BaseActivity {

    @Bind(R.id.lv_debug)
    ListView mLvDebug;

    private LogAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        adapter = new LogAdapter(this, LogStore.getInstance().logs);
        mLvDebug.setAdapter(adapter);
    }

    /**
     * Row adapter over LogEntry items; BaseListAdapter inflates each row from item_debug and
     * passes it to convert.
     */
    private class LogAdapter extends BaseListAdapter<LogEntry> {

        public LogAdapter(Context context, List<LogEntry> list) {
            super(context, list, R.layout.item_debug);
        }

        /**
         * Called once per row: fetches the two TextViews through the ViewHolder and copies the
         * entry's time and message strings into them.
         */
        @Override
        public void convert(int position, ViewHolder viewHolder, LogEntry item) {
            TextView tv_time = (TextView) viewHolder.getView(R.id.tv_time);
            TextView tv_mesage = (TextView) viewHolder.getView(R.id.tv_message);
            tv_time.setText(item.getTime());
            tv_mesage.setText(item.getMessage());
        }
    }
}
