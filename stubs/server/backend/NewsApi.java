package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import static backend.AppApi.answer;

/**
 * The endpoints of the news lists and items' screens: a catalog's list by pages (with its
 * components on the first), the articles of a topic (Tag) by pages, one article by id, related
 * videos, reads, likes, comments (added and listed), click and behaviour statistics, points, and
 * the circle's follows and guess-you-like authors; over the store's "app" part ("articles" and
 * what the calls add).
 */
public final class NewsApi {
    private NewsApi() {
    }

    public static void register(Backend backend) {
        JsonObject app = backend.store.getAsJsonObject("app");
        JsonArray articles = app.getAsJsonArray("articles");
        JsonObject likes = app.getAsJsonObject("likes");
        backend.route("/api/article/list", request -> {
            String catid = request.get("catid", "");
            int page = Math.max(1, request.getInt("page", 1));
            int size = Math.max(1, request.getInt("pagesize", 20));
            JsonArray inCatalog = new JsonArray();
            for (JsonElement one : articles) {
                if (one.getAsJsonObject().has("catid") && catid.equals(one.getAsJsonObject().get("catid").getAsString())) inCatalog.add(one);
            }
            JsonArray meta = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(page * size, inCatalog.size()); i++) meta.add(inCatalog.get(i));
            JsonArray components = new JsonArray();
            for (JsonElement one : page == 1 ? app.getAsJsonArray("components") : new JsonArray()) {
                if (catid.equals(one.getAsJsonObject().get("catid").getAsString())) components.add(one);
            }
            JsonObject data = new JsonObject();
            data.add("meta", meta);
            data.add("component", components);
            data.addProperty("more", page * size < inCatalog.size());
            return answer(data);
        });
        backend.route("/api/article/tag", request -> {
            JsonPrimitive tag = new JsonPrimitive(request.get("tag", ""));
            int page = Math.max(1, request.getInt("pageNumber", 1));
            int size = Math.max(1, request.getInt("pageSize", 20));
            JsonArray tagged = new JsonArray();
            for (JsonElement one : articles) {
                if (one.getAsJsonObject().has("Tag") && one.getAsJsonObject().getAsJsonArray("Tag").contains(tag)) tagged.add(one);
            }
            JsonArray meta = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(page * size, tagged.size()); i++) meta.add(tagged.get(i));
            JsonObject data = new JsonObject();
            data.add("meta", meta);
            data.addProperty("more", page * size < tagged.size());
            return answer(data);
        });
        backend.route("/api/comment/list", request -> {
            JsonArray ofArticle = new JsonArray();
            for (JsonElement one : app.getAsJsonArray("comments")) {
                if (request.get("id", "").equals(one.getAsJsonObject().get("id").getAsString())) ofArticle.add(one);
            }
            if (request.get("page", "").isEmpty()) return answer(ofArticle);
            // newest first, pagesize (10) a page
            int page = Math.max(1, request.getInt("page", 1));
            int size = Math.max(1, request.getInt("pagesize", 10));
            JsonArray onPage = new JsonArray();
            for (int i = ofArticle.size() - 1 - (page - 1) * size; i >= Math.max(0, ofArticle.size() - page * size); i--) onPage.add(ofArticle.get(i));
            JsonObject answer = answer(onPage);
            answer.addProperty("more", page * size < ofArticle.size());
            return answer;
        });
        backend.route("/api/article/detail", request -> {
            JsonObject article = find(articles, request.get("id", ""));
            if (article == null) return answer(null);
            JsonObject data = article.deepCopy();
            data.addProperty("isSupport", liked(likes, request.get("id", ""), request.get("userid", "")) ? 1 : 0);
            return answer(data);
        });
        backend.route("/api/article/relative", request -> {
            JsonObject article = find(articles, request.get("id", ""));
            JsonArray related = new JsonArray();
            for (JsonElement one : articles) {
                if (article != null && one != article && one.getAsJsonObject().get("type").equals(article.get("type"))) related.add(one);
            }
            return answer(related);
        });
        backend.route("/api/article/read", request -> {
            JsonObject article = find(articles, request.get("id", ""));
            if (article == null) return answer(null);
            add(article, "hitCount", request.getInt("read", 0));
            add(article, "shareCount", request.getInt("share", 0));
            JsonObject data = new JsonObject();
            data.addProperty("reads", article.get("hitCount").getAsInt());
            return answer(data);
        });
        backend.route("/api/article/like", request -> {
            String id = request.get("id", "");
            JsonObject article = find(articles, id);
            if (article == null) return answer(null);
            if (!likes.has(id)) likes.add(id, new JsonArray());
            JsonArray users = likes.getAsJsonArray(id);
            JsonElement user = new JsonPrimitive(request.get("userid", ""));
            boolean support = request.getInt("support", 1) == 1;
            if (support) users.add(user);
            else users.remove(user);
            add(article, "supportCount", support ? 1 : -1);
            return answer(likeState(article, likes, id, request.get("userid", "")));
        });
        backend.route("/api/article/like/status", request -> {
            JsonObject article = find(articles, request.get("id", ""));
            return answer(article == null ? null : likeState(article, likes, request.get("id", ""), request.get("userid", "")));
        });
        backend.route("/api/comment/add", request -> {
            JsonObject article = find(articles, request.get("id", ""));
            if (article == null || request.get("content", "").isEmpty()) return answer(null);
            app.getAsJsonArray("comments").add(new Gson().toJsonTree(request.params));
            add(article, "commentCount", 1);
            return answer(new JsonObject());
        });
        backend.route("/api/statistic/click", request -> {
            JsonArray clicks = app.getAsJsonArray("clicks");
            clicks.addAll(JsonParser.parseString(request.get("clicks", "[]")).getAsJsonArray());
            return answer(new JsonObject());
        });
        backend.route("/api/user/behavior", request -> {
            app.getAsJsonArray("behaviors").add(new Gson().toJsonTree(request.params));
            return answer(new JsonObject());
        });
        backend.route("/api/user/integral", request -> {
            JsonObject integral = app.getAsJsonObject("integral");
            String user = request.get("userid", "");
            integral.addProperty(user, (integral.has(user) ? integral.get(user).getAsInt() : 0) + 1);
            return answer(integral);
        });
        registerSpider(backend, app.getAsJsonObject("spider_follows"));
    }

    /** The circle: its access token is "spider-" and the app user's id; its follows per user. */
    private static void registerSpider(Backend backend, JsonObject follows) {
        backend.route("/api/spider/auth", request -> {
            String user = request.get("userid", "");
            JsonObject answer = new JsonObject();
            answer.addProperty("state", !user.isEmpty() && !request.get("token", "").isEmpty());
            if (answer.get("state").getAsBoolean()) answer.addProperty("access_token", "spider-" + user);
            else answer.add("error", error(801, "not signed in"));
            return answer;
        });
        backend.route("/api/spider/attention", request -> {
            String user = spiderUser(request.get("access_token", ""));
            JsonObject answer = new JsonObject();
            answer.addProperty("state", user != null);
            if (user == null) {
                answer.add("error", error(800, "authenticate first"));
                return answer;
            }
            if (!follows.has(user)) follows.add(user, new JsonArray());
            JsonElement author = new JsonPrimitive(request.get("id", ""));
            follows.getAsJsonArray(user).remove(author);
            if (request.getInt("follow", 1) == 1) follows.getAsJsonArray(user).add(author);
            return answer;
        });
        backend.route("/api/spider/guess", request -> {
            String user = spiderUser(request.get("access_token", ""));
            JsonArray records = new JsonArray();
            int size = Math.max(1, request.getInt("pagesize", 3));
            for (JsonElement one : backend.store.getAsJsonObject("app").getAsJsonArray("spider_authors")) {
                if (records.size() == size) break;
                JsonObject record = one.getAsJsonObject().deepCopy();
                record.addProperty("followed", user != null && follows.has(user)
                        && follows.getAsJsonArray(user).contains(record.get("userId")));
                records.add(record);
            }
            JsonObject data = new JsonObject();
            data.add("pageRecords", records);
            return answer(data);
        });
        backend.route("/api/spider/check", request -> {
            String user = spiderUser(request.get("access_token", ""));
            JsonObject answer = new JsonObject();
            answer.addProperty("state", user == null ? 800 : 200);
            JsonObject data = new JsonObject();
            data.addProperty("isAttentend", user != null && follows.has(user)
                    && follows.getAsJsonArray(user).contains(new JsonPrimitive(request.get("id", ""))));
            answer.add("data", data);
            return answer;
        });
    }

    private static String spiderUser(String accessToken) {
        return accessToken.startsWith("spider-") ? accessToken.substring("spider-".length()) : null;
    }

    private static JsonObject error(int code, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("hd_code", code);
        error.addProperty("description", description);
        return error;
    }

    static JsonObject find(JsonArray articles, String id) {
        for (JsonElement article : articles) {
            if (id.equals(article.getAsJsonObject().get("id").getAsString())) return article.getAsJsonObject();
        }
        return null;
    }

    private static void add(JsonObject article, String key, int by) {
        article.addProperty(key, (article.has(key) ? article.get(key).getAsInt() : 0) + by);
    }

    private static boolean liked(JsonObject likes, String id, String user) {
        return likes.has(id) && likes.getAsJsonArray(id).contains(new JsonPrimitive(user));
    }

    private static JsonObject likeState(JsonObject article, JsonObject likes, String id, String user) {
        JsonObject data = new JsonObject();
        data.addProperty("supportCount", article.has("supportCount") ? article.get("supportCount").getAsInt() : 0);
        data.addProperty("isSupport", liked(likes, id, user) ? 1 : 0);
        return data;
    }
}
