/*
 * Describes a course section as a tree: each Section can hold child sections and its own exam
 * questions. Two sections count as the same one when their section_id strings match. Being
 * Serializable, instances can go through Java serialization, provided the referenced types are
 * serializable too.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * 课程章节
 */
public class Section implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized sections readable after compatible class
	 * changes; changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = 8933244352764568398L;
	String section_id;//章节 ID 
	String title;//标题 
	String content_html;//内容（章节为一个单独页面 富文本） 
	/**
	 * Each child is itself a Section, so the structure can be walked recursively.
	 */
	private ArrayList<Section> sub_sections;//子章节列表 
	ArrayList<Question> questions;//考试题
	private boolean collected;
	SnsShareEntity sns_share_entity;

	public boolean isCollected() {
		return collected;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Section)) return false;

		Section section = (Section) o;

		if (!section_id.equals(section.section_id)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Hashes section_id alone, as equals compares it alone, so sections equal by id hash
		// alike.
		return section_id.hashCode();
	}

	/**
	 * The only constructor; it sets every field except sns_share_entity, which keeps its default
	 * null.
	 */
	public Section(String section_id, String title, String content_html, ArrayList<Section> sub_sections, ArrayList<Question> questions, boolean collected) {
		this.section_id = section_id;
		this.title = title;
		this.content_html = content_html;
		this.sub_sections = sub_sections;
		this.questions = questions;
		this.collected = collected;
	}

	public String getSection_id() {
		return section_id;
	}

	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent_html() {
		return content_html;
	}

	public ArrayList<Section> getSub_sections() {
		return sub_sections;
	}

	public void setContent_html(String content_html) {
		this.content_html = content_html;
	}

	public void setSub_sections(ArrayList<Section> sub_sections) {
		this.sub_sections = sub_sections;
	}

	public ArrayList<Question> getQuestions() {
		return questions;
	}

	public void setQuestions(ArrayList<Question> questions) {
		this.questions = questions;
	}

	public SnsShareEntity getSns_share_entity() {
		return sns_share_entity;
	}

}
