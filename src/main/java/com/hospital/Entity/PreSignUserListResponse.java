/*
 * Holds one pre-sign record as text. It has identifiers (pre-sign, pre-member and team), a name, a
 * state and a user photo, plus current and total counts. Every field has a plain getter and setter
 * and starts null, and no value is checked or derived from another.
 */
package com.hospital.Entity;

public class PreSignUserListResponse implements BaseRequest{
	
	private String   pre_sign_id; 
    private String   pre_member_id    ;
    private String   team_id          ;
    private String   name             ;
    private String   state            ;
    /**
     * user_photo is stored as given. It is not decoded or checked here.
     */
    private String   user_photo       ;   
    /**
     * The counts are stored as strings, so comparing them as text gives wrong order. For example,
     * "10".compareTo("9") is negative, so "10" sorts before "9". Parse them before comparing or
     * summing. Nothing here checks that current_count is at most total_count.
     */
    private String   current_count    ;
	private String   total_count  ;
	 
    
    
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

	public String getPre_sign_id() {
		return pre_sign_id;
	}

	public void setPre_sign_id(String pre_sign_id) {
		this.pre_sign_id = pre_sign_id;
	}

	public String getPre_member_id() {
		return pre_member_id;
	}

	public void setPre_member_id(String pre_member_id) {
		this.pre_member_id = pre_member_id;
	}

	public String getTeam_id() {
		return team_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getUser_photo() {
		return user_photo;
	}

	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
	}
    
    
    
}
