/*
 * Shows one received notice, passed in as a serialized ChatMessage under the "chatMessage" extra,
 * with its title, formatted time and body. A grid of thumbnails is added when the message's cUrl
 * holds a comma-separated list of image keys. Thumbnails are fetched as 200-size compressed
 * resources through ResBox. Tapping one opens ZoomImageActivity with every key turned into its
 * 600-size resource URL and the tapped position as the starting index.
 */
package com.fennorix.psdapp.ui.activity.message.inform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.common.util.ImageLoader2;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.common.camera.ZoomImageActivity;
import com.fennorix.psdapp.ui.view.common.TagsGridView;

import java.util.ArrayList;
import java.util.List;

/** notification detail activity */
public class NotificationDetailActivity extends BaseActivity {
	private TextView barTitle;
	private TextView titleView;
	private TextView deadlineView;
	private TextView contentView;
	private TagsGridView imageGrid;
	/**
	 * Replaced in initViews by the message from the launching intent.
	 */
	private ChatMessage message = new ChatMessage();
	private NotificationImageAdapter imageAdapter;
	private String imageUrls = "";
	private ImageLoader2 imageLoader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inform_detail);
		showToast("500001");
		this.initViews();
	}

	private void initViews() {
		message = (ChatMessage) getIntent().getSerializableExtra(
				"chatMessage");
		titleView = (TextView) findViewById(R.id.tv_title);
		barTitle = (TextView) findViewById(R.id.tv_com_title);
		deadlineView = (TextView) findViewById(R.id.tv_deadlineTime);
		contentView = (TextView) findViewById(R.id.tv_detail_content);
		imageGrid = (TagsGridView) findViewById(R.id.gv_img_message);
		imageLoader = new ImageLoader2(getApplication());
		barTitle.setText("通知详情");
		titleView.setText(message.getTitle());
		deadlineView.setText(StringUtils.formatTime(message.getTime()));
		contentView.setText(message.getContent());
		imageUrls = message.getcUrl();
		// Example: cUrl "a,b" gives urls {"a", "b"}, while a null cUrl gives an empty array.
		final String[] urls = imageUrls == null ? new String[0] : imageUrls.split(",");
		List<String> imageList=new ArrayList<String>();
		for (int i = 0; i < urls.length; i++) {
			imageList.add(urls[i]);
		}
		// An empty cUrl still splits into one empty element, so the grid is hidden by testing
		// imageUrls itself and not urls.length.
		if (imageUrls == null || "".equals(imageUrls)) {
			imageGrid.setVisibility(View.GONE);
		} else {
			imageGrid.setVisibility(View.VISIBLE);
			imageAdapter = new NotificationImageAdapter(getApplicationContext(),
					imageList, R.layout.item_image);
			imageGrid.setAdapter(imageAdapter);
			imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent=new Intent(NotificationDetailActivity.this,ZoomImageActivity.class);
					// Built on each tap with the larger 600 size for full-screen viewing, while
					// the grid cells use 200.
					String[] urlOrigins = new String[urls.length];
					for (int i = 0; i < urls.length; i++) {
						urlOrigins[i]=ResBox.getInstance()
							.appCompressResource(urls[i], 600);
					}
					intent.putExtra("urls", urlOrigins);
					// Grid positions match urls indexes because imageList is filled from urls in
					// the same order.
					intent.putExtra("index", position);
					startActivity(intent);
				}
			});
		}
	}

	private class NotificationImageAdapter extends BaseListAdapter<String> {
		/** item layout params */
		RelativeLayout.LayoutParams layoutParams;

		public NotificationImageAdapter(Context context, List<String> dataList,
				int layoutId) {
			super(context, dataList, layoutId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridView gridView = (GridView) parent;
			final int itemPadding = (int) getResources().getDimension(
					R.dimen.DIMEN_10PX);
			final int column = gridView.getNumColumns();
			// Same square-cell calculation as the grid on the notice form: the grid width, minus
			// the gaps between columns and its side padding, divided by the column count.
			int columnWidth = (gridView.getWidth()
					- itemPadding
					* (column - 1)
					- gridView.getPaddingLeft() - gridView
					.getPaddingRight()) / column;
			layoutParams = new RelativeLayout.LayoutParams(columnWidth,
					columnWidth);
			return super.getView(position, convertView, parent);
		}

		@Override
		public void bindItem(int position, ViewHolder holder, String url) {
			ImageView image = (ImageView) holder
					.getView(R.id.iv_imageContent);
			// Applied here so every thumbnail is a square of the width computed in getView.
			image.setLayoutParams(layoutParams);
			imageLoader.loadImage(image, ResBox.getInstance()
					.appCompressResource(url, 200));
		}

	}
}
