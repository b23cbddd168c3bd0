/*
 * Declares the app's stored settings for AndroidAnnotations, which generates a typed preferences
 * class from these methods. Each method names one entry, and its annotation, if any, sets the
 * default. Entries cover login and user profile, first-visit flags for screens, search histories,
 * post labels, unread-message markers, and reading options such as text size and day/night mode.
 * ActivityRouteUtil writes add_good_is_good and good_label through ProjectApplication.myPrefs.
 */
package com.telsator.shouyi.utils;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * UNIQUE scope keeps one preference file for the whole app, named after this interface, rather
 * than one per activity.
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface HS_Prefs {

    //版本号
    String release_version();

    //id
    String userId();

    //token
    String im_token();

    @DefaultBoolean(true)
    boolean is_first_good_idle();

    /*****************************************************************************/

    /**
     * 用户相关信息
     **/
    //用户头像自定义地址
    String userAvatarUrl();
    //是否已登录
    boolean is_login();
    //是否是后台账号
    boolean is_admin();
    //是否是机器人账号
    boolean is_robot();
    //用户所在地
    String provice_city_json();
    String userinfo_province();
    String userinfo_city();
    //用来记录是否已经更新过分类信息
    boolean isRefreshCategoryInfo();

    /**
     * 页面相关
     **/
    //是否是第一次进入该页面
    @DefaultBoolean(true)
    boolean is_first_home_page();

    @DefaultBoolean(true)
    boolean is_first_info_page();

    @DefaultBoolean(true)
    boolean is_first_me_page();

    //是否已发过帖
    @DefaultBoolean(false)
    boolean before_add_goods();

    @DefaultBoolean(true)
    boolean is_first_menu_page();

    //搜索逻辑
    String shop_search_histroy();
    String info_search_histroy();
    String good_search_histroy();

    //发布商品标签
    @DefaultBoolean(false)
    boolean add_good_is_good();
    /**
     * Both posting routes in ActivityRouteUtil write this label, while add_good_is_good above is
     * written only by the picture route.
     */
    String good_label();

    @DefaultBoolean(true)
    boolean is_first_add_lable();


    /**
     * 侧边栏
     **/

    //新消息提示红点
    @DefaultBoolean(false)
    boolean have_msg_tab_chat_news();
    @DefaultBoolean(false)
    boolean have_order_news();
    @DefaultBoolean(false)
    boolean have_zan_news();
    @DefaultBoolean(false)
    boolean have_comment_news();
    @DefaultBoolean(false)
    boolean have_unread_follow_news();
    boolean isImOtherLogin();

    //是否是第一次启动
    @DefaultBoolean(true)
    boolean is_first_install();
    //首页关注和系统消息
    @DefaultBoolean(false)
    boolean have_applybuy_seller_news();
    @DefaultBoolean(false)
    boolean have_applybuy_buyer_news();
    @DefaultBoolean(false)
    boolean have_system_msg_news();

    @DefaultBoolean(true)
    boolean is_first_choose_buyer_seller();

    @DefaultBoolean(true)
    boolean is_first_send_note();

    @DefaultBoolean(true)
    boolean news_switch();
    //未读消息
    @DefaultInt(0)
    int unread_chat_news_num();

    //文章字体大小
    @DefaultInt(16)
    int textSize();

    //首页日夜间模式
    @DefaultString("day")
    String DayNight();

    @DefaultInt(0)
    int position();

    @DefaultString("")
    String web_view_title();

    String device_id();
}
