// Stand-in for Dreddik's Android-TouchGallery library, class UrlPagerAdapter: one page per image
// url, an ImageView (whole image shown, on black) filled by Universal Image Loader.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class UrlPagerAdapter extends PagerAdapter {

	private final Context mContext;
	private final List<String> mResources;

	public UrlPagerAdapter(Context context, List<String> resources) {
		mContext = context;
		mResources = resources;
		// The loader may not have been set up by the app yet when the gallery is the first to use it.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	@Override
	public int getCount() {
		return mResources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setBackgroundColor(0xff000000);
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Universal Image Loader fills the page here, whereas the library's own page view
		// downloads the image itself and shows a progress bar meanwhile.
		ImageLoader.getInstance().displayImage(mResources.get(position), imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
