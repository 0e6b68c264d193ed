/*
 * Shows the user's PK match history as a list; tapping an entry opens a popup with both players'
 * scores, from which a revenge match can be started. The activity is the view for
 * PKHistoryPresenter: onCreate asks for the history, and the presenter's callbacks switch the
 * PageStateView and fill PkHistoryAdapter. A tap works out the dialog type from the user's own
 * side, builds both dialogs if needed, then requests the detail; onDetailLoaded fills the result
 * dialog for type 1 and the detail dialog otherwise. The detail dialog's again button uses the
 * againRivalId and levelKnowledgeId saved by the last onDetailLoaded. A successful revenge chain
 * ends in onRevengeReady, which opens PKMatchActivity.
 */
package com.fennorix.psdapp.student.pk.score;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.constant.PKUserInfoConstant;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.pk.mall.CommodityChangeDialog;
import com.fennorix.psdapp.student.pk.process.ChildLevelBean;
import com.fennorix.psdapp.student.pk.process.PKMatch;
import com.fennorix.psdapp.student.pk.process.PKMatchActivity;

import java.util.List;

/**
 * PK战绩记录
 */
@SuppressLint("SetTextI18n")
public class PkHistoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PKHistoryView {
    @BindView(R.id.refreshListView_pk_history) ListView mListView;
    @BindView(R.id.page_state_view) PageStateView mStateView;
    @BindView(R.id.btn_back) ImageView mBtnBack;
    private PKHistoryPresenter presenter;
    private PkHistoryAdapter adapter;
    /**
     * Popup used when the user's own side has result 1; it is built in initDialogs together with
     * historyDetailDialog.
     */
    private IntegralDialog resultDialog;
    /**
     * Popup for every other dialog type; it is the only one with the again button that starts
     * revenge.
     */
    private IntegralDialog historyDetailDialog;
    /**
     * Created the first time the user taps again while not allowed to PK.
     */
    private CommodityChangeDialog commodityChangeDialog;

    //弹窗控件
    private HKFontTextView resultTitle;
    private CircleImageView resultLeftAvatar;
    private CircleImageView resultRightAvatar;
    private ImageView resultLeftWinIcon;
    private ImageView resultRightWinIcon;
    private HKFontTextView resultLeftCorrect;
    private HKFontTextView resultRightCorrect;
    private HKFontTextView resultLeftTime;
    private HKFontTextView resultRightTime;
    private HKFontTextView resultLeftPoints;
    private HKFontTextView resultRightPoints;
    private ImageView resultLeftPointsIcon;
    private ImageView resultRightPointsIcon;

