// Stand-in for Dreddik's Android-TouchGallery library, class GalleryViewPager: the pager of a
// full-screen image gallery. Its pages (UrlPagerAdapter) are plain ImageViews without pinch zoom,
// so it is a support ViewPager with the gallery's name.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
