/*
 * Shows the members of the user's first class as a letter-grouped contact list with a group-chat
 * entry. `onCreate` builds the views and then the presenters. The class-list presenter's
 * `showClassList` picks the first class, shows its logo and name, and asks the member presenter
 * for all members. Member replies are accepted only when their classId matches `currentClass`.
 * Entries with no pinyin are then given "#" and moved to the end, and each entry gets a row layout
 * from its neighbours before going to the adapter. The side bar jumps to the first entry of a
 * letter, and tapping a row opens that user's info.
 */
package com.fennorix.psdapp.student.myinfo.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.chat.ChatActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.SideBar;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.classes.teaclassinfo.MyClassInfo;
import com.fennorix.psdapp.student.myinfo.ClassListLoadCallBack;

import java.util.List;

/**
 * 奖励同学通讯录
 */
@SuppressLint("SetTextI18n")
public class SAddressBookActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ClassListLoadCallBack, AwardStudentCallBack {

    private SideBar sideBar;

    private Button groupChatButton;
    private RoundImageView classAvatar;
    private TextView classNameLabel;
    private ListView studentList;
    private TAddressBookAdapter adapter;

    private PageStateView pageState;

    private ClassListLoadPresenter classPresenter;
    private AwardStudentListPresenter awardPresenter;
    private MyClassInfo currentClass;
    private LoaderImage imageLoader;

