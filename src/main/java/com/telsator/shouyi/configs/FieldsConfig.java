/*
 * Holds text constants, each naming a set of record fields as comma-separated paths, either for
 * one object (for example address) or in a list form where every path starts with list[]. Inside a
 * path, a dot steps into a nested object and [] applies the following steps to each element of an
 * array. A call-like step such as middle(100x0) carries its argument in parentheses, kept exactly
 * as written. The class has no methods and no mutable state, and only good_comm is built from
 * another constant.
 */
package com.telsator.shouyi.configs;

/**
 * Every member is a public static final String set to a compile-time constant, so the compiler
 * copies each value into every class that reads it, and those classes must be recompiled after a
 * value here changes.
 */
public class FieldsConfig {


    /**
     * 添加求购字段
     */
    public static final String add_want = "want_id";
    /**
     * 购买的聊天商品字段
     */
    public static final String buy_chat_good = "goods_id";


    /**
     * 用户、全部界面的商品列表字段
     */

    public static final String goods_list = "list[].goods_id,list[].title,list[].desc,list[].latest_response_time," +
            "list[].user.fans_count,list[].user.uid,list[].user.nickname,list[].user.level.name,list[].user.level.background," +
            "list[].user.avatar.middle(150x0),list[].user.followed,list[].images[].middle()," +
            "list[].cover.middle(150x0),list[].collected,list[].collect_users[].uid,list[].collect_users[].avatar.middle(100x0)," +
            "list[].collect_count,list[].comment_count,list[].view_count," +
            "list[].sale_price,list[].shipping_fee,list[].status,list[].is_seller,list[].category.category_id,list[].category.name,list[].category.app_route,list[].category.icon.middle(320x0)," +
            "list[].location.address,list[].location.province,list[].location.city," +
            "list[].is_show_only,list[].shipping_type,list[].is_video,list[].images_count," +
            "list[].videos[].url,list[].videos[].cover,list[].videos[].play_count," +
            "list[].comments[].user.nickname,list[].comments[].content," +
            "list[].sns_share_entity.title,list[].sns_share_entity.text," +
            "list[].sns_share_entity.image_url,list[].sns_share_entity.link_url," +
            "list[].invited_users[].uid,list[].invited_users[].nickname";


    /**
     * A selector can be a single path: good_edit and buy_chat_good both consist of goods_id alone,
     * and add_want of want_id alone.
     */
    public static final String good_edit = "goods_id";
    /**
     * goods_id plus the same four share fields that shareEntity lists unprefixed; here they sit
     * under sns_share_entity.
     */
    public static final String send_good = "goods_id,sns_share_entity.title,sns_share_entity.text,sns_share_entity.image_url,sns_share_entity.link_url";


    /**
     * Single-goods form close to goods_list, without the list[] prefix. It adds is_in_cart, the
     * whole user.level beside its name and background, the nickname and introduce of
     * collect_users, and videos[].video_time. It leaves out images_count, comments and
     * location.address.
     */
    public static final String good = "goods_id,title,desc,is_in_cart,latest_response_time," +
            "user.fans_count,user.uid,user.nickname,user.level,user.level.name,user.level.background,user.avatar.middle(100x0),user.followed," +
            "images[].middle(),cover.middle(),collected,collect_users[].uid,collect_users[].nickname,collect_users[].introduce," +
            "collect_users[].avatar.middle(100x0),collect_count,comment_count,view_count,sale_price,shipping_fee," +
            "status,is_seller,category.category_id,category.name,category.app_route,category.icon.middle(100x0)," +
            "location.province,location.city,is_show_only,shipping_type,sns_share_entity.title,sns_share_entity.text,sns_share_entity.image_url,sns_share_entity.link_url,is_video,videos[].url," +
            "videos[].play_count,videos[].cover,videos[].video_time,invited_users[].uid,invited_users[].nickname";


