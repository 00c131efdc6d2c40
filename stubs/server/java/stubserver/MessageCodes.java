// Replaces the remote service for tests and local runs: members' questions to the doctor, their
// answer threads, the doctor's replies and the doctor's system messages.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class MessageCodes extends Codes {

	MessageCodes(StubServer srv) {
		super(srv);
		srv.on("LY0003", this::ly0003, "questions", "question");
		srv.on("LY0004", this::ly0004);
		srv.on("LY0007", this::ly0007, "anss", "ans");
		srv.on("LY0002", this::ly0002);
		srv.on("XX0001", this::xx0001, "msgs", "msg");
	}

	private List<JSONObject> answersOf(String contentId) {
		return st.answers.stream().filter(a -> a.getString("content_id").equals(contentId))
				.sorted(Comparator.comparingInt((JSONObject a) -> a.getIntValue("order")))
				.collect(Collectors.toList());
	}

	/** Time of the question's latest activity: the question or its last answer. */
	private String lastActivity(JSONObject q) {
		List<JSONObject> answers = answersOf(q.getString("content_id"));
		String last = answers.isEmpty() ? "" : answers.get(answers.size() - 1).getString("create_time");
		return last.compareTo(q.getString("crt_time")) > 0 ? last : q.getString("crt_time");
	}

	private JSONObject question(String contentId) {
		return found(st.questions, "content_id", contentId, "该咨询不存在");
	}

	/**
	 * LY0003 向医生提的问题：person_type 2 医生的全部，1 该居民（member_num）的；按 reply_state
	 * （1 已回复, 2 待回复）与标题筛选；最近有动态的在前，分页。
	 */
	JSONObject ly0003(JSONObject b) {
		String doctorId = s(b, "doctor_id");
		String memberNum = s(b, "member_num");
		boolean byMember = "1".equals(s(b, "person_type"));
		String replyState = s(b, "reply_state");
		List<JSONObject> rows = st.questions.stream()
				.filter(q -> q.getString("doctor_id").equals(doctorId))
				.filter(q -> !byMember || q.getString("member_num").equals(memberNum))
				.filter(q -> empty(replyState) || replyState.equals(q.getString("reply_state")))
				.filter(q -> contains(q.getString("question_title"), s(b, "question_title")))
				.sorted(Comparator.comparing(this::lastActivity).reversed())
				.map(q -> {
					JSONArray photos = q.getJSONArray("photos");
					int photoNum = photos == null ? 0 : photos.size();
					JSONObject r = pick(q, "content_id", "member_num", "doctor_id", "question_title", "content", "crt_time",
							"reply_state");
					r.put("name", st.member(q.getString("member_num")).getString("name"));
					r.put("doctor_photo", srv.fileUrl(st.doctor(doctorId).getString("photo")));
					r.put("photo_num", photoNum);
					r.put("pic_flag", photoNum > 0 ? "1" : "0");
					r.put("reply_num", (int) answersOf(q.getString("content_id")).stream()
							.filter(a -> "2".equals(a.getString("answer_type"))).count());
					return r;
				}).collect(Collectors.toList());
		return page(b, rows, 10, "questions", "question");
	}

	/** LY0004 一个问题的标题、内容与照片（照片为本服务的绝对地址；没有照片时不带 photos）。 */
	JSONObject ly0004(JSONObject b) {
		JSONObject q = question(s(b, "content_id"));
		JSONObject r = ok();
		r.putAll(pick(q, "content_id", "member_num", "doctor_id", "question_title", "content", "crt_time"));
		JSONArray names = q.getJSONArray("photos");
		if (names != null && !names.isEmpty()) {
			JSONArray photos = new JSONArray();
			for (int i = 0; i < names.size(); i++) {
				JSONObject p = new JSONObject(true);
				p.put("photo_num", String.valueOf(i + 1));
				p.put("photo_type", "png");
				p.put("photo_des", "");
				p.put("photo_content", srv.fileUrl(names.getString(i)));
				photos.add(p);
			}
			JSONObject wrapper = new JSONObject();
			wrapper.put("photo", photos);
			r.put("photos", wrapper);
		}
		return r;
	}

	/** LY0007 一个问题的回复记录，按顺序。 */
	JSONObject ly0007(JSONObject b) {
		auth(b);
		List<JSONObject> rows = answersOf(question(s(b, "content_id")).getString("content_id")).stream()
				.map(a -> pick(a, "ans_id", "content_id", "parent_ans_id", "answer_type", "doctor_id", "member_num",
						"content", "create_time", "order"))
				.collect(Collectors.toList());
		return page(b, rows, Integer.MAX_VALUE, "anss", "ans");
	}

	/** LY0002 医生回复：存一条 answer_type 2 的回复，问题记为已回复。 */
	JSONObject ly0002(JSONObject b) {
		String doctorId = auth(b);
		JSONObject q = question(s(b, "content_id"));
		if (empty(s(b, "content"))) {
			throw new Fail("3001", "回复内容不能为空");
		}
		List<JSONObject> thread = answersOf(q.getString("content_id"));
		String parent = thread.stream().filter(a -> "1".equals(a.getString("answer_type")))
				.map(a -> a.getString("ans_id")).reduce("", (x, y) -> y);
		JSONObject a = new JSONObject(true);
		a.put("ans_id", "A" + (st.answers.size() + 1));
		a.put("content_id", q.getString("content_id"));
		a.put("parent_ans_id", parent);
		a.put("answer_type", "2");
		a.put("doctor_id", doctorId);
		a.put("member_num", q.getString("member_num"));
		a.put("content", s(b, "content"));
		a.put("create_time", State.now());
		a.put("order", String.valueOf(thread.size() + 1));
		st.answers.add(a);
		q.put("reply_state", "1");
		return ok();
	}

	/** XX0001 医生的系统消息，新的在前，分页。 */
	JSONObject xx0001(JSONObject b) {
		String doctorId = auth(b);
		List<JSONObject> rows = st.messages.stream()
				.filter(m -> "2".equals(m.getString("receiver_type")) && doctorId.equals(m.getString("receiver_id")))
				.sorted(Comparator.comparing((JSONObject m) -> m.getString("msg_send_time")).reversed())
				.map(m -> pick(m, "msg_id", "msg_type_name", "msg_title", "msg_content", "msg_send_time", "sender_type",
						"sender_id"))
				.collect(Collectors.toList());
		return page(b, rows, 10, "msgs", "msg");
	}
}
