/*
 * Shows a paged list of past exam papers that four dropdown filters narrow down: subject, exam
 * type, year and area. Tapping a tab opens or closes a grid menu. Picking an entry stores its id
 * in one of four request fields, goes back to page 1 and asks TeachingVideoPresenter for data,
 * which answers through showVideoList. Pull-to-refresh, load-more and the page-state retry button
 * all reuse those four fields and the shared currentPage counter. Tapping a row opens
 * TeacQuestionsListActivity with that paper's id and name.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.video;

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

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.constant.SubjectData;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own IVideoView, so the presenter's callbacks land in showVideoList. It is
 * also the listener for tab clicks, row clicks and pull-to-refresh.
 */
public class TeachingVideoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener
        , AdapterView.OnItemClickListener, IVideoView {

    private TextView subjectText, styleText, yearText, areaText;
    private ImageView subjectImage, styleImage, yearImage, areaImage;
    private RefreshListViewL listView = null; //自定义ListView
    private TestVideoAdapter videoAdapter = null; //教辅适配器
    /**
     * Page number sent as currPage. It starts at 1, goes back to 1 on refresh or a filter change,
     * rises on load-more, and drops again when a later page comes back empty.
     */
    private int currentPage = 1; //当前页
    /**
     * Index of the tab last tapped: 0 subject, 1 exam type, 2 year, 3 area. The starting 5 matches
     * none of these, so no menu list is chosen before a tab is tapped.
     */
    private int filterType = 5;
    /**
     * Tab whose menu is open, or -1 when the menu is closed. It is compared with filterType to
     * decide whether a tap opens or closes the menu.
     */
    private int lastFilterType = -1;
    /**
     * The adapter's current rows, read again after each load, so onItemClick can turn a row
     * position into a paper.
     */
    private List<JxVideo> videos = null;
    private LayoutInflater inflater;

    private TeachingVideoPresenter presenter; //中间层
    /**
     * Filter ids sent with each request after the first. The "全部" entries also carry empty ids, so
     * choosing one puts the field back to its starting value.
     */
    private String subjectId = "", departmentId = "", yearId = "", areaId = ""; //请求参数

    private GridView filterGrid;
    private MenuAdapter menuAdapter;
    private RelativeLayout filterMenuLayout;

    /**
     * Empty list the menu adapter starts with. Once a tab is tapped, the adapter is pointed at one
     * of the four lists below.
     */
    private List<MenuData> subjectFilterMenus = new ArrayList<>();
    /**
     * Entries for each tab, built once in initMenuData. Their isOk flag marks the selected entry,
     * and these same objects are what the menu grid draws.
     */
    private List<MenuData> subjectMenuData = new ArrayList<>();
    private List<MenuData> examTypeMenuData = new ArrayList<>();
    private List<MenuData> yearMenuData = new ArrayList<>();
    private List<MenuData> areaMenuData = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<>();
    private List<TextView> textViews = new ArrayList<>();
    private PageStateView pageStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_video);
        initViews();
        recordFunctionStat("300002");//统计
    }

    //初始化view
    private void initViews() {
        subjectText = (TextView) findViewById(R.id.tv_subject);
        styleText = (TextView) findViewById(R.id.tv_style);
        yearText = (TextView) findViewById(R.id.tv_year);
        areaText = (TextView) findViewById(R.id.tv_area);

        subjectImage = (ImageView) findViewById(R.id.img_subject);
        styleImage = (ImageView) findViewById(R.id.img_style);
        yearImage = (ImageView) findViewById(R.id.img_year);
        areaImage = (ImageView) findViewById(R.id.img_area);

        // Order matters: index 0 to 3 here must match the filterType values set in onClick and the
        // cases in updateMenuData.
        textViews.add(subjectText);
        textViews.add(styleText);
        textViews.add(yearText);
        textViews.add(areaText);

        imageViews.add(subjectImage);
        imageViews.add(styleImage);
        imageViews.add(yearImage);
        imageViews.add(areaImage);

        setClickListenerById(R.id.filter_subject, this);
        setClickListenerById(R.id.filter_style, this);
        setClickListenerById(R.id.filter_year, this);
        setClickListenerById(R.id.filter_area, this);

        // Bound to an empty list at first, so the grid shows nothing until updateMenuData swaps in
        // a tab's list.
        menuAdapter = new MenuAdapter(this, subjectFilterMenus);
        videos = new ArrayList<>();
        inflater = LayoutInflater.from(getApplicationContext());
        presenter = new TeachingVideoPresenter(this);
        listView = (RefreshListViewL) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.rl_empty_msg));
        listView.setdividerHeight(20);
        listView.setOnItemClickListener(this);
        // Load-more asks for the next page with the current filters. If that page comes back
        // empty, showVideoList steps currentPage back so the same page is asked for again.
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                currentPage++;
                presenter.loadVideoList(subjectId, departmentId, yearId, areaId, currentPage); //加载数据
            }
        });
        listView.setOnRefreshListener(this); //下拉刷新
        videoAdapter = new TestVideoAdapter(); //适配器
        listView.setAdapter(videoAdapter);

        pageStateView = (PageStateView) findViewById(R.id.page_state);
        // The page-state retry button shows the spinner, then reloads page 1 with the current
        // filters.
        pageStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                pageStateView.showLoading();
                TeachingVideoActivity.this.onRefresh();
            }

            @Override
            public void onSkip() {

            }
        });
        filterGrid = (GridView) findViewById(R.id.filter_menu);
        filterMenuLayout = (RelativeLayout) findViewById(R.id.layout_menu);
        filterGrid.setAdapter(menuAdapter);
        // Menu lists are built here, before any tab can be tapped.
        initMenuData();
        loadVideos();
    }


    //加载视频列表数据
    private void loadVideos() {
        // The first load sends null instead of the empty-string filter fields, on page 1 because
        // currentPage has not moved yet.
        presenter.loadVideoList(null, null, null, null, currentPage);
    }


    @Override
    public void onClick(View v) {
        // Each tab sets filterType to its own index, then toggles the menu for that index.
        switch (v.getId()) {
            case R.id.filter_subject:
                filterType = 0;
                updateFilterState(filterType);
                break;
            case R.id.filter_style:
                filterType = 1;
                updateFilterState(filterType);
                break;
            case R.id.filter_year:
                filterType = 2;
                updateFilterState(filterType);
                break;
            case R.id.filter_area:
                filterType = 3;
                updateFilterState(filterType);
                break;
        }
    }


    //更新筛选栏状态，展开或收起筛选菜单
    private void updateFilterState(int position) {
        // A tab other than the open one, or any tab while the menu is closed, opens the menu on
        // that tab's list; tapping the same tab again closes it. Example: with area (3) open,
        // tapping year (2) turns year blue with an up arrow and the rest gray, and the grid
        // switches to yearMenuData. Tapping year again turns everything gray and hides the menu.
        if (lastFilterType != filterType) {
            for (int num = 0; num < 4; num++) {
                if (position == num) {
                    textViews.get(num).setTextColor(Color.parseColor("#0099ff"));
                    imageViews.get(num).setBackgroundResource(R.drawable.ico_up);
                } else {
                    textViews.get(num).setTextColor(Color.parseColor("#777777"));
                    imageViews.get(num).setBackgroundResource(R.drawable.ico_down);
                }
            }
            filterMenuLayout.setVisibility(View.VISIBLE);
            menuAdapter.notifyDataSetChanged();
            // setMenuData ignores null or empty lists and redraws only when it swaps.
            updateMenuData(filterType);
            lastFilterType = filterType;
        } else {
            for (int num = 0; num < 4; num++) {
                textViews.get(num).setTextColor(Color.parseColor("#777777"));
                imageViews.get(num).setBackgroundResource(R.drawable.ico_down);
            }
            filterMenuLayout.setVisibility(View.GONE);
            subjectFilterMenus.clear();
            // Set to -1 so the next tap on any tab, this one included, opens the menu again.
            lastFilterType = -1;
        }
    }


    @Override
    public void showVideoList(List<JxVideo> list) {
        // Called by the presenter with a page of rows, or with null when the page was empty or the
        // request failed.
        listView.stopRefresh(); //关闭下拉刷新
        if (Util.isEmpty(list)) { //没有数据了
            listView.onLoadMoreComplete();
            pageStateView.showSuccess();
        } else {
            if (list.size() == 0) {
                pageStateView.showEmpty();
            } else {
                pageStateView.showSuccess();
            }
            listView.onLoadMoreComplete();
        }
        // Page 1 replaces the rows, so a refresh or filter change with no results shows the empty
        // state. Later pages are appended instead.
        if (currentPage == 1) { //第一页，清空原来数据
            videoAdapter.setData(list);
            if (Util.isEmpty(videoAdapter.getData())) {
                pageStateView.showEmpty();
            } else {
                pageStateView.showSuccess();
            }
        } else {
            videoAdapter.addData(list);
            pageStateView.showSuccess();
        }
        // An empty later page steps the counter back, so the next load-more asks for that page
        // again. For example, if page 3 returns no rows, currentPage goes back to 2 and the next
        // scroll requests 3 again.
        if (Util.isEmpty(list) && currentPage > 1) {
            currentPage--;
        }
        // Kept in step with the adapter so onItemClick reads the rows that are on screen.
        videos = videoAdapter.getData(); //保存数据
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1 but keeps the chosen filters.
        currentPage = 1;
        presenter.loadVideoList(subjectId, departmentId, yearId, areaId, currentPage);
    }

    //条目点击事件
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Ignores taps while no rows are loaded. The row position indexes videos directly.
        if (videos != null && !videos.isEmpty()) {
            Intent intent = new Intent(this, TeacQuestionsListActivity.class);
            intent.putExtra("paperId", videos.get(position).getPaperId());
            intent.putExtra("paperName", videos.get(position).getPaperName());
            startActivity(intent);
        }
        // The statistic is recorded on every tap, even when no screen is opened.
        recordFunctionStat("300106");
    }

    /**
     * Maps tab index to menu list in the same order as the tabs. Any other value leaves the grid's
     * list as it was.
     */
    private void updateMenuData(int filterType) {
        switch (filterType) {
            case 0:
                menuAdapter.setMenuData(subjectMenuData);
                break;
            case 1:
                menuAdapter.setMenuData(examTypeMenuData);
                break;
            case 2:
                menuAdapter.setMenuData(yearMenuData);
                break;
            case 3:
                menuAdapter.setMenuData(areaMenuData);
                break;
        }
    }


    /**
     * Builds the four menu lists once. Subject, exam type and year each start with a selected "全部"
     * entry whose id is empty. The area list has no such entry and selects its first item instead.
     */
    private void initMenuData() {
        MenuData subjectAll = new MenuData();
        subjectAll.setId("");
        subjectAll.setName("全部");
        subjectAll.setIsOk(true);
        MenuData yearAll = new MenuData();
        yearAll.setId("");
        yearAll.setName("全部");
        yearAll.setIsOk(true);
        MenuData examTypeAll = new MenuData();
        examTypeAll.setId("");
        examTypeAll.setName("全部");
        examTypeAll.setIsOk(true);
        // Keeps only the subjects named 物理, 数学 or 化学, in the shared list's order, each unselected.
        for (int i = 0; i < SubjectData.getSubjectList().size(); i++) {
            String subjectName = SubjectData.getSubjectList().get(i).getSubjectName();
            if ("物理".equals(subjectName) || "数学".equals(subjectName) || "化学".equals(subjectName)) {
                MenuData subjectItem = new MenuData();
                subjectItem.setId(SubjectData.getSubjectList().get(i).getSubjectId());
                subjectItem.setName(SubjectData.getSubjectList().get(i).getSubjectName());
                subjectItem.setIsOk(false);
                subjectMenuData.add(subjectItem);
            }
        }
        // Inserted at index 0 after the loop, so "全部" comes first.
        subjectMenuData.add(0, subjectAll);



        // Two fixed exam types. Their ids are sent as the department parameter.
        MenuData examTypeMiddle = new MenuData();
        examTypeMiddle.setId("20202");
        examTypeMiddle.setName("中考真题");
        examTypeMiddle.setIsOk(false);
        MenuData examTypeHigh = new MenuData();
        examTypeHigh.setId("20203");
        examTypeHigh.setName("高考真题");
        examTypeHigh.setIsOk(false);
        examTypeMenuData.add(examTypeMiddle);
        examTypeMenuData.add(examTypeHigh);

        examTypeMenuData.add(0, examTypeAll);


        // Six years, 2010 to 2015, each with its number as text for the id. With "全部" in front,
        // the list holds seven entries.
        for (int i = 0; i < 6; i++) {
            MenuData yearItem = new MenuData();
            yearItem.setId((2010 + i) + "");
            yearItem.setName(Util.toString(2010 + i));
            yearItem.setIsOk(false);
            yearMenuData.add(yearItem);
        }
        yearMenuData.add(0, yearAll);

        // Area entries follow ProvinceData's order. Only index 0 starts selected.
        for (int i = 0; i < ProvinceData.getList().size(); i++) {
            MenuData areaItem = new MenuData();
            areaItem.setId(ProvinceData.getList().get(i).getId());
            areaItem.setName(ProvinceData.getList().get(i).getName());
            if(i==0){
                areaItem.setIsOk(true);
            }else{
                areaItem.setIsOk(false);
            }
            areaMenuData.add(areaItem);
        }
    }


    /**
     * Grid adapter for the open filter menu. It draws each MenuData as a chip, blue when isOk is
     * set. A chip click applies the filter, reloads and closes the menu.
     */
    class MenuAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
        List<MenuData> menuData;

        public MenuAdapter(Context context, List<MenuData> menuData) {
            super();
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.menuData = menuData;
        }

        /**
         * Null or empty lists are ignored, so the previous list stays on screen. The list is kept
         * by reference, so flags changed through menuData land on the activity's own list.
         */
        public void setMenuData(List data) {
            if (data != null && !data.isEmpty()) {
                menuData = data;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // menuData starts as the activity's empty list, so the count is 0 until a tab's list
            // is set.
            return menuData.size();
        }

        @Override
        public Object getItem(int position) {
            return menuData == null ? null : menuData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each row view is inflated once and then reuses the ViewHolder stored in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_shaixuan_vied, parent, false);
                ViewHolder holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.titleText.setText(menuData.get(position).getName());
            if (!menuData.get(position).isOk()) {
                holder.titleText.setTextColor(Color.parseColor("#777777"));
                holder.backgroundView.setBackgroundResource(R.drawable.shape_huise_test_video);
            } else {
                holder.titleText.setTextColor(Color.parseColor("#0099ff"));
                holder.backgroundView.setBackgroundResource(R.drawable.shape_blue_test_video);
            }
            // A new listener is set on each bind, so the captured position matches the row now
            // shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single choice. The tapped entry becomes selected only if it was not already.
                    // Every other entry, and a tapped entry that was already selected, is cleared.
                    // The current tab's master list gets the same flag at the same index.
                    for (int i = 0; i < menuData.size(); i++) {
                        if (i == position && !menuData.get(position).isOk()) {
                            menuData.get(position).setIsOk(true);
                            switch (filterType) {
                                case 0:
                                    // The chosen id goes into the request field for the current
                                    // tab. filterType is read from the activity at click time.
                                    subjectId = menuData.get(position).getId();
                                    subjectMenuData.get(i).setIsOk(true);
                                    break;
                                case 1:
                                    departmentId = menuData.get(position).getId();
                                    examTypeMenuData.get(i).setIsOk(true);
                                    break;
                                case 2:
                                    yearId = menuData.get(position).getId();
                                    yearMenuData.get(i).setIsOk(true);
                                    break;
                                case 3:
                                    areaId = menuData.get(position).getId();
                                    areaMenuData.get(i).setIsOk(true);
                                    break;
                            }
                        } else {
                            menuData.get(i).setIsOk(false);
                            switch (filterType) {
                                case 0:
                                    subjectMenuData.get(i).setIsOk(false);
                                    break;
                                case 1:
                                    examTypeMenuData.get(i).setIsOk(false);
                                    break;
                                case 2:
                                    yearMenuData.get(i).setIsOk(false);
                                    break;
                                case 3:
                                    areaMenuData.get(i).setIsOk(false);
                                    break;
                            }
                        }
                    }
                    // If nothing is left selected, the tapped entry was deselected, and that tab's
                    // filter goes back to empty. Example: with 2012 selected in the year menu,
                    // tapping 2012 again clears every flag and yearId becomes "".
                    boolean isNoChecked = true;
                    for (int i = 0; i < menuData.size(); i++) {
                        if (menuData.get(i).isOk()) {
                            isNoChecked = false;
                        }
                    }
                    if (isNoChecked) {
                        switch (filterType) {
                            case 0:
                                subjectId = "";
                                break;
                            case 1:
                                departmentId = "";
                                break;
                            case 2:
                                yearId = "";
                                break;
                            case 3:
                                areaId = "";
                                break;
                        }
                    }
                    menuAdapter.notifyDataSetChanged();
                    // Any filter change restarts at page 1 with all four current filters.
                    currentPage = 1;
                    presenter.loadVideoList(subjectId, departmentId, yearId, areaId, currentPage);
                    // lastFilterType still equals filterType at this point, so this call closes
                    // the menu and turns the tabs gray.
                    updateFilterState(filterType);
                    pageStateView.showLoading();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView titleText;
            RelativeLayout backgroundView;

            public ViewHolder(View view) {
                titleText = (TextView) view.findViewById(R.id.tv_content);
                backgroundView = (RelativeLayout) view.findViewById(R.id.background);
            }
        }
    }


    //真题列表适配器
    class TestVideoAdapter extends CommonAdapter<JxVideo> {
        public TestVideoAdapter() {
            super(getApplicationContext(), null, R.layout.item_knowledge_video);
        }

        /**
         * Binds each paper's name and question count into the row layout. The adapter starts with
         * no data until showVideoList sets it.
         */
        @Override
        public void convert(int position, com.fennorix.android.adapter.ViewHolder viewHolder, JxVideo item) {
            viewHolder.setText(R.id.title_test_name, item.getPaperName());
            viewHolder.setText(R.id.tv_count_subject, item.getAllquestionCount());
        }
    }
}
