package com.hospital.Entity;

/**
 * One signed member, from the ES0004 and ES0011 replies sign_members.sign_member.
 * sortLetters is no reply key: the list fills it with the name's first pinyin letter (A-Z or #).
 */
public class ExpireUserResponse implements BaseRequest {

	private String sign_member_id;//签约编号
	private String member_num;//用户号
	private String name;//姓名
	private String expire_time;//到期日期 yyyy-MM-dd
	private String sortLetters;//拼音首字母

	public String getSign_member_id() {
		return sign_member_id;
	}
	public void setSign_member_id(String sign_member_id) {
		this.sign_member_id = sign_member_id;
	}
	public String getMember_num() {
		return member_num;
	}
	public void setMember_num(String member_num) {
		this.member_num = member_num;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getExpire_time() {
		return expire_time;
	}
	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
