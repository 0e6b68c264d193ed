/*
 * A custom layout that shows one homework question as an answer card, switching between an option
 * grid, a fill-in input area with its own keyboards, a drag-to-fill area, an HTML question page
 * and a hint text, according to the question's show type. The constructor builds every child view
 * once, and setQuestion only toggles visibility and refills the active child. Height changes are
 * reported through ParamsHeightListener so the host can resize the card. Answers are collected by
 * requestAnswer, or by the WebView pages calling back through the BHWEB interface; either path
 * signals completion by sending an empty message 0 to the handler given to setHandler.
 */
package com.fennorix.psdapp.student.homework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.FillCallBack;
import com.fennorix.psdapp.student.homework.MoreSelectQuestonAdapter;
import com.fennorix.psdapp.student.homework.OneSelectQuestonAdapter;
import com.fennorix.psdapp.student.homework.bean.Options;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.view.keyboard.KeyBoardCallBack;
import com.fennorix.psdapp.student.homework.view.keyboard.KeyBoardStintCallBack;
import com.fennorix.psdapp.student.homework.view.keyboard.KeyboardView;
import com.fennorix.psdapp.student.homework.view.keyboard.LayoutEditText;

import java.util.List;

public class AnswerCardView extends RelativeLayout implements OptionalVeiw.FillInAnswerCardShowListener, OptionalVeiw.OnItemClickListener {
    private int showType = 0;       //显示的形式  0 作答形式 1 解析形式
    private Context context;
    private GridView gvOptions;
    private Question question;
    private OneSelectQuestonAdapter oneAdapter;
    private MoreSelectQuestonAdapter moreAdapter;
    private WebView webView;
    private WebView mSelwWebView;
    /**
     * Created centred in initViews and later resized by setmParams; the same object is reapplied
     * to the option grid each time a choice question is shown.
     */
    private RelativeLayout.LayoutParams params;
    private ScrollView sv_input;
    private LayoutEditText layoutEditText;
    /**
     * Screen size is read once in initViews; every input-area height and scroll offset below is a
     * fraction of screenHeight.
     */
    private int screenHeight;
    private int screenWidth;
    private KeyboardView keyBoardView;
    private FillQuestionLayoutView fractionKeyboard;
    private RelativeLayout layoutInput;
    private TextView tvHint;
    /**
     * Told when the fraction keyboard is shown or hidden, so the host can react to the extra
     * height.
     */
    private FractionVisibleListener visibleListener;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private ParamsHeightListener heightListener;
    /**
     * Receives an empty message 0 whenever an answer is ready; the caller owns it through
     * setHandler.
     */
    private Handler callbackHandler;
    private LayoutEditText.OnItemEditClick editClick;
    private FillInAnswerCardShowListener showListener;
    private OptionalVeiw fillInView;
    /**
     * Created in initViews with the no-argument Handler constructor, so it runs on the thread that
     * built the view; JavaScript callbacks use it to reach fillInView.
     */
    private Handler messageHandler;
    private WebViewLoadListener webViewLoadListener;
    private ImageView ivReusult;

    /**
     * The two load flags start false and are set by the pages' onPageFinished callbacks; both are
     * passed to WebViewLoadListener so the host can wait until the pages it needs are ready.
     */
    private boolean webPageLoaded = false;
    private boolean fillInLoaded = false;

    /**
     * Field initializers run after the superclass constructor, so getResources is already usable
     * here.
     */
    int titleHeight = (int) getResources().getDimension(R.dimen.DIMEN_80PX);

    public AnswerCardView(Context context) {
        this(context, null);
    }

