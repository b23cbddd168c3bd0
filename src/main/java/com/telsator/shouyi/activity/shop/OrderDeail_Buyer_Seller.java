/*
 * Shows one shop order's details to either its buyer or its seller, filling the views from the
 * order fetched again each time the screen resumes. The order's type decides whether the goods or
 * the want supplies the picture and title. A refund on the order takes precedence over the normal
 * status; otherwise is_seller selects the seller or buyer status table. Those tables set how many
 * bottom buttons show, their labels and how many progress steps are highlighted. A button click
 * passes its label back to submit_left_right, which maps label and role to the next screen or
 * server call, so the label strings set and the ones compared must stay identical.
 */
package com.telsator.shouyi.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.activity.im.OrderChat_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.OrderEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyAlertDialog;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 功能描述：订单详情，买家，卖家合集
 */
@EActivity(R.layout.activity_order_info_buy_sell)
public class OrderDeail_Buyer_Seller extends BaseActivity {
	@ViewById
	TextView address_tv, order_status_1_tv, order_status_4_tv,
			order_status_3_tv, order_status_2_tv,  seller_nickname_tv, youfei_tv;
	@ViewById
	TextView receipter_name_tv, receipt_phone_tv,
			order_status_info_tv, price_tv, order_sn_tv,connect_buyer_seller_tv;
	@ViewById
	TextView order_time_tv,good_name_tv;
	@ViewById
	MyMultipleTopBar topBar;
	@ViewById
	View order_status_1_v, order_status_2_v, order_status_3_v, middle_view;
	@ViewById
	Button submit_left_butt, submit_right_butt;
	@ViewById
	ImageView good_img;
	@ViewById
	LinearLayout top_layout, bottom_layout;
	/**
	 * Order id received from the launching screen; it is appended to every request URL and handed
	 * to every screen opened from here.
	 */
	@Extra
	String order_id;
	/**
	 * Cover URL of the first goods item or of the want, kept for the review screen; stays empty
	 * when the order has no cover.
	 */
	private String goods_img_url = "";
	/**
	 * Set from the loaded order; decides whether the seller's button at status 500 reads 查看评价 or
	 * 去评价.
	 */
	private boolean is_seller_review = false;
	/**
	 * Set only by getOrderInfo, so it is false until the first response arrives and clicks before
	 * then take the buyer branch.
	 */
	private boolean is_seller = false;

	/**
	 * Only the top bar is set up here; the order data is loaded in onResume instead.
	 */
	@AfterViews
	public void initView() {
		initTopBar(topBar);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume lets changes made on screens opened from here, such as
		// shipping, refunds or reviews, show when the user returns.
		getOrderInfo();

	}

