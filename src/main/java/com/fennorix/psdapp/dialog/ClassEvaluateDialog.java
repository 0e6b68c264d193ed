/*
 * Builds a dialog entirely in code that shows a teacher's class evaluation as three labelled text
 * rows above a close button. The constructor fills a padded vertical LinearLayout through addLine,
 * adds the button, sets the layout as content and registers the dismiss listener. That listener
 * reports to the caller however the dialog ends.
 */
package com.fennorix.psdapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 显示老师对班级的评价：学习情况、共性问题、改进建议；关闭时经 BackIsDismiss1 告知调用者。
 */
public class ClassEvaluateDialog extends Dialog {

    public interface BackIsDismiss1 {
        void send(boolean isok);
    }

    public ClassEvaluateDialog(Context context, String title, String learnSituation, String commonPro,
                               String improveAdvise, final BackIsDismiss1 back) {
        super(context);
        setTitle(title);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels, and the cast drops fractions: density 2.0 gives 32 px and
        // density 1.33 gives 21 px on every side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        addLine(layout, "学习情况：" + learnSituation);
        addLine(layout, "共性问题：" + commonPro);
        addLine(layout, "改进建议：" + improveAdvise);
        Button btnClose = new Button(context);
        btnClose.setText("关闭");
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(btnClose);
        setContentView(layout);
        // A back-key cancel also ends in dismiss, so send(true) runs on every way out; a null back
        // just skips the call.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (back != null) {
                    back.send(true);
                }
            }
        });
    }

    /**
     * Rows are appended in call order, which fixes the on-screen order of the three labels.
     */
    private void addLine(LinearLayout layout, String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        layout.addView(tv);
    }
}
