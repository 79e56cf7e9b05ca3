/*
 * Gson wrapper around the suggestion list. items stays null when the key is absent.
 */
package com.fenlenor.android.model;

import java.util.List;

public class SuggestionsData {
    public List<SuggestionItem> items;
}
