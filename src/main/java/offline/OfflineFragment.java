/*
 * Fragment that inflates the offline layout and makes its review button start
 * OfflineReviewActivity.
 */
package offline;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenlenor.android.R;
import com.fenlenor.android.view.activity.OfflineReviewActivity;

/**
 * Shown in place of a screen that needs the network while the device is offline; it offers the
 * questions saved for offline review.
 */
public class OfflineFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_offline, container, false);
        view.findViewById(R.id.offline_review_button).setOnClickListener(
                clicked -> startActivity(new Intent(requireContext(), OfflineReviewActivity.class)));
        return view;
    }
}
