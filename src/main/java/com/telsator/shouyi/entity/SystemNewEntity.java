/*
 * One system message: its sender, kind, text, time and route, and the object it points to. It also
 * says whether to show a private-chat or an appeal button, and holds the target ids for each.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;

/*
 * 系统消息
 */
public class SystemNewEntity extends BaseEntity {
	UserEntity sender;//发送人
	String type;//如 comment
	String content;
	String create_time;
	String app_route;
	Reference reference;//引用的对象
	/**
	 * Each button flag has its own target fields: chat_obj_id for chat, and the two appeal_obj
	 * fields for appeal.
	 */
	boolean chat_button_show;//显示私聊
	String chat_obj_id;//私聊对象
	boolean appeal_button_show;//显示申诉
	String appeal_obj_id;//申诉对象
	String appeal_obj_type;//申诉对象类型

	public UserEntity getSender() {
		return sender;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getApp_route() {
		return app_route;
	}

	public Reference getReference() {
		return reference;
	}

	public boolean isChat_button_show() {
		return chat_button_show;
	}

	public String getChat_obj_id() {
		return chat_obj_id;
	}

	public boolean isAppeal_button_show() {
		return appeal_button_show;
	}

	public String getAppeal_obj_id() {
		return appeal_obj_id;
	}

	public String getAppeal_obj_type() {
		return appeal_obj_type;
	}

	/*
	 * 消息引用的对象（商品等）
	 */
	public static class Reference implements Serializable {
		private static final long serialVersionUID = -5848245956922287701L;
		String image;//图片地址
		String app_route;

		public String getImage() {
			return image;
		}

		public String getApp_route() {
			return app_route;
		}
	}
}
