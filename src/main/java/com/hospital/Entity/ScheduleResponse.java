/*
 * Plain data holder for one schedule slot: every value, including dates, times, fees and counts,
 * is kept as a String and passed through its getter and setter pair unchanged, with no validation
 * or conversion. No constructor is declared, so Java supplies the public no-argument one, which
 * together with the setters is the shape a bean mapper such as fastjson's JSON.parseObject(text,
 * Class), used in AccountManagerActivity, needs to build and fill an instance.
 */
package com.hospital.Entity;

/**
 * One schedule slot from the schedule list reply. Field names match the JSON keys in the sample
 * below, so renaming a field or its getter and setter breaks the key match. It implements
 * BaseRequest, so it can be passed anywhere a BaseRequest is accepted, such as HeadRequestPair.
 */
public class ScheduleResponse implements BaseRequest {
	/**
	 * 排班返回数据keyAndValue
	 */
	// "schedule_num": "1232", "schedule_date": "2015-01-01",
	// "schedule_begtime":"08:00", "schedule_endtime":"08:00",
	// "hospital_id":"123456", "hospital_name":"华尔街医院",
	// "department_id":"1234", "department_name":"骨科",
	// "doctor_id":"123123", "doctor_name":"王大夫","doctor_photo":"base64",
	// "doctor_title":"主任医师","out_time": "09:00","clinic_fee":128.00,
	// "online_fee":88.00,"reg_fee":88.00,"stop_treat_flag":"0","num":"15",  
	//"current_count"：当前读取到第几条数据，后台统一加1发送，从0开始
    //"total_count"：共有多少条数据
	private String doctor_photo;
	private String doctor_title;
	/**
	 * last_num is not among the sample keys above; unless something sets it, it keeps its default
	 * null.
	 */
	private String last_num;
	/**
	 * Both counters are strings, so compare them after Integer.parseInt rather than with
	 * String.compareTo: as text "9" sorts after "15".
	 */
	private String current_count;
	private String total_count;
	private String department_name;
	private String department_id;
	private String doctor_id;
	private String doctor_name;
	private String hospital_name;
	/**
	 * Fees appear as numbers in the sample (clinic_fee 128.00) but are stored as strings; parse
	 * them, for example with new BigDecimal(getClinic_fee()), before adding or comparing, and
	 * allow for null when the key was absent.
	 */
	private String clinic_fee;
	private String reg_fee;
	public String getReg_fee() {
		return reg_fee;
	}

	public void setReg_fee(String reg_fee) {
		this.reg_fee = reg_fee;
	}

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

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	/**
	 * Declared after its accessors; field order in Java has no effect on the accessors or on
	 * name-based mapping.
	 */
	private String num;
	private String hospital_id;

	public String getSchedule_num() {
		return schedule_num;
	}

	public void setSchedule_num(String schedule_num) {
		this.schedule_num = schedule_num;
	}

	private String schedule_num;
	private String schedule_date;

	public String getSchedule_date() {
		return schedule_date;
	}

	public void setSchedule_date(String schedule_date) {
		this.schedule_date = schedule_date;
	}

	public String getHospital_id() {
		return hospital_id;
	}

	public void setHospital_id(String hospital_id) {
		this.hospital_id = hospital_id;
	}

	public String getHospital_name() {
		return hospital_name;
	}

	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}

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

	public String getDoctor_id() {
		return doctor_id;
	}

	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}

	public String getDoctor_photo() {
		return doctor_photo;
	}

	public void setDoctor_photo(String doctor_photo) {
		this.doctor_photo = doctor_photo;
	}

	public String getDoctor_title() {
		return doctor_title;
	}

	public void setDoctor_title(String doctor_title) {
		this.doctor_title = doctor_title;
	}

	/**
	 * Times such as "08:00" are plain text, so comparing two of them as strings orders correctly
	 * only while both keep the two-digit HH:mm form: "9:00".compareTo("10:00") is positive.
	 */
	private String out_time;
	public String getOut_time() {
		return out_time;
	}

	public void setOut_time(String out_time) {
		this.out_time = out_time;
	}

	public String getClinic_fee() {
		return clinic_fee;
	}

	public void setClinic_fee(String clinic_fee) {
		this.clinic_fee = clinic_fee;
	}

	public String getOnline_fee() {
		return online_fee;
	}

	public void setOnline_fee(String online_fee) {
		this.online_fee = online_fee;
	}
	private String online_fee;
	/**
	 * The slot's begin and end times follow the same HH:mm text form as out_time in the sample,
	 * with no check that begin is before end.
	 */
	private String schedule_begtime;
	private String schedule_endtime;
	//rated_num:预约数（已挂号人数，就诊状态则已就诊,过期预约当做已就诊）；
	private String rated_num;
	public String getSchedule_begtime() {
		return schedule_begtime;
	}

	public void setSchedule_begtime(String schedule_begtime) {
		this.schedule_begtime = schedule_begtime;
	}

	public String getSchedule_endtime() {
		return schedule_endtime;
	}

	public void setSchedule_endtime(String schedule_endtime) {
		this.schedule_endtime = schedule_endtime;
	}

	public String getRated_num() {
		return rated_num;
	}

	public void setRated_num(String rated_num) {
		this.rated_num = rated_num;
	}

	public String getLast_num() {
		return last_num;
	}

	public void setLast_num(String last_num) {
		this.last_num = last_num;
	}

	public String getStop_treat_flag() {
		return stop_treat_flag;
	}

	public void setStop_treat_flag(String stop_treat_flag) {
		this.stop_treat_flag = stop_treat_flag;
	}

	/**
	 * The flag is a string code (sample "0"); test it with "0".equals(getStop_treat_flag()), which
	 * also copes with null, because == would compare references.
	 */
	private String stop_treat_flag;
	
}
