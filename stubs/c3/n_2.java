// Stand-in for play-services-tasks' completion-listener holder (its obfuscated name here).
package c3;

public class n_2 {
    public final Object c = new Object();
    public Object d;
}
