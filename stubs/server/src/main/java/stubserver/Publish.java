// Stand-in for the app's backend server, in-memory: image tags (the user's own tags, new tags) and the share log.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Backend.Good;
import stubserver.Backend.User;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

/** Publishing beyond POST /goods.json and /images.json (Backend): the tag picker's calls and share logging. */
final class Publish {
	private final Backend b;

	Publish(Backend b) {
		this.b = b;
	}

	void register(StubServer s) {
		s.route("GET", "/user/tags.json", this::userTags);
		s.route("POST", "/tags.json", this::addTag);
		s.route("POST", "/third_sns_share.json", this::share);
	}

	/** The tags on the user's own goods, the most used first. */
	JsonObject userTags(Req r) {
		User u = b.me(r);
		final Map<String, Integer> uses = new LinkedHashMap<String, Integer>();
		for (Good g : b.goods.values()) {
			if (g.owner.equals(u.uid)) {
				for (JsonArray tags : g.tags) {
					for (JsonElement t : tags) {
						uses.merge(t.getAsJsonObject().get("tag_id").getAsString(), 1, Integer::sum);
					}
				}
			}
		}
		List<String> ids = new ArrayList<String>(uses.keySet());
		Collections.sort(ids, new Comparator<String>() {
			@Override
			public int compare(String x, String y) {
				return uses.get(y) - uses.get(x);
			}
		});
		JsonArray out = new JsonArray();
		for (String id : Backend.page(ids, r)) {
			out.add(tag(id));
		}
		return Backend.list(out);
	}

	/** tag_name: the tag of that name, made when there is none yet. */
	JsonObject addTag(Req r) {
		b.me(r);
		String name = r.p("tag_name");
		if (name.isEmpty()) {
			throw new ApiError(1019, "请输入标签名称");
		}
		if (name.length() > 10) {
			throw new ApiError(1020, "标签名称不能超过10个字");
		}
		for (Map.Entry<String, String> e : b.tagNames.entrySet()) {
			if (e.getValue().equals(name)) {
				return Backend.ok("添加成功", tag(e.getKey()));
			}
		}
		int id = b.tagNames.size() + 1;
		while (b.tagNames.containsKey(String.valueOf(id))) {
			id++;
		}
		b.tagNames.put(String.valueOf(id), name);
		return Backend.ok("添加成功", tag(String.valueOf(id)));
	}

	JsonObject tag(String id) {
		JsonObject t = new JsonObject();
		t.addProperty("tag_id", id);
		t.addProperty("tag_name", b.tagNames.get(id));
		return t;
	}

	/** platform (wechat, timeline, qq, qq_zone, sina), obj_type (goods, topic), obj_id: one share, logged. */
	JsonObject share(Req r) {
		User u = b.me(r);
		if (!r.p("platform").matches("wechat|timeline|qq|qq_zone|sina")) {
			throw new ApiError(400, "platform参数不正确");
		}
		if (!r.p("obj_type").matches("goods|topic")) {
			throw new ApiError(400, "obj_type参数不正确");
		}
		if (r.p("obj_id").isEmpty()) {
			throw new ApiError(400, "请指定分享的内容");
		}
		if (r.p("obj_type").equals("goods") && !b.goods.containsKey(r.p("obj_id"))) {
			throw new ApiError(1017, "商品不存在");
		}
		b.shares.add(u.uid + " " + r.p("platform") + " " + r.p("obj_type") + " " + r.p("obj_id"));
		return Backend.ok("分享成功", null);
	}
}
