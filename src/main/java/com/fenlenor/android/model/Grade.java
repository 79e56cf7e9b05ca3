package com.fenlenor.android.model;

import V4.a_2;

import java.io.Serializable;

public class Grade implements Serializable {
    public int id;
    public String name;
    public boolean active;
    @a_2("created_at")
    public String createdAt;
    @a_2("updated_at")
    public String updatedAt;
}
