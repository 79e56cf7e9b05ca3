package com.fenlenor.android.model;

/** Event: the inbox read state changed for the given owner. */
public final class NotificationsRead
{
    /**
     * The owner may be null; the constructor does not check it.
     */
    public final String owner;

    public NotificationsRead(String owner) { this.owner = owner; }
}
