/*
 * Thin wrapper over a single Gson that swaps the argument order of fromJson. decode and encode are
 * aliases that end in the same calls.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The app's JSON codec: one Gson instance behind the argument order the app's callers use (the
 * type first, then the text). Malformed text throws Gson's JsonSyntaxException, which callers catch.
 */
public final class JsonCodec {
    public final Gson gson = new Gson();

    public <T> T fromJson(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }

    /**
     * The TypeToken form keeps generic types such as a list of a model, which a plain Class loses
     * to erasure.
     */
    public <T> T fromJson(String json, TypeToken<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T decode(Class<T> type, String json) {
        return fromJson(type, json);
    }

    public String encode(Object value) {
        return toJson(value);
    }
}
