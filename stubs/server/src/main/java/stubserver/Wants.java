// Stand-in for the app's backend server, in-memory: wants (求购), their holders and offers, want messages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Backend.User;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

/**
 * A want is posted by a buyer (its owner); sellers hold it (up to max_holding_count at a time),
 * quote a price and shipping fee in the chat, and the owner buys the latest offer. Status: 0
 * deleted, 1 open, 2 every holding place taken, 3 bought. The owner's want message group of a want
 * tells the latest holder event; the other party of each event also gets a "want" notice.
 */
final class Wants {

	static final class Hold {
		String uid;
		String salePrice = "0", shippingFee = "0"; // "0" until this holder quotes
		long created;
	}

	static final class Want {
		String id, owner, title, desc, minPrice, maxPrice, categoryId, province, city, district;
		double latitude, longitude;
		List<String> images = new ArrayList<String>();
		int status = 1;
		String salePrice = "0", shippingFee = "0", offerFrom; // the latest offer
		List<Hold> holds = new ArrayList<Hold>();
		long created, latestResponse;
		String groupDesc, groupFrom; // the owner's want message group: latest event and its user; null = none or deleted
	}

	private final Backend b;
	private final int maxHolding;
	final Map<String, Want> wants = new LinkedHashMap<String, Want>();
	private int nextWant = 1;

	Wants(Backend b) {
		this.b = b;
		this.maxHolding = b.data.object("wants").get("max_holding_count").getAsInt();
	}

	void register(StubServer s) {
		s.route("GET", "/wants.json", r -> list(r, null, null));
		s.route("POST", "/wants.json", this::add);
		s.route("GET", "/wants/{x}.json", r -> Backend.ok(view(find(r), b.viewer(r))));
		s.route("PUT", "/wants/{x}.json", this::modify);
		s.route("DELETE", "/wants/{x}.json", this::delete);
		s.route("POST", "/wants/{x}/hold.json", this::hold);
		s.route("DELETE", "/wants/{x}/hold.json", this::cancelHold);
		s.route("POST", "/wants/{x}/offer.json", this::offer);
		s.route("GET", "/user/wants.json", r -> list(r, b.me(r).uid, null));
		s.route("GET", "/relate_wants.json", r -> list(r, null, b.me(r)));
		s.route("GET", "/user/want_message_groups.json", this::groups);
		s.route("DELETE", "/user/want_message_groups/{x}.json", this::deleteGroup);
	}

	// ---------------------------------------------------------------- wants

	Want find(Req r) {
		return find(r.part(0));
	}

	Want find(String id) {
		Want w = wants.get(id);
		if (w == null) {
			throw new ApiError(1020, "求购不存在");
		}
		return w;
	}

	Want mine(Req r) {
		Want w = find(r);
		if (!w.owner.equals(b.me(r).uid) || w.status == 0) {
			throw new ApiError(1021, "只能管理自己的求购");
		}
		return w;
	}

	/** title, desc, min_price, max_price, category_id, image_codes, the place: checked, then set. */
	void fill(Want w, Req r) {
		if (r.p("title").isEmpty()) {
			throw new ApiError(1022, "请输入商品名称");
		}
		if (r.p("desc").isEmpty()) {
			throw new ApiError(1013, "请输入内容");
		}
		if (!b.data.categories.containsKey(r.p("category_id"))) {
			throw new ApiError(1009, "分类不存在");
		}
		String min = r.p("min_price"), max = r.p("max_price");
		if ((!min.isEmpty() && Backend.number(min) < 0) || (!max.isEmpty() && Backend.number(max) < 0)
				|| (!min.isEmpty() && !max.isEmpty() && Backend.number(min) > Backend.number(max))) {
			throw new ApiError(1014, "请输入正确的价格");
		}
		List<String> images = Backend.ids(r.p("image_codes"));
		for (String code : images) {
			if (!b.uploads.containsKey(code)) {
				throw new ApiError(1012, "图片不存在，请重新上传");
			}
		}
		w.title = r.p("title");
		w.desc = r.p("desc");
		w.minPrice = min;
		w.maxPrice = max;
		w.categoryId = r.p("category_id");
		w.images = images;
		w.province = r.p("province");
		w.city = r.p("city");
		w.district = r.p("district");
		w.latitude = Backend.number(r.p("latitude"));
		w.longitude = Backend.number(r.p("longitude"));
		w.latestResponse = b.now();
	}

