/*
 * Builds a nine-cell prize wheel in code and animates a highlight across it until it stops on the
 * prize the server picked. setLotteryData fills the cells, and the button reports each click with
 * the current state through LotteryViewListener. startLottery turns the winning goods id into a
 * list of steps, and a Timer posts a message every 100 ms to handler, which walks that list and
 * moves finishView over the cell of each step. When the list runs out, state becomes
 * STATE_LOTTERY_FINISH, the timer is cancelled and the button is enabled again.
 */
package com.fennorix.psdapp.teacher.lottery;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennorix.android.util.ScreenUtils;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 抽奖View
 */
public class LotteryView extends RelativeLayout {
    /**
     * Inflated in a field initializer, which runs after the superclass constructor and before
     * init(), so initViews can already find the cells, the pump image and finishView inside it. It
     * is not attached to anything until initViews adds it to rotateFrame.
     */
    View rotateView = LayoutInflater.from(getContext()).inflate(R.layout.lottery_rotate, null, false);

    private int scrollInterval = 50;

    // 转盘部分
    private ImageView leftLight, rightLight;//两边彩灯
    private ImageView pumpImage;
    /**
     * The highlight cell. It takes its size from layoutFinishView, and on each non-skip step it
     * takes the text and top icon of the cell it covers.
     */
    private DrawableTextView finishView;
    /**
     * Nine cells in row order, indices 0 to 8, with 0 to 2 forming the top row. A step's position
     * is an index into this list.
     */
    private List<DrawableTextView> prizeViews;// 转盘上下左右的奖励

    private Button lotteryButton;

    private LotteryViewListener listener;

    // 转盘控制
    private List<Lottery> drawList; //运行列表
    /**
     * Kept so startLottery can find the prize whose goods id matches the draw result.
     */
    private List<Lottery> lotteryData; // 奖品列表
    /**
     * Index of the next step in drawList; handler advances it by one per tick.
     */
    private int drawIndex = 0;// 转盘转动计数
    /**
     * handler cancels and clears both once the last step has been shown.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Passed to the listener on each button click. Only handler changes it, and only to
     * STATE_LOTTERY_FINISH.
     */
    public int state = LotteryView.STATE_PREPARE;

    public static final int STATE_PREPARE = 1001;
    public static final int STATE_LOTTERY_FINISH = 1003;