    /**
     * 商品评论字段
     */
    public static final String goods_comment = "goods_comment_id";
    /**
     * 商品评论下一列表字段
     */
    public static final String goods_sub_comment = "list[].goods_comment_id,list[].create_time,list[].content," +
            "list[].user.uid,list[].user.nickname,list[].user.introduce,list[].user.avatar.middle(100x0)," +
            "list[].images[].middle(320x0),list[].reply_comment.goods_comment_id,list[].goods_id,list[].comment_count";


    /**
     * Concatenating two constants gives another constant, so the compiler folds this into one
     * string: the full goods_sub_comment text, then the praise fields, then each sub-comment field
     * under list[].sub_comments[]. The added text starts with a comma because goods_sub_comment
     * ends on comment_count without one; without it the join would read
     * comment_countlist[].praised, one merged path. Any edit to goods_sub_comment also changes
     * this value.
     */
    public static final String good_comm = goods_sub_comment +
            ",list[].praised,list[].praise_count" +
            ",list[].sub_comments[].goods_comment_id,list[].sub_comments[].create_time,list[].sub_comments[].content," +
            "list[].sub_comments[].user.uid,list[].sub_comments[].user.nickname,list[].sub_comments[].user.introduce," +
            "list[].sub_comments[].user.avatar.middle(100x0),list[].sub_comments[].images[].middle(320x0),list[].sub_comments[].reply_comment.goods_comment_id," +
            "list[].sub_comments[].goods_id,list[].sub_comments[].comment_count," +
            "list[].sub_comments[].praised,list[].sub_comments[].praise_count";


    /**
     * One wanted item with its holding records. Unlike want_list, it includes
     * holding_logs[].user.avatar and the holder's location.city, but not the item's own latitude,
     * longitude, district or address.
     */
    public static final String want = "want_id,title,desc,latest_response_time,user.uid,user.nickname,user.avatar.middle(100x0),images[].middle(320x0),cover.middle(320x0)," +
            "view_count,min_price,max_price,sale_price,shipping_fee," +
            "status,is_owner,is_holder,category.category_id,category.name,location.province,location.city," +
            "max_holding_count,holding_count,holding_logs[].user.uid,holding_logs[].user.nickname,holding_logs[].user.avatar.middle(100x0)," +
            "holding_logs[].user.location.city,holding_logs[].sale_price,holding_logs[].shipping_fee,holding_logs[].shipping_type,holding_logs[].create_time";

    /**
     * The four share fields alone and unprefixed, for a share record read on its own rather than
     * nested under sns_share_entity as in send_good, good and topice.
     */
    public static final String shareEntity = "title,text,image_url,link_url";


    /**
     * Only the id and name of each store category; User lists these two plus
     * store_categories[].desc.
     */
    public static final String UserTable = "store_categories[].category_id,store_categories[].name";

    /**
     * Six flat field names with no nesting and no list[] prefix.
     */
    public static final String weChatPayInfo = "partner_id,prepay_id,pack_age,nonce_str,time_stamp,sign";
    /**
     * Eight flat field names, likewise with no nesting and no list[] prefix.
     */
    public static final String alipayInfo = "partner,notify_url,out_trade_no,subject,seller_id,total_fee,body,it_b_pay";

    //    用户登录信息
    public static final String LoginUserInfo = "uid,im_token,is_admin,is_robot,location.province,location.city";


    //    用户信息
    public static final String User = "uid,create_time,gender,introduce,nickname,obtain_score," +
            "follow_count,praised_count,topic_comment_count,followed,bound_wechat,bound_qq," +
            "bound_sina,birthday,avatar.middle(100x0),phone,collect_topic_count,topic_count,fans_count,verified_type," +
            "rank,finish_order_count,store_categories[].category_id,store_categories[].name,store_categories[].desc,store_desc," +
            "location.latitude,location.longitude,location.province,location.city,location.district,location.address," +
            "is_set_pay_password,is_set_payment,balance,background_image.middle(),wait_for_balance,goods_praise_count,middle_praise_count,bad_praise_count," +
            "level.name,level.alias_name,level.background,is_friend";

