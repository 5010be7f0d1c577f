package backend;

import com.google.gson.JsonObject;

/**
 * The home's endpoints: hot search words and articles, today's weather, a member's points.
 */
public final class HomeApi {
    private HomeApi() {
    }

    static void register(Backend backend) {
        JsonObject app = backend.store.getAsJsonObject("app");
        backend.route("/api/search/hot", request -> SearchApi.hot(app));
        backend.route("/api/weather", request -> AppApi.answer(app.get("weather")));
        backend.route("/api/member/integral", request -> {
            JsonObject points = app.getAsJsonObject("integral");
            String key = request.get("userid", "") + ":" + request.getInt("type", 3);
            if (!points.has(key)) return AppApi.answer(null);
            JsonObject data = new JsonObject();
            data.add("integral", points.get(key));
            return AppApi.answer(data);
        });
    }
}
