package com.fenlenor.android.model;

import V4.a_2;

/**
 * Generic response envelope; status is filled from either "success" or "status" in the JSON.
 */
public class ApiResponse<T> {
    @a_2(value = "success", alternate = "status")
    public boolean status;
    public T data;
    public ApiError error;

    public boolean isSuccessful() {
        return status;
    }
}