	private void getOrderInfo() {
		String url = URL_SH.getOrderDeail + order_id
				+ ".json";
		RequestParams params = MyRequestParams.getMyParams();
		// The fields list limits what the server returns; the parsing below reads type, goods,
		// want, is_seller, shipping_address, refund and the review flags, so each of those must
		// stay in this list.
		params.put(
				"fields",
				"order_id,order_sn,seller.uid,seller.nickname,buyer.uid,buyer.nickname,create_time,pay_time,"
						+ "shipping_time,arrival_time,refund_time,status,status_tip,"
						+ "shipment_fee,goods_price,pay_price,shipping_address.name,shipping_address.phone,"
						+ "shipping_address.province,shipping_address.city,shipping_address.district,"
						+ "shipping_address.detail,remark,is_seller,refund.refund_service_id,"
						+ "refund.refund_service,refund.refund_reason,"
						+ "refund.refund_amount,refund.refund_remark,refund.refund_images[].middle(320x0),"
						+ "refund.status,refund.create_time,refund.refuse_time,refund.cancel_time,"
						+ "refund.agree_time,refund.return_time,refund.finish_time,refund.order.order_id,"
						+ "goods[].goods_id,goods[].cover.middle(320x0),goods[].title,goods[].desc,"
						+ "type,want.want_id,want.title,want.cover.middle(320x0),want.sale_price,"
						+ "want.shipping_fee,want.shipping_type,logistics_logs[].content,logistics_logs[].time,"
						+ "shipping_type,is_removable,is_seller_review,is_buyer_review");

		AsyncHttpUtil.get_cookie_show(context, url, params,
				new MyTextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						try {
							result_json = JsonUtils.PareJson(context,
									responseString);
							// The views are filled only when parsing yields a result; otherwise
							// top_layout keeps its layout visibility and the buttons stay as they
							// were.
							if (result_json != null) {
								top_layout.setVisibility(View.VISIBLE);
								OrderEntity order = GsonUtil.GetFromJson(
										result_json, OrderEntity.class);
								// A goods order needs a non-empty goods list, and only its first
								// item supplies the picture and the title.
								if ("goods".equals(order.getType()) && order.getGoods() != null && !order.getGoods().isEmpty()) {
									if(order.getGoods().get(0)!=null&&order.getGoods().get(0).getCover()!=null&&order.getGoods().get(0).getCover().getMiddle()!=null){
										goods_img_url = order.getGoods().get(0)
												.getCover().getMiddle().getUrl();
										ImageLoaderUtil.SetImgView(
												goods_img_url, good_img);
									}else{
										// Falls back to the init_img placeholder when the first
										// item has no middle cover.
										good_img.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
									}
									good_name_tv.setText(order.getGoods().get(0).getTitle());
								} else if ("want".equals(order.getType())) {
									if(order.getWant().getCover()!=null&&order.getWant().getCover().getMiddle()!=null){
										goods_img_url = order.getWant().getCover().getMiddle().getUrl();
										ImageLoaderUtil.SetImgView(goods_img_url, good_img);
									}else{
										good_img.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
									}
									good_name_tv.setText(order.getWant().getTitle());
								} 
								// Both flags are cached because the click handlers run later and
								// read them, not the order.
								is_seller_review = order.is_seller_review();
								is_seller = order.isIs_seller();
								// The contact text names the other party: a seller sees 联系买家, a
								// buyer sees 联系卖家.
								if(is_seller){
									connect_buyer_seller_tv.setText("联系买家");;
								}else{
									connect_buyer_seller_tv.setText("联系卖家");;
								}
								order_status_info_tv.setText(order
										.getStatus_tip());
								// The 收货人 ： prefix added here is stripped again in SendGoods, so
								// both strings must match.
								receipter_name_tv.setText("收货人 ："
										+ order.getShipping_address().getName());
								receipt_phone_tv.setText(order
										.getShipping_address().getPhone());
								// Province, city, district and detail are concatenated with no
								// separator.
								address_tv.setText(order.getShipping_address()
										.getProvince()
										+ order.getShipping_address().getCity()
										+ order.getShipping_address()
												.getDistrict()
										+ order.getShipping_address()
												.getDetail());
								price_tv.setText("￥" + order.getPay_price());
								youfei_tv.setText("(含邮费"
										+ order.getShipment_fee() + "元)");
								receipt_phone_tv.setText(order
										.getShipping_address().getPhone());
								seller_nickname_tv.setText(order.getSeller()
										.getNickname());
								order_sn_tv.setText(order.getOrder_sn());
								order_time_tv.setText(order.getCreate_time());
								// A present refund overrides the order status for either role, so
								// the refund buttons replace the normal ones.
								if (null != order.getRefund()) {
									refund_status(order.getRefund().getStatus());
								} else {
									if (is_seller) {
										order_status_sell(order.getStatus());
									} else {
										order_status_buy(order.getStatus());
									}
								}

							}
						} catch (JSONException e) {
							// A JSON error is only printed; the screen keeps whatever it showed
							// before.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

				});
	}

