package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The data part of a {@link MatchTokenResponse}: the match token itself.
 */
public class MatchTokenData
{
    @SerializedName("token") private String token;

    public String getToken() { return token; }
}
