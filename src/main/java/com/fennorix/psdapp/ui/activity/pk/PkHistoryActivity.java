/*
 * Shows a list of PK history records and, when a row is tapped, a detail dialog for that match,
 * with a way to challenge the same opponent again. PkHistoryPresenter does the loading and reports
 * back through the PkHistoryView callbacks, which switch the EmptyDataView between loading,
 * content, empty and error states or fill one of two dialogs. A row tap builds both dialogs once
 * and then requests the detail. onDetailLoaded fills the plain result dialog when the result code
 * is 1, and otherwise the rematch dialog, which records the opponent id and level id that its
 * again button passes to presenter.rematch. A finished rematch request opens PKMatchActivity, and
 * an event with one specific code reloads the list.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.pk.ChildLevelBean;
import com.fennorix.psdapp.bean.pk.PKHistoryDetyail;
import com.fennorix.psdapp.bean.pk.PKMatch;
import com.fennorix.psdapp.bean.pk.PkHistoryModel;
import com.fennorix.psdapp.common.core.EventMessage;
import com.fennorix.psdapp.common.core.PkStateManager;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.contract.pk.PkHistoryView;
import com.fennorix.psdapp.presenter.pk.PkHistoryPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.pk.PkHistoryAdapter;
import com.fennorix.psdapp.ui.fragment.points.PointsRankFragment;
import com.fennorix.psdapp.ui.view.common.CircleImageView;
import com.fennorix.psdapp.ui.view.common.EmptyDataView;
import com.fennorix.psdapp.ui.view.common.HKFontTextView;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;
import com.fennorix.psdapp.ui.view.pk.PkTipDialog;

import java.util.List;

/**
 * Acts as the view side of PkHistoryPresenter: the presenter calls the on... callbacks below,
 * while row taps and dialog button taps are handled here.
 */
public class PkHistoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PkHistoryView {

    /**
     * These three fields are not private because the generated binder in the same package assigns
     * and clears them directly.
     */
    @Bind(R.id.refreshListView_pk_history)
    ListView mListView;

    @Bind(R.id.page_state_view)
    EmptyDataView mStateView;

    @Bind(R.id.btn_back)
    ImageView mBtnBack;

    /**
     * Starts with no data and receives the whole list in onHistoryLoaded.
     */
    private PkHistoryAdapter adapter;
    private PkHistoryPresenter presenter;

    /**
     * Created only the first time a rematch is refused by PkStateManager.
     */
    private PkTipDialog pkTipDialog;
    /**
     * The result dialog and the view references below are found once in onPracticeClick and reused
     * for every later detail, so each load overwrites all of them.
     */
    private AchieveDialog resultDialog;
    private HKFontTextView titleText, leftCorrectText, rightCorrectText;
    private ImageView leftWinIcon, rightWinIcon, leftPointsIcon, rightPointsIcon;
    private HKFontTextView leftTimeText, rightTimeText, leftPointsText, rightPointsText;
    private CircleImageView leftAvatar, rightAvatar;

    /**
     * Uses the same view ids as the result dialog, plus an again button, which gives it a parallel
     * set of references.
     */
    private AchieveDialog rematchDialog;
    private HKFontTextView rematchTitleText, rematchLeftCorrectText, rematchRightCorrectText;
    private ImageView rematchLeftWinIcon, rematchRightWinIcon, rematchLeftPointsIcon, rematchRightPointsIcon;
    private HKFontTextView rematchLeftTimeText, rematchRightTimeText, rematchLeftPointsText, rematchRightPointsText;
    private CircleImageView rematchLeftAvatar, rematchRightAvatar;

