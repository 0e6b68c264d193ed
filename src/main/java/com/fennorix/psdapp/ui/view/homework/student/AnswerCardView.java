/*
 * AnswerCardView is the answer area for one homework question. setQuestion reads the question's
 * show type, makes one input surface visible (choice grid, fill-in row editor with custom
 * keyboard, web-page question, selection fill-in view, or a photo hint) and reports layout heights
 * to ParamsHeightListener. User input goes back into the Question object: directly from the row
 * editor in submitAnswer, and from the two WebViews through the "BHWEB" JavaScript bridge.
 * handler2 is then signalled, and option updates are posted to handler for the UI thread. A
 * non-zero isClick turns on the result icon, disables typing and makes the web page call
 * showResult instead of showQuestion.
 */
package com.fennorix.psdapp.ui.view.homework.student;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennorix.android.util.ConvertUtil;
import com.fennorix.android.util.NetworkUtils;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.StyleableAttrs;
import com.fennorix.psdapp.bean.homework.student.Options;
import com.fennorix.psdapp.bean.homework.student.Question;
import com.fennorix.psdapp.ui.adapter.homework.MultipleChoiceAdapter;
import com.fennorix.psdapp.ui.adapter.homework.SingleChoiceAdapter;
import com.fennorix.psdapp.ui.view.homework.student.keyboard.KeyboardFinishListener;
import com.fennorix.psdapp.ui.view.homework.student.keyboard.KeyboardView;
import com.fennorix.psdapp.ui.view.homework.student.keyboard.LayoutEditText;

import java.util.List;

/**
 * Function:  作答区域
 */

public class AnswerCardView extends RelativeLayout implements OptionalVeiw.OptionalViewListener, OptionalVeiw.OptionClickListener {

    /**
     * 题目model
     */
    private Question question;

    private GridView gridView;
    private MultipleChoiceAdapter multiChoiceAdapter;
    private SingleChoiceAdapter singleChoiceAdapter;
    private WebView webView;
    /**
     * Receives previous/next requests that OptionalVeiw raises through this view's onPrevious and
     * onNext.
     */
    private CardNavigationListener listener;
    private ImageView imageView;
    private Context context;
    private int screenWidth, screenHeight;
    //标题部分

    private RelativeLayout titleLayout;
    private TextView titleText;
    //#########################输入布局###########################

    private LayoutEditText editText;
    private ScrollView scrollView;
    private KeyboardView keyboardView;
    //分数输入键盘
    private FractionLayoutView fractionLayout;
    private RelativeLayout keyboardLayout;
    private RelativeLayout.LayoutParams gridLayoutParams;
    private ParamsHeightListener paramsHeightListener;

    /**
     * Supplied from outside through setHandler; it gets an empty message 0 whenever an answer has
     * been stored on the question.
     */
    private Handler handler2;
    //布局输入item点击监听
    private LayoutEditText.OnItemClickListener itemClickListener;
    /**
     * Selection fill-in view (type 11); it is updated on the UI thread through handler when the
     * fill-in page reports a choice.
     */
    private OptionalVeiw optionalView;
    /**
     * Built in initViews on the constructing thread, so bridge calls that arrive on a WebView
     * thread reach optionalView.updateOption on that thread.
     */
    private Handler handler;
    private TextView hintText;
    /**
     * Read from styled attribute index 0 (default 0) and changeable through setIsClick; every
     * branch tests only zero versus non-zero.
     */
    private int isClick = 0;
    /**
     * webView是否加载完成
     */
    private boolean pageLoaded = false, fillPageLoaded = false;
    private WebLoadListener webLoadListener;
    /**
     * Field initializers run after super(), so getResources is already usable; this height is
     * added to the grid height reported in setmParams.
     */
    int titleHeight = (int) getResources().getDimension(R.dimen.DIMEN_80PX);
    private WebView fillWebView;
    private FractionVisibleListener fractionVisibleListener;

    public AnswerCardView(Context context) {
        this(context, null);
    }

