package com.fenlenor.android.model;

import V4.a_2;

public class Preferences {
    @a_2("dark_mode")
    public boolean darkMode;
    @a_2("notifications")
    public boolean notifications;
}
