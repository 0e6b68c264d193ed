/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or null
 * when any exception occurs, including a null input.
 */
package com.fennorix.android.util.fragment;

import java.security.MessageDigest;

/**
 * MD5加密类
 */
public class MD5Util {
    /**
     * MD5加密
     * @param input 待加密字符串
     * @return MD5值,出错时为null
     */
    public static final String toMd5(String input)
    {
        char[] md5String = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String digest = null;
        try
        {
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // on platforms with different charsets.
            byte[] strTemp = input.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++)
            {
                byte byte0 = md[i];
                // The byte widens to int with sign extension, and the mask drops it: byte 0xA3
                // gives 0xA then 3, written as "a3".
                str[k++] = md5String[byte0 >>> 4 & 0xf];
                str[k++] = md5String[byte0 & 0xf];
            }
            digest = new String(str);
        }
        catch (Exception e)
        {
        }
        return digest;

    }

}
