/*
 * Holds one entry of a paged message list together with the paging values, as fields with plain
 * getters and setters and no checks. It implements BaseRequest so it can sit in the body slot of
 * BaseJsonConstr or BaseJsonConstrByRequest. Field declarations are scattered among the accessors,
 * but Java gives that order no meaning.
 */
package com.hospital.Entity;

public class ChartMsgListResponse implements BaseRequest
{
  /**
   * page_index and page_size are Strings, so a caller doing arithmetic with them must parse them
   * first; nothing here checks that they hold digits.
   */
  private String page_index;
  private String page_size;
  /**
   * photo_num and reply_num are ints, so unlike the String fields they read as 0 rather than null
   * when never set.
   */
  private int photo_num;
  private int reply_num;
  public int getReply_num() {
    return reply_num;
  }
  public void setReply_num(int reply_num) {
    this.reply_num = reply_num;
  }
  public int getPhoto_num() {
    return photo_num;
  }
  public void setPhoto_num(int photo_num) {
    this.photo_num = photo_num;
  }
  /**
   * pic_flag holds whatever marker text the caller sets; nothing here ties it to photo_num.
   */
  private String pic_flag;
  public String getPic_flag() {
    return pic_flag;
  }
  public void setPic_flag(String pic_flag) {
    this.pic_flag = pic_flag;
  }
  private String doctor_photo;
  public String getDoctor_photo() {
    return doctor_photo;
  }
  public void setDoctor_photo(String doctor_photo) {
    this.doctor_photo = doctor_photo;
  }
  private String content;
  private String crt_time;
  private String doctor_id;
  private String content_id;
  private String question_title;
  
  
  public String getContent() {
    return content;
  }
  public void setContent(String content) {
    this.content = content;
  }
  public String getCrt_time() {
    return crt_time;
  }
  public void setCrt_time(String crt_time) {
    this.crt_time = crt_time;
  }
  public String getDoctor_id() {
    return doctor_id;
  }
  public void setDoctor_id(String doctor_id) {
    this.doctor_id = doctor_id;
  }
  public String getContent_id() {
    return content_id;
  }
  public void setContent_id(String content_id) {
    this.content_id = content_id;
  }
  public String getQuestion_title() {
    return question_title;
  }
  public void setQuestion_title(String question_title) {
    this.question_title = question_title;
  }
  public String getMember_num() {
    return member_num;
  }
  public void setMember_num(String member_num) {
    this.member_num = member_num;
  }
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
  private String member_num;
  private String name;
  
  
  public String getPage_index() {
    return page_index;
  }
  public void setPage_index(String page_index) {
    this.page_index = page_index;
  }
  public String getPage_size() {
    return page_size;
  }
  public void setPage_size(String page_size) {
    this.page_size = page_size;
  }
  
}
