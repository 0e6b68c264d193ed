/*
 * Shows the user's medals with a PageStateView that switches between loading, content, empty and
 * error. onCreate shows loading and asks MineMedalPresenter for the medals. The presenter answers
 * through showMedals, showLoadFailed or showEmpty. showMedals passes the groups and the lit counts
 * to MedalGroupAdapter, whose rows each build their own medal grid. The retry button repeats the
 * same load.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor.achieve;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的勋章：one row per medal type, with the lit count and a grid of its medals. Tapping a medal
 * opens its share dialog (SingleMedalGvAdapter).
 */
public class MineMedalActivity extends BaseActivity implements MineMedalView {

    private MineMedalPresenter presenter;
    private PageStateView pageStateView;
    private MedalGroupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_medal);
        setTextById(R.id.tv_com_title, "我的勋章");
        ListView listView = (ListView) findViewById(R.id.lv_minemedal);
        pageStateView = (PageStateView) findViewById(R.id.page_state);
        adapter = new MedalGroupAdapter(this);
        listView.setAdapter(adapter);
        // The listener mentions presenter before it is assigned, which works because it only runs
        // on a tap, after onCreate has finished.
        pageStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                pageStateView.showLoading();
                presenter.loadMyMedals();
            }

            @Override
            public void onSkip() {
            }
        });
        // Created after the adapter and PageStateView exist, so a callback that comes back at once
        // finds them ready.
        presenter = new MineMedalPresenter(this, this);
        // Loading is shown before the request, so a quick result replaces it instead of being
        // hidden by it.
        pageStateView.showLoading();
        presenter.loadMyMedals();
    }

    @Override
    public void showMedals(List<MedalAllInfo> medals, List<MedalType> types) {
        pageStateView.showSuccess();
        // types must be at least as long as medals, since convert indexes types by row position.
        adapter.setGroups(medals, types);
    }

    @Override
    public void showLoadFailed() {
        pageStateView.showError();
    }

    @Override
    public void showEmpty() {
        pageStateView.showEmpty();
    }

    /**
     * Rows are the medal groups; the type list is index-aligned with them (MineMedalView).
     */
    private class MedalGroupAdapter extends CommonAdapter<MedalAllInfo> {
        /**
         * Starts empty, not null, so the list is safe before the first result arrives.
         */
        private List<MedalType> types = new ArrayList<>();

        MedalGroupAdapter(Context context) {
            // Starts with no rows until setGroups supplies the data.
            super(context, null, R.layout.item_mine_medal_type);
        }

        void setGroups(List<MedalAllInfo> medals, List<MedalType> types) {
            this.types = types;
            setData(medals);
            // setData comes first so the repaint reads the new groups and types together.
            notifyDataSetChanged();
        }

        @Override
        public void convert(int position, ViewHolder holder, MedalAllInfo item) {
            // The type name comes from the rule code, as on the honour screen.
            com.fennorix.psdapp.cbusiness.myinfo.honor.MedalType typeName =
                    new com.fennorix.psdapp.cbusiness.myinfo.honor.MedalType();
            // setMedalType(0) runs before setRealName, the same order the honour screen uses for
            // it.
            typeName.setMedalType(0);
            typeName.setRealName(item.getRuleCode());
            List<Medal> medalList = item.getData().getMedalList();
            // A null medal list counts as 0 for the header, but it is still passed to the grid as
            // null.
            int total = medalList == null ? 0 : medalList.size();
            // Example: a group with 8 medals whose type has bMedalNum 3 gets a header of the type
            // name followed by （3/8）.
            holder.setText(R.id.tv_medal_type, typeName.getRealName() + "（" + types.get(position).getbMedalNum() + "/" + total + "）");
            NewTagsGridView grid = holder.getView(R.id.gv_medal);
            // Each bind makes a new grid adapter, passing currentNum so the grid can show progress
            // toward the next medal.
            grid.setAdapter(new SingleMedalGvAdapter(MineMedalActivity.this, medalList,
                    R.layout.item_medal_gv_single, item.getData().getCurrentNum()));
        }
    }
}
