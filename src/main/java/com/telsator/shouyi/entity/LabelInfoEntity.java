/*
 * A label id and name that callers can set. Unlike the other entities, it is neither Serializable
 * nor a BaseEntity.
 */
package com.telsator.shouyi.entity;

/*
 * 拍摄时自带的标签，存于 good_label
 */
public class LabelInfoEntity {
	String labelId;
	String labelName;

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
}
