/*
 * Builds, entirely in code, a centered card with a background image. The card holds three tappable
 * icons (diamond, gold and silver by their drawables), a highlight frame behind the chosen icon, a
 * row of three reward texts and a bottom button image, with a close button above the card. Every
 * size and offset is a fraction of a 524 by 602 design canvas multiplied by the real card size.
 * Tapping an icon moves the one shared highlight with a fresh layout-params object and rewrites
 * the three texts through setRewardTexts. The text layout methods and getLiBaoLeft/Right read
 * contentWidth and contentHeight, so they give sensible values only after initView has set them.
 */
package com.fennorix.psdapp.student.myinfo.more;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.ScreenUtils;
import com.fennorix.psdapp.R;

public class ZZTPrivilegeDialogView extends RelativeLayout {
    private int screenWidth=0;
    private Context context;
    /**
     * Reference canvas width; each position below divides a design coordinate by designWidth or
     * designHeight and multiplies by contentWidth or contentHeight, so the layout scales with the
     * screen.
     */
    private float designWidth = 524;
    private float designHeight = 602;
    /**
     * Real card height in pixels, set once in initView and read by every later layout calculation,
     * including the ones run on taps.
     */
    private int contentHeight;
    private RelativeLayout contentLayout;
    private int contentWidth;
    private int screenHeight;
    private ImageView diamondIcon;
    private ImageView goldIcon;
    private ImageView silverIcon;
    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    /**
     * One highlight image shared by all three icons; only its left margin changes when the
     * selection moves.
     */
    private ImageView selectIcon;

    public ZZTPrivilegeDialogView(Context context) {
        super(context);
        this.context=context;
        initView(context);
    }

    public ZZTPrivilegeDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

