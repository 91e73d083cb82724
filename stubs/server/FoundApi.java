// Part of the backend stand-in (see StubServer): clients' questions, call requests and agreement requests.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class FoundApi {
	/** 每页条数 */
	static final int SIZE = 3;

	static void register(final StubServer s) {
		// 提问列表：全部问题，is_reponse 标明是否已有律师回答
		s.add("/api/question/find_question_list", r -> {
			r.lawyer();
			return s.page(flagged(s.table("questions"), null), r, SIZE);
		});
		s.add("/api/question/reponse", r -> take(s, r, "questions", "该问题已被律师回答"));
		s.add("/api/telphone/find_telphone_list", r -> {
			r.lawyer();
			return s.page(flagged(s.table("calls"), null), r, SIZE);
		});
		// 合同列表：type 1 写合同，2 改合同
		s.add("/api/agreement/find_agreement_list", r -> {
			r.lawyer();
			return s.page(flagged(s.table("agreements"), r.get("type")), r, SIZE);
		});
		s.add("/api/agreement/reponse", r -> {
			JsonObject a = take(s, r, "agreements", "该合同已被律师接单");
			a.addProperty("law_uid", a.get("response_uid").getAsString());
			return a;
		});
	}

	/** 各行加上 is_reponse；type 不为 null 时只留这一类 */
	static JsonArray flagged(JsonArray all, String type) {
		JsonArray list = new JsonArray();
		for (JsonElement e : all) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			if (type == null || o.get("type").getAsString().equals(type)) {
				o.addProperty("is_reponse", !o.get("response_uid").getAsString().equals("0"));
				list.add(o);
			}
		}
		return list;
	}

	/** 接单：记下本律师；已被接的拒绝 */
	static JsonObject take(StubServer s, StubServer.Req r, String table, String taken) throws StubServer.Refused {
		String uid = r.lawyer().get("id").getAsString();
		JsonObject o = s.find(table, "id", r.get("id"));
		if (o == null) {
			throw new StubServer.Refused(1, "记录不存在");
		}
		if (!o.get("response_uid").getAsString().equals("0")) {
			throw new StubServer.Refused(1, taken);
		}
		o.addProperty("response_uid", uid);
		o.addProperty("accept_uid", uid);
		o.addProperty("response_time", String.valueOf(System.currentTimeMillis() / 1000));
		o.addProperty("status", "1");
		return o;
	}
}
