/*
 * Shows a confirmation AlertDialog built from fields set by the newInstance factories, which chain
 * from six arguments to five to three; only the three-argument one creates the fragment and marks
 * it retained. onCreateDialog builds the dialog from those fields, sending the positive button to
 * onConfirm and the negative one to onCancel. Title, message, labels and the single-button flag
 * are saved to the instance state and read back in onCreate. The listener is not put in the
 * Bundle, so it lasts only as long as the retained instance does.
 */
package com.fennorix.psdapp.cbusiness.common.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Confirmation dialog with a title, a message and one or two buttons. An empty button text hides
 * that button. Back does not close it: the user has to press a button.
 */
public class ConfirmDailog extends DialogFragment {
    private OnConfirmListener listener;
    private String title;
    private String message;
    private boolean singleButton;
    /**
     * Default labels, kept unless a factory that takes labels is used.
     */
    private String positiveText = "确定";
    private String negativeText = "取消";

    /**
     * With singleButton true only the positive button is shown, and onCancel is never called.
     */
    public static ConfirmDailog newInstance(String title, String message, OnConfirmListener l, String positiveText, String negativeText, boolean singleButton) {
        ConfirmDailog d = newInstance(title, message, positiveText, negativeText, l);
        d.singleButton = singleButton;
        return d;
    }

    public static ConfirmDailog newInstance(String title, String message, String positiveText, String negativeText, OnConfirmListener l) {
        ConfirmDailog d = newInstance(title, message, l);
        d.positiveText = positiveText;
        d.negativeText = negativeText;
        return d;
    }

    /**
     * Keeps the labels 确定 and 取消.
     */
    public static ConfirmDailog newInstance(String title, String message, OnConfirmListener l) {
        ConfirmDailog d = new ConfirmDailog();
        // Retention keeps this object, and with it the listener, across configuration changes.
        d.setRetainInstance(true);
        d.title = title;
        d.message = message;
        d.listener = l;
        return d;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on a first creation; otherwise it restores the fields, overwriting what a retained
        // instance already holds with the same values.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
            positiveText = savedInstanceState.getString("positiveText");
            negativeText = savedInstanceState.getString("negativeText");
            singleButton = savedInstanceState.getBoolean("singleButton");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("message", message);
        outState.putString("positiveText", positiveText);
        outState.putString("negativeText", negativeText);
        outState.putBoolean("singleButton", singleButton);
    }

    @Override
    public void onDestroyView() {
        // Clears the dismiss message so tearing down the retained fragment's view on a
        // configuration change does not send it.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_TRADITIONAL);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // With singleButton set, no negative button exists, so onCancel can never be reached from
        // this dialog.
        if (!singleButton) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the Back event so the dialog is not cancelled; every
                // other key passes through to the default handling.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
        return dialog;
    }

    /**
     * onCancel comes only from the negative button, never from Back.
     */
    public interface OnConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
