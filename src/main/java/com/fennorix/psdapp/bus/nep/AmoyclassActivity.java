/*
 * Shows the user's paged course list with pull-down refresh and pull-up loading, and a colored
 * prompt with two tappable links. Each scroll gesture sets currpage and calls
 * AmoyclassPresenter.getCourseList, which answers through the AmoyclassView callbacks. loadsucced
 * either replaces the shared amoyclassList (page 1) or appends to it, and the adapter redraws from
 * that same list. loadfail rolls back the page count. The inner adapter formats each entry and
 * routes taps to the detail or answer-report screens.
 */
package com.fennorix.psdapp.bus.nep;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.util.SPUtils;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.adapter.MCommonAdapter;
import com.fennorix.psdapp.bus.adapter.ViewHolder;
import com.fennorix.psdapp.bus.homeWork.studenthomeworkinfo.HomeWorkFinishActivity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.view.MEmptyView;
import com.fennorix.psdapp.view.customlistview.OnRefreshListener;
import com.fennorix.psdapp.view.customlistview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/*
课程列表
 */

public class AmoyclassActivity extends BanhaiActivity implements AmoyclassView {
    private RefreshListView listView;//展示的列表
    private AmoyclassAdapter adapter;//适配器
    private AmoyclassPresenter amoyclassPresenter;//p层
    private TextView tv_prompt;//七彩提示

    /**
     * Not read anywhere in this class; the guide flag is written as the literal "1" in
     * showGuideBySP.
     */
    private static final String VALUE_SAVEKXGUIDE = "1";
    private SpannableString setSpan;
    /**
     * The span offsets in initview are fixed character positions in this exact text, so any edit
     * here must move those offsets too.
     */
    private String promat = "请 下 载 课 海 A P P 查 看 订 单 详 情，或 前 往www.x.example上课，首次登录时请用班海账号和密码";
    private String keyGuide;
    private Button btn_back;//返回按钮
    private LinearLayout lin_prompt;//带颜色区域
    private boolean isshowback=false;//是否显示返回按钮  true是

    private MEmptyView empty_view;//状态提示

    private List<Amoyclass> amoyclassList =new ArrayList<>();//展示的数据集合

    /**
     * Starts at 1; pull-down resets it to 1, pull-up adds 1 before requesting, and a failed
     * pull-up subtracts 1 again.
     */
    private int currpage=1;//当前页数