    /**
     * Built without a Looper argument, so it runs on the thread that constructs the view. The
     * timer thread only posts empty messages here, and every view change happens inside this
     * callback.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Messages already queued when the timer is cancelled arrive here and are dropped.
            if (state == LotteryView.STATE_LOTTERY_FINISH) { // 抽奖结束，跳过
                return false;
            }

            // One tick past the last step ends the spin. The last entry in drawList is never a
            // skip, so the highlight stays on the winning cell.
            if (drawIndex >= drawList.size()) {
                state = STATE_LOTTERY_FINISH;
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }

                // The button comes back with the finish background, so the next click reports
                // STATE_LOTTERY_FINISH to the listener.
                lotteryButton.setEnabled(true);
                lotteryButton.setBackgroundResource(R.drawable.icon_lottery_finsih);
                return false;
            }


            Lottery changeTo = drawList.get(drawIndex);

            // Skip entries leave finishView where it is, so a run of them is a pause that makes
            // the wheel look slower.
            if (!changeTo.isSkip()) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) finishView.getLayoutParams();
                // Left is read from the cell's current layout, and top from the row value that
                // layoutPrizeViews stored. All cells share one LayoutParams object, so their own
                // params hold no per-row top.
                params.leftMargin = prizeViews.get(changeTo.getPosition()).getLeft();
                params.topMargin = prizeViews.get(changeTo.getPosition()).getTopMargin();
                finishView.setLayoutParams(params);
                finishView.setText(prizeViews.get(changeTo.getPosition()).getText());
                finishView.setDrawableTop(prizeViews.get(changeTo.getPosition()).getDrawableTop());
            }
            drawIndex++;
            return false;
        }
    });

    public LotteryView(Context context) {
        super(context);
        init();
    }

    public LotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LotteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        initViews();
    }

    private void initViews() {
        // LotteryView region
        this.setGravity(Gravity.CENTER);
        LinearLayout movieView = new LinearLayout(getContext());
        movieView.setOrientation(LinearLayout.VERTICAL);
        movieView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Sizes derive from the screen width. On a 1080 px screen, topImage is 864 by 755 (80 % of
        // the width, then 0.874 of that). The wheel frame is 864 - 2 x 46 = 772 wide and 655 high
        // (0.868 of 755), with a 12 px top margin.
        int totalWidth = ScreenUtils.getScreenWidth(getContext());
        int topImageWidth = (int) (totalWidth * 0.8);
        int topImageHeight = (int) (topImageWidth * 0.874);

        RelativeLayout topImage = new RelativeLayout(getContext());
        LayoutParams prams = new LayoutParams(topImageWidth, topImageHeight);
        topImage.setBackgroundResource(R.drawable.bg_lottery_top);
        topImage.setLayoutParams(prams);

        // Fills topImage and stacks, in this order, the first light, the wheel frame and the
        // second light.
        LinearLayout lightCover = new LinearLayout(getContext());
        lightCover.setOrientation(LinearLayout.VERTICAL);
        lightCover.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams lightParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lightCover.setLayoutParams(lightParams);

        topImage.addView(lightCover);

        RelativeLayout rotateFrame = new RelativeLayout(getContext());
        int rotateImageWidth = topImageWidth - 2 * (int) (topImageWidth * 0.054);
        int rotateImageHeight = (int) (topImageHeight * 0.868);
        LinearLayout.LayoutParams rollParams = new LinearLayout.LayoutParams(rotateImageWidth, rotateImageHeight);
        rollParams.topMargin = (int) (topImageHeight * 0.016);
        rotateFrame.setLayoutParams(rollParams);

        pumpImage = (ImageView) rotateView.findViewById(R.id.iv_pumping);
        finishView = (DrawableTextView) rotateView.findViewById(R.id.iv_lottery_finish);
        rotateFrame.addView(rotateView);


        // Each light gets a top margin of 2 % of topImage's height, which is 15 px in the 1080 px
        // example.
        leftLight = createLight((int) (topImageHeight * 0.02));
        rightLight = createLight((int) (topImageHeight * 0.02));
        lightCover.addView(leftLight);
        lightCover.addView(rotateFrame);
        lightCover.addView(rightLight);

        // createButton has to run before movieView adds lotteryButton. initPrizeViews sizes the
        // cells from the frame dimensions computed above.
        createButton();
        initPrizeViews(rotateImageWidth, rotateImageHeight);

        ImageView lotteryBottom = new ImageView(getContext());
        lotteryBottom.setImageResource(R.drawable.bg_lottery_bottom);
        movieView.addView(topImage);
        movieView.addView(lotteryBottom);
        movieView.addView(lotteryButton);
        this.addView(movieView);
    }

    /**
     * Lights start with a static background, and startLottery later sets an animation as their
     * image.
     */
    public ImageView createLight(int topMargin) {
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundResource(R.drawable.icon_lottery_light_normal);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.topMargin = topMargin;
        imageView.setLayoutParams(param);
        return imageView;
    }