    /**
     * 用户信息,作者信息
     */
    public static final String UserList = "list[].uid,list[].create_time,list[].gender,list[].introduce,list[].nickname,list[].obtain_score," +
            "list[].follow_count,list[].praised_count,list[].topic_comment_count,list[].followed,list[].bound_wechat,list[].bound_qq," +
            "list[].bound_sina,list[].birthday,list[].avatar.middle(100x0),list[].phone,list[].collect_topic_count,list[].topic_count,list[].fans_count,list[].verified_type," +
            "list[].rank,list[].store_desc,list[].store_categories[].category_id," +
            "list[].finish_order_count," +
            "list[].store_categories[].name,list[].store_categories[].desc";


    //    邀请用户信息
    public static final String InvitationUserInfo = "uid,nickname,invite_code,invite_count,is_invited," +
            "invite_obtainable_integral,invited_obtainable_integral," +
            "invite_sns_share_entity.title,invite_sns_share_entity.text,invite_sns_share_entity.image_url,invite_sns_share_entity.link_url";

    /**
     * Each list entry pairs an integral value and a finished flag with display fields such as
     * name, alias_name and icon.middle(150x0).
     */
    public static final String accumulate_info = "list[].name,list[].integral,list[].icon.middle(150x0),list[].app_route,list[].finished,list[].alias_name,list[].";

    //    晋级列表
    public static final String system_level_info = "list[].name,list[].alias_name,list[].background,list[].min_integral,list[].max_integral";

    //    晋级详情
    public static final String AccumulateUserinfo = "uid,level.name,level.alias_name,level.background,total_integral,exchengeable_integral,next_level_integral";

    /**
     * Besides uid, only the three is_*_push flags are listed; no other user fields are included.
     */
    public static final String MessageSetUser = "uid,is_want_publisher_push,is_want_holder_push,is_order_log_push";

    //    钱包用户信息
    public static final String WalletUserInfo = "uid," +
            "balance,is_set_payment,is_set_pay_password,phone,wait_for_balance";
    /**
     * IM通话用户信息
     */
    public static final String ImUserInfo = "uid,nickname,avatar.middle(100x0)";

    /**
     * 申请购买用户信息
     */
    public static final String ApplyBuyUser = "uid,avatar.middle(100x0)";

    /**
     * 举报用户信息
     */
    public static final String ReportUserInfo = "uid,nickname,avatar.middle(100x0),introduce,location.province,location.city";

    /**
     * 话题
     */
    public static final String topic_comment = "comment_id,create_time";

    /**
     * One topic with its author, tags, praise users, video and share fields. recommendTopice
     * repeats exactly these paths, each behind list[], so the two stay equal only if they are
     * edited together.
     */
    public static final String topice = "topic_id,title,content_html,summary,create_time,latest_response_time," +
            "is_top,is_best,author.uid,author.nickname,author.avatar.middle(100x0),cover.middle(320x0),view_count," +
            "comment_count,praised,collected,praise_users[].uid,praise_users[].nickname,praise_count," +
            "collect_count,video.url,video.cover,play_count,tags[].tag_id,tags[].name," +
            "tags[].icon.middle(320x0),tags[].desc,type,sns_share_entity.title,sns_share_entity.text,sns_share_entity.image_url,sns_share_entity.link_url";

    /**
     * Topic comments nest one level of sub_comments with a reduced set of fields: id, time,
     * content and user. The flags is_louzhu, comment_count, disliked, praise_count and praised are
     * listed only at the top level.
     */
    public static final String topic_commentList = "list[].comment_id,list[].create_time,list[].content," +
            "list[].user.uid,list[].user.nickname,list[].user.avatar.middle(100x0)," +
            "list[].sub_comments[].comment_id,list[].sub_comments[].create_time,list[].sub_comments[].content," +
            "list[].sub_comments[].user.uid,list[].sub_comments[].user.nickname,list[].sub_comments[].user.avatar.middle(100x0),list[].is_louzhu,list[].comment_count,list[].disliked," +
    "list[].praise_count,list[].praised";

