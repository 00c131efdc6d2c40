/*
 * Holds the string fields of an agree-or-reject message about a pre-sign record, and implements
 * BaseRequest so it can be the body in BaseJsonConstr or BaseJsonConstrByRequest. Every field
 * starts null and changes only through its setter; no value is checked or converted.
 */
package com.hospital.Entity;

public class AggreReject implements BaseRequest {
  private String access_token;
  /**
   * is_agree is a String, not a boolean, so whatever text the caller sets is passed along
   * unchanged.
   */
  private String is_agree;
  private String pre_sign_id;
  private String doctor_id;
  private String pre_sign_time;
  private String pre_sign_way;
  private String reason;

  public String getDoctor_id() {
    return doctor_id;
  }

  public void setDoctor_id(String doctor_id) {
    this.doctor_id = doctor_id;
  }

  public String getAccess_token() {
    return access_token;
  }

  public void setAccess_token(String access_token) {
    this.access_token = access_token;
  }

  public String getPre_sign_id() {
    return pre_sign_id;
  }

  public void setPre_sign_id(String pre_sign_id) {
    this.pre_sign_id = pre_sign_id;
  }

  public String getIs_agree() {
    return is_agree;
  }

  public void setIs_agree(String is_agree) {
    this.is_agree = is_agree;
  }

  public String getPre_sign_time() {
    return pre_sign_time;
  }

  public void setPre_sign_time(String pre_sign_time) {
    this.pre_sign_time = pre_sign_time;
  }

  public String getPre_sign_way() {
    return pre_sign_way;
  }

  public void setPre_sign_way(String pre_sign_way) {
    this.pre_sign_way = pre_sign_way;
  }

  public String getReason() {
    return reason;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }
}
