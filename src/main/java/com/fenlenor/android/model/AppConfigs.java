/*
 * A version number and a map from String key to ConfigItem, parsed by Gson.
 */
package com.fenlenor.android.model;

import java.util.Map;

public class AppConfigs {
    public int version;
    public Map<String, ConfigItem> configs;
}
