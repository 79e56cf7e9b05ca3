// Stand-in for a Sentry internal under its obfuscated name (not in the served sentry 7.14.0 jars): tape's
// QueueFile: a file holding at most maxElements entries.
package io.sentry.cache.tape;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

public class j_2 {
    public final File file;
    public final RandomAccessFile raf;
    public final int maxElements;

    public j_2(File file, RandomAccessFile raf, int maxElements, boolean zero) {
        this.file = file;
        this.raf = raf;
        this.maxElements = maxElements;
    }

    /** Opens the file for reading and writing (it is created when missing). */
    public static RandomAccessFile e0(File file, boolean forceLegacy) throws FileNotFoundException {
        return new RandomAccessFile(file, "rwd");
    }
}
