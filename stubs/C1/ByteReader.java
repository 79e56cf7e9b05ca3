// Stand-in for Glide's DefaultImageHeaderParser.Reader under the name the code uses (package-private
// in the served Glide): reads the bytes of an image header.
package C1;

import java.io.IOException;

public interface ByteReader {
    int readUInt16() throws IOException;

    short readUInt8() throws IOException;

    long skip(long total) throws IOException;

    int read(int count, byte[] buffer) throws IOException;
}
