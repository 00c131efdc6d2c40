// Replaces the remote service for tests and local runs: sign management — applications to the
// doctor's teams, signed members, expiring members and renewal reminders.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class SignCodes extends Codes {

	SignCodes(StubServer srv) {
		super(srv);
		srv.on("ES0009", this::es0009, "pre_members", "pre_member");
		srv.on("ES0016", this::es0016);
		srv.on("ES0012", this::es0012);
		srv.on("ES0004", this::es0004, "sign_members", "sign_member");
		srv.on("ES0011", this::es0011, "sign_members", "sign_member");
		srv.on("ES0015", this::es0015);
		srv.on("ES0005", this::es0005);
	}

	/** The first row whose key equals the value among the rows of the doctor's teams; else 3004. */
	private JSONObject teamRow(String doctorId, List<JSONObject> rows, String key, String value, String info) {
		List<String> teams = st.teamsOf(doctorId);
		return found(rows.stream().filter(r -> teams.contains(r.getString("team_id"))).collect(Collectors.toList()),
				key, value, info);
	}

	private JSONObject preSign(JSONObject b) {
		return teamRow(auth(b), st.preSigns, "pre_sign_id", s(b, "pre_sign_id"), "该签约申请不存在");
	}

	/** ES0009 签约申请列表：按 state 列表（"0|1|2"）与姓名筛选，新的在前，分页。 */
	JSONObject es0009(JSONObject b) {
		List<String> teams = st.teamsOf(auth(b));
		String states = s(b, "state");
		List<String> wanted = empty(states) ? null : Arrays.asList(states.split("\\|"));
		List<JSONObject> rows = st.preSigns.stream()
				.filter(p -> teams.contains(p.getString("team_id")))
				.filter(p -> wanted == null || wanted.contains(p.getString("state")))
				.filter(p -> contains(st.member(p.getString("member_num")).getString("name"), s(b, "name")))
				.sorted(Comparator.comparing((JSONObject p) -> p.getString("create_time")).reversed())
				.map(p -> {
					JSONObject r = pick(p, "pre_sign_id", "team_id", "state");
					r.put("pre_member_id", p.getString("member_num"));
					member(r, p.getString("member_num"), "user_photo");
					return r;
				}).collect(Collectors.toList());
		return page(b, rows, 20, "pre_members", "pre_member");
	}

	/** ES0016 一条签约申请及申请人信息（键为 sign_member）。 */
	JSONObject es0016(JSONObject b) {
		JSONObject p = preSign(b);
		JSONObject row = pick(p, "pre_sign_id", "team_id", "state", "create_time");
		JSONObject m = member(row, p.getString("member_num"), "user_photo");
		row.putAll(pick(m, "member_num", "sex", "idcard", "phone", "address"));
		JSONObject r = ok();
		r.put("sign_member", row);
		return r;
	}

	/**
	 * ES0012 同意（is_agree 0：状态 1，记日期与方式；日期早于今天是 3001）或拒绝（1：状态 2，记理由）；
	 * 只改本团队状态为 0 的申请。
	 */
	JSONObject es0012(JSONObject b) {
		JSONObject p = preSign(b);
		if (!"0".equals(p.getString("state"))) {
			throw new Fail("3005", "该申请已处理");
		}
		String agree = s(b, "is_agree");
		if ("0".equals(agree)) {
			String day = s(b, "pre_sign_time");
			if (day != null && day.compareTo(State.day(0)) < 0) {
				throw new Fail("3001", "签约时间不能小于当前日期");
			}
			p.put("state", "1");
			p.put("pre_sign_time", day);
			p.put("pre_sign_way", s(b, "pre_sign_way"));
		} else if ("1".equals(agree)) {
			p.put("state", "2");
			p.put("reason", s(b, "reason"));
		} else {
			throw new Fail("3001", "处理意见不正确");
		}
		return ok();
	}

	/** A signed member's row: the sign joined with the member. */
	private JSONObject signRow(JSONObject sign) {
		JSONObject r = pick(sign, "sign_member_id", "member_num", "team_id", "sign_time", "expire_time");
		r.putAll(pick(member(r, sign.getString("member_num"), "mem_photo"), "sex", "idcard", "phone", "address"));
		return r;
	}

	private List<JSONObject> signsOf(String doctorId, String memberName) {
		List<String> teams = st.teamsOf(doctorId);
		return st.signs.stream().filter(s -> teams.contains(s.getString("team_id")))
				.map(this::signRow).filter(r -> contains(r.getString("name"), memberName))
				.collect(Collectors.toList());
	}

	/** ES0004 本人各团队的全部签约居民，按姓名筛选。 */
	JSONObject es0004(JSONObject b) {
		return page(b, signsOf(auth(b), s(b, "member_name")), 20, "sign_members", "sign_member");
	}

	/** ES0011 30 天内到期的签约居民（含已到期），最早到期的在前，分页。 */
	JSONObject es0011(JSONObject b) {
		String limit = State.day(30);
		List<JSONObject> rows = signsOf(auth(b), s(b, "member_name")).stream()
				.filter(r -> r.getString("expire_time").compareTo(limit) <= 0)
				.sorted(Comparator.comparing((JSONObject r) -> r.getString("expire_time")))
				.collect(Collectors.toList());
		return page(b, rows, 20, "sign_members", "sign_member");
	}

	/** ES0015 给本团队的签约居民记一条续约提醒（receiver_type 1 的消息）。 */
	JSONObject es0015(JSONObject b) {
		String doctorId = auth(b);
		String memberNum = s(b, "member_num");
		JSONObject sign = teamRow(doctorId, st.signs, "member_num", memberNum, "该签约居民不存在");
		JSONObject msg = new JSONObject(true);
		msg.put("msg_id", "X" + (st.messages.size() + 1));
		msg.put("receiver_type", "1");
		msg.put("receiver_id", memberNum);
		msg.put("sender_type", "2");
		msg.put("sender_id", doctorId);
		msg.put("msg_type_name", "续约提醒");
		msg.put("msg_title", "签约即将到期");
		msg.put("msg_content", "您的家庭医生签约将于" + sign.getString("expire_time") + "到期，请及时续约。");
		msg.put("msg_send_time", State.now());
		st.messages.add(msg);
		return ok();
	}

	/** ES0005 一位签约居民的详情（键为 sign_member）。 */
	JSONObject es0005(JSONObject b) {
		JSONObject r = ok();
		r.put("sign_member", signRow(teamRow(auth(b), st.signs, "sign_member_id", s(b, "sign_member_id"), "该签约居民不存在")));
		return r;
	}
}
