// Stand-in for Lottie's network NetworkCache under the name the code uses (its file members are
// package-private in the served Lottie): downloaded animations kept as files in one folder, written
// under a temp name first.
package app.bridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NetworkCache {
    public final File parentDir;

    public NetworkCache(File parentDir) {
        this.parentDir = parentDir;
    }

    public File getParentDir() {
        // A plain file already at this path stays here and blocks mkdirs, where Lottie's cache
        // deletes it first.
        if (!parentDir.isDirectory()) parentDir.mkdirs();
        return parentDir;
    }

    /** The file name for a url: its word characters, with the format's (temp) suffix. */
    public static String filenameForUrl(String url, FileExtension extension, boolean isTemp) {
        return "lottie_cache_" + url.replaceAll("\\W+", "") + (isTemp ? extension.tempExtension() : extension.extension);
    }

    /** Copies the stream into the url's temp file and returns that file. */
    public File writeTempCacheFile(String url, InputStream stream, FileExtension extension) throws IOException {
        File file = new File(getParentDir(), filenameForUrl(url, extension, true));
        try (OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = stream.read(buffer)) != -1) output.write(buffer, 0, read);
            output.flush();
        } finally {
            stream.close();
        }
        return file;
    }
}
