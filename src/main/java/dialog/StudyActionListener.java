/*
 * Implemented once per dialog; LauncherIntroHandler, for example, reads result.extra and
 * result.value.
 */
package dialog;

import com.fenlenor.android.data.CacheHelper;

/** Receives the result a keyed Moro dialog sends: its action, choice and payload. */
public interface StudyActionListener {
    void onAction(CacheHelper result);
}
