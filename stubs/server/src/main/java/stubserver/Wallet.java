// Stand-in for the app's backend server, in-memory: wallet, payout account, pay password, withdraw, phone binding, accounts, customer service, feedback.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Backend.User;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

/** The balance and what guards a withdrawal, the bound phone and accounts, feedback to the shop. */
final class Wallet {
	private final Backend b;
	/** The other accounts a user may bind (bound_wechat, bound_qq, bound_sina). */
	static final List<String> PLATFORMS = Arrays.asList("wechat", "qq", "sina");
	/** Feedback received: uid, content, image codes. */
	final List<String[]> feedbacks = new ArrayList<String[]>();

	Wallet(Backend b) {
		this.b = b;
	}

	void register(StubServer s) {
		s.route("GET", "/user/payment.json", this::payment);
		s.route("PUT", "/user/payment.json", this::setPayment);
		s.route("POST", "/user/verify_pay_password.json", r -> verify(b.me(r).payPassword, r.p("password"), "支付密码错误"));
		s.route("PUT", "/reset_pay_password.json", this::resetPayPassword);
		s.route("POST", "/user/balance.json", this::withdraw);
		s.route("PUT", "/user/phone.json", this::bindPhone);
		s.route("POST", "/user/bind.json", this::bindAccount);
		s.route("GET", "/customer_service_contacts.json", r -> Backend.list(b.data.array("customer_service_contacts")));
		s.route("POST", "/feedbacks.json", this::feedback);
	}

	JsonObject payment(Req r) {
		User u = b.me(r);
		JsonObject o = new JsonObject();
		if (u.paymentAccount != null) {
			o.addProperty("payment_id", u.uid);
			o.addProperty("platform", "alipay");
			o.addProperty("account", u.paymentAccount);
			o.addProperty("name", u.paymentName);
		}
		return Backend.ok(o);
	}

	JsonObject setPayment(Req r) {
		User u = b.me(r);
		if (!r.p("platform").equals("alipay")) {
			throw new ApiError(400, "只支持支付宝");
		}
		if (r.p("account").isEmpty() || r.p("name").isEmpty()) {
			throw new ApiError(1201, "账号和姓名不能为空");
		}
		u.paymentAccount = r.p("account");
		u.paymentName = r.p("name");
		return payment(r);
	}

	static JsonObject verify(String expected, String given, String wrong) {
		if (expected == null || !expected.equals(given)) {
			throw new ApiError(1202, wrong);
		}
		return Backend.ok("验证成功", null);
	}

	static void checkPayPassword(String password) {
		if (!password.matches("\\d{6}")) {
			throw new ApiError(1203, "支付密码为6位数字");
		}
	}

	/** With the SMS code sent to the bound phone (password), or with the old password (new_password; none yet: set). */
	JsonObject resetPayPassword(Req r) {
		User u = b.me(r);
		if (r.has("verification_code")) {
			checkPayPassword(r.p("password"));
			b.useCode(u.phone, r.p("verification_code"), "reset_pay_password");
			u.payPassword = r.p("password");
		} else {
			checkPayPassword(r.p("new_password"));
			if (u.payPassword != null) {
				verify(u.payPassword, r.p("old_password"), "原支付密码错误");
			}
			u.payPassword = r.p("new_password");
		}
		return Backend.ok("支付密码设置成功", null);
	}

	JsonObject withdraw(Req r) {
		User u = b.me(r);
		double amount = Backend.number(r.p("amount"));
		if (u.paymentAccount == null) {
			throw new ApiError(1204, "请先设置提现账户");
		}
		verify(u.payPassword, r.p("password"), "支付密码错误");
		if (amount < 1 || amount > 50000) {
			throw new ApiError(1205, "提现金额为1-50000元");
		}
		if (amount > u.balance) {
			throw new ApiError(1206, "余额不足");
		}
		u.balance -= amount;
		return Backend.ok("提现申请已提交", null);
	}

	JsonObject bindPhone(Req r) {
		User u = b.me(r);
		String phone = r.p("phone");
		Backend.checkPhone(phone);
		if (b.uidByPhone.containsKey(phone)) {
			throw new ApiError(1002, "该手机号已被绑定");
		}
		b.useCode(phone, r.p("verification_code"), "bind_phone");
		b.uidByPhone.remove(u.phone);
		u.phone = phone;
		b.uidByPhone.put(phone, u.uid);
		return Backend.ok("绑定成功", null);
	}

	/** Binds the account a platform's authorization returned (its uid and token; the token is not checked: no platform here). */
	JsonObject bindAccount(Req r) {
		User u = b.me(r);
		String platform = r.p("platform"), uid = r.p("uid");
		if (!PLATFORMS.contains(platform) || uid.isEmpty() || r.p("access_token").isEmpty()) {
			throw new ApiError(1211, "授权信息不完整");
		}
		for (User other : b.users.values()) {
			if (other != u && uid.equals(other.bound.get(platform))) {
				throw new ApiError(1212, "该账号已被其他用户绑定");
			}
		}
		u.bound.put(platform, uid);
		return Backend.ok("绑定成功", null);
	}

	JsonObject feedback(Req r) {
		User u = b.me(r);
		if (r.p("content").isEmpty()) {
			throw new ApiError(1207, "请输入反馈内容");
		}
		for (String code : Backend.ids(r.p("image_codes"))) {
			if (!b.uploads.containsKey(code)) {
				throw new ApiError(1012, "图片不存在，请重新上传");
			}
		}
		feedbacks.add(new String[] { u.uid, r.p("content"), r.p("image_codes") });
		return Backend.ok("提交反馈成功", null);
	}
}
