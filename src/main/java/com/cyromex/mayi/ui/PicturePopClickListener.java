/*
 * Callback pair for a popup's camera and album-picking buttons.
 */
package com.cyromex.mayi.ui;

/**
 * 弹窗中拍照与从相册选择的按钮点击接口
 */
public interface PicturePopClickListener {
	public void PopCameraClick();
	public void PopPhotoClick();
}
