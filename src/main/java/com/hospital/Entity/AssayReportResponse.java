/*
 * Holds the header of one lab report as String fields: the patient and where they lie, the
 * diagnosis, and who sent, audited and reported the sample and when. Each field has a plain getter
 * and setter, starts null and is stored without parsing, so times stay in whatever text format the
 * caller supplies. It implements BaseRequest so it can sit in the body slot of BaseJsonConstr or
 * BaseJsonConstrByRequest. It matches AssayResponse field for field, except that it adds NAME and
 * lacks ORG_CODE and ORG_NAME.
 */
package com.hospital.Entity;

public class AssayReportResponse implements BaseRequest{
  private String NAME;//病人姓名
  /**
   * The same REPORT_NO field appears in AssayDetailResponse, which holds the individual result
   * lines.
   */
  private String REPORT_NO;//报告单号
  private String RECEIVEVALUE;//接收条码'
  private String PATIENT_TYPE;//门诊、住院
  /**
   * One field serves both kinds of patient, so its meaning depends on PATIENT_TYPE; read and set
   * the two together.
   */
  private String PATIENT_CODE;//患者唯一标识[住院编号，门诊号]
  private String RAPIT_TYPE;//预警状态（加急、普通等）
  private String DEPT_NAME;//科室名称
  private String WARD_NAME;//病区
  private String BED_NO;//床号
  /**
   * ICD10 and DIAGNOSIS_NAME have separate setters, and nothing here keeps the code and the name
   * consistent.
   */
  private String ICD10;//	ICD10代码
  private String DIAGNOSIS_NAME;//	诊断名
  private String EMP_ID_SEND;//送检医生
  private String EMP_NAME_SEND;//送检人
  /**
   * SEND_TIME, AUDIT_TIME and REPORT_TIME are Strings, so comparing them orders by text, which
   * matches time order only when every value uses one zero-padded format of the same width.
   */
  private String SEND_TIME;//'送检时间'
  private String EMP_ID_AUDIT;//'审核用户ID'
  private String EMP_NAME_AUDIT;//'审核用户名称'
  private String AUDIT_TIME;//'审核时间'
  private String EMP_ID_REPORT;//'报告用户ID'
  private String EMP_NAME_REPORT;//'报告用户名称'
  private String REPORT_TIME;//'报告时间'
  private String SPECIMEN_TYPE;//'标本名称'
  private String DESCRIBE;//'报告描叙'
  public String getNAME() {
    return NAME;
  }
  public void setNAME(String nAME) {
    NAME = nAME;
  }
  public String getAUDIT_TIME() {
    return AUDIT_TIME;
  }
  public void setAUDIT_TIME(String aUDIT_TIME) {
    AUDIT_TIME = aUDIT_TIME;
  }
  public String getREPORT_NO() {
		return REPORT_NO;
	}
	public void setREPORT_NO(String rEPORT_NO) {
		REPORT_NO = rEPORT_NO;
	}
	public String getRECEIVEVALUE() {
		return RECEIVEVALUE;
	}
	public void setRECEIVEVALUE(String rECEIVEVALUE) {
		RECEIVEVALUE = rECEIVEVALUE;
	}
	public String getPATIENT_TYPE() {
		return PATIENT_TYPE;
	}
	public void setPATIENT_TYPE(String pATIENT_TYPE) {
		PATIENT_TYPE = pATIENT_TYPE;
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
	public String getDEPT_NAME() {
		return DEPT_NAME;
	}
	public void setDEPT_NAME(String dEPT_NAME) {
		DEPT_NAME = dEPT_NAME;
	}
	public String getWARD_NAME() {
		return WARD_NAME;
	}
	public void setWARD_NAME(String wARD_NAME) {
		WARD_NAME = wARD_NAME;
	}
	public String getBED_NO() {
		return BED_NO;
	}
	public void setBED_NO(String bED_NO) {
		BED_NO = bED_NO;
	}
	public String getICD10() {
		return ICD10;
	}
	public void setICD10(String iCD10) {
		ICD10 = iCD10;
	}
	public String getDIAGNOSIS_NAME() {
		return DIAGNOSIS_NAME;
	}
	public void setDIAGNOSIS_NAME(String dIAGNOSIS_NAME) {
		DIAGNOSIS_NAME = dIAGNOSIS_NAME;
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
	public String getSEND_TIME() {
		return SEND_TIME;
	}
	public void setSEND_TIME(String sEND_TIME) {
		SEND_TIME = sEND_TIME;
	}
	public String getEMP_ID_AUDIT() {
		return EMP_ID_AUDIT;
	}
	public void setEMP_ID_AUDIT(String eMP_ID_AUDIT) {
		EMP_ID_AUDIT = eMP_ID_AUDIT;
	}
	public String getEMP_NAME_AUDIT() {
		return EMP_NAME_AUDIT;
	}
	public void setEMP_NAME_AUDIT(String eMP_NAME_AUDIT) {
		EMP_NAME_AUDIT = eMP_NAME_AUDIT;
	}
	public String getEMP_ID_REPORT() {
		return EMP_ID_REPORT;
	}
	public void setEMP_ID_REPORT(String eMP_ID_REPORT) {
		EMP_ID_REPORT = eMP_ID_REPORT;
	}
	public String getEMP_NAME_REPORT() {
		return EMP_NAME_REPORT;
	}
	public void setEMP_NAME_REPORT(String eMP_NAME_REPORT) {
		EMP_NAME_REPORT = eMP_NAME_REPORT;
	}
	public String getREPORT_TIME() {
		return REPORT_TIME;
	}
	public void setREPORT_TIME(String rEPORT_TIME) {
		REPORT_TIME = rEPORT_TIME;
	}
	public String getSPECIMEN_TYPE() {
		return SPECIMEN_TYPE;
	}
	public void setSPECIMEN_TYPE(String sPECIMEN_TYPE) {
		SPECIMEN_TYPE = sPECIMEN_TYPE;
	}
	public String getDESCRIBE() {
		return DESCRIBE;
	}
	public void setDESCRIBE(String dESCRIBE) {
		DESCRIBE = dESCRIBE;
	}
  
  
  
}