    private HKFontTextView detailTitle;
    private CircleImageView detailLeftAvatar;
    private CircleImageView detailRightAvatar;
    private ImageView detailLeftWinIcon;
    private ImageView detailRightWinIcon;
    private HKFontTextView detailLeftCorrect;
    private HKFontTextView detailRightCorrect;
    private HKFontTextView detailLeftTime;
    private HKFontTextView detailRightTime;
    private HKFontTextView detailLeftPoints;
    private HKFontTextView detailRightPoints;
    private ImageView detailLeftPointsIcon;
    private ImageView detailRightPointsIcon;
    private ImageView detailAgainButton;
    private Long againRivalId; //复仇的对象ID
    /**
     * Level knowledge ID from the most recent detail load; it is sent with a revenge request and
     * passed to the match screen as levelId.
     */
    private int levelKnowledgeId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling is wrapped so that a failure there only prints a stack trace and the
        // page still loads.
        try {
            StatusBarUtil.setColor(this,getResources().getColor(R.color.color_F7FBF7));
            StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
        } catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.activity_pk_history);
        // loadData creates the presenter and starts the first request. The retry listener set in
        // showAdError also calls presenter, so it must run after loadData.
        loadData();
        initAdapter();
        showAdError();
    }

    private void loadData(){
        presenter = new PKHistoryPresenter(this,this);
        presenter.loadHistory();
    }

    private void initAdapter(){
        // The adapter starts with no data; onHistoryLoaded fills it later through setData.
        adapter = new PkHistoryAdapter(getApplicationContext(),null);
        mListView.setAdapter(adapter);
    }

    /**
     * Wires item taps, the back button and the state view's retry, which shows loading and repeats
     * loadHistory.
     */
    private void showAdError(){
        mListView.setOnItemClickListener(this);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mStateView.setClickListener(new BtnClickListener(){
            @Override
            public void onRefresh() {
                mStateView.showLoading();
                presenter.loadHistory();
            }

            @Override
            public void onSkip() {}
        });
    }

    /**
     * Both dialogs are built together on the first item tap and reused afterwards. Each dialog
     * looks up its views by the same IDs inside its own content, so every result field must come
     * from resultDialog and every detail field from historyDetailDialog.
     */
    private void initDialogs(){
        if(resultDialog == null){
            resultDialog = new IntegralDialog(this,R.style.ZZVIPDialog,21);
            resultTitle = (HKFontTextView) resultDialog.findViewById(R.id.tv_title);
            resultLeftAvatar = (CircleImageView) resultDialog.findViewById(R.id.iv_pkresult_left);
            resultRightAvatar = (CircleImageView) resultDialog.findViewById(R.id.iv_pkresult_right);
            resultLeftWinIcon = (ImageView) resultDialog.findViewById(R.id.iv_left_win);
            resultRightWinIcon = (ImageView) resultDialog.findViewById(R.id.iv_right_win);
            resultLeftCorrect = (HKFontTextView) resultDialog.findViewById(R.id.tv_pkresult_correct_left);
            resultRightCorrect = (HKFontTextView) resultDialog.findViewById(R.id.tv_pkresult_correct_right);
            resultLeftTime = (HKFontTextView) resultDialog.findViewById(R.id.tv_pkresult_time_left);
            resultRightTime = (HKFontTextView) resultDialog.findViewById(R.id.tv_pkresult_time_right);
            resultLeftPoints = (HKFontTextView) resultDialog.findViewById(R.id.tv_pkresult_points_left);
            resultRightPoints = (HKFontTextView) resultDialog.findViewById(R.id.tv_pkresult_points_right);
            resultLeftPointsIcon = (ImageView) resultDialog.findViewById(R.id.iv_pkresult_points_left);
            resultRightPointsIcon = (ImageView) resultDialog.findViewById(R.id.iv_pkresult_points_right);
            // Both close buttons share the ID iv_close and are handled by the same onClick case.
            resultDialog.findViewById(R.id.iv_close).setOnClickListener(this);
        }

        if(historyDetailDialog == null){
            historyDetailDialog = new IntegralDialog(this,R.style.ZZVIPDialog,22);
            detailTitle = (HKFontTextView) historyDetailDialog.findViewById(R.id.tv_title);
            detailLeftAvatar = (CircleImageView) historyDetailDialog.findViewById(R.id.iv_pkresult_left);
            detailRightAvatar = (CircleImageView) historyDetailDialog.findViewById(R.id.iv_pkresult_right);
            detailLeftWinIcon = (ImageView) historyDetailDialog.findViewById(R.id.iv_left_win);
            detailRightWinIcon = (ImageView) historyDetailDialog.findViewById(R.id.iv_right_win);
            detailLeftCorrect = (HKFontTextView) historyDetailDialog.findViewById(R.id.tv_pkresult_correct_left);
            detailRightCorrect = (HKFontTextView) historyDetailDialog.findViewById(R.id.tv_pkresult_correct_right);
            detailLeftTime = (HKFontTextView) historyDetailDialog.findViewById(R.id.tv_pkresult_time_left);
            detailRightTime = (HKFontTextView) historyDetailDialog.findViewById(R.id.tv_pkresult_time_right);
            detailLeftPoints = (HKFontTextView) historyDetailDialog.findViewById(R.id.tv_pkresult_points_left);
            detailRightPoints= (HKFontTextView) historyDetailDialog.findViewById(R.id.tv_pkresult_points_right);
            detailLeftPointsIcon = (ImageView) historyDetailDialog.findViewById(R.id.iv_pkresult_points_left);
            detailRightPointsIcon= (ImageView) historyDetailDialog.findViewById(R.id.iv_pkresult_points_right);
            detailAgainButton = (ImageView) historyDetailDialog.findViewById(R.id.iv_pk_history_detail_again);
            // Only the detail dialog wires the again button.
            detailAgainButton.setOnClickListener(this);
            historyDetailDialog.findViewById(R.id.iv_close).setOnClickListener(this);
        }
    }

    private void initCommodityDialog(){
        if(commodityChangeDialog == null){
            commodityChangeDialog = new CommodityChangeDialog(this);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The loading dialog is closed by onDetailLoaded or onDetailLoadFail.
        showLoadingDialog("战绩准备中...");
        PkHistoryModel item = adapter.getItem(position);
        int dialogType = -1;
        //弹窗类型取自己一方的结果：自己是挑战者看挑战者的结果，自己是被挑战者看被挑战者的结果，都不是则为-1
        if(Token.getMainUserId().equals(String.valueOf(item.getDefier().getUserId()))){
            dialogType = item.getDefier().getResult();
        }
        // If the user matches both sides, the rival's result is used because this check runs
        // second. The Long ID is turned into text first, because the main user ID is compared as a
        // string.
        if(Token.getMainUserId().equals(String.valueOf(item.getRival().getUserId()))){
            dialogType = item.getRival().getResult();
        }
        // Dialogs must exist before loadDetail, because onDetailLoaded writes into their views.
        initDialogs();
        presenter.loadDetail(item.getId(),dialogType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                // Both dialogs are non-null here: the close listeners are set only in initDialogs,
                // which creates both dialogs at once. Each dialog is dismissed only if it is
                // showing.
                if(resultDialog.isShowing()){
                    resultDialog.dismiss();
                }
                if(historyDetailDialog.isShowing()){
                    historyDetailDialog.dismiss();
                }
                break;
            case R.id.iv_pk_history_detail_again:
                recordFunctionStat("600013");
                // againRivalId is set only when the detail dialog is filled, so it stays null
                // until a detail dialog has been shown.
                if(againRivalId != null){
                    // When the user cannot PK, the commodity dialog opens instead of sending the
                    // revenge request.
                    if(!PKUserInfoConstant.getUserInfoBusiness().isCanPk()){
                        initCommodityDialog();
                        commodityChangeDialog.showFor("fight");
                    }else{
                        presenter.requestRevenge(againRivalId,levelKnowledgeId);
                    }
                }
                break;
        }
    }

    @Override
    public void onHistoryLoaded(List<PkHistoryModel> list) {
        mStateView.showSuccess();
        adapter.setData(list);
    }

    @Override
    public void onHistoryLoadFail() {
        mStateView.showError();
    }

    @Override
    public void onHistoryEmpty() {
        mStateView.showEmpty();
    }

    @Override
    public void onHistoryLoading() {
        mStateView.showLoading();
    }

    @Override
    public void onDetailLoadFail() {
        dismissLoadingDialog();
        showToast("查询战绩出错了");
    }

    @Override
    public void onDetailLoaded(PKHistoryDetyail defier, PKHistoryDetyail rival, String title, int levelKnowledgeId, Integer dialogType) {
        dismissLoadingDialog();
        // Saved in both branches, but only the detail dialog's again button reads it.
        this.levelKnowledgeId = levelKnowledgeId;
        // On the item-tap path dialogType is never null: it starts at -1 or takes a side's result,
        // which defaults to 1.
        if(dialogType == 1){
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(defier.getUserId())), resultLeftAvatar, LoaderImage.userOptions);
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(rival.getUserId())), resultRightAvatar,LoaderImage.userOptions);
            resultTitle.setText(title);
            // The empty-string prefix turns the Integer into text; getCorrectSum gives 0 when the
            // count is unset.
            resultLeftCorrect.setText(""+defier.getCorrectSum());
            resultRightCorrect.setText(""+rival.getCorrectSum());
            resultLeftTime.setText(defier.getTimeDesc());
            resultRightTime.setText(rival.getTimeDesc());
            // Points carry a plus sign for the winner and the loser alike.
            resultLeftPoints.setText("+" + defier.getJifen());
            resultRightPoints.setText("+" + rival.getJifen());

            // A defier result of 1 gives the left (defier) side the win icon, the coloured points
            // icon, the winner border and the win text colours. Any other value gives all of these
            // to the right side.
            if(defier.getResult() == 1){
                resultLeftWinIcon.setVisibility(View.VISIBLE);
                resultRightWinIcon.setVisibility(View.INVISIBLE);
                resultLeftPointsIcon.setImageResource(R.drawable.icon_pk_points);
                resultRightPointsIcon.setImageResource(R.drawable.icon_pk_points_default);
                resultLeftAvatar.setBorderColor(getResources().getColor(R.color.pk_history_winner_border_color));
                resultRightAvatar.setBorderColor(getResources().getColor(R.color.white));
                resultLeftPoints.setColors(getResources().getColor(R.color.pk_points_win_inner_text),getResources().getColor(R.color.white));
                resultRightPoints.setColors(getResources().getColor(R.color.pk_points_lose_inner_text),getResources().getColor(R.color.pk_points_lose_out_text));
            }else {
                resultLeftWinIcon.setVisibility(View.INVISIBLE);
                resultRightWinIcon.setVisibility(View.VISIBLE);
                resultLeftPointsIcon.setImageResource(R.drawable.icon_pk_points_default);
                resultRightPointsIcon.setImageResource(R.drawable.icon_pk_points);
                resultLeftAvatar.setBorderColor(getResources().getColor(R.color.white));
                resultRightAvatar.setBorderColor(getResources().getColor(R.color.pk_history_winner_border_color));
                resultLeftPoints.setColors(getResources().getColor(R.color.pk_points_lose_inner_text),getResources().getColor(R.color.pk_points_lose_out_text));
                resultRightPoints.setColors(getResources().getColor(R.color.pk_points_win_inner_text),getResources().getColor(R.color.white));
            }
            resultDialog.show();
        }else {//作为战绩详情显示
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(defier.getUserId())), detailLeftAvatar,LoaderImage.userOptions);
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(rival.getUserId())), detailRightAvatar, LoaderImage.userOptions);
            detailTitle.setText(title);
            detailLeftCorrect.setText(""+defier.getCorrectSum());
            detailRightCorrect.setText(""+rival.getCorrectSum());
            detailLeftTime.setText(defier.getTimeDesc());
            detailRightTime.setText(rival.getTimeDesc());
            detailLeftPoints.setText("+" + defier.getJifen());
            detailRightPoints.setText("+" + rival.getJifen());
            // The revenge target is the other player: the defier if the user is the rival,
            // otherwise the rival. The rival is also chosen when the user is on neither side.
            if(Token.getMainUserId().equals(String.valueOf(rival.getUserId()))){
                againRivalId = defier.getUserId();
            }else {
                againRivalId = rival.getUserId();
            }
            if(defier.getResult() == 1){//defier(挑战者)赢
                detailLeftWinIcon.setVisibility(View.VISIBLE);
                detailRightWinIcon.setVisibility(View.INVISIBLE);
                detailLeftPointsIcon.setImageResource(R.drawable.icon_pk_points);
                detailRightPointsIcon.setImageResource(R.drawable.icon_pk_points_default);
                detailLeftAvatar.setBorderColor(getResources().getColor(R.color.pk_history_winner_border_color));
                detailRightAvatar.setBorderColor(getResources().getColor(R.color.white));
                detailLeftPoints.setColors(getResources().getColor(R.color.pk_points_win_inner_text),getResources().getColor(R.color.white));
                detailRightPoints.setColors(getResources().getColor(R.color.pk_points_lose_inner_text),getResources().getColor(R.color.pk_points_lose_out_text));
            }else {//defier(挑战者)输
                detailLeftWinIcon.setVisibility(View.INVISIBLE);
                detailRightWinIcon.setVisibility(View.VISIBLE);
                detailLeftPointsIcon.setImageResource(R.drawable.icon_pk_points_default);
                detailRightPointsIcon.setImageResource(R.drawable.icon_pk_points);
                detailLeftAvatar.setBorderColor(getResources().getColor(R.color.white));
                detailRightAvatar.setBorderColor(getResources().getColor(R.color.pk_history_winner_border_color));
                detailRightPoints.setColors(getResources().getColor(R.color.pk_points_win_inner_text),getResources().getColor(R.color.white));
                detailLeftPoints.setColors(getResources().getColor(R.color.pk_points_lose_inner_text),getResources().getColor(R.color.pk_points_lose_out_text));
            }
            historyDetailDialog.show();
        }
    }

    @Override
    public void onRevengeReady(PKMatch defier, PKMatch rival, ChildLevelBean bena) {
        // Closes the loading dialog opened by requestRevenge's onStart.
        dismissLoadingDialog();
        Intent mIntent = new Intent(this, PKMatchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("rival", rival);
        bundle.putSerializable("defier", defier);
        mIntent.putExtras(bundle);
        mIntent.putExtra("childlevel", bena);
        mIntent.putExtra("levelChapterId", bena.getLevelChapterId());
        // levelId comes from the field saved in the last onDetailLoaded, and type is fixed at 1
        // for matches started from this screen.
        mIntent.putExtra("levelId", levelKnowledgeId);
        mIntent.putExtra("type", 1);
        startActivity(mIntent);
    }

    @Override
    public void onRevengeFail() {
        dismissLoadingDialog();
        showToast("复仇出错,请重试！");
    }

    @Override
    protected void onPause() {
        // Open popups are dismissed when the screen is left. The null checks cover the case where
        // no item has been tapped yet, so the dialogs were never built.
        if(resultDialog != null && resultDialog.isShowing()) resultDialog.dismiss();
        if(historyDetailDialog != null && historyDetailDialog.isShowing()) historyDetailDialog.dismiss();
        super.onPause();
    }

    public void onEventMainThread(EduEvent event) {
        // An event with code 12068 reloads the history list; other codes are ignored.
        if(event.getCode() == 12068){
            presenter.loadHistory();
        }
    }
}
