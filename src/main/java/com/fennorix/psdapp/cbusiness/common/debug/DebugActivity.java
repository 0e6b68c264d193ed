/*
 * Shows the in-memory debug log as a list. onCreate hands the shared SHDebugLogManager log list to
 * a CommonAdapter subclass, which fills one item_debug row per SHLog with its time and message.
 */
package com.fennorix.psdapp.cbusiness.common.debug;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;

import java.util.List;

public class DebugActivity extends BaseActivity {

    /**
     * DebugActivity_ViewBinding assigns this from R.id.lv_debug; it must be set before onCreate
     * reaches setAdapter.
     */
    @BindView(R.id.lv_debug)
    ListView mLvDebug;

    private DebugAdapter debugAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        debugAdapter = new DebugAdapter(this, SHDebugLogManager.getInstance().logs);
        mLvDebug.setAdapter(debugAdapter);
    }

    private class DebugAdapter extends CommonAdapter<SHLog> {

        public DebugAdapter(Context context, List<SHLog> datas) {
            super(context, datas, R.layout.item_debug);
        }

        @Override
        public void convert(int itemPosition, ViewHolder vh, SHLog item) {
            TextView tvTime = (TextView) vh.getView(R.id.tv_time);
            TextView tvMsg = (TextView) vh.getView(R.id.tv_message);

            tvTime.setText(item.getTime());
            tvMsg.setText(item.getMessage());
        }
    }

}
