/*
 * Builds tab pages that show only their title in a centred TextView; the title travels in the
 * arguments Bundle, so it survives the fragment being recreated.
 */
package com.fennorix.psdapp.teacher.homework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The page behind one tab of a grade tab bar: it only names its tab. The screens that use it
 * show their lists outside the pager and switch them when a tab is selected.
 */
public class SimpleCardFragment extends Fragment {
    private static final String ARG_TITLE = "title";

    /**
     * Use this factory rather than the constructor: a fragment made with new has no arguments, and
     * getTitle then returns null.
     */
    public static SimpleCardFragment newInstance(String title) {
        SimpleCardFragment fragment = new SimpleCardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public String getTitle() {
        // Returns null both when there are no arguments and when the title key is missing.
        return getArguments() == null ? null : getArguments().getString(ARG_TITLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView titleView = new TextView(getActivity());
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(getTitle());
        return titleView;
    }
}
