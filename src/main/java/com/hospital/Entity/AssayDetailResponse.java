/*
 * Carries one result line of a lab report as plain String fields, each with a getter and setter
 * and no checks. It implements BaseRequest, so it can fill the body slot of BaseJsonConstr or
 * BaseJsonConstrByRequest. REPORT_NO is the field it shares with AssayReportResponse and
 * AssayResponse.
 */
package com.hospital.Entity;

public class AssayDetailResponse implements BaseRequest{
  private String REPORT_NO;//报告号
  /**
   * SORT is a String, so sorting on it compares text: "10" comes before "9" unless the value is
   * parsed first.
   */
  private String SORT;
	  private String ASSAY_ITEM_CODE;//报告项目代码
	  private String ASSAY_ITEM_NAME;//报告项目名称
	  private String ASSAY_ITEM_NAME_E;//报告项目英文名称
	  private String UNIT;//结果单位
	  private String RESULT;//结果
	  private String REFRANGE;//参考值
	  /**
	   * Nothing here derives RESULTSTATUS from RESULT and REFRANGE, so a caller must set all three
	   * itself.
	   */
	  private String RESULTSTATUS;//结果状态(高或低)
	
	  
	  public String getREPORT_NO() {
	    return REPORT_NO;
	  }
	  public void setREPORT_NO(String rEPORT_NO) {
	    REPORT_NO = rEPORT_NO;
	  }
	  public String getSORT() {
	    return SORT;
	  }
	  public void setSORT(String sORT) {
	    SORT = sORT;
	  }
  public String getASSAY_ITEM_CODE() {
		return ASSAY_ITEM_CODE;
	}
	public void setASSAY_ITEM_CODE(String aSSAY_ITEM_CODE) {
		ASSAY_ITEM_CODE = aSSAY_ITEM_CODE;
	}
	public String getASSAY_ITEM_NAME() {
		return ASSAY_ITEM_NAME;
	}
	public void setASSAY_ITEM_NAME(String aSSAY_ITEM_NAME) {
		ASSAY_ITEM_NAME = aSSAY_ITEM_NAME;
	}
	public String getASSAY_ITEM_NAME_E() {
		return ASSAY_ITEM_NAME_E;
	}
	public void setASSAY_ITEM_NAME_E(String aSSAY_ITEM_NAME_E) {
		ASSAY_ITEM_NAME_E = aSSAY_ITEM_NAME_E;
	}
	public String getUNIT() {
		return UNIT;
	}
	public void setUNIT(String uNIT) {
		UNIT = uNIT;
	}
	public String getRESULT() {
		return RESULT;
	}
	public void setRESULT(String rESULT) {
		RESULT = rESULT;
	}
	public String getREFRANGE() {
		return REFRANGE;
	}
	public void setREFRANGE(String rEFRANGE) {
		REFRANGE = rEFRANGE;
	}
	public String getRESULTSTATUS() {
		return RESULTSTATUS;
	}
	public void setRESULTSTATUS(String rESULTSTATUS) {
		RESULTSTATUS = rESULTSTATUS;
	}
	  
	  
}
