/*
 * One shipment tracking entry: a message and its time text.
 */
package com.telsator.shouyi.entity;

public class LogisticsLogEntity extends BaseEntity {
	String content;//物流信息
	String time;

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
