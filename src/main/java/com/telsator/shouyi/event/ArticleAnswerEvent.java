/*
 * Quiz pick event. Unlike the other events, it does not extend BaseEvent, and obj is an untyped
 * Object that the receiver must cast.
 */
package com.telsator.shouyi.event;

public class ArticleAnswerEvent {
	private int what;
	//选中的答案 ID
	private Object obj;
	//第N题
	private int position;

	public int getWhat() {
		return what;
	}

	public void setWhat(int what) {
		this.what = what;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
