// Stand-in for socket.io client's reconnect timer task (its obfuscated name here).
package b6;

public class e_2 {
    public Object b;
}
