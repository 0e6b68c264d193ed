/*
 * Shows a paged list of past exam papers that can be narrowed by four filter menus, and opens a
 * paper's question list when an item is tapped. initView wires the views, builds both adapters and
 * the presenter, fills the four menu lists and requests page 1. TeachingVideoPresenter later calls
 * fillData, which replaces or extends the list depending on page. A filter tab sets stateMenu to
 * 0-3, and setMenuSelect opens that tab's menu in the grid, or closes it when the same tab is
 * tapped again. Picking a menu item stores its id in subjectId, department, year or area, resets
 * page to 1 and reloads; refresh, load-more and the empty view's button reuse those four filter
 * strings.
 */
package com.fennorix.psdapp.bus.weiVideo;

import com.fennorix.psdapp.cbusiness.myinfo.more.video.TeacQuestionsListActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.video.TeachingVideoPresenter;
import com.fennorix.psdapp.cbusiness.myinfo.more.video.IVideoView;
import com.fennorix.psdapp.cbusiness.myinfo.more.video.MenuData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.fennorix.psdapp.cbusiness.myinfo.more.video.ProvinceData;
import com.fennorix.psdapp.common.constant.SubjectData;
import com.fennorix.psdapp.cbusiness.bean.HomeworkSubject;
import com.fennorix.psdapp.cbusiness.myinfo.more.video.JxVideo;
import com.fennorix.psdapp.cbusiness.myinfo.more.video.Province;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TeachingVideo extends BanhaiActivity implements
        IVideoView, RefreshListView.IOnLoadMoreListener, RefreshListView.IOnRefreshListener
        , View.OnClickListener, AdapterView.OnItemClickListener{
    private RefreshListView listView = null;
    private MEmptyView empty_view;
    private TestVideoAdapter adapter = null;
    private TeachingVideoPresenter presenter;
    private LayoutInflater inflater;
    /**
     * Page number sent as currPage; 1 makes fillData replace the list, anything higher makes it
     * append.
     */
    private int page = 1;

    private TextView tv_subject,tv_style,tv_year,tv_area;
    private ImageView img_subject,img_style,img_year,img_area;
    /**
     * Index of the filter tab last tapped: 0 subject, 1 style, 2 year, 3 area. It starts at 5 so
     * it matches no tab, and MenuAdapter's click handler reads it to decide which filter field an
     * item writes.
     */
    private int stateMenu = 5;
    /**
     * Tab whose menu is open, or -1 when none is; setMenuSelect compares it with stateMenu to
     * toggle the menu.
     */
    private int selectIndex = -1;
    /**
     * Mirror of the list adapter's items after each fillData; onItemClick indexes into it.
     */
    private List<JxVideo> data = null;

    /**
     * Current filter ids, "" while no item is chosen in that menu; every request after the first
     * sends them.
     */
    private String subjectId = "";
    private String department = "";
    private String year = "";
    private String area = "";
    /**
     * List first handed to MenuAdapter before any menu opens; datas1 to datas4 back the subject,
     * style, year and area menus in stateMenu order.
     */
    private List<MenuData> datas = new ArrayList<MenuData>();
    private List<MenuData> datas1 = new ArrayList<MenuData>();
    private List<MenuData> datas2 = new ArrayList<MenuData>();
    private List<MenuData> datas3 = new ArrayList<MenuData>();
    private List<MenuData> datas4 = new ArrayList<MenuData>();
    /**
     * Filled in tab order by initView, so index i here matches stateMenu i in setMenuSelect.
     */
    private List<ImageView> imgList = new ArrayList<ImageView>();
    private List<TextView> tvList = new ArrayList<TextView>();
    private GridView mGridView;
    private MenuAdapter mAdapter;
    private RelativeLayout layoutMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_video);
        initView();
        sendActioncode("300002");
    }

    private void initView() {
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        tv_style = (TextView) findViewById(R.id.tv_style);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_area = (TextView) findViewById(R.id.tv_area);
        img_subject = (ImageView) findViewById(R.id.img_subject);
        img_style = (ImageView) findViewById(R.id.img_style);
        img_year = (ImageView) findViewById(R.id.img_year);
        img_area = (ImageView) findViewById(R.id.img_area);
        tvList.add(tv_subject);
        tvList.add(tv_style);
        tvList.add(tv_year);
        tvList.add(tv_area);
        imgList.add(img_subject);
        imgList.add(img_style);
        imgList.add(img_year);
        imgList.add(img_area);
        setOnClickListener(R.id.filter_subject,this);
        setOnClickListener(R.id.filter_style,this);
        setOnClickListener(R.id.filter_year,this);
        setOnClickListener(R.id.filter_area,this);

        // Starts empty; setMenuAdapterData swaps in a menu's list when a tab opens.
        mAdapter = new MenuAdapter(this,datas);

        data = new ArrayList<JxVideo>();
        inflater = LayoutInflater.from(getApplicationContext());
        presenter = new TeachingVideoPresenter(this);
        listView = (RefreshListView)findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.rl_empty_msg));
        listView.setDividerHeight(20);
        listView.setOnItemClickListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefreshListener(this);
        // Starts with no items; fillData supplies them.
        adapter = new TestVideoAdapter();
        listView.setAdapter(adapter);
        empty_view = (MEmptyView)findViewById(R.id.empty_view);
        // 设置受影响的View
        empty_view.setBindView(listView);
        // 设置按钮点击
        empty_view.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //服务器重新加载数据
                empty_view.showLoading();
                // 执行下拉刷新数据
                onRefresh();
            }
        });
        mGridView = (GridView) findViewById(R.id.filter_menu);
        layoutMenu = (RelativeLayout) findViewById(R.id.layout_menu);
        mGridView.setAdapter(mAdapter);

        // The menu lists must be filled before any tab can open, because setMenuAdapterData hands
        // them to the grid.
        initMenuData();

        initLoadData();
    }

    private void initLoadData() {
        // The first request sends null for all four filters, while later requests send the filter
        // strings, which are "" until an item is chosen.
        presenter.loadVideoDatas(null,null,null,null,page);
    }

    @Override
    public void onClick(View v) {
        // Each tab records its index in stateMenu before toggling, because setMenuSelect and
        // MenuAdapter's click handler both read that field.
        switch (v.getId()){
            case R.id.filter_subject:
                stateMenu = 0;
                setMenuSelect(stateMenu);
                break;
            case R.id.filter_style:
                stateMenu = 1;
                setMenuSelect(stateMenu);
                break;
            case R.id.filter_year:
                stateMenu = 2;
                setMenuSelect(stateMenu);
                break;
            case R.id.filter_area:
                stateMenu = 3;
                setMenuSelect(stateMenu);
                break;
            default:
                break;
        }
    }

    private void setMenuSelect(int selectIndex) {
        // Opening a different tab highlights tab i, dims the rest and shows the grid; tapping the
        // open tab again takes the else branch and closes it. Example: tapping subject then year
        // gives selectIndex 0 then 2, and tapping year again gives -1.
        if (this.selectIndex != stateMenu){
            // The bound 4 matches the four entries in tvList and imgList.
            for (int i = 0;i< 4;i++){
                if (selectIndex == i) {
                    tvList.get(i).setTextColor(Color.parseColor("#0099ff"));
                    imgList.get(i).setBackgroundResource(R.drawable.ico_up);
                }else{
                    tvList.get(i).setTextColor(Color.parseColor("#777777"));
                    imgList.get(i).setBackgroundResource(R.drawable.ico_down);
                }
            }
            layoutMenu.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            // Swaps in one of datas1-datas4; if that list is empty the grid keeps its previous
            // list, since setDatas ignores empty input.
            setMenuAdapterData(stateMenu);

            this.selectIndex = stateMenu;
        }else {
            for (int i = 0;i< 4;i++){
                tvList.get(i).setTextColor(Color.parseColor("#777777"));
                imgList.get(i).setBackgroundResource(R.drawable.ico_down);
            }
            layoutMenu.setVisibility(View.GONE);
            // Clears the list first passed to MenuAdapter, not the menu list the grid currently
            // holds.
            datas.clear();
            this.selectIndex = -1;
        }
    }


    @Override
    public void fillData(List<JxVideo> data) {
        // Ends the pull-to-refresh state on every callback, including a failed load that passes
        // null.
        listView.onRefreshComplete();
        // A batch that Util.isEmpty reports as empty passes true to onLoadMoreComplete; any other
        // batch passes false.
        if(Util.isEmpty(data)){
            listView.onLoadMoreComplete(true);
            empty_view.showBindView();
        }else {
            if(data.size() == 0) {
                empty_view.showEmpty();
            } else {
                empty_view.showBindView();
            }
            listView.onLoadMoreComplete(false);
        }
        // Page 1 replaces the adapter's items and shows the empty message if none remain; later
        // pages append, so earlier pages stay on screen.
        if (page==1){
            adapter.setData(data);
            if(Util.isEmpty(adapter.getData())){
                //服务器重新加载数据为空
                empty_view.showEmpty();
            }else {
                //服务器重新加载数据成功
                empty_view.showBindView();
            }
        } else {
            adapter.addData(data);
            empty_view.showBindView();
        }
        // Keeps data pointing at the adapter's items so that onItemClick indexes what is shown.
        this.data = adapter.getData();
    }

    @Override
    public String getSearchKey() {
        return null;
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1 with the current filters, so fillData replaces the list.
        page = 1;
        presenter.loadVideoDatas(subjectId,department,year,area,page);
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request: after page 1, the first load-more asks for currPage
        // 2, and fillData appends the result.
        page++;
        presenter.loadVideoDatas(subjectId,department,year,area,page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is reduced by one, so list position 1 opens data index 0; the paper's id and
        // name go to TeacQuestionsListActivity as extras.
        if(data!=null && !data.isEmpty()){
            Intent intent = new Intent(this, TeacQuestionsListActivity.class);
            intent.putExtra("paperId",data.get(position - 1).getPaperId());
            intent.putExtra("paperName",data.get(position - 1).getPaperName());
            startActivity(intent);
        }
        // Sent on every item click, whether or not a paper was opened.
        sendActioncode("300106");
    }

    /**
     * Maps stateMenu 0-3 to datas1-datas4; any other value leaves the grid's list unchanged.
     */
    private void setMenuAdapterData(int stateMenu) {
        switch (stateMenu){
            case 0:
                mAdapter.setDatas(datas1);
                break;
            case 1:
                mAdapter.setDatas(datas2);
                break;
            case 2:
                mAdapter.setDatas(datas3);
                break;
            case 3:
                mAdapter.setDatas(datas4);
                break;
            default:
                break;
        }
    }

    /**
     * Grid adapter for the open filter menu; an item's isOk flag decides whether it is drawn
     * highlighted and whether its id becomes the filter.
     */
    class MenuAdapter extends BaseAdapter{
        LayoutInflater inflater;
        Context context;
        List<MenuData> datas;
        public MenuAdapter(Context context,List<MenuData> datas){
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.datas = datas;
        }
        /**
         * Ignores a null or empty list and keeps the previous one; otherwise it holds the caller's
         * list itself, so isOk changes made here show up in datas1-datas4.
         */
        public void setDatas(List datas){
            if(datas==null || datas.isEmpty()) return ;
            this.datas=datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas==null?null:datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // View reuse: a holder is created once per inflated row, then read back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_shaixuan_vied, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            holder.tv.setText(datas.get(position).getName());
            if(!datas.get(position).isOk()){
                holder.tv.setTextColor(Color.parseColor("#777777"));
                holder.background.setBackgroundResource(R.drawable.shape_huise_test_video);
            }else {
                holder.tv.setTextColor(Color.parseColor("#0099ff"));
                holder.background.setBackgroundResource(R.drawable.shape_blue_test_video);
            }

            // A new listener is attached on each bind, so position is the row's current index.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean allfalse = true;
                    // Selects the tapped item only if it was unselected, and clears every other
                    // item; tapping an already selected item clears all of them. Example: in the
                    // year menu with 2012 selected, tapping 2012 leaves nothing selected, and year
                    // becomes "".
                    for (int i = 0; i < datas.size();i++){
                        if (i == position && !datas.get(position).isOk()) {
                            datas.get(position).setIsOk(true);
                            // The adapter's datas is the list last accepted by setDatas, so for
                            // the open menu datasN.get(i) is usually the same item, updated a
                            // second time.
                            switch (stateMenu){
                                case 0:
                                    subjectId=datas.get(position).getId();
                                    datas1.get(i).setIsOk(true);
                                    break;
                                case 1:
                                    department=datas.get(position).getId();
                                    datas2.get(i).setIsOk(true);
                                    break;
                                case 2:
                                    year=datas.get(position).getId();
                                    datas3.get(i).setIsOk(true);
                                    break;
                                case 3:
                                    area=datas.get(position).getId();
                                    datas4.get(i).setIsOk(true);
                                    break;
                                default:
                                    break;
                            }
                        }else{
                            datas.get(i).setIsOk(false);
                            switch (stateMenu){
                                case 0:
                                    datas1.get(i).setIsOk(false);
                                    break;
                                case 1:
                                    datas2.get(i).setIsOk(false);
                                    break;
                                case 2:
                                    datas3.get(i).setIsOk(false);
                                    break;
                                case 3:
                                    datas4.get(i).setIsOk(false);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // If no item is left selected, the open menu's filter is reset to "" so the
                    // next request drops it.
                    for (int i = 0; i < datas.size();i++){
                        if(datas.get(i).isOk()) allfalse = false;
                    }
                    if (allfalse){
                        switch (stateMenu){
                            case 0:
                                subjectId="";
                                break;
                            case 1:
                                department="";
                                break;
                            case 2:
                                year="";
                                break;
                            case 3:
                                area="";
                                break;
                            default:
                                break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // Any selection change restarts at page 1 so that fillData replaces the list.
                    page = 1;
                    presenter.loadVideoDatas(subjectId,department,year,area,page);
                    // stateMenu still equals selectIndex here, so setMenuSelect takes its closing
                    // branch and hides the menu.
                    setMenuSelect(stateMenu);
                    // The loading view stays until fillData switches to the list or to the empty
                    // message.
                    empty_view.showLoading();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tv;
            RelativeLayout background;
            public ViewHolder(View convertView) {
                tv = (TextView) convertView.findViewById(R.id.tv_content);
                background = (RelativeLayout) convertView.findViewById(R.id.background);
            }
        }
    }


    /**
     * 知识点视频适配器
     */
    class TestVideoAdapter extends CommonAdapter<JxVideo> {

        /**
         * Starts with no items; each row uses the item_knowledge_video layout.
         */
        public TestVideoAdapter(){
            super(getApplicationContext(), null, R.layout.item_knowledge_video);
        }

        @Override
        public void convert(int position, com.fennorix.android.adapter.ViewHolder helper, JxVideo item) {
            // Shows the paper's name and its question count string.
            helper.setText(R.id.title_test_name,item.getPaperName());
            helper.setText(R.id.tv_count_subject,item.getAllquestionCount());
        }
    }


    /**
     * Builds the four menu lists in stateMenu order. The first three get a selected "全部" item with
     * id "" at index 0, so choosing it sends an empty filter.
     */
    private void initMenuData() {
        MenuData menuData = null;
        MenuData menuData1 = null;
        //科目选择
        MenuData menuData11 = new MenuData();
        menuData11.setId("");
        menuData11.setName("全部");
        menuData11.setIsOk(true);
        // Keeps only subjects whose name equals one of the three listed names, in SubjectData
        // order.
        for (int i = 0; i < SubjectData.getSubjectList().size(); i++) {
            String name = ((HomeworkSubject) SubjectData.getSubjectList().get(i)).getSubjectName();
            if ("物理".equals(name) || "数学".equals(name) ||"化学".equals(name)) {
                MenuData menuData0 = new MenuData();
                menuData0.setId(((HomeworkSubject) SubjectData.getSubjectList().get(i)).getSubjectId());
                menuData0.setName(((HomeworkSubject) SubjectData.getSubjectList().get(i)).getSubjectName());
                menuData0.setIsOk(false);
                datas1.add(menuData0);
            }
        }
        datas1.add(0, menuData11);
        //专题选择
        MenuData menuData8 = new MenuData();
        menuData8.setId("");
        menuData8.setName("全部");
        menuData8.setIsOk(true);
        menuData = new MenuData();
        // These fixed ids are sent as department when the items are chosen.
        menuData.setId("20202");
        menuData.setName("中考真题");
        menuData.setIsOk(false);
        menuData1 = new MenuData();
        menuData1.setId("20203");
        menuData1.setName("高考真题");
        menuData1.setIsOk(false);
        datas2.add(menuData);
        datas2.add(menuData1);
        datas2.add(0, menuData8);
        //年份选择
        MenuData menuData7 = new MenuData();
        menuData7.setId("");
        menuData7.setName("全部");
        menuData7.setIsOk(true);
        // Six years: i+2010 is added before the concatenation, so i=0 gives id "2010" and i=5
        // gives "2015".
        for (int i = 0; i < 6; i++) {
            MenuData menuData3 = new MenuData();
            menuData3.setId(i+2010 + "");
            menuData3.setName(Util.toString(i+2010));
            menuData3.setIsOk(false);
            datas3.add(menuData3);
        }
        datas3.add(0, menuData7);
        //地区选择
        for (int i = 0; i < ProvinceData.getList().size(); i++) {
            MenuData menuData0 = new MenuData();
            menuData0.setId(((Province) ProvinceData.getList().get(i)).getId());
            menuData0.setName(((Province) ProvinceData.getList().get(i)).getName());
            if (i == 0) {
                menuData0.setIsOk(true);
            } else {
                menuData0.setIsOk(false);
            }
            datas4.add(menuData0);
        }
    }

}
