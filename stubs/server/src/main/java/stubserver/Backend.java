// Stand-in for the app's backend server, in-memory: the state and the /v1 endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

/**
 * Everything lives here for the life of the process; every reply is worked out from this state and
 * the request. Callers hold the lock (StubServer synchronizes on this object). The endpoints of a
 * larger area live in a class of their own in this package (state of their own, this class's
 * helpers), registered from register().
 */
final class Backend {

	/** Host of the URLs the replies carry (URL_SH.Base). */
	static final String BASE = "http://shop.example";

	static final class User {
		String uid, phone, password, nickname, introduce = "", province = "", city = "", storeDesc = "";
		int gender;
		String avatar, background; // upload codes, null = default art
		long created;
		int integral;
		List<String> storeCategories = new ArrayList<String>();
		LinkedHashSet<String> follows = new LinkedHashSet<String>();
		LinkedHashSet<String> collectedCategories = new LinkedHashSet<String>();
		boolean wantPublisherPush = true, wantHolderPush = true, orderLogPush = true;
		String imToken, jpushId;
		String payPassword, paymentAccount, paymentName, invitedBy; // wallet, invitation
		double balance, waitForBalance;
		Map<String, String> tasksDone = new HashMap<String, String>(); // points task -> day done
		Map<String, String> bound = new HashMap<String, String>(); // wechat, qq, sina -> that account's uid
	}

	static final class Good {
		String id, owner, title, desc, salePrice, shippingFee, categoryId, province, city, district, videoTime;
		double latitude, longitude;
		int shippingType, status = 1, views;
		boolean showOnly;
		List<String> images = new ArrayList<String>(); // upload codes
		List<JsonArray> tags = new ArrayList<JsonArray>(); // per image
		List<String> videos = new ArrayList<String>();
		List<String> invited = new ArrayList<String>();
		LinkedHashSet<String> likers = new LinkedHashSet<String>();
		List<JsonObject> comments = new ArrayList<JsonObject>();
		long created, latestResponse;
	}

	static final class Upload {
		String code, type;
		byte[] bytes;
		int width, height;
	}

	/** A notice for the message tab: type system_message, praise, follow, comment, order or want. */
	static final class Note {
		String to, type, from, content, appRoute, refImage, refRoute;
		String appealId, appealType; // a system notice with an appeal button: the object appealed for
		long created;
		boolean read;
	}

	static final class SmsCode {
		final String code, usage;

		SmsCode(String code, String usage) {
			this.code = code;
			this.usage = usage;
		}
	}

	final Data data;
	final SecureRandom random = new SecureRandom();
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, String> uidByPhone = new HashMap<String, String>();
	final Map<String, String> sessions = new HashMap<String, String>();
	final Map<String, SmsCode> codes = new HashMap<String, SmsCode>();
	final Map<String, Good> goods = new LinkedHashMap<String, Good>();
	final Map<String, Upload> uploads = new HashMap<String, Upload>();
	final Map<String, String> tagNames = new LinkedHashMap<String, String>();
	final List<Note> notes = new ArrayList<Note>();
	final List<String> shares = new ArrayList<String>(); // "uid platform obj_type obj_id", oldest first
	Wants wants; // the wants registered here: orders are placed from their offers
	Orders orders; // the orders registered here: a seller's review counts come from them
	Wallet wallet; // the feedback received is kept there
	int nextUid = 10001, nextGood = 1;
	long lastTime;

	Backend(Data data) {
		this.data = data;
		for (JsonElement t : data.array("hot_tags")) {
			tagNames.put(t.getAsJsonObject().get("tag_id").getAsString(), t.getAsJsonObject().get("tag_name").getAsString());
		}
	}

	void register(StubServer s) {
		// account
		s.route("GET", "/user/phone/verification_code.json", this::sendCode);
		s.route("POST", "/verify/verification_code.json", this::sendCode);
		s.route("GET", "/verify/verification_code.json", this::checkCode);
		s.route("POST", "/join.json", this::join);
		s.route("POST", "/login.json", this::login);
		s.route("POST", "/logout.json", this::logout);
		s.route("POST", "/reset_password.json", this::resetPassword);
		s.route("PUT", "/reset_password.json", this::resetPassword);
		s.route("GET", "/user.json", r -> ok(userView(me(r), me(r).uid)));
		s.route("PUT", "/user/profile.json", this::profile);
		s.route("GET", "/im/token.json", this::imToken);
		s.route("POST", "/jpush.json", this::jpush);
		s.route("POST", "/images.json", this::uploadImage);
		// reference data
		s.route("GET", "/categories.json", this::categories);
		s.route("GET", "/default_categories.json", this::defaultCategories);
		s.route("GET", "/banners.json", this::banners);
		s.route("GET", "/activity_navigation.json", this::activityNavigation);
		s.route("GET", "/levels.json", r -> list(data.array("levels")));
		s.route("GET", "/hot_tags.json", this::hotTags);
		// categories the user cares about
		s.route("GET", "/user/collect/categories.json", this::collectedCategories);
		s.route("POST", "/user/collect/categories.json", r -> collectCategories(r, true));
		s.route("DELETE", "/user/collect/categories.json", r -> collectCategories(r, false));
		// goods and people
		s.route("GET", "/goods.json", this::goodsList);
		s.route("POST", "/goods.json", this::addGood);
		s.route("GET", "/user/follow/goods.json", this::followGoods);
		s.route("POST", "/goods/{x}/collect.json", r -> like(r, true));
		s.route("DELETE", "/goods/{x}/collect.json", r -> like(r, false));
		s.route("POST", "/users/{x}/follow.json", r -> follow(r, true));
		s.route("DELETE", "/users/{x}/follow.json", r -> follow(r, false));
		// message tab
		s.route("GET", "/user/unread_system_message_count.json", this::unreadCounts);
		s.route("GET", "/user/system_messages.json", this::systemMessages);
		(orders = new Orders(this)).register(s);
		new GoodPages(this).register(s);
		(wants = new Wants(this)).register(s);
		new Messages(this).register(s);
		new Find(this).register(s);
		new Profiles(this).register(s);
		(wallet = new Wallet(this)).register(s);
		new Articles(this).register(s);
		new Publish(this).register(s);
		new Feed(this).register(s);
	}

