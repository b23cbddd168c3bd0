/*
 * Describes one listed item as a serializable bundle of fields with paired accessors. It holds an
 * id, text, owner, images and cover, price and shipping data, counters for collections, comments
 * and views, flags, nested comments and videos. Equality rests on goods_id alone. This type holds
 * a list of GoodsComment, and GoodsComment points back through its goods field, so a comment and
 * its item can reference each other. Some boolean fields expose two getters under different names
 * that read the same field.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodListEntity implements Serializable{

    /**
     * A fixed serialization version: changing it makes streams written with the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -9126997321263148411L;
    /**
     * Matches on goods_id only: true when obj is a GoodListEntity whose goods_id equals this
     * non-null goods_id. Titles, prices and counters play no part, and a null goods_id always
     * gives false.
     */
    @Override
    public boolean equals(Object obj){
        return obj instanceof GoodListEntity &&
                this.goods_id != null &&
                this.goods_id.equals(((GoodListEntity)obj).getGoods_id());
    }

    private String goods_id;

    private String title;

    private String desc;

    private UserEntity user;

    /**
     * Images are typed as List, while the user and comment lists are ArrayList, so only setImages
     * accepts any List implementation.
     */
    private List<ImageCollection> images;

    private ImageCollection cover;
    /**
     * Package-private, unlike most fields here, so classes in this package can reach it without
     * the accessor.
     */
    ArrayList<UserEntity> invited_users;
    public ArrayList<UserEntity> getInvited_users() {
        return invited_users;
    }
    public void setInvited_users(ArrayList<UserEntity> invited_users) {
        this.invited_users = invited_users;
    }
    private String sale_price;

    /**
     * collected, collect_users and collect_count are set independently, and nothing keeps them in
     * step. For example, setCollected(true) leaves collect_count unchanged.
     */
    private boolean collected;

    private ArrayList<UserEntity> collect_users;

    private int collect_count;

    private int comment_count;

    private int view_count;

    private int status;
    SnsShareEntity sns_share_entity;
    private boolean is_seller;
    private boolean is_show_only;
    /**
     * is_video has only the is_video() getter, with no isIs_video form.
     */
    boolean is_video;
    ArrayList<GoodsComment> comments;
    private CategoryEntity category;
    private LocationEntity location;
    private boolean is_in_cart;

    /**
     * Shipping fee and sale price are strings, and shipping_type is a separate int code whose
     * values are not interpreted in this class.
     */
    private String shipping_fee;

    private int shipping_type;

    /**
     * images_count is stored on its own, so it can differ from images.size() when only one of them
     * is set.
     */
    int images_count;


    private String latest_response_time;

    ArrayList<VideoEntity> videos;

    public SnsShareEntity getSns_share_entity() {
        return sns_share_entity;
    }

    public void setSns_share_entity(SnsShareEntity sns_share_entity) {
        this.sns_share_entity = sns_share_entity;
    }

    public boolean is_video() {
        return is_video;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }

    public int getImages_count() {
        return images_count;
    }

    public void setImages_count(int images_count) {
        this.images_count = images_count;
    }

    public ArrayList<VideoEntity> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VideoEntity> videos) {
        this.videos = videos;
    }

    public ArrayList<GoodsComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<GoodsComment> comments) {
        this.comments = comments;
    }

    public boolean is_show_only() {
        return is_show_only;
    }

    public void setIs_show_only(boolean is_show_only) {
        this.is_show_only = is_show_only;
    }

    public int getShipping_type() {
        return shipping_type;
    }

    public void setShipping_type(int shipping_type) {
        this.shipping_type = shipping_type;
    }

    public LocationEntity getLocation() {
        return location;
    }

    public void setLocation(LocationEntity location) {
        this.location = location;
    }

    /**
     * Returns the same field as isIs_in_cart(), so the two getters always agree.
     */
    public boolean is_in_cart() {
        return is_in_cart;
    }

    /**
     * Returns the same field as isIs_seller().
     */
    public boolean is_seller() {
        return is_seller;
    }
    public String getGoods_id() {
        return goods_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLatest_response_time() {
        return latest_response_time;
    }

    public UserEntity getUser() {
        return user;
    }

    /**
     * Returns the stored list itself, so edits by the caller show up in this object.
     */
    public List<ImageCollection> getImages() {
        return images;
    }

    public boolean isCollected() {
        return collected;
    }

    public ArrayList<UserEntity> getCollect_users() {
        return collect_users;
    }

    public int getCollect_count() {
        return collect_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getView_count() {
        return view_count;
    }

    public int getStatus() {
        return status;
    }

    public boolean isIs_seller() {
        return is_seller;
    }

    public CategoryEntity getCategory() {
        return category;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLatest_response_time(String latest_response_time) {
        this.latest_response_time = latest_response_time;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public void setImages(List<ImageCollection> images) {
        this.images = images;
    }

    /**
     * The cover is set apart from images, and nothing requires it to be one of them.
     */
    public void setCover(ImageCollection cover) {
        this.cover = cover;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public void setCollect_users(ArrayList<UserEntity> collect_users) {
        this.collect_users = collect_users;
    }

    public void setCollect_count(int collect_count) {
        this.collect_count = collect_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIs_seller(boolean is_seller) {
        this.is_seller = is_seller;
    }

    public void setCategory(CategoryEntity category) {
        this.category = category;
    }

    public boolean isIs_in_cart() {
        return is_in_cart;
    }

    public void setIs_in_cart(boolean is_in_cart) {
        this.is_in_cart = is_in_cart;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public ImageCollection getCover() {
        return cover;
    }

}
