// Stand-in for yydcdut's SlideAndDragListView library, class Menu: the slide menu every row of a
// SlideAndDragListView gets: the row height, the background behind the row and its buttons
// (MenuItem), and whether the row may be slid further than its buttons' width.
package com.yydcdut.sdlv;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class Menu {

	final int itemHeight;
	final Drawable itemBackground;
	final boolean wannaOver;
	final List<MenuItem> items = new ArrayList<MenuItem>();

	/**
	 * @param itemHeight     height of a row, in pixels
	 * @param itemBackground drawn behind the row while it is slid
	 * @param wannaOver      true: the row may be slid past the buttons' width (it settles back)
	 */
	public Menu(int itemHeight, Drawable itemBackground, boolean wannaOver) {
		this.itemHeight = itemHeight;
		this.itemBackground = itemBackground;
		this.wannaOver = wannaOver;
	}

	public void addItem(MenuItem menuItem) {
		items.add(menuItem);
	}
}