	// ---------------------------------------------------------------- envelope

	static JsonObject error(int code, String description) {
		JsonObject o = new JsonObject();
		o.addProperty("error_code", code);
		o.addProperty("error_description", description);
		return o;
	}

	static JsonObject ok(String description, JsonElement data) {
		JsonObject o = error(0, description);
		o.add("data", data == null ? new JsonObject() : data);
		return o;
	}

	static JsonObject ok(JsonElement data) {
		return ok("", data);
	}

	static JsonObject list(JsonArray list) {
		JsonObject d = new JsonObject();
		d.add("list", list);
		return ok(d);
	}

	// ---------------------------------------------------------------- public helpers

	String smsCode(String phone) {
		SmsCode c = codes.get(phone);
		return c == null ? null : c.code;
	}

	String regions() {
		return data.array("regions").toString();
	}

	byte[] uploadBytes(String file) {
		int dot = file.indexOf('.');
		Upload u = uploads.get(dot < 0 ? file : file.substring(0, dot));
		return u == null ? null : u.bytes;
	}

	// ---------------------------------------------------------------- account

	User me(Req r) {
		User u = r.sid == null ? null : users.get(sessions.get(r.sid));
		if (u == null) {
			throw new ApiError(401, "请先登录");
		}
		return u;
	}

	String viewer(Req r) {
		return r.sid == null ? null : sessions.get(r.sid);
	}

	static void checkPhone(String phone) {
		if (!phone.matches("1\\d{10}")) {
			throw new ApiError(1001, "请输入正确的手机号码");
		}
	}

	JsonObject sendCode(Req r) {
		String phone = r.p("phone");
		String usage = r.p("usage").isEmpty() ? "register" : r.p("usage");
		checkPhone(phone);
		boolean known = uidByPhone.containsKey(phone);
		if (usage.equals("register") || usage.equals("bind_phone")) {
			if (known) {
				throw new ApiError(1002, usage.equals("register") ? "该手机号已注册" : "该手机号已被绑定");
			}
		} else if (usage.equals("reset_password") || usage.equals("reset_pay_password")) {
			if (!known) {
				throw new ApiError(1003, "该手机号未注册");
			}
		} else {
			throw new ApiError(400, "验证码用途不正确");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, new SmsCode(code, usage));
		// This server only prints the verification code to standard output and sends no text
		// message, while the real service sends it to the phone, so take the code from the console
		// when registering or resetting a password.
		System.out.println("[stand-in SMS] " + phone + " (" + usage + "): " + code);
		return ok("验证码已发送", null);
	}

	SmsCode pendingCode(String phone, String code, String usage) {
		SmsCode c = codes.get(phone);
		if (c == null || code.isEmpty() || !c.code.equals(code) || (!usage.isEmpty() && !usage.equals(c.usage))) {
			throw new ApiError(1004, "验证码错误");
		}
		return c;
	}

	JsonObject checkCode(Req r) {
		pendingCode(r.p("phone"), r.p("code"), r.p("usage"));
		return ok("验证码正确", null);
	}

	void useCode(String phone, String code, String usage) {
		pendingCode(phone, code, usage);
		codes.remove(phone);
	}

	static void checkPassword(String password) {
		if (password.length() < 6 || password.length() > 20) {
			throw new ApiError(1005, "密码长度为6-20位");
		}
	}

	JsonObject join(Req r) {
		String phone = r.p("phone");
		if (phone.isEmpty() || r.p("password").isEmpty() || r.p("verification_code").isEmpty()) {
			throw new ApiError(400, "手机号码、验证码或者密码不能为空");
		}
		checkPhone(phone);
		if (uidByPhone.containsKey(phone)) {
			throw new ApiError(1002, "该手机号已注册");
		}
		checkPassword(r.p("password"));
		useCode(phone, r.p("verification_code"), "register");
		User u = new User();
		u.uid = String.valueOf(nextUid++);
		u.phone = phone;
		u.password = r.p("password");
		u.nickname = "用户" + phone.substring(7);
		u.created = now();
		users.put(u.uid, u);
		uidByPhone.put(phone, u.uid);
		return ok("注册成功", userView(u, u.uid));
	}

