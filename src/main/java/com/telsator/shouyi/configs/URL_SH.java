/*
 * Holds the app's server endpoints as string constants, so every network call takes its address
 * from one place instead of building it inline. Most values are the API root plus a fixed path
 * ending in .json. Values ending in "/" are only prefixes, which the caller must finish with an id
 * and a further segment. Several constants hold the very same string under different names, and a
 * few pages and the region list use other absolute addresses that do not follow the API root. Each
 * value is a compile-time constant, so Java copies it into every class that reads it, and changing
 * one means recompiling those callers.
 */
package com.telsator.shouyi.configs;

/**
 * 
 * 各个接口对应接口
 *
 */
public class URL_SH {


    /**
     * API root with no trailing slash. Every path appended below starts with "/", so joining them
     * gives exactly one separator; for example, the root plus "/banners.json" ends in
     * "/v1/banners.json".
     */
    public static final String BaseURL = "http://shop.example/v1";

    /**
     * Written out in full rather than built from BaseURL, so moving the API root leaves this
     * address unchanged; it also sits outside the "/v1" path.
     */
    public static final String ProviceCity = "http://shop.example/static/china_regions.json"; //省市列表
    //banners
    public static final String banners = BaseURL + "/banners.json";
    //图床、
    public static final String uploadImg = BaseURL + "/images.json";
    /**
     * Login, code sending, logout, registration and both password resets are complete paths that
     * need no id appended.
     */
    public static final String Login = BaseURL + "/login.json";//登入
    public static final String VerificationCode = BaseURL + "/verify/verification_code.json"; //发送注册验证码
    public static final String LoginOut = BaseURL + "/logout.json";//退出登入
    public static final String register = BaseURL + "/join.json";//注册
    public static final String ResetPasswd = BaseURL + "/reset_password.json";//重置密码
    public static final String resetPayPasswd = BaseURL + "/reset_pay_password.json";//重置支付密码

    public static final String UserInfo = BaseURL + "/user.json";  //当前用户详细信息
    public static final String modifyUserInfo = BaseURL + "/user/profile.json";
    //用户列表
    public static final String usersList = BaseURL + "/users.json";
    public static final String recommendFriend = BaseURL + "/users/recommends.json";
    public static final String friendsList = BaseURL + "/user/friends.json"; //  关注列表
    public static final String modifyBoundPhone = BaseURL + "/user/phone.json"; //修改绑定手机号
    public static final String getVerificationCode = BaseURL + "/user/phone/verification_code.json";

    /**
     * Ends in "/", so it is only a prefix: the caller must append an id and whatever follows it.
     * The same holds for every other constant in this class that ends in a slash.
     */
    public static final String OhterUserInfo = BaseURL + "/users/";//其他用户详细信息
    public static final String categories = BaseURL + "/categories.json";
    /**
     * Same string as categories above, but the two are separate constants, so a path change must
     * be made to both.
     */
    public static final String categoryList = BaseURL + "/categories.json";
    public static final String defaultCategory = BaseURL + "/default_categories.json";  //默认分区
    public static final String userCollects = BaseURL + "/user/collect/recommended_topics.json"; //我的收藏
    public static final String userCategories = BaseURL + "/user/collect/categories.json"; //分区收藏
    /**
     * userCategories, addCareCategory, cancelCareCategory and getCareCatrgory all hold one
     * identical path, so the URL alone does not tell these operations apart.
     */
    public static final String addCareCategory = BaseURL + "/user/collect/categories.json";
    public static final String cancelCareCategory = BaseURL + "/user/collect/categories.json";


    public static final String recommendTopics = BaseURL + "/recommended_topics.json"; //专题列表

    /**
     * collectTopic, del_UserCollect, topicCommentList, commentTopic, recommendedTopic and
     * reportTopic all share this prefix. What each request reaches depends only on the id and
     * segment the caller adds.
     */
    public static final String collectTopic = BaseURL + "/recommended_topics/";  //收藏专题
    /**
     * goodList and addGood hold the same path.
     */
    public static final String goodList = BaseURL + "/goods.json";

