/*
 * Builds every emoji page up front from the loaded face table and keeps the page views and one
 * indicator dot per page in two lists. A simple PagerAdapter adds and removes those same views,
 * and a page change listener updates the dots. A cell click turns its position on the page into an
 * absolute face index through the adapter's item id. initEmojiRes runs before initViews because
 * the page count comes from faceImgs.
 */
package com.telsator.android.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telsator.android.emojilib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板
 * 面板（emoji_send_msg_tool：face_viewpager + msg_face_index_view）由调用方放在页面里，
 * 这里按页填入表情格子（emoji_face_gridview / emoji_face_item），每页最后一格是删除键，
 * 下方圆点指示当前页。点表情回调 onFaceSelected（带图片的表情名），点删除键回调 onFaceDeleted。
 */
public class SelectFaceHelper {

	// 每页的表情数，加上删除键正好三行七列
	private static final int PAGE_SIZE = 20;

	private Context context;
	private View mFaceView;
	private ViewPager mFaceViewPager;
	private LinearLayout mFaceIndexView;
	private List<View> pageViews = new ArrayList<View>();
	private List<ImageView> indexViews = new ArrayList<ImageView>();
	private OnFaceOprateListener mFaceOprateListener;

	public SelectFaceHelper(Context context, View toolView) {
		this.context = context;
		this.mFaceView = toolView;
		EmojiMsgUtils.initEmojiRes(context.getApplicationContext());
		initViews();
	}

	public void setFaceOpreateListener(OnFaceOprateListener listener) {
		this.mFaceOprateListener = listener;
	}

	private void initViews() {
		mFaceViewPager = (ViewPager) mFaceView.findViewById(R.id.face_viewpager);
		mFaceIndexView = (LinearLayout) mFaceView.findViewById(R.id.msg_face_index_view);

		// With no table loaded the count is 0, which gives no pages.
		int faceCount = EmojiMsgUtils.faceImgs == null ? 0 : EmojiMsgUtils.faceImgs.length;
		// Ceiling division: 45 faces give (45 + 19) / 20 = 3 pages holding 20, 20 and 5 faces.
		int pageCount = (faceCount + PAGE_SIZE - 1) / PAGE_SIZE;
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int page = 0; page < pageCount; page++) {
			View pageView = inflater.inflate(R.layout.emoji_face_gridview, mFaceViewPager, false);
			GridView gridView = (GridView) pageView.findViewById(R.id.msg_face_gv);
			// The last page gets the remainder, e.g. 45 - 40 = 5; final so the click listener can
			// read it.
			final FaceAdapter adapter = new FaceAdapter(page * PAGE_SIZE, Math.min(PAGE_SIZE, faceCount - page * PAGE_SIZE));
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The extra last cell is the delete key; a listener must be set before the
					// user taps any cell.
					if (position == adapter.getCount() - 1) {
						mFaceOprateListener.onFaceDeleted();
					} else {
						// getItemId gives first + position, e.g. page 1, position 3 is face 23.
						mFaceOprateListener.onFaceSelected(
								ParseEmojiMsgUtil.getFaceString(context, (int) adapter.getItemId(position)));
					}
				}
			});
			pageViews.add(pageView);

			ImageView indexView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// 4 dp on each side, converted to pixels.
			params.leftMargin = params.rightMargin = (int) (4 * context.getResources().getDisplayMetrics().density);
			indexView.setLayoutParams(params);
			mFaceIndexView.addView(indexView);
			indexViews.add(indexView);
		}

		mFaceViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page view itself is the key object that instantiateItem returns.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages stay in pageViews after removal, so the same view is added again when its
				// page comes back.
				container.addView(pageViews.get(position));
				return pageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mFaceViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectIndex(position);
			}
		});
		// onPageSelected does not fire for the starting page, so the first dot is set by hand.
		selectIndex(0);
	}

	/**
	 * 圆点指示当前页
	 */
	private void selectIndex(int position) {
		for (int i = 0; i < indexViews.size(); i++) {
			indexViews.get(i).setImageResource(i == position ? R.drawable.icon_jw_face_index_prs : R.drawable.icon_jw_face_index_nor);
		}
	}

	/**
	 * 一页表情：从 first 起的 count 个表情，最后一格是删除键
	 */
	private class FaceAdapter extends BaseAdapter {
		private int first;
		private int count;

		FaceAdapter(int first, int count) {
			this.first = first;
			this.count = count;
		}

		@Override
		public int getCount() {
			// One more cell than there are faces, for the delete key, e.g. 21 on a full page.
			return count + 1;
		}

		@Override
		public Object getItem(int position) {
			// The delete cell has no name, so it yields null.
			return position < count ? EmojiMsgUtils.faceImgNames[first + position] : null;
		}

		@Override
		public long getItemId(int position) {
			return first + position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.emoji_face_item, parent, false);
			}
			ImageView faceIv = (ImageView) convertView.findViewById(R.id.face_iv);
			// Both branches set the image because a recycled cell may have shown the other kind.
			if (position < count) {
				faceIv.setImageResource(EmojiMsgUtils.faceImgs[first + position]);
			} else {
				faceIv.setImageResource(R.drawable.face_delete_select);
			}
			return convertView;
		}
	}

	public interface OnFaceOprateListener {
		void onFaceSelected(SpannableString spanEmojiStr);

		void onFaceDeleted();
	}
}
