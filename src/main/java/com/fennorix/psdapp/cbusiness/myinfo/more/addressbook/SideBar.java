/*
 * Draws a vertical index of A to Z plus "#" and reports which letter a finger is over. Touch
 * handling turns the y position into an index into LETTERS, highlights that letter, shows it in
 * the optional hint TextView and notifies the listener, but only when the index changes. Lifting
 * the finger clears the highlight and hides the hint.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.addressbook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fennorix.psdapp.R;

/**
 * 自定义右边的字母索引控件
 */
public class  SideBar extends View {


	/**
	 * A-Z字母集合
	 */
	public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z", "#"};
	/**
	 * -1 means no letter is highlighted, and it is the value restored on ACTION_UP.
	 */
	private int currentIndex = -1;
	private OnTouchingLetterChangedListener listener;
	private Paint paint = new Paint();

	private TextView hintView;
	private int textSize;//里面的字体大小



	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideBar(Context context) {
		super(context);
	}

	public void setTextView(TextView textView) {
		this.hintView = textView;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//AZ字体
		textSize=(int)(getResources().getDimension(R.dimen.DIMEN_30PX));

		int height = getHeight();
		int width = getWidth();
		// Integer division gives each of the 27 entries an equal band; at a height of 540 px each
		// band is 20 px, and letter i has its baseline at 20 * (i + 1).
		int singleHeight = height / LETTERS.length;

		for (int i = 0; i < LETTERS.length; i++) {

			paint.setColor(Color.parseColor("#555555"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			// 选中的状态
			if (i == currentIndex) {

				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			//计算要写的文字位置
			float x = width / 2 - paint.measureText(LETTERS[i]) / 2;
			float y = singleHeight * i + singleHeight;

			canvas.drawText(LETTERS[i], x, y, paint);
			// Resetting clears the highlight colour and fake bold so they do not carry over to the
			// next letter; every attribute is set again at the top of the loop.
			paint.reset();
		}

	}




	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldcurrentIndex = currentIndex;
		final OnTouchingLetterChangedListener listener = this.listener;
		// Same band mapping as onDraw: y = 100 on a 540 px view gives (int)(100 / 540 * 27) = 5,
		// which is "F". A touch at or below the bottom gives 27 or more and is ignored by the
		// range check.
		final int currentIndex = (int) (y / getHeight() * LETTERS.length);

		switch (action) {
			case MotionEvent.ACTION_UP:
				//Touch Up
				setBackgroundDrawable(new ColorDrawable(0x00000000));
				this.currentIndex = -1;
				invalidate();
				if (hintView != null) {
					hintView.setVisibility(View.INVISIBLE);
				}
				break;
			// Every action other than ACTION_UP, ACTION_CANCEL included, is handled as a press or
			// move.
			default:
				//Touch Down and Move
				if (oldcurrentIndex != currentIndex) {
					if (currentIndex >= 0
							&& currentIndex < LETTERS.length) {
						if (listener != null) {
							listener.onTouchingLetterChanged(LETTERS[currentIndex]);
						}
						if (hintView != null) {
							hintView.setText(LETTERS[currentIndex]);
							hintView.setVisibility(View.VISIBLE);
						}

						this.currentIndex = currentIndex;
						invalidate();
					}
				}
				break;
		}
		return true;
	}
	/**
	 * 设置字母切换监听
	 * @param listener
	 */
	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener){

			this.listener = listener;
    }

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

}
