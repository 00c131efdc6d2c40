package com.hospital.Entity;

/**
 * Title and text of one question, from the LY0004 reply (its photos go to Ph).
 */
public class ChartGetResponse implements BaseRequest {

	private String question_title;//标题
	private String content;//内容

	public String getQuestion_title() {
		return question_title;
	}
	public void setQuestion_title(String question_title) {
		this.question_title = question_title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
