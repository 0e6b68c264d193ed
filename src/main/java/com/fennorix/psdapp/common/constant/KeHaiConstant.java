package com.fennorix.psdapp.common.constant;

/**
 * 课海APP常量
 *
 */
public class KeHaiConstant {
    /**
     * 获取schemeUrl
     * @param schemeType 页面跳转规则类型
     * @return
     */
    public  static String getSchemeUrl(String schemeType){
        // Unknown types return "", never null. Callers should test for an empty result before
        // using it as a URL.
        String schemeUrl = "";
        // Matching is exact and case-sensitive. A null schemeType throws NullPointerException from
        // the String switch.
        switch (schemeType){
            case "home_zzthome":
                schemeUrl = "shKehai://toKeihaiMainPage";
                break;
            case "myinfo_zzt_video":
                schemeUrl = "shKehai://toPlayHomeworkVideo";
                break;
            case "to_kehai_video_homework":
                schemeUrl = "shKehai://toPlayVideoDirectly";
                break;
            case "myinfo_zzt_jihuo":
                schemeUrl = "shKehai://toZZTHomePage";
                break;
            case "myinfo_zzt_buy":
                schemeUrl = "shKehai://toBuyZZTCard";
                break;
            case "myinfo_zzt_video_play":
                schemeUrl = "shKehai://toPlayVideo";
                break;
        }
        return schemeUrl;
    }
}
