/*
 * Gson model of the match token reply, with private fields read through getters. getToken reaches
 * into data and returns null when data is missing instead of throwing.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

public class MatchTokenResponse
{
    @SerializedName("data") private MatchTokenData data;
    @SerializedName("message") private String message;
    @SerializedName("status") private String status;

    public MatchTokenData getData() { return data; }

    public String getMessage() { return message; }

    public String getStatus() { return status; }

    // Token is returned as data.token
    public String getToken() { return data != null ? data.getToken() : null; }
}