    /**
     * Each hot section has only a name, a route and image.middle() with empty parentheses, while
     * most image paths here give an argument such as 320x0.
     */
    public static final String hot_section = "list[].name,list[].app_route,list[].image.middle()";

    /**
     * Same paths in the same order as goods_list, with one addition: list[].videos[].video_time
     * after videos[].play_count.
     */
    public static final String Home_All_Fragment_Good_List = "list[].goods_id,list[].title,list[].desc,list[].latest_response_time," +
            "list[].user.fans_count,list[].user.uid,list[].user.nickname,list[].user.level.name,list[].user.level.background," +
            "list[].user.avatar.middle(150x0),list[].user.followed,list[].images[].middle()," +
            "list[].cover.middle(150x0),list[].collected,list[].collect_users[].uid,list[].collect_users[].avatar.middle(100x0)," +
            "list[].collect_count,list[].comment_count,list[].view_count," +
            "list[].sale_price,list[].shipping_fee,list[].status,list[].is_seller,list[].category.category_id," +
            "list[].category.name,list[].category.app_route,list[].category.icon.middle(320x0),list[].location.address," +
            "list[].location.province,list[].location.city," +
            "list[].is_show_only,list[].shipping_type,list[].is_video,list[].images_count,list[].videos[].url,list[].videos[].cover,list[].videos[].play_count,list[].videos[].video_time," +
            "list[].comments[].user.nickname,list[].comments[].content,list[].sns_share_entity.title,list[].sns_share_entity.text," +
            "list[].sns_share_entity.image_url,list[].sns_share_entity.link_url,list[].invited_users[].uid,list[].invited_users[].nickname";

    /**
     * A much shorter goods list than goods_list, with no price, status, category, images, videos,
     * comments or share fields. The cover uses the 320x0 argument instead of 150x0.
     */
    public static final String Home_News_Fragment_goods_list = "list[].goods_id,list[].title,list[].desc,list[].user.fans_count,list[].user.uid,list[].user.nickname,list[].user.avatar.middle(150x0)," +
            "list[].user.followed,list[].cover.middle(320x0),list[].collected,list[].collect_count,list[].comment_count,list[].view_count," +
            "list[].is_seller,list[].location.address,list[].location.province,list[].location.city," +
            "list[].is_show_only,list[].is_video";


    /**
     * List form of want that adds the location's latitude, longitude, district and address. Each
     * holding_logs entry keeps only the holder's uid and nickname, plus price, fee, shipping type
     * and time.
     */
    public static final String want_list = "list[].want_id,list[].title,list[].desc,list[].latest_response_time,list[].user.uid," +
            "list[].user.nickname,list[].user.avatar.middle(100x0),list[].images[].middle(320x0),list[].cover.middle(320x0),list[].view_count,list[].min_price," +
            "list[].max_price,list[].sale_price,list[].shipping_fee," +
            "list[].status,list[].is_owner,list[].is_holder,list[].category.category_id,list[].category.name," +
            "list[].location.latitude,list[].location.longitude,list[].location.province," +
            "list[].location.city,list[].location.district,list[].location.address,list[].max_holding_count,list[].holding_count," +
            "list[].holding_logs[].user.uid,list[].holding_logs[].user.nickname," +
            "list[].holding_logs[].sale_price,list[].holding_logs[].shipping_fee," +
            "list[].holding_logs[].shipping_type,list[].holding_logs[].create_time";

    /**
     * Message group entries keyed by want_id; OrderMessageGroup uses the same other field names
     * but is keyed by order_id.
     */
    public static final String want_message_groups = "list[].want_id,list[].name,list[].icon.middle(320x0),list[].desc,list[].latest_response_time,list[].app_route,list[].price";

