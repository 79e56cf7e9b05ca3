package com.fenlenor.android.util;

import androidx.lifecycle.MutableLiveData;

/** Sends a question report; the outcome receives whether the server accepted it. */
public interface FeedbackSubmitter {
    void submit(String questionId, String surface, String contextId, String reason, String reasonLabel,
                MutableLiveData outcome);
}
