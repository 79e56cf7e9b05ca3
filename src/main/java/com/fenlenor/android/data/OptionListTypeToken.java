package com.fenlenor.android.data;

import com.fenlenor.android.model.PracticeModels;

import java.util.List;

/**
 * The anonymous subclass keeps the generic List type so it can be used for deserialization.
 */
class OptionListTypeToken extends b5.a_2<List<PracticeModels.Option>> {
    public OptionListTypeToken() {}
}
