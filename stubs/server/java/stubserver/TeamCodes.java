// Replaces the remote service for tests and local runs: teams, doctors, evaluations and the
// doctor's clinic schedules.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class TeamCodes extends Codes {

	TeamCodes(StubServer srv) {
		super(srv);
		srv.on("ES0007", this::es0007, "teams", "team");
		srv.on("QY0006", this::qy0006);
		srv.on("QY0003", this::qy0003, "doctors", "doctor");
		srv.on("SG0006", this::sg0006);
		srv.on("PJ0003", this::pj0003, "eval_list", "eval");
		srv.on("ES0017", this::es0017, "schedulings", "scheduling");
	}

	/** ES0007 本人所在的团队。 */
	JSONObject es0007(JSONObject b) {
		List<String> teams = st.teamsOf(auth(b));
		List<JSONObject> rows = st.teams.stream().filter(t -> teams.contains(t.getString("team_id"))).map(t -> {
			JSONObject r = pick(t, "team_id", "team_name");
			names(r, t);
			return r;
		}).collect(Collectors.toList());
		return page(b, rows, Integer.MAX_VALUE, "teams", "team");
	}

	/** QY0006 团队介绍；没有这个团队是业务错误。 */
	JSONObject qy0006(JSONObject b) {
		JSONObject t = found(st.teams, "team_id", s(b, "team_id"), "该团队不存在");
		JSONObject team = pick(t, "team_id", "team_name", "create_time", "remark");
		names(team, t);
		JSONObject r = ok();
		r.put("team", team);
		return r;
	}

	/** A doctor's public details; sfcz "Y" when there is an introduction to show. */
	private JSONObject doctorRow(JSONObject d) {
		JSONObject r = pick(d, "doctor_id", "doctor_name", "doctor_title", "doctor_introduction");
		r.put("doctor_photo", srv.fileUrl(d.getString("photo")));
		names(r, d);
		r.put("sfcz", empty(d.getString("doctor_introduction")) ? "N" : "Y");
		return r;
	}

	/** QY0003 团队的医生，队长在前（doctor_sfzz "Y"）。 */
	JSONObject qy0003(JSONObject b) {
		JSONObject t = found(st.teams, "team_id", s(b, "team_id"), "该团队不存在");
		String leader = t.getString("leader");
		List<JSONObject> rows = t.getJSONArray("doctors").stream().map(id -> doctorRow(st.doctor((String) id)))
				.sorted(Comparator.comparing((JSONObject r) -> !r.getString("doctor_id").equals(leader)))
				.collect(Collectors.toList());
		rows.forEach(r -> r.put("doctor_sfzz", r.getString("doctor_id").equals(leader) ? "Y" : "N"));
		return page(b, rows, 10, "doctors", "doctor");
	}

	/** SG0006 一位医生的介绍；没有这位医生是业务错误。 */
	JSONObject sg0006(JSONObject b) {
		JSONObject r = ok();
		r.put("doctor", doctorRow(found(st.doctors, "doctor_id", s(b, "doctor_id"), "该医生不存在")));
		return r;
	}

	/** PJ0003 医生的评价：全部或按 type（1 好评, 2 中评, 3 差评），新的在前，分页（默认每页 10 条）。 */
	JSONObject pj0003(JSONObject b) {
		String doctorId = s(b, "doctor_id");
		String type = s(b, "type");
		List<JSONObject> rows = st.evaluations.stream()
				.filter(e -> e.getString("doctor_id").equals(doctorId) && (empty(type) || type.equals(e.getString("type"))))
				.sorted(Comparator.comparing((JSONObject e) -> e.getString("create_time")).reversed())
				.map(e -> {
					JSONObject r = pick(e, "eval_id", "doctor_id", "member_num", "hide_name", "type", "doc_review",
							"create_time", "schedule_date");
					member(r, e.getString("member_num"), "member_photo");
					return r;
				}).collect(Collectors.toList());
		return page(b, rows, 10, "eval_list", "eval");
	}

	/** ES0017 本人的出诊排班：日期上下限可选且包含在内，last_num = num − rated_num；历史倒序、将来正序。 */
	JSONObject es0017(JSONObject b) {
		JSONObject d = st.doctor(auth(b));
		String from = s(b, "search_begdate");
		String to = s(b, "search_enddate");
		Comparator<JSONObject> order = Comparator.comparing((JSONObject s) -> s.getString("schedule_date"))
				.thenComparing(s -> "APFN".indexOf(s.getString("out_time")));
		if (!empty(to) && to.compareTo(State.day(0)) <= 0) {
			order = order.reversed();
		}
		List<JSONObject> rows = st.schedules.stream()
				.filter(s -> s.getString("doctor_id").equals(d.getString("doctor_id")))
				.filter(s -> (empty(from) || s.getString("schedule_date").compareTo(from) >= 0)
						&& (empty(to) || s.getString("schedule_date").compareTo(to) <= 0))
				.sorted(order).map(s -> {
					JSONObject r = pick(s, "schedule_num", "schedule_date", "out_time", "num", "rated_num", "stop_treat_flag");
					r.put("last_num", String.valueOf(s.getIntValue("num") - s.getIntValue("rated_num")));
					r.putAll(pick(d, "doctor_id", "doctor_name", "doctor_title", "hospital_id", "department_id"));
					names(r, d);
					return r;
				}).collect(Collectors.toList());
		return page(b, rows, 20, "schedulings", "scheduling");
	}
}
