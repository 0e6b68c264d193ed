/*
 * Renders one level entry: its name, order number, up to three stars, and two tap targets, start
 * and PK. setSinglepassAllStateDis copies a ChildLevelBean into the views. updateState then uses
 * the bean's state and stars to choose the images and decide whether a tap calls the
 * PassButtonListener or only shows a toast. Clicks read the listener when they happen, so
 * setStartPassBtnListener may be called before or after the bean is applied.
 */
package com.fennorix.psdapp.ui.view.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.pk.process.ChildLevelBean;

/**
 * 单个关卡item
 */

public class SinglePassLayout extends LinearLayout {

    /**
     * Views from the view_single_pass layout, found once in bindViews.
     */
    private TextView tv_singlepass_title;
    private TextView tv_singlepass_num;
    private LinearLayout ll_singlepass_num;
    private ImageView iv_singlepass_middle_star;
    private ImageView iv_singlepass_left_star;
    private ImageView iv_singlepass_right_star;
    private ImageView iv_singlepass_start;
    private ImageView iv_singlepass_pk;
    private LinearLayout ll_singlepass_layout;
    private Context context;
    /**
     * Receives start and PK taps. It may be null, in which case allowed taps do nothing.
     */
    private PassButtonListener listener;

    public SinglePassLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SinglePassLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated with no parent, so the root's layout_ attributes from the XML are not applied,
        // then added as this view's child.
        View rootView = View.inflate(context, R.layout.view_single_pass, null);
        addView(rootView);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        tv_singlepass_title = (TextView) rootView.findViewById(R.id.tv_singlepass_title);
        tv_singlepass_num = (TextView) rootView.findViewById(R.id.tv_singlepass_num);
        ll_singlepass_num = (LinearLayout) rootView.findViewById(R.id.ll_singlepass_num);
        iv_singlepass_middle_star = (ImageView) rootView.findViewById(R.id.iv_singlepass_middle_star);
        iv_singlepass_left_star = (ImageView) rootView.findViewById(R.id.iv_singlepass_left_star);
        iv_singlepass_right_star = (ImageView) rootView.findViewById(R.id.iv_singlepass_right_star);
        iv_singlepass_start = (ImageView) rootView.findViewById(R.id.iv_singlepass_start);
        iv_singlepass_pk = (ImageView) rootView.findViewById(R.id.iv_singlepass_pk);
        ll_singlepass_layout = (LinearLayout) rootView.findViewById(R.id.ll_singlepass_layout);
    }

    /**
     * 设置单个关卡布局
     *
     */
    public void setSinglepassAllStateDis(ChildLevelBean childLevelBean) {
        //设置关卡名称
        tv_singlepass_title.setText(childLevelBean.getName());
        //设置得星状态
        setStarImg(childLevelBean.getStars());
        //设置关卡列表顺序
        tv_singlepass_num.setText("" + childLevelBean.getOrderNumber());
        // The bean must be non-null, since every getter above is called on it. The order number is
        // turned into a string above because setText with an int would be read as a string
        // resource id.
        updateState(childLevelBean.getState(), childLevelBean.getStars());


    }

    /**
     * State -1 and any unknown value lock both targets. State 0 opens start and opens PK only when
     * stars is nonzero, and state 1 opens both whatever the star count. For example, state 0 with
     * 0 stars: start calls onStartPass, while PK shows the pass-first toast.
     */
    private void updateState(int state, int stars) {
        switch (state) {
            // Locked: the number background and both images use their locked versions, and each
            // tap only shows a toast.
            case -1:
                ll_singlepass_num.setBackgroundResource(R.drawable.bg_singlepass_btn_loss);
                iv_singlepass_start.setImageResource(R.drawable.iv_singlepass_break_unaccess);
                iv_singlepass_pk.setImageResource(R.drawable.iv_singlepass_pk_noaccess);

                iv_singlepass_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(context, "关卡还没有开启", Toast.LENGTH_SHORT).show();
                    }
                });
                iv_singlepass_pk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(context, "闯关成功之后才能PK呦！", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 0:
                ll_singlepass_num.setBackgroundResource(R.drawable.bg_singlepass_btn_get);
                iv_singlepass_start.setImageResource(R.drawable.iv_singlepass_break_start);
                iv_singlepass_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onStartPass();
                        }
                    }
                });
                // An open level that has no stars yet cannot be entered in PK mode.
                if (stars == 0) {
                    iv_singlepass_pk.setImageResource(R.drawable.iv_singlepass_pk_noaccess);
                    iv_singlepass_pk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(context, "闯关成功之后才能PK呦！", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    iv_singlepass_pk.setImageResource(R.drawable.iv_singlepass_pk_allow);
                    iv_singlepass_pk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onPk();
                            }
                        }
                    });
                }
                break;
            // Passed level: both targets call the listener regardless of stars.
            case 1:
                ll_singlepass_num.setBackgroundResource(R.drawable.bg_singlepass_btn_get);
                iv_singlepass_start.setImageResource(R.drawable.iv_singlepass_break_start);
                iv_singlepass_pk.setImageResource(R.drawable.iv_singlepass_pk_allow);
                iv_singlepass_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onStartPass();
                        }
                    }
                });
                iv_singlepass_pk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onPk();
                        }
                    }
                });
                break;
            default:
                // Unknown states behave like -1, except that the start image is
                // iv_singlepass_break_loss instead of iv_singlepass_break_unaccess.
                ll_singlepass_num.setBackgroundResource(R.drawable.bg_singlepass_btn_loss);
                iv_singlepass_start.setImageResource(R.drawable.iv_singlepass_break_loss);
                iv_singlepass_pk.setImageResource(R.drawable.iv_singlepass_pk_noaccess);

                iv_singlepass_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(context, "关卡还没有开启", Toast.LENGTH_SHORT).show();
                    }
                });
                iv_singlepass_pk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(context, "闯关成功之后才能PK呦！", Toast.LENGTH_SHORT).show();
                    }
                });
        }

    }

    /**
     * Fills stars from left to right. For example, 2 gives left and middle obtained and right
     * empty; any value outside 0 to 3 shows all three empty.
     */
    private void setStarImg(int stars) {
        switch (stars) {
            //无星
            case 0:
                setStars(R.drawable.iv_singlepass_star_loss, R.drawable.iv_singlepass_star_loss,
                        R.drawable.iv_singlepass_star_loss);
                break;
            //1颗星
            case 1:
                setStars(R.drawable.iv_singlepass_star_obtained, R.drawable.iv_singlepass_star_loss,
                        R.drawable.iv_singlepass_star_loss);
                break;
            //2颗星
            case 2:
                setStars(R.drawable.iv_singlepass_star_obtained, R.drawable.iv_singlepass_star_obtained,
                        R.drawable.iv_singlepass_star_loss);
                break;
            //3颗星
            case 3:
                setStars(R.drawable.iv_singlepass_star_obtained, R.drawable.iv_singlepass_star_obtained,
                        R.drawable.iv_singlepass_star_obtained);
                break;
            default:
                setStars(R.drawable.iv_singlepass_star_loss, R.drawable.iv_singlepass_star_loss,
                        R.drawable.iv_singlepass_star_loss);

        }
    }

    /**
     * Arguments are taken in the order left, middle, right, which differs from the field order.
     */
    private void setStars(int leftResId, int middleResId, int rightResId) {
        iv_singlepass_left_star.setImageResource(leftResId);
        iv_singlepass_middle_star.setImageResource(middleResId);
        iv_singlepass_right_star.setImageResource(rightResId);
    }

    public void setStartPassBtnListener(PassButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the two tap targets, made only when the level state allows them.
     */
    public interface PassButtonListener {
        void onStartPass();

        void onPk();
    }
}
