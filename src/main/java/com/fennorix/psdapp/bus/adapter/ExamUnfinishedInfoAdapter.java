/*
 * List adapter for unfinished exams that keeps its own ArrayList, filled by appending the caller's
 * items. setData and addData both append and clearData empties. None of them calls
 * notifyDataSetChanged, so after changing the data the owner must notify the adapter or the list
 * will not update. getView reuses recycled rows and maps isDone to a submitted or not-submitted
 * label.
 */
package com.fennorix.psdapp.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.entity.ExamUnfinishInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the unfinished-exam list: the exam name, its deadline, and whether the answer is in
 * (isDone "1" not yet submitted; any other value submitted).
 */
public class ExamUnfinishedInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter. The caller's list is copied in element by element, so later changes to
     * it do not reach the adapter.
     */
    private List<ExamUnfinishInfo> datas = new ArrayList<ExamUnfinishInfo>();

    public ExamUnfinishedInfoAdapter(Context context, List<ExamUnfinishInfo> datas) {
        this.context = context;
        setData(datas);
    }

    /**
     * Despite the name, this appends. Replacing the data takes clearData first, then setData. A
     * null list adds nothing.
     */
    public void setData(List<ExamUnfinishInfo> list) {
        if (list != null) {
            datas.addAll(list);
        }
    }

    public void addData(List<ExamUnfinishInfo> list) {
        setData(list);
    }

    public void clearData() {
        datas.clear();
    }

    /**
     * Out-of-range positions return null instead of throwing, so getItem(-1) or
     * getItem(getCount()) gives null.
     */
    public ExamUnfinishInfo get(int position) {
        if (position < 0 || position >= datas.size()) {
            return null;
        }
        return datas.get(position);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_examinfo, parent, false);
        }
        // Only the exact string "1" shows 未提交. Any other isDone, including null, shows 已提交. The
        // deadline is formatted through Util.formatDateTime.
        ExamUnfinishInfo info = datas.get(position);
        ((TextView) convertView.findViewById(R.id.tv_examName)).setText(info.getName());
        ((TextView) convertView.findViewById(R.id.tv_totalScore)).setText("1".equals(info.getIsDone()) ? "未提交" : "已提交");
        ((TextView) convertView.findViewById(R.id.tv_createTime)).setText(Util.formatDateTime(info.getDeadlineTime()));
        return convertView;
    }
}
