package com.fenlenor.android.model;

import V4.a_2;

/**
 * Wraps a match token response; the token sits inside data.
 */
public class MatchTokenResponse
{
    @a_2("data") private MatchTokenData data;
    @a_2("message") private String message;
    @a_2("status") private String status;

    public MatchTokenData getData() { return data; }

    public String getMessage() { return message; }

    public String getStatus() { return status; }

    // Token is returned as data.token
    public String getToken() { return data != null ? data.getToken() : null; }
}
