/*
 * Shows the level map for one chapter and sends a tapped level either into answering practice or
 * into a PK match. onCreate reads the chapter id, names and map type from the intent, then asks
 * PkMapPresenter for the map unless the network check fails. The presenter reports back through
 * showMapData, showLoadError or showEmpty, which switch between the map and the page state view.
 * Level and PK taps are checked against PkStateManager and the level's state before
 * pkMapDialogView opens in mode 0 or 1. The dialog then calls onStartAnswer or onStartMatch, which
 * start the next screen with request code 100, and onActivityResult puts a returned list back into
 * the map.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.fennorix.android.utils.NetworkUtils;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.pk.PkMapView;
import com.fennorix.psdapp.bean.pk.ChildLevelBean;
import com.fennorix.psdapp.common.core.EventMessage;
import com.fennorix.psdapp.common.core.PkStateManager;
import com.fennorix.psdapp.presenter.pk.PkMapPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.pk.map.view.MapScrollView;
import com.fennorix.psdapp.ui.view.common.dialog.StudentPageStateView;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;
import com.fennorix.psdapp.ui.view.pk.PKMapDialogView;
import com.fennorix.psdapp.ui.view.pk.PkTipDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 显示知识点列表activity
 */
public class KnowledgePointListActivity extends BaseActivity implements Handler.Callback
        , PkMapView, MapScrollView.OnItemClickListener, MapScrollView.ScrollEndListener,
        PKMapDialogView.StartClickListener {

    // 地图的数据
    private ArrayList<ChildLevelBean> childLevels = new ArrayList<ChildLevelBean>();
    /**
     * Receives this activity as both its item listener and its scroll-end listener; the field is
     * set to null in onDestroy, which is why later callbacks check it first.
     */
    private MapScrollView mapScrollView;
    // 各种各样的提示框和提供勋章的对话框
    private AchieveDialog tipDialog;
    private PkTipDialog abilityDialog;
    // 开始pk的对话框
    private PKMapDialogView pkMapDialogView;
    /**
     * Created in initViews; results of each load arrive through the PkMapView methods showMapData,
     * showLoadError and showEmpty.
     */
    private PkMapPresenter presenter;
    private StudentPageStateView pageStateView;
    //地图类型
    private int mapType;

    /**
     * Read from the intent, with 0 when the extra is absent, and used for every map load and
     * passed on to both started activities.
     */
    private int levelChapterId = 0;
    private String levelName = "未知的关卡名称";
    private String subjectName = "未知的科目名称";
    /**
     * limitTimes and practiceTimes are only set in showMapData, so they stay 0 until map data has
     * arrived, and onStartAnswer forwards whatever they hold.
     */
    private int limitTimes;
    private int practiceTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置窗口背景为空
        getWindow().setBackgroundDrawable(null);

        // The layout must be inflated before initViews looks up its views, and initIntentData must
        // run before initViews because the first load uses levelChapterId.
        setContentView(R.layout.activity_knowledge_point_list);
        initIntentData();
        initViews();
        initListeners();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        levelChapterId = intent.getIntExtra("levelChapterId", 0);
        levelName = intent.getStringExtra("name");
        subjectName = intent.getStringExtra("subjectName");
        // When the extra is absent the map type is 1; it is applied to the map view in
        // showMapData.
        mapType = intent.getIntExtra("mapType", 1);
    }

    private void initViews() {
        mapScrollView = (MapScrollView) findViewById(R.id.map_scrollview);
        mapScrollView.setmItemListener(this);
        mapScrollView.setScrollEndListener(this);
        pageStateView = (StudentPageStateView) findViewById(R.id.empty_view);
        //设置地图数据
        presenter = new PkMapPresenter(this,this);
        mapScrollView.setVisibility(View.VISIBLE);
        // When offline, no request is sent: the map is hidden and the error state is shown, and
        // the only way to load is then the retry button wired in initListeners.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNetworkError();
        } else {
            presenter.loadMapData(levelChapterId);
        }

        //PK选择对话框
        pkMapDialogView = (PKMapDialogView) findViewById(R.id.pk_dialog_view);
        pkMapDialogView.setStartClickListener(this);
    }

    private void initListeners() {
        pageStateView.setBtnClickListener(new StudentPageStateView.StudentRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry sends the same chapter request again without checking the network, and
                // shows the loading state until one of the presenter callbacks replaces it.
                presenter.loadMapData(levelChapterId);
                pageStateView.showLoading();
            }
        });
    }

    /**
     * Returning false leaves every message unhandled by this callback.
     */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }


    /**
     * @param bean 地图中的某个答题关卡
     */
    @Override
    public void onLevelClickListener(ChildLevelBean bean) {
        // Nothing happens, not even the click report, when the bean is null, when its isNull() is
        // true, or when PkStateManager has no instance.
        if (null != bean && !bean.isNull() && null != PkStateManager.getInstance()) {
            reportClickEvent("400029");
            // Example: if practice is allowed and the state is 2, the dialog opens in mode 0. If
            // practice is not allowed and the state is 2, a tip is shown instead. A state of -1
            // always ends in the "not open" toast.
            if (PkStateManager.getInstance().isCanPractice()) {
                if (bean.getState() != -1) {
                    pkMapDialogView.show(bean, 0);
                } else {
                    showToastMessage("关卡还没有开启");
                }
            } else {
                if (bean.getState() != -1) {

                    // Users for whom isUserPri() holds get the PkTipDialog with the "strength"
                    // tip; all others get the shared AchieveDialog with type 48.
                    if (PkStateManager.getInstance().isUserPri()) {
                        if (abilityDialog == null) {
                            initAbilityDialog();
                        }
                        abilityDialog.showTip("strength");
                    } else {
                        // tipDialog is created once and reused by both click handlers, so its type
                        // is set again before every show, to 48 here and to 49 for PK.
                        if (tipDialog == null) {
                            tipDialog = new AchieveDialog(KnowledgePointListActivity.this);
                        }
                        tipDialog.setDialogType(48);
                        tipDialog.show();
                    }
                } else {
                    showToastMessage("关卡还没有开启");
                }
            }
        }
    }

    /**
     * Creates abilityDialog and routes its refresh to the PK dialog, and its item selection and
     * confirm to handleTipItem and handleTipConfirm. Callers create it lazily on first need.
     */
    public void initAbilityDialog() {
        abilityDialog = new PkTipDialog(this);
        abilityDialog.setPkTipListener(new PkTipDialog.PkTipListener() {

            @Override
            public void onRefresh() {
                pkMapDialogView.refresh();
            }

            @Override
            public void onItemSelected(String title) {
                handleTipItem(title);
            }

            @Override
            public void onConfirm() {
                handleTipConfirm();
            }

        });
    }

    /**
     * 用户pk相应点击事件
     */
    @Override
    public void onPkClickListener(ChildLevelBean bean) {
        // Unlike the level click, the event is reported before the null checks, so it is sent even
        // for a null bean.
        reportClickEvent("600012");
        if (null != bean && !bean.isNull() && null != PkStateManager.getInstance()) {
            if (PkStateManager.getInstance().isCanPk()) {
                // PK needs a level state other than -1 and 0. For example, state 0 gives the toast
                // even when PK is allowed, while state 1 opens the dialog in mode 1.
                if (bean.getState() == -1 || bean.getState() == 0) {
                    showToastMessage("闯关成功之后才能pk咦");
                } else {
                    pkMapDialogView.show(bean, 1);
                }
            } else {
                if (bean.getState() != -1 && bean.getState() != 0) {
                    // The refusal path mirrors the level click, but uses the "fight" tip or dialog
                    // type 49.
                    if (PkStateManager.getInstance().isUserPri()) {
                        if (abilityDialog == null) {
                            initAbilityDialog();
                        }
                        abilityDialog.showTip("fight");
                    } else {
                        if (tipDialog == null) {
                            tipDialog = new AchieveDialog(KnowledgePointListActivity.this);
                        }
                        tipDialog.setDialogType(49);
                        tipDialog.show();
                    }
                } else {
                    showToastMessage("闯关成功之后才能pk咦");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dialog is refreshed and reset after every returning activity. Only request code 100
        // with RESULT_OK and non-null data replaces the map with the returned "list".
        pkMapDialogView.refresh();
        pkMapDialogView.resetState();
        if (null != data && requestCode == 100 && resultCode == Activity.RESULT_OK) {
            @SuppressWarnings("unchecked")
            ArrayList<ChildLevelBean> list = (ArrayList<ChildLevelBean>) data.getSerializableExtra("list");
            mapScrollView.notifyDataChanged(list);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onEventMainThread(EventMessage message) {
        // Only code 12069 is acted on, by refreshing the dialog; every other event code is
        // ignored.
        if (message.getCode() == 12069) {
            pkMapDialogView.refresh();
        }
    }

    @Override
    public void showMapData(List<ChildLevelBean> list,int limitTimes,int practiceTimes) {
        // The map type is set before the list so the new list is laid out under the current type.
        mapScrollView.setMapType(mapType);
        mapScrollView.setMap(list);
        // Posting runs the scroll on a later pass of the UI thread, after the new map has been
        // handed to the view. The null check covers the case where onDestroy has already cleared
        // the field.
        mapScrollView.post(new Runnable() {
            @Override
            public void run() {
                if (null != mapScrollView)
                    mapScrollView.scrollToPosition();
            }
        });
        setMapVisibility(View.VISIBLE, View.GONE);
        this.limitTimes = limitTimes;
        this.practiceTimes = practiceTimes;
        // The same childLevels instance is emptied and refilled, so it always holds a copy of the
        // last loaded list that onStartAnswer can send as an ArrayList extra.
        if (!StringUtils.isEmpty(childLevels)) {
            childLevels.clear();
        }
        childLevels.addAll(list);
    }

    @Override
    public void showLoadError() {
        // Failure states use INVISIBLE for the map, so it keeps its layout space, whereas success
        // hides the page state view with GONE.
        setMapVisibility(View.INVISIBLE, View.VISIBLE);
        pageStateView.showError();
        showToastMessage("加载出错了，大王！");
    }

    @Override
    public void showEmpty() {
        setMapVisibility(View.INVISIBLE, View.VISIBLE);
        pageStateView.showEmpty();
        showToastMessage("没有数据哦，大王！");
    }

    public void showNetworkError() {
        setMapVisibility(View.INVISIBLE, View.VISIBLE);
        pageStateView.showError();
        showToastMessage("请检查网络状况");
    }

    /**
     * The first value goes to the map and the second to the page state view. Success passes
     * (VISIBLE, GONE) and both failures pass (INVISIBLE, VISIBLE).
     */
    private void setMapVisibility(int visibility, int failVisibility) {
        mapScrollView.setVisibility(visibility);
        pageStateView.setVisibility(failVisibility);
    }

    // --------------------------------------------- 拦截返回事件 -------------------------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and returns true to consume the key; every other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    //----------------------------------------在pk模式下，处理开始答题--------------------------
    @Override
    public void onStartMatch(ChildLevelBean bean) {
        if (null != bean) {
            Intent intent = new Intent(KnowledgePointListActivity.this, PKMatchActivity.class);
            // The match screen receives the tapped bean itself along with the chapter and level
            // ids; request code 100 routes its result to onActivityResult.
            intent.putExtra("childlevel", bean);
            intent.putExtra("levelChapterId", levelChapterId);
            intent.putExtra("levelId", bean.getLevelKnowledgeId());
            startActivityForResult(intent, 100);
        }
    }

    //-------------------------------------在答题模式下，处理开始答题--------------------------
    @Override
    public void onStartAnswer(ChildLevelBean bean) {
        if (null != bean) {
            Intent intent = new Intent(KnowledgePointListActivity.this, PkAnswerActivity.class);
            // The answer screen receives the whole level list plus the practice and limit counts
            // from the last load, also under request code 100.
            intent.putExtra("list", childLevels);
            intent.putExtra("levelChapterId", levelChapterId);
            intent.putExtra("levelId", bean.getLevelKnowledgeId());
            intent.putExtra("subjectName", subjectName);
            intent.putExtra("name", levelName);
            intent.putExtra("practiceTimes", practiceTimes);
            intent.putExtra("limitTimes", limitTimes);
            startActivityForResult(intent, 100);
        }
    }

    //-------------------------- 生命周期中的方法 --------------------------
    @Override
    protected void onResume() {
        super.onResume();
        if (pkMapDialogView != null) {
            pkMapDialogView.refresh();
            pkMapDialogView.resetState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The dialog is released and the map's animation stopped while the references still exist;
        // the fields are then nulled, and the callbacks that can still arrive check for null.
        if (pkMapDialogView != null) {
            pkMapDialogView.release();
        }
        if (null != mapScrollView) {
            mapScrollView.stopBird();
        }
        mapScrollView = null;
        pageStateView = null;
        tipDialog = null;
        abilityDialog = null;
        pkMapDialogView = null;
        childLevels.clear();
        System.gc();
    }


    @Override
    public void onScrollEnd() {
        // A scroll end of the map is passed to the page state view, unless onDestroy has already
        // cleared it.
        if (null != pageStateView) {
            pageStateView.notifyScrollEnd();
        }
    }
}
