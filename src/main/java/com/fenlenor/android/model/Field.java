/*
 * Serializable Field record: id, name, an active flag, and created_at and updated_at strings
 * mapped to camelCase fields.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Field implements Serializable {
    public int id;
    public String name;
    public boolean active;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
}
