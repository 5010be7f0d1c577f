package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The endpoints of com.drabetro's CMS, over the store's "drabetro" part: the data service (feedback,
 * the more-apps page), the about and declaration pages, app downloads and pictures.
 */
final class DrabeTroApi {
    private final JsonObject store;

    private DrabeTroApi(JsonObject store) {
        this.store = store;
    }

    static void register(Backend backend) {
        DrabeTroApi api = new DrabeTroApi(backend.store.getAsJsonObject("drabetro"));
        backend.route("/svc/dataService", api::dataService);
        backend.route("/svc/page/page", request -> api.page(request.get("page", "")));
        backend.route("/drabetro/download/", api::download);
        backend.route("/drabetro/pics/", api::picture);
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
                return reply(false, null, "unknown call " + call);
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
        for (JsonElement app : store.getAsJsonArray("apps")) {
            if (app.getAsJsonObject().get("file").getAsString().equals(file)) {
                return "package " + app.getAsJsonObject().get("name").getAsString() + "\n";
            }
        }
        throw new IllegalArgumentException("no app " + file);
    }

    /**
     * A picture of one colour, 64x48, as a BMP. The Backend sends its answers as UTF-8 text, so the
     * colours stay below 0x80 in each part: then every byte of the file is one character of text.
     */
    private String picture(Backend.Request request) {
        String name = request.path.substring("/drabetro/pics/".length());
        JsonElement color = store.getAsJsonObject("pictures").get(name);
        if (color == null) throw new IllegalArgumentException("no picture " + name);
        int rgb = Integer.parseInt(color.getAsString().substring(1), 16) & 0x7F7F7F;
        int width = 64, height = 48, data = width * 3 * height;
        StringBuilder bmp = new StringBuilder("BM");
        int[] header = {54 + data, 0, 54, 40, width, height};
        for (int value : header) le(bmp, value, 4);
        le(bmp, 1, 2);
        le(bmp, 24, 2);
        int[] info = {0, data, 2835, 2835, 0, 0};
        for (int value : info) le(bmp, value, 4);
        for (int i = 0; i < width * height; i++) {
            bmp.append((char) (rgb & 0xFF)).append((char) (rgb >> 8 & 0xFF)).append((char) (rgb >> 16));
        }
        return bmp.toString();
    }

    private static void le(StringBuilder out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.append((char) (value >> 8 * i & 0xFF));
    }

    private static String html(String title, String body) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    private static Map<String, Object> reply(boolean state, Object data, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("state", state);
        reply.put("data", data);
        reply.put("message", message);
        return reply;
    }
}
