// Part of the backend stand-in (see StubServer): the common lists (skills, categories, cities, banks).
package server;

import com.google.gson.JsonObject;

class CommonApi {
	static void register(final StubServer s) {
		s.add("/api/common/get_skill_list", r -> list(s, "skills"));
		s.add("/api/common/get_category_list", r -> list(s, "categories"));
		s.add("/api/common/city_list", r -> s.table("cities"));
		s.add("/api/pay/getbanklist", r -> s.table("banks"));
	}

	private static JsonObject list(StubServer s, String table) {
		JsonObject o = new JsonObject();
		o.add("list", s.table(table));
		return o;
	}
}
