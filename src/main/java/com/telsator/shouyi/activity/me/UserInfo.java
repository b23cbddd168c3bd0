/*
 * Shows a user's profile page: a draggable header with avatar, counts, location and follow or chat
 * controls, above a four-tab pager of list fragments. AfterViews sets the viewer/owner flag and
 * builds the pager. 500 ms later initFragment hands each fragment the user id and drag layout,
 * then getUserInfo fetches the profile, whose response flows into HandleUserInfo to fill the
 * header. Follow, unfollow and blacklist actions are HTTP calls, and follow changes reload the
 * profile. A background change runs chooser, camera or album, crop to a file, setImageView,
 * modifyUserInfo and HandleUserInfo again, sharing picFileFullName and imageUri between those
 * steps.
 */
package com.telsator.shouyi.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.exoplayer.mayi.utils.ExoPlayerUtils;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragmentActivity;
import com.telsator.shouyi.activity.im.OnlyToChat_;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.MainActivityEvent;
import com.telsator.shouyi.fragment.UserInfo_CommentFragment_;
import com.telsator.shouyi.fragment.UserInfo_SoldOutFragment_;
import com.telsator.shouyi.fragment.UserInfo_ToBeSoldFragment_;
import com.telsator.shouyi.fragment.UserInfo_VideoFragment_;
import com.telsator.shouyi.pictures.GalleryUrlActivity_;
import com.telsator.shouyi.utils.HS_Prefs_;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.PopupWindowUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.cyromex.mayi.ui.PicturePopClickListener;
import com.cyromex.mayi.ui.Picture_PopupWindows;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.ImageUtils;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * AndroidAnnotations generates a UserInfo_ subclass that injects the ViewById views, the userId
 * extra and myPrefs, so those fields are null until AfterViews runs.
 */
@EActivity(R.layout.activity_userinfo)
public class UserInfo extends BaseFragmentActivity {
	private static final String TAG = "UserInfo";
	/**
	 * Request codes that tie each started activity to its onActivityResult branch. The camera is
	 * started with CAPTURE_CROP, and both camera and album results are cropped under PICTURE_CORP.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	private static final int PICTURE_CORP = 300;
	private static final int CAPTURE_CROP = 400;
	/**
	 * Target path for the camera shot and the crop output. It is static, so every UserInfo
	 * instance shares it; it must be set before cropImageUri builds its output URI from it.
	 */
	private static String picFileFullName;

	/**
	 * Injected extra, read again from the intent in initSelf, then replaced by the server uid in
	 * HandleUserInfo; every URL built later uses the current value.
	 */
	@Extra
	String userId;
	@ViewById
	DragTopLayout drag_layout;
	@ViewById
	LinearLayout top_view;

	@ViewById
	RoundedImageView my_pic;
	@ViewById
	ViewPager moretab_viewPager;
	@ViewById
	SmartTabLayout viewpagertab;

	@ViewById
	ImageView sex_iv, change_list_iv, add_img_iv, userinfo_backage_img,
			userinfo_more_iv;
	@ViewById
	TextView edit_myinfo_tv, name_tv, care_num_tv, fans_num_tv, zan_num_tv,
			signinfo_tv, cancel_care_tv, rank_tv, province_tv, place_tv,
			userinfo_chat_tv;
	@ViewById
	View userinfo_chat_line_tv;

	/**
	 * Tab titles; the order must match the fragment order in initViewPager, because pages 0 to 3
	 * are cast to fixed fragment types throughout.
	 */
	private String[] names = new String[] { "图片", "视频", "已售", "评价" };

	/**
	 * True when the shown profile is the logged-in user; gates background change, profile edit and
	 * intro edit, and picks owner or visitor controls in HandleUserInfo.
	 */
	private boolean isOneSelf = false;
	/**
	 * Praise counts copied from the latest profile response and exposed through the getters; they
	 * stay 0 until the first response arrives.
	 */
	private int good_praise = 0;
	private int middle_praise = 0;
	private int bad_praise = 0;
	/**
	 * Set only by showPopCancelCare, so myOnClickListener can dismiss that popup; it is null
	 * before the popup is first shown.
	 */
	private PopupWindowUtil popWindowUtil = null;

