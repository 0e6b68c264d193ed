/*
 * Activity for one chat session that shows the message list, text input, voice recording, photo
 * picking and a paged emoji keyboard. The session's id, name and type come from the launching
 * intent. A ChatPresenter created in onCreate loads history, sends text, voice and images, and
 * feeds messages back through fill, append and onProgress. The session type and the user's
 * identity decide which input panels and header button are shown and where that button leads. The
 * presenter's message receiving is started in onCreate and stopped in onDestroy.
 */
package com.fennorix.psdapp.busFront.chat;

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
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.DisplayUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.clazz.ClassInfoActivity;
import com.fennorix.psdapp.bus.homeWork.HomeworkAddActivity;
import com.fennorix.psdapp.bus.messageBox.MessageBoxActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.entity.ChatMessage;
import com.fennorix.psdapp.entity.ChatSession;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.util.Expression;
import com.fennorix.psdapp.util.ExpressionUtil;
import com.fennorix.psdapp.view.rec.RecordPlayer;
import com.fennorix.psdapp.view.rec.RecorderButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ChatActivity extends BanhaiActivity implements ChatView, View.OnClickListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener
{
    /**
     * Fully qualified class name, exposed publicly so other code can refer to this screen by
     * string.
     */
    public static final String PACK_NAME = "com.fennorix.psdapp.busFront.chat.ChatActivity";

    private static final String TAG = "ChatActivity";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult;
     * TO_ADDNOTICE is shared by the notice and homework screens.
     */
    private static final int TO_CAMEIA=1001;
    private static final int TO_PHOTO =1002;
    private static final int TO_ADDNOTICE = 1003;
    /**
     * Backs the message ListView; the presenter fills it through fill and append.
     */
    private ChatListAdapter_bak adapter=null;
    private ExpressionUtil expressionUtil;
    private ProgressBar progressBar=null;
    private EditText ev_content = null;
    private View addMorePanel=null;
    private View addRecordPanel=null;
    private View rel_expression=null;
    private RecorderButton but_record=null;
    private ImageButton but_userInfo = null;
    private ImageButton btn_expression = null;
    private Button but_send_recorder = null;
    private Button but_send = null;
    private LinearLayout but_addcamera=null;
    private LinearLayout but_addpic=null;
    private LinearLayout but_addnotice=null;
    private LinearLayout but_addhomework=null;
    private ViewPager viewPager;
    private RelativeLayout chat_relativelayout=null;
    private ChatPresenter presenter=null;
    private int currPage = 1;
    /**
     * File the camera app is told to write into, read back by onActivityResult; because the name
     * is fixed, each capture overwrites the previous one.
     */
    private String capturePath=null;
    private ChatSession session=null;
    /**
     * Square size in pixels for emoji images inserted into the input box, read from the same
     * dimension as the emoji keyboard's row height.
     */
    private int sendEpWidth;

    /**
     * Views must exist before the presenter is created, because loadData may call fill or append,
     * which use the adapter built in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        sendEpWidth = (int) getResources().getDimension(R.dimen.DIMEN_56PX);

        //清除通知栏信息
        NotificationManager notificationManager =(NotificationManager)getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, not only those for this session.
        notificationManager.cancelAll();

        String sessionId=getIntent().getStringExtra("sessionId");
        String sessionName=getIntent().getStringExtra("sessionName");
        // A missing sessionType extra gives 0, which is treated as a one-to-one chat by the
        // branches below and in initView.
        Integer sessionType=getIntent().getIntExtra("sessionType", 0);
        session = new ChatSession();
        session.setSessionId(sessionId);
        session.setSessionName(sessionName);
        session.setSessionType(sessionType);
        if (sessionType == 0)
        {
            sendActioncode("500300");
        } else if (sessionType == 4)
        {
            sendActioncode("500301");
        }
        // Built before any click can happen, because the camera branch of onClick and
        // onActivityResult both read it.
        capturePath = ABFileUtil.getAppTmpPath() + "/TMP.jpg";
        initView();
        presenter = new ChatPresenter(getApplicationContext(), this, session);
        presenter.loadData();

        //重置新息数
        getChatSession(sessionId);
        resetNewMsgNum(sessionId);
        presenter.startReceiverChatMessage();
    }

    /**
     * Looks up the stored session row for this session id and the logged-in user, returning the
     * first match or, when there is none, a fresh empty ChatSession.
     */
    private ChatSession getChatSession(String sessionId)
    {
        List<ChatSession> chatSessionList= DataSupport.where(" sessionId = ? and userId = ? ", sessionId,Token.getUserId()).limit(1).offset(0).find(ChatSession.class);
        if(chatSessionList!=null && chatSessionList.size()>0)
        {
            return chatSessionList.get(0);
        }
        else
        {
            return new ChatSession();
        }
    }


    /**
     * Sets the unread counter newMsgNum to 0 for every stored row matching this session and user.
     * The database update runs on a background thread, so it may still be in progress when the
     * activity starts drawing.
     */
    public void resetNewMsgNum(final String sessionId)
    {
        new AsyncTask<String,String,String>(){
            @Override
            protected String doInBackground(String... sid) {
                ContentValues values = new ContentValues();
                values.put("newMsgNum", 0);
                DataSupport.updateAll(ChatSession.class, values, " sessionId = ?  and userId = ? ",sessionId,Token.getUserId());
                return null;
            }
        }.execute();
    }

    /**
     * Binds all widgets and listeners, then adjusts visibility by session type: types 7 and 1 hide
     * the whole input area, types 5 and 6 hide the header button, and type 4 hides it only for
     * identity 0.
     */
    private void initView()
    {
        // 获取各类控件
        but_send=(Button)findViewById(R.id.but_send);
        but_send_recorder=(Button)findViewById(R.id.but_send_recorder);
        but_record=(RecorderButton)findViewById(R.id.but_record);
        but_userInfo = (ImageButton) findViewById(R.id.but_userInfo);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        addMorePanel=findViewById(R.id.addMorePanel);
        addRecordPanel=findViewById(R.id.addRecordPanel);
        ev_content=(EditText)findViewById(R.id.ev_content);
        but_addcamera=(LinearLayout)findViewById(R.id.but_addcamera);
        but_addpic = (LinearLayout) findViewById(R.id.but_addpic);
        but_addnotice = (LinearLayout) findViewById(R.id.but_addnotice);
        but_addhomework = (LinearLayout) findViewById(R.id.but_addhomework);
        chat_relativelayout = (RelativeLayout) findViewById(R.id.chat_relativelayout);
        rel_expression = findViewById(R.id.rel_expression);
        btn_expression = (ImageButton) findViewById(R.id.btn_expression);
        // Must be created before initExpression and the list adapter, since both read emoji data
        // from it.
        expressionUtil = new ExpressionUtil(ChatActivity.this);
        /** ViewPager控件 */
        viewPager = (ViewPager) findViewById(R.id.viewpage);
        viewPager.setOnPageChangeListener(this);
        /** 初始化表情框 */
        initExpression();


        ListView listView = (ListView) findViewById(R.id.listView);
        // The adapter receives expressionUtil so it can render emoji codes inside message text.
        adapter = new ChatListAdapter_bak(ChatActivity.this,expressionUtil);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

                // 设置控件监听
        setText(R.id.tv_com_title, session.getSessionName());
        setOnClickListener(R.id.ev_content, this);
        setOnClickListener(R.id.but_send, this);
        setOnClickListener(R.id.but_send_recorder, this);
        setOnClickListener(R.id.but_more, this);
        setOnClickListener(R.id.but_addcamera, this);
        setOnClickListener(R.id.but_addpic, this);
        setOnClickListener(R.id.but_addnotice, this);
        setOnClickListener(R.id.but_addhomework, this);
        setOnClickListener(R.id.but_userInfo, this);
        setOnClickListener(R.id.btn_expression, this);

        // Types 7 and 1 are read-only views, so with the input panel gone the header button
        // becomes a message-box shortcut handled in onClick.
        if (session.getSessionType() == 7 || session.getSessionType() == 1) {
            //消息盒子该输入内容根本不需要显示
            setVisibility(R.id.sendContentPanel, View.GONE);
            but_userInfo.setImageResource(R.drawable.ic_noticebox);
        }

        if (session.getSessionType() == 4 && Token.getUserIdentity() == 1) {
            //教师保留按钮
        } else if (session.getSessionType() == 4 && Token.getUserIdentity() == 0) {
            //学生点击班级的聊天界面，隐藏按钮
            setVisibility(R.id.but_userInfo, View.GONE);
        }

        //系统通知设置成不可见
        if (session.getSessionType() == 6 || session.getSessionType() == 5) {
            but_userInfo.setVisibility(View.GONE);
        }

        // 语音发送        
        but_record.setAudioFinshListener(new RecorderButton.AudioFinshListener() {
			
			// The recorded length is truncated to whole seconds before sending, so a 2.9-second
			// clip is sent as 2.
			@Override
			public void onFinish(float seconds, String filePath) {
				presenter.sendSecord((int)seconds, filePath);				
			}
		});

		ev_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
			// Swaps the send button and the voice toggle on every edit: an empty box shows the
			// voice toggle and a non-empty one shows send, so both are never visible together.
			@Override
			public void afterTextChanged(Editable s) {
				if (Util.isEmpty(ev_content.getText().toString())) {
					but_send_recorder.setVisibility(View.VISIBLE);
					but_send.setVisibility(View.GONE);
				} else{
					but_send_recorder.setVisibility(View.GONE);
					but_send.setVisibility(View.VISIBLE);
				}
			}
		});

	}
	/** 初始化表情 */
	private void initExpression() {
		// Splits the emoji list into pages of 21 cells (20 emoji plus one delete key), shown as a
		// 7-column, 3-row grid per ViewPager page. Column width is (width - 8 * spacing) / 7, for
		// 7 columns and 8 gaps including both side paddings; with width 1080 and spacing 24 that
		// gives (1080 - 192) / 7 = 126. Page height is three row heights plus four gaps.
		List<GridView> lists = new ArrayList<GridView>();
		// 获取屏幕的宽
		int width = DisplayUtil.getScreenSize(getApplicationContext()).x;
		// 系统dimens.xml 文件中DIMEN_56PX的高度值
		int vpHeight = (int) getResources().getDimension(R.dimen.DIMEN_56PX);
		// 每个表情图片的上下左右空白8dp
		int spacing = DisplayUtil.dip2px(this, 8);
		// 每个图标显示的宽
		int itemheight = (width - 8 * spacing) / 7;
		// viewPager 的控件高度：每个表情的高度 * 3 + 每个表情之间上下左右空白
		int height = vpHeight * 3 + spacing * 4;
		// The pager gets one extra spacing of height beyond the grid height, leaving a margin
		// under the last row.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height + spacing);
		// 设置控件的参数
		viewPager.setLayoutParams(params);

		List<Expression> expressions = new ArrayList<>();
		// 有多少个表情就循环多少次
		for (int i = 0; i < expressionUtil.getExpressionsDatas().size(); i++) {
			// With 45 emoji this loop flushes two full pages at 20 and 40, leaving 5 for the final
			// page below, so three pages are built.
			expressions.add(expressionUtil.getExpressionsDatas().get(i));
			// 每页20个表情，再加一个删除按钮
			if (expressions.size() == 20) {
				// Placeholder for the delete key; the grid adapter detects it by its last
				// position, not by this id.
				Expression expression = new Expression();
				expression.setId(0);
				expressions.add(expression);
				// 20个表情、1个删除按钮，创建一个gridView
				GridView gv = createExpressionGridView(expressions, spacing, itemheight, height, width);
				// 将创建的gridView添加到lists中
				lists.add(gv);
				expressions = new ArrayList<>();
			}
		}
		// Only a partial leftover gets its own page, so a count that is an exact multiple of 20
		// produces no empty trailing page, and zero emoji produces no pages at all.
		if(expressions.size()>0)
		{
            Expression expression1 = new Expression();
            expression1.setId(0);
            expressions.add(expression1);
            // 创建最后一个gridView
            GridView gv = createExpressionGridView(expressions, spacing, itemheight, height, width);
            lists.add(gv);
		}
		ExpressionPagerAdapter expressionPagerAdapter = new ExpressionPagerAdapter(lists);
		viewPager.setAdapter(expressionPagerAdapter);
	}

	/** 创建表情显示的GridView */
	private GridView createExpressionGridView(List<Expression> datas, int spacing, int itemheight, int height, int width) {
		// Padding and spacing equal the gap used in the column-width formula, so 7 columns of
		// itemheight fit the screen width exactly.
		GridView gv = new GridView(this);
		gv.setPadding(spacing, spacing, spacing, spacing);
		gv.setBackgroundResource(R.color.transparent);
		gv.setNumColumns(7);
		gv.setGravity(Gravity.CENTER);
		gv.setHorizontalSpacing(spacing);
		gv.setVerticalSpacing(spacing);
		gv.setColumnWidth(itemheight);
		gv.setSelector(R.color.transparent);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
		gv.setLayoutParams(params);

		final GvExpressionAdapter gvAdapter = new GvExpressionAdapter(this, datas, R.layout.item_expression, itemheight);
		gv.setAdapter(gvAdapter);
		return gv;
	}

	/** 在光标处插入表情图片 */
	private void insetImageByEdt(final String imgCode,final int imgId) {
		// Inserts the emoji's text code at the cursor and covers it with an ImageSpan, so the box
		// shows a picture while getText still returns the code that sendTextMsg sends.
		Editable editable = ev_content.getEditableText();
		// 当前光标所在的位置
		int position = ev_content.getSelectionStart();
		// 要插入的字符串
		SpannableString ss = new SpannableString(imgCode);
		// 根据图片id得到Drawable对象
		Drawable drawable = getResources().getDrawable(imgId);
		// 定义大小，这里和发送文本的大小一致
		drawable.setBounds(0, 0, sendEpWidth, sendEpWidth);
		// 创建ImageSpan图片占位符。将Drawable对象图片添加到占位符上面
		ImageSpan mandatoryImageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		// The span covers the whole code and is exclusive at both ends, so text typed just before
		// or after the emoji is not drawn as part of the image.
		ss.setSpan(mandatoryImageSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 向指定的位置插入
		editable.insert(position, ss);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera returns no data for the image; it wrote to capturePath via EXTRA_OUTPUT, so
		// that path is sent. Cancelled results and TO_ADDNOTICE results are ignored.
		if(requestCode==TO_CAMEIA && resultCode==RESULT_OK)
		{
			presenter.sendImageFromUri(capturePath);
		}
		else if(requestCode==TO_PHOTO && resultCode==RESULT_OK && data != null)
		{
			// The gallery picker returns the chosen image as a content Uri, handled by a separate
			// presenter overload.
			Uri uri=data.getData();
			presenter.sendImageFromUri(uri);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * Releases the shared voice player so a playing clip stops when the chat leaves the
	 * foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		RecordPlayer.release();
	}

	/**
	 * Matches startReceiverChatMessage in onCreate; without it the presenter would keep delivering
	 * messages to a destroyed view.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.stopReceiverChatMessage();
	}
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_userInfo: {
                // Type 4 opens class info, type 7 opens a message box chosen by identity (0 or 2
                // for students and others, 1 for teachers), and any other type opens the peer's
                // profile with the session id used as the user id.
                if (session.getSessionType() == 4) // 家长聊天时点击班级
                {
                    Intent intent = new Intent(this, ClassInfoActivity.class);
                    startActivity(intent);
                } else if (session.getSessionType() == 7) // 点击消息盒子
                {
                    if (Token.getUserIdentity() == 0 || Token.getUserIdentity() == 2) // 学生或者其他
                    {
                        Intent intent = new Intent(this, MessageBoxofStudentActivity.class);
                        startActivity(intent);
                    } else if (Token.getUserIdentity() == 1) // 教师
                    {
                        Intent intent = new Intent(this, MessageBoxActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, UserInfoActivity.class);
                    intent.putExtra("KEY_USER_ID", session.getSessionId());
                    intent.putExtra("KEY_USER_NAME", session.getSessionName());
                    startActivity(intent);
                }
                // The chat closes after the header button in every case, including a type-7
                // session whose identity matches no branch and so opens nothing.
                finish();
                break;
            }
            case R.id.but_addcamera: {
                addMorePanel.setVisibility(View.GONE);
                // The output extra makes the camera save a full image at capturePath instead of
                // returning a thumbnail.
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
                getImageByCamera.putExtra("android.intent.extra.videoQuality", 1);
                startActivityForResult(getImageByCamera, TO_CAMEIA);
                break;
            }
            case R.id.but_addpic: {
                addMorePanel.setVisibility(View.GONE);
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, TO_PHOTO);
                break;
            }
            // Both identity branches make the same two buttons visible; other identities keep
            // whatever the layout sets. The panel then toggles, and opening it also resets voice
            // mode back to text input.
            case R.id.but_more:
                if (Token.getUserIdentity() == 0) // 学生
                {
                    but_addcamera.setVisibility(View.VISIBLE);
                    but_addpic.setVisibility(View.VISIBLE);
                } else if (Token.getUserIdentity() == 1) // 教师
                {
                    but_addcamera.setVisibility(View.VISIBLE);
                    but_addpic.setVisibility(View.VISIBLE);
                }
                ABAppUtil.hideSoftInput(this);
                addRecordPanel.setVisibility(View.GONE);
                rel_expression.setVisibility(View.GONE);
                if (addMorePanel.getVisibility() == View.VISIBLE) {
                    addMorePanel.setVisibility(View.GONE);
                } else {
                    // Resetting the label matters because the voice toggle below uses this text as
                    // its mode state.
                    but_send_recorder.setText("对讲");
                    ev_content.setVisibility(View.VISIBLE);
                    addMorePanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.but_send:// 文本信息
                // Text is sent only with a network connection; otherwise a centred toast is shown
                // and the typed text stays in the box.
                if (ABAppUtil.isNetworkAvailable(getApplicationContext())) {
                    String text = ev_content.getText().toString();
                    presenter.sendTextMsg(text);
                    ev_content.setText("");
                } else {
                    Toast toast = Toast.makeText(this, "手机没有联网", Toast.LENGTH_SHORT);
                    // 可以控制Toast显示的位置
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    // 显示Toast
                    toast.show();
                }
                break;
            case R.id.but_send_recorder:
                ABAppUtil.hideSoftInput(this);
                addMorePanel.setVisibility(View.GONE);
                rel_expression.setVisibility(View.GONE);
                // The button label holds the input mode: "对讲" means text mode is active and a tap
                // opens the record panel; "文字" means voice mode and a tap returns to typing with
                // the keyboard shown. Any other label text makes the tap do nothing beyond closing
                // panels.
                if (but_send_recorder.getText().toString().equals("对讲")) {
                    addRecordPanel.setVisibility(View.VISIBLE);
                    but_send_recorder.setText("文字");
                    ev_content.setVisibility(View.INVISIBLE);
                } else if (but_send_recorder.getText().toString().equals("文字")) {
                    addRecordPanel.setVisibility(View.GONE);
                    but_send_recorder.setText("对讲");
                    ev_content.setVisibility(View.VISIBLE);
                    ABAppUtil.showSoftInput(this, ev_content);
                }
                break;
            case R.id.btn_expression:// 表情
                ABAppUtil.hideSoftInput(this);
                addMorePanel.setVisibility(View.GONE);
                addRecordPanel.setVisibility(View.GONE);
                // Opening the emoji panel makes the input box visible and focused, because
                // insetImageByEdt inserts at the box's current selection.
                if (rel_expression.getVisibility() == View.VISIBLE) {
                    rel_expression.setVisibility(View.GONE);
                } else {
                    rel_expression.setVisibility(View.VISIBLE);
                    ev_content.setVisibility(View.VISIBLE);
                    ev_content.setFocusable(true);
                    ev_content.setFocusableInTouchMode(true);
                    ev_content.requestFocus();
                }
                break;
            // Tapping the input box closes all three panels so they don't stay open under the soft
            // keyboard.
            case R.id.ev_content:// 文本聊天
                addMorePanel.setVisibility(View.GONE);
                addRecordPanel.setVisibility(View.GONE);
                rel_expression.setVisibility(View.GONE);
                break;
            case R.id.but_addnotice:// 写通知
                addMorePanel.setVisibility(View.GONE);
                Intent intent = new Intent(this, ChatAddNoticeActivity.class);
                intent.putExtra("KEY_CLASS_ID", session.getSessionId());
                intent.putExtra("KEY_CLASS_NAME", session.getSessionName());
                // The session id and name are passed as the class id and name; nothing is done
                // with the result when this screen returns.
                startActivityForResult(intent, TO_ADDNOTICE);
                break;
            case R.id.but_addhomework:// 写作业
                addMorePanel.setVisibility(View.GONE);
                Intent homeworkintent = new Intent(this, HomeworkAddActivity.class);
                homeworkintent.putExtra("KEY_CLASS_ID", session.getSessionId());
                homeworkintent.putExtra("KEY_CLASS_NAME", session.getSessionName());
                // Reuses TO_ADDNOTICE, so a homework result cannot be told apart from a notice
                // result in onActivityResult.
                startActivityForResult(homeworkintent, TO_ADDNOTICE);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the list contents, used for the initial load; the append overloads add a batch or a
     * single message.
     */
    @Override
    public void fill(List<ChatMessage> chatMessageList) {
        adapter.setData(chatMessageList);
    }

    @Override
    public void append(List<ChatMessage> chatMessageList) {
        adapter.addData(chatMessageList);
    }

    @Override
    public void append(ChatMessage message) {
        adapter.addData(message);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Shows the progress bar while bytesWritten is below totalSize and hides it once the transfer
     * is complete.
     */
    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        if (bytesWritten < totalSize && progressBar.getVisibility() == View.GONE)
            progressBar.setVisibility(View.VISIBLE);
        if (bytesWritten >= totalSize)
            progressBar.setVisibility(View.GONE);
        // Example: 512 of 2048 bytes gives 25. With totalSize 0 the float division produces NaN or
        // infinity, and the int cast turns NaN into 0 and infinity into Integer.MAX_VALUE.
        float percent = (float) bytesWritten / (float) totalSize * 100;
        progressBar.setProgress((int) percent);
    }

    /**
     * Clears the input once the presenter reports the send is done; the send click has already
     * cleared it once.
     */
    @Override
    public void sendTextOver() {
        ev_content.setText("");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Grid adapter for one emoji page; each item's id is used directly as its drawable resource,
     * and the last cell is always the delete key.
     */
    public class GvExpressionAdapter extends CommonAdapter<Expression> {
        private int imgWidth;

        public GvExpressionAdapter(Context context, List<Expression> datas, int itemLayoutId, int imgWidth) {
            super(context, datas, itemLayoutId);
            this.imgWidth = imgWidth;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so a page built without data shows no cells instead of
            // failing.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public void convert(final int position, ViewHolder helper, final Expression item) {
            ImageView imgExpression = (ImageView) helper.getView(R.id.img_expression);

            // The last position is the delete placeholder appended in initExpression, so it gets
            // the delete image instead of its id 0 as a resource.
            if (position == getCount() - 1) {// 最后一个删除按钮的背景图片
                imgExpression.setBackgroundResource(R.drawable.edi_back);
            } else {
                imgExpression.setBackgroundResource(item.getId());
            }

            // 这里重写每一个item的点击事件，不使用系统的ItemClick
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A per-item click listener is set on every bind, replacing any listener from
                    // an earlier position when the view is recycled.
                    if (position == getCount() - 1) {
                        // 删除键的事件
                        int action = KeyEvent.ACTION_DOWN;
                        int code = KeyEvent.KEYCODE_DEL;
                        // Simulates a Delete key press on the input box so it deletes backward
                        // from the cursor, as the soft keyboard's backspace would.
                        KeyEvent event = new KeyEvent(action, code);
                        ev_content.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    } else {
                        // 表情图片的点击事件
                        insetImageByEdt(item.getCode(), item.getId());
                    }
                }
            });
        }
    }
}
