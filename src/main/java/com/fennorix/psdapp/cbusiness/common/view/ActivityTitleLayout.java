/*
 * Custom title bar that inflates activity_title_layout inside itself and fills it from XML
 * attributes: a title, an optional right title, a right image and whether the back button shows.
 * The constructor reads all of these. The setters then let the host screen change the texts, the
 * back button visibility, the inner background color and the right image animation.
 */
package com.fennorix.psdapp.cbusiness.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;

public class ActivityTitleLayout extends RelativeLayout {
	private TextView titleText;
	private Button backButton;
	private final TextView rightTitleText;
	private final ImageView rightImage;
	private final View titleView;

	public ActivityTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(context.getResources().getColor(R.color.theme_main_blue));
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.activity_title_layout);
		// Attributes are read by index in the activity_title_layout styleable: 0 title, 1 right
		// title, 2 right drawable and 3 the back button flag, which defaults to true when absent.
		String title = typedArray.getString(0);
		String rightTitle = typedArray.getString(1);
		boolean hasLogin = typedArray.getBoolean(3, true);
		// Inflated without a parent, so the addView call below supplies its layout params: full
		// width, with the height wrapping the content.
		titleView = LayoutInflater.from(context).inflate(R.layout.activity_title_layout, null);
		Drawable dralwable = typedArray.getDrawable(2);
		LinearLayout rightLayout = (LinearLayout) titleView.findViewById(R.id.ll_right_feature);
		backButton = (Button) titleView.findViewById(R.id.btn_back);
		if (hasLogin){
			backButton.setVisibility(VISIBLE);
		}else{
			backButton.setVisibility(GONE);
		}
		rightImage = (ImageView) titleView.findViewById(R.id.iv_right_img);
		titleText = (TextView) titleView.findViewById(R.id.tv_com_title);
		rightTitleText = (TextView) titleView.findViewById(R.id.tv_right_title);
		titleText.setText(title);
		rightTitleText.setText(rightTitle);

		addView(titleView, getWrapParams());

		// The right section is made visible only for a non-empty right title; otherwise it keeps
		// the visibility set in the layout file.
		if (!StringUtil.isEmpty(rightTitle)){
			rightLayout.setVisibility(VISIBLE);
			rightTitleText.setText(rightTitle);
		}
		rightImage.setImageDrawable(dralwable);

		typedArray.recycle();
	}

	private RelativeLayout.LayoutParams getWrapParams() {
		return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setTitle(String title){
		titleText.setText(title);
	}

	public void setRightTitle(String title){
		rightTitleText.setText(title);
	}
	public void setBtnBackState(int VisibleSte){
		backButton.setVisibility(VisibleSte);
	}

	public void setViewBackground(int id){
		// Colors the inner inflated view, which is drawn over this layout's own theme blue. The
		// argument is a color value, not a resource id.
		titleView.setBackgroundColor(id);
	}

	public void setRightImgAnimation(Animation anim){
		rightImage.startAnimation(anim);
	}
}
