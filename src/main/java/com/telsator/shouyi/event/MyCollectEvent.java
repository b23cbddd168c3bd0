/*
 * Event for the SelectedItem tag, carrying a topic id and whether that item is checked. It
 * defaults to unchecked with an empty id.
 */
package com.telsator.shouyi.event;

public class MyCollectEvent extends BaseEvent {
	// 选中第N个
	public static final int SelectedItem = 0x0733;
	/**
	 * 是否选中
	 */
	private boolean isChecked = false;

	private String topic_id = "";
	
	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}


}
