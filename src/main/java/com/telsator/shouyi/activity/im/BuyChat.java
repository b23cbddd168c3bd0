/*
 * Shows a private chat about one listed good, with a panel above the conversation that shows the
 * good's cover, price and shipping fee. intentHandler reads the chat partner and the good id from
 * the Intent, tags outgoing messages with the good id through MySendMessageListener, and starts
 * two requests: one for the partner's nickname and one for the good's details. Both requests end
 * in enterFragment, which points the embedded conversation fragment at the partner's private
 * conversation. The label on a button decides what a tap does in buttHandle. Loading the details
 * relabels the button for the seller, so the seller's tap opens a price-editing panel.
 */
package com.telsator.shouyi.activity.im;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.shop.ApplyToBuyGood_;
import com.telsator.shouyi.activity.shop.BuyGood_;
import com.telsator.shouyi.activity.shop.GoodDetails_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.ApplyBuyEntity;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import io.rong.imkit.fragment.ConversationFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

/**
 * 买主对话界面
 * 
 */
@EActivity(R.layout.activity_buy_chat)
public class BuyChat extends BaseImActivity  {
	/**
	 * The title shows the partner's nickname. The right button opens a popup for targetId, and the
	 * left button finishes the activity.
	 */
	@ViewById
	MyMultipleTopBar topBar;
	// 显示商品详情
	@ViewById
	LinearLayout buy_layout;
	
	/**
	 * Shows the good's middle-size cover, or the init_img drawable when the good has no middle
	 * cover.
	 */
	@ViewById
	RoundedImageView buy_good_img_iv;
	
	/**
	 * Filled by getGoodInfo with the sale price, prefixed by ￥.
	 */
	@ViewById
	TextView buy_good_price_tv;
	
	/**
	 * Filled by getGoodInfo with the shipping fee text.
	 */
	@ViewById
	TextView buy_good_youfei_tv;
	
	// 刷新
	@ViewById
	TextView buy_refresh_iv;
	// 立即购买
	@ViewById
	TextView buy_buy_tv;
	
	// 卖家修改商品价格
	@ViewById
	LinearLayout sell_modify_layout;

	/**
	 * Filled with the current sale price when the seller opens the edit panel; modifyGoodInfo
	 * reads it back.
	 */
	@ViewById
	EditText sell_modify_price_et;
	
	/**
	 * Filled with the current shipping fee; modifyGoodInfo sends it unchecked, even when it is
	 * empty.
	 */
	@ViewById
	EditText sell_modify_youfei_et;
	
	@ViewById
	RoundedImageView sell_good_img_iv;
	
	/**
	 * Its text goes through buttHandle; when it reads SellerModifyPriceOK, the tap sends the new
	 * price.
	 */
	@ViewById
	TextView sell_modify_tv;

	/**
	 * buttHandle compares these labels with equals against the trimmed button text. A label must
	 * match, character for character, the text the button shows, or the tap does nothing.
	 */
	private final String SellerModifyPriceOK = "确定";
	private final String GoodsOKToBuy = "立即购买";
	private final String BuyModifyPrice = "修改价格";
	private final String ApplyToBuy = "确定购买";

	/**
	 * Sets up the top bar before intentHandler because getUserInfo may write the title straight
	 * away.
	 */
	@AfterViews
	public void initView() {
		initTopBar(topBar);
		intentHandler();
	}

