/*
 * Splits the area into two stacked WebViews with a draggable handle between them. onSizeChanged
 * gives each WebView half the height, places the handle just above the midline and keeps a thin
 * divider below it. onInterceptTouchEvent takes a gesture only when it starts on the handle.
 * onTouch then moves the handle and divider and resizes both WebViews to the new split.
 */
package com.fennorix.psdapp.ui.view.homework.student;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.HtmlUtils;

public class TouchLayoutView extends RelativeLayout implements View.OnTouchListener {

    private WebView topWebView = null;
    private WebView bottomWebView = null;
    private Context context;

    /**
     * 记录是否正在拖动
     */
    private boolean dragging = false;

    /**
     * 拖动起始位置
     * */
    private float touchStartY;
    /**
     * The handle's y at the start of a drag; each move is applied as an offset from this value and
     * touchStartY.
     */
    private float dragStartTop;

    ImageView dragHandle;
    /**
     * Set in onSizeChanged and zero until the first layout; the drag limits in onTouch depend on
     * it.
     */
    private int viewHeight;
    private int viewWidth;
    private LayoutParams topWebParams,
            dragHandleParams,
            bottomWebParams,
            dividerParams;

    private View divider;



    public TouchLayoutView(Context context) {
        this(context, null);
    }
    public TouchLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }
    public TouchLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The handle's bottom lands on the midline; for example, a height of 1000 and a 40 px
        // handle give a top margin of 460.
        dragHandleParams.topMargin = (viewHeight / 2) - dragHandleParams.height;
        topWebParams.width = viewWidth;
        topWebParams.height = viewHeight / 2;
        bottomWebParams.width = viewWidth;
        bottomWebParams.height = viewHeight /2;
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
     * 初始化TouchLayout
     * */
    private void initLayout(){
        initWebViews();

        // 初始化拖动把手
        dragHandle = new ImageView(getContext());
        dragHandleParams = new LayoutParams((int) getResources().getDimension(R.dimen.DIMEN_90PX), (int) getResources().getDimension(R.dimen.DIMEN_40PX));
        dragHandle.setId(R.id.img_tudong);
        dragHandle.setBackgroundResource(R.drawable.img_new_drag);
        dragHandleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(dragHandle, dragHandleParams);

        // The layout listens to its own touches; it receives only gestures it intercepts or that
        // the WebViews leave unhandled.
        setOnTouchListener(this);
    }

    private void initWebViews(){

        topWebView = new WebView(getContext());
        bottomWebView = new WebView(getContext());
        topWebParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        topWebParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(topWebView, topWebParams);

        bottomWebParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        bottomWebParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(bottomWebView, bottomWebParams);

        divider = new View(getContext());
        // A two-pixel line kept below the handle by the BELOW rule; during drags it is moved
        // directly with setY.
        dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT,2);
        divider.setBackgroundColor(Color.parseColor("#E7E7E7"));
        dividerParams.addRule(BELOW, R.id.img_tudong);
        addView(divider, dividerParams);
    }

    /**
     * 设置顶层WebView展示的内容
     *
     * @param html
     *            希望放在上部WebView展示的HTML文本
     */
    public void setWebTopic(String html){
        String topicHtml = HtmlUtils.formatTopic(html);
        // The topic HTML is formatted and wrapped by HtmlUtils first, and the base URL lets
        // relative resources in it resolve.
        topWebView.loadDataWithBaseURL("http://www.edu-portal.example/",
                HtmlUtils.wrapHtml(topicHtml),
                "text/html", "UTF-8", null);
    }



    /**
     * 设置底层WebView展示的内容
     * @param html
     *            希望放在下部WebView展示的HTML文本
     */
    public void setWebLittleTopic(String html){
        // Unlike setWebTopic, the HTML is loaded as given, without HtmlUtils formatting.
        bottomWebView.loadDataWithBaseURL("http://www.edu-portal.example/", html, "text/html", "UTF-8", null);
    }

    /**
     * 使得TouchLayout进入准备状态
     *
     * @param event
     *            触屏事件
     * @return 是否拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        float touchX = event.getX();
        float touchY = event.getY();

        // Only a press strictly inside the handle's bounds starts a drag; later moves are
        // intercepted only while dragging, so other gestures reach the WebViews.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(touchX > dragHandle.getX() && touchX < (dragHandle.getX() + dragHandle.getWidth())
                    && touchY > dragHandle.getY() && touchY < dragHandle.getY() + dragHandle.getHeight()){
                dragging = true;
                intercept = true;
            } else
                dragging = false;
        } else if(event.getAction() == MotionEvent.ACTION_UP){
            dragging = false;
            intercept = false;
        } else if(event.getAction() == MotionEvent.ACTION_MOVE){
            intercept = dragging ? true:false;
        }

        return intercept;
    }

    /**
     * 拖动事件处理
     *
     * @param view
     *            Touch对应的View
     * @param event
     *            Touch事件
     * @return 是否成功响应Touch
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        // An intercepted press also arrives here and records the start point that later moves use.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(touchX > dragHandle.getX() && touchX < (dragHandle.getX() + dragHandle.getWidth()))
                if(touchY > dragHandle.getY() && touchY < dragHandle.getY() + dragHandle.getHeight()){
                    touchStartY = touchY;
                    dragStartTop = dragHandle.getY();
                    dragging = true;
                }
        }else if(event.getAction() == MotionEvent.ACTION_UP){
            dragging = false;
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
            if(dragging){
                // Moves take effect only while the finger stays within the middle three fifths,
                // e.g. between 200 and 800 for a height of 1000; outside that band the split stays
                // put.
                if(touchY > viewHeight / 5 && touchY < (viewHeight / 5) * 4){
                    dragHandle.setY(dragStartTop + (touchY - touchStartY));
                    divider.setY(touchY - touchStartY + dragStartTop + dragHandle.getHeight());
                    // For example, with a height of 1000 and a 40 px handle at 460 dragged down
                    // 100, the handle moves to 560, the top WebView becomes 600 high and the
                    // bottom one 400.
                    topWebParams.height = (int) dragHandle.getY()+dragHandle.getHeight();
                    topWebView.setLayoutParams(topWebParams);
                    bottomWebParams.height = viewHeight - ((int) dragHandle
                            .getY()+dragHandle.getHeight());
                    bottomWebView.setLayoutParams(bottomWebParams);
                }
            }
        }
        // Every event is reported as consumed, so a gesture that reaches this layout is not passed
        // on to its parent.
        return true;
    }
}
