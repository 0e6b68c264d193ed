/*
 * Shows the arena's subject list together with the user's star, fight and strength counts, and
 * sends taps on to the next page. onCreate wires the click listeners, builds the adapter over the
 * subjects list and asks the presenter to load the user's last sections. The presenter is attached
 * to this activity, whose PracticeSubjectListView methods fill the list or switch the page-state
 * view between success, empty and error. The three counters are reread from PKUserInfoConstant on
 * resume, on event 12069 and when the mall returns RESULT_OK. A subject tap uses the presenter's
 * userLastSectionList to choose between the detail page and the version selection page.
 */
package com.fennorix.psdapp.student.pk.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.constant.PKUserInfoConstant;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.pk.mall.AthleticMallActivity;
import com.fennorix.psdapp.student.pk.rank.BreakThroughRankActivity;
import com.fennorix.psdapp.student.pk.rank.PkRankListActivity;
import com.fennorix.psdapp.student.pk.score.PkHistoryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称 :竞技场第一页面
 * 简述 :选择科目
 */

public class PkArenaHomeActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener, LoadMoreListView.OnLoadMoreListener, PracticeSubjectListView {

    private PracticeSubjectListAdapter subjectAdapter;
    private PracticeSubjectListPresenter presenter;
    /**
     * The same list object is handed to the adapter in onCreate; showSubjects refills it in place
     * rather than replacing it, and then notifies the adapter.
     */
    private List<PracticeSubject> subjects = new ArrayList<>();
    /**
     * Built once in onCreate and shown only from showSubjectUnavailable.
     */
    private AlertDialog noPermissionDialog;


    @BindView(R.id.lv_select_subject)
    ListView mLvSelectSubject;         //科目listView
    @BindView(R.id.tv_start)
    HKFontTextView tvStartCount;
    @BindView(R.id.tv_pk_count)
    HKFontTextView tvPkCount;
    @BindView(R.id.tv_tili_count)
    HKFontTextView tvStrengthCount;

    @BindView(R.id.load_view)
    PageStateView mPageState;

