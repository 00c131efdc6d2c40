/*
 * Holds one outpatient visit as twelve strings. They cover the visit id, date and time,
 * organisation, department, doctor and diagnosis, and two flags telling whether examination or lab
 * results exist.
 */
package com.hospital.Entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One outpatient visit, from the C01.02.04.00 reply CHARGE. @JSONField keeps the keys upper-case
 * when written.
 */
public class ClinicResponse implements BaseRequest {

	private String CLINIC_ID;//门诊号
	private String DIA_DATE;//就诊日期
	/**
	 * DIA_DATE_YEAR and DIA_DATE_DD split a date into a four-digit year and an MM-dd part. They
	 * are stored as received, not derived from DIA_DATE here.
	 */
	private String DIA_DATE_YEAR;//就诊年 yyyy
	private String DIA_DATE_DD;//就诊日 MM-dd
	private String CLINIC_TIME;//就诊时间
	private String ORG_CODE;//组织机构代码
	private String ORG_NAME;//组织机构名称
	private String DEPT_NAME;//科室名称
	private String EMP_NAME;//医生姓名
	private String DIA_NAME;//诊断名
	/**
	 * The flags are strings and only "1" has a stated meaning. A null-safe test is
	 * "1".equals(getEXAM_FLAG()).
	 */
	private String EXAM_FLAG;//1.有检查
	private String ASS_FLAG;//1.有化验

	/**
	 * Without this, fastjson derives the key from the getter name and lower-cases its first
	 * letter. For example, getCLINIC_ID would be written as cLINIC_ID.
	 */
	@JSONField(name = "CLINIC_ID")
	public String getCLINIC_ID() {
		return CLINIC_ID;
	}
	public void setCLINIC_ID(String CLINIC_ID) {
		this.CLINIC_ID = CLINIC_ID;
	}
	@JSONField(name = "DIA_DATE")
	public String getDIA_DATE() {
		return DIA_DATE;
	}
	public void setDIA_DATE(String DIA_DATE) {
		this.DIA_DATE = DIA_DATE;
	}
	@JSONField(name = "DIA_DATE_YEAR")
	public String getDIA_DATE_YEAR() {
		return DIA_DATE_YEAR;
	}
	public void setDIA_DATE_YEAR(String DIA_DATE_YEAR) {
		this.DIA_DATE_YEAR = DIA_DATE_YEAR;
	}
	@JSONField(name = "DIA_DATE_DD")
	public String getDIA_DATE_DD() {
		return DIA_DATE_DD;
	}
	public void setDIA_DATE_DD(String DIA_DATE_DD) {
		this.DIA_DATE_DD = DIA_DATE_DD;
	}
	@JSONField(name = "CLINIC_TIME")
	public String getCLINIC_TIME() {
		return CLINIC_TIME;
	}
	public void setCLINIC_TIME(String CLINIC_TIME) {
		this.CLINIC_TIME = CLINIC_TIME;
	}
	@JSONField(name = "ORG_CODE")
	public String getORG_CODE() {
		return ORG_CODE;
	}
	public void setORG_CODE(String ORG_CODE) {
		this.ORG_CODE = ORG_CODE;
	}
	@JSONField(name = "ORG_NAME")
	public String getORG_NAME() {
		return ORG_NAME;
	}
	public void setORG_NAME(String ORG_NAME) {
		this.ORG_NAME = ORG_NAME;
	}
	@JSONField(name = "DEPT_NAME")
	public String getDEPT_NAME() {
		return DEPT_NAME;
	}
	public void setDEPT_NAME(String DEPT_NAME) {
		this.DEPT_NAME = DEPT_NAME;
	}
	@JSONField(name = "EMP_NAME")
	public String getEMP_NAME() {
		return EMP_NAME;
	}
	public void setEMP_NAME(String EMP_NAME) {
		this.EMP_NAME = EMP_NAME;
	}
	@JSONField(name = "DIA_NAME")
	public String getDIA_NAME() {
		return DIA_NAME;
	}
	public void setDIA_NAME(String DIA_NAME) {
		this.DIA_NAME = DIA_NAME;
	}
	/**
	 * Each getter carries its own annotation. A field added later without one would be written
	 * under fastjson's default name.
	 */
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
}
