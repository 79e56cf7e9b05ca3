/*
 * A single callback: the int code tells which result has arrived and result carries its
 * Serializable value.
 */
package callbacks;

import java.io.Serializable;

/**
 * Receives a result code and its value (SettingsFactory's callback kind).
 */
public interface ResultListener {
    void onResult(int code, Serializable result);
}
