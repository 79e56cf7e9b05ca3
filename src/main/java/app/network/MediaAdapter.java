/*
 * Gson TypeAdapter for PracticeModels.Media. It writes a media value as an object with url and
 * alt, and reads one that may arrive as null, a bare url string, or an object. RetrofitProvider
 * registers it in the Gson used by the Retrofit converter, so every Media value in responses
 * passes through read.
 */
package app.network;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import com.fenlenor.android.model.PracticeModels;

public final class MediaAdapter extends TypeAdapter {
    @Override
    public final void write(final JsonWriter out, final Object value) throws IOException {
        PracticeModels.Media media = (PracticeModels.Media) value;
        if (media == null) {
            out.nullValue();
        } else {
            out.beginObject();
            out.name("url").value(media.url);
            out.name("alt").value(media.alt);
            out.endObject();
        }
    }

    @Override
    public final Object read(final JsonReader in) throws IOException {
        PracticeModels.Media media = null;
        // A media value arrives as null, a bare url string or an object
        switch (in.peek()) {
            case NULL:
                in.nextNull();
                break;
            case STRING:
                media = new PracticeModels.Media();
                media.url = in.nextString();
                break;
            case BEGIN_OBJECT:
                media = new PracticeModels.Media();
                in.beginObject();
                while (in.hasNext()) {
                    final String name = in.nextName();
                    // A null member is consumed and skipped, so url or alt stays unset instead of
                    // nextString failing on a null token.
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        continue;
                    }
                    if ("url".equals(name)) media.url = in.nextString();
                    else if ("alt".equals(name)) media.alt = in.nextString();
                    else in.skipValue();
                }
                in.endObject();
                break;
            // Numbers, booleans and arrays are consumed and yield null, which keeps the reader
            // positioned on the next token. For example, 42 reads as no media.
            default:
                in.skipValue();
                break;
        }
        return media;
    }
}
