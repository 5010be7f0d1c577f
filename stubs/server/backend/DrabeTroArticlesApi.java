/*
 * Answers the drabetro data service calls for articles, comments, members, search, Weibo, version
 * and offline lists, and returns null for any other call so the dispatcher can try the next
 * helper. Members are found by the authkey parameter, which defaults to "-", and the copy sent
 * back drops the password. Comments are listed newest first, five to a page, and new comment ids
 * are 9000 plus the list size. A support or report counts once for each kind, client and comment,
 * as kept in the votes set. Weibo lists give a page of five items after lastid. Posting needs a
 * token handed out by the authorize page when the platform is qq, or a user's stored SinaWeibo
 * token for any other platform, and a repost or comment also needs an existing post. Avatars are
 * kept decoded in memory and served by user id, and the comment, user and shared lists are each
 * appended under their own lock.
 */
package backend;

import static backend.DrabeTroApi.find;
import static backend.DrabeTroApi.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * com.drabetro's data service calls for articles, comments, members, search, the official Weibo
 * (with the Weibo platforms' posts and the Tencent Weibo sign-in page), the version and offline
 * downloads, over the store's "drabetro" part.
 */
final class DrabeTroArticlesApi {
    private static final int PAGE_SIZE = 5;
    private final JsonObject store;
    private final Map<Integer, byte[]> avatars = new ConcurrentHashMap<>();
    // Tencent Weibo tokens that the sign-in page handed out.
    private final Set<String> qqTokens = ConcurrentHashMap.newKeySet();
    // client id + ":" + comment id, for each support and report.
    private final Set<String> votes = ConcurrentHashMap.newKeySet();

    DrabeTroArticlesApi(Backend backend) {
        store = backend.store.getAsJsonObject("drabetro");
        backend.route("/drabetro/avatar/", request -> avatars.get(Integer.parseInt(request.path.substring("/drabetro/avatar/".length()))));
        backend.route("/drabetro/tencent/authorize", request -> {
            String token = "qq-" + (qqTokens.size() + 1);
            qqTokens.add(token);
            return "<html><head><title>Tencent Weibo</title></head><body><a href=\"/drabetro/tencent/authorize?oauth_token="
                    + token + "&oauth_verifier=v" + token + "\">Allow</a></body></html>";
        });
    }

    /** The reply to controller/action, or null for a call that is not of this part. */
    Object answer(String call, Backend.Request request) {
        switch (call) {
            case "article/show":
                JsonObject article = find(store.getAsJsonArray("articles"), "contentid", request.get("contentid", ""));
                return article == null ? reply(false, null, "No such article") : reply(true, article, "");
            case "comment/list":
                return comments(request.getInt("topicid", 0), request.getInt("page", 1));
            case "comment/add":
                return addComment(request);
            case "comment/support":
            case "comment/report":
                return vote(call.substring("comment/".length()), request);
            case "member/login":
                JsonObject user = find(users(), "username", request.get("username", ""));
                return user != null && user.get("password").getAsString().equals(request.get("password", ""))
                        ? reply(true, shown(user), "") : reply(false, null, "Wrong user name or password");
            case "member/register":
                return register(request);
            case "member/forget":
                JsonObject lost = find(users(), "username", request.get("username", ""));
                return lost != null && lost.get("email").getAsString().equals(request.get("email", ""))
                        ? reply(true, null, "A new password was sent to " + request.get("email", ""))
                        : reply(false, null, "No user of this name and e-mail");
            case "member/profile":
                return profile(request);
            case "member/password":
                return password(request);
            case "member/avatar":
                return avatar(request);
            case "search/news":
                return search(request.get("keyword", "").toLowerCase(), request.getInt("page", 1));
            case "weibo/list":
                JsonObject weibo = store.getAsJsonObject("weibo");
                JsonObject page = new JsonObject();
                page.add("user", weibo.get("user"));
                page.add("list", after(weibo.getAsJsonArray("posts"), request.get("lastid", "")));
                return reply(true, page, "");
            case "weibo/show":
                JsonObject post = find(store.getAsJsonObject("weibo").getAsJsonArray("posts"), "id", request.get("id", ""));
                return reply(post != null, post, post == null ? "No such post" : "");
            case "weibo/comments":
                JsonArray ofPost = new JsonArray();
                for (JsonElement one : store.getAsJsonObject("weibo").getAsJsonArray("comments")) {
                    if (one.getAsJsonObject().get("weiboid").getAsString().equals(request.get("id", ""))) ofPost.add(one);
                }
                return reply(true, after(ofPost, request.get("lastid", "")), "");
            case "weibo/post":
                return weiboPost(request);
            case "version/check":
                return reply(true, store.get("version"), "");
            case "offline/list":
                return reply(true, store.get("offline"), "");
            default:
                return null;
        }
    }

    private Object comments(int topicId, int page) {
        JsonArray ofTopic = new JsonArray();
        for (JsonElement one : store.getAsJsonArray("comments")) {
            if (one.getAsJsonObject().get("topicid").getAsInt() == topicId) ofTopic.add(one);
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < ofTopic.size() && list.size() < PAGE_SIZE; i++) {
            list.add(ofTopic.get(ofTopic.size() - 1 - i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("page", page);
        data.addProperty("pagesize", PAGE_SIZE);
        data.addProperty("total", ofTopic.size());
        data.add("list", list);
        return reply(true, data, "");
    }

    private Object addComment(Backend.Request request) {
        JsonObject user = signedIn(request);
        if (user == null || user.get("userid").getAsInt() != request.getInt("userid", 0)) {
            return reply(false, null, "Please sign in");
        }
        if (request.get("content", "").trim().isEmpty()) return reply(false, null, "The comment is empty");
        JsonArray comments = store.getAsJsonArray("comments");
        JsonObject comment = new JsonObject();
        synchronized (comments) {
            comment.addProperty("commentid", 9000 + comments.size());
            comment.addProperty("topicid", request.getInt("topicid", 0));
            comment.addProperty("userid", user.get("userid").getAsInt());
            comment.addProperty("username", user.get("username").getAsString());
            comment.addProperty("replyid", request.getInt("replyid", 0));
            comment.addProperty("followid", request.getInt("followid", 0));
            comment.addProperty("content", request.get("content", ""));
            comment.addProperty("created", "just now");
            comment.addProperty("supports", 0);
            comments.add(comment);
        }
        return reply(true, comment, "");
    }

    private Object vote(String kind, Backend.Request request) {
        JsonObject comment = find(store.getAsJsonArray("comments"), "commentid", request.get("commentid", ""));
        if (comment == null) return reply(false, null, "No such comment");
        if (!votes.add(kind + ":" + request.get("clientid", "") + ":" + request.get("commentid", ""))) {
            return reply(false, null, "");
        }
        String count = kind + "s";
        synchronized (comment) {
            comment.addProperty(count, (comment.has(count) ? comment.get(count).getAsInt() : 0) + 1);
        }
        return reply(true, null, "");
    }

    private Object register(Backend.Request request) {
        String name = request.get("username", "");
        JsonArray users = users();
        synchronized (users) {
            if (find(users, "username", name) != null) return reply(false, null, "The user name is taken");
            JsonObject user = new JsonObject();
            int id = 100 + users.size();
            user.addProperty("userid", id);
            user.addProperty("username", name);
            user.addProperty("password", request.get("password", ""));
            user.addProperty("email", request.get("email", ""));
            user.addProperty("authkey", "key-" + id);
            user.addProperty("name", name);
            user.addProperty("age", "");
            user.addProperty("gender", "1");
            users.add(user);
            return reply(true, shown(user), "");
        }
    }

    private Object profile(Backend.Request request) {
        JsonObject user = signedIn(request);
        if (user == null) return reply(false, null, "登陆过期");
        for (String key : new String[] {"name", "age", "gender"}) {
            if (request.params.containsKey(key)) user.addProperty(key, request.params.get(key));
        }
        JsonObject data = new JsonObject();
        for (String key : new String[] {"name", "age", "gender"}) data.add(key, user.get(key));
        return reply(true, data, "");
    }

    private Object password(Backend.Request request) {
        JsonObject user = signedIn(request);
        if (user == null || !user.get("password").getAsString().equals(request.get("oldpassword", ""))) {
            return reply(false, null, "The old password is wrong");
        }
        user.addProperty("password", request.get("newpassword", ""));
        return reply(true, null, "");
    }

    private Object avatar(Backend.Request request) {
        JsonObject user = signedIn(request);
        if (user == null) return reply(false, null, "登陆过期");
        int id = user.get("userid").getAsInt();
        avatars.put(id, Base64.getDecoder().decode(request.get("avatar", "")));
        user.addProperty("avatar", "http://127.0.0.1:" + Backend.PORT + "/drabetro/avatar/" + id);
        return reply(true, shown(user), "");
    }

    private Object search(String keyword, int page) {
        JsonArray found = new JsonArray();
        for (JsonElement one : store.getAsJsonArray("articles")) {
            JsonObject article = one.getAsJsonObject();
            String text = (article.get("title").getAsString() + " " + article.get("description").getAsString()).toLowerCase();
            if (!keyword.isEmpty() && text.contains(keyword)) found.add(article);
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < found.size() && list.size() < PAGE_SIZE; i++) list.add(found.get(i));
        return reply(true, list, "");
    }

    /** Sends to a platform with a token it knows: 0 posts, 1 reposts, 2 comments, 10 follows. */
    private Object weiboPost(Backend.Request request) {
        String platform = request.get("platform", "");
        String token = request.get("token", "");
        boolean known = "qq".equals(platform) ? qqTokens.contains(token) : sinaToken(token);
        JsonObject weibo = store.getAsJsonObject("weibo");
        int type = request.getInt("type", 0);
        JsonObject post = find(weibo.getAsJsonArray("posts"), "id", request.get("id", ""));
        if (!known || (type == 1 || type == 2) && post == null) {
            Map<String, Object> refused = reply(false, null, known ? "No such post" : "Not authorized");
            refused.put("msg", "error");
            return refused;
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("platform", platform);
        sent.addProperty("type", type);
        sent.addProperty("content", request.get("content", ""));
        sent.addProperty("id", request.get("id", ""));
        JsonArray shared = store.getAsJsonArray("shared");
        synchronized (shared) {
            shared.add(sent);
        }
        JsonObject data = new JsonObject();
        if (type == 10) data.add(request.get("id", ""), new JsonPrimitive(true));
        Map<String, Object> done = reply(true, data, "");
        done.put("msg", "ok");
        return done;
    }

    private boolean sinaToken(String token) {
        for (JsonElement one : users()) {
            JsonObject accounts = one.getAsJsonObject().getAsJsonObject("accounts");
            if (accounts != null && accounts.has("SinaWeibo")
                    && accounts.getAsJsonObject("SinaWeibo").get("token").getAsString().equals(token)) return true;
        }
        return false;
    }

    /** A user as the app gets it: all but the password. */
    private static JsonObject shown(JsonObject user) {
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        return shown;
    }

    private JsonObject signedIn(Backend.Request request) {
        return find(users(), "authkey", request.get("authkey", "-"));
    }

    private JsonArray users() {
        return store.getAsJsonArray("users");
    }

    /** The items after the one of the id (all from the first for ""), a page of them. */
    private static JsonArray after(JsonArray items, String lastId) {
        JsonArray page = new JsonArray();
        boolean started = lastId.isEmpty();
        for (JsonElement one : items) {
            if (started && page.size() < PAGE_SIZE) page.add(one);
            if (one.getAsJsonObject().get("id").getAsString().equals(lastId)) started = true;
        }
        return page;
    }
}
