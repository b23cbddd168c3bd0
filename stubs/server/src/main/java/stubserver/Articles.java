// Stand-in for the app's backend server, in-memory: recommended topics (articles and videos), their comments, collects and reports, the learning sections and their quiz.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import stubserver.Backend.User;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

final class Articles {
	private final Backend b;

	/** What users did to a topic of data.json. */
	static final class Topic {
		final JsonObject src;
		int views;
		final LinkedHashSet<String> collectors = new LinkedHashSet<String>();
		final LinkedHashSet<String> reporters = new LinkedHashSet<String>();

		Topic(JsonObject src) {
			this.src = src;
		}
	}

	static final class Comment {
		String id, topic, owner, content, root; // root: the comment a reply hangs under, null for a comment
		long created;
		final LinkedHashSet<String> praisers = new LinkedHashSet<String>();
	}

	private final Map<String, Topic> topics = new LinkedHashMap<String, Topic>();
	private final Map<String, Comment> comments = new LinkedHashMap<String, Comment>();
	/** section_id -> section, question_id -> question (data.json learn). */
	private final Map<String, JsonObject> sections = new HashMap<String, JsonObject>();
	private final Map<String, String> categoryOfSection = new HashMap<String, String>();
	private final Map<String, JsonObject> questions = new HashMap<String, JsonObject>();
	/** uid -> collected section ids; uid + category -> the latest section viewed; uid + question -> answer. */
	private final Map<String, LinkedHashSet<String>> collectedSections = new HashMap<String, LinkedHashSet<String>>();
	private final Map<String, String> latestViewed = new HashMap<String, String>();
	private final Map<String, String> answered = new HashMap<String, String>();
	private int nextComment = 1;

	Articles(Backend b) {
		this.b = b;
		for (JsonElement t : b.data.array("topics")) {
			topics.put(t.getAsJsonObject().get("topic_id").getAsString(), new Topic(t.getAsJsonObject()));
		}
		for (Map.Entry<String, JsonElement> c : b.data.object("learn").entrySet()) {
			for (JsonElement s : c.getValue().getAsJsonArray()) {
				index(c.getKey(), s.getAsJsonObject());
				if (s.getAsJsonObject().has("sub_sections")) {
					for (JsonElement sub : s.getAsJsonObject().getAsJsonArray("sub_sections")) {
						index(c.getKey(), sub.getAsJsonObject());
					}
				}
			}
		}
	}

	private void index(String category, JsonObject section) {
		sections.put(section.get("section_id").getAsString(), section);
		categoryOfSection.put(section.get("section_id").getAsString(), category);
		if (section.has("questions")) {
			for (JsonElement q : section.getAsJsonArray("questions")) {
				questions.put(q.getAsJsonObject().get("question_id").getAsString(), q.getAsJsonObject());
			}
		}
	}

	void register(StubServer s) {
		s.route("GET", "/recommended_topics.json", this::list);
		s.route("GET", "/recommended_topics/{x}.json", this::topic);
		s.route("GET", "/recommended_topics/{x}/comments.json", this::comments);
		s.route("POST", "/recommended_topics/{x}/comments.json", this::comment);
		s.route("POST", "/recommended_topics/{x}/collect.json", r -> collect(r, true));
		s.route("DELETE", "/recommended_topics/{x}/collect.json", r -> collect(r, false));
		s.route("POST", "/recommended_topics/{x}/complaint.json", this::report);
		s.route("GET", "/user/collect/recommended_topics.json", this::collected);
		s.route("DELETE", "/recommended_topics/collect.json", this::uncollect);
		s.route("POST", "/comments/{x}/praise.json", r -> praise(r, true));
		s.route("DELETE", "/comments/{x}/praise.json", r -> praise(r, false));
		s.route("GET", "/comments/{x}/sub_comments.json", this::subComments);
		s.route("GET", "/categories/{x}.json", this::category);
		s.route("POST", "/sections/{x}/view.json", this::view);
		s.route("POST", "/user/collect/sections.json", r -> collectSection(r, true));
		s.route("DELETE", "/user/collect/sections.json", r -> collectSection(r, false));
		s.route("POST", "/questions/{x}/answer.json", this::answer);
	}

	// ---------------------------------------------------------------- topics

