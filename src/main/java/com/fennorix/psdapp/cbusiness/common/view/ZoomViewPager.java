/*
 * A ViewPager whose touch interception and touch handling catch any exception from the base class
 * and return false instead of letting it spread.
 */
package com.fennorix.psdapp.cbusiness.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 忽略触摸事件处理中抛出异常的ViewPager
 */
public class ZoomViewPager extends ViewPager {

  public ZoomViewPager(Context context) {
    super(context);
  }

  public ZoomViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    try {
      // If interception throws, false is returned, meaning the pager does not take the gesture
      // from its children.
      return super.onInterceptTouchEvent(ev);
    } catch (Exception e) {
    }

    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    try {
      // If handling throws, false reports the event as not consumed. When that happens on a down
      // event, the pager gets no more events from that gesture.
      return super.onTouchEvent(ev);
    } catch (Exception e) {
    }

    return false;
  }
}
