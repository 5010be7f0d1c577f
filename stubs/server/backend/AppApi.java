package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The app's own endpoints (the news app's API under /api/ and its ad server under /ad/), over
 * the store's "app" part.
 */
public final class AppApi {
    private AppApi() {
    }

    static JsonObject answer(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", data != null);
        if (data != null) answer.add("data", data);
        else answer.addProperty("message", "not found");
        return answer;
    }

    static JsonObject meta(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("meta", list);
        return data;
    }

    public static void register(Backend backend) {
        JsonObject app = backend.store.getAsJsonObject("app");
        backend.route("/api/app/config", request -> answer(app.get("config")));
        backend.route("/api/navigate/tags", request -> answer(meta(app.getAsJsonArray("navigate_tags"))));
        backend.route("/api/ad/start", request -> answer(app.get("start_ad")));
        backend.route("/api/catalog/children", request -> {
            String parent = request.get("id", "");
            JsonArray children = new JsonArray();
            for (JsonElement catalog : app.getAsJsonArray("catalogs")) {
                if (parent.equals(catalog.getAsJsonObject().get("parent").getAsString())) children.add(catalog);
            }
            return answer(meta(children));
        });
        backend.route("/ad/click", request -> {
            JsonObject clicks = app.getAsJsonObject("ad_clicks");
            String id = request.get("id", "");
            clicks.addProperty(id, clicks.has(id) ? clicks.get(id).getAsInt() + 1 : 1);
            return answer(clicks);
        });
    }
}
