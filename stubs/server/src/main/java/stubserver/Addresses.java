// Stand-in for the app's backend server, in-memory: the users' shipping addresses.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Backend.User;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

/** Each user's addresses; at most one is the default (the first one added becomes it). */
final class Addresses {

	static final class Address {
		String id, owner, name, phone, province, city, district, detail;
		boolean isDefault;
	}

	private final Backend b;
	private final Map<String, Address> all = new LinkedHashMap<String, Address>();
	private int next = 1;

	Addresses(Backend b) {
		this.b = b;
	}

	void register(StubServer s) {
		s.route("GET", "/user/shipping_addresses.json", this::list);
		s.route("POST", "/user/shipping_addresses.json", r -> save(r, new Address()));
		s.route("PUT", "/user/shipping_addresses/{x}.json", r -> save(r, mine(r, r.part(0))));
		s.route("DELETE", "/user/shipping_addresses/{x}.json", this::delete);
		s.route("GET", "/user/default_shipping_address.json", this::byDefault);
	}

	/** One of the user's own addresses. */
	Address mine(Req r, String id) {
		Address a = all.get(id);
		if (a == null || !a.owner.equals(b.me(r).uid)) {
			throw new ApiError(1101, "收货地址不存在");
		}
		return a;
	}

	private List<Address> of(String uid) {
		List<Address> out = new ArrayList<Address>();
		for (Address a : all.values()) {
			if (a.owner.equals(uid)) {
				out.add(a);
			}
		}
		return out;
	}

	static JsonObject view(Address a) {
		JsonObject o = new JsonObject();
		o.addProperty("address_id", a.id);
		o.addProperty("name", a.name);
		o.addProperty("phone", a.phone);
		o.addProperty("province", a.province);
		o.addProperty("city", a.city);
		o.addProperty("district", a.district);
		o.addProperty("detail", a.detail);
		o.addProperty("is_default", a.isDefault);
		return o;
	}

	JsonObject list(Req r) {
		JsonArray out = new JsonArray();
		for (Address a : Backend.page(of(b.me(r).uid), r)) {
			out.add(view(a));
		}
		return Backend.list(out);
	}

	JsonObject byDefault(Req r) {
		for (Address a : of(b.me(r).uid)) {
			if (a.isDefault) {
				return Backend.ok(view(a));
			}
		}
		throw new ApiError(1102, "还没有默认收货地址");
	}

	JsonObject save(Req r, Address a) {
		User u = b.me(r);
		if (r.p("name").isEmpty()) {
			throw new ApiError(1103, "请填写收货人");
		}
		Backend.checkPhone(r.p("phone"));
		if (r.p("province").isEmpty() || r.p("city").isEmpty()) {
			throw new ApiError(1104, "请选择省市区");
		}
		if (r.p("detail").isEmpty()) {
			throw new ApiError(1105, "请填写收货的详细地址");
		}
		boolean added = a.id == null;
		if (added) {
			a.id = String.valueOf(next++);
			a.owner = u.uid;
		}
		a.name = r.p("name");
		a.phone = r.p("phone");
		a.province = r.p("province");
		a.city = r.p("city");
		a.district = r.p("district");
		a.detail = r.p("detail");
		boolean first = of(u.uid).isEmpty();
		all.put(a.id, a);
		if (first || r.p("is_default").equals("1")) {
			for (Address other : of(u.uid)) {
				other.isDefault = other == a;
			}
		}
		return Backend.ok(added ? "添加成功" : "修改成功", view(a));
	}

	JsonObject delete(Req r) {
		Address a = mine(r, r.part(0));
		all.remove(a.id);
		List<Address> left = of(a.owner);
		if (a.isDefault && !left.isEmpty()) {
			left.get(0).isDefault = true;
		}
		return Backend.ok("删除成功", null);
	}
}