	Topic found(String id) {
		Topic t = topics.get(id);
		if (t == null) {
			throw new ApiError(1201, "专题不存在");
		}
		return t;
	}

	List<Comment> commentsOf(String topic, String root) {
		List<Comment> out = new ArrayList<Comment>();
		for (Comment c : comments.values()) {
			if (c.topic.equals(topic) && (root == null ? c.root == null : root.equals(c.root))) {
				out.add(c);
			}
		}
		return out;
	}

	JsonObject topicView(Topic t, String viewer) {
		JsonObject src = t.src;
		JsonObject o = new JsonObject();
		String id = src.get("topic_id").getAsString();
		o.addProperty("topic_id", id);
		o.addProperty("title", src.get("title").getAsString());
		o.addProperty("summary", src.get("summary").getAsString());
		o.addProperty("content_html", src.get("content_html").getAsString());
		o.addProperty("create_time", src.get("create_time").getAsString());
		List<Comment> all = new ArrayList<Comment>();
		for (Comment c : comments.values()) {
			if (c.topic.equals(id)) {
				all.add(c);
			}
		}
		o.addProperty("latest_response_time", all.isEmpty() ? src.get("create_time").getAsString() : Backend.ago(all.get(all.size() - 1).created));
		o.addProperty("view_count", t.views);
		o.addProperty("comment_count", all.size());
		o.addProperty("collected", viewer != null && t.collectors.contains(viewer));
		o.add("cover", Backend.staticCollection(src.get("image").getAsString()));
		if (src.has("video")) {
			JsonObject video = new JsonObject();
			video.addProperty("url", Backend.BASE + src.getAsJsonObject("video").get("url").getAsString());
			video.addProperty("video_time", src.getAsJsonObject("video").get("video_time").getAsString());
			o.add("video", video);
		}
		o.add("sns_share_entity", Backend.shareEntity(src.get("title").getAsString(), src.get("summary").getAsString(),
				Backend.BASE + src.get("image").getAsString(), "http://m.shop.example/recommended_topics/" + id + ".html"));
		return o;
	}

	/** filter: topic or "" (all), video (only the video topics); keyword in the title or summary; newest first. */
	JsonObject list(Req r) {
		String filter = r.p("filter");
		if (!filter.isEmpty() && !filter.equals("topic") && !filter.equals("video")) {
			throw new ApiError(400, "filter参数不正确");
		}
		String keyword = r.p("keyword");
		List<Topic> found = new ArrayList<Topic>();
		for (Topic t : topics.values()) {
			if ((filter.equals("video") && !t.src.has("video"))
					|| (!keyword.isEmpty() && !(t.src.get("title").getAsString().contains(keyword) || t.src.get("summary").getAsString().contains(keyword)))) {
				continue;
			}
			found.add(0, t);
		}
		JsonArray out = new JsonArray();
		for (Topic t : Backend.page(found, r)) {
			out.add(topicView(t, b.viewer(r)));
		}
		return Backend.list(out);
	}

	JsonObject topic(Req r) {
		Topic t = found(r.part(0));
		t.views++;
		return Backend.ok(topicView(t, b.viewer(r)));
	}

	JsonObject commentView(Comment c, String viewer, boolean withReplies) {
		JsonObject o = new JsonObject();
		o.addProperty("comment_id", c.id);
		o.addProperty("create_time", Backend.ago(c.created));
		o.addProperty("content", c.content);
		o.add("user", b.userBrief(b.users.get(c.owner)));
		o.addProperty("praised", viewer != null && c.praisers.contains(viewer));
		o.addProperty("praise_count", c.praisers.size());
		if (withReplies) {
			List<Comment> replies = commentsOf(c.topic, c.id);
			o.addProperty("comment_count", replies.size());
			JsonArray subs = new JsonArray();
			for (Comment reply : replies) {
				subs.add(commentView(reply, viewer, false));
			}
			o.add("sub_comments", subs);
		}
		return o;
	}

