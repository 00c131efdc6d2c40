/*
 * Carries a hospital lookup made of a resource type and a hospital name. Both are text, start null
 * and have plain accessors.
 */
package com.hospital.Entity;

public class RegHospital implements BaseRequest{

	
	private String resources_type      ;
	private String hospital_name       ;
	public String getResources_type() {
		return resources_type;
	}
	public void setResources_type(String resources_type) {
		this.resources_type = resources_type;
	}
	public String getHospital_name() {
		return hospital_name;
	}
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}

	
	
	
}