    public AnswerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShowType);
        // Reads the first attribute of the ShowType styleable, defaulting to 0 (answering mode)
        // when the XML sets none; this must happen before initViews, which branches on showType.
        showType = a.getInt(0, 0);
        initViews();
    }

    public AnswerCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds all children in a fixed order; addView order sets drawing order, so later children
     * (input area, hint, drag-to-fill view) draw on top of the grid and WebView.
     */
    private void initViews() {
        screenWidth = ABAppUtil.getScreenWidth(context);
        screenHeight = ABAppUtil.getScreenHeight(context);
        initTitleBar();
        gvOptions = new GridView(context);
        gvOptions.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Spacing of 20px is also assumed by setmParams when it computes the grid height.
        gvOptions.setHorizontalSpacing(20);
        gvOptions.setVerticalSpacing(20);
        gvOptions.setVisibility(INVISIBLE);
        oneAdapter = new OneSelectQuestonAdapter(context);
        moreAdapter = new MoreSelectQuestonAdapter(context);
        addView(gvOptions);

        webView = new WebView(context);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript in the loaded page calls the methods of the JavaScript inner class through
        // the name BHWEB.
        webView.addJavascriptInterface(new JavaScript(), "BHWEB");
        webView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The flag is set even when no listener is registered yet, so a listener added
                // later still gets the right state on the next callback.
                webPageLoaded = true;
                if (webViewLoadListener != null) {
                    if (showType != 0) {   //非作答模式  无需等待 mSelwWebView 加载
                        // Outside answering mode the fill-in page is never used, so it counts as
                        // loaded and the host only has to wait for this page.
                        fillInLoaded = true;
                    }
                    webViewLoadListener.onPageLoaded(webPageLoaded, fillInLoaded);
                }
            }
        });
        webView.loadUrl("file:///android_asset/ligature/ligaturehl/page/index.html");
        webView.setVisibility(INVISIBLE);
        addView(webView);

        // The result icon exists only outside answering mode; refreshAdapters creates it later if
        // showType changes after construction.
        if (showType != 0) {
            ivReusult = new ImageView(context);
            int wiDth = (int) getResources().getDimension(R.dimen.DIMEN_60PX);
            RelativeLayout.LayoutParams ivParams = new LayoutParams(wiDth, wiDth);
            ivParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ivReusult.setLayoutParams(ivParams);
            addView(ivReusult);
        }
        initInputView();
        initHintView();
        initOptionalView();
        // Moves the drop result from the JavaScript thread to this view's thread: arg1 is the
        // filling position and arg2 the option index, as packed by the three-argument
        // popUserAnswer.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                fillInView.updateOption(msg.arg1, msg.arg2);
                super.handleMessage(msg);
            }
        };
    }

    private void initOptionalView() {
        fillInView = new OptionalVeiw(context);
        // The height comes from fillInView itself, and the view is centred vertically in the card.
        RelativeLayout.LayoutParams fillInViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, fillInView.getvHeight());
        fillInViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        fillInView.setLayoutParams(fillInViewParams);
        fillInView.setListener(this);
        fillInView.setItemClickListener(this);
        if (heightListener != null) {
            heightListener.onHeightChanged(fillInView.getvHeight());
        }
        addView(fillInView);
    }

    /**
     * The fill-in WebView is supplied by the host rather than built here; until it is set,
     * showFillQuestion and setFillUserAnswer must not be reached in answering mode.
     */
    public void setmSelWebViewl(WebView webView) {
        mSelwWebView = webView;
        if(mSelwWebView != null) {
            mSelwWebView.getSettings().setJavaScriptEnabled(true);
            mSelwWebView.addJavascriptInterface(new JavaScript(), "BHWEB");
            mSelwWebView.loadUrl("file:///android_asset/fillin/fillIn.html");
            // The client is attached after loadUrl is called; its onPageFinished marks the fill-in
            // page loaded and reports both flags.
            mSelwWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    fillInLoaded = true;
                    if (webViewLoadListener != null) {
                        webViewLoadListener.onPageLoaded(webPageLoaded, fillInLoaded);
                    }
                }
            });
        }
    }

    private void initTitleBar() {
        titleLayout = new RelativeLayout(context);
        // The title bar height is titleHeight, which setmParams adds to the height it reports.
        titleLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight));
        titleText = new TextView(context);
        titleLayout.addView(titleText);
        RelativeLayout.LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tvParams.leftMargin = 20;
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setTextSize(15);
        titleText.setLayoutParams(tvParams);
        titleLayout.setId(R.id.title_name);
        addView(titleLayout);
    }

    private void initHintView() {
        tvHint = new TextView(context);
        // showType 1 shows the text for viewing subjective answers; any other value shows the
        // paper-answer instruction.
        String hint = showType == 1 ? "主观题答案,请返回查看" : "此题请在纸上作答，并标注题号，作答\n后拍照添加到右上角的答题卡中";
        tvHint.setText(hint);
        tvHint.setGravity(Gravity.CENTER);
        // tvHint is screenHeight / 6 tall; the default case of setQuestion reports the same
        // height.
        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight / 6);
        lp.addRule(CENTER_IN_PARENT);
        tvHint.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight / 6));
        tvHint.setVisibility(INVISIBLE);
        addView(tvHint);
    }

    private void initInputView() {
        layoutInput = new RelativeLayout(context);
        layoutInput.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Each blank row is screenHeight / 15 tall; the scroll offsets computed in editClick,
        // onNext and onPrevious assume this row height.
        layoutEditText = new LayoutEditText(context, screenHeight / 15);
        layoutEditText.setOrientation(LinearLayout.VERTICAL);
        layoutEditText.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Tapping a blank opens the keyboard if it is hidden, reports a taller card, then scrolls
        // the tapped row near the top of sv_input.
        editClick = new LayoutEditText.OnItemEditClick() {
            @Override
            public void onItemClick(int item) {
                if (keyBoardView.getVisibility() == GONE) {
                    keyBoardView.setVisibility(VISIBLE);
                    if (heightListener != null) {
                        // Heights use integer division first: with screenHeight 1920, types 1001
                        // and 1000 give 384 * 3 = 1152 and type 1002 gives (int)(384 * 2.5) = 960.
                        if (keyBoardView.getCurrentKeyboardType() == 1001) {
                            heightListener.onKeyboardHeightChanged(screenHeight / 5 * 3);
                        } else if (keyBoardView.getCurrentKeyboardType() == 1002) {
                            heightListener.onKeyboardHeightChanged((int) (screenHeight / 5 * 2.5));
                        } else if (keyBoardView.getCurrentKeyboardType() == 1000) {
                            heightListener.onKeyboardHeightChanged(screenHeight / 5 * 3);
                        }
                    }
                }
                // With screenHeight 1920 the row is 128, the offset 192 and half a row 64, so
                // position 3 scrolls to 3 * 128 - 192 + 64 = 256.
                int d = (layoutEditText.getCurrentEditPosition()) * (screenHeight / 15) - (screenHeight / 10) + (screenHeight / 15) / 2;
                sv_input.scrollTo(0, d);
            }
        };
        layoutEditText.setOnItemClick(editClick);
        layoutEditText.setKeyBoardStintCallBack(new KeyBoardStintCallBack() {
            @Override
            public void onKeyText(String key) {
                keyBoardView.showMaxLengthTip(key);
            }
        });
        sv_input = new ScrollView(context);
        // The blanks scroll inside a window one fifth of the screen tall, the same height reported
        // when the keyboard hides.
        sv_input.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight / 5));
        sv_input.addView(layoutEditText, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        sv_input.setId(R.id.sv_input);
        layoutInput.addView(sv_input);
        // The keyboard is laid out below sv_input, and the fraction keyboard is placed above the
        // keyboard, so it overlays the bottom of the input area when shown.
        keyBoardView = new KeyboardView(context, screenWidth, screenHeight);
        keyBoardView.setId(R.id.layout_keyboard);
        fractionKeyboard = new FillQuestionLayoutView(context);
        fractionKeyboard.setKeyBoardStintCallBack(new KeyBoardStintCallBack() {
            @Override
            public void onKeyText(String key) {
                keyBoardView.showMaxLengthTip(key);
            }
        });
        // Sets a starting keyboard type; setQuestion switches it per subject for fill-in
        // questions.
        keyBoardView.switchKeyboard(1002);
        RelativeLayout.LayoutParams Kparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        Kparams.addRule(RelativeLayout.BELOW, R.id.sv_input);
        RelativeLayout.LayoutParams Fparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        Fparams.addRule(RelativeLayout.ABOVE, R.id.layout_keyboard);
        keyBoardView.setLayoutParams(Kparams);
        fractionKeyboard.setLayoutParams(Fparams);
        keyBoardView.setVisibility(GONE);
        fractionKeyboard.setVisibility(GONE);
        layoutInput.addView(keyBoardView);
        layoutInput.addView(fractionKeyboard);
        keyBoardView.setOnClickKeyFinishListener(new KeyBoardCallBack() {
            @Override
            public void onInput(String textInput) {
                //根据当前的编辑框选择向哪里输入文字
                if (fractionKeyboard.getVisibility() == VISIBLE) {
                    fractionKeyboard.getCurrentEditText().append(textInput);
                } else {
                    layoutEditText.insertText(textInput);
                }
            }

            @Override
            public void onDelete() {
                // Removes the last character of the current field, not the character at the
                // cursor, and does nothing on an empty field.
                int textLength;
                if (fractionKeyboard.getVisibility() == VISIBLE) {
                    if (fractionKeyboard.getCurrentEditText().getText().length() != 0) {
                        textLength = fractionKeyboard.getCurrentEditText().getText().length();
                        fractionKeyboard.getCurrentEditText().getText().delete(textLength - 1, fractionKeyboard.getCurrentEditText().getText().length());
                    }
                } else {
                    if (layoutEditText.getCurrentEditText().getText().length() != 0) {
                        textLength = layoutEditText.getCurrentEditText().getText().length();
                        layoutEditText.getCurrentEditText().getText().delete(textLength - 1, layoutEditText.getCurrentEditText().getText().length());
                    }
                }

                // Runs after every delete, whichever field was edited.
                layoutEditText.deleteImageSpans();
            }

            @Override
            public void onClear() {
                // Empties the current field of whichever editor is visible; an empty field is left
                // untouched.
                int start;          //获得删除的起点
                if (fractionKeyboard.getVisibility() == VISIBLE) {
                    start = fractionKeyboard.getCurrentEditText().getSelectionStart();
                    if (fractionKeyboard.getCurrentEditText().getText().length() != 0) {
                        fractionKeyboard.getCurrentEditText().getText().delete(0, start);
                        fractionKeyboard.getCurrentEditText().getText().clear();
                    }
                } else {
                    start = layoutEditText.getCurrentEditText().getSelectionStart();
                    if (layoutEditText.getCurrentEditText().getText().length() != 0) {
                        layoutEditText.getCurrentEditText().getText().delete(0, start);
                        layoutEditText.getCurrentEditText().getText().clear();
                    }
                }
            }

            @Override
            public void onNext() {
                //将本地的编辑框向下移动
                layoutEditText.moveToNext();
                int i1 = (layoutEditText.getCurrentEditPosition()) * (screenHeight / 15);
                int j = screenHeight / 10;
                if (j <= i1) {
                    int d = i1 - j - (screenHeight / 15) / 2;
                    sv_input.scrollTo(0, d);

                }
            }

            @Override
            public void onPrevious() {
                //将本地的编辑框向上移动
                layoutEditText.moveToPrevious();
                int i1 = (layoutEditText.getCurrentEditPosition()) * (screenHeight / 15);
                int j = screenHeight / 10;
                if (j <= i1) {
                    int d = i1 - j - (screenHeight / 15) / 2;
                    sv_input.scrollTo(0, d);
                }
            }

            @Override
            public void onHide() {
                //结束之后隐藏键盘
                keyBoardView.setVisibility(GONE);
                fractionKeyboard.setVisibility(GONE);
                //然后重置相关信息
                if (heightListener != null) {
                    heightListener.onKeyboardHeightChanged(screenHeight / 5);
                }
                if (visibleListener != null) {
                    visibleListener.onKeyboardHide();
                }
            }

            @Override
            public void onToggleStyle() {
                if (fractionKeyboard.getVisibility() == GONE) {
                    fractionKeyboard.setVisibility(VISIBLE);
                    if (visibleListener != null) {
                        visibleListener.onKeyboardShow();
                    }
                } else {
                    fractionKeyboard.setVisibility(GONE);
                    if (visibleListener != null) {
                        visibleListener.onKeyboardHide();
                    }
                }
            }
        });
        fractionKeyboard.setFillCallBack(new FillCallBack() {
            @Override
            public void onAnswerCleared(String stem) {

            }

            @Override
            public void onAnswerFilled(String option) {
                layoutEditText.insertFractionText(option);
                if (visibleListener != null) {
                    visibleListener.onKeyboardHide();
                }
            }
        });
        addView(layoutInput);
    }

    /**
     * A null question clears the stored question and leaves every child as it was; otherwise both
     * keyboards close and the children are reset for the new question.
     */
    public void setQuestion(Question targetQuestion) {
        if (targetQuestion == null) {
            question = null;
            return;
        }
        keyBoardView.setVisibility(GONE);
        fractionKeyboard.setVisibility(GONE);
        question = targetQuestion;
        if (question != null) {
            setIvReusthideImage(question.getCorrectResult());
        }
        // Integer.valueOf throws NumberFormatException if the show type id is not numeric, so
        // callers must pass questions with a numeric id.
        final int showTypeId = Integer.valueOf(question.getShowTypeId());
        // Visibility and title are set before the type-specific branch, which then fills only the
        // child it made visible.
        setVisibilityByType(showTypeId);
        setTypeTitle(showTypeId);
        switch (showTypeId) {
            case 1:
            case 2:
            case 9: {
                if (question.getOptionsList() != null) {
                    gvOptions.setVisibility(VISIBLE);
                    // The grid is sized before options are set, so the reported height matches the
                    // option count.
                    setmParams(question.getOptionsList().size());
                    fillOptions(showTypeId, question.getOptionsList());
                } else {
                    gvOptions.setVisibility(INVISIBLE);
                }
                setIvReusthide(VISIBLE);
                break;
            }
            case 10: {
                //填空题
                sv_input.scrollTo(0, 0);
                setIvReusthide(GONE);
                layoutEditText.setLayoutEditText(question);
                int h = 0;
                // With screenHeight 1920, h is 384 when the keyboard is closed and 1152 when open.
                if (keyBoardView.getVisibility() == GONE) {
                    h = screenHeight / 5;
                } else {
                    h = screenHeight / 5 * 3;
                }
                // The subject id picks the keyboard layout; any other id keeps the type last
                // chosen.
                switch (Integer.valueOf(question.getSubjectId())) {
                    case 10010:
                        keyBoardView.switchKeyboard(1002);
                        break;
                    case 10011:
                        keyBoardView.switchKeyboard(1001);
                        break;
                    case 10012:
                        keyBoardView.switchKeyboard(1000);
                        break;
                }
                //填空题需要设置规定高度
                if (heightListener != null) {
                    heightListener.onKeyboardHeightChanged(h);
                }
                // Outside answering mode the blanks show results and stop responding to taps; in
                // answering mode the tap handler is reattached and earlier results cleared, since
                // the same view is reused across questions.
                if (showType != 0) {
                    layoutEditText.showResults();
                    layoutEditText.setOnItemClick(null);
                } else {
                    if (editClick != null) {
                        layoutEditText.setOnItemClick(editClick);
                    }
                    layoutEditText.resetResults();
                }
                break;
            }
            case 11: {
                setIvReusthide(GONE);
                showOptionalQuestion();
                break;
            }
            case 12: {
                setIvReusthide(GONE);
                showWebQuestion();
                break;
            }
            // Types not handled above show the hint text, and the reported height matches tvHint's
            // screenHeight / 6.
            default: {
                setIvReusthide(GONE);
                if (heightListener != null) {
                    heightListener.onKeyboardHeightChanged(screenHeight / 6);
                }
                break;
            }
        }
    }

    /**
     * Only the choice types 1, 2 and 9 have a title bar; for all others it is removed from layout.
     */
    private void setTypeTitle(int showTypeId) {
        titleLayout.setVisibility(VISIBLE);
        switch (showTypeId) {
            case 1:
                titleText.setText("单选题");
                break;
            case 2:
                titleText.setText("多选题");
                break;
            case 9:
                titleText.setText("判断题");
                break;
            default:
                titleLayout.setVisibility(GONE);
                break;
        }
    }

    /**
     * Has no effect in answering mode or when the result icon was never created.
     */
    private void setIvReusthide(int hide) {
        if (ivReusult != null) {
            if (showType != 0) {
                ivReusult.setVisibility(hide);
            }
        }
    }

    /**
     * Maps the correct-result codes "1", "2" and "3" to the error, half and correct icons; any
     * other value, null included, clears the icon and hides it.
     */
    private void setIvReusthideImage(String correctResult) {
        if (ivReusult != null) {
            if (showType != 0) {
                if ("1".equals(correctResult)) {
                    ivReusult.setBackgroundResource(R.drawable.icon_look_homework_error);
                } else if ("2".equals(correctResult)) {
                    ivReusult.setBackgroundResource(R.drawable.icon_look_homework_half);
                } else if ("3".equals(correctResult)) {
                    ivReusult.setBackgroundResource(R.drawable.icon_look_homework_correct);
                } else {
                    ivReusult.setBackgroundResource(0);
                    ivReusult.setVisibility(GONE);
                }
            }
        }

    }


    /**
     * Type 10 copies the typed blanks into the question and signals at once; type 12 asks the page
     * for its answer, and this branch sends no message itself, since the two-argument
     * popUserAnswer is what signals for that type.
     */
    public void requestAnswer() {
        if (question != null) {
            final int showTypeId = Integer.valueOf(question.getShowTypeId());
            switch (showTypeId) {
                case 10:
                    question.setUserAnswerBeans(layoutEditText.getCurrentAllText());
                    if (callbackHandler != null) {
                        callbackHandler.sendEmptyMessage(0);
                    }
                    break;
                case 12:
                    webView.loadUrl("javascript:getUserAnswer()");
                    break;
                default:
                    if (callbackHandler != null) {
                        callbackHandler.sendEmptyMessage(0);
                    }
                    break;
            }
        } else {
            if (callbackHandler != null) {
                callbackHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Up to four options fit on one row, more use two rows, with at most four columns: 3 options
     * give 1 row of 3 columns, 6 give 2 rows of 4.
     */
    private void setmParams(int size) {
        int rows = 1;
        if (size <= 4) {
            rows = 1;
        } else {
            rows = 2;
        }
        int cols;
        cols = size >= 4 ? 4 : size;
        int ih = (int) getResources().getDimension(R.dimen.DIMEN_100PX);
        // Adds 20px of spacing per extra row to the row height: with 2 rows, ih becomes
        // DIMEN_100PX + 20 and the grid is 20 + 2 * ih tall.
        int horizontalValues = 20 * (rows - 1);
        ih += horizontalValues;
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, 20 + rows * ih);
            params.addRule(CENTER_IN_PARENT);
        } else {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = 20 + rows * ih;
        }
        // Columns are a quarter of the screen wide whatever the column count, so fewer options
        // leave spare width.
        gvOptions.setColumnWidth(screenWidth / 4);
        gvOptions.setNumColumns(cols);
        gvOptions.setLayoutParams(params);
        if (heightListener != null) {
            // The reported height adds the title bar and a 20px margin to the grid height.
            heightListener.onHeightChanged(20 + rows * ih + titleHeight + 20);
        }
    }

    public void setParamsHeightListener(ParamsHeightListener heightListener) {
        this.heightListener = heightListener;
    }

    /**
     * 设置可控件的可见性
     */
    private void setVisibilityByType(int showTypeId) {
        switch (showTypeId) {
            case 1:
            case 2:
            case 9: {
                //单选多选题、判断题
                gvOptions.setVisibility(VISIBLE);
                webView.setVisibility(INVISIBLE);
                layoutInput.setVisibility(INVISIBLE);
                tvHint.setVisibility(INVISIBLE);
                fillInView.setVisibility(INVISIBLE);
                break;
            }
            case 10: {
                //填空题
                gvOptions.setVisibility(INVISIBLE);
                webView.setVisibility(INVISIBLE);
                layoutInput.setVisibility(VISIBLE);
                fillInView.setVisibility(INVISIBLE);
                tvHint.setVisibility(INVISIBLE);
                break;
            }
            case 11: {
                gvOptions.setVisibility(INVISIBLE);
                webView.setVisibility(INVISIBLE);
                layoutInput.setVisibility(INVISIBLE);
                tvHint.setVisibility(INVISIBLE);
                fillInView.setVisibility(VISIBLE);
                break;
            }
            case 12: {
                gvOptions.setVisibility(INVISIBLE);
                webView.setVisibility(VISIBLE);
                layoutInput.setVisibility(INVISIBLE);
                tvHint.setVisibility(INVISIBLE);
                fillInView.setVisibility(INVISIBLE);
                break;

            }
            default: {
                gvOptions.setVisibility(INVISIBLE);
                webView.setVisibility(INVISIBLE);
                layoutInput.setVisibility(INVISIBLE);
                tvHint.setVisibility(VISIBLE);
                fillInView.setVisibility(INVISIBLE);
                break;
            }
        }
    }


    /**
     * Single choice (1) and true/false (9) share the single-select adapter; multiple choice (2)
     * uses the multi-select one, and other types leave the grid as it was.
     */
    private void fillOptions(int showTypeId, List<Options> optionsbeans) {
        switch (showTypeId) {
            case 1:
            case 9: {
                gvOptions.setAdapter(oneAdapter);
                oneAdapter.setData(optionsbeans);
                break;
            }
            case 2: {
                gvOptions.setAdapter(moreAdapter);
                moreAdapter.setData(optionsbeans);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Tells the host to reset its height, then calls a page function with the stored answer values
     * inlined raw into the script, so they must already be valid JavaScript literals; answering
     * mode calls showQuestion and other modes call showResult.
     */
    private void showWebQuestion() {
        if (heightListener != null) {
            heightListener.onHeightReset(0);
        }
        if (showType == 0) {
            webView.loadUrl("javascript:showQuestion(" + question.getUserAnswerOption() + "," + question.getJsonAnswer() + "," + question.getC() + ")");
        } else {
            webView.loadUrl("javascript:showResult(" + question.getUserAnswerOption() + "," + question.getJsonAnswer() + "," + question.getC() + ")");
        }
        webView.setVisibility(VISIBLE);
    }

    /**
     * Uses the first option's index as the starting user option and the question index as the id
     * passed to the page; nothing is shown unless StringUtil.isEmpty returns false for all three
     * values.
     */
    private void showOptionalQuestion() {
        String answer = question.getJsonAnswer();
        String userAnswerOption = "";
        if (!Util.isEmpty(question.getOptionsList())) {
            userAnswerOption = question.getOptionsList().get(0).getIndex() + "";
        }
        String subjectId = question.getIndex() + "";
        if (!StringUtil.isEmpty(answer, userAnswerOption, subjectId)) {
            // The page is called before fillInView gets its options, and the card is resized to
            // fillInView's height.
            showFillQuestion(answer, userAnswerOption, "0", subjectId);
            if (heightListener != null) {
                heightListener.onHeightChanged(fillInView.getvHeight());
            }
            fillInView.setData(question.getOptionsList());
        }
    }


    /**
     * Runs only in answering mode and needs mSelwWebView set through setmSelWebViewl; the values
     * are inlined into the script unquoted.
     */
    private void showFillQuestion(String answer, String userAnswerOption, String c, String subjectId) {
        if (showType == 0) {
            mSelwWebView.loadUrl("javascript:showQuestion(" + answer + "," + userAnswerOption + "," + c + "," + subjectId + ")");
        }
    }

    /**
     * Sends the chosen option, its position and the question index to the fill-in page; answer is
     * accepted but not placed in the script.
     */
    private void setFillUserAnswer(String answer, String userAnswerOption, String c, String subjectId) {
        if (showType == 0) {
            mSelwWebView.loadUrl("javascript:setUserAnswer(" + userAnswerOption + "," + c + "," + subjectId + ")");
        }
    }


    @Override
    public void onAnswerSelected() {
        if (showListener != null) {
            showListener.onPreviousQuestion();
        }
    }

    @Override
    public void onAnswerCleared() {
        if (showListener != null) {
            showListener.showAdError();
        }
    }

    /**
     * index comes from fillInView and must be within the options list, which get(index) uses to
     * look up the option's own index.
     */
    @Override
    public void onItemClick(int index) {
        String answer = question.getJsonAnswer();
        String userAnswerOption = "";
        if (!Util.isEmpty(question.getOptionsList())) {
            userAnswerOption = question.getOptionsList().get(index).getIndex() + "";
        }
        if (!StringUtil.isEmpty(answer, userAnswerOption, question.getQuestionId())) {
            setFillUserAnswer(answer, userAnswerOption, index + "", question.getIndex() + "");
        }
    }

    /**
     * 供页面调用的js接口
     */
    public class JavaScript {
        @JavascriptInterface
        public void popUserAnswer(String UserAnswerOption, String UserAnswer) {
            // Accepts the call only while the current question is type 12; the answer string is
            // stored even if no handler is set.
            if ("12".equals(question.getShowTypeId())) {
                question.setUserAnswerOption(UserAnswerOption);
                if (callbackHandler != null) {
                    callbackHandler.sendEmptyMessage(0);
                    // Marks the question answered only when a handler exists and the answer text
                    // is longer than two characters.
                    if (UserAnswerOption.length() > 2) {
                        question.setIsRespond(true);
                    }
                }
            }
        }

        /**
         * 选项填入位置的回调，交给主线程更新选项
         */
        @JavascriptInterface
        public void popUserAnswer(String userAnswerOption, String fillingposition, String answerId) {
            // Accepts drops only for type 11, for the current question's index, with all three
            // values present and both numbers parseable; anything else is ignored.
            if ("11".equals(question.getShowTypeId())) {
                if (!StringUtil.isEmpty(answerId, fillingposition, userAnswerOption)) {
                    if (answerId.equals(question.getIndex() + "")) {
                        if (!Util.isEmpty(question.getOptionsList())) {
                            int x = 0;
                            int y = 0;
                            try {
                                x = Integer.parseInt(fillingposition);
                                y = Integer.parseInt(userAnswerOption);
                            } catch (Exception e) {
                                return;
                            }
                            Message msg = new Message();
                            msg.arg1 = x;
                            msg.arg2 = y;
                            // The view is updated on messageHandler's thread, because fillInView
                            // must not be touched from the WebView thread.
                            messageHandler.sendMessage(msg);
                        }
                    }
                }
            }
        }
    }

    public interface FractionVisibleListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    /**
     * onKeyboardHeightChanged follows keyboard and input-area changes, onHeightChanged follows
     * content sizing, and onHeightReset is sent before a type 12 page is shown.
     */
    public interface ParamsHeightListener {
        void onKeyboardHeightChanged(int h);

        void onHeightChanged(int h);

        void onHeightReset(int h);
    }


    public void setHandler(Handler handler) {
        callbackHandler = handler;
    }

    public interface FillInAnswerCardShowListener {
        void onPreviousQuestion();

        void showAdError();
    }

    public void setListener(FillInAnswerCardShowListener listener) {
        this.showListener = listener;
    }

    /**
     * Changes showType after construction; the adapters and fillInView get the same mode, but
     * choices made in initViews, such as the hint text, are not rebuilt.
     */
    public void setIsClick(int isClick) {
        this.showType = isClick;
        oneAdapter.setClickMode(isClick);
        moreAdapter.setClickMode(isClick);
        fillInView.setIsClick(isClick);
    }

    public void setFractionVisibleListener(FractionVisibleListener listener) {
        visibleListener = listener;
    }

    public interface WebViewLoadListener {
        public void onPageLoaded(boolean webPageLoaded, boolean fillInPageLoaded);


        public void onLoadPrepared();
    }

    /**
     * onLoadPrepared is called immediately, so the listener must not be null.
     */
    public void setWebViewLoadListener(WebViewLoadListener webViewLoadListener) {
        this.webViewLoadListener = webViewLoadListener;
        this.webViewLoadListener.onLoadPrepared();
    }


    /**
     * Redraws both adapters, then creates the result icon if the mode now needs one and it does
     * not exist yet, or hides an existing one.
     */
    public void refreshAdapters() {
        oneAdapter.notifyDataSetChanged();
        moreAdapter.notifyDataSetChanged();
        if (showType != 0 && ivReusult == null) {
            ivReusult = new ImageView(context);
            int wiDth = (int) getResources().getDimension(R.dimen.DIMEN_60PX);
            RelativeLayout.LayoutParams ivParams = new LayoutParams(wiDth, wiDth);
            ivParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ivReusult.setLayoutParams(ivParams);
            addView(ivReusult);
        } else if (ivReusult != null) {
            ivReusult.setVisibility(GONE);
        }
    }


}
