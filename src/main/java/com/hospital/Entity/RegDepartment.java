/*
 * Carries a department lookup made of a hospital id, a resource type and a department name. Each
 * field has plain accessors.
 */
package com.hospital.Entity;

public class RegDepartment implements BaseRequest{

	
	/**
	 * hospital_id is an int, so an unset value reads as 0, not null. A request that never called
	 * setHospital_id cannot be told apart from one that set 0.
	 */
	private int  hospital_id           ;
	private String resources_type      ;
	private String department_name     ;
	public int getHospital_id() {
		return hospital_id;
	}
	public void setHospital_id(int hospital_id) {
		this.hospital_id = hospital_id;
	}
	public String getResources_type() {
		return resources_type;
	}
	public void setResources_type(String resources_type) {
		this.resources_type = resources_type;
	}
	public String getDepartment_name() {
		return department_name;
	}
	public void setDepartment_name(String department_name) {
		this.department_name = department_name;
	}
	
	
	
	
	
	

	
	
	
	
}
