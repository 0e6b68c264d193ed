/*
 * Builds disk cache keys by putting a fixed suffix after a user id; the news list key takes the
 * main user id from Token, so an id of 42 gives "42home_newslist".
 */
package com.fennorix.psdapp.common.constant;

import com.fennorix.psdapp.common.http.Token;

/**
 * 文件缓存key生成类
 *
 */
public class DiskCacheConstant {

    /*
    首页新闻列表缓存KEY
     */
    public static String homeNewsListCacheKey(){
        return Token.getMainUserId() + "home_newslist";
    }

    /*
     * 获取api_service缓存KEY
     */
    public static String apiServiceCacheKey(String userId) {
        return userId + "api_service";
    }

}
