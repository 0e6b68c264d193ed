/*
 * A panel of radio-button filters whose selected button is shown by swapping backgrounds. On each
 * button click, the previously highlighted button, held in selectedButton, gets its normal
 * drawable, the group's newly checked button gets its select drawable, and the clicked id is
 * passed to ReadAloudListener. A click on the RadioGroup itself hides the whole panel.
 * selectedButton is the only state kept between clicks and must always name a button of the group.
 */
package com.fennorix.psdapp.student.homework.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.fennorix.psdapp.R;

public class ReadAloudFilterView extends LinearLayout implements View.OnClickListener {
    /**
     * Last highlighted button, so the next click can set it back to its normal drawable.
     */
    private RadioButton selectedButton;
    private RadioGroup filterGroup;
    private ReadAloudListener listener;

    public ReadAloudFilterView(Context context) {

        super(context);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the MATCH_PARENT width and height passed to addView below
        // decide its size.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.read_aloud_filter, null, false);
        filterGroup = (RadioGroup) rootView.findViewById(R.id.rg_filter);
        // clickListener is already set here: field initializers run after super() and before the
        // constructor body that calls initView.
        filterGroup.setOnClickListener(clickListener);
        rootView.findViewById(R.id.radio_btn_all).setOnClickListener(clickListener);
        rootView.findViewById(R.id.radio_btn_kepu).setOnClickListener(clickListener);
        rootView.findViewById(R.id.radio_btn_manbu).setOnClickListener(clickListener);
        rootView.findViewById(R.id.radio_btn_jingdian).setOnClickListener(clickListener);
        rootView.findViewById(R.id.radio_btn_gushi).setOnClickListener(clickListener);
        rootView.findViewById(R.id.radio_btn_bandu).setOnClickListener(clickListener);
        rootView.findViewById(R.id.radio_btn_gxsd).setOnClickListener(clickListener);
        // Relies on the layout checking one button at first; the click handler reads this button's
        // id on its first run.
        selectedButton = (RadioButton) rootView.findViewById(filterGroup.getCheckedRadioButtonId());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.addView(rootView, lp);

    }

    public ReadAloudFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ReadAloudFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * One listener serves the group and every button, and the view id decides which branch runs.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The group only gets this click for a tap outside its buttons, and that tap closes
            // the panel.
            if (v.getId() == R.id.rg_filter) {
                setVisibility(GONE);
            } else {

                // Each case pairs a button id with its own normal drawable; a new filter button
                // needs a case here and in the switch below.
                switch (selectedButton.getId()) {
                    case R.id.radio_btn_all:
                        selectedButton.setBackgroundResource(R.drawable.icon_filter_all_normal);
                        break;
                    case R.id.radio_btn_kepu:
                        selectedButton.setBackgroundResource(R.drawable.icon_filter_kepu_normal);
                        break;
                    case R.id.radio_btn_gushi:
                        selectedButton.setBackgroundResource(R.drawable.icon_filter_gushi_normal);
                        break;
                    case R.id.radio_btn_jingdian:
                        selectedButton.setBackgroundResource(R.drawable.icon_filter_jingdian_normal);
                        break;
                    case R.id.radio_btn_manbu:
                        selectedButton.setBackgroundResource(R.drawable.icon_filter_manbu_normal);
                        break;
                    case R.id.radio_btn_bandu:
                        selectedButton.setBackgroundResource(R.drawable.icon_filter_bandu_normal);
                        break;
                    case R.id.radio_btn_gxsd:
                        selectedButton.setBackgroundResource(R.drawable.icon_filter_gxsd_normal);
                        break;
                }
                // CompoundButton toggles its checked state before its click listener runs, so the
                // group's checked id already names the tapped button. Tapping the selected button
                // again resets and then re-selects the same button, and the listener still fires.
                RadioButton checkedButton = (RadioButton) findViewById(filterGroup.getCheckedRadioButtonId());
                switch (filterGroup.getCheckedRadioButtonId()) {
                    case R.id.radio_btn_all:
                        checkedButton.setBackgroundResource(R.drawable.icon_filter_all_select);
                        break;
                    case R.id.radio_btn_kepu:
                        checkedButton.setBackgroundResource(R.drawable.icon_filter_kepu_select);
                        break;
                    case R.id.radio_btn_gushi:
                        checkedButton.setBackgroundResource(R.drawable.icon_filter_gushi_select);
                        break;
                    case R.id.radio_btn_jingdian:
                        checkedButton.setBackgroundResource(R.drawable.icon_filter_jingdian_select);
                        break;
                    case R.id.radio_btn_manbu:
                        checkedButton.setBackgroundResource(R.drawable.icon_filter_manbu_select);
                        break;
                    case R.id.radio_btn_bandu:
                        checkedButton.setBackgroundResource(R.drawable.icon_filter_bandu_select);
                        break;
                    case R.id.radio_btn_gxsd:
                        checkedButton.setBackgroundResource(R.drawable.icon_filter_gxsd_select);
                        break;
                }
                selectedButton = checkedButton;
                // Reports the tapped view's id, which is the same as the checked button id here.
                if (listener != null)
                    listener.onFilterSelected(v.getId());
            }
        }
    };


    @Override
    public void onClick(View v) {

    }

    public void setmReadAloudListener(ReadAloudListener readAloudListener) {
        this.listener = readAloudListener;
    }

    public interface ReadAloudListener {
        /*选择了某一个筛选条件*/
        void onFilterSelected(int id);
    }
}
