/*
 * Holds one row of drug-order data as text. Each field has a plain getter and setter, and no value
 * is checked, converted or derived from another. The class carries both the query-side value
 * MEDIC_TYPE and the order details, so one instance can serve as both the query and the returned
 * row.
 */
package com.hospital.Entity;

/**
 * Every field is a String and starts null, and no setter validates its argument.
 */
public class MedicineDetailResponse  implements BaseRequest{   //查询药品医嘱信息


	/**
	 * MEDIC_TYPE and TYPE are separate fields. Setting one never changes the other.
	 */
	private String  MEDIC_TYPE;        //用哪种类型查询
	private String  PRES_ID;
	private String  CLINIC_ID;
	private String  RECORD_TIME;	                   //记录时间
	private String   TYPE;         
	private String  EMP_ID;
	private String  EMP_NAME;
	private String  CATEGORY;              //归类标识
                             
	private String  NO;                     //序号，用来与医嘱的唯一编号
	private String  GROUPNO;               //组号
	private String  MEDIC_CLASS;           //药品类型
	private String  MEDIC_CODE;            //药品编号
	private String  MEDIC_NAME;            //药品名称
	private String  MEDIC_SPEC;            //药品规格
	private String  MEDIC_AREA;            //产地
	/**
	 * Amounts such as MEDIC_USEQUANTITY, MEDIC_USEDOSAGE, MEDIC_DAYS and MEDIC_QUANTITY are stored
	 * as text. A caller that needs arithmetic must parse them itself. For example,
	 * Integer.parseInt("3") gives 3, but an empty string or "1.5" throws NumberFormatException in
	 * the caller, not here.
	 */
	private String  MEDIC_USEQUANTITY;     //用量
	/**
	 * Both MEDIC_USEUNIT and MEDIC_UNIT are unit fields. MEDIC_USEUNIT sits with the per-use
	 * amounts, and MEDIC_UNIT sits with MEDIC_QUANTITY. They are independent, so each must be set
	 * on its own.
	 */
	private String  MEDIC_USEUNIT;            //单位
	private String  MEDIC_USEDOSAGE;       //剂量
	private String  MEDIC_USECODE;         //用法编号
	private String  MEDIC_USEPLAN;         //餐前/餐间/睡前
	private String  MEDIC_USEMODE;         //服药方法
	private String  MEDIC_DAYS;            //天数
	private String  MEDIC_QUANTITY;        //数量
	private String  MEDIC_UNIT;            //单位
	private String  MEDIC_SELF;            //自制标记
	private String  MEDIC_SAFETY;          //安全系数
	/**
	 * Nothing links this field to MEDIC_SAFETY or MEDIC_CODE. Setting MEDIC_SAFETY leaves this
	 * field as it was, so keeping the two consistent is up to the caller.
	 */
	private String  MEDIC_CODE_SAFETY;    //安全系数对应药品编号
	
