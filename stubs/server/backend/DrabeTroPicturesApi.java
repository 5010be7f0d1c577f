package backend;

import static backend.DrabeTroApi.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * com.drabetro's data service calls for picture groups, actions with their sign-up forms (files
 * uploaded), special topics, votes and surveys, over the store's "drabetro" part. Sign-ups, votes
 * and answers stay in memory and are counted.
 */
final class DrabeTroPicturesApi {
    private static final int PAGE_SIZE = 5;
    // The controllers and the store's lists they serve.
    private static final Map<String, String> KINDS = Map.of("picture", "pictures", "action", "actions",
            "special", "topics", "vote", "votes", "survey", "surveys");
    // The waterfall lays out ten pictures a page.
    private static final int PICTURES_PAGE_SIZE = 10;
    private final JsonObject store;
    private final Map<Integer, byte[]> uploads = new ConcurrentHashMap<>();
    // Every sign-up and survey answer: {contentid, userid, values}.
    private final List<JsonObject> submissions = new ArrayList<>();
    // vote id + ":" + client id, for each device that voted.
    private final Set<String> voted = ConcurrentHashMap.newKeySet();

    DrabeTroPicturesApi(Backend backend) {
        store = backend.store.getAsJsonObject("drabetro");
    }

    /** The reply to controller/action, or null for a call that is not of this part. */
    Object answer(String call, Backend.Request request) {
        String[] part = call.split("/");
        String kind = KINDS.get(part[0]);
        if (kind == null) return null;
        JsonArray items = store.getAsJsonArray(kind);
        JsonObject item = find(items, request.get("contentid", ""));
        switch (part[1]) {
            case "list":
                return page(items, request.getInt("page", 1), kind.equals("pictures") ? PICTURES_PAGE_SIZE : PAGE_SIZE);
            case "slide":
                JsonArray slides = new JsonArray();
                for (JsonElement one : items) {
                    if (one.getAsJsonObject().get("slide").getAsInt() == 1) slides.add(one);
                }
                return reply(true, slides, "");
            case "show":
            case "form":
                if (item == null) return reply(false, null, "No such content");
                if (kind.equals("votes")) return reply(true, vote(item, request.get("clientid", "")), "");
                return reply(true, item, "");
            case "upload":
                int id = uploads.size() + 1;
                uploads.put(id, Base64.getDecoder().decode(request.get("file", "")));
                Map<String, Object> file = new LinkedHashMap<>();
                file.put("id", id);
                return reply(true, file, "");
            case "signup":
            case "submit":
                if (item == null) return reply(false, null, "No such content");
                return kind.equals("votes") ? castVote(item, request) : submit(kind, item, request);
            default:
                return null;
        }
    }

    /** A sign-up or a survey's answers, refused before the start, after the end, and of a guest
     * where a user must sign in. */
    private Object submit(String kind, JsonObject item, Backend.Request request) {
        String refused = kind.equals("actions") ? refusal(item, "signstart", "signend") : refusal(item, "starttime", "endtime");
        if (refused != null) return reply(false, null, refused);
        if (item.has("needlogin") && item.get("needlogin").getAsInt() == 1 && request.getInt("userid", 0) == 0) {
            return reply(false, null, "Please sign in first");
        }
        JsonArray values = JsonParser.parseString(request.get("values", "[]")).getAsJsonArray();
        JsonObject submission = new JsonObject();
        submission.add("contentid", item.get("contentid"));
        submission.addProperty("userid", request.getInt("userid", 0));
        submission.add("values", values);
        synchronized (item) {
            submissions.add(submission);
            item.addProperty("total", item.get("total").getAsInt() + 1);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", submissions.size());
        return reply(true, data, kind.equals("actions") ? "You are signed up" : "Thank you for your answers");
    }

    /** The choices [id,...] counted once a device, within the vote's times and its most choices. */
    private Object castVote(JsonObject vote, Backend.Request request) {
        String refused = refusal(vote, "starttime", "endtime");
        if (refused != null) return reply(false, null, refused);
        JsonArray chosen = JsonParser.parseString(request.get("values", "[]")).getAsJsonArray();
        int most = vote.get("maxchoices").getAsInt();
        if (chosen.size() == 0 || most > 0 && chosen.size() > most) return reply(false, null, "Choose from 1 to " + most);
        if (!voted.add(vote.get("contentid").getAsString() + ":" + request.get("clientid", ""))) {
            return reply(false, null, "This device has voted");
        }
        synchronized (vote) {
            for (JsonElement id : chosen) {
                JsonObject option = DrabeTroApi.find(vote.getAsJsonArray("options"), "optionid", id.getAsString());
                if (option != null) option.addProperty("count", option.get("count").getAsInt() + 1);
            }
            vote.addProperty("total", vote.get("total").getAsInt() + 1);
        }
        return reply(true, vote(vote, request.get("clientid", "")), "");
    }

    /** The vote as a device sees it: isend once it voted. */
    private JsonObject vote(JsonObject vote, String clientId) {
        JsonObject seen = vote.deepCopy();
        seen.addProperty("isend", voted.contains(vote.get("contentid").getAsString() + ":" + clientId));
        return seen;
    }

    private static String refusal(JsonObject item, String start, String end) {
        long now = System.currentTimeMillis() / 1000;
        if (item.get(start).getAsLong() != 0 && now < item.get(start).getAsLong()) return "It has not started";
        if (item.get(end).getAsLong() != 0 && now > item.get(end).getAsLong()) return "It has ended";
        return null;
    }

    private static Object page(JsonArray items, int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < items.size() && list.size() < size; i++) list.add(items.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("page", page);
        data.addProperty("pagesize", size);
        data.addProperty("total", items.size());
        data.add("list", list);
        return reply(true, data, "");
    }

    private static JsonObject find(JsonArray items, String contentId) {
        return DrabeTroApi.find(items, "contentid", contentId);
    }
}