    /**
     * Order-keyed counterpart of want_message_groups, with its paths in a different order.
     */
    public static final String OrderMessageGroup = "list[].order_id,list[].name,,list[].price,list[].icon.middle(320x0),list[].latest_response_time,list[].desc,list[].app_route";


    /**
     * Each list entry has the same eight fields as address, behind list[].
     */
    public static final String address_list = "list[].address_id,list[].name,list[].phone,list[].province,list[].city,list[].district,list[].detail,list[].is_default";
    /**
     * One address record, with is_default beside the location parts province, city, district and
     * detail.
     */
    public static final String address = "address_id,name,phone,province,city,district,detail,is_default";

    /**
     * Users with a preview of their recent goods: for each one, its goods_id, its cover at the
     * 100x0 argument and its is_video flag.
     */
    public static final String UserList_StrongMan = "list[].uid,list[].nickname,list[].avatar.middle(100x0),list[].is_friend,list[].level.name,list[].level.background," +
            "list[].followed,list[].location.province,list[].location.city,list[].recent_goods[].goods_id,list[].recent_goods[].cover.middle(100x0),list[].recent_goods[].is_video";
    /**
     * The smallest user list here: id, nickname and avatar only.
     */
    public static final String UserList_Black = "list[].uid,list[].nickname,list[].avatar.middle(100x0)";
    /**
     * Adds introduce and the follow state (followed, is_friend) to the minimal user fields.
     */
    public static final String UserList_Care = "list[].uid,list[].introduce,list[].nickname,list[].avatar.middle(100x0),list[].followed,list[].is_friend";
    /**
     * Unlike the other UserList_ variants, it lists level.alias_name and praised_count.
     */
    public static final String UserList_Search = "list[].uid,list[].nickname,list[].avatar.middle(100x0),list[].level.name,list[].level.alias_name,list[].level.background,list[].praised_count,list[].is_friend,list[].followed";


    /**
     * Here image is a plain path with no middle(...) step, and width and height are separate
     * fields.
     */
    public static final String bannear = "list[].banner_id,list[].image,list[].app_route,list[].width,list[].height";
    /**
     * One flat payment account record with four fields.
     */
    public static final String Payment = "payment_id,account,name,platform";

    /**
     * Three nested levels: each list entry has cities[], and each city has areas[]. Every level
     * has area_code and name, and only the city level adds diallingCode.
     */
    public static final String area = "list[].area_code,list[].name,list[].cities[].area_code,list[].cities[].name,list[].cities[].diallingCode,list[].cities[].areas[].area_code,list[].cities[].areas[].name";

    /**
     * Consists of token alone; LoginUserInfo separately includes im_token among its login fields.
     */
    public static final String im_token = "token";


