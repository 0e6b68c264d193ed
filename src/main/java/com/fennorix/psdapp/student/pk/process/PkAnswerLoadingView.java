/*
 * Overlay shown while PK questions load. It switches between a loading state with no buttons and a
 * failed state that offers refresh and back. Callers attach the two buttons' listeners and show or
 * hide the whole overlay with show and hide.
 */
package com.fennorix.psdapp.student.pk.process;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.psdapp.R;

public class PkAnswerLoadingView extends FrameLayout{
	
	private ImageView loadingIcon;
	private TextView loadingText;
	private Button refreshButton;
	private Button backButton;
	
	/**
	 * Only the attribute-set constructor exists, so the view can be built from a layout but not
	 * from a context alone.
	 */
	public PkAnswerLoadingView(Context context ,AttributeSet attrs) {
		super(context,attrs);
		initViews();
	}

	private void initViews() {
		// Inflating with this as the root adds the layout's children to this FrameLayout, and the
		// findViewById calls below depend on that.
		View.inflate(getContext(), R.layout.loading_pkanswer, this);
		loadingIcon = (ImageView)findViewById(R.id.iv_loading);
		loadingText = (TextView)findViewById(R.id.tv_loading);
		refreshButton = (Button) this.findViewById(R.id.btn_refresh_loading);
		backButton = (Button) this.findViewById(R.id.btn_back);
	}
    public void showLoading(){
    	refreshButton.setVisibility(View.GONE);
    	backButton.setVisibility(View.GONE);
		loadingText.setText("大王,题目准备中...");
        loadingIcon.setBackgroundResource(R.drawable.icon_isloading_pkanswer);
    }
    public void showLoadFailed(){
    	refreshButton.setVisibility(View.VISIBLE);
    	backButton.setVisibility(View.VISIBLE);
		loadingText.setText("大王,题目准备失败...");
		loadingIcon.setBackgroundResource(R.drawable.icon_loadingfailure_pkanswer);
	}

	public void setBtnRefreshOnClickListener(OnClickListener onClickListener){
		refreshButton.setOnClickListener(onClickListener);
	}
	public void setBtnBackClickListener(OnClickListener onClickListener){
		backButton.setOnClickListener(onClickListener);
	}
	
	/**
	 * Changes the visibility of the whole overlay only; its loading or failed content stays as it
	 * was last set.
	 */
	public void hide(){
		setVisibility(GONE);
	}
	public void show(){
		setVisibility(VISIBLE);
	}
}
