/*
 * Produces a mask bitmap for the image view it extends: a black, anti-aliased rounded rectangle
 * filling the view's current size, transparent outside the corners. The corner radius is read from
 * the filleSize styled attribute during construction, and every later createMask call uses it.
 */
package com.cyromex.mayi.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.cyromex.mayi.mmu.R;

/**
 * 圆角
 * 自定义用圆角效果的图片显示
 */
public class FilletImage extends MaskedImage {

	/**
	 * Corner radius in pixels for both axes; it stays 20 when no context is given or the attribute
	 * is absent.
	 */
	private float filleSize = 20;
	
	public FilletImage(Context context) {
		super(context);
		initData(context , null);
	}

	public FilletImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context , attrs);
	}

	public FilletImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context , attrs);
	}
	
	private void initData(Context context , AttributeSet attrs) {
		if(context!=null) {
			// 以下实现自定义属性
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FilleImage);  //获取自定义属性
			filleSize = ta.getDimension(R.styleable.FilleImage_filleSize, 20);  
			ta.recycle();  //回收类对象资源
		}
	}

	@Override
	public Bitmap createMask() {
		// Call only after layout: Bitmap.createBitmap throws when the width or height is zero.
		final int width = getWidth();
		final int height = getHeight();

		//创建一个画布（不显示）
		final Bitmap mask = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(mask);

		//创建抗锯齿画笔
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);  
		paint.setColor(Color.BLACK); //画笔颜色

		final float right = getWidth();
		final float bottom = getHeight(); 
		final RectF rectf = new RectF(0f, 0f, right, bottom); //覆盖整个视图的矩形
		//画一个圆角矩形
		canvas.drawRoundRect(rectf, filleSize, filleSize, paint);

		return mask;
	}
}
