/*
 * Binds a list of Example objects into item_example rows for a sticky-header list, grouping
 * consecutive rows by their type under a "同校榜样" or "同乡榜样" header. Section start positions and
 * labels are computed once in the constructor and then serve the SectionIndexer methods. convert
 * fills each row and wires three tappable areas, each opening ExampleDetailActivity with type,
 * schoolid, schoolname and an index extra, plus city for non-"1" rows. The topic count shown on a
 * row comes from the adapter-wide schoolSum or areaSum, not from the item itself.
 */
package com.fennorix.psdapp.bus.example;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.example.topic.ExampleDetailActivity;
import com.fennorix.android.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 范例列表适配器
 *
 */
public class ExampleAdapter extends CommonAdapter<Example> implements SectionIndexer,StickyListHeadersAdapter {
    /**
     * The same list handed to the superclass. The section arrays are derived from it only in the
     * constructor.
     */
    private List<Example> examples = null;
    private Context context;
    /**
     * Start position of each run of equal types. It stays null when the list is null or empty, or
     * when its first item's type is not "1".
     */
    private int[] sectionindices;
    private String[] sectionHeaders;
    /**
     * Topic total shown on every type "1" row; areaSum plays the same role for type "2" rows.
     */
    private String schoolSum;
    private String areaSum;

    public ExampleAdapter(Context context, List<Example> examples,String schoolSum,String areaSum) {
        super(context, examples, R.layout.item_example);
        this.context = context;
        this.examples = examples;
        // Must run before getSectionHeaders, which reads sectionindices to pick each section's
        // first item.
        sectionindices = getSectionIndices();
        sectionHeaders = getSectionHeaders();
        this.schoolSum = schoolSum;
        this.areaSum = areaSum;
    }

    /**
     * Records index 0, then every index whose type differs from the item before it. For example,
     * types 1,1,2,2 give [0,2]. The variable named lastCreateDate actually holds the previous
     * type.
     */
    private int[] getSectionIndices() {
        List<Integer> sectionIndices = new ArrayList<Integer>();
        int[] sections = null;
        if (examples != null && !examples.isEmpty()) {
            // The sections are built only when the list starts with type "1"; a list starting with
            // "2" gets null, and the indexer methods then fall back to 0.
            if(examples.get(0).getType().equals("1")) {
                String lastCreateDate = examples.get(0).getType();
                sectionIndices.add(0);
                for (int i = 1; i < examples.size(); i++) {
                    String createDate = examples.get(i).getType();
                    if (!createDate.equals(lastCreateDate)) {
                        lastCreateDate = createDate;
                        sectionIndices.add(i);
                    }
                }
                sections = new int[sectionIndices.size()];
                for (int i = 0; i < sectionIndices.size(); i++) {
                    sections[i] = sectionIndices.get(i);
                }
            }
        }
        return sections;
    }

    /**
     * Labels each section with the type string of its first item, so [0,2] over types 1,1,2,2
     * yields ["1","2"].
     */
    private String[] getSectionHeaders() {
        String[] sectionHeaders = null;
        if (examples != null && !examples.isEmpty()) {
            if(examples.get(0).getType().equals("1")) {
                sectionHeaders = new String[sectionindices.length];
                for (int i = 0; i < sectionindices.length; i++) {
                    sectionHeaders[i] = examples.get(sectionindices[i]).getType();
                }
            }
        }
        return sectionHeaders;
    }

    @Override
    public Object[] getSections() {
        return sectionHeaders;
    }

    /**
     * Clamps the requested section into range before looking it up. With [0,2], section 5 becomes
     * 1 and returns position 2, while -1 becomes 0 and returns position 0.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionindices == null) {
            return 0;
        }
        if (sectionIndex >= sectionindices.length) {
            sectionIndex = sectionindices.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return sectionindices[sectionIndex];
    }

    /**
     * Returns the last section whose start is at or before the position. With [0,2], position 1
     * stops at i=1 (1<2) and returns 0, and position 3 passes every start and returns 1. Because
     * the first start is 0, a non-negative position never yields -1.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (sectionindices == null) {
            return 0;
        }
        for (int i = 0; i < sectionindices.length; i++) {
            if (position < sectionindices[i]) {
                return i - 1;
            }
        }
        return sectionindices.length - 1;
    }


    /**
     * Reuses convertView when the list recycles one. The label depends only on the type of the
     * item at that position: "1" gives "同校榜样" and any other value gives "同乡榜样".
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView=View.inflate(context,R.layout.activity_head_item,null);
        }
        TextView tv_headtitle=(TextView) ViewHolder.get(convertView, R.id.tv_headtitle);

        if (position<=examples.size()){
            Example example=examples.get(position);
            String type=example.getType();
            if ("1".equals(type)){
                tv_headtitle.setText("同校榜样");
            }else{
                tv_headtitle.setText("同乡榜样");
            }
        }
        return convertView;

    }

    /**
     * The header id is the numeric type, so neighbouring rows with the same type share one sticky
     * header. A position past the end of the list gets id 0.
     */
    @Override
    public long getHeaderId(int position) {
        if (position >= examples.size()) {
            return 0;
        }
        return Integer.parseInt(examples.get(position).getType());

    }

