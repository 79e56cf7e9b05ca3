package app.match;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.callback.ExamAvailabilityCallback;
import app.api.callback.HomeRepository;

import java.util.ArrayList;

public final class ExamViewModel extends ViewModel {

    public final MutableLiveData matches = new MutableLiveData();
    public final MutableLiveData details = new MutableLiveData();
    public final MutableLiveData events = new MutableLiveData();
    public final MutableLiveData lineups = new MutableLiveData();
    public final MutableLiveData loading = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData error = new MutableLiveData();
    public boolean hasLive;
    public String league;
    public String country;
    public String season;
    public String round;
    public String searchText = "";
    public boolean showAll;
    public HomeRepository api;
    public boolean refreshing;
    public String quartet;
    public String department;
    public String examName;
    public String firstKey;
    public String secondKey;
    public int requestCounter;

    /**
     * Does nothing unless api and both keys are set. setValue requires the main thread, so this
     * must be called there.
     */
    public void fetchData() {
        HomeRepository api;
        if (this.api == null) return;
        String keyA = this.firstKey;
        if (keyA == null) return;
        String keyB = this.secondKey;
        if (keyB == null) return;

        // the counter lets a late response see that a newer request replaced it
        int v = ++this.requestCounter;
        // Old error and events are cleared and loading is shown before the request, so stale data
        // is not displayed while waiting.
        this.error.setValue(null);
        this.loading.setValue(Boolean.TRUE);
        this.events.setValue(new ArrayList());

        api = this.api;

        // Snapshots the counter and keys so the callback can compare them with the values current
        // when it runs.
        ExamViewModelHolder holder = new ExamViewModelHolder(this, v, keyA, keyB);

        api.api.getExamMatches(keyA, keyB)
               .enqueue(new ExamAvailabilityCallback(holder));
    }
}
