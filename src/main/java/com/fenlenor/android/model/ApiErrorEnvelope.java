/*
 * Pairs a success flag with an ApiError in one parsed JSON object.
 */
package com.fenlenor.android.model;

public class ApiErrorEnvelope {
    public boolean success;
    public ApiError error;
}