    /**
     * Stays null until the rematch dialog has been filled once, and until then the again button
     * does nothing. After that it keeps the opponent of the most recently opened rematch detail.
     */
    private Long rivalUserId;
    /**
     * Overwritten on every detail load, then sent to presenter.rematch and passed as an extra to
     * PKMatchActivity.
     */
    private int levelId;//挑战关卡id
    private ImageView againButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_history);
        // The first history load is started here, before the adapter is attached in initList.
        initPresenter();
        initList();
        bindListeners();
    }

    private void initPresenter() {
        presenter = new PkHistoryPresenter(this, this);
        presenter.loadHistory();
    }

    private void initList() {
        // The null list means the adapter starts empty until the presenter delivers data.
        adapter = new PkHistoryAdapter(getApplicationContext(), null);
        mListView.setAdapter(adapter);
        // Links the state view to the list view; the state callbacks below then only call show
        // methods on the state view.
        mStateView.setBindView(mListView);
    }

    private void bindListeners() {
        mListView.setOnItemClickListener(this);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Acts as a retry: it puts the state view back to loading and repeats the same history
        // request, and a later callback replaces the loading state.
        mStateView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStateView.showLoading();
                presenter.loadHistory();
            }
        });
    }

    /**
     * 初始化战绩弹窗
     */
    private void onPracticeClick() {
        // Each dialog is built only on the first row tap; later taps reuse the instance and the
        // references already found, so the findViewById lookups run once per dialog.
        if (resultDialog == null) {
            resultDialog = new AchieveDialog(this, R.style.ZZVIPDialog, 39);
            titleText = (HKFontTextView) resultDialog.findViewById(R.id.tv_title);
            leftAvatar = (CircleImageView) resultDialog.findViewById(R.id.iv_pkresult_left);
            rightAvatar = (CircleImageView) resultDialog.findViewById(R.id.iv_pkresult_right);
            leftWinIcon = (ImageView) resultDialog.findViewById(R.id.iv_left_win);
            rightWinIcon = (ImageView) resultDialog.findViewById(R.id.iv_right_win);
            leftCorrectText = (HKFontTextView) resultDialog.findViewById(R.id.tv_pkresult_correct_left);
            rightCorrectText = (HKFontTextView) resultDialog.findViewById(R.id.tv_pkresult_correct_right);
            leftTimeText = (HKFontTextView) resultDialog.findViewById(R.id.tv_pkresult_time_left);
            rightTimeText = (HKFontTextView) resultDialog.findViewById(R.id.tv_pkresult_time_right);
            leftPointsText = (HKFontTextView) resultDialog.findViewById(R.id.tv_pkresult_points_left);
            rightPointsText = (HKFontTextView) resultDialog.findViewById(R.id.tv_pkresult_points_right);
            leftPointsIcon = (ImageView) resultDialog.findViewById(R.id.iv_pkresult_points_left);
            rightPointsIcon = (ImageView) resultDialog.findViewById(R.id.iv_pkresult_points_right);
            // The close icon in both dialogs shares one id and is routed to onClick, which
            // dismisses whichever dialog is showing.
            resultDialog.findViewById(R.id.iv_close).setOnClickListener(this);
        }

        if (rematchDialog == null) {
            rematchDialog = new AchieveDialog(this, R.style.ZZVIPDialog, 40);
            rematchTitleText = (HKFontTextView) rematchDialog.findViewById(R.id.tv_title);
            rematchLeftAvatar = (CircleImageView) rematchDialog.findViewById(R.id.iv_pkresult_left);
            rematchRightAvatar = (CircleImageView) rematchDialog.findViewById(R.id.iv_pkresult_right);
            rematchLeftWinIcon = (ImageView) rematchDialog.findViewById(R.id.iv_left_win);
            rematchRightWinIcon = (ImageView) rematchDialog.findViewById(R.id.iv_right_win);
            rematchLeftCorrectText = (HKFontTextView) rematchDialog.findViewById(R.id.tv_pkresult_correct_left);
            rematchRightCorrectText = (HKFontTextView) rematchDialog.findViewById(R.id.tv_pkresult_correct_right);
            rematchLeftTimeText = (HKFontTextView) rematchDialog.findViewById(R.id.tv_pkresult_time_left);
            rematchRightTimeText = (HKFontTextView) rematchDialog.findViewById(R.id.tv_pkresult_time_right);
            rematchLeftPointsText = (HKFontTextView) rematchDialog.findViewById(R.id.tv_pkresult_points_left);
            rematchRightPointsText = (HKFontTextView) rematchDialog.findViewById(R.id.tv_pkresult_points_right);
            rematchLeftPointsIcon = (ImageView) rematchDialog.findViewById(R.id.iv_pkresult_points_left);
            rematchRightPointsIcon = (ImageView) rematchDialog.findViewById(R.id.iv_pkresult_points_right);
            // Only the rematch dialog gets this button; its clicks go to the again branch of
            // onClick.
            againButton = (ImageView) rematchDialog.findViewById(R.id.iv_pk_history_detail_again);
            againButton.setOnClickListener(this);
            rematchDialog.findViewById(R.id.iv_close).setOnClickListener(this);
        }
    }

    private void initPkTipDialog() {
        // Built on first use and reused for every later tip.
        if (pkTipDialog == null) {
            pkTipDialog = new PkTipDialog(this);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The loading dialog stays up until onDetailLoaded or onDetailFailed dismisses it.
        showLoadingDialog("战绩准备中...");
        PkHistoryModel item = adapter.getItem(position);
        // myResult stays -1 unless the main user is one of the two sides. Example: main user "42",
        // defier id 42 and rival id 7 gives the defier's result. Ids are compared as text through
        // String.valueOf.
        int myResult = -1;
        if (Token.getMainUserId().equals(String.valueOf(item.getDefier().getUserId()))) {
            myResult = item.getDefier().getResult();
        }
        // This check runs second, so if both sides matched the main user, the rival's result would
        // win.
        if (Token.getMainUserId().equals(String.valueOf(item.getRival().getUserId()))) {
            myResult = item.getRival().getResult();
        }
        // Both dialogs must exist before the detail request, because onDetailLoaded writes into
        // their views without null checks.
        onPracticeClick();
        presenter.loadHistoryDetail(item.getId(), myResult);
    }


    @Override
    public void onClick(View v) {
        // Receives clicks only from the dialogs' close and again views; row taps go to onItemClick
        // instead.
        switch (v.getId()) {

            //关闭dialog
            case R.id.iv_close:
                // Both dialogs already exist here, since these views only become clickable after
                // onPracticeClick has built them. Both are checked because they share the close
                // id.
                if (resultDialog.isShowing()) {
                    resultDialog.dismiss();
                }
                if (rematchDialog.isShowing()) {
                    rematchDialog.dismiss();
                }
                break;

            //再次挑战
            case R.id.iv_pk_history_detail_again:
                showToast("600013");
                // A null rivalUserId means no rematch detail has been opened yet, so the tap does
                // nothing beyond the toast.
                if (rivalUserId != null) {
                    // PkStateManager decides whether a new PK may start; if not, the tip dialog is
                    // shown with "fight" and no request is sent.
                    if (PkStateManager.getInstance().isCanPk()) {
                        presenter.rematch(rivalUserId, levelId);
                    } else {
                        initPkTipDialog();
                        pkTipDialog.showTip("fight");
                    }
                }
                break;
        }
    }

    @Override
    public void onHistoryLoaded(List<PkHistoryModel> list) {
        // Switches to content before replacing the adapter's data with the new list.
        mStateView.showContent();
        adapter.setData(list);
    }

    @Override
    public void onHistoryEmpty() {
        // The empty, error and loading callbacks only switch the state view, so the adapter keeps
        // whatever data it had before.
        mStateView.showEmpty();
    }

    @Override
    public void onHistoryError() {
        mStateView.showError();
    }

    @Override
    public void onHistoryLoading() {
        mStateView.showLoading();
    }

    @Override
    public void onDetailFailed() {
        // Closes the loading dialog opened in onItemClick before showing the error, so the user is
        // not left on a spinner.
        dismissLoadingDialog();
        showErrorMessage("查询战绩出错了");
    }

    /**
     * 显示战绩详情，pkResult为1时显示结果弹窗，否则显示可再次挑战的弹窗
     */
    @Override
    public void onDetailLoaded(PKHistoryDetyail left, PKHistoryDetyail right, String title, int levelId, Integer pkResult) {
        // levelId is stored on every detail load, so a rematch always uses the level of the match
        // opened last.
        dismissLoadingDialog();
        this.levelId = levelId;
        // With pkResult 1 only the result dialog's views change and rivalUserId stays untouched.
        // Any other value fills the rematch dialog and sets rivalUserId.
        if (pkResult == 1) {
            // Avatar URLs are built from the user id by ResBox and loaded asynchronously with
            // PointsRankFragment's shared display options.
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(left.getUserId())), leftAvatar, PointsRankFragment.displayOptions);
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(right.getUserId())), rightAvatar, PointsRankFragment.displayOptions);
            titleText.setText(title);
            leftCorrectText.setText(left.getCorrectSum() + "");
            rightCorrectText.setText(right.getCorrectSum() + "");
            leftTimeText.setText(left.getTimeDesc());
            rightTimeText.setText(right.getTimeDesc());
            // Points are shown with a leading plus, so a getJifen value of 15 displays as "+15".
            leftPointsText.setText("+" + left.getJifen());
            rightPointsText.setText("+" + right.getJifen());
            // A left result of 1 marks left as the winner; any other value makes right the winner.
            // The winner gets the visible win icon, the points icon, the winner border colour and
            // the win text colours, and the loser gets the default icon, a white border and the
            // lose colours.
            if (left.getResult() == 1) {
                leftWinIcon.setVisibility(View.VISIBLE);
                rightWinIcon.setVisibility(View.INVISIBLE);
                leftPointsIcon.setImageResource(R.drawable.icon_pk_points);
                rightPointsIcon.setImageResource(R.drawable.icon_pk_points_default);
                leftAvatar.setBorderColor(getResources().getColor(R.color.pk_history_winner_border_color));
                rightAvatar.setBorderColor(getResources().getColor(R.color.white));
                leftPointsText.setColors(getResources().getColor(R.color.pk_points_win_inner_text), getResources().getColor(R.color.white));
                rightPointsText.setColors(getResources().getColor(R.color.pk_points_lose_inner_text), getResources().getColor(R.color.pk_points_lose_out_text));
            } else {
                leftWinIcon.setVisibility(View.INVISIBLE);
                rightWinIcon.setVisibility(View.VISIBLE);
                leftPointsIcon.setImageResource(R.drawable.icon_pk_points_default);
                rightPointsIcon.setImageResource(R.drawable.icon_pk_points);
                leftAvatar.setBorderColor(getResources().getColor(R.color.white));
                rightAvatar.setBorderColor(getResources().getColor(R.color.pk_history_winner_border_color));
                leftPointsText.setColors(getResources().getColor(R.color.pk_points_lose_inner_text), getResources().getColor(R.color.pk_points_lose_out_text));
                rightPointsText.setColors(getResources().getColor(R.color.pk_points_win_inner_text), getResources().getColor(R.color.white));
            }
            resultDialog.show();
        } else {
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(left.getUserId())), rematchLeftAvatar, PointsRankFragment.displayOptions);
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(right.getUserId())), rematchRightAvatar, PointsRankFragment.displayOptions);
            rematchTitleText.setText(title);
            rematchLeftCorrectText.setText(left.getCorrectSum() + "");
            rematchRightCorrectText.setText(right.getCorrectSum() + "");
            rematchLeftTimeText.setText(left.getTimeDesc());
            rematchRightTimeText.setText(right.getTimeDesc());
            rematchLeftPointsText.setText("+" + left.getJifen());
            rematchRightPointsText.setText("+" + right.getJifen());
            // The rival is whichever side is not the main user. Example: main user "42", left 42
            // and right 7 stores 7, because right is not 42. If neither side matches, right is
            // chosen.
            if (Token.getMainUserId().equals(String.valueOf(right.getUserId()))) {
                rivalUserId = left.getUserId();
            } else {
                rivalUserId = right.getUserId();
            }
            // Applies the same winner and loser styling as the result dialog to the rematch
            // dialog's views.
            if (left.getResult() == 1) {
                rematchLeftWinIcon.setVisibility(View.VISIBLE);
                rematchRightWinIcon.setVisibility(View.INVISIBLE);
                rematchLeftPointsIcon.setImageResource(R.drawable.icon_pk_points);
                rematchRightPointsIcon.setImageResource(R.drawable.icon_pk_points_default);
                rematchLeftAvatar.setBorderColor(getResources().getColor(R.color.pk_history_winner_border_color));
                rematchRightAvatar.setBorderColor(getResources().getColor(R.color.white));
                rematchLeftPointsText.setColors(getResources().getColor(R.color.pk_points_win_inner_text), getResources().getColor(R.color.white));
                rematchRightPointsText.setColors(getResources().getColor(R.color.pk_points_lose_inner_text), getResources().getColor(R.color.pk_points_lose_out_text));
            } else {
                rematchLeftWinIcon.setVisibility(View.INVISIBLE);
                rematchRightWinIcon.setVisibility(View.VISIBLE);
                rematchLeftPointsIcon.setImageResource(R.drawable.icon_pk_points_default);
                rematchRightPointsIcon.setImageResource(R.drawable.icon_pk_points);
                rematchLeftAvatar.setBorderColor(getResources().getColor(R.color.white));
                rematchRightAvatar.setBorderColor(getResources().getColor(R.color.pk_history_winner_border_color));
                rematchRightPointsText.setColors(getResources().getColor(R.color.pk_points_win_inner_text), getResources().getColor(R.color.white));
                rematchLeftPointsText.setColors(getResources().getColor(R.color.pk_points_lose_inner_text), getResources().getColor(R.color.pk_points_lose_out_text));
            }
            rematchDialog.show();
        }
    }


    /**
     * 复仇获取pk信息后跳转到PKMatchActivity
     */
    @Override
    public void onRematchReady(PKMatch defier, PKMatch rival, ChildLevelBean childLevel) {
        dismissLoadingDialog();
        // The two PKMatch objects go in through a Bundle as serializables, while the child level,
        // its chapter id, the stored levelId and a type of 1 are added as separate extras.
        Intent intent = new Intent(PkHistoryActivity.this, PKMatchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("rival", rival);
        bundle.putSerializable("defier", defier);
        intent.putExtras(bundle);
        intent.putExtra("childlevel", childLevel);
        intent.putExtra("levelChapterId", childLevel.getLevelChapterId());
        // This is the levelId saved by the last onDetailLoaded, not a value taken from childLevel.
        intent.putExtra("levelId", levelId);//pk的关卡id
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    public void onRematchFailed() {
        dismissLoadingDialog();
        showErrorMessage("复仇出错,请重试！");
    }

    @Override
    protected void onPause() {
        // Dismisses any showing dialog before the activity pauses. The null checks are needed
        // because both dialogs exist only after the first row tap.
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }

        if (rematchDialog != null && rematchDialog.isShowing()) {
            rematchDialog.dismiss();
        }
        super.onPause();
    }

    /**
     * Event callback: only messages with code 12068 trigger a fresh history load, and all other
     * codes are ignored.
     */
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getCode() == 12068) {
            presenter.loadHistory();
        }
    }
}
