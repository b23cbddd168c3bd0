// Stand-in for the app's backend server, in-memory: profiles, follow lists, friends, blocks, reports, points, invitations, collections.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import stubserver.Backend.Good;
import stubserver.Backend.User;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

/** A user's page, who follows whom, blocks and reports, points tasks, invitations, liked goods. */
final class Profiles {
	private final Backend b;
	/** uid -> the uids that user blocked, in the order blocked. */
	private final Map<String, LinkedHashSet<String>> blacks = new HashMap<String, LinkedHashSet<String>>();
	/** Reports made: reporter, reported uid, reason ids. */
	final List<String[]> complaints = new ArrayList<String[]>();

	Profiles(Backend b) {
		this.b = b;
	}

	void register(StubServer s) {
		s.route("GET", "/users/{x}.json", r -> Backend.ok(b.userView(user(r.part(0)), b.viewer(r))));
		s.route("GET", "/users/{x}/goods.json", this::goods);
		s.route("GET", "/users/{x}/follows.json", r -> b.usersPage(new ArrayList<String>(user(r.part(0)).follows), r));
		s.route("GET", "/users/{x}/fans.json", r -> b.usersPage(fansOf(user(r.part(0)).uid), r));
		s.route("GET", "/user/friends.json", this::friends);
		s.route("GET", "/user/blacks.json", r -> b.usersPage(new ArrayList<String>(blacksOf(b.me(r).uid)), r));
		s.route("POST", "/users/{x}/black.json", r -> black(r, true));
		s.route("DELETE", "/users/{x}/black.json", r -> black(r, false));
		s.route("POST", "/users/{x}/complaint.json", this::complain);
		s.route("GET", "/integrals.json", this::tasks);
		s.route("POST", "/user/sign.json", r -> finish(b.me(r), "daily_sign"));
		s.route("POST", "/five_star_evaluate.json", r -> finish(b.me(r), "five_star_evaluate"));
		s.route("POST", "/user/invite.json", this::invite);
		s.route("GET", "/user/collect/goods.json", this::likedGoods);
	}

	User user(String uid) {
		User u = b.users.get(uid);
		if (u == null) {
			throw new ApiError(1015, "用户不存在");
		}
		return u;
	}

	LinkedHashSet<String> blacksOf(String uid) {
		LinkedHashSet<String> set = blacks.get(uid);
		if (set == null) {
			set = new LinkedHashSet<String>();
			blacks.put(uid, set);
		}
		return set;
	}

	List<String> fansOf(String uid) {
		List<String> out = new ArrayList<String>();
		for (User u : b.users.values()) {
			if (u.follows.contains(uid)) {
				out.add(u.uid);
			}
		}
		return out;
	}

	/** status 1 on sale, 3 sold (none: any); filter photo, video or "". */
	JsonObject goods(Req r) {
		User u = user(r.part(0));
		List<Good> found = new ArrayList<Good>();
		for (Good g : b.goods.values()) {
			if (g.owner.equals(u.uid) && (!r.has("status") || g.status == r.i("status", 1))
					&& Backend.typeMatches(r.p("filter"), g)) {
				found.add(g);
			}
		}
		return b.goodsPage(found, r);
	}

	JsonObject friends(Req r) {
		User me = b.me(r);
		List<String> mutual = new ArrayList<String>();
		for (String uid : me.follows) {
			if (b.follows(uid, me.uid)) {
				mutual.add(uid);
			}
		}
		return b.usersPage(mutual, r);
	}

	JsonObject black(Req r, boolean add) {
		User me = b.me(r);
		String uid = user(r.part(0)).uid;
		if (uid.equals(me.uid)) {
			throw new ApiError(1101, "不能把自己加入黑名单");
		}
		if (add) {
			blacksOf(me.uid).add(uid);
		} else {
			blacksOf(me.uid).remove(uid);
		}
		return Backend.ok(add ? "加入黑名单成功" : "已移出黑名单", null);
	}

	JsonObject complain(Req r) {
		User me = b.me(r);
		String uid = user(r.part(0)).uid;
		List<String> reasons = Backend.ids(r.p("complaint_reason_ids"));
		if (reasons.isEmpty()) {
			throw new ApiError(1102, "请选择举报理由");
		}
		for (String id : reasons) {
			boolean known = false;
			for (JsonElement e : b.data.array("complaint_reasons")) {
				known |= e.getAsJsonObject().get("complaint_reason_id").getAsString().equals(id);
			}
			if (!known) {
				throw new ApiError(1103, "举报理由不存在");
			}
		}
		complaints.add(new String[] { me.uid, uid, String.join(",", reasons) });
		return Backend.ok("举报成功", null);
	}

	// ---------------------------------------------------------------- points

	JsonObject tasks(Req r) {
		User me = b.me(r);
		JsonArray out = new JsonArray();
		for (JsonElement e : b.data.array("integral_tasks")) {
			JsonObject t = new JsonObject();
			for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
				t.add(f.getKey(), f.getValue());
			}
			t.add("icon", Backend.staticCollection("/static/integral_" + t.get("alias_name").getAsString() + ".png"));
			t.addProperty("finished", finished(me, t.get("alias_name").getAsString()));
			out.add(t);
		}
		return Backend.list(out);
	}

	/** daily_sign is done once a day, five_star_evaluate once. */
	boolean finished(User u, String task) {
		String done = u.tasksDone.get(task);
		return done != null && (!task.equals("daily_sign") || done.equals(today()));
	}

	static String today() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
	}

	JsonObject finish(User u, String task) {
		if (finished(u, task)) {
			throw new ApiError(1104, task.equals("daily_sign") ? "今天已经签到过了" : "已经评价过了");
		}
		int integral = 0;
		for (JsonElement e : b.data.array("integral_tasks")) {
			if (e.getAsJsonObject().get("alias_name").getAsString().equals(task)) {
				integral = e.getAsJsonObject().get("integral").getAsInt();
			}
		}
		u.tasksDone.put(task, today());
		u.integral += integral;
		return Backend.ok((task.equals("daily_sign") ? "签到成功" : "评价成功") + "，积分+" + integral, null);
	}

	// ---------------------------------------------------------------- invitations

	JsonObject invite(Req r) {
		User me = b.me(r);
		String code = r.p("invite_code");
		if (code.isEmpty()) {
			throw new ApiError(1105, "请输入邀请码");
		}
		User inviter = null;
		for (User u : b.users.values()) {
			if (Backend.inviteCode(u).equalsIgnoreCase(code)) {
				inviter = u;
			}
		}
		if (inviter == null) {
			throw new ApiError(1106, "邀请码不存在");
		}
		if (inviter == me) {
			throw new ApiError(1107, "不能填写自己的邀请码");
		}
		if (me.invitedBy != null) {
			throw new ApiError(1108, "你已经填写过邀请码");
		}
		me.invitedBy = inviter.uid;
		JsonObject invite = b.data.object("invite");
		inviter.integral += invite.get("invite_integral").getAsInt();
		me.integral += invite.get("invited_integral").getAsInt();
		return Backend.ok("填写成功，积分+" + invite.get("invited_integral").getAsInt(), null);
	}

	// ---------------------------------------------------------------- collections

	JsonObject likedGoods(Req r) {
		User me = b.me(r);
		List<Good> liked = new ArrayList<Good>();
		for (Good g : b.goods.values()) {
			if (g.likers.contains(me.uid)) {
				liked.add(0, g);
			}
		}
		JsonArray out = new JsonArray();
		for (Good g : Backend.page(liked, r)) {
			out.add(b.goodView(g, me.uid));
		}
		return Backend.list(out);
	}
}
