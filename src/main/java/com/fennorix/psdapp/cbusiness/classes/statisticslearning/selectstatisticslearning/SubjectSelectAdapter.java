/*
 * Grid adapter for the subject dialog that shows one subject name per cell. A tap on a name tells
 * the registered callback which subject was picked, then that the selection changed, and also
 * saves a matching VersionSyncData under the user id plus "STATISTICS_LEARNING" right away.
 */
package com.fennorix.psdapp.cbusiness.classes.statisticslearning.selectstatisticslearning;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.HomeworkSubject;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.PreferencesCache;

import java.util.List;

public class SubjectSelectAdapter extends MCommonAdapter<HomeworkSubject> {
    public SubjectSelectAdapter(Context context, List<HomeworkSubject> selectDates) {
        super(context, selectDates, R.layout.item_subject_version);
    }

    @Override
    public void convert(MCommonViewHolder viewHolder, final HomeworkSubject subject) {
        final TextView tvSubject = (TextView) viewHolder.getView(R.id.tv_subject);
        tvSubject.setText(subject.getSubjectName());
        tvSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: the activity sets myVersionData in onSubjectClicked, and
                // onSelectionChanged then reads it to close the dialog and enable submit.
                if (callBack != null) {
                    callBack.onSubjectClicked(subject);
                    callBack.onSelectionChanged();
                }
                // The save runs even when no callback is set, using a fresh presenter only to
                // build the data; so a grid pick is stored at once, while a button pick in the
                // activity is stored only on submit.
                PreferencesCache.getInstance().saveObject(Token.getUserId() + "STATISTICS_LEARNING", new SelectStatisticPresenter().buildSyncData("初中", "20202", subject.getSubjectId(), subject.getSubjectName()));
            }
        });
    }

    /**
     * Null until setCallBack is called; with no callback, a tap only writes the cache.
     */
    public SubjectSelectAdapterCallBack callBack;

    public void setCallBack(SubjectSelectAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    public interface SubjectSelectAdapterCallBack {
        void onSubjectClicked(HomeworkSubject subject);

        void onSelectionChanged();
    }
}
