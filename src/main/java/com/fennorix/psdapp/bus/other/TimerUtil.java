/*
 * Runs a one-shot timeout and an optional repeating tick on a background HandlerThread, and
 * forwards both to the main thread through handler, keyed by msg.arg1. When the timeout fires it
 * sends OVERTIME, stops pending ticks, resets count and quits the thread's looper. The tick
 * handler reposts itself every everyMs, increments count and passes it to EverytimeTask as arg2.
 */
package com.fennorix.psdapp.bus.other;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class TimerUtil {

	private Handler handler;
	private Handler timeHandler;
	private Context context;
	private static final int OVERTIME = 1;
	private static final int EVERYTIME = 2;
	private HandlerThread handlerThread;
	private OvertimeTask overtimeTask;
	private EverytimeTask everytimeTask;

	private int count = 0;
	public TimerUtil(Context context, OvertimeTask overtimeTask) {
		this(context, overtimeTask, null);
	}
	public TimerUtil(Context context, EverytimeTask everytimeTask) {
		this(context, null, everytimeTask);
	}
	public TimerUtil(Context context, OvertimeTask overtimeTask, EverytimeTask everytimeTask) {
		this.context = context;
		this.overtimeTask = overtimeTask;
		this.everytimeTask = everytimeTask;
		// Callbacks run on the main looper, so the tasks can update views directly.
		handler = new Handler(this.context.getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				switch (msg.arg1) {
				case OVERTIME:
					if (null != TimerUtil.this.overtimeTask) {
						overtimeTask.overtime();
					}
					break;
				case EVERYTIME:
					if (null != TimerUtil.this.everytimeTask) {
						everytimeTask.everytime(msg.arg2);
					}
				default:
					break;
				}
			};
		};
	}
	/**
	 * 
	 * @param total 总时间
	 * @param everyMs 每间隔时间
	 */
	public void start(long total, final Integer everyMs){
		
		// Each call creates a new thread. The timeout and tick handlers share its looper, so
		// quitting that looper ends both.
		handlerThread = new HandlerThread("time");
		handlerThread.start();
		new Handler(handlerThread.getLooper()) {
			public void handleMessage(android.os.Message msg) {
				Message message = Message.obtain();
				message.arg1 = OVERTIME;
				handler.sendMessage(message);
				if (null != timeHandler) {
					count = 0;
					timeHandler.removeMessages(0);
				}
				getLooper().quit();
			};
				
		}.sendEmptyMessageDelayed(OVERTIME, total);
		if (null != everyMs) {
			doTaskEveryMS(everyMs);
		}
		
	}

	public void start(int total){
		start(total, null);
	}
	
	private void doTaskEveryMS(final Integer everyMs){
		timeHandler = new Handler(handlerThread.getLooper()) {
			public void handleMessage(android.os.Message msg) {
				// The next tick is scheduled before the main thread is notified, so with everyMs
				// 1000 the counts 1, 2 and 3 arrive about 1 s, 2 s and 3 s after start.
				count++;
				sendEmptyMessageDelayed(0, everyMs);
				Message message = Message.obtain();
				message.arg1 = EVERYTIME;
				message.arg2 = count;
				handler.sendMessage(message);
			};
		};
		timeHandler.sendEmptyMessageDelayed(0, everyMs);
	}
	
	/**
	 * Quits the background looper and removes pending messages with what 0. Message.obtain leaves
	 * what at 0, so queued main-thread callbacks are dropped too.
	 */
	public void cancelTask(){
		if (null != handlerThread) {
			handlerThread.quit();
		}
		if (null != handler) {
			handler.removeMessages(0);
		}
		if (null != timeHandler) {
			timeHandler.removeMessages(0);
		}
	}
	/**
	 * 时间到了
	 *
	 */
	public static abstract class OvertimeTask{
		public abstract void overtime();
	}
	/**
	 * 每多长时间执行点什么
	 *
	 */
	public static abstract class EverytimeTask{
		public abstract void everytime(int count);
	}
	
}