	/**
	 * Because the first two letters are upper case, JavaBeans property names stay as the field
	 * names: MEDIC_TYPE, TYPE, NO and so on.
	 */
	public String getMEDIC_TYPE() {
		return MEDIC_TYPE;
	}
	public void setMEDIC_TYPE(String mEDIC_TYPE) {
		MEDIC_TYPE = mEDIC_TYPE;
	}
	public String getPRES_ID() {
		return PRES_ID;
	}
	public void setPRES_ID(String pRES_ID) {
		PRES_ID = pRES_ID;
	}
	public String getCLINIC_ID() {
		return CLINIC_ID;
	}
	public void setCLINIC_ID(String cLINIC_ID) {
		CLINIC_ID = cLINIC_ID;
	}
	public String getRECORD_TIME() {
		return RECORD_TIME;
	}
	public void setRECORD_TIME(String rECORD_TIME) {
		RECORD_TIME = rECORD_TIME;
	}
	public String getTYPE() {
		return TYPE;
	}
	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}
	public String getEMP_ID() {
		return EMP_ID;
	}
	public void setEMP_ID(String eMP_ID) {
		EMP_ID = eMP_ID;
	}
	public String getEMP_NAME() {
		return EMP_NAME;
	}
	public void setEMP_NAME(String eMP_NAME) {
		EMP_NAME = eMP_NAME;
	}
	public String getCATEGORY() {
		return CATEGORY;
	}
	public void setCATEGORY(String cATEGORY) {
		CATEGORY = cATEGORY;
	}
	/**
	 * NO is an ordinary text field. No uniqueness is enforced here, so two instances can hold the
	 * same value.
	 */
	public String getNO() {
		return NO;
	}
	public void setNO(String nO) {
		NO = nO;
	}
	public String getGROUPNO() {
		return GROUPNO;
	}
	public void setGROUPNO(String gROUPNO) {
		GROUPNO = gROUPNO;
	}
	public String getMEDIC_CLASS() {
		return MEDIC_CLASS;
	}
	public void setMEDIC_CLASS(String mEDIC_CLASS) {
		MEDIC_CLASS = mEDIC_CLASS;
	}
	public String getMEDIC_CODE() {
		return MEDIC_CODE;
	}
	public void setMEDIC_CODE(String mEDIC_CODE) {
		MEDIC_CODE = mEDIC_CODE;
	}
	public String getMEDIC_NAME() {
		return MEDIC_NAME;
	}
	public void setMEDIC_NAME(String mEDIC_NAME) {
		MEDIC_NAME = mEDIC_NAME;
	}
	public String getMEDIC_SPEC() {
		return MEDIC_SPEC;
	}
	public void setMEDIC_SPEC(String mEDIC_SPEC) {
		MEDIC_SPEC = mEDIC_SPEC;
	}
	public String getMEDIC_AREA() {
		return MEDIC_AREA;
	}
	public void setMEDIC_AREA(String mEDIC_AREA) {
		MEDIC_AREA = mEDIC_AREA;
	}
	public String getMEDIC_USEQUANTITY() {
		return MEDIC_USEQUANTITY;
	}
	public void setMEDIC_USEQUANTITY(String mEDIC_USEQUANTITY) {
		MEDIC_USEQUANTITY = mEDIC_USEQUANTITY;
	}
	public String getMEDIC_USEUNIT() {
		return MEDIC_USEUNIT;
	}
	public void setMEDIC_USEUNIT(String mEDIC_USEUNIT) {
		MEDIC_USEUNIT = mEDIC_USEUNIT;
	}
	public String getMEDIC_USEDOSAGE() {
		return MEDIC_USEDOSAGE;
	}
	public void setMEDIC_USEDOSAGE(String mEDIC_USEDOSAGE) {
		MEDIC_USEDOSAGE = mEDIC_USEDOSAGE;
	}
	public String getMEDIC_USECODE() {
		return MEDIC_USECODE;
	}
	public void setMEDIC_USECODE(String mEDIC_USECODE) {
		MEDIC_USECODE = mEDIC_USECODE;
	}
	public String getMEDIC_USEPLAN() {
		return MEDIC_USEPLAN;
	}
	public void setMEDIC_USEPLAN(String mEDIC_USEPLAN) {
		MEDIC_USEPLAN = mEDIC_USEPLAN;
	}
	public String getMEDIC_USEMODE() {
		return MEDIC_USEMODE;
	}
	public void setMEDIC_USEMODE(String mEDIC_USEMODE) {
		MEDIC_USEMODE = mEDIC_USEMODE;
	}
	public String getMEDIC_DAYS() {
		return MEDIC_DAYS;
	}
	public void setMEDIC_DAYS(String mEDIC_DAYS) {
		MEDIC_DAYS = mEDIC_DAYS;
	}
	public String getMEDIC_QUANTITY() {
		return MEDIC_QUANTITY;
	}
	public void setMEDIC_QUANTITY(String mEDIC_QUANTITY) {
		MEDIC_QUANTITY = mEDIC_QUANTITY;
	}
	public String getMEDIC_UNIT() {
		return MEDIC_UNIT;
	}
	public void setMEDIC_UNIT(String mEDIC_UNIT) {
		MEDIC_UNIT = mEDIC_UNIT;
	}
	public String getMEDIC_SELF() {
		return MEDIC_SELF;
	}
	public void setMEDIC_SELF(String mEDIC_SELF) {
		MEDIC_SELF = mEDIC_SELF;
	}
	public String getMEDIC_SAFETY() {
		return MEDIC_SAFETY;
	}
	public void setMEDIC_SAFETY(String mEDIC_SAFETY) {
		MEDIC_SAFETY = mEDIC_SAFETY;
	}
	public String getMEDIC_CODE_SAFETY() {
		return MEDIC_CODE_SAFETY;
	}
	public void setMEDIC_CODE_SAFETY(String mEDIC_CODE_SAFETY) {
		MEDIC_CODE_SAFETY = mEDIC_CODE_SAFETY;
	}
	
                           
              
	
	
	
	
}
