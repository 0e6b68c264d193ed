/*
 * Shows a contact list for one of three address-book types chosen by the "type" intent extra,
 * fetched through AddressBookPresenter and drawn by AddressBookAdapter, with a letter SideBar that
 * jumps the list. For type "2" a horizontal strip built from the ClassInfo rows stored through
 * LitePal lets the user switch class, and each switch reloads the contacts; types "3" and "4" hide
 * that strip. The presenter answers through onAddressBooksLoaded, which refills the shared datas
 * list and moves empty_view between its states. classId and classname hold the current class and
 * feed the search screen, the retry button and the class group-chat launch.
 */
package com.fennorix.psdapp.bus.school;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.cbusiness.chat.ChatActivity;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.bean.ClassResearch;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBook;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBookSearchActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.SideBar;
import com.fennorix.psdapp.presenter.more.addressbook.AddressBookPresenter;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ClassAddressBookActivity extends BanhaiActivity implements IAddressBookView,View.OnClickListener {

    /**
     * Built in init with the user-head options and used by AddressBookAdapter to load both the
     * contact and the parent avatars.
     */
    private LoaderImage loaderImage = null;

    /**
     * 显示内容
     */
    private RelativeLayout rel_chat;
    private ImageView but_select_object;
    private GridView gridView;
    /**
     * Rows of the contact list; handed once to AddressBookAdapter in init and afterwards only
     * refilled in place by loadFinishData, never reassigned.
     */
    private List<AddressBook> datas = new ArrayList<>();
    /**
     * Every stored ClassInfo, read in init; types "2" and "4" take their classes from it, in the
     * order the query returns them.
     */
    private List<ClassInfo> classInfos = new ArrayList<>();
    /**
     * One selectable entry per class for the type "2" strip; the click handler in ClassListAdapter
     * sets the flag on the tapped id and clears it on all others.
     */
    private List<ClassResearch> classResearches = new ArrayList<>();
    private ClassListAdapter classListAdapter;
    /**
     * Rotate animations played on the toggle button as the chat overlay opens (in) and closes
     * (out).
     */
    private Animation chat_icon_in ;
    private Animation chat_icon_out;

    private MEmptyView empty_view;

    /**
     * Screen width in pixels, set in onCreate before init; each class column in the strip is a
     * third of it.
     */
    private int wWidth = 0;

    /**
     * Address-book type from the intent; getStringExtra gives null when the extra is missing, and
     * then init matches no branch and requests nothing.
     */
    private String type = "";
    private AddressBookAdapter adapter;
    private ListView sortListView;
    /**
     * Created with this activity in init; it reports loaded contacts back through
     * onAddressBooksLoaded.
     */
    private AddressBookPresenter presenter;

    /**
     * Class whose contacts are shown; it stays "" for type "3" and for type "4" with no stored
     * class, and is passed to the search screen and as the group-chat session id.
     */
    private String classId = "";
    private String classname = "";

    private SideBar sideBar;


    /*类型
       2.班级通讯录
       3.备课组通讯录
       4.校本通通讯录*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_address_book);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        type = getIntent().getStringExtra("type");
        wWidth = dm.widthPixels;
        // type and wWidth are set first because init branches on type and sizes the class grid
        // from wWidth.
        init();
    }

    //初始化参数数据
    private void init() {
        presenter = new AddressBookPresenter(this);
        classInfos.clear();
        // The order of these rows decides which class is preselected for types "2" and "4".
        classInfos = DataSupport.findAll(ClassInfo.class);
        gridView = (GridView)findViewById(R.id.tgv_exam);
        rel_chat = (RelativeLayout)findViewById(R.id.rel_chat);
        but_select_object = (ImageView)findViewById(R.id.but_select_object);

        chat_icon_in = AnimationUtils.loadAnimation(this, R.anim.icon_chat_rotate_in);
        chat_icon_out = AnimationUtils.loadAnimation(this, R.anim.icon_chat_rotate_out);
        setOnClickListener(R.id.searchView,this);
        setOnClickListener(R.id.tv_chat,this);
        but_select_object.setOnClickListener(this);
        rel_chat.setOnClickListener(this);

        if("2".equals(type)){
            //班级查询初始化
            classResearches.clear();
            // Each class is mirrored as a ClassResearch so the strip can carry a selected flag per
            // entry.
            for(ClassInfo classInfo:classInfos){
                ClassResearch classResearch = new ClassResearch();
                classResearch.setId(classInfo.getClassID());
                classResearch.setName(classInfo.getName());
                classResearches.add(classResearch);
            }
            // The first class starts selected and its contacts are requested at once; with no
            // stored class nothing is requested.
            if(classResearches!=null&&classResearches.size()>0){
                classResearches.get(0).setIsSelect(true);
                classId = classResearches.get(0).getId();
                classname = classResearches.get(0).getName();
                presenter.loadClassContacts(classId);
            }
            classListAdapter = new ClassListAdapter(getApplication(),classResearches,R.layout.item_addressbook_condition);
            // The grid is made wide enough to lay every class in one row: per column a third of
            // the screen plus the 6px spacing, plus 30px; at 1080px and 3 classes that is
            // (360+6)*3+30 = 1128px, with 3 columns of 360px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (wWidth / 3+6) * classResearches.size()+30, LinearLayout.LayoutParams.MATCH_PARENT);//MATCH_PARENT
            // 设置GridView的布局参数
            gridView.setLayoutParams(params);
            // 设置列数量=列表集合数
            gridView.setNumColumns(classResearches.size());
            // 设置列表项宽
            gridView.setColumnWidth(wWidth / 3);
            // 设置列表项水平间距
            gridView.setHorizontalSpacing(6);
            // 设置每列默认伸展方式
            gridView.setStretchMode(GridView.NO_STRETCH);
            // 设置适配器
            gridView.setAdapter(classListAdapter);
        }else if("3".equals(type)){
            // The class strip is used only by type "2", so it is hidden here and for type "4".
            findViewById(R.id.ll_inform_classify).setVisibility(View.GONE);
            //备课组通讯录
            presenter.loadResearchGroupContacts();
        }else if("4".equals(type)){
            findViewById(R.id.ll_inform_classify).setVisibility(View.GONE);
            //校本通
            if(classInfos!=null&&classInfos.size()>0){
                // Type "4" always uses the first stored class, and with none it still calls
                // loadClassContacts with an empty id.
                classId = classInfos.get(0).getClassID();
                classname = classInfos.get(0).getName();
            }else{
                classId = "";
                classname = "";
            }
            presenter.loadClassContacts(classId);
        }
        // Types other than "2", "3" and "4" reach this point without any load request.
        sortListView = (ListView) findViewById(R.id.listView);
        adapter = new AddressBookAdapter(this,datas,R.layout.item_addressbook);
        sortListView.setAdapter(adapter);

        loaderImage = new LoaderImage(getApplication(), LoaderImage.userHeadImageOptions);
        empty_view = (MEmptyView)findViewById(R.id.empty_view);
        empty_view.setBindView(sortListView);
        // Retry reloads the research-group contacts on type "3", and otherwise calls
        // loadClassContacts with the current classId.
        empty_view.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                empty_view.showLoading();
                if("3".equals(type)){
                    presenter.loadResearchGroupContacts();
                }else{
                    presenter.loadClassContacts(classId);
                }
            }
        });

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no row starts with the touched letter, and
                // then the list is not scrolled.
                if(position != -1){
                    sortListView.setSelection(position);
                }
            }
        });
    }

    @Override
    public void onAddressBooksLoaded(List<AddressBook> data, int tag) {
        loadFinishData(data, tag);
    }

    @Override
    public void loadFinishData(List<AddressBook> datas, int type) {
        if(datas == null){
            empty_view.showEmpty();
        }
        if(datas != null && datas.size() <= 0){
            empty_view.showEmpty();
            showToastMessage("暂无通讯列表数据");
        }

        if(datas != null && datas.size() >=0){
            // Refilled in place, so the list object given to AddressBookAdapter in init is the one
            // that changes before notifyDataSetChanged.
            this.datas.clear();
            this.datas.addAll(datas);
            adapter.notifyDataSetChanged();
            empty_view.showBindView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchView://搜索
                // The search screen gets the current type and classId, which is "" for type "3".
                Intent intent2 = new Intent(this,AddressBookSearchActivity.class);
                intent2.putExtra("type",type);
                intent2.putExtra("classId",classId);
                startActivity(intent2);
                break;
            case R.id.but_select_object://选择分类执行
                // The button toggles the chat overlay, rotating in when it opens and out when it
                // closes; tapping the overlay or its chat entry also closes it with the
                // rotate-out, so the icon stays in step with the overlay.
                if (rel_chat.getVisibility() == View.GONE) {
                    rel_chat.setVisibility(View.VISIBLE);
                    but_select_object.startAnimation(chat_icon_in);
                } else {
                    rel_chat.setVisibility(View.GONE);
                    but_select_object.startAnimation(chat_icon_out);
                }
                break;
            case R.id.rel_chat:
                rel_chat.setVisibility(View.GONE);
                but_select_object.startAnimation(chat_icon_out);
                break;
            case R.id.tv_chat://班级群聊
                but_select_object.startAnimation(chat_icon_out);
                rel_chat.setVisibility(View.GONE);
                Intent intent = new Intent(this,ChatActivity.class);
                // Opens the current class as a chat session with sessionType 4; a null classId is
                // sent as "" and classname is sent as it stands.
                intent.putExtra("sessionId", classId == null ? "" : classId);
                intent.putExtra("sessionName",classname);
                intent.putExtra("sessionType", 4);
                startActivity(intent);
                break;
        }
    }
    /**
     * Draws the type "2" class strip: the selected entry is filled with white text, the others
     * outlined with blue text, and a tap moves the selection and reloads the contacts.
     */
    public class ClassListAdapter extends CommonAdapter<ClassResearch> {

        /**
         * @param context        上下文
         * @param datas          数据
         * @param itemLayoutId   子项布局
         */
        public ClassListAdapter(Context context, List<ClassResearch> datas, int itemLayoutId) {
            super(context, datas, itemLayoutId);
        }

        @Override
        public void convert(int position, ViewHolder helper, final ClassResearch item) {
            TextView tv_name = (TextView) helper.getView(R.id.tv_name); //班级名称
            View rel_background = helper.getView(R.id.rel_background);
            tv_name.setText(item.getName());
            if(item.isSelect()){
                rel_background.setBackgroundResource(R.drawable.shape_blue_tianchong);
                tv_name.setTextColor(Color.WHITE);
            }else {
                rel_background.setBackgroundResource(R.drawable.shape_blue_bain);
                tv_name.setTextColor(Color.parseColor("#0099ff"));
            }
            // The listener is set on every bind, so a reused view always acts on the item bound to
            // it last.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Matches by id: the tapped entry is selected, empty_view shows loading and
                    // that class's contacts are requested, while every other entry is cleared; if
                    // two entries share an id, both are selected and one request fires per match.
                    for(int i = 0;i<classResearches.size();i++){
                        if(item.getId().equals(classResearches.get(i).getId())){
                            classResearches.get(i).setIsSelect(true);
                            empty_view.showLoading();
                            classId = item.getId();
                            classname = item.getName();
                            presenter.loadClassContacts(classId);
                        }else{
                            classResearches.get(i).setIsSelect(false);
                        }
                    }
                    // Redraws every entry so the highlight follows the new selection.
                    classListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Draws one contact row with an optional parent block, a letter header over the first row of
     * each initial and a subject badge, and supplies the section lookups the SideBar uses.
     */
    public class AddressBookAdapter extends CommonAdapter<AddressBook> {
        /**
         * @param context        上下文
         * @param datas          数据
         * @param itemLayoutId   子项布局
         */
        public AddressBookAdapter(Context context, List<AddressBook> datas, int itemLayoutId) {
            super(context, datas, itemLayoutId);
        }
        @Override
        public void convert(int position, ViewHolder helper, final AddressBook item) {
            // Tapping the contact opens their profile with their user id and name.
            helper.getView(R.id.rel_linkman).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ClassAddressBookActivity.this,UserInfoActivity.class);
                    intent.putExtra("KEY_USER_ID",item.getUserID());
                    intent.putExtra("KEY_USER_NAME",item.getUserName());
                    startActivity(intent);
                }
            });

            helper.getView(R.id.rel_jia).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//点击家长肖像触发事件
                    // A parent whose user id is empty, which is labelled unregistered below, opens
                    // nothing.
                    if(!"".equals(item.getParUserID())){
                        Intent intent = new Intent(ClassAddressBookActivity.this,UserInfoActivity.class);
                        intent.putExtra("KEY_USER_ID",item.getParUserID());
                        intent.putExtra("KEY_USER_NAME",item.getParUserName());
                        startActivity(intent);
                    }
                }
            });
            // 姓名首字母
            TextView catalog = (TextView) helper.getView(R.id.catalog);
            // The header shows only on the first row of its letter: with initials A, A, B it
            // appears on rows 0 and 2 and is hidden on row 1.
            int section = getSectionForPosition(position);
            if(position == getPositionForSection(section)){
                catalog.setVisibility(View.VISIBLE);
                catalog.setText(item.getPinyin());
            }else{
                catalog.setVisibility(View.GONE);
            }

            // With no parent name both the parent block and the divider are hidden; the other
            // branch sets both visible again, so each bind decides them afresh.
            if(item.getParUserName()==null || "".equals(item.getParUserName())){
                helper.getView(R.id.rel_jia).setVisibility(View.GONE);
                helper.getView(R.id.rel_fenjie).setVisibility(View.GONE);
            }else{
                // 分界线
                if(!(item.getParUserName() == null) && !"".equals(item.getParUserName())){
                    helper.getView(R.id.rel_fenjie).setVisibility(View.VISIBLE);
                    helper.getView(R.id.rel_jia).setVisibility(View.VISIBLE);

                    RoundImageView tt_j =  ((RoundImageView)helper.getView(R.id.tt_j)); //家长肖像
                    loaderImage.loadWithtouCache(tt_j,
                            ResBox.resourceUserHead(item.getParUserID()));

                    TextView tv_jia_name = (TextView)helper.getView(R.id.tv_jia_name); //家长名称
                    tv_jia_name.setText(item.getParUserName());
                    TextView tv_jia_phone = (TextView)helper.getView(R.id.tv_jia_phone); //家长电话
                    // Phone numbers are never read from the item; both the parent and the contact
                    // show the same masked text.
                    tv_jia_phone.setText("电话: 保密");



                    TextView tv_is_register = (TextView)helper.getView(R.id.tv_is_register); //是否注册
                    // An empty parent user id marks the parent as not registered; otherwise the
                    // label is cleared.
                    if("".equals(item.getParUserID())){
                        tv_is_register.setText("未注册");
                    }else{
                        tv_is_register.setText("");
                    }
                }
            }


            RoundImageView tt =  ((RoundImageView)helper.getView(R.id.tt)); //肖像
            loaderImage.loadWithtouCache(tt, ResBox.resourceUserHead(item.getUserID()));

            TextView tv_name = (TextView)helper.getView(R.id.tv_name); //姓名
            tv_name.setText(item.getUserName());

            TextView tv_phone = (TextView)helper.getView(R.id.tv_phone); //电话
            tv_phone.setText("电话: 保密");

            TextView tv_subject_type = (TextView)helper.getView(R.id.tv_subject_type); //科目类型
            // The badge shows the first character of the subject name and is hidden when the name
            // is empty; getSubjectName must not return null here, since length() is called on it.
            if("".equals(item.getSubjectName()) || item.getSubjectName().length()<1 ){
                tv_subject_type.setText("");
                tv_subject_type.setVisibility(View.GONE);
            }else{
                tv_subject_type.setText(item.getSubjectName().substring(0,1));
                tv_subject_type.setVisibility(View.VISIBLE);
            }
            // The badge background is chosen by exact subject id; an id matching none of these
            // codes leaves the background unchanged, and getSubjectID must not return null.
            if(!"".equals(item.getSubjectID())){
                if (item.getSubjectID().equals("10010")) {//语文
                    tv_subject_type.setBackgroundResource(R.drawable.shape_yu);
                }
                if (item.getSubjectID().equals("10011")) {//数学
                    tv_subject_type.setBackgroundResource(R.drawable.shape_shu);
                }
                if (item.getSubjectID().equals("10012")) {//英语
                    tv_subject_type.setBackgroundResource(R.drawable.shape_ying);
                }
                if (item.getSubjectID().equals("10013")) {//生物
                    tv_subject_type.setBackgroundResource(R.drawable.shape_sheng);
                }
                if (item.getSubjectID().equals("10014")) {//物理
                    tv_subject_type.setBackgroundResource(R.drawable.shape_wu);
                }
                if (item.getSubjectID().equals("10015")) {//化学
                    tv_subject_type.setBackgroundResource(R.drawable.shape_hua);
                }
                if (item.getSubjectID().equals("10016")) {//地理
                    tv_subject_type.setBackgroundResource(R.drawable.shape_di);
                }
                if (item.getSubjectID().equals("10017")) {//历史
                    tv_subject_type.setBackgroundResource(R.drawable.shape_li);
                }
                if (item.getSubjectID().equals("10018")) {//政治
                    tv_subject_type.setBackgroundResource(R.drawable.shape_zheng);
                }
                if (item.getSubjectID().equals("10019")) {//思品
                    tv_subject_type.setBackgroundResource(R.drawable.shape_si);
                }
                if (item.getSubjectID().equals("10027")) {//理科
                    tv_subject_type.setBackgroundResource(R.drawable.shape_li_all);
                }
                if (item.getSubjectID().equals("10028")) {//文科
                    tv_subject_type.setBackgroundResource(R.drawable.shape_wen_all);
                }
                if (item. getSubjectID().equals("10023")) {//信息科技
                    tv_subject_type.setBackgroundResource(R.drawable.shape_xin);
                }
                if (item.getSubjectID().equals("10026")) {//科学
                    tv_subject_type.setBackgroundResource(R.drawable.shape_ke);
                }
            }

        }
        /**
         * Returns the char code of the first pinyin letter of the row, e.g. "Zhang" gives 'Z'
         * (90); the pinyin must not be empty.
         */
        public int getSectionForPosition(int position) {
            return datas.get(position).getPinyin().charAt(0);
        }

        /**
         * 根据首字母的Char值获取其第一次出现的位置，没有则返回-1
         */
        public int getPositionForSection(int section) {
            // Linear scan from the top; the first letter is uppercased before comparing, so a
            // pinyin starting with 'a' matches section 'A' (65).
            for (int i = 0; i < getCount(); i++) {
                String sortStr = datas.get(i).getPinyin();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }
    }



}