	JsonObject login(Req r) {
		if (r.p("phone").isEmpty() || r.p("password").isEmpty()) {
			throw new ApiError(400, "手机号码或者密码不能为空");
		}
		User u = users.get(uidByPhone.get(r.p("phone")));
		if (u == null) {
			throw new ApiError(1003, "该手机号未注册");
		}
		if (!u.password.equals(r.p("password"))) {
			throw new ApiError(1006, "密码错误");
		}
		String sid = token();
		sessions.put(sid, u.uid);
		r.setCookies.add("sid=" + sid + "; Path=/");
		return ok("登录成功", userView(u, u.uid));
	}

	JsonObject logout(Req r) {
		if (r.sid != null) {
			sessions.remove(r.sid);
		}
		r.setCookies.add("sid=; Path=/; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
		return ok("已退出登录", null);
	}

	JsonObject resetPassword(Req r) {
		String phone = r.p("phone");
		if (phone.isEmpty() || r.p("password").isEmpty() || r.p("verification_code").isEmpty()) {
			throw new ApiError(400, "手机号码、验证码或者密码不能为空");
		}
		User u = users.get(uidByPhone.get(phone));
		if (u == null) {
			throw new ApiError(1003, "该手机号未注册");
		}
		checkPassword(r.p("password"));
		useCode(phone, r.p("verification_code"), "reset_password");
		u.password = r.p("password");
		return ok("密码重置成功", null);
	}

	JsonObject profile(Req r) {
		User u = me(r);
		if (r.has("nickname")) {
			String nickname = r.p("nickname");
			if (nickname.isEmpty() || nickname.length() > 16) {
				throw new ApiError(1007, "昵称长度为1-16个字");
			}
			for (User other : users.values()) {
				if (other != u && other.nickname.equals(nickname)) {
					throw new ApiError(1008, "该昵称已被使用");
				}
			}
		}
		if (r.has("gender") && !r.p("gender").matches("[01]")) {
			throw new ApiError(400, "性别不正确");
		}
		List<String> storeCategories = null;
		if (r.has("store_category_ids")) {
			storeCategories = ids(r.p("store_category_ids"));
			for (String id : storeCategories) {
				if (!data.categories.containsKey(id)) {
					throw new ApiError(1009, "分类不存在");
				}
			}
		}
		String avatar = r.has("avatar") ? storeImage(r.p("avatar")).code : null;
		String background = r.has("background_image") ? storeImage(r.p("background_image")).code : null;
		if (r.has("nickname")) {
			u.nickname = r.p("nickname");
		}
		if (r.has("gender")) {
			u.gender = Integer.parseInt(r.p("gender"));
		}
		if (r.has("province")) {
			u.province = r.p("province");
		}
		if (r.has("city")) {
			u.city = r.p("city");
		}
		if (r.has("introduce")) {
			u.introduce = r.p("introduce");
		}
		if (r.has("store_desc")) {
			u.storeDesc = r.p("store_desc");
		}
		if (storeCategories != null) {
			u.storeCategories = storeCategories;
		}
		if (avatar != null) {
			u.avatar = avatar;
		}
		if (background != null) {
			u.background = background;
		}
		if (r.has("is_want_publisher_push")) {
			u.wantPublisherPush = r.p("is_want_publisher_push").equals("1");
		}
		if (r.has("is_want_holder_push")) {
			u.wantHolderPush = r.p("is_want_holder_push").equals("1");
		}
		if (r.has("is_order_log_push")) {
			u.orderLogPush = r.p("is_order_log_push").equals("1");
		}
		return ok("修改成功", userView(u, u.uid));
	}

	JsonObject imToken(Req r) {
		User u = me(r);
		if (u.imToken == null) {
			// the IM client takes the part before ':' as the user it connects
			u.imToken = u.uid + ":" + token();
		}
		JsonObject d = new JsonObject();
		d.addProperty("token", u.imToken);
		return ok(d);
	}

	JsonObject jpush(Req r) {
		User u = me(r);
		if (r.p("jpush_id").isEmpty()) {
			throw new ApiError(400, "jpush_id不能为空");
		}
		u.jpushId = r.p("jpush_id");
		return ok("上传成功", null);
	}

	// ---------------------------------------------------------------- images

	/** image = base64, with or without a "data:image/...;base64," head. */
	Upload storeImage(String image) {
		String b64 = image.startsWith("data:") ? image.substring(image.indexOf(',') + 1) : image;
		byte[] bytes;
		BufferedImage decoded;
		try {
			bytes = Base64.getMimeDecoder().decode(b64);
			decoded = ImageIO.read(new ByteArrayInputStream(bytes));
		} catch (IllegalArgumentException | IOException e) {
			decoded = null;
			bytes = new byte[0];
		}
		if (decoded == null || Data.imageType(bytes) == null) {
			throw new ApiError(1010, "图片格式不正确");
		}
		Upload u = new Upload();
		u.code = token().substring(0, 16);
		u.bytes = bytes;
		u.type = Data.imageType(bytes);
		u.width = decoded.getWidth();
		u.height = decoded.getHeight();
		uploads.put(u.code, u);
		return u;
	}

	JsonObject uploadImage(Req r) {
		me(r);
		if (r.p("image").isEmpty()) {
			throw new ApiError(400, "请选择图片");
		}
		Upload u = storeImage(r.p("image"));
		JsonObject d = image(u);
		d.addProperty("code", u.code);
		return ok("上传成功", d);
	}

	static String url(Upload u) {
		return BASE + "/uploads/" + u.code + (u.type.equals("image/png") ? ".png" : u.type.equals("image/gif") ? ".gif" : ".jpg");
	}

	static JsonObject image(Upload u) {
		JsonObject o = new JsonObject();
		o.addProperty("url", url(u));
		o.addProperty("width", u.width);
		o.addProperty("height", u.height);
		return o;
	}

	/** An ImageCollection of one uploaded image (the same picture in every size). */
	JsonObject collection(Upload u, JsonArray tags) {
		JsonObject middle = image(u);
		if (tags != null) {
			middle.add("tags", tags);
		}
		JsonObject o = new JsonObject();
		o.add("small", image(u));
		o.add("middle", middle);
		o.add("large", image(u));
		return o;
	}

	/** The SnsShareEntity the app hands to a share platform. */
	static JsonObject shareEntity(String title, String text, String imageUrl, String linkUrl) {
		JsonObject share = new JsonObject();
		share.addProperty("title", title);
		share.addProperty("text", text);
		share.addProperty("image_url", imageUrl);
		share.addProperty("link_url", linkUrl);
		return share;
	}

	/** An ImageCollection of a piece of reference art, "/static/x.png". */
	static JsonObject staticCollection(String path) {
		JsonObject i = new JsonObject();
		i.addProperty("url", BASE + path);
		i.addProperty("width", 16);
		i.addProperty("height", 16);
		JsonObject o = new JsonObject();
		o.add("small", i);
		o.add("middle", i);
		o.add("large", i);
		return o;
	}

	JsonObject collectionOf(String code, String byDefault) {
		Upload u = code == null ? null : uploads.get(code);
		return u == null ? staticCollection(byDefault) : collection(u, null);
	}

	// ---------------------------------------------------------------- views

	JsonObject level(int integral) {
		JsonObject found = null;
		for (JsonElement l : data.array("levels")) {
			if (l.getAsJsonObject().get("min_integral").getAsInt() <= integral) {
				found = l.getAsJsonObject();
			}
		}
		return found;
	}

	int fans(String uid) {
		int n = 0;
		for (User u : users.values()) {
			if (u.follows.contains(uid)) {
				n++;
			}
		}
		return n;
	}

	int praised(String uid) {
		int n = 0;
		for (Good g : goods.values()) {
			if (g.owner.equals(uid)) {
				n += g.likers.size();
			}
		}
		return n;
	}

	boolean follows(String who, String whom) {
		return who != null && users.containsKey(who) && users.get(who).follows.contains(whom);
	}

	/** A user as the viewer (uid or null) sees it; phone and settings only for oneself. */
	JsonObject userView(User u, String viewer) {
		JsonObject o = new JsonObject();
		o.addProperty("uid", u.uid);
		o.addProperty("nickname", u.nickname);
		o.addProperty("gender", u.gender);
		o.addProperty("introduce", u.introduce);
		o.add("avatar", collectionOf(u.avatar, "/static/avatar.png"));
		o.add("background_image", collectionOf(u.background, "/static/user_background.png"));
		o.add("level", level(u.integral));
		o.addProperty("total_integral", u.integral);
		JsonObject location = new JsonObject();
		location.addProperty("province", u.province);
		location.addProperty("city", u.city);
		o.add("location", location);
		o.addProperty("follow_count", u.follows.size());
		o.addProperty("fans_count", fans(u.uid));
		o.addProperty("praised_count", praised(u.uid));
		o.addProperty("goods_praise_count", orders.rated(u.uid, 3).size());
		o.addProperty("middle_praise_count", orders.rated(u.uid, 2).size());
		o.addProperty("bad_praise_count", orders.rated(u.uid, 1).size());
		o.addProperty("followed", follows(viewer, u.uid));
		o.addProperty("is_friend", follows(viewer, u.uid) && follows(u.uid, viewer));
		JsonArray cats = new JsonArray();
		for (String id : u.storeCategories) {
			cats.add(categoryView(id, null, false));
		}
		o.add("store_categories", cats);
		o.addProperty("store_desc", u.storeDesc);
		o.addProperty("create_time", u.created / 1000);
		if (u.uid.equals(viewer)) {
			o.addProperty("phone", u.phone);
			o.addProperty("is_want_publisher_push", u.wantPublisherPush);
			o.addProperty("is_want_holder_push", u.wantHolderPush);
			o.addProperty("is_order_log_push", u.orderLogPush);
			o.addProperty("balance", String.format("%.2f", u.balance));
			o.addProperty("wait_for_balance", String.format("%.2f", u.waitForBalance));
			o.addProperty("is_set_pay_password", u.payPassword != null);
			o.addProperty("is_set_payment", u.paymentAccount != null);
			for (String platform : Wallet.PLATFORMS) {
				o.addProperty("bound_" + platform, u.bound.containsKey(platform));
			}
			JsonObject level = level(u.integral);
			o.addProperty("exchengeable_integral", u.integral);
			o.addProperty("next_level_integral", Math.max(0, level.get("max_integral").getAsInt() - u.integral));
			o.addProperty("is_daily_sign", Profiles.today().equals(u.tasksDone.get("daily_sign")));
			JsonObject invite = data.object("invite");
			o.addProperty("invite_code", inviteCode(u));
			int invited = 0;
			for (User other : users.values()) {
				invited += u.uid.equals(other.invitedBy) ? 1 : 0;
			}
			o.addProperty("invite_count", invited);
			o.addProperty("is_invited", u.invitedBy != null);
			o.addProperty("invite_obtainable_integral", invite.get("invite_integral").getAsInt());
			o.addProperty("invited_obtainable_integral", invite.get("invited_integral").getAsInt());
			o.add("invite_sns_share_entity", shareEntity("邀请你加入手艺", "填写我的邀请码 " + inviteCode(u) + " 得积分",
					BASE + "/static/invite.png", "http://m.shop.example/invite/" + inviteCode(u) + ".html"));
		}
		return o;
	}

	static String inviteCode(User u) {
		return "SY" + u.uid;
	}

	/** The users, newest first, as the viewer sees them, paged. */
	JsonObject usersPage(List<String> uids, Req r) {
		List<String> newestFirst = new ArrayList<String>(uids);
		Collections.reverse(newestFirst);
		String viewer = viewer(r);
		JsonArray out = new JsonArray();
		for (String uid : page(newestFirst, r)) {
			out.add(userView(users.get(uid), viewer));
		}
		return list(out);
	}

	JsonObject userBrief(User u) {
		JsonObject o = new JsonObject();
		o.addProperty("uid", u.uid);
		o.addProperty("nickname", u.nickname);
		o.add("avatar", collectionOf(u.avatar, "/static/avatar.png"));
		return o;
	}

	/** A category; level one carries its sub_categories; collected is for the viewer. */
	JsonObject categoryView(String id, User viewer, boolean withSubs) {
		JsonObject src = data.categories.get(id);
		JsonObject o = new JsonObject();
		o.addProperty("category_id", id);
		o.addProperty("name", src.get("name").getAsString());
		o.addProperty("desc", src.has("desc") ? src.get("desc").getAsString() : "");
		o.add("icon", staticCollection("/static/category_" + id + ".png"));
		o.add("image", staticCollection("/static/category_" + id + "_image.png"));
		o.addProperty("app_route", "buyao://category?category_id=" + id);
		o.addProperty("is_sub_category", data.parents.containsKey(id));
		o.addProperty("collected", viewer != null && viewer.collectedCategories.contains(id));
		if (withSubs && src.has("sub_categories")) {
			JsonArray subs = new JsonArray();
			for (JsonElement s : src.getAsJsonArray("sub_categories")) {
				subs.add(categoryView(s.getAsJsonObject().get("category_id").getAsString(), viewer, false));
			}
			o.add("sub_categories", subs);
		}
		return o;
	}

	/** The place of a good or a want as the rows read it. */
	static JsonObject location(String province, String city, String district, double latitude, double longitude) {
		JsonObject location = new JsonObject();
		location.addProperty("province", province);
		location.addProperty("city", city);
		location.addProperty("district", district);
		location.addProperty("latitude", latitude);
		location.addProperty("longitude", longitude);
		return location;
	}

	JsonObject goodView(Good g, String viewer) {
		User owner = users.get(g.owner);
		JsonObject o = new JsonObject();
		o.addProperty("goods_id", g.id);
		o.addProperty("title", g.title);
		o.addProperty("desc", g.desc);
		o.add("user", userView(owner, viewer));
		JsonArray images = new JsonArray();
		for (int i = 0; i < g.images.size(); i++) {
			images.add(collection(uploads.get(g.images.get(i)), i < g.tags.size() ? g.tags.get(i) : new JsonArray()));
		}
		o.add("images", images);
		o.add("cover", images.size() > 0 ? images.get(0) : JsonNull.INSTANCE);
		o.addProperty("images_count", g.images.size());
		o.addProperty("is_video", !g.videos.isEmpty());
		JsonArray videos = new JsonArray();
		for (String v : g.videos) {
			JsonObject video = new JsonObject();
			video.addProperty("url", v);
			video.addProperty("video_time", g.videoTime);
			videos.add(video);
		}
		o.add("videos", videos);
		o.addProperty("collected", viewer != null && g.likers.contains(viewer));
		o.addProperty("collect_count", g.likers.size());
		JsonArray likers = new JsonArray();
		List<String> newestFirst = new ArrayList<String>(g.likers);
		Collections.reverse(newestFirst);
		for (String uid : newestFirst) {
			likers.add(userBrief(users.get(uid)));
		}
		o.add("collect_users", likers);
		o.addProperty("comment_count", g.comments.size());
		JsonArray comments = new JsonArray();
		for (JsonObject c : g.comments) {
			comments.add(c);
		}
		o.add("comments", comments);
		o.addProperty("view_count", g.views);
		o.addProperty("sale_price", g.salePrice);
		o.addProperty("shipping_fee", g.shippingFee);
		o.addProperty("shipping_type", g.shippingType);
		o.addProperty("status", g.status);
		o.addProperty("is_show_only", g.showOnly);
		o.addProperty("is_seller", g.owner.equals(viewer));
		if (g.categoryId != null) {
			o.add("category", categoryView(g.categoryId, null, false));
		}
		o.add("location", location(g.province, g.city, g.district, g.latitude, g.longitude));
		o.addProperty("latest_response_time", ago(g.latestResponse));
		o.add("sns_share_entity", shareEntity(owner.nickname + "的宝贝", g.desc,
				images.size() > 0 ? url(uploads.get(g.images.get(0))) : "", "http://m.shop.example/goods/" + g.id + ".html"));
		JsonArray invited = new JsonArray();
		for (String uid : g.invited) {
			invited.add(userBrief(users.get(uid)));
		}
		o.add("invited_users", invited);
		return o;
	}

	// ---------------------------------------------------------------- reference data

	JsonObject categories(Req r) {
		User viewer = users.get(viewer(r));
		JsonArray out = new JsonArray();
		for (JsonElement c : data.array("categories")) {
			out.add(categoryView(c.getAsJsonObject().get("category_id").getAsString(), viewer, true));
		}
		return list(out);
	}

	JsonObject defaultCategories(Req r) {
		User viewer = users.get(viewer(r));
		JsonArray out = new JsonArray();
		for (JsonElement id : data.array("default_categories")) {
			out.add(categoryView(id.getAsString(), viewer, true));
		}
		return list(out);
	}

	JsonObject banners(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement b : data.array("banners")) {
			JsonObject src = b.getAsJsonObject();
			if (r.p("type").isEmpty() || r.p("type").equals(src.get("type").getAsString())) {
				JsonObject o = new JsonObject();
				o.addProperty("banner_id", src.get("banner_id").getAsString());
				o.addProperty("image", BASE + src.get("image").getAsString());
				o.addProperty("app_route", src.get("app_route").getAsString());
				out.add(o);
			}
		}
		return list(out);
	}

