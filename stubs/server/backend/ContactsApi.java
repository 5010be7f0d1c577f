/*
 * Serves three routes over the store's "contacts" part, each refusing a mobile absent from
 * "account": departments whose parent is id, a department's people paged (page and pagesize at
 * least 1) with a "more" flag, and people whose name or mobile holds a non-empty keyword.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.AppApi.answer;

/**
 * The contacts: departments under a department (the top ones for none), a department's people
 * by pages, and the people whose name or phone holds a keyword; only for the phone of a user in
 * the store's "account"; over the store's "contacts" part.
 */
public final class ContactsApi {
    private ContactsApi() {
    }

    static void register(Backend backend) {
        JsonObject contacts = backend.store.getAsJsonObject("contacts");
        JsonObject account = backend.store.getAsJsonObject("account");
        backend.route("/api/contacts/departments", request -> {
            if (AccountApi.find(account, "mobile", request.get("mobile", "")) == null) return AccountApi.refused("not signed in");
            JsonArray under = new JsonArray();
            for (JsonElement one : contacts.getAsJsonArray("departments")) {
                if (request.get("id", "").equals(one.getAsJsonObject().get("parent").getAsString())) under.add(one);
            }
            return answer(AppApi.meta(under));
        });
        backend.route("/api/contacts/people", request -> {
            if (AccountApi.find(account, "mobile", request.get("mobile", "")) == null) return AccountApi.refused("not signed in");
            JsonArray in = new JsonArray();
            for (JsonElement one : contacts.getAsJsonArray("people")) {
                if (request.get("id", "").equals(one.getAsJsonObject().get("department").getAsString())) in.add(one);
            }
            int page = Math.max(1, request.getInt("page", 1));
            int size = Math.max(1, request.getInt("pagesize", 15));
            JsonArray meta = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(page * size, in.size()); i++) meta.add(in.get(i));
            JsonObject data = AppApi.meta(meta);
            data.addProperty("more", page * size < in.size());
            return answer(data);
        });
        backend.route("/api/contacts/search", request -> {
            if (AccountApi.find(account, "mobile", request.get("mobile", "")) == null) return AccountApi.refused("not signed in");
            String keyword = request.get("keyword", "").toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement one : contacts.getAsJsonArray("people")) {
                JsonObject person = one.getAsJsonObject();
                if (!keyword.isEmpty() && (person.get("name").getAsString().toLowerCase().contains(keyword)
                        || person.get("mobile").getAsString().contains(keyword))) found.add(person);
            }
            return answer(AppApi.meta(found));
        });
    }
}