	/**
	 * The status is truncated to int before matching. Refund statuses 0, 50, 100, 200 and 300 all
	 * show a single button labelled 处理申请退款流程, which leads to goQuit; 400 hides the button bar; any
	 * other value leaves the buttons as they are. The progress steps are not touched here.
	 */
	private void refund_status(double status) {
		switch ((int) status) {
		case 0:
			OneSubmit();
			submit_left_butt.setText("处理申请退款流程");
			break;
		case 50:
			OneSubmit();
			submit_left_butt.setText("处理申请退款流程");
			break;
		case 100:
			OneSubmit();
			submit_left_butt.setText("处理申请退款流程");
			break;
		case 200:
			OneSubmit();
			submit_left_butt.setText("处理申请退款流程");
			break;
		case 300:
			OneSubmit();
			submit_left_butt.setText("处理申请退款流程");
			break;
		case 400:
			ZeroSubmit();
			break;
		default:
			break;
		}
	}

	/**
	 * 卖家订单
	 */
	private void order_status_sell(double status) {
		// Seller table: 200 shows 我要发货 with step 1 lit, 300 shows 提醒买家收货 with step 2, 400 hides
		// the buttons with step 3, 500 shows one review button with step 4, and 0, 100 and 800
		// hide the buttons without lighting any step.
		switch ((int) status) {
		case 0:
			ZeroSubmit();
			break;
		case 100:
			ZeroSubmit();
			break;
		case 200:
			OneSubmit();
			submit_left_butt.setText("我要发货");
			initOrderStatus(1);
			break;
		case 300:
			OneSubmit();
			submit_left_butt.setText("提醒买家收货");
			initOrderStatus(2);
			break;
		case 400:
			ZeroSubmit();
			initOrderStatus(3);
			break;
		case 500:
			OneSubmit();
			// An existing seller review turns the button into a link to view it rather than to
			// write one.
			if (is_seller_review) {
				submit_left_butt.setText("查看评价");
			} else {
				submit_left_butt.setText("去评价");
			}
			initOrderStatus(4);
			break;
		case 800:
			ZeroSubmit();
			break;
		default:
			break;
		}
	}

	/**
	 * 买家订单
	 */
	private void order_status_buy(double status) {
		// Buyer table: 200 and 300 show two buttons, refund on the left and either remind-to-ship
		// or confirm-receipt on the right; 400 offers 去评价 and 500 offers 查看评价 with steps 3 and 4;
		// 0, 100 and 800 hide the buttons.
		switch ((int) status) {
		case 0:
			ZeroSubmit();
			break;
		case 100:
			ZeroSubmit();
			break;
		case 200:
			TwoSubmit();
			submit_left_butt.setText("我要退款");
			submit_right_butt.setText("提醒卖家发货");
			initOrderStatus(1);
			break;
		case 300:
			TwoSubmit();
			submit_left_butt.setText("我要退款");
			submit_right_butt.setText("确认收货");
			initOrderStatus(2);
			break;
		case 400:
			OneSubmit();
			submit_left_butt.setText("去评价");
			initOrderStatus(3);
			break;
		case 500:
			OneSubmit();

			submit_left_butt.setText("查看评价");
			initOrderStatus(4);
			break;
		case 800:
			ZeroSubmit();
			break;
		default:
			break;
		}
	}

	/**
	 * Dispatches on the button's label, and the same label can mean different actions per role:
	 * 去评价 opens the review detail for a seller but the scoring screen for a buyer. A label
	 * matching no branch does nothing.
	 */
	public void submit_left_right(String txt) {
		if (is_seller) {
			if ("我要发货".equals(txt)) {
				SendGoods();
			} else if ("提醒买家收货".equals(txt)) {
				remindBuyer();
			} else if ("处理申请退款流程".equals(txt)) {
				goQuit();
			} else if ("去评价".equals(txt)||"查看评价".equals(txt)) {
				goGoodEvaluateDeail();
			}
		} else {
			if ("提醒卖家发货".equals(txt)) {
				remindSellerSendGoods();
			} else if ("我要退款".equals(txt)) {
				quitGoodsApply();
			} else if ("确认收货".equals(txt)) {
				sureReceiveGoods();
			} else if ("去评价".equals(txt)) {
				goCommit();
			}  else if ("处理申请退款流程".equals(txt)) {
				goQuit();
			}else if ("查看评价".equals(txt)) {
				goGoodEvaluateDeail();
			}

		}
	}

