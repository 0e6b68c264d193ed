/*
 * Sends image files to a picture upload service along with the current user's id and token, and
 * removes temporary images later. Callers register the paths they create with addTempImage, often
 * using the timestamp-based path builders. Later, deleteTempFiles or deleteTempFilesWithSuffix
 * runs an AsyncTask that deletes every registered path and then every file in the temp directory
 * whose name ends with the chosen suffix. The registered list is shared static state and is not
 * cleared after deletion, so each cleanup call deletes those paths again.
 */
package com.fennorix.psdapp.common.util;

import android.os.AsyncTask;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.FileUploadClient;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片
 */
public class AddImageUtils {
    /**
     * Paths added through addTempImage, which both cleanup tasks read on a background thread.
     */
    private static List<String> tempImagePaths = new ArrayList<>();

    /**
     * Starts from the common request params, adds userId and token, and hands every path to
     * FileUploadClient for the picture upload endpoint; the outcome comes back through the given
     * handler.
     */
    public static void uploadImages(FastHttpResponseHandler responseHttpResponseHandler, String... paths) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("userId", Token.getUserId());
        params.put("token", Token.getTokenJson());
        FileUploadClient.uploadFile(ResBox.getInstance().uploadPictoService(), params, true, responseHttpResponseHandler, paths);
    }

    /**
     * 删除临时文件
     */
    public static void deleteTempFiles() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Registered paths are deleted before the directory scan, so they are removed even
                // when the directory holds no matching files.
                deleteFiles(tempImagePaths);
                //删除本地  .psdtmp结尾文件
                File file = new File(ABFileUtil.getEmpDir());
                if (!file.exists()) {
                    file.mkdirs();
                }
                String[] names = file.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".psdtmp");
                    }
                });
                // list() returns null when the path is not a readable directory; both null and an
                // empty result end the task early.
                if (names == null || names.length <= 0) {
                    return null;
                }
                String parent = ABFileUtil.getEmpDir();
                List<String> paths = new ArrayList<String>();
                for (String fileName : names) {
                    // list() gives bare names, so each is joined to the directory, e.g. dir + "/"
                    // + "a.psdtmp".
                    paths.add(parent + "/" + fileName);
                }
                deleteFiles(paths);
                return null;
            }

        }.execute();
    }

    /**
     * 删除临时文件
     */
    public static void deleteTempFilesWithSuffix(final String suffix) {
        // Same flow as deleteTempFiles, but the filter is a plain endsWith on the caller's suffix,
        // so "tmp" also matches "a.psdtmp".
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                deleteFiles(tempImagePaths);
                //删除本地指定后缀结尾文件
                File file = new File(ABFileUtil.getEmpDir());
                if (!file.exists()) {
                    file.mkdirs();
                }
                String[] names = file.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(suffix);
                    }
                });
                if (names == null || names.length <= 0) {
                    return null;
                }
                String parent = ABFileUtil.getEmpDir();
                List<String> paths = new ArrayList<String>();
                for (String fileName : names) {
                    paths.add(parent + "/" + fileName);
                }
                deleteFiles(paths);
                return null;
            }

        }.execute();
    }

    /**
     * The name is the current time in milliseconds, so two calls in the same millisecond return
     * the same path.
     */
    public static String newJpgPath() {
        return ABFileUtil.getEmpDir() + "/" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Uses the same naming as newJpgPath but places the file in the app storage directory instead
     * of the temp directory.
     */
    public static String newJpgPathAlternate() {
        return ABFileUtil.getAppStorageDir() + "/" + System.currentTimeMillis() + ".jpg";
    }

    public static String newJpgFilePath() {
        String fileName = System.currentTimeMillis() + ".jpg";
        return ABFileUtil.getEmpDir() + "/"
                + fileName;
    }


    public static String newPngPath() {
        return ABFileUtil.getEmpDir() + "/" + System.currentTimeMillis() + ".png";
    }

    public static void addTempImage(String pathname) {
        // Recreates the list if it has been nulled, since the field is otherwise set when the
        // class loads.
        if (tempImagePaths == null) {
            tempImagePaths = new ArrayList<>();
        }
        tempImagePaths.add(pathname);
    }

    private static void deleteFiles(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            try {
                // File.delete reports failure through its return value, which is ignored, so
                // missing or locked files are skipped without notice; the catch covers thrown
                // exceptions.
                new File(path).delete();
            } catch (Exception e) {
                // 删除失败时忽略
            }
        }
    }


}
