/*
 * Runs one chat conversation screen: it builds a ChatSession from the launching Intent, wires the
 * input, voice, picture and emoji panels, and hands each send or load to a ChatPresenter. The
 * presenter reports back through the ChatView callbacks at the bottom, which feed a
 * ChatListBakAdapter list and a progress bar. onCreate must run initViews before creating the
 * presenter and calling loadFirstPage, because those callbacks use the adapter and progress bar.
 * Only one of the add-more, record and emoji panels is shown at a time, and the toggle button's
 * label records whether voice mode is on. The static currentSessionId and the unread count in the
 * local database are updated here as the screen opens.
 */
package com.fennorix.psdapp.cbusiness.chat;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.DisplayUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;
import com.fennorix.psdapp.cbusiness.common.view.record.RecorderButton;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.ExpressionUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        AdapterView.OnItemClickListener, ChatView {

    private ChatListBakAdapter adapter = null;

    private ProgressBar progressBar = null;

    private EditText inputEditText = null;
    private View addMorePanel = null;
    private View addRecordPanel = null;
    private View expressionPanel = null;
    private RecorderButton recorderButton = null;

    private Button toggleInputButton = null;

    private Button sendButton = null;

    private LinearLayout addCameraButton=null;
    private LinearLayout addPicButton=null;


    private ViewPager viewPager;


    /**
     * Created in onCreate after initViews and used from click handlers and the recorder callback,
     * so those handlers only reach it after setup has finished.
     */
    private ChatPresenter presenter = null;//消息数据有关的动作管理类

    /*当前会话ID*/
    public static String currentSessionId = "";

    /**
     * Built once in onCreate; the camera is told to write to this path and onActivityResult reads
     * the same path back for request 1001.
     */
    private String tempImagePath = null;//存放图片临时路径
    private ChatSession session = null;
    /**表情加载器*/
    private ExpressionUtil expressionUtil;
    /**
     * Pixel size used for the square bounds of each emoji drawable inserted into the input field,
     * taken from the same dimension as the grid icons.
     */
    private int emojiSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        emojiSize=(int) getResources().getDimension(R.dimen.DIMEN_56PX);
        NotificationManager manager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification posted by this app, not only those for this session.
        manager.cancelAll();
        String sessionId = getIntent().getStringExtra("sessionId");
        currentSessionId = sessionId;


        String sessionName = getIntent().getStringExtra("sessionName");
        // A missing extra gives 0, which then matches neither session type checked below, so no
        // stat is recorded.
        Integer sessionType = getIntent().getIntExtra("sessionType", 0);
        //构造会话类
        session = new ChatSession();
        session.setSessionId(sessionId);
        session.setSessionName(sessionName);
        session.setSessionType(sessionType);

        // Records a different function-stat code for friend and class sessions; other session
        // types record nothing.
        if(sessionType==ChatSession.SESSION_TYPE_FRIEND){
            recordFunctionStat("500300");
        }else if(sessionType==ChatSession.SESSION_TYPE_CLASS){
            recordFunctionStat("500301");
        }


        tempImagePath = ABFileUtil.getEmpDir() + "/TMP.jpg";

        //初始化界面
        initViews();
        //创建消息管理类
        presenter = new ChatPresenter(getApplicationContext(), this, session);
        //加载第一页消息
        presenter.loadFirstPage();

        //查询当前会话
        findSession(sessionId);

        //清除未读消息
        clearUnreadCount(sessionId);

        //注册消息接收广播
        presenter.registerReceiver();
    }


    /**
     * 获取会话
     *
     * @param sessionId
     * @return
     */
    private ChatSession findSession(String sessionId) {
        // Looks up at most one row matching both the session id and the signed-in user id; with no
        // match it returns an empty ChatSession rather than null.
        List<ChatSession> list = DataSupport.where(" sessionId = ? and userId = ? ", sessionId, Token.getUserId()).limit(1).offset(0).find(ChatSession.class);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return new ChatSession();
    }

    /**
     * 清除未读消息条数
     */
    public void clearUnreadCount(final String sessionId) {
        // Runs the update off the UI thread. Every ChatSession row for this session and the
        // current user gets newMsgNum set to 0, and nothing is returned to the caller.
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                // 清除未读消息数
                ContentValues values = new ContentValues();
                values.put("newMsgNum", 0);
                DataSupport.updateAll(ChatSession.class, values, " sessionId = ?  and userId = ? ", sessionId, Token.getUserId());
                return null;
            }
        }.execute();
    }

    /**
     * 初始化界面组件
     */
    private void initViews() {
        sendButton = (Button) findViewById(R.id.but_send);

        toggleInputButton = (Button) findViewById(R.id.but_send_recorder);
        recorderButton = ((RecorderButton) findViewById(R.id.but_record));

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        addMorePanel = findViewById(R.id.addMorePanel);
        addRecordPanel = findViewById(R.id.addRecordPanel);

        inputEditText = (EditText) findViewById(R.id.ev_content);

        addCameraButton = (LinearLayout) findViewById(R.id.but_addcamera);
        addPicButton = (LinearLayout) findViewById(R.id.but_addpic);

        //表情相关
        expressionPanel = findViewById(R.id.rel_expression);
        expressionUtil = new ExpressionUtil(this);
        viewPager = (ViewPager) findViewById(R.id.viewpage);
        viewPager.setOnPageChangeListener(this);
        initExpressionPager();


        //初始化界面数据
        ListView listView = (ListView) findViewById(R.id.listView);//消息列表
        adapter = new ChatListBakAdapter(this,expressionUtil);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);


        //设置标题
        setTextById(R.id.tv_com_title, session.getSessionName());

        //监听按钮
        setClickListenerById(R.id.ev_content, this);
        setClickListenerById(R.id.but_send, this);
        setClickListenerById(R.id.but_send_recorder, this);
        setClickListenerById(R.id.but_more, this);
        setClickListenerById(R.id.but_addcamera, this);
        setClickListenerById(R.id.but_addpic, this);
        setClickListenerById(R.id.but_addnotice, this);
        setClickListenerById(R.id.but_addhomework, this);
        setClickListenerById(R.id.but_userInfo, this);
        setClickListenerById(R.id.btn_expression,this);

        // The recorder button reports duration in seconds as a float; it is truncated to whole
        // seconds before the voice message is sent, so 2.9 s is sent as 2.
        recorderButton.setAudioFinshListener(new RecorderButton.AudioFinshListener() {
            @Override
            public void onRecordFinished(float audioTime, String audioPath) {
                presenter.sendVoiceMessage((int) audioTime, audioPath);
            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field shows the voice toggle and hides send, so an empty text message
                // cannot be sent from the send button.
                if (Util.isEmpty(inputEditText.getText().toString())) {
                    toggleInputButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                } else {
                    toggleInputButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 创建表情子模块GridView列表
     */
    private void initExpressionPager() {
        // Lays the emoji set out as ViewPager pages of 7 columns by 3 rows. Each page holds 20
        // emojis plus a delete key in the 21st cell.
        List<GridView> pointViews = new ArrayList<GridView>();
        int screenWidth= DisplayUtil.getScreenSize(getApplicationContext()).x;
        int expressionItemSize=(int) getResources().getDimension(R.dimen.DIMEN_56PX);
        int paddingSize= DisplayUtil.dip2px(this,8.0F);
        // Column width fills the screen after eight paddings, one each side and six gaps; with a
        // 1080 px screen and 24 px padding this gives (1080 - 192) / 7 = 126 px.
        int itemWidth=(screenWidth-paddingSize*8)/7;
        // Page height is three icon rows plus four paddings, and the ViewPager gets one more
        // padding on top of that.
        int itemHeight=expressionItemSize*3+paddingSize*4;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, itemHeight+paddingSize);
        viewPager.setLayoutParams(layoutParams);

        List<Expression> emojis = new ArrayList<>();

        // Example: 45 expressions produce pages of 20, 20 and 5, and each page gains a delete
        // entry, giving 21, 21 and 6 cells. With exactly 40, the final block below is skipped
        // because the list is empty after the second page.
        for (int i = 0; i < expressionUtil.getExpressions().size(); i++) {
            //添加到表情子列表
            emojis.add(expressionUtil.getExpressions().get(i));
            //每20个为1屏，第21个位置为删除键
            if (emojis.size() == 20) {
                //第21个位置为删除键
                Expression exp = new Expression();
                exp.setId(0);
                emojis.add(exp);

                GridView gridView = createExpressionGrid(emojis,paddingSize,itemWidth,itemHeight,screenWidth);
                pointViews.add(gridView);

                //新建新的List，必须使用new来生成新的配置
                emojis = new ArrayList<>();
            }
        }

        //添加最后1个屏幕中的表情
        if (emojis.size() > 0) {
            Expression emoji = new Expression();
            //添加删除键
            emoji.setId(0);
            //添加到最后1屏
            emojis.add(emoji);

            GridView gridView = createExpressionGrid(emojis,paddingSize,itemWidth,itemHeight,screenWidth);
            pointViews.add(gridView);
        }
        //填充ViewPager
        ExpressionPagerAdapter expressionPagerAdapter = new ExpressionPagerAdapter(pointViews);
        viewPager.setAdapter(expressionPagerAdapter);
    }

    /**
     * 创建1个装载表情图标的GridView
     *
     * @param emojis
     * @return
     */
    private GridView createExpressionGrid(List<Expression> emojis, int paddingSize, int width, int height, int screenWidth) {
        // Each grid uses the same padding for its inner padding and its cell spacing. The width
        // passed here becomes the column width, and the full screen width becomes the grid's own
        // width.
        GridView gridView = new GridView(this);
        gridView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        gridView.setBackgroundResource(R.color.transparent);
        gridView.setNumColumns(7);
        //GridView中的元素对齐
        gridView.setGravity(Gravity.CENTER);
        //水平方向间距
        gridView.setHorizontalSpacing(paddingSize);
        //垂直方向间距
        gridView.setVerticalSpacing(paddingSize);
        //设置列宽
        gridView.setColumnWidth(width);

        //设置GridView的点击效果
        gridView.setSelector(R.color.transparent);
        //设置GridView的布局参数（宽高）
        gridView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, height));
        //初始化GridView中每个图标的事件
        GvExpressionAdapter gvExpressionAdapter = new GvExpressionAdapter(this, emojis, R.layout.item_expression,width);
        gridView.setAdapter(gvExpressionAdapter);
        return gridView;
    }

    /**
     * 表情GridView适配器
     */
    public class GvExpressionAdapter extends CommonAdapter<Expression> {

        public GvExpressionAdapter(Context context, List<Expression> list, int layoutRes, int width) {
            super(context, list, layoutRes);
        }

        @Override
        public int getCount() {
            // A null list counts as empty so the grid shows no cells.
            return data == null ? 0 : data.size();
        }

        @Override
        public void bindView(final int position, ViewHolder holder, final Expression expression) {
            ImageView imgExpression=(ImageView) holder.getView(R.id.img_expression);
            // The delete key is found by position, so it must stay the last element that
            // initExpressionPager appends.
            if (position == getCount() - 1) {
                imgExpression.setBackgroundResource(R.drawable.edi_back);
            } else {
                imgExpression.setBackgroundResource(expression.getId());
            }
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //当点击最后项时
                    if (position == getCount() - 1) {
                        //模拟删除键
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                        // Sends a DEL key press straight to the EditText, so the delete key
                        // removes what sits before the cursor, including a whole emoji span as one
                        // unit.
                        inputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    } else {
                        //将选中的表情图标显示到编辑框中
                        insertEmoticon(expression.getCode(),expression.getId());
                    }
                }
            });
        }

    }


    /**
     * 插入表情编码到编辑框
     *
     * @param emotion
     */
    private void insertEmoticon(final String emotion, int resId) {
        //在光标所在位置插入表情图标
        Editable editable = inputEditText.getEditableText();
        // Emoji text is inserted at the selection start, so a selected range is not replaced.
        int index = inputEditText.getSelectionStart();

        // The span covers the whole code text. The field then shows the image while
        // getText().toString() still returns the code string that is sent.
        SpannableString spannableString = new SpannableString(emotion);
        Drawable drawable =getResources().getDrawable(resId);
        drawable.setBounds(0, 0, emojiSize, emojiSize);

        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        editable.insert(index, spannableString);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. A camera result carries no data because the photo was written
        // to tempImagePath; a gallery result passes the picked content Uri, and a null Intent is
        // ignored.
        if (requestCode == 1001 && resultCode == -1) { //拍照
            presenter.uploadAndSendImage(tempImagePath);
        } else if (requestCode == 1002 && resultCode == -1) {  //图库
            if (data != null) {
                Uri uri = data.getData();
                presenter.sendImageMessage(uri);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops and frees any voice playback when the screen leaves the foreground, so audio does
        // not continue behind other screens.
        RecordPlayer.release();
    }

    /**
     * 取消广播注册
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so messages stop arriving once the activity is
        // gone.
        presenter.unregisterReceiver();
    }

    /**
     * 响应点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_more:
                // Identities 0 and 1 both show the camera and picture buttons; any other identity
                // leaves them in their layout state.
                if(Token.getUserIdentity() ==0){
                    addCameraButton.setVisibility(View.VISIBLE);
                    addPicButton.setVisibility(View.VISIBLE);
                }else if(Token.getUserIdentity() ==1) {
                    addCameraButton.setVisibility(View.VISIBLE);
                    addPicButton.setVisibility(View.VISIBLE);
                }
                ABAppUtil.hideSoftInput(ChatActivity.this);
                addRecordPanel.setVisibility(View.GONE);
                expressionPanel.setVisibility(View.GONE);
                // Acts as a toggle. When the panel opens it also leaves voice mode by resetting
                // the label to "对讲" and showing the text field.
                if (addMorePanel.getVisibility() == View.VISIBLE) {
                    addMorePanel.setVisibility(View.GONE);
                } else {
                    toggleInputButton.setText("对讲");
                    inputEditText.setVisibility(View.VISIBLE);
                    addMorePanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.but_send:
                // Without a network the text stays in the field and only a toast is shown. With a
                // network the field is cleared right after the text is handed to the presenter.
                if (ABAppUtil.isNetworkAvailable(getApplicationContext())) {
                    String sendText = inputEditText.getText().toString();
                    presenter.sendTextMessage(sendText);
                    inputEditText.setText("");
                } else {
                    Toast toast = Toast.makeText(ChatActivity.this, "手机没有联网", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;

            case R.id.but_send_recorder:
                ABAppUtil.hideSoftInput(this);
                addMorePanel.setVisibility(View.GONE);
                expressionPanel.setVisibility(View.GONE);

                // The button label is the only record of the input mode. "对讲" means text mode is
                // active and a click switches to recording, so changing either label string breaks
                // this switch.
                if (toggleInputButton.getText().toString().equals("对讲")) {
                    addRecordPanel.setVisibility(View.VISIBLE);
                    toggleInputButton.setText("文字");
                    // INVISIBLE rather than GONE keeps the field's space in the layout while the
                    // record panel is shown.
                    inputEditText.setVisibility(View.INVISIBLE);
                } else if (toggleInputButton.getText().toString().equals("文字")) {
                    addRecordPanel.setVisibility(View.GONE);
                    toggleInputButton.setText("对讲");
                    inputEditText.setVisibility(View.VISIBLE);
                    ABAppUtil.showSoftInput(this, inputEditText);
                }
                break;

            case R.id.btn_expression:
                ABAppUtil.hideSoftInput(this);
                addMorePanel.setVisibility(View.GONE);
                addRecordPanel.setVisibility(View.GONE);

                if (expressionPanel.getVisibility() == View.VISIBLE) {
                    expressionPanel.setVisibility(View.GONE);
                } else {
                    expressionPanel.setVisibility(View.VISIBLE);
                    inputEditText.setVisibility(View.VISIBLE);
                    // Focus is taken so the cursor sits in the field and insertEmoticon's
                    // selection start points into it.
                    inputEditText.setFocusable(true);
                    inputEditText.setFocusableInTouchMode(true);
                    inputEditText.requestFocus();
                }
                break;
            case R.id.ev_content:
                // Tapping the text field closes every bottom panel so the soft keyboard is not
                // stacked on a panel.
                addMorePanel.setVisibility(View.GONE);
                addRecordPanel.setVisibility(View.GONE);
                expressionPanel.setVisibility(View.GONE);
                break;


            case R.id.but_addcamera:
                // Both storage and camera permissions must be granted before the capture Intent is
                // started; a denial only shows a toast. Request code 1001 is the one
                // onActivityResult matches for camera results.
                AndPermission.with(this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                addMorePanel.setVisibility(View.GONE);
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(tempImagePath)));
                                // EXTRA_VIDEO_QUALITY 1 asks for high quality capture.
                                cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                startActivityForResult(cameraIntent, 1001);
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                showToast2("没有拍照权限，请检查手机权限");
                            }
                        })
                        .start();
                break;
            case R.id.but_addpic:
                addMorePanel.setVisibility(View.GONE);
                Intent Imageintent = new Intent(Intent.ACTION_PICK);
                Imageintent.setType("image/*");
                // Request code 1002 routes the picked image to sendImageMessage in
                // onActivityResult.
                startActivityForResult(Imageintent, 1002);
                break;
            case R.id.but_addnotice:
                // The notice and homework buttons only close the panel and start nothing else.
                addMorePanel.setVisibility(View.GONE);
                break;
            case R.id.but_addhomework:
                addMorePanel.setVisibility(View.GONE);
                break;

        }


    }

    // ============ListView点击回调=================

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    // ============ViewPager页面切换回调=================

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The pager listener is set in initViews, but page changes drive no indicator or state here.
     */
    @Override
    public void onPageSelected(int position) {

    }


    // =======================ChatView回调================


    @Override
    public void showMessages(List<ChatMessage> messages) {
        // Replaces the whole list, in contrast to the two methods below which add to what is
        // already shown.
        adapter.setMessages(messages);
    }

    @Override
    public void showOlderMessages(List<ChatMessage> messages) {
        adapter.addMessages(messages);
    }

    @Override
    public void showMessage(ChatMessage message) {
        adapter.addMessage(message);
    }

    @Override
    public void onStateChanged(int state, int totalSize) {
        // The bar is shown only while state is below totalSize and hidden once state reaches it.
        // Example: state 3 of 4 gives (3 / 4.0) * 100 = 75; with totalSize 0 the bar is hidden.
        if (state < totalSize && progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (state >= totalSize) {
            progressBar.setVisibility(View.GONE);
        }
        int progress = (int) ((state / (float) totalSize) * 100);
        progressBar.setProgress(progress);
    }

    @Override
    public void onSendSuccess() {
        // Clears the field again after the presenter confirms a send, in addition to the clear
        // done when send is pressed.
        inputEditText.setText("");
    }

}
