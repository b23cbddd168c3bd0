// Stand-in for the app's backend server, in-memory: order message groups and the m.shop.example web pages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Req;

/**
 * Order messages are the Backend notes of type "order" (made where an order changes state), grouped
 * by the order_id of their app_route (buyao://order_log?order_id=...); the group shows the good the
 * note is about. Web pages: the rule pages of data.json "pages" and one page per good
 * (/goods/{id}.html, the good's share link).
 */
final class Messages {
	private final Backend b;

	Messages(Backend b) {
		this.b = b;
	}

	void register(StubServer s) {
		s.route("GET", "/user/message_groups.json", this::orderGroups);
		s.pages(this::page);
	}

	/** "scheme://type?a=1&b=2" -> the value of key, or null. */
	static String param(String route, String key) {
		if (route == null || route.indexOf('?') < 0) {
			return null;
		}
		for (String kv : route.substring(route.indexOf('?') + 1).split("&")) {
			if (kv.startsWith(key + "=")) {
				return kv.substring(key.length() + 1);
			}
		}
		return null;
	}

	/** One row per order, newest note first; the notes of the rows returned count as read. */
	JsonObject orderGroups(Req r) {
		Backend.User u = b.me(r);
		Map<String, List<Backend.Note>> groups = new LinkedHashMap<String, List<Backend.Note>>();
		for (int i = b.notes.size() - 1; i >= 0; i--) {
			Backend.Note n = b.notes.get(i);
			String orderId = param(n.appRoute, "order_id");
			if (n.to.equals(u.uid) && n.type.equals("order") && orderId != null) {
				if (!groups.containsKey(orderId)) {
					groups.put(orderId, new ArrayList<Backend.Note>());
				}
				groups.get(orderId).add(n);
			}
		}
		JsonArray out = new JsonArray();
		for (String orderId : Backend.page(new ArrayList<String>(groups.keySet()), r)) {
			Backend.Note latest = groups.get(orderId).get(0);
			Backend.Good g = b.goods.get(param(latest.refRoute, "good_id"));
			JsonObject o = new JsonObject();
			o.addProperty("order_id", orderId);
			o.addProperty("name", g != null && !g.title.isEmpty() ? g.title : b.users.get(latest.from).nickname);
			o.addProperty("desc", latest.content);
			o.addProperty("price", g != null ? g.salePrice : "");
			if (g != null && !g.images.isEmpty()) {
				o.add("icon", b.collection(b.uploads.get(g.images.get(0)), null));
			}
			o.addProperty("latest_response_time", Backend.ago(latest.created));
			o.addProperty("app_route", latest.appRoute);
			out.add(o);
			for (Backend.Note n : groups.get(orderId)) {
				n.read = true;
			}
		}
		return Backend.list(out);
	}

	/** The page at this path of m.shop.example, or null. */
	String page(String path) {
		String title, text, link = "";
		if (b.data.object("pages").has(path)) {
			JsonObject p = b.data.object("pages").getAsJsonObject(path);
			title = p.get("title").getAsString();
			text = p.get("text").getAsString();
		} else if (path.matches("/goods/[^/]+\\.html") && b.goods.containsKey(path.substring(7, path.length() - 5))) {
			Backend.Good g = b.goods.get(path.substring(7, path.length() - 5));
			title = b.users.get(g.owner).nickname + "的宝贝";
			text = g.desc.replace("&", "&amp;").replace("<", "&lt;");
			link = "<a href=\"javascript:BUYAO.goodDeail('" + g.id + "',false)\">查看宝贝</a>";
		} else {
			return null;
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
				+ "<h1>" + title + "</h1><p>" + text + "</p>" + link
				+ "<script>if(window.BUYAO){BUYAO.setTopBarTitle('" + title + "');}</script></body></html>";
	}
}
