/*
 * Inflates fragment_submit, wires its one button to ClickHandler2 kind 13 with this fragment, and
 * drops the binding when the view is destroyed.
 */
package app.submit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.handlers.ClickHandler2;

import com.fenlenor.android.R;

import info.hoang8f.widget.FButton;

/**
 * The drawer's sign-out page: its button (ClickHandler2 kind 13) checks in with the server, after
 * which HomeRepository.restartToWelcome clears the session and opens the welcome screen.
 */
public class SubmitFragment extends Fragment {
    /**
     * Null outside the view's lifetime; anything the button's handler reaches after onDestroyView
     * must check it.
     */
    public Binding binding;

    /** The page's views. */
    public static final class Binding {
        public final View root;
        public final FButton submitButton;

        Binding(View root) {
            this.root = root;
            // The id must exist in fragment_submit; otherwise submitButton is null and the
            // setOnClickListener call in onCreateView throws.
            this.submitButton = root.findViewById(R.id.submit_button);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new Binding(inflater.inflate(R.layout.fragment_submit, container, false));
        binding.submitButton.setOnClickListener(new ClickHandler2(13, this));
        return binding.root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
