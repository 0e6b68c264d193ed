/*
 * Shows the children linked to the account as FunctionItem rows and lets the user pick one; the
 * "找孩子" button leads to SearchChildActivity. The presenter loads children on create and again on
 * every resume. It reports back through showItems, onNoChildren, showLoading, abort and
 * openJoinClass, and the adapter is given the presenter too. An MEmptyView bound to the list
 * switches between content, loading and error states, and its button retries the load.
 */
package com.fennorix.psdapp.ui.activity.more.child;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.common.FunctionItem;
import com.fennorix.psdapp.presenter.more.child.SelectChildrenPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.joinclass.JoinClassActivity;
import com.fennorix.psdapp.ui.adapter.more.child.FunctionItemAdapter;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.fennorix.psdapp.view.more.child.SelectChildrenView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择孩子界面
 */
public class SelectChildrenActivity extends BaseActivity implements View.OnClickListener,
                                                                    AdapterView.OnItemClickListener,
                                                                     SelectChildrenView {

	private ListView listView;
	private FunctionItemAdapter adapter = null;
    /**
     * The same list instance is handed to the adapter, which afterwards changes it only through
     * clear and addItems.
     */
    private List<FunctionItem> functionItems = new ArrayList<>();
    private SelectChildrenPresenter presenter;
    private MEmptyView emptyView;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_children);
		setTextById(R.id.tv_com_title, "您想看哪个孩子");
        setTextById(R.id.but_submit,"找孩子");
        presenter = new SelectChildrenPresenter(getApplicationContext(),this);
        // The first load passes true; onResume later loads with false.
        presenter.loadChildren(true);
        initViews();
		}


    /**
     * 初始化控制组件
     */
    private void initViews() {

        //给添加按钮绑定监听器
        bindClickListener(R.id.but_submit,this);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new FunctionItemAdapter(getApplicationContext(), functionItems,presenter);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        //缺省布局
        emptyView = (MEmptyView) findViewById(R.id.empty_view);
        emptyView.setBindView(listView);
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading state is shown before the retry so the user sees progress until the
                // presenter answers.
                emptyView.showLoading();
                reloadItems();
            }
        });


    }

    private void reloadItems() {
        presenter.loadChildren(true);
    }

    private void showNoChildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by back or outside taps. "找孩子" opens the search screen
        // and leaves this one open underneath, while "取消" closes the dialog and finishes this
        // screen.
        builder.setTitle("您的帐号未关联任何孩子，是否去找您的孩子").setCancelable(false).setPositiveButton("找孩子", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                Intent intent = new Intent(SelectChildrenActivity.this,SearchChildActivity.class);
                startActivity(intent);
                dialog.cancel();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                finish();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();

    }


	/**
	 * 点击列表项的时候触发事件
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		final  FunctionItem item = adapter.getItem(position);
		// The whole tapped item goes to the presenter, which decides what selecting it leads to.
		presenter.selectChild(item);
	}

    @Override
    public void showItems(List<FunctionItem> items){
        // Clearing first makes each delivery replace the rows, so reloads on resume do not
        // duplicate children.
        adapter.clear();
        adapter.addItems(items);
        emptyView.showContent();
    }

    @Override
    public void abort(){
        showToast("400008");
        // The caller receives result code 1005 before this screen closes.
        setResult(1005);
        finish();
    }

    /**
     * 当某个用户未绑定任何孩子，弹出提示绑定框
     */

    @Override
    public void onNoChildren(){
        // Switching to content first removes any loading or error state from behind the dialog.
        emptyView.showContent();
        showNoChildDialog();
    }


    /**
     * 显示错误布局
     */

    @Override
    public void showLoading(){
       emptyView.showError();
    }

    /**
     * 跳转到加入班级页面
     */

    @Override
    public void openJoinClass(){
        Intent intent = new Intent(SelectChildrenActivity.this, JoinClassActivity.class);
        // Opens the join-class screen with a "type" extra of 0.
        intent.putExtra("type",0);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.but_submit:
                startActivity(new Intent(this,SearchChildActivity.class));
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a fresh launch issues two loads, first with
        // true and then with false. Returning from the search screen reloads with false and picks
        // up any child that was just linked.
        presenter.loadChildren(false);
    }
}
