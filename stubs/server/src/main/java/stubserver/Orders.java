// Stand-in for the app's backend server, in-memory: orders, payment notices, shipping, refunds and reviews.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Addresses.Address;
import stubserver.Backend.Good;
import stubserver.Backend.User;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

/**
 * One order state machine. Order status: 100 unpaid, 200 paid, 300 shipped, 400 received (to be
 * rated), 500 rated, 800 refunded. Refund status: 100 requested, 50 refused, 0 revoked, 200 agreed
 * (goods to be returned), 300 goods returned, 400 refunded. Refund service "1" returns the goods
 * (the seller agrees with a return address), "2" is a refund only. Nothing here marks an order
 * paid but POST /pay/notify.json, the call a payment provider makes to notify_url.
 */
final class Orders {

	static final class Order {
		String id, sn, type, refId, title, desc, buyer, seller, remark, goodsPrice, shipmentFee;
		JsonElement cover; // ImageCollection of the good or want, or null
		JsonObject address; // the shipping address as it was when ordered
		int status = 100;
		long created, paid, shipped, arrived;
		JsonObject logistics; // express company
		String waybill;
		List<String[]> logisticsLogs = new ArrayList<String[]>(); // time, content
		Refund refund;
		List<JsonObject> logs = new ArrayList<JsonObject>();
		Evaluation evaluation;
		Set<String> removedBy = new HashSet<String>();
	}

	static final class Refund {
		String serviceId, service, reason, amount, remark;
		List<String> images = new ArrayList<String>();
		int status;
		long created, agreed, returned, finished, refused, cancelled;
	}

	static final class Evaluation {
		String id, user, content;
		List<String> images = new ArrayList<String>();
		boolean anonymous, sellerReply;
		double productStar, serviceStar;
		int praiseType;
		long created;
		List<Evaluation> subs = new ArrayList<Evaluation>();
	}

	private final Backend b;
	private final Addresses addresses;
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private int next = 1, nextEvaluation = 1;

	Orders(Backend b) {
		this.b = b;
		this.addresses = new Addresses(b);
	}

	void register(StubServer s) {
		addresses.register(s);
		s.route("POST", "/user/buyer/orders.json", this::create);
		s.route("GET", "/user/buyer/orders.json", r -> list(r, true));
		s.route("GET", "/user/seller/orders.json", r -> list(r, false));
		s.route("GET", "/orders/{x}.json", r -> Backend.ok(view(order(r), b.viewer(r))));
		s.route("DELETE", "/orders/{x}.json", this::remove);
		s.route("GET", "/alipay_info.json", this::alipayInfo);
		s.route("GET", "/wechat_info.json", this::wechatInfo);
		s.route("POST", "/pay/notify.json", this::payNotify);
		s.route("POST", "/orders/{x}/remind/ship.json", r -> remind(r, true));
		s.route("POST", "/orders/{x}/remind/receive.json", r -> remind(r, false));
		s.route("GET", "/logistics.json", this::expressCompanies);
		s.route("POST", "/orders/{x}/ship.json", this::ship);
		s.route("POST", "/orders/{x}/receive.json", this::receive);
		s.route("GET", "/orders/{x}/logs.json", this::logs);
		s.route("GET", "/user/customer_services.json", this::afterSales);
		s.route("GET", "/refund_services.json", r -> Backend.list(b.data.array("refund_services")));
		s.route("GET", "/refuse_refund_reasons.json", r -> Backend.list(b.data.array("refuse_refund_reasons")));
		s.route("POST", "/orders/{x}/refunds.json", this::applyRefund);
		s.route("DELETE", "/orders/{x}/refunds.json", this::revokeRefund);
		s.route("POST", "/orders/{x}/refunds/agree.json", this::agreeRefund);
		s.route("POST", "/orders/{x}/refunds/refuse.json", this::refuseRefund);
		s.route("POST", "/orders/{x}/refunds/return_goods.json", this::returnGoods);
		s.route("POST", "/orders/{x}/refunds/receive_return_goods.json", this::receiveReturnGoods);
		s.route("POST", "/orders/{x}/evaluates.json", this::evaluate);
		s.route("GET", "/orders/{x}/evaluates.json", this::evaluations);
		s.route("GET", "/users/{x}/evaluates.json", this::userEvaluations);
	}

