// Stand-in for the app's backend server, in-memory: a good's page (details, comments, cart, report and appeal, edit, delete, refresh) and the seller search.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import stubserver.Backend.Good;
import stubserver.Backend.User;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

/**
 * Comments live here (Good.comments carries their brief form for the goods lists); a reply belongs
 * to the top-level comment it answers, directly or through another reply. The cart is one set of
 * goods per user, shown grouped by seller.
 */
final class GoodPages {

	static final class Comment {
		String id, good, uid, content, parent; // parent: top-level comment id, null for a top-level one
		long created;
		LinkedHashSet<String> praisers = new LinkedHashSet<String>();
	}

	private final Backend b;
	final Map<String, Comment> comments = new LinkedHashMap<String, Comment>();
	final Map<String, LinkedHashSet<String>> carts = new HashMap<String, LinkedHashSet<String>>();
	final List<JsonObject> complaints = new ArrayList<JsonObject>();
	int nextComment = 1;

	GoodPages(Backend b) {
		this.b = b;
	}

	void register(StubServer s) {
		s.route("GET", "/goods/complaint_reasons.json", r -> Backend.list(b.data.array("complaint_reasons")));
		s.route("GET", "/goods/{x}.json", this::details);
		s.route("PUT", "/goods/{x}.json", this::modify);
		s.route("DELETE", "/goods/{x}.json", this::delete);
		s.route("POST", "/goods/{x}/refresh.json", this::refresh);
		s.route("POST", "/goods/{x}/complaint.json", this::complain);
		s.route("POST", "/user/appeal.json", this::appeal);
		s.route("GET", "/goods/{x}/comments.json", this::commentList);
		s.route("POST", "/goods/{x}/comments.json", this::addComment);
		s.route("GET", "/goods_comments/{x}/sub_comments.json", this::subComments);
		s.route("POST", "/goods_comments/{x}/praise.json", r -> praise(r, true));
		s.route("DELETE", "/goods_comments/{x}/praise.json", r -> praise(r, false));
		s.route("GET", "/carts.json", this::cart);
		s.route("POST", "/carts.json", this::addToCart);
		s.route("DELETE", "/carts.json", this::removeFromCart);
	}

	Good good(String id) {
		Good g = b.goods.get(id);
		if (g == null) {
			throw new ApiError(1017, "商品不存在");
		}
		return g;
	}

	Good own(Req r) {
		Good g = good(r.part(0));
		if (!g.owner.equals(b.me(r).uid)) {
			throw new ApiError(403, "只能修改自己的宝贝");
		}
		return g;
	}

	LinkedHashSet<String> cartOf(String uid) {
		LinkedHashSet<String> cart = carts.get(uid);
		if (cart == null) {
			cart = new LinkedHashSet<String>();
			carts.put(uid, cart);
		}
		return cart;
	}

	// ---------------------------------------------------------------- the good

	JsonObject details(Req r) {
		Good g = good(r.part(0));
		String viewer = b.viewer(r);
		g.views++;
		JsonObject o = b.goodView(g, viewer);
		o.addProperty("is_in_cart", viewer != null && cartOf(viewer).contains(g.id));
		return Backend.ok(o);
	}

	JsonObject modify(Req r) {
		Good g = own(r);
		double price = Backend.number(r.p("sale_price"));
		if (r.p("sale_price").isEmpty() || price < 0) {
			throw new ApiError(1014, "请输入正确的价格");
		}
		Backend.number(r.p("shipping_fee"));
		g.salePrice = r.p("sale_price");
		g.shippingFee = r.p("shipping_fee");
		g.shippingType = r.i("shipping_type", g.shippingType);
		JsonObject d = new JsonObject();
		d.addProperty("goods_id", g.id);
		return Backend.ok("修改成功", d);
	}

	JsonObject delete(Req r) {
		Good g = own(r);
		b.goods.remove(g.id);
		for (LinkedHashSet<String> cart : carts.values()) {
			cart.remove(g.id);
		}
		return Backend.ok("删除成功", null);
	}

