/*
 * Lets the user pick up to "count" images (default 9) from external storage. loadImages queries
 * MediaStore for JPEG and PNG files on a worker thread and groups them by parent directory into
 * folders. The directory holding the most image files becomes currentDir, and the thread then
 * messages handler. On the main thread the handler dismisses the progress dialog and calls
 * populateImages, which refills the images list shared with photoAdapter from currentDir. The
 * folder popup switches currentDir. Selection changes update the buttons and the remaining count.
 * Edit opens EditImageActivity for the first pick, zoom opens ZoomImageActivity, and confirm
 * returns the chosen paths under "images".
 */
package com.fennorix.psdapp.cbusiness.camera;

import android.app.Activity;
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

import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Image;
import com.fennorix.psdapp.cbusiness.bean.ImageFolder;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.util.FileComparator;
import com.fennorix.psdapp.common.util.StatusBarUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 图片选择Activity
 */
public class SelectImageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SelectImageActivity.class.getSimpleName();
    private static boolean isFirst = true;

    private GridView photoGrid;// 图片网格
    private ProgressDialog loadingDialog;// 加载框
    private PhotoGridViewAdapter photoAdapter;// 图片网格的Adapter
    /**
     * Holds each directory already turned into an ImageFolder, so several images in one folder
     * produce one entry. It is set to null after the scan.
     */
    private HashSet<String> folderDirs = new HashSet<>();// 已扫描的文件夹路径
    private List<ImageFolder> folders = new ArrayList<>();// 扫描到的图片文件夹
    /**
     * Replaced by the directory with the most images once the scan finishes, or by the folder
     * tapped in the popup.
     */
    private File currentDir = new File(""); // 图片对应的文件位置
    /**
     * Starts at 0, so the first folder with at least one matching file becomes currentDir.
     */
    private int maxFolderCount;// 图片最多的文件夹中的图片数量
    /**
     * The same list instance photoAdapter was built with, so populateImages clears and refills it
     * in place and never reassigns it.
     */
    private List<Image> images = new ArrayList<>();// 过滤图片之后的照片
    private RelativeLayout headerLayout;

    private int screenHeight;// 屏幕高度
    private int screenWidth;// 屏幕宽度

    private TextView folderNameText; // 文件夹名字
    private ImageView arrowIcon;// 头部上下箭头
    private View folderPopupView;// 图形文件夹打开的视图
    private ListView folderListView;// 要分组的图片(文件夹方式) 的列表视图
    private ImageFloderAdapter folderAdapter;// 分组图片的列表视图的Adapter
    private PopupWindow folderPopup;// 分组窗口
    private TextView countText; // 显示图片数量

    private int maxCount;// 传递的最大图片数量
    private Button confirmButton;
    private TextView cancelText;
    private TextView zoomText;
    private TextView editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why this call comes
        // before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.setStatusBar(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_main_blue));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_select_view);
        photoGrid = (GridView) findViewById(R.id.gird_photo_list);
        photoAdapter = new PhotoGridViewAdapter(this, images);
        photoGrid.setAdapter(photoAdapter);

        //获取屏幕宽高
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenHeight = outMetrics.heightPixels;
        screenWidth = outMetrics.widthPixels;

        headerLayout = (RelativeLayout) findViewById(R.id.selected_photo_header_layout);
        folderNameText = (TextView) findViewById(R.id.selected_photo_name_text);
        folderNameText.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btn_confrim);
        confirmButton.setOnClickListener(this);

        maxCount = this.getIntent().getIntExtra("count", 9);
        photoAdapter.setMaxCount(maxCount);
        arrowIcon = (ImageView) findViewById(R.id.selected_photo_icon);
        countText = (TextView) findViewById(R.id.tx_count);
        // 显示count
        showRemainingCount(maxCount);

        zoomText = (TextView) findViewById(R.id.tx_zoom);
        zoomText.setOnClickListener(this);
        cancelText = (TextView) findViewById(R.id.cancel);
        cancelText.setOnClickListener(this);
        editText = (TextView) findViewById(R.id.tx_edit);

        // One or more picks enable zoom and cancel and turn the button into confirm. Edit is
        // enabled only for exactly one pick, because it edits index 0 alone. For example, with
        // maxCount 9 and 3 picks, "3" leaves edit disabled and the label shows 6 remaining.
        photoAdapter.setSelectedChangeListener(new PhotoGridViewAdapter.OnSelectedChangeListener() {
            @Override
            public void onSelectedChanged(int count) {

                if (count > 0) {
                    confirmButton.setText("确定");
                    cancelText.setVisibility(View.VISIBLE);
                    zoomText.setTextColor(getResources().getColor(R.color.dark_blue));
                    if (count == 1) {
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
                showRemainingCount(maxCount - count);
            }
        });
        loadImages();
    }

    /**
     * 显示还能选择的图片个数
     */
    public void showRemainingCount(int count) {
        if (countText != null) {
            // Zero remaining shows the limit-reached text, for example 9 picks out of 9.
            if (count != 0) {
                countText.setText("还可以选择" + count + "张");
            } else {
                countText.setText("图片数量已最大");
            }
        }

    }

    /**
     * 加载图片，开辟线程加载图片
     */
    private void loadImages() {

        // 判断存储是否正常
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "未发现外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // 加载读取存储卡对话框
        loadingDialog = ProgressDialog.show(this, null, "正在加载图片,请稍后");

        // 在子线程中加载
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = SelectImageActivity.this.getContentResolver();
                // 只查询jpeg和png格式的图片，按修改时间排序
                Cursor cursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_MODIFIED);

                // 没有找到图片
                if (StringUtil.isEmpty(cursor)) {
                    // The handler is still messaged when nothing is found, so the dialog closes
                    // and populateImages reports that no images were found.
                    handler.sendEmptyMessage(1);
                    return;
                }
                String firstImage = null;
                while (cursor.moveToNext()) { // 一直移动到下一张照片
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    if (StringUtil.isEmpty(path)) {
                        continue;
                    }
                    if (firstImage == null) {
                        firstImage = path;
                    }
                    // 获取文件的父路径
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null) {
                        continue;
                    }
                    // 获取父路径的绝对路径
                    String dirPath = parentFile.getAbsolutePath();
                    ImageFolder imageFolder = null;
                    // 利用一个HashSet防止多次扫描同一个文件夹（不加这个判断，图片多起来还是相当恐怖的~~）
                    if (folderDirs.contains(dirPath)) {
                        continue;
                    } else {
                        folderDirs.add(dirPath);
                        // 初始化imageFolder
                        imageFolder = new ImageFolder();
                        imageFolder.setDir(dirPath);
                        imageFolder.setFirstImgPath(path);
                    }

                    // 对文件夹进行进一步的处理
                    if (parentFile.list() == null) {
                        continue;
                    }
                    // The count comes from the file system, not MediaStore. It matches lowercase
                    // extensions only, so a file ending ".JPG" is not counted.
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
                    imageFolder.setCount(picSize);
                    folders.add(imageFolder);
                    // The comparison is strict, so a tie keeps the earlier folder. For example,
                    // counts of 5, 12 and 12 pick the first folder with 12.
                    if (picSize > maxFolderCount) {
                        maxFolderCount = picSize;
                        currentDir = parentFile;
                    }
                }
                cursor.close();

                // 扫描完成，辅助的HashSet也就可以释放内存了
                folderDirs = null;
                // The handler was created on the main thread, so populateImages runs there and not
                // on this worker thread.
                handler.sendEmptyMessage(1);// 通知加载图片

            }
        }).start();

    }

    /**
     * 为View绑定数据
     * 寻找currentDir中的相片对应内容
     */
    private void populateImages() {

        if (currentDir == null || !currentDir.exists()) {
            Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
            return;
        }

        // 读取在currentDir中的文件
        File[] files = currentDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(".jpg") || filename.endsWith(".png")
                        || filename.endsWith(".jpeg")) {
                    return true;
                }
                return false;
            }
        });
        images.clear();
        for (int i = 0, len = files.length; i < len; i++) {
            File file = files[i];
            Image image = new Image();
            // Modification time and path are all an Image gets here, and FileComparator sorts on
            // these values.
            image.setLastChanegTime(file.lastModified());
            image.setPath(file.getPath());
            images.add(image);
        }
        // 排序
        try {
            // This sets the JVM-wide property that asks the collections library for its legacy
            // merge sort. If sorting still throws IllegalArgumentException, images stay in
            // listFiles order.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(images, new FileComparator());
        } catch (IllegalArgumentException e) {
            // 排序失败时保持原有顺序
        }
        photoAdapter.notifyDataSetChanged();
    }


    /**
     * 初始化展示文件夹的popupWindow
     */
    private void showFolderPopup() {

        // The popup and its adapter are built once. The adapter shares the folders list filled by
        // the scan.
        if (folderPopup == null) {
            folderPopupView = LayoutInflater.from(this).inflate(R.layout.image_select_dirlist, null);
            folderListView = (ListView) folderPopupView.findViewById(R.id.id_list_dirs);
            folderPopup = new PopupWindow(folderPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            folderAdapter = new ImageFloderAdapter(this, folders);
            folderListView.setAdapter(folderAdapter);
        }
        // Tapping a folder makes it currentDir, reloads the grid from it and closes the popup.
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                currentDir = new File(folderAdapter.getItem(position).getDir());
                populateImages();
                arrowIcon.setImageResource(R.drawable.navigationbar_arrow_down);
                folderPopup.dismiss();
            }
        });
        folderPopup.setFocusable(true);
        folderPopup.setOutsideTouchable(true);
        // A background drawable together with outside-touchable and focusable lets a touch outside
        // the popup close it.
        folderPopup.setBackgroundDrawable(new BitmapDrawable());
        folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowIcon.setImageResource(R.drawable.navigationbar_arrow_down);
            }
        });
        // The arrow points up while the popup is open, and the dismiss listener turns it back
        // down.
        arrowIcon.setImageResource(R.drawable.navigationbar_arrow_up);
        folderPopup.showAsDropDown(headerLayout, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // 取消选择操作
                cancelText.setVisibility(View.GONE);
                confirmButton.setText("取消");
                zoomText.setTextColor(getResources().getColor(R.color.gray));
                cancelText.setVisibility(View.GONE);
                // Clears the adapter's flags and list; the remaining count is reset here because
                // clearSelection does not call the listener.
                photoAdapter.clearSelection();
                showRemainingCount(maxCount);
                break;
            case R.id.selected_photo_name_text:
                // 显示文件夹
                showFolderPopup();
                break;
            case R.id.tx_zoom:

                List<Image> selected = photoAdapter.getSelectedImages();
                if (selected.size() == 0) {
                    return;
                }
                // Paths are copied in selection order for the zoom screen.
                String[] paths = new String[selected.size()];
                for (int i = 0; i < selected.size(); i++) {
                    paths[i] = selected.get(i).getPath();
                }
                Intent intent = new Intent(this, ZoomImageActivity.class);
                intent.putExtra("urls", paths);
                startActivity(intent);
                break;
            case R.id.tx_edit:

                // Request code 1 pairs with onActivityResult below. This branch can only be
                // reached when the selection listener has attached the click listener, which
                // happens with exactly one pick.
                intent = new Intent(this, EditImageActivity.class);
                if (!Util.isEmpty(photoAdapter.getSelectedImages())) {
                    intent.putExtra("url", photoAdapter.getSelectedImages().get(0).getPath());
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_confrim:

                // 确定选择，数组中放的是图片路径
                List<Image> selectedImages = photoAdapter.getSelectedImages();
                // With one or more picks the paths are returned under "images" with RESULT_OK.
                // With none the activity finishes without setResult, so the caller receives the
                // default canceled result.
                if (selectedImages.size() > 0) {
                    String[] newPaths = new String[selectedImages.size()];
                    if (selectedImages.size() == newPaths.length) {
                        for (int i = 0; i < selectedImages.size(); i++) {
                            newPaths[i] = selectedImages.get(i).getPath();
                        }
                        Bundle resultBundle = new Bundle();
                        resultBundle.putStringArray("images", newPaths);
                        Intent result = new Intent();
                        result.putExtras(resultBundle);
                        SelectImageActivity.this.setResult(Activity.RESULT_OK, result);
                        finish();
                    }
                } else {
                    // 选择的图片数量为空 直接取消
                    finish();
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 编辑后的图片替换被编辑的那一张
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            photoAdapter.getSelectedImages().get(0).setPath(data.getStringExtra("url"));
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 利用handler加载完数据(处理消息)
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 隐藏进度框
            loadingDialog.dismiss();
            //为View绑定对应数据
            populateImages();
        }
    };

    public interface OnConfirmListener {
    }
}
