package com.hospital.Entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One hospital stay, from the C01.01.04.00 reply CHARGE. Its lab flag is ASSAY_FLAG
 * (the clinic reply calls it ASS_FLAG). @JSONField keeps the keys upper-case when written.
 */
public class HospitalResponse implements BaseRequest {

	private String ORG_NAME;//组织机构名称
	private String ORG_CODE;//组织机构代码
	private String PATIENT_CODE;//住院编号
	private String INHOS_YEAR;//入院年 yyyy
	private String INHOS_DD;//入院日 MM-dd
	private String DEPT_NAME;//科室名称
	private String EXAM_FLAG;//1.有检查
	private String ASSAY_FLAG;//1.有化验

	@JSONField(name = "ORG_NAME")
	public String getORG_NAME() {
		return ORG_NAME;
	}
	public void setORG_NAME(String ORG_NAME) {
		this.ORG_NAME = ORG_NAME;
	}
	@JSONField(name = "ORG_CODE")
	public String getORG_CODE() {
		return ORG_CODE;
	}
	public void setORG_CODE(String ORG_CODE) {
		this.ORG_CODE = ORG_CODE;
	}
	@JSONField(name = "PATIENT_CODE")
	public String getPATIENT_CODE() {
		return PATIENT_CODE;
	}
	public void setPATIENT_CODE(String PATIENT_CODE) {
		this.PATIENT_CODE = PATIENT_CODE;
	}
	@JSONField(name = "INHOS_YEAR")
	public String getINHOS_YEAR() {
		return INHOS_YEAR;
	}
	public void setINHOS_YEAR(String INHOS_YEAR) {
		this.INHOS_YEAR = INHOS_YEAR;
	}
	@JSONField(name = "INHOS_DD")
	public String getINHOS_DD() {
		return INHOS_DD;
	}
	public void setINHOS_DD(String INHOS_DD) {
		this.INHOS_DD = INHOS_DD;
	}
	@JSONField(name = "DEPT_NAME")
	public String getDEPT_NAME() {
		return DEPT_NAME;
	}
	public void setDEPT_NAME(String DEPT_NAME) {
		this.DEPT_NAME = DEPT_NAME;
	}
	@JSONField(name = "EXAM_FLAG")
	public String getEXAM_FLAG() {
		return EXAM_FLAG;
	}
	public void setEXAM_FLAG(String EXAM_FLAG) {
		this.EXAM_FLAG = EXAM_FLAG;
	}
	@JSONField(name = "ASSAY_FLAG")
	public String getASSAY_FLAG() {
		return ASSAY_FLAG;
	}
	public void setASSAY_FLAG(String ASSAY_FLAG) {
		this.ASSAY_FLAG = ASSAY_FLAG;
	}
}
