/*
 * One order: the goods or wanted-post behind it, its amounts, status, both parties, address,
 * refund, courier and tracking history. It also records whether the current user is the seller and
 * whether each side left a follow-up review.
 */
package com.telsator.shouyi.entity;

import java.util.ArrayList;

/*
 * 订单
 */
public class OrderEntity extends BaseEntity {
	String order_id;
	String order_sn;//订单号
	/**
	 * type names which payload to read: goods for "goods" and want for "want".
	 */
	String type;//goods 或 want
	ArrayList<GoodListEntity> goods;
	ApplyBuyEntity want;
	String pay_price;//实付款
	String shipment_fee;//邮费
	/**
	 * status is a double, so compare it with a number, not a string; a status of 2 arrives as 2.0,
	 * and 2.0 == 2 holds.
	 */
	double status;
	String status_tip;//状态说明
	String create_time;
	String arrival_time;
	UserEntity seller;
	UserEntity buyer;
	ShippingAddress shipping_address;//收货地址
	Refund refund;//退款
	ArrayList<LogisticsLogEntity> logistics_logs;//物流记录
	ExpressCompany logistics;//快递公司
	boolean is_seller;//是否卖家
	boolean is_seller_review;//卖家是否追评
	boolean is_buyer_review;//买家是否追评

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getType() {
		return type;
	}

	public ArrayList<GoodListEntity> getGoods() {
		return goods;
	}

	public ApplyBuyEntity getWant() {
		return want;
	}

	public String getPay_price() {
		return pay_price;
	}

	public String getShipment_fee() {
		return shipment_fee;
	}

	public double getStatus() {
		return status;
	}

	public String getStatus_tip() {
		return status_tip;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getArrival_time() {
		return arrival_time;
	}

	public UserEntity getSeller() {
		return seller;
	}

	public UserEntity getBuyer() {
		return buyer;
	}

	public ShippingAddress getShipping_address() {
		return shipping_address;
	}

	public Refund getRefund() {
		return refund;
	}

	public ArrayList<LogisticsLogEntity> getLogistics_logs() {
		return logistics_logs;
	}

	public ExpressCompany getLogistics() {
		return logistics;
	}

	/**
	 * is_seller() and isIs_seller() return the same field.
	 */
	public boolean is_seller() {
		return is_seller;
	}

	public boolean isIs_seller() {
		return is_seller;
	}

	public boolean is_seller_review() {
		return is_seller_review;
	}

	public boolean is_buyer_review() {
		return is_buyer_review;
	}
}
