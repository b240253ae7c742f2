// Replacement for the app's REST server: JSON helpers — ordered objects, the {code,msg,data}
// envelope the app's Result<T> reads, and the data files shipped next to the server.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Json {
    /** Null values are left out, so an absent field reads as null in the app. */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** An ordered JSON object from key/value pairs: obj("id", "1", "nick", "Bo"). */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The envelope of every answer; data null leaves the key out. */
    static String result(String code, String msg, Object data) {
        return GSON.toJson(obj("code", code, "msg", msg, "data", data));
    }

    /** Reads /server/<name> from the classpath (stubs/ is a resource root). */
    static JsonElement resource(String name) {
        return GSON.fromJson(new String(bytes(name), StandardCharsets.UTF_8), JsonElement.class);
    }

    /** Reads /server/<name> from the classpath as it is; resource() parses the JSON ones. */
    static byte[] bytes(String name) {
        try (InputStream in = Json.class.getResourceAsStream("/server/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing data file /server/" + name);
            }
            return ApiServer.readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String str(JsonObject o, String key, String def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }

    static double num(JsonObject o, String key, double def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : def;
    }
}
