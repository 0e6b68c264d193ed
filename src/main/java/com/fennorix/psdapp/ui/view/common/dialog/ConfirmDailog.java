/*
 * Shows a confirm dialog whose title, message, button labels and callback are written into fields
 * by a newInstance factory rather than passed as arguments. The fragment is retained so these
 * fields survive activity recreation. onCreateDialog builds an AlertDialog from them, wires the
 * positive button to onConfirm and, unless singleButton is set, adds a negative button wired to
 * onCancel. It also consumes back key events whose repeat count is zero, so a back press does not
 * close the dialog.
 */
package com.fennorix.psdapp.ui.view.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fennorix.psdapp.R;

public class ConfirmDailog extends DialogFragment {
    /**
     * May be null; both button handlers check it, and a button then only closes the dialog without
     * notifying anyone.
     */
    private ConfirmCallback listener;
    private String title;
    private String message;
    private boolean singleButton;
    /**
     * These default labels survive only with the three-argument newInstance; the other overloads
     * overwrite both labels with whatever they are given, including null.
     */
    private String positiveText = "确定";
    private String negativeText = "取消";

    /**
     * The only overload that sets singleButton; with true no negative button is added, so onCancel
     * is never called from this dialog.
     */
    public static ConfirmDailog newInstance(String title, String message, ConfirmCallback l, String positiveText, String negtiveText, boolean singleButton) {
        ConfirmDailog d = new ConfirmDailog();
        d.setRetainInstance(true);
        d.title = title;
        d.message = message;
        d.listener = l;
        d.singleButton = singleButton;
        d.positiveText = positiveText;
        d.negativeText = negtiveText;
        return d;
    }

    /**
     * singleButton stays false here, so both buttons are shown with the given labels.
     */
    public static ConfirmDailog newInstance(String title, String message, String positiveText, String negative, ConfirmCallback l) {
        ConfirmDailog d = new ConfirmDailog();
        d.setRetainInstance(true);
        d.title = title;
        d.message = message;
        d.listener = l;
        d.positiveText = positiveText;
        d.negativeText = negative;
        return d;
    }

    /**
     * Keeps the default labels and shows both buttons.
     */
    public static ConfirmDailog newInstance(String title, String message, ConfirmCallback l) {
        ConfirmDailog d = new ConfirmDailog();
        d.setRetainInstance(true);
        d.title = title;
        d.message = message;
        d.listener = l;
        return d;
    }

    /**
     * The fragment is retained, so a recreated activity keeps its title, message and callback. The
     * dialog's dismiss message is cleared so that this recreate does not remove the fragment.
     */
    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires the fragment to be attached, because getActivity supplies both the inflater and
        // the builder's context.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_comfirm,null);
        TextView tx_title = (TextView) view.findViewById(R.id.tx_title);
        TextView tx_centent = (TextView) view.findViewById(R.id.tx_content);

        tx_title.setText(title);
        tx_centent.setText(message);
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new    AlertDialog.Builder(getActivity(),1);
        builder.setTitle(title);
        builder.setMessage(message);
        // The positive button always exists and calls onConfirm when a listener is set.
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null){
                    listener.onConfirm();
                }
            }
        });
        // With singleButton true the dialog has no cancel path that reaches the callback, since
        // back is also consumed below.
        if (!singleButton) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
        // Create the AlertDialog object and return it
        AlertDialog dialog = builder.create();
        // Returning true consumes a back event with repeat count zero, so a single press does not
        // dismiss the dialog; every other key returns false and gets the default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
                    return true;
                }
                return false;
            }
        });

        return dialog;
    }



    /**
     * Implemented by the caller; onConfirm runs from the positive button and onCancel only from
     * the negative one.
     */
    public interface ConfirmCallback{
        void onConfirm();
        void onCancel();
    }
}
