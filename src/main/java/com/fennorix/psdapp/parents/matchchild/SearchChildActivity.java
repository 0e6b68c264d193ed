/*
 * Collects a province, a city, a head teacher's name and a child's name, then searches for
 * matching children. Province and city are picked through RegionSelectionActivity under request
 * code 0x2003, and the returned type says which field to fill. A valid search disables the button
 * until the presenter reports an empty or list result; found children are forwarded to
 * MatchChildrenActivity and this screen closes.
 */
package com.fennorix.psdapp.parents.matchchild;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

public class SearchChildActivity extends BaseActivity implements View.OnClickListener, SearchChildView {

    private Button searchButton;
    private SearchChildPresenter presenter;
    private TextView provinceView;
    private TextView cityView;
    private EditText teacherNameInput;
    private EditText childNameInput;
    private String provinceName = "";
    private String teacherName = "";
    private String cityName = "";
    /**
     * Codes start as "", which submitSearch treats as not chosen.
     */
    private String provinceCode = "";
    private String cityCode ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_child);
        initViews();
    }

    private void initViews() {
        provinceView = (TextView) findViewById(R.id.tv_province);
        cityView = (TextView) findViewById(R.id.tv_city);
        teacherNameInput = (EditText) findViewById(R.id.et_teacher_name);
        childNameInput = (EditText) findViewById(R.id.et_child_name);
        searchButton = (Button) findViewById(R.id.btn_search);
        presenter = new SearchChildPresenter(this, this);
        searchButton.setOnClickListener(this);
        provinceView.setOnClickListener(this);
        cityView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    private void handleClick(View v) {

        switch (v.getId()) {
            case R.id.tv_province:
                // An empty code makes the picker list provinces.
                openRegionPicker("");
                break;
            case R.id.tv_city:
                // Before any province is chosen this code is "", so the picker lists provinces and
                // its result returns as type 1, setting the province rather than the city.
                openRegionPicker(provinceCode);
                break;
            case R.id.btn_search:
                submitSearch(provinceCode,cityCode);
                break;
        }
    }

    public void openRegionPicker(String code) {
        Intent intent = new Intent(this, RegionSelectionActivity.class);
        intent.putExtra("code", code);
        // Must equal the request code checked in onActivityResult.
        startActivityForResult(intent, 0x2003);

    }

    private void submitSearch(String provinceCode,String cityCode) {
        teacherName = teacherNameInput.getText().toString();
        // The typed child name is held in cityName and passed as the fourth search argument.
        cityName = childNameInput.getText().toString();
        // Fields are checked in order province, city, teacher, child, and only the first missing
        // one is reported; e.g. with a province but no city, the toast is "城市不能为空".
        if (provinceCode != null && !"".equals(provinceCode)) {
            if (cityCode != null && !"".equals(cityCode)) {
                if (teacherName != null && !"".equals(teacherName)) {
                    if (cityName != null && !"".equals(cityName)) {
                        // Stays disabled until showEmpty or showList re-enables it, blocking
                        // repeat submissions while a search runs.
                        searchButton.setEnabled(false);
                        presenter.searchChildren(provinceCode, cityCode, teacherName,cityName);
                    } else {
                        showToast("孩子姓名不能为空");
                    }
                } else {
                    showToast("班主任姓名不能为空");
                }
            } else {
                showToast("城市不能为空");
            }
        } else {
            showToast("省份不能为空");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the picker closes without a choice, so nothing changes then.
        if (requestCode == 0x2003 && data != null) {
            int type = data.getIntExtra("type", 0);
            if (type == 1) {
                String newProvinceCode = data.getStringExtra("areaCode");
                // A different province clears the city, since it belonged to the old one; picking
                // the same province again keeps it.
                if (!TextUtils.equals(newProvinceCode, provinceCode)) {
                    cityCode = "";
                    cityName = "";
                    cityView.setText("");
                }
                provinceCode = newProvinceCode;
                provinceName = data.getStringExtra("areaName");
                provinceView.setText(provinceName);
            } else if (type == 2) {
                cityName = data.getStringExtra("areaName");
                cityCode = data.getStringExtra("areaCode");
                cityView.setText(cityName);
            }
        }
    }


    @Override
    public void showChildren(List<Child> children) {
        Intent intent1 = new Intent(this,MatchChildrenActivity.class);
        // The list goes in as a Serializable extra, which MatchChildrenActivity reads back as
        // "childlist".
        intent1.putExtra("childlist", (Serializable)children);
        startActivity(intent1);
        // Finishing here means going back from the match screen skips this form.
        this.finish();

    }
    @Override
    public void showEmpty() {
        searchButton.setEnabled(true);

    }

    @Override
    public void showList() {
        searchButton.setEnabled(true);
    }
}
