package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static backend.AppApi.answer;

/**
 * The circle's author pages: a user's access token (the app's user checked against the store's
 * "account"), an author's detail (the store's "spider_authors" with the "authors" part's intro
 * and likes, and whether the user follows and likes), likes, and the authors a user follows by
 * pages (the list says "success"); follows are the circle's ("spider_follows", as
 * /api/spider/attention keeps them).
 */
public final class AuthorApi {
    private AuthorApi() {
    }

    static void register(Backend backend) {
        JsonObject app = backend.store.getAsJsonObject("app");
        JsonObject authors = backend.store.getAsJsonObject("authors");
        JsonObject follows = app.getAsJsonObject("spider_follows");
        JsonObject likes = authors.getAsJsonObject("likes");
        backend.route("/api/spider/token", request -> {
            JsonObject user = AccountApi.signedIn(backend.store.getAsJsonObject("account"), request);
            if (user == null) return AccountApi.refused("not signed in");
            JsonObject meta = new JsonObject();
            meta.addProperty("access_token", "spider-" + user.get("userid").getAsString());
            JsonObject data = new JsonObject();
            data.add("meta", meta);
            return answer(data);
        });
        backend.route("/api/spider/detail", request -> {
            String id = request.get("id", "");
            JsonObject author = null;
            for (JsonElement one : app.getAsJsonArray("spider_authors")) {
                if (id.equals(one.getAsJsonObject().get("userId").getAsString())) author = one.getAsJsonObject();
            }
            if (author == null) return answer(null);
            String user = user(request.get("access_token", ""));
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.add("userNickName", author.get("userNickName"));
            data.add("userImage", author.get("userImage"));
            JsonObject detail = authors.getAsJsonObject("details").getAsJsonObject(id);
            data.addProperty("intro", detail == null ? "" : detail.get("intro").getAsString());
            data.addProperty("isAttention", has(follows, user, id));
            data.addProperty("likeCount", likes.has(id) ? likes.getAsJsonArray(id).size() : 0);
            data.addProperty("isLike", has(likes, id, user));
            return answer(data);
        });
        backend.route("/api/spider/like", request -> {
            String user = user(request.get("access_token", ""));
            String id = request.get("id", "");
            if (user == null) return AccountApi.refused("authenticate first");
            if (!likes.has(id)) likes.add(id, new JsonArray());
            likes.getAsJsonArray(id).remove(new JsonPrimitive(user));
            if (request.getInt("like", 1) == 1) likes.getAsJsonArray(id).add(user);
            return answer(new JsonObject());
        });
        backend.route("/api/spider/follows", request -> {
            String user = user(request.get("access_token", ""));
            int page = Math.max(1, request.getInt("page", 1));
            int size = Math.max(1, request.getInt("pagesize", 15));
            JsonArray followed = new JsonArray();
            for (JsonElement one : app.getAsJsonArray("spider_authors")) {
                if (has(follows, user, one.getAsJsonObject().get("userId").getAsString())) {
                    JsonObject record = one.getAsJsonObject().deepCopy();
                    record.addProperty("followed", true);
                    followed.add(record);
                }
            }
            JsonArray records = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(page * size, followed.size()); i++) records.add(followed.get(i));
            JsonObject data = new JsonObject();
            data.add("pageRecords", records);
            data.addProperty("hasNextPage", page * size < followed.size());
            JsonObject answer = answer(data);
            answer.addProperty("success", user != null);
            return answer;
        });
    }

    /** The app's user of a circle access token ("spider-" and the user's id), null for none. */
    static String user(String accessToken) {
        return accessToken.startsWith("spider-") ? accessToken.substring("spider-".length()) : null;
    }

    private static boolean has(JsonObject lists, String key, String value) {
        return key != null && value != null && lists.has(key) && lists.getAsJsonArray(key).contains(new JsonPrimitive(value));
    }
}
