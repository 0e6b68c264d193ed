/*
 * Runs a three-digit draw. Tapping the button calls startLotto, which starts spinTask on the
 * main-looper handler and posts the draw request. spinTask advances every unstopped reel one digit
 * per SPIN_STEP and redraws it through DigitAdapter. Once the request has succeeded and
 * MIN_SPIN_TIME has passed, the reels lock left to right as each reaches its target.
 * onRequestSuccess only stores wealth, integral and the targets and sets resultReady, leaving the
 * stopping to spinTask; when all reels stop, finishDraw reports the stored values. A failed
 * request stops the spin and re-enables the button.
 */
package com.fennorix.psdapp.cbusiness.common.view.lotto;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennorix.psdapp.cbusiness.common.view.lotto.adapters.AbstractWheelAdapter;
import com.fennorix.psdapp.cbusiness.common.view.lotto.adapters.WheelViewAdapter;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

/**
 * 签到抽奖: three digit reels and a start button. Start asks the server to draw
 * (ResBox.signLottery) while the reels spin; the reels then stop on the last three digits of the
 * integral won and the listener gets the wealth and integral.
 */
public class LottoView extends LinearLayout {
    private static final int REEL_COUNT = 3;
    /**
     * Milliseconds between reel steps.
     */
    private static final long SPIN_STEP = 60;
    /**
     * Shortest spin in milliseconds, counted from startLotto, before any reel may lock.
     */
    private static final long MIN_SPIN_TIME = 1500;

    private final FrameLayout[] reels = new FrameLayout[REEL_COUNT];
    /**
     * Current digit on each reel, carried over from one draw to the next.
     */
    private final int[] positions = new int[REEL_COUNT];
    /**
     * Digits the reels stop on, most significant first.
     */
    private final int[] targets = new int[REEL_COUNT];
    private final WheelViewAdapter adapter = new DigitAdapter();
    /**
     * Bound to the main looper, so spin steps and the failure handling run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Button startButton;
    private OnLottoListener listener;
    private boolean running;
    private boolean resultReady;
    /**
     * Reels before this index are locked, and spinTask moves only the rest.
     */
    private int stoppedReels;
    private long spinStart;
    private int wealth;
    private int integral;

    /**
     * Hears the draw's result. Screens implement this under one of these names.
     */
    public interface OnLottoListener {
        default void onLottoResult(int wealth, int integral) {
        }

        default void onLottoFinished(int wealth, int integral) {
        }
    }

    private final Runnable spinTask = new Runnable() {
        @Override
        public void run() {
            // If the result arrives 1.2 s after the start, canStop stays false until 1.5 s have
            // passed, and only then may reels lock.
            boolean canStop = resultReady && System.currentTimeMillis() - spinStart >= MIN_SPIN_TIME;
            for (int i = stoppedReels; i < REEL_COUNT; i++) {
                positions[i] = (positions[i] + 1) % adapter.getItemsCount();
                showItem(i);
            }
            // Reels stop left to right, each when it reaches its target digit.
            if (canStop && positions[stoppedReels] == targets[stoppedReels]) {
                // At most one reel locks per step, and the next reel has already moved on this
                // step, so it spins on until it next shows its own digit: with targets 4, 2, 7,
                // reel 0 locks on 4 and reel 1 keeps turning until it reaches 2.
                stoppedReels++;
            }
            // Reposts itself until all three reels have locked; the final step calls finishDraw
            // instead of reposting.
            if (stoppedReels < REEL_COUNT) {
                handler.postDelayed(this, SPIN_STEP);
            } else {
                finishDraw();
            }
        }
    };

    public LottoView(Context context) {
        this(context, null);
    }

    public LottoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LinearLayout reelRow = new LinearLayout(context);
        reelRow.setGravity(Gravity.CENTER);
        // 48dp squares, truncated to whole pixels rather than rounded.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < REEL_COUNT; i++) {
            reels[i] = new FrameLayout(context);
            reelRow.addView(reels[i], new LayoutParams(size, size));
            showItem(i);
        }
        addView(reelRow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        startButton = new Button(context);
        startButton.setText("抽奖");
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLotto();
            }
        });
        addView(startButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnLottoListener(OnLottoListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isLotteryRunning() {
        return running;
    }

    private void showItem(int reel) {
        // Passes the reel's current child as the cached view so each step only changes its text.
        View cached = reels[reel].getChildCount() > 0 ? reels[reel].getChildAt(0) : null;
        View item = adapter.getItemView(positions[reel], cached, reels[reel]);
        // Children are swapped only when the adapter returned a new view, as on the first call.
        if (item != cached) {
            reels[reel].removeAllViews();
            reels[reel].addView(item);
        }
    }

    /**
     * Does nothing while a draw runs.
     */
    private void startLotto() {
        // Ignores a second tap during a draw.
        if (running) {
            return;
        }
        running = true;
        resultReady = false;
        stoppedReels = 0;
        spinStart = System.currentTimeMillis();
        startButton.setEnabled(false);
        // Spinning starts before the request so the reels move while the answer is awaited.
        handler.post(spinTask);
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userId", Token.getMainUserId());
        OkHttp3Utils.post(getContext(), ResBox.getInstance().signLottery(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                wealth = response.getInt("wealth");
                integral = response.getInt("integral");
                // Takes the last three decimal digits of |integral|: 1234 gives targets 2, 3, 4
                // and 7 gives 0, 0, 7.
                int digits = Math.abs(integral);
                for (int i = REEL_COUNT - 1; i >= 0; i--) {
                    targets[i] = digits % 10;
                    digits /= 10;
                }
                // Set only after the targets are written, because spinTask starts comparing
                // against them once this is true.
                resultReady = true;
            }

            @Override
            public void onRequestFail(final HttpResponse response) {
                // Posted to the handler so stopping the spin and showing the toast happen on the
                // main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Removing spinTask leaves the reels on whatever digits they were showing.
                        handler.removeCallbacks(spinTask);
                        running = false;
                        startButton.setEnabled(true);
                        Toast.makeText(getContext(), response.getResMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void finishDraw() {
        // Called from spinTask once every reel has locked, with the values stored by
        // onRequestSuccess.
        running = false;
        if (listener != null) {
            listener.onLottoResult(wealth, integral);
            listener.onLottoFinished(wealth, integral);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the spin if the view leaves the window during a draw.
        handler.removeCallbacks(spinTask);
        super.onDetachedFromWindow();
    }

    /** The digits 0 to 9, one per reel position. */
    private static class DigitAdapter extends AbstractWheelAdapter {
        @Override
        public int getItemsCount() {
            return 10;
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            // Reuses a cached TextView so each reel keeps a single child; the index is the digit
            // shown.
            TextView text = cachedView instanceof TextView ? (TextView) cachedView : new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextSize(28);
            text.setTextColor(Color.RED);
            text.setText(String.valueOf(index));
            return text;
        }
    }
}