    // 加载成功回调
    @Override
    public void loadsucced(List<Amoyclass> amoyclasses) {
        // Ends the header or footer spinner first, whichever gesture started the request.
        listView.onRefreshFinish();
        empty_view.success();
        // Ten matches the pageSize the presenter sends, so fewer than ten items means the server
        // has no further page. Example: page 1 with 4 items shows the list and the no-more footer;
        // page 1 with 0 items shows the empty state.
        if (currpage==1){//第一页
            // Page 1 replaces rather than appends, so a pull-down refresh does not duplicate the
            // rows already shown.
            amoyclassList.clear();
            if (amoyclasses.size()<1){//集合为空时
                empty_view.empty();
            }else if (amoyclasses.size()<10){//集合不为空并且返回少于10个的时候，底部显示没有数据
                listView.showNoMoreData();
            }else {
                empty_view.success();
            }
        }else {//非第一页
            if (amoyclasses.size() < 10) {//集合数量不够展示一页的时候，底部显示没有更多内容
                listView.showNoMoreData();
                empty_view.success();
            }
        }
        // The adapter was built on this same list object, so adding to it and notifying is enough
        // to redraw; replacing the list would leave the adapter on the old one.
        amoyclassList.addAll(amoyclasses);//新的集合数据添加的原有集合
        adapter.notifyDataSetChanged();//加载展示数据
    }
    @Override
    public void loadfail(){
        listView.onRefreshFinish();
        // Only a pull-up raised the page before the request, so undoing it here makes the next
        // pull-up ask for the same page again; page 1 is left as is.
        if (currpage>1){//上拉失败时回退页数
            currpage--;
        }
        empty_view.error();
    }//失败时
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amoy_class);
        sendActioncode("500200");//埋点
        // Reads the flag before building the list, so on first run the guide screen opens on top
        // of this one.
        showGuideBySP(getApplicationContext());//是否显示引导
        initview();//加载视图和数据
    }
    // 是否显示引导
    private void showGuideBySP(Context context){
        // A null value means the flag was never stored; the value is saved before starting the
        // guide so it shows only once.
        keyGuide = SPUtils.getString(context, "guideid");
        if (keyGuide==null) {
            SPUtils.putString(context, "guideid", "1");
            Intent intent = new Intent(this,AmoyclassGuideActivity.class);
            startActivity(intent);
        }
    }

    /*
       加载视图和数据
    */
    private void initview(){
        // When the caller passes true, the back button replaces the colored prompt area; by
        // default the prompt shows and the back button is hidden.
        isshowback=getIntent().getBooleanExtra("isshowback",false);
        btn_back= (Button) findViewById(R.id.btn_back);
        lin_prompt= (LinearLayout) findViewById(R.id.lin_prompt);
        setText(R.id.tv_com_title,"课讯");
        tv_prompt= (TextView) findViewById(R.id.tv_prompt);
        if (isshowback){
            btn_back.setVisibility(View.VISIBLE);
            lin_prompt.setVisibility(View.GONE);
        }else {
            btn_back.setVisibility(View.GONE);
            lin_prompt.setVisibility(View.VISIBLE);
        }
        //加载文案
        setSpan = new SpannableString(promat);
        NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan("http://android.myapp.com/myapp/detail.htm?apkName=com.fennorix.nep.student");
        // Offsets 2 to 15 cover the spaced-out download phrase at the start of the prompt; the
        // same range also gets the prompt color on the next line.
        setSpan.setSpan(noUnderlineSpan, 2, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.prompt)), 2, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        NoUnderlineSpan noUnderlineSpan1 = new NoUnderlineSpan("http://www.x.example");
        // Offsets 33 to 46 cover the 13-character web address inside the prompt text.
        setSpan.setSpan(noUnderlineSpan1, 33, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.prompt)), 33, 46, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the link spans.
        tv_prompt.setMovementMethod(LinkMovementMethod.getInstance());
        tv_prompt.setText(setSpan);

        listView= (RefreshListView) findViewById(R.id.listView);
        adapter=new AmoyclassAdapter(this,amoyclassList);
        listView.setAdapter(adapter);
        // Turns on both the pull-down header and the pull-up footer.
        listView.setHeadAndFoot(true, true);//下拉和上拉
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
            //下拉
                currpage=1;//重新加载第一页
                presenter();
            }

            @Override
            public void onLoadMoring() {
                //上拉
                currpage++;//下一页数据
                presenter();
            }

            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The activity is passed both as context and as the AmoyclassView that receives the
        // results.
        amoyclassPresenter=new AmoyclassPresenter(this,this);
        presenter();//p层
        empty_view= (MEmptyView) findViewById(R.id.empty_view);
        empty_view.setBindView(listView);
        // The retry button shows the loading state and requests currpage again, whatever page
        // failed.
        empty_view.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 //重新加载
                empty_view.loading();
                presenter();
            }
        });
    }
    /*
    p层方法
     */
    private void presenter(){
        // Page size and user data are added by the presenter; only the page number comes from
        // here.
        amoyclassPresenter.getCourseList(currpage);
    }
    /**
     * 列表适配器
     */
    class AmoyclassAdapter extends MCommonAdapter<Amoyclass>{

        public AmoyclassAdapter(Context context, List<Amoyclass> datas) {
            super(context, datas, R.layout.item_amoy_class);
        }

        @Override
        public void convert(ViewHolder helper, final Amoyclass item) {
            TextView tv_name= (TextView) helper.getView(R.id.tv_names);
            TextView tv_ketime= (TextView) helper.getView(R.id.tv_ketime);
            TextView tv_teachername= (TextView) helper.getView(R.id.tv_teachername);
            TextView tv_createTime= (TextView) helper.getView(R.id.tv_createTime);
            TextView tv_pushtype= (TextView) helper.getView(R.id.tv_pushtype);
            TextView tv_pushtypenum= (TextView) helper.getView(R.id.tv_pushtypenum);
            TextView tv_lookdetail= (TextView) helper.getView(R.id.tv_lookdetail);
            TextView tv_errdetail= (TextView) helper.getView(R.id.tv_errdetail);
            TextView tv_classdetail= (TextView) helper.getView(R.id.tv_classdetail);
            final LinearLayout lin_detail= (LinearLayout) helper.getView(R.id.lin_detail);
            tv_name.setText(item.getPtCourseTitle());
            //课程时间
            Long BeginTime = Util.toLong(item.getBeginTime());
            String begintime = TimeUitl.getnepMtime(BeginTime) + "(" + TimeUitl.getWeekDay(BeginTime) + ")"
                    + TimeUitl.getnepDtime(BeginTime);
            tv_ketime.setText("上课时间："+begintime);
            //到达时间
            Long ArrivedTime = Util.toLong(item.getArrivedTime());
            String arrivetime = TimeUitl.getWeekDay(ArrivedTime) + " " + TimeUitl.getnepDtime(ArrivedTime);
            tv_createTime.setText(arrivetime);
            //老师
            tv_teachername.setText("主讲老师："+item.getTeacherName());
            // Push type picks the row layout: "0" and "1" show the keyword line, the count line
            // and the two detail links; "2" shows only the details link. Any other value changes
            // no visibility, so the row keeps the state its views already had.
            if ("0".equals(item.getPushType())){
                //错题
                SpannableString setSpan = new SpannableString("匹配关键字：错题");
                // Characters 6 to 8 are the two-character keyword after the colon.
                setSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fcb314)),6,8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tv_pushtype.setText(setSpan);
                SpannableString setSpan1 = new SpannableString("本次课程包含你曾经错过的"+item.getQuestionNum()+"道题");
                // The color runs from index 9 to just before the trailing two characters. Example:
                // with questionNum "3" the text has 15 characters, so indexes 9 to 13 are colored,
                // ending on the number.
                setSpan1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fcb314)),9,setSpan1.length()-2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tv_pushtypenum.setText(setSpan1);
                tv_pushtype.setVisibility(View.VISIBLE);
                tv_pushtypenum.setVisibility(View.VISIBLE);
                lin_detail.setVisibility(View.VISIBLE);
                tv_lookdetail.setVisibility(View.GONE);
            }else if ("1".equals(item.getPushType())){
                //知识点
                SpannableString setSpan = new SpannableString("匹配关键字：知识点");
                // Characters 6 to 9 are the three-character keyword after the colon.
                setSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fcb314)),6,9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tv_pushtype.setText(setSpan);
                SpannableString setSpan1 = new SpannableString("本次课程包含你未掌握的"+item.getKnowledgePointNum()+"个知识点");
                // The color runs from index 7 to just before the trailing four characters.
                // Example: with knowledgePointNum "5" the text has 16 characters, so indexes 7 to
                // 12 are colored, ending on the number.
                setSpan1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fcb314)),7,setSpan1.length()-4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tv_pushtypenum.setText(setSpan1);
                tv_pushtype.setVisibility(View.VISIBLE);
                tv_pushtypenum.setVisibility(View.VISIBLE);
                lin_detail.setVisibility(View.VISIBLE);
                tv_lookdetail.setVisibility(View.GONE);
            }else if ("2".equals(item.getPushType())){
                //无匹配内容
                tv_pushtype.setVisibility(View.GONE);
                tv_pushtypenum.setVisibility(View.GONE);
                lin_detail.setVisibility(View.GONE);
                tv_lookdetail.setVisibility(View.VISIBLE);
            }
            // Listeners are set on every bind, whatever the push type, so each link always uses
            // the item currently bound to the row.
            tv_lookdetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看详情
                    Intent intent=new Intent(AmoyclassActivity.this,AmoyClassDetailActivity.class);
                    intent.putExtra("rtId",item.getPtCourseId());//课程id
                    startActivity(intent);
                }
            });
            //查看错题
            tv_errdetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //试卷报告
                    Intent intent=new Intent(AmoyclassActivity.this,HomeWorkFinishActivity.class);
                    // The course title and sourceId are passed as the paper name and answer id
                    // that the report screen reads.
                    intent.putExtra("homeworkname",item.getPtCourseTitle());//试卷名字
                    intent.putExtra("homeworkAnswerID",item.getSourceId());//答卷id
                    startActivity(intent);
                }
            });
            //查看课程详情
            tv_classdetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(AmoyclassActivity.this,AmoyClassDetailActivity.class);
                    intent.putExtra("rtId",item.getPtCourseId());
                    startActivity(intent);
                }
            });
        }
    }
}