    public AnswerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only index 0 of the ShowType attribute set is read; with no attrs or no value, isClick
        // stays 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.RoundProgressBarStyleable.ShowType);
        isClick = typedArray.getInt(0, 0);
        initViews();
    }

    public AnswerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children are added in this order, so later views (keyboard area, hint, optional view) are
     * drawn on top of the grid and web view when their areas overlap.
     */
    private void initViews() {

        //初始化标题部分
        screenWidth = NetworkUtils.getScreenWidth(context);
        screenHeight = NetworkUtils.getScreenHeight(context);
        initTitle();

        gridView = new GridView(context);
        gridView.setSelector(new ColorDrawable(0));
        gridView.setHorizontalSpacing(20);
        gridView.setVerticalSpacing(20);
        gridView.setVisibility(INVISIBLE);
        singleChoiceAdapter = new SingleChoiceAdapter(context);
        multiChoiceAdapter = new MultipleChoiceAdapter(context);
        addView(gridView);


        // The main WebView is loaded once here and reused for every type 12 question;
        // showWebQuestion only calls page scripts on it and never reloads it.
        webView = new WebView(context);
        gridLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        gridLayoutParams.addRule(CENTER_IN_PARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        // The same bridge class is registered under the same name on the fill-in WebView, so both
        // pages call the popUserAnswer overloads below; the show type check inside each picks
        // which one acts.
        webView.addJavascriptInterface(new JavaScript(), "BHWEB");
        webView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT));
        // onPageFinished reports only when a listener is set; a finish that happens before
        // setWebViewLoadListener still sets pageLoaded but sends no callback.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoaded=true;
                if (webLoadListener != null) {
                    // With a non-zero isClick the fill-in page scripts are never run (see
                    // loadShowQuestionJs), so the fill-in page is also reported as loaded here.
                    if (isClick!=0){
                        fillPageLoaded=true;
                    }
                    webLoadListener.onPageLoaded(pageLoaded,fillPageLoaded);
                }
            }
        });
        webView.loadUrl("file:///android_asset/ligature/ligaturehl/page/index.html");
        webView.setVisibility(INVISIBLE);
        addView(webView);

        // The result icon is created only when isClick is already non-zero at construction time;
        // refreshAdapters creates it later if setIsClick changes the mode afterwards.
        if (isClick != 0) {
            imageView = new ImageView(context);
            int w = (int) getResources().getDimension(R.dimen.DIMEN_60PX);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(w, w);
            p.addRule(ALIGN_PARENT_RIGHT);
            imageView.setLayoutParams(p);
            addView(imageView);
        }
        //输入框初始化
        initInputArea();
        //文本提示

        initHintText();
        initOptionalView();
        // arg1 carries the option position and arg2 the parsed answer id, as packed in the
        // three-argument popUserAnswer.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                optionalView.updateOption(msg.arg1, msg.arg2);
                super.handleMessage(msg);
            }
        };
    }




    //选填选择类试题
    private void initOptionalView() {
        optionalView = new OptionalVeiw(context);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, optionalView.getvHeight());
        p.addRule(CENTER_VERTICAL);
        optionalView.setLayoutParams(p);
        optionalView.setListener(this);
        optionalView.setItemClickListener(this);
        // During the constructor paramsHeightListener has not been set yet, so this report never
        // fires from initViews; showOptionsQuestion reports the same height later.
        if (paramsHeightListener != null)
            paramsHeightListener.onHeightChanged(optionalView.getvHeight());
        addView(optionalView);
    }

    /**
     * 设置选填题使用的webview
     *
     * @param webView
     */
    public void setmSelWebViewl(WebView webView) {
        // Must be called before a type 11 question is shown with isClick 0, because
        // loadShowQuestionJs and loadSetAnswerJs call fillWebView without a null check.
        this.fillWebView = webView;
        if (fillWebView != null) {
            fillWebView.getSettings().setJavaScriptEnabled(true);
            fillWebView.addJavascriptInterface(new JavaScript(), "BHWEB");
            fillWebView.loadUrl("file:///android_asset/fillin/fillIn.html");
            fillWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    fillPageLoaded = true;
                    if (webLoadListener != null) {
                        webLoadListener.onPageLoaded(pageLoaded, fillPageLoaded);
                    }
                }
            });
        }
    }

    private void initTitle() {
        titleLayout = new RelativeLayout(context);
        titleLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight));
        titleText = new TextView(context);
        titleLayout.addView(titleText);
        LayoutParams txtParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtParams.addRule(CENTER_VERTICAL);
        txtParams.leftMargin = 20;
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setTextSize(15);
        titleText.setLayoutParams(txtParams);
        titleLayout.setId(R.id.title_name);
        addView(titleLayout);
    }

    private void initHintText() {
        hintText = new TextView(context);
        hintText.setText("此题请在纸上作答，并标注题号，作答\n后拍照添加到右上角的答题卡中");
        hintText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, screenHeight / 6);
        p.addRule(CENTER_IN_PARENT);
        hintText.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, screenHeight / 6));
        hintText.setVisibility(View.INVISIBLE);
        addView(hintText);
    }

    private void initInputArea() {
        keyboardLayout = new RelativeLayout(context);
        keyboardLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        //键盘没有显示的时候 输入控件的显示
        editText = new LayoutEditText(context, screenHeight / 15);
        editText.setOrientation(LinearLayout.VERTICAL);
        editText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        itemClickListener = new LayoutEditText.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only a hidden keyboard is opened and its height reported; a tap while it is
                // already open only scrolls.
                if (keyboardView.getVisibility() == GONE) {
                    //键盘显示
                    keyboardView.setVisibility(VISIBLE);
                    if (paramsHeightListener != null){
                        // The reported height depends on the current keyboard type; with
                        // screenHeight 1500, types 1001 and 1000 report 1500 / 5 * 3 = 900 and
                        // type 1002 reports (int)(300 * 2.5) = 750; any other type reports
                        // nothing.
                        if (keyboardView.getCurrentKeyboardType()==1001){
                            paramsHeightListener.onKeyboardHeightChanged(screenHeight / 5 * 3);
                        }else if (keyboardView.getCurrentKeyboardType()==1002){
                            paramsHeightListener.onKeyboardHeightChanged((int) (screenHeight / 5 * 2.5));
                        }else if (keyboardView.getCurrentKeyboardType()==1000){
                            paramsHeightListener.onKeyboardHeightChanged(screenHeight / 5 * 3);
                        }
                    }
                }
                // Scrolls so the tapped row sits near the top of the window; with screenHeight
                // 1500 and position 3 this is 3 * 100 - 150 + 50 = 200 px.
                int scrollHeight = editText.getCurrentEditPosition() * (screenHeight / 15) - screenHeight / 10 + screenHeight / 15 / 2;
                scrollView.scrollTo(0, scrollHeight);

            }
        };
        editText.setOnItemClick(itemClickListener);
        editText.setKeyBoardStintCallBack(new KeyBoardStintCallBack() {
            @Override
            public void onStint(String url) {
                keyboardView.applyStint(url);
            }
        });
        scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight / 5));
        scrollView.addView(editText, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.setId(R.id.sv_input);
        keyboardLayout.addView(scrollView);
        // The keyboard is anchored BELOW the scroll view and the fraction panel ABOVE the
        // keyboard, so the ids set on both must stay in place for these layout rules to resolve.
        keyboardView = new KeyboardView(context, screenWidth, screenHeight);
        keyboardView.setId(R.id.layout_keyboard);
        fractionLayout = new FractionLayoutView(context);
        fractionLayout.setKeyBoardStintCallBack(new KeyBoardStintCallBack() {
            @Override
            public void onStint(String url) {
                keyboardView.applyStint(url);
            }
        });
        // Starting type before any question; setQuestion replaces it only for subject ids 10010,
        // 10011 and 10012, so other subjects keep whatever type was last set.
        keyboardView.setKeyboardType(1002);
        RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        //键盘位于scrollView下
        keyParams.addRule(BELOW, R.id.sv_input);
        RelativeLayout.LayoutParams fractionParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        //有键盘才能使用
        fractionParams.addRule(ABOVE, R.id.layout_keyboard);
        keyboardView.setLayoutParams(keyParams);
        fractionLayout.setLayoutParams(fractionParams);
        keyboardView.setVisibility(GONE);
        fractionLayout.setVisibility(GONE);
        keyboardLayout.addView(keyboardView);
        keyboardLayout.addView(fractionLayout);
        keyboardView.setOnClickKeyFinishListener(new KeyboardFinishListener() {
            @Override
            public void onKeyClick(String content) {
                // While the fraction panel is visible every key goes into its current field
                // instead of the row editor.
                if (fractionLayout.getVisibility() == VISIBLE) {
                    fractionLayout.getCurrentEditText().append(content);
                } else {
                    editText.appendText(content);

                }
            }

            @Override
            public void onDelete() {

                if (fractionLayout.getVisibility() == VISIBLE) {

                    // Removes the last character regardless of where the cursor is; an empty field
                    // is left alone.
                    if (fractionLayout.getCurrentEditText().getText().length() != 0) {
                        fractionLayout.getCurrentEditText().getText().delete(fractionLayout.getCurrentEditText().getText().length() - 1, fractionLayout.getCurrentEditText().getText().length());
                    }
                } else {
                    if (editText.getCurrentEditText().getText().length() != 0) {
                        editText.getCurrentEditText().getText().delete(editText.getCurrentEditText().getText().length() - 1, editText.getCurrentEditText().getText().length());
                    }
                }
                // Runs in both branches, so the row editor is refreshed even when the deletion
                // happened in the fraction panel.
                editText.refreshCurrentItem();
            }

            @Override
            public void onClear() {
                // An empty field returns before any delete; otherwise the field ends up empty.
                if (fractionLayout.getVisibility() == VISIBLE) {
                    int start = fractionLayout.getCurrentEditText().getSelectionStart();
                    if (fractionLayout.getCurrentEditText().getText().length() == 0) {
                        return;
                    }
                    fractionLayout.getCurrentEditText().getText().delete(0, start);
                    fractionLayout.getCurrentEditText().getText().clear();

                } else {
                    int start = editText.getCurrentEditText().getSelectionStart();
                    if (editText.getCurrentEditText().getText().length() == 0) {
                        return;
                    }
                    editText.getCurrentEditText().getText().delete(0, start);
                    editText.getCurrentEditText().getText().clear();
                }
            }

            @Override
            public void onPrevious() {
                //cursor left;
                editText.previousItem();
                // With screenHeight 1500, position 3 gives totalHeight 300 and a scroll of 300 -
                // 150 - 50 = 100; positions 0 and 1 (totalHeight 0 or 100, below 150) leave the
                // scroll where it is.
                int totalHeight = editText.getCurrentEditPosition() * (screenHeight / 15);
                int minusHeight = screenHeight / 10;
                if (minusHeight > totalHeight) return;
                int scroll = totalHeight - minusHeight - screenHeight / 15 / 2;
                scrollView.scrollTo(0, scroll);
            }

            @Override
            public void onNext() {
                editText.nextItem();
                int totalHeight = editText.getCurrentEditPosition() * (screenHeight / 15);
                int minusHeight = screenHeight / 10;
                if (minusHeight > totalHeight) return;
                int scroll = totalHeight - minusHeight - screenHeight / 15 / 2;
                scrollView.scrollTo(0, scroll);
            }

            @Override
            public void onFinish() {
                // Closing the keyboard also hides the fraction panel and reports the collapsed
                // height screenHeight / 5, the same value setQuestion reports for a closed
                // keyboard.
                keyboardView.setVisibility(GONE);
                fractionLayout.setVisibility(GONE);
                if (paramsHeightListener != null) {
                    paramsHeightListener.onKeyboardHeightChanged(screenHeight / 5);
                }
                if (fractionVisibleListener!=null){
                    fractionVisibleListener.hideFraction();
                }
            }

            @Override
            public void onFractionClick() {
                // The fraction button toggles the panel and mirrors each change to
                // fractionVisibleListener.
                if (fractionLayout.getVisibility() == GONE) {
                    fractionLayout.setVisibility(VISIBLE);
                    if (fractionVisibleListener!=null){
                        fractionVisibleListener.showFraction();
                    }
                } else {
                    fractionLayout.setVisibility(GONE);
                    if (fractionVisibleListener!=null){
                        fractionVisibleListener.hideFraction();
                    }
                }
            }
        });
        fractionLayout.setFractionCallBack(new FractionInputCallBack() {
            @Override
            public void onFractionResult(String resultFraction) {
                // The finished fraction text goes into the current row of the main editor, not
                // into a fraction field.
                editText.insertFraction(resultFraction);
                if (fractionVisibleListener!=null){
                    fractionVisibleListener.hideFraction();
                }
            }
        });
        addView(keyboardLayout);

    }

    /**
     * 函数功能：设置题目
     */
    public void setQuestion(Question question) {
        // A null question only clears the field; visibility, title and keyboard state from the
        // previous question stay as they were.
        if (question == null) {
            this.question = null;
            return;
        }
        // The keyboard and fraction panel are closed on every question change, so a new fill-in
        // question starts with the collapsed keyboard height.
        keyboardView.setVisibility(GONE);
        fractionLayout.setVisibility(GONE);
        this.question = question;
        if (question != null)
            setIvReusthideImage(question.getCorrectResult());
        int showTypeId = Integer.valueOf(question.getShowTypeId());
        setViewVisibility(showTypeId);
        setTypeTitle(showTypeId);
        switch (showTypeId) {
            case 1:
            case 2:
            case 9:
                // A choice question without an options list keeps the grid invisible and the
                // adapters keep their previous options.
                if (question.getOptionsList() != null) {
                    gridView.setVisibility(VISIBLE);
                    setmParams(question.getOptionsList().size());
                    bindAdapter(showTypeId, question.getOptionsList());
                } else {
                    gridView.setVisibility(INVISIBLE);
                }
                setIvReusthide(VISIBLE);
                break;
            case 10:
                //解填空
                scrollView.scrollTo(0, 0);
                setIvReusthide(GONE);
                editText.setLayoutEditText(question);
                int keyBoardHeight = 0;
                //设置键盘
                keyBoardHeight = keyboardView.getVisibility() == GONE ? screenHeight / 5 : screenHeight / 5 * 3;
                // Subject ids outside the three cases leave the keyboard type unchanged.
                switch (Integer.valueOf(question.getSubjectId())) {
                    case 10010:
                        keyboardView.setKeyboardType(1002);
                        break;
                    case 10011:
                        keyboardView.setKeyboardType(1001);
                        break;
                    case 10012:
                        keyboardView.setKeyboardType(1000);
                        break;
                }
                if (paramsHeightListener != null) {
                    paramsHeightListener.onKeyboardHeightChanged(keyBoardHeight);
                }

                // A non-zero isClick makes the rows read-only and removes the tap listener so the
                // keyboard can't be opened; otherwise the stored listener is put back, since an
                // earlier question may have cleared it.
                if (isClick != 0) {
                    editText.disableInput();
                    editText.setOnItemClick(null);
                } else {
                    if (itemClickListener != null)
                        editText.setOnItemClick(itemClickListener);
                    editText.enableInput();
                }
                break;
            case 11:
                //初始化选填类型布局（UI）
                setIvReusthide(GONE);
                showOptionsQuestion();
                break;
            case 12://web 形式的题目
                setIvReusthide(GONE);
                showWebQuestion();
                break;
            default:
                setIvReusthide(GONE);
                // screenHeight / 6 matches the height given to hintText in initHintText, which the
                // visibility switch shows for unknown types.
                if (paramsHeightListener != null) {
                    paramsHeightListener.onKeyboardHeightChanged(screenHeight / 6);
                }

                break;
        }
    }

    /**
     * 设置标题
     *
     * @param showTypeId
     */
    private void setTypeTitle(int showTypeId) {
        // Only the three choice types get a title bar; every other type hides it.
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
                titleLayout.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * 设置成绩图标的显示
     *
     * @param visable
     */
    private void setIvReusthide(int visable) {
        // Has no effect when isClick is 0 or the icon has not been created yet.
        if (imageView != null && isClick != 0) {
            imageView.setVisibility(visable);
        }
    }

    /**
     * 设置成绩显示
     *
     * @param num 1:错误 2半对 3正确
     */
    private void setIvReusthideImage(String num) {
        // Any other value, null included, clears the background and hides the icon.
        if (imageView != null && isClick != 0) {
            if ("1".equals(num)) {
                imageView.setBackgroundResource(R.drawable.icon_look_homework_error);
            } else if ("2".equals(num)) {
                imageView.setBackgroundResource(R.drawable.icon_look_homework_half);
            } else if ("3".equals(num)) {
                imageView.setBackgroundResource(R.drawable.icon_look_homework_correct);
            } else {
                imageView.setBackgroundResource(0);
                imageView.setVisibility(GONE);
            }
        }
    }

    /**
     * 提交答案
     */
    public void submitAnswer() {
        // With no question set, handler2 is still signalled, so the caller gets a signal for every
        // submit call.
        if (question != null)
            switch (Integer.valueOf(question.getShowTypeId())) {
                case 10:
                    question.setUserAnswerBeans(editText.getCurrentAllText());
                    if (handler2 != null)
                        handler2.sendEmptyMessage(0);
                    break;
                // Type 12 only asks the page for its answer; no message is sent here, and
                // popUserAnswer is where handler2 is signalled for this type.
                case 12:
                    webView.loadUrl("javascript:getUserAnswer()");
                    break;
                default:
                    if (handler2 != null)
                        handler2.sendEmptyMessage(0);
                    break;
            }
        else {
            if (handler2 != null)
                handler2.sendEmptyMessage(0);
        }
    }


    /***
     * GridView 的layoutparam 设置
     *
     * @param size
     */
    private void setmParams(int size) {
        //行
        int row = 1;
        // Up to four options fit in one row and anything larger uses two, so more than eight
        // options overflow the computed height.
        if (size <= 4)
            row = 1;
        else
            row = 2;
        int numColumns = 4;
        if (size >= 4) {
            numColumns = 4;
        } else {
            numColumns = size;
        }
        //高度
        int noneHeight = (int) getResources().getDimension(R.dimen.DIMEN_100PX);
        // With noneHeight D, six options give row 2, 4 columns, row height D + 20 and grid height
        // (D + 20) * 2 + 20; three options give row 1, 3 columns and height D + 20 + 20.
        int options_row_height = noneHeight + (row - 1) * 20;
        // After initViews the field already holds the params built there, so the else branch
        // updates that same object and keeps its CENTER_IN_PARENT rule.
        if (gridLayoutParams == null) {
            gridLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, options_row_height * row + 20);
            gridLayoutParams.addRule(CENTER_IN_PARENT);
        } else {
            gridLayoutParams.width = LayoutParams.MATCH_PARENT;
            gridLayoutParams.height = options_row_height * row + 20;
        }
        // Columns are always a quarter of the screen wide, so fewer than four options leave empty
        // space instead of widening the cells.
        gridView.setColumnWidth(screenWidth / 4);
        gridView.setNumColumns(numColumns);
        gridView.setLayoutParams(gridLayoutParams);
        // The reported height adds the title bar height and 20 px of spacing to the grid height.
        if (paramsHeightListener != null)
            paramsHeightListener.onHeightChanged(options_row_height * row + 20 + titleHeight + 20);
    }

    public void setParamsHeightListener(ParamsHeightListener paramsHeightListener) {
        this.paramsHeightListener = paramsHeightListener;
    }

    /**
     * Exactly one answer surface is visible per type; the hint text is shown only for types that
     * match none of the cases.
     */
    private void setViewVisibility(int showTypeId) {
        switch (showTypeId) {
            case 1:
            case 2:
            case 9:
                gridView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
                keyboardLayout.setVisibility(View.INVISIBLE);

                hintText.setVisibility(View.INVISIBLE);
                optionalView.setVisibility(View.INVISIBLE);

                break;
            case 10:
                gridView.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.INVISIBLE);
                keyboardLayout.setVisibility(View.VISIBLE);

                optionalView.setVisibility(View.INVISIBLE);

                hintText.setVisibility(View.INVISIBLE);
                break;

            case 11:
                gridView.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.INVISIBLE);
                keyboardLayout.setVisibility(View.INVISIBLE);

                hintText.setVisibility(View.INVISIBLE);
                optionalView.setVisibility(View.VISIBLE);

                break;
            case 12:
                gridView.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.VISIBLE);
                keyboardLayout.setVisibility(View.INVISIBLE);

                hintText.setVisibility(View.INVISIBLE);
                optionalView.setVisibility(View.INVISIBLE);


                break;
            default:
                gridView.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.INVISIBLE);
                keyboardLayout.setVisibility(View.INVISIBLE);

                hintText.setVisibility(View.VISIBLE);
                optionalView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * gridview 适配
     *
     * @param showTypeId 类型
     * @param options    选项
     */
    private void bindAdapter(int showTypeId, List<Options> options) {
        // True/false questions (type 9) reuse the single-choice adapter; other types leave the
        // grid's adapter unchanged.
        switch (showTypeId) {
            case 1:
            case 9:
                gridView.setAdapter(singleChoiceAdapter);
                singleChoiceAdapter.setOptions(options);
                break;
            case 2:
                gridView.setAdapter(multiChoiceAdapter);
                multiChoiceAdapter.setOptions(options);
                break;

        }

    }

    /**
     * 显示web 形式的问题
     */
    private void showWebQuestion() {
        // Reports 0 through the keyboard-height callback because web questions use no keyboard
        // area.
        if (paramsHeightListener != null)
            paramsHeightListener.onHeightChangedByKeyboard(0);
        if (isClick == 0) {
            // The answer, JSON answer and getC values are spliced into the script without quoting,
            // so each must already be valid JavaScript such as JSON text.
            webView.loadUrl("javascript:showQuestion(" + question.getUserAnswerOption() + "," + question.getJsonAnswer() + "," + question.getC() + ")");
        } else {
            webView.loadUrl("javascript:showResult(" + question.getUserAnswerOption() + "," + question.getJsonAnswer() + "," + question.getC() + ")");
        }


        webView.setVisibility(VISIBLE);
    }

    /**
     * 显示选填题
     */
    private void showOptionsQuestion() {
        // The second script argument is the index of the first option, and the user answer slot is
        // sent as "0".
        String answer = question.getJsonAnswer();
        String userAnswer = "";
        if (!StringUtils.isEmpty(question.getOptionsList()))
            userAnswer = question.getOptionsList().get(0).getIndex() + "";
        String qId = question.getIndex() + "";
        // If any value is empty the method returns before optionalView.setData, so the view keeps
        // the previous question's options.
        if (ConvertUtil.isAnyEmpty(answer, userAnswer, qId)) {
            return;
        }
        loadShowQuestionJs(answer, userAnswer, "0", qId);
        if (paramsHeightListener != null)
            paramsHeightListener.onHeightChanged(optionalView.getvHeight());

        optionalView.setData(question.getOptionsList());
    }

    //#####################################选填类 事件
    public class JavaScript {
        /**
         * web 题目选择完成 刷新题目信息
         *
         * @param answerOptions
         */
        @JavascriptInterface
        public void popUserAnswer(String answerOptions) {
            // The one-argument form is used by the type 12 page; reports that arrive while another
            // type is shown are ignored.
            if ("12".equals(question.getShowTypeId())) {

                question.setUserAnswerOption(answerOptions);
                // The answer is stored either way, but it is marked as answered only when handler2
                // is set and the reported string is longer than two characters.
                if (handler2 != null) {
                    handler2.sendEmptyMessage(0);
                    if (answerOptions.length() > 2) {
                        question.setIsRespond(true);
                    }
                }
            }


        }

        /**
         * 选填提供的传值接口
         *
         * @param userAnswerJson    用户选择的答案
         * @param optionId          选项位置
         * @param currentQuestionId 与题目号保持一致
         */
        @JavascriptInterface
        public void popUserAnswer(String userAnswerJson, String optionId, String currentQuestionId) {
            // The three-argument form acts only for type 11, and only when the reported question
            // id equals the current question's index, so reports meant for another question are
            // dropped.
            if ("11".equals(question.getShowTypeId())) {
                if (ConvertUtil.isAnyEmpty(currentQuestionId, optionId, userAnswerJson)) {
                    return;
                }
                if (currentQuestionId.equals(question.getIndex() + "")) {
                    //更新数据!
                    if (StringUtils.isEmpty(question.getOptionsList()))
                        return;
                    int currentOptionId = 0, opitonAnswerId = 0;
                    // Both ids must be integers; any parse failure drops the report without
                    // updating the view.
                    try {
                        currentOptionId = Integer.parseInt(optionId);
                        opitonAnswerId = Integer.parseInt(userAnswerJson);
                    } catch (Exception e) {
                        return;
                    }
                    // The update is posted to handler instead of calling optionalView directly,
                    // because bridge methods run on a WebView thread rather than the UI thread.
                    Message message = new Message();
                    message.arg1 = currentOptionId;
                    message.arg2 = opitonAnswerId;
                    handler.sendMessage(message);
                }
            }
        }

    }

    /**
     * 加载选填类型js
     *
     * @param answer  正确答案
     * @param post    填写选项的位置
     * @param userAns 用户答案 由 post对应
     * @param qId     题目号
     */
    private void loadShowQuestionJs(String answer, String post, String userAns, String qId) {
        // With a non-zero isClick nothing is sent to the fill-in page.
        if (isClick == 0) {
            fillWebView.loadUrl("javascript:showQuestion(" + answer + "," + post + "," + userAns + "," + qId + ")");
        }
    }

    /**
     * 加载设置答案js
     *
     * @param answer 正确答案
     * @param post   选中选项的位置
     * @param choose 选择选填答案位置
     * @param qId    题目 题号
     */
    private void loadSetAnswerJs(String answer, String post, String choose, String qId) {
        // Only post, choose and qId reach the page script; the answer parameter is not used in the
        // call.
        if (isClick == 0) {
            fillWebView.loadUrl("javascript:setUserAnswer(" + post + "," + choose + "," + qId + ")");
        }
    }

    /**
     * onPrevious and onNext come from OptionalVeiw and are passed on unchanged; with no listener
     * set they do nothing.
     */
    @Override
    public void onPrevious() {
        if (listener != null) listener.onPrevious();

    }

    @Override
    public void onNext() {
        if (listener != null) listener.onNext();
    }

    //选择选填答案
    @Override
    public void onOptionSelected(int position) {
        // Sends the selected option's index and its position to the fill-in page; a position
        // outside the options list makes List.get throw.
        String answer = question.getJsonAnswer();
        String currentAns = "";
        if (!StringUtils.isEmpty(question.getOptionsList()))
            currentAns = question.getOptionsList().get(position).getIndex() + "";
        // The emptiness check uses getQuestionId, while the id sent to the page is getIndex.
        if (ConvertUtil.isAnyEmpty(answer, currentAns, question.getQuestionId())) {
            return;
        }
        loadSetAnswerJs(answer, currentAns, position + "", question.getIndex() + "");
    }

    /**
     * Must be set before answers are submitted or reported; without it answers are still stored on
     * the question but nobody is notified.
     */
    public void setHandler(Handler handler2) {
        this.handler2 = handler2;
    }

    public void setListener(CardNavigationListener listener) {
        this.listener = listener;

    }

    /**
     * Must run after construction, since it uses the adapters and optionalView built in initViews,
     * and before setQuestion, because input locking for fill-in rows is applied only there.
     */
    public void setIsClick(int showType) {
        isClick = showType;
        singleChoiceAdapter.setShowType(showType);
        multiChoiceAdapter.setShowType(showType);
        optionalView.setIsClick(showType);
    }
    //#######################控制fraction的显示######################

    public void setFractionVisibleListener(FractionVisibleListener fractionVisibleListener) {
        this.fractionVisibleListener = fractionVisibleListener;
    }

    /**
     * Called when the fraction panel opens or closes through the keyboard, and on hide after a
     * fraction is inserted.
     */
    public interface FractionVisibleListener {
        void showFraction();
        void hideFraction();
    }

    //####################### web 页面加载监听######################
    public interface WebLoadListener {
        /**
         * 页面加载完成后的回调
         * <p>
         * 两个参数分别表示两个 web view 是否加载完成
         */
        void onPageLoaded(boolean pageLoaded,boolean fillPageLoaded);

        /**
         * 设置监听时的回调
         */
        void onLoadStart();
    }

    /**
     * onLoadStart is called at once on the given listener, so passing null throws here.
     */
    public void setWebViewLoadListener(WebLoadListener webLoadListener) {
        this.webLoadListener = webLoadListener;
        webLoadListener.onLoadStart();
    }


    /**
     * 通知view刷新数据
     */
    public void refreshAdapters() {
        // Both adapters are refreshed whichever one is bound to the grid.
        singleChoiceAdapter.notifyDataSetChanged();
        multiChoiceAdapter.notifyDataSetChanged();
        // Creates the result icon when isClick became non-zero after construction; a newly created
        // icon stays visible, while an existing one is hidden here.
        if (isClick != 0 && imageView == null) {
            imageView = new ImageView(context);
            int w = (int) getResources().getDimension(R.dimen.DIMEN_60PX);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(w, w);
            p.addRule(ALIGN_PARENT_RIGHT);
            imageView.setLayoutParams(p);
            addView(imageView);
        } else if (imageView != null)
            imageView.setVisibility(GONE);
    }

    /**
     * onHeightChanged carries content heights, onKeyboardHeightChanged carries the fill-in area
     * height as the keyboard opens and closes, and onHeightChangedByKeyboard is called only with 0
     * for web questions.
     */
    public interface ParamsHeightListener {
        void onHeightChanged(int height);

        void onHeightChangedByKeyboard(int height);

        void onKeyboardHeightChanged(int height);
    }

    /**
     * Implemented by the host to move between questions when OptionalVeiw asks for it.
     */
    public interface CardNavigationListener {
        void onPrevious();

        void onNext();
    }
}
