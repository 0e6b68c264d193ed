/*
 * Display bean for one hot-topic chip, filled by ChoicePresenter from a hot post.
 */
package com.fennorix.psdapp.teacher.teacherspeak.choice;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class HotTopic {


    private String title;
    private int peopleCount;
    /**
     * Holds a drawable resource id for the chip background, not a colour value.
     */
    private int topicColor;
    private long postId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    /**
     * Appends the comment label to the count, so a count of 12 gives "12评论".
     */
    public String getPeopleCountStr() {
        return StringUtil.valueOf(peopleCount)+"评论";
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    public int getTopicColor() {
        return topicColor;
    }

    public void setTopicColor(int topicColor) {
        this.topicColor = topicColor;
    }

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }
}