	JsonObject refresh(Req r) {
		Good g = own(r);
		g.latestResponse = b.now();
		return Backend.ok("擦亮成功", null);
	}

	JsonObject complain(Req r) {
		User u = b.me(r);
		Good g = good(r.part(0));
		if (r.p("reason").isEmpty() && r.p("desc").isEmpty()) {
			throw new ApiError(400, "请选择或者填写理由");
		}
		JsonObject c = new JsonObject();
		c.addProperty("goods_id", g.id);
		c.addProperty("uid", u.uid);
		c.addProperty("reason", r.p("reason"));
		c.addProperty("desc", r.p("desc"));
		complaints.add(c);
		// the owner hears of it by a system notice whose 申诉 button appeals for the good
		Backend.Note n = b.note(g.owner, "system_message", u.uid, "你的宝贝「" + g.title + "」被举报：" + (r.p("reason").isEmpty() ? r.p("desc") : r.p("reason")),
				"buyao://goods?good_id=" + g.id, g);
		n.appealId = g.id;
		n.appealType = "goods";
		return Backend.ok("举报成功", null);
	}

	/** The owner appeals against the reports of a good (obj_type goods); the appeal is kept with them. */
	JsonObject appeal(Req r) {
		Good g = good(r.p("obj_id"));
		if (!g.owner.equals(b.me(r).uid)) {
			throw new ApiError(403, "只能为自己的宝贝申诉");
		}
		if (r.p("content").isEmpty()) {
			throw new ApiError(400, "请输入申诉原因");
		}
		for (JsonObject c : complaints) {
			if (c.get("goods_id").getAsString().equals(g.id)) {
				c.addProperty("appeal", r.p("content"));
			}
		}
		return Backend.ok("申诉成功", null);
	}

	// ---------------------------------------------------------------- comments

	JsonObject commentView(Comment c, String viewer, boolean withSubs) {
		JsonObject o = new JsonObject();
		o.addProperty("goods_comment_id", c.id);
		o.addProperty("goods_id", c.good);
		o.addProperty("content", c.content);
		o.addProperty("create_time", Backend.ago(c.created));
		o.add("user", b.userBrief(b.users.get(c.uid)));
		o.addProperty("praised", viewer != null && c.praisers.contains(viewer));
		o.addProperty("praise_count", c.praisers.size());
		List<Comment> subs = subsOf(c.id);
		o.addProperty("comment_count", subs.size());
		if (withSubs) {
			JsonArray out = new JsonArray();
			for (Comment s : subs) {
				out.add(commentView(s, viewer, false));
			}
			o.add("sub_comments", out);
		}
		return o;
	}

	List<Comment> subsOf(String id) {
		List<Comment> out = new ArrayList<Comment>();
		for (Comment c : comments.values()) {
			if (id.equals(c.parent)) {
				out.add(c);
			}
		}
		return out;
	}

	/** Top-level comments, sortby create_time:asc|desc (newest first by default). */
	JsonObject commentList(Req r) {
		Good g = good(r.part(0));
		String sortby = r.p("sortby").isEmpty() ? "create_time:desc" : r.p("sortby");
		if (!sortby.matches("create_time:(asc|desc)")) {
			throw new ApiError(400, "sortby参数不正确");
		}
		List<Comment> top = new ArrayList<Comment>();
		for (Comment c : comments.values()) {
			if (c.good.equals(g.id) && c.parent == null) {
				top.add(c);
			}
		}
		if (sortby.endsWith(":desc")) {
			Collections.reverse(top);
		}
		JsonArray out = new JsonArray();
		for (Comment c : Backend.page(top, r)) {
			out.add(commentView(c, b.viewer(r), true));
		}
		return Backend.list(out);
	}

