/*
 * One config entry; value stays a String whatever type names.
 */
package com.fenlenor.android.model;

public class ConfigItem {
    public String type;
    public String value;
}
