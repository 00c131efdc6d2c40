/*
 * A plain bean for one signed member: every field is a String that the setters store unchanged.
 * Decoding the sex code, parsing the signing time and loading the photo are left to whoever reads
 * it.
 */
package com.hospital.Entity;

/**
 * One signed member's details, from the ES0005 reply key sign_member.
 */
public class SignUserResponse implements BaseRequest {

	private String name;//姓名
	private String sex;//1.男 2.女
	private String idcard;//身份证号
	private String phone;//手机号
	private String address;//地址
	/**
	 * Held as text, so ordering or comparing members by signing time needs parsing outside this
	 * class.
	 */
	private String sign_time;//签约时间
	private String mem_photo;//照片地址

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getIdcard() {
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getSign_time() {
		return sign_time;
	}
	public void setSign_time(String sign_time) {
		this.sign_time = sign_time;
	}
	public String getMem_photo() {
		return mem_photo;
	}
	public void setMem_photo(String mem_photo) {
		this.mem_photo = mem_photo;
	}
}
