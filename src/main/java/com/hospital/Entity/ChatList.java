/*
 * Holds one answer in a chat thread, with its thread id, parent answer, author ids and creation
 * time, plus total and current counts for the list it belongs to. Every field has a plain getter
 * and setter and no checks, and the class implements BaseRequest so it can be a wrapper body.
 */
package com.hospital.Entity;

import java.util.Date;

public class ChatList implements BaseRequest{
   /**
    * The counts are Strings, so comparing them as text puts "10" before "9"; parse them before
    * comparing.
    */
   private String total_count;
   private String current_count;
   public String getTotal_count() {
    return total_count;
  }
  public void setTotal_count(String total_count) {
    this.total_count = total_count;
  }
  public String getCurrent_count() {
    return current_count;
  }
  public void setCurrent_count(String current_count) {
    this.current_count = current_count;
  }
  public String getContent_id() {
    return content_id;
  }
  public void setContent_id(String content_id) {
    this.content_id = content_id;
  }
   private String content_id;

   private String ans_id;
   private String content;
   /**
    * parent_ans_id refers to another ans_id by value only; nothing here checks that the parent
    * exists.
    */
   private String parent_ans_id;
   private String answer_type;
   private String doctor_id;
   private String member_num;
   /**
    * create_time is the only Date field; the setter stores the caller's own Date object, so later
    * changes to that object show through the getter.
    */
   private Date create_time;
   private String order;
   
   
  public String getAns_id() {
    return ans_id;
  }
  public void setAns_id(String ans_id) {
    this.ans_id = ans_id;
  }
  public String getContent() {
    return content;
  }
  public void setContent(String content) {
    this.content = content;
  }
  public String getParent_ans_id() {
    return parent_ans_id;
  }
  public void setParent_ans_id(String parent_ans_id) {
    this.parent_ans_id = parent_ans_id;
  }
  public String getAnswer_type() {
    return answer_type;
  }
  public void setAnswer_type(String answer_type) {
    this.answer_type = answer_type;
  }
  public String getDoctor_id() {
    return doctor_id;
  }
  public void setDoctor_id(String doctor_id) {
    this.doctor_id = doctor_id;
  }
  public String getMember_num() {
    return member_num;
  }
  public void setMember_num(String member_num) {
    this.member_num = member_num;
  }
  public Date getCreate_time() {
    return create_time;
  }
  public void setCreate_time(Date create_time) {
    this.create_time = create_time;
  }
  public String getOrder() {
    return order;
  }
  public void setOrder(String order) {
    this.order = order;
  }
   
   
}