    /**
     * Two-level category tree in which each category and each sub_categories[] element list the
     * same five fields: id, name, icon, image and collected.
     */
    public static final String categoryList = "list[].category_id,list[].name,list[].icon.middle(320x0),list[].image.middle(320x0),list[].collected,list[].sub_categories[].category_id,list[].sub_categories[].name,list[].sub_categories[].icon.middle(320x0),list[].sub_categories[].image.middle(320x0),list[].sub_categories[].collected";
    /**
     * One category with sections[], each holding questions[] with answers[] and correct_answers[],
     * both sharing answer_id, title, desc and image. sections[].sub_sections[] repeat the section
     * and question paths one level deeper, and no path here goes below that level. A change to a
     * question field needs the same change in both the sections[].questions[] run and the
     * sections[].sub_sections[].questions[] run to keep the two levels alike.
     */
    public static final String category = "category_id,name,icon.middle(320x0),image.middle(320x0),collected,latest_viewed_section_id," +
            "is_sub_category,total_score,obtain_score,schedule,app_route," +
            "sub_categories[].category_id,sub_categories[].name,sub_categories[].icon.middle(320x0),sub_categories[].image.middle(320x0),sub_categories[].collected," +
            "sections[].section_id,sections[].title,sections[].content_html,sections[].collected," +
            "sections[].questions[].question_id,sections[].questions[].title," +
            "sections[].questions[].answers[].answer_id,sections[].questions[].answers[].title," +
            "sections[].questions[].answers[].desc,sections[].questions[].answers[].image.middle(320x0)," +
            "sections[].questions[].correct_answers[].answer_id,sections[].questions[].correct_answers[].title,sections[].questions[].correct_answers[].desc," +
            "sections[].questions[].correct_answers[].image.middle(320x0),sections[].questions[].answer_desc,sections[].questions[].score," +
            "sections[].questions[].status,sections[].questions[].collected," +
            "sections[].sub_sections[].section_id,sections[].sub_sections[].title,sections[].sub_sections[].content_html,sections[].sub_sections[].collected," +
            "sections[].sub_sections[].questions[].question_id,sections[].sub_sections[].questions[].title," +
            "sections[].sub_sections[].questions[].answers[].answer_id,sections[].sub_sections[].questions[].answers[].title," +
            "sections[].sub_sections[].questions[].answers[].desc,sections[].sub_sections[].questions[].answers[].image.middle(320x0)," +
            "sections[].sub_sections[].questions[].correct_answers[].answer_id,sections[].sub_sections[].questions[].correct_answers[].title,sections[].sub_sections[].questions[].correct_answers[].desc," +
            "sections[].sub_sections[].questions[].correct_answers[].image.middle(320x0),sections[].sub_sections[].questions[].answer_desc,sections[].sub_sections[].questions[].score," +
            "sections[].sub_sections[].questions[].status,sections[].sub_sections[].questions[].collected";
    /**
     * Activity entries with post_count_today, the posting users' id, nickname and avatar, a route
     * and post_user_count.
     */
    public static final String activity_list = "list[].activity_id,list[].name,list[].desc,list[].images[].middle(),list[].post_count_today," +
            "list[].post_users[].uid,list[].post_users[].nickname,list[].post_users[].avatar.middle(100x0),list[].app_route,list[].post_user_count";

    /**
     * Same paths as topice, in the same order, each behind list[].
     */
    public static final String recommendTopice = "list[].topic_id,list[].title,list[].content_html,list[].summary,list[].create_time,list[].latest_response_time," +
            "list[].is_top,list[].is_best,list[].author.uid,list[].author.nickname,list[].author.avatar.middle(100x0),list[].cover.middle(320x0),list[].view_count," +
            "list[].comment_count,list[].praised,list[].collected,list[].praise_users[].uid,list[].praise_users[].nickname,list[].praise_count," +
            "list[].collect_count,list[].video.url,list[].video.cover,list[].play_count,list[].tags[].tag_id,list[].tags[].name," +
            "list[].tags[].icon.middle(320x0),list[].tags[].desc,list[].type,list[].sns_share_entity.title,list[].sns_share_entity.text,list[].sns_share_entity.image_url,list[].sns_share_entity.link_url";

    /**
     * Each evaluation embeds part of its order. Both want title and cover and goods[] title and
     * cover are listed next to order.type, followed by one level of sub_evaluates[] with their own
     * id, time, content, images and reply flag.
     */
    public static final String order_evaluate_info = "list[].order_evaluate_id,list[].create_time,list[].content,list[].user.uid,list[].user.nickname,list[].user.avatar.middle(100x0)," +
            "list[].user.rank,list[].images[].middle(320x0),list[].evaluate_count," +
            "list[].comprehensive_score,list[].order.order_id,list[].order.arrival_time,list[].order.type,list[].order.want.title,list[].order.want.cover.middle(320x0),list[].order.goods[].title," +
            "list[].order.goods[].cover.middle(320x0),list[].order.is_seller,list[].is_seller_review,list[].is_buyer_review,list[].is_seller_reply," +
            "list[].sub_evaluates[].order_evaluate_id,list[].sub_evaluates[].create_time,list[].sub_evaluates[].content,list[].sub_evaluates[].images[].middle(320x0),list[].sub_evaluates[].is_seller_reply";

