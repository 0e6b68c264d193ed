/*
 * Shows the details of one school-home message whose id comes from the launching intent. onCreate
 * stores the id, creates a LoaderImage, posts the detail request and then looks up the views.
 * onResponse fills the title, author line and content. It also turns a comma-separated list of
 * image paths into image views in a FixGridLayout, each of which opens ImageDetailsActivity with
 * its resolved url when tapped. An unsuccessful response shows a toast and closes the activity.
 */
package com.fennorix.psdapp.bus.messageBox;

import com.fennorix.psdapp.cbusiness.myinfo.more.classevent.ClassEventDetailsActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.busFront.ImageDetailsActivity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.FixGridLayout;

public class SchHomDetailsActivity extends BanhaiActivity {

	private static final String TAG = "ClassEventDetailsActivity";
	private TextView tv_comm_title=null;
	private TextView tv_additional = null;
	private TextView tv_content=null;
	private FixGridLayout imageFixGridLayout=null;
	/**
	 * Id of the message to show, read from the KEY_MESSAGE_ID extra and sent to the server as
	 * schlHomMsgId.
	 */
	private String mesId = null;	
	private LoaderImage loaderImage = null;
	private DisplayImageOptions options=new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_image)
	.showImageForEmptyUri(R.drawable.default_image)
	.showImageOnFail(R.drawable.default_image)
	.resetViewBeforeLoading(false)        //设置图片在加载前是否重置、复位
	.delayBeforeLoading(1000)             //下载前的延迟时间
	.cacheInMemory(true)                 //设置下载的图片是否缓存在内存中
	.cacheOnDisk(true)                    //设置下载的图片是否缓存在磁盘中
	.considerExifParams(false)          //是否考虑JPEG图像EXIF参数（旋转，翻转)
	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	.bitmapConfig(Bitmap.Config.ARGB_8888)
	.displayer(new SimpleBitmapDisplayer())
	.build();  
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagebox_schmsg_details);
		mesId = getIntent().getExtras().getString("KEY_MESSAGE_ID");
		loaderImage = new LoaderImage(getApplicationContext(), 256, 256);
		// Any exception thrown while building or posting the request is discarded, so the view
		// lookups in initView still run.
		try {
			loadDataFormService();
		} catch (Exception e) {
		}
		initView();
	}

	private void initView() {
		tv_comm_title =(TextView) findViewById(R.id.tv_commonTitle);
		tv_additional= (TextView) findViewById(R.id.tv_additional);
		tv_content=(TextView) findViewById(R.id.tv_content);
		imageFixGridLayout=(FixGridLayout) findViewById(R.id.fixGridLayout);
	}

	private void loadDataFormService() {
		final RequestParams params = ResBox.createRequest();
		params.put("schlHomMsgId", mesId);
		
		BusinessClient.post(ResBox.loadSchlHomMsg(), params, new FastHttpResponseHandler(
				this) {

			@Override
			public void onResponse(Response response) {
				// A failed load leaves nothing to show, so the activity finishes right after the
				// toast.
				if (!response.isSucceed()) {
					SchHomDetailsActivity.this.showToastMessage("加载数据失败");
					SchHomDetailsActivity.this.finish();
				} else {
					tv_comm_title.setText(response.getString("title"));
					try {
						// An exception while setting the author line is only printed, so the
						// content and images are still filled in.
						tv_additional.setText(response.getString("trueName")+" 发表于 ");
					} catch (Exception e) {
						 e.printStackTrace();
					}
					tv_content.setText(response.getString("addContent"));
					String urlVal = response.getString("urls");
					// With no image paths the grid is hidden rather than left as empty space.
					if (Util.isEmpty(urlVal)) {
						imageFixGridLayout.setVisibility(View.GONE);
					} else {
						// Each comma-separated path becomes one ImageView, added in order; for
						// example "a.jpg,b.jpg" gives two images, a.jpg first.
						String[] urls = urlVal.split(",");
						for (String path : urls) {
							ImageView imageView = new ImageView(
									SchHomDetailsActivity.this);
							// url is final so the click listener can capture it. The same resolved
							// address both loads the thumbnail and is passed to
							// ImageDetailsActivity as image_path.
							final String url = ResBox.appServiceResource(path,
									false);
							loaderImage.load(imageView, url);
							imageFixGridLayout.addView(imageView);
							imageView
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													SchHomDetailsActivity.this,
													ImageDetailsActivity.class);
											intent.putExtra("image_path", url);
											SchHomDetailsActivity.this.startActivity(intent);
										}
									});
						}
					}
				}
			}
		});
	}
}
