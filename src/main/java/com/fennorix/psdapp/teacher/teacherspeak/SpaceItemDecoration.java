package com.fennorix.psdapp.teacher.teacherspeak;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds the same spacing to all four sides of every RecyclerView item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Applied to each side, so two neighbouring items end up twice this far apart, e.g. 8 gives a
     * gap of 16.
     */
    int spacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        outRect.top = spacing;
    }
}