    /**
     * A shorter evaluation list with user, score and order id, and no images, review flags or
     * sub_evaluates.
     */
    public static final String order_comment_list = "list[].order_evaluate_id,list[].create_time,list[].content,list[].user.uid,list[].user.nickname,list[].user.avatar.middle(100x0)," +
            "list[].comprehensive_score,list[].content,list[].order.order_id";

    /**
     * Cart groups: each list entry has a title, an icon and goods_count, then its goods[] with
     * price, fee, cover, status, counts, user and category.
     */
    public static final String shopping_cart = "list[].title,list[].icon.middle(320x0),list[].goods_count,list[].goods[].goods_id,list[].goods[].title," +
            "list[].goods[].desc,list[].goods[].sale_price,list[].goods[].shipping_fee,list[].goods[].cover.middle(320x0),list[].goods[].status,list[].goods[].comment_count,list[].goods[].view_count,list[].goods[].user.uid," +
            "list[].goods[].user.nickname,list[].goods[].user.avatar.middle(320x0),list[].goods[].category.category_id,list[].goods[].category.name,";

    /**
     * Only the title of each cart entry, a subset of shopping_cart.
     */
    public static final String cart_list = "list[].title";

    /**
     * One full order with its parties, timestamps, prices, shipping address, refund record with
     * images and times, goods[], want, logistics_logs[] and review flags. As in order_list, both
     * goods[] and want are listed beside type.
     */
    public static final String order = "order_id,order_sn,seller.uid,seller.nickname,buyer.uid,buyer.nickname,create_time,pay_time," +
            "shipping_time,arrival_time,refund_time,status,status_tip,shipment_fee,goods_price,pay_price,shipping_address.name," +
            "shipping_address.phone,shipping_address.province,shipping_address.city,shipping_address.district,shipping_address.detail," +
            "remark,is_seller,refund.refund_service_id,refund.refund_service,refund.refund_reason,refund.refund_amount,refund.refund_remark," +
            "refund.refund_images[].middle(320x0),refund.status,refund.create_time,refund.refuse_time,refund.cancel_time," +
            "refund.agree_time,refund.return_time,refund.finish_time,refund.order.order_id," +
            "goods[].goods_id,goods[].cover.middle(320x0),goods[].title,goods[].desc," +
            "type,want.want_id,want.title,want.cover.middle(320x0),want.sale_price,want.shipping_fee,want.shipping_type," +
            "logistics_logs[].content,logistics_logs[].time" +
            ",shipping_type,is_removable,is_seller_review,is_buyer_review";

    /**
     * refuse_reason_list, reportReasons and cart_list all consist of list[].title alone.
     */
    public static final String refuse_reason_list = "list[].title";
    /**
     * Three fields of an evaluation record: id, create_time and content.
     */
    public static final String commit_score = "order_evaluate_id,create_time,content";
    /**
     * Order list in which each order carries its refund state (refund_id, refund_service_id,
     * is_removable, status) instead of the refund times and images that order lists.
     */
    public static final String order_list = "list[].order_id,list[].goods_price,list[].pay_price," +
            "list[].goods[].cover.middle(320x0),list[].goods[].title," +
            "list[].status,list[].shipping_address.name,list[].shipping_address.phone," +
            "list[].shipping_address.province,list[].shipping_address.city,list[].shipping_address.district,list[].shipping_address.detail," +
            "list[].type,list[].want.want_id,list[].want.title,list[].want.cover.middle(320x0)," +
            "list[].want.sale_price,list[].want.shipping_fee,list[].want.shipping_type," +
            "list[].is_removable,list[].is_seller_review,list[].is_buyer_review," +
            "list[].refund.refund_id,list[].refund.refund_service_id,list[].refund.is_removable,list[].refund.status";

