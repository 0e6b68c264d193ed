/*
 * Wraps a recording dialog whose icon, volume image and message text switch between recording,
 * cancel and error hints. Each update method does nothing unless the dialog is showing, so calls
 * made before show() or after dismiss() are ignored.
 */
package com.fennorix.psdapp.cbusiness.common.view.record;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.psdapp.R;

/**
 * 
 *语音录制弹出框
 */
public class RecordDialog {
	
	private Context context;
	private Dialog dialog;
	private TextView messageView;
	private ImageView iconView;
	private ImageView voiceView;

	public RecordDialog(Context context) {
		this.context = context;
	}

	/**
	 * A new dialog and view are inflated on each call, and the other methods rely on the view
	 * fields set here.
	 */
	public void show() {
		dialog = new Dialog(context, R.style.Theme_Recorder_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_recorder, null);
		messageView = (TextView) view.findViewById(R.id.tx_msg);
		iconView = (ImageView) view.findViewById(R.id.img_recorder_icon);
		voiceView = (ImageView) view.findViewById(R.id.img_voice);
		dialog.setContentView(view);
		dialog.show();
	}

	public void showCancelHint() {
		if (dialog != null && dialog.isShowing()) {
			iconView.setImageResource(R.drawable.cancel);
			voiceView.setVisibility(View.GONE);
			messageView.setText("松开手指，取消发送");
		}
	}

	public void showMessage(String message) {
		if (dialog != null && dialog.isShowing()) {
			iconView.setImageResource(R.drawable.voice_to_short);
			voiceView.setVisibility(View.GONE);
			messageView.setText(message);
		}
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// Set to null so that later hint and volume calls stay no-ops until show() runs again.
			dialog = null;
		}
	}

	public void setVolume(int level) {
		if (dialog != null && dialog.isShowing()) {
			// Example: level 3 looks up the drawable named v3 in the app package. An unknown name
			// makes getIdentifier return 0.
			int resId = context.getResources().getIdentifier("v" + level, "drawable", context.getPackageName());
			voiceView.setImageResource(resId);
		}
	}

	public void showRecordingHint() {
		if (dialog != null && dialog.isShowing()) {
			iconView.setImageResource(R.drawable.recorder);
			voiceView.setVisibility(View.VISIBLE);
			messageView.setText("手指上滑，取消发送");
		}
	}
}
