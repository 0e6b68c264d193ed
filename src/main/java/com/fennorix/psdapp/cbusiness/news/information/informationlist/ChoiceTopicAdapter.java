/*
 * Shows hot topics in a RecyclerView as cards with a title, a formatted people count and a
 * background resource. Tapping a card opens ArticleInfoActivity with the topic's post id in the
 * "postId" extra. Calling setTopics swaps in a new list and redraws every row.
 */
package com.fennorix.psdapp.cbusiness.news.information.informationlist;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.news.information.articleinfo.ArticleInfoActivity;

import java.util.List;

public class ChoiceTopicAdapter extends RecyclerView.Adapter<ChoiceTopicAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private List<HotTopic> topics;
    private Context        context;

    /**
     * The Context parameter serves twice: it builds the LayoutInflater, and it is kept for
     * starting activities on click.
     */
    public ChoiceTopicAdapter(Context inflater, List<HotTopic> topics) {
        this.inflater = LayoutInflater.from(inflater);
        this.topics = topics;
        this.context = inflater;
    }

    /**
     * Keeps the given list reference and refreshes every row; changes made later to that list show
     * up only after another notify call.
     */
    public void setTopics(List<HotTopic> topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 when Util.isEmpty reports the list empty, so no bind is asked for.
        return Util.isEmpty(topics) ? 0 : topics.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with attachToRoot false, because RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.information_list_topic_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Child views are looked up once per holder and cached, so binding avoids findViewById.
        holder.titleView = (TextView) view.findViewById(R.id.tv_title);
        holder.peopleCountView = (TextView) view.findViewById(R.id.tv_message_people);
        holder.topicLayout = (RelativeLayout) view.findViewById(R.id.rl_topic);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final HotTopic topic = topics.get(position);
        holder.titleView.setText(topic.getTitle());
        holder.peopleCountView.setText(topic.getPeopleCountStr());
        // topicColor is used as a background resource id, not as a raw color value.
        holder.topicLayout.setBackgroundResource(topic.getTopicColor());
        // A fresh listener is set on every bind, so a recycled card opens the topic it currently
        // shows.
        holder.topicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ArticleInfoActivity.class);
                intent.putExtra("postId", topic.getPostId());
                context.startActivity(intent);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView peopleCountView;
        RelativeLayout topicLayout;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
