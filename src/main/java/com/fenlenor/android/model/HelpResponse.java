/*
 * A status flag with a list of FaqGroup as data.
 */
package com.fenlenor.android.model;

import java.util.List;

public class HelpResponse {
    public boolean status;

    public List<FaqGroup> data;
}
