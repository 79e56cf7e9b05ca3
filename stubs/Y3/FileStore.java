// Stand-in for Firebase Crashlytics' FileStore (not served on Maven Central): one folder of files per
// session under a root folder.
package Y3;

import java.io.File;

public final class FileStore {
    public final File root;

    public FileStore(File root) {
        this.root = root;
    }

    /** The file filename of session sessionId; its folder is made when missing. */
    public File d(String sessionId, String filename) {
        File dir = new File(new File(root, "sessions"), sessionId);
        dir.mkdirs();
        return new File(dir, filename);
    }
}
