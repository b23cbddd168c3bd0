/*
 * Describes one points task, with its icon, points, done flag and route. It has no setters, and
 * fields absent from the input keep null, 0 or false.
 */
package com.telsator.shouyi.entity;

public class AccumulateEntity extends BaseEntity {
	ImageCollection icon;//图标
	String name;//任务名称
	int integral;//可得积分
	boolean finished;//是否已完成
	String app_route;//去完成的路由
	String alias_name;

	public ImageCollection getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public int getIntegral() {
		return integral;
	}

	public boolean isFinished() {
		return finished;
	}

	public String getApp_route() {
		return app_route;
	}

	public String getAlias_name() {
		return alias_name;
	}
}
