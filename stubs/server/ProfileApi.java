// Part of the backend stand-in (see StubServer): the lawyer's profile and certification.
package server;

import com.google.gson.JsonObject;

class ProfileApi {
	/** 可修改的资料字段（密码不在其中） */
	static final String[] FIELDS = { "nick_name", "school_name", "head_pic", "lat", "lon", "address", "area_str",
			"good_at_id", "qualification_no", "idpic", "qualification_pic", "birthday", "working_time" };

	static void register(final StubServer s) {
		// 修改资料：把送来的字段存到令牌对应的律师上，回答修改后的律师资料
		s.add("/api/uc/edit_law", r -> {
			JsonObject l = r.lawyer();
			boolean changed = false;
			for (String f : FIELDS) {
				if (r.p.containsKey(f)) {
					l.addProperty(f, r.get(f));
					changed = true;
				}
			}
			if (r.p.containsKey("sex")) {
				l.addProperty("sex", r.num("sex", 0));
				changed = true;
			}
			if (!changed) {
				throw new StubServer.Refused(1, "没有要修改的资料");
			}
			return l;
		});
	}
}
