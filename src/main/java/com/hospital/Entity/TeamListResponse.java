package com.hospital.Entity;

/**
 * One team of the doctor, from the ES0007 reply teams.team.
 */
public class TeamListResponse implements BaseRequest {

	private String team_id;//团队编号
	private String team_name;//团队名称
	private String hospital_name;//医院名称

	public String getTeam_id() {
		return team_id;
	}
	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}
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
}
