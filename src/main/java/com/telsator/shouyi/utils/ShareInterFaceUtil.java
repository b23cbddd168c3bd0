/*
 * Adapts the share popup's callbacks to the posting helpers in ShareUtils. Each platform callback
 * posts the stored share entity through ShareUtils and then logs the share under a platform tag.
 * The controller, entity, context, object id and upload type are captured once by initData, which
 * both constructors call, so every callback uses that same state. The class is abstract because
 * share_collect, share_report and share_del from the interface are left to subclasses.
 */
package com.telsator.shouyi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.telsator.shouyi.entity.SnsShareEntity;
import com.umeng.socialize.controller.UMSocialService;

public abstract  class ShareInterFaceUtil implements ShareUtils.ShareInterFace{
	private UMSocialService mController = null;
	private SnsShareEntity snsShareEntity = null;
	private Context context;
	private String obj_id = "";//商品或拍拍ID  description
	private String upload_type = "goods";//goods paipai description

	/**
	 * Uses "goods" as the upload type, the same value the field starts with.
	 */
	public ShareInterFaceUtil( UMSocialService mController_new, SnsShareEntity snsShareEntity_new,Context context_new,String obj_id_new) {
		initData( mController_new,  snsShareEntity_new,context_new, obj_id_new,"goods");
	}
	public ShareInterFaceUtil( UMSocialService mController_new, SnsShareEntity snsShareEntity_new,Context context_new,String obj_id_new,String upload_type_new) {
		initData( mController_new,  snsShareEntity_new,context_new, obj_id_new,upload_type_new);
	}

	public void initData( UMSocialService mController_new, SnsShareEntity snsShareEntity_new,Context context_new,String obj_id_new,String upload_type_new){
		this.mController = mController_new;
		this.snsShareEntity = snsShareEntity_new;
		this.context =  context_new;
		this.obj_id =obj_id_new;
		this.upload_type =upload_type_new;
	}

	@Override
	public void share_wechat() {
		ShareUtils.shareWeChat(mController, context, snsShareEntity);
		// The log call runs right after postShare is issued and does not check the post listener's
		// result code.
		uploadSns("wechat");
	}

	@Override
	public void share_friends() {
		ShareUtils.shareWeChatFriends(mController, context, snsShareEntity);
		uploadSns("timeline");
	}

	@Override
	public void share_qq() {
		ShareUtils.shareQQ(mController, context, snsShareEntity);
		uploadSns("qq");
	}

	@Override
	public void share_zone() {
		ShareUtils.shareQZone(mController, context, snsShareEntity);
		uploadSns("qq_zone");
	}

	@Override
	public void share_sina_weibo() {
		ShareUtils.shareSina(mController, context, snsShareEntity);
		uploadSns("sina");
	}

	@Override
	public void cancle() {

	}
	/**
	 * TextUtils.isEmpty is true for both null and "", so a share with no object id is still posted
	 * but is not reported.
	 */
	private void uploadSns(String sns) {
		if(!TextUtils.isEmpty(obj_id)){
			UploadThirdSnsShareUtil.UploadThirdSnsShareUtil(context, sns, upload_type, obj_id);//上传第三方分享日志
		}
	}
}
