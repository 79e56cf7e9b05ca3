package app.protobuf;

import java.io.OutputStream;

/**
 * Stand-in for firebase-encoders-proto's LengthCountingOutputStream (not served): counts the bytes
 * written, so ProtobufWriter can write a nested message's length before the message.
 */
public final class LengthCountingStream extends OutputStream {
    public long length;

    @Override
    public void write(int b) {
        length++;
    }

    @Override
    public void write(byte[] b) {
        length += b.length;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        length += len;
    }
}
