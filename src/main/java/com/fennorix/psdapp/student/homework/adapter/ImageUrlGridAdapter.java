/*
 * Shows a grid of square image thumbnails built from URL strings and opens a zoomable full view
 * when one is tapped. getView measures the GridView and stores a square cell size in layoutParams,
 * which convert reads when it binds a cell. convert also loads a compressed thumbnail and attaches
 * the click handler. The full URL set for the zoom screen comes from setImageUrls and is kept
 * apart from the adapter's own item list.
 */
package com.fennorix.psdapp.student.homework.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;

public class ImageUrlGridAdapter extends CommonAdapter<String> {
  /**
   * Created once in the constructor and reused for every cell binding.
   */
  private LoaderImage imageLoader;

  public ImageUrlGridAdapter(Context context) {
    super(context, null, R.layout.item_image);
    this.context = context;
    imageLoader = new LoaderImage(context);
  }

  /**
   * Source of the zoom screen's images, separate from the adapter's items; until setImageUrls is
   * called it is null and taps do nothing.
   */
  private String[] imageUrls;

  public void setImageUrls(String[] imageUrls) {
    this.imageUrls = imageUrls;
  }

  @Override
  public void convert(final int position, ViewHolder holder, String obj) {
    ImageView ivImg = (ImageView) holder.getView(R.id.iv_imageContent);
    // Applying the params built in getView gives every thumbnail the same square size.
    ivImg.setLayoutParams(layoutParams);

    int parms = 200;
    String resouceUrl = ResBox.getInstance().appCompressResource(obj, parms);
    imageLoader.displayImageDefaultListener((ImageView) holder.getView(R.id.iv_imageContent), resouceUrl);

    ivImg.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // A null or empty imageUrls makes the tap do nothing. The tapped position is sent as the
        // index into these arrays, so it only points at the tapped image when imageUrls holds the
        // same images in the same order as the adapter's items.
        if (imageUrls != null && imageUrls.length > 0) {
          Intent intent = new Intent(context, ZoomImageActivity.class);
          String urls[] = new String[imageUrls.length];
          for (int i = 0; i < imageUrls.length; i++) {
            String resouceUrl = ResBox.getInstance().appCompressResource(imageUrls[i], 800);
            urls[i] = resouceUrl;
          }
          // Both arrays go to the zoom screen, aligned by index: urls holds the addresses from
          // ResBox built with 800, and strarrays holds the raw ones.
          intent.putExtra("urls", urls);
          intent.putExtra("strarrays", imageUrls);
          intent.putExtra("index", position);
          context.startActivity(intent);
        }
      }
    });
  }

  /**
   * Assigned in the constructor and used by the click handler to start the zoom screen.
   */
  Context context;

  /**
   * Rebuilt on every getView call, so the latest measurement wins; it is null before the first
   * getView.
   */
  RelativeLayout.LayoutParams layoutParams;

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    // The cast requires this adapter to be attached to a GridView; any other parent throws
    // ClassCastException.
    GridView gv = (GridView) parent;
    int columnNum = gv.getNumColumns();
    int girdViewWidth = gv.getWidth();// 计算gridView的宽度
    // Subtracts a 20-pixel gap between each pair of columns and the grid's side padding, then
    // splits the rest evenly; integer division drops the remainder. Example: width 1000, 3
    // columns, padding 10 and 10 gives (1000 - 40 - 20) / 3 = 313.
    int itemViewWidth =
        (girdViewWidth - 20 * (columnNum - 1) - gv.getPaddingLeft() - gv.getPaddingRight())
            / columnNum;// 计算每项的宽度
    layoutParams = new RelativeLayout.LayoutParams(itemViewWidth, itemViewWidth);
    return super.getView(position, convertView, parent);
  }

}
