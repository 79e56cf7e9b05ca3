// Stand-in for socket.io client's Backoff (its obfuscated name here): the attempt count.
package b6;

public class c_2 {
    public int d;
}
