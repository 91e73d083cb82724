// Part of the backend stand-in (see StubServer): registration and forgotten password.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;

class RegApi {
	static void register(final StubServer s) {
		// 发出的验证码表 verify_codes：{phone, code}（不发短信，在 data.code 中回答）
		s.db.add("verify_codes", new JsonArray());
		final Random random = new Random();

		// 获取验证码：is_register 1 注册（手机号不得已有账号），0 找回密码（手机号须有账号）
		s.add("/api/uc/getphoneverifycode", r -> {
			String phone = r.get("phone");
			boolean has = s.find("lawyers", "phone", phone) != null;
			if (r.get("is_register").equals("1") && has) {
				throw new StubServer.Refused(1, "该手机号已注册");
			}
			if (!r.get("is_register").equals("1") && !has) {
				throw new StubServer.Refused(1, "该手机号未注册");
			}
			JsonObject o = s.find("verify_codes", "phone", phone);
			if (o == null) {
				o = new JsonObject();
				o.addProperty("phone", phone);
				s.table("verify_codes").add(o);
			}
			o.addProperty("code", 100000 + random.nextInt(900000));
			JsonObject data = new JsonObject();
			data.add("code", o.get("code"));
			return data;
		});

		// 找回密码：核对验证码，保存新密码
		s.add("/api/uc/findpwd", r -> {
			JsonObject l = s.find("lawyers", "phone", r.get("phone"));
			if (l == null) {
				throw new StubServer.Refused(1, "该手机号未注册");
			}
			checkCode(s, r);
			l.addProperty("passwd", r.get("passwd"));
			return new JsonObject();
		});

		// 律师注册：核对验证码，新建律师账号
		s.add("/api/uc/register_law", r -> {
			String phone = r.get("phone");
			if (s.find("lawyers", "phone", phone) != null) {
				throw new StubServer.Refused(1, "该手机号已注册");
			}
			checkCode(s, r);
			int id = s.nextId("lawyers");
			JsonObject l = new JsonObject();
			l.addProperty("id", id);
			l.addProperty("uid", id + "");
			l.addProperty("phone", phone);
			l.addProperty("passwd", r.get("passwd"));
			l.addProperty("nick_name", r.get("nick_name"));
			l.addProperty("token", "");
			l.addProperty("idpic", r.get("idpic"));
			l.addProperty("qualification_pic", r.get("qualification_pic"));
			l.addProperty("qualification_no", r.get("qualification_no"));
			l.addProperty("good_at_id", r.get("good_at_id"));
			l.addProperty("school_name", r.get("school_name"));
			for (String key : new String[] { "birthday", "age", "address", "area_str", "head_pic", "upd_time", "industry",
					"lat", "lon", "rt_lat", "rt_lon", "add_real_time" }) {
				l.addProperty(key, "");
			}
			l.addProperty("sex", 0);
			l.addProperty("hx_pass", "hx" + (100000 + random.nextInt(900000)));
			l.addProperty("user_type", 2);
			for (String key : new String[] { "star", "finsh_question_num", "month_question_num", "maiyi_question_num", "is_gold",
					"question_price", "telphone_price", "graphic_consultation", "balance" }) {
				l.addProperty(key, "0");
			}
			l.addProperty("working_time", r.get("working_time"));
			l.addProperty("telphone", phone);
			s.table("lawyers").add(l);
			return new JsonObject();
		});
	}

	/** 验证码须是发给这个手机号的，用过即作废 */
	private static void checkCode(StubServer s, StubServer.Req r) throws StubServer.Refused {
		JsonObject o = s.find("verify_codes", "phone", r.get("phone"));
		if (o == null || !o.get("code").getAsString().equals(r.get("verify_code"))) {
			throw new StubServer.Refused(2, "验证码错误");
		}
		s.table("verify_codes").remove(o);
	}
}
