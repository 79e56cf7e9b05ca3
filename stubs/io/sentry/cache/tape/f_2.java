// Stand-in for an obfuscated Sentry tape converter (ObjectQueue.Converter; not in the served sentry
// 7.14.0 jars): turns a queued entry into bytes and back.
package io.sentry.cache.tape;

import java.io.IOException;
import java.io.OutputStream;

public interface f_2 {
    Object i(byte[] bytes);

    void b(Comparable entry, OutputStream out) throws IOException;
}
