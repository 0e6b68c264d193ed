/*
 * Custom layout for a large round avatar with a rank badge. Every constructor inflates the same
 * child layout and adds it inside this RelativeLayout. bindRank then loads the avatar and picks
 * the badge.
 */
package com.fennorix.psdapp.cbusiness.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;

/**
 * 班级人气
 */
public class ClassPopularityLargerlHeadView extends RelativeLayout {

    private CircleImageView headImage;//学生头像

    private ImageView typeImage;//名次图片

    private LoaderImage loader;

    public ClassPopularityLargerlHeadView(Context context) {
        super(context);
        initView(context);
    }

    public ClassPopularityLargerlHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClassPopularityLargerlHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        loader = new LoaderImage(context,LoaderImage.userHeadOptions);
        // Inflated without a parent and attached afterwards with addView, so the child becomes the
        // only content of this layout.
        View view = View.inflate(context, R.layout.layout_classpopular_larger, null);
        headImage = (CircleImageView) view.findViewById(R.id.iv_popular_head_larger);
        typeImage = (ImageView) view.findViewById(R.id.iv_popular_type_one);

        addView(view);
    }

    /**
     * Loads the avatar for userId and sets the badge for ranks 1 to 3. Any other rank leaves the
     * previous badge image unchanged.
     */
    public void bindRank(String userId, int rank) {
        loader.displayImageDefault(headImage, ResBox.getInstance().resourceUserHead(userId));
        switch (rank) {
            case 1:
                typeImage.setImageResource(R.drawable.icon_class_no1_big);
                break;
            case 2:
                typeImage.setImageResource(R.drawable.icon_class_no2_big);
                break;
            case 3:
                typeImage.setImageResource(R.drawable.icon_class_no3_big);
                break;
        }

    }
}
