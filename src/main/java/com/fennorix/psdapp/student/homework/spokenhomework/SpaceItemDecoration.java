/*
 * Adds the same horizontal inset to both sides of every RecyclerView item.
 */
package com.fennorix.psdapp.student.homework.spokenhomework;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Neighbouring items end up twice the spacing apart, e.g. 20 px for spacing 10, while the
     * outer edges get one spacing.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 每个格子左右各设一个间距
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
