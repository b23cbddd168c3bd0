/*
 * A no-op base for the overlay's label click and long-press callbacks, so a screen can override
 * just the events it handles.
 */
package com.telsator.shouyi.qupai.activity;

import com.customview.LabelView;
import com.customview.MyImageViewDrawableOverlay;

/**
 * 标签编辑监听：MyImageViewDrawableOverlay 上标签的点击与长按。
 * 默认不做处理，页面按需覆写（AddTableToImgActivity：点击切换方向，长按删除）。
 */
public class LableDrawableEventListener implements MyImageViewDrawableOverlay.OnDrawableEventListener {

	@Override
	public void onClick(LabelView label) {
	}

	@Override
	public void onLongClick(LabelView label) {
	}
}