	@Pref
	HS_Prefs_ myPrefs;

	private FragmentPagerItemAdapter viewPagerAdapter = null;
	/**
	 * Index of the selected tab, updated by onPageSelected; it decides which fragment the list
	 * toggle and list-style events act on.
	 */
	private int position = 0;

	/**
	 * Handles the unfollow confirmation popup: confirming sends the unfollow request through
	 * handleCare(true), cancelling only closes the popup.
	 */
	View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel_care_butt:
				popWindowUtil.dismiss();
				handleCare(true);
				break;
			case R.id.cancel_butt:
				popWindowUtil.dismiss();
				break;
			}
		}
	};

	/**
	 * Replaces the stored intent so a later getIntent sees the new extras; it does not rerun
	 * initSelf or reload the profile by itself.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.e("UserInfo", "onNewIntent..");
		setIntent(intent);

	}

	@AfterViews
	public void AfterViews() {
		// Flips over-drag relative to whatever the layout currently holds, rather than setting a
		// fixed value.
		drag_layout.setOverDrag(!drag_layout.isOverDrag());// 设置是否可以上下两个地方滑动切换
		LogUtil.e("UserInfo", "initView..");
		// initSelf must run before initFragment, which passes userId and isOneSelf to every
		// fragment.
		initSelf();
		initViewPager();

		// Posting to the pager defers fragment wiring by 500 ms on the main thread, so the
		// adapter's pages have been created before getPage results are cast and used.
		moretab_viewPager.postDelayed(new Runnable() {

			@Override
			public void run() {
				initFragment();

			}
		}, 500);

	}

	/**
	 * Builds the four tabs in the order of names. An off-screen limit of 4 keeps every page alive
	 * once created, which the later getPage lookups by index rely on.
	 */
	private void initViewPager() {
		viewPagerAdapter = new FragmentPagerItemAdapter(
				getSupportFragmentManager(), FragmentPagerItems
						.with(context)
						.add(names[0], UserInfo_ToBeSoldFragment_.class)
						.add(names[1], UserInfo_VideoFragment_.class)
						.add(names[2], UserInfo_SoldOutFragment_.class)
						.add(names[3], UserInfo_CommentFragment_.class).create());

		moretab_viewPager.setAdapter(viewPagerAdapter);
		moretab_viewPager.setOffscreenPageLimit(4);
		viewpagertab.setViewPager(moretab_viewPager);
		viewpagertab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				LogUtil.e(TAG, "onPageSelected position :" + position);
				setPosition(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * Shows the list/grid toggle only on tabs 0 and 1, with an icon chosen from that fragment's
	 * current list status. For example, selecting tab 1 while its status is "pull_list" shows
	 * mine_two_pctures_show; any other status shows the grid icon. Tabs 2 and 3 hide the toggle.
	 */
	private void setPosition(int position) {
		this.position = position;

		if (position == 0 || position == 1) {
			String currentListStauts = "";
			if (position == 0) {
				currentListStauts = ((UserInfo_ToBeSoldFragment_) viewPagerAdapter
						.getPage(0)).getCurrentListStauts();
			} else if (position == 1) {
				currentListStauts = ((UserInfo_VideoFragment_) viewPagerAdapter
						.getPage(1)).getCurrentListStauts();
			}
			if (TextUtils.equals(currentListStauts,
					"pull_list")) {
				change_list_iv
						.setImageResource(R.drawable.mine_two_pctures_show);
			} else {
				change_list_iv
						.setImageResource(R.drawable.mine_two_pctures_show_grild);
			}
			change_list_iv.setVisibility(View.VISIBLE);
		} else {
			change_list_iv.setVisibility(View.GONE);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player helper is a static shared instance, so it is released here only when one
		// exists.
		if (ExoPlayerUtils.exoPlayerUtils != null) {
			ExoPlayerUtils.exoPlayerUtils.releasePlayer();
		}

	}

	private void initSelf() {
		// Reads the id with an empty-string default, so a missing key yields "" rather than null.
		// getExtras itself must not be null here.
		userId = getIntent().getExtras().getString("userId", "");

		LogUtil.e("UserInfo ", "userId  :" + userId);
		// Compares against the id stored in preferences; an id of "" matches only if the stored id
		// is also "".
		if (userId.equals(myPrefs.userId().get())) {
			isOneSelf = true;
		} else {
			isOneSelf = false;
		}
	}

	private void initFragment() {
		// Each page gets the drag layout and the (userId, isOneSelf) pair. The comment page also
		// gets initPraiseInfo before its status, while the counts are still 0. HandleUserInfo
		// calls initPraiseInfo again once real counts arrive.
		UserInfo_ToBeSoldFragment_ toBeSoldFragment = (UserInfo_ToBeSoldFragment_) viewPagerAdapter
				.getPage(0);
		toBeSoldFragment.setDrag_layout(drag_layout);
		toBeSoldFragment.setStatus(userId, isOneSelf);
		UserInfo_VideoFragment_ videoFragment = (UserInfo_VideoFragment_) viewPagerAdapter
				.getPage(1);
		videoFragment.setDrag_layout(drag_layout);
		videoFragment.setStatus(userId, isOneSelf);
		UserInfo_SoldOutFragment_ soldedFragment = (UserInfo_SoldOutFragment_) viewPagerAdapter
				.getPage(2);
		soldedFragment.setDrag_layout(drag_layout);
		soldedFragment.setStatus(userId, isOneSelf);
		UserInfo_CommentFragment_ commentFragment = (UserInfo_CommentFragment_) viewPagerAdapter
				.getPage(3);
		commentFragment.setDrag_layout(drag_layout);
		commentFragment.initPraiseInfo();
		commentFragment.setStatus(userId, isOneSelf);

		// Profile loading starts only after the fragments are wired, so HandleUserInfo's
		// getPage(3) cast finds the comment fragment.
		getUserInfo();

	}

	/**
	 * Lets outside callers replace the toggle icon with a drawable resource id.
	 */
	public void setChange_list_iv(int iv) {
		change_list_iv.setImageResource(iv);
	}

	@Click({ R.id.back_iv, R.id.user_top_layout, R.id.edit_myinfo_tv,
			R.id.top_view, R.id.my_pic, R.id.userinfo_backage_img,
			R.id.add_img_iv, R.id.userinfo_more_iv, R.id.signinfo_tv,
			R.id.fans_num_layout, R.id.care_num_layout, R.id.change_list_iv,
			R.id.userinfo_chat_tv, R.id.cancel_care_tv })
	public void onClick(View v) {
		// Every branch shares one bundle carrying userId; the branches that open other screens
		// pass it on.
		Bundle bundle = new Bundle();
		bundle.putString("userId", userId);
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		// Tapping the header or background opens the picture chooser only on the user's own
		// profile; for visitors these taps do nothing.
		case R.id.user_top_layout:
		case R.id.top_view:
		case R.id.userinfo_backage_img:
			if (isOneSelf) {
				select_face();
			}
			break;
		case R.id.my_pic:
			show_face();
			break;
		case R.id.edit_myinfo_tv:
			if (isOneSelf) {
				MyInfoModify_.intent(context).start();
			}

			break;
		// Both the add icon and the follow button route to care(), which chooses follow or
		// unfollow from the button's current label.
		case R.id.add_img_iv:
		case R.id.cancel_care_tv:
			care();
			break;

		case R.id.userinfo_more_iv:
			showPopMore(userinfo_more_iv);
			break;

		case R.id.signinfo_tv:
			if (isOneSelf) {
				bundle.putString("introduce", "");
				openActivity(SignInfo_.class, bundle);
			}

			break;

		case R.id.fans_num_layout:
			Intent i2 = new Intent(this, FanList_.class);
			i2.putExtras(bundle);
			startActivity(i2);

			break;

		case R.id.care_num_layout:
			Intent i1 = new Intent(this, CareList_.class);
			i1.putExtras(bundle);
			startActivity(i1);
			break;
		case R.id.change_list_iv:
			// Any playing video is paused before the layout switch. Only tabs 0 and 1 react,
			// matching where setPosition shows the toggle.
			if (ExoPlayerUtils.exoPlayerUtils != null) {
				ExoPlayerUtils.exoPlayerUtils.onPauseVideo();
			}
			if (position == 0) {
				((UserInfo_ToBeSoldFragment_) viewPagerAdapter.getPage(0))
						.changeListAdapter();
			} else if (position == 1) {
				((UserInfo_VideoFragment_) viewPagerAdapter.getPage(1))
						.changeListAdapter();
			}
			break;

		case R.id.userinfo_chat_tv:
			Intent i = new Intent(this, OnlyToChat_.class);
			// The chat screen gets the same id twice, as "userId" and as "targetId".
			bundle.putString("targetId", userId);
			i.putExtras(bundle);
			startActivity(i);

			break;
		}
	}

	private void showPopCancelCare() {
		// The popup is kept in popWindowUtil so the shared click listener can dismiss it, and it
		// is anchored to userinfo_chat_tv.
		View currentView = getLayoutInflater().inflate(
				R.layout.item_pop_userinfo_cancel_care, null);

		currentView.findViewById(R.id.cancel_care_butt).setOnClickListener(
				myOnClickListener);
		currentView.findViewById(R.id.cancel_butt).setOnClickListener(
				myOnClickListener);

		popWindowUtil = new PopupWindowUtil(this, currentView, userinfo_chat_tv);
		popWindowUtil.showViewFromBottom();
	}

	private void care() {
		// The decision rests on the label text that HandleUserInfo writes. "取消关注" means the user
		// is already followed, so a confirmation popup is shown first; any other label follows at
		// once via handleCare(false).
		if (TextUtils.equals("取消关注", cancel_care_tv.getText().toString())) {
			showPopCancelCare();
		} else {
			handleCare(false);
		}

	}

	protected void showPopMore(ImageView search_type_tv) {
		View currentView = LinearLayout.inflate(context,
				R.layout.item_pop_userinfo_more, null);
		// Declared final so the two anonymous listeners can dismiss the same popup before acting.
		final PopupWindowUtil popUtil = new PopupWindowUtil(context,
				currentView, search_type_tv);

		currentView.findViewById(R.id.more_report_tv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popUtil.dismiss();
						Intent intent = new Intent(context,
								ReportUser_.class);
						// The report screen takes the id under the key "uid", not "userId".
						intent.putExtra("uid", userId);
						startActivity(intent);
					}
				});
		currentView.findViewById(R.id.more_black_tv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popUtil.dismiss();
						blackFriends(userId);
					}
				});
		popUtil.ShowView_UserInfo_More();

	}

	private void blackFriends(String uid) {
		// The id goes in the path: an id "42" yields black_friend + "42/black.json", sent as a
		// POST with the shared base params.
		String url = URL_SH.black_friend + uid + "/black.json";

		com.loopj.android.http.RequestParams params = MyRequestParams
				.getMyParams();
		AsyncHttpUtil.post_cookie_show(context, url, params,
				new MyTextHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						super.onSuccess(arg0, arg1, arg2);

						try {
							BaseEntity entity = GsonUtil.GetFromJson(arg2,
									BaseEntity.class);
							// An error_code of 0 means success; otherwise the server's own
							// description is shown. Parse exceptions are only printed, so the user
							// sees no message.
							if (entity.getError_code() == 0) {
								ToastUtils.show(context, "加入黑名单成功");
							} else {
								ToastUtils.show(context,
										entity.getError_description());
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						super.onFailure(arg0, arg1, arg2, arg3);
						ToastUtils.show(context, R.string.network_unavailable);
					}
				});

	}

	/**
	 * 显示头像
	 */
	private void show_face() {
		// The avatar URL comes from my_pic's tag, set in HandleUserInfo. With no tag yet,
		// String.valueOf gives the text "null" as the single gallery entry.
		ArrayList<String> imgUrls = new ArrayList<String>();
		imgUrls.add(String.valueOf(my_pic.getTag()));
		Intent intent = new Intent(context, GalleryUrlActivity_.class);
		Bundle bundle = new Bundle();
		bundle.putInt("index", 0);
		bundle.putStringArrayList("img_src", imgUrls);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private void handleCare(final boolean isCare) {
		// Follow and unfollow use the same URL and differ only by method: false sends POST to
		// follow, true sends DELETE to unfollow.
		String url = URL_SH.careUser + userId + "/follow.json";

		if (!isCare) {
			AsyncHttpUtil.post_cookie_show(context, url, null,
					new MyTextHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								String arg2) {
							super.onSuccess(arg0, arg1, arg2);
							BaseEntity entity = GsonUtil.GetFromJson(arg2,
									BaseEntity.class);
							if (entity.getError_code() == 0) {
								// On success the whole profile is reloaded, so the button label,
								// add icon and counts are redrawn by HandleUserInfo instead of
								// being patched here.
								getUserInfo();
								ToastUtils.show(context, "关注成功");
							} else {
								ToastUtils.show(context,
										entity.getError_description());
							}

						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								String arg2, Throwable arg3) {
							// A failed follow request shows no message and leaves the screen
							// unchanged.
							super.onFailure(arg0, arg1, arg2, arg3);

						}
					});
		} else if (isCare) {
			AsyncHttpUtil.delete_cookie_show(context, url, null,
					new MyTextHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								String arg2) {
							super.onSuccess(arg0, arg1, arg2);
							BaseEntity entity = GsonUtil.GetFromJson(arg2,
									BaseEntity.class);
							if (entity.getError_code() == 0) {
								getUserInfo();
								ToastUtils.show(context, "取消关注成功");
							} else {
								ToastUtils.show(context,
										entity.getError_description());
							}

						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								String arg2, Throwable arg3) {
							super.onFailure(arg0, arg1, arg2, arg3);

						}
					});
		}
	}

	private void getUserInfo() {
		// Fetches the profile with an explicit field list. That list includes followed, is_friend,
		// the three praise counts, level, location and background image, which HandleUserInfo
		// reads.
		String url = URL_SH.OhterUserInfo + userId + ".json";

		com.loopj.android.http.RequestParams params = MyRequestParams
				.getMyParams();
		params.put("fields", "uid,create_time,gender,introduce,nickname,obtain_score,follow_count,praised_count,topic_comment_count,followed,bound_wechat,bound_qq,bound_sina,birthday,avatar.middle(100x0),phone,collect_topic_count,topic_count,fans_count,verified_type,rank,finish_order_count,store_categories[].category_id,store_categories[].name,store_categories[].desc,store_desc,location.latitude,location.longitude,location.province,location.city,location.district,location.address,is_set_pay_password,is_set_payment,balance,background_image.middle(),wait_for_balance,goods_praise_count,middle_praise_count,bad_praise_count,level.name,level.alias_name,level.background,is_friend");

		AsyncHttpUtil.get_cookie_show(context, url, params,
				new MyTextHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						super.onSuccess(arg0, arg1, arg2);
						try {
							String result_json = JsonUtils.PareJson(context,
									arg2);
							// A null result from PareJson skips the update, leaving the header as
							// it was.
							if (result_json != null) {
								UserEntity entity = GsonUtil.GetFromJson(
										result_json, UserEntity.class);
								HandleUserInfo(entity);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						super.onFailure(arg0, arg1, arg2, arg3);

					}
				});
	}

	/**
	 * 显示用户信息
	 * 
	 * @param entity
	 */
	private void HandleUserInfo(UserEntity entity) {

		// The server uid replaces the current id, so later follow, blacklist and chat actions use
		// it.
		userId = entity.getUid();
		if (entity.getAvatar() != null
				&& entity.getAvatar().getMiddle() != null) {
			// The URL is also stored as the view tag so show_face can open the same image
			// full-screen.
			my_pic.setTag(entity.getAvatar().getMiddle().getUrl());
			ImageLoaderUtil.SetImgView(entity.getAvatar().getMiddle().getUrl(),
					my_pic);
		} else {
			my_pic.setImageDrawable(getResources().getDrawable(
					R.drawable.init_img));
		}
		// Counts are stored before initPraiseInfo runs again, so they are current when it is
		// called.
		good_praise = entity.getGoods_praise_count();
		middle_praise = entity.getMiddle_praise_count();
		bad_praise = entity.getBad_praise_count();
		UserInfo_CommentFragment_ userInfo_commentFragment_ = (UserInfo_CommentFragment_) viewPagerAdapter
				.getPage(3);
		userInfo_commentFragment_.initPraiseInfo();
		name_tv.setText(entity.getNickname());
		care_num_tv.setText(entity.getFollow_count() + "");
		fans_num_tv.setText(entity.getFans_count() + "");
		zan_num_tv.setText(entity.getPraised_count() + "");
		// An empty intro shows an edit prompt to the owner and stays blank for visitors.
		if (TextUtils.isEmpty(entity.getIntroduce())) {
			if (isOneSelf) {
				signinfo_tv.setText("点击编辑简介...");
			} else {
				signinfo_tv.setText("");
			}
		} else {
			signinfo_tv.setText(entity.getIntroduce());
		}
		// The level name gets a "Lv." prefix, so a name of "3" shows "Lv.3".
		rank_tv.setText("Lv." + entity.getLevel().getName());
		// Gender 0 shows the girl icon; any other value, including unexpected ones, shows the boy
		// icon.
		if (entity.getGender() == 0) {
			sex_iv.setImageDrawable(getResources().getDrawable(
					R.drawable.userinfo_girl));
		} else {
			sex_iv.setImageDrawable(getResources().getDrawable(
					R.drawable.userinfo_boy));
		}
		// Location shows only when both province and city are non-empty; otherwise both views are
		// hidden. This method never makes them visible again.
		if (entity.getLocation() != null
				&& !(TextUtils.isEmpty(entity.getLocation().getCity())
						|| TextUtils.isEmpty(entity.getLocation().getProvince()))) {
			province_tv.setText(entity.getLocation().getProvince());
			place_tv.setText(entity.getLocation().getCity());
		} else {
			province_tv.setVisibility(View.GONE);
			place_tv.setVisibility(View.GONE);
		}
		// Hidden first, then shown again below only for a visitor who does not yet follow this
		// user.
		add_img_iv.setVisibility(View.GONE);
		if (isOneSelf) {
			edit_myinfo_tv.setVisibility(View.VISIBLE);
		} else {
			cancel_care_tv.setVisibility(View.VISIBLE);
			userinfo_more_iv.setVisibility(View.VISIBLE);

			// 设置 关注 / 取消关注 及可聊天状态
			if (entity.isFollowed()) {
				// This exact label is what care() matches to decide on the unfollow path.
				cancel_care_tv.setText("取消关注");
			} else {
				cancel_care_tv.setText("关注");
				add_img_iv.setVisibility(View.VISIBLE);
			}
			// Chat controls become visible only for friends; a non-friend response does not hide
			// them if an earlier response showed them.
			if (entity.is_friend()) {
				userinfo_chat_tv.setVisibility(View.VISIBLE);
				userinfo_chat_line_tv.setVisibility(View.VISIBLE);
			}

		}

		// With no background image, or an empty URL, the bundled default background is used.
		if (entity.getBackground_image() != null
				&& !TextUtils.isEmpty(entity.getBackground_image().getMiddle()
						.getUrl())) {
			ImageLoaderUtil.SetImgView(entity.getBackground_image().getMiddle()
					.getUrl(), userinfo_backage_img);
		} else {
			userinfo_backage_img
					.setImageResource(R.drawable.personal_background);
		}

	}

	/****
	 * EventBus 接收列表样式更新事件
	 * 
	 * @param event
	 */
	public void onEventMainThread(MainActivityEvent event) {
		// Receives list-style events; only UserInfoUpdateListTag is acted on, and other tags are
		// ignored.
		switch (event.getTag()) {
		case MainActivityEvent.UserInfoUpdateListTag:
			// The target tab is the currently selected one, not one named by the event; the event
			// supplies the row and the new style.
			updateFragmentInfo(position, event.getPosition(), event.getUpdate_list_style());

			break;

		default:
			break;
		}
	}

	private void updateFragmentInfo(int position, int row, int updateStyle) {
		// Only tabs 0 to 2 take a style update; tab 3 and any other index fall through to default
		// and are ignored.
		switch (position) {
		case 0:
			UserInfo_ToBeSoldFragment_ toBeSoldFragment = (UserInfo_ToBeSoldFragment_) viewPagerAdapter
					.getPage(position);
			toBeSoldFragment.updateListStyle(row, updateStyle);

			break;
		case 1:
			UserInfo_VideoFragment_ videoFragment = (UserInfo_VideoFragment_) viewPagerAdapter
					.getPage(position);
			videoFragment.updateListStyle(row, updateStyle);

			break;

		case 2:
			UserInfo_SoldOutFragment_ soldedFragment = (UserInfo_SoldOutFragment_) viewPagerAdapter
					.getPage(position);
			soldedFragment.updateListStyle(row, updateStyle);
			break;

		default:
			break;
		}

	}

	/**
	 * 修改用户信息
	 * 
	 * @param params
	 */
	private void modifyUserInfo(com.loopj.android.http.RequestParams params) {
		// Asks for the same field list as getUserInfo, so the PUT response is a full profile that
		// HandleUserInfo can redraw, including the new background.
		params.put("fields", "uid,create_time,gender,introduce,nickname,obtain_score,follow_count,praised_count,topic_comment_count,followed,bound_wechat,bound_qq,bound_sina,birthday,avatar.middle(100x0),phone,collect_topic_count,topic_count,fans_count,verified_type,rank,finish_order_count,store_categories[].category_id,store_categories[].name,store_categories[].desc,store_desc,location.latitude,location.longitude,location.province,location.city,location.district,location.address,is_set_pay_password,is_set_payment,balance,background_image.middle(),wait_for_balance,goods_praise_count,middle_praise_count,bad_praise_count,level.name,level.alias_name,level.background,is_friend");
		AsyncHttpUtil.put_cookie_show(context, URL_SH.modifyUserInfo, params,
				new MyTextHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						super.onSuccess(arg0, arg1, arg2);
						try {
							String result_json = JsonUtils.PareJson(context,
									arg2);
							if (result_json != null) {
								UserEntity entity = GsonUtil.GetFromJson(
										result_json, UserEntity.class);
								HandleUserInfo(entity);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						super.onFailure(arg0, arg1, arg2, arg3);

					}
				});

	}

	/**
	 * Sum of the three counts; for example, 5 good, 2 middle and 1 bad give 8.
	 */
	public int getAll_praise() {
		return good_praise + middle_praise + bad_praise;
	}

	public int getGood_praise() {
		return good_praise;
	}

	public int getMiddle_praise() {
		return middle_praise;
	}

	public int getBad_praise() {
		return bad_praise;
	}

	/***** 设置背景操作 ******/
	/**
	 * 选择背景图片
	 */
	private void select_face() {
		// The chooser is anchored on the avatar; each choice starts its flow before dismissing the
		// popup.
		final Picture_PopupWindows picture_pop = new Picture_PopupWindows(
				context, my_pic);
		picture_pop
				.SetPictureOnClickListener(new PicturePopClickListener() {
					@Override
					public void PopPhotoClick() {
						openAlbum();
						picture_pop.dismiss();
					}

					@Override
					public void PopCameraClick() {
						camera();
						picture_pop.dismiss();
					}
				});
	}

	/**
	 * 拍照
	 * */
	public void camera() {
		// The camera flow starts only when external storage is mounted; otherwise it only logs,
		// and the user sees nothing.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			
			File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if(!outDir.exists()){
				outDir.mkdirs();
			}
			// A millisecond-timestamp file name gives each shot its own file. Its path goes to
			// picFileFullName, and its URI to imageUri, for the crop step.
			File outFile = new File(outDir, System.currentTimeMillis() + ".png");
			picFileFullName = outFile.getAbsolutePath();
			imageUri = Uri.fromFile(outFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// Started under CAPTURE_CROP, so the camera result goes straight to cropping. The crop
			// then writes back to the same picFileFullName.
			startActivityForResult(intent,CAPTURE_CROP);
		} else {
			LogUtil.e(TAG, "请确认已经插入SD卡");
		}
	}

	public void openAlbum() {
		// ACTION_PICK on the external images collection lets the user choose a gallery photo; the
		// chosen content URI returns in data.getData().
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
			// This branch reads the file at picFileFullName directly without cropping; a cancel
			// does nothing, and any other result shows a failure toast.
			if (resultCode == RESULT_OK) {
				LogUtil.e(TAG, "获取图片成功，path=" + picFileFullName);
				setImageView(picFileFullName);
			}else if( resultCode == RESULT_CANCELED ){
				
			} else {
				LogUtil.e(TAG, "拍照失败");
				ToastUtils.show(context, "拍照失败");
			}
			break;
		// Starts cropping once the camera has taken the picture. The crop asks for a 3:2 aspect,
		// with the screen height as output width and the screen width as output height.
		case CAPTURE_CROP:
			if (resultCode == RESULT_OK && imageUri != null) {
				cropImageUri(imageUri, 3, 2,
						ProjectApplication.getApp()
								.getScreenHeight(), ProjectApplication
								.getApp().getScreenWidth(), PICTURE_CORP);
			}
			break;
		// The crop writes its output to picFileFullName, so the image is read again from
		// there.
		case PICTURE_CORP:
			if (resultCode == RESULT_OK && imageUri != null) {
				setImageView(picFileFullName);
			}
			break;
		// For an album pick, a new file path is chosen for the crop output so setImageView can
		// read the file after cropping.
		case PICK_IMAGE_ACTIVITY_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// With RESULT_OK, data is used without a null check; only a null URI inside it
				// gets the failure message.
				Uri uri = data.getData();

				if (uri != null) {
					imageUri = uri;
					File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					if (!outDir.exists()) {
						outDir.mkdirs();
					}
					picFileFullName = new File(outDir, System.currentTimeMillis() + ".png").getAbsolutePath();
					cropImageUri(imageUri, 3, 2, ProjectApplication.getApp()
							.getScreenHeight(), ProjectApplication.getApp()
							.getScreenWidth(), PICTURE_CORP);
				} else {
					LogUtil.e(TAG, "从相册获取图片失败");
					ToastUtils.show(context, "从相册获取图片失败");
				}
			}
			break;
		}
	}
	/**
	 * Source image for the crop step: the camera file's URI, or the album's content URI. The
	 * PICTURE_CORP branch also requires it to be non-null.
	 */
	private Uri imageUri = null;

	private void setImageView(String realPath) {
		File imgFile = new File(realPath);
		// A missing file, such as a crop that wrote nothing, shows a toast, and no upload happens.
		if (!imgFile.exists()) {
			ToastUtils.show(context, "图片不存在!");
		} else {

			// Decodes the file within bounds of screen height by screen width. It is then encoded
			// as a base64 data URI under "background_image" and sent through modifyUserInfo.
			Bitmap bmp = ImageUtils.compressImageFromFile(realPath,
					ProjectApplication.getApp().getScreenHeight(),
					ProjectApplication.getApp().getScreenWidth());
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("background_image", "data:image/jpg;base64,"
					+ ImageUtils.bitmapToString(bmp));

			modifyUserInfo(params);
		}
	}

	/**
	 * It will return path if no provider found
	 * 
	 * @param contentUri
	 * @return Path
	 */
	public String getRealPathFromURI(Uri contentUri) {
		// Looks up the file-system path column for a content URI. Any failure, such as a null
		// cursor or missing column, falls back to the URI's own path.
		String res = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = ((Activity) context).managedQuery(
					contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			res = cursor.getString(column_index);
		} catch (Exception e) {
			res = contentUri.getPath();
		}
		return res;
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation tag to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180,
		// ROTATE_270 gives 270. Any other value, or an unreadable file, gives 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 得到SD卡路径
	 * 
	 * @return
	 */
	public String getSD_Path() {
		// Returns "" instead of the storage path when external storage is not mounted, so callers
		// must check for an empty string.
		String SDPath = Environment.getExternalStorageDirectory().getPath();
		// 如果不是可读可写的
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			LogUtil.e(TAG, "SD card is not avaiable/writeable right now.");
			SDPath = "";
		}
		return SDPath;
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 * @param aspectX
	 * @param aspectY
	 * @param outputX
	 * @param outputY
	 * @param requestCode
	 */
	private void cropImageUri(Uri uri, int aspectX, int aspectY, int outputX,
			int outputY, int requestCode) {
		// Sends a crop request for the image URI. For example, callers on a 1080×1920 portrait
		// screen pass outputX 1920 and outputY 1080.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// The output goes to the file at picFileFullName, so that path must be set before this
		// call. Setting return-data to false means the result comes back as that file, not as a
		// bitmap in the Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picFileFullName)));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}
}
