// Stand-in for the app's backend server, in-memory: the home feed's likers, hot sections and tag goods.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

/** The goods list, likes and follows the feed reads live in Backend; these are the feed's other lists. */
final class Feed {
	private final Backend b;

	Feed(Backend b) {
		this.b = b;
	}

	void register(StubServer s) {
		s.route("GET", "/goods/{x}/collect_users.json", this::likers);
		s.route("GET", "/hot_sections.json", this::hotSections);
		s.route("GET", "/tags/{x}/goods.json", this::tagGoods);
	}

	/** The users who liked a good, newest first, as the viewer sees them. */
	JsonObject likers(Req r) {
		Backend.Good g = b.goods.get(r.part(0));
		if (g == null) {
			throw new ApiError(1017, "商品不存在");
		}
		return b.usersPage(new ArrayList<String>(g.likers), r);
	}

	JsonObject hotSections(Req r) {
		List<JsonElement> all = new ArrayList<JsonElement>();
		for (JsonElement e : b.data.array("hot_sections")) {
			all.add(e);
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : Backend.page(all, r)) {
			JsonObject src = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			o.addProperty("name", src.get("name").getAsString());
			o.addProperty("app_route", src.get("app_route").getAsString());
			o.add("image", Backend.staticCollection(src.get("image").getAsString()));
			out.add(o);
		}
		return Backend.list(out);
	}

	/** The goods whose images carry the tag (the route of an image tag, buyao://image_tag_goods). */
	JsonObject tagGoods(Req r) {
		String tagId = r.part(0);
		if (!b.tagNames.containsKey(tagId)) {
			throw new ApiError(1016, "标签不存在");
		}
		List<Backend.Good> found = new ArrayList<Backend.Good>();
		for (Backend.Good g : b.goods.values()) {
			if (tagged(g, tagId)) {
				found.add(g);
			}
		}
		return b.goodsPage(found, r);
	}

	static boolean tagged(Backend.Good g, String tagId) {
		for (JsonArray tags : g.tags) {
			for (JsonElement t : tags) {
				if (t.getAsJsonObject().get("tag_id").getAsString().equals(tagId)) {
					return true;
				}
			}
		}
		return false;
	}
}
