/*
 * Builds a full-width sheet from item_popupwindows and shows it at the bottom of the parent's
 * window as soon as it is constructed. The camera and album buttons dismiss the sheet first and
 * then call the listener, if one was set; cancel only dismisses. Because the sheet is shown inside
 * the constructor, SetPictureOnClickListener can only run once the sheet is already visible, so
 * both handlers check for null.
 */
package com.cyromex.mayi.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.cyromex.mayi.mmu.R;

/**
 * 选择图片的底部弹窗：拍照 / 从相册中选择 / 取消
 * 创建即显示在 parent 所在窗口的底部；点击拍照或相册时先关闭弹窗，再通知 PicturePopClickListener
 */
public class Picture_PopupWindows extends PopupWindow {

	/**
	 * Stays null if the caller never registers a listener; camera and album taps then just close
	 * the sheet.
	 */
	private PicturePopClickListener pictureOnClickListener;

	public Picture_PopupWindows(Context mContext, View parent) {
		super(mContext);
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_popupwindows, null);

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// 需设置背景，点击弹窗外部或返回键才能关闭
		setBackgroundDrawable(new ColorDrawable(0));
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();

		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (pictureOnClickListener != null) {
					pictureOnClickListener.PopCameraClick();
				}
			}
		});
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (pictureOnClickListener != null) {
					pictureOnClickListener.PopPhotoClick();
				}
			}
		});
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 设置拍照与相册按钮的点击监听
	 */
	public void SetPictureOnClickListener(PicturePopClickListener pictureOnClickListener) {
		this.pictureOnClickListener = pictureOnClickListener;
	}
}
