// Stand-in for a Sentry internal under its obfuscated name (not in the served sentry 7.14.0 jars): tape's
// FileObjectQueue: entries go through the converter into the queue file.
package io.sentry.cache.tape;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class e_2 implements g {
    public final j_2 file;
    public final Object converter;
    public int count;

    public e_2(j_2 file, Object converter) {
        this.file = file;
        this.converter = converter;
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public void add(Object entry) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (converter instanceof f_2) {
            ((f_2) converter).b((Comparable) entry, out);
        } else {
            out.write(String.valueOf(entry).getBytes("UTF-8"));
        }
        byte[] bytes = out.toByteArray();
        // The oldest entries are dropped once the file holds maxElements.
        if (count >= file.maxElements) {
            file.raf.setLength(0);
            count = 0;
        }
        file.raf.seek(file.raf.length());
        file.raf.writeInt(bytes.length);
        file.raf.write(bytes);
        count++;
    }
}
