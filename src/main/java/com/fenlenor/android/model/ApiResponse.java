/*
 * Generic reply holding a status flag, a payload of type T and an optional ApiError.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {
    /**
     * Gson reads this flag from either the "success" or the "status" key, and writes it back as
     * "success".
     */
    @SerializedName(value = "success", alternate = "status")
    public boolean status;
    public T data;
    public ApiError error;

    public boolean isSuccessful() {
        return status;
    }
}
