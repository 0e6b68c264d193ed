/*
 * Lists teaching videos as a paged pull-to-refresh list that can be filtered by subject, style,
 * year and area. Four header tabs, each a text and an arrow, toggle one shared grid menu that
 * shows the items of the tapped dimension. Tapping a menu item updates that dimension's id,
 * reloads page 1 through the presenter and closes the menu. Results come back in showVideos, which
 * replaces rows on page 1 or appends them, and keeps the adapter's list in videos so a row click
 * can open TeacQuestionsListActivity with that paper. filterType and selectedType are shared state
 * that drive which list the menu shows and which id a menu click writes.
 */
package com.fennorix.psdapp.ui.activity.more.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.more.myvideo.JxVideo;
import com.fennorix.psdapp.bean.more.myvideo.MenuData;
import com.fennorix.psdapp.bean.more.myvideo.ProvinceData;
import com.fennorix.psdapp.common.data.SubjectProvider;
import com.fennorix.psdapp.iview.more.video.TeachingVideoView;
import com.fennorix.psdapp.presenter.more.video.TeachingVideoPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;

import java.util.ArrayList;
import java.util.List;

public class TeachingVideoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,AdapterView.OnItemClickListener,TeachingVideoView {
    private TeachingVideoPresenter presenter;
    private MEmptyView emptyView;

    private TextView tvSubject;
    private TextView tvStyle;
    private TextView tvYear;
    private TextView tvArea;

    private GridView filterMenu;
    private MenuAdapter menuAdapter;
    private RelativeLayout menuLayout;

    /**
     * Empty list given to the menu adapter at creation; after the first updateItems the adapter
     * holds one of the four item lists instead, so clearing this list no longer changes the menu.
     */
    private List<MenuData> subjectMenus;


    private ImageView imgSubject;
    private ImageView imgStyle;
    private ImageView imgYear;
    private ImageView imgArea;

    /**
     * Both lists are indexed 0 to 3 in the same order as the filterType values: subject, style,
     * year, area.
     */
    private List<ImageView> imageViews;
    private List<TextView> textViews;

    private RefreshListViewL listView = null;
    private VideoAdapter videoAdapter = null;
    /**
     * One-based page of the last video request; showVideos reads it to choose between replacing
     * and appending.
     */
    private int page = 1;
    /**
     * Starts at 5, outside 0 to 3, so no dimension is current until a header is tapped.
     */
    private int filterType = 5;
    /**
     * Index of the dimension whose menu is open, or -1 when the menu is closed.
     */
    private int selectedType = -1;
    /**
     * Set to the adapter's data after each result so onItemClick indexes the same list the adapter
     * renders.
     */
    private List<JxVideo> videos = null;
    /**
     * An empty id means no filter on that dimension; only the very first request passes null
     * instead.
     */
    private String subjectId = "";
    private String styleId = "";
    private String yearId = "";
    private String areaId = "";

