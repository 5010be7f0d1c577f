package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.AppApi.answer;

/**
 * A signed-in user's nickname and password set (the store's "account"), and the card of a
 * surprise task that the config's "member_ambush" names.
 */
public final class BindApi {
    private BindApi() {
    }

    static void register(Backend backend) {
        JsonObject account = backend.store.getAsJsonObject("account");
        backend.route("/api/user/bind", request -> {
            JsonObject user = AccountApi.signedIn(account, request);
            String nickname = request.get("nickname", "");
            JsonObject refused = new JsonObject();
            refused.addProperty("state", false);
            JsonObject error = new JsonObject();
            refused.add("error", error);
            if (user == null) {
                error.addProperty("description", "not signed in");
            } else if (nickname.length() < 4 || nickname.length() > 20 || request.get("password", "").length() < 6) {
                error.addProperty("description", "nickname of 4 to 20 characters, password of 6 at least");
            } else {
                user.addProperty("nickname", nickname);
                user.addProperty("password", request.get("password", ""));
                JsonObject data = new JsonObject();
                JsonObject meta = user.deepCopy();
                meta.remove("password");
                data.add("meta", meta);
                return answer(data);
            }
            return refused;
        });
        backend.route("/api/interact/ambush", request -> {
            JsonElement ambushes = backend.store.getAsJsonObject("app").getAsJsonObject("config").get("member_ambush");
            for (JsonElement one : ambushes == null ? new JsonArray() : ambushes.getAsJsonArray()) {
                if (request.get("id", "").equals(one.getAsJsonObject().get("id").getAsString())) return answer(one);
            }
            return answer(null);
        });
    }
}
