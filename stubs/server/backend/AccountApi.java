package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.file.NoSuchFileException;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user endpoints: sign-in by phone number, the signed-in user asked for again by its token,
 * captchas and the account's cancelling, the app's documents, invitation codes, the avatar's
 * upload, profile changes (a blocked word in a nickname refused), the user log, and the circle's
 * certification (its kinds, an application, becoming an author); over the store's "account" part.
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
        // the text messages' gateway can't be had: every code it sends is the store's sms_code
        backend.route("/api/user/captcha", request -> {
            JsonObject user = find(account, "mobile", request.get("mobile", ""));
            if (user == null) return refused("This number is not registered");
            account.getAsJsonObject("captchas").add(user.get("mobile").getAsString(), account.get("sms_code"));
            System.out.println("BACKEND SMS to " + user.get("mobile").getAsString() + ": " + account.get("sms_code").getAsString());
            return AppApi.answer(new JsonObject());
        });
        backend.route("/api/user/cancel", request -> {
            JsonObject user = find(account, "userid", request.get("user_id", ""));
            JsonObject captchas = account.getAsJsonObject("captchas");
            String mobile = user == null ? "" : user.get("mobile").getAsString();
            if (!captchas.has(mobile) || !captchas.get(mobile).getAsString().equals(request.get("code", ""))) return refused("Wrong code");
            captchas.remove(mobile);
            account.getAsJsonArray("users").remove(user);
            return AppApi.answer(new JsonObject());
        });
        JsonObject documents = account.getAsJsonObject("documents");
        backend.route("/api/app/declared", request -> AppApi.answer(field("statement", documents.get("statement"))));
        backend.route("/api/app/privacy", request -> AppApi.answer(field("meta", field("privacy", documents.get("privacy")))));
        backend.route("/api/app/logout_notes", request -> AppApi.answer(field("meta", field("account_log_off", documents.get("account_log_off")))));
        backend.route("/api/user/invite", request -> {
            JsonObject user = signedIn(account, request);
            JsonObject inviter = find(account, "invitationCode", request.get("code", ""));
            if (user == null) return refused("Please sign in");
            if (inviter == null || inviter == user) return refused("Wrong invitation code");
            if (user.has("inviterinvitationCode")) return refused("An invitation code was given already");
            user.addProperty("inviterinvitationCode", inviter.get("invitationCode").getAsString());
            return AppApi.answer(user);
        });
        Map<String, byte[]> avatars = new ConcurrentHashMap<>();
        backend.route("/avatars/", request -> {
            byte[] avatar = avatars.get(request.path.substring("/avatars/".length()));
            if (avatar == null) throw new NoSuchFileException(request.path);
            return avatar;
        });
        backend.route("/api/user/avatar", request -> {
            JsonObject user = signedIn(account, request);
            if (user == null) return refused("Please sign in");
            String name = user.get("userid").getAsString() + "-" + (avatars.size() + 1) + ".png";
            avatars.put(name, Base64.getDecoder().decode(request.get("avatar", "")));
            return AppApi.answer(field("meta", field("avatarURL", new JsonPrimitive("http://127.0.0.1:" + Backend.PORT + "/avatars/" + name))));
        });
        backend.route("/api/user/modify", request -> {
            JsonObject user = signedIn(account, request);
            if (user == null) return error("0001", "Please sign in");
            String nickname = request.get("nickname", user.get("nickname").getAsString());
            for (JsonElement word : account.getAsJsonArray("blocked_words")) {
                if (nickname.toLowerCase(Locale.ROOT).contains(word.getAsString())) return error("0004", "The nickname holds a blocked word");
            }
            user.addProperty("nickname", nickname);
            user.addProperty("intro", request.get("intro", ""));
            user.addProperty("avatar", request.get("avatar_url", user.get("avatar").getAsString()));
            user.addProperty("sex", request.getInt("sex", user.get("sex").getAsInt()));
            user.addProperty("birthday", request.get("birthday", user.get("birthday").getAsString()));
            return AppApi.answer(user);
        });
        backend.route("/api/user/log", request -> {
            account.getAsJsonArray("user_log").add(new Gson().toJsonTree(request.params));
            return AppApi.answer(new JsonObject());
        });
        backend.route("/api/spider/auth/types", request -> AppApi.answer(account.get("auth_types")));
        backend.route("/api/spider/auth/apply", request -> {
            JsonObject user = signedIn(account, request);
            if (user == null) return refused("Please sign in");
            JsonObject types = account.getAsJsonObject("auth_types");
            JsonElement kind = new JsonPrimitive(request.get("authorTypeId", ""));
            int type = types.getAsJsonObject("person").get("authorTypeId").equals(kind) ? 1 : 0;
            for (JsonElement business : types.getAsJsonArray("business")) {
                if (business.getAsJsonObject().get("authorTypeId").equals(kind)) type = 2;
            }
            if (type == 0) return refused("No such certification");
            user.addProperty("type", type);
            user.addProperty("status", 2);
            user.addProperty("auth_name", request.get("name", ""));
            return AppApi.answer(user);
        });
        backend.route("/api/spider/cer", request -> {
            JsonObject user = find(account, "spider_userid", request.get("spider_userid", ""));
            if (user == null) return refused("No such author");
            user.addProperty("spider_user_type", "4");
            return AppApi.answer(user);
        });
    }

    private static JsonObject field(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    /** A refusal with its error code (hd_code) and description. */
    private static JsonObject error(String code, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("hd_code", code);
        error.addProperty("description", description);
        JsonObject answer = refused(description);
        answer.add("error", error);
        return answer;
    }

    static JsonObject find(JsonObject account, String field, String value) {
        for (JsonElement one : account.getAsJsonArray("users")) {
            if (!value.isEmpty() && one.getAsJsonObject().has(field) && value.equals(one.getAsJsonObject().get(field).getAsString())) return one.getAsJsonObject();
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
