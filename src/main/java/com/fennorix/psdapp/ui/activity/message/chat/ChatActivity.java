/*
 * Shows one chat session and sends text, emoji, voice and images through ChatPresenter. onCreate
 * builds a ChatSession from intent extras, sets up views and the emoji pager, and then has the
 * presenter load the first page. It also zeroes the session's unread count in the LitePal store on
 * a background task and registers a message receiver, which onDestroy unregisters. The presenter
 * calls back through the ChatView methods to add history or new messages, report upload progress
 * and clear the input. onClick keeps the more, record and emoji panels apart by hiding the others
 * when one opens. Camera and gallery results return through request codes 1001 and 1002 and go to
 * the presenter.
 */
package com.fennorix.psdapp.ui.activity.message.chat;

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

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.BitmapFileWriter;
import com.fennorix.android.util.DensityUtils;
import com.fennorix.android.util.NetworkUtils;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.cbusiness.chat.ChatSession;
import com.fennorix.psdapp.bean.message.Expression;
import com.fennorix.psdapp.contract.message.ChatView;
import com.fennorix.psdapp.common.expression.EmojiResolver;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.message.ChatPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.chat.MessageAdapter;
import com.fennorix.psdapp.ui.adapter.common.ExpressionPagerAdapter;
import com.fennorix.psdapp.ui.view.record.RecorderButton;
import com.fennorix.psdapp.ui.view.record.RecordManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, AdapterView.OnItemClickListener, ChatView {
    /**
     * 消息列表适配器
     */
    private MessageAdapter messageAdapter = null;
    /**
     * 上传进度
     */
    private ProgressBar progressBar = null;
    /**
     * 消息输入框
     */
    private EditText inputText = null;
    /**
     * 添加面板
     */
    private View morePanel = null;
    /**
     * 录制面板
     */
    private View recordPanel = null;
    private View expressionPanel = null;
    /**
     * 录制按钮
     */
    private RecorderButton recorderButton = null;
    /**
     * 对讲/文字切换按钮
     */
    private Button sendRecorderButton = null;
    private Button sendButton = null;
    /**
     * 相机按钮
     */
    private LinearLayout cameraButtonLayout = null;
    /**
     * 图片按钮
     */
    private LinearLayout picButtonLayout = null;

    /**
     * Presenter
     */
    private ChatPresenter chatPresenter = null;
    /**
     * 拍照保存的路径
     */
    private String photoPath = null;

    /**
     * 当前会话
     */
    private ChatSession session = null;

    private ViewPager expressionPager;
    private EmojiResolver expressionLoader;
    private int emojiSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Pixel size given to the bounds of each inline emoji ImageSpan in insertEmoticon.
        emojiSize = (int) (getResources().getDimension(R.dimen.DIMEN_56PX));
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears every notification this app has posted once a chat is opened.
        manager.cancelAll();
        String sessionId = getIntent().getStringExtra("sessionId");
        String sessionName = getIntent().getStringExtra("sessionName");
        // A missing extra gives 0; types 0 and 4 each show their own toast.
        Integer sessionType = getIntent().getIntExtra("sessionType", 0);
        session = new ChatSession();
        session.setSessionId(sessionId);
        session.setSessionName(sessionName);
        session.setSessionType(sessionType);
        if (sessionType == 0) {
            showToast("500300");
        } else if (sessionType == 4) {
            showToast("500301");
        }
        // One fixed file path that each camera capture overwrites; onActivityResult reads it back
        // for request 1001.
        photoPath = BitmapFileWriter.getStoragePath() + "/TMP.jpg";

        initViews();
        // Created after initViews; the recorder callback reads chatPresenter only when a recording
        // ends, by which time it is set.
        chatPresenter = new ChatPresenter(getApplicationContext(), this, session);
        chatPresenter.loadFirstPage();
        findSession(sessionId);
        markSessionRead(sessionId);
        //注册消息接收器
        chatPresenter.registerReceiver();
    }

    /**
     * Takes the first stored session row matching this session ID and the current user. With no
     * match it returns a new empty ChatSession, never null.
     */
    private ChatSession findSession(String sessionId) {
        List<ChatSession> sessions = DataSupport.where(
                " sessionId = ? and userId = ? ", sessionId,
                Token.getUserId())
                .limit(1).offset(0).find(ChatSession.class);
        if (sessions != null && sessions.size() > 0) {
            return sessions.get(0);
        } else {
            return new ChatSession();
        }
    }

    /**
     * Sets newMsgNum to 0 on all stored rows for this session and user, off the UI thread; the
     * task returns nothing and no result is used.
     */
    public void markSessionRead(final String sessionId) {

        AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                ContentValues value = new ContentValues();
                value.put("newMsgNum", 0);

                DataSupport.updateAll(ChatSession.class, value,
                        " sessionId = ?  and userId = ? ", sessionId,
                        Token.getUserId());
                return null;
            }
        };
        task.execute();
    }


    /**
     * 初始化视图
     */
    private void initViews() {

        sendButton = (Button) findViewById(R.id.but_send);
        sendRecorderButton = (Button) findViewById(R.id.but_send_recorder);
        recorderButton = (RecorderButton) findViewById(R.id.but_record);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        morePanel = findViewById(R.id.addMorePanel);
        recordPanel = findViewById(R.id.addRecordPanel);
        inputText = (EditText) findViewById(R.id.ev_content);
        cameraButtonLayout = (LinearLayout) findViewById(R.id.but_addcamera);
        picButtonLayout = (LinearLayout) findViewById(R.id.but_addpic);

        expressionPanel = findViewById(R.id.rel_expression);
        expressionLoader = new EmojiResolver(this);
        expressionPager = (ViewPager) findViewById(R.id.viewpage);
        expressionPager.setOnPageChangeListener(this);
        initExpressionPager();
        ListView messageList = (ListView) findViewById(R.id.listView);
        messageAdapter = new MessageAdapter(this, expressionLoader);
        messageList.setAdapter(messageAdapter);
        messageList.setOnItemClickListener(this);
        setTextById(R.id.tv_com_title, session.getSessionName());
        bindClickListener(R.id.ev_content, this);
        bindClickListener(R.id.but_send, this);
        bindClickListener(R.id.but_send_recorder, this);
        bindClickListener(R.id.but_more, this);
        bindClickListener(R.id.but_addcamera, this);
        bindClickListener(R.id.but_addpic, this);
        bindClickListener(R.id.but_addnotice, this);
        bindClickListener(R.id.but_addhomework, this);
        bindClickListener(R.id.but_userInfo, this);
        bindClickListener(R.id.btn_expression, this);
        recorderButton
                .setAudioFinshListener(new RecorderButton.AudioFinishListener() {
                    @Override
                    public void onAudioFinished(float seconds, String filePath) {
                        // The length is truncated, not rounded: 3.9 seconds is sent as 3.
                        chatPresenter.sendVoiceMessage((int) seconds, filePath);
                    }
                });
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty input shows the voice-toggle button; any text swaps it for the send
                // button, so only one of the two is visible.
                if (StringUtils.isEmpty(inputText.getText().toString())) {
                    sendRecorderButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                } else {
                    sendRecorderButton.setVisibility((View.GONE));
                    sendButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sizes the pager for 7 columns and 3 rows. Example: width 1080 with 24 px padding gives
     * columnWidth (1080 - 24*8)/7 = 126 (integer division). With itemSize 56 the grid height is
     * 56*3 + 24*4 = 264, and the pager gets one more padding, 288.
     */
    private void initExpressionPager() {
        List<GridView> expressionViews = new ArrayList<>();

        int width = DensityUtils.getDisplayMetrics(getApplicationContext()).x;
        int itemSize = (int) getResources().getDimension(R.dimen.DIMEN_56PX);
        int padding = DensityUtils.dip2px(this, 8.0F);
        int numColumns = 7;
        int columnWidth = (width - padding * (numColumns + 1)) / numColumns;

        int gridLineCount = 3;
        int gridViewHeight = itemSize * gridLineCount + padding * (gridLineCount + 1);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, gridViewHeight + padding);
        expressionPager.setLayoutParams(layoutParams);

        // 每页20个表情，末尾追加一个删除键
        List<Expression> expressionPageData = new ArrayList<>();
        // Pages hold 20 emoji plus a delete key, filling 21 cells, 3 rows of 7. Example: 45 emoji
        // give pages of 20, 20 and 5, each with the key added. A count that is a multiple of 20
        // leaves no partial page, and no emoji means no pages.
        for (int i = 0; i < expressionLoader.getExpressions().size(); i++) {
            expressionPageData.add(expressionLoader.getExpressions().get(i));
            if (expressionPageData.size() == 20) {
                Expression backExpression = new Expression();
                // Placeholder for the delete key; ExpressionAdapter draws and handles it by its
                // last position, not by this id.
                backExpression.setId(0);
                expressionPageData.add(backExpression);
                expressionViews.add(buildExpressionGrid(expressionPageData, padding, columnWidth, gridViewHeight, width));
                expressionPageData = new ArrayList<>();
            }
        }
        if (expressionPageData.size() > 0) {
            Expression backExpression = new Expression();
            backExpression.setId(0);
            expressionPageData.add(backExpression);
            expressionViews.add(buildExpressionGrid(expressionPageData, padding, columnWidth, gridViewHeight, width));
        }
        ExpressionPagerAdapter adapter = new ExpressionPagerAdapter(expressionViews);
        expressionPager.setAdapter(adapter);
    }

    private GridView buildExpressionGrid(List<Expression> list, int padding, int columnWidth, int height, int width) {
        GridView gridView = new GridView(this);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setBackgroundResource(R.color.transparent);
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER);
        gridView.setHorizontalSpacing(padding);
        gridView.setVerticalSpacing(padding);
        gridView.setColumnWidth(columnWidth);
        gridView.setSelector(R.color.transparent);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        gridView.setLayoutParams(params);
        gridView.setAdapter(new ExpressionAdapter(this, list, R.layout.item_expression, columnWidth));
        return gridView;
    }

    /**
     * Inserts the emoji's code text at the cursor and covers the whole code with an ImageSpan. The
     * text keeps the code while the field shows the image. EXCLUSIVE_EXCLUSIVE keeps text typed at
     * either edge out of the span.
     */
    private void insertEmoticon(String code, int resId) {
        Editable editable = inputText.getEditableText();
        int curIndex = inputText.getSelectionStart();
        SpannableString ss = new SpannableString(code);
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, emojiSize, emojiSize);
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        ss.setSpan(span, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editable.insert(curIndex, ss);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the camera, the photo is already in photoPath, so no data is needed. The gallery
        // returns the picked image's Uri in data, which is why data must be non-null there.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            chatPresenter.sendImageFile(photoPath);
        } else if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            Uri path = data.getData();
            chatPresenter.sendImage(path);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any recording in progress when the screen leaves the foreground.
        RecordManager.stopRecording();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册消息接收器
        chatPresenter.unregisterReceiver();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_addnotice:
                morePanel.setVisibility(View.GONE);
                break;
            case R.id.but_addhomework:
                morePanel.setVisibility(View.GONE);
                break;
            case R.id.but_addcamera:
                morePanel.setVisibility(View.GONE);
                //启动系统相机
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image to photoPath, which request
                // 1001 reads.
                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));//保存的位置
                camera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//图片质量
                startActivityForResult(camera, 1001);
                break;
            case R.id.but_addpic:
                morePanel.setVisibility(View.GONE);
                //启动系统相册
                Intent picIntent = new Intent(Intent.ACTION_PICK);
                picIntent.setType("image/*");
                startActivityForResult(picIntent, 1002);
                break;
            case R.id.but_send_recorder:
                NetworkUtils.hideSoftInput(this);
                morePanel.setVisibility(View.GONE);
                expressionPanel.setVisibility(View.GONE);

                // The mode is read from the button's own label, which flips between the two texts.
                // Any other code that sets the label (as the more button does) must keep it in
                // step with the record panel.
                if (sendRecorderButton.getText().toString().equals("对讲")) {
                    recordPanel.setVisibility(View.VISIBLE);
                    sendRecorderButton.setText("文字");
                    inputText.setVisibility(View.INVISIBLE);
                } else if (sendRecorderButton.getText().toString().equals("文字")) {
                    recordPanel.setVisibility(View.GONE);
                    sendRecorderButton.setText("对讲");
                    inputText.setVisibility(View.VISIBLE);
                    NetworkUtils.showSoftInput(this, inputText);
                }
                break;
            case R.id.but_send:
                // Sends only when a network is connected, and clears the input only after sending;
                // offline, a centred toast shows and the text stays.
                if (NetworkUtils.isNetworkConnected(getApplicationContext())) {

                    String content = inputText.getText().toString();
                    chatPresenter.sendTextMessage(content);
                    inputText.setText("");
                } else {
                    Toast toast = Toast.makeText(this, "手机没有联网", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                break;
            case R.id.btn_expression:
                NetworkUtils.hideSoftInput(this);
                morePanel.setVisibility(View.GONE);
                recordPanel.setVisibility(View.GONE);
                // Opening the emoji panel also shows and focuses the input, so taps on emoji
                // insert at its cursor.
                if (expressionPanel.getVisibility() == View.VISIBLE) {
                    expressionPanel.setVisibility(View.GONE);
                } else {
                    expressionPanel.setVisibility(View.VISIBLE);
                    inputText.setVisibility(View.VISIBLE);
                    inputText.setFocusable(true);
                    inputText.setFocusableInTouchMode(true);
                    inputText.requestFocus();
                }
                break;
            case R.id.but_more:
                // Identities 0 and 1 both show the camera and picture buttons; any other identity
                // leaves them as the layout set them.
                if (Token.getUserIdentity() == 0) {
                    cameraButtonLayout.setVisibility(View.VISIBLE);
                    picButtonLayout.setVisibility(View.VISIBLE);
                } else if (Token.getUserIdentity() == 1) {
                    cameraButtonLayout.setVisibility(View.VISIBLE);
                    picButtonLayout.setVisibility(View.VISIBLE);
                }
                NetworkUtils.hideSoftInput(this);
                recordPanel.setVisibility(View.GONE);
                expressionPanel.setVisibility(View.GONE);
                if (morePanel.getVisibility() == View.VISIBLE) {
                    morePanel.setVisibility(View.GONE);
                } else {
                    // Opening the more panel returns to text mode: the label resets and the input
                    // shows, matching the record panel hidden above.
                    sendRecorderButton.setText("对讲");
                    inputText.setVisibility(View.VISIBLE);
                    morePanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ev_content:
                morePanel.setVisibility(View.GONE);
                recordPanel.setVisibility(View.GONE);
                expressionPanel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The last position of each page is the delete key, and every other position is an emoji that
     * is inserted on tap.
     */
    public class ExpressionAdapter extends BaseListAdapter<Expression> {
        public ExpressionAdapter(Context context, List<Expression> data,
                                 int layoutId, int itemSize) {
            super(context, data, layoutId);
        }

        @Override
        public int getCount() {
            // items may be null, and then the grid shows no cells.
            if (items == null) {
                return 0;
            } else {
                return items.size();
            }
        }


        @Override
        public void bindView(final int position, ViewHolder viewHolder, final Expression item) {
            ImageView iv = (ImageView) viewHolder.getView(R.id.img_expression);
            // 最后一项是删除键
            if (position == getCount() - 1) {
                iv.setBackgroundResource(R.drawable.edi_back);
            } else {
                iv.setBackgroundResource(item.getId());
            }

            viewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == getCount() - 1) {
                        // Sends a backspace key-down to the input, as if the user had pressed
                        // delete.
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                        inputText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    } else {
                        insertEmoticon(item.getCode(), item.getId());
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void showHistory(List<ChatMessage> chatMessages) {
        // The presenter's page loads go to addHistory, while single or batched new messages use
        // addMessages and addMessage below.
        messageAdapter.addHistory(chatMessages);
    }

    @Override
    public void appendMessages(List<ChatMessage> chatMessages) {
        messageAdapter.addMessages(chatMessages);
    }

    @Override
    public void appendMessage(ChatMessage chatMessage) {
        messageAdapter.addMessage(chatMessage);
    }

    /**
     * Shows the bar while progress is below max and hides it once progress reaches max. Example:
     * 30 of 120 gives (30/120)*100 = 25 percent.
     */
    @Override
    public void onUploadProgress(int progress, int max) {
        if (progress < max && progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (progress >= max) {
            progressBar.setVisibility(View.GONE);
        }
        int percent = (int) ((Float.valueOf(progress) / Float.valueOf(max)) * 100);
        progressBar.setProgress(percent);
    }

    @Override
    public void clearInput() {
        // Called by the presenter so it can empty the input after it handles a message.
        inputText.setText("");
    }

}
