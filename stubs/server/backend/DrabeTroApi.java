/*
 * Registers the drabetro routes over the store's "drabetro" part and builds the three helper
 * objects, which register routes of their own as well. The data service joins controller and
 * action into one call name and handles feedback and the more-apps page itself. For any other call
 * it asks the articles, pictures and home helpers in that order and takes the first non-null
 * reply, or else gives an unknown-call failure. Replies are the {state, data, message} maps built
 * by reply, while pages, downloads and pictures go out as HTML, text or file bytes.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The endpoints of com.drabetro's CMS, over the store's "drabetro" part: the data service (feedback,
 * the more-apps page), the about and declaration pages, app downloads and pictures.
 */
final class DrabeTroApi {
    private final JsonObject store;
    private DrabeTroArticlesApi articles;
    private DrabeTroPicturesApi pictures;
    private DrabeTroHomeApi home;

    private DrabeTroApi(JsonObject store) {
        this.store = store;
    }

    static void register(Backend backend) {
        DrabeTroApi api = new DrabeTroApi(backend.store.getAsJsonObject("drabetro"));
        api.articles = new DrabeTroArticlesApi(backend);
        api.pictures = new DrabeTroPicturesApi(backend);
        api.home = new DrabeTroHomeApi(backend);
        backend.route("/svc/dataService", api::dataService);
        backend.route("/svc/page/page", request -> api.page(request.get("page", "")));
        backend.route("/drabetro/download/", api::download);
        backend.route("/drabetro/pics/", request -> Files.readAllBytes(new File("stubs/server/files", new File(request.path).getName()).toPath()));
    }

    /** app=mobile&controller=...&action=...: a JSON reply {state, data, message}, or the more-apps page. */
    private Object dataService(Backend.Request request) {
        String call = request.get("controller", "") + "/" + request.get("action", "");
        switch (call) {
            case "feedback/add":
                return feedback(request);
            case "index/moreapp":
                return moreApps();
            default:
                Object answer = articles.answer(call, request);
                answer = answer != null ? answer : pictures.answer(call, request);
                answer = answer != null ? answer : home.answer(call, request);
                return answer != null ? answer : reply(false, null, "unknown call " + call);
        }
    }

    private Object feedback(Backend.Request request) {
        String content = request.get("content", "").trim();
        if (content.isEmpty()) {
            return reply(false, null, "The feedback is empty");
        }
        JsonArray list = store.getAsJsonArray("feedback");
        JsonObject item = new JsonObject();
        synchronized (list) {
            item.addProperty("id", list.size() + 1);
            item.addProperty("userid", request.getInt("userid", 0));
            item.addProperty("content", content);
            item.addProperty("email", request.get("email", ""));
            item.addProperty("contact", request.get("contact", ""));
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", item.get("id").getAsInt());
        return reply(true, data, "Thank you for your feedback");
    }

    private String moreApps() {
        StringBuilder links = new StringBuilder();
        for (JsonElement app : store.getAsJsonArray("apps")) {
            JsonObject one = app.getAsJsonObject();
            links.append("<li><a href=\"/drabetro/download/").append(one.get("file").getAsString()).append("\">")
                    .append(one.get("name").getAsString()).append("</a></li>");
        }
        return html("More apps", "<ul>" + links + "</ul>");
    }

    private String page(String name) {
        JsonObject page = store.getAsJsonObject("pages").getAsJsonObject(name);
        if (page == null) throw new IllegalArgumentException("no page " + name);
        return html(page.get("title").getAsString(), "<p>" + page.get("body").getAsString() + "</p>");
    }

    /** The app file of the more-apps page, as its bytes. */
    private String download(Backend.Request request) {
        String file = request.path.substring("/drabetro/download/".length());
        if (file.equals(store.getAsJsonObject("version").get("file").getAsString())) {
            return "package " + file + "\n";
        }
        for (JsonElement app : store.getAsJsonArray("apps")) {
            if (app.getAsJsonObject().get("file").getAsString().equals(file)) {
                return "package " + app.getAsJsonObject().get("name").getAsString() + "\n";
            }
        }
        throw new IllegalArgumentException("no app " + file);
    }

    private static String html(String title, String body) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    /** The item of items whose field key holds value, or null. */
    static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement one : items) {
            JsonElement field = one.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) return one.getAsJsonObject();
        }
        return null;
    }

    /** The CMS's reply: {state, data, message}. */
    static Map<String, Object> reply(boolean state, Object data, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("state", state);
        reply.put("data", data);
        reply.put("message", message);
        return reply;
    }
}
