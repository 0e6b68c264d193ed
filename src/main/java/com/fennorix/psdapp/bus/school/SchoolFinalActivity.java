/*
 * Lists the teachers of the signed-in user's school and opens a teacher's profile on tap. onCreate
 * builds the list, adapter and empty view in initView before loadData posts the user id and token
 * to the school-teacher endpoint, because the response handler fills those views. Each entry of
 * the reply's tecList becomes a Member from its userID and trueName, the count goes into the
 * title, and MEmptyView swaps between the list and its empty state. The retry button repeats
 * loadData.
 */
package com.fennorix.psdapp.bus.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.entity.Member;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class SchoolFinalActivity extends BanhaiActivity implements AdapterView.OnItemClickListener{

    private MEmptyView empty_view;
    private TextView tv_schoolMember = null;
    private ListView listView = null;

    private CommonAdapter<Member> adapter = null;

    private LoaderImage loaderImage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_school);
        loaderImage = new LoaderImage(getApplicationContext());
        // initView must run first: the response handler started by loadData writes to empty_view,
        // tv_schoolMember and adapter.
        initView();
        loadData();
    }

    private void initView(){
        tv_schoolMember = (TextView) findViewById(R.id.tv_schoolMember);
        listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.rl_empty_msg));
        // Starts with no data; rows appear only after setData in the response handler. Each row
        // shows the member name, also given to the head image, and the avatar loaded by member id.
        adapter = new CommonAdapter<Member>(getApplicationContext(), null, R.layout.item_member) {
            @Override
            public void convert(int position, ViewHolder helper, final Member item) {
                helper.setText(R.id.tv_title, item.getMemberName());
                UserHeadImage userHeadImage = (UserHeadImage)helper.getView(R.id.iv_userface);
                userHeadImage.setText(item.getMemberName());
                loaderImage.load(userHeadImage,ResBox.resourceUserHead(item.getMemberId()));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        //初始化占位ui
        empty_view = (MEmptyView) findViewById(R.id.empty_view);
        empty_view.setBindView(listView);
        // The retry button reloads the list.
        empty_view.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions count list headers, so they are subtracted to reach the adapter index;
        // with one header, a tap at position 1 reads item 0.
        Member member = adapter.getItem(position - listView.getHeaderViewsCount());
        Intent intent = new Intent(SchoolFinalActivity.this,UserInfoActivity.class);
        intent.putExtra("KEY_USER_ID", member.getMemberId());
        intent.putExtra("KEY_USER_NAME", member.getMemberName());
        startActivity(intent);
    }

    private void loadData(){
        /**
         * 获取学校老师
         */
        RequestParams params = ResBox.createRequest();
        params.put("userId", Token.getUserId());//用户id
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.getUserSchoolTecMen(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                // A failed reply only shows a toast with the server message; the rows, title and
                // empty view stay as they were.
                if (!response.isSucceed()) {
                    Util.toastMessage(SchoolFinalActivity.this, "加载信息失败:" + response.getResMsg());
                } else {
                    List<Map<String, String>> memberList = response.getListData("tecList");
                    // When Util.isEmpty reports the list empty, only the empty state is shown and
                    // the title and earlier rows are not touched.
                    if(Util.isEmpty(memberList)){
                        empty_view.showEmpty();
                    }else{
                        if(memberList.size() == 0){
                            empty_view.showEmpty();
                        }else{
                            empty_view.showBindView();
                        }
                        // Example: a tecList of 12 entries sets the title to 学校老师 (12人).
                        tv_schoolMember.setText("学校老师 ("+memberList.size()+"人)");
                        List<Member> data = new ArrayList<Member>();
                        // Each map becomes a Member with userID as id and trueName as name, both
                        // passed through Util.toString; the built list replaces the adapter data
                        // in one setData call.
                        for(Map<String, String> item:memberList){
                            Member classMaber = new Member();
                            classMaber.setMemberId(Util.toString(item.get("userID")));
                            classMaber.setMemberName(Util.toString(item.get("trueName")));
                            data.add(classMaber);
                        }
                        adapter.setData(data);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A transport failure runs the base handler and then shows the empty state, from
                // which the retry button calls loadData again.
                super.onFailure(statusCode, headers, responseBody, error);
                empty_view.showEmpty();
            }


        });
    }
}
