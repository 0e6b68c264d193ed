/*
 * Utility methods for files on external storage and in app assets. Directory getters build paths
 * under the storage root captured once, create the directories with mkdirs and return the path.
 * Save methods write Bitmaps or byte arrays and report success as 0/-1 or a boolean instead of
 * throwing. Other methods read assets as text, resolve a content URI to a File through the
 * MediaStore data column, and delete directory trees bottom-up.
 */
package com.fennorix.android.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ABFileUtil {
	

	public static final String LOG_TAG = ABFileUtil.class.getSimpleName();
	
	/**
	 * Read once when the class is initialised, so every path built here uses the root as it was at
	 * that moment.
	 */
	public static final String externalStorageDir = Environment.getExternalStorageDirectory().toString();
	
	public static String getExternalStorageDir() {
		return externalStorageDir;
	}

	/**
	 * emp目录
	 * 
	 * @return /sdcard/emp/
	 */
	public static String getEmpDir() {

		// The returned path has no trailing separator. mkdirs also creates missing parents, and
		// its result is ignored, so the path comes back even if creation failed; the other
		// directory getters work the same way.
		String empdir = getExternalStorageDir() + "/emp";
		File file = new File(empdir);
		if (!file.exists()) {
			file.mkdirs();
		}

		return empdir;
	}

	/**
	 * 音频 emp目录
	 * 
	 * @return /sdcard/emp/audio/yp
	 */
	public static String getEmpAudioYpDir() {

		String empAudioCacheDir = getExternalStorageDir() + "/emp/audio/yp";
		File file = new File(empAudioCacheDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		return empAudioCacheDir;
	}

	/**
	 * 音频 emp目录
	 * 
	 * @return /sdcard/emp/audio/cache
	 */
	public static String getEmpAudioCacheDir() {

		String empAudioCacheDir = getExternalStorageDir() + "/emp/audio/cache";
		File file = new File(empAudioCacheDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		return empAudioCacheDir;
	}

	/**
	 * 获取 bach 目录
	 * 
	 * @return
	 */
	public static String getBachDir(String version) {
		// version is appended as one more path segment, so a null version yields a directory named
		// "null".
		String dir = getExternalStorageDir() + "/bach/" + version;
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}

		return dir;
	}

	/***
	 * 获取文件存储路径
	 * 
	 */
	public static String getAppStorageDir() {
		String appStorageDir = getExternalStorageDir() + "/example";

		File file = new File(appStorageDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		return appStorageDir;
	}

	/**
	 * 将Bitmap以JPEG格式保存
	 * 
	 * @param filePath
	 *            指定文件
	 * @param bmpThumb
	 *            图片
	 * @param quality
	 *            压缩质量
	 * @return 0-成功，-1-失败
	 */
	public static int saveJpeg(String filePath, Bitmap bmpThumb, int quality) {
		FileOutputStream osThumb = null;
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				// If the parent directory is missing, createNewFile throws IOException, which the
				// catch below turns into -1.
				file.createNewFile();
			}
			osThumb = new FileOutputStream(file.getPath());
			bmpThumb.compress(Bitmap.CompressFormat.JPEG, quality, osThumb);

			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			// Runs on both the success and the failure path, so the stream is released before the
			// method returns.
			ABIOUtil.closeQuietly(osThumb);
		}
	}

	/**
	 * 将Bitmap保存，.png结尾的文件以PNG格式保存，其余以JPEG格式保存
	 * 
	 * @param bitmap
	 *            bitmap对象
	 * @param filePath
	 *            保存路径
	 * @return true -成功，false-失败
	 */
	public static boolean saveBitmap(Bitmap bitmap, String filePath) {
		FileOutputStream out;
		boolean result = false;
		File file = new File(filePath);
		// Creating the parent first lets FileOutputStream open a file in a folder that does not
		// exist yet.
		if (file != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		// Lowercased so the suffix test ignores case: "a.PNG" is saved as PNG, while "a.webp" or a
		// name without a suffix is saved as JPEG, both at quality 100.
		String fileName = file.getName().toLowerCase();
		try {
			out = new FileOutputStream(file);
			if (fileName.endsWith(".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
			out.flush();
			out.close();
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns 0 on success and -1 on any exception; an existing file is overwritten from the start
	 * because the stream is not opened in append mode.
	 */
	public static int writeBytesToFile(String filePath, byte[] fileBytes) {
		InputStream is = null;
		FileOutputStream os = null;
		try {
			// A null fileBytes fails inside the try and returns -1, possibly after an empty file
			// has already been created.
			File fileOut = new File(filePath);
			if (!fileOut.exists()) {
				fileOut.createNewFile();
			}
			is = new ByteArrayInputStream(fileBytes);
			os = new FileOutputStream(fileOut.getPath());
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			ABIOUtil.closeQuietly(is);
			ABIOUtil.closeQuietly(os);
		}

		return 0;
	}

	/**
	 * uri转file
	 * 
	 * @param uri
	 */
	public static File getFileFromUri(Context context, Uri uri) {
		File file = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// loadInBackground runs the query synchronously, so the calling thread blocks until it
			// finishes.
			CursorLoader loader = new CursorLoader(context, uri, proj, null, null, null);
			Cursor cursor = loader.loadInBackground();
			if (cursor != null) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// On an empty cursor moveToFirst returns false and getString then throws; the
				// catch below logs it and null is returned.
				cursor.moveToFirst();
				file = new File(cursor.getString(column_index));
			}
		} catch (Exception e) {
			android.util.Log.e(LOG_TAG, e.getMessage(), e);
		}

		return file;
	}

	/**
	 * 删除文件夹及文件夹下所有内容
	 * 
	 * @param fileOrDirectory 文件夹
	 */
	public static void deleteRecursively(File fileOrDirectory) {
		if (fileOrDirectory.exists()) {
			if (fileOrDirectory.isDirectory()) {
				if (fileOrDirectory.listFiles() != null && fileOrDirectory.listFiles().length > 0) {
					for (File child : fileOrDirectory.listFiles()) {
						if (child.isDirectory()) {
							// Subdirectories are emptied first because File.delete removes only
							// empty directories.
							deleteRecursively(child);
						}
						child.delete();
					}
				}
				fileOrDirectory.delete();
			}
		}
	}

	/*
	 * 读取assets下GB2312编码的文本
	 */
	public static String readAssetText(Context context, String fileName) {
		try {
			InputStream inputReader = context.getAssets().open(fileName);
			byte[] buffer = new byte[inputReader.available()];
			inputReader.read(buffer);
			inputReader.close();
			return new String(buffer, "GB2312");
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}
	
	/*
	 * 以指定编码读取assets下文本
	 */
	public static String readAssetTextWithCharset(Context context, String fileName,String charset) {
		try {
			InputStream inputReader = context.getAssets().open(fileName);
			byte[] buffer = new byte[inputReader.available()];
			inputReader.read(buffer);
			inputReader.close();
			// An unknown charset name raises UnsupportedEncodingException, which is an
			// IOException, so it is wrapped in RuntimeException like a missing asset.
			return new String(buffer, charset);
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}
	
	/*
	 * 读取assets下UTF-8中文txt文本
	 */
	public static String readAssetUtf8Lines(Context context, String fileName) {
		String host = "";
		StringBuilder strBuilder = new StringBuilder();
		AssetManager assetManager = context.getAssets();
		try {
			BufferedReader bf = new BufferedReader(new InputStreamReader(
					assetManager.open(fileName), "UTF-8"));
			// Lines are appended with no separator, so an asset holding "ab" and "cd" on two lines
			// gives "abcd".
			do {
				host = bf.readLine();
				if (host != null) {
					strBuilder.append(host);
				}
			} while (host != null);
		} catch (IOException e) {
			// After an IOException the text read so far is returned, which is an empty string if
			// opening failed.
			e.printStackTrace();
		}

		return strBuilder.toString();
	}

	/**
	 * Whether every path names an existing file; an empty array counts as all present.
	 */
	public static boolean filesExist(String[] paths) {
		for (String path : paths) {
			// A null entry counts as missing; a null array throws NullPointerException from the
			// loop.
			if (path == null || !new File(path).exists()) {
				return false;
			}
		}
		return true;
	}
}
