/*
 * One quiz question, with all options and the correct ones in separate lists. Since Answer
 * equality is by answer_id, correct_answers.contains(option) tells whether an option taken from
 * answers is right.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * 考试题
 */
public class Question implements Serializable {
	private static final long serialVersionUID = -4197570830348866968L;
	String question_id;
	String title;//题目
	ArrayList<Answer> answers;//全部选项
	ArrayList<Answer> correct_answers;//正确选项
	String answer_desc;//答案解析

	public String getQuestion_id() {
		return question_id;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<Answer> getAnswers() {
		return answers;
	}

	public ArrayList<Answer> getCorrect_answers() {
		return correct_answers;
	}

	public String getAnswer_desc() {
		return answer_desc;
	}
}