	JsonObject activityNavigation(Req r) {
		JsonObject src = data.object("activity_navigation");
		JsonObject o = new JsonObject();
		o.addProperty("app_route", src.get("app_route").getAsString());
		JsonArray refs = new JsonArray();
		for (JsonElement e : src.getAsJsonArray("activity_references")) {
			JsonObject a = e.getAsJsonObject();
			JsonObject ref = new JsonObject();
			ref.addProperty("name", a.get("name").getAsString());
			ref.addProperty("app_route", a.get("app_route").getAsString());
			ref.add("icon", staticCollection(a.get("icon").getAsString()));
			ref.addProperty("is_video", a.get("is_video").getAsBoolean());
			refs.add(ref);
		}
		o.add("activity_references", refs);
		return ok(o);
	}

	JsonObject hotTags(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement t : data.array("hot_tags")) {
			out.add(t);
		}
		return list(out);
	}

	// ---------------------------------------------------------------- categories the user cares about

	JsonObject collectedCategories(Req r) {
		User u = me(r);
		List<String> ids = new ArrayList<String>(u.collectedCategories);
		Collections.reverse(ids);
		JsonArray out = new JsonArray();
		for (String id : page(ids, r)) {
			out.add(categoryView(id, u, true));
		}
		return list(out);
	}

	JsonObject collectCategories(Req r, boolean collect) {
		User u = me(r);
		List<String> ids = ids(r.p("category_id"));
		if (ids.isEmpty()) {
			throw new ApiError(400, "请选择分类");
		}
		for (String id : ids) {
			if (!data.categories.containsKey(id)) {
				throw new ApiError(1009, "分类不存在");
			}
		}
		for (String id : ids) {
			if (collect) {
				u.collectedCategories.add(id);
			} else {
				u.collectedCategories.remove(id);
			}
		}
		return ok(collect ? "关注成功" : "已取消关注", null);
	}

	// ---------------------------------------------------------------- goods

	JsonObject addGood(Req r) {
		User u = me(r);
		List<String> images = ids(r.p("image_codes"));
		if (images.isEmpty()) {
			throw new ApiError(1011, "请至少上传一张图片");
		}
		for (String code : images) {
			if (!uploads.containsKey(code)) {
				throw new ApiError(1012, "图片不存在，请重新上传");
			}
		}
		if (r.p("desc").isEmpty()) {
			throw new ApiError(1013, "请输入内容");
		}
		boolean showOnly = r.p("is_show_only").equals("1");
		if (!showOnly) {
			try {
				if (Double.parseDouble(r.p("sale_price")) < 0) {
					throw new NumberFormatException();
				}
			} catch (NumberFormatException e) {
				throw new ApiError(1014, "请输入正确的价格");
			}
		}
		String categoryId = r.p("category_id").isEmpty() ? null : r.p("category_id");
		if (categoryId != null && !data.categories.containsKey(categoryId)) {
			throw new ApiError(1009, "分类不存在");
		}
		List<String> invited = ids(r.p("invite_uids"));
		for (String uid : invited) {
			if (!users.containsKey(uid)) {
				throw new ApiError(1015, "用户不存在");
			}
		}
		Good g = new Good();
		g.id = String.valueOf(nextGood++);
		g.owner = u.uid;
		g.title = r.p("title");
		g.desc = r.p("desc");
		g.images = images;
		g.tags = imageTags(r.p("image_tags"));
		g.videos = ids(r.p("video_urls"));
		g.videoTime = r.p("video_times").isEmpty() ? "" : String.valueOf(Math.round(number(r.p("video_times"))));
		g.showOnly = showOnly;
		g.salePrice = showOnly ? "" : r.p("sale_price");
		g.shippingFee = r.p("shipping_fee");
		g.shippingType = r.i("shipping_type", 0);
		g.categoryId = categoryId;
		g.province = r.p("province");
		g.city = r.p("city");
		g.district = r.p("district");
		g.latitude = number(r.p("latitude"));
		g.longitude = number(r.p("longitude"));
		g.invited = invited;
		g.created = now();
		g.latestResponse = g.created;
		goods.put(g.id, g);
		return ok("发布成功", goodView(g, u.uid));
	}

	/** "tagId::x::y::isLeft#...", one group per image (empty for an image without tags), groups split by ","; x, y may be empty. */
	List<JsonArray> imageTags(String spec) {
		List<JsonArray> out = new ArrayList<JsonArray>();
		for (String group : spec.split(",")) {
			JsonArray tags = new JsonArray();
			for (String tag : group.split("#")) {
				if (tag.isEmpty()) {
					continue;
				}
				String[] f = tag.split("::", -1);
				String name = tagNames.get(f[0]);
				if (name == null) {
					throw new ApiError(1016, "标签不存在");
				}
				JsonObject t = new JsonObject();
				t.addProperty("tag_id", f[0]);
				t.addProperty("tag_name", name);
				// the rows draw a tag at ((top + 0.5) * width, (left + 0.5) * width): top carries x, left y
				t.addProperty("top", f.length > 3 ? number(f[1]) : 0);
				t.addProperty("left", f.length > 3 ? number(f[2]) : 0);
				t.addProperty("is_deviate_left", f[f.length - 1].equals("1"));
				t.addProperty("is_official", false);
				t.addProperty("app_route", "buyao://image_tag_goods?tag_id=" + f[0]);
				tags.add(t);
			}
			out.add(tags);
		}
		return out;
	}

	JsonObject goodsList(Req r) {
		String type = r.p("type");
		String keyword = r.p("keyword");
		String category = r.p("category_id");
		List<Good> found = new ArrayList<Good>();
		for (Good g : goods.values()) {
			if (!typeMatches(type, g)
					|| (!keyword.isEmpty() && !(g.desc.contains(keyword) || g.title.contains(keyword)))
					|| (!category.isEmpty() && !(category.equals(g.categoryId) || category.equals(data.parents.get(g.categoryId))))
					|| (!r.p("province").isEmpty() && !r.p("province").equals(g.province))
					|| (!r.p("city").isEmpty() && !r.p("city").equals(g.city))
					|| !priceWithin(g, r.p("min_price"), r.p("max_price"))) {
				continue;
			}
			found.add(g);
		}
		return goodsPage(found, r);
	}

	JsonObject followGoods(Req r) {
		User u = me(r);
		String filter = r.p("filter");
		if (!filter.isEmpty() && !filter.equals("video") && !filter.equals("photo")) {
			throw new ApiError(400, "filter参数不正确");
		}
		List<Good> found = new ArrayList<Good>();
		for (Good g : goods.values()) {
			if (u.follows.contains(g.owner) && typeMatches(filter, g)) {
				found.add(g);
			}
		}
		return goodsPage(found, r);
	}

	/** type: "" or all, no_sale (not sold), sale (for sale), video, photo. */
	static boolean typeMatches(String type, Good g) {
		if (type.isEmpty() || type.equals("all")) {
			return true;
		} else if (type.equals("no_sale")) {
			return g.status != 3;
		} else if (type.equals("sale")) {
			return !g.showOnly && g.status == 1;
		} else if (type.equals("video")) {
			return !g.videos.isEmpty();
		} else if (type.equals("photo")) {
			return g.videos.isEmpty();
		}
		throw new ApiError(400, "type参数不正确");
	}

	static boolean priceWithin(Good g, String min, String max) {
		if (min.isEmpty() && max.isEmpty()) {
			return true;
		}
		if (g.showOnly || g.salePrice.isEmpty()) {
			return false;
		}
		double price = Double.parseDouble(g.salePrice);
		return (min.isEmpty() || price >= number(min)) && (max.isEmpty() || price <= number(max));
	}

	/** Sorts by sortby ("field:asc|desc"; latest_response_time, create_time, sale_price, rank), pages by offset/limit. */
	JsonObject goodsPage(List<Good> found, Req r) {
		String sortby = r.p("sortby").isEmpty() ? "latest_response_time:desc" : r.p("sortby");
		final String field = sortby.split(":")[0];
		final boolean desc = !sortby.endsWith(":asc");
		if (!field.matches("latest_response_time|create_time|sale_price|rank")) {
			throw new ApiError(400, "sortby参数不正确");
		}
		Collections.sort(found, new Comparator<Good>() {
			@Override
			public int compare(Good a, Good b) {
				int c = Double.compare(key(a), key(b));
				if (c == 0) {
					c = Integer.compare(Integer.parseInt(a.id), Integer.parseInt(b.id));
				}
				return desc ? -c : c;
			}

			double key(Good g) {
				if (field.equals("create_time")) {
					return g.created;
				} else if (field.equals("sale_price")) {
					return g.salePrice.isEmpty() ? 0 : Double.parseDouble(g.salePrice);
				} else if (field.equals("rank")) {
					return g.likers.size() + g.comments.size();
				}
				return g.latestResponse;
			}
		});
		String viewer = viewer(r);
		JsonArray out = new JsonArray();
		for (Good g : page(found, r)) {
			out.add(goodView(g, viewer));
		}
		return list(out);
	}

	JsonObject like(Req r, boolean like) {
		User u = me(r);
		Good g = goods.get(r.part(0));
		if (g == null) {
			throw new ApiError(1017, "商品不存在");
		}
		if (like) {
			if (g.likers.add(u.uid) && !g.owner.equals(u.uid)) {
				note(g.owner, "praise", u.uid, "赞了你的宝贝", "buyao://goods?good_id=" + g.id, g);
			}
		} else {
			g.likers.remove(u.uid);
		}
		return ok(like ? "点赞成功" : "已取消点赞", null);
	}

	JsonObject follow(Req r, boolean follow) {
		User u = me(r);
		String uid = r.part(0);
		if (!users.containsKey(uid)) {
			throw new ApiError(1015, "用户不存在");
		}
		if (uid.equals(u.uid)) {
			throw new ApiError(1018, "不能关注自己");
		}
		if (follow) {
			if (u.follows.add(uid)) {
				note(uid, "follow", u.uid, "关注了你", "buyao://user?uid=" + u.uid, null);
			}
		} else {
			u.follows.remove(uid);
		}
		return ok(follow ? "关注成功" : "已取消关注", null);
	}

	// ---------------------------------------------------------------- message tab

	Note note(String to, String type, String from, String content, String appRoute, Good about) {
		Note n = new Note();
		n.to = to;
		n.type = type;
		n.from = from;
		n.content = content;
		n.appRoute = appRoute;
		if (about != null && !about.images.isEmpty()) {
			n.refImage = url(uploads.get(about.images.get(0)));
			n.refRoute = "buyao://goods?good_id=" + about.id;
		}
		n.created = now();
		notes.add(n);
		return n;
	}

	JsonObject unreadCounts(Req r) {
		User u = me(r);
		String[][] names = { { "unread_system_message_count", "system_message" }, { "unread_order_count", "order" },
				{ "unread_comment_count", "comment" }, { "unread_praise_count", "praise" },
				{ "unread_want_count", "want" }, { "unread_follow_count", "follow" } };
		JsonObject o = new JsonObject();
		for (String[] n : names) {
			int count = 0;
			for (Note note : notes) {
				if (note.to.equals(u.uid) && note.type.equals(n[1]) && !note.read) {
					count++;
				}
			}
			o.addProperty(n[0], count);
		}
		return ok(o);
	}

	/** The notices of one type, newest first; the ones returned count as read. */
	JsonObject systemMessages(Req r) {
		User u = me(r);
		if (r.p("type").isEmpty()) {
			throw new ApiError(400, "请指定消息类型");
		}
		List<Note> mine = new ArrayList<Note>();
		for (Note n : notes) {
			if (n.to.equals(u.uid) && n.type.equals(r.p("type"))) {
				mine.add(0, n);
			}
		}
		JsonArray out = new JsonArray();
		for (Note n : page(mine, r)) {
			n.read = true;
			JsonObject o = new JsonObject();
			o.add("sender", userBrief(users.get(n.from)));
			o.addProperty("type", n.type);
			o.addProperty("content", n.content);
			o.addProperty("create_time", ago(n.created));
			o.addProperty("app_route", n.appRoute);
			if (n.refImage != null) {
				JsonObject ref = new JsonObject();
				ref.addProperty("image", n.refImage);
				ref.addProperty("app_route", n.refRoute);
				o.add("reference", ref);
			}
			o.addProperty("chat_button_show", false);
			o.addProperty("appeal_button_show", n.appealId != null);
			o.addProperty("appeal_obj_id", n.appealId);
			o.addProperty("appeal_obj_type", n.appealType);
			out.add(o);
		}
		return list(out);
	}

	// ---------------------------------------------------------------- small things

	/** offset/limit paging (limit 20 by default). */
	static <T> List<T> page(List<T> all, Req r) {
		int offset = Math.max(0, r.i("offset", 0));
		int limit = r.i("limit", 20);
		if (limit <= 0 || offset >= all.size()) {
			return Collections.emptyList();
		}
		return all.subList(offset, Math.min(all.size(), offset + limit));
	}

	/** "a,b," -> [a, b] */
	static List<String> ids(String csv) {
		List<String> out = new ArrayList<String>();
		for (String s : csv.split(",")) {
			if (!s.trim().isEmpty()) {
				out.add(s.trim());
			}
		}
		return out;
	}

	static double number(String s) {
		try {
			return s.isEmpty() ? 0 : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			throw new ApiError(400, "参数不正确");
		}
	}

	String token() {
		return String.format("%016x%016x", random.nextLong(), random.nextLong());
	}

	/** Strictly increasing milliseconds, so that "newest first" is well defined. */
	long now() {
		lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
		return lastTime;
	}

	/** How the app shows times: 刚刚, N分钟前, N小时前, N天前, then the date. */
	static String ago(long time) {
		long s = (System.currentTimeMillis() - time) / 1000;
		if (s < 60) {
			return "刚刚";
		} else if (s < 3600) {
			return s / 60 + "分钟前";
		} else if (s < 86400) {
			return s / 3600 + "小时前";
		} else if (s < 30 * 86400) {
			return s / 86400 + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}
}
