package com.fenlenor.android.model;

import U4.C_2;
import U4.D_2;
import U4.n_2;
import U4.w_2;

import b5.a_2;

import c5.b_2;

import java.io.IOException;

/**
 * A CTA target is always an object. A legacy empty JSON array means "no target" and yields an empty
 * {@link HomeBootstrapResponse.Target}; a non-empty array is rejected.
 */
public final class HomeCardTargetAdapterFactory implements D_2
{
    @Override
    public <T> C_2<T> create(n_2 codec, a_2<T> typeHolder)
    {
        Class<?> rawType = typeHolder.a;
        // Only the CTA target type may use this adapter; any other type fails at once with
        // IllegalArgumentException.
        if (rawType != HomeBootstrapResponse.Target.class)
            throw new IllegalArgumentException("This adapter belongs only on a home CTA target field.");

        C_2<T> objects = codec.e(typeHolder);
        return new C_2<T>() {
            @Override
            public T read(c5.a_2 reader) throws IOException
            {
                int token = reader.V0();
                // Anything that is not an array goes to the object adapter unchanged, so its
                // errors surface as they would without this factory.
                if (token != 1 /* begin array */) return objects.read(reader);
                reader.z0();
                // Any element inside the array makes it non-empty, which is rejected with the
                // reader position in the message.
                if (reader.hasNext())
                    throw new w_2("Home CTA target must be an object or a legacy empty array at " + reader.l());
                // The closing bracket must be consumed before returning, or the enclosing object
                // would be read from the wrong place.
                reader.t0();
                return emptyTarget();
            }

            @Override
            public void write(b_2 writer, T value) throws IOException
            {
                // Writing always emits the object form; an empty legacy array is never written
                // back.
                objects.write(writer, value);
            }

            @SuppressWarnings("unchecked")
            private T emptyTarget() { return (T) new HomeBootstrapResponse.Target(); }
        };
    }
}
