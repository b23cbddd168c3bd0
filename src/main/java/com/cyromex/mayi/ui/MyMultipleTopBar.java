/*
 * Builds a title bar from styled attributes: a left button, a right button and a centered title,
 * each a TextView placed inside this RelativeLayout. The constructor reads every attribute first,
 * then creates and positions the three views and adds only those whose have_ flag is set. It then
 * applies text, size, color and drawables, and wires click listeners that forward to whichever
 * callbacks are assigned at click time. The setters afterwards change the title text or the right
 * drawable on the views already built.
 */
package com.cyromex.mayi.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyromex.mayi.mmu.R;
import com.cyromex.mayi.util.DensityUtil;

/**
 * 自定义多样式的头部Bar   titleBar=>topBar
 * TopBar的布局文件样式（即 TypedArray）： 包含三个部分的 Layout
 */
public class MyMultipleTopBar extends RelativeLayout {
	/**
	 * Always created and configured, even when their have_ flag keeps them out of the layout.
	 */
	public TextView left_text,right_text,title_text;	//左，右按钮，中间标题
	private String str_LeftBtn, str_RightBtn;	//左按钮文字，右按钮文字
	public String str_title;	//中间标题文字
	private Drawable drawableTitle,drawableLeft, drawableRight;  //三个部分的图标
	private int leftBtnColor, titleTvColor, rightBtnColor;	//三个按钮文字色泽
	private float leftTextSize, titleTextSize, rightTextSize;		//分别为 左部、中部、右部文字的大小
	private float titleDrawablePadding;

	/**
	 * leftId and rightId are the anchors named by the two badge layout rules below.
	 */
	private static final int leftId = 0x1001;  // leftBtnId
	private static final int rightId = 0x3001; // rightBtnId
	private static final int titleTvId = 0x2001;  // titleId
	private static final int left_newsId = 0x4001; // leftNewsId
	private static final int right_newsId = 0x5001; // rightNewsId
	
	/**
	 * The constructor replaces these initial values with the attribute defaults, where both
	 * side-drawable flags default to true.
	 */
	private boolean have_right_drawable = false;
	private boolean have_left_drawable = false;
	private boolean have_title = true;
	private boolean have_left = true;
	private boolean have_right = true;

	private LayoutParams leftLayoutParams, rightLayoutParams, titleLayoutParams;  // 布局参数
	private LayoutParams Left_newsLayoutParams, Right_newsLayoutParams;
	private boolean have_title_drawable = false;

	/**
	 * TypedArray 读取自定义属性
	 * 
	 */
	public MyMultipleTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// 载入TopBar的自定义属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.TopBar);	
		// The pixel size is converted back to sp, since setTextSize later treats the stored number as sp;
		// the fallback is 15 sp.
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		// Example: with scaledDensity 2.0 and an attribute of 30 px, 30 / 2.0 gives 15, which
		// setTextSize renders as 30 px again.
		titleTextSize = typedArray.getDimension(R.styleable.TopBar_buyao_titleTextSize, 15 * scaledDensity) / scaledDensity;		
		rightTextSize = typedArray.getDimension(R.styleable.TopBar_rightTextSize, 15 * scaledDensity) / scaledDensity;
		leftTextSize = typedArray.getDimension(R.styleable.TopBar_leftTextSize, 15 * scaledDensity) / scaledDensity;		
		drawableTitle = typedArray.getDrawable(R.styleable.TopBar_drawable_title);
		drawableLeft = typedArray.getDrawable(R.styleable.TopBar_drawable_left);
		drawableRight = typedArray.getDrawable(R.styleable.TopBar_drawable_right);
		// In pixels; the fallback is 10 px, not 10 dp.
		titleDrawablePadding = typedArray.getDimension(R.styleable.TopBar_drawable_title_padding, 10);
		str_LeftBtn = typedArray.getString(R.styleable.TopBar_leftText);
		str_RightBtn = typedArray.getString(R.styleable.TopBar_rightText);
		str_title= typedArray.getString(R.styleable.TopBar_buyao_title);
		// A missing color attribute yields 0, which is fully transparent text.
		leftBtnColor = typedArray.getColor(R.styleable.TopBar_leftTextColor, 0);
		titleTvColor = typedArray.getColor(R.styleable.TopBar_buyao_titleTextColor, 0);
		rightBtnColor = typedArray.getColor(R.styleable.TopBar_rightTextColor, 0);
		have_left = typedArray.getBoolean(R.styleable.TopBar_have_left, true);
		have_right = typedArray.getBoolean(R.styleable.TopBar_have_right, true);
		have_title = typedArray.getBoolean(R.styleable.TopBar_have_title, true);
		have_title_drawable = typedArray.getBoolean(R.styleable.TopBar_have_title_drawable, false);
		have_right_drawable = typedArray.getBoolean(R.styleable.TopBar_have_right_drawable, true);
		have_left_drawable = typedArray.getBoolean(R.styleable.TopBar_have_left_drawable, true);		
		typedArray.recycle();//回收资源

		left_text = new TextView(context);
		right_text = new TextView(context);
		title_text = new TextView(context);	
		
		// 父视图（RelativeLayout）-》 LayoutParams -》 TextView本身 参数
		leftLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		rightLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		//设置边距为10dp
		leftLayoutParams.setMargins(DensityUtil.dip2px(context, 10), 0, 0, 0);
		leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		leftLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		left_text.setGravity(Gravity.CENTER);
		
		rightLayoutParams.setMargins(0, 0, DensityUtil.dip2px(context, 10), 0);
		rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rightLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		right_text.setGravity(Gravity.CENTER);
		
