// Stand-in for androidx.datastore's dataStoreFile (datastore is not served): the file a data store
// keeps under the app's files directory.
package app.storage;

import android.content.Context;

import java.io.File;

public final class ViewFinder {
    private ViewFinder() {
    }

    public static File dataStoreFile(Context context, String fileName) {
        return new File(context.getApplicationContext().getFilesDir(), "datastore/" + fileName);
    }
}
