/*
 * Hosts a rich-text editor fragment for writing a post, inserts gallery images into it with upload
 * progress, and sends the finished post to a chosen channel. The editor reference is captured in
 * onAttachFragment, and every later step goes through it. A picked image is compressed into a new
 * JPEG and then either uploaded for real (request 1111) or run through simulated progress (1112,
 * 1113). Uploads that fail are kept in pendingUploads, keyed by local media id, until a retry
 * succeeds. Sending takes two taps: the send button checks the title and content and reveals the
 * channel panel, then the panel's confirm button passes the selected channel to PostingPresenter,
 * whose callbacks either finish the screen or re-enable it.
 */
package com.fennorix.psdapp.teacher.teacherspeak.posting.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.ABImageProcess;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ContainsEmojiEditText;
import com.fennorix.psdapp.cbusiness.common.view.dialog.ConfirmDailog;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.ServiceFileInfo;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.common.util.UpLoadFile;
import com.fennorix.psdapp.editor.EditorFragment;
import com.fennorix.psdapp.editor.EditorFragmentAbstract;
import com.fennorix.psdapp.editor.EditorMediaUploadListener;
import com.fennorix.psdapp.editor.ImageSettingsDialogFragment;
import com.fennorix.psdapp.teacher.teacherspeak.UserFocusChannel;
import com.fennorix.psdapp.teacher.teacherspeak.channel.ChannelDetailActivity;
import com.fennorix.psdapp.teacher.teacherspeak.posting.adapter.PostingChannelAdapter;
import com.fennorix.psdapp.teacher.teacherspeak.posting.callback.PostingCallBack;
import com.fennorix.psdapp.teacher.teacherspeak.posting.presenter.PostingPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import org.wordpress.android.util.AppLog;
import org.wordpress.android.util.helpers.MediaFile;

/**
 * 发布信息
 */
