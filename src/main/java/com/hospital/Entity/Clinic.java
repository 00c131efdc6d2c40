/*
 * Holds NAME, IDCARD, ORGCODE, two flags, a STARTDATE/ENDDATE pair and PINDEX/PSIZE paging as
 * String fields. Each getter carries a fastjson @JSONField that names its JSON key, so output keys
 * stay upper-case and match the field names even where the getter name differs. It implements
 * BaseRequest for use as a wrapper body.
 */
package com.hospital.Entity;

import com.alibaba.fastjson.annotation.JSONField;

public class Clinic implements BaseRequest {
	private String NAME;
	private String IDCARD;
	private String ORGCODE;
	private String ASS_FLAG;
	private String EXAM_FLAG;

	private String STARTDATE;
	private String ENDDATE;
	private String PINDEX;
	private String PSIZE;

	/**
	 * Without this annotation fastjson would derive the key from getName and write name instead of
	 * NAME.
	 */
	@JSONField(name = "NAME")
	public String getName() {
		return NAME;
	}

	public void setName(String nAME) {
		NAME = nAME;
	}

	@JSONField(name = "IDCARD")
	public String getIDCARD() {
		return IDCARD;
	}

	public void setIDCARD(String iDCARD) {
		IDCARD = iDCARD;
	}

	@JSONField(name = "ORGCODE")
	public String getORGCODE() {
		return ORGCODE;
	}

	public void setORGCODE(String oRGCODE) {
		ORGCODE = oRGCODE;
	}

	/**
	 * The getter is getASSFLAG while the setter is setASS_FLAG; the annotation is what makes the
	 * output key ASS_FLAG.
	 */
	@JSONField(name = "ASS_FLAG")
	public String getASSFLAG() {
		return ASS_FLAG;
	}

	public void setASS_FLAG(String aSS_FLAG) {
		ASS_FLAG = aSS_FLAG;
	}

	@JSONField(name = "EXAM_FLAG")
	public String getEXAM_FLAG() {
		return EXAM_FLAG;
	}

	public void setEXAM_FLAG(String eXAM_FLAG) {
		EXAM_FLAG = eXAM_FLAG;
	}

	@JSONField(name = "STARTDATE")
	public String getSTARTDATE() {
		return STARTDATE;
	}

	public void setSTARTDATE(String sTARTDATE) {
		STARTDATE = sTARTDATE;
	}

	@JSONField(name = "ENDDATE")
	public String getENDDATE() {
		return ENDDATE;
	}

	public void setENDDATE(String eNDDATE) {
		ENDDATE = eNDDATE;
	}

	@JSONField(name = "PINDEX")
	public String getPINDEX() {
		return PINDEX;
	}

	public void setPINDEX(String pINDEX) {
		PINDEX = pINDEX;
	}

	@JSONField(name = "PSIZE")
	public String getPSIZE() {
		return PSIZE;
	}

	public void setPSIZE(String pSIZE) {
		PSIZE = pSIZE;
	}
	
}
