/*
 * Pairs a Head with one BaseRequest body, the body field being named resquest.
 */
package com.hospital.Entity;

public class BaseJsonConstr {
  private Head head = new Head();
  private BaseRequest resquest;

  public BaseJsonConstr(String trans_no, BaseRequest resquest){
    // The user id and password are the same fixed values for every instance; only trans_no comes
    // from the caller.
    head.setUserid("test");
    head.setPassword("PASSWORD_PLACEHOLDER");
    head.setTrans_no(trans_no);
    this.resquest = resquest;
  }

  public Head getHead() {
    return head;
  }

  public void setHead(Head head) {
    this.head = head;
  }

  public BaseRequest getResquest() {
    return resquest;
  }

  public void setResquest(BaseRequest resquest) {
    this.resquest = resquest;
  }
}
