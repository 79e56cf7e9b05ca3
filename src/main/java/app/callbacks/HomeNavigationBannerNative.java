/*
 * Joins the contacts reader to the contact discovery endpoint. onContactsLoaded gets the read
 * numbers or an error and hashes each number with DiscoverPeopleActivity.sha256. It sends the
 * hashes as "phone_hashes" through a new HomeRepository. Every outcome ends as exactly one
 * PreparedTask holding fragment, loadAttempt and either an error or a candidate list: a read
 * error, an empty list, a lookup reply or a lookup failure. The early exits post that task to the
 * main looper, while the Retrofit callbacks run it directly.
 */
package app.callbacks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.api.callback.HomeRepository;
import app.contacts.ContactsFragment;
import app.practice.PreparedTask;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.ContactDiscoveryData;
import com.fenlenor.android.view.activity.DiscoverPeopleActivity;

import contacts.ContactsCallback;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the phone numbers read for the contacts screen, asks the server which of them study here
 * (by the SHA-256 of each number's digits) and hands the candidates to the screen on the main
 * thread, tagged with the load attempt so that only the latest load is shown.
 */
public final class HomeNavigationBannerNative implements ContactsCallback {
    public final int loadAttempt;
    public final ContactsFragment fragment;
    public final Context appContext;

    public HomeNavigationBannerNative(int loadAttempt, ContactsFragment fragment) {
        this.loadAttempt = loadAttempt;
        this.fragment = fragment;
        // The application context is taken now, while the fragment is attached, because
        // requireContext throws once it is not. The later lookup then depends on no fragment
        // context.
        this.appContext = fragment.requireContext().getApplicationContext();
    }

    @Override
    public void onContactsLoaded(ArrayList numbers, int status, Throwable error) {
        Handler main = new Handler(Looper.getMainLooper());
        if (error != null) {
            // A read error skips the lookup, and the task carries the error with a null list.
            main.post(new PreparedTask(fragment, loadAttempt, error, null));
            return;
        }
        // No numbers means no one to look up; the screen shows its invite state.
        if (numbers.isEmpty()) {
            main.post(new PreparedTask(fragment, loadAttempt, null, new ArrayList()));
            return;
        }
        ArrayList<String> hashes = new ArrayList<>();
        // Each element is cast to String, so a non-String element throws ClassCastException. The
        // hashes keep the order in which the numbers were read.
        for (Object number : numbers) hashes.add(DiscoverPeopleActivity.sha256((String) number));
        HashMap<String, Object> body = new HashMap<>();
        body.put("phone_hashes", hashes);
        // Retrofit delivers the reply on the main thread, where the screen is updated.
        new HomeRepository(appContext).api.lookupContacts(body).enqueue(new Callback<ApiResponse<ContactDiscoveryData>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse<ContactDiscoveryData>> call, @NonNull Response<ApiResponse<ContactDiscoveryData>> response) {
                ApiResponse<ContactDiscoveryData> reply = response.body();
                if (response.isSuccessful() && reply != null && reply.data != null) {
                    // A reply whose data has no candidates becomes an empty list, the same result
                    // as reading no numbers. The candidates are copied into a new list, so the
                    // task does not hold the reply's own list.
                    ArrayList candidates = reply.data.candidates != null ? new ArrayList<>(reply.data.candidates) : new ArrayList();
                    new PreparedTask(fragment, loadAttempt, null, candidates).run();
                } else {
                    // A non-2xx status, a missing body and missing data all become one error
                    // naming the HTTP code, e.g. "contact lookup failed: 500".
                    new PreparedTask(fragment, loadAttempt, new IllegalStateException("contact lookup failed: " + response.code()), null).run();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse<ContactDiscoveryData>> call, @NonNull Throwable t) {
                new PreparedTask(fragment, loadAttempt, t, null).run();
            }
        });
    }
}
