/*
 * Holds a mutable, app-wide limit on how many images can be selected, 9 at start, and the message
 * shown when a selection reaches it.
 */
package com.telsator.shouyi.configs;

/**
 * 公共配置
 */
public class CommConfig {

	/**
	 * 一次最多可选择（上传）的图片张数；各页面进入时按需修改，默认 9 张
	 */
	public static int UplodIMG_SIZE = 9;

	/**
	 * 选择图片达到上限时的提示
	 */
	public static final String SELECT_IMG_NUM = "选择的图片已达到上限";

	public static void setUplodIMG_SIZE(int uplodIMG_SIZE) {
		UplodIMG_SIZE = uplodIMG_SIZE;
	}
}
