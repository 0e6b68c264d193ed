/*
 * Shows one class's timeline of class events, homework or questions as a paged, pull-to-refresh
 * list, with three tabs, a class picker menu and an add-event button. Tabs, the picker, refresh,
 * load-more and the add screen's result each set the shared classId, TYPE and currPage fields and
 * then call MyClassPresenter.queryClassTimeEvent. The presenter answers through loadSucceed, which
 * replaces or extends datas1 depending on currPage. addDatasAfterHttp marks which rows start a new
 * day, and MyClassAdapter picks one of two row layouts from that mark. Row and image taps open
 * event detail, question detail and zoom screens.
 */
package com.fennorix.psdapp.bus.clazz;

import com.fennorix.psdapp.cbusiness.myinfo.more.classevent.ClassNameId;
import com.fennorix.psdapp.cbusiness.myinfo.more.classevent.ClassEventDetailsActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.classevent.ClassEventAddActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.homeWork.newstudenthomework.NewRelativeLayout;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.question.QuestionDetailActivity;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;
import com.fennorix.psdapp.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MyClassActivity extends BanhaiActivity implements View.OnClickListener, IMyClassView, RefreshListView.IOnRefreshListener, RefreshListView.IOnLoadMoreListener {
    private MEmptyView empty_view;     //空视图
    private MyClassPresenter presenter;
    /**
     * Tab labels in tab order (0 class events, 1 homework, 2 questions), filled by init and
     * indexed by upDataBybyte.
     */
    private List<TextView> textViews = new ArrayList<>();
    /**
     * Tab indicator bars, kept in the same order as textViews.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Every row shown by myClassAdapter: cleared when page 1 arrives and appended to for later
     * pages.
     */
    private List<MyClass> datas1 = new ArrayList<>();
    private RefreshListView listView = null;
    /**
     * Reset to 1 by tab, class, refresh and add-result changes and incremented by onLoadMore;
     * loadSucceed reads it to choose between replacing and appending.
     */
    private int currPage = 1;                     //当前页码
    private Button but_select_object = null;     //选择班级
    /**
     * Stays empty when no ClassInfo rows are stored or the identity is not 0, 1 or 3, and is still
     * sent to the presenter in that case.
     */
    private String classId = "";                 //选择班级id
    private List<ClassInfo> classs = null;       //班级信息
    private MyClassAdapter myClassAdapter = null;
    private LoaderImage loaderImage1 = null;//网络图片的加载
    private LoaderImage loaderImage = null; //网络图片的加载
    /**
     * Index 0 is used for rows that start a new day (isShow true), index 1 for the rest.
     */
    private int[] layoutIds = {R.layout.item_my_new_class, R.layout.item_my_new_class_2};//跟着日期的改变条目的布局改变
    private int height;//内容布局的高度
    private ListView classList;
    /**
     * Whether the class menu is open, so but_select_object can toggle it.
     */
    boolean isClass = false;
    private ClassListAdapter classListAdapter;
    /**
     * Picker entries built from the stored ClassInfo rows; only filled for identity 1.
     */
    private List<ClassNameId> classNameIds = new ArrayList<>();
    private View class_menu;
    /**
     * Sent with every query and also read by MyClassAdapter when binding and when a row is tapped.
     */
    private String TYPE = "";//1:作业 2：疑问 3班级事件
    private Button but_write = null;
    private TextView tv_myclass;
    /**
     * Request code used when opening question details.
     */
    private static final int DATA_CHANGE = 100;
    /**
     * Request code for the add-event screen; onActivityResult reloads only for this code with
     * result 300.
     */
    private static final int TO_ADD_EVENT = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class2);
        init();
        sendActioncode("300000");

    }

    /**
     * Binds views, listeners and adapters before the first query, since getClassId fills
     * classListAdapter and the presenter's reply goes to listView.
     */
    private void init() {
        findViewById(R.id.class_menu).setOnClickListener(this);
        but_select_object = (Button) findViewById(R.id.but_select_object);
        but_select_object.setOnClickListener(this);
        loaderImage1 = new LoaderImage(getApplication(), LoaderImage.userHeadImageOptions);
        loaderImage = new LoaderImage(getApplication(), LoaderImage.loadBanhaiImage); //初始化图片加载
        presenter = new MyClassPresenter(this);
        myClassAdapter = new MyClassAdapter(this, datas1);
        listView = (RefreshListView) findViewById(R.id.listView);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefreshListener(this);
        listView.setAdapter(myClassAdapter);
        but_write = (Button) findViewById(R.id.but_write);
        but_write.setOnClickListener(this);
        classList = (ListView) findViewById(R.id.class_list);
        classListAdapter = new ClassListAdapter(this);
        classList.setAdapter(classListAdapter);
        class_menu = findViewById(R.id.class_menu);
        setOnClickListener(R.id.rel_big_incident, this);
        setOnClickListener(R.id.rel_homework, this);
        setOnClickListener(R.id.rel_answer, this);
        tv_myclass = (TextView) findViewById(R.id.tv_myclass);
        //大事
        TextView tv_all = (TextView) findViewById(R.id.tv_big_incident);
        textViews.add(tv_all);
        //作业
        TextView tv_homework = (TextView) findViewById(R.id.tv_homework);
        textViews.add(tv_homework);

        TextView tv_lian = (TextView) findViewById(R.id.tv_answer);
        textViews.add(tv_lian);
        //底部指示
        View v_big_incident = findViewById(R.id.v_big_incident);
        views.add(v_big_incident);

        View v_homework = findViewById(R.id.v_homework);
        views.add(v_homework);

        View v_answer = findViewById(R.id.v_answer);
        views.add(v_answer);

        empty_view = (MEmptyView) findViewById(R.id.empty_view);
        empty_view.setBindView(listView);
        //点击图标的刷新事件
        empty_view.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads page 1 through onRefresh, keeping the current class and tab.
                empty_view.showLoading();
                onRefresh();
            }
        });

        // Must be set before getClassId, which sends the first request with this type.
        TYPE = "3";
        getClassId();
    }

    /**
     * 获取班级id
     */
    private void getClassId() {
        // Identities 0 and 3 hide the picker and use the first stored class; identity 1 shows the
        // picker and also lists every stored class in classNameIds. Any other identity leaves
        // classId as it was.
        int identity = Token.getUserIdentity();
        if (identity == 0) {
            but_select_object.setVisibility(View.GONE);
            classs = DataSupport.findAll(ClassInfo.class);
            // With no stored classes classId stays empty, yet the query below is still sent.
            if (null == classs || classs.size() < 1) {
            } else {
                classId = classs.get(0).getClassID();
                tv_myclass.setText(classs.get(0).getName());
            }
        } else if (identity == 3) {
            but_select_object.setVisibility(View.GONE);
            classs = DataSupport.findAll(ClassInfo.class);
            if (null == classs || classs.size() < 1) {
            } else {
                classId = classs.get(0).getClassID();
                tv_myclass.setText(classs.get(0).getName());
            }
        } else if (identity == 1) {
            but_select_object.setVisibility(View.VISIBLE);
            classs = DataSupport.findAll(ClassInfo.class);
            if (null == classs || classs.size() < 1) {
            } else {
                classId = classs.get(0).getClassID();
                tv_myclass.setText(classs.get(0).getName());
                classNameIds.clear();
                for (ClassInfo info : classs) {
                    ClassNameId classNameId = new ClassNameId();
                    classNameId.setId(info.getClassID());
                    classNameId.setName(info.getName());
                    classNameIds.add(classNameId);
                }
            }
        }
        // First page for the chosen class with the class-event type set by init.
        presenter.queryClassTimeEvent(classId, TYPE, currPage);
        // For identities other than 1 this passes the empty list, so the picker has no entries.
        classListAdapter.setData(classNameIds);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the menu area itself closes it and clears isClass.
            case R.id.class_menu:
                isClass = false;
                class_menu.setVisibility(View.GONE);
                break;
            case R.id.but_select_object:
                if (isClass) {
                    isClass = false;
                    class_menu.setVisibility(View.GONE);
                } else {
                    class_menu.setVisibility(View.VISIBLE);
                    isClass = true;
                }
                break;
            // Each tab highlights itself, resets to page 1, shows loading, sets its type and
            // re-queries; only the class-event tab keeps the add button visible.
            case R.id.rel_big_incident://班级事件
                upDataBybyte(0);
                currPage = 1;
                empty_view.showLoading();
                but_write.setVisibility(View.VISIBLE);
                TYPE = "3";
                presenter.queryClassTimeEvent(classId, TYPE, currPage);
                break;
            case R.id.rel_homework://作业
                upDataBybyte(1);
                currPage = 1;
                empty_view.showLoading();
                TYPE = "1";
                but_write.setVisibility(View.GONE);
                presenter.queryClassTimeEvent(classId, TYPE, currPage);
                break;
            case R.id.rel_answer://疑问
                upDataBybyte(2);
                currPage = 1;
                empty_view.showLoading();
                TYPE = "2";
                but_write.setVisibility(View.GONE);
                presenter.queryClassTimeEvent(classId, TYPE, currPage);
                break;
            case R.id.but_write://添加事件
                Intent intent = new Intent(this, ClassEventAddActivity.class);
                // The add screen gets the current class id; its result comes back through
                // onActivityResult.
                intent.putExtra("KEY_CLASS_ID", classId);
                startActivityForResult(intent, TO_ADD_EVENT);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 300 from the add screen switches back to the class-event tab and reloads page 1.
        if (requestCode == TO_ADD_EVENT && resultCode == 300) {
            currPage = 1;
            TYPE = "3";
            presenter.queryClassTimeEvent(classId, TYPE, currPage);
            upDataBybyte(0);
            empty_view.showLoading();
            but_write.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 相应的改变界面的两个显示
     *
     * @param i
     */
    private void upDataBybyte(int i) {
        // Tab i gets the highlight text color and the theme_main_blue bar, every other tab the
        // neutral color and a white bar; an i outside 0..2 leaves all three unhighlighted.
        for (int j = 0; j < 3; j++) {
            if (i == j) {
                textViews.get(i).setTextColor(Color.parseColor("#0099ff"));
                views.get(i).setBackgroundResource(R.color.theme_main_blue);
            } else {
                textViews.get(j).setTextColor(Color.parseColor("#333333"));
                views.get(j).setBackgroundResource(R.color.white);
            }
        }
    }


    @Override
    public void onRefresh() {
        // Page 1 makes loadSucceed replace the list instead of appending.
        currPage = 1;
        presenter.queryClassTimeEvent(classId, TYPE, currPage);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request, so loadSucceed sees a page above 1 and appends.
        currPage++;
        presenter.queryClassTimeEvent(classId, TYPE, currPage);
    }

    @Override
    public void loadSucceed(List<MyClass> datas) {
        // Ends the refresh state first; then a batch that Util.isEmpty reports as empty passes
        // true to onLoadMoreComplete, and any other batch passes false.
        listView.onRefreshComplete();
        if (Util.isEmpty(datas)) {
            listView.onLoadMoreComplete(true);
        } else {
            if (datas.size() == 0) {
                empty_view.showEmpty();
            } else {
                empty_view.showBindView();
            }
            listView.onLoadMoreComplete(false);
        }
        // Page 1 replaces datas1 and shows the empty view or the list; later pages append and keep
        // the list shown even when the batch is empty.
        if (currPage == 1) {
            if (Util.isEmpty(datas)) {
                empty_view.showEmpty();
            } else {
                empty_view.showBindView();
            }
            // Clearing first makes the first new row compare against nothing, so it gets a date
            // header.
            datas1.clear();
            addDatasAfterHttp(datas);
        } else {
            empty_view.showBindView();
            addDatasAfterHttp(datas);
        }

    }

    @Override
    public void loadFailure(boolean isSucceed) {

    }

    /**
     * 加状态的布局在改变
     *
     * @param datas
     */
    public void addDatasAfterHttp(List<MyClass> datas) {
        // A row shows a date header only when its month or day differs from the last row already
        // in datas1, so headers stay right across page boundaries. Example: two rows on one day
        // followed by one on the next day get true, false, true; if the next page starts on that
        // same next day, its first row gets false. Null or empty input changes nothing and skips
        // the notify.
        if (datas != null && datas.size() > 0) {
            for (MyClass myClass : datas) {
                if (datas1.size() >= 1) {
                    MyClass clazz = datas1.get(datas1.size() - 1);
                    boolean i = !(clazz.getMonth().equals(myClass.getMonth()) && clazz.getDay().equals(myClass.getDay()));
                    myClass.setIsShow(i);
                } else {
                    myClass.setIsShow(true);
                }
                datas1.add(myClass);
            }
            // One notify after the whole batch.
            myClassAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理图片的适配器
     */
    private class GridAdapter extends CommonAdapter<String> {
        /**
         * Square cell size, set in getView before delegating to super.getView and applied in
         * convert.
         */
        RelativeLayout.LayoutParams params;
        /**
         * Raw image paths of the whole row, used to build the zoom screen's list.
         */
        String[] strarrays;

        public GridAdapter(Context context, List<String> mDatas, int itemLayoutId, String[] strarray) {
            super(context, mDatas, itemLayoutId);
            strarrays = strarray;
        }

        /**
         * Used when a recycled row's cached adapter is rebound to another item.
         */
        public void setImgurls(String[] strarray) {
            strarrays = strarray;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GridView gv = (GridView) parent;
            int spacing = (int) getResources().getDimension(R.dimen.DIMEN_10PX);
            int columns = gv.getNumColumns();
            // Grid width minus the gaps between columns and the horizontal padding, split evenly.
            // Example: width 700, 3 columns, spacing 10, no padding gives (700 - 20) / 3 = 226.
            int wid = (gv.getWidth() - (columns - 1) * spacing - gv.getPaddingLeft() - gv.getPaddingRight()) / columns;
            params = new RelativeLayout.LayoutParams(wid, wid);
            return super.getView(position, convertView, parent);
        }

        @Override
        public void convert(final int position, ViewHolder helpera, String item) {
            ImageView fo = (ImageView) helpera.getView(R.id.iv_imageContent);
            // Applies the square size computed in getView.
            fo.setLayoutParams(params);
            loaderImage.loadWithtouCache(
                    (ImageView) helpera.getView(R.id.iv_imageContent),
                    ResBox.appServiceResource(item, false));
            // Opens zoom on all of the row's images starting at the tapped position;
            // appServiceResource gets true here and false for the grid cell.
            fo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MyClassActivity.this, ZoomImageActivity.class);
                    String[] urls = new String[strarrays.length];
                    for (int j = 0; j < strarrays.length; j++) {
                        urls[j] = ResBox.appServiceResource(strarrays[j], true);
                    }
                    i.putExtra("urls", urls);
                    i.putExtra("index", position);
                    startActivity(i);
                }
            });
        }
    }

    /**
     * 班级和id的适配器
     */
    public class ClassListAdapter extends CommonAdapter<ClassNameId> {

        public ClassListAdapter(Context context) {
            // Starts with null data; getClassId supplies the list through setData.
            super(context, null, R.layout.item_class_list);
        }

        @Override
        public void convert(int position, ViewHolder helper, final ClassNameId item) {
            helper.setText(R.id.tv_title, item.getName());
            TextView textView = (TextView) helper.getView(R.id.tv_title);
            // Selected entry gets the highlight color, the others a grey.
            if (item.isSelect()) {
                textView.setTextColor(Color.parseColor("#0099ff"));
            } else {
                textView.setTextColor(Color.parseColor("#777777"));
            }

            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries are compared by name: those with a different name are deselected,
                    // and a match marks the tapped item selected, switches classId and its title,
                    // returns to the class-event tab at page 1 and re-queries.
                    for (int i = 0; i < getData().size(); i++) {
                        String name = getData().get(i).getName();
                        if (name.equals(item.getName())) {
                            item.setIsSelect(true);
                            classId = item.getId();
                            currPage = 1;
                            TYPE = "3";
                            upDataBybyte(0);
                            empty_view.showLoading();
                            tv_myclass.setText(item.getName());
                            but_write.setVisibility(View.VISIBLE);
                            presenter.queryClassTimeEvent(classId, TYPE, currPage);
                        } else {
                            getData().get(i).setIsSelect(false);
                        }
                    }
                    // Redraws the colors, then closes the menu.
                    notifyDataSetChanged();
                    isClass = false;
                    class_menu.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 处理时间轴面的数据
     */
    public class MyClassAdapter extends MCommonAdapter<MyClass> {
        public MyClassAdapter(Context context, List<MyClass> datas) {
            super(context, datas, new MultiItemTypeSupport<MyClass>() {
                /**
                 * 返回值应该的类型总数
                 * @return
                 */
                @Override
                public int getViewTypeCount() {
                    // ListView needs each type returned by getItemViewType to be below this count;
                    // only 1 and 2 are returned.
                    return 9 + 1;
                }

                /**
                 * 返回当前item的类型，用于和当前下表行对应
                 * @param position
                 * @return
                 */
                @Override
                public int getItemViewType(int position, MyClass t) {
                    // Paired with getLayoutId: type 1 uses layoutIds[0] and type 2 layoutIds[1],
                    // so recycled views are only reused for rows with the same layout.
                    if (t.isShow()) {
                        return 1;
                    } else {
                        return 2;
                    }
                }

                /**
                 * 根据类型返回数据
                 * @param position
                 * @param myClass
                 * @return
                 */
                @Override
                public int getLayoutId(int position, MyClass myClass) {
                    if (myClass.isShow()) {
                        return layoutIds[0];
                    } else {
                        return layoutIds[1];
                    }
                }
            });
        }

        @Override
        public void convert(com.fennorix.android.adapter.MCommonViewHolder viewHelper, final MyClass item) {
            // Hidden first because row views are recycled; shown again only when the item has
            // images.
            NewTagsGridView gridView = (NewTagsGridView) viewHelper.getView(R.id.forum_aimg);
            gridView.setVisibility(View.GONE);
            if (item.isShow()) {
                TextView tv_moth = (TextView) viewHelper.getView(R.id.tv_moth);
                TextView tv_day = (TextView) viewHelper.getView(R.id.tv_day);
                TextView tv_week = (TextView) viewHelper.getView(R.id.tv_week);
                // Date text is set only when the row's layout contains tv_moth.
                if (null != tv_moth) {
                    tv_moth.setText(item.getMonth());
                    tv_day.setText(item.getDay());
                    tv_week.setText(item.getWeek());
                }
            }
            TextView tv_create_time;
            //班级事件
            if ("3".equals(TYPE)) {
                viewHelper.getView(R.id.img_tight).setVisibility(View.VISIBLE);
            }
            //作业
            if ("1".equals(TYPE)) {
                viewHelper.getView(R.id.img_tight).setVisibility(View.GONE);
            }
            //疑问
            if ("2".equals(TYPE)) {
                viewHelper.getView(R.id.img_tight).setVisibility(View.VISIBLE);
            }
            tv_create_time = (TextView) viewHelper.getView(R.id.tv_create_time);
            tv_create_time.setText(item.getMintue());

            RoundImageView forum_icon = (RoundImageView) viewHelper.getView(R.id.ui_avatar_forum);
            loaderImage1.loadWithtouCache(forum_icon, ResBox.resourceUserHead(item.getCreatorID()));

            TextView tv_name = (TextView) viewHelper.getView(R.id.tv_name);
            tv_name.setText(item.getCreatorName());
            TextView tv_content = (TextView) viewHelper.getView(R.id.tv_content);
            tv_content.setText(item.getEventName());

            TextView tv_content_intor = (TextView) viewHelper.getView(R.id.tv_content_intor);
            // The brief is rendered as HTML.
            tv_content_intor.setText(Html.fromHtml(item.getBriefOfEvent()));

            //设置图片
            if (!"".equals(item.getImgUrl()) && item.getImgUrl().length() > 0) {
                gridView.setVisibility(View.VISIBLE);
                String[] strarray = item.getImgUrl().split(",");
                List<String> lsimage = new ArrayList<>();
                for (int i = 0; i < strarray.length; i++) {
                    lsimage.add(strarray[i]);
                }
                GridAdapter adapter;
                // The adapter is cached in the grid's tag, so a recycled row reuses it and only
                // swaps its data and paths.
                if (gridView.getTag() == null) {
                    adapter = new GridAdapter(getApplicationContext(), lsimage, R.layout.item_image, strarray);
                    gridView.setTag(adapter);
                } else {
                    adapter = (GridAdapter) gridView.getTag();
                    adapter.setData(lsimage);
                    adapter.setImgurls(strarray);
                }
                gridView.setAdapter(adapter);
            }

            final View rel_v_line = viewHelper.getView(R.id.img_v_line);

            final NewRelativeLayout viewById = (NewRelativeLayout) viewHelper.getConvertView().findViewById(R.id.rel_content_bubble);

            // When the bubble reports height h, the vertical line gets DIMEN_10PX width and top
            // margin and a height of h minus DIMEN_73PX.
            viewById.setListener(new NewRelativeLayout.OnHeigthChangeListener() {
                @Override
                public void setHeigthChangeListener(int h) {
                    int l = (int) getResources().getDimension(R.dimen.DIMEN_10PX);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rel_v_line.getLayoutParams();
                    layoutParams.width = l;
                    layoutParams.height = h - (int) getResources().getDimension(R.dimen.DIMEN_73PX);
                    layoutParams.topMargin = l;
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    rel_v_line.setLayoutParams(layoutParams);
                }

                @Override
                public void setZhenHeightChangeListener(int zh) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_100PX);
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.rel_time_point);
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.img_circularbead);
                    viewById.setLayoutParams(layoutParams);
                }
            });

            viewHelper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TYPE is read when tapped, not when bound: class events open event details,
                    // questions open question details for result DATA_CHANGE, and homework rows do
                    // nothing.
                    if ("3".equals(TYPE)) {
                        Intent classDetails = new Intent(getApplicationContext(), ClassEventDetailsActivity.class);
                        classDetails.putExtra("KEY_CLASS_EVENTID", item.getEventID());
                        startActivity(classDetails);
                    }
                    if ("1".equals(TYPE)) {
                    }
                    if ("2".equals(TYPE)) {
                        Intent questionActivity = new Intent(getApplicationContext(), QuestionDetailActivity.class);
                        boolean isself;
                        // isself is true only when the signed-in user created the question.
                        if (Token.getUserId().equals(item.getCreatorID())) {
                            isself = true;
                        } else {
                            isself = false;
                        }
                        questionActivity.putExtra("isself", isself);
                        questionActivity.putExtra("QUESTION_ID", item.getEventID());
                        startActivityForResult(questionActivity, DATA_CHANGE);
                    }

                }
            });
        }
    }
}