	/** The comments of a topic (replies under them), by sortby create_time:desc (default) or create_time:asc. */
	JsonObject comments(Req r) {
		found(r.part(0));
		String sortby = r.p("sortby").isEmpty() ? "create_time:desc" : r.p("sortby");
		if (!sortby.equals("create_time:desc") && !sortby.equals("create_time:asc")) {
			throw new ApiError(400, "sortby参数不正确");
		}
		List<Comment> found = commentsOf(r.part(0), null);
		if (sortby.endsWith("desc")) {
			Collections.reverse(found);
		}
		JsonArray out = new JsonArray();
		for (Comment c : Backend.page(found, r)) {
			out.add(commentView(c, b.viewer(r), true));
		}
		return Backend.list(out);
	}

	/** A comment, or with reply_id a reply, kept under the comment it answers (or under that one's comment). */
	JsonObject comment(Req r) {
		User u = b.me(r);
		found(r.part(0));
		if (r.p("content").isEmpty()) {
			throw new ApiError(400, "请输入评论内容");
		}
		String root = null;
		if (!r.p("reply_id").isEmpty()) {
			Comment to = comments.get(r.p("reply_id"));
			if (to == null || !to.topic.equals(r.part(0))) {
				throw new ApiError(1202, "评论不存在");
			}
			root = to.root == null ? to.id : to.root;
		}
		Comment c = new Comment();
		c.id = String.valueOf(nextComment++);
		c.topic = r.part(0);
		c.owner = u.uid;
		c.content = r.p("content");
		c.root = root;
		c.created = b.now();
		comments.put(c.id, c);
		JsonObject o = new JsonObject();
		o.addProperty("comment_id", c.id);
		o.addProperty("create_time", Backend.ago(c.created));
		return Backend.ok("评论成功", o);
	}

	JsonObject collect(Req r, boolean collect) {
		User u = b.me(r);
		Topic t = found(r.part(0));
		if (collect) {
			t.collectors.add(u.uid);
		} else {
			t.collectors.remove(u.uid);
		}
		return Backend.ok(collect ? "收藏成功" : "已取消收藏", null);
	}

	/** The topics the user collected, newest topic first. */
	JsonObject collected(Req r) {
		User u = b.me(r);
		List<Topic> found = new ArrayList<Topic>();
		for (Topic t : topics.values()) {
			if (t.collectors.contains(u.uid)) {
				found.add(0, t);
			}
		}
		JsonArray out = new JsonArray();
		for (Topic t : Backend.page(found, r)) {
			out.add(topicView(t, u.uid));
		}
		return Backend.list(out);
	}

	/** ids: topic ids joined by commas (the app leaves a trailing one); all checked before any is dropped. */
	JsonObject uncollect(Req r) {
		User u = b.me(r);
		List<Topic> found = new ArrayList<Topic>();
		for (String id : r.p("ids").split(",")) {
			if (!id.trim().isEmpty()) {
				found.add(found(id.trim()));
			}
		}
		if (found.isEmpty()) {
			throw new ApiError(400, "请选择要删除的资讯");
		}
		for (Topic t : found) {
			t.collectors.remove(u.uid);
		}
		return Backend.ok("已取消收藏", null);
	}

	JsonObject report(Req r) {
		User u = b.me(r);
		if (!found(r.part(0)).reporters.add(u.uid)) {
			throw new ApiError(1203, "你已经举报过了");
		}
		return Backend.ok("举报成功", null);
	}

	Comment commentFound(String id) {
		Comment c = comments.get(id);
		if (c == null) {
			throw new ApiError(1202, "评论不存在");
		}
		return c;
	}

	JsonObject praise(Req r, boolean praise) {
		User u = b.me(r);
		Comment c = commentFound(r.part(0));
		if (praise) {
			c.praisers.add(u.uid);
		} else {
			c.praisers.remove(u.uid);
		}
		return Backend.ok(praise ? "点赞成功" : "已取消点赞", null);
	}

	JsonObject subComments(Req r) {
		Comment c = commentFound(r.part(0));
		JsonArray out = new JsonArray();
		for (Comment reply : Backend.page(commentsOf(c.topic, c.id), r)) {
			out.add(commentView(reply, b.viewer(r), false));
		}
		return Backend.list(out);
	}

	// ---------------------------------------------------------------- learning