        initView(context);
    }

    public ZZTPrivilegeDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView(context);
    }


    /**
     * Builds the whole view tree, and each constructor calls it once. It only adds views, so a
     * second call would place another full copy of the card beside the first.
     */
    public void initView(Context context) {
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);

        //布局申明
        contentLayout = new RelativeLayout(context);

        //创建contentView的显示框
        // 计算图片的宽高
        contentWidth = screenWidth - 120;
        // 1.148855 equals 602/524, so the card keeps the design canvas's shape. Example: a 1080 px
        // screen gives contentWidth 960 and contentHeight (int)1102.9 = 1102. The 120 px
        // subtraction assumes a screen wider than 120 px; otherwise both sizes go negative.
        contentHeight = (int)(1.148855f * contentWidth);

        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(contentWidth, contentHeight);
        contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        //设置背景图
        contentLayout.setBackgroundResource(R.drawable.bg_zzt_expired_jieshao);


        //钻石图片的位置
        float topMarginPercent = 152f / designHeight;

        // Icon width and height as fractions of the canvas: 110 of 524 and 178 of 602.
        float w = 110f / designWidth;
        float h = 178f / designHeight;


        //三个按钮的边距
        int iconButtonMargin = (int) (54f / designWidth * contentWidth);
        //按钮的顶部边距
        int topMargin = (int) (topMarginPercent * contentHeight);
        //图片按钮的宽高
        int iconButtonWidth = (int)(w * contentWidth);
        // With the 960 × 1102 card: gap (int)98.9 = 98, top (int)278.2 = 278, icon 201 × 325.
        int iconButtonheight =(int)(h * contentHeight);



        //钻石按钮的位置参数
        RelativeLayout.LayoutParams diamondLayoutParams =
                new RelativeLayout.LayoutParams(iconButtonWidth,iconButtonheight);
        diamondLayoutParams.topMargin = topMargin;
        // The icons share one row and one top, and each is preceded by the same gap; the diamond
        // starts at left 98.
        diamondLayoutParams.leftMargin = iconButtonMargin;


        //黄金按钮的位置参数
        RelativeLayout.LayoutParams goldLayoutParams =
                new RelativeLayout.LayoutParams(iconButtonWidth,iconButtonheight);
        goldLayoutParams.topMargin = topMargin;
        // Gold starts after two gaps and one icon: 2·98 + 201 = 397.
        goldLayoutParams.leftMargin = (iconButtonMargin * 2) + iconButtonWidth;



        //白银按钮的位置参数
        RelativeLayout.LayoutParams silverLayoutParams =
                new RelativeLayout.LayoutParams(iconButtonWidth,iconButtonheight);
        silverLayoutParams.topMargin = topMargin;
        // Silver: 3·98 + 2·201 = 696, ending at 897 and leaving 63 px to the card's right edge.
        silverLayoutParams.leftMargin = (iconButtonMargin * 3) + iconButtonWidth * 2;


        //各种自豆豆图标

        this.diamondIcon = createImageView(context,R.drawable.icon_zzt_expired_zuanshi);
        // The ids make the icons reachable with findViewById by whoever holds this view; this
        // class never looks them up itself.
        diamondIcon.setId(R.id.zzt_zuanshi);
        diamondIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each listener moves the highlight and swaps in its own three reward strings. The
                // diamond strings are also the initial texts, which matches the highlight's
                // starting spot on the diamond.
                moveSelectToDiamond();
                setRewardTexts("+50","+8100","+41400");
            }
        });

        this.goldIcon = createImageView(context,R.drawable.icon_zzt_expired_huangjin);
        goldIcon.setId(R.id.zzt_huangjin);
        goldIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelectToGold();
                setRewardTexts("+10","+900","+4600");
            }
        });


        this.silverIcon = createImageView(context,R.drawable.icon_zzt_expired_baiyin);
        silverIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelectToSilver();
                setRewardTexts("+10","+225","+1150");
            }
        });
        silverIcon.setId(R.id.zzt_baiyin);


        //创建文字
        this.firstText=createTextView(context,"+50");
        // All three texts start with the diamond values, centered in their boxes at 12 sp.
        firstText.setGravity(Gravity.CENTER);
        firstText.setTextSize(12);
        this.secondText=createTextView(context,"+8100");
        secondText.setGravity(Gravity.CENTER);
        secondText.setTextSize(12);
        this.thirdText=createTextView(context,"+41400");
        thirdText.setGravity(Gravity.CENTER);
        thirdText.setTextSize(12);




        //创建一个白色的选中颜色
        float selectTopMarginPercent = 142f / designHeight;
        // The highlight is larger than an icon and sits up and to the left of it. On the 960 ×
        // 1102 card it is 261 × 382 at left 71 and top 259, which is 27 px left of and 19 px above
        // the diamond at (98, 278).
        int selectLeftMargin = (int)(39f / designWidth * contentWidth);
        // Added to the card before the icons so it is drawn beneath them, since a RelativeLayout
        // draws its children in the order they were added.
        selectIcon = createImageView(context,R.drawable.icon_zzt_expired_select);


        //各种选中的位置参数
        //选中按钮的位置参数
        RelativeLayout.LayoutParams selectLayoutParams =
                new RelativeLayout.LayoutParams((int)((float)143/designWidth*contentWidth),
                        (int)((float)209/designHeight*contentHeight));
        selectLayoutParams.topMargin = (int)(selectTopMarginPercent * contentHeight);
        selectLayoutParams.leftMargin = selectLeftMargin;


        //把图片控件添加到布局上
        contentLayout.addView(selectIcon,selectLayoutParams);

        //把图片控件添加到布局上
        contentLayout.addView(diamondIcon,diamondLayoutParams);
        //把图片控件添加到布局上
        contentLayout.addView(goldIcon,goldLayoutParams);
        //把图片控件添加到布局上
        contentLayout.addView(silverIcon,silverLayoutParams);


        //把三个文字加到布局上
        layoutFirstText(firstText);
        // The three text boxes share one row at 418/602 of the card height (765 px on a 1102 px
        // card). Each method adds its text to contentLayout, so the card must exist first.
        layoutSecondText(secondText);
        layoutThirdText(thirdText);

        //开通VIP按钮位置
        int tvFormalVipW =(int)( 344f / designWidth * contentWidth);
        // The bottom image is 344/524 of the width and 66/602 of the height: 630 × 120 on the 960
        // × 1102 card.
        int tvFormalVipH =(int)( 66f / designHeight * contentHeight);
        ImageView tvFormalVip = createImageView(context,R.drawable.icon_zzt_expired_lingqu);
        // The bottom image and the close button get ids, but this class sets no click listeners on
        // them.
        tvFormalVip.setId(R.id.tv_formal_vip);

        RelativeLayout.LayoutParams formalLayoutParams =
                new RelativeLayout.LayoutParams(tvFormalVipW,tvFormalVipH);
        // A top margin of card height minus its own height puts its bottom edge flush with the
        // card's bottom: 1102 − 120 = 982.
        formalLayoutParams.topMargin = contentHeight - tvFormalVipH;
        formalLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);


        //把开通VIP的按钮加到布局上
        contentLayout.addView(tvFormalVip,formalLayoutParams);

        //右上角的关闭按钮
        ImageView ivClose = new ImageView(context);
        ivClose.setId(R.id.iv_close);
        ivClose.setBackgroundResource(R.drawable.icon_zzt_expired_close);
        LinearLayout.LayoutParams codeCloseLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Gravity RIGHT inside the vertical wrapper right-aligns the close button above the card.
        codeCloseLayoutParam.gravity = Gravity.RIGHT;
        ivClose.setLayoutParams(codeCloseLayoutParam);



        LinearLayout allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The wrapper sizes itself to its children and is centered in this view, so the close
        // button and card stay centered together.
        addView(allLayout, layoutParams);


        // The close button is added first, so it sits above the card in the vertical stack.
        allLayout.addView(ivClose);
        allLayout.addView(contentLayout,contentLayoutParams);
    }


    /**
     * 创建一个Imageview
     */
    public ImageView createImageView(Context context,int resId){
        // The drawable is set as the background, not as the image source, so it stretches to
        // whatever size the layout params give.
        ImageView diamondIcon = new ImageView(context);
        diamondIcon.setBackgroundResource(resId);
        return diamondIcon;
    }

    /**
     * 创建一个TextView
     */
    public TextView createTextView(Context context,String text){
        TextView textView = new TextView(context);
        textView.setText(text);
        // Every reward text uses the same color resource.
        textView.setTextColor(context.getResources().getColor(R.color.zzt_privale));
        return textView;
    }


    /**
     * The first box is wider than the other two. On a 960 px card it is 207 × 56 at left 71, the
     * same left as the highlight when it is on the diamond.
     */
    public void layoutFirstText(TextView firstText) {
        float topMarginPercent = 418f / designHeight;
        int firstTvWidth = (int)(113f/designWidth*contentWidth);
        int firstTvHeight = (int)(31f/designHeight*contentHeight);
        int firstTvMargin = (int)(39f/designWidth*contentWidth);

        RelativeLayout.LayoutParams firstLayoutParams =
                new RelativeLayout.LayoutParams(firstTvWidth,firstTvHeight);
        firstLayoutParams.topMargin = (int) (topMarginPercent * contentHeight);
        firstLayoutParams.leftMargin = firstTvMargin;

        //把文字加到布局上
        contentLayout.addView(firstText,firstLayoutParams);
    }



    public void layoutSecondText(TextView secondText) {
        float topMarginPercent = 418f / designHeight;
        // The second box is 135 × 56 and runs from 304 to 439.
        int secondTvWidth = (int)(74f/designWidth*contentWidth);
        int secondTvHeight = (int)(31f/designHeight*contentHeight);
        int secondTvMargin = (int)(166f/designWidth*contentWidth);

        RelativeLayout.LayoutParams secondLayoutParams =
                new RelativeLayout.LayoutParams(secondTvWidth,secondTvHeight);
        secondLayoutParams.topMargin = (int) (topMarginPercent * contentHeight);
        secondLayoutParams.leftMargin = secondTvMargin;

        //把文字加到布局上
        contentLayout.addView(secondText,secondLayoutParams);
    }


    public void layoutThirdText(TextView thirdText) {
        float topMarginPercent = 418f / designHeight;
        int thirdTvWidth = (int)(74f/designWidth*contentWidth);
        int thirdTvHeight = (int)(31f/designHeight*contentHeight);
        // The third box has the same size as the second and starts at (int)439.7 = 439, exactly
        // where the second ends.
        int thirdTvMargin = (int)(240f/designWidth*contentWidth);

        RelativeLayout.LayoutParams thirdLayoutParams =
                new RelativeLayout.LayoutParams(thirdTvWidth,thirdTvHeight);
        thirdLayoutParams.topMargin = (int) (topMarginPercent * contentHeight);
        thirdLayoutParams.leftMargin = thirdTvMargin;

        //把文字加到布局上
        contentLayout.addView(thirdText,thirdLayoutParams);
    }

    /**
     * 移动选中图片的位置到钻石
     */
    public void  moveSelectToDiamond(){
        //创建一个白色的选中颜色
        float selectTopMarginPercent = 142f / designHeight;
        int selectLeftMargin = (int)(39f / designWidth * contentWidth);

        // Rebuilds the same params initView used, so the highlight returns to its starting spot
        // (left 71 on a 960 px card). A fresh params object means nothing from an earlier position
        // carries over.
        RelativeLayout.LayoutParams selectLayoutParams =
                new RelativeLayout.LayoutParams((int)((float)143/designWidth*contentWidth),
                        (int)((float)209/designHeight*contentHeight));
        selectLayoutParams.topMargin = (int)(selectTopMarginPercent * contentHeight);
        selectLayoutParams.leftMargin = selectLeftMargin;
        selectIcon.setLayoutParams(selectLayoutParams);
    }
    /**
     * 移动选中图片的位置到黄金
     */
    public void  moveSelectToGold(){
        //创建一个白色的选中颜色
        float selectTopMarginPercent = 142f / designHeight;


        //各种选中的位置参数
        //选中按钮的位置参数
        RelativeLayout.LayoutParams selectLayoutParams =
                new RelativeLayout.LayoutParams((int)((float)143/designWidth*contentWidth),
                        (int)((float)209/designHeight*contentHeight));
        selectLayoutParams.topMargin = (int)(selectTopMarginPercent * contentHeight);
        // Size and top stay as in initView; only the left margin comes from getLiBaoLeft.
        selectLayoutParams.leftMargin = getLiBaoLeft();
        selectIcon.setLayoutParams(selectLayoutParams);
    }


    /**
     * 获取黄金控件的起始位置
     */
    public int getLiBaoLeft(){
        float w = 110f / designWidth;
        //三个按钮的边距
        int iconButtonMargin = (int) (54f / designWidth * contentWidth);
        //图片按钮的宽高
        int iconButtonWidth = (int)(w * contentWidth);

        // Gold's left margin minus 15/524 of the width, the same 27 px offset the highlight has
        // from the diamond: 397 − 27 = 370 on a 960 px card. Gap and width are recomputed with the
        // same truncations as initView so the values match.
        return (iconButtonMargin * 2) + iconButtonWidth - (int)(15f/designWidth*contentWidth);
    }

    //获取白银控件的起始位置
    public int getLiBaoRight(){
        float w = 110f / designWidth;
        //三个按钮的边距
        int iconButtonMargin = (int) (54f / designWidth * contentWidth);
        //图片按钮的宽高
        int iconButtonWidth = (int)(w * contentWidth);
        // Silver's left margin of 696 minus the same 27 px offset gives 669.
        return (iconButtonMargin * 3) + iconButtonWidth * 2 - (int)(15f/designWidth*contentWidth);
    }

    /**
     * 移动选中图片的位置到白银
     */
    public void  moveSelectToSilver(){
        //创建一个白色的选中颜色
        float selectTopMarginPercent = 142f / designHeight;
        float w = 110f / designWidth;

        RelativeLayout.LayoutParams selectLayoutParams =
                new RelativeLayout.LayoutParams((int)((float)143/designWidth*contentWidth),
                        (int)((float)209/designHeight*contentHeight));
        selectLayoutParams.topMargin = (int)(selectTopMarginPercent * contentHeight);
        selectLayoutParams.leftMargin = getLiBaoRight();
        selectIcon.setLayoutParams(selectLayoutParams);
    }



    /**
     * Replaces the three reward strings in order. It writes to the fields, so it must run after
     * initView has created them.
     */
    public void setRewardTexts(String firstText,String secondText,String thirdText){
        this.firstText.setText(firstText);
        this.secondText.setText(secondText);
        this.thirdText.setText(thirdText);
    }


}
