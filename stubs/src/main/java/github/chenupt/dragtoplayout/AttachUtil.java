// Stand-in for chenupt's DragTopLayout library, class AttachUtil: tells whether a list is scrolled
// flush to its top, i.e. whether DragTopLayout may take over a downward drag.
package github.chenupt.dragtoplayout;

import android.widget.AbsListView;

public class AttachUtil {

	public static boolean isAdapterViewAttach(AbsListView listView) {
		if (listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}
}
