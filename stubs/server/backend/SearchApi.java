package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * The search: news by a keyword in their titles (by pages, of one catalog or kind where asked),
 * apps by a keyword in their names, and the hot list (the hot articles found by id); over the
 * store's "app" articles and hot words and its "search" part.
 */
public final class SearchApi {
    private SearchApi() {
    }

    static void register(Backend backend) {
        JsonObject app = backend.store.getAsJsonObject("app");
        JsonObject search = backend.store.getAsJsonObject("search");
        backend.route("/api/search/news", request -> {
            String catid = request.get("catid", "");
            int kind = request.getInt("type", 0);
            JsonArray found = new JsonArray();
            for (JsonElement one : app.getAsJsonArray("articles")) {
                JsonObject article = one.getAsJsonObject();
                if (has(article, "title", request.get("keyword", "")) && (catid.isEmpty() || article.has("catid") && catid.equals(article.get("catid").getAsString()))
                        && ofKind(article, kind)) found.add(article);
            }
            int size = Math.max(1, request.getInt("pagesize", 10));
            int last = Math.max(1, (found.size() + size - 1) / size);
            int page = Math.min(Math.max(1, request.getInt("page", 1)), last);
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(page * size, found.size()); i++) data.add(found.get(i));
            JsonObject answer = AppApi.answer(data);
            JsonObject paging = new JsonObject();
            paging.addProperty("currentPage", page);
            paging.addProperty("lastPage", last);
            answer.add("paging", paging);
            return answer;
        });
        backend.route("/api/search/app", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement one : search.getAsJsonArray("apps")) {
                if (has(one.getAsJsonObject(), "name", request.get("keyword", ""))) found.add(one);
            }
            int size = Math.max(1, request.getInt("pagesize", 10));
            int page = Math.max(1, request.getInt("page", 1));
            JsonArray meta = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(page * size, found.size()); i++) meta.add(found.get(i));
            JsonObject data = AppApi.meta(meta);
            data.addProperty("more", page * size < found.size());
            return AppApi.answer(data);
        });
    }

    /** The hot list: the hot words, and the hot articles with their articles' fields. */
    static JsonObject hot(JsonObject app) {
        JsonObject hot = app.getAsJsonObject("hot_words").deepCopy();
        for (JsonElement one : hot.getAsJsonArray("hotArticle")) {
            for (JsonElement article : app.getAsJsonArray("articles")) {
                if (article.getAsJsonObject().get("id").equals(one.getAsJsonObject().get("id"))) {
                    article.getAsJsonObject().entrySet().forEach(field -> one.getAsJsonObject().add(field.getKey(), field.getValue()));
                }
            }
        }
        return AppApi.answer(hot);
    }

    private static boolean has(JsonObject item, String field, String keyword) {
        return item.has(field) && !keyword.isEmpty()
                && item.get(field).getAsString().toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    /** 0 all, 1 pictures and text, 2 videos, 3 and 4 the circle's articles. */
    private static boolean ofKind(JsonObject article, int kind) {
        int type = article.get("type").getAsInt();
        switch (kind) {
            case 1: return type == 1 || type == 2;
            case 2: return type == 5;
            case 3:
            case 4: return article.has("spider");
            default: return true;
        }
    }
}
