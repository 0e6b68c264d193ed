/*
 * Dialog offering ways to earn puzzle stamina: finish homework, go to PK, or read aloud, plus a
 * close control. The caller supplies "hasPower" and "type" arguments; onCreate reads them, so they
 * must be set before the fragment is created. hasPower picks the state image, and type decides
 * whether choosing an activity also finishes the host activity. show() adds the fragment with a
 * state-loss-tolerant commit.
 */
package com.fennorix.psdapp.student.puzzlegame;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.MainActivity;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.student.homework.readaloud.ReadAloudActivity;
import com.fennorix.psdapp.student.pk.home.PkArenaHomeActivity;

public class PuzzleGameTlDialogFragment extends DialogFragment implements View.OnClickListener {
	/**
	 * Set by show() alongside dismissed.
	 */
	boolean shown;
	boolean dismissed;

	private boolean hasPower;//是否有体力

	private int type = 0;//弹出这个dialog的的来源页面：0,表示从游戏列表页出来的，1表示从webview页面出来的

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A full-screen Holo theme with no action bar is used for the dialog.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar);
		// getArguments() must be non-null by now; callers set arguments right after show(), and
		// that works only because the add transaction runs after that call.
		hasPower = getArguments().getBoolean("hasPower");
		type = getArguments().getInt("type");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A transparent window background leaves only the inflated layout's artwork visible.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View view = inflater.inflate(R.layout.dialog_puzzle_game_tl, container, false);
		bindViews(view);
		return view;
	}

	private void bindViews(View rootView) {
		RelativeLayout controller_bg = (RelativeLayout) rootView.findViewById(R.id.controller_bg);
		ImageView iv_state = (ImageView) rootView.findViewById(R.id.iv_state);
		ImageView iv_img_state = (ImageView) rootView.findViewById(R.id.iv_img_state);
		ImageView iv_go_homework = (ImageView) rootView.findViewById(R.id.iv_go_homework);
		ImageView iv_go_pk = (ImageView) rootView.findViewById(R.id.iv_go_pk);
		ImageView iv_go_read = (ImageView) rootView.findViewById(R.id.iv_go_read);

		iv_go_homework.setOnClickListener(this);
		iv_go_pk.setOnClickListener(this);
		iv_go_read.setOnClickListener(this);
		controller_bg.setOnClickListener(this);
		rootView.findViewById(R.id.iv_dialog_close).setOnClickListener(this);

		// hasPower only changes the state image; the three action buttons are wired the same way
		// either way.
		if (hasPower) {//有体力
			iv_state.setImageResource(R.drawable.img_puzzle_game_getpower);
		} else {//没有体力
			iv_state.setImageResource(R.drawable.img_puzzle_game_nopower);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_go_homework://完成作业
				// Posts an event on the default bus before opening MainActivity at index 0, so
				// subscribers there can respond to the homework shortcut.
				EventBus.getDefault().post(new EduEvent(12083));
				Intent intent = new Intent(getActivity(), MainActivity.class);
				intent.putExtra("index", 0);
				startActivity(intent);
				dismiss();
				// When opened from the game web view (type 1), that activity is finished too, so
				// backing out of the target screen does not land in the game.
				if (type == 1) getActivity().finish();
				break;
			case R.id.iv_go_pk: //去PK
				startActivity(new Intent(getActivity(), PkArenaHomeActivity.class));
				dismiss();
				if (type == 1) getActivity().finish();
				break;
			case R.id.iv_go_read: //去朗读
				startActivity(new Intent(getActivity(), ReadAloudActivity.class));
				dismiss();
				if (type == 1) getActivity().finish();
				break;
			// Tapping the backdrop or the close icon only dismisses; the host activity stays open
			// for either type.
			case R.id.controller_bg:
			case R.id.iv_dialog_close:
				dismiss();
				break;
		}
	}

	@Override
	public void show(FragmentManager fragmentManager, String tag) {
		dismissed = false;
		shown = true;
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(this, tag);
		transaction.commitAllowingStateLoss();
	}
}
