/*
 * Every subclass inherits these two fields beside its own. An omitted error_code keeps Java's
 * default of 0, which reads the same as success.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;

/*
 * 接口返回的公共部分：error_code 为 0 表示成功，否则 error_description 为错误说明
 */
public class BaseEntity implements Serializable {
	private static final long serialVersionUID = -998911118967194591L;
	int error_code;
	String error_description;

	public int getError_code() {
		return error_code;
	}

	public String getError_description() {
		return error_description;
	}
}
