package com.telsator.shouyi.entity;

/*
 * 活动下的文章（ActivityEntity.activity_articles），目前没有界面读取它的字段
 */
public class ActivityArticleEntity extends BaseEntity {
}