public class PostingActivity extends BaseActivity implements
		View.OnClickListener,
		EditorFragmentAbstract.EditorDragAndDropListener,
		EditorFragmentAbstract.EditorFragmentListener,
		PostingCallBack {
	/**
	 * 取消，确认发布 按钮
	 */
	private Button cancelButton, sendButton;
	/**
	 * 选择发布频道
	 */
	private RelativeLayout channelLayout;
	/**
	 * 关闭频道列表 按钮
	 */
	private Button closeChannelButton;
	private ListView channelListView;
	/**
	 * 发送频道 按钮
	 */
	private Button sendChannelButton;

	/**
	 * Set by onAttachFragment. The upload callbacks cast it to EditorMediaUploadListener, and
	 * SimulatedUploadThread reads it directly through package access.
	 */
	EditorFragmentAbstract editor;
	private PostingChannelAdapter channelAdapter;

	private PostingPresenter presenter;

	/**
	 * Maps a local media id to the source file path for each upload that failed and can be
	 * retried. The channel panel can only open while this map is empty. It is written from network
	 * callbacks and from background threads.
	 */
	Map<String, String> pendingUploads;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_posting);
		initViews();

		// Created in onCreate so that it exists before any picker result can reach
		// onActivityResult.
		pendingUploads = new HashMap<>();
	}

	private void initViews() {
		cancelButton = (Button) findViewById(R.id.btn_cancel_posting);
		cancelButton.setOnClickListener(this);

		sendButton = (Button) findViewById(R.id.btn_send_posting);
		sendButton.setOnClickListener(this);

		channelLayout = (RelativeLayout) findViewById(R.id.rel_select_channel);

		closeChannelButton = (Button) findViewById(R.id.btn_close_channel);
		closeChannelButton.setOnClickListener(this);

		channelListView = (ListView) findViewById(R.id.lv_channel);
		channelAdapter = new PostingChannelAdapter(this);
		channelListView.setAdapter(channelAdapter);
		// The channel list is filled here once, from the UserFocusChannel singleton.
		channelAdapter.setData(UserFocusChannel.getInstance().
				getPostingChannels());

		sendChannelButton = (Button) findViewById(R.id.btn_send_channel_sure);
		sendChannelButton.setOnClickListener(this);
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Only the editor fragment is kept; fragments of other types are ignored here.
		if (fragment instanceof EditorFragmentAbstract) {
			editor = (EditorFragmentAbstract) fragment;
		}
	}

	/**
	 * 图片设置对话框显示时先关闭对话框
	 */
	@Override
	public void onBackPressed() {
		FragmentManager fm = getFragmentManager();
		// The image-settings dialog is found by its tag. While it is visible, back only dismisses
		// the dialog and leaves the activity open.
		Fragment f1 = fm.findFragmentByTag("image-settings");
		if (f1 != null && f1.isVisible()) {
			ImageSettingsDialogFragment f2 = (ImageSettingsDialogFragment) f1;
			f2.dismissFragment();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Handling depends on a non-null Intent, not on resultCode.
		if (data != null) {
			String path = getImagePath(data);
			File bitmapFile = new File(AddImageUtils.newJpgPath());
			// The picked image is compressed into a freshly generated JPEG path. That copy, not
			// the original file, is what the editor shows and what gets uploaded.
			ABImageProcess.compressImage(bitmapFile, path, 712.0F, 960.0F, 80);
			MediaFile mediaFile = new MediaFile();
			// The current time in milliseconds becomes the local media id. This id links the
			// editor placeholder to its upload callbacks and to its pendingUploads entry.
			final String mediaid = String.valueOf(System.currentTimeMillis());
			mediaFile.setMediaId(mediaid);
			// The file is flagged as video only when its new path contains "video".
			mediaFile.setVideo(bitmapFile.getPath().contains("video"));
			// Request 1111 comes from openImagePicker and triggers a real upload. Requests 1112
			// and 1113 only drive simulated progress: the first ends as a retryable failure after
			// a short run, and the second succeeds after a delay.
			switch (requestCode) {
				case 1111:
					editor.appendMediaFile(mediaFile, bitmapFile.getPath(), null);
					// Upload callbacks need the editor to implement EditorMediaUploadListener. If
					// it does not, the image is inserted with no upload at all.
					if (editor instanceof EditorMediaUploadListener) {
						uploadMediaFile(mediaid, bitmapFile);
					}
					break;
				case 1112:
					editor.appendMediaFile(mediaFile, bitmapFile.getPath(), null);
					if (editor instanceof EditorMediaUploadListener) {
						simulateUploadProgress(mediaid, bitmapFile.getPath());
					}
					break;
				case 1113:
					editor.appendMediaFile(mediaFile, bitmapFile.getPath(), null);
					if (editor instanceof EditorMediaUploadListener) {
						simulateDelayedUpload(mediaid, bitmapFile.getPath());
					}
					break;
				default:
					break;
			}

		}

	}

	public String getImagePath(Intent data) {
		String path = "";
		if (data != null) {
			Uri uri = data.getData();
			if (!Util.isEmpty(uri.getAuthority())) {
				Cursor cursor = getContentResolver().query(uri,
						new String[]{MediaStore.Images.Media.DATA}, null, null,
						null);
				if (cursor == null) {
					Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
				} else {
					// Only the first row of the query result is read.
					cursor.moveToFirst();
					path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
				}
			} else {
				path = uri.getPath();
			}
		} else {
			Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
		}

		return path;
	}


	@Override
	public void openImagePicker() {
		//从相册选择
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Request code 1111 sends the result to the real-upload branch of onActivityResult.
		startActivityForResult(intent, 1111);
	}

	@Override
	public void retryUpload(String localMediaId) {
		// Only ids recorded by a failed upload can be retried. The stored path points to the
		// compressed copy, which is uploaded again under the same id, so the editor updates the
		// same placeholder.
		if (pendingUploads.containsKey(localMediaId)) {
			uploadMediaFile(localMediaId, new File(pendingUploads.get(localMediaId)));
		}
	}

	@Override
	public void onMediaStateChanged(String localMediaId, boolean active) {

	}

	@Override
	public void onMediaTimestampChanged(long timestamp) {

	}

	@Override
	public void onMediaRemoved(String localMediaId) {
	}

	@Override
	public String getMediaMarkup(String localMediaId) {
		return "";
	}

	@Override
	public void initEditor() {
		// Editor callback that prepares the fragment. Title and content come from the launching
		// Intent and are null when absent. DRAFT_PARAM defaults to true, so a launch without it
		// counts as a new local draft.
		editor.setMediaSupported(true);
		editor.setMaxImageWidth("600");
		editor.setMediaEnabled(true);

		String title = getIntent().getStringExtra("TITLE_PARAM");
		String content = getIntent().getStringExtra("CONTENT_PARAM");
		boolean isNew = getIntent().getBooleanExtra("DRAFT_PARAM", true);
		editor.setTitle(title);
		editor.setContent(content);

		// The 30-character title limit named in this placeholder is checked in onClick before the
		// channel panel opens.
		editor.setTitlePlaceholder("标题（最多30字）");
		editor.setContentPlaceholder("正文内容");
		editor.setLocalDraft(isNew);
	}

	@Override
	public void logTrackableEvent(EditorFragmentAbstract.TrackableEvent event) {
		AppLog.d(AppLog.T.EDITOR, "Trackable event: " + event);
	}

	private void uploadMediaFile(final String id, final File sourceFile) {

		// The handler captures the local id, so each of its callbacks updates the matching editor
		// placeholder and pendingUploads entry.
		final HttpResponseHandler handler = new HttpResponseHandler() {
			@Override
			public void onRequestSuccess(HttpResponse response) {
				// Success needs the response's "list" to hold at least one file. The first entry's
				// id is turned into a URL through ResBox and passed to the editor. A missing or
				// empty list is handled the same way as a network failure.
				List<ServiceFileInfo> infos = response.getAsList("list", ServiceFileInfo.class);
				if (infos != null && !infos.isEmpty()) {
					ServiceFileInfo info = infos.get(0);
					String mp3Url = ResBox.getInstance().getAudioUrl(info.getId());
					MediaFile mediaFile = new MediaFile();
					mediaFile.setMediaId("123");
					mediaFile.setFileURL(mp3Url);
					((EditorMediaUploadListener) editor).onMediaUploadSucceeded(id, mediaFile);
					// Removing the id clears an earlier failure, so it no longer blocks sending.
					if (pendingUploads.containsKey(id)) {
						pendingUploads.remove(id);
					}
				} else {
					((EditorMediaUploadListener) editor).onMediaUploadFailed(id, getString(R.string.tap_to_try_again));
					// The path is recorded so that retryUpload can send the same file again.
					if (!pendingUploads.containsKey(id)) {
						pendingUploads.put(id, sourceFile.getPath());
					}
				}
			}

			@Override
			public void onProgress(int progress, int sum) {
				super.onProgress(progress, sum);
				// Fraction of the transfer done: for example, progress 256 with sum 1024 gives
				// 0.25.
				float p = (float) progress / sum;
				((EditorMediaUploadListener) editor).onMediaUploadProgress(id, p);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
				((EditorMediaUploadListener) editor).onMediaUploadFailed(id, getString(R.string.tap_to_try_again));
				if (!pendingUploads.containsKey(id)) {
					pendingUploads.put(id, sourceFile.getPath());
				}
			}
		};
		// The target URL comes from ResBox. The handler callbacks above arrive asynchronously.
		UpLoadFile.uploadFile(this, sourceFile,
				ResBox.getInstance().uploadMediaAudio(),
				handler);
	}

	private void simulateUploadProgress(String id, String path) {
		new SimulatedUploadThread(id, path, PostingActivity.this).start();
	}

	private void simulateDelayedUpload(final String id, final String path) {
		// Waits 5 seconds, then reports progress every 2 seconds in steps of 0.1, from 0.1 up to
		// roughly 1.0, and finally reports success. Every callback is made from this background
		// thread, not the UI thread.
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(5 * 1000);
					float nextProgress = 0.1F;
					while (nextProgress < 1.1) {
						sleep(2 * 1000);
						((EditorMediaUploadListener) editor).onMediaUploadProgress(id, nextProgress);
						nextProgress = (float) (nextProgress + 0.1);
					}
					//complete the upload
					MediaFile mediaFile = new MediaFile();
					mediaFile.setMediaId("123");
					// The local file path is passed as the file URL.
					mediaFile.setFileURL(path);
					((EditorMediaUploadListener) editor).onMediaUploadSucceeded(id, mediaFile);
					if (pendingUploads.containsKey(id)) {
						pendingUploads.remove(id);
					}
				} catch (InterruptedException anError) {
					anError.printStackTrace();
				}
			}
		}.start();

	}

	@Override
	public void onUrisDropped(ArrayList<Uri> uris) {

	}

	@Override
	public void onDragEventReceived(DragEvent event) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key always opens the discard-confirmation dialog and is consumed. Only
		// confirming finishes the activity, which drops the unsent content.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConfirmDailog.newInstance("", "取消后将删除当前编辑的内容  ", "继续取消", "返回编辑",
					new ConfirmDailog.OnConfirmListener() {
						@Override
						public void onConfirm() {
							finish();
						}

						@Override
						public void onCancel() {
						}
					}).show(getFragmentManager(), "123");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_cancel_posting:
				ConfirmDailog.newInstance("", "取消后将删除当前编辑的内容  ", "继续取消", "返回编辑",
						new ConfirmDailog.OnConfirmListener() {
							@Override
							public void onConfirm() {
								finish();
							}

							@Override
							public void onCancel() {
							}
						}).show(getFragmentManager(), "123");
				break;
			case R.id.btn_send_posting:
				//隐藏输入法
				ABAppUtil.hideSoftInput(this);

				// The first tap checks the input and reveals the channel panel. While the panel is
				// visible, this branch does nothing.
				if (channelLayout.getVisibility() == View.INVISIBLE) {
					// Only failed uploads are in the map, so uploads still in progress do not
					// block this step.
					if (!pendingUploads.isEmpty()) {
						showToast("有图片还未上传成功!");
						return;
					}
					try {
						String title = (String) editor.getTitle();
						if (title == null || "".equals(title)) {
							showToast("请输入标题!");
							return;
						}
						// Lengths are counted in Java chars: a title over 30 or content over 15000
						// is rejected.
						if (title.length() > 30) {
							showToast("标题字数超过限制!");
							return;
						}
						if (ContainsEmojiEditText.containsEmoji(title)) {
							showToast("标题不支持表情");
							return;
						}
						String content = (String) editor.getContent();
						if (content == null || "".equals(content)) {
							showToast("内容不能为空");
							return;
						}
						if (content.length() > 15000) {
							showToast("输入内容超过最大限制");
							return;
						}
					} catch (EditorFragment.IllegalEditorStateException e) {
						// An editor-state error skips the remaining checks, and execution falls
						// through to show the panel.
						e.printStackTrace();
					}
					channelLayout.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_close_channel:
				if (channelLayout.getVisibility() == View.VISIBLE) {
					channelLayout.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.btn_send_channel_sure:
				// Disabled against duplicate submissions. It is re-enabled on an editor error,
				// when no channel is selected, and in onPostSuccess or onPostFail.
				sendChannelButton.setEnabled(false);
				try {
					String title = (String) editor.getTitle();
					String content = (String) editor.getContent();
					sendPost(channelAdapter.getSelectedGroupId(), title, content);
				} catch (EditorFragment.IllegalEditorStateException e) {
					e.printStackTrace();
					showToast("发帖失败!");
					sendChannelButton.setEnabled(true);
				}
				break;
		}
	}

	private void sendPost(long channelId, String title, String content) {
		// -1 means no channel is selected. The button is re-enabled so the user can choose one and
		// confirm again.
		if (channelId == -1) {
			showToast("请先选择关注的频道");
			sendChannelButton.setEnabled(true);
		} else {
			getPresenter().submitPosting(channelId, title, content);
		}
	}

	private PostingPresenter getPresenter() {
		// Created on first use and given this activity as its callback. onDestroy also calls this,
		// so a presenter is created there if none existed.
		if (presenter == null) {
			presenter = new PostingPresenter(this);
			presenter.setCallBack(this);
		}
		return presenter;
	}

	@Override
	public void onPostStart() {
		// The loading dialog shown here is dismissed in onPostSuccess or onPostFail.
		showLoadingDialog("正在发布你的帖子...");
	}

	@Override
	public void onPostSuccess(long channelId) {
		sendChannelButton.setEnabled(true);
		dismissLoadingDialog();
		showToast("发帖成功!");

		// On success the user is taken to the channel that received the post, and this screen
		// closes.
		Intent intent = new Intent(this, ChannelDetailActivity.class);
		intent.putExtra("channelId", channelId);
		startActivity(intent);
		finish();
	}

	@Override
	public void onPostFail() {
		sendChannelButton.setEnabled(true);
		dismissLoadingDialog();
		showToast("发帖失败!");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		getPresenter().detach();
	}
}
