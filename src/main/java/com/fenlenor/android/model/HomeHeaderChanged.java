package com.fenlenor.android.model;

/** Marker event: the stored home header changed. */
public final class HomeHeaderChanged {}
