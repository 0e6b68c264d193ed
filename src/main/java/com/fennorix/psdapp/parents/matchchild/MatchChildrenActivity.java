/*
 * Lets a parent pick their own child from the list SearchChildActivity found. The list arrives as
 * the "childlist" extra and feeds MatchChildrenAdapter. Tapping a row asks for confirmation that
 * names the school and the child, and "是" sends that child's user id through
 * MatchChildrenPresenter. Once the server accepts, onMatchSuccess closes the screen; "不是" only
 * dismisses the dialog.
 */
package com.fennorix.psdapp.parents.matchchild;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;

import java.util.ArrayList;

public class MatchChildrenActivity extends BaseActivity implements AdapterView.OnItemClickListener, MatchChildrenView {
    private ListView listView;
    private ArrayList<Child> children ;

    private MatchChildrenAdapter adapter = null;
    private MatchChildrenPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_children);
        // The extra is cast back to ArrayList<Child>; without it, children stays null.
        if(getIntent().getSerializableExtra("childlist")!=null){
            children = (ArrayList<Child>) getIntent().getSerializableExtra("childlist");
        }
        setTextById(R.id.tv_com_title, "选择您的孩子");
        presenter = new MatchChildrenPresenter(getApplicationContext(), this);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new MatchChildrenAdapter(getApplicationContext(), children);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showConfirmDialog(adapter.getItem(position));
    }

    @Override
    public void onMatchSuccess() {
        finish();
    }

    private void showConfirmDialog(final Child child) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Because the dialog is not cancelable, it closes only through one of its two buttons.
        builder.setMessage(child.getSchoolName() + "的" + child.getTrueName() + "是您的孩子吗")
                .setCancelable(false)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    presenter.matchChild(child.getUserId());
                    }
                });
        builder.setNegativeButton("不是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }
}
