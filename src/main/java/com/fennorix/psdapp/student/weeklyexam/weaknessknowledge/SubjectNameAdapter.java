/*
 * Horizontal list of subject names in which one item, chosen by position, is drawn highlighted.
 * Each bind puts the subject id on the name view's tag and the position on the row's tag. A tap
 * records the tapped position as selected and hands the name view and position to the registered
 * listener. The adapter does not redraw itself on a tap, so the listener has to call
 * notifyDataSetChanged for the highlight to move.
 */
package com.fennorix.psdapp.student.weeklyexam.weaknessknowledge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.HomeworkSubject;

import java.util.List;

public class SubjectNameAdapter extends RecyclerView.Adapter<SubjectNameAdapter.MyViewHolder> {
    private Context context;
    /**
     * Starts at 0, so the first subject is highlighted before any tap.
     */
    private int selectedPosition = 0;
    private List<HomeworkSubject> subjects;
    private RecycleViewItemClickListener listener;
    public interface RecycleViewItemClickListener {
        void onItemClick(View view,int position);
    }

    public SubjectNameAdapter(Context context, List<HomeworkSubject> subjects) {
        this.context = context;
        this.subjects = subjects;
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_subject_name, null);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final HomeworkSubject subject = subjects.get(position);
        holder.nameView.setText(subject.getSubjectName());
        // The listener reads this tag back to learn which subject was tapped, for example tag 3
        // for the subject with id 3.
        holder.nameView.setTag(subject.getSubjectId());
        if (selectedPosition == position) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_0099ff));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_999999));
        }
        holder.itemView.setTag(position);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the stored position changes here; the colors update on the next bind.
                selectedPosition = position;
                if (listener != null) {
                    listener.onItemClick(view,position);
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        MyViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_subject_name);
        }
    }

    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        this.listener = listener;
    }
}
