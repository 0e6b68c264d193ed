/*
 * Lists the class events of one class in a paged, pull-to-refresh list. It also has a class picker
 * and a button that opens the add screen. initViews wires the views and creates the presenter and
 * adapters, then loadData picks a class from locally stored ClassInfo rows and asks
 * ClassEventPresenter for page 1. The presenter answers through showEvents, which replaces the
 * list on page 1 and appends to it on later pages. classId, eventType and pageIndex are shared
 * state: each reload path (refresh, load more, class pick, return from the add screen) resets or
 * advances them before calling loadEvents.
 */
package com.fennorix.psdapp.ui.activity.more.classevent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.AbstractListAdapter;
import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ItemHolder;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.more.classevent.ClassEventView;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.bean.more.classevent.ClassEvent;
import com.fennorix.psdapp.bean.more.classevent.ClassNameId;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.more.classevent.ClassEventPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.common.camera.ZoomImageActivity;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.fennorix.psdapp.ui.view.common.NewTagsGridView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.RoundImageView;
import com.shamanland.fab.FloatingActionButton;
import com.shamanland.fab.ShowHideOnScroll;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 班级事迹
 */

public class ClassEventActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener ,View.OnClickListener,ClassEventView {
    /**
     * Screen width in pixels, read once in initViews and passed to
     * NewTagsGridView.computeItemParams to size the thumbnail cells.
     */
    private int screenWidth;
    private ImageLoader2 imageLoader = null;               // 图片加载控件
    /*自定义控件*/
    private FloatingActionButton writeButton;
    private ListView classListView;
    /**
     * Overlay that holds classListView; menuOpen records whether it is currently visible.
     */
    private View classMenu;
    private Button selectButton;
    private MEmptyView emptyView;
    //数据集合
    private List<ClassEvent> events = new ArrayList<ClassEvent>();
    private List<ClassInfo> classInfos = null;
    /**
     * Picker entries, built from classInfos only for identity 1; for other identities it stays
     * empty, so the picker has no rows.
     */
    private List<ClassNameId> classNameIds = new ArrayList<ClassNameId>();
    private RefreshListViewL refreshListView = null;
    //数据Adapter
    private ClassEventAdapter eventAdapter = null;
    private ClassNameAdapter classNameAdapter;

    //班级ID
    private String classId = "";
    //页码
    private int pageIndex = 1;

    private boolean menuOpen = false;
    //查询类型
    private String eventType = "3";

