/*
 * Holds one department as an id and a display name, both strings.
 */
package com.hospital.Entity;

/**
 * One department, from the SG0003 reply departments.department.
 */
public class RegDepartmentResponse implements BaseRequest {

	private String department_id;//科室编号
	private String department_name;//科室名称

	public String getDepartment_id() {
		return department_id;
	}
	public void setDepartment_id(String department_id) {
		this.department_id = department_id;
	}
	public String getDepartment_name() {
		return department_name;
	}
	public void setDepartment_name(String department_name) {
		this.department_name = department_name;
	}
}
