/*
 * Splits its area between two WebViews stacked top and bottom, with a draggable handle and a thin
 * divider between them. onInterceptTouchEvent claims any gesture that starts on the handle so the
 * WebViews do not get it, and onTouch then moves the handle and resizes both WebViews as the
 * finger moves. onSizeChanged resets both panes to half the height whenever the view is resized.
 * The two setters load HTML into the top and bottom panes.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.MyWebUtils;

public class TouchLayoutView extends RelativeLayout implements View.OnTouchListener{

	private WebView topWebView = null;
	private WebView bottomWebView = null;
	ImageView dragHandle;
	private View divider;
	
	private float handleStartY; // handle Y position when the drag started
	private int width;
	private int height;
	private boolean dragging = false;
	/**
	 * Finger Y at the start of a drag; the handle moves by the finger's offset from this point.
	 */
	private float downY;
	
	private Context context;
	RelativeLayout.LayoutParams handleParams;
	private RelativeLayout.LayoutParams topWebParams;
	private RelativeLayout.LayoutParams bottomWebParams;
	private RelativeLayout.LayoutParams dividerParams;

	
	public TouchLayoutView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		float x = event.getX();
		float y = event.getY();
		
		// The drag starts only when the press lands strictly inside the handle's bounds.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			if(x > dragHandle.getX() && x < dragHandle.getX() + dragHandle.getWidth() &&
					y > dragHandle.getY() && y < dragHandle.getY() + dragHandle.getHeight()) {
				downY = y;
				handleStartY = dragHandle.getY();
				dragging = true;
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_UP) {
			dragging = false;
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE && dragging) {
			// Moves are applied only while the finger stays in the middle three fifths, e.g. for
			// height 1000 between 200 and 800; outside that band the handle stays where it was.
			if(y > (height/5) && y < (height/5)*4) {
				// Worked example: handle at 480, press at 490 and finger at 600 give handle Y 590;
				// with a 40-pixel handle the top pane becomes 630 and the bottom 1000 - 630 = 370.
				dragHandle.setY(handleStartY + (y - downY));
				divider.setY(handleStartY+(y - downY)+dragHandle.getHeight());
				topWebParams.height = (int)dragHandle.getY() + dragHandle.getHeight();
				topWebView.setLayoutParams(topWebParams);
				bottomWebParams.height = height - ((int)dragHandle.getY() + dragHandle.getHeight());
				bottomWebView.setLayoutParams(bottomWebParams);
			}
		}
		// Always consumes the event so the later moves of the same gesture keep arriving here.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			if(x > dragHandle.getX() && x < dragHandle.getX() + dragHandle.getWidth() &&
					y > dragHandle.getY() && y < dragHandle.getY() + dragHandle.getHeight()) {
				// Returning true on a press over the handle takes the gesture away from the
				// WebViews for the rest of the drag.
				dragging = true;
				return true;
			}else{
				dragging = false; 
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_UP) {
			dragging = false;
			return false;
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE) {
			// Moves are taken over only while a handle drag is active, so ordinary scrolling still
			// reaches the WebViews.
			return dragging;
		}
		return false;
	}
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		
		// Places the handle just above the middle: height 1000 and a 40-pixel handle give a top
		// margin of 460.
		handleParams.topMargin = height/2 - handleParams.height;
		
		topWebParams.width = width;
		topWebParams.height = height/2;
		
		bottomWebParams.width = width;
		bottomWebParams.height = height/2;
		// The children were measured before this size arrived, so lay them out again once this
		// layout pass is over; a request made during it is dropped.
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});
    }
	
	private void initViews(){
		initWebViews();
		
		dragHandle = new ImageView(getContext());
		// The size comes from dimension resources, truncated to whole pixels.
		handleParams = new LayoutParams((int)getResources().getDimension(R.dimen.DIMEN_90PX),
				(int)getResources().getDimension(R.dimen.DIMEN_40PX));
		// The divider's BELOW rule in initWebViews refers to this id.
		dragHandle.setId(R.id.img_tudong);
		dragHandle.setBackgroundResource(R.drawable.img_new_drag);
		handleParams.addRule(CENTER_HORIZONTAL);
		addView(dragHandle, handleParams);
		
		// Registers itself as its own touch listener, so events that reach this layout go to
		// onTouch.
		setOnTouchListener(this);
	}
	private void initWebViews(){
		topWebView = new WebView(getContext());
		bottomWebView = new WebView(getContext());
		
		// Both panes start at MATCH_PARENT; onSizeChanged sets their real widths and heights.
		topWebParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		topWebParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	
		addView(topWebView, topWebParams);
		
		bottomWebParams = new LayoutParams(LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT);
		bottomWebParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(bottomWebView, bottomWebParams);
		
		divider = new View(getContext());
		dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT,2);
		divider.setBackgroundColor(Color.parseColor("#E7E7E7"));
		dividerParams.addRule(RelativeLayout.BELOW, R.id.img_tudong);
		addView(divider, dividerParams);
	}

	public TouchLayoutView (Context context){
		this(context, null);
	}
	public TouchLayoutView(Context context,AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public void setWebTopic(String topic){
		topic = MyWebUtils.fixImagePaths(topic);
		topic = MyWebUtils.wrapHtml(topic);
		// Relative references in the wrapped HTML resolve against this fixed base URL.
		topWebView.loadDataWithBaseURL("http://www.host.example/", topic, "text/html", "UTF-8", null);
	}
	public void setWebLittleTopic(String topic){
		// Unlike setWebTopic, the content is loaded as given, without path fixing or wrapping.
		bottomWebView.loadDataWithBaseURL("http://www.host.example/", topic, "text/html", "UTF-8", null);
	
	}

}
