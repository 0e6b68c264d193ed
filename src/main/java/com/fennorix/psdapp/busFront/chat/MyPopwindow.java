/*
 * Wraps a PopupWindow around a layout that is inflated once in the constructor, sized to its
 * content and shown below an anchor view. setOnClick attaches the single listener given at
 * construction to chosen child views, and getView looks those children up in the same inflated
 * layout. Outside touch and focus are enabled, so a tap elsewhere closes the window.
 */
package com.fennorix.psdapp.busFront.chat;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 列表中冒泡弹框
 */
public class MyPopwindow {


    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private View showView;
    private SparseArray<View> mViews;

    /**
     * @param context 上下文
     * @param layout  布局Id
     * @param root    未使用
     * @param click   点击事件
     */
    public MyPopwindow(Context context, int layout, ViewGroup root, View.OnClickListener click) {
        inflater = LayoutInflater.from(context);
        clickListener = click;
        initPopupWindow(layout);
    }

    private void initPopupWindow(int layout) {
        // Inflating with a null parent means the root's layout params in the XML are not applied.
        // The window size comes from the WRAP_CONTENT values below.
        showView = inflater.inflate(layout, null);
        popupWindow = new PopupWindow(showView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //必须设置，不然点外部无法消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        mViews = new SparseArray<>();
    }

    /**
     * 设置动画效果
     *
     * @param animal 动画id
     */
    public void setAnimation(int animal) {
        if (popupWindow != null) {

            popupWindow.setAnimationStyle(animal);
        }
    }

    /**
     * 显示popu
     *
     * @param parent 依附的view
     */
    public void show(View parent) {
        if (popupWindow != null) {
            // showAsDropDown places the window's top-left corner at the anchor's bottom-left
            // corner.
            popupWindow.showAsDropDown(parent);
        }
    }

    /**
     * dismiss
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {

            popupWindow.dismiss();
        }
    }

    /**
     * 是否正在显示
     */
    public boolean isShow() {
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    /**
     * 对contentView中的控件添加点击事件
     *
     * @param ids 控件id，可传多个
     */
    public void setOnClick(Integer... ids) {

        if (null == showView) return;

        // Ids with no matching view in the layout are skipped without error. All matched views
        // share the one clickListener passed to the constructor.
        int len = ids.length;
        for (int i = 0; i < len; i++) {
            View v = getView(ids[i]);
            if (null == v) continue;
            v.setOnClickListener(clickListener);
        }
    }

    /**
     * 获取contentView上的控件
     *
     * @param viewId 控件id
     * @param <T>    泛型
     * @return 获取到的view
     */
    public <T extends View> T getView(int viewId) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
        // assigns the result. An id not found in the layout returns null.
        View view = showView.findViewById(viewId);
        return (T) view;
    }

}
