// Stand-in for the app's backend, which can't be had here: a small working server on 127.0.0.1.
// State lives in memory, seeded from the tables in stubs/server/seed/*.json; each endpoint does its work on it.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StubServer {
	public static final String SEED = "stubs/server/seed";

	/** 一个接口：返回 data，拒绝时抛出 Refused */
	public interface Api {
		Object call(Req r) throws Refused;
	}

	public static class Refused extends Exception {
		final int status;

		public Refused(int status, String info) {
			super(info);
			this.status = status;
		}
	}

	/** 请求：表单、查询参数和上传的文件 */
	public class Req {
		public final Map<String, String> p = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();

		public String get(String name) {
			String v = p.get(name);
			return v == null ? "" : v;
		}

		public int num(String name, int def) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** 令牌对应的律师，未知令牌：令牌过期 */
		public JsonObject lawyer() throws Refused {
			JsonObject l = tokens.get(get("token"));
			if (l == null) {
				throw new Refused(9, "令牌过期");
			}
			return l;
		}
	}

	public final JsonObject db;
	public final Map<String, JsonObject> tokens = new HashMap<String, JsonObject>();
	public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final Map<String, Api> apis = new HashMap<String, Api>();
	private final HttpServer http;

	public static StubServer start() throws IOException {
		return new StubServer(SEED);
	}

	public StubServer(String seed) throws IOException {
		db = new JsonObject();
		for (java.io.File f : new java.io.File(seed).listFiles()) {
			db.add(f.getName().replace(".json", ""), JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
		}
		UserApi.register(this);
		CommonApi.register(this);
		RegApi.register(this);
		FoundApi.register(this);
		LawyerApi.register(this);
		TaskApi.register(this);
		CaseApi.register(this);
		ProfileApi.register(this);
		AccountApi.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public void add(String path, Api api) {
		apis.put(path, api);
	}

	public JsonArray table(String name) {
		return db.getAsJsonArray(name);
	}

	/** 表中 key 等于 value 的第一行，没有则为 null */
	public JsonObject find(String table, String key, String value) {
		JsonArray rows = where(table, key, value);
		return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
	}

	/** 表中 key 等于 value 的所有行 */
	public JsonArray where(String table, String key, String value) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : table(table)) {
			JsonElement v = e.getAsJsonObject().get(key);
			if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
				rows.add(e);
			}
		}
		return rows;
	}

	public int nextId(String table) {
		int max = 0;
		for (JsonElement e : table(table)) {
			max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
		}
		return max + 1;
	}

	/** 分页：{"list":[...],"is_end_page":bool}，每页 size 条，页码从 1 开始 */
	public JsonObject page(JsonArray all, Req r, int size) {
		int page = Math.max(1, r.num("page", 1));
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
			list.add(all.get(i));
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		o.addProperty("is_end_page", page * size >= all.size());
		return o;
	}

	public String newToken(JsonObject lawyer) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, lawyer);
		lawyer.addProperty("token", token);
		return token;
	}

	/** 保存上传的文件，返回它的地址 */
	public String keep(byte[] bytes, String name) {
		String path = "/uploads/" + UUID.randomUUID().toString().substring(0, 8) + "_" + name;
		uploads.put(path, bytes);
		return url() + path;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		int code = 200;
		byte[] file = uploads.get(path);
		if (file != null) {
			out = file;
		} else {
			Req r = new Req();
			form(ex.getRequestURI().getRawQuery(), r);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.contains("multipart/form-data")) {
				multipart(body, type.substring(type.indexOf("boundary=") + 9).trim(), r);
			} else {
				form(new String(body, StandardCharsets.UTF_8), r);
			}
			JsonObject reply = new JsonObject();
			Api api = apis.get(path);
			synchronized (this) {
				try {
					if (api == null) {
						code = 404;
						throw new Refused(404, "接口不存在");
					}
					Object data = api.call(r);
					reply.addProperty("status", 0);
					reply.addProperty("info", "成功");
					reply.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
				} catch (Refused e) {
					reply.addProperty("status", e.status);
					reply.addProperty("info", e.getMessage());
				}
			}
			out = reply.toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.sendResponseHeaders(code, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static void form(String s, Req r) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				r.p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
	}

	/** multipart/form-data：文件放进 files，其余字段放进 p */
	private static void multipart(byte[] body, String boundary, Req r) {
		String s = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : s.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int n = part.indexOf("name=\"");
			if (head < 0 || n < 0 || n > head) {
				continue;
			}
			String name = part.substring(n + 6, part.indexOf('"', n + 6));
			String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, head).contains("filename=")) {
				r.files.put(name, bytes);
			} else {
				r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}
}
