// Stand-in for the Umeng Social SDK's SHARE_MEDIA: the platforms the app shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Five entries only; the Umeng SDK's enum has many more, such as SMS and EMAIL.
	 */
	SINA, QZONE, QQ, WEIXIN, WEIXIN_CIRCLE
}
