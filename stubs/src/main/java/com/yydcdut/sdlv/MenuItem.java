// Stand-in for yydcdut's SlideAndDragListView library, class MenuItem: one button of a row's slide
// menu, built with MenuItem.Builder. Direction 1 puts it on the left of the row (shown when the row
// slides right), -1 on the right (shown when the row slides left).
package com.yydcdut.sdlv;

import android.graphics.drawable.Drawable;

public class MenuItem {

	final int width;
	final Drawable background;
	final int direction;
	final String text;
	final int textColor;
	final int textSize;

	private MenuItem(Builder builder) {
		width = builder.width;
		background = builder.background;
		direction = builder.direction;
		text = builder.text;
		textColor = builder.textColor;
		textSize = builder.textSize;
	}

	public static class Builder {
		private int width;
		private Drawable background;
		private int direction = 1;
		private String text;
		private int textColor = 0xff000000;
		private int textSize = 14;

		/** @param width in pixels */
		public Builder setWidth(int width) {
			this.width = width;
			return this;
		}

		public Builder setBackground(Drawable background) {
			this.background = background;
			return this;
		}

		/** @param direction 1: left side of the row, -1: right side */
		public Builder setDirection(int direction) {
			this.direction = direction;
			return this;
		}

		public Builder setText(String text) {
			this.text = text;
			return this;
		}

		public Builder setTextColor(int textColor) {
			this.textColor = textColor;
			return this;
		}

		/** @param textSize in sp */
		public Builder setTextSize(int textSize) {
			this.textSize = textSize;
			return this;
		}

		public MenuItem build() {
			return new MenuItem(this);
		}
	}
}
