/*
 * Lets the user pick a textbook version and then a chapter element, and returns that choice to the
 * caller. ChapterSelectPresenter loads the versions first. onVersionsLoaded fills the drop-down
 * and requests chapters for the first version, and onChaptersLoaded installs an ElementListAdapter
 * with a ChapterItemClickListener. The chosen element arrives through onElementSelected, and
 * picking another version clears it and reloads the chapters. The finish button returns the
 * element's id and content text with result code 2001.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.listener.chapter.ChapterItemClickListener;
import com.fennorix.psdapp.view.chapter.ChapterDataView;
import com.fennorix.psdapp.view.homework.teacher.ElementSelectView;
import com.fennorix.psdapp.bean.homework.teacher.Element;
import com.fennorix.psdapp.bean.homework.teacher.SubVersion;
import com.fennorix.psdapp.presenter.homework.ChapterSelectPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.common.ElementListAdapter;

import java.util.ArrayList;

public class ChapterSelectActivity extends BaseActivity implements View.OnClickListener, ChapterDataView, ElementSelectView<Element> {

    private ListView chapterListView = null;

    private TextView finishButton = null;

    private ChapterSelectPresenter presenter;

    private ArrayList<Element> elementList;

    private ArrayList<Element> subElementList;


    /**
     * Null until an element is picked, and set back to null after each version switch. The finish
     * button refuses to return while it is null.
     */
    private Element selectedElement;

    private TextView versionNameView;

    /**
     * Starts empty so that onResume keeps requesting versions until a non-empty list arrives.
     * onVersionsLoaded may replace it with null.
     */
    private ArrayList<SubVersion> subVersions = new ArrayList<>();

    private View versionListLayout;

    /**
     * Records whether the drop-down is open, because each tap on the version header toggles it.
     */
    private boolean versionListShown = false;

    private ListView versionListView = null;

    private SubVersionAdapter subVersionAdapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_select);
        initViews();
        loadData();
    }

    private void initViews() {

        versionNameView = (TextView) findViewById(R.id.tv_version_name);
        bindClickListener(R.id.version, this);

        versionListLayout = findViewById(R.id.list_version_select);
        versionListLayout.setOnClickListener(this);
        subVersionAdapter = new SubVersionAdapter(getApplicationContext());
        versionListView = (ListView) findViewById(R.id.version_list);
        versionListView.setAdapter(subVersionAdapter);

        chapterListView = (ListView) findViewById(R.id.chapter_list);
        finishButton = (TextView) findViewById(R.id.btn_create_finish);
        presenter = new ChapterSelectPresenter(this, this);
        finishButton.setOnClickListener(this);
    }

    private void loadData() {
        if (null != presenter) {
            presenter.loadVersions();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_create_finish:
                if (null == selectedElement) {
                    showToast("请选择章节");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", StringUtils.valueOf(selectedElement.getId()));
                bundle.putString("content", StringUtils.valueOf(selectedElement.getContentText()));
                Intent i = new Intent();
                i.putExtras(bundle);
                // The caller reads result code 2001 with the extras "id" and "content". RESULT_OK
                // is not used here.
                setResult(2001, i);
                ChapterSelectActivity.this.finish();
                break;
            case R.id.version:
                // The drop-down opens only when versions exist and it is currently closed. Every
                // other tap, including any tap when there are no versions, closes it.
                if (subVersions != null && subVersions.size() > 0 && !versionListShown) {
                    versionListLayout.setVisibility(View.VISIBLE);
                    versionListShown = true;
                } else {
                    versionListLayout.setVisibility(View.GONE);
                    versionListShown = false;
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onChaptersLoaded(ArrayList<Element>... arrayListsParam) {
        // Expects at least two lists: top-level elements, then sub-elements. The adapter is
        // replaced only when both are non-empty, so an empty result leaves the chapter list as it
        // is.
        elementList = arrayListsParam[0];
        subElementList = arrayListsParam[1];
        if (!(StringUtils.isEmpty(elementList)
                || StringUtils.isEmpty(subElementList))) {
            ElementListAdapter elementListAdapter = new ElementListAdapter(elementList, subElementList, LayoutInflater.from(this));
            ChapterItemClickListener chapterItemClickListener = new ChapterItemClickListener(elementListAdapter, this, this);
            chapterListView.setAdapter(elementListAdapter);
            chapterListView.setOnItemClickListener(chapterItemClickListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Versions are reloaded whenever the list is still empty. If onVersionsLoaded stored null,
        // the non-null check stops these retries.
        if (subVersions != null && subVersions.size() <= 0) {
            loadData();
        }
    }

    @Override
    public void onVersionsLoaded(ArrayList<SubVersion> subVer) {
        subVersions = subVer;
        // By default the first version's name is shown and its chapters are requested.
        if (subVer != null && subVer.size() > 0) {
            subVersionAdapter.setData(subVer);
            presenter.loadChapters(subVer.get(0).getKey());
            versionNameView.setText(subVer.get(0).getValue());
        } else {
            // With no versions the drop-down is hidden, and the header tap keeps it closed because
            // the list is empty.
            versionNameView.setText("无教材版本");
            versionListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVersionsLoadFailed() {
        // A failed load also hides the drop-down. The header tap keeps it closed while subVersions
        // is still empty.
        versionNameView.setText("教材版本加载失败");
        versionListLayout.setVisibility(View.GONE);
    }

    @Override
    public void onElementSelected(Element element) {
        selectedElement = element;
    }

    /**
     * Drop-down rows; the selected version is drawn in blue and the others in grey.
     */
    class SubVersionAdapter extends BaseListAdapter<SubVersion> {
        public SubVersionAdapter(Context context) {
            super(context, null, R.layout.item_sub_version);
        }

        @Override
        public void bindItem(int position, ViewHolder viewHolder, final SubVersion subVersion) {
            TextView textview = (TextView) viewHolder.getView(R.id.version_name);
            textview.setText(subVersion.getValue());
            if (subVersion.isSelect()) {
                textview.setTextColor(Color.parseColor("#0099ff"));
            } else {
                textview.setTextColor(Color.parseColor("#555555"));
            }
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Matches by key, so every entry whose key equals the tapped version's key is
                    // marked selected and all others are cleared. On a match, the chapter list is
                    // emptied and selectedElement cleared before the chapters reload, so an
                    // element from the old version cannot be returned.
                    for (int i = 0; i < subVersionAdapter.getData().size(); i++) {
                        if (subVersion.getKey().equals(subVersionAdapter.getData().get(i).getKey())) {
                            subVersionAdapter.getData().get(i).setIsSelect(true);
                            versionNameView.setText(subVersion.getValue());
                            selectedElement = null;
                            chapterListView.setAdapter(null);
                            presenter.loadChapters(subVersion.getKey());
                        } else {
                            subVersionAdapter.getData().get(i).setIsSelect(false);
                        }
                    }
                    // Closes the drop-down after a choice and redraws the rows to move the
                    // highlight.
                    versionListLayout.setVisibility(View.GONE);
                    subVersionAdapter.notifyDataSetChanged();
                }
            });

        }
    }
}
