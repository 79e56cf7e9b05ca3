/*
 * Turns a Retrofit reply into one LiveData value: it first asks check whether the reply is still
 * wanted, then takes data from an ApiResponse body, hands non-null data to consumer and publishes
 * it.
 */
package app.analytics;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.fenlenor.android.model.ApiResponse;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that publishes the envelope's data to a LiveData: the data of a successful
 * reply, null for a failed or empty one.
 */
public class LiveDataCallback<T> implements Callback<T> {
    public final MutableLiveData liveData;
    /** Whether the reply still belongs to the state the request was made for; null means always. */
    public final BooleanSupplier check;
    /** Also receives the data of a successful reply, before the LiveData does; may be null. */
    public final Consumer consumer;
    /** Whether a reply that fails the check still publishes null, so a waiting screen stops loading. */
    public final boolean publishWhenStale;

    public LiveDataCallback(MutableLiveData liveData) {
        this(liveData, null, null, false);
    }

    public LiveDataCallback(MutableLiveData liveData, BooleanSupplier check, Consumer consumer, boolean publishWhenStale) {
        this.liveData = liveData;
        this.check = check;
        this.consumer = consumer;
        this.publishWhenStale = publishWhenStale;
    }

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        // A stale reply never reaches consumer; with publishWhenStale it still clears the LiveData
        // to null.
        if (check != null && !check.getAsBoolean()) {
            if (publishWhenStale) liveData.setValue(null);
            return;
        }
        Object data = null;
        // A successful reply whose body is not an ApiResponse publishes null, the same as a
        // failure.
        if (response.isSuccessful() && response.body() instanceof ApiResponse) {
            data = ((ApiResponse) response.body()).data;
        }
        if (data != null && consumer != null) consumer.accept(data);
        // setValue must run on the main thread, where Retrofit on Android delivers callbacks by
        // default.
        liveData.setValue(data);
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        // Only a stale failure without publishWhenStale is dropped; every other failure publishes
        // null.
        if (check != null && !check.getAsBoolean() && !publishWhenStale) return;
        liveData.setValue(null);
    }
}
