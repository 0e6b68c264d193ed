/*
 * Gives its screens a fixed creation order after BanhaiActivity's onCreate, and routes every click
 * it receives as listener to one abstract handler. A subclass sets its content in
 * setContentLayout, looks up and wires its views in init, and handles clicks in onClickEvent.
 */
package com.fennorix.android.mvp;

import android.os.Bundle;
import android.view.View;

import com.fennorix.psdapp.service.BanhaiActivity;

/**
 * Base of the bus/ screens written against the mvp package: on creation the screen sets its
 * layout (setContentLayout) and then its views (init); clicks of the views it hands this
 * listener reach onClickEvent.
 */
public abstract class EduActivity extends BanhaiActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first, because findViewById calls in init return null before the
        // content is set.
        setContentLayout();
        init();
    }

    public abstract void setContentLayout();

    public abstract void init();

    public abstract void onClickEvent(View view);

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }
}
