/*
 * Plain data holder that pairs a user and a post with a numeric id and a creation time, with
 * accessors and a toString that lists all four fields.
 */
package com.fennorix.psdapp.teacher.teacherspeak.mine.bean;

import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.Post;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkUser;

public class TeacherTalkPraiseBusiness {
    /**
     * Starts at 0 rather than null, so getPraiseId() can be unboxed before any setter runs;
     * setPraiseId(null) can still make it null.
     */
    private Long praiseId = 0L;
    private TeacherTalkUser user;
    private Post post;
    /**
     * Kept as text and defaulting to "0" rather than null, so toString and callers see a value
     * even before setCreateTime is called.
     */
    private String createTime = "0";

    public TeacherTalkUser getUser() {
        return user;
    }

    public void setUser(TeacherTalkUser user) {
        this.user = user;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Long getPraiseId() {
        return praiseId;
    }

    public void setPraiseId(Long praiseId) {
        this.praiseId = praiseId;
    }

    @Override
    public String toString() {
        return "TeacherTalkPraiseBusiness{" +
                "praiseId=" + praiseId +
                ", user=" + user +
                ", post=" + post +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
