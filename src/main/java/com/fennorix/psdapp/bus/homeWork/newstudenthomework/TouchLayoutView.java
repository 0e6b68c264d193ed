/*
 * Splits its area into two stacked WebViews with a draggable handle image between them, so the
 * user can move the divider up and down. onInterceptTouchEvent checks whether a press lands on the
 * handle and, if so, takes the gesture from the WebViews. onTouch then moves the handle and a thin
 * line under it and resizes both panes. onSizeChanged sets the starting state: the handle's bottom
 * edge sits at half height and each pane is half the height.
 */
package com.fennorix.psdapp.bus.homeWork.newstudenthomework;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennorix.psdapp.R;

public class TouchLayoutView extends RelativeLayout implements View.OnTouchListener{

    private Context context;
    /**
     * Handle Y at the moment of the press; each move is applied as an offset from this value.
     */
    private float imgY;  //拖动的位置
    /**
     * Finger Y at the press, so the handle keeps the same offset from the finger while it is
     * dragged.
     */
    private float dy;
    /**
     * These are set only in onSizeChanged; until then both are 0, and no move can pass the range
     * check in onTouch.
     */
    private int width,height;
    private WebView webTopic = null;
    private WebView webLittleTopic = null;
    RelativeLayout.LayoutParams  imgeViewLayoutParams;
    /**
     * Shared by onInterceptTouchEvent and onTouch: set by a press on the handle and cleared on
     * release.
     */
    private boolean isDown = false; //判断是否按下图片
    ImageView imageView; //拖动的图片
    /**
     * These are the same objects passed to addView, so changing them and then calling
     * setLayoutParams resizes the panes.
     */
    private RelativeLayout.LayoutParams mTopParams;
    private RelativeLayout.LayoutParams mBottomParams;
    private View line;
    private RelativeLayout.LayoutParams lineParams;
    private String tww = "asdasdasdasdasdasdsddddd<br>ddddddddddddddddddddddddddddddddddddd<br>dddddddddddddddddddddddddasdaasdasdasdasdasdasdsddddd<br>ddddddddddddddddddddddddddddddddddddd<br>dddddddddddddddddddddddddasdaasdasdasdasdasdasdsddddd<br>ddddddddddddddddddddddddddddddddddddd<br>dddddddddddddddddddddddddasdaasdasdasdasdasdasdsddddd<br>ddddddddddddddddddddddddddddddddddddd<br>dddddddddddddddddddddddddasdaasdasdasdasdasdasdsddddd<br>ddddddddddddddddddddddddddddddddddddd<br>dddddddddddddddddddddddddasdaasdasdasdasdasdasdsddddd<br>ddddddddddddddddddddddddddddddddddddd<br>dddddddddddddddddddddddddasdaasdasdasdasdasdasdsddddd<br>ddddddddddddddddddddddddddddddddddddd<br>dddddddddddddddddddddddddasdaasdasdasdasdasdasdsddddd<br>ddddddddddddddddddddddddddddddddddddd<br>dddddddddddddddddddddddddasda";

    public TouchLayoutView(Context context) {
        this(context,null);
    }