    public static final String reportGood = BaseURL + "/goods/";//举报

    public static final String categoryInfo = BaseURL + "/categories/";//分区详细
    public static final String getCareCatrgory = BaseURL + "/user/collect/categories.json";
    /**
     * careUser, user_goods, fanlist, carelist, black_friend, complaintUser and evaluate_list all
     * equal OhterUserInfo's "/users/" prefix, so only each caller's suffix separates them.
     */
    public static final String careUser = BaseURL + "/users/";
    public static final String user_goods = BaseURL + "/users/";
    public static final String del_UserCollect = BaseURL + "/recommended_topics/";
    /**
     * Unlike del_UserCollect, this is a complete path, though it begins with the same
     * "/recommended_topics/" prefix.
     */
    public static final String del_UserCollect_list = BaseURL + "/recommended_topics/collect.json";

    public static final String fanlist = BaseURL + "/users/";
    public static final String carelist = BaseURL + "/users/";


    //专题评论列表
    public static final String topicCommentList = BaseURL + "/recommended_topics/";
    public static final String commentTopic = BaseURL + "/recommended_topics/";
    //专题详情
    public static final String recommendedTopic = BaseURL + "/recommended_topics/";


    //意见反馈

    public static final String feedbacks = BaseURL + "/feedbacks.json";

    //wechat
    public static final String wechat_pay_info = BaseURL + "/wechat_info.json"; //微信支付


    //我发布的帖子
    public static final String myApplyBuyList = BaseURL + "/user/wants.json";
    /**
     * Same path as applyBuyList below.
     */
    public static final String send_want = BaseURL + "/wants.json";
    public static final String getReportReason = BaseURL + "/goods/complaint_reasons.json";//获取举报理由

    public static final String system_level_info = BaseURL + "/levels.json";


    //im信息组
    public static final String orderMessageGroup = BaseURL + "/user/message_groups.json"; //订单消息列表
    /**
     * Complete path. del_want_message_groups below is the prefix form of the same segment and
     * needs a group id appended.
     */
    public static final String want_message_groups = BaseURL + "/user/want_message_groups.json"; //我发布的求购信息
    public static final String del_want_message_groups = BaseURL + "/user/want_message_groups/"; //删除消息组

    /**
     * Unlike BaseURL, this ends in a slash and has no "/v1" segment, so a path joined to it must
     * not begin with "/". No constant in this class is built from it.
     */
    public static final String Base = "http://shop.example/";
    public static final String getHotTags = BaseURL + "/hot_tags.json"; //获取热门标签

    // 求购相关
    public static final String applyBuyList = BaseURL + "/wants.json";
    /**
     * Four names for one "/wants/" prefix; hold_applyBuy and cancelHoldApplyBuy further down share
     * it too.
     */
    public static final String applyBuyDeail = BaseURL + "/wants/";
    public static final String modify_want = BaseURL + "/wants/";
    public static final String del_want = BaseURL + "/wants/";
    public static final String offer_price = BaseURL + "/wants/";

    // 专区
    public static final String activtiy_list = BaseURL + "/activities.json";
    //专区适配 hot_activity_list
    public static final String hot_activity_list = BaseURL + "/activity_navigation.json";
    //热门标签商品列表
    public static final String label_goods = BaseURL + "/tags/";
    //商品相关
    public static final String goodDeail = BaseURL + "/goods/";


    /**
     * This and every order constant below that ends in "/" share the same "/orders/" prefix,
     * including getOrderDeail, DelOrder, remind_buyer, commit_score and order_evaluate.
     */
    public static final String sendGoods = BaseURL + "/orders/";
    public static final String payment = BaseURL + "/user/payment.json";

    //种草
    public static final String goodComm = BaseURL + "/goods/";

