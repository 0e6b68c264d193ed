/*
 * Lets a parent pick which linked child to view. SelectChildrenPresenter loads the children into
 * the adapter-backed list, and tapping a row hands that item back to the presenter, which then
 * calls onMatchSuccess or gotoJoinClass. When no child is linked, a dialog offers the search
 * screen, and the button under the list also opens it. Children are fetched with tips on at
 * creation and on retry, and silently on every resume.
 */
package com.fennorix.psdapp.parents.matchchild;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.login.JoinClassActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectChildrenActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,SelectChildrenView {

    private ListView listView;

    private MEmptyView emptyView;

    private SelectChildrenAdapter adapter = null;

    private SelectChildrenPresenter presenter;

    /**
     * Starts empty and is passed to the adapter at creation; its contents later arrive through
     * showChildren.
     */
    private List<FunctionItem> functionItems = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_children);

        setTextById(R.id.tv_com_title, "您想看哪个孩子");
        setTextById(R.id.but_submit, "找孩子");
        // The presenter is created before initView because the adapter built there takes it as an
        // argument.
        presenter = new SelectChildrenPresenter(getApplicationContext(), this);
        // true lets an empty result show the no-child message and dialog.
        presenter.loadChildren(true);
        initView();
    }

    private void initView() {
        setClickListenerById(R.id.but_submit, this);
        listView = (ListView) findViewById(R.id.listView);

        adapter = new SelectChildrenAdapter(getApplicationContext(),functionItems,presenter);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        emptyView = (MEmptyView) findViewById(R.id.empty_view);
        // Binding the list lets the empty view switch between the list, a loading state and an
        // error state through showBindView, showLoading and showError.
        emptyView.setBindView(listView);
        // Retry from the error state shows loading and requests the children again with tips on,
        // so an empty result still raises the dialog.
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.showLoading();
                reloadChildren();
            }
        });
    }

    private void reloadChildren() {
        presenter.loadChildren(true);
    }

    /**
     * The dialog can't be dismissed by back or an outside tap. Its find-child button opens
     * SearchChildActivity and keeps this screen; cancel closes the dialog and finishes this
     * activity.
     */
    private void showNoBindDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("您的帐号未关联任何孩子，是否去找您的孩子")
                .setCancelable(false)
                .setPositiveButton("找孩子",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        Intent intent = new Intent(SelectChildrenActivity.this,SearchChildActivity.class);
                                        startActivity(intent);
                                        dialog.cancel();
                                    }
                                });
        builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                                finish();
                            }
                        });
        builder.show();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped item carries the child's id, name, school, phone and classes; the presenter
        // stores them and then calls back onMatchSuccess or gotoJoinClass.
        FunctionItem selectChildren = adapter.getItem(position);

        presenter.saveSelectedChild(selectChildren);

    }

    @Override
    public void showChildren(List<FunctionItem> list) {
        // Clearing first makes each load replace the rows, so repeated loads from onResume don't
        // duplicate children.
        adapter.clear();

        adapter.addAll(list);

        emptyView.showBindView();
    }

    @Override
    public void onMatchSuccess() {
        // Records a stat under a fixed id, returns result code 1005 to the caller and closes this
        // screen.
        recordFunctionStat("400008");
        setResult(1005);
        finish();
    }

    @Override
    public void showNoChildDialog() {
        // The bound list, empty here, is shown behind the dialog rather than leaving the loading
        // state up.
        emptyView.showBindView();
        showNoBindDialog();
    }

    @Override
    public void showLoadError() {
        emptyView.showError();
    }

    @Override
    public void gotoJoinClass() {
        // Reached when the chosen child has no class; JoinClassActivity opens with type 0 and this
        // screen stays underneath.
        Intent intent = new Intent(this, JoinClassActivity.class);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_submit:
                Intent intent = new Intent(this, SearchChildActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // false refreshes without tips, e.g. after returning from the search screen, so an empty
        // result doesn't raise the dialog again. onResume also runs right after onCreate, so first
        // opening sends two requests.
        presenter.loadChildren(false);
    }
}
