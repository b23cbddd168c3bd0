// Stand-in for the Umeng Social SDK's UMServiceFactory: one share controller per descriptor. The
// controller keeps what is to be shared but posts nowhere: there is no platform account here to
// authorise a post, so every post completes with code -101 (没有授权), the code the app's listener
// knows as "not authorised"; 200 (success) is never reported. For the same reason every
// authorization ends in onError with that code.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

	/** 没有授权 */
	public static final int CODE_NO_OAUTH = -101;

	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new Controller(descriptor);
			services.put(descriptor, service);
		}
		return service;
	}

	private static class Controller implements UMSocialService {
		private final SocializeEntity entity;
		private String shareContent;
		private UMImage shareImage;
		private final Map<SHARE_MEDIA, BaseShareContent> platformContents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

		Controller(String descriptor) {
			entity = new SocializeEntity(descriptor);
		}

		@Override
		public void setShareContent(String shareContent) {
			this.shareContent = shareContent;
		}

		@Override
		public void setShareImage(UMImage shareImage) {
			this.shareImage = shareImage;
		}

		@Override
		public void setEntityName(String entityName) {
			entity.setEntityName(entityName);
		}

		@Override
		public void setShareMedia(BaseShareContent content) {
			platformContents.put(content.getTargetPlatform(), content);
		}

		@Override
		public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
			// onStart and onComplete both run before postShare returns, on the caller's thread;
			// the Umeng SDK sends the post over the network and reports completion later.
			listener.onStart();
			if (Log.LOG) {
				BaseShareContent content = platformContents.get(platform);
				String title = content != null && content.getTitle() != null ? content.getTitle() + " / " : "";
				String text = content != null ? content.getShareContent() : shareContent;
				String image = content != null && content.getShareImage() != null ? content.getShareImage().getUrl()
						: shareImage != null ? shareImage.getUrl() : null;
				android.util.Log.d("UMSocialService", "not posted to " + platform + ": " + title + text + " " + image);
			}
			listener.onComplete(platform, CODE_NO_OAUTH, entity);
		}

		@Override
		public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
			listener.onStart(platform);
			listener.onError(new SocializeException(CODE_NO_OAUTH, "没有授权"), platform);
		}
	}
}
