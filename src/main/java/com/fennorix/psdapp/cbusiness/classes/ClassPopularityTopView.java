/*
 * Shows one podium place in the popularity ranking: a praise count on a coloured pill, a name
 * line, and one to three avatars. setPraise sets the count, picks the pill colour for ranks 1 to
 * 3, and passes the users to bindRanks. bindRanks chooses a layout from the number of users. One
 * user gets the large head; two get the left and right small heads; three also use the top head.
 * setViewsVisibility and setRankName are helpers for that switch.
 */
package com.fennorix.psdapp.cbusiness.classes;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.util.List;

/**
 * description  人气排名中某一名次的展示view
 */
public class ClassPopularityTopView extends RelativeLayout {

    private TextView nameText;
    private ClassPopularityLargerlHeadView largeHead;
    private ClassPopularitySmallHeadView topHead;
    private ClassPopularitySmallHeadView leftHead;
    private ClassPopularitySmallHeadView rightHead;
    private View divider;
    private LinearLayout praiseLayout;
    private TextView praiseNumText;
    private LoaderImage imageLoader;

    public ClassPopularityTopView(Context context) {
        this(context, null);
    }

    public ClassPopularityTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassPopularityTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {

        imageLoader = new LoaderImage(context, LoaderImage.userHeadOptions);
        View rootView = View.inflate(context, R.layout.view_classpopular, null);
        nameText = (TextView) rootView.findViewById(R.id.tv_popular_name);
        largeHead = (ClassPopularityLargerlHeadView) rootView.findViewById(R.id.view_large);
        topHead = (ClassPopularitySmallHeadView) rootView.findViewById(R.id.view_small_top);
        leftHead = (ClassPopularitySmallHeadView) rootView.findViewById(R.id.view_small_left);
        rightHead = (ClassPopularitySmallHeadView) rootView.findViewById(R.id.view_small_right);
        divider = rootView.findViewById(R.id.view_divider);
        praiseLayout = (LinearLayout) rootView.findViewById(R.id.ll_class_popular_praise);
        praiseNumText = (TextView) rootView.findViewById(R.id.tv_pouular_praise_num);
        addView(rootView);
    }

    /**
     * The praise count is written for every rank, but only ranks 1 to 3 change the background and
     * rebind users. data.getUsers() must be non-null for those ranks, because bindRanks calls
     * size() on it.
     */
    public void setPraise(int rank, PraiseTop data) {
        // getBePraisedNum returns formatted text, so setText receives a String here, not a
        // resource id. For example, 12345 praises display as "1.2万".
        praiseNumText.setText(data.getBePraisedNum());
        List<PraiseRank> users = data.getUsers();
        if(rank == 1) {
            praiseLayout.setBackgroundResource(R.drawable.shape_popular_red_30);
            bindRanks(rank, data,users);
        }else if(rank == 2){
            praiseLayout.setBackgroundResource(R.drawable.shape_popular_blue_30);
            bindRanks(rank, data,users);
        }else if(rank == 3){
            praiseLayout.setBackgroundResource(R.drawable.shape_popular_orange_30);
            bindRanks(rank, data,users);
        }

    }

    /**
     * Zero users or more than three match no case, so visibility, name and heads all keep their
     * previous state. User order decides placement: index 0 goes to the top head when there are
     * three users and to the left head when there are two.
     */
    private void bindRanks(int rank, PraiseTop data, List<PraiseRank> users) {
        switch (users.size()) {
            case 1:
                setViewsVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
                nameText.setText(users.get(0).getTrueName());
                nameText.setEllipsize(TextUtils.TruncateAt.END);
                // A single user shows the full name, cut at the end when too long. The two- and
                // three-user cases use setRankName instead.
                largeHead.bindRank(String.valueOf(users.get(0).getUserId()), rank);
                break;
            case 2:
                setViewsVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
                setRankName(data);
                leftHead.setRankData(String.valueOf(users.get(0).getUserId()), rank);
                rightHead.setRankData(String.valueOf(users.get(1).getUserId()), rank);
                break;
            case 3:
                // The divider is INVISIBLE rather than GONE only in the three-user case, so it
                // still takes up layout space while not drawn.
                setViewsVisibility(View.GONE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
                setRankName(data);
                topHead.setRankData(String.valueOf(users.get(0).getUserId()), rank);
                leftHead.setRankData(String.valueOf(users.get(1).getUserId()), rank);
                rightHead.setRankData(String.valueOf(users.get(2).getUserId()), rank);
                break;
        }
    }

    /**
     * 设置五个view的显示与消失
     *
     * @param larger 大头像
     * @param view   中间横线
     * @param top    上面的头像
     * @param left   左边头像
     * @param right  右边头像
     */
    private void setViewsVisibility(int larger, int view, int top, int left, int right) {
        largeHead.setVisibility(larger);
        divider.setVisibility(view);
        topHead.setVisibility(top);
        leftHead.setVisibility(left);
        rightHead.setVisibility(right);
    }

    /**
     * The label is the first user's name, then "等", the count, then "人". For example, name A with
     * count 5 gives "A等5人". The number comes from getCount(), not from the size of the user list,
     * so the two can differ. MIDDLE ellipsizing trims inside the text and keeps the start and the
     * "等N人" tail visible.
     */
    private void setRankName(PraiseTop data) {
        List<PraiseRank> users = data.getUsers();
        StringBuilder nameString = new StringBuilder(users.get(0).getTrueName())
                .append("等")
                .append(data.getCount())
                .append("人");
        nameText.setText(nameString.toString());
        nameText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }


}
