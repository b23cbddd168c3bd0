// Stand-in for android-cjj's MaterialRefreshLayout library, class MaterialRefreshListener: what
// MaterialRefreshLayout calls when a pull-down (refresh) or pull-up (load more) is released past
// its indicator. Load more is optional, so its default does nothing.
package com.cjj;

public abstract class MaterialRefreshListener {

	public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

	public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
	}
}
