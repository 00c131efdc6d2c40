// Replaces the remote service (NetUtil.CONNECTION_URL) for tests and local runs: answers the app's
// service codes from an in-memory state loaded from stubs/server/seed.json, and serves the
// placeholder photos of stubs/server/files under GET /files/NAME.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

	/** 一个服务代码的处理：收到请求体，返回 response 对象（或抛出 Codes.Fail）。 */
	interface Handler {
		JSONObject handle(JSONObject body);
	}

	private final State state;
	private final Path files;
	private final HttpServer http;
	private final Map<String, Handler> handlers = new HashMap<>();
	/** 列表类服务代码 → {外层键, 内层键}；出错时也带上空列表和计数。 */
	private final Map<String, String[]> lists = new HashMap<>();

	private StubServer(Path seed, int port) throws IOException {
		state = State.load(seed);
		files = seed.toAbsolutePath().getParent().resolve("files");
		new AccountCodes(this);
		new SignCodes(this);
		new TeamCodes(this);
		new MessageCodes(this);
		new ArchiveCodes(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::exchange);
		http.start();
	}

	/** Starts on 127.0.0.1 (port 0 = any free port) with a fresh state from the seed. */
	public static StubServer start(int port) {
		try {
			return new StubServer(Paths.get(System.getProperty("stubserver.seed", "stubs/server/seed.json")), port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(server.url());
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	public State state() {
		return state;
	}

	/** The last verification code sent to the phone (ES0002), or null. */
	public String smsCode(String phone) {
		return state.smsCodes.get(phone);
	}

	/** The doctor's current password (seed, ES0001, ES0003 or ES0006), or null. */
	public String password(String doctorNo) {
		JSONObject doctor = state.doctor(doctorNo);
		return doctor == null ? null : doctor.getString("password");
	}

	void on(String code, Handler handler, String... list) {
		handlers.put(code, handler);
		if (list.length > 0) {
			lists.put(code, list);
		}
	}

	/** Absolute address of a placeholder photo, null when there is none. */
	String fileUrl(String name) {
		return name == null ? null : url() + "files/" + name;
	}

	static JSONObject reply(String code, String info) {
		JSONObject r = new JSONObject(true);
		r.put("ret_code", code);
		r.put("ret_info", info);
		return r;
	}

	private void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] out;
			String type = "application/json;charset=UTF-8";
			if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
				Path file = files.resolve(Paths.get(path.substring(7)).getFileName().toString());
				if (!Files.isRegularFile(file)) {
					ex.sendResponseHeaders(404, -1);
					return;
				}
				out = Files.readAllBytes(file);
				type = path.endsWith(".png") ? "image/png" : "image/jpeg";
			} else {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = ex.getRequestBody().read(buffer)) > 0; ) {
					body.write(buffer, 0, n);
				}
				out = answer(new String(body.toByteArray(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} finally {
			ex.close();
		}
	}

	/** One envelope in, one envelope out: dispatch on head.trans_no, body under request or resquest. */
	synchronized String answer(String text) {
		JSONObject envelope = null;
		try {
			envelope = JSON.parseObject(text);
		} catch (RuntimeException e) {
			// 不是 JSON：按未知服务代码回复
		}
		JSONObject head = envelope == null ? null : envelope.getJSONObject("head");
		String code = head == null ? null : head.getString("trans_no");
		JSONObject body = envelope == null ? null : envelope.getJSONObject("request");
		if (body == null && envelope != null) {
			body = envelope.getJSONObject("resquest");
		}
		JSONObject response;
		try {
			Handler handler = code == null ? null : handlers.get(code);
			if (handler == null) {
				throw new Codes.Fail("3001", "未知的服务代码");
			}
			response = handler.handle(body == null ? new JSONObject() : body);
		} catch (Codes.Fail f) {
			response = failure(code, f.code, f.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			response = failure(code, "9995", "服务异常");
		}
		JSONObject out = new JSONObject(true);
		JSONObject outHead = new JSONObject(true);
		outHead.put("trans_no", code);
		out.put("head", outHead);
		out.put("response", response);
		return out.toJSONString();
	}

	private JSONObject failure(String code, String retCode, String info) {
		String[] list = code == null ? null : lists.get(code);
		if (list == null) {
			return reply(retCode, info);
		}
		JSONObject r = Codes.page(new JSONObject(), Collections.emptyList(), 1, list[0], list.length > 1 ? list[1] : null);
		r.put("ret_code", retCode);
		r.put("ret_info", info);
		return r;
	}
}
