/*
 * Binds News items into list rows using two layouts: ACTIVITY items get a single large image, and
 * other items use the news layout, where PAPER items show either one picture or a grid of
 * pictures. The item type comes from getNewsType, which NewsListPresenter sets from its column
 * code. Each row also gets a click listener that records a tracking code chosen by listType and
 * opens NewsDetailActivity with the item's id. One LoaderImage instance serves every row.
 */
package com.fennorix.psdapp.cbusiness.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;
import com.fennorix.psdapp.common.constant.FunctionStatistics;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.util.List;

public class NewsListAdapter extends MCommonAdapter<News> {
    private LoaderImage imageLoader;
    private int screenWidth;
    private boolean showIcon; // 是否显示icon图片
    /**
     * 0 and 1 select different tracking codes on row clicks; any other value records nothing.
     */
    private int listType = 0;

    public NewsListAdapter(Context context, List<News> list, int screenWidth, boolean showIcon, int listType) {
        // getItemViewType and getLayoutId must agree so a recycled view carries the layout its
        // type expects: type 1 goes with item_news_activity, and type 0 goes with item_news.
        super(context, list, new MultiItemTypeSupport<News>() {

            @Override
            public int getItemViewType(int i, News news) {
                // equals is called on getNewsType, so a null type throws NullPointerException.
                return news.getNewsType().equals("ACTIVITY") ? 1 : 0;
            }

            @Override
            public int getViewTypeCount() {
                return 4;
            }

            @Override
            public int getLayoutId(int position, News news) {
                return news.getNewsType().equals("ACTIVITY") ? R.layout.item_news_activity : R.layout.item_news;
            }


        });
        this.screenWidth = screenWidth;
        this.showIcon = showIcon;
        this.listType = listType;
        imageLoader = new LoaderImage(context);
        // Starts with small-image options; binding an activity row switches this shared loader to
        // large options.
        imageLoader.setDisplayOptions(LoaderImage.SMALL_IMAGE_OPTIONS);
    }


    @Override
    public void bindData(MCommonViewHolder holder, final News news) {
        final List<String> urls = news.getNewsPicList();
        // Only PAPER items fill the views of item_news; any other non-activity type gets just its
        // click listener.
        if (news.getNewsType().equals("PAPER")) {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_placeholder);
            NewTagsGridView newTagsGridView = (NewTagsGridView) holder.getView(R.id.gv_news_image_list);
            ImageView imgIcon = (ImageView) holder.getView(R.id.iv_news_list_icon);
            LinearLayout llImage = (LinearLayout) holder.getView(R.id.ll_placeholder);


            holder.setText(R.id.tv_title, news.getNewsTitle());
            holder.setText(R.id.tv_time, news.getNewsReleaseTime());


            newTagsGridView.setVisibility(View.VISIBLE);

            // Exactly one picture shows the single image at compression size 200 and hides the
            // grid. Zero or several pictures hide the single image and show the grid, which is fed
            // the whole list, for example all 3 URLs.
            if (urls.size() == 1) {
                llImage.setVisibility(View.VISIBLE);
                newTagsGridView.setVisibility(View.GONE);
                imageLoader.displayImage(imageView, ResBox.getInstance().appCompressResource(urls.get(0), 200));
                if (showIcon) {
                    imgIcon.setVisibility(View.VISIBLE);
                }
            } else {
                llImage.setVisibility(View.GONE);
                newTagsGridView.setVisibility(View.VISIBLE);
                if (showIcon) {
                    imgIcon.setVisibility(View.GONE);
                }

            }
            ImageListAdapter adapter;
            // The grid's ImageListAdapter is stored in its tag, so a recycled row reuses it and
            // only swaps in the new picture list.
            if (newTagsGridView.getTag() == null) {
                adapter = new ImageListAdapter(context, news.getNewsPicList());
                newTagsGridView.setTag(adapter);
            } else {
                adapter = (ImageListAdapter) newTagsGridView.getTag();
                adapter.setData(news.getNewsPicList());
            }
            newTagsGridView.setAdapter(adapter);

        }
        if (news.getNewsType().equals("ACTIVITY")) {

            ImageView imgActivity = (ImageView) holder.getView(R.id.iv_news_activity);
            // An empty picture list skips image loading for this row.
            if (news.getNewsPicList().size() > 0) {
                imageLoader.setDisplayOptions(LoaderImage.LARGE_IMAGE_OPTIONS);
                // Uses the first picture at compression size 600, larger than the 200 used for
                // single PAPER images.
                imageLoader.displayImage(imgActivity, ResBox.getInstance().appCompressResource(urls.get(0), 600));
            }
        }

        // The listener is replaced on every bind so a recycled row opens the item it now shows.
        holder.getConvertView().

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listType == 0) {
                            // context must be an Activity here, or the cast throws
                            // ClassCastException.
                            FunctionStatistics.trackFunctionAction("400018", (Activity) context);
                        } else if (listType == 1) {
                            FunctionStatistics.trackFunctionAction("400021", (Activity) context);
                        }
                        Intent intent = new Intent(context, NewsDetailActivity.class);
                        intent.putExtra("newsId", news.getNewsId());
                        context.startActivity(intent);
                    }
                });

    }
}
