/*
 * Lets the user pick a textbook version and then a chapter from a tree, and returns that chapter
 * to the caller. onCreate asks ChapterSelectPresenter for the versions. loadSubVersionList fills
 * the version dropdown and requests chapters for the first version. setData builds the chapter
 * tree from two element lists. The tree's click listener reports the picked chapter through
 * backElement, and the finish button returns it with result code 2001. Picking another version in
 * the dropdown clears the chapter choice and loads that version's chapters.
 */
package com.fennorix.psdapp.bus.homeWork;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.view.IBackView;
import com.fennorix.psdapp.view.IChapterView;

import java.util.ArrayList;

/**
 *
 * 章节选择
 *
 */

public class ChapterSelectActivity extends BanhaiActivity implements View.OnClickListener, IChapterView<Element> ,IBackView{

    private ListView chapterList = null;
    private TextView btnFinish = null;
    /**
     * Replaced by loadSubVersionList and possibly null after it; the dropdown toggle checks it
     * before opening.
     */
    private ArrayList<SubVersion> subVersions = new ArrayList<SubVersion>();
    /**
     * Tracks whether the version dropdown is open; it is flipped only by the version header, while
     * picking a version or a failed load hides the view without resetting it.
     */
    private boolean isShow = false;
    private ListView versionList = null;
    private TextView tvVersion;
    private VersionAdapter versionAdapter = null;
    private View view;
    private Element element;
    private ChapterSelectPresenter presenter;
    private ArrayList<Element> elements;
    private ArrayList<Element> elementsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_select);
        initView();
        loadData();
    }

    private void initView() {
        tvVersion = (TextView)findViewById(R.id.tv_version_name);
        setOnClickListener(R.id.version,this);
        view = findViewById(R.id.list_version_select);
        view.setOnClickListener(this);
        versionAdapter = new VersionAdapter(getApplicationContext());
        versionList = (ListView)findViewById(R.id.version_list);
        versionList.setAdapter(versionAdapter);
        chapterList = (ListView) findViewById(R.id.chapter_list);
        btnFinish = (TextView) findViewById(R.id.btn_create_finish);
        presenter = new ChapterSelectPresenter(this, this);
        btnFinish.setOnClickListener(this);
    }

    private void loadData() {
        if (presenter != null) {
            // 获取教材版本列表
            presenter.loadVersionBySub();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_finish:
                // element is set only by backElement, from the tree click listener, and is cleared
                // when another version is chosen. The caller
                // receives result code 2001 with the extras "id" and "content".
                if (element == null){
                    showToastMessage("请选择章节");
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", Util.toString(element.getId()));
                    bundle.putString("content",Util.toString(element.getContentText()));
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(2001, intent);
                    finish();
                }
                break;
            case R.id.version:{
                // Opens the dropdown only when versions exist and it is closed; every other click
                // closes it.
                if (subVersions != null && subVersions.size() > 0 && !isShow){
                    view.setVisibility(View.VISIBLE);
                    isShow = true;
                }else{
                    view.setVisibility(View.GONE);
                    isShow = false;
                }
                break;
            }
        }
    }

    @Override
    public void setData(ArrayList<Element>... datas) {
        // datas[0] and datas[1] must both be non-empty for a tree to be built; otherwise the
        // chapter list keeps its current adapter, which is null right after a version switch.
        elements = datas[0];
        elementsData = datas[1];
        //这里要转的是章节的树结构;
        if (!Util.isEmpty(elements) && !Util.isEmpty(elementsData)) {
            TreeViewAdapter treeViewAdapter = new TreeViewAdapter(elements, elementsData, LayoutInflater.from(this));
            TreeViewItemClickListener treeViewItemClickListener = new TreeViewItemClickListener(treeViewAdapter, this , this);
            chapterList.setAdapter(treeViewAdapter);
            chapterList.setOnItemClickListener(treeViewItemClickListener);
        }
    }

    @Override
    public void loadSubVersionList(ArrayList<SubVersion> subVersions) {
        // The first version's chapters load automatically and its name goes in the header, without
        // setting its isSelect flag.
        this.subVersions = subVersions;
        if (subVersions != null && subVersions.size() > 0){
            versionAdapter.setData(subVersions);
            presenter.chapterSearchDatas(subVersions.get(0).getKey());
            tvVersion.setText(subVersions.get(0).getValue());
        }else{
            // With no versions, the header says so and the dropdown is hidden.
            tvVersion.setText("无教材版本");
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadDefeated() {
        tvVersion.setText("教材版本加载失败");
        view.setVisibility(View.GONE);
    }

    @Override
    public void backElement(Element element) {
        this.element = element;
    }


    /**
     * Rows show the version name in #0099ff when selected and #555555 otherwise; clicking a row
     * switches the chosen version.
     */
    class VersionAdapter extends CommonAdapter<SubVersion> {

        public VersionAdapter(Context context) {
            super(context, null, R.layout.item_sub_version);
        }

        @Override
        public void convert(final int position, ViewHolder helper, final SubVersion item) {
            TextView tvName = helper.getView(R.id.version_name);
            tvName.setText(item.getValue());

            if (item.isSelect()){
                tvName.setTextColor(Color.parseColor("#0099ff"));
            }else{
                tvName.setTextColor(Color.parseColor("#555555"));
            }

            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks every version: a row whose key equals the clicked key is selected, the
                    // header updated, the chapter choice and list cleared, and its chapters
                    // requested; every other row is deselected. Then the dropdown hides and the
                    // rows redraw.
                    for (int i = 0 ; i < versionAdapter.getData().size() ;i++){
                        if (item.getKey().equals(versionAdapter.getData().get(i).getKey())){
                            versionAdapter.getData().get(i).setIsSelect(true);
                            tvVersion.setText(item.getValue());
                            ChapterSelectActivity.this.element = null;
                            ChapterSelectActivity.this.chapterList.setAdapter(null);
                            presenter.chapterSearchDatas(item.getKey());
                        }else {
                            versionAdapter.getData().get(i).setIsSelect(false);
                        }
                    }
                    view.setVisibility(View.GONE);
                    versionAdapter.notifyDataSetChanged();
                }
            });
        }
    }

}
