package com.telsator.shouyi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.MainActivity;
import com.telsator.shouyi.activity.MainActivity_;
import com.telsator.shouyi.activity.WebViewActivity_;
import com.telsator.shouyi.activity.find.BuYao_Info_;
import com.telsator.shouyi.activity.find.ChoicedVideo_;
import com.telsator.shouyi.activity.home.SearchLabel_;
import com.telsator.shouyi.activity.info.ArticleInfo_;
import com.telsator.shouyi.activity.info.ArticleVideoPlay_;
import com.telsator.shouyi.activity.me.AccountPassword_;
import com.telsator.shouyi.activity.me.BoundMyPhone_;
import com.telsator.shouyi.activity.me.InvitationFriends_;
import com.telsator.shouyi.activity.me.TakeUnused_;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.activity.news.SellerHoldOrderInfo_;
import com.telsator.shouyi.activity.shop.ApplyBuyDeail_;
import com.telsator.shouyi.activity.shop.GoodDetails_;
import com.telsator.shouyi.activity.shop.OrderDeail_Buyer_Seller_;
import com.telsator.shouyi.activity.shop.OrderLog_Buyer_Seller_;
import com.telsator.shouyi.pictures.GalleryUrlActivity_;
import com.cyromex.mayi.util.LogUtil;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 路由跳转 
 */
public class URLRouteUtil {
	
	private static final String TAG = "URLRouteUtil";
	
	private static final String Oprefix = "";
	
	/**
	 * Set only by the three-argument PareRoute and read only by the image_tag_goods branch;
	 * because it is static and never cleared, a later two-argument call still forwards the last
	 * tag name given.
	 */
	private static String tagName_ = "";
	
	/**
	 * Stores the tag name before routing so that an image_tag_goods route can pass it on as the
	 * tagName_ extra.
	 */
	public static void PareRoute(Context mContext,String route,String tagName){
		tagName_ = tagName;
		PareRoute(mContext, route);
	}
	