    @Override
    public void convert(int position, com.fennorix.android.adapter.ViewHolder helper,final Example example) {

        LinearLayout lin_topic = (LinearLayout) helper.getView(R.id.lin_topic);
        LinearLayout ll_query = (LinearLayout) helper.getView(R.id.ll_query);
        LinearLayout ll_person = (LinearLayout) helper.getView(R.id.ll_person);

        // A type "1" row shows the name with the school type in parentheses, for example "A(B)",
        // and uses schoolSum. A type "2" row shows the bare name and uses areaSum.
        if ("1".equals(example.getType())){
            helper.setText(R.id.tv_schoolName,example.getSchoolname()+"("+example.getSchooltype()+")" );
            // An empty total is shown as "话题:0" rather than leaving the number blank.
            if (Util.isEmpty(schoolSum)){
                helper.setText(R.id.tv_topicnum,"话题:0");
            }else{
                helper.setText(R.id.tv_topicnum,"话题:"+schoolSum);
            }
        }else if ("2".equals(example.getType())){
            helper.setText(R.id.tv_schoolName,example.getSchoolname());
            if (Util.isEmpty(areaSum)){
                helper.setText(R.id.tv_topicnum,"话题:0");
            }else{
                helper.setText(R.id.tv_topicnum,"话题:"+areaSum);
            }
        }

        helper.setText(R.id.tv_answer, "疑问:" + example.getAnswersize());
        helper.setText(R.id.tv_usersize, "成员:" + example.getUsersize());

        // Opens the detail screen with index "1". lin_topic and ll_query build identical extras
        // except for index, and ll_person below differs by type.
        lin_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ExampleDetailActivity.class);
                    // A type other than "1" is handled like type "2": it gets type "2" and
                    // city=true along with the school id and name.
                    if (example.getType().equals("1")){
                        intent.putExtra("schoolid",example.getSchoolid());
                        intent.putExtra("schoolname",example.getSchoolname());
                        intent.putExtra("type","1");
                    }else{
                        intent.putExtra("type","2");
                        intent.putExtra("city",true);
                        intent.putExtra("schoolid",example.getSchoolid());
                        intent.putExtra("schoolname",example.getSchoolname());
                    }
                intent.putExtra("index","1");
                context.startActivity(intent);
            }
        });

        ll_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ExampleDetailActivity.class);
                if (example.getType().equals("1")){
                    intent.putExtra("schoolid",example.getSchoolid());
                    intent.putExtra("schoolname",example.getSchoolname());
                    intent.putExtra("type","1");
                }else{
                    intent.putExtra("type","2");
                    intent.putExtra("city",true);
                    intent.putExtra("schoolid",example.getSchoolid());
                    intent.putExtra("schoolname",example.getSchoolname());
                }
                // The query area opens the same screen with index "2" for both types.
                intent.putExtra("index","2");
                context.startActivity(intent);
            }
        });
        // Unlike the other two areas, this one picks its index by type: "3" for same-school rows
        // and "4" for hometown rows.
        ll_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ExampleDetailActivity.class);
                if (example.getType().equals("1")){
                    intent.putExtra("schoolid",example.getSchoolid());
                    intent.putExtra("schoolname",example.getSchoolname());
                    intent.putExtra("type","1");
                    intent.putExtra("index","3");
                }else{
                    intent.putExtra("type","2");
                    intent.putExtra("city",true);
                    intent.putExtra("schoolid",example.getSchoolid());
                    intent.putExtra("schoolname",example.getSchoolname());
                    intent.putExtra("index","4");
                }
                context.startActivity(intent);
            }
        });

    }

}
