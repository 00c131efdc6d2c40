// Replaces the remote service for tests and local runs: the in-memory state of the replacement
// service, loaded from seed.json. Rows are JSON objects keyed like the wire; dates in the seed are
// written "today+N" / "today-N" (optionally followed by a time) and computed at load time.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class State {

	private static final Pattern RELATIVE = Pattern.compile("today([+-]\\d+)?( .*)?");
	private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	public final List<JSONObject> hospitals = new ArrayList<>();
	public final List<JSONObject> departments = new ArrayList<>();
	/** doctor_id（医生编号，即登录名）, password, doctor_name, idcard, phone, hospital_id, department_id, ... */
	public final List<JSONObject> doctors = new ArrayList<>();
	/** team_id, team_name, hospital_id, create_time, remark, leader, doctors[] */
	public final List<JSONObject> teams = new ArrayList<>();
	/** 居民：member_num, name, sex, idcard, phone, address, photo */
	public final List<JSONObject> members = new ArrayList<>();
	/** 签约申请：pre_sign_id, member_num, team_id, state (0 待处理, 1 等待签约, 2 已拒绝), create_time, ... */
	public final List<JSONObject> preSigns = new ArrayList<>();
	/** 签约居民：sign_member_id, member_num, team_id, sign_time, expire_time */
	public final List<JSONObject> signs = new ArrayList<>();
	/** content_id, member_num, doctor_id, question_title, content, crt_time, reply_state, photos[] */
	public final List<JSONObject> questions = new ArrayList<>();
	/** ans_id, content_id, answer_type (1 居民, 2 医生), doctor_id, member_num, content, create_time, order */
	public final List<JSONObject> answers = new ArrayList<>();
	/** 消息：receiver_type (1 居民, 2 医生), receiver_id, msg_type_name, msg_title, msg_content, msg_send_time; ES0015 的续约提醒也在这里 */
	public final List<JSONObject> messages = new ArrayList<>();
	public final List<JSONObject> evaluations = new ArrayList<>();
	public final List<JSONObject> schedules = new ArrayList<>();
	/** 门诊记录（CLINIC_ID, IDCARD, ...）和住院记录（PATIENT_CODE, IDCARD, ...） */
	public final List<JSONObject> visits = new ArrayList<>();
	public final List<JSONObject> stays = new ArrayList<>();
	/** 检查、化验报告、化验结果行、药品：以 ORG_CODE + PATIENT_TYPE + PATIENT_CODE 挂在门诊或住院记录上 */
	public final List<JSONObject> exams = new ArrayList<>();
	public final List<JSONObject> reports = new ArrayList<>();
	public final List<JSONObject> reportLines = new ArrayList<>();
	public final List<JSONObject> medicines = new ArrayList<>();

	/** phone → 最近发出的验证码 / 其类型（1 注册, 2 找回密码） */
	public final Map<String, String> smsCodes = new HashMap<>();
	public final Map<String, String> smsTypes = new HashMap<>();
	/** access_token → doctor_id；doctor_id → 最新的 access_token（旧的得到 2001） */
	public final Map<String, String> tokens = new HashMap<>();
	public final Map<String, String> latestTokens = new HashMap<>();
	/** doctor_id → WJ0001 上传的资格证书图片 */
	public final Map<String, byte[]> certificates = new HashMap<>();

	static State load(Path seed) throws IOException {
		JSONObject json = (JSONObject) resolve(JSON.parseObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)));
		State s = new State();
		rows(json, "hospitals", s.hospitals);
		rows(json, "departments", s.departments);
		rows(json, "doctors", s.doctors);
		rows(json, "teams", s.teams);
		rows(json, "members", s.members);
		rows(json, "pre_signs", s.preSigns);
		rows(json, "signs", s.signs);
		rows(json, "questions", s.questions);
		rows(json, "answers", s.answers);
		rows(json, "messages", s.messages);
		rows(json, "evaluations", s.evaluations);
		rows(json, "schedules", s.schedules);
		rows(json, "visits", s.visits);
		rows(json, "stays", s.stays);
		rows(json, "exams", s.exams);
		rows(json, "reports", s.reports);
		rows(json, "report_lines", s.reportLines);
		rows(json, "medicines", s.medicines);
		return s;
	}

	private static void rows(JSONObject json, String key, List<JSONObject> into) {
		JSONArray array = json.getJSONArray(key);
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				into.add(array.getJSONObject(i));
			}
		}
	}

	/** Replaces every "today±N[ time]" string by the date it stands for. */
	private static Object resolve(Object value) {
		if (value instanceof JSONObject) {
			JSONObject o = (JSONObject) value;
			for (Map.Entry<String, Object> e : o.entrySet()) {
				e.setValue(resolve(e.getValue()));
			}
		} else if (value instanceof JSONArray) {
			JSONArray a = (JSONArray) value;
			for (int i = 0; i < a.size(); i++) {
				a.set(i, resolve(a.get(i)));
			}
		} else if (value instanceof String) {
			Matcher m = RELATIVE.matcher((String) value);
			if (m.matches()) {
				return day(m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", "")))
						+ (m.group(2) == null ? "" : m.group(2));
			}
		}
		return value;
	}

	/** yyyy-MM-dd of today plus the given days. */
	static String day(int plusDays) {
		return LocalDate.now().plusDays(plusDays).toString();
	}

	static String now() {
		return LocalDateTime.now().format(DATE_TIME);
	}

	/** The first row whose key equals the value, or null. */
	public static JSONObject find(List<JSONObject> rows, String key, String value) {
		if (value == null) {
			return null;
		}
		for (JSONObject row : rows) {
			if (value.equals(row.getString(key))) {
				return row;
			}
		}
		return null;
	}

	public JSONObject doctor(String doctorId) {
		return find(doctors, "doctor_id", doctorId);
	}

	public JSONObject member(String memberNum) {
		return find(members, "member_num", memberNum);
	}

	/** Ids of the teams the doctor belongs to. */
	public List<String> teamsOf(String doctorId) {
		return teams.stream().filter(t -> t.getJSONArray("doctors").contains(doctorId))
				.map(t -> t.getString("team_id")).collect(Collectors.toList());
	}

	String hospitalName(String hospitalId) {
		JSONObject h = find(hospitals, "hospital_id", hospitalId);
		return h == null ? null : h.getString("hospital_name");
	}

	String departmentName(String departmentId) {
		JSONObject d = find(departments, "department_id", departmentId);
		return d == null ? null : d.getString("department_name");
	}
}
