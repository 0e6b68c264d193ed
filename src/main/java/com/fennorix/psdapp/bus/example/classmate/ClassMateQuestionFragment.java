/*
 * Shows one student's questions as a timeline list grouped by year, in the same way as the posts
 * page but paged by page number. initview reads the student id and name from the arguments, binds
 * a RefreshListView to QuestionAdapter over matequestions and requests page 1 through
 * ClassmatePresenter. Replies arrive through setData or addData, and both pass items through
 * setNewData, which inserts year header rows and sets the first markers. Tapping a question
 * records its position and opens QuestionDetailActivity for a result. onActivityResult then adds
 * the returned count to that row's resutltNumber.
 */
package com.fennorix.psdapp.bus.example.classmate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.myinfo.more.question.QuestionDetailActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.NewLinearLayout;
import com.fennorix.psdapp.bus.example.exampleutil.OnRefreshListener;
import com.fennorix.psdapp.view.customlistview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 同班同学界面-问题
 */
@SuppressLint("ValidFragment")
public class ClassMateQuestionFragment extends BaseFragment implements ClassmateVIew<ClassMatequestion> {
    private RefreshListView listview = null;
    private MCommonAdapter<ClassMatequestion> questionadapter = null;
    private Activity activity = null;
    private Context context = null;
    private LoaderImage loaderImage = null;
    private CommonAdapter<String> adapter=null;
    private  ClassmatePresenter presenter=null;
    /**
     * Page number sent as a string: 1 on the first load and on pull-down, then one higher on each
     * load-more.
     */
    private int currpage = 1;
    private String stduentid = "";
    private String username = "";
    private String userimage = "";
    /**
     * Adapter position of the question last opened, which onActivityResult uses to find the row to
     * update.
     */
    private int questionindex;
    private List<ClassMatequestion> matequestions=new ArrayList<>();
    public static final int ADD_DATA = 0;
    public static final int SET_DATA = 1;
    /**
     * Request code for QuestionDetailActivity; onActivityResult reacts only to this code.
     */
    private static final int DATA_CHANGE = 100;
    /**
     * Entry 0 is for rows whose index is 1; entry 1 is for all others, including year headers.
     */
    private int [] layoutIds={R.layout.item_classmate_user_new,R.layout.item_classmate_user_new_2};


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_classmate,null);
        initview(rootView);
        return rootView;
    }

    private void initview(View rootView) {

        // Requires an arguments bundle holding "studentid" and "username"; a null bundle would
        // throw here.
        stduentid=getArguments().getString("studentid");
        username=getArguments().getString("username");

        this.activity = getActivity();
        this.context = activity;
        listview = (RefreshListView) rootView.findViewById(R.id.listView);
        loaderImage = new LoaderImage(getActivity());
        listview.setEmptyView(rootView.findViewById(R.id.rl_empty_msg));
        listview.setHeadAndFoot(true, true);
        listview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // Pull-down goes back to page 1 with SET_DATA, so the reply replaces the list.
                currpage = 1;
                presenter.Loadclassmatequestion(stduentid, Util.toString(currpage),SET_DATA);
                listview.onRefreshFinish();
            }
            @Override
            public void onLoadMoring() {
                // Load-more asks for the next page with ADD_DATA, so the reply is appended.
                currpage++;
                presenter.Loadclassmatequestion(stduentid, Util.toString(currpage),ADD_DATA);
                listview.onRefreshFinish();

            }
            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });
        questionadapter = new QuestionAdapter(context, matequestions);
        listview.setAdapter(questionadapter);
        presenter=new ClassmatePresenter(getActivity(),this);
        // The first load runs only after the presenter is created on the line above.
        presenter.Loadclassmatequestion(stduentid,Util.toString(currpage),SET_DATA);
    }



    /**
     * Header rows (index 2) are skipped. For a question, its position is stored before the detail
     * screen opens, so the result can be applied to the same row.
     */
    private void toQuestionDetailActivity(int index) {
        ClassMatequestion matequestion=questionadapter.getItem(index);
        if (matequestion.getIndex()==2){
            return;
        }
        questionindex=index;
        Intent intent=new Intent(getActivity(),QuestionDetailActivity.class);
        intent.putExtra("QUESTION_ID",matequestion.getAqID());
        startActivityForResult(intent,DATA_CHANGE);
    }

    /**
     * Same year grouping as on the posts page: for years 2020, 2019 on an empty list, the result
     * is header 2020, item (first=1), header 2019, item (first=2). Each incoming item needs a
     * non-null year.
     */
    private  void setNewData(List<ClassMatequestion> data1){
        if (data1!=null&&data1.size()>0){
            for (ClassMatequestion d:data1) {
                ClassMatequestion classMatequestion = null;
                if (matequestions.size()>=1){
                    classMatequestion=matequestions.get(matequestions.size()-1);
                    if (!d.getYear().equals(classMatequestion.getYear())){
                        matequestions.add(createClassMatequestion(d));
                        d.setFirst(2);
                    }
                }else{
                    d.setFirst(1);
                    matequestions.add(createClassMatequestion(d));
                }
                matequestions.add(d);
            }
        }
    }
    /**
     * A header row shows the year as its date text and "<year>的动态" as its title; first is left
     * unset, so it gets no coloured styling.
     */
    private ClassMatequestion createClassMatequestion(ClassMatequestion d){
        ClassMatequestion classMatequestion=new ClassMatequestion();
        classMatequestion.setIndex(2);
        classMatequestion.setMothDay(d.getYear());
        classMatequestion.setYear(d.getYear());
        classMatequestion.setAqName(d.getYear()+"的动态");
        return classMatequestion;
    }
    @Override
    public void addData(List<ClassMatequestion> data) {
        setNewData(data);
        questionadapter.notifyDataSetChanged();

    }

    @Override
    public void setData(List<ClassMatequestion> data) {
        // Clearing first makes the first incoming item open the list with a header row and
        // first=1.
        matequestions.clear();
        setNewData(data);
        questionadapter.notifyDataSetChanged();
    }

    @Override
    public void noMoreData() {
        listview.showNoMoreData();
    }

    @Override
    public void loadfila() {

    }
    @Override
    public void loadfinal() {

    }


    /**
     * Binds questions and year headers; the index field alone chooses layout and view type.
     */
    public class QuestionAdapter extends MCommonAdapter<ClassMatequestion>{

        public QuestionAdapter(Context context, List<ClassMatequestion> datas) {
            super(getActivity(), datas, new MCommonAdapter.MultiItemTypeSupport<ClassMatequestion>() {
                @Override
                public int getLayoutId(int position, ClassMatequestion classMatequestion) {
                    if (classMatequestion.getIndex()==1){
                        return layoutIds[0];
                    }else{
                        return layoutIds[1];
                    }

                }

                @Override
                public int getViewTypeCount() {
                    return 2;
                }

                @Override
                public int getItemViewType(int postion, ClassMatequestion classMatequestion) {
                    // Maps the two layouts to view types 0 and 1, which fit within the count of 2.
                    return classMatequestion.getIndex() == 1 ? 0 : 1;
                }
            });
        }

        @Override
        public void convert(com.fennorix.android.adapter.MCommonViewHolder helper, ClassMatequestion item) {
            final NewLinearLayout ll_content_bubble=helper.getView(R.id.ll_content_bubble);
            final View rel_content_bubble=helper.getView(R.id.rel_content_bubble);
            // Sizes the connecting line to the bubble's height minus the 40px dimension; for
            // example, a 200-pixel bubble with DIMEN_40PX resolving to 40 gives a 160-pixel line.
            ll_content_bubble.setListener(new NewLinearLayout.OnHeigthChangeListener() {
                @Override
                public void setHeigthChangeListener(int height) {
                    int disTop = (int) getResources().getDimension(R.dimen.DIMEN_60PX);
                    int lineW=(int) getResources().getDimension(R.dimen.DIMEN_2PX);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            rel_content_bubble.getLayoutParams();
                    params.width=lineW;
                    params.height=height - (int) getResources().getDimension(R.dimen.DIMEN_40PX);
                    params.topMargin=disTop;
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    rel_content_bubble.setLayoutParams(params);
                }
            });


            TextView tv_time=helper.getView(R.id.tv_createTime);
            TextView tv_content=helper.getView(R.id.exampletitle);
            tv_time.setText(item.getMothDay());
            tv_content.setText(item.getAqName());
            ImageView img_data_time=helper.getView(R.id.img_data_time);
            // Only first values 1 and 2 restyle the row; other values keep the styling already on
            // the view.
            if (item.getFirst()==1){
                img_data_time.setBackgroundResource(R.drawable.icon_point_time_orange);
                tv_content.setTextColor(Color.parseColor("#FE7C2D"));
                tv_time.setTextColor(Color.parseColor("#FE7C2D"));
            }else if (item.getFirst()==2){
                img_data_time.setBackgroundResource(R.drawable.icon_point_time_blue);
                tv_content.setTextColor(Color.parseColor("#000000"));
                tv_time.setTextColor(Color.parseColor("#000000"));
            }
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read at tap time, so it matches the row the user
                    // touched.
                    toQuestionDetailActivity( helper.getPosition());
                }
            });
        }



    }

    private class GridAdapter extends CommonAdapter<String>{
        public GridAdapter(Context context, List<String> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(int position, ViewHolder helper, String item) {
            loaderImage.loadWithtouCache((ImageView) helper.getView(R.id.iv_imageContent), ResBox.appServiceResource(item, true));
        }

    }

    @Override
    public void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies only to a successful return from the detail screen that carries data.
        if (requestCode==DATA_CHANGE&&resultCode==Activity.RESULT_OK&&data!=null){
            // Bundle.getInt returns 0 when "count" is absent, which leaves the number unchanged.
            int count=data.getExtras().getInt("count");
            // Adds the returned count to the stored value; for example, 5 plus a returned count of
            // 2 stores 7 and redraws the list.
            int changeCount=questionadapter.getItem(questionindex).getResutltNumber()+count;
            questionadapter.getItem(questionindex).setResutltNumber(changeCount);
            questionadapter.notifyDataSetChanged();
        }
    }
}
