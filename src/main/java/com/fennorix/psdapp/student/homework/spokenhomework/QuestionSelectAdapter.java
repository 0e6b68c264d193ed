/*
 * Shows one numbered cell per spoken question, styled by whether it is the selected row and
 * whether its SpokenEntity has a user audio URL. Clicks go to a RecycleViewItemClickListener with
 * the row index kept in the view tag and the whole list. Every bind also tells that listener
 * whether all questions have audio. Selection lives only in selectedPosition, and
 * setSelectedPosition triggers no rebind, so rows keep their old look until the adapter is
 * notified.
 */
package com.fennorix.psdapp.student.homework.spokenhomework;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;

import java.util.List;

public class QuestionSelectAdapter extends RecyclerView.Adapter<QuestionSelectAdapter.MyViewHolder> {
    private Context context;
    private List<SpokenEntity> spokenList;
    /**
     * Starts at the first row, so row 0 looks selected before any click.
     */
    private int selectedPosition = 0;

    private RecycleViewItemClickListener itemClickListener;

    public QuestionSelectAdapter(Context context, List<SpokenEntity> spokenList) {
        this.context = context;
        this.spokenList = spokenList;
    }

    @Override
    public int getItemCount() {
        return spokenList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so RecyclerView gives the cell default layout params rather
        // than those of the XML root.
        View view = LayoutInflater.from(context).inflate(R.layout.item_question_select, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The index comes from the tag written in onBindViewHolder, so it is the
                    // position this view was last bound to; the listener reads the entry from the
                    // list it is handed.
                    itemClickListener.onItemClick(v, (int) v.getTag(), spokenList);
                }
            }
        });
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Cells show 1-based numbers: position 0 reads 1.
        holder.questionText.setText(StringUtil.valueOf(position + 1));
        // Three looks: the selected row uses the proceed drawable and its own outline colour
        // whatever its answer state, while unselected rows use the answered or unanswered drawable
        // and colour; in every branch the tick icon is visible only when the URL is non-empty.
        if (selectedPosition == position) {
            holder.questionText.setBackgroundResource(R.drawable.icon_proceed);
            holder.questionText.setOuterColor(context.getResources().getColor(R.color.color_0073a8));
            if (spokenList.get(position).getUserAudioUrl().equals("")) {
                holder.correctIcon.setVisibility(View.GONE);
            } else {
                holder.correctIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (spokenList.get(position).getUserAudioUrl().equals("")) {
                holder.correctIcon.setVisibility(View.GONE);
                holder.questionText.setBackgroundResource(R.drawable.icon_un_respondence);
                holder.questionText.setOuterColor(context.getResources().getColor(R.color.color_918e9e));
            } else {
                holder.correctIcon.setVisibility(View.VISIBLE);
                holder.questionText.setBackgroundResource(R.drawable.icon_respondence);
                holder.questionText.setOuterColor(context.getResources().getColor(R.color.color_55a800));
            }
        }
        // The whole list is rescanned on each bind, so the listener hears the same state once per
        // bound row, e.g. five times when five cells are bound.
        if (itemClickListener != null) {
            if (hasUserAudio(spokenList)) {
                itemClickListener.onAudioStateChanged(true);
            } else {
                itemClickListener.onAudioStateChanged(false);
            }
        }
        holder.itemView.setTag(position);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public List<SpokenEntity> getSpokenList() {
        return spokenList;
    }

    public void setItemClickListener(RecycleViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        StrokeTextView questionText;
        ImageView correctIcon;

        MyViewHolder(View itemView) {
            super(itemView);
            questionText = (StrokeTextView) itemView.findViewById(R.id.stv_question_select);
            correctIcon = (ImageView) itemView.findViewById(R.id.iv_correct);
        }
    }

    public interface RecycleViewItemClickListener {
        void onItemClick(View view, int position, List<SpokenEntity> spokenList);
        void onAudioStateChanged(boolean isAudio);
    }

    // 列表非空且每道题都已有录音时返回 true
    public Boolean hasUserAudio(List<SpokenEntity> spokens) {
        boolean flag = false;
        for (SpokenEntity spokenEntity : spokens) {
            if (spokenEntity.getUserAudioUrl().equals("")) {
                return false;
            }
            flag = true;
        }
        return flag;
    }
}
