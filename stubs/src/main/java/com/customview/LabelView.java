// Stand-in for the StickerCamera module's com.customview.LabelView (this app's modified copy): a tag
// label: a dot with the tag name beside it, on the right of the dot or, for a "left" tag, on its
// left. draw() puts it into a container with its top-left corner at (left, top); updateLocation()
// moves it; changeDirection() moves the name to the other side and keeps the dot in place; wave()
// makes the dot pulse. While it is edited on a MyImageViewDrawableOverlay, getTagInfo() also gives
// its position as fractions of the overlay measured from the overlay's centre.
package com.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalia.mmu.stickercreameralib.R;
import com.stickercamera.app.model.TagItem;

public class LabelView extends LinearLayout {

	private TagItem mTagInfo = new TagItem(0, "");
	private final TextView mTextLeft;
	private final TextView mTextRight;
	private final ImageView mIcon;
	/** The overlay the label is edited on, or null when it is only shown. */
	private View mEditArea;
	private int mLocationLeft;
	private int mLocationTop;

	public LabelView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_label, this);
		mTextLeft = (TextView) findViewById(R.id.label_text_left);
		mTextRight = (TextView) findViewById(R.id.label_text_right);
		mIcon = (ImageView) findViewById(R.id.label_icon);
		showSide(false);
	}

	public void init(TagItem tagItem) {
		mTagInfo = tagItem;
		mTextLeft.setText(tagItem.getName());
		mTextRight.setText(tagItem.getName());
		showSide(tagItem.isLeft());
	}

	public void init(boolean isLeft, String tagId, String tagName) {
		TagItem tagItem = new TagItem(0, tagName);
		tagItem.setId(tagId);
		tagItem.setLeft(isLeft);
		init(tagItem);
	}

	/** Only the dot shows: the placeholder where a new tag will go. */
	public void setEmpty() {
		mTextLeft.setVisibility(GONE);
		mTextRight.setVisibility(GONE);
	}

	public TagItem getTagInfo() {
		if (mEditArea != null) {
			mTagInfo.setX((double) mLocationLeft / mEditArea.getWidth() - 0.5);
			mTagInfo.setY((double) mLocationTop / mEditArea.getHeight() - 0.5);
		}
		return mTagInfo;
	}

	void setEditArea(View editArea) {
		mEditArea = editArea;
	}

	/** Adds the label to parent with its top-left corner at (left, top). */
	public void draw(ViewGroup parent, int left, int top) {
		parent.addView(this, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		updateLocation(left, top);
	}

	/** Moves the label's top-left corner to (left, top) of its parent. */
	public void updateLocation(int left, int top) {
		mLocationLeft = left;
		mLocationTop = top;
		MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
		params.leftMargin = left;
		params.topMargin = top;
		setLayoutParams(params);
	}

	/** Shows the name on the other side of the dot; the dot stays where it is. */
	public void changeDirection() {
		boolean wasLeft = mTagInfo.isLeft();
		int textWidth = (wasLeft ? mTextLeft : mTextRight).getWidth();
		mTagInfo.setLeft(!wasLeft);
		showSide(!wasLeft);
		updateLocation(wasLeft ? mLocationLeft + textWidth : mLocationLeft - textWidth, mLocationTop);
	}

	/** The dot keeps pulsing. */
	public void wave() {
		ScaleAnimation pulse = new ScaleAnimation(1f, 1.5f, 1f, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		pulse.setDuration(800);
		pulse.setRepeatCount(Animation.INFINITE);
		pulse.setRepeatMode(Animation.REVERSE);
		mIcon.startAnimation(pulse);
	}

	private void showSide(boolean left) {
		mTextLeft.setVisibility(left ? VISIBLE : GONE);
		mTextRight.setVisibility(left ? GONE : VISIBLE);
	}
}
