/*
 * Connects two callback interfaces to PracticeFragment. Issue reports go unchanged to the
 * fragment's repository, together with the LiveData that will receive the reported id.
 * Hearts-dialog choices go to HeartsDialogs only while the fragment is attached, because
 * requireActivity throws otherwise.
 */
package app.practice;

import androidx.lifecycle.MutableLiveData;

import com.fenlenor.android.data.CacheHelper;
import com.fenlenor.android.util.SubmitCallback;
import com.fenlenor.android.view.dialog.catalog.HeartsDialogs;

import dialog.StudyActionListener;

public final class PracticeCallbacks implements StudyActionListener, SubmitCallback {
  public final PracticeFragment fragment;

  public PracticeCallbacks(PracticeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void submit(
      String title,
      String content,
      String email,
      String imageResId,
      String subjectId,
      MutableLiveData reportedId) {
    fragment.repository.reportIssue(title, content, email, imageResId, subjectId, reportedId);
  }

  @Override
  public void onAction(CacheHelper choice) {
    if (!fragment.isAdded())
      return;

    HeartsDialogs.handleChoiceAction(fragment.requireActivity(), choice);
  }
}
