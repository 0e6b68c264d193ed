/*
 * Static string helpers for HTML shown in a web view. They rewrite relative image paths, prepend a
 * style block for the handle class, and wrap content in a handle div, optionally after
 * "optionStr:".
 */
package com.fennorix.psdapp.bus.homeWork.newstudenthomework;

public class MyWebUtils {

    public static String replaceWebStr(String WebUrl){
        // Only the exact text src="/uploads with double quotes is rewritten to an absolute
        // address. Single-quoted or other paths pass through unchanged.
        String replaceWebStr = WebUrl.replace("src=\"/uploads","src=\"http://www.homework.example/uploads");
        return replaceWebStr;
    }
    public static String chainingWebUrl(String replaceWebStr){
        String chainedStr = "<style> .handle p{display: inline-block; } .handle img{vertical-align:middle;}</style>"+replaceWebStr;
        return chainedStr;
    }
    public static String chainingSelectWebUrl(String replaceWebStr){
        String chainedStr = "<div class=\"handle\">"+replaceWebStr+"</div>";
        return chainedStr;
    }
    public static String chainingOptionStr(String optionStr,String replaceWebStr){
        String chainedStr = "<div class=\"handle\">"+optionStr+":"+replaceWebStr+"</div>";
        return chainedStr;
    }
}
