// Part of the backend stand-in (see StubServer): the lawyer's cases.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class CaseApi {
	static void register(final StubServer s) {
		// 案例列表：令牌对应律师的案例，新的在前，data 是数组
		s.add("/api/uc/caselist", r -> {
			JsonArray mine = s.where("cases", "ruid", r.lawyer().get("id").getAsString());
			JsonArray list = new JsonArray();
			for (int i = mine.size() - 1; i >= 0; i--) {
				list.add(mine.get(i));
			}
			return list;
		});
		s.add("/api/uc/addcase", r -> {
			JsonObject c = new JsonObject();
			c.addProperty("id", s.nextId("cases"));
			c.addProperty("ruid", r.lawyer().get("id").getAsInt());
			fill(c, r);
			s.table("cases").add(c);
			return c;
		});
		s.add("/api/uc/modifycase", r -> {
			JsonObject c = own(s, r);
			fill(c, r);
			return c;
		});
		s.add("/api/uc/delcase", r -> {
			s.table("cases").remove(own(s, r));
			return new JsonObject();
		});
	}

	/** 本律师的案例，别人的或不存在：拒绝 */
	private static JsonObject own(StubServer s, StubServer.Req r) throws StubServer.Refused {
		int ruid = r.lawyer().get("id").getAsInt();
		JsonObject c = s.find("cases", "id", r.get("id"));
		if (c == null || c.get("ruid").getAsInt() != ruid) {
			throw new StubServer.Refused(1, "案例不存在");
		}
		return c;
	}

	/** 名称、日期（存为 yyyy-MM-dd）、内容 */
	private static void fill(JsonObject c, StubServer.Req r) {
		c.addProperty("name", r.get("name"));
		c.addProperty("date", r.get("date").replace("/", "-"));
		c.addProperty("content", r.get("content"));
		c.addProperty("upd_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}
}