	JsonObject sectionView(JsonObject src, String viewer, String category) {
		JsonObject o = new JsonObject();
		String id = src.get("section_id").getAsString();
		o.addProperty("section_id", id);
		o.addProperty("title", src.get("title").getAsString());
		o.addProperty("content_html", src.get("content_html").getAsString());
		o.addProperty("collected", viewer != null && collectedSections.containsKey(viewer) && collectedSections.get(viewer).contains(id));
		JsonArray qs = new JsonArray();
		if (src.has("questions")) {
			for (JsonElement e : src.getAsJsonArray("questions")) {
				JsonObject q = e.getAsJsonObject();
				JsonObject qo = new JsonObject();
				qo.addProperty("question_id", q.get("question_id").getAsString());
				qo.addProperty("title", q.get("title").getAsString());
				qo.addProperty("answer_desc", q.get("answer_desc").getAsString());
				JsonArray answers = new JsonArray();
				JsonArray correct = new JsonArray();
				for (JsonElement a : q.getAsJsonArray("answers")) {
					answers.add(a);
					for (JsonElement id2 : q.getAsJsonArray("correct")) {
						if (id2.getAsString().equals(a.getAsJsonObject().get("answer_id").getAsString())) {
							correct.add(a);
						}
					}
				}
				qo.add("answers", answers);
				qo.add("correct_answers", correct);
				qs.add(qo);
			}
		}
		o.add("questions", qs);
		if (src.has("sub_sections")) {
			JsonArray subs = new JsonArray();
			for (JsonElement sub : src.getAsJsonArray("sub_sections")) {
				subs.add(sectionView(sub.getAsJsonObject(), viewer, category));
			}
			o.add("sub_sections", subs);
		}
		o.add("sns_share_entity", Backend.shareEntity(src.get("title").getAsString(), src.get("content_html").getAsString().replaceAll("<[^>]*>", ""),
				Backend.BASE + "/static/category_" + category + "_image.png", "http://m.shop.example/sections/" + id + ".html"));
		return o;
	}

	/** A category with its sections (data.json learn) and the section the viewer read last (0: none). */
	JsonObject category(Req r) {
		String id = r.part(0);
		if (!b.data.categories.containsKey(id)) {
			throw new ApiError(1009, "分类不存在");
		}
		String viewer = b.viewer(r);
		JsonObject o = b.categoryView(id, b.users.get(viewer), true);
		JsonArray out = new JsonArray();
		JsonObject learn = b.data.object("learn");
		if (learn.has(id)) {
			for (JsonElement s : learn.getAsJsonArray(id)) {
				out.add(sectionView(s.getAsJsonObject(), viewer, id));
			}
		}
		o.add("sections", out);
		String latest = latestViewed.get(viewer + "/" + id);
		o.addProperty("latest_viewed_section_id", latest == null ? 0 : Integer.parseInt(latest));
		return Backend.ok(o);
	}

	String sectionFound(String id) {
		if (!sections.containsKey(id)) {
			throw new ApiError(1204, "章节不存在");
		}
		return id;
	}

	JsonObject view(Req r) {
		User u = b.me(r);
		String id = sectionFound(r.part(0));
		latestViewed.put(u.uid + "/" + categoryOfSection.get(id), id);
		return Backend.ok(null);
	}

	JsonObject collectSection(Req r, boolean collect) {
		User u = b.me(r);
		String id = sectionFound(r.p("section_id"));
		if (!collectedSections.containsKey(u.uid)) {
			collectedSections.put(u.uid, new LinkedHashSet<String>());
		}
		if (collect) {
			collectedSections.get(u.uid).add(id);
		} else {
			collectedSections.get(u.uid).remove(id);
		}
		return Backend.ok(collect ? "收藏成功" : "已取消收藏", null);
	}

	/** One answer per user and question; right or wrong, the app then shows the explanation. */
	JsonObject answer(Req r) {
		User u = b.me(r);
		JsonObject q = questions.get(r.part(0));
		if (q == null) {
			throw new ApiError(1205, "题目不存在");
		}
		boolean known = false;
		for (JsonElement a : q.getAsJsonArray("answers")) {
			known |= a.getAsJsonObject().get("answer_id").getAsString().equals(r.p("answer_id"));
		}
		if (!known) {
			throw new ApiError(400, "请选择答案");
		}
		if (answered.containsKey(u.uid + "/" + r.part(0))) {
			throw new ApiError(1206, "这道题已经答过了");
		}
		answered.put(u.uid + "/" + r.part(0), r.p("answer_id"));
		return Backend.ok("回答成功", null);
	}
}
