/*
 * Carries the result of one inspection or examination as plain text fields, with one getter and
 * one setter for each field. Nothing is computed, checked or converted, so each getter returns
 * exactly what was last passed to its setter, or null if its setter was never called.
 */
package com.hospital.Entity;

/**
 * 功    能: 检验检查响应实体------返回的数据
 */
public class InspectionResponse implements BaseRequest{


	/**
	 * All fields are String and start null. A blank, null or badly formed value passes through
	 * untouched, so any parsing of SEND_TIME or EXAMINE_RESULT is left to the code that reads it.
	 */
	private String RECEIVEVALUE     ;    
	private String ORG_CODE         ;    
	private String ORG_NAME         ;
	private String APPLY_DEPT_CODE  ;    
	private String EXAMINE_SHOW     ; 
	private String EMP_ID_SEND      ;    
	private String SEND_TIME        ;    
	private String EXAMINE_RESULT   ;    
	private String PATIENT_CODE     ;    
	private String EXAMINE_NAME     ;           
	private String RAPIT_TYPE       ;    
	private String PATIENT_TYPE     ;    
	private String PATIENT_MEDICALREC;   
	private String EMP_NAME_SEND    ;    
	private String DEPT_NAME        ;    
	
	
	/**
	 * Under the JavaBeans naming rule, a name whose first two letters are upper case is not
	 * lower-cased. So getORG_CODE and setORG_CODE describe a property called ORG_CODE, which
	 * matches the field name exactly. The same holds for every pair below.
	 */
	public String getORG_CODE() {
		return ORG_CODE;
	}
	public void setORG_CODE(String oRG_CODE) {
		ORG_CODE = oRG_CODE;
	}
	
	public String getEMP_ID_SEND() {
		return EMP_ID_SEND;
	}
	public void setEMP_ID_SEND(String eMP_ID_SEND) {
		EMP_ID_SEND = eMP_ID_SEND;
	}
	public String getEMP_NAME_SEND() {
		return EMP_NAME_SEND;
	}
	public void setEMP_NAME_SEND(String eMP_NAME_SEND) {
		EMP_NAME_SEND = eMP_NAME_SEND;
	}
	
	public String getAPPLY_DEPT_CODE() {
		return APPLY_DEPT_CODE;
	}
	public void setAPPLY_DEPT_CODE(String aPPLY_DEPT_CODE) {
		APPLY_DEPT_CODE = aPPLY_DEPT_CODE;
	}
	public String getDEPT_NAME() {
		return DEPT_NAME;
	}
	public void setDEPT_NAME(String dEPT_NAME) {
		DEPT_NAME = dEPT_NAME;
	}
	public String getSEND_TIME() {
		return SEND_TIME;
	}
	public void setSEND_TIME(String sEND_TIME) {
		SEND_TIME = sEND_TIME;
	}
	public String getPATIENT_MEDICALREC() {
		return PATIENT_MEDICALREC;
	}
	public void setPATIENT_MEDICALREC(String pATIENT_MEDICALREC) {
		PATIENT_MEDICALREC = pATIENT_MEDICALREC;
	}
	public String getPATIENT_CODE() {
		return PATIENT_CODE;
	}
	public void setPATIENT_CODE(String pATIENT_CODE) {
		PATIENT_CODE = pATIENT_CODE;
	}
	public String getRAPIT_TYPE() {
		return RAPIT_TYPE;
	}
	public void setRAPIT_TYPE(String rAPIT_TYPE) {
		RAPIT_TYPE = rAPIT_TYPE;
	}

	public String getPATIENT_TYPE() {
		return PATIENT_TYPE;
	}
	public void setPATIENT_TYPE(String pATIENT_TYPE) {
		PATIENT_TYPE = pATIENT_TYPE;
	}


	public String getEXAMINE_NAME() {
		return EXAMINE_NAME;
	}
	public void setEXAMINE_NAME(String eXAMINE_NAME) {
		EXAMINE_NAME = eXAMINE_NAME;
	}
	public String getEXAMINE_SHOW() {
		return EXAMINE_SHOW;
	}
	public void setEXAMINE_SHOW(String eXAMINE_SHOW) {
		EXAMINE_SHOW = eXAMINE_SHOW;
	}
	public String getEXAMINE_RESULT() {
		return EXAMINE_RESULT;
	}
	public void setEXAMINE_RESULT(String eXAMINE_RESULT) {
		EXAMINE_RESULT = eXAMINE_RESULT;
	}
	/**
	 * The accessors are not in field order (RECEIVEVALUE is declared first but its pair comes near
	 * the end). Match pairs by name, not by position.
	 */
	public String getRECEIVEVALUE() {
		return RECEIVEVALUE;
	}
	public void setRECEIVEVALUE(String rECEIVEVALUE) {
		RECEIVEVALUE = rECEIVEVALUE;
	}
	public String getORG_NAME() {
		return ORG_NAME;
	}
	public void setORG_NAME(String oRG_NAME) {
		ORG_NAME = oRG_NAME;
	}

	
}