    @BindView(R.id.ll_bind)
    LinearLayout mLlBindView;



    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_F7FBF7));
        StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
        setContentView(R.layout.activity_arena_subject_select);
        // The presenter is created and attached before the dialog, the listeners and the first
        // load, because the click handlers and the retry button all read it.
        presenter = new PracticeSubjectListPresenter(this);
        presenter.attachView(this);
        initNoPermissionDialog();


        mLvSelectSubject.setOnItemClickListener(this);
        setClickListenerById(R.id.iv_to_pk_rank,this);
        setClickListenerById(R.id.iv_to_pk_zj,this);
        setClickListenerById(R.id.iv_to_pk_shop,this);
        setClickListenerById(R.id.iv_to_through_rank,this);
        setClickListenerById(R.id.iv_pk_more,this);
        setClickListenerById(R.id.iv_tili_more,this);

        subjectAdapter  =  new PracticeSubjectListAdapter(this, subjects);

        // The footer is inflated with no parent and added before setAdapter, which older ListView
        // versions require. It takes the list position after the last subject, so onItemClick must
        // bound-check positions.
        View view = LayoutInflater.from(this).inflate(R.layout.pk_area_home_footer, null);
        mLvSelectSubject.addFooterView(view);

        // The page-state retry button reruns the same load as the first call in onCreate; skip
        // does nothing.
        mPageState.setClickListener(new BtnClickListener() {

            @Override
            public void onRefresh() {
                presenter.loadUserLastSection();
            }

            @Override
            public void onSkip() {

            }
        });
        setPageStateView(mPageState,mLlBindView);

        presenter.loadUserLastSection();
        mLvSelectSubject.setAdapter(subjectAdapter);
        mLvSelectSubject.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }
    private void initNoPermissionDialog() {
        noPermissionDialog = new AlertDialog.Builder(this)
                .setMessage("您没有权限使用练习功能")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        finish();
                    }
                })
                .create();
        // With both flags off, back and outside taps cannot close the dialog, so its single
        // button, which finishes the activity, is the only way out.
        noPermissionDialog.setCancelable(false);
        noPermissionDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * greenrobot EventBus delivers events to methods named onEventMainThread on the main thread.
     * Code 12023 reloads through the presenter, code 12069 copies the shared counters into the
     * three text views, and any other code is ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(EduEvent myEvent) {
        if (myEvent.getCode() == 12023){
            presenter.loadUserLastSection();
        }else if (myEvent.getCode() == 12069){
            PkUserInfoBusiness userInfoBusiness = PKUserInfoConstant.getUserInfoBusiness();
            // Prefixing an empty string turns each int into a String, so the String overload of
            // setText is used.
            tvStartCount.setText(""+userInfoBusiness.getStarts());
            tvPkCount.setText(""+userInfoBusiness.getFight());
            tvStrengthCount.setText(""+userInfoBusiness.getStrength());
        }

    }

    @Override
    public void showSubjects( List<PracticeSubject> backSubjects ) {
        subjects.clear();
        subjects.addAll(backSubjects);
        subjectAdapter.notifyDataSetChanged();
        mPageState.showSuccess();
    }

    @Override
    public void showAdError() {
        mPageState.showError();
    }

    @Override
    public void showSubjectUnavailable(){
        noPermissionDialog.show();
    }

    @Override
    public void showUserInfoError() {
        mPageState.showError();
    }

    @Override
    public void showUserInfo(PkUserInfo pkUserInfo) {
        tvStartCount.setText(pkUserInfo.getStartCount());
        tvPkCount.setText(pkUserInfo.getPkCount());
        tvStrengthCount.setText(pkUserInfo.getStrengthCount());
    }

    @Override
    public void showEmptySubjects() {
        mPageState.showEmpty();
    }

    /**
     * Required by LoadMoreListView.OnLoadMoreListener; the list is not paged, so it does nothing.
     */
    @Override
    public void onLoadMore() {

    }




    /**
     * Positions at or past the subject count, such as the footer, are ignored. For a subject whose
     * isAvailable is 1, the presenter's userLastSectionList is searched for the first entry whose
     * practice type id equals the subject id. A match opens PracticeSubjectDetailActivity at that
     * last section; no match opens PracticeVersionSelectActivity so a version can be picked. Any
     * other isAvailable value only shows a toast.
     */
    @Override
    public void onItemClick(
            AdapterView<?> parent, View view,
            int position, long id
    ) {
        Intent intent = new Intent();
        String materVersionName = "";
        String volumeVersionName = "";
        int levelSectionId = 0;
        boolean sign = false;
        if (position < subjectAdapter.getData().size()) {
            if (subjects.get(position).getIsAvailable() == 1) {
                for (PracticeUserLastList practiceUserLastList : presenter.userLastSectionList) {
                    if (practiceUserLastList.getPracticeTypeId() == subjects.get(position).getSubjectId()) {
                        levelSectionId = practiceUserLastList.getLevelSectionId();
                        volumeVersionName = practiceUserLastList.getLevelSectionName();
                        materVersionName = practiceUserLastList.getLevelVersionName();
                        sign = true;
                        // The break keeps the first matching entry when several share a type id.
                        break;
                    }
                }
                if (sign) {
                    intent.setClass(this,PracticeSubjectDetailActivity.class);
                    intent.putExtra("levelSectionId", levelSectionId);
                    intent.putExtra("subjectName", subjects.get(position).getSubjectName());
                    intent.putExtra("practiceTypeId", subjects.get(position).getSubjectId());
                    // mapType is the one-based list position: the first row sends 1 and the third
                    // sends 3.
                    intent.putExtra("mapType", position+1);
                    intent.putExtra("materVersionName", materVersionName);
                    intent.putExtra("volumeVersionName", volumeVersionName);
                } else {
                    intent.setClass(this, PracticeVersionSelectActivity.class);
                    // Only the subject id and name go with intentType "subject", because no
                    // section or version has been chosen for it yet.
                    intent.putExtra("intentType","subject");
                    intent.putExtra("practiceTypeId", subjects.get(position).getSubjectId());
                    intent.putExtra("subjectName", subjects.get(position).getSubjectName());
                }
                startActivity(intent);
            }else {
                showToast2("此科目不可使用");
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Event 12037 is posted after super.onDestroy, each time this activity is destroyed.
        EduEvent  eduEvent  = new EduEvent(12037);
        EventBus.getDefault().post(eduEvent);
    }

    @Override
    public void onRefresh() {
        presenter.loadUserLastSection();
    }

    /**
     * The pk-more, strength-more and shop icons all open the mall for a result with request code
     * 100, which onActivityResult checks. The rank, break-through rank and history icons start
     * their pages without a result, and any other id does nothing.
     */
    @Override
    public void onClick( View v ) {
        switch (v.getId()){
            case R.id.iv_pk_more:
            case R.id.iv_tili_more:
            case R.id.iv_to_pk_shop:
                Intent intent = new Intent();
                intent.setClass(this,AthleticMallActivity.class);
                startActivityForResult(intent,100);
                break;
            case R.id.iv_to_pk_rank:
                startActivityByClass(PkRankListActivity.class);
                break;
            case R.id.iv_to_through_rank:
                startActivityByClass(BreakThroughRankActivity.class);
                break;
            case R.id.iv_to_pk_zj:
                startActivityByClass(PkHistoryActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK return from request 100 rereads the shared counters; a cancelled return
        // leaves the shown values unchanged.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK){
            PkUserInfoBusiness userInfoBusiness = PKUserInfoConstant.getUserInfoBusiness();
            tvStartCount.setText(""+userInfoBusiness.getStarts());
            tvPkCount.setText(""+userInfoBusiness.getFight());
            tvStrengthCount.setText(""+userInfoBusiness.getStrength());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counters are reread each time the page comes to the front, so values changed on
        // other pages show here. The update is skipped while PKUserInfoConstant holds no
        // PkUserInfoBusiness.
        PkUserInfoBusiness userInfoBusiness = PKUserInfoConstant.getUserInfoBusiness();
        if (userInfoBusiness!=null) {
            tvStartCount.setText(""+userInfoBusiness.getStarts());
            tvPkCount.setText(""+userInfoBusiness.getFight());
            tvStrengthCount.setText(""+userInfoBusiness.getStrength());
        }
    }
}
