/*
 * Holds a user's profile, social counters, account flags, invite and integral figures, store
 * details and push switches as plain fields with getters and setters. Apart from equals, no method
 * computes anything: each getter returns the last value set. Users are matched by uid alone. The
 * class is Serializable and does not extend BaseEntity, so its whole field set travels together
 * through Java serialization.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class UserEntity implements Serializable {
    /**
     * Fixed serialization version: data written earlier stays readable as long as this value and
     * the field types stay compatible. Changing it makes older serialized users fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7130497751833270325L;

    @Override
    public boolean equals(Object obj) {
        // True only when obj is a UserEntity, this uid is non-null, and both uids are equal
        // strings; nicknames, counters and flags are ignored. A user whose own uid is null
        // therefore equals no object. The other side's uid may be null, since String.equals(null)
        // returns false.
        return obj instanceof UserEntity && this.uid != null && uid.equals(((UserEntity) obj).getUid());
    }

    private int age;
    private String uid;
    /**
     * birthday is a double, not a date type; any conversion to a calendar date is left to callers.
     */
    private double birthday;
    private int gender;
    private String nickname;
    private String introduce;
    private ImageCollection avatar;
    private String phone;

    //关注数
    private int follow_count;
    //被点赞数
    private int praised_count;
    //评论数
    private int topic_comment_count;
    //是否关注
    private boolean followed;
    //是否绑定微信
    private boolean bound_wechat;
    //是否绑定qq
    private boolean bound_qq;
    //是否绑定新浪
    private boolean bound_sina;
    /**
     * is_admin and is_robot are public, so they can be read or written directly as well as through
     * is_admin()/setIs_admin and is_robot()/setIs_robot. Both routes touch the same field.
     */
    public boolean is_admin;
    public boolean is_robot;

    /**
     * Returns the stored list itself rather than a copy, so a caller's edits to it show up in this
     * user.
     */
    public ArrayList<GoodListEntity> getRecent_goods() {
        return recent_goods;
    }

    public void setRecent_goods(ArrayList<GoodListEntity> recent_goods) {
        this.recent_goods = recent_goods;
    }

    ArrayList<GoodListEntity> recent_goods;

    /**
     * Boolean readers here use the is_xxx() form while setters use setIs_xxx, so a reader's name
     * is the field name followed by parentheses.
     */
    public boolean is_in_black() {
        return is_in_black;
    }

    public void setIs_in_black(boolean is_in_black) {
        this.is_in_black = is_in_black;
    }

    boolean is_in_black;

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    String invite_code; //邀请码
    /**
     * invite_count is an int count, separate from the integral figures below; nothing here ties
     * the two together.
     */
    int invite_count; //邀请的用户数量

    public int getInvite_count() {
        return invite_count;
    }

    public void setInvite_count(int invite_count) {
        this.invite_count = invite_count;
    }

    public boolean is_invited() {
        return is_invited;
    }

    public void setIs_invited(boolean is_invited) {
        this.is_invited = is_invited;
    }

    public boolean is_friend() {
        return is_friend;
    }

    public void setIs_friend(boolean is_friend) {
        this.is_friend = is_friend;
    }

    boolean is_invited;  //是否被邀请
    boolean is_friend;

    public boolean is_robot() {
        return is_robot;
    }

    public void setIs_robot(boolean is_robot) {
        this.is_robot = is_robot;
    }

    public boolean is_admin() {
        return is_admin;
    }

    public void setIs_admin(boolean is_admin) {
        this.is_admin = is_admin;
    }

    //经验值
    private double obtain_score;
    /**
     * rank and obtain_score are doubles with no range enforced.
     */
    private double rank;

    public SnsShareEntity getInvite_sns_share_entity() {
        return invite_sns_share_entity;
    }

    public void setInvite_sns_share_entity(SnsShareEntity invite_sns_share_entity) {
        this.invite_sns_share_entity = invite_sns_share_entity;
    }

    SnsShareEntity invite_sns_share_entity;  //分享内容
    public int getInvite_obtainable_integral() {
        return invite_obtainable_integral;
    }

    public void setInvite_obtainable_integral(int invite_obtainable_integral) {
        this.invite_obtainable_integral = invite_obtainable_integral;
    }

    /**
     * The two invite integrals are ints, while total_integral, exchengeable_integral and
     * next_level_integral below are doubles, so mixing them in arithmetic widens the ints to
     * double.
     */
    int invite_obtainable_integral;  //邀请好友获得的权益积分


    //被邀请获得的积分
    public int getInvited_obtainable_integral() {
        return invited_obtainable_integral;
    }

    public void setInvited_obtainable_integral(int invited_obtainable_integral) {
        this.invited_obtainable_integral = invited_obtainable_integral;
    }

    int invited_obtainable_integral;

    //绑定平台标识
    private int loginType;
    //背景图
    ImageCollection background_image;
    /**
     * verified_type is a string, not a numeric code, and its values are not checked here.
     */
    private String verified_type;
    private String verified_desc;
    //位置
    private LocationEntity location;
    /**
     * create_time is a boxed Double, unlike birthday, so it can be null. Unboxing the result of
     * getCreate_time() into a double while it is unset throws NullPointerException.
     */
    private Double create_time;
    //完成订单数
    int finish_order_count;
    //店铺分类
    ArrayList<CategoryEntity> store_categories;
    //店铺说明
    String store_desc;

    public double getTotal_integral() {
        return total_integral;
    }

    public void setTotal_integral(double total_integral) {
        this.total_integral = total_integral;
    }

    double total_integral;

    public double getExchengeable_integral() {
        return exchengeable_integral;
    }

    public void setExchengeable_integral(double exchengeable_integral) {
        this.exchengeable_integral = exchengeable_integral;
    }

    double exchengeable_integral;

    public double getNext_level_integral() {
        return next_level_integral;
    }

    public void setNext_level_integral(double next_level_integral) {
        this.next_level_integral = next_level_integral;
    }

    double next_level_integral;

    public LevelEntity getLevel() {
        return level;
    }

    public void setLevel(LevelEntity level) {
        this.level = level;
    }

    LevelEntity level;


    //是否签到
    boolean is_daily_sign;
    /**
     * im_token is a plain string with a getter and setter. As a field of a Serializable class, it
     * is written out with the rest of the user during serialization.
     */
    String im_token;

    public boolean is_daily_sign() {
        return is_daily_sign;
    }

    public void setIs_daily_sign(boolean is_daily_sign) {
        this.is_daily_sign = is_daily_sign;
    }

    public String getIm_token() {
        return im_token;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    //商品好评数
    int goods_praise_count;
    //商品差评数
    int bad_praise_count;
    //商品中评数
    int middle_praise_count;

    /**
     * balance and wait_for_balance are strings, so sums or comparisons need the caller to parse
     * them first.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    String balance;

    public String getWait_for_balance() {
        return wait_for_balance;
    }

    public void setWait_for_balance(String wait_for_balance) {
        this.wait_for_balance = wait_for_balance;
    }

    String wait_for_balance; //待入账余额

    /**
     * The three praise counts are independent ints; nothing here keeps them consistent with
     * finish_order_count or with any total.
     */
    public int getGoods_praise_count() {
        return goods_praise_count;
    }

    public void setGoods_praise_count(int goods_praise_count) {
        this.goods_praise_count = goods_praise_count;
    }

    public int getBad_praise_count() {
        return bad_praise_count;
    }

    public void setBad_praise_count(int bad_praise_count) {
        this.bad_praise_count = bad_praise_count;
    }

    public int getMiddle_praise_count() {
        return middle_praise_count;
    }

    public void setMiddle_praise_count(int middle_praise_count) {
        this.middle_praise_count = middle_praise_count;
    }

    //是否设置支付密码、支付方式
    boolean is_set_pay_password;
    /**
     * Both pay flags default to false until set, so a user that was never filled reads as having
     * neither a pay password nor a payment method.
     */
    boolean is_set_payment;

    //推送开关
    boolean is_want_publisher_push;
    /**
     * The three push switches also default to false and change only through their setters.
     */
    boolean is_want_holder_push;
    boolean is_order_log_push;

    /**
     * is_set_pay_password() and isIs_set_pay_password() below read the same field, as do
     * is_set_payment() and isIs_set_payment(). Only setIs_set_pay_password and setIs_set_payment
     * write them.
     */
    public boolean is_set_pay_password() {
        return is_set_pay_password;
    }

    public boolean is_set_payment() {
        return is_set_payment;
    }

    public boolean is_want_publisher_push() {
        return is_want_publisher_push;
    }

    public void setIs_want_publisher_push(boolean is_want_publisher_push) {
        this.is_want_publisher_push = is_want_publisher_push;
    }

    public boolean is_want_holder_push() {
        return is_want_holder_push;
    }

    public void setIs_want_holder_push(boolean is_want_holder_push) {
        this.is_want_holder_push = is_want_holder_push;
    }

    public boolean is_order_log_push() {
        return is_order_log_push;
    }

    public void setIs_order_log_push(boolean is_order_log_push) {
        this.is_order_log_push = is_order_log_push;
    }

    public LocationEntity getLocation() {
        return location;
    }

    public void setLocation(LocationEntity location) {
        this.location = location;
    }

    public ImageCollection getBackground_image() {
        return background_image;
    }

    public void setBackground_image(ImageCollection background_image) {
        this.background_image = background_image;
    }

    public double getRank() {
        return rank;
    }

    public void setRank(double rank) {
        this.rank = rank;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public double getObtain_score() {
        return obtain_score;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public int getPraised_count() {
        return praised_count;
    }

    public int getTopic_comment_count() {
        return topic_comment_count;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isBound_wechat() {
        return bound_wechat;
    }

    public boolean isBound_qq() {
        return bound_qq;
    }

    public boolean isBound_sina() {
        return bound_sina;
    }

    public void setObtain_score(double obtain_score) {
        this.obtain_score = obtain_score;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public void setPraised_count(int praised_count) {
        this.praised_count = praised_count;
    }

    public void setTopic_comment_count(int topic_comment_count) {
        this.topic_comment_count = topic_comment_count;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setBound_wechat(boolean bound_wechat) {
        this.bound_wechat = bound_wechat;
    }

    public void setBound_qq(boolean bound_qq) {
        this.bound_qq = bound_qq;
    }

    public void setBound_sina(boolean bound_sina) {
        this.bound_sina = bound_sina;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Double getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Double create_time) {
        this.create_time = create_time;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public double getBirthday() {
        return birthday;
    }

    public void setBirthday(double birthday) {
        this.birthday = birthday;
    }

    public ImageCollection getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageCollection avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    //收藏话题数
    private int collect_topic_count;

    public int getCollect_topic_count() {
        return collect_topic_count;
    }

    public void setCollect_topic_count(int collect_topic_count) {
        this.collect_topic_count = collect_topic_count;
    }

    //用户发布的话题数
    private int topic_count;

    //粉丝数
    private int fans_count;

    public int getTopic_count() {
        return topic_count;
    }

    public void setTopic_count(int topic_count) {
        this.topic_count = topic_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public String getVerified_type() {
        return verified_type;
    }

    public void setVerified_type(String verified_type) {
        this.verified_type = verified_type;
    }

    public String getVerified_desc() {
        return verified_desc;
    }

    public void setVerified_desc(String verified_desc) {
        this.verified_desc = verified_desc;
    }

    public int getFinish_order_count() {
        return finish_order_count;
    }

    public void setFinish_order_count(int finish_order_count) {
        this.finish_order_count = finish_order_count;
    }

    /**
     * Returns the stored category list itself, so adding or removing entries through it changes
     * this user.
     */
    public ArrayList<CategoryEntity> getStore_categories() {
        return this.store_categories;
    }

    public void setStore_categories(ArrayList<CategoryEntity> store_categories) {
        this.store_categories = store_categories;
    }

    public String getStore_desc() {
        return store_desc;
    }

    public void setStore_desc(String store_desc) {
        this.store_desc = store_desc;
    }


    public boolean isIs_set_pay_password() {
        return is_set_pay_password;
    }

    public void setIs_set_pay_password(boolean is_set_pay_password) {
        this.is_set_pay_password = is_set_pay_password;
    }

    public boolean isIs_set_payment() {
        return is_set_payment;
    }

    public void setIs_set_payment(boolean is_set_payment) {
        this.is_set_payment = is_set_payment;
    }

}
