/*
 * Search screen for the address book: each change to the search text sends a query to a presenter
 * method chosen by the "type" extra. Results replace the list shown by the inner adapter. Each row
 * shows a user's avatar, name, hidden phone, a badge with the subject's first character and, when
 * present, a parent section. Tapping the user or the parent opens UserInfoActivity with that
 * person's id and name.
 */
package com.fennorix.psdapp.ui.activity.more.addressbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.more.addressbook.AddressBook;
import com.fennorix.psdapp.common.util.ImageLoaderUtil;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.presenter.more.addressbook.AddressBookSearchPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.more.user.UserInfoActivity;
import com.fennorix.psdapp.ui.view.common.RoundImageView;
import com.fennorix.psdapp.view.contacts.addressbook.AddressBookSearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录搜索
 *
 */
public class AddressBookSearchActivity extends BaseActivity implements View.OnClickListener,AddressBookSearchView {
    private ListView listView;
    private AddressBookAdapter adapter;
    private AddressBookSearchPresenter presenter;
    private ImageLoaderUtil imageLoader = null;
    private List<AddressBook> addressBooks = new ArrayList<>();
    private EditText et_search;
    /**
     * Set from the launching intent; it selects which presenter search runs. classId is used only
     * for types 2 and 4.
     */
    private String type = "";
    /**
     * Holds the latest text from the search box.
     */
    private String search = "";
    private String classId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book_search);
        // getStringExtra returns null for a missing extra. The watcher compares with the literal
        // first, so a null type matches no branch and no search runs.
        type = getIntent().getStringExtra("type");
        classId = getIntent().getStringExtra("classId");
        initView();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new AddressBookAdapter(AddressBookSearchActivity.this, addressBooks, R.layout.item_addressbook);
        listView.setAdapter(adapter);
        // convert reads imageLoader. The list stays empty until a result arrives, so setting it
        // here, after the adapter, is early enough.
        imageLoader = new ImageLoaderUtil(getApplication(), ImageLoaderUtil.TYPE_AVATAR);
        presenter = new AddressBookSearchPresenter(this);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search = s.toString();
                if("1".equals(type)&&!"".equals(search)){
                    presenter.searchUsers(search);
                }else if("2".equals(type)&&!"".equals(search)&&!"".equals(classId)){
                    presenter.searchInClass(classId,search);
                }else if("3".equals(type)&&!"".equals(search)){
                    presenter.searchContacts(search);
                }else if("4".equals(type)&&!"".equals(search)){
                    presenter.searchInClass(classId,search);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSearchResult(List<AddressBook> addressBooks, int total) {
        if(addressBooks!=null&&addressBooks.size()<=0){
            showToast("没有查到与此相关的人");
            this.addressBooks.clear();
            this.addressBooks.addAll(addressBooks);
            this.adapter.notifyDataSetChanged();
        }

        if(addressBooks!=null&&addressBooks.size()>=0){
            this.addressBooks.clear();
            this.addressBooks.addAll(addressBooks);
            this.adapter.notifyDataSetChanged();
        }
    }

    //通讯录适配器
    public class AddressBookAdapter extends CommonAdapter<AddressBook> {
        public AddressBookAdapter(Context context, List<AddressBook> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(int position, ViewHolder helper, final AddressBook item) {


            //跳转user信息
            helper.getView(R.id.rel_linkman).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddressBookSearchActivity.this, UserInfoActivity.class);
                    intent.putExtra("KEY_USER_ID", item.getUserID());
                    intent.putExtra("KEY_USER_NAME", item.getUserName());
                    startActivity(intent);
                }
            });

            helper.getView(R.id.rel_jia).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty parent id means there is no account to open, so the tap does
                    // nothing.
                    if (!"".equals(item.getParUserID())) {
                        Intent intent = new Intent(AddressBookSearchActivity.this, UserInfoActivity.class);
                        intent.putExtra("KEY_USER_ID", item.getParUserID());
                        intent.putExtra("KEY_USER_NAME", item.getParUserName());
                        startActivity(intent);
                    }
                }
            });

            ((TextView) helper.getView(R.id.catalog)).setVisibility(View.GONE);
            //判断下面的部分是否开始显示
            if ((item.getParUserName() == null || "".equals(item.getParUserName()))) {
                //对家长的部分进行隐藏
                helper.getView(R.id.rel_jia).setVisibility(View.GONE);
                helper.getView(R.id.rel_fenjie).setVisibility(View.GONE);
            } else {
                if (item.getParUserName() != null && !"".equals(item.getParUserName())) {
                    //显示家长部分
                    helper.getView(R.id.rel_fenjie).setVisibility(View.VISIBLE);
                    helper.getView(R.id.rel_jia).setVisibility(View.VISIBLE);
                    RoundImageView iv_jia_avatar = (RoundImageView) helper.getView(R.id.tt_j);
                    imageLoader.displayImage(iv_jia_avatar, ResBox.getInstance().resourceUserHead(item.getParUserID()));
                    ((TextView) helper.getView(R.id.tv_jia_name)).setText(item.getParUserName());
                    ((TextView) helper.getView(R.id.tv_jia_phone)).setText("电话: 保密");
                    TextView tv_isRegister = (TextView) helper.getView(R.id.tv_is_register);
                    // A parent with a name but an empty id is labelled as not registered.
                    if ("".equals(item.getParUserID())) {
                        tv_isRegister.setText("未注册");
                    } else {
                        tv_isRegister.setText("");
                    }
                }
            }
            RoundImageView iv_avatar = (RoundImageView) helper.getView(R.id.tt);
            imageLoader.displayImage(iv_avatar, ResBox.getInstance().resourceUserHead(item.getUserID()));
            ((TextView) helper.getView(R.id.tv_name)).setText(item.getUserName());
            ((TextView) helper.getView(R.id.tv_phone)).setText("电话: 保密");
            TextView tv_subject = (TextView) helper.getView(R.id.tv_subject_type);
            //显示学科的第一个字
            if ("".equals(item.getSubjectName()) || item.getSubjectName().length() < 1) {
                tv_subject.setText("");
                tv_subject.setVisibility(View.GONE);
            } else {
                tv_subject.setText(item.getSubjectName().substring(0, 1));
                tv_subject.setVisibility(View.VISIBLE);
            }
            // Each listed subject id selects its own badge background. For ids not listed, the
            // background on that view stays as it was.
            if (!"".equals(item.getSubjectID())) {
                if (item.getSubjectID().equals("10010")) {
                    tv_subject.setBackgroundResource(R.drawable.shape_yu);
                }
                if (item.getSubjectID().equals("10011")) {
                    tv_subject.setBackgroundResource(R.drawable.shape_shu);
                }
                if (item.getSubjectID().equals("10012")) {
                    tv_subject.setBackgroundResource(R.drawable.shape_ying);
                }
                if (item.getSubjectID().equals("10013")) {
                    tv_subject.setBackgroundResource(R.drawable.shape_sheng);
                }
                if (item.getSubjectID().equals("10014")) {
                    tv_subject.setBackgroundResource(R.drawable.shape_wu);
                }
                if (item.getSubjectID().equals("10015")) {
                    tv_subject.setBackgroundResource(R.drawable.shape_hua);
                }
                if (item.getSubjectID().equals("10016")) {
                    tv_subject.setBackgroundResource(R.drawable.shape_di);
                }
                if (item.getSubjectID().equals("10017")) {
                    tv_subject.setBackgroundResource(R.drawable.shape_li);
                }
                if (item.getSubjectID().equals("10018")) {
                    tv_subject.setBackgroundResource(R.drawable.shape_zheng);
                }
                if (item.getSubjectID().equals("10019")) {
                    tv_subject.setBackgroundResource(R.drawable.shape_si);
                }
                if (item.getSubjectID().equals("10027")) {
                    tv_subject.setBackgroundResource(R.drawable.shape_li_all);
                }
                if (item.getSubjectID().equals("10028")) {
                    tv_subject.setBackgroundResource(R.drawable.shape_wen_all);
                }
                if (item.getSubjectID().equals("10023")) {
                    tv_subject.setBackgroundResource(R.drawable.shape_xin);
                }
                if (item.getSubjectID().equals("10026")) {
                    tv_subject.setBackgroundResource(R.drawable.shape_ke);
                }
            }
        }
    }
}
