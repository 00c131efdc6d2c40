/*
 * Holds a team id plus page number and page size, all as strings, for listing the doctors of that
 * team.
 */
package com.hospital.Entity;

/**
 * Body of QY0003: the doctors of one team, paged.
 */
public class MySpecifyTeam implements BaseRequest {

	private String team_id;//团队编号
	private String page_index;
	private String page_size;

	public String getTeam_id() {
		return team_id;
	}
	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}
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
