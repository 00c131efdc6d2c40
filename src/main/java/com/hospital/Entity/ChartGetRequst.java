/*
 * Request body holding only content_id; it implements BaseRequest so it fits the wrapper classes.
 */
package com.hospital.Entity;

public class ChartGetRequst implements BaseRequest {
  private String content_id;

  public String getContent_id() {
    return content_id;
  }

  public void setContent_id(String content_id) {
    this.content_id = content_id;
  }
  
}
