package com.hospital.Entity;

/**
 * Body of QY0006: one team by its id.
 */
public class Team implements BaseRequest {

	private String team_id;//团队编号

	public String getTeam_id() {
		return team_id;
	}
	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}
}
