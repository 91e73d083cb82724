// Part of the backend stand-in (see StubServer): gold lawyers, lawyer search and profiles.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

class LawyerApi {
	static void register(final StubServer s) {
		// 金牌律师：is_gold 为 1 的律师，data 是数组
		s.add("/api/law/getgoldlawyer", r -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : s.table("lawyers")) {
				JsonObject l = e.getAsJsonObject();
				if (l.get("is_gold").getAsString().equals("1")) {
					JsonObject o = copy(l, "id", "school_name", "nick_name", "sex", "head_pic");
					o.addProperty("good_at_idr", skills(s, l).toString());
					list.add(o);
				}
			}
			return list;
		});
		// 找律师：按送来的姓名、星级、擅长领域筛选，每页 10 条
		s.add("/api/find/search", r -> {
			r.lawyer();
			JsonArray all = new JsonArray();
			for (JsonElement e : s.table("lawyers")) {
				JsonObject l = e.getAsJsonObject();
				if (!l.get("nick_name").getAsString().contains(r.get("name"))
						|| !r.get("star").isEmpty() && !r.get("star").equals(l.get("star").getAsString())
						|| !r.get("good_at_id").isEmpty() && !Arrays.asList(l.get("good_at_id").getAsString().split(",")).contains(r.get("good_at_id"))) {
					continue;
				}
				JsonObject o = copy(l, "id", "head_pic", "nick_name", "star");
				o.addProperty("good_at_idr", skills(s, l).toString());
				o.addProperty("graphic_consultation_price", l.get("question_price").getAsInt());
				o.addProperty("voice_consultation_price", l.get("telphone_price").getAsInt());
				all.add(o);
			}
			return s.page(all, r, 10);
		});
		// 律师详情：资料、擅长领域、案例（lawyer_cases）和两项服务的价格
		s.add("/api/uc/view_law", r -> {
			r.lawyer();
			JsonObject l = s.find("lawyers", "id", r.get("lawyer_id"));
			if (l == null) {
				throw new StubServer.Refused(1, "律师不存在");
			}
			JsonObject o = copy(l, "id", "head_pic", "nick_name", "star", "phone", "school_name");
			o.add("good_at_str", skills(s, l));
			o.add("case_list", s.where("lawyer_cases", "ruid", l.get("id").getAsString()));
			JsonArray services = new JsonArray();
			services.add(service("1", "图文咨询", l.get("question_price").getAsString() + "元/次"));
			services.add(service("2", "语音咨询", l.get("telphone_price").getAsString() + "元/分钟"));
			o.add("service_list", services);
			return o;
		});
	}

	private static JsonObject copy(JsonObject l, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			o.add(k, l.get(k));
		}
		return o;
	}

	/** 律师擅长领域的名称（good_at_id 是逗号分隔的 skills 编号） */
	private static JsonArray skills(StubServer s, JsonObject l) {
		JsonArray names = new JsonArray();
		for (String id : l.get("good_at_id").getAsString().split(",")) {
			JsonObject skill = s.find("skills", "id", id.trim());
			if (skill != null) {
				names.add(skill.get("name"));
			}
		}
		return names;
	}

	private static JsonObject service(String id, String name, String description) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("name", name);
		o.addProperty("description", description);
		return o;
	}
}
