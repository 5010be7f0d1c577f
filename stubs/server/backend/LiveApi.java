package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * The live channels' programmes: a channel (vid) keeps one day's schedule in the store's
 * "programs"; each day from start to end (yyyy-MM-dd) has it, each programme's address taken at
 * its day and time.
 */
public final class LiveApi {
    private LiveApi() {
    }

    static void register(Backend backend) {
        JsonObject programs = backend.store.getAsJsonObject("app").getAsJsonObject("programs");
        backend.route("/api/live/program", request -> {
            JsonArray schedule = programs.getAsJsonArray(request.get("vid", ""));
            if (schedule == null) return AppApi.answer(null);
            JsonArray days = new JsonArray();
            LocalDate end = LocalDate.parse(request.get("end", ""));
            for (LocalDate day = LocalDate.parse(request.get("start", "")); !day.isAfter(end); day = day.plusDays(1)) {
                JsonArray list = new JsonArray();
                for (JsonElement one : schedule) {
                    JsonObject program = one.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.add("title", program.get("title"));
                    item.addProperty("starttime", day + " " + program.get("start").getAsString());
                    item.addProperty("url", program.get("url").getAsString() + "?start=" + day + "T" + program.get("start").getAsString());
                    list.add(item);
                }
                JsonObject date = new JsonObject();
                date.addProperty("date", day.toString());
                date.add("program", list);
                days.add(date);
            }
            return AppApi.answer(days);
        });
    }
}
