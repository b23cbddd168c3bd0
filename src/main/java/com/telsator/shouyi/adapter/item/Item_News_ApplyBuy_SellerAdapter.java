/*
 * Renders one row of a list of want-to-buy message groups. onBind fills the seller avatar, name,
 * price, description and latest response time from a WantMessageGroupEntity, then attaches tap and
 * long-press listeners to top_layout. A tap opens SellerHoldOrderInfo_ with the entity's want_id.
 * A long press shows a confirm dialog whose delete button calls del_want_message_groups, which
 * sends a DELETE request and, when the body reports error_code 0, posts an ApplyBuyNewsEvent for a
 * subscriber to act on. The @ViewById fields stay null until Item_News_ApplyBuy_SellerAdapter_
 * inflates the layout, so onBind must run after that.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.news.SellerHoldOrderInfo_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.WantMessageGroupEntity;
import com.telsator.shouyi.event.ApplyBuyNewsEvent;
import com.telsator.shouyi.utils.MyAlertDialog;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * 求购信息收到的列表
 * 
 */
@EViewGroup(R.layout.item_news_applybuy_seller)
public class Item_News_ApplyBuy_SellerAdapter extends LinearLayout {
	@ViewById
	LinearLayout top_layout;

	/**
	 * 头像图片
	 */
	@ViewById
	RoundedImageView seller_img_iv;
	/**
	 * 名称
	 */
	@ViewById
	TextView good_name_tv;
	/**
	 * 价格
	 */
	@ViewById
	TextView good_price_tv;
	/**
	 * 描述
	 */
	@ViewById
	TextView good_desc_tv;
	/**
	 * 时间
	 */
	@ViewById
	TextView time_tv;

	/**
	 * The same Context given to the LinearLayout constructor; used to start the detail activity,
	 * show the dialog and toasts, and as the request context.
	 */
	private Context context;

	public Item_News_ApplyBuy_SellerAdapter(Context c) {
		super(c);
		this.context = c;
	}

	public void onBind(final WantMessageGroupEntity entity) {

		// The avatar is loaded only when both the icon and its middle size exist; otherwise the
		// image view is left as it is.
		if (entity.getIcon() != null && entity.getIcon().getMiddle() != null) {
			ImageLoaderUtil.SetImgView(entity.getIcon().getMiddle().getUrl(), seller_img_iv);
		}

		good_desc_tv.setText(entity.getDesc());
		good_name_tv.setText(entity.getName());
		good_price_tv.setText(entity.getPrice());
		time_tv.setText(entity.getLatest_response_time());

		// Listeners are set again on every bind, and each anonymous class captures the final
		// entity parameter, so a click always acts on the entity from the most recent bind.
		top_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SellerHoldOrderInfo_.class);
				intent.putExtra("want_id", entity.getWant_id());
				context.startActivity(intent);
			}
		});

		top_layout.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The first button (cancel) only closes the dialog; the second closes it and then
				// starts the delete, so the dialog is gone before the request is sent.
				MyAlertDialog.AlertDialogShow(context, "确定要删除  " + entity.getName()
					+ "  ?", "取消", "删除", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyAlertDialog.Dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyAlertDialog.Dismiss();
						del_want_message_groups(entity.getWant_id());
					}
				});
				// Returning true consumes the long press, so the view does not also treat it
				// as a normal press.
				return true;
			}
		});

	}

	/**
	 * 删除求购信息
	 * 
	 * @param want_id
	 */
	private void del_want_message_groups(String want_id) {
		// The URL is the base path with the id and ".json" appended, e.g. want_id "42" gives the
		// base followed by "42.json".
		String url = URL_SH.del_want_message_groups + want_id
			+ ".json";
		RequestParams params = MyRequestParams.getMyParams();
		AsyncHttpUtil.delete_cookie_show(context, url, params,
			new MyTextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode,
									  Header[] headers, String responseString) {
					super.onSuccess(statusCode, headers, responseString);
					BaseEntity entity = GsonUtil.GetFromJson(responseString,
						BaseEntity.class);
					// Success is judged by error_code in the parsed body, not by the HTTP status;
					// any non-zero code shows the server's error_description instead.
					if (entity.getError_code() == 0) {

						ToastUtils.show(context, "删除成功");

						//通知系统信息列表的删除
						ApplyBuyNewsEvent event = new ApplyBuyNewsEvent();
						// The row does not remove itself; subscribers on the default EventBus
						// receive this tagged event and update the list.
						event.setTag(291);
						EventBus.getDefault().post(event);
					} else {
						ToastUtils.show(context,
							entity.getError_description());
					}
				}
			});
	}

}
