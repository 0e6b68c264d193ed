/*
 * Binds UserPkAnswerActivity's views. The constructor looks up each required view in source,
 * assigns it to the activity's fields and sends four buttons' clicks to target.onClick through
 * DebouncingOnClickListener. unbind clears those fields and listeners and can run only once. The
 * held button views exist so that unbind can remove their listeners.
 */
package com.fennorix.psdapp.student.pk.process;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.student.homework.view.AnswerCardView;

public class UserPkAnswerActivity_ViewBinding implements Unbinder {
    private UserPkAnswerActivity target;

    private View viewOpenAnswer;
    private View viewCloseAnswer;
    private View viewNextQuestion;
    private View viewBackQuestion;

    @UiThread
    public UserPkAnswerActivity_ViewBinding(final UserPkAnswerActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that error.
        target.tvAnswerTime = Utils.findRequiredViewAsType(source, R.id.tv_answer_time, "field 'tvAnswerTime'", TextView.class);
        target.rivMyHeadImage = Utils.findRequiredViewAsType(source, R.id.riv_my_head_image, "field 'rivMyHeadImage'", RoundImageView.class);
        target.tvMyName = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tvMyName'", TextView.class);
        target.rivOpponentHeadImage = Utils.findRequiredViewAsType(source, R.id.riv_opponent_head_image, "field 'rivOpponentHeadImage'", RoundImageView.class);
        target.tvOpponentName = Utils.findRequiredViewAsType(source, R.id.tv_opponent_name, "field 'tvOpponentName'", TextView.class);
        target.vWinProgress = Utils.findRequiredView(source, R.id.v_win_progress, "field 'vWinProgress'");
        target.gvAnswerView = Utils.findRequiredViewAsType(source, R.id.gv_answer_view, "field 'gvAnswerView'", GridView.class);
        target.wvAnswer = Utils.findRequiredViewAsType(source, R.id.wv_answer, "field 'wvAnswer'", WebView.class);
        target.relAnswerContent = Utils.findRequiredViewAsType(source, R.id.rel_answer_content, "field 'relAnswerContent'", RelativeLayout.class);
        // The lookup and the cast are separate steps so the raw view can be kept for removing its
        // listener in unbind.
        view = Utils.findRequiredView(source, R.id.btn_open_answer, "field 'btnOpenAnswer' and method 'onClick'");
        target.btnOpenAnswer = Utils.castView(view, R.id.btn_open_answer, "field 'btnOpenAnswer'", Button.class);
        viewOpenAnswer = view;
        // The debouncing listener drops repeated clicks that come in quick succession, so a double
        // tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.acvAnswerCard = Utils.findRequiredViewAsType(source, R.id.acv_answer_card, "field 'acvAnswerCard'", AnswerCardView.class);
        target.relAnswerCardBg = Utils.findRequiredViewAsType(source, R.id.rel_answer_card_bg, "field 'relAnswerCardBg'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_close_answer, "field 'btnCloseAnswer' and method 'onClick'");
        target.btnCloseAnswer = Utils.castView(view, R.id.btn_close_answer, "field 'btnCloseAnswer'", Button.class);
        viewCloseAnswer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.relAnswerCard = Utils.findRequiredViewAsType(source, R.id.rel_answer_card, "field 'relAnswerCard'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_next_question, "field 'btnNextQuestion' and method 'onClick'");
        target.btnNextQuestion = Utils.castView(view, R.id.btn_next_question, "field 'btnNextQuestion'", Button.class);
        viewNextQuestion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.pkAnswerResultsDialog = Utils.findRequiredViewAsType(source, R.id.pk_answer_results_dialog, "field 'pkAnswerResultsDialog'", PkAnswerResultsDialogView.class);
        target.relPk = Utils.findRequiredViewAsType(source, R.id.rel_pk, "field 'relPk'", RelativeLayout.class);
        // The back button has no field on the activity, only a click handler, so it is held only
        // here.
        view = Utils.findRequiredView(source, R.id.btn_back_question, "method 'onClick'");
        viewBackQuestion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserPkAnswerActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAnswerTime = null;
        target.rivMyHeadImage = null;
        target.tvMyName = null;
        target.rivOpponentHeadImage = null;
        target.tvOpponentName = null;
        target.vWinProgress = null;
        target.gvAnswerView = null;
        target.wvAnswer = null;
        target.relAnswerContent = null;
        target.btnOpenAnswer = null;
        target.acvAnswerCard = null;
        target.relAnswerCardBg = null;
        target.btnCloseAnswer = null;
        target.relAnswerCard = null;
        target.btnNextQuestion = null;
        target.pkAnswerResultsDialog = null;
        target.relPk = null;

        // Removes each listener, because each one holds the activity through target.
        viewOpenAnswer.setOnClickListener(null);
        viewOpenAnswer = null;
        viewCloseAnswer.setOnClickListener(null);
        viewCloseAnswer = null;
        viewNextQuestion.setOnClickListener(null);
        viewNextQuestion = null;
        viewBackQuestion.setOnClickListener(null);
        viewBackQuestion = null;
    }
}
