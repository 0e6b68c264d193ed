/*
 * Shows the children found by a search, passed in as the "childlist" intent extra, and lets the
 * user confirm which one is theirs. Tapping a row opens a dialog naming the child's school and
 * name. "是" hands that child's user id to the presenter, and "不是" only dismisses the dialog. The
 * presenter is given this activity as its view, and close() from that interface ends the screen.
 */
package com.fennorix.psdapp.ui.activity.more.child;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.more.child.Child;
import com.fennorix.psdapp.presenter.more.child.MatchChildrenPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.more.child.ChildAdapter;
import com.fennorix.psdapp.view.more.child.MatchChildrenView;

import java.util.ArrayList;

/**
 * 确认搜索到的孩子
 */
public class MatchChildrenActivity extends BaseActivity implements AdapterView.OnItemClickListener, MatchChildrenView {

	private ArrayList<Child> childList;
	private MatchChildrenPresenter presenter;
	private ChildAdapter adapter = null;
	private ListView listView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_children);
		// If the extra is missing, childList stays null and is passed to the adapter as it is.
		if(getIntent().getSerializableExtra("childlist") != null) {
			childList= (ArrayList<Child>) getIntent().getSerializableExtra("childlist");
		}
		setTextById(R.id.tv_com_title, "选择您的孩子");
		// The presenter gets the application context rather than the activity, plus this activity
		// as the view it reports back to.
		presenter = new MatchChildrenPresenter(getApplicationContext(), this);

		initListView();


	}


	private void initListView() {
		listView = (ListView) findViewById(R.id.listView);
		adapter = new ChildAdapter(getApplicationContext(), childList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 // The adapter's item at the tapped position is the Child shown in that row, so it can go
		 // straight into the dialog.
		 showConfirmDialog(adapter.getItem(position));
	}


	@Override
	public void close() {
		finish();
	}

	private void showConfirmDialog(final Child child) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setCancelable(false) stops back presses and outside taps from dismissing the dialog, so
		// the user must answer with one of the two buttons.
		builder.setMessage(child.getSchoolName() + "的"+child.getTrueName() +"是您的孩子吗").setCancelable(false).setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				presenter.confirmChild(child.getUserId());
			}
		});
		builder.setNegativeButton("不是", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();


	}
}
