// Stand-in for Google datatransport internals under their obfuscated names (not served on Maven Central): the JSON
// writer context: h writes the object as JSON, j closes the document.
package l4;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public final class e_2 {
    public final Writer b;
    public final Gson gson;

    public e_2(Writer writer, Map<Class<?>, Object> objectEncoders, Map<Class<?>, Object> valueEncoders,
               Object fallback, boolean ignoreNullValues) {
        this.b = writer;
        // The given encoders and fallback are ignored here and Gson reflection writes the values,
        // while datatransport calls those registered encoders.
        GsonBuilder builder = new GsonBuilder();
        if (!ignoreNullValues) {
            builder.serializeNulls();
        }
        this.gson = builder.create();
    }

    public e_2 h(Object value) throws j4.b_2 {
        try {
            gson.toJson(value, b);
        } catch (RuntimeException e) {
            throw new j4.b_2("Couldn't encode " + value, e);
        }
        return this;
    }

    public void j() throws IOException {
        b.flush();
    }
}
