// Stand-in for Aspsine's SwipeToLoadLayout library, interface OnRefreshListener: called by
// SwipeToLoadLayout when a pull-down is released past the header (or setRefreshing(true) is called).
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
	void onRefresh();
}
