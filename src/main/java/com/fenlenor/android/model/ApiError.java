/*
 * Error body from the API: a code, a message, a retry flag and a free-form details map.
 */
package com.fenlenor.android.model;

import java.util.Map;

public class ApiError {
    public String code;
    public String message;
    public boolean retryable;
    public Map<String, Object> details;
}
