// Stand-in for Google datatransport internals under their obfuscated names (not served on Maven Central): the upload
// reply (LogResponse); a is the wait before the next request in ms.
package h2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;

public final class u_2 {
    public final long a;

    public u_2(long nextRequestMillis) {
        this.a = nextRequestMillis;
    }

    /** Reads nextRequestWaitMillis from the reply; 0 when it has none. */
    public static u_2 a(Reader reader) {
        JsonElement root = JsonParser.parseReader(reader);
        if (root != null && root.isJsonObject()) {
            JsonObject object = root.getAsJsonObject();
            if (object.has("nextRequestWaitMillis")) {
                return new u_2(object.get("nextRequestWaitMillis").getAsLong());
            }
        }
        return new u_2(0L);
    }
}
