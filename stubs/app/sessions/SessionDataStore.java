// Stand-in for Firebase Sessions' data store serializer (firebase-sessions is not served): the
// kind picks which store it serves; a read gives the stored text.
package app.sessions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class SessionDataStore {
    public final int kind;

    public SessionDataStore(int kind) {
        this.kind = kind;
    }

    /** The data store file must be given; a missing one is a programming error. */
    public static void checkFile(File file) {
        if (file == null) {
            throw new NullPointerException("file");
        }
    }

    /** Reads the whole stream as UTF-8 text; no stream reads as empty. */
    public final Object readFrom(InputStream input, kotlin.coroutines.Continuation continuation) {
        if (input == null) {
            return "";
        }
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
