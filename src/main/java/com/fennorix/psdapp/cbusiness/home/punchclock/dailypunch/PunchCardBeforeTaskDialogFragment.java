/*
 * Shows a full-screen dialog with a task panel that drops in from above and bounces, offering
 * three choices plus a tap-outside area. One click handler serves all four views, chosen by view
 * id. The homework choice closes both the dialog and its host activity and posts an EduEvent. The
 * arena and read-aloud choices open their own activity and leave the host running. show() adds the
 * fragment with a state-loss-tolerant commit, so it can be called after the host has saved its
 * state.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.student.homework.readaloud.ReadAloudActivity;
import com.fennorix.psdapp.student.pk.home.PkArenaHomeActivity;

/**
 *
 * 打卡前选择任务
 */

public class PunchCardBeforeTaskDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Only show() writes these flags: it sets shown to true and hidden to false.
     */
    boolean shown;
    boolean hidden;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL keeps the dialog's own frame, and the window takes its size and missing
        // title bar from a full-screen Holo theme rather than a floating dialog theme.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A ColorDrawable with value 0 is fully transparent, so only the inflated layout is drawn
        // over the host; the dialog already exists here because DialogFragment creates it before
        // onCreateView.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // attachToRoot is false because DialogFragment installs the returned view into the dialog
        // itself.
        View view = inflater.inflate(R.layout.dialog_punch_card_before_task, container, false);
        initViews(view);

        return view;
    }

    /**
     * Binds all four clickable views to this fragment's onClick and starts the entrance animation
     * on the task panel.
     */
    private void initViews(View view) {
        //点击去打卡、pk和跟读的view
        RelativeLayout bg = (RelativeLayout) view.findViewById(R.id.controller_bg);
        ConstraintLayout clTask = (ConstraintLayout) view.findViewById(R.id.cl_task);
        ImageView homework = (ImageView) view.findViewById(R.id.iv_go_homework);
        ImageView arena = (ImageView) view.findViewById(R.id.iv_go_pk);
        ImageView read = (ImageView) view.findViewById(R.id.iv_go_read);

        homework.setOnClickListener(this);
        arena.setOnClickListener(this);
        read.setOnClickListener(this);
        // The background view covers the area outside the panel, so tapping it closes the dialog
        // without choosing a task.
        bg.setOnClickListener(this);

        // The animation is only set here and runs when the panel is first drawn.
        startBounceAnimation(clTask);

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.controller_bg:
                // Dismissing with state loss allowed closes the dialog even if the host has
                // already saved its state.
                dismissAllowingStateLoss();
                break;
            case R.id.iv_go_homework:
                // The dialog is dismissed and the host finished before the event is posted, so
                // whatever handles the event runs with this screen already closing.
                dismiss();
                getActivity().finish();
                EventBus.getDefault().post(new EduEvent(12083));
                break;
            case R.id.iv_go_pk:
                // Unlike the homework choice, this opens a new screen on top and keeps the host
                // activity.
                startActivity(new Intent(getActivity(), PkArenaHomeActivity.class));
                dismissAllowingStateLoss();
                break;
            case R.id.iv_go_read:
                startActivity(new Intent(getActivity(), ReadAloudActivity.class));
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Moves the view from one of its own heights above its final place down to that place. For
     * example, a 300 px tall panel starts at y = -300 and ends at 0, taking 1200 ms and bouncing
     * when it lands.
     */
    private void startBounceAnimation(View entryView) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(1200);
        translateAnimation.setInterpolator(new BounceInterpolator());
        entryView.setAnimation(translateAnimation);
    }

    /**
     * Replaces DialogFragment.show, which the override never calls, so adding the fragment cannot
     * fail when the host's state is already saved.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        hidden = false;
        shown = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
