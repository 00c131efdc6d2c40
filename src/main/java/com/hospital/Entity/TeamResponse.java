/*
 * A plain holder for one team's name, hospital, founding time and description, all Strings stored
 * as set, with no id field of its own.
 */
package com.hospital.Entity;

/**
 * One team, from the QY0006 reply key team.
 */
public class TeamResponse implements BaseRequest {

	private String team_name;//团队名称
	private String hospital_name;//医院名称
	/**
	 * Kept as text; any date formatting is done by the reader.
	 */
	private String create_time;//成立时间
	private String remark;//简介

	public String getTeam_name() {
		return team_name;
	}
	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}
	public String getHospital_name() {
		return hospital_name;
	}
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
