package app.match;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.callback.ExamAvailabilityCallback;
import app.api.callback.HomeRepository;

import java.util.ArrayList;

public final class ExamViewModel extends ViewModel {

    public final MutableLiveData matches = new MutableLiveData();
    public final MutableLiveData details = new MutableLiveData();
    public final MutableLiveData exams = new MutableLiveData();
    public final MutableLiveData lineups = new MutableLiveData();
    public final MutableLiveData loading = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData errorMessage = new MutableLiveData();
    public boolean hasLive;
    public String league;
    public String country;
    public String season;
    public String round;
    /** The referral code field's text, kept while the phone step's view is rebuilt. */
    public String phoneText = "";
    public boolean showAll;
    public HomeRepository repository;
    public boolean refreshing;
    public String quartet;
    public String department;
    public String examName;
    public String selectedFieldKey;
    public String selectedGradeKey;
    public int requestCounter;
    // The onboarding screens observe the one error message under these names.
    public final MutableLiveData message = errorMessage;
    public final MutableLiveData fieldsMessage = errorMessage;
    public final MutableLiveData academicFields = new MutableLiveData();
    public final MutableLiveData gradeLevels = new MutableLiveData();
    public String selectedExamKey;
    public String firstName;
    public String lastName;
    public String firstEntry;
    public String secondEntry;
    /** The signup draft id the exam step got back; the phone step and the code check send it. */
    public String verificationToken;
    public String lastAutoFilled;
    public boolean inputVisible;
    // The referral program counts as on until the server says it is paused.
    public boolean referralEnabled = true;
    /** Set once the user types in the referral code field; a filled-in stored code clears it. */
    public boolean referralEdited;
    public boolean referralRetryPending;
    public String appliedReferralCode;
    /** The source of appliedReferralCode. */
    public String appliedReferralInfo;
    public boolean submitting;

    /**
     * Does nothing unless api and both keys are set. setValue requires the main thread, so this
     * must be called there.
     */
    public void loadExams() {
        HomeRepository api;
        if (this.repository == null) return;
        String keyA = this.selectedFieldKey;
        if (keyA == null) return;
        String keyB = this.selectedGradeKey;
        if (keyB == null) return;

        // the counter lets a late response see that a newer request replaced it
        int v = ++this.requestCounter;
        // Old error and events are cleared and loading is shown before the request, so stale data
        // is not displayed while waiting.
        this.errorMessage.setValue(null);
        this.loading.setValue(Boolean.TRUE);
        this.exams.setValue(new ArrayList());

        api = this.repository;

        // Snapshots the counter and keys so the callback can compare them with the values current
        // when it runs.
        ExamViewModelHolder holder = new ExamViewModelHolder(this, v, keyA, keyB);

        api.api.getExamAvailability(keyA, keyB)
               .enqueue(new ExamAvailabilityCallback(holder));
    }
}
