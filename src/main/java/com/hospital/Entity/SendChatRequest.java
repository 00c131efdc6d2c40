/*
 * Carries the fields for sending one chat reply as a BaseRequest: doctor and content ids, the
 * reply text, the access token, plus answer_type and member_num, which the sample below does not
 * list. Each getter returns exactly what its setter stored; nothing is checked or defaulted, so
 * unset fields stay null.
 */
package com.hospital.Entity;

public class SendChatRequest implements BaseRequest {

//	"doctor_id": "4195298460",
//    "content_id": "140102_4195298460_4195298460_140101060938",
//    "content": "医生回复",
//    "access_token": "<ACCESS_TOKEN>"
	
	private String doctor_id;
	private String content_id;
	private String content;
	private String access_token;
	private String answer_type;
	private String member_num;
	public String getAnswer_type() {
		return answer_type;
	}

	public void setAnswer_type(String answer_type) {
		this.answer_type = answer_type;
	}

	public String getMember_num() {
		return member_num;
	}

	public void setMember_num(String member_num) {
		this.member_num = member_num;
	}

	public String getDoctor_id() {
		return doctor_id;
	}

	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
