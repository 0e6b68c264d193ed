/*
 * Reusable search bar that takes a school-name keyword and acts on the query type set by its host.
 * Type 1 opens SchoolFindSelectActivity with the keyword and area; type 2 calls the school search
 * API itself. With the default 0 or any other value, a click does nothing beyond the length check.
 * Progress and results of the direct search go through LoadSchoolListener, and the area ID, when
 * set, narrows the search by "country".
 */
package com.fennorix.psdapp.teacher.registerclass;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

public class FindSchoolView extends FrameLayout implements View.OnClickListener{

    private EditText searchEdit;
    private TextView findView;
    private Button cancelButton;

    private int queryType;//查询学校类型,1为打开搜索结果页面,2为直接搜索
    private String areaId;//地区id
    /**
     * Only forwarded to the results page in type 1; the direct search does not send it.
     */
    private String areaName;

    public FindSchoolView(Context context){
        super(context);
        initViews(context);
    }

    public FindSchoolView(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews(context);
    }

    public FindSchoolView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Every constructor inflates the same layout into this frame, so the child views exist whether
     * the view is built in code or from XML.
     */
    private void initViews(Context context){
        inflate(context, R.layout.view_find_school, this);

        searchEdit = (EditText)findViewById(R.id.et_school_name);

        findView = (TextView)findViewById(R.id.tv_find_school);
        findView.setOnClickListener(this);

        cancelButton = (Button)findViewById(R.id.btn_cancel_find);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_find_school:
                onFindClick();
                break;
            case R.id.btn_cancel_find:
                // Cancel only clears the text; it does not stop a running request.
                searchEdit.setText("");
                break;
        }
    }

    private void onFindClick(){
        String keyword = searchEdit.getText().toString();
        // Keywords shorter than two characters are rejected with a toast before the query type is
        // checked; for example, "a" never reaches either path.
        if(keyword == null || keyword.length() < 2){
            Toast.makeText(getContext(), "学校名称至少为2位", Toast.LENGTH_LONG).show();
            return;
        }

        switch (queryType){
            case 1:
                Intent intent = new Intent(getContext(),SchoolFindSelectActivity.class);
                intent.putExtra("findText",keyword);
                // The area ID is sent under the "country" key, which SchoolFindSelectActivity
                // reads back as its area ID.
                intent.putExtra("country", areaId);//地区id传入
                intent.putExtra("areaName", areaName);
                getContext().startActivity(intent);
                break;
            case 2:
                searchSchool();
                break;
        }
    }

    public void setmQueryType(int queryType) {
        this.queryType = queryType;
    }

    //设置关键字查询学校
    public void setKeyword(String keyword) {
        searchEdit.setText(keyword);
    }

    /**
     * Public so a host can search right after setKeyword. It sends schoolName, plus "country" only
     * when areaId is non-empty, and unlike the click path it applies no minimum length.
     */
    public void searchSchool(){
        //搜索学校
        String searchText = searchEdit.getText().toString();
        RequestParams requestParams = ResBox.commonRequestParams();
        requestParams.put("schoolName", searchText);
        if(!Util.isEmpty(areaId)){
            requestParams.put("country",areaId);
        }
        ApiHttpClient.get(ResBox.getInstance().searchSchoolByName(),
                requestParams,
                new HttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if(listener != null){
                            listener.onSearchStart();
                        }
                    }

                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        Log.e("LLL",areaId+response.getJson());
                        // The School list from getAsList("list") is handed to the listener; with
                        // no listener set, the result is dropped.
                        List<School> list = response.getAsList("list", School.class);
                        if(listener != null){
                            listener.onSearchSuccess(list);
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        if(listener != null){
                            listener.onSearchFail();
                        }
                    }
                });
    }

    private LoadSchoolListener listener;
    /**
     * Set this before searchSchool, because callbacks that fire while no listener is set are
     * ignored.
     */
    public void setmLoadSchoolListener(LoadSchoolListener listener) {
        this.listener = listener;
    }

    public interface LoadSchoolListener{
        void onSearchStart();
        void onSearchSuccess(List<School> schoolList);
        void onSearchFail();
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