	JsonObject add(Req r) {
		User u = b.me(r);
		Want w = new Want();
		fill(w, r);
		w.id = String.valueOf(nextWant++);
		w.owner = u.uid;
		w.created = w.latestResponse;
		wants.put(w.id, w);
		return Backend.ok("发布成功", view(w, u.uid));
	}

	JsonObject modify(Req r) {
		Want w = mine(r);
		if (w.status == 3) {
			throw new ApiError(1023, "求购已完成，不能修改");
		}
		fill(w, r);
		return Backend.ok("修改成功", view(w, w.owner));
	}

	JsonObject delete(Req r) {
		Want w = mine(r);
		w.status = 0;
		w.groupDesc = null;
		for (Hold h : w.holds) {
			event(w, h.uid, w.owner, "删除了求购", null);
		}
		return Backend.ok("删除成功", null);
	}

	/** Newest first; owner = only that user's, relatedTo = others' wants the user holds or sells in. */
	JsonObject list(Req r, String owner, User relatedTo) {
		List<Want> found = new ArrayList<Want>();
		for (Want w : wants.values()) {
			if (w.status == 0 || (owner != null && !owner.equals(w.owner))
					|| (relatedTo != null && (w.owner.equals(relatedTo.uid) || !(hold(w, relatedTo.uid) != null
							|| relatedTo.storeCategories.contains(w.categoryId)
							|| relatedTo.storeCategories.contains(b.data.parents.get(w.categoryId)))))) {
				continue;
			}
			found.add(0, w);
		}
		JsonArray out = new JsonArray();
		for (Want w : Backend.page(found, r)) {
			out.add(view(w, b.viewer(r)));
		}
		return Backend.list(out);
	}

	// ---------------------------------------------------------------- holders and offers

	static Hold hold(Want w, String uid) {
		for (Hold h : w.holds) {
			if (h.uid.equals(uid)) {
				return h;
			}
		}
		return null;
	}

	JsonObject hold(Req r) {
		User u = b.me(r);
		Want w = find(r);
		if (w.owner.equals(u.uid)) {
			throw new ApiError(1024, "不能抢自己的求购");
		}
		if (hold(w, u.uid) != null) {
			throw new ApiError(1025, "你已经抢过单了");
		}
		if (w.status != 1) {
			throw new ApiError(1026, w.status == 2 ? "抢单人数已满" : "该求购已结束");
		}
		Hold h = new Hold();
		h.uid = u.uid;
		h.created = b.now();
		w.holds.add(h);
		if (w.holds.size() >= maxHolding) {
			w.status = 2;
		}
		event(w, w.owner, u.uid, "抢了你的求购", u.nickname + "抢了你的求购");
		return Backend.ok("抢单成功", null);
	}

	/** The owner ends any holder's hold (uid); a holder ends their own. */
	JsonObject cancelHold(Req r) {
		User u = b.me(r);
		Want w = find(r);
		String uid = w.owner.equals(u.uid) ? r.p("uid") : u.uid;
		Hold h = hold(w, uid);
		if (h == null || (!uid.equals(u.uid) && !w.owner.equals(u.uid))) {
			throw new ApiError(1027, "没有这个抢单");
		}
		if (w.status == 3) {
			throw new ApiError(1023, "求购已完成，不能取消");
		}
		w.holds.remove(h);
		if (uid.equals(w.offerFrom)) {
			w.salePrice = "0";
			w.shippingFee = "0";
			w.offerFrom = null;
		}
		if (w.status == 2) {
			w.status = 1;
		}
		if (w.owner.equals(u.uid)) {
			event(w, uid, u.uid, "取消了你的抢单", null);
		} else {
			event(w, w.owner, u.uid, "退出了抢单", u.nickname + "退出了抢单");
		}
		return Backend.ok("已取消抢单", null);
	}