    /**
     * 界面初始化操作
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class);
        initViews();
        showToast("300000");
    }


    /**
     * Order matters here: the presenter and classNameAdapter must exist before loadData runs at
     * the end, because loadData calls both.
     */
    private void initViews() {
        screenWidth = ScreenUtils.getScreenWidth(this);

        /*自定义控件*/
        writeButton = (FloatingActionButton)findViewById(R.id.but_write);
        classListView=(ListView) findViewById(R.id.class_list);
        classMenu = findViewById(R.id.class_menu);
        selectButton = (Button)findViewById(R.id.but_select_object);
        emptyView = (MEmptyView) findViewById(R.id.empty_view);

        refreshListView = (RefreshListViewL) findViewById(R.id.listView);

        bindClickListener(R.id.class_menu,this);
        bindClickListener(R.id.but_write,this);
        bindClickListener(R.id.but_select_object,this);
        bindClickListener(R.id.rel_answer,this);

        refreshListView.setOnRefreshListener(this);
        imageLoader = new ImageLoader2(getApplication(), ImageLoader2.DEFAULT_OPTIONS);
        presenter = new ClassEventPresenter(this);

        // This touch listener shows or hides the floating write button as the list scrolls.
        refreshListView.setOnTouchListener(new ShowHideOnScroll(writeButton,
                R.anim.floating_action_button_show, R.anim.floating_action_button_hide));

        refreshListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so pageIndex already holds the page
                // that showEvents receives, and showEvents appends whenever it is not 1.
                pageIndex++;
                presenter.loadEvents(classId,eventType,pageIndex);
            }
        });

        classNameAdapter = new ClassNameAdapter(this);
        eventAdapter = new ClassEventAdapter(this, events);
        refreshListView.setAdapter(eventAdapter);
        classListView.setAdapter(classNameAdapter);

        // emptyView switches between loading, empty and content states for refreshListView.
        emptyView.setBindView(refreshListView);
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击重试
                emptyView.showLoading();
                // Retry reuses the pull-to-refresh path, so it restarts from page 1.
                onRefresh();
            }
        });

        loadData();
    }


    /**
     * 读取本地班级信息并加载大事记
     */
    private void loadData(){
        // Reads every stored ClassInfo through LitePal; the first one becomes the default class.
        classInfos = DataSupport.findAll(ClassInfo.class);
        // Identities 0 and 3 get no picker, and identity 1 gets a picker filled with all stored
        // classes. Any other identity leaves the button and classId unchanged but still loads.
        if(Token.getUserIdentity() == 0 || Token.getUserIdentity() == 3){
            selectButton.setVisibility(View.GONE);
            if (classInfos != null && classInfos.size()>=1){
                classId = classInfos.get(0).getClassID();
            }
        }else if (Token.getUserIdentity() == 1){
            selectButton.setVisibility(View.VISIBLE);
            if (classInfos != null && classInfos.size()>=1){
                classId = classInfos.get(0).getClassID();
                // Cleared first so that a repeated call does not duplicate picker entries.
                classNameIds.clear();
                for (ClassInfo classInfo : classInfos	) {
                    ClassNameId work = new ClassNameId();
                    work.setId(classInfo.getClassID());
                    work.setName(classInfo.getName());
                    classNameIds.add(work);
                }

            }
        }

        // The request runs even when classId is still "".
        presenter.loadEvents(classId,eventType,pageIndex);
        classNameAdapter.setData(classNameIds);
    }

    /**
     * 大事记列表适配器
     **/
    public class ClassEventAdapter extends AbstractListAdapter<ClassEvent> {

        public ClassEventAdapter(Context context, List<ClassEvent> data) {
            super(context, data, R.layout.item_class_event);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }


        @Override
        public void convert(ItemHolder holder, final ClassEvent event) {
             RoundImageView roundImageView = (RoundImageView) holder.findView(R.id.img_user_head);
            TextView tvEventName = (TextView) holder.findView(R.id.tv_event_name);
            TextView tvEventTime = (TextView) holder.findView(R.id.tv_event_time);
            TextView tvEventTitle = (TextView) holder.findView(R.id.tv_event_title);
            TextView tvEventContent = (TextView) holder.findView(R.id.tv_event_content);
            NewTagsGridView imageGridView = (NewTagsGridView)holder.findView(R.id.forum_aimg);
            // Hidden by default because row views are recycled; it is shown again only when this
            // event has image URLs.
            imageGridView.setVisibility(View.GONE);

            imageLoader.display(roundImageView,
                    ResBox.getInstance().resourceUserHead(event.getCreatorID())) ;
            tvEventName.setText(event.getCreatorName());
            // getCreateTime is turned into a long through its string form before formatting, so it
            // must hold a plain number.
            tvEventTime.setText(StringUtils.formatTime(Long.valueOf(event.getCreateTime().toString())));
            tvEventTitle.setText(event.getEventName());
            tvEventContent.setText(event.getBriefOfEvent());

            // url is a comma-separated list. For example, "a,b,c,d" shows a, b and c as
            // thumbnails, while all four stay in urls for the zoom viewer.
            if(event.getUrl() != null && !"".equals(event.getUrl())
                    &&event.getUrl().length()>0){
                imageGridView.setVisibility(View.VISIBLE);
                ImageGridAdapter imageGridAdapter;
                String[] urls = event.getUrl().split(",");
                List<String> imgList = new ArrayList<String>();
                for (int i = 0;i<urls.length;i++){
                    if (i == 3){
                        break;
                    }
                    imgList.add(urls[i]);
                }
                // The grid's adapter is cached in the view's tag, so a recycled row reuses it with
                // the new data instead of building another.
                if(imageGridView.getTag() == null) {
                    imageGridAdapter = new ImageGridAdapter(getApplicationContext(), imgList,R.layout.item_image,urls);
                    imageGridView.setTag(imageGridAdapter);

                }else{
                    imageGridAdapter = (ImageGridAdapter)imageGridView.getTag();
                    imageGridAdapter.setData(imgList);
                    imageGridAdapter.updateUrls(urls);
                }

                imageGridView.setAdapter(imageGridAdapter);
            }

            //设置单击事件
            holder.getRootView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //跳转大事记详情界面
                    Intent intent = new Intent(getApplicationContext(), ClassEventDetailsActivity.class);
                    intent.putExtra("KEY_CLASS_EVENTID",event.getEventID());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Thumbnail adapter for one row's image grid. data holds at most three display URLs, while
     * urls keeps the full list for browsing.
     */
    private class ImageGridAdapter extends BaseListAdapter<String> {

        private RelativeLayout.LayoutParams gridLayoutParams;
        private String[] urls;

        public ImageGridAdapter(Context context, List<String> data,int layoutId,String[] urls) {
            super(context, data, layoutId);
            this.urls = urls;
        }
        public void updateUrls(String[] urls){
            this.urls = urls;
            notifyDataSetChanged();
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cell size is computed from the parent and the screen width before delegating, so
            // that convert below can apply gridLayoutParams.
            gridLayoutParams = NewTagsGridView.computeItemParams(parent, screenWidth,context);
            return super.getView(position, convertView, parent);
        }

        @Override
        public void convert(final int position,ViewHolder holder, final String datas) {

            ImageView imageView = (ImageView) holder
                    .findView(R.id.iv_imageContent);
            imageView.setLayoutParams(gridLayoutParams);

            // Thumbnails request the compressed resource at size 200; the viewer opened below asks
            // for 600.
            imageLoader.displayCompressed(
                    (ImageView) holder.findView(R.id.iv_imageContent),
                    ResBox.getInstance().appCompressResource(datas, 200));

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 图片浏览
                    Intent intent = new Intent(ClassEventActivity.this, ZoomImageActivity.class);
                    // 资源地址
                    String[] url = new String[urls.length];
                    // Every URL of the event is passed, not only the three shown. A thumbnail's
                    // position equals its index in urls because the first three are taken in
                    // order.
                    for (int i=0;i<urls.length;i++){
                        String urlString = urls[i];
                        url[i] = ResBox.getInstance().appCompressResource(urlString, 600);
                    }
                    intent.putExtra("urls", url);
                    // 要显示的位置
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            });

        }

    }

    /**
     * Picker list of class names. It starts with no data and is filled by loadData through
     * setData.
     */
    public class ClassNameAdapter extends BaseListAdapter<ClassNameId> {

        public ClassNameAdapter(Context context) {
            super(context, null, R.layout.item_class_list);
        }

        @Override
        public void convert(final int position, ViewHolder holder, final ClassNameId item) {

            holder.setText(R.id.tv_title, item.getName());
            final TextView textView =  (TextView) holder.findView(R.id.tv_title);
            // The selected class is drawn in blue and the others in grey.
            if (item.isSelect()){
                textView.setTextColor(Color.parseColor("#0099ff"));
            }else {
                textView.setTextColor(Color.parseColor("#777777"));
            }

            holder.getRootView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Entries are matched by name. The matching entry is marked selected and
                    // becomes the new class, which reloads from page 1; every other entry is
                    // unmarked. The menu then closes.
                    for (int i = 0; i < getData().size(); i++) {
                        if (getData().get(i).getName().equals(item.getName())){
                            item.setIsSelect(true);
                            //重置班级id，刷新数据
                            classId = item.getId();
                            pageIndex = 1;
                            eventType = "3";
                            emptyView.showLoading();
                            writeButton.setVisibility(View.VISIBLE);
                            presenter.loadEvents(classId,eventType,pageIndex);
                        }else {
                            getData().get(i).setIsSelect(false);
                        }
                    }
                    notifyDataSetChanged();
                    menuOpen = false;
                    classMenu.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 点击事件
     **/
    @Override
    public void onClick(View view) {
        // but_select_object toggles the menu, a tap on the overlay itself closes it, and but_write
        // opens the add screen with the current class.
        switch (view.getId()) {
            case R.id.but_select_object:
                if (menuOpen){
                    menuOpen = false;
                    classMenu.setVisibility(View.GONE);
                }else {
                    classMenu.setVisibility(View.VISIBLE);
                    menuOpen = true;
                }
                break;
            case R.id.class_menu:
                menuOpen = false;
                classMenu.setVisibility(View.GONE);
                break;
            case R.id.but_write:
                Intent intent = new Intent(this, ClassEventAddActivity.class);
                intent.putExtra("KEY_CLASS_ID",classId);
                // Request code 1001 is the one onActivityResult checks.
                startActivityForResult(intent,1001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ClassEventAddActivity sets result 300 after a successful submit, so the list reloads
        // from page 1 to include the new event.
        if(requestCode == 1001 && resultCode == 300) {
            pageIndex = 1;
            eventType = "3";
            presenter.loadEvents(classId,eventType,pageIndex);
            emptyView.showLoading();
            writeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Only pageIndex is reset; classId and eventType are kept.
        pageIndex = 1;
        presenter.loadEvents(classId,eventType,pageIndex);
    }

    @Override
    public void showEvents(List<ClassEvent> eventList) {
        refreshListView.onRefreshComplete();
        if (!StringUtils.isEmpty(eventList)){
            if (eventList.size() == 0){
                emptyView.showEmpty();
            }else {
                emptyView.showContent();
            }
            refreshListView.onLoadMoreComplete();
        }else {
            refreshListView.onLoadMoreComplete();
        }
        // Page 1 replaces the list: events is cleared and the adapter notified before appending,
        // so old rows never mix with the new page. Later pages only append.
        if (pageIndex == 1){
            if (StringUtils.isEmpty(eventList)){
                emptyView.showEmpty();
            }else {
                emptyView.showContent();
            }
            events.clear();
            eventAdapter.notifyDataSetChanged();
            appendEvents(eventList);
        }else {
            emptyView.showContent();
            appendEvents(eventList);
        }
    }


    private ClassEventPresenter presenter;
    /**
     * 追加数据
     * @param collection
     */
    private void appendEvents(List<ClassEvent> collection) {
        if(collection != null && collection.size() > 0 ){
            for (ClassEvent item : collection) {
                if (events.size() >= 1){
                    ClassEvent lastEvent = events.get(events.size()-1);
                    if (lastEvent.getMonth().equals(item.getMonth())&&lastEvent.getDay().equals(item.getDay())){
                        item.setIsShow(false);
                    }else {
                        item.setIsShow(true);
                    }
                }else {
                    item.setIsShow(true);
                }

                events.add(item);
            }
            eventAdapter.notifyDataSetChanged();

        }
    }

}
