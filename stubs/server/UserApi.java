// Part of the backend stand-in (see StubServer): the lawyer's account.
package server;

import com.google.gson.JsonObject;

class UserApi {
	static void register(final StubServer s) {
		// 登录：核对密码，发新令牌，回答律师资料
		s.add("/api/uc/login", r -> {
			JsonObject l = s.find("lawyers", "phone", r.get("phone"));
			if (l == null || !l.get("passwd").getAsString().equals(r.get("passwd"))) {
				throw new StubServer.Refused(1, "手机号或密码错误");
			}
			s.newToken(l);
			return l;
		});
		s.add("/api/uc/getmyinfo", r -> r.lawyer());
		// 上传图片：保存文件，回答各自的地址（idpic 回答为 id_pic）
		s.add("/api/uc/upload_law_pic", r -> {
			if (r.files.isEmpty()) {
				throw new StubServer.Refused(1, "没有上传文件");
			}
			JsonObject o = new JsonObject();
			for (String name : r.files.keySet()) {
				String url = s.keep(r.files.get(name), name + ".jpg");
				o.addProperty(name.equals("idpic") ? "id_pic" : name, url);
				if (name.equals("head_pic")) {
					o.addProperty("head_pic_show", url);
				}
			}
			return o;
		});
	}
}
