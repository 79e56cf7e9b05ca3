package app.encoders;

import java.io.IOException;

/** Stand-in for Firebase encoders' ValueEncoderContext (not served): takes one encoded value. */
public interface ValueSink {
    ValueSink add(String value) throws IOException;

    ValueSink add(boolean value) throws IOException;
}
