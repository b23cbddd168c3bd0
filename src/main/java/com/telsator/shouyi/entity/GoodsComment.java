/*
 * Represents one comment on an item as a serializable tree node. It can hold a list of
 * sub-comments of the same type, a single reply_comment it answers, the item it belongs to,
 * images, and praise data. equals and hashCode both key on goods_comment_id, so comments work in
 * hash-based sets and maps as long as the id stays fixed after insertion. goods_id has a getter
 * but no setter in this class.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;
import java.util.List;

public class GoodsComment implements Serializable{
    /**
     * True only when obj is a GoodsComment and this non-null goods_comment_id equals the other's.
     * A null id always gives false.
     */
    @Override
    public boolean equals(Object obj){
        return obj instanceof GoodsComment &&
                this.goods_comment_id != null &&
                this.goods_comment_id.equals(((GoodsComment)obj).getGoods_comment_id());
    }

    /**
     * Keeps hashing consistent with equals. Two comments with id "c7" both hash to
     * "c7".hashCode(). With a null id equals never holds, so falling back to the Object identity
     * hash breaks no pairing.
     */
    @Override
    public int hashCode(){
        return goods_comment_id != null ? goods_comment_id.hashCode() : super.hashCode();
    }
    private static final long serialVersionUID = 687008659497308954L;

    private String create_time;

    private String content;

    private UserEntity user;

    /**
     * sub_comments and reply_comment make the type recursive, so a long chain makes Java
     * serialization recurse as deeply as the chain.
     */
    private List<GoodsComment> sub_comments;

    private List<ImageCollection> images;

    private GoodsComment reply_comment;

    private GoodListEntity goods;

    private String goods_comment_id;

    private String goods_id;

    public String getGoods_id() {
        return goods_id;
    }

    /**
     * comment_count is stored separately and need not match sub_comments.size().
     */
    private int comment_count;
    int praise_count;
    /**
     * praised and praise_count are set independently; setPraised(true) does not change the count.
     */
    boolean praised;
    public int getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }



    public String getGoods_comment_id() {
        return goods_comment_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public UserEntity getUser() {
        return user;
    }

    public List<GoodsComment> getSub_comments() {
        return sub_comments;
    }

    public List<ImageCollection> getImages() {
        return images;
    }

    public GoodsComment getReply_comment() {
        return reply_comment;
    }

    public GoodListEntity getGoods() {
        return goods;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setGoods_comment_id(String goods_comment_id) {
        this.goods_comment_id = goods_comment_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public void setSub_comments(List<GoodsComment> sub_comments) {
        this.sub_comments = sub_comments;
    }

    public void setImages(List<ImageCollection> images) {
        this.images = images;
    }

    public void setReply_comment(GoodsComment reply_comment) {
        this.reply_comment = reply_comment;
    }

    public void setGoods(GoodListEntity goods) {
        this.goods = goods;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }
}
