// Stand-in for Firebase Remote Config's Personalization (not served), under the name the code
// uses: the analytics connector and the choice already logged for each arm.
package com.fenlenor.android.data;

import java.util.HashMap;
import java.util.Map;

import inject.LazyProvider;

public final class PersonalizationLog {
    public final LazyProvider analyticsProvider;
    public final Map loggedChoiceIds = new HashMap();

    public PersonalizationLog(LazyProvider analyticsProvider) {
        this.analyticsProvider = analyticsProvider;
    }
}
