// Stand-in for Firebase Installations (not served): one installation id for this process, and a token
// derived from it; nothing is sent to a server.
package installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class InstallationsClient implements InstallationsApi {
    private final String id = UUID.randomUUID().toString();

    @Override
    public Task getId() {
        return Tasks.forResult(id);
    }

    @Override
    public Task getToken() {
        return Tasks.forResult(new InstallationToken("local-" + id));
    }
}
