/*
 * Reads UTF-8 text files from the app's assets and keeps each result in a static map keyed by
 * asset path, so later requests for the same path are served from memory.
 */
package com.fennorix.psdapp.student.newhomework.util;

import android.content.Context;

import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 *  对整个答题过程中创建一些html中的html展示信息
 */
public class TopicHtmlReadUtil {


    /**
     * Entries are never removed, so the map lives as long as the process, and being public it can
     * be read or changed by other code.
     */
    public static Map<String, String> cache = new HashMap<>();

    /**
     * 缓存文件读取
     * @param context
     * @param filePath
     * @return
     */
    public static String readHtml(Context context, String filePath){
        String result;
        // When Util.isEmpty reports the path empty, an empty string is returned and nothing is
        // cached.
        if(Util.isEmpty(filePath)){
            result = "";
        }else if(cache.containsKey(filePath)){
            result = cache.get(filePath);
        }else{
            result = ABFileUtil.readAssetTextWithCharset(context, filePath, "UTF-8");
            cache.put(filePath, result);
        }

        return result;
    }



}
