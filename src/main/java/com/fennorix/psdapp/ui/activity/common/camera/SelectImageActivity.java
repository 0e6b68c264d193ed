/*
 * Lets the user pick up to a set number of images from device storage and returns their paths.
 * loadImages queries the media store for JPEG and PNG images on a worker thread, builds one
 * ImageFolder per parent directory and picks the directory with the most image files as
 * currentDir. It then messages handler, which on the main thread dismisses the progress dialog and
 * fills images from currentDir through loadCurrentDirImages. images is the same list
 * ImageGridAdapter shows, so it is cleared and refilled in place, and the folder popup changes
 * currentDir and reloads it. Selection changes reported by the adapter drive the button states and
 * the remaining count. Confirm returns the paths as the "images" array, zoom opens
 * ZoomImageActivity, and edit opens EditImageActivity for a single image.
 */
package com.fennorix.psdapp.ui.activity.common.camera;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.common.Image;
import com.fennorix.psdapp.bean.common.ImageFolder;
import com.fennorix.psdapp.common.util.ImageFileComparator;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.common.FolderListAdapter;
import com.fennorix.psdapp.ui.adapter.common.ImageGridAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 手机图片选择界面
 */
public class SelectImageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SelectImageActivity.class.getSimpleName();
    private static boolean firstLoad = true;
    private GridView photoGrid;
    private ImageGridAdapter photoAdapter;
    private int screenHeight;
    private int screenWidth;
    private PopupWindow folderPopup;
    private ListView folderListView;
    private View folderPopupView;
    private TextView editText;
    private TextView zoomText;
    private TextView cancelText;
    private RelativeLayout headerLayout;
    private ProgressDialog loadingDialog;
    /**
     * Directories already turned into an ImageFolder during the scan. It is set to null when the
     * scan ends, so the scan runs once per instance.
     */
    private HashSet<String> seenFolderDirs = new HashSet<String>();
    /**
     * Shared with FolderListAdapter in the popup; filled on the worker thread and read on the main
     * thread after the handler message.
     */
    private List<ImageFolder> folders = new ArrayList<ImageFolder>();
    /**
     * The scan replaces this with the directory holding the most images. If no directory qualifies
     * it keeps this empty path, which does not exist, so loadCurrentDirImages reports that no
     * images were found.
     */
    private File currentDir = new File("");
    /**
     * The list object ImageGridAdapter was built with; its contents are replaced, never the list
     * itself.
     */
    private List<Image> images = new ArrayList<Image>();
    /**
     * Starts at 0, so a directory needs at least one matching file to become currentDir.
     */
    private int maxDirImageCount;
    private TextView folderNameText;
    private Button confirmButton;
    private ImageView arrowIcon;
    private FolderListAdapter folderAdapter;

    private TextView countText;//提示文本
    private int maxCount;// 图片选择上限
    /**
     * Created on the main thread, so handleMessage runs there. It ignores the message code; the
     * one message is sent when the scan finishes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();
            loadCurrentDirImages();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.photo_select_view);
        photoGrid = (GridView) findViewById(R.id.gird_photo_list);
        photoAdapter = new ImageGridAdapter(this, images);
        photoGrid.setAdapter(photoAdapter);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenHeight = outMetrics.heightPixels;
        screenWidth = outMetrics.widthPixels;
        headerLayout = (RelativeLayout) findViewById(R.id.selected_photo_header_layout);
        folderNameText = (TextView) findViewById(R.id.selected_photo_name_text);
        folderNameText.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btn_confrim);
        confirmButton.setOnClickListener(this);
        // Defaults to 9 when the caller gives no "count" extra.
        maxCount = getIntent().getIntExtra("count",9);
        photoAdapter.setMaxCount(maxCount);
        arrowIcon = (ImageView) findViewById(R.id.selected_photo_icon);
        countText = (TextView) findViewById(R.id.tx_count);
        updateCountText(maxCount);
        zoomText = (TextView) findViewById(R.id.tx_zoom);
        zoomText.setOnClickListener(this);
        cancelText = (TextView) findViewById(R.id.cancel);
        cancelText.setOnClickListener(this);
        editText = (TextView) findViewById(R.id.tx_edit);
        photoAdapter.setOnSelectionChangeListener(new ImageGridAdapter.SelectionChangeListener() {
            @Override
            public void onSelectionChanged(int size) {
                // With nothing selected the confirm button reads as cancel, since confirming an
                // empty selection just finishes.
                if (size > 0) {
                    confirmButton.setText("确定");
                    cancelText.setVisibility(View.VISIBLE);
                    zoomText.setTextColor(getResources().getColor(R.color.dark_blue));
                    // Here edit is enabled for exactly one selection, because EditImageActivity
                    // takes a single path; with two or more selected its listener is removed.
                    if (size == 1) {
                        editText.setTextColor(getResources().getColor(R.color.dark_blue));
                        editText.setOnClickListener(SelectImageActivity.this);
                    } else {
                        editText.setTextColor(getResources().getColor(R.color.gray));
                        editText.setOnClickListener(null);
                    }
                } else {
                    confirmButton.setText("取消");
                    editText.setTextColor(getResources().getColor(R.color.gray));
                    editText.setOnClickListener(null);
                    zoomText.setTextColor(getResources().getColor(R.color.gray));
                    cancelText.setVisibility(View.GONE);
                }
                // Shows how many more images may be picked; for example, 9 minus 3 selected gives
                // 6.
                updateCountText(maxCount - size);
            }
        });
        loadImages();
    }

    public void updateCountText(int cnt) {
        if (countText != null) {
            // At zero the count is replaced by a message saying the limit is reached.
            if (cnt != 0) {
                countText.setText("还可以选择" + cnt + "张");
            } else {
                countText.setText("图片数量已最大");
            }
        }
    }

    /**
     * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中 完成图片的扫描，最终获得jpg最多的那个文件夹
     */
    private void loadImages() {
        // Without mounted external storage neither the dialog nor the thread is started, so the
        // handler never fires and the grid stays empty.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(SelectImageActivity.this, "未发现外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // Dismissed in handleMessage once the worker thread is done.
        loadingDialog = ProgressDialog.show(SelectImageActivity.this, null, "正在加载图片,请稍后");

        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = SelectImageActivity.this
                        .getContentResolver();

                // 只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_MODIFIED);
                String firstImage = null;
                // Rows come in ascending DATE_MODIFIED order, so the first image seen in a
                // directory, which is kept as its cover, is its oldest indexed image.
                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    // 拿到第一张图片的路径
                    if (firstImage == null) {
                        firstImage = path;
                    }
                    // 获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    // A path with no parent directory is skipped.
                    if (parentFile == null)
                        continue;
                    String dirPath = parentFile.getAbsolutePath();
                    ImageFolder imageFloder = null;
                    // Each directory is counted once, at its first image; later rows in the same
                    // directory are skipped.
                    if (seenFolderDirs.contains(dirPath)) {
                        continue;
                    } else {
                        seenFolderDirs.add(dirPath);
                        // 得到一个图片文件夹
                        imageFloder = new ImageFolder();
                        imageFloder.setDir(dirPath);
                        imageFloder.setFirstImgPath(path);
                    }
                    // An unreadable directory, where list returns null, gets no entry. It still
                    // stays in seenFolderDirs, so it is not tried again.
                    if (parentFile.list() == null)
                        continue;
                    // The count comes from the file system by suffix, not from the cursor rows, so
                    // it includes matching files the media store did not return. The suffix test
                    // is case-sensitive, so ".JPG" is not counted.
                    int picSize = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(".jpg")
                                    || filename.endsWith(".png")
                                    || filename.endsWith(".jpeg"))
                                return true;
                            return false;
                        }
                    }).length;
                    // 记录当前文件夹的图片数量和png,jpg最多的那个文件夹
                    imageFloder.setCount(picSize);
                    folders.add(imageFloder);

                    // The test is strictly greater, so on a tie the directory seen first stays:
                    // with A and B both holding 5 images, A is kept.
                    if (picSize > maxDirImageCount) {
                        maxDirImageCount = picSize;
                        currentDir = parentFile;
                    }
                }
                mCursor.close();

                // 扫面完成，辅助的HashSet也就可以释放内存了
                seenFolderDirs = null;
                // 通知handler扫描图片完成
                handler.sendEmptyMessage(1);
            }
        }).start();

    }

    /**
     * Lists currentDir with the same suffix filter and rebuilds images from it, recording each
     * file's path and last-modified time.
     */
    private void loadCurrentDirImages() {
        if (currentDir == null || !currentDir.exists()) {
            Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
            return;
        }
        File[] files = currentDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(".jpg") || filename.endsWith(".png")
                        || filename.endsWith(".jpeg"))
                    return true;
                return false;
            }
        });
        // Cleared and refilled in place because the adapter holds this same list;
        // notifyDataSetChanged at the end redraws the grid.
        images.clear();
        for (File file : files) {
            Image image = new Image();
            image.setLastChanegTime(file.lastModified());
            image.setPath(file.getPath());
            images.add(image);
        }

        try {
            // Where this property is honoured, Java's sort switches to its legacy merge sort,
            // which does not throw when a comparator breaks its contract the way the newer sort
            // can. The property applies to the whole process. Any IllegalArgumentException still
            // raised is ignored, and the list is shown in whatever order the sort left it.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(images, new ImageFileComparator());
        }catch (IllegalArgumentException e){

        }

        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 弹出文件夹选择popupWindow
     */
    private void showFolderPopup() {
        // The popup, its list and FolderListAdapter are built on first use and then reused. The
        // adapter reads folders, so it shows the folders found by the scan.
        if (folderPopup == null) {
            folderPopupView = LayoutInflater.from(this).inflate(
                    R.layout.image_select_dirlist, null);
            folderListView = (ListView) folderPopupView
                    .findViewById(R.id.id_list_dirs);
            folderPopup = new PopupWindow(folderPopupView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            folderAdapter = new FolderListAdapter(this,folders);
            folderListView.setAdapter(folderAdapter);
        }
        // Choosing a folder makes it currentDir, reloads the grid and closes the popup.
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                currentDir = new File(((ImageFolder) folderAdapter.getItem(position)).getDir());
                loadCurrentDirImages();
                arrowIcon.setImageResource(R.drawable.navigationbar_arrow_down);
                folderPopup.dismiss();
            }
        });
        // The popup is focusable and outside-touchable with a background set, so a touch outside
        // closes it. On older Android versions only a popup that has a background is dismissed by
        // outside touches.
        folderPopup.setFocusable(true);
        folderPopup.setOutsideTouchable(true);
        folderPopup.setBackgroundDrawable(new BitmapDrawable());

        folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowIcon.setImageResource(R.drawable.navigationbar_arrow_down);
            }
        });
        // The arrow points up while the popup is open and turns down again on dismiss.
        arrowIcon.setImageResource(R.drawable.navigationbar_arrow_up);
        folderPopup.showAsDropDown(headerLayout, 0, 0);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selected_photo_name_text:
                showFolderPopup();
                break;
            case R.id.btn_confrim:   //确定按钮事件
                // The paths keep the order in which the adapter returns the selection.
                List<Image> selectedImages = photoAdapter.getSelectedImages();
                if (selectedImages.size() > 0) {
                    String[] paths = new String[selectedImages.size()];
                    for (int i = 0; i < selectedImages.size(); i++) {
                        paths[i] = selectedImages.get(i).getPath();
                    }
                    Bundle b = new Bundle();
                    b.putStringArray("images", paths);
                    Intent intent = new Intent();
                    intent.putExtras(b);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // With nothing selected no result is set, so the caller gets RESULT_CANCELED.
                    finish();
                }
                break;
            case R.id.cancel:
                cancelText.setVisibility(View.GONE);
                confirmButton.setText("取消");
                zoomText.setTextColor(getResources().getColor(R.color.gray));
                cancelText.setVisibility(View.GONE);
                // Clears the adapter selection and resets the controls here directly, then
                // restores the full remaining count.
                photoAdapter.clearSelection();
                updateCountText(maxCount);
                break;
            case R.id.tx_zoom:
                List<Image> imageList = photoAdapter.getSelectedImages();
                // There is nothing to preview with an empty selection.
                if (imageList.size() == 0) {
                    return;
                }
                String[] paths = new String[imageList.size()];
                for (int i = 0; i < imageList.size(); i++) {
                    paths[i] = imageList.get(i).getPath();
                }
                Intent intent = new Intent(this, ZoomImageActivity.class);
                intent.putExtra("urls", paths);
                startActivity(intent);
                break;
            case R.id.tx_edit:  //编辑按钮事件
                Intent intent1 = new Intent(this, EditImageActivity.class);
                // This listener is attached when exactly one image is selected; get(0) takes the
                // first selected path.
                intent1.putExtra("url", photoAdapter.getSelectedImages().get(0).getPath());
                startActivityForResult(intent1,1);
                break;
        }
    }
}
