// Part of the backend stand-in (see StubServer): account, bank cards, withdrawal, prices and password.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AccountApi {
	static void register(final StubServer s) {
		// 我的银行卡：本律师的卡
		s.add("/api/mybank/index", r -> cards(s, r.lawyer()));
		// 添加银行卡：银行须在银行列表里，尾号记在 description
		s.add("/api/mybank/add", r -> {
			JsonObject l = r.lawyer();
			JsonObject bank = s.find("banks", "id", r.get("bank_id"));
			if (bank == null) {
				throw new StubServer.Refused(1, "请选择银行");
			}
			String no = r.get("bank_no");
			if (no.length() < 4 || r.get("name").isEmpty() || r.get("phone").isEmpty() || r.get("idcode").isEmpty()) {
				throw new StubServer.Refused(1, "请填写完整的银行卡信息");
			}
			JsonObject c = new JsonObject();
			c.addProperty("id", String.valueOf(s.nextId("mybanks")));
			c.addProperty("uid", l.get("id").getAsString());
			c.addProperty("name", r.get("name"));
			c.addProperty("bank_id", bank.get("id").getAsString());
			c.addProperty("bank_name", bank.get("name").getAsString());
			c.addProperty("bank_no", no);
			c.addProperty("description", "尾号" + no.substring(no.length() - 4));
			c.addProperty("idcode", r.get("idcode"));
			c.addProperty("phone", r.get("phone"));
			s.table("mybanks").add(c);
			return c;
		});
		// 删除银行卡：只能删自己的
		s.add("/api/mybank/del", r -> {
			JsonObject c = s.find("mybanks", "id", r.get("id"));
			if (c == null || !c.get("uid").getAsString().equals(r.lawyer().get("id").getAsString())) {
				throw new StubServer.Refused(1, "银行卡不存在");
			}
			s.table("mybanks").remove(c);
			return new JsonObject();
		});
		// 提现：到本律师该银行的卡，余额够才扣
		s.add("/api/pay/umppayfukuan", r -> {
			JsonObject l = r.lawyer();
			boolean hasCard = false;
			for (JsonElement e : cards(s, l)) {
				hasCard |= e.getAsJsonObject().get("bank_id").getAsString().equals(r.get("bank_id"));
			}
			if (!hasCard) {
				throw new StubServer.Refused(1, "银行卡不存在");
			}
			long money;
			try {
				money = Long.parseLong(r.get("money"));
			} catch (NumberFormatException e) {
				money = 0;
			}
			long balance = Long.parseLong(l.get("balance").getAsString());
			if (money <= 0) {
				throw new StubServer.Refused(1, "提现金额有误");
			}
			if (money > balance) {
				throw new StubServer.Refused(1, "余额不足");
			}
			l.addProperty("balance", String.valueOf(balance - money));
			JsonObject o = new JsonObject();
			o.addProperty("balance", l.get("balance").getAsString());
			return o;
		});
		// 修改咨询价格
		s.add("/api/uc/modify_price", r -> {
			JsonObject l = r.lawyer();
			if (!r.get("question_price").matches("\\d+") || !r.get("telphone_price").matches("\\d+")) {
				throw new StubServer.Refused(1, "价格有误");
			}
			l.addProperty("question_price", r.get("question_price"));
			l.addProperty("telphone_price", r.get("telphone_price"));
			JsonObject o = new JsonObject();
			o.addProperty("question_price", r.get("question_price"));
			o.addProperty("telphone_price", r.get("telphone_price"));
			return o;
		});
		// 修改密码：核对原密码
		s.add("/api/uc/repasswd", r -> {
			JsonObject l = r.lawyer();
			if (!l.get("passwd").getAsString().equals(r.get("oldpwd"))) {
				throw new StubServer.Refused(1, "原密码错误");
			}
			if (r.get("newpwd").isEmpty()) {
				throw new StubServer.Refused(1, "新密码不能为空");
			}
			l.addProperty("passwd", r.get("newpwd"));
			return new JsonObject();
		});
	}

	private static JsonArray cards(StubServer s, JsonObject l) {
		return s.where("mybanks", "uid", l.get("id").getAsString());
	}
}
