// Stand-in for the app's backend server, in-memory: the find tab's activities, daily sign-in, experts, curated videos, user search and recommended users.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import stubserver.Backend.Good;
import stubserver.Backend.User;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

final class Find {
	private final Backend b;

	Find(Backend b) {
		this.b = b;
	}

	void register(StubServer s) {
		s.route("GET", "/activities.json", this::activities);
		s.route("GET", "/vipers.json", this::vipers);
		s.route("GET", "/recommend_videos.json", this::videos);
		s.route("GET", "/sns_share_entity.json", this::shareEntity);
		s.route("GET", "/users.json", this::users);
		s.route("GET", "/users/recommends.json", this::recommends);
	}

	static String day(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	static boolean tagged(Good g, String tagId) {
		for (JsonArray tags : g.tags) {
			for (JsonElement t : tags) {
				if (t.getAsJsonObject().get("tag_id").getAsString().equals(tagId)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Each activity (data.json) gathers the goods with its tag: posts today and the posters, newest first. */
	JsonObject activities(Req r) {
		String today = day(System.currentTimeMillis());
		List<JsonElement> all = new ArrayList<JsonElement>();
		for (JsonElement e : b.data.array("activities")) {
			all.add(e);
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : Backend.page(all, r)) {
			JsonObject src = e.getAsJsonObject();
			String tagId = src.get("tag_id").getAsString();
			int postsToday = 0;
			LinkedHashSet<String> posters = new LinkedHashSet<String>();
			List<Good> newestFirst = new ArrayList<Good>(b.goods.values());
			Collections.reverse(newestFirst);
			for (Good g : newestFirst) {
				if (tagged(g, tagId)) {
					posters.add(g.owner);
					postsToday += day(g.created).equals(today) ? 1 : 0;
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("activity_id", src.get("activity_id").getAsString());
			o.addProperty("name", src.get("name").getAsString());
			o.addProperty("desc", src.get("desc").getAsString());
			JsonArray images = new JsonArray();
			images.add(Backend.staticCollection(src.get("image").getAsString()));
			o.add("images", images);
			o.addProperty("post_count_today", postsToday);
			JsonArray users = new JsonArray();
			for (String uid : posters) {
				users.add(b.userBrief(b.users.get(uid)));
			}
			o.add("post_users", users);
			o.addProperty("post_user_count", posters.size());
			o.addProperty("app_route", "buyao://image_tag_goods?tag_id=" + tagId);
			out.add(o);
		}
		return Backend.list(out);
	}

	/** Experts: the users who post, most fans and likes first, with their three newest goods. */
	JsonObject vipers(Req r) {
		final Map<String, List<Good>> posted = new HashMap<String, List<Good>>();
		for (Good g : b.goods.values()) {
			if (!posted.containsKey(g.owner)) {
				posted.put(g.owner, new ArrayList<Good>());
			}
			posted.get(g.owner).add(0, g);
		}
		List<User> experts = new ArrayList<User>();
		for (String uid : posted.keySet()) {
			experts.add(b.users.get(uid));
		}
		Collections.sort(experts, new Comparator<User>() {
			@Override
			public int compare(User x, User y) {
				int c = Integer.compare(b.fans(y.uid) + b.praised(y.uid), b.fans(x.uid) + b.praised(x.uid));
				return c != 0 ? c : x.uid.compareTo(y.uid);
			}
		});
		String viewer = b.viewer(r);
		JsonArray out = new JsonArray();
		for (User u : Backend.page(experts, r)) {
			JsonObject o = b.userView(u, viewer);
			JsonArray recent = new JsonArray();
			for (Good g : posted.get(u.uid).subList(0, Math.min(3, posted.get(u.uid).size()))) {
				JsonObject good = new JsonObject();
				JsonObject view = b.goodView(g, viewer);
				good.addProperty("goods_id", g.id);
				good.add("cover", view.get("cover"));
				good.add("is_video", view.get("is_video"));
				recent.add(good);
			}
			o.add("recent_goods", recent);
			out.add(o);
		}
		return Backend.list(out);
	}

	/** Curated videos: the goods that carry a video. */
	JsonObject videos(Req r) {
		List<Good> found = new ArrayList<Good>();
		for (Good g : b.goods.values()) {
			if (Backend.typeMatches("video", g)) {
				found.add(g);
			}
		}
		return b.goodsPage(found, r);
	}

	JsonObject shareEntity(Req r) {
		JsonObject src = b.data.object("sns_share_entities").getAsJsonObject(r.p("obj_type"));
		if (src == null) {
			throw new ApiError(400, "obj_type参数不正确");
		}
		JsonObject o = new JsonObject();
		o.addProperty("title", src.get("title").getAsString());
		o.addProperty("text", src.get("text").getAsString());
		o.addProperty("image_url", Backend.BASE + src.get("image").getAsString());
		o.addProperty("link_url", src.get("link_url").getAsString());
		return Backend.ok(o);
	}

	/** Users whose nickname holds the keyword (or whose uid or phone it is). */
	JsonObject users(Req r) {
		String keyword = r.p("keyword");
		if (keyword.isEmpty()) {
			throw new ApiError(400, "请输入搜索内容");
		}
		String viewer = b.viewer(r);
		List<User> found = new ArrayList<User>();
		for (User u : b.users.values()) {
			if (u.nickname.contains(keyword) || u.uid.equals(keyword) || u.phone.equals(keyword)) {
				found.add(u);
			}
		}
		JsonArray out = new JsonArray();
		for (User u : Backend.page(found, r)) {
			out.add(b.userView(u, viewer));
		}
		return Backend.list(out);
	}

	/** Users to follow: everyone the viewer does not follow yet, most fans first. */
	JsonObject recommends(Req r) {
		final String viewer = b.viewer(r);
		List<User> found = new ArrayList<User>();
		for (User u : b.users.values()) {
			if (!u.uid.equals(viewer) && !b.follows(viewer, u.uid)) {
				found.add(u);
			}
		}
		Collections.sort(found, new Comparator<User>() {
			@Override
			public int compare(User x, User y) {
				return Integer.compare(b.fans(y.uid), b.fans(x.uid));
			}
		});
		JsonArray out = new JsonArray();
		for (User u : Backend.page(found, r)) {
			out.add(b.userView(u, viewer));
		}
		return Backend.list(out);
	}
}
