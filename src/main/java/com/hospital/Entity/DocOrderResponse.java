/*
 * Holds one clinic session as six strings: date, time of day, remaining and booked counts,
 * department and the doctor's title.
 */
package com.hospital.Entity;

/**
 * One clinic schedule with its bookings, from the ES0017 reply schedulings.scheduling.
 */
public class DocOrderResponse implements BaseRequest {

	private String schedule_date;//出诊日期
	/**
	 * A single-letter code. Anything other than A, P, F or N has no stated meaning.
	 */
	private String out_time;//A.上午 P.下午 F.全天 N.夜间
	/**
	 * Both counts are strings, so parse them before any arithmetic; Integer.parseInt("3") gives 3.
	 * A null or empty value makes parseInt throw NumberFormatException.
	 */
	private String last_num;//剩余号数
	private String rated_num;//预约数
	private String department_name;//科室名称
	private String doctor_title;//职称

	public String getSchedule_date() {
		return schedule_date;
	}
	public void setSchedule_date(String schedule_date) {
		this.schedule_date = schedule_date;
	}
	public String getOut_time() {
		return out_time;
	}
	public void setOut_time(String out_time) {
		this.out_time = out_time;
	}
	public String getLast_num() {
		return last_num;
	}
	public void setLast_num(String last_num) {
		this.last_num = last_num;
	}
	public String getRated_num() {
		return rated_num;
	}
	public void setRated_num(String rated_num) {
		this.rated_num = rated_num;
	}
	public String getDepartment_name() {
		return department_name;
	}
	public void setDepartment_name(String department_name) {
		this.department_name = department_name;
	}
	public String getDoctor_title() {
		return doctor_title;
	}
	public void setDoctor_title(String doctor_title) {
		this.doctor_title = doctor_title;
	}
}