	JsonObject addComment(Req r) {
		User u = b.me(r);
		Good g = good(r.part(0));
		if (r.p("content").isEmpty()) {
			throw new ApiError(1019, "请输入评论内容");
		}
		Comment replyTo = null;
		if (!r.p("reply_id").isEmpty()) {
			replyTo = comments.get(r.p("reply_id"));
			if (replyTo == null || !replyTo.good.equals(g.id)) {
				throw new ApiError(1020, "评论不存在");
			}
		}
		Comment c = new Comment();
		c.id = String.valueOf(nextComment++);
		c.good = g.id;
		c.uid = u.uid;
		c.content = r.p("content");
		c.parent = replyTo == null ? null : replyTo.parent == null ? replyTo.id : replyTo.parent;
		c.created = b.now();
		comments.put(c.id, c);
		JsonObject brief = new JsonObject();
		brief.add("user", b.userBrief(u));
		brief.addProperty("content", c.content);
		g.comments.add(brief);
		g.latestResponse = c.created;
		// the notice carries the text as sent (the app's transport form, which the notice rows decode)
		String to = replyTo == null ? g.owner : replyTo.uid;
		if (!to.equals(u.uid)) {
			b.note(to, "comment", u.uid, c.content, "buyao://goods?good_id=" + g.id, g);
		}
		JsonObject d = new JsonObject();
		d.addProperty("goods_comment_id", c.id);
		return Backend.ok("评论成功", d);
	}

	JsonObject subComments(Req r) {
		Comment c = comments.get(r.part(0));
		if (c == null) {
			throw new ApiError(1020, "评论不存在");
		}
		JsonArray out = new JsonArray();
		for (Comment s : Backend.page(subsOf(c.parent == null ? c.id : c.parent), r)) {
			out.add(commentView(s, b.viewer(r), false));
		}
		return Backend.list(out);
	}

	JsonObject praise(Req r, boolean praise) {
		User u = b.me(r);
		Comment c = comments.get(r.part(0));
		if (c == null) {
			throw new ApiError(1020, "评论不存在");
		}
		if (praise) {
			c.praisers.add(u.uid);
		} else {
			c.praisers.remove(u.uid);
		}
		JsonObject d = new JsonObject();
		d.addProperty("goods_comment_id", c.id);
		return Backend.ok(praise ? "点赞成功" : "已取消点赞", d);
	}

	// ---------------------------------------------------------------- cart

	/** One entry per seller, newest addition first: title (the seller), goods_count, goods. */
	JsonObject cart(Req r) {
		User u = b.me(r);
		List<String> ids = new ArrayList<String>(cartOf(u.uid));
		Collections.reverse(ids);
		Map<String, JsonObject> bySeller = new LinkedHashMap<String, JsonObject>();
		for (String id : ids) {
			Good g = b.goods.get(id);
			JsonObject entry = bySeller.get(g.owner);
			if (entry == null) {
				entry = new JsonObject();
				entry.addProperty("title", b.users.get(g.owner).nickname);
				entry.add("goods", new JsonArray());
				bySeller.put(g.owner, entry);
			}
			entry.getAsJsonArray("goods").add(b.goodView(g, u.uid));
			entry.addProperty("goods_count", entry.getAsJsonArray("goods").size());
		}
		JsonArray out = new JsonArray();
		for (JsonObject entry : Backend.page(new ArrayList<JsonObject>(bySeller.values()), r)) {
			out.add(entry);
		}
		return Backend.list(out);
	}

	JsonObject addToCart(Req r) {
		User u = b.me(r);
		Good g = good(r.p("goods_id"));
		if (g.owner.equals(u.uid)) {
			throw new ApiError(1021, "不能收藏自己的宝贝");
		}
		if (g.showOnly || g.status != 1) {
			throw new ApiError(1022, "该宝贝不在售");
		}
		cartOf(u.uid).add(g.id);
		return Backend.ok("收藏成功", null);
	}

	JsonObject removeFromCart(Req r) {
		User u = b.me(r);
		List<String> ids = Backend.ids(r.p("goods_ids"));
		if (ids.isEmpty()) {
			throw new ApiError(400, "请选择宝贝");
		}
		cartOf(u.uid).removeAll(ids);
		return Backend.ok("删除成功", null);
	}
}