    public void createButton() {
        lotteryButton = new Button(getContext());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 15 is in raw pixels and is not scaled by density.
        param.topMargin = 15;
        lotteryButton.setLayoutParams(param);
        lotteryButton.setBackgroundResource(R.drawable.button_selector_lottery);

        lotteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the listener is told, so further taps are ignored until handler
                // enables the button at the end of a spin or setLotteryButtonEnable is called.
                // Without a listener, the button stays disabled.
                lotteryButton.setEnabled(false);
                if (listener != null)
                    listener.onStateChanged(state);
            }
        });
    }

    /**
     * Needs setLotteryData to have run, because it scans lotteryData. lotteryPos runs from 1 to 9,
     * and the start value 10 means no prize matched, which calls onLoadFailed and starts nothing.
     */
    public void startLottery(int num) {
        int changeTo = 10;
        for (Lottery prize : lotteryData) {
            if (prize.getGoodsId() == num) {
                changeTo = prize.getLotteryPos();
                break;
            }
        }

        if (changeTo > 9) {
            if (listener != null) {
                listener.onLoadFailed();
            }
            return;
        }

        drawList = new ArrayList<Lottery>();
        drawList.clear();

        // Three full laps over positions 0 to 8 give 27 steps, then the final partial lap stops at
        // position changeTo - 1, the winning cell. For changeTo 5 that is 27 + 5 = 32 steps,
        // ending on the fifth cell.
        drawList.addAll(createPrizeList(9));
        drawList.addAll(createPrizeList(9));
        drawList.addAll(createPrizeList(9));
        for (int i = 0; i < changeTo; i++) {
            Lottery lottery = new Lottery();
            lottery.setSkip(false);
            lottery.setPosition(i);
            drawList.add(lottery);
        }
        // 在最后几格前插入空步，使转盘逐渐减速
        if (drawList.size() >= 4) {
            // The indices are taken before any insert and used from the highest down, so each
            // insert leaves the lower indices valid. The last four steps get 3, 6, 9 and 12 skips
            // in front of them, counting toward the end, so 32 steps become 62, about 6.2 s at one
            // step per 100 ms.
            int[] index = new int[4];
            int i = 4;
            index[3] = drawList.size() - 1;
            index[2] = drawList.size() - 2;
            index[1] = drawList.size() - 3;
            index[0] = drawList.size() - 4;

            while (i > 0) {
                drawList.addAll(index[i - 1], createSkipList(i * 3));
                i--;
            }
        }

        finishView.setVisibility(VISIBLE);
        lotteryButton.setBackgroundResource(R.drawable.icon_loading_lottery);
        // The first tick fires at once and then every 100 ms. TimerTask runs on the timer's own
        // thread, so it only posts to handler.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                handler.sendMessage(message);
            }
        };

        timer.schedule(timerTask, 0, 100);

        pumpImage.setVisibility(VISIBLE);

        // The cast below requires frame_animation_lottery_light to load as an AnimationDrawable.
        leftLight.setImageResource(R.drawable.frame_animation_lottery_light);
        rightLight.setImageResource(R.drawable.frame_animation_lottery_light);
        ((AnimationDrawable) leftLight.getDrawable()).start();
        ((AnimationDrawable) rightLight.getDrawable()).start();
    }

    private void initPrizeViews(int width, int height) {
        DrawableTextView normalOne = (DrawableTextView) rotateView.findViewById(R.id.iv_normal_one);
        DrawableTextView normalTwo = (DrawableTextView) rotateView.findViewById(R.id.iv_normal_two);
        DrawableTextView normalThree = (DrawableTextView) rotateView.findViewById(R.id.iv_normal_three);
        DrawableTextView normalFour = (DrawableTextView) rotateView.findViewById(R.id.iv_normal_four);
        DrawableTextView normalFive = (DrawableTextView) rotateView.findViewById(R.id.iv_normal_five);
        DrawableTextView normalSex = (DrawableTextView) rotateView.findViewById(R.id.iv_normal_sex);
        DrawableTextView normalSeven = (DrawableTextView) rotateView.findViewById(R.id.iv_normal_seven);
        DrawableTextView normalEight = (DrawableTextView) rotateView.findViewById(R.id.iv_normal_eight);
        DrawableTextView normalNine = (DrawableTextView) rotateView.findViewById(R.id.iv_normal_nine);

        // The order of this list fixes the cell indices, so iv_normal_one is index 0 and
        // iv_normal_nine is index 8, matching the order of the server list.
        prizeViews = new ArrayList<>();
        prizeViews.add(normalOne);
        prizeViews.add(normalTwo);
        prizeViews.add(normalThree);
        prizeViews.add(normalFour);
        prizeViews.add(normalFive);
        prizeViews.add(normalSex);
        prizeViews.add(normalSeven);
        prizeViews.add(normalEight);
        prizeViews.add(normalNine);

        layoutPrizeViews(width, height);
        layoutFinishView(width, height);
    }

    public void layoutPrizeViews(int width, int height) {
        // eachMargin times width comes back to about 10, so temp and topMargin are a gap of
        // roughly 10 px at any width. Taking it as 10 with the 772 by 655 frame, each cell is 247
        // by 208, and the stored tops are 10, 228 and 446 for the three rows.
        float eachMargin = (float) 10 / width;
        int temp = (int) (width * eachMargin);
        int topMargin = (int) (width * eachMargin);
        int eachWidth = width / 3 - temp;
        int eachHeight = height / 3 - temp;
        // One LayoutParams instance is shared by all nine cells, so every cell gets the same size
        // and margins. The per-row tops exist only through setTopMargin.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(eachWidth, eachHeight);
        param.setMargins(temp, topMargin, 0, 0);
        for (int i = 0; i < prizeViews.size(); i++) {
            if (i < 3) {
                prizeViews.get(i).setTopMargin(topMargin);
            } else if (i < 6) {
                prizeViews.get(i).setTopMargin(topMargin * 2 + eachHeight);
            } else if (i < 9) {
                prizeViews.get(i).setTopMargin(topMargin * 3 + eachHeight * 2);
            }
            prizeViews.get(i).setLayoutParams(param);
        }
    }

    public void setLotteryButtonEnable(boolean b) {
        lotteryButton.setEnabled(b);
    }

    /**
     * Uses the same arithmetic as layoutPrizeViews, so the highlight is exactly one cell in size.
     * handler later changes the margins on this same params object.
     */
    public void layoutFinishView(int width, int height) {
        float eachMargin = (float) 10 / width;
        int temp = (int) (width * eachMargin);
        int topMargin = (int) (width * eachMargin);
        int eachWidth = width / 3 - temp;
        int eachHeight = height / 3 - temp;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(eachWidth, eachHeight);
        param.setMargins(temp, topMargin, 0, 0);
        finishView.setLayoutParams(param);
    }


    /**
     * Needs at least nine entries, since each cell reads data.get(i), and the presenter only
     * passes lists of exactly nine. Goods types 1 and 2 choose the icon, any other type keeps the
     * cell's current top drawable, and the text is a plus sign followed by the number.
     */
    public void setLotteryData(List<Lottery> data) {
        lotteryData = data;
        for (int i = 0; i < prizeViews.size(); i++) {
            Lottery prize = data.get(i);
            DrawableTextView prizeView = prizeViews.get(i);
            if (prize.getGoodsType() == 1) {
                prizeView.setDrawableTop(R.drawable.icon_lottery_mi);
            } else if (prize.getGoodsType() == 2) {
                prizeView.setDrawableTop(R.drawable.icon_lottery_point);
            }
            prizeView.setText(StringUtil.valueOf("+" + prize.getNumber()));
        }
    }

    /**
     * Non-skip steps with positions 0 to num - 1, which makes one lap of the wheel.
     */
    private List<Lottery> createPrizeList(int num) {
        List<Lottery> prizeList = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            Lottery lottery = new Lottery();
            lottery.setSkip(false);
            lottery.setPosition(i);
            prizeList.add(lottery);
        }
        return prizeList;
    }

    /**
     * Skip steps set no position, and handler never reads one for them.
     */
    private List<Lottery> createSkipList(int num) {
        List<Lottery> prizeList = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            Lottery lottery = new Lottery();
            lottery.setSkip(true);
            prizeList.add(lottery);
        }
        return prizeList;
    }

    public void setmLotteryViewListener(LotteryViewListener listener) {
        this.listener = listener;
    }

    /**
     * onStateChanged comes from the button click, and onLoadFailed comes from startLottery when
     * the drawn goods id matches no prize.
     */
    public interface LotteryViewListener {
        /**
         * 点击抽奖按钮时回调
         *
         * @param inState 当前状态
         */
        void onStateChanged(int inState);

        /**
         * 抽奖失败
         */
        void onLoadFailed();
    }
}
