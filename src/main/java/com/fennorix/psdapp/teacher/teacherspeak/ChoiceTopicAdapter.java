package com.fennorix.psdapp.teacher.teacherspeak;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.TeacherTalkArticleInfoActivity;
import com.fennorix.psdapp.teacher.teacherspeak.choice.HotTopic;

import java.util.List;

/**
 * RecyclerView adapter that shows hot topics as tiles, each with a title, a people-count string
 * and a background resource chosen by the topic. Tapping a tile starts
 * TeacherTalkArticleInfoActivity with the topic's postId. The list may be null, and setTopics
 * replaces it and rebinds every item.
 */
public class ChoiceTopicAdapter extends RecyclerView.Adapter {
    private List<HotTopic> topics;

    private LayoutInflater inflater;
    private Context context;


    public ChoiceTopicAdapter(Context context, List<HotTopic> topics) {
        this.inflater = LayoutInflater.from(context);
        this.topics = topics;
        this.context = context;
    }


    public void setTopics(List<HotTopic> topics) {
        this.topics = topics;
        // Stores the given list reference and redraws every item, because no per-item change
        // notifications are used.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A null or empty list counts as zero items, so a null list from the constructor renders
        // nothing instead of throwing.
        return Util.isEmpty(topics) ? 0 : topics.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The second argument is the view type, which is always 0 since getItemViewType is not
        // overridden, not a position; createTopicHolder ignores it.
        return createTopicHolder(parent, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindTopic((ViewHolder) holder, i);
    }

    /**
     * Looks up the child views once per holder, so binding does not repeat findViewById.
     */
    public ViewHolder createTopicHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.teacher_speak_topic_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.titleView = (TextView) view.findViewById(R.id.tv_title);
        holder.peopleView = (TextView) view.findViewById(R.id.tv_message_people);
        holder.topicLayout = (RelativeLayout) view.findViewById(R.id.rl_topic);
        return holder;
    }

    public void bindTopic(ViewHolder viewHolder, int position) {
        // topic is final so the click listener can capture it; each bind installs a new listener,
        // so a recycled holder opens its current topic.
        final HotTopic topic = topics.get(position);
        viewHolder.titleView.setText(topic.getTitle());
        viewHolder.peopleView.setText(topic.getPeopleCountStr());
        // getTopicColor must return a drawable or color resource id, since the value goes to
        // setBackgroundResource.
        viewHolder.topicLayout.setBackgroundResource(topic.getTopicColor());
        viewHolder.topicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TeacherTalkArticleInfoActivity.class);
                intent.putExtra("postId", topic.getPostId());
                Log.e("aaa", "热门话题点击id" + topic.getPostId());
                // No new-task flag is set, so the context passed to the constructor needs to be an
                // Activity for this start to succeed.
                context.startActivity(intent);
            }
        });
    }

    /**
     * Holds the three views bound per item; createTopicHolder fills its package-private fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView peopleView;
        RelativeLayout topicLayout;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