	/**
	 * 功能描述：查看评价,全部评价
	 * 
	 */
	private void goGoodEvaluateDeail() {
		// Opens the review detail screen for this order for either role.
		Bundle bundle=new Bundle();
		bundle.putString("order_id", order_id);
		openActivity(GoodEvaluateDeail_.class, bundle);
		
	}

	/**
	 * 功能描述：提醒买家收货
	 * 
	 */
	private void remindBuyer() {
		// Posts with no parameters and shows the server's description as a toast; the branch for
		// error code 0 is empty, so the order is not reloaded.
		String url = URL_SH.remind_buyer+ order_id
				+ "/remind/receive.json";
		AsyncHttpUtil.post_cookie_show(context, url, null,
				new MyTextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						BaseEntity result_entity = GsonUtil.GetFromJson(
								responseString, BaseEntity.class);
						ToastUtils.show(context,
								result_entity.getError_description());
						if (result_entity.getError_code() == 0) {
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

				});

	}

	/**
	 * The shipping screen gets the receiver data read back from the views, not from the order
	 * object, so it reflects what was last displayed.
	 */
	private void SendGoods() {
		Bundle bundle=new Bundle();
		bundle.putString("receipter_name", receipter_name_tv.getText().toString().replace("收货人 ：", "").trim());
		bundle.putString("receipter_phone", receipt_phone_tv.getText().toString().trim());
		bundle.putString("address", address_tv.getText().toString().trim());
		bundle.putString("order_id", order_id);
		openActivity(SendGoods_.class,bundle);
	}

