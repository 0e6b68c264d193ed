/*
 * Lists read-aloud articles in a list that supports pull-to-refresh and load-more, with a panel to
 * filter by article type. Every load goes through ReadAloudPresenter.loadArticles, using the
 * shared articleType, pageIndex and loadWay fields. Results come back as showReadAloudList, which
 * replaces the data, or appendReadAloudList, which adds a page. Refreshing or changing the filter
 * resets to page 1. Audio playback through MediaSessionManager is paused, resumed and stopped
 * along with the activity lifecycle, and like events from EventBus mark the matching articles.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.fennorix.android.util.StringUtils;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.homework.reading.ReadAloudView;
import com.fennorix.psdapp.bean.homework.student.ReadAloud;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.MediaSessionManager;
import com.fennorix.psdapp.common.enums.LoadWay;
import com.fennorix.psdapp.common.enums.ReadAloudArticleType;
import com.fennorix.psdapp.presenter.homework.ReadAloudPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.ui.adapter.homework.ReadAloudAdapter;
import com.fennorix.psdapp.ui.view.common.EmptyDataView;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.homework.teacher.ReadAloudFilterView;

import java.util.ArrayList;
import java.util.List;

public class ReadAloudActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ReadAloudView, LoadMoreListView.OnLoadMoreListener {


    @Bind(R.id.iv_filter)
    ImageView mIvFilter;
    @Bind(R.id.lv_read_aloud)
    RefreshListViewL mLvReadAloud;
    @Bind(R.id.ra_filter)
    ReadAloudFilterView mReadAloudFilterView;

    private ReadAloudPresenter presenter;
    private ReadAloudAdapter adapter;

    private List<ReadAloud> readAloudList = new ArrayList<>();//大声朗读列表
    /**
     * null means no filter, which is also what the "all" radio button sets.
     */
    private ReadAloudArticleType articleType = null;//文章类型
    /**
     * The last page that has been shown. For example, after the first load it is 1, load-more asks
     * for page 2, and appendReadAloudList then raises it to 2.
     */
    private int pageIndex = 1;
    private LoadWay loadWay = LoadWay.LOAD_ALL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_aloud);

        initAudioManager(this);

        adapter = new ReadAloudAdapter(this, readAloudList);
        adapter.setActivity(this);
        //创建大声朗读presenter
        presenter = new ReadAloudPresenter(this);

        EmptyDataView emptyDataView = (EmptyDataView) findViewById(R.id.load_view);
        emptyDataView.setBindView(mLvReadAloud);
        emptyDataView.setEmptyBtnOnClick(new View.OnClickListener() {//重新刷新数据
            @Override
            public void onClick(View v) {
                // Unlike refresh, the retry keeps the current pageIndex.
                loadWay = LoadWay.LOAD_ALL;
                presenter.loadArticles(articleType, pageIndex, loadWay);
            }
        });
        bindEmptyDataView(emptyDataView, mLvReadAloud);//绑定loadingactivity


        mLvReadAloud.setOnRefresh(this);
        mLvReadAloud.setOnLoadMoreListener(this);
        mLvReadAloud.setLoadMoreColor(R.color.reading_bg);

        mLvReadAloud.setAdapter(adapter);
        //加载类别选择按钮
        mIvFilter.setOnClickListener(this);

        //初始加载
        presenter.loadArticles(articleType, pageIndex, loadWay);

        mReadAloudFilterView.setmReadAloudListener(new ReadAloudFilterView.FilterListener() {
            @Override
            public void onFilterSelected(int id) {
                // An id that matches none of these cases keeps the previous articleType but still
                // reloads from page 1.
                switch (id) {
                    case R.id.radio_btn_all://全部
                        articleType = null;
                        break;
                    case R.id.radio_btn_kepu://科普
                        articleType = ReadAloudArticleType.ARTICLE_KEPU;
                        break;
                    case R.id.radio_btn_manbu://漫步
                        articleType = ReadAloudArticleType.ARTICLE_MANBU;
                        break;
                    case R.id.radio_btn_gushi://故事
                        articleType = ReadAloudArticleType.ARTICLE_GUSHI;
                        break;
                    case R.id.radio_btn_jingdian://经典
                        articleType = ReadAloudArticleType.ARTICLE_JINGDIAN;
                        break;
                    case R.id.radio_btn_bandu:
                        articleType = ReadAloudArticleType.ARTICE_BANDU;
                        break;
                }
                //重置数据加载选项
                pageIndex = 1;
                loadWay = LoadWay.LOAD_ALL;
                presenter.loadArticles(articleType, pageIndex, loadWay);
                mReadAloudFilterView.setVisibility(View.GONE);//加载数据后，隐藏文章类型选择框
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {//选择按钮
            case R.id.iv_filter:
                //显示和隐藏过滤view
                if (mReadAloudFilterView.getVisibility() == View.VISIBLE) {
                    mReadAloudFilterView.setVisibility(View.GONE);
                } else {
                    mReadAloudFilterView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void showReadAloudList(List<ReadAloud> aloudList) {
        //取消刷新
        mLvReadAloud.finishRefresh();
        // Replaces the whole list. This is the reply to LOAD_ALL requests from refresh, filter
        // change or retry.
        adapter.setData(aloudList);
    }

    @Override
    public void appendReadAloudList(List<ReadAloud> aloudList) {
        mLvReadAloud.finishLoadMore();
        // Incremented only when a page actually arrives, so a failed load-more asks for the same
        // page again next time.
        pageIndex++;
        adapter.addData(aloudList);
    }

    @Override
    public void back(View v) {
        super.back(v);
        // Stops any article audio when leaving through the back action, in addition to the base
        // class's back handling.
        MediaSessionManager.getInstance().stop();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        //刷新数据
        loadWay = LoadWay.LOAD_ALL;
        pageIndex = 1;
        presenter.loadArticles(articleType, pageIndex, loadWay);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaSessionManager.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaSessionManager.getInstance().resume();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        loadWay = LoadWay.LOAD_MORE;
        // finishLoadMore is called on both paths so the footer never stays busy. pageIndex only
        // grows when a further page has been added to the list.
        if (!presenter.hasMore()) {//加载数据
            mLvReadAloud.finishLoadMore();
            showToast("没有更多的文章啦");
        } else {
            presenter.loadArticles(articleType, pageIndex + 1, loadWay);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventMessage eventMessageCancle = new EventMessage(12037);
        EventBus.getDefault().post(eventMessageCancle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaSessionManager.getInstance().stop();
    }

    public void onEventMainThread(EventMessage eventMessage) {
        //点赞成功消息
        if (eventMessage.getType() == 12067) {
            if (adapter != null && !StringUtils.isEmpty(adapter.getData())) {
                for (ReadAloud readAloud : adapter.getData()) {
                    // The event data is compared as a string, so the numeric article id is
                    // converted before the comparison. Every matching article is marked as liked.
                    if (String.valueOf(readAloud.getArticleId()).equals(eventMessage.getData())) {
                        readAloud.setLike(true);
                    }
                }
                // One refresh after the loop covers every item that changed.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Stops playback when the back key is pressed, then lets the default handling close
            // the screen.
            MediaSessionManager.getInstance().stop();
        }
        return super.onKeyDown(keyCode, event);
    }
}
