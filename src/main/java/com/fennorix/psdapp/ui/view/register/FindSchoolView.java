/*
 * Provides a school-name search box with a find action and a clear action, inflated from a layout
 * when the view is built. A find with fewer than 2 characters only shows a toast; otherwise
 * queryType picks the route. With 1 it opens SchoolFindSelectActivity and passes the text, area id
 * and area name as extras; with 2 it queries the server directly. The server query sends the name,
 * plus the area id when that is not empty, and reports start, the parsed School list or failure to
 * the SchoolLoadListener if one is set. Callers must set queryType before a search; at its default
 * of 0, find does nothing.
 */
package com.fennorix.psdapp.ui.view.register;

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
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.register.School;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.ui.activity.register.SchoolFindSelectActivity;

import java.util.List;

public class FindSchoolView extends FrameLayout implements View.OnClickListener {

    private EditText searchInput;
    private TextView findButton;
    private Button cancelButton;
    /**
     * Only 1 and 2 lead to an action; any other value, including the default 0, makes find a
     * no-op.
     */
    private int queryType;

    private SchoolLoadListener loadListener;
    /**
     * Sent to the server as "country" and passed to the select activity together with areaName.
     */
    private String areaId;
    private String areaName;

    public FindSchoolView(Context context) {
        super(context);
        initViews(context);
    }

    public FindSchoolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FindSchoolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Attaches the layout into this frame, so the ids looked up below must exist in it.
        inflate(context, R.layout.view_find_school, this);
        searchInput = (EditText) findViewById(R.id.et_school_name);
        findButton = (TextView) findViewById(R.id.tv_find_school);
        findButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btn_cancel_find);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_find_school:
                performSearch();
                break;
            case R.id.btn_cancel_find:
                // Clearing only empties the field; a request already in flight still reports to
                // the listener.
                searchInput.setText("");
                break;
        }
    }

    /**
     * 搜索方式
     */
    private void performSearch() {
        String str = searchInput.getText().toString();
        // The length counts characters, so "ab" passes and "a" only shows the toast.
        if (str == null || str.length() < 2) {
            Toast.makeText(getContext(), "学校名称至少为2位", Toast.LENGTH_LONG).show();
        } else {
            switch (queryType) {
                case 1:
                    Intent intent = new Intent(getContext(), SchoolFindSelectActivity.class);
                    intent.putExtra("findText", str);
                    intent.putExtra("country", areaId);
                    intent.putExtra("areaName", areaName);
                    getContext().startActivity(intent);
                    break;
                case 2:
                    requestSchools();
                    break;
            }
        }
    }

    public void setmQueryType(int queryType) {
        this.queryType = queryType;
    }

    /**
     * 设置输入框文本
     */
    public void setSearchText(String text) {
        this.searchInput.setText(text);
    }

    /**
     * 搜索学校
     */
    public void requestSchools() {
        // Public and without the length check, so a direct call searches whatever text is
        // currently in the field.
        String s = searchInput.getText().toString();
        RequestParams params = ResBox.commonRequestParams();
        params.put("schoolName", s);
        // A null or empty area id leaves the country parameter out of the request.
        if (!StringUtils.isEmpty(areaId)) {
            params.put("country",areaId);
        }
        ApiHttpClient.get(ResBox.getInstance().searchSchoolByName(), params,
                new HttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // super.onStart runs first, then the listener is told the search has
                        // begun.
                        if (loadListener != null) loadListener.onSearchStart();
                    }

                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        Log.e("LLL",areaId+response.getJson());
                        // Entries under the "list" key of the response are parsed as School
                        // objects.
                        List<School> schools = response.getAsList("list", School.class);
                        if (loadListener != null) loadListener.onSchoolsLoaded(schools);
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        // On failure the listener gets no details, only the signal.
                        if (loadListener != null) loadListener.onSearchFailed();
                    }
                });

    }

    /**
     * 搜索学校监听器
     */
    public interface SchoolLoadListener {
        void onSearchStart();

        void onSchoolsLoaded(List<School> schools);

        void onSearchFailed();
    }

    public void setmLoadSchoolListener(SchoolLoadListener listener) {
        loadListener = listener;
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