    public static final String sendComm = BaseURL + "/goods/";

    //addTag
    public static final String addTag = BaseURL + "/tags.json";

    public static final String addGood = BaseURL + "/goods.json"; //发布商品


    /**
     * BuyOrderList and order, declared further down, hold the same string. SellOrderList differs
     * only by "seller" in place of "buyer".
     */
    public static final String BuyOrderList = BaseURL + "/user/buyer/orders.json";
    public static final String SellOrderList = BaseURL + "/user/seller/orders.json";

    public static final String getOrderDeail = BaseURL + "/orders/";
    public static final String AgreeQuitMoneny = BaseURL + "/orders/";
    public static final String quitGoods = BaseURL + "/orders/";
    public static final String sureReceiveGoods = BaseURL + "/orders/";
    public static final String refuseApply = BaseURL + "/orders/";
    public static final String logs = BaseURL + "/orders/";

    public static final String revokeApply = BaseURL + "/orders/";
    public static final String order = BaseURL + "/user/buyer/orders.json";
    public static final String sureQuitGood = BaseURL + "/orders/";


    /**
     * Same path as usersList.
     */
    public static final String getShop = BaseURL + "/users.json";

    public static final String DelOrder = BaseURL + "/orders/";
    public static final String quitSubmit = BaseURL + "/orders/";

    public static final String modifyRevokeApply = BaseURL + "/orders/";


    public static final String remind_buyer = BaseURL + "/orders/";
    public static final String remind_sell = BaseURL + "/orders/";
    /**
     * Same path as friendsList.
     */
    public static final String goodFriends = BaseURL + "/user/friends.json"; //关注列表


    public static final String alipay_info = BaseURL + "/alipay_info.json"; //支付宝
    public static final String commit_score = BaseURL + "/orders/";
    public static final String user_sign = BaseURL + "/user/sign.json"; //用户签到
    public static final String strong_man = BaseURL + "/vipers.json"; //牛人列表
    public static final String hotGoodList = BaseURL + "/hot_goods.json"; //搜索热门关键词


    public static final String hot_sections = BaseURL + "/hot_sections.json"; //热门教程
    /**
     * goodCommPraise and sub_comm share the "/goods_comments/" prefix, while subCommentList and
     * topic_comment_praise share "/comments/".
     */
    public static final String goodCommPraise = BaseURL + "/goods_comments/";
    public static final String sub_comm = BaseURL + "/goods_comments/";

    public static final String like = BaseURL + "/goods/";
    public static final String subCommentList = BaseURL + "/comments/";

    /**
     * addressList and addAddress hold one path. deleteAddress and editAddress share the matching
     * prefix, which takes an address id.
     */
    public static final String addressList = BaseURL + "/user/shipping_addresses.json"; //收货地址列表
    public static final String deleteAddress = BaseURL + "/user/shipping_addresses/"; //删除收货地址
    public static final String defaultAddress = BaseURL + "/user/default_shipping_address.json"; //获取默认收货地址
    public static final String addAddress = BaseURL + "/user/shipping_addresses.json"; // 添加收货地址
    public static final String editAddress = BaseURL + "/user/shipping_addresses/"; //编辑收货地址

    public static final String collect_users = BaseURL + "/goods/";

    /**
     * The cart list and add-to-cart constants are one identical path.
     */
    public static final String shopping_cart = BaseURL + "/carts.json"; //购物车
    public static final String addToCart = BaseURL + "/carts.json"; //加入购物车

    public static final String hold_applyBuy = BaseURL + "/wants/"; // 保留
    public static final String cancelHoldApplyBuy = BaseURL + "/wants/"; // 取消保留


    public static final String refuseApplyReasonList = BaseURL + "/refuse_refund_reasons.json"; // 拒绝退款原因列表
    public static final String quit_type = BaseURL + "/refund_services.json"; // 退款类型


    public static final String express_company = BaseURL + "/logistics.json"; // 物流列表


