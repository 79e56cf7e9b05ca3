/*
 * Lets Gson read a home CTA target that arrives either as an object or as an empty JSON array. The
 * returned adapter peeks at each value. It hands objects to Gson's own adapter for Target, turns
 * [] into a new empty Target and rejects any array with elements. Writing always goes through the
 * object adapter.
 */
package com.fenlenor.android.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * A CTA target is always an object. A legacy empty JSON array means "no target" and yields an empty
 * {@link HomeBootstrapResponse.Target}; a non-empty array is rejected.
 */
public final class HomeCardTargetAdapterFactory implements TypeAdapterFactory
{
    @Override
    public <T> TypeAdapter<T> create(Gson codec, TypeToken<T> typeHolder)
    {
        Class<?> rawType = typeHolder.getRawType();
        // Any other type fails at once with IllegalArgumentException, so this factory only ever
        // yields adapters for Target.
        if (rawType != HomeBootstrapResponse.Target.class)
            throw new IllegalArgumentException("This adapter belongs only on a home CTA target field.");

        TypeAdapter<T> objects = codec.getAdapter(typeHolder);
        return new TypeAdapter<T>() {
            @Override
            public T read(com.google.gson.stream.JsonReader reader) throws IOException
            {
                JsonToken token = reader.peek();
                // Any token other than an array start goes to the delegate, including null. For
                // example, {"k":1} is read normally, [] becomes an empty Target, and [1] throws
                // with the reader's path.
                if (token != JsonToken.BEGIN_ARRAY) return objects.read(reader);
                reader.beginArray();
                if (reader.hasNext())
                    throw new JsonSyntaxException("Home CTA target must be an object or a legacy empty array at " + reader.getPath());
                // Consuming the closing bracket leaves the reader on the next value, so the
                // enclosing object keeps parsing.
                reader.endArray();
                return emptyTarget();
            }

            @Override
            public void write(JsonWriter writer, T value) throws IOException
            {
                // The empty-array form is never written back, so a target read from [] is written
                // as an object.
                objects.write(writer, value);
            }

            @SuppressWarnings("unchecked")
            private T emptyTarget() { return (T) new HomeBootstrapResponse.Target(); }
        };
    }
}