	public void initTopBar(final MyMultipleTopBar topBar) {
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void titleClick() {
			}

			@Override
			public void rightBtnClick() {
				// The listener reads the targetId field at the moment of the click, so it gets the
				// value that intentHandler stored.
				showPop(targetId, topBar);
			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});
	}

	/**
	 * Stays null until a details request parses; buttHandle and the edit panel read from it.
	 */
	private GoodListEntity goods = null;
	private ApplyBuyEntity applyEntity = null;

	/**
	 * Read from the Intent; used for refresh, for opening the details page and for the modify URL.
	 */
	private String good_id = "";
	private String order_id = "";
	

	private String chat_type = "";
	private String targetId = "9527";

	/**
	 * 处理商品chat的Intent 信息
	 */
	private void intentHandler() {
		// A missing "targetId" extra becomes an empty string, which is then used for the title
		// lookup and for the conversation URI.
		targetId = getIntent().getExtras().getString("targetId", "");
		getUserInfo(targetId);
		// 1.处理 buy_chat 商品chat
		good_id = getIntent().getExtras().getString("good_id");
		// Outgoing messages carry "goods_id:<id>". MyConversationListBehaviorListener.handlerExtra
		// looks for this prefix to reopen BuyChat_ from the conversation list.
		MySendMessageListener.SetExtra("goods_id:"+good_id);
		getGoodInfo(good_id);

	}
	

	@Override
	@Click( { 2131689878, 2131689877, 2131689883, 2131689873 })
	public void onClick(View v) {
		// Every branch returns at once. The buyer panel and the seller panel both open
		// GoodDetails_ with the same good_id.
		switch (v.getId()) {
		case R.id.buy_buy_tv:
			// The action comes from the label, not the view id, because the same button serves the
			// buyer ("立即购买") and the seller ("修改价格").
			buttHandle( buy_buy_tv.getText().toString().trim());
			return;

		case R.id.sell_modify_tv:
			buttHandle( sell_modify_tv.getText().toString().trim() );
			return;
		case R.id.buy_refresh_iv:
			// A refresh requests the details again, and that request enters the fragment once
			// more.
			getGoodInfo(good_id);
			return ;	
		case R.id.buy_layout:
		case R.id.sell_modify_layout:
			Bundle b = new Bundle();
			b.putString("good_id", good_id);
			openActivity(GoodDetails_.class, b);
			return ;
		default:
			return ;
		}

	}

	public void onBackPressed() {
		finish();
	}

	/**
	 * 右边btt 处理
	 * 
	 * @param txt
	 */
	private void buttHandle(String txt) {
		// Sends the whole goods entity, serialized, to BuyGood_.
		if (GoodsOKToBuy.equals(txt)) { 
				Bundle b = new Bundle();
				b.putSerializable("goods", goods);
				openActivity(BuyGood_.class, b);
			
		} else if (BuyModifyPrice.equals(txt)) {
			// Swaps the buyer panel for the edit panel and fills in the current cover, price and
			// fee.
			buy_layout.setVisibility(View.GONE);
			sell_modify_layout.setVisibility(View.VISIBLE);
			if (goods.getCover() != null && goods.getCover().getMiddle() != null)
				ImageLoaderUtil.SetImgView(goods.getCover().getMiddle().getUrl(), sell_good_img_iv);
			sell_modify_price_et.setText(goods.getSale_price());
			sell_modify_youfei_et.setText(goods.getShipping_fee());
		} else if (SellerModifyPriceOK.equals(txt)) {
			modifyGoodInfo();
		} else if (ApplyToBuy.equals(txt)) {
				Bundle b = new Bundle();
				b.putSerializable("apply", applyEntity);
				openActivity(ApplyToBuyGood_.class, b);
			
		}
	}

	/**
	 * 卖家修改价格  确定 action
	 */
	private void modifyGoodInfo() {
		// For example, good_id "12" gives URL_SH.modifyGood + "12.json".
		String url = URL_SH.modifyGood + Uri.encode(good_id) + ".json";
		String good_price = sell_modify_price_et.getText().toString();
		String good_youfei = sell_modify_youfei_et.getText().toString();
		// Only the price is required; an empty fee is sent as it is.
		if (TextUtils.isEmpty(good_price)) {
			showToastInfo("请填写商品价格！");
		} else {
			RequestParams params = MyRequestParams.getMyParams();
			params.put("sale_price", good_price);
			params.put("shipping_fee", good_youfei);
			// fields=goods_id asks the server to return only the id.
			params.put("fields", "goods_id");
			// Sends a PUT and shows the server's BaseEntity reply as a toast. The panels stay as
			// they are and the details are not reloaded.
			AsyncHttpUtil.put_cookie_show(context, url, params, new MyTextHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					super.onSuccess(statusCode, headers, responseString);
					BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
					showToastInfo(entity);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
				}
			});
		}
	}
	
	
	/**
	 * When MyUserInfoProvider already has the user, the title comes from its cache and the
	 * fragment is entered at once. So the fragment can be entered twice, both times with the same
	 * URI. Otherwise the name is fetched and only the title is set.
	 */
	private void getUserInfo(String userId) {
		if(MyUserInfoProvider.containsUserId(userId)){
			topBar.title_text.setText(MyUserInfoProvider.userInfoHashMap.get(userId).getName());
			enterFragment();
		}else{
			String url = URL_SH.OhterUserInfo + Uri.encode(userId) + ".json";
			RequestParams params = MyRequestParams.getMyParams(); 
			params.put("fields", "uid,nickname,avatar.middle(100x0)");
			AsyncHttpUtil.get_cookie(context, url, params, new MyTextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					super.onSuccess(statusCode, headers, responseString);
					try {
						// If PareJson returns null, nothing changes; a JSONException is only
						// printed.
						String result_json = JsonUtils.PareJson(context, responseString);
						if (result_json != null) {
							UserEntity entity = GsonUtil.GetFromJson(result_json, UserEntity.class);
							topBar.title_text.setText(entity.getNickname());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
	
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
				}
			});
		}
	}

	private void getGoodInfo(String good_id) {
		String url = URL_SH.goodDeail + Uri.encode(good_id) + ".json";
		RequestParams params = MyRequestParams.getMyParams(); 
		// The fields read below are cover.middle(), sale_price, shipping_fee and is_seller. They
		// must stay in this list, or the parsed entity lacks them.
		params.put("fields",
				"goods_id,title,desc,is_in_cart,latest_response_time,"
						+ "user.fans_count,user.uid,user.nickname,user.level,user.level.name,user.level.background,user.avatar.middle(100x0),user.followed,"
						+ "images[].middle(),cover.middle(),collected,collect_users[].uid,collect_users[].nickname,collect_users[].introduce,collect_users[].avatar.middle(100x0),"
						+ "collect_count,comment_count,view_count,sale_price,shipping_fee,status,"
						+ "is_seller,"
						+ "category.category_id,category.name,category.app_route,category.icon.middle(100x0),"
						+ "location.province,location.city,is_show_only,"
						+ "shipping_type,"
						+ "sns_share_entity.title,sns_share_entity.text,sns_share_entity.image_url,sns_share_entity.link_url,"
						+ "is_video,videos[].url,videos[].play_count,videos[].cover,videos[].video_time,"
						+ "invited_users[].uid,invited_users[].nickname");
		AsyncHttpUtil.get_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				try {
					String result_json = JsonUtils.PareJson(context, responseString);
					if (result_json != null) {
						// The buyer panel becomes visible only after a reply parses.
						buy_layout.setVisibility(View.VISIBLE);
						goods = GsonUtil.getInstall().fromJson(result_json, GoodListEntity.class);
						if (goods.getCover() != null && goods.getCover().getMiddle() != null)
							ImageLoaderUtil.SetImgView(goods.getCover().getMiddle().getUrl(), buy_good_img_iv);
						else
							buy_good_img_iv.setImageDrawable(getResources().getDrawable(R.drawable.init_img));

						// For example, sale_price "50" and shipping_fee "10" show "￥50" and
						// "含邮费:￥10元".
						buy_good_price_tv.setText("￥" + goods.getSale_price());
						buy_good_youfei_tv.setText("含邮费:￥" + goods.getShipping_fee() + "元");
						// 卖家，不显示刷新按钮，按钮修改为：修改价格
						if (goods.isIs_seller()) {
							// INVISIBLE keeps the button's space in the layout. The new label
							// sends the seller's next tap to the edit branch of buttHandle.
							buy_refresh_iv.setVisibility(View.INVISIBLE);
							buy_buy_tv.setText(BuyModifyPrice);
						}
						enterFragment();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// On a failed request the chat is still opened, without the goods panel.
				enterFragment();
			}
		});
	}

	private void enterFragment() {
		ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.chat_frag);
		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversation").appendPath("PRIVATE").appendQueryParameter("targetId", targetId).build();
		fragment.setUri(uri);
	}
}
