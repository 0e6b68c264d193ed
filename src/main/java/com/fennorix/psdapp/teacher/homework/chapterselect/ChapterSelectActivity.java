/*
 * Lets the user pick a textbook version and then a leaf chapter from a tree, and returns that
 * chapter to the calling screen. onCreate builds the views and asks the presenter for versions.
 * showVersions fills the version dropdown and loads chapters for the first version. showChapters
 * installs a TreeViewAdapter with a TreeViewItemClickListener, and that listener reports leaf
 * picks back through onChapterSelected. The finish button returns the picked chapter's id and text
 * as the result, and versionPanelOpen carries the dropdown's open state between clicks on the
 * version header.
 */
package com.fennorix.psdapp.teacher.homework.chapterselect;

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
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;

import java.util.ArrayList;

/**
 * 描述:选择教材章节目录
 * <p>
 */
public class ChapterSelectActivity extends BaseActivity implements View.OnClickListener,IBackView,IChapterView<Element>{
    private View                    versionPanel;
    private ListView                chapterListView = null;
    private TextView                finishButton = null;
    private TextView                versionNameView;
    /**
     * Created in initViews, so any presenter call before initViews would find it null.
     */
    private ChapterSelectPresenter  presenter;
    /**
     * Stays null until a leaf is picked, and goes back to null when that leaf is deselected or
     * another version is chosen. The finish button refuses to close while it is null.
     */
    private Element                 selectedChapter;                        /** 当前选中的小节 */
    /**
     * Starts as an empty list so that onResume asks for versions again while none have arrived;
     * showVersions replaces it with the list it receives.
     */
    private ArrayList<SubVersion> versions          = new ArrayList<>();    /** 教材版本集合 */
    /**
     * Flipped only by clicks on the version header, not by the other places that hide the panel.
     */
    private boolean versionPanelOpen        = false;
    private ListView versionListView        = null;
    private ArrayList<Element>  treeItems;                                  /** 当前显示的元素 */
    private ArrayList<Element>  allElements;                                /** 树的全部元素 */
    private VersionAdapter versionAdapter   = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_select);
        // initViews has to run first, because it creates the presenter and the views that the
        // asynchronous callbacks write into.
        initViews();
        loadVersions();
    }
    private void initViews() {
        versionNameView = (TextView) findViewById(R.id.tv_version_name);
        setClickListenerById(R.id.version,this);
        versionPanel = findViewById(R.id.list_version_select);
        versionPanel.setOnClickListener(this);
        versionAdapter = new VersionAdapter(getApplicationContext());
        versionListView = (ListView) findViewById(R.id.version_list);
        versionListView.setAdapter(versionAdapter);
        chapterListView = (ListView)findViewById(R.id.chapter_list);
        finishButton    = (TextView)findViewById(R.id.btn_create_finish);
        presenter = new ChapterSelectPresenter(this,this);
        finishButton.setOnClickListener(this);
    }
    private void loadVersions() {
        if( presenter == null ) return;
        presenter.loadVersions();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_create_finish:
                if (selectedChapter == null){
                    showToast("请选择章节");
                    return;
                }else {
                    Bundle bundle = new Bundle();
                    // The caller reads the picked chapter from the "id" and "content" extras, both
                    // passed through Util.toString.
                    bundle.putString("id", Util.toString(selectedChapter.getId()));
                    bundle.putString("content", Util.toString(selectedChapter.getContentText()));
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    // The caller must check for this fixed result code to tell that a chapter came
                    // back.
                    setResult(2001, intent);
                    finish();
                }
                break;
            case R.id.version:
                // Closes the panel when there is nothing to choose or it is already open;
                // otherwise it opens it. With two versions loaded and the panel shut, one click
                // shows it and the next click hides it.
                if(!(versions != null && versions.size()>0) || versionPanelOpen){
                    versionPanel.setVisibility(View.GONE);
                    versionPanelOpen = false;
                    return;
                }
                versionPanel.setVisibility(View.VISIBLE);
                versionPanelOpen = true;
                break;
        }
    }
    @Override
    public void showChapters(ArrayList<Element>... chapters) {
        // The order matches the presenter's call: index 0 holds the root rows shown at first, and
        // index 1 holds every node with its depth.
        treeItems  = chapters[0];
        allElements = chapters[1];
        // If either list is empty, the chapter list is left as it is.
        if (Util.isEmpty(treeItems) || Util.isEmpty(allElements)) {
            return;
        }
        // A fresh adapter and listener are built for each load, so expansion and selection start
        // over whenever a version's chapters arrive.
        TreeViewAdapter adapter = new TreeViewAdapter(treeItems, allElements, LayoutInflater.from(this));
        TreeViewItemClickListener listener = new TreeViewItemClickListener(adapter, this,this);
        chapterListView.setAdapter(adapter);
        chapterListView.setOnItemClickListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries the version request on returning to the screen while no versions are loaded.
        if( versions!= null && versions.size() <=  0){
            loadVersions();
        }
    }

    @Override
    public void showVersions(ArrayList<SubVersion> versions) {
        this.versions = versions;
        if(versions != null && versions.size() > 0){
            versionAdapter.setData(versions);
            // The first version is loaded by default and its name fills the header.
            presenter.loadChapters(versions.get(0).getKey());
            versionNameView.setText(versions.get(0).getValue());
        }else {
            // The presenter only passes a non-empty list, but an empty or null list still leaves
            // the screen in a readable state.
            versionNameView.setText("无教材版本");
            versionPanel.setVisibility(View.GONE);
        }
    }
    @Override
    public void showVersionLoadError() {
        // The presenter also calls this when the chapter request fails, so the header text covers
        // both failures.
        versionNameView.setText("教材版本加载失败");
        versionPanel.setVisibility(View.GONE);
    }

    /**
     * Rows of the version dropdown: the selected version is drawn in blue and the others in grey,
     * and tapping a row switches the whole screen to that version.
     */
    class VersionAdapter extends CommonAdapter<SubVersion> {
        public VersionAdapter(Context context) {
            super(context, null, R.layout.item_sub_version);
        }

        @Override
        public void convert(int position, ViewHolder helper, final SubVersion version) {
            TextView textView = (TextView) helper.getView(R.id.version_name);
            textView.setText(version.getValue());
            if (version.isSelect()) {
                textView.setTextColor(Color.parseColor("#0099ff"));
            } else {
                textView.setTextColor(Color.parseColor("#555555"));
            }
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i=0;i<versionAdapter.getData().size();i++){
                        // Versions are matched by key, so exactly the tapped key ends up selected
                        // and all others are cleared.
                        if (version.getKey().equals(versionAdapter.getData().get(i).getKey())){
                            versionAdapter.getData().get(i).setIsSelect(true);
                            versionNameView.setText(version.getValue());
                            // The old pick and the old tree are dropped before the new request, so
                            // finish cannot return a chapter from another version and the list
                            // stays empty until the response arrives.
                            selectedChapter = null;
                            chapterListView.setAdapter(null);
                            presenter.loadChapters(version.getKey());

                        }else {
                            versionAdapter.getData().get(i).setIsSelect(false);
                        }
                    }
                    versionPanel.setVisibility(View.GONE);
                    versionAdapter.notifyDataSetChanged();
                }
            });
        }

    }
    @Override
    public void onChapterSelected(Element item) {
        // Receives null when the current leaf is tapped again.
        selectedChapter = item;
    }
}