    /**
     * Builds all views and the adapter; must run before `initPresenters` because presenter
     * callbacks write to these views.
     */
    private void initViews(){
        classAvatar = (RoundImageView) findViewById(R.id.riv_curr_class);
        classNameLabel = (TextView) findViewById(R.id.tv_class_name);
        groupChatButton = (Button) findViewById(R.id.btn_get_into_group_chat);
        groupChatButton.setOnClickListener(this);

        imageLoader = new LoaderImage(getApplicationContext(),LoaderImage.classHeadOptions);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter returns -1 when no entry starts with the touched letter, in which
                // case the list does not scroll.
                int position = adapter.findPositionForLetter(s.charAt(0));
                if (position != -1) {
                    studentList.setSelection(position);
                }
            }
        });

        studentList = (ListView) findViewById(R.id.lv_student);
        studentList.setOnItemClickListener(this);
        adapter = new TAddressBookAdapter(this);
        studentList.setAdapter(adapter);

        pageState = (PageStateView) findViewById(R.id.page_state);
        pageState.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                // Retry shows loading and reloads all members of the class currently displayed.
                pageState.showLoading();
                awardPresenter.loadMembers(currentClass.getClassId(), "all");
            }

            @Override
            public void onSkip() {

            }
        });
    }
    /**
     * The award presenter is attached before classes load, because `showClassList` immediately
     * calls `loadMembers` on it.
     */
    private void initPresenters(){
        awardPresenter = new AwardStudentListPresenter(this);
        awardPresenter.attachView(this);

        classPresenter = new ClassListLoadPresenter(this);
        classPresenter.loadClasses();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_address_book);
        initViews();
        initPresenters();
    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_get_into_group_chat:
                // The button does nothing until a class has been loaded.
                if (currentClass != null) {
                    intent = new Intent(this, ChatActivity.class);
                    // A null class id is passed to the chat screen as an empty string.
                    intent.putExtra("sessionId", currentClass.getClassId() == null ? "" : currentClass.getClassId());
                    intent.putExtra("sessionName", currentClass.getClassName());
                    intent.putExtra("sessionType", 4);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void showClassList(List<MyClassInfo> classes) {
        if (!Util.isEmpty(classes)) {
            // Only the first class is shown; a null or empty list leaves the header and list
            // unchanged.
            currentClass = classes.get(0);
            imageLoader.displayImageDefault(classAvatar, ResBox.getInstance().getAudioUrl(currentClass.getLogoUrl()));
            // The class name is shown with "群" appended.
            classNameLabel.setText(currentClass.getClassName() + "群");
            // "all" asks for members of every identity.
            awardPresenter.loadMembers(currentClass.getClassId(), "all");
        }
    }

    @Override
    public void showLoadFailed() {

    }

    @Override
    public void onMembersLoaded(List<StudentAward> students, String classId) {
        // Null-safe id comparison: a reply for a class other than `currentClass` is dropped, so a
        // slow reply for an earlier class cannot overwrite the list.
        if(classId == null ? currentClass.getClassId() == null : classId.equals(currentClass.getClassId())){
            if(students.isEmpty()){
                pageState.showEmpty();
            }else{
                pageState.showSuccess();
                // Order matters: pinyin is normalized first because `assignViewTypes` compares
                // each entry's pinyin with its neighbours.
                normalizeLetters(students);
                assignViewTypes(students);
                adapter.setData(students);
            }
        }
    }

    @Override
    public void onMembersLoadFailed(String message, String classId) {
        // The same class check as for success, so only errors for the displayed class are shown.
        if(classId == null ? currentClass.getClassId() == null : classId.equals(currentClass.getClassId())){
            pageState.showError();
            showToast2(message);
        }
    }

    /*** 2.给 没有拼音的 给定个# 号拼音*/
    private void normalizeLetters(List<StudentAward> students) {
        if (!Util.isEmpty(students)) {
            int length = students.size();
            for (int i = 0; i < length; i++) {
                StudentAward student = students.get(i);
                if (Util.isEmpty(student.getPinyin())) {
                    student.setPinyin("#");
                    students.add(student);
                    students.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * 3.根据首字母给 holder 分类
     */
    private void assignViewTypes(List<StudentAward> students) {
        if (students != null) {
            int size = students.size();
            for (int i = 0; i < size; i++) {
                StudentAward bean = students.get(i);
                String currentPiny = bean.getPinyin();
                int previous = i - 1;
                int next = i + 1;
                if (previous < 0 && next >= size) {   //只有一个
                    bean.setViewId(R.layout.item_class_address_04);
                    bean.setViewType(4);
                } else if (previous < 0 && next < size) {  //没有前一个
                    String nextPiny = students.get(next).getPinyin();
                    if (currentPiny.equals(nextPiny)) { //下一个相同
                        bean.setViewId(R.layout.item_class_address_01);
                        bean.setViewType(1);
                    }else{
                        bean.setViewId(R.layout.item_class_address_04);
                        bean.setViewType(4);
                    }

                } else if (previous > 0 && next >= size) {  //没有后一个
                    String prevPiny = students.get(previous).getPinyin();
                    if (currentPiny.equals(prevPiny)) { //前一个相同
                        bean.setViewId(R.layout.item_class_address_03);
                        bean.setViewType(3);
                    }else{
                        bean.setViewId(R.layout.item_class_address_04);
                        bean.setViewType(4);
                    }
                } else if (previous >= 0 && next >= size) {
                    String prevPiny = students.get(previous).getPinyin();
                    if (currentPiny.equals(prevPiny)) { //前一个相同
                        bean.setViewId(R.layout.item_class_address_03);
                        bean.setViewType(3);
                    }else{
                        bean.setViewId(R.layout.item_class_address_04);
                        bean.setViewType(4);
                    }
                } else if (previous >= 0 && next < size) {
                    String prevPiny = students.get(previous).getPinyin();
                    String nextPiny = students.get(next).getPinyin();
                    if (currentPiny.equals(prevPiny) && currentPiny.equals(nextPiny)) { //前后都相同
                        // View types must stay within 1–4, because the adapter subtracts 1 and
                        // declares four view types.
                        bean.setViewId(R.layout.item_class_address_02);
                        bean.setViewType(2);
                    } else if (currentPiny.equals(prevPiny) && !currentPiny.equals(nextPiny)) { // 只和前一相同
                        bean.setViewId(R.layout.item_class_address_03);
                        bean.setViewType(3);
                    } else if (!currentPiny.equals(prevPiny) && currentPiny.equals(nextPiny)) { // 只和下一相同
                        bean.setViewId(R.layout.item_class_address_01);
                        bean.setViewType(1);
                    } else if (!currentPiny.equals(prevPiny) && !currentPiny.equals(nextPiny)) {    //前后都不相同
                        bean.setViewId(R.layout.item_class_address_04);
                        bean.setViewType(4);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position maps directly to the adapter's data index.
        StudentAward student = adapter.getData().get(position);


        if (student != null) {
            Intent intent = new Intent(this,UserInfoActivity.class);
            // The user id is passed as a String extra.
            intent.putExtra("KEY_USER_ID",String.valueOf(student.getUserId()));
            intent.putExtra("KEY_USER_NAME",student.getTrueName());
            startActivity(intent);
        }
    }
}