		titleLayoutParams.setMargins(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);
		titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// CENTER_IN_PARENT centers the title on both axes, independent of the side buttons'
		// widths.
		titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		title_text.setGravity(Gravity.CENTER);
		
		
		// A 10 dp square, 10 dp from the top, whose right edge lines up with the view carrying
		// leftId.
		Left_newsLayoutParams = new LayoutParams(DensityUtil.dip2px(context, 10),DensityUtil.dip2px(context, 10));
		Left_newsLayoutParams.setMargins(0, DensityUtil.dip2px(context, 10), 0, 0);
		Left_newsLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, leftId);
		
		Right_newsLayoutParams = new LayoutParams(DensityUtil.dip2px(context, 10),DensityUtil.dip2px(context, 10));
		Right_newsLayoutParams.setMargins(0, DensityUtil.dip2px(context, 10), 0, 0);
		Right_newsLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, rightId);
		
		// sub子视图添加到父视图中
		if(have_title)
			addView(title_text,titleLayoutParams);	
		if(have_right)
		{
			// 5 dp of padding on the left and 10 dp on the right widen the touch area beyond the
			// text.
			right_text.setPadding(DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 10), 0);
			addView(right_text,rightLayoutParams);
		}
		if(have_left)
		{
			left_text.setPadding(DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 10), 0);
			addView(left_text,leftLayoutParams);
		}
		
		// left_text Start	
		left_text.setText(str_LeftBtn); 
		// The size from the attribute was converted to sp above and is passed as sp.
		left_text.setTextSize(leftTextSize); 
		left_text.setTextColor(leftBtnColor); 
		
		// With the flag set but no drawable, setCompoundDrawables receives null and the left side
		// shows no icon.
		if(have_left_drawable)
		{
			if(drawableLeft != null)
			{
				// The Drawable must already have had {@link Drawable#setBounds} called.
				drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight()); //设置图片宽度、高度
			}		
			left_text.setCompoundDrawables(drawableLeft, null, null, null);
		}
	
		
		// right_text Start
		right_text.setText(str_RightBtn); 
		right_text.setTextSize(rightTextSize);
		right_text.setTextColor(rightBtnColor);
		
		if(have_right_drawable)
		{
			if(drawableRight != null)
			{
				drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
			}
			
			right_text.setCompoundDrawables(drawableRight, null, null, null);
		}
		
	
		//title Start
		title_text.setEllipsize(TextUtils.TruncateAt.MIDDLE);//之间用...替换
		title_text.setGravity(Gravity.CENTER);
		title_text.setSingleLine(true); //单行输出
		title_text.setText(str_title);
		
		if(have_title_drawable)
		{
			if(drawableTitle != null)
			{
				drawableTitle.setBounds(0, 0, drawableTitle.getMinimumWidth(), drawableTitle.getMinimumHeight());
			}
			
			// The title icon sits to the right of the text.
			title_text.setCompoundDrawables(null, null, drawableTitle, null);
		}
	
		title_text.setTextSize(titleTextSize);
		title_text.setTextColor(titleTvColor);
		
		
		//定义监听
		left_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks are ignored until a listener is assigned; the field is read at click
				// time, so a listener set later still takes effect.
				if(topBarClickListener!=null){
					topBarClickListener.leftBtnClick();  //按钮响应实现
				}		
			}
		});
		right_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(topBarClickListener!=null){
					topBarClickListener.rightBtnClick();
				}	
			}
		});
		
		// The deprecated title listener is notified before topBarClickListener; either may be
		// null.
		title_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//两个监听均会被通知
				if(titleClickListener!= null)
					titleClickListener.titleClick();
				if( topBarClickListener != null)
					topBarClickListener.titleClick();
			}
		});
		
	}

	/**
	 * 监听
	 * (Deprecated)
	 */
	@Deprecated
	public TopBarTitleClickListener titleClickListener;
	/**
	 * Public, so it can be set directly or through setTopBarClickListener; a null value turns the
	 * forwarding off.
	 */
	public TopBarClickListener topBarClickListener;


	public void setTopBarClickListener(TopBarClickListener topBarClickListener) {
		this.topBarClickListener = topBarClickListener;
	}
	
	/**
	 * Changes only the displayed text; str_title keeps the value read from the attributes.
	 */
	public void setTopBarTitleText(String str_title){
		title_text.setText(str_title);
	}

	public void setRightDrawable(Drawable drawableRight) {
		// Gated by the have_right_drawable attribute read at construction; when it is false, only
		// a relayout is requested.
		if (have_right_drawable) {
			if (drawableRight != null) {
				// The Drawable must already have had {@link Drawable#setBounds} called.
				drawableRight.setBounds(0, 0,
						drawableRight.getMinimumWidth(),
						drawableRight.getMinimumHeight());
			}
			
			right_text.setCompoundDrawables(drawableRight, null, null, null);
		}
		// The new icon can change the button's measured width.
		requestLayout();
	}
	
	/**
	 * Uses its own flag instead of the field. A false flag clears the icon and text and removes
	 * right_text from the bar; a later call with true sets the icon on the detached view without
	 * adding it back.
	 */
	public void setRightDrawable(boolean have_right_drawable, Drawable drawableRight){
		if (have_right_drawable) {
			if (drawableRight != null) {
				// The Drawable must already have had {@link Drawable#setBounds} called.
				drawableRight.setBounds(0, 0,
						drawableRight.getMinimumWidth(),
						drawableRight.getMinimumHeight());
			}
			
			right_text.setCompoundDrawables(drawableRight, null, null, null);
		}else {
			right_text.setCompoundDrawables(null, null, null, null);
			right_text.setText("");
			removeView(right_text);
		}
		
		requestLayout();
	}
	
}
