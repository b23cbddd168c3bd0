package com.telsator.shouyi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.activity.me.Accumulate_;
import com.telsator.shouyi.activity.me.Friends_;
import com.telsator.shouyi.activity.me.MyApplyBuyList_;
import com.telsator.shouyi.activity.me.MyCare_;
import com.telsator.shouyi.activity.me.MyCollect_;
import com.telsator.shouyi.activity.me.MyFriends_;
import com.telsator.shouyi.activity.me.MyWallet_;
import com.telsator.shouyi.activity.me.Set_;
import com.telsator.shouyi.activity.me.ShopInfo_;
import com.telsator.shouyi.activity.me.Transcation_;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.activity.shop.CustomerService_;
import com.telsator.shouyi.activity.shop.ShoppingCart_;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.FieldsConfig;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.PopupWindowUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 我的 tab：当前登录用户的信息和个人相关页面的入口
 */
@EFragment(R.layout.fragment_me)
public class MeFragment extends BaseFragment {

	@ViewById
	RoundedImageView header_img_iv;
	@ViewById
	TextView nickname_tv, level_tv, care_num_tv, fans_num_tv;

	private PopupWindowUtil popWindowUtil;

	@AfterViews
	public void afterView() {
		getUserInfo();
	}

	public void getUserInfo() {
		RequestParams params = MyRequestParams.getMyParams();
		params.put("fields", FieldsConfig.User);
		AsyncHttpUtil.get_cookie(context, URL_SH.UserInfo, params, new MyTextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				try {
					String data = JsonUtils.PareJson(context, responseString);
					if (data != null && nickname_tv != null) {
						UserEntity user = GsonUtil.GetFromJson(data, UserEntity.class);
						ProjectApplication.setMySelfEntity(user);
						nickname_tv.setText(user.getNickname());
						if (user.getLevel() != null)
							level_tv.setText(user.getLevel().getName());
						care_num_tv.setText("关注 " + user.getFollow_count());
						fans_num_tv.setText("粉丝 " + user.getFans_count());
						if (user.getAvatar() != null && user.getAvatar().getMiddle() != null)
							ImageLoaderUtil.SetImgView(user.getAvatar().getMiddle().getUrl(), header_img_iv);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 第一次进入“我的”时的引导，点击后关闭
	 */
	public void ShowGuide() {
		View currentView = LayoutInflater.from(context).inflate(R.layout.item_pop_guide_me, null);
		currentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindowUtil.dismiss();
				myPrefs.is_first_me_page().put(false);
			}
		});
		popWindowUtil = new PopupWindowUtil(context, currentView, nickname_tv);
		popWindowUtil.showViewFromBottom();
	}

	@Click({ R.id.user_info_layout, R.id.shop_info_layout, R.id.my_transcation_layout, R.id.customer_service_layout, R.id.shopping_cart_layout,
			R.id.my_wallet_layout, R.id.my_collect_layout, R.id.my_care_layout, R.id.my_friends_layout,
			R.id.friends_layout, R.id.accumulate_layout, R.id.my_apply_buy_layout, R.id.set_layout })
	public void onClick(View v) {
		Bundle b = new Bundle();
		b.putString("userId", myPrefs.userId().get());
		switch (v.getId()) {
		case R.id.user_info_layout:
			openActivity(UserInfo_.class, b);
			break;
		case R.id.shop_info_layout:
			openActivity(ShopInfo_.class, b);
			break;
		case R.id.my_transcation_layout:
			openActivity(Transcation_.class);
			break;
		case R.id.customer_service_layout:
			openActivity(CustomerService_.class);
			break;
		case R.id.shopping_cart_layout:
			openActivity(ShoppingCart_.class);
			break;
		case R.id.my_wallet_layout:
			openActivity(MyWallet_.class);
			break;
		case R.id.my_collect_layout:
			openActivity(MyCollect_.class);
			break;
		case R.id.my_care_layout:
			openActivity(MyCare_.class);
			break;
		case R.id.my_friends_layout:
			openActivity(MyFriends_.class);
			break;
		case R.id.friends_layout:
			openActivity(Friends_.class);
			break;
		case R.id.accumulate_layout:
			openActivity(Accumulate_.class);
			break;
		case R.id.my_apply_buy_layout:
			openActivity(MyApplyBuyList_.class);
			break;
		case R.id.set_layout:
			openActivity(Set_.class);
			break;
		default:
			break;
		}
	}
}
