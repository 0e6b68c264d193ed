package com.fennorix.psdapp.student.receiver;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a pushed message kept for the home screen: the medal image and the level reached.
 * Arguments: "messageType", "level" and "imgMedalUrl".
 */
public class DialogMessageFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView medal = new ImageView(getActivity());
        layout.addView(medal);
        String url = args.getString("imgMedalUrl");
        if (url != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, medal);
        }

        TextView text = new TextView(getActivity());
        String level = args.getString("level");
        text.setText(level == null ? "" : "恭喜你达到" + level);
        layout.addView(text);

        Button close = new Button(getActivity());
        close.setText("知道了");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(close);

        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(layout);
        return dialog;
    }
}
