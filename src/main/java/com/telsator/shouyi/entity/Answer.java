/*
 * One quiz option. The two boolean flags are its only setters, so a screen can mark and re-mark an
 * option in place.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;

public class Answer implements Serializable {
	private static final long serialVersionUID = -6706396335530274024L;
	String answer_id;
	String title;//选项
	String desc;//选项说明
	ImageCollection image;//选项图片
	boolean answer;//是否正确答案（本地标记）
	boolean clicked;//是否被点选（本地标记）

	/**
	 * 同一个 answer_id 即同一个选项
	 */
	@Override
	public boolean equals(Object obj) {
		// Compares only answer_id, so List.contains or indexOf finds an option in another list,
		// such as a question's correct_answers, even when its flags or title differ. An option
		// with a null id equals nothing.
		return obj instanceof Answer && answer_id != null && answer_id.equals(((Answer) obj).getAnswer_id());
	}

	@Override
	public int hashCode() {
		return answer_id != null ? answer_id.hashCode() : 0;
	}

	public String getAnswer_id() {
		return answer_id;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public ImageCollection getImage() {
		return image;
	}

	public boolean isAnswer() {
		return answer;
	}

	public void setAnswer(boolean answer) {
		this.answer = answer;
	}

	public boolean isClicked() {
		return clicked;
	}

	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}
}
