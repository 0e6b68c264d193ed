/*
 * Shows a single block of evaluation text in a dialog built in code. A padded vertical
 * LinearLayout holds the content TextView and a close button, and a dismiss listener set last
 * forwards every close to the caller.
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
 * 显示老师对学生的评价；关闭时经 BackIsDismiss 告知调用者可以再次打开。
 */
public class EvaluateDialog extends Dialog {

    public interface BackIsDismiss {
        void send(boolean isok);
    }

    public EvaluateDialog(Context context, String title, String content, final BackIsDismiss back) {
        super(context);
        setTitle(title);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels, truncated by the cast; at density 3.0 the padding is 48 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView tvContent = new TextView(context);
        tvContent.setText(content);
        layout.addView(tvContent);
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
        // Cancelling with the back key also passes through dismiss, so send is always called with
        // true; a null back is tolerated.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (back != null) {
                    back.send(true);
                }
            }
        });
    }
}
