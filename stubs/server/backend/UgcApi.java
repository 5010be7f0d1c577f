package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.NoSuchFileException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static backend.AppApi.answer;
import static backend.AppApi.meta;

/**
 * The users' short videos (UGC): the CMS's catalogs by model (31: the topics), the circle CMS's
 * upload of a file (kept in memory, served at /ugc/files/NAME, listed in the store's
 * "ugc"."uploads") and the publishing of a video by a registered user into a topic's catalog
 * (an article of the store's "app"."articles"); over the store's "ugc" part.
 */
public final class UgcApi {
    private UgcApi() {
    }

    public static void register(Backend backend) {
        JsonObject ugc = backend.store.getAsJsonObject("ugc");
        JsonArray catalogs = ugc.getAsJsonArray("catalogs");
        JsonArray uploads = new JsonArray();
        ugc.add("uploads", uploads);
        Map<String, byte[]> files = new ConcurrentHashMap<>();
        backend.route("/api/cms/catalog", request -> {
            JsonArray ofModel = new JsonArray();
            for (JsonElement one : catalogs) {
                if (request.get("modelId", "").equals(one.getAsJsonObject().get("model").getAsString())) ofModel.add(one);
            }
            return answer(meta(ofModel));
        });
        backend.route("/spider_cms/api/tipoff/uploadFile", request -> {
            JsonObject answer = new JsonObject();
            Part file = Part.named(request, "file");
            if (file == null || file.filename == null) {
                answer.addProperty("state", 400);
                answer.addProperty("success", false);
                return answer;
            }
            files.put(file.filename, file.content);
            JsonObject upload = new JsonObject();
            upload.addProperty("name", file.filename);
            upload.addProperty("size", file.content.length);
            Part catalog = Part.named(request, "catalogId");
            upload.addProperty("catalogId", catalog == null ? "" : new String(catalog.content, StandardCharsets.UTF_8));
            uploads.add(upload);
            answer.addProperty("state", 200);
            answer.addProperty("success", true);
            answer.addProperty("data", "http://127.0.0.1:" + Backend.PORT + "/ugc/files/" + file.filename);
            return answer;
        });
        backend.route("/ugc/files/", request -> {
            byte[] content = files.get(request.path.substring("/ugc/files/".length()));
            if (content == null) throw new NoSuchFileException(request.path);
            return content;
        });
        backend.route("/api/ugc/publish", request -> {
            JsonObject answer = new JsonObject();
            String refused = null;
            if (!registered(backend, request.get("user_id", ""))) refused = "sign in first";
            else if (request.get("title", "").trim().isEmpty()) refused = "no title";
            else if (!has(catalogs, request.get("catalog_id", ""))) refused = "no such topic";
            else if (request.get("video_url", "").isEmpty()) refused = "no video";
            answer.addProperty("state", refused == null);
            if (refused != null) {
                answer.addProperty("message", refused);
                return answer;
            }
            JsonArray articles = backend.store.getAsJsonObject("app").getAsJsonArray("articles");
            JsonObject video = new JsonObject();
            video.addProperty("id", "u" + (articles.size() + 1));
            video.addProperty("type", 5);
            video.addProperty("title", request.get("title", ""));
            video.addProperty("catid", request.get("catalog_id", ""));
            video.addProperty("logo", request.get("tip_image", ""));
            video.addProperty("tipImage", request.get("tip_image", ""));
            video.addProperty("tipVideoAdress", request.get("video_url", ""));
            video.addProperty("Author", request.get("nickname", ""));
            video.addProperty("prop4", request.get("duration", ""));
            video.addProperty("location", request.get("location", ""));
            JsonObject address = new JsonObject();
            address.addProperty("url", request.get("video_url", ""));
            JsonArray addresses = new JsonArray();
            addresses.add(address);
            JsonObject media = new JsonObject();
            media.add("address", addresses);
            video.add("video", media);
            articles.add(video);
            answer.add("data", video);
            return answer;
        });
    }

    private static boolean registered(Backend backend, String userId) {
        for (JsonElement user : backend.store.getAsJsonObject("account").getAsJsonArray("users")) {
            if (userId.equals(user.getAsJsonObject().get("userid").getAsString())) return true;
        }
        return false;
    }

    private static boolean has(JsonArray catalogs, String id) {
        for (JsonElement one : catalogs) {
            if (id.equals(one.getAsJsonObject().get("id").getAsString())) return true;
        }
        return false;
    }

    /** One part of a multipart/form-data body: its name, file name (if a file) and content. */
    private static final class Part {
        String name;
        String filename;
        byte[] content;

        static Part named(Backend.Request request, String name) {
            int at = request.contentType.indexOf("boundary=");
            if (at < 0) return null;
            String boundary = "--" + request.contentType.substring(at + "boundary=".length()).replace("\"", "");
            // ISO-8859-1 keeps each byte as one char, so the file's bytes come back unchanged
            String body = new String(request.body, StandardCharsets.ISO_8859_1);
            for (String piece : body.split(java.util.regex.Pattern.quote(boundary))) {
                int end = piece.indexOf("\r\n\r\n");
                if (end < 0) continue;
                String headers = piece.substring(0, end);
                Part part = new Part();
                part.name = attribute(headers, "name");
                if (!name.equals(part.name)) continue;
                part.filename = attribute(headers, "filename");
                part.content = piece.substring(end + 4, piece.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                return part;
            }
            return null;
        }

        private static String attribute(String headers, String key) {
            java.util.regex.Matcher found = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return found.find() ? found.group(1) : null;
        }
    }
}