	/**
	 * 解析 "scheme://type?key=value" 形式的路由，并跳转到对应的界面
	 * @param mContext
	 * @param route
	 */
	public static void PareRoute(Context mContext, String route) {
		// Any exception from decoding, parsing or launching is caught here and only printed,
		// including a missing handler or a failed Activity cast in the helpers, so a bad route
		// never reaches the caller.
		try {
			if(TextUtils.isEmpty(route)){
				LogUtil.e(TAG, "route is empty... :"+route);
				return;
			}
			// The whole route is decoded once before splitting, so an encoded "?" or "=" becomes a
			// real separator and a "+" turns into a space.
			String route_ = URLDecoder.decode(route, "UTF-8");

			LogUtil.e(TAG, "route :" + route_ + "  length :" + route_.length());
			String route_type, route_params = "";
			route = route_.substring(route_.indexOf("//") + 2, route_.length());
			LogUtil.e(TAG, "route :" + route);
			// Splits at the first "?" only: "goods?good_id=12" gives type "goods" and params
			// "good_id=12"; without a "?" the params stay empty.
			if (route.contains("?")) {
				route_type = route.substring(0, route.indexOf("?"));
				LogUtil.e(TAG, "route_type :" + route_type);
				route_params = route.substring(route.indexOf("?") + 1, route.length());
				LogUtil.e(TAG, "route_params :" + route_params);
			} else {
				route_type = route;
				LogUtil.e(TAG, "route_type :" + route_type);
			}
			handleParse(mContext, route_type, route_params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void handleParse(Context mContext,String route_type,String route_params){
		if("openurl".equals(route_type)){		//应用内webview打开
			String url = route_params.substring(route_params.indexOf("=") + 1, route_params.length());
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			goToActivity(mContext, bundle,WebViewActivity_.class);
		}else if("goods".equals(route_type)){		//详情页
			String good_id = route_params.substring(route_params.indexOf("=") + 1, route_params.length());
			goToActivity(mContext, "good_id", good_id,GoodDetails_.class);
		}else if("recommendedTopic".equals(route_type)){		//填从话题详情
			String topic_id = route_params.substring(route_params.indexOf("=") + 1, route_params.length());
			goToActivity(mContext, "topic_id", topic_id,ArticleInfo_.class);
		}else if("show_image".equals(route_type)){		//显示图片
			String url = route_params.substring(route_params.indexOf("=") + 1, route_params.length());
			goToActivityShowImage(mContext, url,GalleryUrlActivity_.class);
		}else if("video_topic".equals(route_type)){		//视频话题详情
			String topic_id = route_params.substring(route_params.indexOf("=") + 1, route_params.length());
			goToActivity(mContext, "topic_id", topic_id,ArticleVideoPlay_.class);
		}else if("want".equals(route_type)){		//帮卖详情
			String want_id = route_params.substring(route_params.indexOf("=") + 1, route_params.length());
			goToActivity(mContext, "want_id", want_id,ApplyBuyDeail_.class);
		}else if("order".equals(route_type)){		//某个订单
			String order_id = route_params.substring(route_params.indexOf("=") + 1, route_params.length());
			goToActivity(mContext, "order_id", order_id,OrderDeail_Buyer_Seller_.class);
		}else if("order_log".equals(route_type)){		//某个订单log
			String order_id = route_params.substring(route_params.indexOf("=") + 1, route_params.length());
			goToActivity(mContext, "order_id", order_id,OrderLog_Buyer_Seller_.class);
		}else if("want_message_group".equals(route_type)){		//一个want_id下的所有会话消息列表
			String want_id = route_params.substring(route_params.indexOf("=") + 1, route_params.length());
			goToActivity(mContext, "want_id", want_id,SellerHoldOrderInfo_.class);
		}else if("category".equals(route_type)){		//不做处理
		}else if("weburl".equals(route_type)){		//其他webview打开
			// Unlike openurl, this value goes to an external app through an implicit VIEW intent
			// rather than the in-app WebView.
			String url = route_params.substring(route_params.indexOf("=") + 1, route_params.length());
			openOtherWebView(mContext, url);
		}else if("sale_goods_list".equals(route_type)){		//闲置交易
			goToActivity(mContext, TakeUnused_.class);
		}else if("recommended_topics".equals(route_type)){		//不要买
			goToActivity(mContext, BuYao_Info_.class);
		}else if("before_add_goods".equals(route_type)){		//发布商品	返回后时主界面
			// The static flag is set before the launch so it is already in place when
			// MainActivity_ is started.
			MainActivity.before_add_goods = "true";
			goToActivity(mContext, MainActivity_.class);
		}else if("invite_friends".equals(route_type)){		//邀请好友赚取邀请码
			goToActivity(mContext, InvitationFriends_.class);
		}else if("bind_phone".equals(route_type)){		//绑定手机界面
			goToActivity(mContext, BoundMyPhone_.class);
		}else if("bind_sina".equals(route_type)){		//绑定新浪微博		
			goToActivity(mContext, AccountPassword_.class);
		}else if("bind_wechat".equals(route_type)){		//绑定微信
			goToActivity(mContext, AccountPassword_.class);
		}else if("home".equals(route_type)){		//首页
			// Any parameters are ignored here, and the fixed extra home=true is always sent.
			goToActivity(mContext,"home","true",MainActivity_.class);
		}else if("user".equals(route_type)){		//个人首页	
			String uid = route_params.substring(route_params.indexOf("=") + 1, route_params.length());
			goToActivity(mContext, "userId", uid,UserInfo_.class);
		}else if("recommend_videos".equals(route_type)){		//精选视频	
			goToActivity(mContext, ChoicedVideo_.class);
		}else if("image_tag_goods".equals(route_type)){		//种草标签的 商品列表	
			String tag_id = route_params.substring(route_params.indexOf("=") + 1, route_params.length());
			Bundle bundle = new Bundle();
			bundle.putString("tag_id", tag_id);
			// tagName_ comes from the last three-argument PareRoute call and is empty until one is
			// made.
			bundle.putString("tagName_", tagName_);
			goToActivity(mContext, bundle, SearchLabel_.class);
		}else{
			// Unmatched types are only logged, while category is matched above so that it is
			// ignored without this log.
			LogUtil.e(TAG, "没有匹配到这个Route ："+route_type);
		}
	}
	
	
	/**
	 * Launches whatever app handles the URL's scheme; if none does, startActivity throws and the
	 * catch in PareRoute absorbs it.
	 */
	private static void openOtherWebView(Context mContext, String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		mContext.startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	/**
	 * All four helpers add FLAG_ACTIVITY_NEW_TASK, start the target and then cast the context to
	 * Activity for the slide transition. Because the launch comes before the cast, a non-Activity
	 * context still opens the screen, and the ClassCastException that follows is caught in
	 * PareRoute.
	 */
	private static void goToActivity(Context context,Class t){
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, t);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	private static void goToActivity(Context context,Bundle bundle,Class t){
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);
		intent.setClass(context, t);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	private static void goToActivity(Context context, String key, String value,Class t){
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(key, value);
		intent.setClass(context, t);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	/**
	 * Sends the single URL as a one-element img_src list with index 0, so the start position
	 * points at that one image.
	 */
	private static void goToActivityShowImage(Context context, String value,Class t){
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ArrayList<String> imgs = new ArrayList<String>();
		imgs.add(value);
		intent.putExtra("index", 0);//传入当前显示图片
		intent.putExtra("img_src",imgs);//传入图片数组
		intent.setClass(context, t);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
