// Replaces the remote service for tests and local runs: accounts — hospitals and departments for
// the registration, SMS codes (printed, not sent), registration, certificate upload, login,
// password change and password recovery.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

final class AccountCodes extends Codes {

	private final Random random = new Random();
	private int registrations;

	AccountCodes(StubServer srv) {
		super(srv);
		srv.on("SG0001", this::sg0001, "hospitals", "hospital");
		srv.on("SG0003", this::sg0003, "departments", "department");
		srv.on("ES0002", this::es0002);
		srv.on("ES0001", this::es0001);
		srv.on("WJ0001", this::wj0001);
		srv.on("ES0014", this::es0014);
		srv.on("ES0003", this::es0003);
		srv.on("ES0006", this::es0006);
	}

	/** SG0001 医院列表。 */
	JSONObject sg0001(JSONObject b) {
		List<JSONObject> rows = st.hospitals.stream().map(h -> pick(h, "hospital_id", "hospital_name"))
				.collect(Collectors.toList());
		return page(b, rows, Integer.MAX_VALUE, "hospitals", "hospital");
	}

	/** SG0003 科室列表；hospital_id 为 0 或没有时给全部科室。 */
	JSONObject sg0003(JSONObject b) {
		String hospitalId = s(b, "hospital_id");
		List<JSONObject> rows = st.departments.stream()
				.filter(d -> empty(hospitalId) || "0".equals(hospitalId) || hospitalId.equals(d.getString("hospital_id")))
				.map(d -> pick(d, "department_id", "department_name", "hospital_id")).collect(Collectors.toList());
		return page(b, rows, Integer.MAX_VALUE, "departments", "department");
	}

