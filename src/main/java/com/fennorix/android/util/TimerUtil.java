/*
 * Runs a one-shot timeout and an optional repeating tick on a background HandlerThread and
 * delivers both to callbacks on the main thread. Worker handlers post to mainHandler with arg1 set
 * to 1 for a timeout or 2 for a tick, and the tick number goes in arg2. The timeout clears pending
 * ticks and quits the worker looper, which ends both. startTimer must run first, because
 * startInterval needs the worker's looper.
 */
package com.fennorix.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class TimerUtil {
	
	private OvertimeTask overtimeTask;
	private EverytimeTask everytimeTask;
	
	private HandlerThread worker;
	
	private Context context;
	
	/**
	 * 主线程处理
	 */
    private Handler mainHandler;
    
    /**
     * Incremented on the worker thread and reset to 0 on timeout, so tick numbers start at 1.
     */
    private int tickCount = 0;
	
	private Handler intervalHandler;
    
	public TimerUtil(Context context, OvertimeTask overtimeTask, EverytimeTask everytimeTask) {
		this.context = context;
		
		this.overtimeTask = overtimeTask;
		this.everytimeTask = everytimeTask;
		
		this.mainHandler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				
				// Dispatches on arg1 instead of what, because the worker handlers put the event
				// code there.
				switch (msg.arg1) {
					case 1:/* 超时 */ {
						if (TimerUtil.this.overtimeTask != null) {
							overtimeTask.onTimeout();
						}
					}
					break;
					case 2:/* 间隔事件 */ {
						if (TimerUtil.this.everytimeTask != null) {
							everytimeTask.onTick(msg.arg2);
						}
					}
					break;
				}
			}
		};
	}

	public void startTimer(long timeout, Integer interval) {
		
		this.worker = new HandlerThread("time");
		worker.start();
		
		Handler timeouthandler = new Handler(worker.getLooper()) {
			
			@Override
			public void handleMessage(Message msg) {
				Message tick = Message.obtain();
				tick.arg1 = 1;
				
				TimerUtil.this.mainHandler.sendMessage(tick);
				
				if (intervalHandler != null) {
					TimerUtil.this.tickCount = 0;
					intervalHandler.removeMessages(0);
				}
				// Quitting the looper stops the worker thread, so it delivers no later tick or
				// timeout.
				getLooper().quit();
			}
		};
		
		timeouthandler.sendEmptyMessageDelayed(1, timeout);
		
		if (null != interval) {
			startInterval(interval);
		}
	}
	
	private void startInterval(final Integer interval) {
		intervalHandler = new Handler(worker.getLooper()) {
			
			@Override
			public void handleMessage(Message msg) {
				
				tickCount ++;
				
				// Re-posts itself before notifying, so ticks keep arriving every interval ms until
				// the timeout removes them.
				sendEmptyMessageDelayed(0, interval);
				
				Message tick = Message.obtain();
				tick.arg1 = 2;
				tick.arg2 = TimerUtil.this.tickCount;
				TimerUtil.this.mainHandler.sendMessage(tick);
			}
		};
		
		intervalHandler.sendEmptyMessageDelayed(0, interval);
		
	}

	public static abstract class OvertimeTask {
		
		public abstract void onTimeout();
	}
	
	public static abstract class EverytimeTask {
		
		public abstract void onTick(int tickCount);
	}
}