	/**
	 * 功能描述：初始化订单状态
	 * 
	 */
	private void initOrderStatus(int index) {
		// The highlight is cumulative: index n colours the first n step circles and the connectors
		// after the first three of them, the fourth step having no connector. For example, index 2
		// colours steps 1 and 2 and connectors 1 and 2. Steps are only ever coloured here, never
		// reset to their default look.
		if (index > 0) {
			order_status_1_tv
					.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.shape_circular_stroke_deep_red_bg));
			order_status_1_tv.setTextColor(getResources().getColor(
					R.color.deep_red));
			order_status_1_v.setBackgroundColor(getResources().getColor(
					R.color.deep_red));

		}
		if (index > 1) {
			order_status_2_tv
					.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.shape_circular_stroke_deep_red_bg));
			order_status_2_tv.setTextColor(getResources().getColor(
					R.color.deep_red));
			order_status_2_v.setBackgroundColor(getResources().getColor(
					R.color.deep_red));

		}
		if (index > 2) {
			order_status_3_tv
					.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.shape_circular_stroke_deep_red_bg));
			order_status_3_tv.setTextColor(getResources().getColor(
					R.color.deep_red));
			order_status_3_v.setBackgroundColor(getResources().getColor(
					R.color.deep_red));

		}
		if (index > 3) {
			order_status_4_tv
					.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.shape_circular_stroke_deep_red_bg));
			order_status_4_tv.setTextColor(getResources().getColor(
					R.color.deep_red));
		}
	}

	/**
	 * Shows the bar with both buttons and gives the left button a light gray background.
	 */
	private void TwoSubmit() {
		bottom_layout.setVisibility(View.VISIBLE);
		submit_left_butt.setVisibility(View.VISIBLE);
		submit_left_butt.setBackground(getResources().getDrawable(
				R.drawable.shape_round_shallow_gray_bg));
		submit_right_butt.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows only the left button, hiding the right button and the divider view between them.
	 */
	private void OneSubmit() {
		bottom_layout.setVisibility(View.VISIBLE);
		submit_left_butt.setVisibility(View.VISIBLE);
		middle_view.setVisibility(View.GONE);
		
		submit_right_butt.setVisibility(View.GONE);
	}

	/**
	 * Hides the whole bar; the button labels themselves are left unchanged.
	 */
	private void ZeroSubmit() {
		bottom_layout.setVisibility(View.GONE);
	}

	/**
	 * The visible label, trimmed, is what decides the action for either button.
	 */
	@Click({ R.id.submit_left_butt, R.id.submit_right_butt,R.id.connect_buyer_seller_tv })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_left_butt:
			submit_left_right(submit_left_butt.getText().toString().trim());
			break;
		case R.id.submit_right_butt:
			submit_left_right(submit_right_butt.getText().toString().trim());
			break;
		case R.id.connect_buyer_seller_tv:
			connectBuyerSeller();
			break;
		default:
			break;
		}
	}
	/**
	 * Both roles open the same order chat, identified by the order id with chat_type set to order.
	 */
	private void connectBuyerSeller() {
		//订单与买家卖家聊天
		Bundle bundle=new Bundle();
		bundle.putString("order_id", order_id);
		bundle.putString("chat_type","order");
		Intent intent=new Intent(context, OrderChat_.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 
	 * @功能描述 申请退款流程，卖家，买家共用
	 */
	private void goQuit() {
		// Shared by buyer and seller; opens the refund log screen for this order.
		Intent intent = new Intent(context, OrderLog_Buyer_Seller_.class);
		Bundle bundle = new Bundle();
		bundle.putString("order_id", order_id);
		intent.putExtras(bundle);
		context.startActivity(intent);

	}

	/**
	 * 
	 * @功能描述 去评价
	 */
	private void goCommit() {
		// The cover URL is passed along for the scoring screen and is empty when no cover was
		// loaded.
		Bundle bundle = new Bundle();
		bundle.putString("order_id", order_id);
		bundle.putString("goods_img_url", goods_img_url);
		openActivity(CommitScore_.class, bundle);

	}

	/**
	 * 
	 * @功能描述 买家：我要退款
	 * 
	 */
	private void quitGoodsApply() {
		// Opens the buyer's refund application screen for this order.
		Bundle bundle = new Bundle();
		bundle.putString("order_id", order_id);
		openActivity(QuitGoodsApply_.class, bundle);
	}

	/**
	 * 
	 * @功能描述 买家：确认收货
	 * 
	 */
	private void sureReceiveGoods() {
		// Asks for confirmation first; the cancel button only dismisses the dialog, and the
		// confirm button dismisses it before sending the request.
		MyAlertDialog.AlertDialogShow(context, "确认收货", "你确定要进行收货吗？", "取消",
				"确认收货", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MyAlertDialog.Dismiss();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 请求服务器
						MyAlertDialog.Dismiss();
						String url = URL_SH.sureReceiveGoods +order_id+ "/receive.json";
						AsyncHttpUtil.post_cookie_show(context, url, null,
								new MyTextHttpResponseHandler() {

									@Override
									public void onSuccess(int statusCode,
											Header[] headers,
											String responseString) {
										super.onSuccess(statusCode, headers,
												responseString);
										BaseEntity result_entity = GsonUtil
												.GetFromJson(responseString,
														BaseEntity.class);
										ToastUtils
												.show(context,
														result_entity
																.getError_description());
										// On error code 0 the order is fetched again so the status
										// and buttons move to the next stage; any other code only
										// shows its description.
										if (result_entity.getError_code() == 0) {
											// 确认收货，重新初始化
											getOrderInfo();
										}
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers,
											String responseString,
											Throwable throwable) {
										super.onFailure(statusCode, headers,
												responseString, throwable);
									}

								});

					}
				});

	}

	/**
	 * 功能描述：提醒卖家发货
	 * 
	 */
	private void remindSellerSendGoods() {
		// Posts to the ship-reminder endpoint with no parameters; a toast with the server's
		// description appears only when getBaseParse returns an entity.
		String url = URL_SH.remind_sell + order_id
				+ "/remind/ship.json";
		AsyncHttpUtil.post_cookie_show(context, url, null,
				new MyTextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						BaseEntity result_entity = getBaseParse(responseString);
						if (result_entity != null) {
							ToastUtils.show(context,
									result_entity.getError_description());
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

				});

	}

}
