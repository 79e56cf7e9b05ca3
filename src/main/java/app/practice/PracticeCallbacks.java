package app.practice;

import androidx.lifecycle.z_2;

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
  public void requestSession(
      String title,
      String content,
      String email,
      String imageResId,
      String subjectId,
      z_2 reportedId) {
    fragment.repository.reportIssue(title, content, email, imageResId, subjectId, reportedId);
  }

  @Override
  public void showCatalogDialog(CacheHelper choice) {
    if (!fragment.w())
      return;

    HeartsDialogs.handleChoiceAction(fragment.S(), choice);
  }
}
