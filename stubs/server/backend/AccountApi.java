package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The user endpoints: sign-in by phone number and the signed-in user asked for again by its
 * token; over the store's "account" part (its "users").
 */
public final class AccountApi {
    private AccountApi() {
    }

    static void register(Backend backend) {
        JsonObject account = backend.store.getAsJsonObject("account");
        backend.route("/api/user/login", request -> {
            JsonObject user = find(account, "mobile", request.get("mobile", ""));
            return user == null ? refused("This number is not registered") : AppApi.answer(user);
        });
        backend.route("/api/user/refresh", request -> {
            JsonObject user = signedIn(account, request);
            return user == null ? refused("The sign-in has expired") : AppApi.answer(user);
        });
    }

    static JsonObject find(JsonObject account, String field, String value) {
        for (JsonElement one : account.getAsJsonArray("users")) {
            if (!value.isEmpty() && value.equals(one.getAsJsonObject().get(field).getAsString())) return one.getAsJsonObject();
        }
        return null;
    }

    /** The user whose token the request carries (and whose id, where it names one). */
    static JsonObject signedIn(JsonObject account, Backend.Request request) {
        JsonObject user = find(account, "token", request.get("token", ""));
        String id = request.get("userid", request.get("user_id", ""));
        return user == null || !id.isEmpty() && !id.equals(user.get("userid").getAsString()) ? null : user;
    }

    static JsonObject refused(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", false);
        answer.addProperty("message", message);
        return answer;
    }
}
