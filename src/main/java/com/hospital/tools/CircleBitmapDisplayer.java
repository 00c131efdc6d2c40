package com.hospital.tools;

/**
 * 圆形图像显示（使用 Universal Image Loader 自带的圆形显示器）
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {
}
