/*
 * Adds post callbacks: appendPosts for a later page, showPosts to replace the list on refresh.
 */
package com.fennorix.psdapp.teacher.teacherspeak.mine;

import com.fennorix.psdapp.teacher.teacherspeak.mine.bean.MinePost;

import java.util.List;

public interface MinePostView extends MineView {
    void appendPosts(List<MinePost> posts);

    void showPosts(List<MinePost> posts);
}
