// Stand-in for Glide's DefaultImageHeaderParser.Reader.EndOfFileException under the name the code
// uses (package-private in the served Glide): the header ended early.
package C1;

import java.io.IOException;

public class EndOfDataException extends IOException {
    public EndOfDataException() {
        super("Unexpectedly reached end of a file");
    }
}
