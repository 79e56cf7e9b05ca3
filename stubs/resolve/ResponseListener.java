// Stand-in for the message listener of the decompiled request layer (its library is not in the
// build): receives one text message.
package resolve;

public interface ResponseListener {
    void onMessage(String message);
}
