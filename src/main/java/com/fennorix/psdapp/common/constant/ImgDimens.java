package com.fennorix.psdapp.common.constant;

/**
 * 图片尺寸配置
 *
 */
public class ImgDimens {
}
