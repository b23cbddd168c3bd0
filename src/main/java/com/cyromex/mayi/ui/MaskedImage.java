/*
 * Draws the image the normal ImageView way into an offscreen layer, then composites a mask bitmap
 * from the subclass over it. Each image pixel keeps only as much alpha as the mask has at that
 * spot. The mask is built lazily in onDraw and dropped in onSizeChanged, so it always matches the
 * current size.
 */
package com.cyromex.mayi.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 遮罩图片
 * 先按 ImageView 的方式画出图片，再用子类给出的遮罩（createMask）裁剪：
 * 只保留遮罩中不透明的部分（如圆形、圆角矩形）
 */
public abstract class MaskedImage extends ImageView {

	/**
	 * DST_IN keeps the destination, which is the image already in the layer, and multiplies its
	 * alpha by the source, which is the mask; fully transparent mask pixels erase the image.
	 */
	private static final PorterDuffXfermode MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

	private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Bitmap mask = null;

	public MaskedImage(Context context) {
		super(context);
		maskPaint.setXfermode(MASK_XFERMODE);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setXfermode(MASK_XFERMODE);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		maskPaint.setXfermode(MASK_XFERMODE);
	}

	/**
	 * 生成与视图同尺寸的遮罩，在绘制时（布局之后）调用；视图尺寸变化后重新生成
	 */
	public abstract Bitmap createMask();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 尺寸变了，遮罩需要重建
		if (mask != null) {
			mask.recycle();
			mask = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Bitmap.createBitmap rejects a zero width or height, so nothing is drawn and no mask is
		// built until layout gives the view a size.
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// 在离屏图层中先画图片，再以遮罩裁剪
		int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		if (mask == null || mask.isRecycled()) {
			mask = createMask();
		}
		canvas.drawBitmap(mask, 0, 0, maskPaint);
		canvas.restoreToCount(saveCount);
	}
}