	JsonObject offer(Req r) {
		User u = b.me(r);
		Want w = find(r);
		Hold h = hold(w, u.uid);
		if (h == null) {
			throw new ApiError(1028, "请先抢单再报价");
		}
		if (w.status != 1 && w.status != 2) {
			throw new ApiError(1026, "该求购已结束");
		}
		String price = r.p("sale_price"), fee = r.p("shipping_fee");
		if (price.isEmpty() || fee.isEmpty() || Backend.number(price) <= 0 || Backend.number(fee) < 0) {
			throw new ApiError(1014, "请输入正确的价格");
		}
		h.salePrice = price;
		h.shippingFee = fee;
		w.salePrice = price;
		w.shippingFee = fee;
		w.offerFrom = u.uid;
		event(w, w.owner, u.uid, "报价￥" + price + "（邮费￥" + fee + "）", u.nickname + "报价￥" + price);
		return Backend.ok("报价成功", view(w, u.uid));
	}

	/** A holder event: a notice to the other party, and the owner's message group when groupDesc is given. */
	void event(Want w, String to, String from, String content, String groupDesc) {
		w.latestResponse = b.now();
		if (groupDesc != null) {
			w.groupDesc = groupDesc;
			w.groupFrom = from;
		}
		b.note(to, "want", from, content, "buyao://" + (to.equals(w.owner) ? "want_message_group" : "want") + "?want_id=" + w.id, null);
	}

	// ---------------------------------------------------------------- want message groups (the owner's)

	JsonObject groups(Req r) {
		User u = b.me(r);
		List<Want> found = new ArrayList<Want>();
		for (Want w : wants.values()) {
			if (w.owner.equals(u.uid) && w.groupDesc != null) {
				found.add(w);
			}
		}
		found.sort((x, y) -> Long.compare(y.latestResponse, x.latestResponse));
		JsonArray out = new JsonArray();
		for (Want w : Backend.page(found, r)) {
			JsonObject o = new JsonObject();
			o.addProperty("want_id", w.id);
			o.addProperty("name", w.title);
			o.add("icon", b.collectionOf(b.users.get(w.groupFrom).avatar, "/static/avatar.png"));
			o.addProperty("desc", w.groupDesc);
			o.addProperty("latest_response_time", Backend.ago(w.latestResponse));
			o.addProperty("app_route", "buyao://want_message_group?want_id=" + w.id);
			o.addProperty("price", w.offerFrom == null ? price(w) : "￥" + w.salePrice);
			out.add(o);
		}
		return Backend.list(out);
	}

	JsonObject deleteGroup(Req r) {
		User u = b.me(r);
		Want w = find(r);
		if (!w.owner.equals(u.uid) || w.groupDesc == null) {
			throw new ApiError(1029, "消息不存在");
		}
		w.groupDesc = null;
		return Backend.ok("删除成功", null);
	}

	// ---------------------------------------------------------------- views

	static String price(Want w) {
		return "￥" + w.minPrice + (w.maxPrice.isEmpty() ? "" : "-" + w.maxPrice);
	}

	JsonObject view(Want w, String viewer) {
		JsonObject o = new JsonObject();
		o.addProperty("want_id", w.id);
		o.addProperty("title", w.title);
		o.addProperty("desc", w.desc);
		o.addProperty("latest_response_time", Backend.ago(w.latestResponse));
		o.add("user", b.userView(b.users.get(w.owner), viewer));
		JsonArray images = new JsonArray();
		for (String code : w.images) {
			images.add(b.collection(b.uploads.get(code), null));
		}
		o.add("images", images);
		o.add("cover", images.size() > 0 ? images.get(0) : JsonNull.INSTANCE);
		o.addProperty("min_price", w.minPrice);
		o.addProperty("max_price", w.maxPrice);
		o.addProperty("sale_price", w.salePrice);
		o.addProperty("shipping_fee", w.shippingFee);
		o.addProperty("status", w.status);
		o.addProperty("is_owner", w.owner.equals(viewer));
		o.addProperty("is_holder", viewer != null && hold(w, viewer) != null);
		o.add("category", b.categoryView(w.categoryId, null, false));
		o.add("location", Backend.location(w.province, w.city, w.district, w.latitude, w.longitude));
		o.addProperty("max_holding_count", maxHolding);
		o.addProperty("holding_count", w.holds.size());
		JsonArray logs = new JsonArray();
		for (Hold h : w.holds) {
			JsonObject l = new JsonObject();
			l.add("user", b.userView(b.users.get(h.uid), viewer));
			l.addProperty("sale_price", h.salePrice);
			l.addProperty("shipping_fee", h.shippingFee);
			l.addProperty("create_time", Backend.ago(h.created));
			logs.add(l);
		}
		o.add("holding_logs", logs);
		return o;
	}
}
