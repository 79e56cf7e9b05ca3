// Stand-in for Glide's DefaultImageHeaderParser.Reader (private there): reads an image header.
package imageheader;

import java.io.IOException;

public interface Reader {
    int getUInt16() throws IOException;

    short getUInt8() throws IOException;

    long skip(long total) throws IOException;

    int read(int byteCount, byte[] buffer) throws IOException;
}
