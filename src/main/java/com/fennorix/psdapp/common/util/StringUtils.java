/*
 * Splits resource lists into compressed-resource URLs via ResBox, and reads asset text with
 * literal replacements applied.
 */
package com.fennorix.psdapp.common.util;

import android.content.Context;

import com.fennorix.android.util.ABFileUtil;
import com.fennorix.psdapp.common.http.ResBox;

public class StringUtils {
    public static String[] splitAndCompressResources(String resourceList, String splitRule) {
        // The rule is a regex; empty input yields one empty piece, still passed on. Output keeps
        // order and length, each entry compressed with 600.
        String[] sources = resourceList.split(splitRule);
        String[] result = new String[sources.length];
        for (int i = 0; i < sources.length; i++) {
            String s = sources[i];
            String compressImgUrl = ResBox.getInstance().appCompressResource(s, 600);
            result[i] = compressImgUrl;
        }
        return result;
    }

    public static String readFileAndReplace(Context context,String fileName,String originStringInFile,String newString){
        String html = ABFileUtil.readAssetText(context, fileName);
        String result = html.replace(originStringInFile, newString);
        return result;
    }


    public static String readFileAndReplaceTwice(Context context,String fileName,String originStringInFile1,String newString1,String originStringInFile2,String newString2){
        String html = ABFileUtil.readAssetText(context, fileName);
        // 先替换第二组，再替换第一组
        String result = html.replace(originStringInFile2, newString2).replace(originStringInFile1,newString1);
        return result;
    }

    /**
     * String.split with a regular expression, so trailing empty pieces are dropped.
     */
    public static String[] split(String text, String splitRule) {
        return text.split(splitRule);
    }
}
