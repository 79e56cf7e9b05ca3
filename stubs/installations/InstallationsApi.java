// Stand-in for Firebase Installations' FirebaseInstallationsApi (not served).
package installations;

import com.google.android.gms.tasks.Task;

public interface InstallationsApi {
    Task getId();

    Task getToken();
}
