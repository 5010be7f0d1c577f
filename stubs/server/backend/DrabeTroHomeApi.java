package backend;

import static backend.DrabeTroApi.find;
import static backend.DrabeTroApi.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * com.drabetro's data service calls for the main screen, over the store's "drabetro" part: the
 * channels of the left menu, the home's columns with their news (the articles of the ids a column
 * lists), the lives and the videos by pages with each one's page, and the weather by city.
 */
final class DrabeTroHomeApi {
    private static final int PAGE_SIZE = 5;
    private final JsonObject store;

    DrabeTroHomeApi(Backend backend) {
        store = backend.store.getAsJsonObject("drabetro");
    }

    /** The reply to controller/action, or null for a call that is not of this part. */
    Object answer(String call, Backend.Request request) {
        switch (call) {
            case "channel/list":
                return reply(true, store.get("channels"), "");
            case "column/list":
                JsonArray columns = new JsonArray();
                for (JsonElement one : store.getAsJsonArray("columns")) {
                    JsonObject column = one.getAsJsonObject().deepCopy();
                    column.remove("news");
                    columns.add(column);
                }
                return reply(true, columns, "");
            case "column/news":
                JsonObject column = find(store.getAsJsonArray("columns"), "id", request.get("columnid", ""));
                if (column == null) return reply(false, null, "No such column");
                JsonArray news = new JsonArray();
                for (JsonElement id : column.getAsJsonArray("news")) {
                    JsonObject article = find(store.getAsJsonArray("articles"), "contentid", id.getAsString());
                    if (article != null) news.add(article);
                }
                return page(news, request.getInt("page", 1));
            case "live/list":
                return page(store.getAsJsonArray("lives"), request.getInt("page", 1));
            case "video/list":
                return page(store.getAsJsonArray("videos"), request.getInt("page", 1));
            case "live/show":
            case "video/show":
                JsonObject media = find(store.getAsJsonArray(call.startsWith("live") ? "lives" : "videos"),
                        "contentid", request.get("contentid", ""));
                return reply(media != null, media, media == null ? "No such content" : "");
            case "weather/show":
                JsonElement weather = store.getAsJsonObject("weather").get(request.get("weatherid", ""));
                return reply(weather != null, weather, weather == null ? "No weather for " + request.get("city", "") : "");
            default:
                return null;
        }
    }

    /** A page (the first is 1) of the items {page, pagesize, total, list}. */
    private static Object page(JsonArray items, int page) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < items.size() && list.size() < PAGE_SIZE; i++) {
            list.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("page", page);
        data.addProperty("pagesize", PAGE_SIZE);
        data.addProperty("total", items.size());
        data.add("list", list);
        return reply(true, data, "");
    }
}
