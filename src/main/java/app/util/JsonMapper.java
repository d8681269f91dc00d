/*
 * Wraps one shared Gson instance for JSON conversion. HTML escaping is off, so characters like <
 * stay literal, and the output is indented over several lines.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonMapper {
    private static final Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .setPrettyPrinting()
            .create();

    public static <V> V fromJson(String json, Class<V> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
