/*
 * Handles two results for the settings screen. For a picked image Uri, it previews the image,
 * copies it into the app cache and hands the copy to the fragment through avatarFile, followed by
 * refreshSaveState. For a dialog action, only the value "delete_account" sends an account deletion
 * request, whose reply goes to a TaskDispatcher built with the fragment.
 */
package app.home;

import android.content.Context;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import app.api.callback.HomeRepository;
import app.dispatch3.TaskDispatcher;
import com.fenlenor.android.data.CacheHelper;
import dialog.StudyActionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

// Receives the picked avatar image and the delete-account dialog action of the settings screen.
public final class AvatarPickerCallback implements StudyActionListener, ActivityResultCallback {
    public final SettingsFragment fragment;

    public AvatarPickerCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object uri) {
        Uri imageUri = (Uri) uri;
        SettingsFragment f = fragment;
        // A null Uri means nothing was picked, so nothing changes.
        if (imageUri == null) {
            return;
        }
        // binding is null once the fragment's view is gone, so the result is dropped without
        // touching the UI.
        if (f.binding == null) {
            return;
        }
        f.binding.avatarImage.setImageURI(imageUri);
        File file = null;
        Context ctx = f.requireContext();
        try {
            InputStream in = ctx.getContentResolver().openInputStream(imageUri);
            if (in != null) {
                // Copy the picked image into the cache so it can be uploaded on save.
                File cacheFile = new File(ctx.getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
                OutputStream out = io.sentry.instrumentation.file.SentryFileOutputStream.Factory.create(new FileOutputStream(cacheFile), cacheFile);
                // Copies in 4096-byte chunks. read returns -1 at the end of the stream, and only
                // the len bytes read in each pass are written.
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
                out.close();
                in.close();
                file = cacheFile;
            }
        } catch (Exception e) {
            // If opening, reading or writing fails, file stays null and avatarFile is not
            // replaced.
            file = null;
        }
        // Only a copy that exists on disk replaces avatarFile, and refreshSaveState runs after the
        // field is set, so it sees the new file.
        if (file != null && file.exists()) {
            f.avatarFile = file;
            f.refreshSaveState();
        }
    }

    @Override
    public void onAction(CacheHelper result) {
        SettingsFragment f = fragment;
        // Any other action value does nothing.
        if ("delete_account".equals((String) result.value)) {
            // Duration 0 is Toast.LENGTH_SHORT.
            android.widget.Toast.makeText(f.requireContext(),
                    "در حال ثبت درخواست…",
                    0).show();
            HomeRepository repository = f.repository;
            TaskDispatcher callback = new TaskDispatcher(10, f);
            // The deletion request is sent with an empty map as its body.
            HashMap<String, Object> map = new HashMap<>();
            repository.api.requestAccountDeletion(map).enqueue((retrofit2.Callback) callback);
        }
    }
}
