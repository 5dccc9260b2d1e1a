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

import java.util.HashMap;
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
        switch (method) {
            case "GET":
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
                return delete(path);
            default:
                return error(404, "method " + method + " not served");
        }
    }

    private Reply get(String path) {
        JsonElement stored = values.get(path);
        if (stored != null) return ok(stored);
        JsonArray list = parentList(path);
        if (list == null) return error(404, "nothing at " + path);
        JsonObject element = find(list, lastSegment(path));
        return element == null ? error(404, "no element " + lastSegment(path) + " in " + parentPath(path))
                : ok(element);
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
        return ok(item);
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

    private Reply delete(String path) {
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

    /** The list stored at path's parent, when path is "<list path>/<key>". */
    private JsonArray parentList(String path) {
        String parent = parentPath(path);
        if (parent == null) return null;
        JsonElement stored = values.get(parent);
        return stored != null && stored.isJsonArray() ? stored.getAsJsonArray() : null;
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
}
