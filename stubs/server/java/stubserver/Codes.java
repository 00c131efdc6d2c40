// Replaces the remote service for tests and local runs: what the handlers of every area share
// (request fields, token check, replies, paging).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Locale;

abstract class Codes {

	/** A business error (or 1001/2001): its ret_code and Chinese ret_info. */
	static final class Fail extends RuntimeException {
		final String code;

		Fail(String code, String info) {
			super(info);
			this.code = code;
		}
	}

	final StubServer srv;
	final State st;

	Codes(StubServer srv) {
		this.srv = srv;
		this.st = srv.state();
	}

	static JSONObject ok() {
		return StubServer.reply("0", "成功");
	}

	/** A request value, its key matched case-insensitively (recreated entities may send "nAME"). */
	static Object raw(JSONObject body, String key) {
		if (body.containsKey(key)) {
			return body.get(key);
		}
		for (String k : body.keySet()) {
			if (k.equalsIgnoreCase(key)) {
				return body.get(k);
			}
		}
		return null;
	}

	/** A request field as text (see raw). */
	static String s(JSONObject body, String key) {
		Object value = raw(body, key);
		return value == null ? null : value.toString();
	}

	/** The first row whose key equals the value; 3004 with the given info when there is none. */
	static JSONObject found(List<JSONObject> rows, String key, String value, String info) {
		JSONObject row = State.find(rows, key, value);
		if (row == null) {
			throw new Fail("3004", info);
		}
		return row;
	}

	/** Puts the member's name and photo address (under photoKey) into the row; returns the member. */
	JSONObject member(JSONObject row, String memberNum, String photoKey) {
		JSONObject m = st.member(memberNum);
		row.put("name", m.getString("name"));
		row.put(photoKey, srv.fileUrl(m.getString("photo")));
		return m;
	}

	/** Puts hospital_name and department_name of the source row's hospital_id and department_id. */
	void names(JSONObject row, JSONObject source) {
		row.put("hospital_name", st.hospitalName(source.getString("hospital_id")));
		row.put("department_name", st.departmentName(source.getString("department_id")));
	}

	static boolean empty(String value) {
		return value == null || value.trim().isEmpty();
	}

	/** The doctor of the request's access_token: 1001 when unknown, 2001 when a newer login replaced it. */
	String auth(JSONObject body) {
		String token = s(body, "access_token");
		String doctorId = token == null ? null : st.tokens.get(token);
		if (doctorId == null) {
			throw new Fail("1001", "登录已失效，请重新登录");
		}
		if (!token.equals(st.latestTokens.get(doctorId))) {
			throw new Fail("2001", "您的账号已在其他设备登录，请重新登录");
		}
		return doctorId;
	}

	/**
	 * An ok reply with one page of rows: total_count = rows matching, current_count = offset + rows
	 * in this page (the total past the end); page_index counts from 1 ("0" is the first page too). The rows go under
	 * wrapper.item, or straight under wrapper when item is null (CHARGE).
	 */
	static JSONObject page(JSONObject body, List<JSONObject> rows, int defaultSize, String wrapper, String item) {
		String index = s(body, "page_index") != null ? s(body, "page_index") : s(body, "PINDEX");
		String size = s(body, "page_size") != null ? s(body, "page_size") : s(body, "PSIZE");
		int pageSize = empty(size) ? defaultSize : Integer.parseInt(size.trim());
		int offset = Math.max((empty(index) ? 1 : Integer.parseInt(index.trim())) - 1, 0) * pageSize;
		int end = Math.min(rows.size(), offset + pageSize);
		JSONArray array = new JSONArray();
		for (int i = offset; i < end; i++) {
			array.add(rows.get(i));
		}
		JSONObject r = ok();
		r.put("total_count", String.valueOf(rows.size()));
		r.put("current_count", String.valueOf(end));
		if (item == null) {
			r.put(wrapper, array);
		} else {
			JSONObject w = new JSONObject();
			w.put(item, array);
			r.put(wrapper, w);
		}
		return r;
	}

	/** A copy of the row with only the given keys (absent ones stay absent). */
	static JSONObject pick(JSONObject row, String... keys) {
		JSONObject r = new JSONObject(true);
		for (String k : keys) {
			if (row.get(k) != null) {
				r.put(k, row.getString(k));
			}
		}
		return r;
	}

	/** A percentage with one decimal, "85.7"; "0.0" when there is nothing to count. */
	static String rate(long part, long total) {
		return total == 0 ? "0.0" : String.format(Locale.ROOT, "%.1f", 100.0 * part / total);
	}

	static boolean contains(String text, String search) {
		return empty(search) || (text != null && text.contains(search.trim()));
	}
}
