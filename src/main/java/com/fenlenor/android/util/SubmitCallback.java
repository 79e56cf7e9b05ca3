/*
 * Single-method callback that submits a chosen option for a subject concept, with request
 * metadata.
 */
package com.fenlenor.android.util;

public interface SubmitCallback {
    void submit(String subjectId, String conceptKey, String selectedOption, String responseAt,
            String clientRequestId, androidx.lifecycle.MutableLiveData owner);
}
