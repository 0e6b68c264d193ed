/*
 * getInstance stores the title, adapter and listener in a new fragment's fields. onCreateDialog
 * builds an AlertDialog from them, and a tap on a row passes the row position to the listener and
 * then dismisses.
 */
package com.fennorix.psdapp.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListAdapter;

/**
 * A dialog with a title and a list to pick one item from; the pick is handed to the listener and
 * closes the dialog.
 */
public class ListViewDialogFragment extends DialogFragment {
    private String title;
    private ListAdapter adapter;
    private onItemClickListener listener;

    public static ListViewDialogFragment getInstance(String title, ListAdapter adapter, onItemClickListener listener) {
        ListViewDialogFragment fragment = new ListViewDialogFragment();
        fragment.title = title;
        fragment.adapter = adapter;
        fragment.listener = listener;
        return fragment;
    }

    /** Whether back or a tap outside may close the dialog without a pick. */
    public void isCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null listener is allowed; the tap then only closes the dialog.
                if (listener != null) {
                    listener.itemClick(which);
                }
                // Dismissal comes after the callback, so the listener runs while the dialog is
                // still showing.
                dismiss();
            }
        });
        return builder.create();
    }

    /**
     * Receives the adapter position of the tapped row, counting from 0.
     */
    public interface onItemClickListener {
        void itemClick(int position);
    }
}
