package com.fenlenor.android.model;

/** The feed message returned after a like change. */
public class MessageLikeResponse
{
    public FeedMessage message;
}
