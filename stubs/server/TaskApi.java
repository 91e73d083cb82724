// Part of the backend stand-in (see StubServer): the lawyer's own agreements, questions and calls.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;

class TaskApi {
	static void register(final StubServer s) {
		// 我的合同：本律师接的，status 1 进行中、2 未结案、3 已完成
		s.add("/api/agreement/my_task_list", r -> {
			JsonArray list = new JsonArray();
			for (JsonElement a : mine(s, r, "agreements")) {
				if (a.getAsJsonObject().get("status").getAsString().equals(r.get("status"))) {
					list.add(a);
				}
			}
			return s.page(list, r, FoundApi.SIZE);
		});
		// 我的问答：本律师接的问题，提问人的昵称为 nick_name
		s.add("/api/law/myquestionlist", r -> {
			JsonArray list = newest(mine(s, r, "questions"));
			for (JsonElement e : list) {
				JsonObject q = e.getAsJsonObject();
				q.add("nick_name", q.get("add_nick_name"));
				q.add("reponse_time", q.get("response_time"));
			}
			return s.page(list, r, 10);
		});
		s.add("/api/law/mytelphonelist", r -> s.page(newest(mine(s, r, "calls")), r, 10));
	}

	/** 新接的在前：按接单时间倒序，同一时间 id 大的在前 */
	static JsonArray newest(JsonArray rows) {
		rows.asList().sort(Comparator.comparingLong((JsonElement e) -> num(e, "response_time")).thenComparingLong(e -> num(e, "id")).reversed());
		return rows;
	}

	static long num(JsonElement e, String key) {
		JsonElement v = e.getAsJsonObject().get(key);
		return v == null ? 0 : v.getAsLong();
	}

	/** 表中由令牌的律师接下的行（副本） */
	static JsonArray mine(StubServer s, StubServer.Req r, String table) throws StubServer.Refused {
		return s.where(table, "response_uid", r.lawyer().get("id").getAsString()).deepCopy();
	}
}
