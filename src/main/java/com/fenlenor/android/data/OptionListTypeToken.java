/*
 * Captures List<PracticeModels.Option> as a Gson type token for parseOptions.
 */
package com.fenlenor.android.data;

import com.fenlenor.android.model.PracticeModels;

import java.util.List;

class OptionListTypeToken extends com.google.gson.reflect.TypeToken<List<PracticeModels.Option>> {
    public OptionListTypeToken() {}
}
