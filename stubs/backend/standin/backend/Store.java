// Stand-in for the app's REST backend (the real one can't be had here): the in-memory state the
// in-process server answers from. It maps a path such as "/v4/privileges/fonts" to a JSON value,
// starts from seed.json, and every reply is computed from that state and the request; POST, PUT,
// PATCH and DELETE change it.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class Store {

    /** A reply: the status and the JSON text to send, null for none (204). */
    static final class Reply {
        final int status;
        final String json;

        Reply(int status, String json) {
            this.status = status;
            this.json = json;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, JsonElement> values = new HashMap<>();
    private long lastId = 1000;

    /** The seed's top level is an object whose keys are paths. */
    Store(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            values.put(normalize(e.getKey()) + query(e.getKey()), e.getValue().deepCopy());
        }
    }

    synchronized Reply handle(String method, String rawPath, String body) {
        String path = normalize(rawPath);
        Reply account = accounts(method, path, queryParameters(rawPath), body);
        if (account != null) return account;
        switch (method) {
            case "GET":
                if (path.startsWith(TRACK)) return ok(track(path));
                // A value seeded under the path with its query (a page of a list) answers that query.
                JsonElement exact = query(rawPath).isEmpty() ? null : values.get(path + query(rawPath));
                return exact != null ? ok(exact) : get(path);
            case "POST":
                return post(path, body);
            case "PUT":
                return put(path, body);
            case "PATCH":
                return patch(path, body);
            case "DELETE":
                return delete(path, queryParameters(rawPath));
            default:
                return error(404, "method " + method + " not served");
        }
    }

    /** A tracking URL, /standin/track/<key>: each GET counts one, kept at /standin/tracked/<key>. */
    private static final String TRACK = "/standin/track/";

    private JsonElement track(String path) {
        String key = "/standin/tracked/" + path.substring(TRACK.length());
        JsonElement count = values.get(key);
        JsonPrimitive next = new JsonPrimitive(count == null ? 1 : count.getAsInt() + 1);
        values.put(key, next);
        return next;
    }

    private Reply get(String path) {
        JsonElement stored = values.get(path);
        if (stored != null) return ok(stored);
        JsonArray list = parentList(path);
        if (list == null) return error(404, "nothing at " + path);
        JsonObject element = find(list, lastSegment(path));
        return element == null ? error(404, "no element " + lastSegment(path) + " in " + parentPath(path))
                : ok(ARTWORKS.equals(parentPath(path)) ? asSeenByMe(element) : element);
    }

    private Reply post(String path, String body) {
        JsonElement parsed = parse(body);
        if (parsed == null || !parsed.isJsonObject()) return error(400, "POST body must be a JSON object");
        JsonObject item = parsed.getAsJsonObject();
        JsonElement stored = values.get(path);
        if (stored == null) {
            stored = new JsonArray();
            values.put(path, stored);
        }
        if (!stored.isJsonArray()) return error(404, path + " is not a list");
        JsonArray list = stored.getAsJsonArray();
        if (!item.has("id") || item.get("id").isJsonNull()) item.addProperty("id", freshId(list));
        list.add(item);
        if (path.equals(ARTWORKS)) publish(item);
        return ok(item);
    }

    // ---- Artworks --------------------------------------------------------------------------
    // A posted artwork (its UploadMetaInfo) is the signed-in user's: a feed item of its "type"
    // that heads the user's artworks page.

    private static final String ARTWORKS = "/v4/artworks";
    private static final String MY_ARTWORKS = "/v4/users/me/artworks";

    /** One artwork as the signed-in user sees it: its author is followed when their following list holds the author. */
    private JsonObject asSeenByMe(JsonObject artwork) {
        JsonElement following = values.get("/v4/users/me/following");
        if (!(artwork.get("author") instanceof JsonObject) || following == null || !following.isJsonArray()) return artwork;
        JsonObject copy = artwork.deepCopy();
        JsonObject author = copy.getAsJsonObject("author");
        author.addProperty("followed", find(following.getAsJsonArray(), asKey(author.get("id"))) != null);
        return copy;
    }

    private void publish(JsonObject artwork) {
        if (!artwork.has("feedType") && artwork.has("type")) artwork.add("feedType", artwork.get("type"));
        JsonElement page = values.get(MY_ARTWORKS);
        if (page == null || !page.isJsonObject() || !page.getAsJsonObject().has("data")) return;
        JsonArray data = new JsonArray();
        data.add(artwork);
        data.addAll(page.getAsJsonObject().getAsJsonArray("data"));
        page.getAsJsonObject().add("data", data);
    }

    private Reply put(String path, String body) {
        JsonElement parsed = parse(body);
        if (parsed == null) return error(400, "PUT body is not JSON");
        JsonElement stored = values.get(path);
        if (stored != null && stored.isJsonArray() && parsed.isJsonObject()) {
            // PUT of one object to a list path adds it to the list (PUT /v4/users/me/following).
            return ok(upsert(stored.getAsJsonArray(), parsed.getAsJsonObject()));
        }
        JsonArray list = stored == null ? parentList(path) : null;
        if (list != null) {
            if (!parsed.isJsonObject()) return error(400, "PUT body must be a JSON object");
            String key = lastSegment(path);
            JsonObject element = find(list, key);
            if (element != null) return ok(merge(element, parsed.getAsJsonObject()));
            JsonObject item = parsed.getAsJsonObject();
            item.addProperty("id", key);
            list.add(item);
            return ok(item);
        }
        values.put(path, parsed);
        return ok(parsed);
    }

    private Reply patch(String path, String body) {
        JsonElement parsed = parse(body);
        if (parsed == null || !parsed.isJsonObject()) return error(400, "PATCH body must be a JSON object");
        JsonElement stored = values.get(path);
        if (stored != null && stored.isJsonObject()) {
            return ok(merge(stored.getAsJsonObject(), parsed.getAsJsonObject()));
        }
        JsonArray list = stored == null ? parentList(path) : null;
        JsonObject element = list == null ? null : find(list, lastSegment(path));
        if (element == null) return error(404, "nothing to patch at " + path);
        return ok(merge(element, parsed.getAsJsonObject()));
    }

    /**
     * Removes the value at path, or the element of a list that path's last segment names; a
     * query on a list path removes just the elements whose fields that the query names match it
     * (DELETE /v4/devices/?clientId=X removes the devices of that client id).
     */
    private Reply delete(String path, Map<String, String> query) {
        JsonElement stored = values.get(path);
        if (stored != null && stored.isJsonArray() && !query.isEmpty()) {
            boolean removed = false;
            for (Iterator<JsonElement> i = stored.getAsJsonArray().iterator(); i.hasNext(); ) {
                JsonElement e = i.next();
                if (e.isJsonObject() && matches(e.getAsJsonObject(), query)) {
                    i.remove();
                    removed = true;
                }
            }
            return removed ? new Reply(204, null) : error(404, "nothing at " + path + " matches the query");
        }
        if (values.remove(path) != null) return new Reply(204, null);
        JsonArray list = parentList(path);
        JsonObject element = list == null ? null : find(list, lastSegment(path));
        if (element == null) return error(404, "nothing to delete at " + path);
        list.remove(element);
        return new Reply(204, null);
    }

    /**
     * Adds item to list, or updates the element it names: by its "id" when it has one; without one,
     * an element that already holds all of item's fields is the same thing (a repeated follow).
     */
    private JsonObject upsert(JsonArray list, JsonObject item) {
        JsonElement id = item.get("id");
        if (id != null && !id.isJsonNull()) {
            JsonObject element = findBy(list, "id", asKey(id));
            if (element != null) return merge(element, item);
        } else {
            for (JsonElement e : list) {
                if (e.isJsonObject() && containsAll(e.getAsJsonObject(), item)) return e.getAsJsonObject();
            }
            item.addProperty("id", freshId(list));
        }
        list.add(item);
        return item;
    }

    /** Copies body's fields onto element; the element keeps its own "id". */
    private static JsonObject merge(JsonObject element, JsonObject body) {
        JsonElement id = element.get("id");
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            element.add(e.getKey(), e.getValue().deepCopy());
        }
        if (id != null) element.add("id", id);
        return element;
    }

    /** The element holds at least one of the query's fields, and each it holds has the query's value. */
    private static boolean matches(JsonObject element, Map<String, String> query) {
        boolean any = false;
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (!element.has(e.getKey())) continue;
            if (!e.getValue().equals(asKey(element.get(e.getKey())))) return false;
            any = true;
        }
        return any;
    }

    private static boolean containsAll(JsonObject element, JsonObject fields) {
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (!e.getValue().equals(element.get(e.getKey()))) return false;
        }
        return true;
    }

    /**
     * The element of list that key names: the one whose "id" is key (string or number, compared
     * as text); failing that, one whose "name", "uid" or "...Id" field is key, as for
     * /v4/app/configs/{name} or a list whose items carry "uid" or "userId".
     */
    private static JsonObject find(JsonArray list, String key) {
        JsonObject byId = findBy(list, "id", key);
        if (byId != null) return byId;
        for (JsonElement e : list) {
            if (!e.isJsonObject()) continue;
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                String name = field.getKey();
                boolean names = name.equals("name") || name.equals("uid") || name.endsWith("Id");
                if (names && key.equals(asKey(field.getValue()))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject findBy(JsonArray list, String field, String key) {
        for (JsonElement e : list) {
            if (e.isJsonObject() && key.equals(asKey(e.getAsJsonObject().get(field)))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A string or number as text; anything else gives null. */
    private static String asKey(JsonElement value) {
        if (value == null || !value.isJsonPrimitive()) return null;
        JsonPrimitive p = value.getAsJsonPrimitive();
        if (p.isNumber()) {
            double d = p.getAsDouble();
            if (d == Math.rint(d) && !Double.isInfinite(d)) return Long.toString((long) d);
        }
        return p.getAsString();
    }

    /** A numeric string that no element of list has as its id yet. */
    private String freshId(JsonArray list) {
        String id;
        do {
            id = Long.toString(++lastId);
        } while (findBy(list, "id", id) != null);
        return id;
    }

    /**
     * The list stored at path's parent, when path is "<list path>/<key>". With no list there, the
     * nested list of the same name that holds key: /v4/comments/{id} finds a comment kept under
     * /v4/artworks/{artwork}/comments.
     */
    private JsonArray parentList(String path) {
        String parent = parentPath(path);
        if (parent == null) return null;
        JsonElement stored = values.get(parent);
        if (stored != null) return stored.isJsonArray() ? stored.getAsJsonArray() : null;
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            if (e.getKey().endsWith("/" + lastSegment(parent)) && e.getValue().isJsonArray()
                    && findBy(e.getValue().getAsJsonArray(), "id", lastSegment(path)) != null) {
                return e.getValue().getAsJsonArray();
            }
        }
        return null;
    }

    private static String parentPath(String path) {
        int slash = path.lastIndexOf('/');
        return slash <= 0 ? null : path.substring(0, slash);
    }

    private static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Leading "/", no query, no trailing or doubled "/". */
    /** The query of a request path, with its '?'; empty when there is none. */
    static String query(String raw) {
        int query = raw == null ? -1 : raw.indexOf('?');
        return query < 0 ? "" : raw.substring(query);
    }

    static String normalize(String raw) {
        String path = raw == null ? "" : raw;
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        StringBuilder out = new StringBuilder();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) out.append('/').append(segment);
        }
        return out.length() == 0 ? "/" : out.toString();
    }

    /** The body as JSON; an empty body is an empty object; text that isn't JSON gives null. */
    private static JsonElement parse(String body) {
        if (body == null || body.trim().isEmpty()) return new JsonObject();
        try {
            return JsonParser.parseString(body);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static Reply ok(JsonElement value) {
        return new Reply(200, GSON.toJson(value));
    }

    private static Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new Reply(status, GSON.toJson(body));
    }

    // ---- Accounts --------------------------------------------------------------------------
    // The accounts are the list seeded at /v4/accounts: each has "uid", "token", "password" (as
    // typed; the app sends it through ByteEncoder, an MD5 hex digest, and it is checked the same
    // way), "countryCode" and "mobile" or "email", and its "bindings" ({type, userName}). "me" is
    // the account that last signed in or registered. A verification code is fresh on each request
    // and kept at /standin/sms/{countryCode}/{phoneNumber}, as the SMS would bring it.

    private static final String ACCOUNTS = "/v4/accounts";
    private final SecureRandom random = new SecureRandom();
    private String meUid;

    /** The reply for an account call, or null when path is no account call. */
    private Reply accounts(String method, String path, Map<String, String> query, String body) {
        String[] s = path.substring(1).split("/");
        if (s.length < 3 || !s[0].equals("v4") || !s[1].equals("accounts")) return null;
        JsonElement parsed = parse(body);
        JsonObject in = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        if (method.equals("GET") && s.length == 6 && s[2].equals("verification")) {
            String code = String.format("%06d", random.nextInt(1000000));
            JsonObject sms = new JsonObject();
            sms.addProperty("code", code);
            sms.addProperty("context", Long.toHexString(random.nextLong()));
            values.put("/standin/sms/" + s[4] + "/" + s[5], sms);
            JsonObject answer = new JsonObject();
            answer.add("context", sms.get("context"));
            return ok(answer);
        }
        if (method.equals("GET") && s.length == 5 && s[2].equals("phone-numbers")) {
            JsonObject account = accountBy("countryCode", s[3], "mobile", s[4]);
            if (account == null) return userError(404, "No account with this mobile number");
            JsonObject taken = new JsonObject();
            taken.addProperty("message", "This mobile number is registered");
            return ok(taken);
        }
        if (method.equals("POST") && s.length == 3 && !s[2].equals("me")) return register(s[2], in);
        if (s.length < 4 || !s[2].equals("me")) return null;
        if (method.equals("POST") && s.length == 5 && s[3].equals("token")) return signIn(s[4], in);
        if (s[3].equals("security") && s.length == 5) {
            if (s[4].equals("email") && method.equals("GET")) {
                JsonObject account = accountBy("email", query.get("email"), null, null);
                if (account == null) return userError(404, "No account with this email");
                // The mail with the reset link is not sent; the request is kept on the account.
                account.addProperty("passwordResetMailed", true);
                JsonObject answer = new JsonObject();
                answer.addProperty("userTitle", "Check your mailbox");
                answer.addProperty("userMessage", "A link to reset your password was sent to " + query.get("email"));
                return ok(answer);
            }
            if (s[4].equals("sms") && method.equals("PUT")) {
                JsonObject account = accountBy("countryCode", text(in, "zone"), "mobile", text(in, "mobile"));
                if (account == null) return userError(404, "No account with this mobile number");
                if (!codeMatches(in)) return userError(400, "Wrong verification code");
                account.addProperty("password", text(in, "password"));
                account.addProperty("passwordEncoded", true);
                return new Reply(204, null);
            }
        }
        JsonObject me = accountBy("uid", meUid, null, null);
        if (s[3].equals("auth")) {
            if (me == null) return userError(401, "Not signed in");
            JsonArray bindings = me.getAsJsonArray("bindings");
            if (s.length == 4 && method.equals("GET")) return ok(bindings);
            if (s.length == 5 && method.equals("DELETE")) {
                JsonObject binding = findBy(bindings, "type", s[4]);
                if (binding == null) return userError(404, "Not bound");
                bindings.remove(binding);
                if (s[4].equals("mobile") || s[4].equals("email")) me.remove(s[4]);
                return new Reply(204, null);
            }
            if (s.length == 5 && method.equals("POST")) {
                if (s[4].equals("mobile") && !codeMatches(in)) return userError(400, "Wrong verification code");
                JsonObject binding = findBy(bindings, "type", s[4]);
                if (binding == null) {
                    binding = new JsonObject();
                    binding.addProperty("type", s[4]);
                    bindings.add(binding);
                }
                String name = s[4].equals("mobile") ? text(in, "mobile") : s[4].equals("email") ? text(in, "email") : s[4];
                binding.addProperty("userName", name);
                if (s[4].equals("mobile")) {
                    me.addProperty("mobile", text(in, "mobile"));
                    me.addProperty("countryCode", text(in, "zone"));
                } else if (s[4].equals("email")) {
                    me.addProperty("email", text(in, "email"));
                }
                if (in.has("password")) {
                    me.addProperty("password", text(in, "password"));
                    me.addProperty("passwordEncoded", true);
                }
                return new Reply(204, null);
            }
        }
        if (s[3].equals("mobile-auth") && method.equals("GET")) {
            return me != null && findBy(me.getAsJsonArray("bindings"), "type", "mobile") != null
                    ? new Reply(204, null) : userError(404, "No mobile bound");
        }
        return null;
    }

    private Reply signIn(String type, JsonObject in) {
        JsonObject account = type.equals("mobile") ? accountBy("countryCode", text(in, "zone"), "mobile", text(in, "mobile"))
                : type.equals("email") ? accountBy("email", text(in, "email"), null, null) : null;
        if (account == null) return userError(400, type.equals("mobile") || type.equals("email")
                ? "No such account" : "This " + type + " account is not bound");
        if (!passwordMatches(account, text(in, "password"))) return userError(400, "Wrong password");
        return ok(loginInfo(account));
    }

    private Reply register(String type, JsonObject in) {
        if (!type.equals("mobile") && !type.equals("email")) return userError(400, "Unknown register type");
        JsonArray accounts = accountList();
        JsonObject account = new JsonObject();
        if (type.equals("mobile")) {
            if (accountBy("countryCode", text(in, "zone"), "mobile", text(in, "mobile")) != null) {
                return userError(400, "This mobile number is registered");
            }
            if (!codeMatches(in)) return userError(400, "Wrong verification code");
            account.addProperty("countryCode", text(in, "zone"));
            account.addProperty("mobile", text(in, "mobile"));
        } else {
            if (accountBy("email", text(in, "email"), null, null) != null) return userError(400, "This email is registered");
            account.addProperty("email", text(in, "email"));
        }
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (!account.has(e.getKey()) && !e.getKey().equals("code") && !e.getKey().equals("zone")) {
                account.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        String uid = freshId(accounts);
        account.addProperty("uid", uid);
        account.addProperty("token", "token-" + uid + "-" + Long.toHexString(random.nextLong()));
        account.addProperty("passwordEncoded", true);
        JsonArray bindings = new JsonArray();
        JsonObject binding = new JsonObject();
        binding.addProperty("type", type);
        binding.addProperty("userName", text(in, type));
        bindings.add(binding);
        account.add("bindings", bindings);
        accounts.add(account);
        return ok(loginInfo(account));
    }

    /** The answer to a sign-in: the account's uid and token; the account becomes "me". */
    private JsonObject loginInfo(JsonObject account) {
        meUid = text(account, "uid");
        JsonObject info = new JsonObject();
        info.addProperty("uid", meUid);
        info.addProperty("accessToken", text(account, "token"));
        return info;
    }

    private JsonArray accountList() {
        JsonElement stored = values.get(ACCOUNTS);
        if (stored == null || !stored.isJsonArray()) {
            stored = new JsonArray();
            values.put(ACCOUNTS, stored);
        }
        return stored.getAsJsonArray();
    }

    /** The account whose field1 is value1 (and field2 value2 when given). */
    private JsonObject accountBy(String field1, String value1, String field2, String value2) {
        if (value1 == null) return null;
        for (JsonElement e : accountList()) {
            JsonObject a = e.getAsJsonObject();
            if (value1.equals(text(a, field1)) && (field2 == null || String.valueOf(value2).equals(text(a, field2)))) return a;
        }
        return null;
    }

    /** The body's code is the last one sent to its zone and mobile number. */
    private boolean codeMatches(JsonObject in) {
        JsonElement sms = values.get("/standin/sms/" + text(in, "zone") + "/" + text(in, "mobile"));
        return sms != null && text(in, "code") != null && text(in, "code").equals(text(sms.getAsJsonObject(), "code"));
    }

    private static boolean passwordMatches(JsonObject account, String sent) {
        String kept = text(account, "password");
        if (kept == null || sent == null) return false;
        boolean encoded = account.has("passwordEncoded") && account.get("passwordEncoded").getAsBoolean();
        return sent.equals(encoded ? kept : md5Hex(kept));
    }

    /** What ByteEncoder sends: the MD5 digest of the UTF-8 text, 32 lower-case hex digits. */
    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject object, String field) {
        return asKey(object.get(field));
    }

    private static Map<String, String> queryParameters(String rawPath) {
        Map<String, String> query = new HashMap<>();
        int mark = rawPath == null ? -1 : rawPath.indexOf('?');
        if (mark < 0) return query;
        for (String pair : rawPath.substring(mark + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** An error the app shows: ErrorBody's "userMessage". */
    private static Reply userError(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        body.addProperty("userMessage", message);
        return new Reply(status, GSON.toJson(body));
    }
}