    public TouchLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        this.context = context;
    }

    public TouchLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Receives the gesture once onInterceptTouchEvent has taken it, and always returns true so the
     * rest of the gesture keeps arriving here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            // This is the same hit test as in onInterceptTouchEvent; the bounds are strict, so a
            // press exactly on an edge does not start a drag.
            if (x > imageView.getX() && x < imageView.getX()+imageView.getWidth()
                    && y > imageView.getY() && y < imageView.getY() + imageView.getHeight()){
                dy = y;
                imgY = imageView.getY();
                isDown = true;
            }
        }else if (event.getAction() == MotionEvent.ACTION_UP) {
            isDown = false;
        }else if (event.getAction() == MotionEvent.ACTION_MOVE){
            if (isDown){
                // Limits the finger, not the handle, to the middle three fifths using integer
                // division: for height 1000, y must lie strictly between 200 and 800, and outside
                // that the handle stays put.
                if (y > height/5 && y<height/5*4)   {
                    imageView.setY(imgY + (y-dy));
                    // setY only shifts the drawn position, so the line's BELOW rule would not
                    // follow the handle; the line is moved by hand to sit right under it.
                    line.setY(imgY + (y-dy)+imageView.getHeight());
                    // The top pane ends at the handle's bottom edge and the bottom pane takes the
                    // rest: with height 1000 and a handle at 400 that is 60 high, the panes are
                    // 460 and 540.
                    mTopParams.height = (int) imageView.getY()+imageView.getHeight();
                    webTopic.setLayoutParams(mTopParams);
                    mBottomParams.height = height-((int) imageView.getY()+imageView.getHeight());
                    webLittleTopic.setLayoutParams(mBottomParams);
                }
            }
        }
        return true;
    }

    /**
     * Returning true on a press that lands on the handle sends that event and the rest of the
     * gesture to onTouch; any other press is left to the WebViews.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            if (x > imageView.getX() && x < imageView.getX()+imageView.getWidth()
                    && y > imageView.getY() && y < imageView.getY() + imageView.getHeight()){
                isDown = true;
                return true;
            }else {
                isDown = false;
            }
        }else if (ev.getAction() == MotionEvent.ACTION_UP) {
            isDown = false;
        }else if (ev.getAction() == MotionEvent.ACTION_MOVE){
            return isDown;
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Puts the handle's bottom edge at the middle: with height 1000 and a handle 60 high, the
        // top margin is 440.
        imgeViewLayoutParams.topMargin = height/2 - imgeViewLayoutParams.height;
        mTopParams.width = width;
        mTopParams.height = height/2;
        mBottomParams.width = width;
        mBottomParams.height = height/2;
        // The children were measured before this size arrived, so lay them out again once this
        // layout pass is over; a request made during it is dropped.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /**
     * The WebViews and the line are added before the handle, so the handle, added last, is drawn
     * above them.
     */
    private void initView(){
        initWeb();
        imageView = new ImageView(getContext());
        imgeViewLayoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.DIMEN_130PX),(int)getResources().getDimension(R.dimen.DIMEN_60PX));
        imageView.setId(R.id.img_tudong);
        imageView.setBackgroundResource(R.drawable.img_new_drag);
        imgeViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(imageView, imgeViewLayoutParams);
        // Touches on this layout go to onTouch.
        setOnTouchListener(this);
    }
    private void initWeb(){
        webTopic = new WebView(getContext());
        webLittleTopic = new WebView(getContext());
        webLittleTopic.setBackgroundColor(Color.parseColor("#F6F8F7"));
        mTopParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mTopParams.addRule(ALIGN_PARENT_TOP);
        addView(webTopic, mTopParams);
        mBottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mBottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(webLittleTopic, mBottomParams);

        line = new View(getContext());
        lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
        line.setBackgroundColor(Color.parseColor("#E7E7E7"));
        // This rule names the handle's id, which initView sets only after this runs;
        // RelativeLayout looks the id up when it measures.
        lineParams.addRule(RelativeLayout.BELOW, R.id.img_tudong);
        addView(line, lineParams);
    }

    /**
     * The topic markup passes through the two MyWebUtils helpers before loading, and relative
     * paths in it resolve against the fixed base URL.
     */
    public void setWebTopic(String topic) {
        String url = MyWebUtils.replaceWebStr(topic);
        webTopic.loadDataWithBaseURL("http://www.edu-portal.example/", MyWebUtils.chainingWebUrl(url), "text/html", "UTF-8", null);
    }

    /**
     * Loads the markup as given, without the helper pass used for the top pane.
     */
    public void setWebLittleTopic(String littleTopic) {
        webLittleTopic.loadDataWithBaseURL("http://www.edu-portal.example/", littleTopic, "text/html", "UTF-8", null);
    }
}