    /**
     * Logistics of one order: its log lines with content and time, and the logistics record's id,
     * name, icon and phone.
     */
    public static final String order_logistics = "order_id,logistics_logs[].content,logistics_logs[].time,logistics.logistics_id,logistics.name," +
            "logistics.icon.middle(320x0),logistics.phone";

    /**
     * Each refund service with its name and the titles of its reasons[].
     */
    public static final String quit_type = "list[].refund_service_id,list[].name,list[].reasons[].title";
    /**
     * Here icon is a plain path without a middle(...) step, unlike most icons in this class.
     */
    public static final String customer_service = "list[].name,list[].contact,list[].icon,list[].type";
    public static final String order_quit_apply = "order_id,pay_price,shipment_fee";


    /**
     * Complaint reasons carry an id beside the title, unlike the title-only reason lists.
     */
    public static final String complaint_reasons = "list[].complaint_reason_id,list[].title";

    /**
     * System message entries: sender, content, type and a reference with its own text, desc, image
     * and route. They also carry two show flags, each beside the id it goes with (chat_obj_id,
     * appeal_obj_id).
     */
    public static final String systemNews = "list[].sender.uid,list[].sender.nickname,list[].sender.avatar.middle(100x0),list[].content," +
            "list[].app_route,list[].create_time,list[].type," +
            "list[].reference.text,list[].reference.desc,list[].reference.image,list[].reference.app_route," +
            "list[].chat_button_show," +
            "list[].appeal_button_show,list[].chat_obj_id,list[].appeal_obj_id";

    /**
     * Six unread counters on one flat record, with no list[] prefix.
     */
    public static final String unread_system_news_count = "unread_system_message_count,unread_order_count,unread_comment_count,unread_praise_count,unread_want_count,unread_follow_count";

    /**
     * activity_references[] entries with name, route, an icon at the 100x0 argument and is_video,
     * next to a top-level app_route.
     */
    public static final String activity_info = "app_route,activity_references[].name," +
            "activity_references[].app_route," +
            "activity_references[].icon.middle(100x0),activity_references[].is_video";

    public static final String reportReasons = "list[].title";

    /**
     * Refund service entries with the order nested inside: buyer, seller uid, goods[], want,
     * pay_price, is_seller and type.
     */
    public static final String customer_services = "list[].refund_service_id,list[].refund_amount,list[].status,list[].order.order_id,list[].order.buyer.nickname," +
            "list[].order.buyer.avatar.middle(100x0),list[].order.buyer.uid," +

            "list[].order.goods[].goods_id,list[].order.goods[].title,list[].order.goods[].desc,list[].order.goods[].cover.middle(320x0)," +
            "list[].order.pay_price,list[].order.is_seller,list[].order.seller.uid,list[].order.buyer.uid," +
            "list[].order.type,list[].order.want.title,list[].order.want.desc,list[].order.want.want_id,list[].order.want.cover.middle(320x0)";

    /**
     * Order log lines: operator, is_operator flag, time, title, desc, route and notice.
     */
    public static final String order_logs = "list[].operator.nickname,list[].operator.uid,list[].is_operator,list[].create_time,list[].title,list[].desc,list[].app_route,list[].notice";

    /**
     * One image tag with top and left values and is_deviate_left; img_tag_list lists the same five
     * fields behind list[].
     */
    public static final String img_tag = "tag_id,tag_name,top,left,is_deviate_left";
    public static final String img_tag_list = "list[].tag_id,list[].tag_name,list[].top,list[].left,list[].is_deviate_left";

    /**
     * Logistics companies with the same id, name, icon and phone that order_logistics lists under
     * logistics.
     */
    public static final String express_company = "list[].logistics_id,list[].name,list[].icon.middle(320x0),list[].phone";

}
