/*
 * Holds one refund record as plain fields with paired getters and setters and no logic of its own.
 * Callers fill it through the setters and read it back through the getters, so each value is
 * whatever was last set. Members inherited from BaseEntity are not repeated here.
 */
package com.telsator.shouyi.entity;

import java.util.ArrayList;

public class Refund extends BaseEntity {

	ArrayList<ImageCollection> refund_images;//凭证图片 
	/**
	 * Kept as a double rather than an int, so a whole-number status reads back as, for example,
	 * 2.0.
	 */
	double status;//状态
	/**
	 * The six time fields are raw strings; this class does no parsing of them and enforces no
	 * order between them.
	 */
	String create_time;
	String refuse_time;
	String cancel_time;
	String agree_time;
	String return_time;
	String finish_time;
	OrderEntity order;
	/**
	 * The reader is named is_removable() while the setter is setIs_removable, so the two do not
	 * follow the same naming pattern.
	 */
	public boolean is_removable() {
		return is_removable;
	}
	public void setIs_removable(boolean is_removable) {
		this.is_removable = is_removable;
	}
	boolean is_removable;//是否可删除 
	String refund_service_id;
	String refund_service;
	/**
	 * The amount is a string, so any arithmetic on it needs the caller to parse it first.
	 */
	String refund_amount;
	String refund_reason;
	String refund_remark;
	public String getRefund_service_id() {
		return refund_service_id;
	}
	public void setRefund_service_id(String refund_service_id) {
		this.refund_service_id = refund_service_id;
	}
	public String getRefund_service() {
		return refund_service;
	}
	public void setRefund_service(String refund_service) {
		this.refund_service = refund_service;
	}
	public String getRefund_reason() {
		return refund_reason;
	}
	public void setRefund_reason(String refund_reason) {
		this.refund_reason = refund_reason;
	}
	public String getRefund_amount() {
		return refund_amount;
	}
	public void setRefund_amount(String refund_amount) {
		this.refund_amount = refund_amount;
	}
	public String getRefund_remark() {
		return refund_remark;
	}
	public void setRefund_remark(String refund_remark) {
		this.refund_remark = refund_remark;
	}
	/**
	 * Returns the stored list itself, not a copy, so edits made through the returned reference
	 * change this refund.
	 */
	public ArrayList<ImageCollection> getRefund_images() {
		return refund_images;
	}
	public void setRefund_images(ArrayList<ImageCollection> refund_images) {
		this.refund_images = refund_images;
	}
	public double getStatus() {
		return status;
	}
	public void setStatus(double status) {
		this.status = status;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getRefuse_time() {
		return refuse_time;
	}
	public void setRefuse_time(String refuse_time) {
		this.refuse_time = refuse_time;
	}
	public String getCancel_time() {
		return cancel_time;
	}
	public void setCancel_time(String cancel_time) {
		this.cancel_time = cancel_time;
	}
	public String getAgree_time() {
		return agree_time;
	}
	public void setAgree_time(String agree_time) {
		this.agree_time = agree_time;
	}
	public String getReturn_time() {
		return return_time;
	}
	public void setReturn_time(String return_time) {
		this.return_time = return_time;
	}
	public String getFinish_time() {
		return finish_time;
	}
	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}
	public OrderEntity getOrder() {
		return order;
	}
	public void setOrder(OrderEntity order) {
		this.order = order;
	}
	
	 
}
