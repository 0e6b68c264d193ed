/*
 * Lists the events of one class, page by page. onCreate builds the views and calls loadData, which
 * reads the stored classes, picks the first class id and, for user identity 1, fills a class
 * picker menu. Every query goes through ClassEventPresenter using the shared classId, eventType
 * and pageIndex. Results come back through showEvents, which replaces the list on page 1 and
 * appends on later pages. Refresh, retry, choosing a class and a 300 result from the add screen
 * all reset pageIndex to 1 before querying; load-more increments it.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.classevent;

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

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.shamanland.fab.FloatingActionButton;
import com.shamanland.fab.ShowHideOnScroll;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ClassEventActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ClassEventView {

    private PageStateView pageStateView;
    private ListView classListView;
    private View classMenu;
    /**
     * Passed to NewTagsGridView.getItemLayoutParams to size the image thumbnails in each event
     * row.
     */
    private int screenWidth;

    private ClassEventPresenter presenter;
    private ClassListAdapter classListAdapter;
    /**
     * This is the list eventAdapter renders. appendEvents and showEvents change it and then notify
     * the adapter.
     */
    private List<ClassEvent> eventList = new ArrayList<ClassEvent>();
    private List<ClassInfo> classInfos = null;
    /**
     * Filled only for user identity 1, then handed to classListAdapter for the picker menu.
     */
    private List<ClassNameId> classNameIds = new ArrayList<ClassNameId>();

    private RefreshListViewL refreshListView = null;
    private Button selectObjectButton = null;
    private FloatingActionButton writeButton = null;
    /**
     * Stays empty until loadData finds a stored class, so queries can be sent with an empty id.
     */
    private String classId = "";
    /**
     * A 1-based page number. showEvents relies on it to choose between replacing the list and
     * appending to it.
     */
    private int pageIndex = 1;
    private boolean menuShown = false;
    /**
     * Every place in this class that restarts the list resets this to "3" along with pageIndex.
     */
    private String eventType = "3";
    private LoaderImage imageLoader = null;
    private MyClassEventAdapter eventAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class);
        initViews();
        recordFunctionStat("300000");
    }

    private void initViews() {
        screenWidth = ScreenUtils.getScreenWidth(ClassEventActivity.this);
        writeButton = (FloatingActionButton) findViewById(R.id.but_write);
        classListView = (ListView) findViewById(R.id.class_list);
        classMenu = findViewById(R.id.class_menu);
        selectObjectButton = (Button) findViewById(R.id.but_select_object);
        pageStateView = (PageStateView) findViewById(R.id.empty_view);
        refreshListView = (RefreshListViewL) findViewById(R.id.listView);

        setClickListenerById(R.id.class_menu, this);
        setClickListenerById(R.id.but_write, this);
        setClickListenerById(R.id.but_select_object, this);
        setClickListenerById(R.id.rel_answer, this);
        refreshListView.setOnRefreshListener(this);
        imageLoader = new LoaderImage(getApplication(), LoaderImage.defaultOptions);
        presenter = new ClassEventPresenter(this);

        // Scrolling the list animates the write button in or out.
        refreshListView.setOnTouchListener(new ShowHideOnScroll(writeButton, R.anim.floating_action_button_show,
                R.anim.floating_action_button_hide));

        refreshListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the query, so showEvents sees a page above 1 and appends
                // instead of clearing.
                pageIndex++;
                presenter.queryEvents(classId, eventType, pageIndex);
            }
        });

        classListAdapter = new ClassListAdapter(this);
        eventAdapter = new MyClassEventAdapter(ClassEventActivity.this, eventList);
        refreshListView.setAdapter(eventAdapter);
        classListView.setAdapter(classListAdapter);

        pageStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onSkip() {
            }

            @Override
            public void onRefresh() {
                // The retry button reuses onRefresh, so it always restarts from page 1.
                pageStateView.showLoading();
                ClassEventActivity.this.onRefresh();
            }
        });
        // Runs last because loadData needs the presenter and both adapters created above.
        loadData();
    }

    private void loadData() {
        // Reads every ClassInfo row from the local LitePal store; the first row's id becomes the
        // default class.
        classInfos = DataSupport.findAll(ClassInfo.class);
        // Identities 0 and 3 hide the picker, and identity 1 shows it and lists every class. Any
        // other identity leaves classId empty and the button as the layout set it.
        if (Token.getUserIdentity() == 0 || Token.getUserIdentity() == 3) {
            selectObjectButton.setVisibility(View.GONE);
            if (classInfos != null && classInfos.size() >= 1) {
                classId = classInfos.get(0).getClassID();
            }
        } else if (Token.getUserIdentity() == 1) {
            selectObjectButton.setVisibility(View.VISIBLE);
            if (classInfos != null && classInfos.size() >= 1) {
                classId = classInfos.get(0).getClassID();
                classNameIds.clear();
                for (ClassInfo classInfo : classInfos) {
                    ClassNameId classNameId = new ClassNameId();
                    classNameId.setId(classInfo.getClassID());
                    classNameId.setName(classInfo.getName());
                    classNameIds.add(classNameId);
                }
            }
        }
        presenter.queryEvents(classId, eventType, pageIndex);
        // For identities other than 1, classNameIds stays empty, so the menu has no entries.
        classListAdapter.setDatas(classNameIds);
    }

    /**
     * Each incoming event is compared with the current last element, which is the event added just
     * before it, so date runs continue across pages. Example: if the last stored event is month 5
     * day 3 and (5,3), (5,4), (5,4) arrive, their flags become false, true, false. Null or empty
     * input changes nothing and sends no notify.
     */
    private void appendEvents(List<ClassEvent> mEvents) {
        if (mEvents != null && mEvents.size() > 0) {
            for (ClassEvent t : mEvents) {
                if (eventList.size() >= 1) {
                    ClassEvent classEvent = eventList.get(eventList.size() - 1);
                    if (!classEvent.getMonth().equals(t.getMonth()) ||
                            !classEvent.getDay().equals(t.getDay())) {
                        t.setIsShow(true);
                    } else {
                        t.setIsShow(false);
                    }
                } else {
                    t.setIsShow(true);
                }
                eventList.add(t);
            }
            eventAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the menu overlay closes it, the select button toggles it, and the write button
        // opens the add screen with the current class id under request 1001.
        switch (v.getId()) {
            case R.id.class_menu:
                menuShown = false;
                classMenu.setVisibility(View.GONE);
                break;
            case R.id.but_select_object:
                if (menuShown) {
                    menuShown = false;
                    classMenu.setVisibility(View.GONE);
                } else {
                    classMenu.setVisibility(View.VISIBLE);
                    menuShown = true;
                }
                break;
            case R.id.but_write:
                Intent intent = new Intent(this, ClassEventAddActivity.class);
                intent.putExtra("KEY_CLASS_ID", classId);
                startActivityForResult(intent, 1001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 300 for request 1001 reloads; every other result is ignored. The reload
        // starts again at page 1 with the loading state shown.
        if (requestCode == 1001 && resultCode == 300) {
            pageIndex = 1;
            eventType = "3";
            presenter.queryEvents(classId, eventType, pageIndex);
            pageStateView.showLoading();
            writeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        presenter.queryEvents(classId, eventType, pageIndex);
    }

    @Override
    public void showEvents(List<ClassEvent> tData) {
        refreshListView.stopRefresh();
        if (Util.isEmpty(tData)) {
            refreshListView.onLoadMoreComplete();
        } else {
            if (tData.size() == 0) {
                pageStateView.showEmpty();
            } else {
                pageStateView.showSuccess();
            }
            refreshListView.onLoadMoreComplete();
        }
        if (pageIndex == 1) {
            if (Util.isEmpty(tData)) {
                pageStateView.showEmpty();
            } else {
                pageStateView.showSuccess();
            }
            eventList.clear();
            // Notifying before appendEvents matters because appendEvents sends no notify for empty
            // data, and the cleared list would otherwise not be redrawn.
            eventAdapter.notifyDataSetChanged();
            appendEvents(tData);
        } else {
            pageStateView.showSuccess();
            appendEvents(tData);
        }
    }

    public class MyClassEventAdapter extends MCommonAdapter<ClassEvent> {

        public MyClassEventAdapter(Context mContext, List<ClassEvent> mDatas) {
            super(mContext, mDatas, R.layout.item_class_event);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }

        @Override
        public void convert(MCommonViewHolder holder, final ClassEvent t) {
            RoundImageView headImage = (RoundImageView) holder.getView(R.id.img_user_head);
            TextView name = (TextView) holder.getView(R.id.tv_event_name);
            TextView time = (TextView) holder.getView(R.id.tv_event_time);
            TextView title = (TextView) holder.getView(R.id.tv_event_title);
            TextView content = (TextView) holder.getView(R.id.tv_event_content);
            NewTagsGridView gridView = (NewTagsGridView) holder.getView(R.id.forum_aimg);

            // Rows are recycled, so the image grid is hidden first. It is shown again only when
            // this event has urls; otherwise a reused row could keep showing the previous event's
            // images.
            gridView.setVisibility(View.GONE);

            imageLoader.displayUserHead(headImage,
                    ResBox.getInstance().resourceUserHead(t.getCreatorID()));
            name.setText(t.getCreatorName());
            // Long.valueOf throws NumberFormatException on non-numeric text, and a null createTime
            // fails on toString.
            time.setText(Util.formatDateTime(Long.valueOf(t.getCreateTime().toString()).longValue()));
            title.setText(t.getEventName());
            content.setText(t.getBriefOfEvent());

            if (t.getUrl() != null && !"".equals(t.getUrl()) && t.getUrl().length() > 0) {
                gridView.setVisibility(View.VISIBLE);
                // Example: "a,b,c,d" shows thumbnails a, b and c. All four entries go to
                // GridAdapter, so the zoom view can page through every image.
                final String[] url = t.getUrl().split(",");
                List<String> urls = new ArrayList<String>();
                for (int i = 0; i < url.length && i != 3; i++) {
                    urls.add(url[i]);
                }

                GridAdapter adapter;
                // The GridAdapter is cached in the grid's tag, so a recycled row swaps in new data
                // and urls instead of building a new adapter.
                if (gridView.getTag() == null) {
                    adapter = new GridAdapter(getApplicationContext(), urls, R.layout.item_image, url);
                    gridView.setTag(adapter);
                } else {
                    adapter = (GridAdapter) gridView.getTag();
                    adapter.setDatas(urls);
                    adapter.setUrls(url);
                }
                gridView.setAdapter(adapter);
            }
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with an empty event id do nothing when tapped.
                    if (!StringUtil.isEmpty(t.getEventID())) {
                        Intent intent =
                                new Intent(getApplicationContext(), ClassEventDetailsActivity.class);
                        intent.putExtra("KEY_CLASS_EVENTID", t.getEventID());
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Shows each thumbnail at compressed size 200. A tap opens the zoom view over the full urls
     * array at the tapped position, which lines up because the thumbnails are the first entries of
     * that array.
     */
    private class GridAdapter extends CommonAdapter<String> {
        private RelativeLayout.LayoutParams layoutParams;
        private String[] urls;

        public GridAdapter(Context context, List<String> datas, int itemLayoutId, String[] urls) {
            super(context, datas, itemLayoutId);
            this.urls = urls;
        }

        public void setUrls(String[] urls) {
            this.urls = urls;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recomputed on every getView call before delegating to super.getView, and convert
            // then applies this field to the image.
            layoutParams = NewTagsGridView.getItemLayoutParams(parent, screenWidth, context);
            return super.getView(position, convertView, parent);
        }

        @Override
        public void convert(final int position, ViewHolder holder, String imageUrl) {
            ImageView iv = (ImageView) holder.getView(R.id.iv_imageContent);
            iv.setLayoutParams(layoutParams);
            imageLoader.displayImageDefault((ImageView) holder.getView(R.id.iv_imageContent),
                    ResBox.getInstance().appCompressResource(imageUrl, 200));
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ClassEventActivity.this, ZoomImageActivity.class);
                    // The size-600 urls are built only when a thumbnail is tapped, not on every
                    // bind.
                    String[] urls_600 = new String[urls.length];
                    for (int i = 0; i < urls.length; i++) {
                        urls_600[i] = ResBox.getInstance().appCompressResource(urls[i], 600);
                    }
                    intent.putExtra("urls", urls_600);
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            });
        }
    }

    public class ClassListAdapter extends CommonAdapter<ClassNameId> {
        public ClassListAdapter(Context context) {
            // Starts with no data; loadData supplies the class list.
            super(context, null, R.layout.item_class_list);
        }

        @Override
        public void convert(int i, ViewHolder viewHolder, final ClassNameId classNameId) {
            viewHolder.setText(R.id.tv_title, classNameId.getName());
            TextView titleView = (TextView) viewHolder.getView(R.id.tv_title);
            if (classNameId.isSelect()) {
                titleView.setTextColor(Color.parseColor("#0099ff"));
            } else {
                titleView.setTextColor(Color.parseColor("#777777"));
            }

            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries are matched by name, not id. A match becomes selected, sets classId
                    // and restarts the query at page 1, and every other entry is deselected.
                    for (int i = 0; i < getData().size(); i++) {
                        if (getData().get(i).getName().equals(classNameId.getName())) {
                            classNameId.setIsSelect(true);
                            classId = classNameId.getId();
                            pageIndex = 1;
                            eventType = "3";
                            pageStateView.showLoading();
                            writeButton.setVisibility(View.VISIBLE);
                            presenter.queryEvents(classId, eventType, pageIndex);
                        } else {
                            getData().get(i).setIsSelect(false);
                        }
                    }
                    // Redraws so the text colours follow the new selection, then closes the menu.
                    notifyDataSetChanged();
                    menuShown = false;
                    classMenu.setVisibility(View.GONE);
                }
            });
        }
    }
}
