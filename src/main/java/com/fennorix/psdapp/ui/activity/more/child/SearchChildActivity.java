/*
 * Collects province, city, head teacher name and child name, then asks the presenter to search.
 * Province and city are chosen by starting RegionSelectionActivity with request code 0x2003; the
 * city picker is given the current province code. onActivityResult reads the type, areaCode and
 * areaName it returns. Search disables the button until the presenter calls enableSearch or
 * onSearchDone back. It may instead call showChildren, which opens MatchChildrenActivity with the
 * results and finishes this screen.
 */
package com.fennorix.psdapp.ui.activity.more.child;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.more.child.Child;
import com.fennorix.psdapp.presenter.more.child.SearchChildPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.view.more.child.SearchChildView;

import java.io.Serializable;
import java.util.List;

/**
 * 搜孩子
 */
public class SearchChildActivity extends BaseActivity implements View.OnClickListener,SearchChildView {

    private TextView provinceView, cityView;
    private EditText teacherNameInput, childNameInput;
    private Button searchButton;
    private SearchChildPresenter presenter;
    /**
     * Starting every field at "" rather than null lets the equality and emptiness checks run
     * before anything is picked.
     */
    private String provinceName = "", teacherName = "", cityName = "",provinceCode = "",cityCode = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_child);
        initViews();
    }


    /**
     * 初始化控件
     */

    private void initViews() {

        provinceView = (TextView) findViewById(R.id.tv_province);
        cityView = (TextView) findViewById(R.id.tv_city);
        teacherNameInput = (EditText) findViewById(R.id.et_teacher_name);
        childNameInput = (EditText) findViewById(R.id.et_child_name);
        searchButton = (Button) findViewById(R.id.btn_search);

        presenter = new SearchChildPresenter(this,this);

        searchButton.setOnClickListener(this);
        provinceView.setOnClickListener(this);
        cityView.setOnClickListener(this);
    }

    /**
     * 事件总处理
     * @param view
     */

    @Override
    public void onClick(View view) {
        handleClick(view);
    }

    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.tv_province:
                // An empty code makes the picker list provinces, so its result comes back as type
                // 1.
                openRegionSelection("");
                break;
            case R.id.tv_city:
                // If no province has been chosen yet, provinceCode is still "" and the picker
                // shows provinces again instead of cities.
                openRegionSelection(provinceCode);
                break;
            case R.id.btn_search:
                // The selected region codes, not the display names, are what get validated and
                // sent to the presenter.
                search(provinceCode,cityCode);
                break;
        }
    }


    /**
     * 跳转至选择省/市页面
     */

    public void openRegionSelection(String code) {
        Intent i = new Intent(this, RegionSelectionActivity.class);
        i.putExtra("code", code);
        startActivityForResult(i, 0x2003);
    }


    /**
     * 点击搜索方法
     * @param provinceName
     * @param cityName
     */

    private void search(String provinceName, String cityName) {
        teacherName= teacherNameInput.getText().toString();
        // From here the cityName field holds the typed child name, while the cityName parameter is
        // the city code.
        this.cityName = childNameInput.getText().toString();

        // Checks run in order and only the first failure is shown. For example, with a province
        // chosen but no city, the user sees "城市不能为空" and the teacher and child names are not
        // checked.
        if (provinceName == null || "".equals(provinceName)) {
            showMessage("省份不能为空");
        }else if (cityName == null || "".equals(cityName)){
            showMessage("城市不能为空");
        } else if (teacherName == null || "".equals(teacherName)) {
            showMessage("班主任姓名不能为空");
        } else if (this.cityName == null || "".equals(this.cityName)) {
            showMessage("孩子姓名不能为空");
        }else {
            // Disabled before the request so repeated taps cannot start overlapping searches; the
            // presenter's callbacks re-enable it.
            searchButton.setEnabled(false);
            presenter.searchChild(provinceName,cityName,teacherName,this.cityName);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the picker is closed with back without a result, so nothing changes in
        // that case.
        if(requestCode==0x2003 && data!=null){
            int num = data.getIntExtra("type",0);
            if (num ==1){
                String newProvinceCode = data.getStringExtra("areaCode");
                // Switching from one province code to another clears the chosen city, since it
                // belonged to the old province; picking the same province again keeps it.
                if (!TextUtils.equals(newProvinceCode, provinceCode)) {
                    cityCode = "";
                    cityName = "";
                    cityView.setText("");
                }
                provinceCode = newProvinceCode;
                provinceName = data.getStringExtra("areaName");
                provinceView.setText(provinceName);
            }else if (num ==2){
                cityName = data.getStringExtra("areaName");
                cityCode = data.getStringExtra("areaCode");
                cityView.setText(cityName);
            }
        }
    }

    @Override
    public void showChildren(List<Child> children) {
        Intent intent = new Intent(this,MatchChildrenActivity.class);
        // The list is sent as a Serializable extra, and the receiving screen casts it back to
        // ArrayList<Child>.
        intent.putExtra("childlist", (Serializable) children);
        startActivity(intent);
        finish();
    }

    @Override
    public void enableSearch() {
        searchButton.setEnabled(true);
    }

    @Override
    public void onSearchDone() {
        searchButton.setEnabled(true);
    }


}