	/** ES0002 发验证码：type 1 注册（手机号未注册），type 2 找回密码（手机号属于某位医生）。 */
	JSONObject es0002(JSONObject b) {
		String phone = s(b, "phone");
		String type = s(b, "type");
		if (empty(phone)) {
			throw new Fail("3001", "请输入手机号");
		}
		boolean registered = State.find(st.doctors, "phone", phone) != null;
		if ("1".equals(type) && registered) {
			throw new Fail("3006", "该手机号已注册");
		}
		if ("2".equals(type) && !registered) {
			throw new Fail("3004", "该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		st.smsCodes.put(phone, code);
		st.smsTypes.put(phone, type);
		// The code only goes to standard output here and nothing is sent to the phone, so a local
		// run has to read it from the console before calling ES0001 or ES0006.
		System.out.println("[stubserver] 短信 " + phone + "：您的验证码是 " + code);
		return ok();
	}

	/** Uses up the phone's code when it matches; false otherwise. */
	private boolean takeCode(String phone, String type, String code) {
		if (phone == null || code == null || !code.equals(st.smsCodes.get(phone)) || !type.equals(st.smsTypes.get(phone))) {
			return false;
		}
		st.smsCodes.remove(phone);
		st.smsTypes.remove(phone);
		return true;
	}

	/** ES0001 注册医生：查验证码、编号与手机号未注册、医院与科室存在；新医生随即可以登录。 */
	JSONObject es0001(JSONObject b) {
		String doctorId = s(b, "doctor_id");
		String phone = s(b, "phone");
		if (empty(doctorId) || empty(s(b, "doctor_name")) || empty(s(b, "login_password")) || empty(phone)) {
			throw new Fail("3001", "请填写完整的注册信息");
		}
		if (st.doctor(doctorId) != null) {
			throw new Fail("3006", "该医生编号已注册");
		}
		if (State.find(st.doctors, "phone", phone) != null) {
			throw new Fail("3006", "该手机号已注册");
		}
		String hospitalId = s(b, "hospital_id");
		String departmentId = s(b, "department_id");
		if (st.hospitalName(hospitalId) == null || st.departmentName(departmentId) == null) {
			throw new Fail("3001", "所选医院或科室不存在");
		}
		if (!takeCode(phone, "1", s(b, "validate_code"))) {
			throw new Fail("3003", "验证码错误或已失效");
		}
		JSONObject doctor = new JSONObject(true);
		doctor.put("doctor_id", doctorId);
		doctor.put("password", s(b, "login_password"));
		doctor.put("doctor_name", s(b, "doctor_name"));
		doctor.put("idcard", s(b, "idcard"));
		doctor.put("phone", phone);
		doctor.put("hospital_id", hospitalId);
		doctor.put("department_id", departmentId);
		doctor.put("reg_temp_id", "REG" + (++registrations));
		st.doctors.add(doctor);
		JSONObject r = ok();
		r.put("reg_temp_id", doctor.getString("reg_temp_id"));
		return r;
	}

	/** WJ0001 上传注册的资格证书照片（Base64 文本，可带换行）。 */
	JSONObject wj0001(JSONObject b) {
		JSONObject doctor = found(st.doctors, "reg_temp_id", s(b, "reg_temp_id"), "注册信息不存在");
		JSONArray photos = (JSONArray) raw(b, "photos");
		if (photos == null || photos.isEmpty()) {
			throw new Fail("3001", "请上传资格证书照片");
		}
		for (int i = 0; i < photos.size(); i++) {
			JSONObject photo = photos.getJSONObject(i).getJSONObject("photo");
			String content = photo == null ? null : s(photo, "photo_content");
			try {
				st.certificates.put(doctor.getString("doctor_id"), Base64.getMimeDecoder().decode(content));
			} catch (RuntimeException e) {
				throw new Fail("3001", "证书照片无法识别");
			}
		}
		return ok();
	}

	/** ES0014 登录：登录名是医生编号；发新 token，同一医生的旧 token 之后得到 2001。 */
	JSONObject es0014(JSONObject b) {
		JSONObject d = st.doctor(s(b, "login_name"));
		if (d == null || !d.getString("password").equals(s(b, "login_password"))) {
			throw new Fail("3002", "用户名或密码错误");
		}
		String doctorId = d.getString("doctor_id");
		String token = UUID.randomUUID().toString().replace("-", "");
		st.tokens.put(token, doctorId);
		st.latestTokens.put(doctorId, token);
		JSONObject r = ok();
		r.put("access_token", token);
		r.putAll(pick(d, "doctor_id", "doctor_name", "idcard", "phone"));
		names(r, d);
		figures(doctorId, r);
		return r;
	}

	/** 个人中心的数字：挂号数、签约数、回复率、好评率、评价数、我的回复数。 */
	private void figures(String doctorId, JSONObject r) {
		List<String> teams = st.teamsOf(doctorId);
		List<JSONObject> questions = st.questions.stream().filter(q -> doctorId.equals(q.getString("doctor_id")))
				.collect(Collectors.toList());
		List<JSONObject> evaluations = st.evaluations.stream().filter(e -> doctorId.equals(e.getString("doctor_id")))
				.collect(Collectors.toList());
		r.put("reg_num", String.valueOf(st.schedules.stream().filter(s -> doctorId.equals(s.getString("doctor_id")))
				.mapToInt(s -> s.getIntValue("rated_num")).sum()));
		r.put("signed_num", String.valueOf(st.signs.stream().filter(s -> teams.contains(s.getString("team_id"))).count()));
		r.put("reply_adopted_rate", rate(questions.stream().filter(q -> "1".equals(q.getString("reply_state"))).count(),
				questions.size()));
		r.put("hp_rate", rate(evaluations.stream().filter(e -> "1".equals(e.getString("type"))).count(), evaluations.size()));
		r.put("pj_count", String.valueOf(evaluations.size()));
		r.put("my_reply_num", String.valueOf(st.answers.stream()
				.filter(a -> "2".equals(a.getString("answer_type")) && doctorId.equals(a.getString("doctor_id"))).count()));
	}

	/** ES0003 修改密码：原密码不对是业务错误（不是 1001）。 */
	JSONObject es0003(JSONObject b) {
		JSONObject d = st.doctor(auth(b));
		if (!d.getString("password").equals(s(b, "old_password"))) {
			throw new Fail("3008", "原密码错误");
		}
		if (empty(s(b, "new_password"))) {
			throw new Fail("3001", "请输入新密码");
		}
		d.put("password", s(b, "new_password"));
		return ok();
	}

	/** ES0006 找回密码：查验证码、医生编号与手机号；新密码打印在控制台（代替短信）并保存。 */
	JSONObject es0006(JSONObject b) {
		String phone = s(b, "phone");
		JSONObject d = st.doctor(s(b, "login_name"));
		if (d == null || phone == null || !phone.equals(d.getString("phone"))) {
			throw new Fail("3004", "医生编号与手机号不匹配");
		}
		if (!takeCode(phone, "2", s(b, "validate_code"))) {
			throw new Fail("3003", "验证码错误或已失效");
		}
		String password = String.format("%06d", random.nextInt(1000000));
		d.put("password", password);
		// As with the verification code, the new password only goes to standard output and no text
		// message is sent; it is already stored on the doctor by then, so the old password stops
		// working at once.
		System.out.println("[stubserver] 短信 " + phone + "：您的新密码是 " + password);
		return ok();
	}
}
