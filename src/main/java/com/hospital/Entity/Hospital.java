/*
 * Holds the patient's name and ID-card number, the examination and lab flags, and paging as
 * strings.
 */
package com.hospital.Entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Body of C01.01.04.00: a member's hospital stays. Getters carry @JSONField so that the keys
 * stay upper-case, as in Clinic.
 */
public class Hospital implements BaseRequest {

	private String NAME;//姓名
	private String IDCARD;//身份证号
	private String EXAM_FLAG;//1.有检查
	private String ASS_FLAG;//1.有化验
	/**
	 * Paging here uses the upper-case keys PINDEX and PSIZE, not the page_index and page_size of
	 * the lower-case bodies.
	 */
	private String PINDEX;
	private String PSIZE;

	/**
	 * Without this, fastjson would lower-case the first letter of the key derived from the getter,
	 * giving nAME.
	 */
	@JSONField(name = "NAME")
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String NAME) {
		this.NAME = NAME;
	}
	@JSONField(name = "IDCARD")
	public String getIDCARD() {
		return IDCARD;
	}
	public void setIDCARD(String IDCARD) {
		this.IDCARD = IDCARD;
	}
	@JSONField(name = "EXAM_FLAG")
	public String getEXAM_FLAG() {
		return EXAM_FLAG;
	}
	public void setEXAM_FLAG(String EXAM_FLAG) {
		this.EXAM_FLAG = EXAM_FLAG;
	}
	@JSONField(name = "ASS_FLAG")
	public String getASS_FLAG() {
		return ASS_FLAG;
	}
	public void setASS_FLAG(String ASS_FLAG) {
		this.ASS_FLAG = ASS_FLAG;
	}
	@JSONField(name = "PINDEX")
	public String getPINDEX() {
		return PINDEX;
	}
	public void setPINDEX(String PINDEX) {
		this.PINDEX = PINDEX;
	}
	@JSONField(name = "PSIZE")
	public String getPSIZE() {
		return PSIZE;
	}
	public void setPSIZE(String PSIZE) {
		this.PSIZE = PSIZE;
	}
}
