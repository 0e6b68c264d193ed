/*
 * Lists today's tasks, passed in the fragment arguments under the key "todaytask". initData copies
 * them into taskList, and setListeners binds that list to listView through TodayTaskAdapter. Each
 * row shows the task's rule name, its count and its limit.
 */
package com.fennorix.psdapp.ui.fragment.points;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.more.points.TodayTask;
import com.fennorix.psdapp.parents.concern.ParentAttentionBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日任务
 */
public class TodayTaskFragment extends ParentAttentionBaseFragment {
    private ListView listView;
    private TodayTaskAdapter adapter;
    private ArrayList<TodayTask> taskList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.todaytask_fragment;
    }

    @Override
    protected void bindViews(View view) {
        listView = (ListView) view.findViewById(R.id.lv_todaytask);
    }

    @Override
    protected void initData() {
        // If the arguments lack "todaytask", this returns null and addAll throws a
        // NullPointerException. The elements are cast to TodayTask without a check.
        ArrayList arrayList = getArguments().getParcelableArrayList("todaytask");
        taskList.addAll((List) arrayList);
    }

    @Override
    protected void setListeners(View view) {
        adapter = new TodayTaskAdapter(getActivity(), taskList);
        listView.setAdapter(adapter);
    }

    class TodayTaskAdapter extends CommonAdapter<TodayTask> {
        public TodayTaskAdapter(Context context, List<TodayTask> list) {
            super(context, list, R.layout.item_todaytask);
        }

        @Override
        public void bindView(int i, ViewHolder holder, TodayTask todayTask) {
            TextView tv_count = (TextView) holder.getView(R.id.tv_count);
            TextView tv_limit = (TextView) holder.getView(R.id.tv_limit);
            TextView tv_rulename = (TextView) holder.getView(R.id.tv_rulename);

            tv_rulename.setText(todayTask.getRuleName());
            tv_count.setText(todayTask.getCount());
            // The limit text carries its own leading slash, so a limit of 5 shows as "/5" beside
            // the count text.
            tv_limit.setText("/" + todayTask.getLimit());
        }
    }
}
