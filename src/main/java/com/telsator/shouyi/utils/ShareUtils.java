/*
 * Shows a share popup that slides up from the bottom, built from one of several layouts, and sends
 * its button clicks to a caller-supplied ShareInterFace. It also posts share content to WeChat,
 * WeChat Moments, QQ, Qzone and Sina Weibo through an Umeng UMSocialService. The popup, the
 * current callback and the post listener are static fields, so each new popup or callback replaces
 * the previous one for every later click or post. initUmengShare registers the WeChat, Moments, QQ
 * and Qzone handlers and returns the controller that the share* methods take. Each share* method
 * first loads the entity's text, title, link and image into the controller, then calls postShare
 * with the shared listener.
 */
package com.telsator.shouyi.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.SnsShareEntity;
import com.cyromex.mayi.util.LogUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareUtils {
    private static final String TAG = "ShareUtils";
    /**
     * Holds the popup last shown by initShareView; the click listener dismisses whichever popup is
     * stored here at the moment of the click.
     */
    private static PopupWindowUtil popUtil;

    /**
     * This overload stores no callback, so clicks reach whatever ShareInterFace an earlier
     * three-argument call left in the static field.
     */
    public static void sendShare(Context context, View parentView) {
        // 一个自定义的布局，作为显示的内容
        View currentView = LayoutInflater.from(context)
                .inflate(R.layout.item_pop_share, null);
        initShareView(currentView,context,parentView);
    }
    public static void sendInvitationShare(Context context, View parentView) {
        // 一个自定义的布局，作为显示的内容
        View currentView = LayoutInflater.from(context)
                .inflate(R.layout.item_pop_invitation_share, null);
        initShareView(currentView,context,parentView);
    }
    public static void sendMyGoodShare(Context context, View parentView) {
        // 一个自定义的布局，作为显示的内容
        View currentView = LayoutInflater.from(context)
                .inflate(R.layout.item_pop_mygood_share, null);
        initShareView(currentView,context,parentView);
    }

    public static void sendOtherGoodShare(Context context, View parentView) {
        // 一个自定义的布局，作为显示的内容
        View currentView = LayoutInflater.from(context)
                .inflate(R.layout.item_pop_other_good_share, null);
        initShareView(currentView,context,parentView);
    }
    public static void sendVideoShare(Context context, View parentView) {
        // 一个自定义的布局，作为显示的内容
        View currentView = LayoutInflater.from(context)
                .inflate(R.layout.item_pop_video_share, null);
        initShareView(currentView,context,parentView);
    }
    /**
     * Attaches the one shared listener to all nine button ids and then shows the popup. Every id
     * is looked up unconditionally, so each layout passed in must contain all of them; otherwise
     * findViewById returns null and the setOnClickListener call throws.
     */
    private static void initShareView(View currentView,Context context, View parentView) {
        currentView.findViewById(R.id.share_wechat_layout)
                .setOnClickListener(myOnClickListener);
        currentView.findViewById(R.id.share_friends_layout)
                .setOnClickListener(myOnClickListener);
        currentView.findViewById(R.id.share_qq_layout).setOnClickListener(
                myOnClickListener);
        currentView.findViewById(R.id.share_zone_layout).setOnClickListener(
                myOnClickListener);
        currentView.findViewById(R.id.share_weibo_layout).setOnClickListener(
                myOnClickListener);
        currentView.findViewById(R.id.share_collect_layout).setOnClickListener(
                myOnClickListener);
        currentView.findViewById(R.id.share_jubao_layout).setOnClickListener(
                myOnClickListener);
        currentView.findViewById(R.id.share_del_layout).setOnClickListener(
                myOnClickListener);
                currentView.findViewById(R.id.cancle_tv).setOnClickListener(
                myOnClickListener);
        // Storing the new popup in popUtil is what lets the click listener dismiss this popup
        // rather than an older one.
        popUtil = new PopupWindowUtil(context, currentView, parentView);
        popUtil.showViewFromBottom();
    }

    /**
     * Shows the popup first and stores the callback afterwards. This order works because the
     * listener reads shareInterFace when a button is clicked, not when it is attached.
     */
    public static void sendInvitationShare(Context context, View parentView,ShareInterFace newshareInterFace) {
        sendInvitationShare(context,parentView);
        shareInterFace = newshareInterFace;
    }
    public static void sendMyGoodShare(Context context, View parentView,ShareInterFace newshareInterFace) {
        sendMyGoodShare(context,parentView);
        shareInterFace = newshareInterFace;
    }

    public static void sendOtherGoodShare(Context context, View parentView,ShareInterFace newshareInterFace) {
        sendOtherGoodShare(context,parentView);
        shareInterFace = newshareInterFace;
    }
    public static void sendVideoShare(Context context, View parentView,ShareInterFace newshareInterFace) {
        sendVideoShare(context,parentView);
        shareInterFace = newshareInterFace;
    }

    public static void sendShare(Context context, View parentView,ShareInterFace newshareInterFace) {
        sendShare(context,parentView);
        shareInterFace = newshareInterFace;
    }
    public static UMSocialService initUmengShare(Activity activity) {
        Log.LOG = true;
        // The controller is created before the platforms are registered, and the same instance is
        // returned to the caller for later share* calls.
        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        AddToUmeng(activity);
        return mController;
    }
    /**
     * Takes an Activity because the QQ and Qzone handlers are built from one, while the WeChat
     * handlers accept any Context.
     */
    public static void AddToUmeng(Activity activity) {
        addWeChat(activity);
        addWeChatFriends(activity);
        addQQ(activity);
        addQQZone(activity);
    }

    public static void addWeChat(Context context) {
        // 添加微信平台
        // 参数1为当前Activity, 参数2为开发者在微信开放平台注册的appId, 参数3为开发者在微信开放平台注册的appKey.
        String appId = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";
        UMWXHandler wxHandler = new UMWXHandler(context,appId,appSecret);
        wxHandler.addToSocialSDK();
    }
    public static void addWeChatFriends(Context context) {
        // 支持微信朋友圈
        String appId = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";
        // Uses the same credentials as addWeChat; setToCircle(true) is the only difference, and it
        // makes this handler target Moments.
        UMWXHandler wxCircleHandler = new UMWXHandler(context, appId, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    public static void addQQ(Activity activity) {
        // 添加QQ平台
        String appId = "YOUR_QQ_APP_ID";
        String appSecret = "YOUR_QQ_APP_KEY";
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(
                activity, appId, appSecret);
        qqSsoHandler.addToSocialSDK();
    }
    public static void addQQZone(Activity activity) {
        String appId = "YOUR_QQ_APP_ID";
        String appSecret = "YOUR_QQ_APP_KEY";
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity,appId,appSecret);
         qZoneSsoHandler.addToSocialSDK();
    }
    /**
     * Joins text and link with one space: text "Nice shoes" and link "u" give "Nice shoes u". A
     * null text gives "null u" through Java string concatenation. The title is set as the entity
     * name, not as a separate title field.
     */
    public static void setShareInfo(UMSocialService mController, Context context, String shareContent_nosuffix,String title,String shareUrl,String imgUrl){
        String shareContent  = shareContent_nosuffix+" "+ shareUrl;
        mController.setShareContent(shareContent);
        // 设置分享图片, 参数2为图片的url地址
        mController.setShareImage(new UMImage(context,imgUrl ));
        mController.setEntityName(title);
    }

    /**
     * Sina goes through setShareInfo, so its post carries the link inside the text rather than as
     * a separate target URL.
     */
    public static void shareSina(UMSocialService mController, Context context, SnsShareEntity snsShareEntity) {
        setShareInfo(mController,context,snsShareEntity.getText(),snsShareEntity.getTitle(),snsShareEntity.getLink_url(),snsShareEntity.getImage_url());
        mController.postShare(context, SHARE_MEDIA.SINA, snsPostListener);
    }

    /**
     * postShare is called only after the controller has been given this platform's media, so the
     * content setter has to run first.
     */
    public static void shareQZone(UMSocialService mController, Context context, SnsShareEntity snsShareEntity) {
        setShareQZoneContent(mController,context,snsShareEntity.getText(),snsShareEntity.getTitle(),snsShareEntity.getLink_url(),snsShareEntity.getImage_url());
        mController.postShare(context, SHARE_MEDIA.QZONE, snsPostListener);
    }

    public static void shareQQ(UMSocialService mController, Context context, SnsShareEntity snsShareEntity) {
        setShareQQContent(mController,context,snsShareEntity.getText(),snsShareEntity.getTitle(),snsShareEntity.getLink_url(),snsShareEntity.getImage_url());
        mController.postShare(context, SHARE_MEDIA.QQ, snsPostListener);
    }

    public static void shareWeChat(UMSocialService mController, Context context, SnsShareEntity snsShareEntity) {
        setShareWeChatContent(mController,context,snsShareEntity.getText(),snsShareEntity.getTitle(),snsShareEntity.getLink_url(),snsShareEntity.getImage_url());
        mController.postShare(context, SHARE_MEDIA.WEIXIN, snsPostListener);
    }
    public static void shareWeChatFriends(UMSocialService mController, Context context, SnsShareEntity snsShareEntity) {
        setShareWeChatFriendsContent(mController,context,snsShareEntity.getText(),snsShareEntity.getTitle(),snsShareEntity.getLink_url(),snsShareEntity.getImage_url());
        mController.postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, snsPostListener);
    }

    /**
     * Builds a Sina content object with the link and title as separate fields, following the same
     * pattern as the other platform setters.
     */
    public static void setShareSinaContent(UMSocialService mController, Context context,String shareContent,String title,String shareUrl,String imgUrl){
        SinaShareContent localSinaShareContent = new SinaShareContent();
        localSinaShareContent.setShareContent(shareContent);
        localSinaShareContent.setTargetUrl(shareUrl);
        localSinaShareContent.setTitle(title);
        localSinaShareContent.setShareImage(new UMImage(context,imgUrl));
        mController.setShareMedia(localSinaShareContent);
    }
    public static void setShareQZoneContent(UMSocialService mController, Context context, String shareContent,String title,String shareUrl,String imgUrl){
        QZoneShareContent localQZoneShareContent = new QZoneShareContent();
        localQZoneShareContent.setShareContent(shareContent);
        localQZoneShareContent.setTargetUrl(shareUrl);
        localQZoneShareContent.setTitle(title);
        localQZoneShareContent.setShareImage(new UMImage(context, imgUrl));
        mController.setShareMedia(localQZoneShareContent);
    }
    /**
     * The QQ content gets text, title, image and target URL as separate fields; the text is not
     * joined with the link as it is in setShareInfo.
     */
    public static void setShareQQContent(UMSocialService mController, Context context, String shareContent,String title,String shareUrl,String imgUrl){
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(shareContent);
        qqShareContent.setTitle(title);
        qqShareContent.setShareImage(new UMImage(context, imgUrl));
        qqShareContent.setTargetUrl(shareUrl);
        mController.setShareMedia(qqShareContent);
    }
    public static void setShareWeChatContent(UMSocialService mController, Context context, String shareContent,String title,String shareUrl,String imgUrl){
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(shareContent);
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(shareUrl);
        weixinContent.setShareImage(new UMImage(context, imgUrl));
        mController.setShareMedia(weixinContent);
    }
    /**
     * Moments content mirrors the WeChat setter but uses CircleShareContent, matching the handler
     * registered with setToCircle(true).
     */
    public static void setShareWeChatFriendsContent(UMSocialService mController, Context context, String shareContent,String title,String shareUrl,String imgUrl){
        // 设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(shareContent);
        circleMedia.setTitle(title);
        circleMedia.setTargetUrl(shareUrl);
        circleMedia.setShareImage(new UMImage(context,imgUrl));
        mController.setShareMedia(circleMedia);
    }
    //设置分享后调用的方法
    public static void setSnsPostListener(SocializeListeners.SnsPostListener snsPostListener_now){
        // Replaces the listener for every later post from all share* methods, since each one reads
        // this static field at call time; there is no per-call listener.
        snsPostListener = snsPostListener_now;
    }
    static SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
            // 200 counts as success. -101 gets the label "not authorized". Any other code is
            // logged with only its number, for example "分享失败[40000] ".
            if (eCode == 200) {
                LogUtil.e(TAG, "分享成功");
            } else {
                String eMsg = "";
                if (eCode == -101) {
                    eMsg = "没有授权";
                }
                LogUtil.e(TAG, "分享失败[" + eCode + "] " + eMsg);
            }
        }
    };

    static View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed before dispatch, so every click closes it, including clicks
            // whose id falls through to the default branch.
            popUtil.dismiss();
            switch (v.getId()) {

                // Each of the nine ids maps to exactly one interface method; any other id only
                // closes the popup.
                case R.id.cancle_tv:
                    shareInterFace.cancle();
                    break;
                case R.id.share_wechat_layout:
                    shareInterFace.share_wechat();
                    break;
                case R.id.share_friends_layout:
                    shareInterFace.share_friends();
                    break;
                case R.id.share_qq_layout:
                    shareInterFace.share_qq();
                    break;
                case R.id.share_weibo_layout:
                    shareInterFace.share_sina_weibo();
                    break;
                case R.id.share_zone_layout:
                    shareInterFace.share_zone();
                    break;
                case R.id.share_collect_layout:
                    shareInterFace.share_collect();
                    break;
                case R.id.share_jubao_layout:
                    shareInterFace.share_report();
                    break;
                case R.id.share_del_layout:
                    shareInterFace.share_del();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set only by the three-argument send* overloads and read by the click listener; because it is
     * static, the most recent caller's callback receives the clicks.
     */
    static private ShareInterFace shareInterFace;

    /**
     * One method per popup button. ShareInterFaceUtil implements the five platform methods and
     * cancle, and leaves collect, report and delete to subclasses.
     */
    public interface ShareInterFace {
        public void share_wechat();
        public void share_friends();
        public void share_qq();
        public void share_zone();
        public void share_sina_weibo();
        public void share_collect();
        public void share_report();
        public void share_del();
        public void cancle();
    }
}