    /**
     * Built once in initMenuData; the menu adapter edits their isOk flags in place, so selections
     * persist between openings.
     */
    private List<MenuData> subjectItems = null;
    private List<MenuData> styleItems = null;
    private List<MenuData> yearItems = null;
    private List<MenuData> areaItems = null;

    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_video);
        subjectItems = new ArrayList<MenuData>();
        styleItems = new ArrayList<MenuData>();
        yearItems = new ArrayList<MenuData>();
        areaItems = new ArrayList<MenuData>();
        subjectMenus = new ArrayList<MenuData>();
        imageViews = new ArrayList<ImageView>();
        textViews = new ArrayList<TextView>();
        initViews();
        showToast("300002");
    }

    private void initViews() {
        tvSubject = (TextView) findViewById(R.id.tv_subject);
        tvStyle = (TextView) findViewById(R.id.tv_style);
        tvYear = (TextView) findViewById(R.id.tv_year);
        tvArea = (TextView) findViewById(R.id.tv_area);

        imgSubject = (ImageView) findViewById(R.id.img_subject);
        imgStyle = (ImageView) findViewById(R.id.img_style);
        imgYear = (ImageView) findViewById(R.id.img_year);
        imgArea = (ImageView) findViewById(R.id.img_area);

        // Insertion order must match the filterType indices that updateFilterSelection loops over.
        textViews.add(tvSubject);
        textViews.add(tvStyle);
        textViews.add(tvYear);
        textViews.add(tvArea);
        imageViews.add(imgSubject);
        imageViews.add(imgStyle);
        imageViews.add(imgYear);
        imageViews.add(imgArea);

        bindClickListener(R.id.filter_subject,this);
        bindClickListener(R.id.filter_style,this);
        bindClickListener(R.id.filter_year,this);
        bindClickListener(R.id.filter_area,this);

        // Starts on an empty list; real items arrive through updateItems when a header is tapped.
        menuAdapter = new MenuAdapter(TeachingVideoActivity.this,subjectMenus);

        videos = new ArrayList<JxVideo>();

        inflater = LayoutInflater.from(getApplicationContext());
        presenter = new TeachingVideoPresenter(this);
        listView = (RefreshListViewL)findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.rl_empty_msg));
        listView.setdividerHeight(20);
        listView.setOnItemClickListener(this);
        // Load-more advances the page first and then requests it with the current filter ids.
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                presenter.loadVideos(subjectId, styleId, yearId, areaId, page);
            }
        });
        listView.setOnRefreshListener(this);
        videoAdapter = new VideoAdapter();
        listView.setAdapter(videoAdapter);
        emptyView = (MEmptyView) findViewById(R.id.empty_view);
        emptyView.setBindView(listView);
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.showLoading();
                onRefresh();
            }
        });
        filterMenu = (GridView) findViewById(R.id.filter_menu);
        menuLayout = (RelativeLayout) findViewById(R.id.layout_menu);
        filterMenu.setAdapter(menuAdapter);
        // The menu lists are filled before the first request.
        initMenuData();
        loadVideos();
    }

    private void loadVideos() {
        // The initial request sends null for all four filters rather than the empty-string ids
        // that later requests send.
        presenter.loadVideos(null, null, null, null, page);
    }

    @Override
    public void onClick(View view) {
        // Each header stores its dimension index and then toggles that menu.
        switch (view.getId()) {
            case R.id.filter_subject:
                filterType = 0;
                updateFilterSelection(filterType);
                break;
            case R.id.filter_style:
                filterType = 1;
                updateFilterSelection(filterType);
                break;
            case R.id.filter_year:
                filterType = 2;
                updateFilterSelection(filterType);
                break;
            case R.id.filter_area:
                filterType = 3;
                updateFilterSelection(filterType);
                break;
        }
    }

    private void updateFilterSelection(int position) {
        // A header other than the open one highlights itself, shows the menu with its list and
        // records itself as open. Tapping the open header again greys every tab and hides the
        // menu. For example, tapping year with nothing open sets selectedType to 2; a second tap
        // on year sets it back to -1.
        if (selectedType != filterType) {
            for (int i = 0; i < 4; i++) {
                if (position == i) {
                    textViews.get(i).setTextColor(Color.parseColor("#0099ff"));
                    imageViews.get(i).setBackgroundResource(R.drawable.ico_up);
                } else {
                    textViews.get(i).setTextColor(Color.parseColor("#777777"));
                    imageViews.get(i).setBackgroundResource(R.drawable.ico_down);
                }
            }
            menuLayout.setVisibility(View.VISIBLE);
            menuAdapter.notifyDataSetChanged();
            // updateItems swaps and refreshes the grid only if the dimension's list is non-empty.
            updateFilterItems(filterType);
            selectedType = filterType;
        } else {
            for (int i = 0; i < 4; i++) {
                textViews.get(i).setTextColor(Color.parseColor("#777777"));
                imageViews.get(i).setBackgroundResource(R.drawable.ico_down);
            }
            menuLayout.setVisibility(View.GONE);
            subjectMenus.clear();
            selectedType = -1;
        }
    }

    @Override
    public void showVideos(List<JxVideo> jxVideos) {
        // Both branches end the load-more state; the empty-view choice made here is overridden by
        // the page check below.
        listView.stopRefresh();
        if (StringUtils.isEmpty(jxVideos)) {
            listView.onLoadComplete();
            emptyView.showContent();
        } else {
            if (jxVideos.size() == 0) {
                emptyView.showEmpty();
            } else {
                emptyView.showContent();
            }
            listView.onLoadComplete();
        }
        // Page 1 replaces the rows and shows either the empty view or the content; later pages
        // append and always show the content.
        if (page == 1) {
            videoAdapter.setData(jxVideos);
            if (StringUtils.isEmpty(videoAdapter.getData()))
                emptyView.showEmpty();
            else
                emptyView.showContent();
        } else {
            videoAdapter.addData(jxVideos);
            emptyView.showContent();
        }
        videos = videoAdapter.getData();
    }


    class VideoAdapter extends BaseListAdapter<JxVideo> {

        public VideoAdapter() {
            // Uses the application context, starts with no data and inflates rows from
            // item_knowledge_video.
            super(getApplicationContext(), null, R.layout.item_knowledge_video);
        }

        @Override
        public void convert(int position, ViewHolder holder, JxVideo data) {
            // Each row shows the paper name and its total question count.
            holder.setText(R.id.title_test_name, data.getPaperName());
            holder.setText(R.id.tv_count_subject, data.getAllquestionCount());
        }
    }

    @Override
    public void onRefresh() {
        // A refresh keeps the current filter ids and only resets the page.
        page = 1;
        presenter.loadVideos(subjectId, styleId, yearId, areaId, page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes videos directly; the toast is shown whether or not a screen is
        // opened.
        if(videos != null && !videos.isEmpty()) {
            Intent intent = new Intent(TeachingVideoActivity.this, TeacQuestionsListActivity.class);
            intent.putExtra("paperId", videos.get(position).getPaperId());
            intent.putExtra("paperName", videos.get(position).getPaperName());
            startActivity(intent);
        }
        showToast("300106");
    }

    /**
     * Grid adapter for the items of one dimension. After updateItems it holds the very list object
     * of that dimension, so isOk changes made through menuItems alter that dimension's list
     * directly.
     */
    class MenuAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
        List<MenuData> menuItems;

        public MenuAdapter(Context context, List<MenuData> items) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.menuItems = items;
        }

        /**
         * A null or empty list is ignored and the previous items stay visible.
         */
        public void updateItems(List<MenuData> items) {
            if (items != null && !items.isEmpty()) {
                this.menuItems = items;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return menuItems == null ? null : menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            MenuViewHolder holder;
            // Rows are recycled; the holder stored in the view's tag avoids repeated lookups.
            if (view == null) {
                view = inflater.inflate(R.layout.item_shaixuan_vied, parent, false);
                holder = new MenuViewHolder(view);
                view.setTag(holder);
            } else
                holder = (MenuViewHolder) view.getTag();

            holder.titleView.setText(menuItems.get(position).getName());
            // The isOk flag alone picks between the grey style and the blue selected style.
            if (!menuItems.get(position).isOk()) {
                holder.titleView.setTextColor(Color.parseColor("#777777"));
                holder.background.setBackgroundResource(R.drawable.shape_huise_test_video);
            } else {
                holder.titleView.setTextColor(Color.parseColor("#0099ff"));
                holder.background.setBackgroundResource(R.drawable.shape_blue_test_video);
            }
            // The listener is rebound on every bind so it captures this row's current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selects the tapped item if it was unselected and clears every other item,
                    // mirroring each flag into the dimension's list at the same index. Tapping an
                    // already selected item takes the else branch and clears it. For example, in
                    // the year list, tapping 2012 at index 3 sets yearId to "2012" and clears
                    // "All". Tapping 2012 again leaves nothing selected, so the check below resets
                    // yearId to "".
                    for (int j = 0; j < menuItems.size(); j++) {
                        if (j == position && !menuItems.get(position).isOk()) {
                            menuItems.get(position).setIsOk(true);
                            switch (filterType) {
                                case 0:
                                    subjectId = menuItems.get(position).getId();
                                    subjectItems.get(j).setIsOk(true);
                                    break;
                                case 1:
                                    styleId = menuItems.get(position).getId();
                                    styleItems.get(j).setIsOk(true);
                                    break;
                                case 2:
                                    yearId = menuItems.get(position).getId();
                                    yearItems.get(j).setIsOk(true);
                                    break;
                                case 3:
                                    areaId = menuItems.get(position).getId();
                                    areaItems.get(j).setIsOk(true);
                                    break;
                            }
                        } else {
                            menuItems.get(j).setIsOk(false);
                            switch (filterType) {
                                case 0:
                                    subjectItems.get(j).setIsOk(false);
                                    break;
                                case 1:
                                    styleItems.get(j).setIsOk(false);
                                    break;
                                case 2:
                                    yearItems.get(j).setIsOk(false);
                                    break;
                                case 3:
                                    areaItems.get(j).setIsOk(false);
                                    break;
                            }
                        }
                    }
                    // 没有选中项时清空当前筛选条件
                    boolean isAll = true;
                    for (int j = 0; j < menuItems.size(); j++) {
                        if (menuItems.get(j).isOk())
                            isAll = false;
                    }
                    if (isAll) {
                        switch (filterType) {
                            case 0:
                                subjectId = "";
                                break;
                            case 1:
                                styleId = "";
                                break;
                            case 2:
                                yearId = "";
                                break;
                            case 3:
                                areaId = "";
                                break;
                        }
                    }
                    // Resets to page 1 and reloads with all four ids. updateFilterSelection then
                    // runs with the same filterType as the open menu, so it takes the close
                    // branch, hiding the menu and greying the headers.
                    menuAdapter.notifyDataSetChanged();
                    page = 1;
                    presenter.loadVideos(subjectId, styleId, yearId, areaId, page);
                    updateFilterSelection(filterType);
                    emptyView.showLoading();
                }
            });
            return view;
        }

        /**
         * Caches the row's title text and background container for reuse.
         */
        class MenuViewHolder {
            TextView titleView;
            RelativeLayout background;

            public MenuViewHolder(View view) {
                titleView = (TextView) view.findViewById(R.id.tv_content);
                background = (RelativeLayout) view.findViewById(R.id.background);
            }
        }
    }

    /**
     * Maps a dimension index to its item list; any other value leaves the menu unchanged.
     */
    private void updateFilterItems(int filterType) {
        switch (filterType) {
            case 0:
                menuAdapter.updateItems(subjectItems);
                break;
            case 1:
                menuAdapter.updateItems(styleItems);
                break;
            case 2:
                menuAdapter.updateItems(yearItems);
                break;
            case 3:
                menuAdapter.updateItems(areaItems);
                break;
        }
    }

    /**
     * Builds the four menu lists. Subject, style and year each start with a selected "All" entry
     * whose id is empty. Area instead preselects the first province entry.
     */
    private void initMenuData() {
        MenuData data1 = new MenuData();
        data1.setId("");
        data1.setName("全部");
        data1.setIsOk(true);
        MenuData data2 = new MenuData();
        data2.setId("");
        data2.setName("全部");
        data2.setIsOk(true);
        MenuData data3 = new MenuData();
        data3.setId("");
        data3.setName("全部");
        data3.setIsOk(true);
        // Keeps only the physics, mathematics and chemistry subjects, in provider order.
        for (int i = 0; i < SubjectProvider.getSubjects().size(); i++) {
            String subject = SubjectProvider.getSubjects().get(i).getSubjectName();
            if ("物理".equals(subject)||"数学".equals(subject)||"化学".equals(subject)) {
                MenuData menuData = new MenuData();
                menuData.setId(SubjectProvider.getSubjects().get(i).getSubjectId());
                menuData.setName(SubjectProvider.getSubjects().get(i).getSubjectName());
                menuData.setIsOk(false);
                subjectItems.add(menuData);
            }
        }
        // "All" is inserted at index 0 after filtering so it comes first.
        subjectItems.add(0, data1);
        // Style offers two fixed exam-paper types, one for the high-school entrance exam and one
        // for the college entrance exam, each with its own id.
        MenuData data4 = new MenuData();
        data4.setId("20202");
        data4.setName("中考真题");
        data4.setIsOk(false);
        MenuData data5 = new MenuData();
        data5.setId("20203");
        data5.setName("高考真题");
        data5.setIsOk(false);
        styleItems.add(data4);
        styleItems.add(data5);
        styleItems.add(0, data2);
        // Six years are added, from i=0 giving "2010" to i=5 giving "2015"; each uses the year as
        // both id and name.
        for (int i = 0; i < 6; i++) {
            MenuData menuData = new MenuData();
            menuData.setId("" + (i + 2010));
            menuData.setName(StringUtils.valueOf(2010 + i));
            menuData.setIsOk(false);
            yearItems.add(menuData);
        }
        yearItems.add(0, data3);
        // The first province becomes the preselected area, although areaId itself stays empty
        // until an item is tapped.
        for (int i = 0; i < ProvinceData.getList().size(); i++) {
            MenuData menuData = new MenuData();
            menuData.setId(ProvinceData.getList().get(i).getId());
            menuData.setName(ProvinceData.getList().get(i).getName());
            if (i == 0)
                menuData.setIsOk(true);
            else
                menuData.setIsOk(false);
            areaItems.add(menuData);
        }
    }
}
