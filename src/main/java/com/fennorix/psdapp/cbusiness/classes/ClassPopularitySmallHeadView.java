/*
 * A compact avatar with a rank badge. Each constructor calls initView, which inflates
 * layout_classpopular_small and attaches it as the only child. setRankData then loads the user's
 * head image by id and chooses a badge drawable for ranks 1 to 3.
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

public class ClassPopularitySmallHeadView extends RelativeLayout{

    private CircleImageView headView;
    private ImageView typeIcon;
    private LoaderImage imageLoader;
    public ClassPopularitySmallHeadView(Context context) {
        super(context);
        initView(context);
    }

    public ClassPopularitySmallHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClassPopularitySmallHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context content) {
        // Each instance gets its own loader with user-head display options, which setRankData
        // reuses for every image load.
        imageLoader =new LoaderImage(content, LoaderImage.userHeadOptions);
        View rootView = View.inflate(content, R.layout.layout_classpopular_small, null);
        headView = (CircleImageView) rootView.findViewById(R.id.iv_popular_head_small);
        typeIcon = (ImageView) rootView.findViewById(R.id.iv_popular_type);

        // The layout is inflated with a null parent, so this addView is what places it inside the
        // view; without it nothing is drawn.
        addView(rootView);
    }

    public void setRankData(String userid,int rank){
        imageLoader.displayImageDefault(headView, ResBox.getInstance().resourceUserHead(userid));
        // Any rank other than 1, 2 or 3 matches no case, so the badge keeps whatever image it
        // showed before.
        switch (rank) {
            case 1:
                typeIcon.setImageResource(R.drawable.icon_class_no1_small);
                break;
            case 2:
                typeIcon.setImageResource(R.drawable.icon_class_no2_small);
                break;
            case 3:
                typeIcon.setImageResource(R.drawable.icon_class_no3_small);
                break;
        }

    }


}
