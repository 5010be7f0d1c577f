package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The video SDK's server (its ApiConstants, under /szrm/), over the store's "szrm" part: an app's
 * config by appId, a content's videos and live channels, a collection's videos, and the comment
 * list (a content's comments with their reply counts and first two replies, or one comment's
 * replies), paged. Answers carry code "200", or another code with a message.
 */
public final class SzrmApi {
    private SzrmApi() {
    }

    static JsonObject answer(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", data != null ? "200" : "404");
        answer.addProperty("message", data != null ? "ok" : "not found");
        if (data != null) answer.add("data", data);
        return answer;
    }

    /** The store's videos (or lives) named by ids, in that order. */
    private static JsonArray byIds(JsonArray items, JsonArray ids) {
        JsonArray found = new JsonArray();
        for (JsonElement id : ids) {
            for (JsonElement item : items) {
                if (item.getAsJsonObject().get("id").equals(id)) found.add(item);
            }
        }
        return found;
    }

    static void register(Backend backend) {
        JsonObject szrm = backend.store.getAsJsonObject("szrm");
        backend.route("/szrm/cfg", request -> {
            for (JsonElement app : szrm.getAsJsonArray("apps")) {
                JsonObject config = app.getAsJsonObject();
                if (!config.get("appId").getAsString().equals(request.get("appId", ""))) continue;
                JsonObject data = new JsonObject();
                data.add("id", config.get("id"));
                data.add("logo", config.get("logo"));
                JsonObject page = new JsonObject();
                page.add("listUrl", config.get("listUrl"));
                page.add("appName", config.get("appName"));
                data.add("config", page);
                return answer(data);
            }
            return answer(null);
        });
        backend.route("/szrm/content/videos", request -> {
            JsonObject content = szrm.getAsJsonObject("contents").getAsJsonObject(request.get("contentId", ""));
            if (content == null) return answer(null);
            JsonObject data = new JsonObject();
            data.add("videos", byIds(szrm.getAsJsonArray("videos"), content.getAsJsonArray("videos")));
            data.add("lives", byIds(szrm.getAsJsonArray("lives"), content.getAsJsonArray("lives")));
            return answer(data);
        });
        backend.route("/szrm/collection/videos", request -> {
            JsonArray ids = szrm.getAsJsonObject("collections").getAsJsonArray(request.get("classId", ""));
            if (ids == null) return answer(null);
            JsonObject data = new JsonObject();
            data.add("records", byIds(szrm.getAsJsonArray("videos"), ids));
            return answer(data);
        });
        backend.route("/szrm/comment/list", request -> {
            String contentId = request.get("contentId", "");
            String parent = request.get("pcommentId", "0");
            JsonArray all = new JsonArray();
            for (JsonElement comment : szrm.getAsJsonArray("comments")) {
                JsonObject c = comment.getAsJsonObject();
                if (c.get("contentId").getAsString().equals(contentId) && c.get("pcommentId").getAsString().equals(parent)) {
                    all.add(withReplies(szrm.getAsJsonArray("comments"), c.deepCopy()));
                }
            }
            int size = Math.max(1, request.getInt("pageSize", 10));
            int from = (Math.max(1, request.getInt("pageIndex", 1)) - 1) * size;
            JsonArray records = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) records.add(all.get(i));
            JsonObject data = new JsonObject();
            data.add("records", records);
            data.addProperty("total", all.size());
            return answer(data);
        });
    }

    /** A comment with its reply part: how many replies, the first replier, the first two replies. */
    private static JsonObject withReplies(JsonArray comments, JsonObject comment) {
        JsonArray replies = new JsonArray();
        for (JsonElement reply : comments) {
            if (reply.getAsJsonObject().get("pcommentId").equals(comment.get("id"))) replies.add(reply);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("replyNum", String.valueOf(replies.size()));
        JsonArray first = new JsonArray();
        for (int i = 0; i < Math.min(2, replies.size()); i++) first.add(replies.get(i));
        reply.add("replyList", first);
        if (replies.size() > 0) reply.add("replyName", replies.get(0).getAsJsonObject().get("nickname"));
        comment.add("reply", reply);
        return comment;
    }
}
