/*
 * Same as BaseJsonConstr except that the body field is named request rather than resquest, so the
 * two classes expose different bean property names for the body.
 */
package com.hospital.Entity;

public class BaseJsonConstrByRequest {
  private Head head = new Head();
  private BaseRequest request;
  
  public BaseJsonConstrByRequest(String trans_no,BaseRequest request){
    head.setUserid("test");
    head.setPassword("PASSWORD_PLACEHOLDER");
    head.setTrans_no(trans_no);
    this.request = request; 
  }
  
  public Head getHead() {
    return head;
  }
  public void setHead(Head head) {
    this.head = head;
  }
  public BaseRequest getRequest() {
    return request;
  }
  public void setRequest(BaseRequest request) {
    this.request = request;
  }
}
