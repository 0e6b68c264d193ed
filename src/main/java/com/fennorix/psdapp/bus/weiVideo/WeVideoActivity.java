/*
 * Shows a paged, searchable list of micro videos. WeiVideoPresenter is asked for page currPage and
 * returns results through fillData, which replaces the adapter's rows on page 1 and appends them
 * on later pages. Pull-to-refresh and the search field's Enter key restart from page 1, load-more
 * advances currPage, and the empty view's button reloads the current page. getSearchKey exposes
 * the search text through ISearchListView. Tapping a row opens WeVideoPlayActivity with the chosen
 * WeVideo as an extra.
 */
package com.fennorix.psdapp.bus.weiVideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.mvp.ISearchListView;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.entity.WeVideo;
import com.fennorix.psdapp.presenter.WeiVideoPresenter;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;

import java.util.List;

/**
 * 微视频列表
 */
public class WeVideoActivity extends BanhaiActivity implements ISearchListView, AdapterView.OnItemClickListener, RefreshListView.IOnLoadMoreListener, RefreshListView.IOnRefreshListener {

    /**
     * Pull-to-refresh list whose pending refresh and load-more states are ended in fillData
     * through onRefreshComplete and onLoadMoreComplete.
     */
    private RefreshListView listView = null;
    private EditText et_search = null;
    private WeVideoAdapter adapter = null;
    /**
     * One-based number of the last requested page; 1 makes fillData replace the list, and any
     * higher value makes it append.
     */
    private int currPage = 1;
    private WeiVideoPresenter presenter = null;
    private MEmptyView empty_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wevideo);
        et_search = (EditText) findViewById(R.id.et_search);
        // Pressing Enter in the search box starts a new search from page 1; see OnKeyListener.
        et_search.setOnKeyListener(new OnKeyListener());
        listView = (RefreshListView) findViewById(R.id.listView);
        adapter = new WeVideoAdapter();
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.findViewById(R.id.rl_empty_msg);
        // The list shows this view when the adapter has no rows.
        listView.setEmptyView(findViewById(R.id.rl_empty_msg));
        empty_view = (MEmptyView) findViewById(R.id.empty_view);
        // Links the empty-state view to the list; fillData later switches between them with
        // showEmpty and showBindView.
        empty_view.setBindView(listView);
        // Created before the retry listener and the first load, because both call it.
        presenter = new WeiVideoPresenter(this);
        empty_view.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the loading state, then retries with the current currPage, which is
                // not reset to 1.
                empty_view.showLoading();
                presenter();
            }
        });
        // Initial load, with currPage still at 1.
        presenter();
    }

    /**
     * Requests the page held in currPage; the results arrive later in fillData.
     */
    private void presenter() {
        presenter.loadWeVideoList(currPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions include header views, so their count is subtracted; with one header, a tap
        // at position 1 maps to adapter item 0.
        WeVideo video = adapter.getItem(position - listView.getHeaderViewsCount());
        Intent intent = new Intent(this, WeVideoPlayActivity.class);
        intent.putExtra("KEY_WEVIDEO_OBJ", video);
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, so fillData appends the result because currPage is
        // above 1.
        currPage++;
        presenter.loadWeVideoList(currPage);
    }

    @Override
    public void onRefresh() {
        // Clears the search box so that getSearchKey returns an empty key for this load and later
        // ones.
        et_search.setText("");
        this.currPage = 1;
        this.presenter.loadWeVideoList(currPage);
    }

    @Override
    public void fillData(List datas) {
        listView.onRefreshComplete();
        // When Util.isEmpty reports the page empty, the empty state is shown only on page 1, so
        // rows loaded earlier stay visible; onLoadMoreComplete gets true here and false otherwise.
        if (Util.isEmpty(datas)) {
            if (currPage == 1) {
                empty_view.showEmpty();
            }
            listView.onLoadMoreComplete(true);
        } else {
            if (datas.size() == 0) {
                empty_view.showEmpty();
            } else {
                empty_view.showBindView();
            }
            listView.onLoadMoreComplete(false);
        }
        // Page 1 replaces all rows, including after a refresh or search; later pages are added
        // after the existing ones.
        if (currPage == 1) {
            adapter.setData(datas);
        } else {
            adapter.addData(datas);
        }
    }

    @Override
    public String getSearchKey() {
        // Returns the search box's current text, unchanged.
        return et_search.getText().toString();
    }

    private class OnKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Reacts to every key event carrying KEYCODE_ENTER; returning false leaves the event
            // to the EditText's normal handling.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                ABAppUtil.hideSoftInput(WeVideoActivity.this);
                // A new search always restarts from page 1, so fillData replaces the list.
                currPage = 1;
                presenter.loadWeVideoList(currPage);
            }
            return false;
        }
    }

    /**
     * Binds WeVideo items to item_wevideo rows.
     */
    private class WeVideoAdapter extends CommonAdapter<WeVideo> {
        private LoaderImage loaderImage = null;

        public WeVideoAdapter() {
            // Starts with null data; fillData supplies the rows later through setData and addData.
            super(getApplicationContext(), null, R.layout.item_wevideo);
            this.loaderImage = new LoaderImage(getApplicationContext());
        }

        @Override
        public void convert(int position, ViewHolder helper, WeVideo item) {
            // Shows the play count from getBrowseTotal followed by the "plays" suffix.
            helper.setText(R.id.tv_playTime, item.getBrowseTotal() + "次播放");
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_content, item.getContent());
            ImageView iv_videoScreen = (ImageView) helper.getView(R.id.iv_videoScreen);
            // The thumbnail source is derived from the video id by ResBox.weVideoScreen and loaded
            // into the row's ImageView by LoaderImage.
            loaderImage.load(iv_videoScreen, ResBox.weVideoScreen(item.getId()));
        }
    }

}
