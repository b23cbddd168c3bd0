/*
 * Supplies MaskedImage with an oval mask the size of the view, so the drawn image is clipped to
 * the ellipse inscribed in the view's bounds.
 */
package com.cyromex.mayi.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形图片（如头像）
 * 遮罩为视图内切的椭圆，视图为正方形时即为圆形
 */
public class CircularImage extends MaskedImage {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Bitmap createMask() {
		final int width = getWidth();
		final int height = getHeight();
		final Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(mask);
		// Under DST_IN only the mask's alpha counts, so any opaque colour works; anti-aliasing
		// gives the oval's edge partly transparent pixels, which soften the cut.
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		canvas.drawOval(new RectF(0f, 0f, width, height), paint);
		return mask;
	}
}
