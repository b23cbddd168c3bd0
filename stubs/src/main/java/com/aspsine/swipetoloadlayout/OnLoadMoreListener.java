// Stand-in for Aspsine's SwipeToLoadLayout library, interface OnLoadMoreListener: called by
// SwipeToLoadLayout when a pull-up is released past the footer (or setLoadingMore(true) is called).
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
	void onLoadMore();
}
