/*
 * Screen listing puzzle games with the player's stamina count, backed by PuzzleGamePresenter
 * through the PuzzleGameView callbacks. Each onResume asks the presenter for both the game list
 * and the stamina value, and the callbacks switch the page state view and background. The list
 * always ends with a placeholder row, which the adapter draws as a coming-soon tile and clicks
 * ignore. Tapping a real game opens PuzzleGameWebviewActivity with that game, and the add button
 * opens the stamina dialog with the last known stamina.
 */
package com.fennorix.psdapp.student.puzzlegame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.FZFontTextView;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.io.Serializable;
import java.util.List;

public class PuzzleGameActivity extends BaseActivity implements AdapterView.OnItemClickListener, PuzzleGameView {
    @BindView(R.id.lv_game)
    ListView mLvGame;
    @BindView(R.id.tv_count)
    FZFontTextView mTvCount;
    @BindView(R.id.iv_tili_add)
    ImageView mIvAdd;
    @BindView(R.id.page_state_view)
    PageStateView mStateView;

    private PuzzleGamePresenter presenter;
    private PuzzleGameAdapter adapter;
    private PuzzleGameTlDialogFragment dialogFragment;
    /**
     * Last stamina value from the server; -1 until the first response arrives.
     */
    private int power = -1;
    @BindView(R.id.rl_views)
    LinearLayout rlViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_ffd9f4ff));
            StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The layout must be set before initAdapter, which uses mLvGame from it.
        setContentView(R.layout.activity_puzzle_game);
        initAdapter();
        initListeners();
    }

    private void initAdapter() {
        // The activity is both the Context and the view callback target for the presenter.
        presenter = new PuzzleGamePresenter(this, this);

        // Starts with no data; showGameList fills it once the request succeeds.
        adapter = new PuzzleGameAdapter(this, null);
        mLvGame.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list and stamina each time the screen returns, for example
        // after playing a game.
        loadData();
    }

    private void initListeners() {
        setClickListenerById(R.id.btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PuzzleGameActivity.this.finish();
            }
        });
        mStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onSkip() {

            }

            @Override
            public void onRefresh() {
                // The retry button on the error page reruns both requests.
                loadData();
            }
        });
        mLvGame.setOnItemClickListener(this);
        mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One dialog instance is reused, and it is only shown when not already added, so
                // repeated taps do not stack dialogs.
                if (dialogFragment == null) {
                    dialogFragment = new PuzzleGameTlDialogFragment();
                }
                if (!dialogFragment.isAdded()) {
                    dialogFragment.show(getSupportFragmentManager(), "tili");
                }
                // Arguments are set right after show(); the add transaction commits later, so the
                // fragment's onCreate still reads them.
                Bundle bundle = new Bundle();
                // Only a confirmed 0 counts as no stamina; the initial -1 (not loaded yet) is
                // passed as having stamina.
                bundle.putBoolean("hasPower", power == 0 ? false : true);
                // Type 0 tells the dialog it was opened from this list, so it will not finish this
                // activity.
                bundle.putInt("type", 0);
                dialogFragment.setArguments(bundle);
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        presenter.loadGameList2();
        presenter.loadGameCurrency();
    }

    @Override
    public void showGameList(List<PuzzleGame> datas) {
        // A loaded list switches to the illustrated background; the error, empty and loading
        // states use plain white.
        mStateView.showSuccess();
        adapter.setData(datas);
        rlViews.setBackgroundResource(R.drawable.img_mental_bg);
    }

    @Override
    public void showError() {
        mStateView.showError();
        rlViews.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void showEmpty() {
        mStateView.showEmpty();
        rlViews.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
        rlViews.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void setGameCurrency(int c) {
        power = c;
        mTvCount.setText(Util.toString(power) + " ");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The last position is the placeholder the presenter appends, so it has no game to open;
        // with 3 games the count is 4 and position 3 is ignored.
        if (i == adapter.getCount() - 1) return;
        Intent intent = new Intent(this, PuzzleGameWebviewActivity.class);
        // The game is passed as a Serializable extra under "model", which
        // PuzzleGameWebviewActivity reads back.
        intent.putExtra("model", (Serializable) adapter.getData().get(i));
        startIntent(intent);
    }

    /**
     * Inner adapter that reads the outer adapter field to find the last row, so it relies on being
     * the adapter stored there.
     */
    class PuzzleGameAdapter extends CommonAdapter<PuzzleGame> {
        public PuzzleGameAdapter(Context context, List<PuzzleGame> data) {
            super(context, data, R.layout.item_puzzlegame_list);
        }

        @Override
        public void convert(int pos, ViewHolder holder, PuzzleGame item) {
            ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
            LinearLayout ll_tiaozhan = (LinearLayout) holder.getView(R.id.ll_tiaozhan);
            TextView tv_count = (TextView) holder.getView(R.id.tv_count);
            FZFontTextView tv_name = (FZFontTextView) holder.getView(R.id.tv_name);
            // The last row is the placeholder entry: it shows a fixed image and hides the
            // challenge area instead of drawing the empty item's fields.
            if (pos == adapter.getCount() - 1) {//最后一个
                iv_img.setImageResource(R.drawable.img_mental_qidai);
                ll_tiaozhan.setVisibility(View.GONE);
                tv_name.setText("");
            } else {
                ImageLoader.getInstance().displayImage(item.getLogo(), iv_img, LoaderImage.imageOptions);
                ll_tiaozhan.setVisibility(View.VISIBLE);
                tv_name.setText(item.getName());
                // The player count is joined to the Chinese text meaning people currently
                // challenging.
                tv_count.setText(Util.toString(item.getNumber() + "人正在挑战"));
            }

        }
    }
}