    public static final String friends_list = BaseURL + "/user/follow/goods.json"; //  关注商品


    public static final String customer_services = BaseURL + "/user/customer_services.json";              // 往期需要帮助
    /**
     * refreshGood, delGood, modifyGood, like, goodComm, sendComm, collect_users and reportGood all
     * share the "/goods/" prefix with goodDeail.
     */
    public static final String refreshGood = BaseURL + "/goods/";

    public static final String customer_service_contacts = BaseURL + "/customer_service_contacts.json";  //联系微信
    public static final String delGood = BaseURL + "/goods/";
    public static final String modifyGood = BaseURL + "/goods/";
    public static final String verifyPasswd = BaseURL + "/user/verify_password.json";
    public static final String verifyPayPasswd = BaseURL + "/user/verify_pay_password.json";


    public static final String user_apply = BaseURL + "/user/appeal.json"; //申诉

    public static final String invite_friend = BaseURL + "/user/invite.json";
    public static final String black_friends_list = BaseURL + "/user/blacks.json";
    public static final String black_friend = BaseURL + "/users/";
    public static final String VerifyNickname = BaseURL + "/verify/nickname.json";
    public static final String complaintUser = BaseURL + "/users/";




    public static final String getUserUsedTags = BaseURL + "/user/tags.json"; //获取用户频繁使用标签


    public static final String user_collect_goods = BaseURL + "/user/collect/goods.json";// 我的商品收藏


    public static final String getIMTonken = BaseURL + "/im/token.json";
    public static final String order_evaluate = BaseURL + "/orders/";
    public static final String uploadReadedSectionID = BaseURL + "/sections/";

    public static final String answerQuestion = BaseURL + "/questions/";

    public static final String evaluate_list = BaseURL + "/users/"; // 获取好评列表


    /**
     * This page and the other notice and rule pages below sit on a separate host written out in
     * full, so changing BaseURL does not affect them.
     */
    public static final String communityRule = "http://m.shop.example/build/community-rule.html";//社区规则

    public static final String five_star_evaluate = BaseURL + "/five_star_evaluate.json";


    public static final String accumulate_info = BaseURL + "/integrals.json"; //  获取帐户经验与金币
    public static final String accmulate_desc = "http://m.shop.example/notice/integral.html"; //  经验与金币规则说明


    public static final String contract = "http://m.shop.example/notice/registration_agreement.html"; //   注册协议
    public static final String platformRule = "http://m.shop.example/notice/index.html"; //    平台保护规则说明
    public static final String getSystemNews = BaseURL + "/user/system_messages.json";// 系统消息组

    public static final String unread_system_news_count = BaseURL + "/user/unread_system_message_count.json"; //未读系统消息数量


    public static final String first_into_idle_goods = "http://m.shop.example/notice/sale.html"; //    首次进入闲置说明


    public static final String getCaseNotice = "http://m.shop.example/notice/cash_notice.html";
    public static final String topic_comment_praise = BaseURL + "/comments/";


    public static final String uploadJPushId = BaseURL + "/jpush.json"; //上传极光ID
    public static final String relate_wants = BaseURL + "/relate_wants.json";
    public static final String bindOtherAccount = BaseURL + "/user/bind.json";


    public static final String reportTopic = BaseURL + "/recommended_topics/";

    public static final String choicedVideo = BaseURL + "/recommend_videos.json";

    public static final String choicedVideo_SnsShareEntity = BaseURL + "/sns_share_entity.json";

    /**
     * Same path as addTag.
     */
    public static final String getTags = BaseURL + "/tags.json";

    /**
     * collectSection and collectChapter hold the same path.
     */
    public static final String collectSection = BaseURL + "/user/collect/sections.json";
    public static final String collectChapter = BaseURL + "/user/collect/sections.json";
    public static final String third_sns_share = BaseURL + "/third_sns_share.json";

    public static final String getCash = BaseURL + "/user/balance.json";
}