	// ---------------------------------------------------------------- lookups

	private Order order(Req r) {
		Order o = orders.get(r.part(0));
		String uid = b.me(r).uid;
		if (o == null || !(uid.equals(o.buyer) || uid.equals(o.seller))) {
			throw new ApiError(1201, "订单不存在");
		}
		return o;
	}

	private Order asBuyer(Req r) {
		Order o = order(r);
		if (!o.buyer.equals(b.me(r).uid)) {
			throw new ApiError(1202, "只有买家可以这样操作");
		}
		return o;
	}

	private Order asSeller(Req r) {
		Order o = order(r);
		if (!o.seller.equals(b.me(r).uid)) {
			throw new ApiError(1203, "只有卖家可以这样操作");
		}
		return o;
	}

	private static void need(boolean ok, String why) {
		if (!ok) {
			throw new ApiError(1204, why);
		}
	}

	private static boolean refunding(Order o) {
		return o.refund != null && (o.refund.status == 100 || o.refund.status == 200 || o.refund.status == 300);
	}

	private JsonObject company(String logisticsId) {
		for (JsonElement e : b.data.array("express_companies")) {
			if (e.getAsJsonObject().get("logistics_id").getAsString().equals(logisticsId)) {
				return e.getAsJsonObject();
			}
		}
		throw new ApiError(1205, "请选择物流公司");
	}

	// ---------------------------------------------------------------- placing and paying

	JsonObject create(Req r) {
		User u = b.me(r);
		if (r.p("address_id").isEmpty()) {
			throw new ApiError(1106, "请选择收货地址");
		}
		Address a = addresses.mine(r, r.p("address_id"));
		Order o = new Order();
		if (!r.p("goods_id").isEmpty()) {
			Good g = b.goods.get(r.p("goods_id"));
			if (g == null) {
				throw new ApiError(1017, "商品不存在");
			}
			need(!g.showOnly && g.status == 1, "该宝贝不在出售中");
			need(!g.owner.equals(u.uid), "不能购买自己的宝贝");
			item(o, "goods", g.id, g.title, g.desc, g.images, g.owner, g.salePrice, g.shippingFee.isEmpty() ? "0" : g.shippingFee);
		} else if (!r.p("want_id").isEmpty()) {
			Wants.Want w = b.wants.find(r.p("want_id"));
			need(w.owner.equals(u.uid), "只能购买自己求购的报价");
			need(w.status == 1 || w.status == 2, "该求购已结束");
			need(w.offerFrom != null, "还没有卖家报价");
			item(o, "want", w.id, w.title, w.desc, w.images, w.offerFrom, w.salePrice, w.shippingFee);
			w.status = 3;
		} else {
			throw new ApiError(400, "请选择要购买的宝贝");
		}
		o.buyer = u.uid;
		o.remark = r.p("remark");
		o.address = Addresses.view(a);
		return Backend.ok("下单成功", view(place(o), u.uid));
	}

	/** What is bought (a good or a want's offer): its first image is the cover. */
	private void item(Order o, String type, String refId, String title, String desc, List<String> images, String seller, String price,
			String fee) {
		o.type = type;
		o.refId = refId;
		o.title = title;
		o.desc = desc;
		o.cover = images.isEmpty() ? null : b.collection(b.uploads.get(images.get(0)), null);
		o.seller = seller;
		o.goodsPrice = price;
		o.shipmentFee = fee;
	}

