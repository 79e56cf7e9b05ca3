/*
 * Callback interface that receives a single string value.
 */
package com.fenlenor.android.util;

public interface StringConsumer {
    void accept(String str);
}
