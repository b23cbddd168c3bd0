// Stand-in for the Umeng Social SDK's UMSocialService: the share controller (content to share and
// posting it to a platform) and a platform's authorization.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public interface UMSocialService {

	void setShareContent(String shareContent);

	void setShareImage(UMImage shareImage);

	void setEntityName(String entityName);

	/** 设置某个平台专用的分享内容（平台由内容的类型决定） */
	void setShareMedia(BaseShareContent shareContent);

	void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);

	void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener);
}