	/** Files a new unpaid order (type, refId, title, desc, cover, buyer, seller, prices, address set). */
	Order place(Order o) {
		o.id = String.valueOf(next++);
		o.created = b.now();
		o.sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.created)) + String.format("%04d", Integer.parseInt(o.id) % 10000);
		orders.put(o.id, o);
		log(o, o.buyer, "买家已下单", "订单号：" + o.sn, "等待买家付款");
		return o;
	}

	private Order unpaidOfBuyer(Req r) {
		Order o = orders.get(r.p("order_id"));
		if (o == null || !o.buyer.equals(b.me(r).uid)) {
			throw new ApiError(1201, "订单不存在");
		}
		need(o.status == 100, "订单已付款或已关闭");
		return o;
	}

	JsonObject alipayInfo(Req r) {
		Order o = unpaidOfBuyer(r);
		JsonObject d = new JsonObject();
		// Only unsigned fields go back to the app. A real Alipay app payment needs an order string
		// that the merchant has signed.
		d.addProperty("notify_url", Backend.BASE + "/v1/pay/notify.json");
		d.addProperty("out_trade_no", o.sn);
		d.addProperty("subject", o.title);
		d.addProperty("body", o.desc);
		d.addProperty("total_fee", payPrice(o));
		return Backend.ok(d);
	}

	JsonObject wechatInfo(Req r) {
		Order o = unpaidOfBuyer(r);
		JsonObject d = new JsonObject();
		// partner_id is a fixed text here. WeChat Pay's app payment expects the merchant's
		// registered partner id.
		d.addProperty("partner_id", "stand-in");
		d.addProperty("prepay_id", o.sn);
		d.addProperty("pack_age", "Sign=WXPay");
		d.addProperty("nonce_str", b.token().substring(0, 16));
		d.addProperty("time_stamp", String.valueOf(System.currentTimeMillis() / 1000));
		// This sign is just another b.token() value and is not computed over the other fields.
		// WeChat Pay requires a signature over these parameters made with the merchant key.
		d.addProperty("sign", b.token());
		return Backend.ok(d);
	}

	/** What a payment provider calls back on notify_url: out_trade_no (the order sn), total_fee. */
	JsonObject payNotify(Req r) {
		// Any POST with a known out_trade_no and the matching total_fee marks the order paid. No
		// signature is checked, unlike Alipay and WeChat Pay, whose notifications are signed and
		// must be verified before they are trusted.
		Order found = null;
		for (Order o : orders.values()) {
			// trade_status is never read, so every notice counts as a successful payment. Alipay
			// sends notices for other trade states too.
			if (o.sn.equals(r.p("out_trade_no"))) {
				found = o;
			}
		}
		if (found == null) {
			throw new ApiError(1201, "订单不存在");
		}
		need(Backend.number(r.p("total_fee")) == Backend.number(payPrice(found)), "支付金额不符");
		need(found.status == 100, "订单已付款或已关闭");
		found.status = 200;
		found.paid = b.now();
		b.users.get(found.seller).waitForBalance += Backend.number(payPrice(found));
		if ("goods".equals(found.type) && b.goods.containsKey(found.refId)) {
			b.goods.get(found.refId).status = 3;
		}
		log(found, found.buyer, "买家已付款", "实付款：￥" + payPrice(found), "等待卖家发货");
		notice(found, found.seller, found.buyer, "买家已付款，请尽快发货", false);
		// The reply is this JSON envelope. Alipay expects the plain text "success" from a
		// notify_url and keeps resending the notice until it gets it.
		return Backend.ok("支付成功", null);
	}

	/** The paid amount leaves the seller's pending balance (wait_for_balance); what the seller keeps goes to the balance. */
	private void settle(Order o, double kept) {
		User s = b.users.get(o.seller);
		s.waitForBalance -= Backend.number(payPrice(o));
		s.balance += kept;
	}

	static String payPrice(Order o) {
		return money(Backend.number(o.goodsPrice) + Backend.number(o.shipmentFee));
	}

	static String money(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.2f", d);
	}

	// ---------------------------------------------------------------- lists and details

	JsonObject list(Req r, boolean bought) {
		String uid = b.me(r).uid;
		List<Order> found = new ArrayList<Order>();
		for (Order o : orders.values()) {
			if (uid.equals(bought ? o.buyer : o.seller) && !o.removedBy.contains(uid)
					&& (r.p("status").isEmpty() || String.valueOf(o.status).equals(r.p("status")))) {
				found.add(0, o);
			}
		}
		JsonArray out = new JsonArray();
		for (Order o : Backend.page(found, r)) {
			out.add(view(o, uid));
		}
		return Backend.list(out);
	}

	static String tip(Order o) {
		switch (o.status) {
		case 100:
			return "等待买家付款";
		case 200:
			return "买家已付款，等待卖家发货";
		case 300:
			return "卖家已发货，等待买家确认收货";
		case 400:
			return "交易成功，等待买家评价";
		case 500:
			return "交易完成";
		case 800:
			return "退款成功，交易关闭";
		default:
			return "交易关闭";
		}
	}

	static String time(long t) {
		return t == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
	}

	JsonObject view(Order o, String viewer) {
		JsonObject v = new JsonObject();
		v.addProperty("order_id", o.id);
		v.addProperty("order_sn", o.sn);
		v.addProperty("type", o.type);
		JsonObject item = new JsonObject();
		item.addProperty(o.type.equals("goods") ? "goods_id" : "want_id", o.refId);
		item.addProperty("title", o.title);
		item.addProperty("desc", o.desc);
		if (o.cover != null) {
			item.add("cover", o.cover);
		}
		if (o.type.equals("goods")) {
			JsonArray goods = new JsonArray();
			goods.add(item);
			v.add("goods", goods);
		} else {
			v.add("want", item);
		}
		v.addProperty("goods_price", o.goodsPrice);
		v.addProperty("shipment_fee", o.shipmentFee);
		v.addProperty("pay_price", payPrice(o));
		v.addProperty("status", o.status);
		v.addProperty("status_tip", tip(o));
		v.addProperty("remark", o.remark);
		v.addProperty("create_time", time(o.created));
		v.addProperty("pay_time", time(o.paid));
		v.addProperty("shipping_time", time(o.shipped));
		v.addProperty("arrival_time", time(o.arrived));
		v.add("buyer", b.userBrief(b.users.get(o.buyer)));
		v.add("seller", b.userBrief(b.users.get(o.seller)));
		v.add("shipping_address", o.address);
		v.addProperty("is_seller", o.seller.equals(viewer));
		v.addProperty("is_removable", removable(o));
		v.addProperty("is_buyer_review", o.evaluation != null && hasSub(o.evaluation, false));
		v.addProperty("is_seller_review", o.evaluation != null && hasSub(o.evaluation, true));
		if (o.logistics != null) {
			JsonObject l = new JsonObject();
			l.addProperty("logistics_id", o.logistics.get("logistics_id").getAsString());
			l.addProperty("name", o.logistics.get("name").getAsString());
			l.addProperty("phone", o.logistics.get("phone").getAsString());
			l.add("icon", Backend.staticCollection(o.logistics.get("icon").getAsString()));
			v.add("logistics", l);
		}
		JsonArray logs = new JsonArray();
		for (int i = o.logisticsLogs.size() - 1; i >= 0; i--) {
			JsonObject l = new JsonObject();
			l.addProperty("time", o.logisticsLogs.get(i)[0]);
			l.addProperty("content", o.logisticsLogs.get(i)[1]);
			logs.add(l);
		}
		v.add("logistics_logs", logs);
		if (o.refund != null) {
			v.add("refund", refundView(o));
		}
		return v;
	}

	private JsonObject refundView(Order o) {
		Refund f = o.refund;
		JsonObject rv = new JsonObject();
		rv.addProperty("refund_id", o.id);
		rv.addProperty("refund_service_id", f.serviceId);
		rv.addProperty("refund_service", f.service);
		rv.addProperty("refund_reason", f.reason);
		rv.addProperty("refund_amount", f.amount);
		rv.addProperty("refund_remark", f.remark);
		rv.add("refund_images", images(f.images));
		rv.addProperty("status", f.status);
		rv.addProperty("is_removable", f.status == 400);
		rv.addProperty("create_time", time(f.created));
		rv.addProperty("agree_time", time(f.agreed));
		rv.addProperty("refuse_time", time(f.refused));
		rv.addProperty("cancel_time", time(f.cancelled));
		rv.addProperty("return_time", time(f.returned));
		rv.addProperty("finish_time", time(f.finished));
		return rv;
	}

	/** The user's after-sale records: the refunds of the orders bought or sold, newest first. */
	JsonObject afterSales(Req r) {
		String uid = b.me(r).uid;
		List<Order> found = new ArrayList<Order>();
		for (Order o : orders.values()) {
			if (o.refund != null && (uid.equals(o.buyer) || uid.equals(o.seller))) {
				found.add(0, o);
			}
		}
		JsonArray out = new JsonArray();
		for (Order o : Backend.page(found, r)) {
			JsonObject v = refundView(o);
			v.add("order", view(o, uid));
			out.add(v);
		}
		return Backend.list(out);
	}

	private JsonArray images(List<String> codes) {
		JsonArray out = new JsonArray();
		for (String code : codes) {
			out.add(b.collection(b.uploads.get(code), null));
		}
		return out;
	}

	static boolean removable(Order o) {
		return o.status == 0 || o.status == 500 || o.status == 800;
	}

	JsonObject remove(Req r) {
		Order o = order(r);
		need(removable(o), "交易未完成，不能删除");
		o.removedBy.add(b.me(r).uid);
		return Backend.ok("删除成功", null);
	}

	// ---------------------------------------------------------------- order log and notices

	/** One line of the order's log (newest first in logs.json). */
	private void log(Order o, String operator, String title, String desc, String notice) {
		JsonObject l = new JsonObject();
		l.addProperty("operator", operator);
		l.addProperty("create_time", b.now());
		l.addProperty("title", title);
		l.addProperty("desc", desc);
		l.addProperty("notice", notice);
		o.logs.add(0, l);
	}

	/** A notice for the order messages tab; refund steps lead to the refund log, the rest to the order. */
	private void notice(Order o, String to, String from, String content, boolean refund) {
		b.note(to, "order", from, content, "buyao://" + (refund ? "order_log" : "order") + "?order_id=" + o.id,
				"goods".equals(o.type) ? b.goods.get(o.refId) : null);
	}

	JsonObject logs(Req r) {
		Order o = order(r);
		String uid = b.me(r).uid;
		JsonArray out = new JsonArray();
		for (JsonObject l : Backend.page(o.logs, r)) {
			JsonObject v = new JsonObject();
			String operator = l.get("operator").getAsString();
			v.add("operator", b.userBrief(b.users.get(operator)));
			v.addProperty("is_operator", operator.equals(uid));
			v.addProperty("create_time", time(l.get("create_time").getAsLong()));
			v.addProperty("title", l.get("title").getAsString());
			v.addProperty("desc", l.get("desc").getAsString());
			v.addProperty("notice", l.get("notice").getAsString());
			v.addProperty("app_route", "buyao://order_log?order_id=" + o.id);
			out.add(v);
		}
		return Backend.list(out);
	}

	// ---------------------------------------------------------------- shipping

	JsonObject remind(Req r, boolean toShip) {
		Order o = toShip ? asBuyer(r) : asSeller(r);
		need(o.status == (toShip ? 200 : 300), toShip ? "订单不是待发货状态" : "订单不是待收货状态");
		notice(o, toShip ? o.seller : o.buyer, b.me(r).uid, toShip ? "买家提醒你发货" : "卖家提醒你确认收货", false);
		return Backend.ok(toShip ? "已提醒卖家发货" : "已提醒买家收货", null);
	}

	JsonObject expressCompanies(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : b.data.array("express_companies")) {
			JsonObject c = e.getAsJsonObject();
			JsonObject v = new JsonObject();
			v.addProperty("logistics_id", c.get("logistics_id").getAsString());
			v.addProperty("name", c.get("name").getAsString());
			v.addProperty("phone", c.get("phone").getAsString());
			v.add("icon", Backend.staticCollection(c.get("icon").getAsString()));
			out.add(v);
		}
		return Backend.list(out);
	}

	JsonObject ship(Req r) {
		Order o = asSeller(r);
		need(o.status == 200, "订单不是待发货状态");
		need(!refunding(o), "订单退款处理中");
		JsonObject company = company(r.p("logistics_id"));
		if (r.p("waybill_number").isEmpty()) {
			throw new ApiError(1206, "请填写快递单号");
		}
		o.logistics = company;
		o.waybill = r.p("waybill_number");
		o.status = 300;
		o.shipped = b.now();
		String what = company.get("name").getAsString() + "，运单号：" + o.waybill;
		o.logisticsLogs.add(new String[] { time(o.shipped), "卖家已发货，" + what });
		log(o, o.seller, "卖家已发货", what, "等待买家确认收货");
		notice(o, o.buyer, o.seller, "卖家已发货", false);
		return Backend.ok("发货成功", null);
	}

	JsonObject receive(Req r) {
		Order o = asBuyer(r);
		need(o.status == 300, "订单不是待收货状态");
		need(!refunding(o), "订单退款处理中");
		o.status = 400;
		o.arrived = b.now();
		settle(o, Backend.number(payPrice(o)));
		o.logisticsLogs.add(new String[] { time(o.arrived), "买家已签收" });
		log(o, o.buyer, "买家已确认收货", "交易成功", "等待买家评价");
		notice(o, o.seller, o.buyer, "买家已确认收货", false);
		return Backend.ok("确认收货成功", null);
	}

	// ---------------------------------------------------------------- refunds

	private static JsonObject service(Backend b, String id) {
		for (JsonElement e : b.data.array("refund_services")) {
			if (e.getAsJsonObject().get("refund_service_id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw new ApiError(1207, "请选择退款服务");
	}

	JsonObject applyRefund(Req r) {
		Order o = asBuyer(r);
		need(o.status == 200 || o.status == 300, "该订单不能申请退款");
		need(o.refund == null || o.refund.status == 0 || o.refund.status == 50 || o.refund.status == 100, "退款正在处理中");
		JsonObject service = service(b, r.p("refund_service_id"));
		if (r.p("refund_reason").isEmpty()) {
			throw new ApiError(1208, "请选择退款原因");
		}
		double amount = Backend.number(r.p("refund_amount"));
		need(amount > 0 && amount <= Backend.number(payPrice(o)), "退款金额不能大于实付款");
		List<String> images = Backend.ids(r.p("image_codes"));
		for (String code : images) {
			if (!b.uploads.containsKey(code)) {
				throw new ApiError(1012, "图片不存在，请重新上传");
			}
		}
		boolean modify = o.refund != null && o.refund.status == 100;
		Refund f = modify ? o.refund : new Refund();
		f.serviceId = r.p("refund_service_id");
		f.service = service.get("name").getAsString();
		f.reason = r.p("refund_reason");
		f.amount = money(amount);
		f.remark = r.p("refund_remark");
		f.images = images;
		f.status = 100;
		f.created = b.now();
		o.refund = f;
		log(o, o.buyer, modify ? "买家修改了退款申请" : "买家申请退款",
				"退款服务：" + f.service + "\n退款原因：" + f.reason + "\n退款金额：￥" + f.amount, "等待卖家处理");
		notice(o, o.seller, o.buyer, modify ? "买家修改了退款申请" : "买家申请退款", true);
		return Backend.ok("申请成功", null);
	}

	JsonObject revokeRefund(Req r) {
		Order o = asBuyer(r);
		need(o.refund != null && (o.refund.status == 100 || o.refund.status == 200), "没有可以撤销的退款申请");
		o.refund.status = 0;
		o.refund.cancelled = b.now();
		log(o, o.buyer, "买家撤销了退款申请", "", "退款关闭");
		notice(o, o.seller, o.buyer, "买家撤销了退款申请", true);
		return Backend.ok("撤销成功", null);
	}

	JsonObject agreeRefund(Req r) {
		Order o = asSeller(r);
		need(o.refund != null && o.refund.status == 100, "没有待处理的退款申请");
		if (o.refund.serviceId.equals("1")) {
			Address a = addresses.mine(r, r.p("address_id"));
			o.refund.status = 200;
			o.refund.agreed = b.now();
			log(o, o.seller, "卖家同意退货",
					"退货地址：" + a.name + " " + a.phone + " " + a.province + a.city + a.district + a.detail
							+ (r.p("remark").isEmpty() ? "" : "\n说明：" + r.p("remark")), "等待买家退货");
			notice(o, o.buyer, o.seller, "卖家同意退货，请退货", true);
			return Backend.ok("已同意退货", null);
		}
		o.refund.agreed = b.now();
		return finishRefund(o, "卖家同意退款");
	}

	private JsonObject finishRefund(Order o, String title) {
		o.refund.status = 400;
		o.refund.finished = b.now();
		o.status = 800;
		settle(o, Backend.number(payPrice(o)) - Backend.number(o.refund.amount));
		log(o, o.seller, title, "退款金额：￥" + o.refund.amount, "退款完成");
		notice(o, o.buyer, o.seller, "退款完成", true);
		return Backend.ok("退款成功", null);
	}

	JsonObject refuseRefund(Req r) {
		Order o = asSeller(r);
		need(o.refund != null && (o.refund.status == 100 || o.refund.status == 300), "没有待处理的退款申请");
		if (r.p("refuse_reason").isEmpty()) {
			throw new ApiError(1209, "请选择拒绝原因");
		}
		List<String> images = Backend.ids(r.p("image_codes"));
		for (String code : images) {
			if (!b.uploads.containsKey(code)) {
				throw new ApiError(1012, "图片不存在，请重新上传");
			}
		}
		boolean goods = o.refund.status == 300;
		o.refund.status = 50;
		o.refund.refused = b.now();
		log(o, o.seller, goods ? "卖家拒绝退货" : "卖家拒绝退款申请",
				"拒绝原因：" + r.p("refuse_reason") + (r.p("refuse_remark").isEmpty() ? "" : "\n说明：" + r.p("refuse_remark")),
				"买家可以重新申请或者申请客服介入");
		notice(o, o.buyer, o.seller, goods ? "卖家拒绝退货" : "卖家拒绝退款申请", true);
		return Backend.ok("已拒绝", null);
	}

	JsonObject returnGoods(Req r) {
		Order o = asBuyer(r);
		need(o.refund != null && o.refund.status == 200, "卖家还没有同意退货");
		JsonObject company = company(r.p("logistics_id"));
		if (r.p("waybill_number").isEmpty()) {
			throw new ApiError(1206, "请填写物流单号");
		}
		o.refund.status = 300;
		o.refund.returned = b.now();
		log(o, o.buyer, "买家已退货", company.get("name").getAsString() + "，运单号：" + r.p("waybill_number")
				+ (r.p("return_remark").isEmpty() ? "" : "\n说明：" + r.p("return_remark")), "等待卖家确认收货");
		notice(o, o.seller, o.buyer, "买家已退货", true);
		return Backend.ok("退货成功", null);
	}

	/** The seller confirms the returned goods arrived; for a refund only (service 2) it confirms the refund. */
	JsonObject receiveReturnGoods(Req r) {
		Order o = asSeller(r);
		need(o.refund != null && (o.refund.status == 300 || (o.refund.status == 100 && o.refund.serviceId.equals("2"))),
				"没有待确认的退货");
		return finishRefund(o, o.refund.status == 300 ? "卖家已确认收到退货" : "卖家同意退款");
	}

	// ---------------------------------------------------------------- reviews

	private static boolean hasSub(Evaluation e, boolean seller) {
		for (Evaluation s : e.subs) {
			if (s.sellerReply == seller) {
				return true;
			}
		}
		return false;
	}

	JsonObject evaluate(Req r) {
		Order o = order(r);
		String uid = b.me(r).uid;
		if (r.p("content").isEmpty()) {
			throw new ApiError(1210, "请填写评价内容");
		}
		Evaluation e = new Evaluation();
		e.user = uid;
		e.content = r.p("content");
		e.images = Backend.ids(r.p("image_codes"));
		for (String code : e.images) {
			if (!b.uploads.containsKey(code)) {
				throw new ApiError(1012, "图片不存在，请重新上传");
			}
		}
		e.anonymous = r.p("is_anonymous").equals("1") || r.p("is_anonymous").equals("true");
		if (r.p("reply_id").isEmpty()) {
			need(uid.equals(o.buyer), "只有买家可以评价");
			need(o.status == 400, "订单不是待评价状态");
			e.productStar = Backend.number(r.p("product_star"));
			e.serviceStar = Backend.number(r.p("service_star"));
			e.praiseType = r.i("praise_type", 0);
			need(e.productStar > 0 && e.productStar <= 5 && e.serviceStar > 0 && e.serviceStar <= 5, "请对产品或者服务进行评分");
			need(e.praiseType >= 1 && e.praiseType <= 3, "请选择好中差评");
			o.evaluation = e;
			o.status = 500;
			log(o, uid, "买家已评价", e.content, "交易完成");
			notice(o, o.seller, uid, "买家评价了订单", false);
		} else {
			need(o.evaluation != null && o.evaluation.id.equals(r.p("reply_id")), "评价不存在");
			e.sellerReply = uid.equals(o.seller);
			need(!hasSub(o.evaluation, e.sellerReply), "你已经追加评论了");
			o.evaluation.subs.add(e);
			notice(o, e.sellerReply ? o.buyer : o.seller, uid, e.sellerReply ? "卖家回复了你的评价" : "买家追加了评价", false);
		}
		e.id = String.valueOf(nextEvaluation++);
		e.created = b.now();
		JsonObject d = new JsonObject();
		d.addProperty("order_evaluate_id", e.id);
		d.addProperty("create_time", time(e.created));
		d.addProperty("content", e.content);
		return Backend.ok("评价成功", d);
	}

	private JsonObject evaluationView(Evaluation e) {
		JsonObject v = new JsonObject();
		v.addProperty("order_evaluate_id", e.id);
		v.addProperty("create_time", time(e.created));
		v.addProperty("content", e.content);
		JsonObject user = b.userBrief(b.users.get(e.user));
		if (e.anonymous) {
			user.addProperty("nickname", "匿名用户");
		}
		v.add("user", user);
		v.add("images", images(e.images));
		v.addProperty("is_anonymous", e.anonymous);
		v.addProperty("is_seller_reply", e.sellerReply);
		v.addProperty("product_star", e.productStar);
		v.addProperty("service_star", e.serviceStar);
		v.addProperty("praise_type", e.praiseType);
		v.addProperty("comprehensive_score", (e.productStar + e.serviceStar) * 10);
		return v;
	}

	JsonObject evaluations(Req r) {
		Order o = orders.get(r.part(0));
		if (o == null) {
			throw new ApiError(1201, "订单不存在");
		}
		String viewer = b.viewer(r);
		List<Evaluation> main = new ArrayList<Evaluation>();
		if (o.evaluation != null) {
			main.add(o.evaluation);
		}
		JsonArray out = new JsonArray();
		for (Evaluation e : Backend.page(main, r)) {
			JsonObject v = evaluationView(e);
			JsonArray subs = new JsonArray();
			for (Evaluation s : e.subs) {
				subs.add(evaluationView(s));
			}
			v.add("sub_evaluates", subs);
			v.addProperty("evaluate_count", 1 + e.subs.size());
			v.addProperty("is_buyer_review", hasSub(e, false));
			v.addProperty("is_seller_review", hasSub(e, true));
			v.add("order", view(o, viewer));
			out.add(v);
		}
		return Backend.list(out);
	}

	/** The rated orders the user sold, newest first; praise_type as CommitScore sends it (3 good, 2 medium, 1 bad), 0 all. */
	List<Order> rated(String seller, int praiseType) {
		List<Order> found = new ArrayList<Order>();
		for (Order o : orders.values()) {
			if (o.seller.equals(seller) && o.evaluation != null && (praiseType == 0 || o.evaluation.praiseType == praiseType)) {
				found.add(0, o);
			}
		}
		return found;
	}

	/** The reviews a user's sales received, for the profile's 评价 tab, whose filter is 1 good, 2 medium, 3 bad (0 all). */
	JsonObject userEvaluations(Req r) {
		JsonArray out = new JsonArray();
		int filter = r.i("praise_type", 0);
		for (Order o : Backend.page(rated(r.part(0), filter == 0 ? 0 : 4 - filter), r)) {
			JsonObject v = evaluationView(o.evaluation);
			JsonObject order = new JsonObject();
			order.addProperty("order_id", o.id);
			v.add("order", order);
			out.add(v);
		}
		return Backend.list(out);
	}
}
